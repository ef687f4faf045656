/*
 * Declares the layout and the three setup hooks that each fragment supplies; it holds no state and
 * overrides no lifecycle method.
 */
package com.ralrolor.last.fragment;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * Subclasses inflate getLayoutId() in onCreateView and then call initView, initData and initEvent
 * in that order.
 */
public abstract class AppFragment extends Fragment {

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();
}
