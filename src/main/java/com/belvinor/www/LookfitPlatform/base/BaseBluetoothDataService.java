/*
 * Base for services that act on device sync results: on creation it sets itself as the
 * SyncController's sync listener, then turns each per-type sync completion into an EventBus
 * broadcast. It also decides whether firmware needs upgrading by comparing the server version with
 * the one stored in shared preferences. It posts either the upgrade offer or a pair of skip
 * events. When every type has synced, it walks the controller through its last stages on a
 * one-second timer.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.text.TextUtils;

import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.manager.SyncController;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationView;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherBean;
import com.belvinor.www.LookfitPlatform.http.bean.WeatherDetailBean;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseBluetoothDataService<P extends LocationView> extends BaseService<P> implements HomeView, SyncController.OnSyncDataListener {
   
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered after super.onCreate, so the presenter is already attached when this service
        // becomes the listener.
        SyncController.getInstance().setOnSynDataListener(this);
    }

    @Override
    public void showError() {

    }

    @Override
    public void showSuccess() {
    }

    @Override
    public void showCancel() {

    }

    @Override
    public void showDismiss() {

    }

    @Override
    public void showNoData() {
        // No firmware data from the server is handled the same as an up-to-date device.
        postFirmwareSkipped();
    }

    @Override
    public void showFirmware(UpgradeFirmwareBean bean) {
        LogUtils.logInfo(getClass(),"BaseBluetoothDataService onResponseFirmwareBeanSuccess");
        // An empty stored version means no comparison can be made, so the skip events are posted.
        String version = (String) SharedPrefsHelper.getPreference(this, "FIRMWARE_INFO", "FIRMWARE_VERSION", "");
        if (!TextUtils.isEmpty(version)) {
            // split takes a regex, hence the escaped dot; the stored string needs at least three
            // numeric parts, or parsing throws.
            String[] vers = version.split("\\.");
            // major * 1000 + minor * 100 + patch
            int v = Integer.parseInt(vers[0]) * 1000 + Integer.parseInt(vers[1]) * 100 + Integer.parseInt(vers[2]);
            // For example, a stored 1.2.3 gives 1000 + 200 + 3 = 1203, so a server version of 1204
            // posts the upgrade event with the bean as payload, while 1203 or less posts the skip
            // events.
            if (bean.getVersion() > v) {//has new firmware
                EventBus.getDefault().post(new KeyValue("receive_response_firmware_success", bean));
            } else {
                postFirmwareSkipped();
            }
        }else {
            postFirmwareSkipped();
        }
    }

    private void postFirmwareSkipped() {
        // Both events go out in this order on every skip path: not-upgrade first, then next.
        EventBus.getDefault().post(new KeyValue("receive_response_firmware_not_upgrade"));
        EventBus.getDefault().post(new KeyValue("receive_response_firmware_next"));
    }

    @Override
    public void showWeather(WeatherBean weatherBean) {

    }

    @Override
    public void showWeatherDetails(List<WeatherDetailBean> weatherDetailBeans) {

    }

    @Override
    public void showSleep(SleepData item) {

    }

    @Override
    public void showSportDetail(SportDetailData item) {

    }

    @Override
    public void showSportDetails(List<SportDetailData> item) {

    }

    @Override
    public void onOxygenSynced() {
        LogUtils.logInfo(getClass(),"onSynOxygenSuccess");
        // Per-type sync events carry no payload; subscribers learn only that this data type has
        // finished.
        EventBus.getDefault().post(new KeyValue("receive_oxygen_data_success"));
    }

    @Override
    public void onStepSynced() {
        LogUtils.logInfo(getClass(),"onSynStepSuccess");
        EventBus.getDefault().post(new KeyValue("receive_step_data_success"));
    }

    @Override
    public void onAllSynced() {
        LogUtils.logInfo(getClass(),"onSynHealthSuccess");
        // three ticks one second apart: stage 4, stage 5, then finish the sync
        addDisposable(Flowable.intervalRange(0, 3, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(value -> {
                    // intervalRange emits 0, 1 and 2 at 0 s, 1 s and 2 s, delivered on the main
                    // thread; the subscription goes through addDisposable, so onDestroy cancels
                    // ticks still pending.
                    if (value == 0) {
                        SyncController.getInstance().setStage(4);
                        EventBus.getDefault().post(new KeyValue("receive_four_data_success"));
                    }else if(value == 1){
                        SyncController.getInstance().setStage(5);
                        EventBus.getDefault().post(new KeyValue("receive_five_data_success"));
                    } else {
                        SyncController.getInstance().setStarted(false);
                        SyncController.getInstance().resetCounters();
                        EventBus.getDefault().post(new KeyValue("receive_data_success"));
                    }
                }).doOnComplete(() -> {

                }).subscribe());
    }

    @Override
    public void onSleepSynced() {
        LogUtils.logInfo(getClass(),"onSynSleepSuccess");
        EventBus.getDefault().post(new KeyValue("receive_sleep_data_success"));
    }

    @Override
    public void onTiwenSynced() {
        LogUtils.logInfo(getClass(),"onSynTiwenSuccess");
        EventBus.getDefault().post(new KeyValue("receive_tiwen_data_success"));
    }

    @Override
    public void onBloodSynced() {
        LogUtils.logInfo(getClass(),"onSynBloodSuccess");
        EventBus.getDefault().post(new KeyValue("receive_blood_data_success"));
    }

    @Override
    public void onHeartSynced() {
        LogUtils.logInfo(getClass(),"onSynHeartSuccess");
        EventBus.getDefault().post(new KeyValue("receive_heart_data_success"));
    }

}
