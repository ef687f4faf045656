/*
 * Concrete repository that adds nothing to AbstractHealthRepository and offers its inherited
 * methods as a WeatherView.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.WeatherView;

public class WeatherRepository extends AbstractHealthRepository implements WeatherView {

    public WeatherRepository(Context context) {
        super(context);
    }
}
