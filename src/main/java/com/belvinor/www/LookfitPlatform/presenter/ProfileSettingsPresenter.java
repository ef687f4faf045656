/*
 * Pairs a HomeBannerView with a DeviceStoreImpl model created from context. It extends
 * DeviceDataPresenter, declares LocationRouteView, and adds no methods of its own beyond
 * createModel.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.mvp.contract.DataRefreshPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeBannerView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationRouteView;
import com.belvinor.www.LookfitPlatform.repository.DeviceStoreImpl;

public class ProfileSettingsPresenter extends DeviceDataPresenter<DataRefreshPresenter, HomeBannerView> implements LocationRouteView {
    public ProfileSettingsPresenter(HomeBannerView view) {
        super(view);
    }

    @Override
    protected DataRefreshPresenter createModel() {
        return new DeviceStoreImpl(context);
    }
}
