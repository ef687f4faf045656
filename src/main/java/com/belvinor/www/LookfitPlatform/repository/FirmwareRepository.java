/*
 * Concrete repository that adds nothing to AbstractHealthRepository and offers its inherited
 * methods as a SettingsView.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.SettingsView;

public class FirmwareRepository extends AbstractHealthRepository implements SettingsView {

    public FirmwareRepository(Context context) {
        super(context);
    }
}
