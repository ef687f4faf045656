// Stand-in for TwinklingRefreshLayout: a FrameLayout around a scrolling list. startRefresh calls the
// listener's refresh; scrolling the list to its end calls load-more, showing the bottom view until
// finishLoadmore. Callers use the real names or the obfuscated a/b/c.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private View bottomView;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = this::checkLoadMore;

    public TwinklingRefreshLayout(Context context) {
        super(context);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    public void setBottomView(View view) {
        if (bottomView != null) {
            removeView(bottomView);
        }
        bottomView = view;
        view.setVisibility(loadingMore ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * Calls the listener at once, with no header or animation; this stub has no pull-down gesture,
     * while the library also refreshes when the content is pulled down.
     */
    public void startRefresh() {
        refreshing = true;
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
        if (bottomView != null) {
            bottomView.setVisibility(GONE);
        }
    }

    // finishLoadmore
    public void a() {
        finishLoadmore();
    }

    // finishRefreshing
    public void b() {
        finishRefreshing();
    }

    // startRefresh
    public void c() {
        startRefresh();
    }

    private void checkLoadMore() {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (!enableLoadmore || refreshing || loadingMore || listener == null || content == null || content == bottomView) {
            return;
        }
        // A list too short to scroll never loads more here, unlike the library, where pulling up
        // also starts it.
        if (content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            loadingMore = true;
            if (bottomView != null) {
                bottomView.setVisibility(VISIBLE);
            }
            listener.onLoadMore(this);
        }
    }
}
