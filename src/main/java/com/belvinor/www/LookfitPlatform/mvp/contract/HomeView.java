/*
 * Home screen callbacks on top of View2: weather, sleep, sport and firmware data arrive through
 * typed show calls, while success, cancel, dismiss, error and no-data are bare signals.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherDetailBean;

import java.util.List;

/**
 * 主页界面的视图
 */
public interface HomeView extends View2 {
    /**
     * showSuccess and showCancel take no data, so any result reaches the view through the other
     * show calls.
     */
    void showSuccess();

    void showCancel();

    /**
     * Detail list for weather, next to the single WeatherBean that showWeather takes.
     */
    void showWeatherDetails(List<WeatherDetailBean> data);

    void showNoData();

    void showDismiss();

    void showSleep(SleepData data);

    void showSportDetail(SportDetailData data);

    void showError();

    /**
     * Takes the whole list, where showSportDetail takes a single record.
     */
    void showSportDetails(List<SportDetailData> data);

    void showFirmware(UpgradeFirmwareBean data);

    void showWeather(WeatherBean bean);
}
