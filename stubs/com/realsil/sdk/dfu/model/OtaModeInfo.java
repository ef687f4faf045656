// Stand-in for the Realtek DFU SDK's OtaModeInfo: a work mode the device offers.
package com.realsil.sdk.dfu.model;

public class OtaModeInfo {
    private final int workMode;

    public OtaModeInfo(int workMode) {
        this.workMode = workMode;
    }

    // getWorkmode
    public int a() {
        return workMode;
    }
}
