/*
 * Binds the tab strip and the page view of DialMarketActivity from the given root view, and clears
 * both when unbound. The constructor sets the views, and unbind may then run once.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvinor.www.LookfitPlatform.R;
import com.google.android.material.tabs.TabLayout;

public class  DialMarketActivity_ViewBinding implements Unbinder {
    private  DialMarketActivity target;

    public  DialMarketActivity_ViewBinding( DialMarketActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
         DialMarketActivity target =  this.target;
        // A second unbind finds target already null and throws, so each binding object releases
        // its activity's views only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
