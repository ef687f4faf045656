/*
 * Shows a list of weekdays with a check mark, driven by a list of "1"/"0" strings that the adapter
 * changes in place. The row count comes from the state list, and day names come from the
 * week_array resource by position. A tap flips that position's string, updates the check mark on
 * the spot and then reports the whole list, the position and the new state to the optional
 * listener.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;

import java.util.ArrayList;

/**
 * 重复适配器
 */

public class RepeatAdapter extends RecyclerView.Adapter<RepeatAdapter.ViewHolder> {

    private Context context;
    private ArrayList<String> weekStates;
    private RepeatItemClickListener listener;
    private String[] weekNames;

    public RepeatAdapter(Context context, ArrayList<String> weekStates) {
        this.context = context;
        this.weekStates = weekStates;
        // Day names are loaded once here, so a change in locale needs a new adapter.
        weekNames = context.getResources().getStringArray(R.array.week_array);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // Positions past the end of the name array fall back to the first name, so an eighth state
        // row shows the first day's name.
        viewHolder.weekView.setText(position > weekNames.length - 1 ? weekNames[0] : weekNames[position]);
        if (position <= weekStates.size() - 1) {
            // Only the exact string "1" counts as checked. Any other value shows as unchecked.
            if (weekStates.get(position).equals("1")) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(v -> {
            // The check mark is set from the old state before the list is changed. For example,
            // "0" shows the mark, is stored as "1", and then reaches the listener as isCheck true.
            if (weekStates.get(position).equals("1")) {
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
            weekStates.set(position, weekStates.get(position).equals("1") ? "0" : "1");
            if (listener != null) {
                listener.onWeekChanged(weekStates, position, weekStates.get(position).equals("1"));
            }
        });
    }

    @Override
    public int getItemCount() {
        return weekStates == null ? 0 : weekStates.size();
    }

    public void setOnItemClickListener(RepeatItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_repeat_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView weekView;
        private ImageView checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            weekView = (TextView) itemView.findViewById(R.id.item_repeat_week);
            checkBox = (ImageView) itemView.findViewById(R.id.item_repeat_checkBox);
        }
    }

    public interface RepeatItemClickListener {
        void onWeekChanged(ArrayList<String> weeks, int pos, boolean isCheck);
    }
}
