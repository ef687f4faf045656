/*
 * Decodes binary packets from a wearable, handed over through the BleDataHandler callbacks, and
 * turns them into stored records, preference values and EventBus notifications. Most packets carry
 * a big-endian payload length in bytes 3-4 and a payload from byte 5. History packets are handled
 * differently from the rest. Temperature, heart, blood pressure, oxygen, sleep and hourly step
 * lists are folded into one day summary inside an RxJava map, saved through model, then announced
 * with a KeyValue event. Live readings go to SharedPreferences with a seconds timestamp and an
 * event with no payload. A settings block is cut into fixed sections for the parse methods, and
 * multi-packet sport records collect in a caller-owned map until isOver.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import android.os.Handler;
import android.os.Looper;

import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.GpsData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.RTHeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenDetailData;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.mvp.contract.BleDataHandler;
import com.belvinor.www.LookfitPlatform.mvp.contract.DataSavePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeStateView;
import com.belvinor.www.LookfitPlatform.repository.HealthDataStore;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.HexUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.NetworkUtils;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 数据包长度 = byte3 * 256 + byte4
 */

public class DeviceDataReceiver extends DeviceDataPresenter<DataSavePresenter, HomeStateView> implements BleDataHandler {

    private final static String TAG = DeviceDataReceiver.class.getSimpleName();

    /**
     * Handler on the main looper; this class never posts to it, and detachView clears whatever is
     * queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used by the sleep parser to turn "yyyy-MM-dd HH:mm:ss" text into epoch seconds in the
     * default locale and time zone.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Used by the sleep parser to get midnight of a date and to move a date forward by one day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Holds the payload of a 0x70 packet (bytes from offset 13 on) until a 0x30 or 0x20 packet
     * completes it; never larger than 292 bytes.
     */
    private byte[] preSleepData;
    /**
     * Count of valid bytes in preSleepData; the continuation packet is copied in starting at this
     * offset.
     */
    private int preSleepDataLength = 0;

    /**
     * The view goes to the base presenter; context, model and addDisposable, used throughout, are
     * inherited from it.
     */
    public DeviceDataReceiver(HomeStateView view) {
        super(view);
    }

    /**
     * 解绑Activity，防止内存泄露
     */
    @Override
    public void detachView() {
        super.detachView();
        // A null token removes every pending callback and message, so nothing queued on the main
        // handler runs after the view is detached.
        mainHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void handleSteps(byte[] data) {
        String dataStr = CommonUtils.bytesToHex(data);

        // Bytes 3 and 4 must exist before the length can be read.
        if (data.length < 5) {
            return;
        }
        // Example: length bytes 0x00 0x18 give 24, so validCount is 3 records of 8 bytes.
        int dataLength = ((data[3] << 8) & 0xFF00) | (data[4] & 0xFF);
        int validCount = dataLength / 8;
        if (validCount <= 0) {
            return;
        }
        // Drops a packet whose stated length runs past the array, so the copies in the loop stay
        // in bounds.
        if (validCount * 8 + 5 > data.length) {
            return;
        }
        // One scratch buffer reused for every 8-byte record; only the map lambda touches it.
        byte[] tiwenData = new byte[8];

        // Parsing and saving happen inside map, on whatever scheduler
        // RxSchedulers.ioToMainTransformer applies. The subscriber posts the event, and the empty
        // error handler swallows any exception.
        Disposable disposable = Flowable.just(data).map(rawData -> {
            TiwenData tiwen = new TiwenData();
            List<TiwenDetailData> detailDataList = new ArrayList<>();
            int mid = 0;
            String mToken = (String) SharedPrefsHelper.getPreference(context, "mac", "");
            String curDate = "";
            long curtimes = 0;

            int validTiwenCount = 0;
            float totalTiwenRate = 0;
            // Zero means the minimum is not yet set, so the first positive reading becomes the
            // minimum.
            float minTiwenRate = 0;
            float maxTiwenRate = 0;

            float lastTiwenRate = 0;
            // Record layout: bytes 0-5 are year past 2000, month, day, hour, minute, second; bytes
            // 6-7 are the whole and fractional parts of the reading.
            for (int i = 0; i < validCount; i++) {
                System.arraycopy(rawData, i * 8 + 5, tiwenData, 0, 8);

                // The year byte is printed after "20", so 24 gives "2024".
                String year = String.format(Locale.getDefault(), "20%02d", tiwenData[0] & 0xFF);
                LogUtils.logInfo(TAG, "heart year =" + year);
                String mouth = String.format(Locale.getDefault(), "%02d", tiwenData[1] & 0xFF);
                LogUtils.logInfo(TAG, "heart mouth =" + mouth);
                String day = String.format(Locale.getDefault(), "%02d", tiwenData[2] & 0xFF);
                LogUtils.logInfo(TAG, "heart day =" + day);

                String hour = String.format(Locale.getDefault(), "%02d", tiwenData[3] & 0xFF);
                LogUtils.logInfo(TAG, "heart hour =" + hour);
                String minute = String.format(Locale.getDefault(), "%02d", tiwenData[4] & 0xFF);
                LogUtils.logInfo(TAG, "heart minute =" + minute);
                String second = String.format(Locale.getDefault(), "%02d", tiwenData[5] & 0xFF);
                LogUtils.logInfo(TAG, "heart second =" + second);

                String tiWen = CommonUtils.bytesToHex(data);
                // The reading is built by joining the two bytes as text, so bytes 36 and 5 give
                // 36.5.
                float tiwenRate = Float.valueOf(((tiwenData[6] & 0xFF) + "." + (tiwenData[7] & 0xFF)));

                LogUtils.logInfo(TAG, "tiwen hearts =" + tiwenRate);
                // A reading of zero adds no detail and is not counted in the average, minimum or
                // maximum.
                if (tiwenRate <= 0) {
                    continue;
                }
                String curDay = year + "-" + mouth + "-" + day + " " + hour + ":" + minute + ":" + second;
                // Epoch seconds of this sample; the day start below goes to the detail's day
                // timestamp.
                long second2 = DateUtils.dateTimeToSeconds(curDay);

                // curDate and curtimes are overwritten on every valid record, so the summary is
                // dated by the last valid record.
                curDate = year + "-" + mouth + "-" + day;
                curtimes = DateUtils.dateTimeToSeconds(curDate + " 00:00:00");

                totalTiwenRate += tiwenRate;

                if (minTiwenRate == 0 || minTiwenRate > tiwenRate) {
                    minTiwenRate = tiwenRate;
                }
                if (maxTiwenRate < tiwenRate) {
                    maxTiwenRate = tiwenRate;
                }
                validTiwenCount++;

                TiwenDetailData detailData = new TiwenDetailData();
                detailData.setTiwen("" + tiwenRate);
                detailData.setTimes(curDay);
                detailData.setDetailTimestamp(curtimes);
                detailData.setTimestamp(second2);
                detailDataList.add(detailData);
                lastTiwenRate = tiwenRate;
            }

            tiwen.setMid(mid);
            tiwen.setMacAddress(mToken);
            tiwen.setDetailTimestamp(curtimes);
            tiwen.setTimestamp(curtimes);
            // Float average; readings 36.5 and 37.0 give 36.75. With no valid record it is "0",
            // and min, max and last also stay 0.
            tiwen.setAvgTiwen(validTiwenCount == 0 ? "0" : "" + totalTiwenRate / validTiwenCount);
            tiwen.setMaxTiwen("" + maxTiwenRate);
            tiwen.setMinTiwen("" + minTiwenRate);
            tiwen.setTiwenRate("" + lastTiwenRate);
            tiwen.setDate(curDate);
            tiwen.setTiwenDetails(detailDataList);

            // Saved inside map, so the store is written before the event is posted.
            model.saveTiwen(tiwen);
            return tiwen;
        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(tiwen -> {
                    // The event carries the saved summary object itself.
                    EventBus.getDefault().post(new KeyValue("receive_response_tiwen_data", tiwen));
                    String tiWenStr = tiwen.toString();

                    LogUtils.logInfo(DeviceDataReceiver.class, "heartData = " + tiWenStr);
                }, e -> {/*发生异常 */});
        addDisposable(disposable);
    }

    @Override
    public void handleSleepDataDispatch(byte[] data) {
        int dataLength;
        // A packet too short to hold the length gets length 0 and returns at once.
        if (data.length >= 5) {
            dataLength = ((data[3] << 8) & 0xFF00) | (data[4] & 0xFF);
        } else {
            dataLength = 0;
        }
        if (dataLength <= 0) {
            return;
        }
        // The payload is 3 date bytes followed by 3-byte segments, so anything under 6 bytes has
        // no segment and is ignored.
        if ((dataLength - 3) / 3 <= 0) {
            return;
        }

        // No scheduler is applied here, so map, the save and the subscriber all run on the calling
        // thread before this method returns.
        Disposable disposable = Flowable.just(data).map(rawData -> {
            int length = ((rawData[3] << 8) & 0xFF00) | (rawData[4] & 0xFF);
            // Bytes 5-7 give the start date, with the year printed after "20".
            String curYear = String.format(Locale.getDefault(), "20%02d", rawData[5] & 0xFF);
            String curmouth = String.format(Locale.getDefault(), "%02d", rawData[6] & 0xFF);
            String curDay = String.format(Locale.getDefault(), "%02d", rawData[7] & 0xFF);

            String sleepBeginDay = curYear + "-" + curmouth + "-" + curDay;
            LogUtils.logInfo(TAG, "sleepBeginDay = " + sleepBeginDay);

            Calendar calendar = Calendar.getInstance();
            // If parsing fails, the calendar keeps the current time and that becomes the default
            // day.
            try {
                calendar.setTime(Objects.requireNonNull(dateFormat.parse(sleepBeginDay)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Epoch seconds of start-day midnight; used as the summary date unless the loop or the
            // rollover rule changes it.
            long timeInMillis = calendar.getTime().getTime() / 1000;

            String mToken = (String) SharedPrefsHelper.getPreference(context, "mac", "");
            // Number of 3-byte segments. Each interval runs from one segment to the next, so
            // length 15 gives 4 segments and 3 intervals.
            int splitLen = (length - 3) / 3;

            SleepData sleepData = new SleepData();
            int mid = 0;

            // Segment layout: mode byte, hour, minute. Mode 0 adds to awake time, 1 to light
            // sleep, anything else to deep sleep.
            byte[] mSleep = new byte[3];
            byte[] mSleep2 = new byte[3];
            ArrayList<SleepDetailData> sleepDetailDatas = new ArrayList<>();

            String awakeTime = "";
            String fallSleepTime = "";
            int awakeDuration = 0;
            int lightSleepDuration = 0;
            int deepSleepDuration = 0;
            int awakeCount = 0;

            // isAddDay records that some interval crossed midnight; showToday records that the
            // first segment started at hour 9 or earlier.
            boolean isAddDay = false;
            boolean showToday = false;

            for (int j = 0; j < splitLen; j++) {
                System.arraycopy(rawData, j * 3 + 8, mSleep, 0, mSleep.length);

                // The final segment only ends the previous interval and starts none of its own.
                if (j + 1 == splitLen) {
                    break;
                }
                SleepDetailData sleepDetailData = new SleepDetailData();
                System.arraycopy(rawData, (j + 1) * 3 + 8, mSleep2, 0, mSleep2.length);
                byte sleepBeginMode = mSleep[0];
                byte beginHours = mSleep[1];
                byte beginMins = mSleep[2];

                byte sleepEndMode = mSleep2[0];
                byte endHours = mSleep2[1];
                byte endMins = mSleep2[2];

                //开始
                if (j == 0) {
                    // First-segment rule: hours 21-23 are kept, hours 10-20 are moved to 21:00
                    // (14:35 becomes 21:00), and hours up to 9 keep their time and set showToday.
                    if (beginHours < 21) {
                        if (beginHours > 9) {
                            beginHours = 21;
                            beginMins = 0;
                        } else {
                            // The date is rewritten from the parsed calendar, which gives the same
                            // day as bytes 5-7 when parsing succeeded.
                            curYear = String.format(Locale.getDefault(), "%04d", calendar.get(Calendar.YEAR));
                            curmouth = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1);
                            curDay = String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH));
                            showToday = true;
                        }
                    }
                    // The fall-asleep time is the first interval's start after that adjustment.
                    fallSleepTime = String.format(Locale.getDefault(), "%s-%s-%s %02d:%02d:00", curYear, curmouth, curDay, beginHours, beginMins);//入睡时间
                }

                // Uses the current date strings, which an earlier interval may already have moved
                // to the next day.
                String sleepTime = String.format(Locale.getDefault(), "%s-%s-%s %02d:%02d:00", curYear, curmouth, curDay, beginHours, beginMins);

                // An end hour lower than the start hour is treated as crossing midnight, as in
                // 23:30 to 01:10. The date strings move forward one day and stay moved for all
                // later intervals.
                if (endHours < beginHours) {
                    String dayTime = String.format("%s-%s-%s", curYear, curmouth, curDay);
                    //如果结束时间小于开始时间,结束时间才增加一天.
                    Date date = dateFormat.parse(dayTime);
                    Calendar calendar1 = Calendar.getInstance();
                    calendar1.setTime(date);
                    calendar1.add(Calendar.DATE, 1);
                    curYear = String.format(Locale.getDefault(), "%04d", calendar1.get(Calendar.YEAR));
                    curmouth = String.format(Locale.getDefault(), "%02d", calendar1.get(Calendar.MONTH) + 1);
                    curDay = String.format(Locale.getDefault(), "%02d", calendar1.get(Calendar.DAY_OF_MONTH));
                    isAddDay = true;
                }

                // Formatted before the clamp below, so the interval itself keeps its real end
                // time.
                String endSleepTime = String.format(Locale.getDefault(), "%s-%s-%s %02d:%02d:00", curYear, curmouth, curDay, endHours, endMins);

                // Index splitLen-2 is the last interval. Its end, capped at 09:00, becomes
                // awakeTime: 10:20 becomes 09:00 and 08:45 stays.
                if (j == splitLen - 2) {
                    if (endHours > 9 || (endHours >= 9 && endMins > 0)) {
                        endHours = 9;
                        endMins = 0;
                    }
                    awakeTime = String.format(Locale.getDefault(), "%s-%s-%s %02d:%02d:00", curYear, curmouth, curDay, endHours, endMins);
                }

                long startSecond = dateTimeFormat.parse(sleepTime).getTime() / 1000;
                long endSecond = dateTimeFormat.parse(endSleepTime).getTime() / 1000;

                // Length in seconds, as in 23:30 to 01:10 next day giving 6000.
                long timeDiff = endSecond - startSecond;
                // Intervals of zero or negative length are counted nowhere and produce no detail.
                if (timeDiff <= 0) {
                    continue;
                }
                if (sleepBeginMode == 0) {
                    // The long difference is narrowed to int by the compound assignment.
                    awakeDuration += timeDiff;
                    awakeCount++;
                } else {
                    if (sleepBeginMode == 1) {
                        lightSleepDuration += timeDiff;
                    } else {
                        deepSleepDuration += timeDiff;
                    }
                }

                String mBeginSleepDay = String.format("%s-%s-%s", curYear, curmouth, curDay);
                // Each detail is dated by midnight of the day its interval ends on, which may be
                // the advanced date.
                timeInMillis = dateFormat.parse(mBeginSleepDay).getTime() / 1000;

                sleepDetailData.setBeginTime(startSecond);
                sleepDetailData.setEndTime(endSecond);
                sleepDetailData.setSleepBeginMode(sleepBeginMode);
                sleepDetailData.setSleepDuration(timeDiff);
                sleepDetailData.setSleepDetailTimestamp(timeInMillis);
                sleepDetailDatas.add(sleepDetailData);

                LogUtils.logDebug(TAG, "sleepDetailData = " + sleepDetailData.toString());
            }

            // After a rollover with no early start, the summary is dated start day plus one.
            // Otherwise it keeps the last kept interval's day, or start-day midnight if none was
            // kept.
            if (isAddDay && !showToday) {
                calendar.add(Calendar.DATE, 1);
                timeInMillis = calendar.getTime().getTime() / 1000;
            }

            sleepData.setMid(mid);
            sleepData.setMacAddress(mToken);
            sleepData.setTimestamp(timeInMillis);
            sleepData.setSleepDetailTimestamp(timeInMillis);

            sleepData.setFallSleepTime(fallSleepTime);
            sleepData.setAwakeTime(awakeTime);

            sleepData.setLightSleepDuration(lightSleepDuration);
            sleepData.setDeepSleepDuration(deepSleepDuration);

            sleepData.setAwakeDuration(awakeDuration);
            // Total sleep is light plus deep; awake time is kept separately.
            sleepData.setTotalSleepDuration(lightSleepDuration + deepSleepDuration);

            sleepData.setAwakeCount(awakeCount);
            sleepData.setSleepDetails(sleepDetailDatas);

            // Saved before returning, so the event below follows the write.
            model.saveSleep(sleepData);
            return sleepData;
        }).subscribe(sleepData -> {
            EventBus.getDefault().post(new KeyValue("receive_response_sleep_data", sleepData));
            String sleepDataStr = sleepData.toString();

            LogUtils.logInfo(DeviceDataReceiver.class, "sleepData = " + sleepDataStr);
        }, e -> {/*发生异常 */});
        addDisposable(disposable);
    }

    @Override
    public void handleSportRecord(byte[] data) {
        // Byte 6 must exist even though only subtype 0xAA is decoded below.
        if (data.length < 7) {
            return;
        }
        int dataLength = ((data[3] << 8) & 0xFF00) | (data[4] & 0xFF);
        if (dataLength <= 0) {
            return;
        }
        byte type = data[5];
        LogUtils.logInfo("============运动数据：" + HexUtils.toHexString(data));
        // Only subtype 0xAA in byte 5 is decoded; any other value does nothing.
        if (type == (byte) 0xAA) {
            byte multi = data[6];
            Disposable disposable = Flowable.just(data).map(rawData -> {
                // Fixed offsets: type at 7 and date-time at 8-13. Four ints come from readInt at
                // 14, 18, 22 and 26, followed by byte and two-byte fields. These are the same
                // positions handleCommand reaches with tmpIndex.
                int sportType = rawData[7] & 0xFF;
                LogUtils.logWarn(TAG, "sportType = " + sportType);

                // Year byte is an offset from 2000, so 24 gives 2024.
                int hisYear = (rawData[8] & 0xFF) + 2000;
                LogUtils.logWarn(TAG, "year = " + hisYear);

                int hisMonth = rawData[9] & 0xFF;
                LogUtils.logWarn(TAG, "month = " + hisMonth);

                int hisDay = rawData[10] & 0xFF;
                LogUtils.logWarn(TAG, "day = " + hisDay);

                int hisHour = rawData[11] & 0xFF;
                LogUtils.logWarn(TAG, "hour = " + hisHour);

                int hisMinute = rawData[12] & 0xFF;
                LogUtils.logWarn(TAG, "minute = " + hisMinute);

                int hisSecond = rawData[13] & 0xFF;
                LogUtils.logWarn(TAG, "second = " + hisSecond);

                // Only 7 bytes are checked above. If a later read runs past the array, the
                // exception reaches the empty error handler and nothing is saved.
                int sportTime = CommonUtils.readInt(rawData, 14);
                LogUtils.logWarn(TAG, "duration = " + sportTime);

                int distance = CommonUtils.readInt(rawData, 18);
                LogUtils.logWarn(TAG, "distance = " + distance);

                int calories = CommonUtils.readInt(rawData, 22);
                LogUtils.logWarn(TAG, "calorie = " + calories);

                int stepNumber = CommonUtils.readInt(rawData, 26);
                LogUtils.logWarn(TAG, "step = " + stepNumber);

                int maxHeart = rawData[30] & 0xFF;
                LogUtils.logWarn(TAG, "maxHeart = " + maxHeart);

                int avgHeart = rawData[31] & 0xFF;
                LogUtils.logWarn(TAG, "avgHeart = " + avgHeart);

                int minHeart = rawData[32] & 0xFF;
                LogUtils.logWarn(TAG, "minHeart = " + minHeart);

                int maxStepFrequency = ((rawData[33] >> 8) & 0xFF) | (rawData[34] & 0xFF);
                LogUtils.logWarn(TAG, "maxFrequency = " + maxStepFrequency);

                int avgStepFrequency = ((rawData[35] >> 8) & 0xFF) | (rawData[36] & 0xFF);
                LogUtils.logWarn(TAG, "avgFrequency = " + avgStepFrequency);

                int minStepFrequency = ((rawData[37] >> 8) & 0xFF) | (rawData[38] & 0xFF);
                LogUtils.logWarn(TAG, "minFrequency = " + minStepFrequency);

                // Two-byte big-endian value: 0x01 0x2C gives 300; the average one is stored as
                // pace.
                int maxSpeed = ((rawData[39] << 8) & 0xFF00) | (rawData[40] & 0xFF);
                LogUtils.logWarn(TAG, "maxPace = " + maxSpeed);

                int avgSpeed = ((rawData[41] << 8) & 0xFF00) | (rawData[42] & 0xFF);
                LogUtils.logWarn(TAG, "avgPace = " + avgSpeed);

                int minSpeed = ((rawData[43] << 8) & 0xFF00) | (rawData[44] & 0xFF);
                LogUtils.logWarn(TAG, "minPace = " + minSpeed);

                int sportStartAltitude = ((rawData[45] >> 8) & 0xFF) | (rawData[46] & 0xFF);
                LogUtils.logWarn(TAG, "startAltitude = " + sportStartAltitude);

                int sportEndAltitude = ((rawData[47] >> 8) & 0xFF) | (rawData[48] & 0xFF);
                LogUtils.logWarn(TAG, "endAltitude = " + sportEndAltitude);

                int sportGpsNumberCount = CommonUtils.readInt(rawData, 49);
                LogUtils.logWarn(TAG, "gpsNumber = " + sportGpsNumberCount);

                int sportKmNumberCount = ((rawData[53] >> 8) & 0xFF) | (rawData[54] & 0xFF);
                LogUtils.logWarn(TAG, "kmNumber = " + sportKmNumberCount);

                int sportStepNumberCount = ((rawData[55] >> 8) & 0xFF) | (rawData[56] & 0xFF);
                LogUtils.logWarn(TAG, "stepNumber = " + sportStepNumberCount);

                int sportHeartNumberCount = CommonUtils.readInt(rawData, 57);
                LogUtils.logWarn(TAG, "heartNumber = " + sportHeartNumberCount);

                SportDetailData sport = new SportDetailData();
                sport.setMid(0);
                sport.setMac((String) SharedPrefsHelper.getPreference(context, "mac", ""));
                sport.setDuration(sportTime);
                // The calorie field is divided by 1000, so 125000 becomes 125.0.
                sport.setCalorie(calories * 1.0f / 1000);
                sport.setDistance(distance);
                sport.setStepNumber(stepNumber);
                // The date-time text has no zero padding, as in "2024-3-7 8:5:0", and goes to
                // DateUtils.dateTimeToSeconds as it is.
                sport.setSportTimes(DateUtils.dateTimeToSeconds(hisYear + "-" + hisMonth + "-" + hisDay + " " + hisHour + ":" + hisMinute + ":" + hisSecond));
                sport.setDeviceType(2);
                // The stored sport type is the device's value minus one.
                sport.setSportType(sportType - 1);
                sport.setPace(avgSpeed);
                // distance/1000 divided by duration/3600: 5000 and 1800 give 10.0. A zero duration
                // gives an infinite or NaN float.
                sport.setSpeed(distance * 1.0f / 1000 / (sportTime * 1.0f / 3600));
                sport.setAltitudeDetails("");
                sport.setCalorieDetails("");
                sport.setHasDetail(0);
                sport.setPaceDetails("");
                sport.setStrideDetails("");
                sport.setHeartDetails(avgHeart + "");
                sport.setStepFrequencyDetails(avgStepFrequency + "");
                sport.setSportTrajectoryDetails("");
                sport.setStrideDetails("");
                // Saves only with non-negative distance and calories and distance at most 100000.
                // Returning null makes RxJava 2 signal an error, which the empty handler swallows,
                // so no event is posted.
                if (distance >= 0 && calories >= 0 && distance <= 100000) {
                    return model.saveSportDetail(sport);
                }
                LogUtils.logInfo("======单次运动卡路里或距离数据异常=======");
                return null;
            }).compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(sportDetailDataList -> {
                        // Posts the first item of the list that saveSportDetail returned.
                        if (sportDetailDataList != null && sportDetailDataList.size() > 0) {
                            EventBus.getDefault().post(new KeyValue("receive_response_sport_data", sportDetailDataList.get(0)));
                        }
                    }, e -> {/*发生异常 */});
            addDisposable(disposable);
        }
    }

    @Override
    public void handleRealHeart(byte[] data) {
        //实时心率
        if (data.length < 6) {
            return;
        }
        // Byte 5 read as unsigned 0-255.
        int realHeart = data[5] & 0xFF;
        LogUtils.logWarn(TAG, "实时心率 ： " + realHeart);
        // Value and a seconds timestamp go to preferences; the event has no payload, so listeners
        // read these keys.
        SharedPrefsHelper.putPreference(context, "realHeart_data", realHeart);
        SharedPrefsHelper.putPreference(context, "realHeart_timeStamp", System.currentTimeMillis() / 1000);
        EventBus.getDefault().post(new KeyValue("receive_response_real_heart_data"));
    }

    @Override
    public void handleSleepData(byte[] data) {
        String dataStr = CommonUtils.bytesToHex(data);

        // Section sizes, in order after the 5-byte header: 25 (five alarms of 5 bytes), 8, 8, 1,
        // 5, 6, 4, 8, then 2 skipped bytes, 4, 3 and 6. The full block is 85 bytes.
        byte[] alarms = new byte[25];
        byte[] sitSedentary = new byte[8];
        byte[] userInfo = new byte[8];
        byte[] reminderMode = new byte[1];
        byte[] noDisturb = new byte[5];
        byte[] heartDetection = new byte[6];
        byte[] systemSettings = new byte[4];
        byte[] drinkWater = new byte[8];
        byte[] retains = new byte[4];
        byte[] raiseHands = new byte[3];
        byte[] tempDetection = new byte[6];

        // A section is parsed only when the array holds it and every earlier one. A 38-byte packet
        // gets only the alarm and sitting sections.
        if (data.length >= alarms.length + 5) {
            System.arraycopy(data, 5, alarms, 0, alarms.length);
            parseAlarmClocks(alarms);
        }

        // Sitting section starts at 30, user info at 38, reminder mode at 46, do-not-disturb at
        // 47, heart detection at 52, system at 58 and drink at 62.
        if (data.length >= alarms.length + sitSedentary.length + 5) {
            System.arraycopy(data, alarms.length + 5, sitSedentary, 0, sitSedentary.length);
            parseSitSedentary(sitSedentary);
        }
        if (data.length >= alarms.length + sitSedentary.length + userInfo.length + 5) {
            System.arraycopy(data, alarms.length + 5 + sitSedentary.length, userInfo, 0, userInfo.length);
            parseUserInfo(userInfo);
        }
        if (data.length >= alarms.length + sitSedentary.length + userInfo.length + reminderMode.length + 5) {
            System.arraycopy(data, alarms.length + 5 + sitSedentary.length + userInfo.length, reminderMode, 0, reminderMode.length);
            parseReminderMode(reminderMode);
        }
        if (data.length >= alarms.length + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + 5) {
            System.arraycopy(data, alarms.length + 5 + sitSedentary.length + userInfo.length + reminderMode.length, noDisturb, 0, noDisturb.length);
            parseNoDisturb(noDisturb);
        }
        if (data.length >= alarms.length + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + 5) {
            System.arraycopy(data, alarms.length + 5 + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length, heartDetection, 0, heartDetection.length);
            parseHeartDetection(heartDetection);
        }
        if (data.length >= alarms.length + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + systemSettings.length + 5) {
            System.arraycopy(data, alarms.length + 5 + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length, systemSettings, 0, systemSettings.length);
            parseSystemSettings(systemSettings);
        }
        if (data.length >= alarms.length + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + systemSettings.length + drinkWater.length + 5) {
            System.arraycopy(data, alarms.length + 5 + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + systemSettings.length, drinkWater, 0, drinkWater.length);
            parseDrinkWater(drinkWater);
        }
        // The two bytes at 70-71 are skipped; the reserved section starts at 72.
        if (data.length >= alarms.length + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + systemSettings.length + drinkWater.length + 2 + retains.length + 5) {
            System.arraycopy(data, alarms.length + 5 + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + systemSettings.length + drinkWater.length + 2, retains, 0, retains.length);
            parseReserved(retains);
        }
        if (data.length >= alarms.length + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + systemSettings.length + drinkWater.length + 2 + retains.length + raiseHands.length + 5) {
            // The literal 4 equals retains.length, so the raise-hand bytes start at 76.
            System.arraycopy(data, alarms.length + 5 + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + systemSettings.length + drinkWater.length + 2 + 4, raiseHands, 0, raiseHands.length);
            parseRaiseHandGesture(raiseHands);
        }
        if (data.length >= alarms.length + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + systemSettings.length + drinkWater.length + 2 + retains.length + raiseHands.length + tempDetection.length + 5) {
            // Temperature detection starts at 79 and ends at 84.
            System.arraycopy(data, alarms.length + 5 + sitSedentary.length + userInfo.length + reminderMode.length + noDisturb.length + heartDetection.length + systemSettings.length + drinkWater.length + 2 + 4 + raiseHands.length, tempDetection, 0, tempDetection.length);
            parseTemperatureDetection(tempDetection);
        }

    }

    /**
     * Reads the live oxygen value from byte 5.
     */
    @Override
    public void handleHeartRate(byte[] data) {
        //实时血氧
        if (data.length < 6) {
            return;
        }
        // Byte 5 as unsigned; stored with a seconds timestamp and announced by an event without
        // payload.
        int realOxygen = data[5] & 0xFF;
        LogUtils.logDebug(TAG, "实时血氧 ： " + realOxygen);
        SharedPrefsHelper.putPreference(context, "realOxygen_data", realOxygen);
        SharedPrefsHelper.putPreference(context, "realOxygen_timeStamp", System.currentTimeMillis() / 1000);
        EventBus.getDefault().post(new KeyValue("receive_response_real_oxygen_data"));
    }

    @Override
    public void handleVersion(byte[] data) {
        if (data.length < 5) {
            return;
        }
        int dataLength = ((data[3] << 8) & 0xFF00) | (data[4] & 0xFF);
        // Seven-byte records: six date-time bytes and one unsigned value. Length 21 gives 3
        // records.
        int validCount = dataLength / 7;
        if (validCount <= 0) {
            return;
        }
        if (validCount * 7 + 5 > data.length) {
            return;
        }
        byte[] heartRateData = new byte[7];

        Disposable disposable = Flowable.just(data).map(rawData -> {
            HeartData heart = new HeartData();
            List<HeartDetailData> detailDataList = new ArrayList<>();
            int mid = 0;
            String mToken = (String) SharedPrefsHelper.getPreference(context, "mac", "");
            String curDate = "";
            long curtimes = 0;

            int validHeartCount = 0;
            int totalHeartRate = 0;
            int minHeartRate = 0;
            int maxHeartRate = 0;

            int lastHeartRate = 0;
            for (int i = 0; i < validCount; i++) {
                // Same date-time layout as the 8-byte records, with a single value byte at 6.
                System.arraycopy(rawData, i * 7 + 5, heartRateData, 0, 7);

                String year = String.format(Locale.getDefault(), "20%02d", heartRateData[0] & 0xFF);
                LogUtils.logInfo(TAG, "heart year =" + year);
                String mouth = String.format(Locale.getDefault(), "%02d", heartRateData[1] & 0xFF);
                LogUtils.logInfo(TAG, "heart mouth =" + mouth);
                String day = String.format(Locale.getDefault(), "%02d", heartRateData[2] & 0xFF);
                LogUtils.logInfo(TAG, "heart day =" + day);

                String hour = String.format(Locale.getDefault(), "%02d", heartRateData[3] & 0xFF);
                LogUtils.logInfo(TAG, "heart hour =" + hour);
                String minute = String.format(Locale.getDefault(), "%02d", heartRateData[4] & 0xFF);
                LogUtils.logInfo(TAG, "heart minute =" + minute);
                String second = String.format(Locale.getDefault(), "%02d", heartRateData[5] & 0xFF);
                LogUtils.logInfo(TAG, "heart second =" + second);

                int heartRate = heartRateData[6] & 0xFF;
                LogUtils.logInfo(TAG, "heart hearts =" + heartRate);
                // Zero values are skipped and left out of every total.
                if (heartRate <= 0) {
                    continue;
                }
                String curDay = year + "-" + mouth + "-" + day + " " + hour + ":" + minute + ":" + second;


                long detailDataSecond = DateUtils.dateTimeToSeconds(curDay);

                curDate = year + "-" + mouth + "-" + day;
                curtimes = DateUtils.dateTimeToSeconds(curDate + " 00:00:00");

                totalHeartRate += heartRate;

                // Zero is the "unset" mark, so the first positive value becomes the minimum.
                if (minHeartRate == 0 || minHeartRate > heartRate) {
                    minHeartRate = heartRate;
                }
                if (maxHeartRate < heartRate) {
                    maxHeartRate = heartRate;
                }
                validHeartCount++;

                HeartDetailData detailData = new HeartDetailData();
                detailData.setHeart(heartRate);
                detailData.setTimes(curDay);
                detailData.setDetailTimestamp(curtimes);
                detailData.setTimestamp(detailDataSecond);

                detailDataList.add(detailData);
                lastHeartRate = heartRate;
            }

            heart.setMid(mid);
            heart.setMacAddress(mToken);
            heart.setDetailTimestamp(curtimes);
            heart.setTimestamp(curtimes);
            // Integer average truncates: 70 and 71 give 70.
            heart.setAvgHeart(validHeartCount == 0 ? 0 : totalHeartRate / validHeartCount);
            heart.setMaxHeart(maxHeartRate);
            heart.setMinHeart(minHeartRate);
            heart.setHeartRate(lastHeartRate);
            heart.setDate(curDate);
            heart.setHeartDetails(detailDataList);

            // Saved inside map, before the subscriber posts the event.
            model.saveHeart(heart);
            return heart;
        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(heart -> {
                    EventBus.getDefault().post(new KeyValue("receive_response_heart_data", heart));
                    String heartStr = heart.toString();

                    LogUtils.logInfo(DeviceDataReceiver.class, "heartData = " + heartStr);
                }, e -> {/*发生异常 */});
        addDisposable(disposable);
    }

    @Override
    public void handleSportData(byte[] data) {
        //升级平台
        if (data.length < 28 + 1 + 1) {
            return;
        }
        // Byte 15 is stored as the firmware platform.
        int platform = data[14 + 1] & 0xFF;
        LogUtils.logWarn(DeviceDataReceiver.class.getSimpleName(), "升级平台: " + platform);
        SharedPrefsHelper.putPreference(context, "FIRMWARE_PLATFORM", platform);

        //适配号
        int number = ((data[21 + 1] << 16) & 0xFF0000) | ((data[22 + 1] << 8) & 0xFF00) | (data[23 + 1] & 0xFF);
        // Adaptation number is 24-bit big-endian from bytes 22-24: 0x01 0x02 0x03 gives 66051.
        LogUtils.logWarn(TAG, "适配号: " + number);
        SharedPrefsHelper.putPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_NUMBER", number);


        //软件版本
        String version = data[26 + 1] + "." + data[27 + 1] + "." + data[28 + 1];
        // Version joins bytes 27-29 as signed decimals, as in 1, 2, 10 giving "1.2.10".
        LogUtils.logDebug(DeviceDataReceiver.class, "固件信息版本: " + version);
        SharedPrefsHelper.putPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_VERSION", version);


        // Posted after platform, number and version are written, so listeners see all three.
        EventBus.getDefault().post(new KeyValue("receive_device_version"));


        // Battery value from preferences, 0 if not stored; it decides which branch below runs.
        int battery = (int) SharedPrefsHelper.getPreference(context, "battery", 0);

        // Runs whichever branch is taken.
        loadDeviceFunctions(number);

        // The update check runs only with battery above 15 and a network available. Otherwise two
        // events tell the UI to skip the upgrade and move on, once the function list is stored.
        if (battery > 15 && NetworkUtils.isNetworkAvailable(context)) {
            //检测更新
            showStatus(number);
        } else {
            //不支持升级固件
            whenFunctionsStored(() -> {
                // Both events are deferred into the callback passed to whenFunctionsStored.
                EventBus.getDefault().post(new KeyValue("receive_response_firmware_not_upgrade"));
                EventBus.getDefault().post(new KeyValue("receive_response_firmware_next"));
            });
        }
    }

    @Override
    public void handleAlarm(byte[] data) {
        // Needs bytes 5-16: an int at 5, then floats at 9 and 13.
        if (data.length < 17) {
            return;
        }
        int run = CommonUtils.readInt(data, 5);
        LogUtils.logInfo(DeviceDataReceiver.class, "real run =" + run);

        // Calorie and distance are rounded to scale 1 by roundToScale before storing.
        Double calaries = CommonUtils.roundToScale(CommonUtils.readFloat(data, 9), 1);
        String calary = String.valueOf(calaries);
        LogUtils.logInfo(DeviceDataReceiver.class, "real calorie =" + calary);

        Double distances = CommonUtils.roundToScale(CommonUtils.readFloat(data, 13), 1);
        String distance = String.valueOf(distances);
        LogUtils.logInfo(DeviceDataReceiver.class, "real distance =" + distance);

        // All three values share one seconds timestamp; the event carries no payload.
        SharedPrefsHelper.putPreference(context, "realStep_data", run);
        SharedPrefsHelper.putPreference(context, "realStep_calorie", calaries.floatValue());
        SharedPrefsHelper.putPreference(context, "realStep_distance", distances.floatValue());
        SharedPrefsHelper.putPreference(context, "realStep_timeStamp", System.currentTimeMillis() / 1000);
        EventBus.getDefault().post(new KeyValue("receive_response_real_step_data"));
    }

    @Override
    public void handleBattery(byte[] data) {
        if (data.length < 5) {
            return;
        }
        int dataLength = ((data[3] << 8) & 0xFF00) | (data[4] & 0xFF);
        // Eight-byte records: six date-time bytes and two unsigned values at 6 and 7.
        int validCount = dataLength / 8;
        if (validCount <= 0) {
            return;
        }
        if (validCount * 8 + 5 > data.length) {
            return;
        }
        byte[] bloodPressureData = new byte[8];

        Disposable disposable = Flowable.just(data).map(rawData -> {
            BloodData blood = new BloodData();
            List<BloodDetailData> detailDataList = new ArrayList<>();
            int mid = 0;
            String mToken = (String) SharedPrefsHelper.getPreference(context, "mac", "");
            long curtimes = 0;

            int totalSBP = 0;
            int totalDBP = 0;
            int validBloodCount = 0;
            for (int i = 0; i < validCount; i++) {
                System.arraycopy(rawData, i * 8 + 5, bloodPressureData, 0, 8);

                String year = String.format(Locale.getDefault(), "20%02d", bloodPressureData[0] & 0xFF);
                LogUtils.logDebug(TAG, "blood year =" + year);
                String mouth = String.format(Locale.getDefault(), "%02d", bloodPressureData[1] & 0xFF);
                LogUtils.logDebug(TAG, "blood mouth =" + mouth);
                String day = String.format(Locale.getDefault(), "%02d", bloodPressureData[2] & 0xFF);
                LogUtils.logDebug(TAG, "blood day =" + day);

                String hour = String.format(Locale.getDefault(), "%02d", bloodPressureData[3] & 0xFF);
                LogUtils.logDebug(TAG, "blood hour =" + hour);
                String minute = String.format(Locale.getDefault(), "%02d", bloodPressureData[4] & 0xFF);
                LogUtils.logDebug(TAG, "blood minute =" + minute);
                String second = String.format(Locale.getDefault(), "%02d", bloodPressureData[5] & 0xFF);
                LogUtils.logDebug(TAG, "blood second =" + second);

                int SBP = bloodPressureData[6] & 0xFF;
                int DBP = bloodPressureData[7] & 0xFF;
                LogUtils.logDebug(TAG, "bp sbps =" + SBP);
                LogUtils.logDebug(TAG, "bp dbps =" + DBP);

                // A record is skipped when either value is zero.
                if (SBP <= 0 || DBP <= 0) {
                    continue;
                }
                String curDay = year + "-" + mouth + "-" + day + " " + hour + ":" + minute + ":" + second;


                long detailDataSecond = DateUtils.dateTimeToSeconds(curDay);

                String curDate = year + "-" + mouth + "-" + day;
                // Day start of the last valid record; used for both summary timestamps.
                curtimes = DateUtils.dateTimeToSeconds(curDate + " 00:00:00");
                totalSBP += SBP;
                totalDBP += DBP;
                validBloodCount++;

                BloodDetailData detailData = new BloodDetailData();
                detailData.setSBP(SBP);
                detailData.setDBP(DBP);
                detailData.setBloodDetailTimestamp(curtimes);
                detailData.setTimestamp(detailDataSecond);

                detailDataList.add(detailData);
            }

            blood.setMid(mid);
            blood.setMacAddress(mToken);
            blood.setBloodDetailTimestamp(curtimes);
            blood.setTimestamp(curtimes);
            // Integer averages, each 0 when no record was valid; no minimum or maximum is kept.
            blood.setAvgSBP(validBloodCount == 0 ? 0 : totalSBP / validBloodCount);
            blood.setAvgDBP(validBloodCount == 0 ? 0 : totalDBP / validBloodCount);
            blood.setBloodDetails(detailDataList);

            model.saveBlood(blood);
            return blood;
        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(blood -> {
                    EventBus.getDefault().post(new KeyValue("receive_response_blood_data", blood));
                    String bloodStr = blood.toString();

                    LogUtils.logInfo(DeviceDataReceiver.class, "bloodData = " + bloodStr);
                }, e -> {/*发生异常 */});
        addDisposable(disposable);
    }

    @Override
    public void handleCalorie(byte[] data) {
        if (data.length < 5) {
            return;
        }
        int dataLength = ((data[3] << 8) & 0xFF00) | (data[4] & 0xFF);
        // Seven-byte records like the heart list: six date-time bytes and one unsigned value.
        int validCount = dataLength / 7;
        if (validCount <= 0) {
            return;
        }
        if (validCount * 7 + 5 > data.length) {
            return;
        }
        byte[] ecgData = new byte[7];

        Disposable disposable = Flowable.just(data).map(rawData -> {
            OxygenData oxygen = new OxygenData();
            List<OxygenDetailData> detailDataList = new ArrayList<>();
            int mid = 0;
            String mToken = (String) SharedPrefsHelper.getPreference(context, "mac", "");
            long curtimes = 0;
            int validOxygenCount = 0;
            int totalOxygenRate = 0;
            int maxOxygenRate = 0;
            int minOxygenRate = 0;
            int lastOxygenRate = 0;
            for (int i = 0; i < validCount; i++) {
                System.arraycopy(rawData, i * 7 + 5, ecgData, 0, 7);

                String year = String.format(Locale.getDefault(), "20%02d", ecgData[0] & 0xFF);
                LogUtils.logDebug(TAG, "heart year =" + year);
                String mouth = String.format(Locale.getDefault(), "%02d", ecgData[1] & 0xFF);
                LogUtils.logDebug(TAG, "heart mouth =" + mouth);
                String day = String.format(Locale.getDefault(), "%02d", ecgData[2] & 0xFF);
                LogUtils.logDebug(TAG, "heart day =" + day);

                String hour = String.format(Locale.getDefault(), "%02d", ecgData[3] & 0xFF);
                LogUtils.logDebug(TAG, "heart hour =" + hour);
                String minute = String.format(Locale.getDefault(), "%02d", ecgData[4] & 0xFF);
                LogUtils.logDebug(TAG, "heart minute =" + minute);
                String second = String.format(Locale.getDefault(), "%02d", ecgData[5] & 0xFF);
                LogUtils.logDebug(TAG, "heart second =" + second);

                int oxygenRate = ecgData[6] & 0xFF;
                LogUtils.logDebug(TAG, "oxygen oxygens =" + oxygenRate);
                // Zero values are skipped and left out of every total.
                if (oxygenRate <= 0) {
                    continue;
                }
                String curDay = year + "-" + mouth + "-" + day + " " + hour + ":" + minute + ":" + second;


                long detailDataSecond = DateUtils.dateTimeToSeconds(curDay);

                String curDate = year + "-" + mouth + "-" + day;
                curtimes = DateUtils.dateTimeToSeconds(curDate + " 00:00:00");

                totalOxygenRate += oxygenRate;

                // Zero is the "unset" mark, so the first positive value becomes the minimum.
                if (minOxygenRate == 0 || minOxygenRate > oxygenRate) {
                    minOxygenRate = oxygenRate;
                }
                if (maxOxygenRate < oxygenRate) {
                    maxOxygenRate = oxygenRate;
                }
                validOxygenCount++;

                OxygenDetailData detailData = new OxygenDetailData();
                detailData.setOxygen(oxygenRate);
                detailData.setOxygenDetailTimestamp(curtimes);
                detailData.setTimestamp(detailDataSecond);
                detailDataList.add(detailData);
                lastOxygenRate = oxygenRate;

            }

            oxygen.setMid(mid);
            oxygen.setMacAddress(mToken);
            oxygen.setTimestamp(curtimes);
            oxygen.setOxygenDetailTimestamp(curtimes);
            // Integer average that truncates; 0 when no record was valid. This summary sets no
            // date string.
            oxygen.setAvgOxygen(validOxygenCount == 0 ? 0 : totalOxygenRate / validOxygenCount);
            oxygen.setMaxOxygen(maxOxygenRate);
            oxygen.setMinOxygen(minOxygenRate);
            oxygen.setOxygen(lastOxygenRate);
            oxygen.setOxygenDetailDataList(detailDataList);

            // Saved inside map, before the event is posted.
            model.saveOxygen(oxygen);
            return oxygen;
        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(oxygen -> {
                    EventBus.getDefault().post(new KeyValue("receive_response_oxygen_data", oxygen));
                    String heartStr = oxygen.toString();

                    LogUtils.logInfo(DeviceDataReceiver.class, "oxygenData = " + heartStr);
                }, e -> {/*发生异常 */});
        addDisposable(disposable);
    }

    @Override
    public void handleDistance(byte[] data) {
        // 0x70 包只缓存数据；0x30/0x20 包追加到缓存后再解析
        if (data.length < 13) {
            return;
        }
        // Byte 1 chooses the role: 0x70 starts a new buffer, 0x30 or 0x20 appends and triggers
        // parsing, and anything else is ignored.
        if (data[1] == 0x70) {
            // 292 = 4 date bytes + 24 hours × 12 bytes; a first part longer than that is dropped.
            if (data.length - 13 > 292) {
                return;
            }
            if (preSleepData == null) {
                preSleepData = new byte[292];
            }
            // A new 0x70 replaces any unfinished buffer: the length is set, not added.
            preSleepDataLength = data.length - 13;
            System.arraycopy(data, 13, preSleepData, 0, data.length - 13);
            return;
        } else if (data[1] == 0x30 || data[1] == 0x20) {
            // The combined payload must also fit in 292 bytes. An oversized continuation is
            // dropped, and the buffer stays for a later packet.
            if (preSleepDataLength + (data.length - 13) > 292) {
                return;
            }
            // Without a preceding 0x70 the buffer is fresh and zeroed, and the continuation lands
            // at offset 0.
            if (preSleepData == null) {
                preSleepData = new byte[292];
            }
            System.arraycopy(data, 13, preSleepData, preSleepDataLength, data.length - 13);
        } else {
            return;
        }

        // map reads only the array it is given. The fields are cleared here, before it runs later,
        // so a new 0x70 packet builds a new array instead of reusing this one.
        byte[] packet = preSleepData;
        preSleepData = null;
        preSleepDataLength = 0;
        Disposable disposable = Flowable.just(packet).map(rawData -> {
            // Bytes 0-3 are year past 2000, month, day and hour; the hour is only logged.
            int year = rawData[0] & 0xFF;
            String curYear = String.format(Locale.getDefault(), "20%02d", year);
            LogUtils.logWarn(TAG, "run year =" + curYear);

            int mouth = rawData[1] & 0xFF;
            String curmouth = String.format(Locale.getDefault(), "%02d", mouth);
            LogUtils.logWarn(TAG, "run mouth =" + curmouth);


            int day = rawData[2] & 0xFF;
            String curDay = String.format(Locale.getDefault(), "%02d", day);
            LogUtils.logWarn(TAG, "run day =" + curDay);


            int hour = rawData[3] & 0xFF;
            String curHour = String.format(Locale.getDefault(), "%02d", hour);
            LogUtils.logWarn(TAG, "run hour =" + curHour);

            int[] run12 = new int[24];
            int[] calorie12 = new int[24];
            int[] distance12 = new int[24];

            // 每小时 12 字节：步数、卡路里、距离
            int n = (rawData.length - 4) / 12;
            // Hour i starts at 4 + 12i with three ints read at +0, +4 and +8, so hour 2 reads 28,
            // 32 and 36.
            for (int i = 0; i < n; i++) {
                //走路数量
                run12[i] = CommonUtils.readInt(rawData, 4 + i * 12);
                //总卡路里
                calorie12[i] = CommonUtils.readInt(rawData, 8 + i * 12);
                //总距离
                distance12[i] = CommonUtils.readInt(rawData, 12 + i * 12);
            }

            // Midnight of the packet's day, shared by the summary and every hourly detail.
            long curDayTimes = DateUtils.dateToSeconds(curYear + "-" + curmouth + "-" + curDay + " 00:00:00");


            StepData step = new StepData();
            ArrayList<StepDetailData> stepDetails = new ArrayList<>();
            int mid = 0;
            String mToken = (String) SharedPrefsHelper.getPreference(context, "mac", "");
            int totalStep = 0;
            double totalCalories = 0;
            double totalDistance = 0;
            // pre* hold the highest cumulative value seen so far. Each hour's increment is its
            // value minus that, floored at 0.
            int preStep = 0;
            double preCalorie = 0;
            double preDistance = 0;

            for (int i = 0; i < run12.length; i++) {
                StepDetailData stepDetail = new StepDetailData();
                int goal = run12[i];
                double calorieSum = calorie12[i];
                double distanceSum = distance12[i];

                String hourLHS = String.format(Locale.getDefault(), "%02d", i);
                // Each detail is stamped with the start of its hour on the packet's day.
                Long binTime = DateUtils.dateToSeconds(curYear + "-" + curmouth + "-" + curDay + " " + hourLHS + ":" + "00:00");
                stepDetail.setTimestamp(binTime);

                stepDetail.setStepDetailTimestamp(curDayTimes);
                // Cumulative steps 100, 250, 0, 300 give increments 100, 150, 0 and 50. The empty
                // hour does not lower the running maximum.
                int realSteps = goal - preStep;
                if (realSteps < 0) {
                    realSteps = 0;
                }
                double realCalory = calorieSum - preCalorie;
                if (realCalory < 0) {
                    realCalory = 0;
                }
                double realDistance = distanceSum - preDistance;
                if (realDistance < 0) {
                    realDistance = 0;
                }

                LogUtils.logWarn(TAG, "oneDayStep--实际总步数 ----" + goal + " ; " + calorieSum + " ; " + distanceSum);
                LogUtils.logWarn(TAG, "oneDayStep--实际步数增量 ---- " + realSteps + " ; " + realCalory + " ; " + realDistance);

                if (goal > preStep) {
                    preStep = goal;
                }
                if (calorieSum > preCalorie) {
                    preCalorie = calorieSum;
                }
                if (distanceSum > preDistance) {
                    preDistance = distanceSum;
                }
                //要保存的
                totalStep += realSteps;
                totalCalories += realCalory;
                totalDistance += realDistance;

                String msg = "goalSum = " + goal + " ; hasStepTemp = " + preStep + " ; time = " + binTime + " ;  binTime = " + binTime + " ; goal = " + realSteps;
                LogUtils.logDebug(TAG, msg);
                LogUtils.logWarn(TAG, "run goal = " + realSteps + "  time = " + i);

                stepDetail.setRealStep(realSteps);
                // Hourly calorie and distance are rounded to 3 places and not rescaled.
                stepDetail.setRealCalorie(CommonUtils.roundToScale(realCalory, 3));
                stepDetail.setRealDistance(CommonUtils.roundToScale(realDistance, 3));
                stepDetail.setHour(i);
                stepDetails.add(stepDetail);
            }


            step.setDeviceType(2);
            step.setStepDetailTimestamp(curDayTimes);
            step.setMacAddress(mToken);
            step.setMid(mid);
            step.setTimestamp(curDayTimes);

            step.setTotalStep(totalStep);
            step.setTotalCalorie(CommonUtils.roundToScale(totalCalories, 3));
            // Only the total distance is divided by 1000 before rounding; 12345 becomes 12.345.
            step.setTotalDistance(CommonUtils.roundToScale(totalDistance / 1000, 3));

            step.setStepDetails(stepDetails);

            // Saved inside map; the subscriber then posts the summary.
            model.saveStep(step);
            return step;
        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(step -> {
                    EventBus.getDefault().post(new KeyValue("receive_response_step_data", step));
                    String stepStr = step.toString();
                    LogUtils.logInfo(DeviceDataReceiver.class, "stepData = " + stepStr);
                }, e -> { /*发生异常 */ });
        addDisposable(disposable);

    }

    @Override
    public void handleWeather(byte[] data) {
        //实时收缩压
        if (data.length < 7) {
            return;
        }
        // Bytes 5 and 6 are read unsigned and stored under separate keys with one timestamp.
        int sbpInt = data[5] & 0xFF;
        //实时舒张压
        int dbpInt = data[6] & 0xFF;
        LogUtils.logDebug(TAG, "实时收缩压 = " + sbpInt + " ; 实时舒张压 = " + dbpInt);
        SharedPrefsHelper.putPreference(context, "realBlood_sbp", sbpInt);
        SharedPrefsHelper.putPreference(context, "realBlood_dbp", dbpInt);
        SharedPrefsHelper.putPreference(context, "realBlood_timeStamp", System.currentTimeMillis() / 1000);
        EventBus.getDefault().post(new KeyValue("receive_response_real_blood_data"));
    }

    @Override
    public void handleNotification(byte[] data) {
        String dataStr = CommonUtils.bytesToHex(data);

        if (data.length < 7) {
            return;
        }
        // Same text join as temperature records: bytes 36 and 8 give 36.8.
        float tiwen = Float.valueOf(((data[5] & 0xFF) + "." + (data[6] & 0xFF)));
        LogUtils.logWarn(TAG, "实时心率 ： " + tiwen);
        // Stored as a float with a seconds timestamp; the event has no payload.
        SharedPrefsHelper.putPreference(context, "realTiwen_data", tiwen);
        SharedPrefsHelper.putPreference(context, "realTiwen_timeStamp", System.currentTimeMillis() / 1000);
        EventBus.getDefault().post(new KeyValue("receive_response_real_tiwen_data"));
    }

    /**
     * Reads 5-byte alarm entries (hour, minute, repeat bits, flag, switch). Whatever list results
     * goes to saveAlarms, even when empty.
     */
    public void parseAlarmClocks(byte[] data) {
        ArrayList<AlarmClockData> alarmData = new ArrayList<>();
        String mToken = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        // mid from preferences, 0 if not stored; saved with each alarm and passed to saveAlarms.
        int mid = (int) SharedPrefsHelper.getPreference(context, "mid", 0);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // With the 25-byte section this runs five times.
        for (int i = 0; i < data.length / 5; i++) {
            byte hour = data[i * 5];
            LogUtils.logDebug(DeviceDataReceiver.class, "闹钟" + (i + 1) + "  小时:" + hour);
            byte min = data[i * 5 + 1];
            LogUtils.logDebug(DeviceDataReceiver.class, "闹钟" + (i + 1) + "  分钟:" + min);
            String week = CommonUtils.byteToBitString(data[i * 5 + 2]);
            LogUtils.logDebug(DeviceDataReceiver.class, "闹钟" + (i + 1) + "  重复:" + week);
            byte remind = data[i * 5 + 3];
            LogUtils.logDebug(DeviceDataReceiver.class, "闹钟" + (i + 1) + "  标签:" + remind);
            byte open = data[i * 5 + 4];
            LogUtils.logDebug(DeviceDataReceiver.class, "闹钟" + (i + 1) + "  开关:" + open);


            AlarmClockData alarm = new AlarmClockData();
            // Only entries whose fourth byte is 1 are kept; the rest are left out of the saved
            // list.
            if (data[i * 5 + 3] == 1) {
                byte hours = data[5 * i];
                byte mins = data[5 * i + 1];
                // Out-of-range values fall back to 0: hour 25 and minute 70 become 00:00.
                if (hours > 23 || hours < 0) {
                    hours = 0;
                }
                if (mins > 59 || mins < 0) {
                    mins = 0;
                }
                alarm.setRemind(data[i * 5 + 3] + "");
                String hourStr = String.format(Locale.getDefault(), "%02d", hours);
                String minStr = String.format(Locale.getDefault(), "%02d", mins);
                alarm.setTime(hourStr + ":" + minStr);
                // The repeat byte is stored as the bit string from byteToBitString.
                alarm.setCycle(CommonUtils.byteToBitString(data[5 * i + 2]));
                alarm.setMac(mToken);
                alarm.setMid(mid);
                alarm.setType(data[i * 5 + 4] + "");

                // alarm_time pairs today's date with the alarm time, in the form "yyyy-MM-dd
                // HH:mm".
                Date date = new Date();
                String curDate = sdf.format(date);

                String alarm_time = curDate + " " + String.format(Locale.getDefault(), "%02d", hours) + ":" + String.format(Locale.getDefault(), "%02d", mins);
                alarm.setAlarm_time(alarm_time);
                // New alarms are marked with upload "0".
                alarm.setUpload("0");
                alarmData.add(alarm);
            }
        }

        // The event is posted after saving, so listeners read the new list.
        model.saveAlarms(mid, mToken, alarmData);
        EventBus.getDefault().post(new KeyValue("receive_change_alarm_clock"));
    }

    public void parseNoDisturb(byte[] data) {
        byte disturbSwitch = data[0];
        //免打扰开关
        LogUtils.logDebug(DeviceDataReceiver.class, "免打扰开关:" + disturbSwitch);
        byte disturbStartHour = data[1];
        LogUtils.logDebug(DeviceDataReceiver.class, "免打扰开始小时:" + (disturbStartHour));
        byte disturbStartMinute = data[2];
        LogUtils.logDebug(DeviceDataReceiver.class, "免打扰开始分钟:" + (disturbStartMinute));
        byte disturbEndHour = data[3];
        LogUtils.logDebug(DeviceDataReceiver.class, "免打扰结束小时:" + (disturbEndHour));
        byte disturbEndMinute = data[4];
        LogUtils.logDebug(DeviceDataReceiver.class, "免打扰结束分钟:" + (disturbEndMinute));

        byte startHour = data[1];
        byte startMin = data[2];
        byte stopHour = data[3];
        byte stopMin = data[4];

        // Hours outside 0-23 become 0, and minutes other than 0 or 30 become 0, so 15 is stored as
        // 0.
        if (startHour > 23 || startHour < 0) {
            startHour = 0;
        }
        if (startMin != 0 && startMin != 30) {
            startMin = 0;
        }
        if (stopHour > 23 || stopHour < 0) {
            stopHour = 0;
        }

        if (stopMin != 0 && stopMin != 30) {
            stopMin = 0;
        }
        SharedPrefsHelper.putPreference(context, "NO_START_TIME", (int) startHour);
        SharedPrefsHelper.putPreference(context, "NO_START_TIME_MIN", (int) startMin);
        SharedPrefsHelper.putPreference(context, "NO_STOP_TIME", (int) stopHour);
        SharedPrefsHelper.putPreference(context, "NO_STOP_TIME_MIN", (int) stopMin);
        // The switch is true only when byte 0 is exactly 1.
        SharedPrefsHelper.putPreference(context, "NO_SWITCH", data[0] == 1);


        // Posted after all five keys are written.
        EventBus.getDefault().post(new KeyValue("receive_change_disturb_mode"));
    }

    public void parseRaiseHandGesture(byte[] data) {
        byte lrHands = data[0];
        LogUtils.logDebug(DeviceDataReceiver.class, "手势智控--左右手----" + (lrHands));
        byte brBright = data[1];
        LogUtils.logDebug(DeviceDataReceiver.class, "手势智控--抬手亮屏----:" + (brBright));
        byte bhBright = data[2];
        LogUtils.logDebug(DeviceDataReceiver.class, "手势智控--翻腕亮屏----:" + (bhBright));

        // Each flag is true only when its byte is exactly 1.
        SharedPrefsHelper.putPreference(context, "TB_GESTURE_HAND", data[0] == 1);
        SharedPrefsHelper.putPreference(context, "RAISE_BRIGHT", data[1] == 1);
        SharedPrefsHelper.putPreference(context, "FANWAN_BRIGHT", data[2] == 1);

        EventBus.getDefault().post(new KeyValue("receive_change_raise_hand"));
    }

    public void parseReserved(byte[] data) {
        //无作用
    }

    public void parseHeartDetection(byte[] data) {
        byte hrSwitch = data[0];
        //心率检测开关
        LogUtils.logDebug(DeviceDataReceiver.class, "心率检测开关:" + hrSwitch);

        byte begHour = data[1];
        //心率检测开始小时
        LogUtils.logDebug(DeviceDataReceiver.class, "心率检测开始小时:" + begHour);
        byte begMin = data[2];
        //心率检测开始分钟
        LogUtils.logDebug(DeviceDataReceiver.class, "心率检测开始分钟:" + begMin);
        byte endHour = data[3];
        //心率检测结束小时
        LogUtils.logDebug(DeviceDataReceiver.class, "心率检测结束小时:" + endHour);
        byte endMin = data[4];
        //心率检测结束分钟
        LogUtils.logDebug(DeviceDataReceiver.class, "心率检测结束分钟:" + endMin);
        byte span = data[5];
        //心率检测结束间隔
        LogUtils.logDebug(DeviceDataReceiver.class, "心率检测结束间隔:" + span);

        // Same clamping as do-not-disturb: hour outside 0-23 becomes 0, minute other than 0 or 30
        // becomes 0.
        if (begHour > 23 || begHour < 0) {
            begHour = 0;
        }
        if (begMin != 0 && begMin != 30) {
            begMin = 0;
        }
        if (endHour > 23 || endHour < 0) {
            endHour = 0;
        }

        if (endMin != 0 && endMin != 30) {
            endMin = 0;
        }
        // The interval byte must equal an entry of getSpan10To60; if none matches, 10 is stored.
        List<String> spanList = CommonUtils.getSpan10To60();

        Integer val = 0;
        for (int i = 0; i < spanList.size(); i++) {
            int span_a = Integer.parseInt(spanList.get(i));
            if (span == span_a) {
                val = span_a;
                break;
            }
        }
        if (val == 0) {
            val = 10;
        }

        // The switch is true only when byte 0 is 1; the event follows the writes.
        SharedPrefsHelper.putPreference(context, "HEART_SWITCH", data[0] == 1);
        SharedPrefsHelper.putPreference(context, "HEART_START_TIME", (int) begHour);
        SharedPrefsHelper.putPreference(context, "HEART_START_TIME_MIN", (int) begMin);
        SharedPrefsHelper.putPreference(context, "HEART_STOP_TIME", (int) endHour);
        SharedPrefsHelper.putPreference(context, "HEART_STOP_TIME_MIN", (int) endMin);
        SharedPrefsHelper.putPreference(context, "HEART_FREQUENCY", (int) val);

        EventBus.getDefault().post(new KeyValue("receive_change_heart_detection"));
    }

    public void parseReminderMode(byte[] data) {
        byte reminderMode = data[0];
        LogUtils.logDebug(DeviceDataReceiver.class, "提醒模式:" + reminderMode);
        byte mode = data[0];
        // Any mode outside 1-3 is stored as 3.
        if (mode > 3 || mode < 1) {
            mode = 3;
        }
        SharedPrefsHelper.putPreference(context, "ALARM_MODE", (int) mode);
        EventBus.getDefault().post(new KeyValue("receive_change_reminder_mode"));
    }

    public void parseSitSedentary(byte[] data) {
        byte jzSwitch = data[0];
        LogUtils.logDebug(DeviceDataReceiver.class, "久坐开关:" + jzSwitch);
        byte jzStartTime = data[1];
        LogUtils.logDebug(DeviceDataReceiver.class, "久坐开始时间:" + jzStartTime);
        byte jzEndTime = data[2];
        LogUtils.logDebug(DeviceDataReceiver.class, "久坐结束时间:" + jzEndTime);
        // Keeps only the first seven characters of the repeat byte's bit string.
        String repeat = CommonUtils.byteToBitString(data[3]);
        repeat = repeat.substring(0, 7);
        LogUtils.logDebug(DeviceDataReceiver.class, "久坐重复:" + repeat);
        // 16-bit big-endian values: 0x00 0x3C gives 60.
        int jzTime = ((data[4] << 8) & 0xFF00) | (data[5] & 0xFF);
        LogUtils.logDebug(DeviceDataReceiver.class, "久坐时间:" + jzTime);
        int step = ((data[6] << 8) & 0xFF00) | (data[7] & 0xFF);
        LogUtils.logDebug(DeviceDataReceiver.class, "久坐阈值:" + step);

        byte begTime = data[1];
        byte endTime = data[2];
        int jzTime2 = ((data[4] << 8) & 0xFF00) | (data[5] & 0xFF);
        int step2 = ((data[6] << 8) & 0xFF00) | (data[7] & 0xFF);
        // Start and stop are whole hours; values outside 0-23 become 0.
        if (begTime > 23 || begTime < 0) {
            begTime = 0;
        }
        if (endTime > 23 || endTime < 0) {
            endTime = 0;
        }

        // The time must match getSpan30To360 (else 30), and the step threshold must match
        // getSpan100To1000 (else 100).
        List<String> spanList = CommonUtils.getSpan30To360();
        List<String> spanList2 = CommonUtils.getSpan100To1000();
        Integer val = 0;
        for (int i = 0; i < spanList.size(); i++) {
            int span_a = Integer.parseInt(spanList.get(i));
            if (jzTime2 == span_a) {
                val = span_a;
                break;
            }
        }
        if (val == 0) {
            val = 30;
        }
        Integer val2 = 0;
        for (int i = 0; i < spanList2.size(); i++) {
            int span_a = Integer.parseInt(spanList2.get(i));
            if (step2 == span_a) {
                val2 = span_a;
                break;
            }
        }
        if (val2 == 0) {
            val2 = 100;
        }

        // The same seven-character string is recomputed and stored.
        SharedPrefsHelper.putPreference(context, "SIT_REPEAT_WEEK", CommonUtils.byteToBitString(data[3]).substring(0, 7));
        SharedPrefsHelper.putPreference(context, "SIT_SWITCH", data[0] == 1);
        SharedPrefsHelper.putPreference(context, "SIT_START_TIME", (int) begTime);
        SharedPrefsHelper.putPreference(context, "SIT_STOP_TIME", (int) endTime);
        SharedPrefsHelper.putPreference(context, "SIT_TIME", val);
        SharedPrefsHelper.putPreference(context, "SIT_STEP", val2);

        EventBus.getDefault().post(new KeyValue("receive_change_sit_sedentary"));
    }

    public void parseSystemSettings(byte[] data) {
        byte language = data[0];
        LogUtils.logDebug(DeviceDataReceiver.class, "系统设置语言:" + language);
        byte hourVal = data[1];
        LogUtils.logDebug(DeviceDataReceiver.class, "系统设置小时制:" + hourVal);
        byte brightness = data[2];
        LogUtils.logDebug(DeviceDataReceiver.class, "系统设置亮屏:" + brightness);
        byte pairVal = data[3];
        LogUtils.logDebug(DeviceDataReceiver.class, "系统设置手机配对:" + pairVal);
        // Only the hour-format byte is stored: time_system is true when byte 1 is 0. The other
        // bytes are only logged.
        SharedPrefsHelper.putPreference(context, "time_system", data[1] == 0);
        EventBus.getDefault().post(new KeyValue("receive_change_time_system"));
    }


    public void parseTemperatureDetection(byte[] data) {
        byte hrSwitch = data[0];
        LogUtils.logDebug(DeviceDataReceiver.class, "体温检测开关:" + hrSwitch);
        byte begHour = data[1];
        LogUtils.logDebug(DeviceDataReceiver.class, "体温检测开始小时:" + begHour);
        byte begMin = data[2];
        LogUtils.logDebug(DeviceDataReceiver.class, "体温检测开始分钟:" + begMin);
        byte endHour = data[3];
        LogUtils.logDebug(DeviceDataReceiver.class, "体温检测结束小时:" + endHour);
        byte endMin = data[4];
        LogUtils.logDebug(DeviceDataReceiver.class, "体温检测结束分钟:" + endMin);
        byte span = data[5];
        LogUtils.logDebug(DeviceDataReceiver.class, "体温检测结束间隔:" + span);

        byte startHour = data[1];
        byte startMin = data[2];
        byte stopHour = data[3];
        byte stopMin = data[4];

        // Same clamping as heart detection, stored under the TIWEN keys.
        if (startHour > 23 || startHour < 0) {
            startHour = 0;
        }
        if (startMin != 0 && startMin != 30) {
            startMin = 0;
        }
        if (stopHour > 23 || stopHour < 0) {
            stopHour = 0;
        }

        if (stopMin != 0 && stopMin != 30) {
            stopMin = 0;
        }
        // Interval must match getSpan10To60, else 10.
        List<String> spanList = CommonUtils.getSpan10To60();

        Integer val = 0;
        for (int i = 0; i < spanList.size(); i++) {
            int span_a = Integer.parseInt(spanList.get(i));
            if (span == span_a) {
                val = span_a;
                break;
            }
        }
        if (val == 0) {
            val = 10;
        }

        SharedPrefsHelper.putPreference(context, "TIWEN_SWITCH", data[0] == 1);
        SharedPrefsHelper.putPreference(context, "TIWEN_START_TIME", (int) startHour);
        SharedPrefsHelper.putPreference(context, "TIWEN_START_TIME_MIN", (int) startMin);
        SharedPrefsHelper.putPreference(context, "TIWEN_STOP_TIME", (int) stopHour);
        SharedPrefsHelper.putPreference(context, "TIWEN_STOP_TIME_MIN", (int) stopMin);
        SharedPrefsHelper.putPreference(context, "TIWEN_FREQUENCY", (int) val);

        EventBus.getDefault().post(new KeyValue("receive_change_tiwen_detection"));
    }

    public void parseUserInfo(byte[] data) {
        // Every field is only logged; nothing is stored or posted.
        int sexVal = data[0] & 0xFF;
        LogUtils.logDebug(DeviceDataReceiver.class, "用户性别:" + sexVal);
        int ageVal = data[1] & 0xFF;
        LogUtils.logDebug(DeviceDataReceiver.class, "用户年龄:" + ageVal);
        int heightVal = data[2] & 0xFF;
        LogUtils.logDebug(DeviceDataReceiver.class, "用户身高:" + heightVal);
        int weightVal = data[3] & 0xFF;
        LogUtils.logDebug(DeviceDataReceiver.class, "用户体重:" + weightVal);
        int stepsVal = CommonUtils.readInt(data, 4);
        LogUtils.logDebug(DeviceDataReceiver.class, "用户步数:" + stepsVal);
    }

    public void parseDrinkWater(byte[] data) {
        byte waterSwitch = data[0];
        LogUtils.logDebug(DeviceDataReceiver.class, "喝水提醒开关:" + waterSwitch);
        byte startHour = data[1];
        LogUtils.logDebug(DeviceDataReceiver.class, "喝水提醒开始小时:" + startHour);
        byte startMin = data[2];
        LogUtils.logDebug(DeviceDataReceiver.class, "喝水提醒开始分钟:" + startMin);
        byte end_hour = data[3];
        LogUtils.logDebug(DeviceDataReceiver.class, "喝水提醒结束小时:" + end_hour);
        byte end_min = data[4];
        LogUtils.logDebug(DeviceDataReceiver.class, "喝水提醒结束分钟:" + end_min);
        String repeat = CommonUtils.byteToBitString(data[5]);
        repeat = repeat.substring(0, 7);
        LogUtils.logDebug(DeviceDataReceiver.class, "喝水提醒重复:" + repeat);
        // Interval is 16-bit big-endian from bytes 6-7.
        int span = ((data[6] << 8) & 0xFF00) | (data[7] & 0xFF);
        LogUtils.logDebug(DeviceDataReceiver.class, "喝水提醒间隔:" + span);


        byte begHour = data[1];
        byte begMin = data[2];
        byte endHour = data[3];
        byte endMin = data[4];
        int span2 = ((data[6] << 8) & 0xFF00) | (data[7] & 0xFF);
        // Hours outside 0-23 become 0; minutes other than 0 or 30 become 0.
        if (begHour > 23 || begHour < 0) {
            begHour = 0;
        }
        if (begMin != 0 && begMin != 30) {
            begMin = 0;
        }
        if (endHour > 23 || endHour < 0) {
            endHour = 0;
        }

        if (endMin != 0 && endMin != 30) {
            endMin = 0;
        }
        // Interval must match getSpan30To180, else 30 is stored.
        List<String> spanList = CommonUtils.getSpan30To180();

        Integer val = 0;
        for (int i = 0; i < spanList.size(); i++) {
            int span_a = Integer.parseInt(spanList.get(i));
            if (span2 == span_a) {
                val = span_a;
                break;
            }
        }
        if (val == 0) {
            val = 30;
        }

        // Switch true only when byte 0 is 1; repeat keeps the first seven bit-string characters.
        SharedPrefsHelper.putPreference(context, "DRINK_SWITCH", data[0] == 1);
        SharedPrefsHelper.putPreference(context, "DRINK_REPEAT_WEEK", CommonUtils.byteToBitString(data[5]).substring(0, 7));
        SharedPrefsHelper.putPreference(context, "DRINK_START_TIME", (int) begHour);
        SharedPrefsHelper.putPreference(context, "DRINK_START_TIME_MIN", (int) begMin);
        SharedPrefsHelper.putPreference(context, "DRINK_STOP_TIME", (int) endHour);
        SharedPrefsHelper.putPreference(context, "DRINK_STOP_TIME_MIN", (int) endMin);
        SharedPrefsHelper.putPreference(context, "DRINK_FREQUENCY", (int) val);

        EventBus.getDefault().post(new KeyValue("receive_change_water"));

    }

    @Override
    protected DataSavePresenter createModel() {
        // The store whose save methods the handlers call through model.
        return new HealthDataStore(context);
    }

    /**
     * 保存运动数据
     */
    private void saveSportData(Map<String, Object> data) {
        //运动详情
        SportDetailData detailData = (SportDetailData) data.get("AA");
        // Nothing is saved without an "AA" summary; GPS and heart lists alone are not saved.
        if (detailData != null) {
            Gson gson = new Gson();

            //经纬度
            if (data.get("B0") != null) {
                // Collected lists are stored on the summary as JSON text from Gson.
                detailData.setSportTrajectoryDetails(gson.toJson(data.get("B0")));
            }
            //心率
            if (data.get("B3") != null) {
                detailData.setSportHeartRateDetails(gson.toJson(data.get("B3")));
            }

            // Needs positive calories and a distance strictly between 0 and 100000. That is
            // stricter than handleSportRecord, which accepts zeros.
            if (detailData.getCalorie() > 0 && detailData.getDistance() > 0 && detailData.getDistance() < 100000) {
                // Runs on the calling thread; no scheduler is involved here.
                List<SportDetailData> sportDetailDataList = model.saveSportDetail(detailData);
                if (sportDetailDataList != null && !sportDetailDataList.isEmpty()) {
                    EventBus.getDefault().post(new KeyValue("receive_response_sport_data", sportDetailDataList.get(0)));
                }
            } else {
                LogUtils.logInfo("======卡路里或距离数据异常=======");
            }
        }
        LogUtils.logInfo("======save sport data=======");
    }

    @Override
    public void handleCommand(byte[] data, Map<String, Object> sportDetailDataList, boolean isOver) {
        // Packets under 6 bytes count as length 0.
        int dataLength = data.length < 6 ? 0 : ((data[3] << 8) & 0xFF00) | (data[4] & 0xFF);

        // An empty packet still triggers the save when isOver is set, so a final packet can close
        // the record without a payload.
        if (dataLength <= 0) {
            if (isOver) {
                saveSportData(sportDetailDataList);
            }
            return;
        }

        // tmpIndex walks the payload in order; byte 6 is the count byte.
        int tmpIndex = 6;
        // Byte 5 picks the section. Results collect in the caller's map under "AA", "B0" and "B3"
        // across calls.
        switch (data[5]) {
            case (byte) 0xAA:       //运动详情
                // Fields run up to offset 60 (tmpIndex ends at 61), so shorter 0xAA packets are
                // ignored.
                if (data.length < 61) {
                    break;
                }
                byte multi = data[tmpIndex++];

                int sportType = data[tmpIndex++] & 0xFF;
                LogUtils.logWarn(TAG, "Multi sportType = " + sportType);

                int hisYear = (data[tmpIndex++] & 0xFF) + 2000;
                LogUtils.logWarn(TAG, "Multi year = " + hisYear);

                int hisMonth = data[tmpIndex++] & 0xFF;
                LogUtils.logWarn(TAG, "Multi month = " + hisMonth);

                int hisDay = data[tmpIndex++] & 0xFF;
                LogUtils.logWarn(TAG, "Multi day = " + hisDay);

                int hisHour = data[tmpIndex++] & 0xFF;
                LogUtils.logWarn(TAG, "Multi hour = " + hisHour);

                int hisMinute = data[tmpIndex++] & 0xFF;
                LogUtils.logWarn(TAG, "Multi minute = " + hisMinute);

                int hisSecond = data[tmpIndex++] & 0xFF;
                LogUtils.logWarn(TAG, "Multi second = " + hisSecond);

                // tmpIndex is 14 here, the same offset handleSportRecord uses for duration.
                int sportTime = CommonUtils.readInt(data, tmpIndex);
                tmpIndex += 4;
                LogUtils.logWarn(TAG, "Multi duration = " + sportTime);

                int distance = CommonUtils.readInt(data, tmpIndex);
                tmpIndex += 4;
                LogUtils.logWarn(TAG, "Multi distance = " + distance);

                int calories = CommonUtils.readInt(data, tmpIndex);
                tmpIndex += 4;
                LogUtils.logWarn(TAG, "Multi calorie = " + calories);

                int stepNumber = CommonUtils.readInt(data, tmpIndex);
                tmpIndex += 4;
                LogUtils.logWarn(TAG, "Multi step = " + stepNumber);

                int maxHeart = data[tmpIndex++] & 0xFF;
                LogUtils.logWarn(TAG, "Multi maxHeart = " + maxHeart);

                int avgHeart = data[tmpIndex++] & 0xFF;
                LogUtils.logWarn(TAG, "Multi avgHeart = " + avgHeart);

                int minHeart = data[tmpIndex++] & 0xFF;
                LogUtils.logWarn(TAG, "Multi minHeart = " + minHeart);

                int maxStepFrequency = ((data[tmpIndex++] >> 8) & 0xFF) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi maxFrequency = " + maxStepFrequency);

                int avgStepFrequency = ((data[tmpIndex++] >> 8) & 0xFF) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi avgFrequency = " + avgStepFrequency);

                int minStepFrequency = ((data[tmpIndex++] >> 8) & 0xFF) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi minFrequency = " + minStepFrequency);

                int maxSpeed = ((data[tmpIndex++] << 8) & 0xFF00) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi maxPace = " + maxSpeed);

                int avgSpeed = ((data[tmpIndex++] << 8) & 0xFF00) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi avgPace = " + avgSpeed);

                int minSpeed = ((data[tmpIndex++] << 8) & 0xFF00) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi minPace = " + minSpeed);

                int sportStartAltitude = ((data[tmpIndex++] >> 8) & 0xFF) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi startAltitude = " + sportStartAltitude);

                int sportEndAltitude = ((data[tmpIndex++] >> 8) & 0xFF) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi endAltitude = " + sportEndAltitude);

                int sportGpsNumberCount = CommonUtils.readInt(data, tmpIndex);
                tmpIndex += 4;
                LogUtils.logWarn(TAG, "Multi gpsNumber = " + sportGpsNumberCount);

                int sportKmNumberCount = ((data[tmpIndex++] >> 8) & 0xFF) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi kmNumber = " + sportKmNumberCount);

                int sportStepNumberCount = ((data[tmpIndex++] >> 8) & 0xFF) | (data[tmpIndex++] & 0xFF);
                LogUtils.logWarn(TAG, "Multi stepNumber = " + sportStepNumberCount);

                int sportHeartNumberCount = CommonUtils.readInt(data, tmpIndex);
                tmpIndex += 4;
                LogUtils.logWarn(TAG, "Multi heartNumber = " + sportHeartNumberCount);

                SportDetailData sport = new SportDetailData();
                sport.setMid(0);
                sport.setMac((String) SharedPrefsHelper.getPreference(context, "mac", ""));
                sport.setDuration(sportTime);
                // Same scaling as handleSportRecord: calories/1000, and speed as distance/1000
                // over duration/3600.
                sport.setCalorie(calories * 1.0f / 1000);
                sport.setDistance(distance);
                sport.setStepNumber(stepNumber);
                sport.setSportTimes(DateUtils.dateTimeToSeconds(hisYear + "-" + hisMonth + "-" + hisDay + " " + hisHour + ":" + hisMinute + ":" + hisSecond));
                sport.setDeviceType(2);
                sport.setSportType(sportType - 1);
                sport.setPace(avgSpeed);
                sport.setSpeed(distance * 1.0f / 1000 / (sportTime * 1.0f / 3600));
                sport.setAltitudeDetails("");
                sport.setCalorieDetails("");
                sport.setHasDetail(0);
                sport.setPaceDetails("");
                sport.setStrideDetails("");
                sport.setHeartDetails(avgHeart + "");
                sport.setStepFrequencyDetails(avgStepFrequency + "");
                sport.setSportTrajectoryDetails("");
                sport.setStrideDetails("");
                // Replaces any earlier summary in the map; it is saved only when isOver arrives.
                sportDetailDataList.put("AA", sport);
                break;
            case (byte) 0xB0:       //运动gps
                List<GpsData> sportGpsData = new ArrayList<>();
                try {
                    // Layout: count byte at 6, base seconds int at 7, then that many 11-byte
                    // points from offset 11.
                    byte multi2 = data[tmpIndex++];
                    int hisSecond3 = CommonUtils.readInt(data, tmpIndex);
                    tmpIndex += 4;

                    byte[] sportTrajectoryDetail = new byte[11];
                    int grasp = 11;

                    for (int k = 0; k < multi2; k++) {
                        System.arraycopy(data, tmpIndex + k * grasp, sportTrajectoryDetail, 0, grasp);
                        parseGpsPoint(sportGpsData, hisSecond3, sportTrajectoryDetail, k);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Points from successive packets collect in one list under "B0".
                List<GpsData> gpsDataList = (List<GpsData>) sportDetailDataList.get("B0");
                if (gpsDataList != null) {
                    gpsDataList.addAll(sportGpsData);
                } else {
                    sportDetailDataList.put("B0", sportGpsData);
                }

                break;
            case (byte) 0xB3:       //运动健康数据
                List<RTHeartData> sportRTHeartData = new ArrayList<>();
                String sportMac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
                try {
                    // Layout: count byte at 6, base seconds int at 7, then two-byte samples from
                    // offset 11.
                    byte multi3 = data[tmpIndex++];
                    int hisSecond3 = CommonUtils.readInt(data, tmpIndex);
                    tmpIndex += 4;

                    for (int k = 0; k < multi3; k++) {
                        RTHeartData sportHeartData = new RTHeartData();
                        sportHeartData.setMac(sportMac);
                        // Each sample is two bytes, a signed interval and an unsigned heart value. Its
                        // time is the base seconds plus interval×(k+1).
                        sportHeartData.setCrtTime(data[tmpIndex++] * (k + 1) + hisSecond3);
                        // Heart value read unsigned from the second byte of the pair.
                        sportHeartData.setHeart(data[tmpIndex++] & 0xFF);
                        sportRTHeartData.add(sportHeartData);
                        LogUtils.logInfo("Multi hr=" + data[tmpIndex - 1] + ",interval=" + data[tmpIndex - 2] + ",j=" + (tmpIndex - 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Samples from successive packets collect in one list under "B3".
                List<RTHeartData> rtHeartDataList = (List<RTHeartData>) sportDetailDataList.get("B3");
                if (rtHeartDataList != null) {
                    rtHeartDataList.addAll(sportRTHeartData);
                } else {
                    sportDetailDataList.put("B3", sportRTHeartData);
                }

                break;
        }

        LogUtils.logInfo("======end=======" + " " + isOver);

        // The save runs after this packet's section is merged, so the final packet's data is
        // included.
        if (isOver) {
            saveSportData(sportDetailDataList);
        }
    }

    /**
     * Decodes one 11-byte point: offset byte, two ints scaled by 1e6, then a 16-bit altitude.
     */
    private void parseGpsPoint(List<GpsData> gpsDataList, int sportSeconds2, byte[] sportTrajectoryDetail, int idx) {
        byte preIdx = sportTrajectoryDetail[0];

        // Dividing by 1000000 turns 31234567 into about 31.234567.
        float latitude = 1.0f * CommonUtils.readInt(sportTrajectoryDetail, 1) / 1000000;
        float longitude = 1.0f * CommonUtils.readInt(sportTrajectoryDetail, 5) / 1000000;

        // A point with either coordinate below 1.0 is skipped and adds nothing.
        if (latitude < 1 || longitude < 1) {
            return;
        }

        // High byte signed times 256 plus low byte unsigned: 0x01 0x2C gives 300, 0xFF 0xF6 gives
        // -10.
        int altitude = sportTrajectoryDetail[9] * 256 + (sportTrajectoryDetail[10] & 0xFF);

        // Base seconds plus offset×(idx+1): base 1000, offset 5 and idx 2 give 1015.
        int sec = sportSeconds2 + preIdx * (idx + 1);
        GpsData gpsData = new GpsData(sec, latitude, longitude, altitude);
        gpsData.setMac((String) SharedPrefsHelper.getPreference(context, "mac", ""));
        gpsDataList.add(gpsData);

        // Zeroes the scratch array after a stored point; the next copy overwrites all 11 bytes
        // either way.
        Arrays.fill(sportTrajectoryDetail, (byte) 0);
    }

    /**
     * Does nothing; preSleepData and its length are reset only in handleDistance.
     */
    @Override
    public void reset() {
    }


}
