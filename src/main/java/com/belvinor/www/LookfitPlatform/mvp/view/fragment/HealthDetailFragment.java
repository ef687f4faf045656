/*
 * Shows one health metric, picked by the type argument, as a swipeable history of day, week or
 * month pages, picked by the position argument. initLazyData sets today's ranges and asks the
 * presenter for the newest period at page slot 1000. Each response callback builds a page view and
 * hands it to addPage, which stores it. Until five distinct periods have arrived, addPage steps
 * the shared date fields back one period and requests again, so loads run one after another.
 * Swiping to an older page requests one more period, and live Bluetooth readings reach the
 * presenter only while the newest page has never been left.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.HealthDetailAdapter;
import com.belvinor.www.LookfitPlatform.base.BaseBluetoothDataFragment;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthBloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthHeartDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthOxygenDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthSleepDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthStepDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthTiwenDetailData;
import com.belvinor.www.LookfitPlatform.module.contract.HealthDetailView;
import com.belvinor.www.LookfitPlatform.module.contract.HealthDetailPresenter;
import com.belvinor.www.LookfitPlatform.module.presenter.HealthDetailPresenterImpl;
import com.belvinor.www.LookfitPlatform.utils.DateUtils;
import com.belvinor.www.LookfitPlatform.utils.NumberFormatUtils;
import com.belvinor.www.LookfitPlatform.utils.AppLog;
import com.belvinor.www.LookfitPlatform.utils.SpUtils;
import com.belvinor.www.LookfitPlatform.widgets.ColumnChartView;
import com.belvinor.www.LookfitPlatform.widgets.ColumnChartViewNew;
import com.belvinor.www.LookfitPlatform.widgets.SleepChartView;
import com.belvinor.www.LookfitPlatform.widgets.SleepHistogramView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Acts as the presenter's view, so load results come back through the onResponse methods, while
 * the ViewPager reports page changes here and both arrow buttons route through onClick.
 */
public class HealthDetailFragment extends BaseBluetoothDataFragment<HealthDetailPresenter> implements HealthDetailView, ViewPager.OnPageChangeListener {

    private static final String TAG = HealthDetailFragment.class.getSimpleName();
    /**
     * Header label, set from the working date fields in updateDateText and from pageDates when a
     * page is selected.
     */
    private TextView selectDayTv;
    private ViewPager viewPager;
    /**
     * Metric code read from the arguments; live readings and day responses carrying another code
     * are ignored.
     */
    private int type;
    /**
     * Period mode (0 day, 1 week, 2 month) read from the arguments; it decides which date fields
     * move and which presenter loader runs. The onPageSelected parameter of the same name shadows
     * it.
     */
    private int position;
    /**
     * Single yyyy-MM-dd formatter used both to parse and to produce every date string kept by the
     * fragment.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Today's date as set by resetDates; live day readings are matched against it, unlike dayDate,
     * which walks backwards as pages load.
     */
    private String selectedDay;
    /**
     * Bounds of the week containing today, captured in resetDates; live week readings must fall
     * between them.
     */
    private String selectedWeekStart;
    private String selectedWeekEnd;
    /**
     * Bounds of the month containing today, captured in resetDates; live month readings must fall
     * between them.
     */
    private String selectedMonthStart;
    private String selectedMonthEnd;
    private HealthDetailAdapter adapter;
    /**
     * Period labels already turned into pages; a label that arrives again marks the response as a
     * refresh of an existing page rather than a new one.
     */
    private ArrayList<String> loadedDates = new ArrayList<>();
    /**
     * Period label per page slot, indexed by the response's count; slot 1000 is the newest period
     * and lower slots are older.
     */
    private String[] pageDates = new String[1001];
    /**
     * Page view per slot, parallel to pageDates; the whole array is handed to the adapter once
     * five periods are loaded.
     */
    private View[] pageViews = new View[1001];
    /**
     * Slot number sent with the next request; it starts at the newest slot and drops by one each
     * time an older period is requested.
     */
    private int pageIndex = 1000;
    /**
     * Slot of the newest period; only responses for this slot are cached for live merging.
     */
    private int centerIndex = 1000;
    /**
     * Number of distinct periods stored; addPage keeps chaining requests while this is below five.
     */
    private int loadedCount = 0;
    /**
     * Step detail of the newest slot, given back to the presenter when a live week or month step
     * reading must be merged into it.
     */
    private HealthStepDetailData cachedStepDetail;
    /**
     * Lowest page the user has selected so far. It only decreases in this class, so live updates
     * stop once an older page has been shown.
     */
    private int lastPageIndex = 1000;
    private HealthHeartDetailData cachedHeartDetail;
    /**
     * Set when a page is selected and cleared on each scroll state change, so an idle state
     * reached with no selection can be told apart.
     */
    private boolean pageScrolling = false;
    /**
     * Working date for the next request: stepped back one day per day page, and used as the pivot
     * when week and month ranges step back.
     */
    private String dayDate;
    /**
     * Working week bounds for the next week request, recomputed from dayDate after each step back.
     */
    private String weekStartDate;
    private String weekEndDate;
    /**
     * Working month bounds for the next month request, recomputed from dayDate after each step
     * back.
     */
    private String monthStartDate;
    private String monthEndDate;
    /**
     * Newest-slot details for blood pressure, oxygen and temperature, kept for the same live
     * merging as cachedStepDetail.
     */
    private HealthBloodDetailData cachedBloodDetail;
    private HealthOxygenDetailData cachedOxygenDetail;
    private HealthTiwenDetailData cachedTiwenDetail;
    /**
     * Distance unit choice read from preferences in initViews; when false, step distance is
     * multiplied by 0.62137 before display.
     */
    private boolean metricUnits = true;

    @Override
    protected HealthDetailPresenter createPresenter() {
        // The presenter is built with this fragment as its view, so every load result returns
        // through the response callbacks below.
        return new HealthDetailPresenterImpl(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_detail;
    }

    /**
     * Packs the metric code and the period mode into the arguments that initViews reads back; a
     * fragment created without them keeps both at 0, and loadData then matches no loader.
     */
    public static HealthDetailFragment newInstance(int type, int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        HealthDetailFragment fragment = new HealthDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewData() {

    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            position = bundle.getInt("position");
        }
        AppLog.i(TAG, "initView = " + position + " ; " + type);
        selectDayTv = rootView.findViewById(R.id.health_detail_select_day_tv);
        viewPager = rootView.findViewById(R.id.health_detail_viewPager);
        // This fragment receives page changes, and both arrow buttons are routed to onClick.
        viewPager.addOnPageChangeListener(this);
        rootView.findViewById(R.id.turn_left).setOnClickListener(this);
        rootView.findViewById(R.id.turn_right).setOnClickListener(this);

        adapter = new HealthDetailAdapter();
        viewPager.setAdapter(adapter);
        // The pager starts on slot 1000 so that older periods lie to its left; the adapter gets
        // page views only when addPage publishes them.
        viewPager.setCurrentItem(pageIndex);
        // Keeps four pages alive on each side, which matches the four older periods loaded along
        // with the newest one at start.
        viewPager.setOffscreenPageLimit(1000 - 996);
        // Read as a Boolean preference that defaults to true; the cast relies on the stored value
        // being a Boolean.
        metricUnits = (Boolean) SpUtils.get(activityContext, "metric", true);
    }

    @Override
    protected void initLazyData() {
        // Order matters: the date fields must be set before the label is built and before loadData
        // reads them.
        resetDates();
        updateDateText();
        loadData();
    }

    /**
     * Anchors every date field at today. dayDate and the week and month ranges containing it form
     * the working cursor, while the selected copies are changed only here and serve to match live
     * readings.
     */
    private void resetDates() {
        Calendar calendar = Calendar.getInstance();
        dayDate = dateFormat.format(calendar.getTime());
        selectedDay = dayDate;
        // The range helpers write the working fields, which are then copied into the selected
        // fields.
        updateWeekRange(selectedDay);
        updateMonthRange(selectedDay);
        selectedWeekStart = weekStartDate;
        selectedWeekEnd = weekEndDate;
        selectedMonthStart = monthStartDate;
        selectedMonthEnd = monthEndDate;
    }

    // type: 101 step, 102 sleep, 103 heart, 104 temperature, 105 blood pressure, 106 oxygen
    private void loadData() {
        // Sends one request for the period that the working fields describe, tagged with
        // pageIndex: day mode sends dayDate, while week and month modes send the range start and
        // end. An unknown position or type sends nothing, which also ends the addPage chain.
        switch (position) {
            case 0:
                switch (type) {
                    case 101:
                        presenter.loadDayStepData(dayDate, pageIndex);
                        break;
                    case 102:
                        presenter.loadDaySleepData(dayDate, pageIndex);
                        break;
                    case 103:
                        presenter.loadDayHeartData(dayDate, pageIndex);
                        break;
                    case 104:
                        presenter.loadDayTiwenData(dayDate, pageIndex);
                        break;
                    case 105:
                        presenter.loadDayBloodData(dayDate, pageIndex);
                        break;
                    case 106:
                        presenter.loadDayOxygenData(dayDate, pageIndex);
                        break;
                }
                break;
            case 1:
                switch (type) {
                    case 101:
                        presenter.loadWeekStepData(weekStartDate, weekEndDate, pageIndex);
                        break;
                    case 102:
                        presenter.loadWeekSleepData(weekStartDate, weekEndDate, pageIndex);
                        break;
                    case 103:
                        presenter.loadWeekHeartData(weekStartDate, weekEndDate, pageIndex);
                        break;
                    case 104:
                        presenter.loadWeekTiwenData(weekStartDate, weekEndDate, pageIndex);
                        break;
                    case 105:
                        presenter.loadWeekBloodData(weekStartDate, weekEndDate, pageIndex);
                        break;
                    case 106:
                        presenter.loadWeekOxygenData(weekStartDate, weekEndDate, pageIndex);
                        break;
                }

                break;
            case 2:
                switch (type) {
                    case 101:
                        presenter.loadMonthStepData(monthStartDate, monthEndDate, pageIndex);
                        break;
                    case 102:
                        presenter.loadMonthSleepData(monthStartDate, monthEndDate, pageIndex);
                        break;
                    case 103:
                        presenter.loadMonthHeartData(monthStartDate, monthEndDate, pageIndex);
                        break;
                    case 104:
                        presenter.loadMonthTiwenData(monthStartDate, monthEndDate, pageIndex);
                        break;
                    case 105:
                        presenter.loadMonthBloodData(monthStartDate, monthEndDate, pageIndex);
                        break;
                    case 106:
                        presenter.loadMonthOxygenData(monthStartDate, monthEndDate, pageIndex);
                        break;
                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateDateText() {
        if (position == 0) {
            selectDayTv.setText(dayDate.replace("-", "/"));
        } else if (position == 1) {
            selectDayTv.setText(weekStartDate.replace("-", "/") + "-" + weekEndDate.replace("-", "/"));
        } else if (position == 2) {
            selectDayTv.setText(monthStartDate.split("-")[0] + "-" + monthStartDate.split("-")[1]);
        }
    }

    /**
     * Always writes its result to the dayDate field, whatever string is passed in. Week and month
     * stepping rely on this by passing a range start and then rebuilding the range from dayDate.
     * If parsing fails, the calendar keeps the current time, so the result is the day before now.
     */
    private void previousDay(String dayDate) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(dateFormat.parse(dayDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // One day before a week or month start lands inside the previous week or month, which is
        // how the range helpers step back by a whole period.
        calendar.add(Calendar.DATE, -1);
        this.dayDate = dateFormat.format(calendar.getTime());
    }

    /**
     * Computes the month containing the given day via DateUtils; on a parse failure the month
     * fields keep their previous values.
     */
    private void updateMonthRange(String selectedDay) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(dateFormat.parse(selectedDay)));
            monthStartDate = dateFormat.format(DateUtils.getMonthFirstDay(calendar.getTime()));
            monthEndDate = dateFormat.format(DateUtils.getMonthLastDay(calendar.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppLog.v(TAG, "mThisMonthFirstDay = " + monthStartDate + " ; mThisMonthEndDay = " + monthEndDate);
    }

    /**
     * Computes the week containing the given day via DateUtils; on a parse failure the week fields
     * keep their previous values.
     */
    private void updateWeekRange(String selectedDay) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(dateFormat.parse(selectedDay)));
            weekStartDate = dateFormat.format(DateUtils.getWeekFirstDay(calendar.getTime()));
            weekEndDate = dateFormat.format(DateUtils.getWeekLastDay(calendar.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        AppLog.v(TAG, "mThisWeekFirstDay = " + weekStartDate + " ; mThisWeekEndDay = " + weekEndDate);
    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    public void onClick(View v) {
        // turn_left only moves the pager back, which fires onPageSelected and with it the next
        // older load. turn_right refuses to move past the adapter's last page and shows the same
        // notice as a blocked swipe.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.turn_left:
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;
            case R.id.turn_right:
                if (viewPager.getCurrentItem() + 1 >= adapter.getPages().length) {
                    Toast.makeText(activityContext, R.string.tomorrow_no, Toast.LENGTH_SHORT).show();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
        }
    }

    @Override
    public void onResponseDayStepData(HealthStepDetailData data) {
        // The response's count is the slot the page goes into. A response for the newest slot is
        // cached so that live readings can later be merged into it.
        if (position == 0 && type == 101) {
            String dateStr = data.getDate();
            int date = data.getCount();
            if (date == centerIndex) {
                cachedStepDetail = data;
            }
            addPage(createStepView(data), dateStr, date);
        }
    }

    /**
     * 创建步数数据View
     *
     * @param data HealthStepDetailData
     * @return 步数数据View
     */
    private View createStepView(HealthStepDetailData data) {
        AppLog.d(TAG, "initStepView = " + data.toString());
        // Inflates a fresh, detached page on each call. Distance is shown with two decimals,
        // converted when metricUnits is false, so 10.0 becomes 6.21. The duration cell is distance
        // times 15 rounded, so 2.5 gives 38 because 37.5 rounds up.
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_step_detail_item, null);
        ((TextView) view.findViewById(R.id.detail_first_tv_unit)).setText(R.string.max_step);
        ((TextView) view.findViewById(R.id.detail_second_tv_unit)).setText(metricUnits ? R.string.kilometers : R.string.string_distance_unit_metric);
        ((TextView) view.findViewById(R.id.detail_third_tv_unit)).setText(R.string.duration_minute);
        ((TextView) view.findViewById(R.id.detail_four_tv_unit)).setText(R.string.consumption);
        ((TextView) view.findViewById(R.id.detail_first_tv)).setText(String.valueOf(data.getStep()));
        ((TextView) view.findViewById(R.id.detail_second_tv)).setText(String.format(Locale.getDefault(), "%.2f", metricUnits ? data.getDistance() : data.getDistance() * 0.62137));
        ((TextView) view.findViewById(R.id.detail_third_tv)).setText(String.valueOf(Math.round(data.getDistance() * 15.0)));
        ((TextView) view.findViewById(R.id.detail_four_tv)).setText(String.format(Locale.getDefault(), "%.2f", data.getCalorie()));

        // Chart mode follows the period mode 0, 1 or 2; any other position leaves the mode unset.
        ColumnChartView columnChartView = view.findViewById(R.id.detail_step_columnChartView);
        if (position == 0) {
            columnChartView.setMode(0);
        } else if (position == 1) {
            columnChartView.setMode(1);
        } else if (position == 2) {
            columnChartView.setMode(2);
        }
        ((TextView) view.findViewById(R.id.total_title_tv)).setTextColor(activityContext.getResources().getColor(R.color.color_EEA82C));
        ((TextView) view.findViewById(R.id.total_title_tv)).setText(String.valueOf(data.getStep()));
        ((TextView) view.findViewById(R.id.total_title_tv_unit)).setText(R.string.step_unit);

        // The column scale comes from the data's own maximum, and the columns from its list.
        columnChartView.setMaxValue(data.getMaxStep());
        columnChartView.setHistogramData(data.getDataList());
        columnChartView.refresh();
        return view;
    }

    @Override
    public void onResponseWeekOrMonthStepData(HealthStepDetailData data) {
        // Week and month step pages are built exactly like day pages; only the chart mode chosen
        // in createStepView differs.
        if (position == 1 || (position == 2 && type == 101)) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthStepData = " + dateStr + " ; " + date);
            if (date == centerIndex) {
                cachedStepDetail = data;
            }
            View view = createStepView(data);
            addPage(view, dateStr, date);
        }
    }

    @Override
    public void onResponseDaySleepData(HealthSleepDetailData data) {
        // Sleep responses are not cached for live merging; they only add pages.
        if (position == 0 && type == 102) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseDaySleepData = " + dateStr + " ; " + date);
            View view = createSleepView(data);
            addPage(view, dateStr, date);
        }
    }

    @Override
    public void onResponseWeekOrMonthSleepData(HealthSleepDetailData data) {
        if (position == 1 || (position == 2 && type == 102)) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthSleepData = " + dateStr + " ; " + date);
            View view = createSleepView(data);
            addPage(view, dateStr, date);
        }
    }

    /**
     * 创建睡眠数据View
     *
     * @param data HealthSleepDetailData
     * @return 睡眠View
     */
    private View createSleepView(HealthSleepDetailData data) {
        // Fills four duration cells and one of two charts depending on the period mode.
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_sleep_detail_item, null);
        ((TextView) view.findViewById(R.id.detail_first_tv_unit)).setText(R.string.deep_sleep_duration);
        ((TextView) view.findViewById(R.id.detail_second_tv_unit)).setText(R.string.light_sleep_duration);
        ((TextView) view.findViewById(R.id.detail_third_tv_unit)).setText(R.string.sleep_duration);
        ((TextView) view.findViewById(R.id.detail_four_tv_unit)).setText(R.string.awake_duration);
        // Durations arrive as minutes and are shown as zero-padded hours:minutes, so 135 becomes
        // 02:15 and 605 becomes 10:05.
        String deepLong = String.format(Locale.getDefault(), "%02d", data.getDeepSleep() / 60) + ":" + String.format(Locale.getDefault(), "%02d", data.getDeepSleep() % 60);
        String lightLong = String.format(Locale.getDefault(), "%02d", data.getLightSleep() / 60) + ":" + String.format(Locale.getDefault(), "%02d", data.getLightSleep() % 60);
        String awakeLong = String.format(Locale.getDefault(), "%02d", data.getAwakeTime() / 60) + ":" + String.format(Locale.getDefault(), "%02d", data.getAwakeTime() % 60);
        String sleepLong = String.format(Locale.getDefault(), "%02d", data.getSleepTime() / 60) + ":" + String.format(Locale.getDefault(), "%02d", data.getSleepTime() % 60);
        ((TextView) view.findViewById(R.id.detail_first_tv)).setText(deepLong);
        ((TextView) view.findViewById(R.id.detail_second_tv)).setText(lightLong);
        ((TextView) view.findViewById(R.id.detail_third_tv)).setText(sleepLong);
        ((TextView) view.findViewById(R.id.detail_four_tv)).setText(awakeLong);
        SleepChartView sleepChartView = view.findViewById(R.id.detail_sleepChartView);
        SleepHistogramView sleepHistogramView = view.findViewById(R.id.detail_sleepHistogramView);
        // Day pages use the timeline chart and hide the histogram. Week and month pages use the
        // histogram in mode 0 or 1. Either chart shows its empty state when its list is null or
        // empty.
        if (position == 0) {
            sleepChartView.setVisibility(View.VISIBLE);
            sleepHistogramView.setVisibility(View.GONE);
            List<SleepChartView.SleepChartEntry> dataList = data.getChartDataList();
            if (dataList != null && dataList.size() > 0) {
                sleepChartView.setValue(dataList);
            }
            else {
                sleepChartView.showEmpty();
            }
        } else {
            sleepChartView.setVisibility(View.GONE);
            sleepHistogramView.setVisibility(View.VISIBLE);
            if (position == 1) {
                sleepHistogramView.setMode(0);
            } else {
                sleepHistogramView.setMode(1);
            }
            List<SleepHistogramView.SleepHistogramEntry> dataList = data.getHistogramDataList();
            if (dataList != null && dataList.size() > 0) {
                sleepHistogramView.setValue(dataList);
            }
            else {
                sleepHistogramView.showEmpty();
            }
        }
        // The headline repeats total sleep as hours and minutes, so 135 gives 02h 15m; the unit
        // label is hidden because the units are already in the text.
        String dateList = String.format(Locale.getDefault(), "%02d", data.getSleepTime() / 60) + "h " + String.format(Locale.getDefault(), "%02d", data.getSleepTime() % 60) + "m";
        ((TextView) view.findViewById(R.id.total_title_tv)).setTextColor(activityContext.getResources().getColor(R.color.color_6161ED));
        ((TextView) view.findViewById(R.id.total_title_tv)).setText(dateList);
        view.findViewById(R.id.total_title_tv_unit).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResponseDayHeartData(HealthHeartDetailData data) {
        if (position == 0 && type == 103) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseDayHeartData = " + dateStr + " ; " + date);
            if (date == centerIndex) {
                cachedHeartDetail = data;
            }
            View view = createHeartView(data);
            addPage(view, dateStr, date);
        }
    }

    @Override
    public void onResponseWeekOrMonthHeartData(HealthHeartDetailData data) {
        if (position == 1 || (position == 2 && type == 103)) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthHeartData = " + dateStr + " ; " + date);
            if (date == centerIndex) {
                cachedHeartDetail = data;
            }
            View view = createHeartView(data);
            addPage(view, dateStr, date);
        }
    }

    /**
     * 创建Heart的Item view
     *
     * @param data HealthHeartDetailData
     * @return Heart view
     */
    private View createHeartView(HealthHeartDetailData data) {
        // Heart, temperature and oxygen pages share one shape: three summary cells, the fourth
        // kept INVISIBLE so its space stays, the time title hidden, and a single line on the
        // column chart.
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_heart_detail_item, null);
        ((TextView) view.findViewById(R.id.detail_first_tv_unit)).setText(R.string.avg_heart_once);
        ((TextView) view.findViewById(R.id.detail_second_tv_unit)).setText(R.string.max_heart_once);
        ((TextView) view.findViewById(R.id.detail_third_tv_unit)).setText(R.string.min_heart_once);
        view.findViewById(R.id.detail_four_ll).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.detail_first_tv)).setText(String.valueOf(data.getAvgHeart()));
        ((TextView) view.findViewById(R.id.detail_second_tv)).setText(String.valueOf(data.getMaxHeart()));
        ((TextView) view.findViewById(R.id.detail_third_tv)).setText(String.valueOf(data.getMinHeart()));
        view.findViewById(R.id.heart_title_time).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.heart_title_heart)).setText(String.valueOf(data.getHeart()));
        ColumnChartView columnChartView = view.findViewById(R.id.detail_heart_columnChartView);
        if (position == 0) {
            columnChartView.setMode(0);
        } else if (position == 1) {
            columnChartView.setMode(1);
        } else if (position == 2) {
            columnChartView.setMode(2);
        }
        columnChartView.setFirstLineValue(data.getData());
        // When the maximum is not positive, the chart falls back to a fixed scale of 200.
        if (data.getMaxHeart() > 0) {
            columnChartView.setMaxValue(data.getMaxHeart());
        }
        else {
            columnChartView.setMaxValue(200);
        }
        columnChartView.refresh();
        return view;
    }

    @Override
    public void onResponseDayTiwenData(HealthTiwenDetailData data) {
        if (position == 0 && type == 104) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseDayTiwenData = " + dateStr + " ; " + date);
            if (date == centerIndex) {
                cachedTiwenDetail = data;
            }
            View view = createTiwenView(data);
            addPage(view, dateStr, date);
        }
    }

    @Override
    public void onResponseWeekOrMonthTiwenData(HealthTiwenDetailData data) {
        if (position == 1 || (position == 2 && type == 104)) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthHeartData = " + dateStr + " ; " + date);
            if (date == centerIndex) {
                cachedTiwenDetail = data;
            }
            View view = createTiwenView(data);
            addPage(view, dateStr, date);
        }
    }

    /**
     * 创建体温的item view
     *
     * @param data HealthTiwenDetailData
     * @return Tiwen view
     */
    private View createTiwenView(HealthTiwenDetailData data) {
        // Average and current temperature are formatted by NumberFormatUtils with one decimal,
        // while the maximum and minimum are printed as their raw values.
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_tiwen_detail_item, null);
        ((TextView) view.findViewById(R.id.detail_first_tv_unit)).setText(R.string.avg_tiwen_once);
        ((TextView) view.findViewById(R.id.detail_second_tv_unit)).setText(R.string.max_tiwen_once);
        ((TextView) view.findViewById(R.id.detail_third_tv_unit)).setText(R.string.min_tiwen_once);
        view.findViewById(R.id.detail_four_ll).setVisibility(View.INVISIBLE);
        String avg = NumberFormatUtils.formatDecimal(1, data.getAvgTiwen());
        ((TextView) view.findViewById(R.id.detail_first_tv)).setText(avg);
        ((TextView) view.findViewById(R.id.detail_second_tv)).setText(String.valueOf(data.getMaxTiwen()));
        ((TextView) view.findViewById(R.id.detail_third_tv)).setText(String.valueOf(data.getMinTiwen()));
        view.findViewById(R.id.heart_title_time).setVisibility(View.GONE);
        String tiwen = NumberFormatUtils.formatDecimal(1, data.getTiwen());
        ((TextView) view.findViewById(R.id.heart_title_heart)).setText(tiwen);
        ColumnChartViewNew columnChartView = view.findViewById(R.id.detail_tiwen_columnChartView);
        if (position == 0) {
            columnChartView.setMode(0);
        } else if (position == 1) {
            columnChartView.setMode(1);
        } else if (position == 2) {
            columnChartView.setMode(2);
        }
        columnChartView.setFirstLineValue(data.getData());
        // The scale leaves 8 above the highest temperature, so a maximum of 37 gives 45, the same
        // value used when there is no positive maximum.
        if (data.getMaxTiwen() > 0) {
            columnChartView.setMaxValue(data.getMaxTiwen() + 8);
        } else {
            columnChartView.setMaxValue(45);
        }
        columnChartView.refresh();
        return view;
    }

    @Override
    public void onResponseDayOxygenData(HealthOxygenDetailData data) {
        if (position == 0 && type == 106) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseDayOxygenData = " + dateStr + " ; " + date);
            if (date == centerIndex) {
                cachedOxygenDetail = data;
            }
            View view = createOxygenView(data);
            addPage(view, dateStr, date);
        }
    }

    @Override
    public void onResponseWeekOrMonthOxygenData(HealthOxygenDetailData data) {
        if (position == 1 || (position == 2 && type == 106)) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthOxygenData = " + dateStr + " ; " + date);
            if (date == centerIndex) {
                cachedOxygenDetail = data;
            }
            View view = createOxygenView(data);
            addPage(view, dateStr, date);
        }
    }

    /**
     * 创建血氧的item view
     *
     * @param data HealthOxygenDetailData
     * @return Oxygen view
     */
    private View createOxygenView(HealthOxygenDetailData data) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_oxygen_detail_item, null);
        ((TextView) view.findViewById(R.id.detail_first_tv_unit)).setText(R.string.avg_oxygen_once);
        ((TextView) view.findViewById(R.id.detail_second_tv_unit)).setText(R.string.max_oxygen_once);
        ((TextView) view.findViewById(R.id.detail_third_tv_unit)).setText(R.string.min_oxygen_once);
        view.findViewById(R.id.detail_four_ll).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.detail_first_tv)).setText(String.valueOf(data.getAvgOxygen()));
        ((TextView) view.findViewById(R.id.detail_second_tv)).setText(String.valueOf(data.getMaxOxygen()));
        ((TextView) view.findViewById(R.id.detail_third_tv)).setText(String.valueOf(data.getMinOxygen()));
        view.findViewById(R.id.heart_title_time).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.heart_title_heart)).setText(String.valueOf(data.getOxygen()));
        ColumnChartView columnChartView = view.findViewById(R.id.detail_oxygen_columnChartView);
        if (position == 0) {
            columnChartView.setMode(0);
        } else if (position == 1) {
            columnChartView.setMode(1);
        } else if (position == 2) {
            columnChartView.setMode(2);
        }
        columnChartView.setFirstLineValue(data.getData());
        // Oxygen pages always use a fixed scale of 100.
        columnChartView.setMaxValue(100);
        columnChartView.refresh();
        return view;
    }

    @Override
    public void onResponseDayBloodData(HealthBloodDetailData data) {
        if (position == 0 && type == 105) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseDayBloodData = " + dateStr + " ; " + date);
            if (date == centerIndex) {
                cachedBloodDetail = data;
            }
            View view = createBloodView(data);
            addPage(view, dateStr, date);
        }
    }

    @Override
    public void onResponseWeekOrMonthBloodData(HealthBloodDetailData data) {
        if (position == 1 || (position == 2 && type == 105)) {
            String dateStr = data.getDate();
            int date = data.getCount();
            AppLog.v(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthBloodData = " + dateStr + " ; " + date);
            if (date == centerIndex) {
                cachedBloodDetail = data;
            }
            View view = createBloodView(data);
            addPage(view, dateStr, date);
        }
    }

    /**
     * 创建血压的item view
     *
     * @param data HealthBloodDetailData
     * @return Blood view
     */
    private View createBloodView(HealthBloodDetailData data) {
        // Blood pressure pages show only two averages, with the third and fourth cells removed
        // entirely. The chart draws two histogram series on a fixed scale of 220, and the second
        // series is enabled by setShowHistogram2.
        View view = LayoutInflater.from(activityContext).inflate(R.layout.layout_blood_detail_item, null);
        ((TextView) view.findViewById(R.id.detail_first_tv_unit)).setText(R.string.avg_sbp_once);
        ((TextView) view.findViewById(R.id.detail_second_tv_unit)).setText(R.string.avg_dbp_once);
        view.findViewById(R.id.detail_third_ll).setVisibility(View.GONE);
        view.findViewById(R.id.detail_four_ll).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.detail_first_tv)).setText(String.valueOf(data.getAvgSBP()));
        ((TextView) view.findViewById(R.id.detail_second_tv)).setText(String.valueOf(data.getAvgDBP()));
        ((TextView) view.findViewById(R.id.total_sbp_tv)).setText(String.valueOf(data.getSbp()));
        ((TextView) view.findViewById(R.id.total_dbp_tv)).setText(String.valueOf(data.getDbp()));
        ColumnChartView columnChartView = view.findViewById(R.id.detail_blood_columnChartView);
        columnChartView.setShowHistogram2(true);
        if (position == 0) {
            columnChartView.setMode(0);
        } else if (position == 1) {
            columnChartView.setMode(1);
        } else if (position == 2) {
            columnChartView.setMode(2);
        }
        columnChartView.setHistogramData(data.getData());
        columnChartView.setHistogramData2(data.getData2());
        columnChartView.setMaxValue(220);
        columnChartView.refresh();
        return view;
    }

    @Override
    public void onStepDataReceived(StepData data) {
        // The superclass sees the reading first. It is forwarded only when this is the step view,
        // the newest page has never been left, and the reading's time falls in the day, week or
        // month fixed by resetDates. Day updates carry today's date and slot 1000. Week and month
        // updates also need the cached newest-slot detail, passing true for week and false for
        // month.
        super.onStepDataReceived(data);
        long t = data.getTimestamp();
        if (position == 0 && !TextUtils.isEmpty(selectedDay) &&
                selectedDay.equals(DateUtils.formatTimestamp(t, "yyyy-MM-dd")) && lastPageIndex == centerIndex && type == 101) {
            if (presenter != null) {
                // When the result comes back for slot 1000 with a label already loaded, addPage
                // treats it as a repeat and replaces only that page.
                presenter.updateDayStepData(data, DateUtils.formatDate(new Date()), 1000);
            }
        } else if (position == 1 && !TextUtils.isEmpty(selectedWeekStart) &&
                !TextUtils.isEmpty(selectedWeekEnd) && DateUtils.parseTimestamp(selectedWeekStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedWeekEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 101) {
            // Without a cached newest-slot detail there is nothing to merge into, so the reading
            // is dropped.
            if (cachedStepDetail != null && presenter != null) {
                presenter.updateWeekOrMonthStepData(data, cachedStepDetail, true, selectedWeekStart, selectedWeekEnd, 1000);
            }
        } else if (position == 2 && !TextUtils.isEmpty(selectedMonthEnd) &&
                !TextUtils.isEmpty(selectedMonthStart) && DateUtils.parseTimestamp(selectedMonthStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedMonthEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 101) {
            if (cachedStepDetail != null && presenter != null) {
                presenter.updateWeekOrMonthStepData(data, cachedStepDetail, false, selectedMonthStart, selectedMonthEnd, 1000);
            }
        }
    }

    @Override
    public void onHeartDataReceived(HeartData data) {
        // Same gating as onStepDataReceived, applied to heart readings and type 103.
        super.onHeartDataReceived(data);
        long t = data.getTimestamp();
        if (position == 0 && !TextUtils.isEmpty(selectedDay) &&
                selectedDay.equals(DateUtils.formatTimestamp(t, "yyyy-MM-dd")) && lastPageIndex == centerIndex && type == 103) {
            if (presenter != null) {
                presenter.updateDayHeartData(data, DateUtils.formatDate(new Date()), 1000);
            }
        } else if (position == 1 && !TextUtils.isEmpty(selectedWeekStart) &&
                !TextUtils.isEmpty(selectedWeekEnd) && DateUtils.parseTimestamp(selectedWeekStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedWeekEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 103) {
            if (cachedHeartDetail != null && presenter != null) {
                presenter.updateWeekOrMonthHeartData(data, cachedHeartDetail, true, selectedWeekStart, selectedWeekEnd, 1000);
            }
        } else if (position == 2 && !TextUtils.isEmpty(selectedMonthStart) &&
                !TextUtils.isEmpty(selectedMonthEnd) && DateUtils.parseTimestamp(selectedMonthStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedMonthEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 103) {
            if (cachedHeartDetail != null && presenter != null) {
                presenter.updateWeekOrMonthHeartData(data, cachedHeartDetail, false, selectedMonthStart, selectedMonthEnd, 1000);
            }
        }
    }

    @Override
    public void onTiwenDataReceived(TiwenData data) {
        // Same gating as onStepDataReceived, applied to temperature readings and type 104.
        super.onTiwenDataReceived(data);
        long t = data.getTimestamp();
        if (position == 0 && !TextUtils.isEmpty(selectedDay) &&
                selectedDay.equals(DateUtils.formatTimestamp(t, "yyyy-MM-dd")) && lastPageIndex == centerIndex && type == 104) {
            if (presenter != null) {
                presenter.updateDayTiwenData(data, DateUtils.formatDate(new Date()), 1000);
            }
        } else if (position == 1 && !TextUtils.isEmpty(selectedWeekStart) &&
                !TextUtils.isEmpty(selectedWeekEnd) && DateUtils.parseTimestamp(selectedWeekStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedWeekEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 104) {
            if (cachedTiwenDetail != null && presenter != null) {
                presenter.updateWeekOrMonthTiwenData(data, cachedTiwenDetail, true, selectedWeekStart, selectedWeekEnd, 1000);
            }
        } else if (position == 2 && !TextUtils.isEmpty(selectedMonthStart) &&
                !TextUtils.isEmpty(selectedMonthEnd) && DateUtils.parseTimestamp(selectedMonthStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedMonthEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 104) {
            if (cachedTiwenDetail != null && presenter != null) {
                presenter.updateWeekOrMonthTiwenData(data, cachedTiwenDetail, false, selectedMonthStart, selectedMonthEnd, 1000);
            }
        }
    }

    @Override
    public void onOxygenDataReceived(OxygenData data) {
        // Same gating as onStepDataReceived, applied to oxygen readings and type 106.
        super.onOxygenDataReceived(data);
        long t = data.getTimestamp();
        if (position == 0 && !TextUtils.isEmpty(selectedDay) &&
                selectedDay.equals(DateUtils.formatTimestamp(t, "yyyy-MM-dd")) && lastPageIndex == centerIndex && type == 106) {
            if (presenter != null) {
                presenter.updateDayOxygenData(data, DateUtils.formatDate(new Date()), 1000);
            }
        } else if (position == 1 && !TextUtils.isEmpty(selectedWeekStart) &&
                !TextUtils.isEmpty(selectedWeekEnd) && DateUtils.parseTimestamp(selectedWeekStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedWeekEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 106) {
            if (cachedOxygenDetail != null && presenter != null) {
                presenter.updateWeekOrMonthOxygenData(data, cachedOxygenDetail, true, selectedWeekStart, selectedWeekEnd, 1000);
            }
        } else if (position == 2 && !TextUtils.isEmpty(selectedMonthStart) &&
                !TextUtils.isEmpty(selectedMonthEnd) && DateUtils.parseTimestamp(selectedMonthStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedMonthEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 106) {
            if (cachedOxygenDetail != null && presenter != null) {
                presenter.updateWeekOrMonthOxygenData(data, cachedOxygenDetail, false, selectedMonthStart, selectedMonthEnd, 1000);
            }
        }
    }

    @Override
    public void onBloodDataReceived(BloodData data) {
        // Same gating as onStepDataReceived, applied to blood pressure readings and type 105.
        super.onBloodDataReceived(data);
        long t = data.getTimestamp();
        if (position == 0 && !TextUtils.isEmpty(selectedDay) &&
                selectedDay.equals(DateUtils.formatTimestamp(t, "yyyy-MM-dd")) && lastPageIndex == centerIndex && type == 105) {
            if (presenter != null) {
                presenter.updateDayBloodData(data, DateUtils.formatDate(new Date()), 1000);
            }
        } else if (position == 1 && !TextUtils.isEmpty(selectedWeekStart) &&
                !TextUtils.isEmpty(selectedWeekEnd) && DateUtils.parseTimestamp(selectedWeekStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedWeekEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 105) {
            if (cachedBloodDetail != null && presenter != null) {
                presenter.updateWeekOrMonthBloodData(data, cachedBloodDetail, true, selectedWeekStart, selectedWeekEnd, 1000);
            }
        } else if (position == 2 && !TextUtils.isEmpty(selectedMonthStart) &&
                !TextUtils.isEmpty(selectedMonthEnd) && DateUtils.parseTimestamp(selectedMonthStart, "yyyy-MM-dd") <= t &&
                DateUtils.parseTimestamp(selectedMonthEnd, "yyyy-MM-dd") >= t &&
                lastPageIndex == centerIndex && type == 105) {
            if (cachedBloodDetail != null && presenter != null) {
                presenter.updateWeekOrMonthBloodData(data, cachedBloodDetail, false, selectedMonthStart, selectedMonthEnd, 1000);
            }
        }
    }

    // Collects pages until five are loaded, requesting the previous period each time a new one arrives
    private void addPage(View view, String dateStr, int date) {
        // isHit and isRepeat are always set together. A label seen before marks a refresh, which
        // neither counts toward the five nor continues the load chain.
        boolean isHit = false;
        boolean isRepeat = false;
        // New labels are stored under the response's slot; a repeated label leaves pageDates and
        // pageViews unchanged.
        if (!loadedDates.contains(dateStr)) {
            loadedDates.add(dateStr);
            loadedCount++;
            pageDates[date] = dateStr;
            pageViews[date] = view;
        }
        else {
            isRepeat = true;
            isHit = true;
        }
        // From five pages on, a new page sends the whole slot array to the adapter, while a repeat
        // swaps only its own slot. Below five, the page is kept in the arrays but not yet shown.
        if (loadedCount >= 5) {
            if (isRepeat) {
                adapter.setPage(view, date);
                adapter.notifyDataSetChanged();
            }
            else {
                adapter.setPages(pageViews);
                adapter.notifyDataSetChanged();
            }

            if (loadedCount <= 3) {
                viewPager.setCurrentItem(centerIndex);
            }

        } else {
            // Steps the working date back one period and requests the next older slot. For days,
            // today arrives in slot 1000, yesterday is requested for 999, and so on until the
            // fifth label arrives in slot 996 and the pages are published. A repeat below five
            // sends no request, so the chain stops.
            if (!isHit) {
                if (position == 0) {
                    previousDay(dayDate);
                } else if (position == 1) {
                    // previousDay writes dayDate, so the new week is computed from the day just
                    // before the old week start; months work the same way.
                    previousDay(weekStartDate);
                    updateWeekRange(dayDate);
                } else if (position == 2) {
                    previousDay(monthStartDate);
                    updateMonthRange(dayDate);
                }

                pageIndex--;

                loadData();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Shows the same notice as the right arrow when the pager turns idle with no page selected
        // since the last state change and the current item is the adapter's last page.
        if (state == ViewPager.SCROLL_STATE_IDLE){
            if (!pageScrolling) {
                if (viewPager.getCurrentItem() + 1 >= adapter.getPages().length){
                    Toast.makeText(activityContext, R.string.tomorrow_no, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Cleared on every state change, so only a selection made since the previous state change
        // suppresses the notice.
        pageScrolling = false;
    }

    @Override
    public void onPageSelected(int position) {
        // Here position is the pager index, while the period mode is this.position. The header
        // shows that slot's raw yyyy-MM-dd label, or nothing if the slot has not loaded.
        pageScrolling = true;
        selectDayTv.setText(TextUtils.isEmpty(pageDates[position]) ? "" : pageDates[position]);
        // Selecting a page older than any selected before requests one more period beyond the
        // oldest requested, so loaded pages stay ahead of the user. After the initial five,
        // selecting 999 requests slot 995. Moving right, or to a page below an older one already
        // seen, loads nothing.
        if (position < lastPageIndex) {
            if (this.position == 0) {
                previousDay(dayDate);
            } else if (this.position == 1) {
                previousDay(weekStartDate);
                updateWeekRange(dayDate);
            } else if (this.position == 2) {
                previousDay(monthStartDate);
                updateMonthRange(dayDate);
            }
            pageIndex--;
            loadData();
            // This is the only place lastPageIndex is lowered. Doing so also switches off live
            // updates, since the data handlers require lastPageIndex to equal centerIndex.
            lastPageIndex = position;
        }
    }
}
