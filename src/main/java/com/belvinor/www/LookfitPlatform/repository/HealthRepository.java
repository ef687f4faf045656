/*
 * Concrete repository that adds nothing to AbstractHealthRepository and offers its inherited
 * methods as an AlarmView.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.AlarmView;

public class HealthRepository extends AbstractHealthRepository implements AlarmView {

    public HealthRepository(Context context) {
        super(context);
    }
}
