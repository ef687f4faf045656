/*
 * Binds a WatchFaceExtraView to the shared BasePresenter plumbing and adds no requests of its own.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.SportDataPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.SportView;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceExtraView;
import com.belvinor.www.LookfitPlatform.repository.AlarmRepository;

/**
 * Presenter of the local music screen; the screen does its work itself, so this only binds it.
 */
public class ConfigPresenter extends BasePresenter<SportDataPresenter, WatchFaceExtraView> implements SportView {
    public ConfigPresenter(WatchFaceExtraView view) {
        super(view);
    }

    @Override
    protected SportDataPresenter createModel() {
        // The SportDataPresenter model is an AlarmRepository built with the presenter's context.
        return new AlarmRepository(context);
    }
}
