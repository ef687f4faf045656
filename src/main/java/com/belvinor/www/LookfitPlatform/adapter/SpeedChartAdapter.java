/*
 * Fills rows of a speed chart from a list of DeviceInfoHolder objects, whose fields are reused as
 * plain text carriers instead of device data. Each row shows three texts and a horizontal progress
 * bar, and there is no click handling. The list is read at bind time, so changes to it show only
 * after the caller notifies the adapter.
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
import com.belvinor.www.LookfitPlatform.repository.DeviceInfoHolder;

import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * 速度详情的列表适配器
 */

public class SpeedChartAdapter extends RecyclerView.Adapter<SpeedChartAdapter.ViewHolder> {

    private Context context;
    private List<DeviceInfoHolder> speeds;

    public SpeedChartAdapter(Context context, List<DeviceInfoHolder> speeds) {
        this.context = context;
        this.speeds = speeds;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        DeviceInfoHolder speedRecord = speeds.get(i);
        // The holder carries the kilometer in deviceMac, the pace in deviceName and the time in
        // firmwareVersion, as SportDetailFragment fills it.
        viewHolder.kmView.setText(speedRecord.deviceMac);
        viewHolder.speedView.setText(speedRecord.deviceName);
        viewHolder.timeView.setText(speedRecord.firmwareVersion);
        // deviceStatus gives the bar's progress as an int. Its scale depends on the maximum set on
        // the bar in the layout or by the caller.
        viewHolder.progressBar.setProgress(speedRecord.deviceStatus);
    }

    @Override
    public int getItemCount() {
        // The list has to be non-null before the first layout, because its size is read without a
        // check.
        return speeds.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_speed_chart_view, viewGroup, false);
        return new ViewHolder(view);
    }


    /**
     * Looks up the four row views once per created row so that binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView kmView;
        private TextView speedView;
        private TextView timeView;
        private ZzHorizontalProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            kmView = (TextView) itemView.findViewById(R.id.tv_km);
            speedView = (TextView) itemView.findViewById(R.id.tv_speed);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            progressBar = (ZzHorizontalProgressBar) itemView.findViewById(R.id.pb);
        }
    }


}
