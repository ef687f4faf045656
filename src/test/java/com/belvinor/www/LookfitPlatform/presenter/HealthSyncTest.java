package com.belvinor.www.LookfitPlatform.presenter;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.db.HeartDataDao;
import com.belvinor.www.LookfitPlatform.db.StepDataDao;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.ScanDeviceActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.service.LookFitService;
import com.belvinor.www.LookfitPlatform.util.AppHelper;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.belvinor.www.LookfitPlatform.watch.WatchLink;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class HealthSyncTest {

    private Application app;
    private WatchLink watch;
    private ServiceController<LookFitService> service;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        WatchLink.resetLinkSingletons();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        watch = new WatchLink();
        service = Robolectric.buildService(LookFitService.class).create().startCommand(0, 0);
    }

    @After
    public void tearDown() throws InterruptedException {
        for (ActivityController<?> screen : screens) screen.destroy();
        service.destroy();
        DeviceConnectionManager.getInstance().connectGatt();
        run(1);
    }


    private <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    private void bind() throws InterruptedException {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class));
        main.onTabSelect(2);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.device_bind_button).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        Activity scanActivity = open(Robolectric.buildActivity(ScanDeviceActivity.class, scan));
        run(1);
        ListView list = scanActivity.findViewById(R.id.scan_device_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        run(6);
        assertTrue(watch.isConnected());
    }

    @Test
    public void todaysStepsAreSyncedIntoTheDatabase() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) - 2000, month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        // running totals of the day: 1200 steps by 9 o'clock, 3000 by 15 o'clock
        watch.watch.steps.add(new int[]{year, month, day, 9, 1200, 50, 900});
        watch.watch.steps.add(new int[]{year, month, day, 15, 3000, 120, 2300});
        bind();
        run(3);
        long today = DateUtils.dateToSeconds(String.format("20%02d-%02d-%02d 00:00:00", year, month, day));
        List<StepData> rows = AppHelper.getInstance().getDaoSession().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.Timestamp.eq(today)).build().forCurrentThread().list();
        assertEquals(1, rows.size());
        assertEquals(3000, rows.get(0).getTotalStep());
        assertEquals(2.3, rows.get(0).getTotalDistance(), 1e-9);
    }

    @Test
    public void todaysHeartRatesAreSyncedIntoTheDatabase() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) - 2000, month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        watch.watch.hearts.add(new int[]{year, month, day, 8, 30, 0, 70});
        watch.watch.hearts.add(new int[]{year, month, day, 9, 0, 0, 90});
        // the watch's function list (as the server gives it) names heart rate, function "1"
        SharedPrefsHelper.putPreference(app, "DEVICE_FUNCTION_" + watch.watch.adaptation, "[{\"funcCmd\":\"1\"}]");
        bind();
        run(3);
        long today = DateUtils.dateToSeconds(String.format("20%02d-%02d-%02d 00:00:00", year, month, day));
        List<HeartData> rows = AppHelper.getInstance().getDaoSession().getHeartDataDao().queryBuilder()
                .where(HeartDataDao.Properties.Timestamp.eq(today)).build().forCurrentThread().list();
        assertEquals(1, rows.size());
        assertEquals(80, rows.get(0).getAvgHeart());
        assertEquals(70, rows.get(0).getMinHeart());
        assertEquals(90, rows.get(0).getMaxHeart());
        assertEquals(2, rows.get(0).getHeartDetails().size());
    }
}
