/*
 * Presents the device's alarm list. Each view request becomes a model call whose stream is
 * composed with RxSchedulers.ioToMainTransformer, handed to addDisposable, and answered on the
 * view. Loading is keyed by the "mac" preference, while deleting and saving pass the
 * AlarmClockData straight through. createModel supplies an AlarmClockLocalSource built from
 * context. Every callback that touches the view checks view for null first, so a result that
 * arrives after the view is gone is dropped.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.mvp.contract.AlarmClockListView;
import com.belvinor.www.LookfitPlatform.mvp.contract.AlarmClockView;
import com.belvinor.www.LookfitPlatform.repository.AlarmClockLocalSource;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

/**
 * The model type is written fully qualified because the contract interface has the same simple
 * name as this class.
 */
public class AlarmClockPresenter extends BasePresenter<com.belvinor.www.LookfitPlatform.mvp.contract.AlarmClockPresenter,
        AlarmClockListView> implements AlarmClockView {
    public AlarmClockPresenter(AlarmClockListView view) {
        super(view);
    }

    @Override
    public void onAlarmDeleted(AlarmClockData data) {
        // The view hears of a delete only when the emitted value is non-null. A failed delete
        // calls showLoading.
        addDisposable(model.deleteAlarm(data)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(successData -> {
                    if (successData != null) {
                        if (view != null) {
                            view.showAlarmDeleted(successData);
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showLoading();
                    }
                }));
    }

    @Override
    public void refresh() {
        // When no "mac" preference is stored, an empty string is passed to loadAlarms unchanged.
        String mac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        // The error callback is empty, so on failure the view keeps whatever list it already
        // shows.
        addDisposable(model.loadAlarms(mac)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(alarmClockBeans -> {
                    if (view != null) {
                        view.showAlarms(alarmClockBeans);
                    }
                }, throwable -> {
                }));
    }

    @Override
    protected com.belvinor.www.LookfitPlatform.mvp.contract.AlarmClockPresenter createModel() {
        return new AlarmClockLocalSource(context);
    }

    @Override
    public void onAlarmSaved(AlarmClockData data) {
        // The value emitted by saveAlarm is not used; the view gets back the same data that was
        // passed in. A failure calls showEmpty.
        addDisposable(model.saveAlarm(data)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(integer -> {
                    if (view != null) {
                        view.showAlarmSaved(data);
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showEmpty();
                    }
                }));
    }
}
