/*
 * Robolectric tests of the Sport tab, its detail and map screens, live GPS drawing and
 * PathSmoother, built on BoundWatchTest with the watch link off at start. Records are inserted
 * directly through the SportDetailData DAO, except in one test, where they are synced from
 * LookfitWatch after startLink and bind. RxJava's io scheduler is swapped for trampoline so
 * database work runs on the calling thread, and helpers build the tab, read texts and feed touch
 * events for a swipe.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import static com.belvinor.www.LookfitPlatform.watch.WatchLink.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.dao.GpsData;
import com.belvinor.www.LookfitPlatform.bean.dao.RTHeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.db.SportDetailDataDao;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MainActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MapActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.RealGpsDataMapActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.SportDetailActivity;
import com.belvinor.www.LookfitPlatform.util.AppHelper;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.PathSmoother;
import com.belvinor.www.LookfitPlatform.watch.BoundWatchTest;
import com.belvinor.www.LookfitPlatform.watch.WatchLink;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import watch.LookfitWatch;

@RunWith(RobolectricTestRunner.class)
public class SportRecordsTest extends BoundWatchTest {

    /**
     * Start of today in seconds; records are stamped relative to it, so they fall on the day the
     * tab lists.
     */
    private final long today = DateUtils.dateToSeconds(DateUtils.formatDate(new Date()));
    private SportDetailDataDao dao;

    @Before
    public void setUp() {
        // The session is a process-wide singleton, so records of earlier tests are cleared.
        dao = AppHelper.getInstance().getDaoSession().getSportDetailDataDao();
        dao.deleteAll();
        // Trampoline runs io work synchronously on the calling thread, so loads finish before the
        // next line; tearDown resets it so later tests do not inherit it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    /** only the sync test binds the watch */
    @Override
    protected boolean linkAtStart() {
        // The watch stays unlinked; only the sync test calls startLink.
        return false;
    }

    /** A record as the sync stores it: metres, seconds, kcal, 0-based type. */
    private SportDetailData record(long time, int type, double distance, int duration, double calorie) {
        // Every record gets mac AA:BB, and dao.insert gives the returned entity its id.
        SportDetailData data = new SportDetailData();
        data.setMac("AA:BB");
        data.setSportTimes(time);
        data.setSportType(type);
        data.setDistance(distance);
        data.setDuration(duration);
        data.setCalorie(calorie);
        dao.insert(data);
        return data;
    }

    private static void idle() {
        // Idles the main looper while advancing its clock by 100 ms, so delayed posts within that
        // window run too.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a new MainActivity, selects tab 1 and returns the fragment registered under
     * SportListFragment's class name.
     */
    private SportListFragment sportTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onTabSelect(1);
        idle();
        return (SportListFragment) main.getSupportFragmentManager().findFragmentByTag(SportListFragment.class.getName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(SportListFragment tab) {
        return tab.getView().findViewById(R.id.sport_list_recyclerView);
    }

    /** Opens the first row of the Sport tab and returns the screen it starts. */
    private Intent openFirstRow() {
        SportListFragment tab = sportTab();
        // Clicks the first row's view, which exists only once the list has been laid out.
        list(tab).findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(tab.getActivity()).getNextStartedActivity();
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // eventTime is 200 - x ms after down, so a move further left is also later in time; x =
        // 140 is 60 ms after the down.
        MotionEvent event = MotionEvent.obtain(down, down + (long) (200 - x), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void sportTabListsTheDayFiltersByTypeAndDeletesBySwipe() throws Exception {
        // Two records today, type 0 and type 1, and one 40 days earlier, which the day list must
        // leave out.
        record(today + 60, 0, 1000, 600, 40);
        SportDetailData run = record(today + 120, 1, 3000, 1200, 150);
        record(today - 40 * 86400L, 1, 5000, 1800, 300);

        SportListFragment tab = sportTab();
        View root = tab.getView();
        RecyclerView rows = list(tab);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Count 2 and distance (1000 + 3000) m = 4.0 km.
        assertEquals("2", text(root, R.id.total_count_value));
        assertEquals("4.0", text(root, R.id.total_distance_unit));

        // The type popup lists all sports, walking and running; running keeps only the run.
        root.findViewById(R.id.sport_type).performClick();
        // The popup is read by reflection from the private field mListPopupWindow, so renaming
        // that field breaks this test.
        Field popupField = SportListFragment.class.getDeclaredField("mListPopupWindow");
        popupField.setAccessible(true);
        View popup = ((PopupWindow) popupField.get(tab)).getContentView();
        RecyclerView types = popup.findViewById(R.id.popup_data_list);
        // The popup list is measured and laid out by hand at 320 by 300 px, so
        // findViewHolderForAdapterPosition can find its rows.
        types.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 320, 300);
        assertEquals(3, types.getAdapter().getItemCount());
        // Position 2 is running, after all sports at 0 and walking at 1.
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        // Only the 3000 m run remains: 3.0 km.
        assertEquals("3.0", text(root, R.id.total_distance_unit));

        // The run is swiped open and deleted.
        ViewGroup item = (ViewGroup) rows.findViewHolderForAdapterPosition(0).itemView;
        // The middle of the first row, in the list's coordinates.
        float y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down at x 200, then moves to 190, 170 and 140: a 60 px drag to the left that must scroll
        // the row open before the up.
        touch(rows, down, MotionEvent.ACTION_DOWN, 200, y);
        touch(rows, down, MotionEvent.ACTION_MOVE, 190, y);
        touch(rows, down, MotionEvent.ACTION_MOVE, 170, y);
        touch(rows, down, MotionEvent.ACTION_MOVE, 140, y);
        assertTrue(item.getScrollX() > 0);
        touch(rows, down, MotionEvent.ACTION_UP, 140, y);
        // Child 1 of the row is used as the delete button the swipe revealed.
        item.getChildAt(1).performClick();
        idle();
        // After the delete the list is empty and the row has scrolled back to 0.
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, item.getScrollX());
        // detachAll empties the DAO cache, so load reads the database: the run is gone, while the
        // walk and the old record remain.
        dao.detachAll();
        assertEquals(null, dao.load(run.getId()));
        assertEquals(2, dao.count());
    }

    @Test
    public void sportRecordsAreSyncedFromTheWatchAndListed() throws Exception {
        // Starts the watch link that linkAtStart left off.
        startLink();
        // a run with 12 GPS points (two B0 parts) and heart rates, then a walk without either
        LookfitWatch.Sport walk = new LookfitWatch.Sport(today + 7200, 1, 600, 1000, 40000, 1300);
        LookfitWatch.Sport run = new LookfitWatch.Sport(today + 3600, 2, 1200, 3000, 150000, 3600);
        // Twelve points 0.0005 degrees of latitude apart along one longitude.
        for (int i = 0; i < 12; i++) run.gps.add(new double[]{22.5430 + i * 0.0005, 113.94});
        run.hearts.addAll(Arrays.asList(120, 150));
        watch.watch.sports.addAll(Arrays.asList(run, walk));
        // bound from the Device tab, as in HealthSyncTest; the sync follows
        bind();
        // Lets the sync that follows the bind finish before the tab is built.
        WatchLink.run(3);

        SportListFragment tab = sportTab();
        assertEquals(2, list(tab).getAdapter().getItemCount());
        assertEquals("2", text(tab.getView(), R.id.total_count_value));
        // Distance (3000 + 1000) m = 4.0 km and duration (1200 + 600) s = 0.5 h.
        assertEquals("4.0", text(tab.getView(), R.id.total_distance_unit));
        assertEquals("0.5", text(tab.getView(), R.id.total_duration_value));
        // The watch's sport type 2 is stored 0-based as 1, so this finds the run and fails if more
        // than one record matches.
        SportDetailData synced = dao.queryBuilder().where(SportDetailDataDao.Properties.SportType.eq(1)).unique();
        assertEquals(12, synced.getGpsDataFromJson().size());
        // GPS times are set during the sync; the last of the 12 points must fall 60 s after the
        // sport's start.
        assertEquals(today + 3600 + 60, synced.getGpsDataFromJson().get(11).getGpsTime());
        assertEquals(150, synced.getRTHeartDataFromJson().get(1).getHeart());
    }

    @Test
    public void totalsAddUpDistanceInKmAndTimeInHours() {
        SportListFragment tab = sportTab();
        // a and b are never stored; showSportDetails receives them directly.
        SportDetailData a = new SportDetailData();
        a.setDistance(12000);
        a.setDuration(3600);
        a.setCalorie(100.25);
        SportDetailData b = new SportDetailData();
        b.setDistance(345);
        b.setDuration(1800);
        b.setCalorie(20);
        tab.showSportDetails(Arrays.asList(a, b));
        View root = tab.getView();
        // (12000 + 345) m = 12.345 km shows as 12.3; 5400 s = 1.5 h; calories 100.25 + 20 = 120.25
        // show as 120.3.
        assertEquals("12.3", text(root, R.id.total_distance_unit));
        assertEquals("1.5", text(root, R.id.total_duration_value));
        assertEquals("120.3", text(root, R.id.total_calorie_value));
        assertEquals("2", text(root, R.id.total_count_value));
    }

    @Test
    public void recordWithoutGpsOpensItsDetailWithHeartChart() {
        // A record without trajectory details, so its row must open SportDetailActivity.
        SportDetailData run = record(today + 60, 1, 5234, 1800, 321.456);
        run.setPace(344);
        run.setSpeed(10.468);
        run.setStepNumber(6000);
        run.setHeartDetails("128");
        run.setStepFrequencyDetails("166");
        run.setSportHeartRateDetails(new Gson().toJson(Arrays.asList(
                new RTHeartData(null, "AA:BB", today + 3600, 120), new RTHeartData(null, "AA:BB", today + 3660, 135))));
        // update stores the fields set after the insert.
        dao.update(run);

        Intent intent = openFirstRow();
        assertEquals(SportDetailActivity.class.getName(), intent.getComponent().getClassName());
        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, intent).setup().get();
        idle();
        View root = detail.findViewById(R.id.sport_detail_container);
        // 5234 m shows as 5.23 km; calories and speed are shown with two decimals.
        assertEquals("5.23", text(root, R.id.sport_detail_distance));
        assertEquals(DateUtils.formatDuration(1800), text(root, R.id.sport_detail_duration_tv));
        assertEquals("321.46", text(root, R.id.sport_detail_calorie_tv));
        // Pace 344 s shows as 5'44'', 5 minutes 44 seconds.
        assertEquals("5'44''", text(root, R.id.sport_detail_pace_tv));
        assertEquals("10.47", text(root, R.id.sport_detail_speed_tv));
        assertEquals("6000", text(root, R.id.sport_detail_step_tv));
        assertEquals("166", text(root, R.id.sport_detail_cadence_tv));
        assertEquals("87", text(root, R.id.sport_detail_stride_tv));
        assertEquals("128", text(root, R.id.sport_detail_heart_tv));
        LineChart chart = root.findViewById(R.id.chart_heart_rate);
        // The first data set's second value must be the later reading, 135, and the x formatter
        // labels index 1 with that reading's time as HH:mm.
        LineDataSet heart = (LineDataSet) chart.getData().a(0);
        assertEquals(135f, heart.getValues().get(1).getY(), 0f);
        assertEquals(DateUtils.formatTimestamp(today + 3660, "HH:mm"), chart.getXAxis().getValueFormatter().a(1f));
    }

    @Test
    public void recordWithGpsOpensTheMapWithTheSmoothedTrack() {
        SportDetailData run = record(today + 60, 1, 800, 300, 30);
        List<GpsData> track = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Eight points 5 s apart heading north along longitude 113.94.
            track.add(new GpsData(today + 60 + i * 5, 22.5430f + i * 0.0005f, 113.9400f, 10));
        }
        // A jump far off the line, dropped as an outlier.
        track.add(4, new GpsData(today + 78, 22.5445f, 113.9600f, 10));
        run.setSportTrajectoryDetails(new Gson().toJson(track));
        dao.update(run);

        Intent intent = openFirstRow();
        // A record with a trajectory opens MapActivity instead of the detail screen.
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        idle();
        AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
        // The smoothed track is drawn as a single polyline of width 24, and every point stays west
        // of 113.941, so the outlier at 113.96 is not on it.
        assertEquals(1, aMap.getPolylines().size());
        PolylineOptions line = aMap.getPolylines().get(0);
        assertEquals(24f, line.getWidth(), 0f);
        for (LatLng point : line.getPoints()) {
            assertTrue(point.longitude < 113.941);
        }
        // Nine markers, the same as the number of stored points.
        assertEquals(9, aMap.getMarkers().size());
        assertTrue(aMap.getCamera() != null);
        // 800 m shows as 0.8 km.
        assertEquals("0.8", text(map.getWindow().getDecorView(), R.id.sport_detail_distance));
    }

    @Test
    public void liveGpsPointsFromTheWatchAreDrawn() {
        RealGpsDataMapActivity live = Robolectric.buildActivity(RealGpsDataMapActivity.class).setup().get();
        AMap aMap = ((MapView) live.findViewById(R.id.map)).getMap();
        // Live points are posted as GpsData on EventBus, and each becomes a marker once the looper
        // runs.
        EventBus.getDefault().post(new GpsData(today, 22.543096f, 113.9401f, 12));
        EventBus.getDefault().post(new GpsData(today + 5, 22.5436f, 113.9402f, 12));
        ShadowLooper.idleMainLooper();
        assertEquals(2, aMap.getMarkers().size());
        // Markers keep the posted order, so the second is the 113.9402 point, within 1e-4.
        assertEquals(113.9402f, aMap.getMarkers().get(1).getPosition().longitude, 1e-4);
        assertTrue(aMap.getCamera() != null);
    }

    @Test
    public void smootherDropsTheOutlierAndFollowsTheTrack() {
        List<LatLng> path = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            path.add(new LatLng(22.5430 + i * 0.0005, 113.9400));
        }
        // Outlier inserted at index 5 about 0.01 degrees east, making 11 points.
        path.add(5, new LatLng(22.5455, 113.9500));
        PathSmoother smoother = new PathSmoother();
        smoother.setIterations(1);
        List<LatLng> smooth = smoother.smooth(path);
        // Points are removed but at least two remain. The first point is kept exactly, and every
        // later point stays on the original longitude, rising in latitude and never past the last
        // input, 22.5430 + 9 × 0.0005 = 22.5475.
        assertTrue(smooth.size() >= 2 && smooth.size() < path.size());
        assertEquals(22.5430, smooth.get(0).latitude, 1e-9);
        for (int i = 1; i < smooth.size(); i++) {
            assertEquals(113.9400, smooth.get(i).longitude, 1e-6);
            assertTrue(smooth.get(i).latitude > smooth.get(i - 1).latitude);
            assertTrue(smooth.get(i).latitude <= 22.5475);
        }
    }
}
