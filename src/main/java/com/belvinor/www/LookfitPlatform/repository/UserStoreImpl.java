/*
 * Pairs DevicePresenter with AbstractHealthRepository and adds nothing beyond a constructor that
 * hands the Context up.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.DevicePresenter;

public class UserStoreImpl extends AbstractHealthRepository implements DevicePresenter {
    public UserStoreImpl(Context context) {
        super(context);
    }

}
