/*
 * Reads stored health samples (heart, sleep, step, sport, blood, oxygen, Tiwen) from the local
 * database and builds JSON requests for the weather, firmware and device-function endpoints of the
 * remote API. Each local query method turns its date strings into second values through DateUtils
 * and runs a greenDAO query on the calling thread. It then wraps the finished list in
 * Flowable.just, so the database work happens when the method is called, not when the Flowable is
 * subscribed. The network methods return the Flowable from getApi2() as is.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.db.BloodDataDao;
import com.belvinor.www.LookfitPlatform.db.HeartDataDao;
import com.belvinor.www.LookfitPlatform.db.OxygenDataDao;
import com.belvinor.www.LookfitPlatform.db.SleepDataDao;
import com.belvinor.www.LookfitPlatform.db.SportDetailDataDao;
import com.belvinor.www.LookfitPlatform.db.StepDataDao;
import com.belvinor.www.LookfitPlatform.db.TiwenDataDao;
import com.belvinor.www.LookfitPlatform.http.BaseEntity;
import com.belvinor.www.LookfitPlatform.http.bean.DeviceFunBean;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherDetailBean;
import com.belvinor.www.LookfitPlatform.mvp.contract.DataQueryPresenter;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.DateUtils;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractHealthRepository extends BaseModel implements DataQueryPresenter {

    public AbstractHealthRepository(Context context) {
        super(context);
    }

    @Override
    public Flowable<List<HeartData>> loadHeartData(String date) {
        // Single-day lookups match Timestamp exactly against the seconds value for the date. Only
        // rows stored with that same day value come back, and a row stamped with any other second
        // of the day is not matched.
        long time = DateUtils.parseToSeconds(date, "yyyy-MM-dd");
        // Every row this returns shares one Timestamp value, so this descending order does not
        // decide the order of the rows among themselves.
        List<HeartData> list = getDatabaseHelper().getHeartDataDao().queryBuilder().where(HeartDataDao.Properties.Timestamp.eq(time))
                .orderDesc(HeartDataDao.Properties.Timestamp)
                .build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<List<SleepData>> loadSleepRange(String begin, String end) {
        // Both bounds are day values from the same pattern, and between is inclusive. A row whose
        // Timestamp is greater than the end day's value is left out, even if that moment lies
        // within the end day.
        long range0 = DateUtils.parseToSeconds(begin, "yyyy-MM-dd"), range1 = DateUtils.parseToSeconds(end, "yyyy-MM-dd");
        // No ordering is applied, so sleep rows come back in the database's default order, unlike
        // the heart and Tiwen ranges.
        List<SleepData> list = getDatabaseHelper().getSleepDataDao().queryBuilder().where(SleepDataDao.Properties.Timestamp.between(range0, range1))
                .build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<List<StepData>> loadStepData(String date) {
        long time = DateUtils.parseToSeconds(date, "yyyy-MM-dd");
        List<StepData> list = getDatabaseHelper().getStepDataDao().queryBuilder().where(StepDataDao.Properties.Timestamp.eq(time))
                .build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<List<SleepData>> loadSleepData(String date) {
        long time = DateUtils.parseToSeconds(date, "yyyy-MM-dd");
        List<SleepData> list = getDatabaseHelper().getSleepDataDao().queryBuilder().where(SleepDataDao.Properties.Timestamp.eq(time))
                .build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<List<StepData>> loadStepRange(String begin, String end) {
        long range0 = DateUtils.parseToSeconds(begin, "yyyy-MM-dd"), range1 = DateUtils.parseToSeconds(end, "yyyy-MM-dd");
        // Unordered, as for sleep ranges.
        List<StepData> list = getDatabaseHelper().getStepDataDao().queryBuilder().where(StepDataDao.Properties.Timestamp.between(range0, range1))
                 .build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<List<HeartData>> loadHeartRange(String begin, String end) {
        long range0 = DateUtils.parseToSeconds(begin, "yyyy-MM-dd"), range1 = DateUtils.parseToSeconds(end, "yyyy-MM-dd");
        // Sorted newest first by Timestamp.
        List<HeartData> list = getDatabaseHelper().getHeartDataDao().queryBuilder().where(HeartDataDao.Properties.Timestamp.between(range0, range1))
                .orderDesc(HeartDataDao.Properties.Timestamp)
                .build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<List<SportDetailData>> loadSportRange(String begin, String end) {
        // Sport uses full date-time strings, from 00:00:00 on the begin day to 23:59:59 on the end
        // day. With begin equal to end, the range covers every second of that day, unlike the
        // other ranges, which stop at the end day's own value. It filters on SportTimes, not
        // Timestamp.
        long range0 = DateUtils.dateTimeToSeconds(begin + " 00:00:00"), range1 = DateUtils.dateTimeToSeconds(end + " 23:59:59");
        // Newest session first by SportTimes.
        List<SportDetailData> bl = getDatabaseHelper().getSportDetailDataDao().queryBuilder().where(SportDetailDataDao.Properties.SportTimes.between(range0, range1)).orderDesc(SportDetailDataDao.Properties.SportTimes)
                .build().forCurrentThread().list();
        return Flowable.just(bl);
    }

    @Override
    public Flowable<List<BloodData>> loadBloodRange(String begin, String end) {
        // Blood and oxygen ranges use the same inclusive day-value bounds as sleep and come back
        // unordered.
        long range0 = DateUtils.parseToSeconds(begin, "yyyy-MM-dd");
        long range1 = DateUtils.parseToSeconds(end, "yyyy-MM-dd");
        List<BloodData> bl = getDatabaseHelper().getBloodDataDao().queryBuilder().where(BloodDataDao.Properties.Timestamp.between(range0, range1))
                .build().forCurrentThread().list();
        return Flowable.just(bl);
    }

    @Override
    public Flowable<List<OxygenData>> loadOxygenRange(String begin, String end) {
        long range0 = DateUtils.parseToSeconds(begin, "yyyy-MM-dd");
        long range1 = DateUtils.parseToSeconds(end, "yyyy-MM-dd");
        List<OxygenData> bl = getDatabaseHelper().getOxygenDataDao().queryBuilder().where(OxygenDataDao.Properties.Timestamp.between(range0, range1))
                .build().forCurrentThread().list();
        return Flowable.just(bl);
    }

    @Override
    public Flowable<List<TiwenData>> loadTiwenRange(String begin, String end) {
        long range0 = DateUtils.parseToSeconds(begin, "yyyy-MM-dd");
        long range1 = DateUtils.parseToSeconds(end, "yyyy-MM-dd");
        // Tiwen ranges, like heart ranges, are sorted newest first.
        List<TiwenData> bl = getDatabaseHelper().getTiwenDataDao().queryBuilder().where(TiwenDataDao.Properties.Timestamp.between(range0, range1))
                .orderDesc(TiwenDataDao.Properties.Timestamp)
                .build().forCurrentThread().list();
        return Flowable.just(bl);
    }

    @Override
    public Flowable<List<TiwenData>> loadTiwenData(String date) {
        long time = DateUtils.parseToSeconds(date, "yyyy-MM-dd");
        List<TiwenData> list = getDatabaseHelper().getTiwenDataDao().queryBuilder().where(TiwenDataDao.Properties.Timestamp.eq(time))
                .orderDesc(TiwenDataDao.Properties.Timestamp)
                .build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<List<OxygenData>> loadOxygenData(String date) {
        long time = DateUtils.parseToSeconds(date, "yyyy-MM-dd");
        List<OxygenData> list = getDatabaseHelper().getOxygenDataDao().queryBuilder().where(OxygenDataDao.Properties.Timestamp.eq(time))
                .build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<List<BloodData>> loadBloodData(String date) {
        long time = DateUtils.parseToSeconds(date, "yyyy-MM-dd");
        List<BloodData> list = getDatabaseHelper().getBloodDataDao().queryBuilder().where(BloodDataDao.Properties.Timestamp.eq(time))
                .build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<BaseEntity<List<WeatherDetailBean>>> fetchWeatherDetails(double lat, double lon, boolean metric) {
        JSONObject params = new JSONObject();
        try {
            // The API gets "zh" only when the default language string is exactly "zh"; any other
            // string falls back to "en".
            params.put("lang", !CommonUtils.getDefaultLanguage().equals("zh") ? "en" : "zh");
            // Coordinates are sent as strings in Double.toString form, for example 31.5 becomes
            // "31.5".
            params.put("lat", String.valueOf(lat));
            params.put("lon", String.valueOf(lon));
            // metric true sends "m", false sends "i".
            params.put("unit", metric ? "m" : "i");
        } catch (JSONException e) {
            // A JSONException is only printed, and the body is then built from whatever fields
            // were added before it.
            e.printStackTrace();
        }
        // The JSON text becomes the request body, with an explicit UTF-8 JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params.toString());
        // fetchWeather below sends the same parameter set to the other weather endpoint.
        return getApi2().getWeatherServerDetailBean(requestBody);
    }

    @Override
    public Flowable<BaseEntity<UpgradeFirmwareBean>> checkFirmwareUpgrade(int production) {
        JSONObject params = new JSONObject();
        try {
            // The package name is "lookfit." followed by the decimal production number, so
            // production 12 gives "lookfit.12".
            params.put("packageName", "lookfit." + production);
            // performType is fixed to "APP".
            params.put("performType", "APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params.toString());
        return getApi2().getFirmwareServerBean(requestBody);
    }

    @Override
    public Flowable<BaseEntity<WeatherBean>> fetchWeather(double lat, double lon, boolean metric) {
        JSONObject locationParams = new JSONObject();
        try {
            locationParams.put("lang", !CommonUtils.getDefaultLanguage().equals("zh") ? "en" : "zh");
            locationParams.put("lat", String.valueOf(lat));
            locationParams.put("lon", String.valueOf(lon));
            locationParams.put("unit", metric ? "m" : "i");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), locationParams.toString());
        // Same body as fetchWeatherDetails, but sent to getWeatherServerBean, and the answer
        // carries one WeatherBean rather than a list.
        return getApi2().getWeatherServerBean(requestBody);
    }

    @Override
    public Flowable<BaseEntity<List<DeviceFunBean>>> fetchDeviceFunctions(int production) {
        JSONObject productionParams = new JSONObject();
        try {
            // The production number goes under brandCode as its decimal string, so 7 becomes "7".
            productionParams.put("brandCode", String.valueOf(production));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), productionParams.toString());
        return getApi2().getDeviceFunByBrandCode(requestBody);
    }
}
