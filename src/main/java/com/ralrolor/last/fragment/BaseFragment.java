/*
 * Base fragment that inflates the layout from getLayoutId, optionally binds ButterKnife to it,
 * then runs initView, initData and initEvent in that order before returning the root. The unbinder
 * from that bind is released in onDestroyView.
 */
package com.ralrolor.last.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends AppFragment {
    private Unbinder unbinder;
    protected View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the container's layout params are not applied to the root.
        rootView = inflater.inflate(getLayoutId(), null, false);
        if (rootView == null)
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens before the init hooks so that bound fields are filled when initView
        // runs.
        if (usesButterKnife())
            unbinder = ButterKnife.bind(this, rootView);
        initView();
        initData();
        initEvent();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Unbinder ref = this.unbinder;
        if (ref != null) {
            ref.unbind();
        }
    }

    /**
     * Subclasses return false to skip binding; unbinder then stays null and onDestroyView skips
     * unbind.
     */
    protected boolean usesButterKnife() {
        return true;
    }
}
