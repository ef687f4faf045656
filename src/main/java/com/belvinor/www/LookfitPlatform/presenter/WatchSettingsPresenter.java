/*
 * Pairs a HomeView2 view with a DeviceRemoteSource model created from context and adds no methods
 * beyond createModel, so all other behaviour comes from BasePresenter.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceSyncView;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeView2;
import com.belvinor.www.LookfitPlatform.repository.DeviceRemoteSource;

public class WatchSettingsPresenter extends BasePresenter<DeviceSyncView, HomeView2> {
    public WatchSettingsPresenter(HomeView2 view) {
        super(view);
    }

    @Override
    protected DeviceSyncView createModel() {
        return new DeviceRemoteSource(context);
    }
}
