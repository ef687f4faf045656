/*
 * Loads sport details recorded since a given time and shows only the first one. A null or empty
 * list, and any error, fall back to showNoData. It extends DeviceDataPresenter rather than
 * BasePresenter directly, and createModel supplies a SportDetailQuery built from context.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.mvp.contract.HomeListView;
import com.belvinor.www.LookfitPlatform.mvp.contract.SportTimeQueryPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.TimerOffsetView;
import com.belvinor.www.LookfitPlatform.repository.SportDetailQuery;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;

public class LatestRecordPresenter extends DeviceDataPresenter<SportTimeQueryPresenter, HomeListView> implements TimerOffsetView {
    public LatestRecordPresenter(HomeListView view) {
        super(view);
    }

    @Override
    public void showTimerOffset(long time) {
        addDisposable(model.loadSportDetailsSince(time)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(sportDetails -> {
                    // Only index 0 reaches the view; for example, a list of three details shows
                    // the first and drops the other two.
                    if (sportDetails != null && sportDetails.size() > 0) {
                        if (view != null) {
                            view.showSportDetail(sportDetails.get(0));
                        }
                    } else {
                        if (view != null) {
                            view.showNoData();
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.showNoData();
                    }
                }));
    }

    @Override
    protected SportTimeQueryPresenter createModel() {
        return new SportDetailQuery(context);
    }
}
