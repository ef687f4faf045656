/*
 * Keeps selected row positions in a sorted set. Each bind runs the subclass's
 * onBindViewHolder(holder, position) and then updateSelection. A click works out the toggled
 * state; in SINGLE mode it first clears and redraws every earlier selection, then stores the new
 * state and redraws the tapped row. Positions are stored rather than items, so inserting or
 * removing data changes which items look selected. notifyDataChanged only trims positions past the
 * end.
 */
package com.ralrolor.last.view.recycler.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Keeps which rows are selected: a tap on a row toggles it, and in SINGLE mode clears the row
 * selected before. Each bind reports the row's state to updateSelection with the select action.
 */
public abstract class SelectionAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public enum SelectMode {
        SINGLE, MULTIPLE
    }

    /**
     * How a selected row is shown: NONE not at all, SELECT by the view's selected state, CHECKED by
     * checking a Checkable view.
     */
    public enum SelectAction {
        NONE, SELECT, CHECKED
    }

    protected final Context context;
    protected List<T> data = new ArrayList<>();
    private SelectMode selectMode = SelectMode.SINGLE;
    private SelectAction selectAction = SelectAction.NONE;
    /**
     * Sorted so notifyDataChanged can drop every position at or past the item count with a single
     * tailSet.
     */
    private final TreeSet<Integer> selections = new TreeSet<>();

    public SelectionAdapter(Context context) {
        this.context = context;
    }

    public abstract void updateSelection(RecyclerView.ViewHolder holder, int position, SelectAction action, boolean selected);

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setSelectMode(SelectMode selectMode) {
        this.selectMode = selectMode;
    }

    public void setSelectAction(SelectAction selectAction) {
        this.selectAction = selectAction;
    }

    /**
     * Does not redraw; call notifyDataChanged afterwards to refresh the rows.
     */
    public void resetSelection() {
        selections.clear();
    }

    /**
     * Drops selections past the end of the data, then redraws every row.
     */
    public void notifyDataChanged() {
        // tailSet is a live view of the set: with 5 items, positions 5 and above are removed from
        // selections.
        selections.tailSet(getItemCount()).clear();
        notifyDataSetChanged();
    }

    public void setViewSelected(View view, boolean selected) {
        view.setSelected(selected);
    }

    public void setViewChecked(View view, boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position, @NonNull List<Object> payloads) {
        // The subclass's plain bind runs first, and the selection state is applied over it.
        onBindViewHolder(holder, position);
        updateSelection(holder, position, selectAction, selections.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than taken from the bound position, because rows can
                // move after binding.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                boolean selected = !selections.contains(pos);
                if (selectMode == SelectMode.SINGLE) {
                    // Iterates over a copy because entries are removed inside the loop. In SINGLE
                    // mode, tapping the selected row clears it here; selected is then false, so
                    // the row stays off.
                    for (Integer old : new ArrayList<>(selections)) {
                        selections.remove(old);
                        notifyItemChanged(old);
                    }
                }
                // For example, in SINGLE mode with row 2 selected and row 5 tapped: row 2 is
                // removed and redrawn, then row 5 is added and redrawn.
                if (selected) selections.add(pos);
                else selections.remove(pos);
                notifyItemChanged(pos);
            }
        });
    }
}
