/*
 * Opens the detail of one sport record. start packs the record's time stamp, type and id into the
 * intent, and initData unpacks them into a SportDetailFragment placed in the container.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.device.ui.SportDetailFragment;

/**
 * 没有轨迹的运动记录详情：显示 SportDetailFragment
 */
public class SportDetailActivity extends BaseActivity {

    public static void start(Context context, long timeStamp, int type, long id) {
        Intent intent = new Intent(context, SportDetailActivity.class);
        // These keys must match the ones read in initData; a missing extra is read as 0.
        intent.putExtra("time_stamp", timeStamp);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sport_detail;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // After a recreation the fragment manager restores the existing fragment, so adding one
        // only on a fresh start keeps a single copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sport_detail_container, SportDetailFragment.newInstance(
                            getIntent().getLongExtra("time_stamp", 0L),
                            getIntent().getIntExtra("type", 0),
                            getIntent().getLongExtra("id", 0L)))
                    .commit();
        }
    }
}
