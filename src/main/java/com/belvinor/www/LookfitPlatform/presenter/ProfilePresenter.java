/*
 * Loads the stored sleep records for a date through SportRepository and passes them to the home
 * view. The query runs on the io scheduler and the result comes back on the main thread.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.mvp.contract.DataCachePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeExtraView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LoginView2;
import com.belvinor.www.LookfitPlatform.repository.SportRepository;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;

/**
 * Presenter of the health home screen.
 */
public class ProfilePresenter extends DeviceDataPresenter<DataCachePresenter, HomeExtraView> implements LoginView2 {
    public ProfilePresenter(HomeExtraView view) {
        super(view);
    }

    /**
     * Shows the sleep stored for the day; the other cards read the live values the watch sends.
     */
    @Override
    public void loadData(String date) {
        addDisposable(model.loadSleepData(date)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(sleepData -> {
                    // A null or empty list, or a missing view, leaves the sleep card unchanged.
                    // Only the first record in the list is shown.
                    if (sleepData != null && sleepData.size() > 0 && view != null) {
                        view.showSleep(sleepData.get(0));
                    }
                }, throwable -> {
                }));
    }

    @Override
    protected DataCachePresenter createModel() {
        // The model is a SportRepository built with the presenter's context.
        return new SportRepository(context);
    }
}
