/*
 * Serves sport records from a SportDetailLocalSource model, created from context, to a
 * SportDetailView. resetTimer loads all details and showTimerRecord loads one page between a start
 * time and an end time. Each shows a non-empty list and otherwise falls back to an empty-state
 * call: showSportEmpty for resetTimer, showDismiss for showTimerRecord. showTimer only forwards
 * its time to countSportRecords and never calls the view.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.mvp.contract.SportDetailView;
import com.belvinor.www.LookfitPlatform.mvp.contract.SportQueryPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.TimerView;
import com.belvinor.www.LookfitPlatform.repository.SportDetailLocalSource;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;

public class RecordListPresenter extends DeviceDataPresenter<SportQueryPresenter, SportDetailView> implements TimerView {
    public RecordListPresenter(SportDetailView view) {
        super(view);
    }

    @Override
    public void showTimer(long time) {
        // Whatever countSportRecords returns is discarded here, and the view is not notified.
        model.countSportRecords(time);
    }

    @Override
    public void resetTimer() {
        // Unlike loadSportPage below, this loads with no time range or page argument.
        addDisposable(model.loadSportDetails()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(sportDetails -> {
                    if (sportDetails != null && sportDetails.size() > 0) {
                        if (view != null) {
                            view.renderSportDetails(sportDetails);
                        }
                    } else {
                        if (view != null) {
                            view.showSportEmpty();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showSportEmpty();
                    }
                }));
    }

    /**
     * Loads one page in the start/end range; an empty result and an error both show showDismiss.
     */
    @Override
    public void showTimerRecord(String startTime, String endTime, int numPages) {
        // startTime, endTime and numPages go to loadSportPage as given, with no parsing or range
        // check here.
        addDisposable(model.loadSportPage(startTime, endTime, numPages)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(sportDetails -> {
                    if (sportDetails != null && sportDetails.size() > 0) {
                        if (view != null) {
                            view.showSportDetails(sportDetails);
                        }
                    } else {
                        if (view != null) {
                            view.showDismiss();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showDismiss();
                    }
                }));
    }

    @Override
    protected SportQueryPresenter createModel() {
        return new SportDetailLocalSource(context);
    }
}
