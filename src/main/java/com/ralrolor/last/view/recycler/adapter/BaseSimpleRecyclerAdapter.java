/*
 * Binds each list item to a fixed set of views by index, so that keys[i] picks the value shown in
 * the view with id viewIds[i]. The holder looks its views up once when it is created, and bind
 * later resolves one value per index and passes it to ViewBinder.bind with its view. An item's
 * type decides how each value is found: a CharSequence item is used as it is, a Map is read by
 * key, and any other object has the field named by the key read through ReflectUtil. Every view
 * type uses the same layout resource.
 */
package com.ralrolor.last.view.recycler.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ReflectUtil;

import java.util.Map;

public abstract class BaseSimpleRecyclerAdapter<T> extends BaseWarpRecyclerAdapter<BaseSimpleRecyclerAdapter<T>.DataViewHolder, T> {

    @LayoutRes protected int layoutId;
    /**
     * keys and viewIds are paired by index; an index beyond keys.length gets a null value unless
     * the item is a CharSequence.
     */
    @IdRes protected int[] viewIds;
    protected String[] keys;

    public BaseSimpleRecyclerAdapter(Context context, @LayoutRes int itemLayoutId, String[] keys, @IdRes int[] viewIds) {
        super(context);
        this.layoutId = itemLayoutId;
        this.keys = keys;
        this.viewIds = viewIds;
    }

    @Override
    public DataViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new DataViewHolder(view);
    }

    @Override
    public int getLayoutRes(@NonNull ViewGroup parent, int viewType) {
        return layoutId;
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {
        public final View[] views;
        public DataViewHolder(View itemView) {
            super(itemView);
            if (viewIds != null) {
                // views runs parallel to viewIds, and an id not found in the layout leaves a null
                // slot that bind skips.
                this.views = new View[viewIds.length];
                for (int i = 0; i < viewIds.length; i++) {
                    views[i] = itemView.findViewById(viewIds[i]);
                }
            }else {
                // views stays null only when viewIds is null, and bind returns before indexing it
                // in that case.
                this.views = null;
            }
        }

        @SuppressWarnings("rawtypes")
        public void bind(T item) {
            if (viewIds == null || viewIds.length == 0) {
                return;
            }
            // Each view gets the item itself, a map entry, or a field read by key
            for (int i = 0; i < viewIds.length; i++) {
                Object object;
                if (item == null) {
                    object = null;
                } else if (item instanceof CharSequence) {
                    object = item;
                } else if (item instanceof Map) {
                    // For a Map with keys {"name"} and two view ids, index 0 gets map.get("name")
                    // and index 1 gets null.
                    if (keys == null || i >= keys.length) {
                        object = null;
                    } else {
                        Map map = (Map) item;
                        object = map.get(keys[i]);
                    }
                } else {
                    if (keys == null || i >= keys.length) {
                        object = null;
                    } else {
                        object = ReflectUtil.getFieldValue(item, keys[i]);
                    }
                }
                View view = views[i];
                if (view != null) {
                    // object may be null here, from a null item, a missing key or an absent entry,
                    // and is still passed to the binder.
                    ViewBinder.bind(view, object);
                }
            }
        }
    }
}
