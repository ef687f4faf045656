/*
 * Lists the stored alarm clocks and keeps the device's alarms in step with that list.
 * presenter.refresh fills alarmClocks through showAlarms, and the adapter draws from that same
 * list object. Adding and editing go through AddAlarmClockActivity with request codes 102 and 101,
 * and their results update the list. The row switch and the delete action go to the presenter, and
 * its callbacks act on the list. Changes lead to saveAlarmClocksToDevice, which sends the whole
 * list as one command.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.AlarmClockAdapter;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.mvp.contract.AlarmClockListView;
import com.belvinor.www.LookfitPlatform.mvp.contract.AlarmClockView;
import com.belvinor.www.LookfitPlatform.presenter.AlarmClockPresenter;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.widgets.SlideRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockReminderActivity extends BaseActivity<AlarmClockView> implements AlarmClockListView, AlarmClockAdapter.OnAlarmItemClickListener, AlarmClockAdapter.OnAlarmSwitchListener {

    private SlideRecyclerView recyclerView;
    private AlarmClockAdapter alarmClockAdapter;

    /**
     * This list is shared with AlarmClockAdapter, so every change here needs a matching notify
     * call on the adapter.
     */
    private List<AlarmClockData> alarmClocks = new ArrayList<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, AlarmClockReminderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onShareClicked() {
        super.onShareClicked();
        // Adding is refused at five alarms, because the buffer sent to the device holds five
        // records.
        if (alarmClocks.size() >= 5) {
            Toast.makeText(context, R.string.save_last_to_five, Toast.LENGTH_SHORT).show();
        } else {
            AddAlarmClockActivity.start(this, null, 102);
        }
    }

    @Override
    public void showAlarms(List<AlarmClockData> alarmClocks) {
        // Appends after any rows already shown and notifies only the new range. A null or empty
        // list changes nothing.
        if (alarmClocks != null && alarmClocks.size() > 0) {
            int start = this.alarmClocks.size();
            this.alarmClocks.addAll(alarmClocks);
            alarmClockAdapter.notifyItemRangeInserted(start, alarmClocks.size());
        }
    }

    @Override
    public void showAlarmSaved(AlarmClockData alarmClock) {
        // Reached after a delete request. The alarm is found by equals and removed, the rows after
        // it are rebound so their positions stay correct, and then the shortened list is sent.
        if (alarmClocks.contains(alarmClock)) {
            int position = alarmClocks.indexOf(alarmClock);
            alarmClocks.remove(position);
            alarmClockAdapter.notifyItemRemoved(position);
            alarmClockAdapter.notifyItemRangeChanged(position, alarmClocks.size() - position);

            saveAlarmClocksToDevice();
        }
    }

    @Override
    public void showAlarmDeleted(AlarmClockData alarmClock) {
        // The list already holds the object whose type the switch changed, so the list is simply
        // sent again.
        saveAlarmClocksToDevice();
    }

    private void saveAlarmClocksToDevice() {
        // Nothing is sent, and no event is posted, unless the connection state is 2.
        if (DeviceConnectionManager.getInstance().getConnectionState() == 2) {
            // Five 5-byte records fit the 25 bytes, and slots past the last alarm stay zero. For
            // "07:30" with type "1", the record is 7, 30, the cycle byte, 1, 1.
            byte[] data = new byte[0x19];//用于存放多个闹钟数据
            for (int i = 0; i < alarmClocks.size(); i++) {
                // Hour and minute are parsed from "HH:mm". Byte.parseByte throws
                // NumberFormatException if either part is not numeric.
                data[i * 5] = Byte.parseByte(alarmClocks.get(i).getTime().split(":")[0]);//时
                data[i * 5 + 1] = Byte.parseByte(alarmClocks.get(i).getTime().split(":")[1]);//分
                data[i * 5 + 2] = CommonUtils.bitStringToByte(alarmClocks.get(i).getCycle());//周期
                data[i * 5 + 3] = 0x01;//固定参数
                data[i * 5 + 4] = Byte.parseByte(alarmClocks.get(i).getType());//闹钟开与关 (00关 01开)
            }
            DeviceConnectionManager.getInstance().getStateHelper().sendCommand((byte) 2,
                    (byte) 33, data);

            // Posted after the send so that listeners on the default EventBus learn that the
            // alarms changed.
            EventBus.getDefault().post(new KeyValue("receive_change_alarm_clock"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            if (data != null) {
                //获取可以对闹钟对象
                AlarmClockData alarmClock = (AlarmClockData) data.getSerializableExtra("alarmClock");
                if (alarmClock != null) {
                    // After the round trip through the intent, the edited alarm is a different
                    // object. It is therefore matched by id and replaces only the first row with
                    // that id.
                    for (int i = 0; i < alarmClocks.size(); ++i) {
                        if (alarmClocks.get(i).getId().equals(alarmClock.getId())) {
                            alarmClocks.set(i, alarmClock);
                            alarmClockAdapter.notifyItemChanged(i);
                            saveAlarmClocksToDevice();
                            break;
                        }
                    }
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {
            if (data != null) {
                AlarmClockData alarmClock = (AlarmClockData) data.getSerializableExtra("alarmClock");
                if (alarmClock != null) {
                    // A new alarm is appended at the end and the whole list is redrawn.
                    alarmClocks.add(alarmClock);
                    alarmClockAdapter.notifyDataSetChanged();
                    saveAlarmClocksToDevice();
                }
            }
        }
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        shareButton.setImageResource(R.mipmap.ic_add);
    }

    @Override
    protected AlarmClockView createPresenter() {
        return new AlarmClockPresenter(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(getString(R.string.daily_alarm_clock));
        alarmClockAdapter = new AlarmClockAdapter(context, alarmClocks);
        alarmClockAdapter.setOnItemClickListener(this);
        alarmClockAdapter.setOnChildItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(alarmClockAdapter);

        if (null != presenter) {
            presenter.refresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alarm_clock_reminder;
    }

    @Override
    public boolean isShareEnabled() {
        return true;
    }

    @Override
    public void onItemClick(List<AlarmClockData> data, int position) {
        // Opens the row's alarm for editing. The result returns under request code 101.
        AddAlarmClockActivity.start(this, data.get(position), 101);
    }

    @Override
    public void onSwitchChanged(View view, List<AlarmClockData> data, int position, boolean isChecked) {

        switch (view.getId()) {
            // The switch writes "1" or "0" into type, and that becomes the on/off byte sent to the
            // device.
            case R.id.alarm_clock_reminder_item_switch:
                AlarmClockData alarmClock = alarmClocks.get(position);
                alarmClock.setType(isChecked ? "1" : "0");
                if (presenter != null) {
                    presenter.onAlarmDeleted(alarmClock);
                }
                break;
            case R.id.txt_delete:
                if (presenter != null) {
                    presenter.onAlarmSaved(alarmClocks.get(position));
                }
                break;
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLoading() {

    }
}
