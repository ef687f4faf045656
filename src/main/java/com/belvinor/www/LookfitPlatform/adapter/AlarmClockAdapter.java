/*
 * RecyclerView adapter that shows one row per alarm: its time, an on/off switch and text
 * describing which days it repeats. The switch starts on when the alarm's type is "1". A one-time
 * alarm whose time today has already passed is shown off, without changing the data. Switch
 * changes and delete taps both go to the same OnAlarmSwitchListener, which tells them apart by the
 * view passed in. Row taps go to OnAlarmItemClickListener. Each callback receives the whole list
 * and the bound position.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.TextFormatUtils;
import com.belvinor.www.LookfitPlatform.widgets.SwitchButton;

import java.util.Date;
import java.util.List;

public class AlarmClockAdapter extends RecyclerView.Adapter<AlarmClockAdapter.AlarmClockViewHolder> {

    private Context context;
    private List<AlarmClockData> alarms;
    private OnAlarmSwitchListener switchListener;
    private OnAlarmItemClickListener itemClickListener;
    public AlarmClockAdapter(Context context, List<AlarmClockData> alarms) {
        this.context = context;
        this.alarms = alarms;
    }

    @Override
    public AlarmClockAdapter.AlarmClockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_alarm_clock_reminder_item, parent, false);
        return new AlarmClockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlarmClockAdapter.AlarmClockViewHolder holder, int position) {

        AlarmClockData alarmClock = alarms.get(position);

        holder.titleView.setText(alarmClock.getTime());
        holder.switchButton.setOnCheckedChangeListener(null);
        // getType() must not be null, or this equals call throws.
        holder.switchButton.setChecked(alarmClock.getType().equals("1"));


        // The cycle value is turned into a list of strings, which describeRepeat renders as the
        // repeat text.
        List<String> repeat = TextFormatUtils.toCharList(alarmClock.getCycle());

        holder.contentView.setText(TextFormatUtils.describeRepeat(context, repeat));

        // A one-time alarm is recognised by comparing the rendered text with the only_once string,
        // so this depends on describeRepeat returning exactly that string.
        if(holder.contentView.getText().toString().equals(context.getString(R.string.only_once))){
            String time=  DateUtils.formatDateWithPattern("HH:mm",new Date());
            // Zero-padded HH:mm strings sort in time order, so string comparison works here. For
            // example, now 09:30 against an alarm at 08:00 gives a positive result and the switch
            // shows off. An alarm set for the current minute also counts as passed. The alarm time
            // must use the same HH:mm form.
            if(time.compareTo(alarmClock.getTime())>=0){
                holder.switchButton.setChecked(false);
            }
        }
        // The listener is attached after setChecked, so the bind-time changes above do not fire
        // it. On a recycled holder, the previous row's listener is cleared before setChecked
        // runs.
        holder.switchButton.setOnCheckedChangeListener((buttonView,  isChecked) -> {

            if(switchListener!=null) {
                switchListener.onSwitchChanged(holder.switchButton,alarms,position,isChecked);
            }

        });
        holder.deleteView.setOnClickListener(view -> {
            if(switchListener!=null) {
                // Delete reuses the switch callback with isChecked false, so the listener must
                // check whether the view it gets is the delete view.
                switchListener.onSwitchChanged(holder.deleteView,alarms,position,false);
            }
        });
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(alarms, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return alarms == null ? 0 : alarms.size();
    }



    /**
     * Despite its name, this sets the listener for both the switch and the delete button.
     */
    public void setOnChildItemClickListener(OnAlarmSwitchListener listener) {
        this.switchListener = listener;
    }
    public void setOnItemClickListener(OnAlarmItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class AlarmClockViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private SwitchButton switchButton;
        private TextView deleteView;
        public AlarmClockViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.alarm_clock_reminder_item_title);
            contentView = (TextView) itemView.findViewById(R.id.alarm_clock_reminder_item_content);
            switchButton = (SwitchButton) itemView.findViewById(R.id.alarm_clock_reminder_item_switch);
            deleteView = (TextView) itemView.findViewById(R.id.txt_delete);
        }
    }
    /**
     * 总监听类
     */
    public interface OnAlarmSwitchListener {
        void  onSwitchChanged(View switchButton,List<AlarmClockData> alarmClockList, int positon, boolean isChecked);
    }
    public interface OnAlarmItemClickListener {
        void onItemClick(List<AlarmClockData> alarmClockList, int positon);
    }

}
