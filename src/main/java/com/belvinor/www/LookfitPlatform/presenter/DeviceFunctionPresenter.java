/*
 * Device-screen presenter that reuses every request of DeviceDataPresenter with a DeviceRepository
 * model. It answers the upgrade row's firmware query through the same showStatus path, so that
 * answer also waits for a pending function list.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.mvp.contract.DataBackupPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.HomeDetailView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationExtraView;
import com.belvinor.www.LookfitPlatform.repository.DeviceRepository;

/**
 * Presenter of the device screen.
 */
public class DeviceFunctionPresenter extends DeviceDataPresenter<DataBackupPresenter, HomeDetailView> implements LocationExtraView {
    public DeviceFunctionPresenter(HomeDetailView view) {
        super(view);
    }

    /**
     * The same firmware check the connection runs, asked for from the upgrade row.
     */
    @Override
    public void loadFirmwareStatus(int number) {
        showStatus(number);
    }

    @Override
    protected DataBackupPresenter createModel() {
        // DeviceRepository, built with the presenter's context, serves as the DataBackupPresenter
        // model.
        return new DeviceRepository(context);
    }
}
