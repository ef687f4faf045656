// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter. Callers override either the real
// names (onRefresh, onLoadMore) or the obfuscated ones (b, a); the real ones hand on to the others.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
        b(refreshLayout);
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
        a(refreshLayout);
    }

    // onRefresh
    public void b(TwinklingRefreshLayout refreshLayout) {
    }

    // onLoadMore
    public void a(TwinklingRefreshLayout refreshLayout) {
    }
}
