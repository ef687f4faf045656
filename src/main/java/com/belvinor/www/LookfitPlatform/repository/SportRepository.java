/*
 * Concrete repository that adds nothing to AbstractHealthRepository and offers its inherited
 * methods as a DataCachePresenter.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.DataCachePresenter;

public class SportRepository extends AbstractHealthRepository implements DataCachePresenter {

    public SportRepository(Context context) {
        super(context);
    }
}
