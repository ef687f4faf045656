/*
 * Lists selectable sport types as text rows in a popup list. The row whose type code equals the
 * selectedType given at construction is highlighted. Each bind sets the colour and weight, hides
 * the divider under the final row, and forwards taps, with the list and position, to an optional
 * listener.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.sport.SportTypeEntity;

import java.util.List;

public class SportTypeAdapter extends RecyclerView.Adapter<SportTypeAdapter.SportTypeViewHolder> {

    private final Context context;

    private List<SportTypeEntity> sportTypes;

    private SportTypeListener listener;

    /**
     * A type code compared with SportTypeEntity.getType(), not a list position. If no entity has
     * this code, no row is highlighted.
     */
    private int selectedType;

    public SportTypeAdapter(Context context, List<SportTypeEntity> sportTypes, int selectedType) {
        this.context = context;
        this.sportTypes = sportTypes;
        this.selectedType = selectedType;
    }

    public class SportTypeViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private TextView nameText;

        public SportTypeViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.sport_popup_item_text);
            divider = view.findViewById(R.id.line);
        }
    }

    @Override
    public void onBindViewHolder(SportTypeViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        TextPaint tp = holder.nameText.getPaint();

        // Both branches reset the colour and the fake bold, because a recycled holder still
        // carries the styling of the row it showed before.
        if (sportTypes.get(position).getType() == selectedType) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_0076FF));
            tp.setFakeBoldText(true);
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.color_2A2A2A));
            tp.setFakeBoldText(false);
        }
        // With 5 types only position 4 hides its divider, so the list ends without a trailing
        // line.
        holder.divider.setVisibility(pos == sportTypes.size() - 1? View.GONE: View.VISIBLE);
        holder.nameText.setText(sportTypes.get(position).getSportName());

        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(sportTypes, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return sportTypes == null ? 0 : sportTypes.size();
    }

    public void setOnItemClickListener(SportTypeListener listener) {
        this.listener = listener;
    }

    public interface SportTypeListener {
        void onItemClick(List<SportTypeEntity> sportTypes, int position);
    }

    @Override
    public SportTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_list_item_view, parent, false);
        return new SportTypeViewHolder(view);
    }
}
