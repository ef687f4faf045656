package com.belvinor.www.LookfitPlatform.mvp.contract;

public interface DeviceNameView extends LocationView {

    /**
     * Fetches the firmware file of this version from this address.
     */
    void onDeviceNameChanged(String version, String url);
}
