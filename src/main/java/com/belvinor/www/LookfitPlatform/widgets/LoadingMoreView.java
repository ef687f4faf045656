/*
 * A FrameLayout that holds only a ProgressBar, 32 dp square and centered.
 */
package com.belvinor.www.LookfitPlatform.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 列表上拉加载更多时底部显示的加载圈
 */
public class LoadingMoreView extends FrameLayout {

    public LoadingMoreView(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        // Converts 32 dp to pixels: at density 3 that is 96 px.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
    }
}
