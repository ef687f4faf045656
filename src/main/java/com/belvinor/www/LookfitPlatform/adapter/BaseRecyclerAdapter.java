/*
 * Template adapter. RecyclerView's create and bind callbacks delegate to the subclass hooks
 * onCreateView, createViewHolder and onBindView, in that order. The list is kept by reference, not
 * copied. A caller that changes it must notify the adapter itself.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 列表适配器基类：子类提供条目布局、ViewHolder 和数据绑定
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder2> {

    protected List<T> data;
    protected Context context;

    public BaseRecyclerAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
    }

    protected abstract View onCreateView(ViewGroup parent, int viewType);

    protected abstract BaseViewHolder2 createViewHolder(View v, int viewType);

    protected abstract void onBindView(BaseViewHolder2 holder, int position);

    @NonNull
    @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is created first and then handed to createViewHolder with the same viewType, so
        // one subclass can pair layouts and holders per type.
        return createViewHolder(onCreateView(parent, viewType), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
        onBindView(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The adapter can therefore be built before data arrives, and
        // onBindView is not reached until the list has items.
        return data == null ? 0 : data.size();
    }
}
