/*
 * Shows the about screen with its title and version text, and hides a switch for file logging.
 * logSwitch is bound to a view click and passes each tap to handleRapidClicks, which toggles
 * FileLogger once ten taps fall within three seconds.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.util.FileLogger;

public class AboutActivity extends BaseActivity {
    long[] clickTimes=new long[10];//用来保存点击操作的数组

    /**
     * Keeps the last ten tap times, oldest first. For taps at 10000, 10100 … 10900 ms, the tenth
     * shift leaves clickTimes[0] = 10000, which is at least 10900 − 3000, so logging toggles. The
     * array is then zeroed, so another full ten taps are needed.
     */
    private void handleRapidClicks() {
        //每点击一次就把clickTime往前移动一位
        System.arraycopy(clickTimes,1 ,clickTimes ,0, clickTimes.length-1);

        clickTimes[clickTimes.length-1]= SystemClock.uptimeMillis();
        if(clickTimes[0] >= (SystemClock.uptimeMillis()-3000)) {
            clickTimes=new long[10];
           boolean isOpen = FileLogger.getInstance().toggle();
           showToast("连续点击了10次" + (isOpen?"开启日志":"关闭日志"));
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    public void logSwitch(View view) {
        handleRapidClicks();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(getString(R.string.about));

        ((TextView) findViewById(R.id.tv_about_version)).setText("Version 2.3.4_43");
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }
}
