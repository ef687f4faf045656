/*
 * Concrete repository that adds nothing to AbstractHealthRepository and offers its inherited
 * methods as a DataBackupPresenter.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.DataBackupPresenter;

public class DeviceRepository extends AbstractHealthRepository implements DataBackupPresenter {

    public DeviceRepository(Context context) {
        super(context);
    }
}
