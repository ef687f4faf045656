/*
 * Creates one shared instance lazily with double-checked locking. isEnabled asks DeviceFunctions
 * about function "13" on every call, so the answer follows the current device data and is never
 * cached.
 */
package com.belvinor.www.LookfitPlatform.manager;

import com.belvinor.www.LookfitPlatform.LookFitApp;

/**
 * 手表遥控拍照是否可用(设备功能 13)
 */
public class CameraGate {

    private static volatile CameraGate instance;

    public static CameraGate getInstance() {
        if (instance == null) {
            synchronized (CameraGate.class) {
                if (instance == null) {
                    instance = new CameraGate();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return DeviceFunctions.hasFunction(LookFitApp.getInstance(), "13");
    }
}
