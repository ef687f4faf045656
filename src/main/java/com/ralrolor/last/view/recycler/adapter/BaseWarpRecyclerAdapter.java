/*
 * Generic adapter base: subclasses choose a layout for each view type and wrap the inflated row in
 * their own holder. Binding is left to them, and the row count follows dataList.
 */
package com.ralrolor.last.view.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Inflates getLayoutRes for each view type and hands the view to createViewHolder; one row per
 * entry of dataList.
 */
public abstract class BaseWarpRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected final Context context;
    /**
     * Starts empty and subclasses may replace it; a null list counts as zero rows.
     */
    protected List<T> dataList = new ArrayList<>();

    public BaseWarpRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract VH createViewHolder(ViewGroup parent, View view, int viewType);

    @LayoutRes
    public abstract int getLayoutRes(@NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is still passed
        // so layout params come from it.
        View view = LayoutInflater.from(context).inflate(getLayoutRes(parent, viewType), parent, false);
        return createViewHolder(parent, view, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }
}
