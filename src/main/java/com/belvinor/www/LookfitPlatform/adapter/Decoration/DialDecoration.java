/*
 * Gives each RecyclerView item a 10 dp top gap, converted to pixels, and sets its side gaps from
 * its adapter position modulo 3, so each run of three positions is laid out as a row.
 */
package com.belvinor.www.LookfitPlatform.adapter.Decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.util.DensityUtils;

public class DialDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public DialDecoration(Context context) {
        spacing = DensityUtils.dp2px(context, 10.0F);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        outRect.top = spacing;
        // With spacing 30 px, positions 0 and 3 get left 30, right 15; positions 1 and 4 get 15
        // and 15; positions 2 and 5 reach the last line, which sets only right = 30. spacing / 2
        // truncates, so 25 gives 12.
        if (itemPosition % 3 == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
            return;
        }

        if (itemPosition % 3 == 1) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            return;
        }

        outRect.right = spacing;
    }
}
