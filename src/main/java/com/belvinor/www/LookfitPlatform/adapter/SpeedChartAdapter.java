package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.data.model.SpeedRecord;

import java.util.List;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * 速度详情的列表适配器
 */

public class SpeedChartAdapter extends RecyclerView.Adapter<SpeedChartAdapter.ViewHolder> {

    private Context context;
    private List<SpeedRecord> speeds;

    public SpeedChartAdapter(Context context, List<SpeedRecord> speeds) {
        this.context = context;
        this.speeds = speeds;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        SpeedRecord speedRecord = speeds.get(i);
        // kilometer, speed and time are passed straight to setText, so their types decide which
        // setText overload runs.
        viewHolder.kmView.setText(speedRecord.kilometer);
        viewHolder.speedView.setText(speedRecord.speed);
        viewHolder.timeView.setText(speedRecord.time);
        // The progress value is used as given, and its range is whatever the progress bar is
        // configured for.
        viewHolder.progressBar.setProgress(speedRecord.progress);
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, this one has no null check on the list.
        return speeds.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_speed_chart_view, viewGroup, false);
        return new ViewHolder(view);
    }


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
