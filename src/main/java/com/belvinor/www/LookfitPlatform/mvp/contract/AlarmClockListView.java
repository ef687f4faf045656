/*
 * Alarm list screen callbacks: the loaded list, loading and empty states, and one saved or deleted
 * alarm at a time.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;

import java.util.List;

/**
 * 闹钟列表视图
 */
public interface AlarmClockListView extends View2 {

    void showAlarms(List<AlarmClockData> data);

    void showLoading();

    void showEmpty();

    void showAlarmSaved(AlarmClockData data);

    void showAlarmDeleted(AlarmClockData data);
}
