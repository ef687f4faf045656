/*
 * Concrete repository that adds nothing to AbstractHealthRepository and offers its inherited
 * methods as a SportDataPresenter.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.SportDataPresenter;

public class AlarmRepository extends AbstractHealthRepository implements SportDataPresenter {

    public AlarmRepository(Context context) {
        super(context);
    }

}
