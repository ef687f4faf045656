/*
 * Drives the Health tab and its detail screens against step and blood pressure records written
 * straight into the shared greenDAO session, plus device functions and firmware info fetched from
 * a server started in setUp. Screens are built with Robolectric and then pumped with ShadowLooper
 * and waitFor until their asynchronous loads land. Detail pages are read out of the adapter's page
 * array by pager index: 1000 is the newest period and each lower index steps back one period.
 * Records are stamped with day(), so every expected total is worked out relative to the real
 * current date.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.adapter.HealthDetailAdapter;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthBloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthStepDetailData;
import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;
import com.belvinor.www.LookfitPlatform.db.StepDataDao;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;
import com.belvinor.www.LookfitPlatform.manager.DeviceFunctions;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.mvp.contract.HealthDetailView;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.HealthDetailActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.presenter.HealthDataPresenterImpl;
import com.belvinor.www.LookfitPlatform.presenter.ProfilePresenter;
import com.belvinor.www.LookfitPlatform.util.AppHelper;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.flyco.tablayout.SegmentTabLayout;
import com.google.gson.Gson;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.LookfitServer;

/**
 * The Health tab and its detail charts, from records stored as the sync stores them, and the device
 * functions and firmware fetched from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthDashboardTest {
    /**
     * The address stamped on every inserted record, so all rows belong to one device.
     */
    private static final String MAC = "C0:11:22:33:44:55";
    private Context app;
    /**
     * Taken from the AppHelper singleton, so rows inserted here land in the database the screens
     * query.
     */
    private LookfitDaoSession db;

    @Before
    public void setUp() throws Exception {
        // The server must be running before any screen or presenter below asks it for functions or
        // firmware.
        LookfitServer.start(0);
        app = RuntimeEnvironment.getApplication();
        db = AppHelper.getInstance().getDaoSession();
        // one database serves every test of the run: start from no step, sleep or blood pressure records
        db.getStepDataDao().deleteAll();
        db.getSleepDataDao().deleteAll();
        db.getBloodDataDao().deleteAll();
        SharedPrefsHelper.putPreference(app, "bind_device", true);
    }

    @Test
    public void functionsAndFirmwareComeFromTheServer() throws Exception {
        // The brand number is stored before the tab is built; the same 1002 is passed to the
        // presenter calls below.
        SharedPrefsHelper.putPreferenceInFile(app, "FIRMWARE_INFO", "FIRMWARE_NUMBER", 1002);
        HealthFragment health = healthTab();
        RecyclerView grid = health.getView().findViewById(R.id.health_function_rv);
        // Before the server replies, the function grid holds a single item.
        assertEquals(1, grid.getAdapter().getItemCount());

        // A second presenter on the same fragment; what it loads fills the tab's grid and the
        // FIRMWARE_INFO preferences.
        ProfilePresenter presenter = new ProfilePresenter(health);
        presenter.loadDeviceFunctions(1002);
        presenter.showStatus(1002);
        // Both results arrive asynchronously, so wait until the grid has two items and the
        // firmware JSON is stored. waitFor gives up without failing, which leaves the assertions
        // below to report a timeout.
        waitFor(() -> grid.getAdapter().getItemCount() == 2
                && !"".equals(SharedPrefsHelper.getPreferenceInFile(app, "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", "")));

        // brand 1002 offers heart rate ("1") and sleep ("24") only
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getAdapter().getItemViewType(0));
        assertEquals(1, grid.getAdapter().getItemViewType(1));
        assertTrue(DeviceFunctions.isFunctionEnabled(app, "24"));
        assertFalse(DeviceFunctions.isFunctionEnabled(app, "7"));
        // The firmware entry is stored as a JSON string and parsed back with Gson into
        // UpgradeFirmwareBean to read its version and package name.
        UpgradeFirmwareBean firmware = new Gson().fromJson((String) SharedPrefsHelper.getPreferenceInFile(app,
                "FIRMWARE_INFO", "FIRMWARE_INFO_SERVICE", ""), UpgradeFirmwareBean.class);
        assertEquals(2000, firmware.getVersion());
        assertEquals("lookfit.1002", firmware.getPackageName());
    }

    @Test
    public void dashboardShowsTheUserAndOpensTheStepDetail() {
        // The user is set before the tab is built so the header has a name to show.
        UserInfoData user = new UserInfoData();
        user.setOpenid("health-user");
        user.setName("Ann");
        UserManager.getInstance().setUser(user);

        HealthFragment health = healthTab();
        View view = health.getView();
        assertEquals("Ann", text(view, R.id.health_user_name));
        // No watch is connected in this case, so the device state reads as disconnected.
        assertEquals(app.getString(R.string.string_disconnected), text(view, R.id.health_device_state_tv));

        view.findViewById(R.id.health_step_layout).performClick();
        // Robolectric records the intent instead of starting the activity; type 101 is the step
        // detail, the same type detailTabs(101) opens.
        Intent detail = shadowOf(health.getActivity()).getNextStartedActivity();
        assertEquals(HealthDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("type", 0));
    }

    @Test
    public void detailChartsByDayWeekAndMonth() throws Exception {
        // Today has 1000 steps, yesterday 200 and eight days ago 30, so the day, week and month
        // totals each come out differently.
        db.getStepDataDao().insertInTx(new StepData(null, day(0), 1, MAC, 1000, 40, 0.8, 0, 0),
                new StepData(null, day(-1), 1, MAC, 200, 8, 0.2, 0, 0),
                new StepData(null, day(-8), 1, MAC, 30, 1, 0.1, 0, 0));
        // A single blood reading today, 120 over 80.
        db.getBloodDataDao().insert(new BloodData(null, 1, 0, MAC, day(0), 120, 80));
        Calendar today = Calendar.getInstance();
        int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);

        List<Fragment> steps = detailTabs(101);
        // Day tab: page 1000 is today and 999 is yesterday; 998 is the day before, which has no
        // record and shows 0.
        assertEquals("1000", total(steps.get(0), 1000));
        assertEquals("200", total(steps.get(0), 999));
        assertEquals("0", total(steps.get(0), 998));
        // weeks run Sunday to Saturday; months from the 1st
        assertEquals(String.valueOf(1000 + (today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ? 200 : 0)), total(steps.get(1), 1000));
        // Yesterday is in this month from the 2nd on, and day(-8) from the 9th on; for example, on
        // the 9th day(-8) is the 1st, giving 1230.
        assertEquals(String.valueOf(1000 + (dayOfMonth > 1 ? 200 : 0) + (dayOfMonth > 8 ? 30 : 0)), total(steps.get(2), 1000));

        // a day the sync stores again updates the page on screen
        StepData synced = db.getStepDataDao().queryBuilder().where(StepDataDao.Properties.Timestamp.eq(day(0))).unique();
        // Only the posted object changes; the row in the database still holds 1000.
        synced.setTotalStep(1500);
        EventBus.getDefault().post(new KeyValue("receive_response_step_data", synced));
        // Runs the main-thread work the post triggers before the page is read.
        ShadowLooper.idleMainLooper();
        assertEquals("1500", total(steps.get(0), 1000));

        // Month tab of the blood pressure detail, where page 1000 is the current month.
        Fragment bloodMonth = detailTabs(105).get(2);
        assertEquals("120", text(page(bloodMonth, 1000), R.id.total_sbp_tv));
        assertEquals("80", text(page(bloodMonth, 1000), R.id.total_dbp_tv));
        ((ViewPager) bloodMonth.getView().findViewById(R.id.health_detail_viewPager)).setCurrentItem(999);
        ShadowLooper.idleMainLooper();
        // Calendar.add rolls the year back too, so in January the expected label is December of
        // the year before.
        today.add(Calendar.MONTH, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(today.getTime()),
                text(bloodMonth.getView(), R.id.health_detail_select_day_tv));
    }

    @Test
    public void aDayTheSyncStoresAgainUpdatesTheWeekAndMonthOnScreen() throws Exception {
        // The same today and yesterday rows as above, without the older one, so only yesterday's
        // position decides the sums.
        db.getStepDataDao().insertInTx(new StepData(null, day(0), 1, MAC, 1000, 40, 0.8, 0, 0),
                new StepData(null, day(-1), 1, MAC, 200, 8, 0.2, 0, 0));
        Calendar today = Calendar.getInstance();
        List<Fragment> steps = detailTabs(101);
        StepData synced = db.getStepDataDao().queryBuilder().where(StepDataDao.Properties.Timestamp.eq(day(0))).unique();
        synced.setTotalStep(1500);
        EventBus.getDefault().post(new KeyValue("receive_response_step_data", synced));
        ShadowLooper.idleMainLooper();
        // The week and month pages pick up the 1500 as well, giving 1700 on any day but Sunday;
        // the month adds yesterday's 200 from the 2nd on.
        assertEquals(String.valueOf(1500 + (today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY ? 200 : 0)), total(steps.get(1), 1000));
        assertEquals(String.valueOf(1500 + (today.get(Calendar.DAY_OF_MONTH) > 1 ? 200 : 0)), total(steps.get(2), 1000));
    }

    @Test
    public void barsSitOnTheWeekdayOrTheDayOfTheMonth() {
        // Tuesday 8 December 2026
        List<StepData> day = Collections.singletonList(new StepData(null,
                DateUtils.parseToSeconds("2026-12-08", "yyyy-MM-dd"), 1, MAC, 500, 20, 0.4, 0, 0));
        // The presenter's conversion methods are called directly, with no screen.
        HealthDataPresenterImpl presenter = presenter();

        // The week label joins both ends with slashes, and the Tuesday's bar sits at 2, counting
        // Sunday as 0.
        HealthStepDetailData week = presenter.toStepWeekOrMonthDetail(day, true, "2026-12-06", "2026-12-12", 1000);
        assertEquals("2026/12/06-2026/12/12", week.getDate());
        assertEquals(2, week.getDataList().get(0).getTime());
        // The month label is yyyy-MM and the bar index is the day of the month less one, so the
        // 8th gives 7.
        HealthStepDetailData month = presenter.toStepWeekOrMonthDetail(day, false, "2026-12-01", "2026-12-31", 1000);
        assertEquals("2026-12", month.getDate());
        assertEquals(7, month.getDataList().get(0).getTime());
        // With one record, the month's step total is that record's 500.
        assertEquals(500, month.getStep());
    }

    @Test
    public void aBloodDaySyncedAgainMovesBothItsBars() {
        long tuesday = DateUtils.parseToSeconds("2026-12-08", "yyyy-MM-dd");
        HealthDataPresenterImpl presenter = presenter();
        // A week built from one reading on the Tuesday, 120 over 80.
        HealthBloodDetailData week = presenter.toBloodWeekOrMonthDetail(Collections.singletonList(
                new BloodData(null, 1, 0, MAC, tuesday, 120, 80)), true, "2026-12-06", "2026-12-12", 1000);
        // A new reading stamped with the same day replaces the values in both series at bar 0,
        // giving 130 and 85.
        presenter.showBloodDetail(new BloodData(null, 1, 0, MAC, tuesday, 130, 85), week, true, "2026-12-06", "2026-12-12", 1000);
        assertEquals(130, week.getData().get(0).getData());
        assertEquals(85, week.getData2().get(0).getData());
    }

    /**
     * The view is a java.lang.reflect.Proxy: getHostContext returns the application and every
     * other call returns null. Null suits void methods, but a view method returning a primitive
     * would throw on unboxing.
     */
    private HealthDataPresenterImpl presenter() {
        return new HealthDataPresenterImpl((HealthDetailView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HealthDetailView.class}, (proxy, method, args) -> method.getName().equals("getHostContext") ? app : null));
    }

    private HealthFragment healthTab() {
        // setup() takes the activity through create, start, resume and a visible window; idling
        // afterwards runs the fragment work posted during it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The tab is looked up by the tag it was added under, which is its class name.
        return (HealthFragment) main.getSupportFragmentManager().findFragmentByTag(HealthFragment.class.getName());
    }

    /** The day, week and month tabs of a detail screen, each with its five newest periods loaded. */
    private List<Fragment> detailTabs(int type) throws Exception {
        // A detail screen for the given type, opened the way the dashboard opens it, with the type
        // in the "type" extra.
        HealthDetailActivity screen = Robolectric.buildActivity(HealthDetailActivity.class,
                new Intent(app, HealthDetailActivity.class).putExtra("type", type)).setup().get();
        List<Fragment> tabs = new ArrayList<>();
        // Keeps only the HealthDetailFragment instances, in the fragment manager's order, which
        // callers take as day, week, month.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HealthDetailFragment) tabs.add(fragment);
        }
        SegmentTabLayout tabLayout = screen.findViewById(R.id.health_detail_tabLayout);
        // Each tab is selected in turn, month first and day last, with idling after each, so every
        // tab has been shown and the day tab ends up selected.
        for (int i = 2; i >= 0; i--) {
            tabLayout.setCurrentTab(i);
            ShadowLooper.idleMainLooper();
        }
        // Page 996 is the fifth newest, counting down from 1000; once it exists in all three tabs,
        // their loads have landed.
        waitFor(() -> page(tabs.get(0), 996) != null && page(tabs.get(1), 996) != null && page(tabs.get(2), 996) != null);
        return tabs;
    }

    private static View page(Fragment tab, int index) {
        ViewPager pager = tab.getView().findViewById(R.id.health_detail_viewPager);
        // getPages is indexed by pager position, and an entry stays null until its page is built,
        // which waitFor relies on.
        return ((HealthDetailAdapter) pager.getAdapter()).getPages()[index];
    }

    private static String total(Fragment tab, int index) {
        return text(page(tab, index), R.id.total_title_tv);
    }

    private static String text(View view, int id) {
        // Casts without a check, so the id must name a TextView under the given view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The start of the day this many days from today, in seconds, as the records are stamped. */
    private static long day(int offset) {
        // Round-trips through a yyyy-MM-dd string, so the time of day is dropped: day(-1) is the
        // start of yesterday.
        return DateUtils.parseToSeconds(DateUtils.addDaysToDate(offset, DateUtils.formatDate(new Date()), "yyyy-MM-dd"), "yyyy-MM-dd");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times, 25 ms apart, for about 10 seconds, idling the main looper each
        // time so posted results arrive; it returns quietly when time runs out.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }
}
