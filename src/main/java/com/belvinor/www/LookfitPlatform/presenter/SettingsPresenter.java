/*
 * Pairs a HomeSummaryView with a MedicalStoreImpl model created from context. It extends
 * DeviceDataPresenter, declares LocationSettingsView, and adds nothing beyond createModel.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.mvp.contract.DataSyncPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeSummaryView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationSettingsView;
import com.belvinor.www.LookfitPlatform.repository.MedicalStoreImpl;

public class SettingsPresenter extends DeviceDataPresenter<DataSyncPresenter, HomeSummaryView> implements LocationSettingsView {
    public SettingsPresenter(HomeSummaryView view) {
        super(view);
    }

    @Override
    protected DataSyncPresenter createModel() {
        return new MedicalStoreImpl(context);
    }
}
