/*
 * Extends the query contract with save calls that return plain values rather than Flowable
 * streams.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;

import java.util.List;

/**
 * 保存数据模型
 */
public interface DataSavePresenter extends DataQueryPresenter {

    BloodData saveBlood(BloodData data);

    HeartData saveHeart(HeartData data);

    OxygenData saveOxygen(OxygenData data);

    /**
     * Takes one sport record but returns a list of sport records.
     */
    List<SportDetailData> saveSportDetail(SportDetailData data);

    SleepData saveSleep(SleepData data);

    StepData saveStep(StepData data);

    /**
     * The only save that returns nothing; it takes a maximum value and a device address along with
     * a whole alarm list.
     */
    void saveAlarms(int maxValue, String deviceAddress, List<AlarmClockData> data);

    TiwenData saveTiwen(TiwenData data);

}
