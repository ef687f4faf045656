/*
 * StatePresenter implementation that adds nothing to AbstractHealthRepository; it only passes the
 * context to its base.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.StatePresenter;

public class DeviceDataSource extends AbstractHealthRepository implements StatePresenter {

    public DeviceDataSource(Context context) {
        super(context);
    }
}
