/*
 * Declares a health detail contract layered on the location calls. Load calls fetch heart, oxygen,
 * Tiwen, step, sleep or sport data over a date span. Converter calls turn a stored record,
 * username and int device type into a health detail bean, and show calls take the record and a
 * bean of that converter's type along with login, address and user context. A last group works per
 * date, or per device address and date, each with an int cache option.
 */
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

public interface HealthDetailPresenter extends LocationView {

    /**
     * Every load method takes a first and a last date and a cache option, like the range
     * operations below.
     */
    void loadHeart(String startDate, String endDate, int cachedOption);

    /**
     * Same parameters as loadHeart: a start date, an end date and an int cache option whose values
     * the interface does not define.
     */
    void loadOxygen(String startDate, String endDate, int cachedOption);

    void loadTiwen(String startDate, String endDate, int cachedOption);

    void loadStep(String startDate, String endDate, int cachedOption);

    void loadSleep(String startDate, String endDate, int cachedOption);

    /**
     * Sport and sleep have loads here but no converter or show pair, unlike heart, oxygen, Tiwen
     * and step.
     */
    void loadSport(String startDate, String endDate, int cachedOption);

    HealthStepDetailData toStepDetail(StepData data, String username, int deviceType);

    void showStepDetail(StepData data, HealthStepDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    HealthOxygenDetailData toOxygenDetail(OxygenData data, String username, int deviceType);

    void showOxygenDetail(OxygenData oxygenData, HealthOxygenDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    HealthTiwenDetailData toTiwenDetail(TiwenData data, String username, int deviceType);

    void showTiwenDetail(TiwenData tiwenData, HealthTiwenDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    HealthHeartDetailData toHeartDetail(HeartData data, String username, int deviceType);

    void showHeartDetail(HeartData heartData, HealthHeartDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    /**
     * Blood has a converter and show pair but no load call in this interface.
     */
    HealthBloodDetailData toBloodDetail(BloodData data, String username, int deviceType);

    void showBloodDetail(BloodData bloodData, HealthBloodDetailData healthData, boolean resetLogin, String deviceAddress, String username, int deviceType);

    /**
     * The summary operations below take one date and a cache option.
     */
    void fetchSummary(String date, int cachedOption);

    void syncSummary(String date, int cachedOption);

    void exportSummary(String date, int cachedOption);

    void uploadSummary(String date, int cachedOption);

    /**
     * Range operations take a first and a last date and a cache option.
     */
    void uploadRange(String deviceAddress, String date, int cachedOption);

    /**
     * Like uploadRange, takes a device address, one date String and the cache option.
     */
    void exportRange(String deviceAddress, String date, int cachedOption);

    /**
     * Sits among the address-keyed calls but, like the summary group, takes only a date and the
     * cache option.
     */
    void refreshSummary(String date, int cachedOption);

    void refreshRange(String deviceAddress, String date, int cachedOption);

    void clearSummary(String date, int cachedOption);

    void clearRange(String deviceAddress, String date, int cachedOption);

    void fetchRange(String deviceAddress, String date, int cachedOption);

    void syncRange(String deviceAddress, String date, int cachedOption);
}
