package com.belvinor.www.LookfitPlatform.mvp.contract;

public interface DeviceNameView extends LocationView {

    /**
     * Carries the new device name and an error text together.
     */
    void onDeviceNameChanged(String deviceName, String error);
}
