/*
 * Implements DeviceSyncView with no code of its own and only forwards the context to
 * AbstractHealthRepository.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceSyncView;

public class DeviceRemoteSource extends AbstractHealthRepository implements DeviceSyncView {

    public DeviceRemoteSource(Context context) {
        super(context);
    }
}
