/*
 * Pairs a WatchFaceView with a UserStoreImpl model created from the base class's context and adds
 * no methods beyond createModel, so every other behaviour comes from BasePresenter.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.DevicePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceView;
import com.belvinor.www.LookfitPlatform.repository.UserStoreImpl;

public class DeviceSettingsPresenter extends BasePresenter<DevicePresenter, WatchFaceView> {
    public DeviceSettingsPresenter(WatchFaceView view) {
        super(view);
    }

    @Override
    protected DevicePresenter createModel() {
        return new UserStoreImpl(context);
    }
}
