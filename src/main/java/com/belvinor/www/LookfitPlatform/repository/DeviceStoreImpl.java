/*
 * Adds no behaviour of its own: it ties DataRefreshPresenter to AbstractHealthRepository and
 * passes the Context up.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.DataRefreshPresenter;

public class DeviceStoreImpl extends AbstractHealthRepository implements DataRefreshPresenter {
    public DeviceStoreImpl(Context context) {
        super(context);
    }

}
