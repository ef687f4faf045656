/*
 * Tracks a sync of step, sleep, heart, tiwen, oxygen and blood data from the connected device over
 * recent days. Each requestX sends one request per date and counts it up, and each onXDataReceived
 * counts a reply down. When a count reaches zero, the listener is told, the stage advances and the
 * type leaves the pending list. When the pending list empties, onAllSynced fires and later rounds
 * switch to the short date range. Before a round, callers set the listener, call resetCounters()
 * and addPending() for each awaited type, then issue requests.
 */
package com.belvinor.www.LookfitPlatform.manager;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 同步控制器
 */
public class SyncController {

    private OnSyncDataListener listener;
    /**
     * The highest phase reached. Step fires only below 1, sleep below 2, heart below 3 and tiwen
     * below 4, so a late reply for an earlier type after a later one finished is ignored. Oxygen
     * and blood compare with <= 5 and <= 6.
     */
    private int stage;
    /**
     * When true, completing heart also calls onAllSynced directly.
     */
    private boolean finishOnComplete;
    /**
     * volatile so the double-checked locking in getInstance() sees a fully built instance.
     */
    private volatile static SyncController instance;

    public static SyncController getInstance() {
        if (instance == null) {
            synchronized (SyncController.class) {
                if (instance == null) {
                    instance = new SyncController();
                }
            }
        }
        return instance;
    }

    private SyncController() {
        LookFitApp.getInstance().getApplicationContext();
    }

    /**
     * Each counter is raised once per request sent and lowered once per reply.
     */
    private int stepRemaining, sleepRemaining, heartRemaining, tiwenRemaining, oxygenRemaining, bloodRemaining;

    /**
     * Example: 7 dates give 7 step requests, and the 7th reply brings the count to 0 and fires.
     * With no listener set, replies still count down but nothing fires.
     */
    public void onStepDataReceived() {
        stepRemaining--;
        LogUtils.logWarn("SYNC====", "receiveStepData = "+ stepRemaining);
        if (stepRemaining <= 0 && listener != null && stage < 1) {
            listener.onStepSynced();
            setStage(1);
            stepRemaining = 0;
            markCompleted("STEP");;
        }
    }

    public void onSleepDataReceived() {
        sleepRemaining--;
        LogUtils.logWarn("SYNC====", "receiveSleepData = "+ sleepRemaining);
        if (sleepRemaining <= 0 && listener != null && stage < 2) {
            listener.onSleepSynced();
            setStage(2);
            sleepRemaining = 0;
            markCompleted("SLEEP");;
        }
    }

    public void onHeartDataReceived() {
        heartRemaining--;
        LogUtils.logWarn("SYNC====", "receiveHeartData = "+ heartRemaining);
        if (heartRemaining <= 0 && listener != null && stage < 3) {
            listener.onHeartSynced();
            setStage(3);
            heartRemaining = 0;
            // With finishOnComplete set, onAllSynced may be called here and again from
            // markCompleted if the pending list empties.
            if (finishOnComplete) listener.onAllSynced();
            markCompleted("HEART");;
        }
    }

    public void onTiwenDataReceived() {
        tiwenRemaining--;
        LogUtils.logWarn("SYNC====", "receiveTiwenData = "+ tiwenRemaining);
        if (tiwenRemaining <= 0 && listener != null && stage < 4) {
            setStage(4);
            tiwenRemaining = 0;
            listener.onTiwenSynced();
            markCompleted("TIWEN");;
        }
    }

    public void onOxygenDataReceived() {
        oxygenRemaining--;
        LogUtils.logWarn("SYNC====", "receiveOxygenData = "+ oxygenRemaining);
        if (oxygenRemaining <= 0 && listener != null && stage <= 5) {
            setStage(5);
            oxygenRemaining = 0;
            listener.onOxygenSynced();
            markCompleted("OXYGEN");;
        }
    }

    public void onBloodDataReceived() {
        bloodRemaining--;
        LogUtils.logWarn("SYNC====", "receiveBloodData = "+ bloodRemaining);
        if (bloodRemaining <= 0 && listener != null && stage <= 6) {
            setStage(6);
            bloodRemaining = 0;
            listener.onBloodSynced();
            markCompleted("BP");
        }
    }


    private boolean started;
    private boolean shortRange;

    /**
     * 计数递增
     */
    public void requestStepData() {
        // Each date is converted to epoch seconds, then to milliseconds, for the device call.
        buildDateList();
        for (String date : dates) {
            DeviceConnectionManager.getInstance().getStateHelper().syncStepData(DateUtils.dateToSeconds(date) * 1000);
            stepRemaining++;
        }
    }

    public void requestSleepData() {
        buildDateList();
        for (String date : dates) {
            // Sleep is requested for the day before each date. Example: for 2024-03-05 the request
            // uses 2024-03-04.
            String previous = DateUtils.addDaysToDate(-1, date, "yyyy-MM-dd");
            DeviceConnectionManager.getInstance().getStateHelper().syncSleepData(DateUtils.dateToSeconds(previous) * 1000);
            sleepRemaining++;
        }
    }


    public void requestHeartData() {
        buildDateList();
        for (String date : dates) {
            DeviceConnectionManager.getInstance().getStateHelper().syncHeartData(DateUtils.dateToSeconds(date) * 1000);
            heartRemaining++;
        }
    }

    public void requestTiwenData() {
        buildDateList();
        for (String date : dates) {
            DeviceConnectionManager.getInstance().getStateHelper().syncTiwenData(DateUtils.dateToSeconds(date) * 1000);
            tiwenRemaining++;
        }
    }

    public void requestOxygenData() {
        buildDateList();
        for (String date : dates) {
            DeviceConnectionManager.getInstance().getStateHelper().syncOxygenData(DateUtils.dateToSeconds(date) * 1000);
            oxygenRemaining++;
        }
    }

    public void requestBloodData() {
        buildDateList();
        for (String date : dates) {
            DeviceConnectionManager.getInstance().getStateHelper().syncBloodData(DateUtils.dateToSeconds(date) * 1000);
            bloodRemaining++;
        }
    }


    /**
     * Its entries must match the names markCompleted receives: "STEP", "SLEEP", "HEART", "TIWEN",
     * "OXYGEN", "BP".
     */
    private static final List<String> pendingTypes = new ArrayList<>();

    /**
     * Duplicates are kept, and remove() drops one at a time, so a type added twice needs two
     * completions.
     */
    public void addPending(String pendingType) {
        pendingTypes.add(pendingType);
    }

    /**
     * Rebuilt by every requestX call, so it only holds the dates of the latest request.
     */
    private List<String> dates = new ArrayList<>();

    /**
     * 今天及之前2天(或6天)的日期
     */
    private void buildDateList() {
        dates.clear();
        dates.add(DateUtils.formatDate(new Date()));
        int range = shortRange ? 2 : 6;
        for (int i = 1; i <= range; i++) {
            String date = DateUtils.addDaysFromNow(-i, "yyyy-MM-dd");
            dates.add(date);
        }
    }

    public void setFinishOnComplete(boolean finishOnComplete) {
        this.finishOnComplete = finishOnComplete;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * The next round goes back to requesting 7 days.
     */
    public void resetRange() {
        this.shortRange = false;
    }

    public void setOnSynDataListener(OnSyncDataListener listener) {
        this.listener = listener;
    }

    /**
     * If nothing was added as pending, the list is already empty, so onAllSynced fires on every
     * completion. After the first full completion, later rounds use the short range.
     */
    private void markCompleted(String type) {
        pendingTypes.remove(type);
        if (pendingTypes.isEmpty()) {
            listener.onAllSynced();
            if (!shortRange) shortRange = true;
        }
        LogUtils.logDebug("SYNC==", "checkCompleted:" + Arrays.toString(pendingTypes.toArray()));
    }

    /**
     * Leaves stage and started untouched; setStarted() is what resets the stage.
     */
    public void resetCounters() {
        stepRemaining = 0;
        sleepRemaining = 0;
        heartRemaining = 0;
        tiwenRemaining = 0;
        oxygenRemaining = 0;
        bloodRemaining = 0;
        pendingTypes.clear();
    }

    public int getStage() {
        return stage;
    }

    /**
     * Any call, true or false, also resets the stage to 0.
     */
    public void setStarted(boolean started) {
        this.started = started;
        this.stage = 0;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public interface OnSyncDataListener {
        void onStepSynced();

        void onSleepSynced();

        void onHeartSynced();

        void onAllSynced();

        void onTiwenSynced();

        void onOxygenSynced();

        void onBloodSynced();
    }


}
