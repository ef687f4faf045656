/*
 * Shows a list of sport records with a type name and icon, distance in the unit the user chose,
 * duration, calories and start time. Every bind reads the sport-type name array and the "metric"
 * preference again, so a change in either shows on the next rebind. Tapping a row and tapping its
 * delete view go to separate callbacks on one SportItemClickListener, and both receive the list
 * and the position.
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
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import java.util.List;

/**
 * 运动记录列表
 */
public class SportAdapter extends RecyclerView.Adapter<SportAdapter.ViewHolder> {

    private Context context;
    private List<SportDetailData> sportDetails;
    private SportItemClickListener listener;

    public SportAdapter(Context context, List<SportDetailData> sportDetails) {
        this.context = context;
        this.sportDetails = sportDetails;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SportDetailData sportDetailData = sportDetails.get(position);
        // The name array is indexed by sport type, so its order must match the type numbers.
        String[] typeArray = context.getResources().getStringArray(R.array.sport_detail_type);
        // A negative type, or one past the end of the array, shows the first name.
        if (sportDetailData.getSportType() >= typeArray.length || sportDetailData.getSportType() < 0) {
            holder.typeView.setText(typeArray[0]);
        } else {
            holder.typeView.setText(typeArray[sportDetailData.getSportType()]);
        }
        // Only types 0, 1, 2, 3, 10 and 17 have their own icon. Any other type, including one that
        // does have a name, uses the walking icon.
        if (sportDetailData.getSportType() == 0) {
            holder.iconView.setImageResource(R.mipmap.icon_walk);
        } else if (sportDetailData.getSportType() == 1) {
            holder.iconView.setImageResource(R.mipmap.icon_run);
        } else if (sportDetailData.getSportType() == 3) {
            holder.iconView.setImageResource(R.mipmap.icon_climb);
        } else if (sportDetailData.getSportType() == 10) {
            holder.iconView.setImageResource(R.mipmap.icon_bike);
        } else if (sportDetailData.getSportType() == 17) {
            holder.iconView.setImageResource(R.mipmap.icon_swim);
        } else if (sportDetailData.getSportType() == 2) {
            holder.iconView.setImageResource(R.mipmap.icon_runindoor);
        } else {
            holder.iconView.setImageResource(R.mipmap.icon_walk);
        }

        //先根据制定的单位展示
        boolean isMetric = (Boolean) SharedPrefsHelper.get(context, "metric", true);
        // Distance is stored in metres. For 5230 it shows 5.23 km, or 5.23 × 0.62137 ≈ 3.2498
        // miles before roundToScale with scale 2.
        holder.distanceView.setText(String.valueOf(CommonUtils.roundToScale(isMetric ? sportDetailData.getDistance() / 1000.0 : (sportDetailData.getDistance() / 1000.0 * 0.62137), 2)));
        holder.unitView.setText(isMetric ? "km" : "mile");
        holder.durationView.setText(DateUtils.formatDuration(sportDetailData.getDuration()));
        holder.calorieView.setText(String.valueOf(CommonUtils.roundToScale(sportDetailData.getCalorie(),2)));
        // Only month, day and time are shown, so records from different years look alike.
        holder.timeView.setText(DateUtils.format(sportDetailData.getSportTimes(), "MM-dd HH:mm"));
        // Both listeners are set again on every bind, so a recycled row reports its current
        // position.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(sportDetails, position);
            }
        });
        holder.deleteView.setOnClickListener(v -> {
            if(listener != null){
                listener.onDeleteClick(sportDetails, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sportDetails == null ? 0 : sportDetails.size();
    }

    /**
     * RecyclerView uses this only when stable ids are turned on with setHasStableIds.
     */
    @Override
    public long getItemId(int position) {
        return sportDetails.get(position).getId();
    }

    public void setOnItemClickListener(SportItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_sport_item_detail2, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView typeView;
        private TextView timeView;
        private TextView distanceView;
        private TextView durationView;
        private TextView calorieView;
        private TextView unitView;
        private View deleteView;

        public ViewHolder(View v) {
            super(v);
            iconView = (ImageView) v.findViewById(R.id.adapter_sport_item_type_iv);
            typeView = (TextView) v.findViewById(R.id.adapter_sport_item_type_tv);
            timeView = (TextView) v.findViewById(R.id.adapter_sport_item_time);
            durationView = (TextView) v.findViewById(R.id.adapter_sport_item_duration);
            calorieView = (TextView) v.findViewById(R.id.adapter_sport_item_calorie);
            distanceView = (TextView) v.findViewById(R.id.adapter_sport_item_distance);
            unitView = (TextView) v.findViewById(R.id.adapter_sport_item_distance_unit);
            deleteView = v.findViewById(R.id.tv_delete);
        }
    }

    public interface SportItemClickListener {
        /**
         * 点击事件
          * @param sportDetails
         * @param position
         */
        void onItemClick(List<SportDetailData> sportDetails, int position);

        /**
         * 点击删除
         * @param sportDetails
         * @param position
         */
        void onDeleteClick(List<SportDetailData> sportDetails, int position);
    }


}
