/*
 * Shows a list of health readings in a RecyclerView, with one row layout and one view-holder class
 * for each reading type. Each Health item's type field is both the view type and the key into the
 * layout map, so getItemViewType, onCreateViewHolder and onBindViewHolder must agree on the same
 * numbers 1 to 5. onCreateViewHolder picks the layout and holder for a type, and onBindViewHolder
 * then tests the holder's class to decide which Health fields to display. Row taps go to the
 * optional HealthItemClickListener, which may be set at any time because it is read on each tap.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.health.Health;
import com.belvinor.www.LookfitPlatform.widgets.CircleProgress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康数据的适配器
 */
public class HealthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private HealthItemClickListener itemClickListener;
    private List<Health> healthItems;
    /**
     * Keys are the decimal string form of the view type, so type 4 is looked up as "4".
     */
    private Map<String, Integer> layoutIds = new HashMap<>();
    // 默认会加载的一个类型
    private int defaultLayoutId;

    public HealthAdapter(Context context, List<Health> healthItems) {
        this.context = context;
        this.healthItems = healthItems;
        layoutIds.put("1", R.layout.health_item_sleep_layout);
        layoutIds.put("2", R.layout.health_item_heart_layout);
        layoutIds.put("3", R.layout.health_item_temp_layout);
        layoutIds.put("4", R.layout.health_item_blood_layout);
        layoutIds.put("5", R.layout.health_item_oxygen_layout);
        defaultLayoutId = R.layout.health_item_heart_layout;
    }

    @Override
    public int getItemViewType(int position) {
        // This is not null-checked, but when healthItems is null getItemCount returns 0, so
        // RecyclerView never asks for a type.
        return healthItems.get(position).type;
    }

    @Override
    public int getItemCount() {
        return healthItems == null ? 0 : healthItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each reading type uses different Health fields: sleep uses title, fMaxValue and fValue,
        // heart and oxygen use iValue, temperature uses fValue, and blood pressure uses sbp and
        // dbp.
        Health health = healthItems.get(position);
        if (holder instanceof SleepViewHolder) {
            SleepViewHolder sleepViewHolder = (SleepViewHolder) holder;
            sleepViewHolder.sleepGoalView.setText(health.title);
            sleepViewHolder.sleepProgress.setMaxValue(health.fMaxValue);
            sleepViewHolder.sleepProgress.setValue(health.fValue);
        } else if (holder instanceof HeartViewHolder) {
            HeartViewHolder heartViewHolder = (HeartViewHolder) holder;
            heartViewHolder.heartRateView.setText(String.valueOf(health.iValue));
        } else if (holder instanceof  TempViewHolder) {
            TempViewHolder tempViewHolder = (TempViewHolder) holder;
            tempViewHolder.temperatureView.setText(String.valueOf(health.fValue));
        }else if (holder instanceof  BloodViewHolder) {
            BloodViewHolder bloodViewHolder = (BloodViewHolder) holder;
            bloodViewHolder.bloodPressureSbpView.setText(String.valueOf(health.sbp));
            // Systolic and diastolic values go into two views, so sbp 120 and dbp 80 appear as
            // "120" and "/80".
            bloodViewHolder.bloodPressureDbpView.setText("/" + health.dbp);
        }else if (holder instanceof OxygenViewHolder) {
            OxygenViewHolder oxygenViewHolder = (OxygenViewHolder) holder;
            oxygenViewHolder.oxygenValueView.setText(String.valueOf(health.iValue));
        }

        // The listener is set again on every bind, so a recycled row reports the position it was
        // last bound to and not an earlier one. The callback receives the whole list, so the
        // receiver can index it itself.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(healthItems, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // A type with no map entry returns null and takes the heart layout, so type 9 inflates the
        // heart layout and the default branch below gives it a HeartViewHolder to match.
        Integer layoutId = layoutIds.get(String.valueOf(viewType)) ==
                null ? defaultLayoutId : layoutIds.get(String.valueOf(viewType));
        // Passing false leaves attaching to RecyclerView, while the parent's layout params still
        // apply.
        View itemView =
                LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        RecyclerView.ViewHolder holder = null;
        // Any type outside 1 to 5 gets a heart view holder, matching the fallback layout.
        switch (viewType) {
            case 1:
                holder = new SleepViewHolder(itemView);
                break;
            case 2:
            default:
                holder = new HeartViewHolder(itemView);
                break;
            case 3:
                holder = new TempViewHolder(itemView);
                break;
            case 4:
                holder = new BloodViewHolder(itemView);
                break;
            case 5:
                holder = new OxygenViewHolder(itemView);
                break;
        }
        return holder;
    }

    /**
     * 设置item点击监听器
     *
     * @param listener
     */
    public void setOnItemClickListener(HealthItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Receives the adapter's list and the tapped row's position.
     */
    public interface HealthItemClickListener {
        void onItemClick(List<Health> list, int position);
    }

    /**
     * Each holder finds its views once, when it is created, so binding only sets values and never
     * searches the view tree.
     */
    public static class BloodViewHolder extends RecyclerView.ViewHolder {

        public TextView bloodPressureSbpView;
        public TextView bloodPressureDbpView;

        public BloodViewHolder(@NonNull View itemView) {
            super(itemView);
            bloodPressureSbpView = itemView.findViewById(R.id.health_bp_value);
            bloodPressureDbpView = itemView.findViewById(R.id.health_bp_value2);

        }
    }

    public static class OxygenViewHolder extends RecyclerView.ViewHolder {

        public TextView oxygenValueView;

        public OxygenViewHolder(@NonNull View itemView) {
            super(itemView);
            oxygenValueView = itemView.findViewById(R.id.health_bo_value);
        }
    }

    public static class TempViewHolder extends RecyclerView.ViewHolder {

        public TextView temperatureView;

        public TempViewHolder(@NonNull View itemView) {
            super(itemView);
            temperatureView = itemView.findViewById(R.id.health_tiwen_value);
        }
    }

    public static class HeartViewHolder extends RecyclerView.ViewHolder {

        public TextView heartRateView;

        public HeartViewHolder(@NonNull View itemView) {
            super(itemView);
            heartRateView = itemView.findViewById(R.id.health_heart_value);
        }
    }

    public static class SleepViewHolder extends RecyclerView.ViewHolder {

        public TextView sleepGoalView;
        public CircleProgress sleepProgress;

        public SleepViewHolder(@NonNull View itemView) {
            super(itemView);
            sleepGoalView = itemView.findViewById(R.id.health_sleep_goal);
            sleepProgress = itemView.findViewById(R.id.health_sleep_circle_progress_bar);
        }
    }
}
