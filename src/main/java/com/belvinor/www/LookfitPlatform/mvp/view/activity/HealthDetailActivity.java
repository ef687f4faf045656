/*
 * Shows the detail screen for one health metric, with day, week and month tabs. start puts the
 * metric code under the "type" extra. initView reads that code back, defaulting to 101, and binds
 * the tab layout. initData then sets the title from the code and creates three
 * HealthDetailFragment instances for it, which the tab layout places in a frame container.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.mvp.contract.HealthDetailPresenter;
import com.belvinor.www.LookfitPlatform.device.ui.HealthDetailFragment;
import com.flyco.tablayout.SegmentTabLayout;

import java.util.ArrayList;

public class HealthDetailActivity extends BaseActivity {


    /**
     * Metric code: 101 step, 102 sleep, 103 heart, 104 tiwen_des, 105 blood pressure and 106 blood
     * oxygen; it stays 0 when getIntent returns null.
     */
    private int detailType;

    private SegmentTabLayout segmentTabLayout;

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
    }

    public static void start(Context context, int detailType) {
        Intent intent = new Intent(context, HealthDetailActivity.class);
        intent.putExtra("type", detailType);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_detail;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            detailType = intent.getIntExtra("type", 101);
        }
        segmentTabLayout = findViewById(R.id.health_detail_tabLayout);
    }

    @Override
    protected HealthDetailPresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A code outside 101 to 106 matches no branch and leaves the title unset, but fragments
        // are still built for that code.
        if (detailType == 101) {
            setTitleText(getString(R.string.string_step));
        } else if (detailType == 102) {
            setTitleText(getString(R.string.string_sleep));
        } else if (detailType == 103) {
            setTitleText(getString(R.string.string_heart));
        } else if (detailType == 104) {
            setTitleText(getString(R.string.tiwen_des));
        } else if (detailType == 106) {
            setTitleText(getString(R.string.string_blood_oxygen));
        } else if (detailType == 105) {
            setTitleText(getString(R.string.string_blood_pressure));
        }
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>(3);
        // The second argument follows the order of the titles array, so 0 pairs with day, 1 with
        // week and 2 with month.
        fragmentArrayList.add(HealthDetailFragment.newInstance(detailType, 0));
        fragmentArrayList.add(HealthDetailFragment.newInstance(detailType, 1));
        fragmentArrayList.add(HealthDetailFragment.newInstance(detailType, 2));
        String[] titles = {getString(R.string.string_day), getString(R.string.string_week), getString(R.string.string_month)};
        segmentTabLayout.setTabData(titles, this, R.id.health_detail_frameLayout, fragmentArrayList);
        // The screen opens on the day tab.
        segmentTabLayout.setCurrentTab(0);
    }

}
