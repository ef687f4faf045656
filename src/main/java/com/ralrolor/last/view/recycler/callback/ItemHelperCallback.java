/*
 * Combines an optional drag handler and an optional swipe handler into one ItemTouchHelper
 * callback. onSelectedChanged records the current action state, and clearView, onChildDraw and
 * onChildDrawOver each route to the handler for that stored state. When no handler exists or the
 * handler returns false, they fall back to ItemTouchHelper's default behavior. The movement flags
 * merge the directions of both handlers, and the constructors create handlers only for non-zero
 * directions, both sharing the same list.
 */
package com.ralrolor.last.view.recycler.callback;

import android.graphics.Canvas;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ItemHelperCallback<T> extends ItemTouchHelper.Callback {

    @Nullable public DragCallback<T> dragCallback;
    @Nullable public SwipeCallback<T> swipeCallback;
    /**
     * Holds the state from the latest onSelectedChanged call and starts at 0, which is
     * ACTION_STATE_IDLE; the draw and clear routing reads this field rather than the actionState
     * parameter.
     */
    private int actionState;
    /**
     * Stores the RecyclerView last passed to getMovementFlags.
     */
    private RecyclerView recyclerView;

    public ItemHelperCallback() {
        // With no handlers, getMovementFlags returns 0, so neither a drag nor a swipe can start.
        this(null);
    }

    public ItemHelperCallback(List<T> data) {
        // Zero directions create no handlers here, so data stays unused unless handlers are set
        // later.
        this(0, 0, data);
    }

    /**
     * dragDirs and swipeDirs are ItemTouchHelper direction bits such as UP | DOWN or LEFT, and
     * both handlers receive the same list.
     */
    public ItemHelperCallback(int dragDirs, int swipeDirs, List<T> data) {
        if (dragDirs != 0) {
            setDragCallback(new DragCallback<>(dragDirs, data));
        }
        if (swipeDirs != 0) {
            setSwipeCallback(new SwipeCallback<>(swipeDirs, data));
        }
    }
    /**
     * Setters return this so they can be chained, and passing null removes the handler.
     */
    public ItemHelperCallback<T> setDragCallback(DragCallback<T> dragCallback) {
        this.dragCallback = dragCallback;
        return this;
    }

    public ItemHelperCallback<T> setSwipeCallback(SwipeCallback<T> swipeCallback) {
        this.swipeCallback = swipeCallback;
        return this;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        boolean isDo;
        if (this.actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // A handler returns true to say it has done the cleanup itself, which skips the
            // default clearView.
            isDo = swipeCallback != null && swipeCallback.clearView(recyclerView, viewHolder);
        } else if (this.actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            isDo = dragCallback != null && dragCallback.clearView(recyclerView, viewHolder);
        } else {
            isDo = false;
        }
        if (!isDo) super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (this.recyclerView != recyclerView) this.recyclerView = recyclerView;
        int dragFlags = 0;
        int swipeFlags = 0;
        if (dragCallback != null) {
            dragFlags = dragCallback.getMovementFlags(recyclerView, viewHolder);
        }
        if (swipeCallback != null) {
            swipeFlags = swipeCallback.getMovementFlags(recyclerView, viewHolder);
        }
        // For example, drag UP | DOWN and swipe LEFT are packed by makeMovementFlags into the drag
        // and swipe bit ranges of one int.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // Without a swipe handler this returns true, but the swipe flags are 0, so no swipe
        // starts.
        return swipeCallback == null || swipeCallback.isEnabled();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Without a drag handler this returns true, but the drag flags are 0, so a long press
        // starts no drag.
        return dragCallback == null || dragCallback.isEnabled();
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        boolean isDo;
        if (this.actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            isDo = swipeCallback != null && swipeCallback.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else if (this.actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            isDo = dragCallback != null && dragCallback.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else {
            isDo = false;
        }
        if (!isDo) super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        boolean isDo;
        if (this.actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            isDo = swipeCallback != null && swipeCallback.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else if (this.actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            isDo = dragCallback != null && dragCallback.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else {
            isDo = false;
        }
        if (!isDo) super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        // With no drag handler every move is refused.
        return dragCallback != null && dragCallback.onMove(recyclerView, srcViewHolder, targetViewHolder);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The state is stored before the handlers are notified, so later draw and clearView calls
        // reach the handler for this state.
        this.actionState = actionState;
        if (dragCallback != null) {
            dragCallback.onSelectedChanged(viewHolder, actionState);
        }
        if (swipeCallback != null) {
            swipeCallback.onSelectedChanged(viewHolder, actionState);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (swipeCallback != null) {
            // direction is one of the swipe directions reported in the movement flags.
            swipeCallback.onSwiped(viewHolder, direction);
        }
    }
}
