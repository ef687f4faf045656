/*
 * Shows the dial market as two swipeable pages, all dials and the user's own dials, with a tab
 * strip above them. initViews binds the views and sets the title. initData builds both fragments
 * once, hands them to a pager adapter and links the tabs to the pager.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.device.ui.AllDialFragment;
import com.belvinor.www.LookfitPlatform.device.ui.MyDialFragment;
import com.google.android.material.tabs.TabLayout;

import butterknife.ButterKnife;

/**
 * 表盘市场：全部表盘与我的表盘两页
 */
public class DialMarketActivity extends BaseActivity {

    TabLayout tabLayout;

    ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DialMarketActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dial_market;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, contentLayout);
        setToolbarTitle(getString(R.string.dial_push));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The page and title arrays share indices: position 0 is AllDialFragment with the
        // all-dials title, and position 1 is MyDialFragment with the my-dials title.
        Fragment[] pages = {new AllDialFragment(), new MyDialFragment()};
        String[] titles = {getString(R.string.all_dial), getString(R.string.my_dial)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                // The page count comes from the array, so a new page also needs its title at the
                // same index in titles.
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // This is called after setAdapter so that the tabs are built from getPageTitle; tapping a
        // tab then switches the page.
        tabLayout.setupWithViewPager(viewPager);
    }
}
