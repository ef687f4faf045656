/*
 * Holds the swipe flags and the data list for an ItemTouchHelper callback that delegates to it.
 * getMovementFlags stores the RecyclerView so that onSwiped, which is not given one, can notify
 * its adapter.
 */
package com.ralrolor.last.view.recycler.callback;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The swipe part of ItemHelperCallback: a swiped-away row's entry is removed from the data list.
 * The draw and clear methods return false to keep ItemTouchHelper's default handling.
 */
public class SwipeCallback<T> {
    private final int swipeDirs;
    private final List<T> data;
    /**
     * Taken from getMovementFlags, which ItemTouchHelper calls before any swipe starts.
     */
    private RecyclerView recyclerView;

    public SwipeCallback(int swipeDirs, List<T> data) {
        this.swipeDirs = swipeDirs;
        this.data = data;
    }

    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.recyclerView = recyclerView;
        // Every row gets the same flags, so every row can be swiped.
        return swipeDirs;
    }

    public boolean isEnabled() {
        return true;
    }

    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (data != null) {
            // Removes by position: swiping row 1 of [A,B,C] leaves [A,C].
            data.remove(position);
        }
        // Comes after the list removal, so the adapter's count already matches when it animates
        // the removed row.
        recyclerView.getAdapter().notifyItemRemoved(position);
    }

    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    public boolean clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return false;
    }

    public boolean onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        return false;
    }

    public boolean onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        return false;
    }
}
