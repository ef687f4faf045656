/*
 * Supplies onCreateViewHolder for SelectionAdapter. Subclasses give a layout for each view type,
 * build the holder and bind the rows.
 */
package com.ralrolor.last.view.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A SelectionAdapter whose rows are inflated from getItemLayoutId and wrapped by createViewHolder.
 */
public abstract class SimpleSelectionAdapter<VH extends RecyclerView.ViewHolder, T> extends SelectionAdapter<VH, T> {

    public SimpleSelectionAdapter(Context context) {
        super(context);
    }

    public abstract VH createViewHolder(ViewGroup parent, View itemView, int viewType);

    @LayoutRes
    public abstract int getItemLayoutId(@NonNull ViewGroup parent, int viewType);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context and attachToRoot false, since RecyclerView attaches
        // rows itself; parent provides the layout params.
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutId(parent, viewType), parent, false);
        return createViewHolder(parent, itemView, viewType);
    }
}
