/*
 * Lists alarm clock entries in a RecyclerView, one row per AlarmClockData, showing its time, an
 * on/off switch and a text summary of its repeat days. Switch toggles and delete taps go to the
 * child listener, which is passed the view that was touched so it can tell the two apart. Taps on
 * the row itself go to the item listener. Both listeners receive the whole list plus the row
 * position. They are optional and read at click time, so they can be set after rows are bound.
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
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.util.TextFormatUtils;
import com.belvinor.www.LookfitPlatform.widgets.SwitchButton;

import java.util.List;

public class AlarmClockReminderAdapter extends RecyclerView.Adapter<AlarmClockReminderAdapter.ViewHolder> {

    /**
     * Held by reference rather than copied, so changes made by the caller show up after a notify
     * call.
     */
    private List<AlarmClockData> data;
    private Context context;
    private OnItemClickListener itemClickListener;
    private OnChildItemClickListener childClickListener;

    public void setOnChildItemClickListener(OnChildItemClickListener itemClickListener) {
        this.childClickListener = itemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnChildItemClickListener {
        void onChildClick(View v, List<AlarmClockData> data, int position, boolean state);
    }

    public interface OnItemClickListener {
        void onItemClick(List<AlarmClockData> data, int position);
    }

    public AlarmClockReminderAdapter(Context context, List<AlarmClockData> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public AlarmClockReminderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_alarm_clock_reminder_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmClockReminderAdapter.ViewHolder viewHolder, final int i) {
        final AlarmClockData dataBean = data.get(i);
        viewHolder.titleText.setText(dataBean.getTime());

        // Clearing the listener first stops a recycled holder's previous listener from firing a
        // callback for an old position when setChecked restores this row's state.
        viewHolder.switchButton.setOnCheckedChangeListener(null);
        // The switch is on only when type equals "1". getType() must not return null, or equals
        // throws.
        viewHolder.switchButton.setChecked(dataBean.getType().equals("1"));

        // The cycle string is split into single characters and turned into a readable summary of
        // the days the alarm repeats.
        viewHolder.contentText.setText(TextFormatUtils.describeRepeat(context, TextFormatUtils.toCharList(dataBean.getCycle())));
        // 切换按钮监听
        viewHolder.switchButton.setOnCheckedChangeListener((buttonView,isChecked) -> {
            if (childClickListener != null) {
                // isChecked is the switch's new state. Passing switchButton lets the listener tell
                // this event apart from a delete tap.
                childClickListener.onChildClick(viewHolder.switchButton,data,i,isChecked);
            }
        });

        // 删除按钮监听
        viewHolder.deleteText.setOnClickListener(v -> {
            if (childClickListener != null) {
                // The state argument is always false for delete, so the listener has to use the
                // view, deleteText, to recognise it.
                childClickListener.onChildClick(viewHolder.deleteText,data,i,false);
            }
        });

        // 条目点击
        viewHolder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data,i);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return data == null ? 0 :data.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the view tree
     * again.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{

        private TextView titleText;
        private TextView contentText;
        private SwitchButton switchButton;
        private TextView deleteText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.alarm_clock_reminder_item_title);
            contentText = itemView.findViewById(R.id.alarm_clock_reminder_item_content);
            switchButton = itemView.findViewById(R.id.alarm_clock_reminder_item_switch);
            deleteText = itemView.findViewById(R.id.txt_delete);
        }
    }
}
