/*
 * Pairs a SportView2 view with a HealthRepository model created from context and adds no methods
 * beyond createModel.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.AlarmView;
import com.belvinor.www.LookfitPlatform.mvp.contract.SportView2;
import com.belvinor.www.LookfitPlatform.repository.HealthRepository;

public class WatchConfigPresenter extends BasePresenter<AlarmView, SportView2> {
    public WatchConfigPresenter(SportView2 view) {
        super(view);
    }

    @Override
    protected AlarmView createModel() {
        return new HealthRepository(context);
    }
}
