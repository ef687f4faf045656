/*
 * Data-binding variant of the base fragment: it inflates getLayoutId through DataBindingUtil,
 * keeps the generated binding in binding, and runs initView, initData and initEvent after binding
 * is assigned so those hooks can use it.
 */
package com.ralrolor.last.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseMVVMFragment<T extends ViewDataBinding> extends AppFragment {
    protected T binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes container only for layout params; attachToRoot is false because the fragment
        // manager adds the returned root.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        initView();
        initData();
        initEvent();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unbind, including a null binding, is swallowed here.
        try {
            binding.unbind();
        } catch (Exception e) {

        }
    }
}
