/*
 * Lists sport types in a popup and highlights the entry whose type equals the type passed at
 * construction. The highlighted entry gets a blue bold label and the others a dark plain one.
 * Every row except the last shows a divider. Taps report the list and the position to an optional
 * listener. selectedType is set only in the constructor, so moving the highlight needs a new
 * adapter.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.sport.SportTypeEntity;

import java.util.List;

public class SportTypePopupAdapter extends RecyclerView.Adapter<SportTypePopupAdapter.ViewHolder> {

    private Context context;
    private List<SportTypeEntity> sportTypes;
    private SportTypeClickListener listener;
    private int selectedType;
    public SportTypePopupAdapter(Context context, List<SportTypeEntity> sportTypes, int selectedType) {
        this.context = context;
        this.sportTypes = sportTypes;
        this.selectedType = selectedType;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The divider check uses the holder's adapter position, which during a normal bind is the
        // same as position.
        int adapterPosition = holder.getAdapterPosition();
        TextPaint tp = holder.sportNameView.getPaint();
        int sportType = sportTypes.get(position).getType();
        // The match is made on the type value, not on the list position, so the list's order does
        // not affect which entry is highlighted.
        if(sportType == selectedType){
            //粗体
            holder.sportNameView.setTextColor(context.getResources().getColor(R.color.color_0076FF));
            // Fake bold is drawn by the paint, so the label's typeface is left as it is. It is set
            // in both branches so recycled rows never keep bold text.
            tp.setFakeBoldText(true);
        } else {
            holder.sportNameView.setTextColor(context.getResources().getColor(R.color.color_2A2A2A));
            tp.setFakeBoldText(false);
        }
        // Hides the divider under the last row only. For example, with 4 types only position 3 has
        // no divider.
        holder.dividerView.setVisibility(adapterPosition == sportTypes.size() - 1 ? View.GONE : View.VISIBLE);
        holder.sportNameView.setText(sportTypes.get(position).getSportName());
        holder.itemView.setOnClickListener(v -> {
            if(listener != null){
                // The listener receives the whole list and the position, and can read the chosen
                // type from the list itself.
                listener.onItemClick(sportTypes, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return sportTypes == null ? 0 : sportTypes.size();
    }

    public void setOnItemClickListener(SportTypeClickListener listener){
        this.listener = listener;
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_list_item_view, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends  RecyclerView.ViewHolder {

        private TextView sportNameView;
        private View dividerView;

        public ViewHolder(View view) {
            super(view);
            sportNameView = view.findViewById(R.id.sport_popup_item_text);
            dividerView = view.findViewById(R.id.line);
        }
    }


    public interface SportTypeClickListener {
        void onItemClick(List<SportTypeEntity> list, int position);
    }
}
