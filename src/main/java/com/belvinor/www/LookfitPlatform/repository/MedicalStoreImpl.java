/*
 * Ties DataSyncPresenter to AbstractHealthRepository with no behaviour beyond passing the Context
 * up.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.DataSyncPresenter;

public class MedicalStoreImpl extends AbstractHealthRepository implements DataSyncPresenter {
    public MedicalStoreImpl(Context context) {
        super(context);
    }

}
