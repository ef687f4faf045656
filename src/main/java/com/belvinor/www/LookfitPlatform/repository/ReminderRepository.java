/*
 * Concrete repository that adds nothing to AbstractHealthRepository and offers its inherited
 * methods as a ReminderView.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.ReminderView;

public class ReminderRepository extends AbstractHealthRepository implements ReminderView {

    public ReminderRepository(Context context) {
        super(context);
    }
}
