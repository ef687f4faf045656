/*
 * Only links BaseModel to the ShareView contract and forwards the Context; it declares no methods
 * of its own.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.mvp.contract.ShareView;

public class ServiceApiImpl extends BaseModel implements ShareView {
    public ServiceApiImpl(Context context) {
        super(context);
    }
}
