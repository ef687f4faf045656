/*
 * Concrete adapter that binds the item at each adapter position through the holder's key-to-view
 * binding.
 */
package com.ralrolor.last.view.recycler.adapter;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class RecyclerListAdapter<T> extends BaseSimpleRecyclerAdapter<T> {

    public RecyclerListAdapter(Context context, @LayoutRes int layoutId, String[] keys, @IdRes int[] viewIds) {
        super(context, layoutId, keys, viewIds);
    }

    @Override
    public void onBindViewHolder(BaseSimpleRecyclerAdapter<T>.DataViewHolder holder, int position) {
        // position must lie within dataList, which is inherited from the base adapter.
        holder.bind(dataList.get(position));
    }
}
