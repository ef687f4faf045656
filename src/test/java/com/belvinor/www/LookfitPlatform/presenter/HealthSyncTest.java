/*
 * Robolectric tests that put records in the watch's lists (watch.watch.steps, hearts and so on)
 * before bind(), let the first sync run, then read the greenDAO tables and the Health tab. Each
 * table keeps one row per day, keyed by that day's midnight in seconds, which day(offset)
 * computes. at(offset, ...) dates a record relative to today, so no test depends on the calendar
 * date. Other tests cover the AckWork refresh and HealthDataStore merging a second save for the
 * same day, and one collects EventBus KeyValue keys to see the sync end.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.db.BloodDataDao;
import com.belvinor.www.LookfitPlatform.db.HeartDataDao;
import com.belvinor.www.LookfitPlatform.db.HeartDetailDataDao;
import com.belvinor.www.LookfitPlatform.db.LookfitDaoSession;
import com.belvinor.www.LookfitPlatform.db.OxygenDataDao;
import com.belvinor.www.LookfitPlatform.db.SleepDataDao;
import com.belvinor.www.LookfitPlatform.db.StepDataDao;
import com.belvinor.www.LookfitPlatform.db.TiwenDataDao;
import com.belvinor.www.LookfitPlatform.device.ui.HealthFragment;
import com.belvinor.www.LookfitPlatform.manager.KeyValue;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.repository.HealthDataStore;
import com.belvinor.www.LookfitPlatform.util.AppHelper;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;
import com.belvinor.www.LookfitPlatform.widgets.CircleProgress;
import com.belvinor.www.LookfitPlatform.work.AckWork;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class HealthSyncTest extends BoundWatchTest {

    /**
     * Synchronized because EventBus delivers on the posting thread by default, which can be a
     * background thread while the test thread reads the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @After
    public void tearDown() {
        // EventBus.getDefault() and RxJavaPlugins are process-wide, so both are reset here to keep
        // this subscription and the 40 ms delay out of later tests.
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
    }

    @Subscribe
    public void onEvent(KeyValue event) {
        events.add(event.getKey());
    }

    @Test
    public void todaysStepsAreSyncedIntoTheDatabase() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) - 2000, month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        // running totals of the day: 1200 steps by 9 o'clock, 3000 by 15 o'clock
        watch.watch.steps.add(new int[]{year, month, day, 9, 1200, 50, 900});
        // Step records are {yy, mm, dd, hour, steps, calories, distance}, as the Health tab test
        // reads them back; the day's row takes the 15 o'clock totals, not their sum.
        watch.watch.steps.add(new int[]{year, month, day, 15, 3000, 120, 2300});
        bind();
        run(3);
        // Midnight of today in seconds, the key the day's row is stored under.
        long today = DateUtils.dateToSeconds(String.format("20%02d-%02d-%02d 00:00:00", year, month, day));
        List<StepData> rows = AppHelper.getInstance().getDaoSession().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.Timestamp.eq(today)).build().forCurrentThread().list();
        assertEquals(1, rows.size());
        assertEquals(3000, rows.get(0).getTotalStep());
        // The distance 2300 of the last record is stored as 2.3.
        assertEquals(2.3, rows.get(0).getTotalDistance(), 1e-9);
    }

    @Test
    public void stepDaysKeepTheirOwnTotalsWhenBackgroundTasksStartLate() throws InterruptedException {
        // a busy phone: every background task starts 40 ms late
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(task -> io.scheduleDirect(task, 40, TimeUnit.MILLISECONDS)));
        watch.watch.steps.addAll(Arrays.asList(at(-2, 15, 5432, 200, 3900), at(-1, 15, 7777, 300, 5600), at(0, 15, 2345, 90, 1700)));
        bind();
        run(3);
        StepDataDao steps = AppHelper.getInstance().getDaoSession().getStepDataDao();
        List<Integer> totals = new ArrayList<>();
        for (int offset = -2; offset <= 0; offset++) {
            // unique() throws on a second row for the same day and a missing row leaves null, so
            // either fails the test.
            totals.add(steps.queryBuilder().where(StepDataDao.Properties.Timestamp.eq(day(offset))).unique().getTotalStep());
        }
        assertEquals(Arrays.asList(5432, 7777, 2345), totals);
    }

    @Test
    public void aLowBatteryWatchsFirstSyncStoresEveryKind() throws InterruptedException {
        // at 12 % the firmware check is skipped: the sync still waits for the function list
        watch.watch.battery = 12;
        // Heart records are {yy, mm, dd, hour, minute, second, rate}.
        watch.watch.hearts.add(at(0, 9, 0, 0, 72));
        bind();
        run(3);
        assertEquals(1, AppHelper.getInstance().getDaoSession().getHeartDataDao().queryBuilder()
                .where(HeartDataDao.Properties.Timestamp.eq(day(0))).list().size());
    }

    @Test
    public void todaysHeartRatesAreSyncedIntoTheDatabase() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR) - 2000, month = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        watch.watch.hearts.add(new int[]{year, month, day, 8, 30, 0, 70});
        watch.watch.hearts.add(new int[]{year, month, day, 9, 0, 0, 90});
        bind();
        run(3);
        long today = DateUtils.dateToSeconds(String.format("20%02d-%02d-%02d 00:00:00", year, month, day));
        List<HeartData> rows = AppHelper.getInstance().getDaoSession().getHeartDataDao().queryBuilder()
                .where(HeartDataDao.Properties.Timestamp.eq(today)).build().forCurrentThread().list();
        assertEquals(1, rows.size());
        // Readings 70 and 90 average to (70 + 90) / 2 = 80, and both are kept as details.
        assertEquals(80, rows.get(0).getAvgHeart());
        assertEquals(70, rows.get(0).getMinHeart());
        assertEquals(90, rows.get(0).getMaxHeart());
        assertEquals(2, rows.get(0).getHeartDetails().size());
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void theFirstSyncStoresEveryKindByDayAndEnds() throws InterruptedException {
        LookfitDaoSession db = AppHelper.getInstance().getDaoSession();
        // Emptied first so each day query meets only what this sync writes, as unique() needs one
        // row per day.
        for (AbstractDao<?, ?> dao : Arrays.asList(db.getSleepDataDao(), db.getSleepDetailDataDao(), db.getTiwenDataDao(), db.getTiwenDetailDataDao(),
                db.getOxygenDataDao(), db.getOxygenDetailDataDao(), db.getBloodDataDao(), db.getBloodDetailDataDao())) dao.deleteAll();
        // the night ending this morning and the night before; the watch keeps a night under the day it begins, the app under the day it ends
        watch.watch.sleeps.addAll(Arrays.asList(at(-1, 1, 22, 30), at(-1, 2, 1, 0), at(-1, 1, 5, 0), at(-1, 0, 7, 0),
                at(-2, 1, 23, 0), at(-2, 2, 3, 0), at(-2, 0, 6, 0)));
        // Temperature records end in whole degrees and then tenths: 36, 5 is 36.5.
        watch.watch.temperatures.addAll(Arrays.asList(at(0, 8, 0, 0, 36, 5), at(0, 12, 0, 0, 36, 9), at(-1, 10, 0, 0, 37, 1)));
        watch.watch.oxygens.addAll(Arrays.asList(at(0, 8, 0, 0, 97), at(0, 12, 0, 0, 99), at(-2, 9, 0, 0, 95)));
        watch.watch.bloods.addAll(Arrays.asList(at(0, 8, 0, 0, 120, 80), at(0, 12, 0, 0, 130, 84), at(-1, 9, 0, 0, 118, 76)));
        EventBus.getDefault().register(this);
        MainActivity main = bind();
        // Up to 20 rounds, ending once the sync posts receive_data_success.
        for (int i = 0; i < 20 && !events.contains("receive_data_success"); i++) run(1);

        assertTrue(events.contains("receive_five_data_success") && events.contains("receive_data_success"));
        assertFalse(events.contains("receive_data_time_out"));
        // 22:30-01:00 and 05:00-07:00 light, 01:00-05:00 deep; the night before 23:00-03:00 light, 03:00-06:00 deep
        SleepData night = db.getSleepDataDao().queryBuilder().where(SleepDataDao.Properties.Timestamp.eq(day(0))).unique();
        // Sleep records are {yy, mm, dd, state, hour, minute}, with 1 starting light sleep, 2 deep
        // and 0 the wake-up: light is 150 + 120 = 270 minutes, deep 240.
        assertEquals(270 * 60, night.getLightSleepDuration());
        assertEquals(240 * 60, night.getDeepSleepDuration());
        // The night before: 240 minutes light plus 180 deep gives 420.
        assertEquals(420 * 60, db.getSleepDataDao().queryBuilder().where(SleepDataDao.Properties.Timestamp.eq(day(-1))).unique().getTotalSleepDuration());
        TiwenData tiwen = db.getTiwenDataDao().queryBuilder().where(TiwenDataDao.Properties.Timestamp.eq(day(0))).unique();
        // 36.5 and 36.9 average to 36.7, compared as a float; the values are stored as text, so
        // the day before's single reading is its own average, "37.1".
        assertEquals(36.7, Float.parseFloat(tiwen.getAvgTiwen()), 1e-4);
        assertEquals("36.9", tiwen.getMaxTiwen());
        assertEquals("37.1", db.getTiwenDataDao().queryBuilder().where(TiwenDataDao.Properties.Timestamp.eq(day(-1))).unique().getAvgTiwen());
        OxygenData oxygen = db.getOxygenDataDao().queryBuilder().where(OxygenDataDao.Properties.Timestamp.eq(day(0))).unique();
        // 97 and 99 give an average of 98, a minimum of 97 and a maximum of 99.
        assertEquals(Arrays.asList(98, 97, 99), Arrays.asList(oxygen.getAvgOxygen(), oxygen.getMinOxygen(), oxygen.getMaxOxygen()));
        assertEquals(95, db.getOxygenDataDao().queryBuilder().where(OxygenDataDao.Properties.Timestamp.eq(day(-2))).unique().getAvgOxygen());
        BloodData blood = db.getBloodDataDao().queryBuilder().where(BloodDataDao.Properties.Timestamp.eq(day(0))).unique();
        // 120/80 and 130/84 average to 125/82.
        assertEquals(Arrays.asList(125, 82), Arrays.asList(blood.getAvgSBP(), blood.getAvgDBP()));
        assertEquals(118, db.getBloodDataDao().queryBuilder().where(BloodDataDao.Properties.Timestamp.eq(day(-1))).unique().getAvgSBP());

        // the Health tab's sleep card shows the night that ended today, in minutes
        main.onTabSelect(0);
        // Idling lets the fragment transaction commit, so findFragmentByTag finds HealthFragment.
        ShadowLooper.idleMainLooper();
        HealthFragment health = (HealthFragment) main.getSupportFragmentManager().findFragmentByTag(HealthFragment.class.getName());
        // 510 minutes is 270 light plus 240 deep, from the night stored under today.
        assertEquals(510f, ((CircleProgress) health.getView().findViewById(R.id.health_sleep_circle_progress_bar)).getValue(), 0f);
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void theHealthTabShowsTheWatchsLiveValuesAfterTheSync() throws InterruptedException {
        watch.watch.steps.addAll(Arrays.asList(at(0, 9, 1200, 50, 900), at(0, 15, 6543, 210, 4200)));
        // The hearts are listed out of time order; the card shows 72, the 9:30 reading, not the
        // last listed 65 nor their average.
        watch.watch.hearts.addAll(Arrays.asList(at(0, 9, 30, 0, 72), at(0, 8, 0, 0, 65)));
        watch.watch.temperatures.add(at(0, 9, 0, 0, 36, 6));
        watch.watch.bloods.add(at(0, 9, 0, 0, 118, 76));
        watch.watch.oxygens.add(at(0, 9, 0, 0, 98));
        MainActivity main = bind();
        main.onTabSelect(0);
        ShadowLooper.idleMainLooper();
        View view = main.getSupportFragmentManager().findFragmentByTag(HealthFragment.class.getName()).getView();
        // The later step record wins: 6543 steps, 210 calories, and 4200 shown as 4.2.
        assertEquals(6543f, ((CircleProgress) view.findViewById(R.id.health_step_circle_progress_bar)).getValue(), 0f);
        // distance (km) and calories under the ring; the heart rate, temperature, blood pressure and SpO2 cards
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.health_step_distance_value, R.id.health_step_calorie_value, R.id.health_heart_value,
                R.id.health_tiwen_value, R.id.health_bp_value, R.id.health_bp_value2, R.id.health_bo_value}) {
            shown.add(((TextView) view.findViewById(id)).getText().toString());
        }
        assertEquals(Arrays.asList("4.2", "210.0", "72", "36.6", "118", "/76", "98"), shown);
    }

    @Test
    public void ackWorkAsksTheWatchForItsLiveValues() throws Exception {
        watch.watch.steps.add(at(0, 9, 1200, 50, 900));
        MainActivity main = bind();
        WorkManager work = WorkManager.getInstance(app);
        // the app enqueued AckWork when it started its background services
        assertEquals(1, work.getWorkInfosForUniqueWork("AckWork").get().size());
        CircleProgress ring = main.findViewById(R.id.health_step_circle_progress_bar);
        assertEquals(1200f, ring.getValue(), 0f);
        // A later reading is added after the sync, so only a new request to the watch can move the
        // ring from 1200 to 2500.
        watch.watch.steps.add(at(0, 10, 2500, 90, 1800));
        work.enqueue(OneTimeWorkRequest.from(AckWork.class));
        for (int i = 0; i < 5 && ring.getValue() != 2500f; i++) run(1);
        assertEquals(2500f, ring.getValue(), 0f);
    }

    @Test
    public void aSecondReplyOfADayMergesByTheTimeOfEachReading() {
        LookfitDaoSession db = AppHelper.getInstance().getDaoSession();
        // Cleared so the day's rows and details come only from the saves below.
        for (AbstractDao<?, ?> dao : Arrays.asList(db.getHeartDataDao(), db.getHeartDetailDataDao(), db.getBloodDataDao(),
                db.getBloodDetailDataDao(), db.getOxygenDataDao(), db.getOxygenDetailDataDao())) dao.deleteAll();
        HealthDataStore store = new HealthDataStore(app);
        long day = day(-3), h8 = day + 8 * 3600, h9 = day + 9 * 3600, h10 = day + 10 * 3600;
        // The summary values are passed as zeros, so the average and bounds asserted below must
        // come from the details.
        HeartData heart = new HeartData(null, 0, day, "", day, "", 0, 0, 0, 0);
        heart.setHeartDetails(Arrays.asList(new HeartDetailData(null, day, h8, "", 70), new HeartDetailData(null, day, h9, "", 90)));
        store.saveHeart(heart);
        heart = new HeartData(null, 0, day, "", day, "", 0, 0, 0, 0);
        heart.setHeartDetails(Arrays.asList(new HeartDetailData(null, day, h9, "", 80), new HeartDetailData(null, day, h10, "", 60)));
        // The second save repeats 9 o'clock with 80 and adds 10 o'clock with 60, so the day holds
        // 70, 80 and 60: average 70, minimum 60, maximum 80, three details.
        store.saveHeart(heart);
        BloodData blood = new BloodData(null, 0, day, "", day, 0, 0);
        blood.setBloodDetails(Arrays.asList(new BloodDetailData(null, day, h8, 120, 80)));
        store.saveBlood(blood);
        blood = new BloodData(null, 0, day, "", day, 0, 0);
        // 8 o'clock is replaced by 124/84 and 9 o'clock joins it: (124 + 110) / 2 = 117 and (84 +
        // 70) / 2 = 77.
        blood.setBloodDetails(Arrays.asList(new BloodDetailData(null, day, h8, 124, 84), new BloodDetailData(null, day, h9, 110, 70)));
        store.saveBlood(blood);
        OxygenData oxygen = new OxygenData(null, 0, day, "", day, 97, 97, 97, 97);
        oxygen.setOxygenDetailDataList(Arrays.asList(new OxygenDetailData(null, day, h8, 97)));
        store.saveOxygen(oxygen);
        oxygen = new OxygenData(null, 0, day, "", day, 99, 99, 99, 99);
        oxygen.setOxygenDetailDataList(Arrays.asList(new OxygenDetailData(null, day, h9, 99)));
        // The two saves leave the day with readings 97 and 99 as its minimum and maximum.
        store.saveOxygen(oxygen);

        // one row a day; a reading at a time already stored replaces it, the others join it
        HeartData heartDay = db.getHeartDataDao().queryBuilder().where(HeartDataDao.Properties.Timestamp.eq(day)).unique();
        assertEquals(Arrays.asList(70, 60, 80, 3), Arrays.asList(heartDay.getAvgHeart(), heartDay.getMinHeart(), heartDay.getMaxHeart(),
                db.getHeartDetailDataDao().queryBuilder().where(HeartDetailDataDao.Properties.DetailTimestamp.eq(day)).list().size()));
        BloodData bloodDay = db.getBloodDataDao().queryBuilder().where(BloodDataDao.Properties.Timestamp.eq(day)).unique();
        assertEquals(Arrays.asList(117, 77), Arrays.asList(bloodDay.getAvgSBP(), bloodDay.getAvgDBP()));
        OxygenData oxygenDay = db.getOxygenDataDao().queryBuilder().where(OxygenDataDao.Properties.Timestamp.eq(day)).unique();
        assertEquals(Arrays.asList(97, 99), Arrays.asList(oxygenDay.getMinOxygen(), oxygenDay.getMaxOxygen()));
    }

    /** A record of the day this many days from today: {year - 2000, month, day, then the fields}. */
    private static int[] at(int offset, int... fields) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, offset);
        // Arrays.copyOf pads the date to the full length before the fields are copied in after it;
        // at(0, 8, 0, 0, 97) gives {yy, mm, dd, 8, 0, 0, 97}, and Calendar.add carries any month
        // or year change.
        int[] record = Arrays.copyOf(new int[]{date.get(Calendar.YEAR) - 2000, date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)}, 3 + fields.length);
        System.arraycopy(fields, 0, record, 3, fields.length);
        return record;
    }

    private static long day(int offset) {
        // Formats today as yyyy-MM-dd, shifts it by offset days and appends midnight, giving the
        // day key in seconds that the tables are queried with.
        return DateUtils.dateToSeconds(DateUtils.addDaysToDate(offset, DateUtils.formatDate(new Date()), "yyyy-MM-dd") + " 00:00:00");
    }
}
