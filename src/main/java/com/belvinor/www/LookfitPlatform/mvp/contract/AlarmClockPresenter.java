package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 闹钟模型
 */
public interface AlarmClockPresenter extends Model {

    /**
     * 加载闹钟列表
     *
     * @param deviceAddress 设备地址
     * @return 数据流
     */
    Flowable<List<AlarmClockData>> loadAlarms(String deviceAddress);

    /**
     * 保存闹钟
     *
     * @param data 闹钟数据对象
     * @return 数据流
     */
    Flowable<Boolean> saveAlarm(AlarmClockData data);

    /**
     * 删除闹钟
     *
     * @param data 闹钟数据对象
     * @return 数据流
     */
    Flowable<AlarmClockData> deleteAlarm(AlarmClockData data);
}
