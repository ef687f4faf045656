/*
 * Declares alarm operations on top of Presenter: handlers taking the saved or deleted
 * AlarmClockData, and a refresh with no arguments.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;

/**
 * 闹钟模块视图
 */
public interface AlarmClockView extends Presenter {

    /**
     * 保存闹钟
     *
     * @param alarm 闹钟数据
     */
    void onAlarmSaved(AlarmClockData alarm);

    void onAlarmDeleted(AlarmClockData alarm);

    void refresh();
}
