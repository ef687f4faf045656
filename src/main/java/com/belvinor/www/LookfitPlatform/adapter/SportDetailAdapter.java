/*
 * Binds a list of recorded sport sessions to RecyclerView rows, each showing a type name and icon,
 * a start time, a duration, calories and a distance. onCreateViewHolder inflates a row, and its
 * holder caches the child views. onBindViewHolder then fills those views from the SportDetailData
 * at that position and wires row taps and delete taps to the listener. The listener is read only
 * when a tap happens, so it may be set before or after rows are bound. While it is null, taps do
 * nothing.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import java.util.List;

public class SportDetailAdapter extends RecyclerView.Adapter<SportDetailAdapter.SportDetailViewHolder> {

    private final Context context;


    private List<SportDetailData> sportDetails;

    /**
     * Receives row taps and delete taps. It stays null until setOnItemClickListener is called.
     */
    private SportDetailListener listener;

    public SportDetailAdapter(Context context, List<SportDetailData> sportDetails) {
        this.context = context;
        this.sportDetails = sportDetails;
    }

    public class SportDetailViewHolder extends RecyclerView.ViewHolder {
        private ImageView typeIcon;  //活动图标
        private TextView typeText;   //活动名称
        private TextView timeText;   //活动开始时间
        private TextView calorieText; //活动消耗
        private TextView durationText;  //活动持续时长
        private TextView distanceText;  //运动距离
        private TextView distanceUnitText; //运动单位
        private View deleteView;   //删除图标

        public SportDetailViewHolder(View view) {
            super(view);
            typeIcon = view.findViewById(R.id.adapter_sport_item_type_iv);
            typeText = view.findViewById(R.id.adapter_sport_item_type_tv);
            timeText = view.findViewById(R.id.adapter_sport_item_time);
            durationText = view.findViewById(R.id.adapter_sport_item_duration);
            calorieText = view.findViewById(R.id.adapter_sport_item_calorie);
            distanceText = view.findViewById(R.id.adapter_sport_item_distance);
            distanceUnitText = view.findViewById(R.id.adapter_sport_item_distance_unit);
            deleteView = view.findViewById(R.id.tv_delete);
        }
    }

    @Override
    public void onBindViewHolder(SportDetailViewHolder holder, int position) {
        SportDetailData data = sportDetails.get(position);
        // Display names are looked up by using the sport type as an index into the
        // sport_detail_type string array, which is read again on each bind.
        String[] sportNames = context.getResources().getStringArray(R.array.sport_detail_type);
        // Types outside 0..length-1 fall back to the first name. A type of -1, or one past the end
        // of the array, shows the same label as type 0.
        if (data.getSportType() < sportNames.length && data.getSportType() >= 0) {
            holder.typeText.setText(sportNames[data.getSportType()]);
        } else {
            holder.typeText.setText(sportNames[0]);
        }

        // Icons are chosen apart from names. Types 0 to 21 each map to one mipmap, so this chain
        // and the name array have to be kept in step when a type is added.
        if (data.getSportType() == 0) {
            holder.typeIcon.setImageResource(R.mipmap.icon_walk);
        } else if (data.getSportType() == 1) {
            holder.typeIcon.setImageResource(R.mipmap.icon_run);
        } else if (data.getSportType() == 2) {
            holder.typeIcon.setImageResource(R.mipmap.icon_runindoor);
        } else if (data.getSportType() == 3) {
            holder.typeIcon.setImageResource(R.mipmap.icon_climb);
        } else if (data.getSportType() == 4) {
            holder.typeIcon.setImageResource(R.mipmap.icon_cross_country);
        } else if (data.getSportType() == 5) {
            holder.typeIcon.setImageResource(R.mipmap.icon_half_marathon);
        } else if (data.getSportType() == 6) {
            holder.typeIcon.setImageResource(R.mipmap.icon_full_marathon);
        } else if (data.getSportType() == 7) {
            holder.typeIcon.setImageResource(R.mipmap.icon_skipping);
        } else if (data.getSportType() == 8) {
            holder.typeIcon.setImageResource(R.mipmap.icon_badminton);
        } else if (data.getSportType() == 9) {
            holder.typeIcon.setImageResource(R.mipmap.icon_basketball);
        } else if (data.getSportType() == 10) {
            holder.typeIcon.setImageResource(R.mipmap.icon_bike);
        } else if (data.getSportType() == 11) {
            holder.typeIcon.setImageResource(R.mipmap.icon_skating);
        } else if (data.getSportType() == 12) {
            holder.typeIcon.setImageResource(R.mipmap.icon_gym);
        } else if (data.getSportType() == 13) {
            holder.typeIcon.setImageResource(R.mipmap.icon_yoga);
        } else if (data.getSportType() == 14) {
            holder.typeIcon.setImageResource(R.mipmap.icon_tennis);
        } else if (data.getSportType() == 15) {
            holder.typeIcon.setImageResource(R.mipmap.icon_pingpong);
        } else if (data.getSportType() == 16) {
            holder.typeIcon.setImageResource(R.mipmap.icon_football);
        } else if (data.getSportType() == 17) {
            holder.typeIcon.setImageResource(R.mipmap.icon_swim);
        }else if (data.getSportType() == 18) {
            holder.typeIcon.setImageResource(R.mipmap.icon_sex);
        }else if (data.getSportType() == 19) {
            holder.typeIcon.setImageResource(R.mipmap.icon_indoor_cycling);
        }else if (data.getSportType() == 20) {
            holder.typeIcon.setImageResource(R.mipmap.icon_indoor_walking);
        }else if (data.getSportType() == 21) {
            holder.typeIcon.setImageResource(R.mipmap.icon_free);
        }else {
            holder.typeIcon.setImageResource(R.mipmap.icon_walk);
        }

        // The unit setting is read on every bind with a default of true. Rows use the metric
        // branch until a false value is stored under "metric".
        boolean metric = (boolean) SharedPrefsHelper.getPreference(context, "metric", true);
        // Dividing by 1.0 first makes the arithmetic double, so an integer distance is not
        // truncated. For a stored 5000, the metric branch gives 5.0, and the other branch gives
        // 5000 / 1000 * 0.62137 = 3.10685 before roundToScale is applied with scale 2.
        holder.distanceText.setText(String.valueOf(CommonUtils.roundToScale((metric ? (data.getDistance()/ 1.0 / 1000) : (data.getDistance()/ 1.0 / 1000 * 0.62137)), 2)));
        // The label resource is picked by the same flag, so the number and its unit change
        // together.
        holder.distanceUnitText.setText(metric ? R.string.string_distance_unit : R.string.string_distance_unit_metric);

        holder.durationText.setText(DateUtils.formatDuration(data.getDuration()));
        holder.calorieText.setText(String.valueOf(CommonUtils.roundToScale(data.getCalorie(), 2)));
        // The start time shows month, day, hour (24-hour clock) and minute, with no year.
        holder.timeText.setText(DateUtils.formatTimestamp(data.getSportTimes(), "MM-dd HH:mm"));

        // Both callbacks receive the whole backing list plus the position captured at bind time,
        // so the listener reads or removes the item itself.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(sportDetails, position);
            }
        });
        holder.deleteView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDeleteClick(sportDetails, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder and getItemId are never asked for a
        // position.
        return sportDetails == null ? 0 : sportDetails.size();
    }

    public void setOnItemClickListener(SportDetailListener listener) {
        this.listener = listener;
    }

    public interface SportDetailListener {
        void onItemClick(List<SportDetailData> sportDetails, int position);

        void onDeleteClick(List<SportDetailData> sportDetails, int position);
    }

    /**
     * Uses the record's id as the row id; RecyclerView consults it only when stable ids are
     * enabled.
     */
    @Override
    public long getItemId(int position) {
        return sportDetails.get(position).getId();
    }

    @Override
    public SportDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row's layout params resolve correctly.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_sport_item_detail2, parent, false);
        return new SportDetailViewHolder(view);
    }

}
