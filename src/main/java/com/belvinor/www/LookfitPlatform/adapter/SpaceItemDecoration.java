/*
 * Gives every item the same four margins. Each time offsets are requested, the dp values are
 * converted to pixels against the item view's context.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.util.DensityUtils;

/**
 * 条目四周的间距（dp）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private float left;
    private float top;
    private float right;
    private float bottom;

    public SpaceItemDecoration(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The offsets are recomputed on every request and do not depend on item position. Adjacent
        // items are therefore separated by right plus left: for example, 4 dp on each side leaves
        // 8 dp between neighbours.
        outRect.set(DensityUtils.dp2px(view.getContext(), left), DensityUtils.dp2px(view.getContext(), top),
                DensityUtils.dp2px(view.getContext(), right), DensityUtils.dp2px(view.getContext(), bottom));
    }
}
