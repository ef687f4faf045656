package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthBloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthHeartDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthOxygenDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthStepDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthTiwenDetailData;

/**
 * Extends the location contract, so implementers must also provide its status, location and
 * message callbacks.
 */
public interface HealthDetailPresenter extends LocationView {

    /**
     * Every load method takes a date and a cache option; they differ only in the kind of health
     * data loaded.
     */
    void loadHeart(String date, int cachedOption);

    void loadOxygen(String date, int cachedOption);

    void loadTiwen(String date, int cachedOption);

    void loadStep(String date, int cachedOption);

    void loadSleep(String date, int cachedOption);

    void loadSport(String date, int cachedOption);

    /**
     * Each to-detail method turns one stored record into its detail bean for the given user and
     * device type, without showing it.
     */
    HealthStepDetailData toStepDetail(StepData data, String username, int deviceType);

    /**
     * Takes both the stored record and its converted detail, plus a flag for resetting login, the
     * device address, the user and the device type.
     */
    void showStepDetail(StepData data, HealthStepDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    HealthOxygenDetailData toOxygenDetail(OxygenData data, String username, int deviceType);

    void showOxygenDetail(OxygenData oxygenData, HealthOxygenDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    HealthTiwenDetailData toTiwenDetail(TiwenData data, String username, int deviceType);

    void showTiwenDetail(TiwenData tiwenData, HealthTiwenDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    HealthHeartDetailData toHeartDetail(HeartData data, String username, int deviceType);

    void showHeartDetail(HeartData heartData, HealthHeartDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    HealthBloodDetailData toBloodDetail(BloodData data, String username, int deviceType);

    void showBloodDetail(BloodData bloodData, HealthBloodDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    /**
     * The summary and range operations below share one signature: device address, date and cache
     * option.
     */
    void fetchSummary(String deviceAddress, String date, int cachedOption);

    void syncSummary(String deviceAddress, String date, int cachedOption);

    void exportSummary(String deviceAddress, String date, int cachedOption);

    void uploadSummary(String deviceAddress, String date, int cachedOption);

    /**
     * Range operations take the same single date as the summary ones; no end date is passed.
     */
    void uploadRange(String deviceAddress, String date, int cachedOption);

    void exportRange(String deviceAddress, String date, int cachedOption);

    void refreshSummary(String deviceAddress, String date, int cachedOption);

    void refreshRange(String deviceAddress, String date, int cachedOption);

    void clearSummary(String deviceAddress, String date, int cachedOption);

    void clearRange(String deviceAddress, String date, int cachedOption);

    void fetchRange(String deviceAddress, String date, int cachedOption);

    void syncRange(String deviceAddress, String date, int cachedOption);
}
