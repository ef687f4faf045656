/*
 * Holds the drag flags and the data list for an ItemTouchHelper callback that delegates to it.
 * Every row may be dragged in dragDirs, and a move changes the list first and then tells the
 * adapter.
 */
package com.ralrolor.last.view.recycler.callback;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The drag part of ItemHelperCallback: moves the dragged entry in the data list along with its
 * row. The draw and clear methods return false to keep ItemTouchHelper's default handling.
 */
public class DragCallback<T> {
    private final int dragDirs;
    private final List<T> data;

    public DragCallback(int dragDirs, List<T> data) {
        this.dragDirs = dragDirs;
        this.data = data;
    }

    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Every row gets the same flags, so no row is kept from dragging.
        return dragDirs;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        int from = srcViewHolder.getAdapterPosition();
        int to = targetViewHolder.getAdapterPosition();
        if (data != null) {
            // Remove-then-add shifts the entry along: with [A,B,C], moving 0 to 2 gives [B,C,A].
            data.add(to, data.remove(from));
        }
        // Called after the list change, so the rows match the data when the adapter rebinds.
        recyclerView.getAdapter().notifyItemMoved(from, to);
        // true reports the move as done, so ItemTouchHelper keeps dragging from the new position.
        return true;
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
