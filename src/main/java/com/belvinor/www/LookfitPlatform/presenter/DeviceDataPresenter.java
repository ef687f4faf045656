/*
 * Holds the server requests the device screens share: the firmware check, the device function
 * list, the current weather and forecast, and the sport records of a date range. Each request runs
 * on the IO scheduler, delivers on the main thread, is tracked by addDisposable, and checks that
 * the view still exists. The one shared state is functionsStored: loadDeviceFunctions replaces it
 * with a fresh signal that completes when the list is stored, and the firmware answer and
 * whenFunctionsStored actions wait on it. Callers that need the stored list should therefore start
 * loadDeviceFunctions first.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.mvp.contract.DataQueryPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationView;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.subjects.CompletableSubject;

/**
 * Shared base of the device presenters: the firmware check, the device function list, the
 * weather pushed to the watch and the sport records of a date range.
 */
public abstract class DeviceDataPresenter<M extends DataQueryPresenter, V extends HomeView> extends BasePresenter<M, V> implements LocationView {

    /**
     * Completes once the last function list asked for is stored (or failed): the firmware answer
     * waits for it, as the sync that answer starts picks the kinds from the stored list.
     */
    private volatile Completable functionsStored = Completable.complete();

    public DeviceDataPresenter(V view) {
        super(view);
    }

    /**
     * Asks the server for the newest firmware of this adaptation number. The answer is saved as
     * JSON under FIRMWARE_INFO / FIRMWARE_INFO_SERVICE and shown; no answer shows showNoData.
     * Either is held until a function list being fetched is stored.
     */
    @Override
    public void showStatus(int number) {
        // materialize turns the answer and any error into plain items, so concatMap can hold
        // either behind functionsStored and dematerialize then restores it. functionsStored is
        // read when the answer arrives, so the answer waits on the newest function fetch.
        addDisposable(model.checkFirmwareUpgrade(number)
                .compose(RxSchedulers.ioToMainTransformer())
                .materialize()
                .concatMap(answer -> functionsStored.andThen(Flowable.just(answer)))
                .dematerialize(answer -> answer)
                .subscribe(response -> {
                    // Only a successful answer with data is cached and shown; an unsuccessful or
                    // empty one gives showNoData, as does a failed request below.
                    if (response.isSuccess() && response.getData() != null) {
                        SharedPrefsHelper.putPreferenceInFile(context, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE",
                                new Gson().toJson(response.getData()));
                        if (view != null) {
                            view.showFirmware(response.getData());
                        }
                    } else if (view != null) {
                        view.showNoData();
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showNoData();
                    }
                }));
    }

    /**
     * Saves the server's function list of this adaptation number under DEVICE_FUNCTION_<number>,
     * where DeviceFunctions reads it, and tells the screens.
     */
    public void loadDeviceFunctions(int number) {
        // A CompletableSubject keeps its completion, so waiters that subscribe after the list is
        // stored go on at once. Before the first call the field is an already complete
        // Completable, so nothing waits then.
        CompletableSubject stored = CompletableSubject.create();
        // From now on, new waiters wait on this fetch; waiters already subscribed to an older
        // signal are not moved over.
        functionsStored = stored;
        addDisposable(model.fetchDeviceFunctions(number)
                .compose(RxSchedulers.ioToMainTransformer())
                .doFinally(stored::onComplete)
                .subscribe(response -> {
                    // A failed or empty answer stores nothing and posts no event, leaving any list
                    // stored earlier in place.
                    if (response.isSuccess() && response.getData() != null) {
                        SharedPrefsHelper.putPreference(context, "DEVICE_FUNCTION_" + number, new Gson().toJson(response.getData()));
                        EventBus.getDefault().post(new KeyValue("receive_device_fun_response"));
                    }
                }, throwable -> LogUtils.logWarn("DeviceDataPresenter", "device functions: " + throwable)));
    }

    /**
     * Runs the action once the last function list asked for is stored (or failed).
     */
    protected void whenFunctionsStored(Action action) {
        // Takes the signal as it is now, so a loadDeviceFunctions started after this call is not
        // waited for.
        addDisposable(functionsStored.subscribe(action));
    }

    /**
     * The current weather at this place, cached under weather_info_server; the watch is sent the
     * weather once both this and the forecast are cached.
     */
    @Override
    public void updateLocation(double lat, double lng) {
        // The unit choice is read from preferences and is true when never set; loadLocationData
        // reads it the same way.
        boolean metric = (boolean) SharedPrefsHelper.getPreference(context, "metric", true);
        addDisposable(model.fetchWeather(lat, lng, metric)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.isSuccess() && response.getData() != null) {
                        SharedPrefsHelper.putPreference(context, "weather_info_server", new Gson().toJson(response.getData()));
                        // Called after each cache write, from both this method and
                        // loadLocationData.
                        DeviceConnectionManager.getInstance().getStateHelper().sendWeatherInfo(context);
                        if (view != null) {
                            view.showWeather(response.getData());
                        }
                    }
                }, throwable -> LogUtils.logWarn("DeviceDataPresenter", "weather: " + throwable)));
    }

    /**
     * The forecast at this place, cached for the watch under weather_detail_info_server.
     */
    @Override
    public void loadLocationData(double lat, double lng) {
        boolean metric = (boolean) SharedPrefsHelper.getPreference(context, "metric", true);
        addDisposable(model.fetchWeatherDetails(lat, lng, metric)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.isSuccess() && response.getData() != null) {
                        SharedPrefsHelper.putPreference(context, "weather_detail_info_server", new Gson().toJson(response.getData()));
                        DeviceConnectionManager.getInstance().getStateHelper().sendWeatherInfo(context);
                        if (view != null) {
                            view.showWeatherDetails(response.getData());
                        }
                    }
                }, throwable -> LogUtils.logWarn("DeviceDataPresenter", "weather details: " + throwable)));
    }

    @Override
    public void showMessage(String message) {
        // Messages only go to the log.
        LogUtils.logInfo("DeviceDataPresenter", message);
    }

    /**
     * The sport records of every type from the first to the last day; none shows showDismiss.
     */
    @Override
    public void showResult(String startDate, String endDate) {
        addDisposable(model.loadSportRange(startDate, endDate)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(sportDetails -> {
                    // A null or empty list is treated like a failed load and gives showDismiss.
                    if (sportDetails != null && sportDetails.size() > 0) {
                        if (view != null) {
                            view.showSportDetails(sportDetails);
                        }
                    } else if (view != null) {
                        view.showDismiss();
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showDismiss();
                    }
                }));
    }
}
