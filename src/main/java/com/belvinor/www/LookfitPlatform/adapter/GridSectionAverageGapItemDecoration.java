/*
 * Adds spacing to a sectioned grid whose adapter is a BaseSectionQuickAdapter, leaving section
 * headers flush. On its first offset request it attaches to the RecyclerView's adapter and
 * registers an observer. That observer rebuilds the list of sections (position ranges between
 * headers) on every data change. It also converts the dp settings to pixels once. For each other
 * item it finds the item's section and works out its 1-based place in that section, which picks
 * its column and row. Left and right offsets add up to averageGapPx, and the first and last rows
 * of a section get bottomSpacingPx.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {

    private float columnWidthDp;
    private float topSpacingDp;
    private float sideSpacingDp;
    private float bottomSpacingDp;

    /**
     * A value of -1 means not converted yet. Once computeSpacing runs, all pixel values stay
     * fixed, even if the span count later changes.
     */
    private int columnWidthPx = -1;
    private int topSpacingPx = -1;
    private int sideSpacingPx;
    private int bottomSpacingPx;
    /**
     * The total of left plus right offset that every item in a row receives.
     */
    private int averageGapPx;

    private BaseSectionQuickAdapter adapter;
    /**
     * Inclusive ranges of item positions, each lying between two headers or after the last header.
     */
    private List<Section> sections = new ArrayList<>();

    /**
     * Any data change can move headers, so every callback rebuilds all sections.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuildSections();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rebuildSections();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            rebuildSections();
        }
    };

    public GridSectionAverageGapItemDecoration(float columnWidthDp, float topSpacingDp, float sideSpacingDp, float bottomSpacingDp) {
        this.columnWidthDp = columnWidthDp;
        this.topSpacingDp = topSpacingDp;
        this.sideSpacingDp = sideSpacingDp;
        this.bottomSpacingDp = bottomSpacingDp;
    }

    /**
     * Moves the observer from the previous adapter to the new one, so only the current adapter
     * triggers rebuilds. It then builds the sections straight away.
     */
    private void setAdapter(BaseSectionQuickAdapter<SectionEntity, BaseViewHolder> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(this.adapterObserver);
        }

        this.adapter = adapter;
        this.adapter.registerAdapterDataObserver(this.adapterObserver);

        rebuildSections();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager) || ! (parent.getAdapter() instanceof BaseSectionQuickAdapter)) {
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }

        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        BaseSectionQuickAdapter adapter = (BaseSectionQuickAdapter) parent.getAdapter();

        // The decoration only gets the adapter through parent, so it attaches here, and
        // re-attaches if the adapter is swapped.
        if (this.adapter != adapter) {
            setAdapter(adapter);
        }

        int spanCount = layoutManager.getSpanCount();
        int position = parent.getChildAdapterPosition(view);

        // NO_POSITION (-1) is returned for views that are not bound to an adapter position; those
        // keep their offsets unchanged.
        if (position < 0) {
            return;
        }

        SectionEntity sectionItem = (SectionEntity) adapter.getItem(position);

        if (sectionItem != null && sectionItem.isHeader()) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // The observer keeps the sections in step with the adapter, so this lookup gives the block
        // that the item's column and row are measured in.
        Section section = findSection(position);

        if (columnWidthPx < 0 || topSpacingPx < 0) {
            computeSpacing(parent, spanCount);
        }

        outRect.top = topSpacingPx;
        outRect.bottom = 0;

        // This is the 1-based index within the section. For example, in a section starting at 5,
        // position 5 gives 1 and position 7 gives 3.
        int rowIndex = position + 1 - section.startPos;

        // A value of 1 is the first column and 0 is the last, because rowIndex is then a multiple
        // of spanCount; anything else is a middle column. With spanCount 3, rowIndex 1, 2 and 3
        // give 1, 2 and 0.
        int index = rowIndex % spanCount;

        // Example with 3 columns, side 16px, column 8px and average 16: the first column gets
        // 16/0, the middle gets 8/8 and the last gets 0/16. That leaves 8px between columns and
        // 16px at both edges. All middle columns get the same offsets.
        if (index == 1) {
            outRect.left = sideSpacingPx;
            outRect.right = averageGapPx - outRect.left;
        } else if (index == 0) {
            outRect.left = averageGapPx - sideSpacingPx;
            outRect.right = averageGapPx - outRect.left;
        } else {
            outRect.left = columnWidthPx - (averageGapPx - sideSpacingPx);
            outRect.right = averageGapPx - outRect.left;
        }

        // Items in a section's first row, where rowIndex is at most spanCount, use bottomSpacingPx
        // as their top in place of topSpacingPx.
        if (rowIndex - spanCount <= 0) {
            outRect.top = bottomSpacingPx;
        }

        if (isLastRow(rowIndex, spanCount, section.size())) {
            outRect.bottom = bottomSpacingPx;
        }
    }

    /**
     * Walks every position once, closing the open section at each header and starting the next one
     * just after it. For example, header, a, b, header, c gives [1,2] and [4,4].
     */
    private void rebuildSections() {
        if (adapter == null) {
            return;
        }

        sections.clear();

        Section section = new Section();

        int count = adapter.getItemCount();

        for (int i = 0; i < count; i++) {
            SectionEntity item = (SectionEntity) adapter.getItem(i);

            if (item != null && item.isHeader()) {
                if (i != 0) {
                    section.endPos = i - 1;
                    sections.add(section);
                }

                section = new Section();
                section.startPos = i + 1;
            } else {
                section.endPos = i;
            }
        }

        // The loop never adds the section still open when it ends, so it is appended here.
        // contains compares by identity, since Section does not override equals.
        if (!sections.contains(section)) {
            sections.add(section);
        }
    }

    /**
     * Converts every dp setting to whole pixels, dropping fractions through the int casts.
     * getDisplay() is only called on API 17 and above.
     */
    private void computeSpacing(RecyclerView parent, int spanCount) {

        final DisplayMetrics displayMetrics = new DisplayMetrics();

        if (Build.VERSION.SDK_INT >= 17) {
            parent.getDisplay().getMetrics(displayMetrics);
        }

        columnWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, columnWidthDp, displayMetrics);
        topSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, topSpacingDp, displayMetrics);
        sideSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sideSpacingDp, displayMetrics);
        bottomSpacingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bottomSpacingDp, displayMetrics);

        // Shares out two edge margins and spanCount - 1 inner gaps evenly across the columns. With
        // spanCount 3, side 16 and column 8, that is (32 + 16) / 3 = 16. Integer division drops
        // any remainder.
        averageGapPx = (2 * sideSpacingPx + columnWidthPx * (spanCount - 1)) / spanCount;
    }

    private Section findSection(int position) {
        for (Section section : sections) {
            if (section.contains(position)) {
                return section;
            }
        }

        return null;
    }

    /**
     * The last row holds childCount % spanCount items, or a full row when that is 0. With 7 items
     * in 3 columns, only pos 7 is above 6.
     */
    private boolean isLastRow(int pos, int spanCount, int childCount) {
        int lastColumnIndex = childCount % spanCount;

        if (lastColumnIndex == 0) {
            lastColumnIndex = spanCount;
        }

        return pos > (childCount - lastColumnIndex);
    }

    /**
     * An inclusive range of positions, so size() is endPos - startPos + 1.
     */
    private class Section {
        public int startPos = 0;
        public int endPos = 0;

        public int size() {
            return endPos - startPos + 1;
        }

        @Override
        public String toString() {
            return "Section{" +
                    "startPos=" + startPos +
                    ", endPos=" + endPos +
                    '}';
        }

        public boolean contains(int position) {
            return position >= startPos && position <= endPos;
        }
    }
}
