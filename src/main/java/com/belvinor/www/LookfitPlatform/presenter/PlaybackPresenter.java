/*
 * Pairs a DeviceStatusView with a DeviceDataSource model created from context and adds no methods
 * beyond createModel, leaving all other behaviour to BasePresenter.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceStatusView;
import com.belvinor.www.LookfitPlatform.mvp.contract.StatePresenter;
import com.belvinor.www.LookfitPlatform.repository.DeviceDataSource;

public class PlaybackPresenter extends BasePresenter<StatePresenter, DeviceStatusView> {
    public PlaybackPresenter(DeviceStatusView view) {
        super(view);
    }

    @Override
    protected StatePresenter createModel() {
        return new DeviceDataSource(context);
    }
}
