/*
 * Declares the shared query contract that the other data model interfaces here extend, with every
 * method returning an RxJava Flowable. Stored records from the dao beans (sport, heart, blood,
 * step, oxygen, sleep and Tiwen) are loaded by date, while device functions, weather and firmware
 * come back as http beans wrapped in BaseEntity. Most record types have both a single-date form
 * and a start-to-end range form.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.http.BaseEntity;
import com.belvinor.www.LookfitPlatform.http.bean.DeviceFunBean;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherDetailBean;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 数据查询模型
 */
public interface DataQueryPresenter extends Model {

    /**
     * Range loads take the start and end dates as Strings; the interface fixes no date format.
     */
    Flowable<List<SportDetailData>> loadSportRange(String startDate, String endDate);

    Flowable<List<HeartData>> loadHeartRange(String startDate, String endDate);

    /**
     * Unlike the other single loads, keyed by a username instead of a date.
     */
    Flowable<List<BloodData>> loadBloodData(String username);

    Flowable<List<StepData>> loadStepRange(String startDate, String endDate);

    Flowable<List<OxygenData>> loadOxygenData(String startDate);

    Flowable<List<OxygenData>> loadOxygenRange(String startDate, String endDate);

    Flowable<List<SleepData>> loadSleepData(String startDate);

    Flowable<List<BloodData>> loadBloodRange(String startDate, String endDate);

    Flowable<List<StepData>> loadStepData(String startDate);

    Flowable<List<SleepData>> loadSleepRange(String startDate, String endDate);

    Flowable<List<TiwenData>> loadTiwenData(String startDate);

    Flowable<List<TiwenData>> loadTiwenRange(String startDate, String endDate);

    Flowable<BaseEntity<List<DeviceFunBean>>> fetchDeviceFunctions(int deviceType);

    /**
     * Same coordinate pair and flag as fetchWeather, but yields a list of detail beans where that
     * call yields one WeatherBean.
     */
    Flowable<BaseEntity<List<WeatherDetailBean>>> fetchWeatherDetails(double longitude, double latitude, boolean flag);

    Flowable<List<HeartData>> loadHeartData(String longitude);

    Flowable<BaseEntity<WeatherBean>> fetchWeather(double longitude, double latitude, boolean flag);

    Flowable<BaseEntity<UpgradeFirmwareBean>> checkFirmwareUpgrade(int deviceType);

}
