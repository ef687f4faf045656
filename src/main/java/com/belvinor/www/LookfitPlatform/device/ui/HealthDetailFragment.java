/*
 * Shows one health metric, chosen by the type argument, as a swipeable history of day, week or
 * month pages picked by the position argument. Page index 1000 is the current period and lower
 * indexes are older ones. Loading runs as a chain: requestData asks the presenter for the period
 * at currentItem, a show or update callback builds a page view, and addDetailPage stores it by its
 * index, then steps the period back and requests again until five distinct dates are held. Swiping
 * to a lower page triggers one more backward step and request. Live device readings refresh the
 * newest page through the presenter until the user first pages back.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.HealthDetailAdapter;
import com.belvinor.www.LookfitPlatform.base.DeviceEventFragment;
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
import com.belvinor.www.LookfitPlatform.mvp.contract.HealthDetailPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.HealthDetailView;
import com.belvinor.www.LookfitPlatform.presenter.HealthDataPresenterImpl;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.HexUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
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
 * 健康数据详情界面
 */

public class HealthDetailFragment extends DeviceEventFragment<HealthDetailPresenter>
        implements HealthDetailView, ViewPager.OnPageChangeListener {

    private static final String TAG = HealthDetailFragment.class.getSimpleName();

    private TextView dateTextView;
    private ViewPager viewPager;
    private HealthDetailAdapter pagerAdapter;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Metric code from the arguments; the inline comments in requestData map 101 to 106 to step,
     * sleep, heart, tiwen, blood and oxygen, and any other value makes requestData send nothing.
     */
    private int type;
    /**
     * Period granularity from the arguments: 0 is day, 1 is week, 2 is month; it chooses the
     * request method, the title format and the chart mode.
     */
    private int position;
    /**
     * Dates already turned into pages; addDetailPage checks a response's date against it to choose
     * between adding a page and replacing one.
     */
    private ArrayList<String> dateList = new ArrayList<>();//日期List
    /**
     * Page title per pager index, filled by addDetailPage and shown by onPageSelected; 1001 slots
     * cover indexes 0 to 1000.
     */
    private String[] dateArray = new String[1001];//日期数组
    /**
     * Page views by pager index; once five pages exist the whole array is handed to the adapter,
     * so unfilled slots stay null.
     */
    private View[] viewArray = new View[1001];//View集合
    /**
     * Index of the page the next request fills; it starts at the newest page and drops by one
     * every time the period is stepped back.
     */
    private int currentItem = 1000;//当前显示第几页
    /**
     * Index of the newest, current-period page; responses whose count equals it also refresh the
     * cached summaries used for live readings.
     */
    private int MIDDLE_VIEW_POSITION = 1000;//第1000页
    /**
     * Number of distinct dates stored so far; pages reach the adapter only once it is at least 5.
     */
    private int count = 0;
    /**
     * Lowest page index selected so far; it only ever decreases, so the live-reading handlers,
     * which need it to equal 1000, stop updating once the user has paged back.
     */
    private int previous = 1000;//前一页
    /**
     * Set when a page is selected and cleared on every scroll state change, so
     * onPageScrollStateChanged can tell a swipe that moved from one that hit the end.
     */
    private boolean mNext = false;//是否滑动到下一页
    /**
     * Read from the "metric" preference in initArgs, default true; when false, step distance is
     * shown converted to miles.
     */
    private boolean metricUnits = true;//单位是否是公制单位

    private String today;//今天的日期
    private String mSelectedDay;//选中的一天
    private String mThisWeekFirstDay;//这一周的第一天
    private String mThisWeekEndDay;//这一周的最后一天
    private String mThisMonthFirstDay;//这一个月的第一天
    private String mThisMonthEndDay;//这一个月的最后一天
    /**
     * The selected week and month ranges are copied once in initView and never moved by paging, so
     * they keep describing the current period for the live-reading filters, while the mThisWeek
     * and mThisMonth fields walk backwards as older pages load.
     */
    private String mSelectedWeekFirstDay;//监听周的第一天
    private String mSelectedWeekEndDay;//监听周的最后一天
    private String mSelectedMonthFirstDay;//监听月的第一天
    private String mSelectedMonthEndDay;//监听月的最后一天
    /**
     * Summaries last shown on the newest page; live week or month readings go to the presenter
     * together with these, and nothing is sent while the matching one is still null.
     */
    private HealthBloodDetailData lastBloodDetail;
    private HealthOxygenDetailData lastOxygenDetail;
    private HealthStepDetailData lastStepDetail;
    private HealthHeartDetailData lastHeartDetail;
    private HealthTiwenDetailData lastTiwenDetail;

    /**
     * Puts type and position in the arguments bundle, which initArgs reads back; a fragment
     * created without them keeps both at 0.
     */
    public static HealthDetailFragment newInstance(int type, int position) {
        HealthDetailFragment fragment = new HealthDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_health_detail;
    }

    @Override
    protected HealthDetailPresenter createPresenter() {
        return new HealthDataPresenterImpl(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * Reads the arguments and wires the views; rootView must already be inflated here, since every
     * lookup goes through it.
     */
    @Override
    protected void initArgs(Bundle arguments) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            position = bundle.getInt("position");
        }
        LogUtils.logInfo(TAG, "initView = " + position + " ; " + type);
        dateTextView = rootView.findViewById(R.id.health_detail_select_day_tv);
        viewPager = rootView.findViewById(R.id.health_detail_viewPager);
        // The fragment itself handles both page changes and the left and right arrow clicks.
        viewPager.addOnPageChangeListener(this);
        rootView.findViewById(R.id.turn_left).setOnClickListener(this);
        rootView.findViewById(R.id.turn_right).setOnClickListener(this);

        pagerAdapter = new HealthDetailAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The pager starts on the newest index before any page exists; the adapter gets views only
        // after addDetailPage has collected five.
        viewPager.setCurrentItem(currentItem);
        // Keeps four pages on each side of the visible one alive, matching the four older pages
        // the initial chain prefetches.
        viewPager.setOffscreenPageLimit(4);

        // The preference value is cast straight to boolean, so it must be stored as a Boolean.
        metricUnits = (boolean) SharedPrefsHelper.getPreference(context, "metric", true);
    }

    @Override
    protected void initView() {

        // Today's date in yyyy-MM-dd seeds the day, week and month ranges before the first
        // request.
        Calendar toDayCalendar = Calendar.getInstance();
        mSelectedDay = dateFormat.format(toDayCalendar.getTime());
        today = mSelectedDay;
        getThisWeekDate(today);
        getThisMonthDate(today);

        mSelectedWeekFirstDay = mThisWeekFirstDay;
        mSelectedWeekEndDay = mThisWeekEndDay;
        mSelectedMonthFirstDay = mThisMonthFirstDay;
        mSelectedMonthEndDay = mThisMonthEndDay;

        // The title must be set from the ranges just computed, before requestData starts the load
        // chain that moves them backwards.
        upDateTitleDate();
        requestData();
    }

    @Override
    protected void onUserInvisible() {
    }

    /**
     * Only backward moves load data: every newer page was loaded earlier, so only a lower index
     * needs one more older period fetched. Example, day mode after the initial chain: pages 1000
     * to 996 exist and currentItem is 996; swiping from 1000 to 999 steps mSelectedDay back one
     * more day, sets currentItem to 995 and requests it, keeping four pages loaded beyond the
     * visible one.
     */
    @Override
    public void onPageSelected(int position) {
        mNext = true;
        // A page whose data has not arrived yet has no stored date, so the title is blanked
        // instead of showing null.
        String dateStr = TextUtils.isEmpty(dateArray[position]) ? "" : dateArray[position];
        dateTextView.setText(dateStr);
        if (position < previous) {
            if (this.position == 0) {
                clickLeft(mSelectedDay);
            } else if (this.position == 1) {
                // Stepping one day before the week's first day lands in the previous week;
                // getThisWeekDate then recomputes that week's first and last day from it. The
                // month branch works the same way, landing on the last day of the previous month.
                clickLeft(mThisWeekFirstDay);
                getThisWeekDate(mSelectedDay);
            } else if (this.position == 2) {
                clickLeft(mThisMonthFirstDay);
                getThisMonthDate(mSelectedDay);
            }
            currentItem--;
            requestData();
            // Because previous only takes lower values, moving forward again and then back over
            // pages that are already loaded does not fetch anything.
            previous = position;
        }
    }

    /**
     * When the pager settles with no page-selected event since the last state change and sits on
     * the last index (1000 once the full view array is set), the swipe went past the newest
     * period, so a toast is shown. mNext is cleared on every state change so each gesture is
     * judged on its own.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && !mNext) {
            int currentItem = viewPager.getCurrentItem();
            int size = pagerAdapter.getPages().length;
            if (currentItem + 1 >= size) {
                Toast.makeText(context, R.string.tomorrow_no, Toast.LENGTH_SHORT).show();
            }
        }
        mNext = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Setting the item to one lower goes through onPageSelected, which loads the next
            // older period just as a swipe would.
            case R.id.turn_left:
                int leftItem = viewPager.getCurrentItem();
                viewPager.setCurrentItem(leftItem - 1);

                break;
            case R.id.turn_right:
                int rightItem = viewPager.getCurrentItem();
                int size = pagerAdapter.getPages().length;
                // The newest page is the last one, so moving right from it is refused with the
                // same toast that a swipe past the end shows.
                if (rightItem + 1 >= size) {
                    Toast.makeText(context, R.string.tomorrow_no, Toast.LENGTH_SHORT).show();
                    return;
                }
                viewPager.setCurrentItem(rightItem + 1);
                break;
        }
    }

    /**
     * 根据type请求不同的数据
     */
    private void requestData() {
        // Picks the presenter call by position, then by type, passing currentItem so the
        // callback's getCount tells addDetailPage which page slot the result fills. Day mode sends
        // mSelectedDay, week mode the mThisWeek range and month mode the mThisMonth range; each of
        // these fields is moved back before the next call.
        if (position == 0) {
            if (type == 101) {//计步
                presenter.clearSummary(mSelectedDay, currentItem);
            } else if (type == 102) {//睡眠
                presenter.syncSummary(mSelectedDay, currentItem);
            } else if (type == 103) {//心率
                presenter.exportSummary(mSelectedDay, currentItem);
            } else if (type == 104) {//体温
                presenter.uploadSummary(mSelectedDay, currentItem);
            } else if (type == 105) {//血压
                presenter.fetchSummary(mSelectedDay, currentItem);
            } else if (type == 106) {//血氧
                presenter.refreshSummary(mSelectedDay, currentItem);
            }
        } else if (position == 1) {
            if (type == 101) {
                presenter.syncRange(mThisWeekFirstDay, mThisWeekEndDay, currentItem);
            } else if (type == 102) {
                presenter.fetchRange(mThisWeekFirstDay, mThisWeekEndDay, currentItem);
            } else if (type == 103) {
                presenter.loadStep(mThisWeekFirstDay, mThisWeekEndDay, currentItem);
            } else if (type == 104) {
                presenter.clearRange(mThisWeekFirstDay, mThisWeekEndDay, currentItem);
            } else if (type == 105) {
                presenter.refreshRange(mThisWeekFirstDay, mThisWeekEndDay, currentItem);
            } else if (type == 106) {
                presenter.loadOxygen(mThisWeekFirstDay, mThisWeekEndDay, currentItem);
            }
        } else if (position == 2) {
            if (type == 101) {
                presenter.loadSport(mThisMonthFirstDay, mThisMonthEndDay, currentItem);
            } else if (type == 102) {
                presenter.loadHeart(mThisMonthFirstDay, mThisMonthEndDay, currentItem);
            } else if (type == 103) {
                presenter.loadSleep(mThisMonthFirstDay, mThisMonthEndDay, currentItem);
            } else if (type == 104) {
                presenter.uploadRange(mThisMonthFirstDay, mThisMonthEndDay, currentItem);
            } else if (type == 105) {
                presenter.loadTiwen(mThisMonthFirstDay, mThisMonthEndDay, currentItem);
            } else if (type == 106) {
                presenter.exportRange(mThisMonthFirstDay, mThisMonthEndDay, currentItem);
            }
        }
    }

    /**
     * 更新label title
     */
    @SuppressLint("SetTextI18n")
    private void upDateTitleDate() {
        // Day mode shows the selected day with slashes, week mode shows first and last day joined
        // by a dash, and month mode shows only year and month split out of the month's first day,
        // e.g. a yyyy-MM-dd value becomes yyyy-MM.
        if (position == 0) {
            dateTextView.setText(mSelectedDay.replace("-", "/"));
        } else if (position == 1) {
            dateTextView.setText(mThisWeekFirstDay.replace("-", "/") + "-" + mThisWeekEndDay.replace("-", "/"));
        } else if (position == 2) {
            dateTextView.setText(mThisMonthFirstDay.split("-")[0] + "-" + mThisMonthFirstDay.split("-")[1]);
        }
    }

    /**
     * 获取上一天的日期
     *
     * @param date 日期
     */
    private void clickLeft(String date) {
        // Moves mSelectedDay to the day before the given date. If parsing fails, the exception is
        // only printed and the calendar keeps the current time, so the result is yesterday.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(dateFormat.parse(date)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Calendar.add rolls over month and year borders, so the day before the first of a month
        // is the last day of the previous month.
        calendar.add(Calendar.DATE, -1);
        mSelectedDay = dateFormat.format(calendar.getTime());
    }


    /**
     * 计算给定日期所在月的第一天和最后一天
     *
     * @param sdate 日期
     */
    private void getThisMonthDate(String sdate) {
        // Sets mThisMonthFirstDay and mThisMonthEndDay from DateUtils; on a parse failure both
        // keep their old values, and the log still runs.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(dateFormat.parse(sdate)));
            mThisMonthFirstDay = dateFormat.format(DateUtils.getMonthStart(calendar.getTime()));
            mThisMonthEndDay = dateFormat.format(DateUtils.getMonthEnd(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtils.logWarn(TAG, "mThisMonthFirstDay = " + mThisMonthFirstDay + " ; mThisMonthEndDay = " + mThisMonthEndDay);
    }

    /**
     * 计算给定日期所在周的第一天和最后一天
     *
     * @param sdate 日期
     */
    private void getThisWeekDate(String sdate) {
        // The week's bounds come from DateUtils.getSundayOfWeek and getSaturdayOfWeek; on a parse
        // failure the previous week fields stay in place.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(dateFormat.parse(sdate)));
            mThisWeekFirstDay = dateFormat.format(DateUtils.getSundayOfWeek(calendar.getTime()));
            mThisWeekEndDay = dateFormat.format(DateUtils.getSaturdayOfWeek(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtils.logWarn(TAG, "mThisWeekFirstDay = " + mThisWeekFirstDay + " ; mThisWeekEndDay = " + mThisWeekEndDay);
    }

    /**
     * 初始化计步的view
     */
    private View createStepView(HealthStepDetailData stepDetailData) {

        LogUtils.logDebug(TAG, "initStepView = " + stepDetailData.toString());

        // Every call inflates a new view, so replacing a page swaps in a fresh view rather than
        // updating the old one.
        View mStepView = LayoutInflater.from(context).inflate(R.layout.layout_step_detail_item, null);
        ((TextView) mStepView.findViewById(R.id.detail_first_tv_unit)).setText(R.string.max_step);
        ((TextView) mStepView.findViewById(R.id.detail_second_tv_unit)).setText(metricUnits ? R.string.kilometers : R.string.string_distance_unit_metric);
        ((TextView) mStepView.findViewById(R.id.detail_third_tv_unit)).setText(R.string.duration_minute);
        ((TextView) mStepView.findViewById(R.id.detail_four_tv_unit)).setText(R.string.consumption);

        ((TextView) mStepView.findViewById(R.id.detail_first_tv)).setText(String.valueOf(stepDetailData.getStep()));
        ((TextView) mStepView.findViewById(R.id.detail_second_tv)).setText(String.format(Locale.getDefault(), "%.2f", metricUnits ? stepDetailData.getDistance() : stepDetailData.getDistance() * 0.62137));
        ((TextView) mStepView.findViewById(R.id.detail_third_tv)).setText(String.valueOf(Math.round(stepDetailData.getDistance() * 15.0)));
        ((TextView) mStepView.findViewById(R.id.detail_four_tv)).setText(String.format(Locale.getDefault(), "%.2f", stepDetailData.getCalorie()));

        ColumnChartView stepColumnChartView = mStepView.findViewById(R.id.detail_step_columnChartView);
        // The chart mode equals the position, 0 for day, 1 for week and 2 for month; other create
        // methods follow the same pattern.
        if (position == 0) {
            stepColumnChartView.setMode(0);
        } else if (position == 1) {
            stepColumnChartView.setMode(1);
        } else if (position == 2) {
            stepColumnChartView.setMode(2);
        }
        ((TextView) mStepView.findViewById(R.id.total_title_tv)).setTextColor(context.getResources().getColor(R.color.color_EEA82C));
        ((TextView) mStepView.findViewById(R.id.total_title_tv)).setText(String.valueOf(stepDetailData.getStep()));
        ((TextView) mStepView.findViewById(R.id.total_title_tv_unit)).setText(R.string.step_unit);
        // The chart's scale comes from the data's own maximum step count.
        stepColumnChartView.setMaxValue(stepDetailData.getMaxStep());
        stepColumnChartView.setHistogramData(stepDetailData.getDataList());
        stepColumnChartView.refresh();

        return mStepView;
    }

    @Override
    public void onStepData(StepData stepData) {
        super.onStepData(stepData);
        long timestamp = stepData.getTimestamp();
        // Today's reading replaces the newest day page only when it is dated today, the user has
        // not paged back and this fragment shows steps. The presenter converts it synchronously,
        // and showStepDetail places it at index 1000.
        if (position == 0 && !TextUtils.isEmpty(today) && today.equals(DateUtils.formatTimestamp(timestamp, "yyyy-MM-dd")) && previous == MIDDLE_VIEW_POSITION && type == 101) {
            if (presenter != null) {
                // The date passed here becomes the page key; addDetailPage replaces the page only
                // if this string is already in dateList, and otherwise adds it as a new one.
                showStepDetail(presenter.toStepDetail(stepData, DateUtils.formatDate(new Date()), MIDDLE_VIEW_POSITION));
            }
        } else if (position == 1 && !TextUtils.isEmpty(mSelectedWeekFirstDay) && !TextUtils.isEmpty(mSelectedWeekEndDay) && DateUtils.parseToSeconds(mSelectedWeekFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedWeekEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION && type == 101) {
            if (lastStepDetail != null) {
                if (presenter != null) {
                    presenter.showStepDetail(stepData, lastStepDetail, true, mSelectedWeekFirstDay, mSelectedWeekEndDay, MIDDLE_VIEW_POSITION);
                }
            }
        } else if (position == 2 && !TextUtils.isEmpty(mSelectedMonthEndDay) && !TextUtils.isEmpty(mSelectedMonthFirstDay) && DateUtils.parseToSeconds(mSelectedMonthFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedMonthEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION && type == 101) {
            if (lastStepDetail != null) {
                if (presenter != null) {
                    presenter.showStepDetail(stepData, lastStepDetail, false, mSelectedMonthFirstDay, mSelectedMonthEndDay, MIDDLE_VIEW_POSITION);
                }
            }
        }
    }

    @Override
    public void updateStepDetail(HealthStepDetailData healthStepDetailData) {
        // Week results are taken for any type, month results only for steps; the response's count
        // is its page index.
        if (position == 1 || (position == 2 && type == 101)) {
            String date = healthStepDetailData.getDate();
            int index = healthStepDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthStepData = " + date + " ; " + index);
            // Only the newest period's summary is cached, since live readings merge into that page
            // alone.
            if (index == MIDDLE_VIEW_POSITION) {
                lastStepDetail = healthStepDetailData;
            }
            addDetailPage(createStepView(healthStepDetailData), date, index);
        }
    }


    /**
     * 初始化心率的view
     */
    private View createHeartView(HealthHeartDetailData heartDetailData) {
        View mHeartView = LayoutInflater.from(context).inflate(R.layout.layout_heart_detail_item, null);
        ((TextView) mHeartView.findViewById(R.id.detail_first_tv_unit)).setText(R.string.avg_heart_once);
        ((TextView) mHeartView.findViewById(R.id.detail_second_tv_unit)).setText(R.string.max_heart_once);
        ((TextView) mHeartView.findViewById(R.id.detail_third_tv_unit)).setText(R.string.min_heart_once);
        // The heart layout uses three figures, so the fourth cell is made invisible; it keeps its
        // space and the grid stays aligned.
        mHeartView.findViewById(R.id.detail_four_ll).setVisibility(View.INVISIBLE);

        ((TextView) mHeartView.findViewById(R.id.detail_first_tv)).setText(String.valueOf(heartDetailData.getAvgHeart()));
        ((TextView) mHeartView.findViewById(R.id.detail_second_tv)).setText(String.valueOf(heartDetailData.getMaxHeart()));
        ((TextView) mHeartView.findViewById(R.id.detail_third_tv)).setText(String.valueOf(heartDetailData.getMinHeart()));
        mHeartView.findViewById(R.id.heart_title_time).setVisibility(View.GONE);
        ((TextView) mHeartView.findViewById(R.id.heart_title_heart)).setText(String.valueOf(heartDetailData.getHeart()));

        ColumnChartView heartColumnChartView = mHeartView.findViewById(R.id.detail_heart_columnChartView);
        if (position == 0) {
            heartColumnChartView.setMode(0);
        } else if (position == 1) {
            heartColumnChartView.setMode(1);
        } else if (position == 2) {
            heartColumnChartView.setMode(2);
        }

        heartColumnChartView.setFirstLineValue(heartDetailData.getData());
        // With no positive maximum, as on a day without readings, the chart falls back to a scale
        // of 200 so it still draws.
        if (heartDetailData.getMaxHeart() > 0) {
            heartColumnChartView.setMaxValue(heartDetailData.getMaxHeart());
        } else {
            heartColumnChartView.setMaxValue(200.0F);
        }
        heartColumnChartView.refresh();
        return mHeartView;
    }

    @Override
    public void onHeartData(HeartData healthHeartInfo) {
        super.onHeartData(healthHeartInfo);
        long timestamp = healthHeartInfo.getTimestamp();
        // Same filters as onStepData, applied to heart readings for type 103, with showHeartDetail
        // drawing the day result.
        if (position == 0 && !TextUtils.isEmpty(today) && today.equals(DateUtils.formatTimestamp(timestamp, "yyyy-MM-dd")) && previous == MIDDLE_VIEW_POSITION && type == 103) {
            if (presenter != null) {
                showHeartDetail(presenter.toHeartDetail(healthHeartInfo, DateUtils.formatDate(new Date()), MIDDLE_VIEW_POSITION));
            }
        } else if (position == 1 && !TextUtils.isEmpty(mSelectedWeekFirstDay) && !TextUtils.isEmpty(mSelectedWeekEndDay) && DateUtils.parseToSeconds(mSelectedWeekFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedWeekEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION && type == 103) {
            if (lastHeartDetail != null) {
                if (presenter != null) {
                    presenter.showHeartDetail(healthHeartInfo, lastHeartDetail, true, mSelectedWeekFirstDay, mSelectedWeekEndDay, MIDDLE_VIEW_POSITION);
                }
            }
        } else if (position == 2 && !TextUtils.isEmpty(mSelectedMonthEndDay) && !TextUtils.isEmpty(mSelectedMonthFirstDay) && DateUtils.parseToSeconds(mSelectedMonthFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedMonthEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION && type == 103) {
            if (lastHeartDetail != null) {
                if (presenter != null) {
                    presenter.showHeartDetail(healthHeartInfo, lastHeartDetail, false, mSelectedMonthFirstDay, mSelectedMonthEndDay, MIDDLE_VIEW_POSITION);
                }
            }
        }
    }

    @Override
    public void updateHeartDetail(HealthHeartDetailData healthHeartDetailData) {
        // Week heart results are taken for any type, month results only for type 103.
        if (position == 1 || (position == 2 && type == 103)) {
            String date = healthHeartDetailData.getDate();
            int index = healthHeartDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthHeartData = " + date + " ; " + index);
            if (index == MIDDLE_VIEW_POSITION) {
                lastHeartDetail = healthHeartDetailData;
            }
            addDetailPage(createHeartView(healthHeartDetailData), date, index);
        }
    }


    /**
     * 初始化睡眠的view
     */
    private View createSleepView(HealthSleepDetailData sleepDetailData) {
        View mSleepView = LayoutInflater.from(context).inflate(R.layout.layout_sleep_detail_item, null);

        ((TextView) mSleepView.findViewById(R.id.detail_first_tv_unit)).setText(R.string.deep_sleep_duration);
        ((TextView) mSleepView.findViewById(R.id.detail_second_tv_unit)).setText(R.string.light_sleep_duration);
        ((TextView) mSleepView.findViewById(R.id.detail_third_tv_unit)).setText(R.string.sleep_duration);
        ((TextView) mSleepView.findViewById(R.id.detail_four_tv_unit)).setText(R.string.awake_duration);

        // Each duration is treated as a minute count and split into zero-padded hours and minutes:
        // 125 becomes 02:05.
        String deepSleep = String.format(Locale.getDefault(), "%02d", sleepDetailData.getDeepSleep() / 60) + ":" + String.format(Locale.getDefault(), "%02d", sleepDetailData.getDeepSleep() % 60);
        String lightSleep = String.format(Locale.getDefault(), "%02d", sleepDetailData.getLightSleep() / 60) + ":" + String.format(Locale.getDefault(), "%02d", sleepDetailData.getLightSleep() % 60);
        String awakeTime = String.format(Locale.getDefault(), "%02d", sleepDetailData.getAwakeTime() / 60) + ":" + String.format(Locale.getDefault(), "%02d", sleepDetailData.getAwakeTime() % 60);
        String sleepTime = String.format(Locale.getDefault(), "%02d", sleepDetailData.getSleepTime() / 60) + ":" + String.format(Locale.getDefault(), "%02d", sleepDetailData.getSleepTime() % 60);
        ((TextView) mSleepView.findViewById(R.id.detail_first_tv)).setText(deepSleep);
        ((TextView) mSleepView.findViewById(R.id.detail_second_tv)).setText(lightSleep);
        ((TextView) mSleepView.findViewById(R.id.detail_third_tv)).setText(sleepTime);
        ((TextView) mSleepView.findViewById(R.id.detail_four_tv)).setText(awakeTime);

        SleepChartView sleepChartView = mSleepView.findViewById(R.id.detail_sleepChartView);
        SleepHistogramView sleepHistogramView = mSleepView.findViewById(R.id.detail_sleepHistogramView);

        // Day mode draws the night as segments; week and month modes draw a histogram instead, and
        // the unused chart is hidden.
        if (position == 0) {
            sleepChartView.setVisibility(View.VISIBLE);
            sleepHistogramView.setVisibility(View.GONE);
            List<SleepChartView.ChartSegment> chartsDataList = sleepDetailData.getChartDataList();
            // A null or empty list clears the chart, so a reused or empty page does not keep old
            // bars.
            if (chartsDataList != null && chartsDataList.size() > 0) {
                sleepChartView.setValue(chartsDataList);
            } else {
                sleepChartView.clearSegments();
            }
        } else {
            sleepChartView.setVisibility(View.GONE);
            sleepHistogramView.setVisibility(View.VISIBLE);
            // Week uses histogram mode 0; any other non-day position, month included, uses mode 1.
            if (position == 1) {
                sleepHistogramView.setMode(0);
            } else {
                sleepHistogramView.setMode(1);
            }
            List<SleepHistogramView.HistogramEntry> entries = sleepDetailData.getHistogramDataList();
            if (entries != null && entries.size() > 0) {
                sleepHistogramView.setValue(entries);
            } else {
                sleepHistogramView.clearEntries();
            }
        }

        // The headline repeats total sleep as hours and minutes: 125 shows as 02h 05m. Its unit
        // label is hidden because the text carries its own units.
        String allTime = String.format(Locale.getDefault(), "%02d", sleepDetailData.getSleepTime() / 60) + "h " + String.format(Locale.getDefault(), "%02d", sleepDetailData.getSleepTime() % 60) + "m";
        ((TextView) mSleepView.findViewById(R.id.total_title_tv)).setTextColor(context.getResources().getColor(R.color.color_6161ED));
        ((TextView) mSleepView.findViewById(R.id.total_title_tv)).setText(allTime);
        mSleepView.findViewById(R.id.total_title_tv_unit).setVisibility(View.GONE);
        return mSleepView;
    }

    /**
     * 初始化血压的view
     */
    private View createBloodView(HealthBloodDetailData bloodDetailData) {
        View mBloodView = LayoutInflater.from(context).inflate(R.layout.layout_blood_detail_item, null);
        ((TextView) mBloodView.findViewById(R.id.detail_first_tv_unit)).setText(R.string.avg_sbp_once);
        ((TextView) mBloodView.findViewById(R.id.detail_second_tv_unit)).setText(R.string.avg_dbp_once);
        ((TextView) mBloodView.findViewById(R.id.detail_third_tv_unit)).setText(R.string.max_sbp_once);
        ((TextView) mBloodView.findViewById(R.id.detail_four_tv_unit)).setText(R.string.max_dbp_once);
        ((TextView) mBloodView.findViewById(R.id.detail_five_tv_unit)).setText(R.string.min_sbp_once);
        ((TextView) mBloodView.findViewById(R.id.detail_six_tv_unit)).setText(R.string.min_dbp_once);

        ((TextView) mBloodView.findViewById(R.id.detail_first_tv)).setText(String.valueOf(bloodDetailData.getAvgSBP()));
        ((TextView) mBloodView.findViewById(R.id.detail_second_tv)).setText(String.valueOf(bloodDetailData.getAvgDBP()));
        ((TextView) mBloodView.findViewById(R.id.detail_third_tv)).setText(String.valueOf(bloodDetailData.getMaxSBP()));
        ((TextView) mBloodView.findViewById(R.id.detail_four_tv)).setText(String.valueOf(bloodDetailData.getMaxDBP()));
        ((TextView) mBloodView.findViewById(R.id.detail_five_tv)).setText(String.valueOf(bloodDetailData.getMinSBP()));
        ((TextView) mBloodView.findViewById(R.id.detail_six_tv)).setText(String.valueOf(bloodDetailData.getMinDBP()));
        ((TextView) mBloodView.findViewById(R.id.total_sbp_tv)).setText(String.valueOf(bloodDetailData.getSbp()));
        ((TextView) mBloodView.findViewById(R.id.total_dbp_tv)).setText(String.valueOf(bloodDetailData.getDbp()));

        ColumnChartView bloodColumnChartView = mBloodView.findViewById(R.id.detail_blood_columnChartView);
        // The second series must be turned on before data2 is set so the chart draws both blood
        // pressure lists.
        bloodColumnChartView.setShowHistogram2(true);
        if (position == 0) {
            bloodColumnChartView.setMode(0);
        } else if (position == 1) {
            bloodColumnChartView.setMode(1);
        } else if (position == 2) {
            bloodColumnChartView.setMode(2);
        }
        bloodColumnChartView.setHistogramData(bloodDetailData.getData());
        bloodColumnChartView.setHistogramData2(bloodDetailData.getData2());
        // Blood pressure uses a fixed scale of 220 whatever the data holds.
        bloodColumnChartView.setMaxValue(220.0F);
        bloodColumnChartView.refresh();
        return mBloodView;
    }

    @Override
    public void onBloodData(BloodData healthBloodInfo) {
        super.onBloodData(healthBloodInfo);
        long timestamp = healthBloodInfo.getTimestamp();
        // Same filters as onStepData, applied to blood readings for type 105, with showBloodDetail
        // drawing the day result.
        if (position == 0 && !TextUtils.isEmpty(today) && today.equals(DateUtils.formatTimestamp(timestamp, "yyyy-MM-dd")) && previous == MIDDLE_VIEW_POSITION && type == 105) {
            if (presenter != null) {
                showBloodDetail(presenter.toBloodDetail(healthBloodInfo, DateUtils.formatDate(new Date()), MIDDLE_VIEW_POSITION));
            }
        } else if (position == 1 && !TextUtils.isEmpty(mSelectedWeekFirstDay) && !TextUtils.isEmpty(mSelectedWeekEndDay) && DateUtils.parseToSeconds(mSelectedWeekFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedWeekEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION && type == 105) {
            if (lastBloodDetail != null) {
                if (presenter != null) {
                    presenter.showBloodDetail(healthBloodInfo, lastBloodDetail, true, mSelectedWeekFirstDay, mSelectedWeekEndDay, MIDDLE_VIEW_POSITION);
                }
            }
        } else if (position == 2 && !TextUtils.isEmpty(mSelectedMonthEndDay) && !TextUtils.isEmpty(mSelectedMonthFirstDay) && DateUtils.parseToSeconds(mSelectedMonthFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedMonthEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION && type == 105) {
            if (lastBloodDetail != null) {
                if (presenter != null) {
                    presenter.showBloodDetail(healthBloodInfo, lastBloodDetail, false, mSelectedMonthFirstDay, mSelectedMonthEndDay, MIDDLE_VIEW_POSITION);
                }
            }
        }
    }

    @Override
    public void updateBloodDetail(HealthBloodDetailData healthBloodDetailData) {
        if (position == 1 || (position == 2 && type == 105)) {
            String date = healthBloodDetailData.getDate();
            int index = healthBloodDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthBloodData = " + date + " ; " + index);
            if (index == MIDDLE_VIEW_POSITION) {
                lastBloodDetail = healthBloodDetailData;
            }
            addDetailPage(createBloodView(healthBloodDetailData), date, index);
        }
    }

    /**
     * 初始化血氧的view
     */
    private View createOxygenView(HealthOxygenDetailData oxygenData) {
        View mOxygenView = LayoutInflater.from(context).inflate(R.layout.layout_oxygen_detail_item, null);
        ((TextView) mOxygenView.findViewById(R.id.detail_first_tv_unit)).setText(R.string.avg_oxygen_once);
        ((TextView) mOxygenView.findViewById(R.id.detail_second_tv_unit)).setText(R.string.max_oxygen_once);
        ((TextView) mOxygenView.findViewById(R.id.detail_third_tv_unit)).setText(R.string.min_oxygen_once);
        mOxygenView.findViewById(R.id.detail_four_ll).setVisibility(View.INVISIBLE);

        ((TextView) mOxygenView.findViewById(R.id.detail_first_tv)).setText(String.valueOf(oxygenData.getAvgOxygen()));
        ((TextView) mOxygenView.findViewById(R.id.detail_second_tv)).setText(String.valueOf(oxygenData.getMaxOxygen()));
        ((TextView) mOxygenView.findViewById(R.id.detail_third_tv)).setText(String.valueOf(oxygenData.getMinOxygen()));
        mOxygenView.findViewById(R.id.heart_title_time).setVisibility(View.GONE);
        ((TextView) mOxygenView.findViewById(R.id.heart_title_heart)).setText(String.valueOf(oxygenData.getOxygen()));

        ColumnChartView oxygenColumnChartView = mOxygenView.findViewById(R.id.detail_oxygen_columnChartView);
        if (position == 0) {
            oxygenColumnChartView.setMode(0);
        } else if (position == 1) {
            oxygenColumnChartView.setMode(1);
        } else if (position == 2) {
            oxygenColumnChartView.setMode(2);
        }

        oxygenColumnChartView.setFirstLineValue(oxygenData.getData());
        // Oxygen uses a fixed scale of 100.
        oxygenColumnChartView.setMaxValue(100.0F);
        oxygenColumnChartView.refresh();
        return mOxygenView;
    }

    @Override
    public void onOxygenData(OxygenData oxygenData) {
        super.onOxygenData(oxygenData);
        long timestamp = oxygenData.getTimestamp();
        // Same filters as onStepData for type 106, but the day result goes through
        // updateOxygenDetail, which is the day handler for oxygen.
        if (position == 0 && !TextUtils.isEmpty(today) && today.equals(DateUtils.formatTimestamp(timestamp, "yyyy-MM-dd")) && previous == MIDDLE_VIEW_POSITION && type == 106) {
            if(presenter != null) {
                updateOxygenDetail(presenter.toOxygenDetail(oxygenData,DateUtils.formatDate(new Date()),MIDDLE_VIEW_POSITION));
            }
        }else if (position == 1 && !TextUtils.isEmpty(mSelectedWeekFirstDay) && !TextUtils.isEmpty(mSelectedWeekEndDay) && DateUtils.parseToSeconds(mSelectedWeekFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedWeekEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION&& type ==106) {
            if(lastOxygenDetail != null) {
                if(presenter != null) {
                    presenter.showOxygenDetail(oxygenData,lastOxygenDetail,true,mSelectedWeekFirstDay,mSelectedWeekEndDay,MIDDLE_VIEW_POSITION);
                }
            }
        }else if(position == 2 && !TextUtils.isEmpty(mSelectedMonthEndDay) && !TextUtils.isEmpty(mSelectedMonthFirstDay) && DateUtils.parseToSeconds(mSelectedMonthFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedMonthEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION && type ==106) {
            if(lastOxygenDetail != null) {
                if(presenter != null) {
                    presenter.showOxygenDetail(oxygenData,lastOxygenDetail,false,mSelectedMonthFirstDay,mSelectedMonthEndDay,MIDDLE_VIEW_POSITION);
                }
            }
        }
    }

    @Override
    public void updateOxygenDetail(HealthOxygenDetailData healthOxygenDetailData) {
        // For oxygen this is the day-mode entry; week and month results arrive through
        // showOxygenDetail.
        if(position == 0 && type == 106) {
            String date = healthOxygenDetailData.getDate();
            int index = healthOxygenDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(),"onResponseDayOxygenData = " + date + " ; " + index);
            if(index == MIDDLE_VIEW_POSITION) {
                lastOxygenDetail = healthOxygenDetailData;
            }
            addDetailPage(createOxygenView(healthOxygenDetailData),date,index);
        }
    }

    /**
     * 初始化体温的view
     */
    private View createTiwenView(HealthTiwenDetailData tiwenDetailData) {
        View tiwenView = LayoutInflater.from(context).inflate(R.layout.layout_tiwen_detail_item, null);
        ((TextView) tiwenView.findViewById(R.id.detail_first_tv_unit)).setText(R.string.avg_tiwen_once);
        ((TextView) tiwenView.findViewById(R.id.detail_second_tv_unit)).setText(R.string.max_tiwen_once);
        ((TextView) tiwenView.findViewById(R.id.detail_third_tv_unit)).setText(R.string.min_tiwen_once);
        tiwenView.findViewById(R.id.detail_four_ll).setVisibility(View.INVISIBLE);

        // Average and current values are formatted by HexUtils.formatFloat, while maximum and
        // minimum are shown with String.valueOf.
        String avg = HexUtils.formatFloat(1, tiwenDetailData.getAvgTiwen());
        ((TextView) tiwenView.findViewById(R.id.detail_first_tv)).setText(avg);
        ((TextView) tiwenView.findViewById(R.id.detail_second_tv)).setText(String.valueOf(tiwenDetailData.getMaxTiwen()));
        ((TextView) tiwenView.findViewById(R.id.detail_third_tv)).setText(String.valueOf(tiwenDetailData.getMinTiwen()));
        tiwenView.findViewById(R.id.heart_title_time).setVisibility(View.GONE);

        String tiwen = HexUtils.formatFloat(1, tiwenDetailData.getTiwen());
        ((TextView) tiwenView.findViewById(R.id.heart_title_heart)).setText(tiwen);

        ColumnChartViewNew oxygenColumnChartView = tiwenView.findViewById(R.id.detail_tiwen_columnChartView);
        if (position == 0) {
            oxygenColumnChartView.setMode(0);
        } else if (position == 1) {
            oxygenColumnChartView.setMode(1);
        } else if (position == 2) {
            oxygenColumnChartView.setMode(2);
        }

        oxygenColumnChartView.setFirstLineValue(tiwenDetailData.getData());
        // The scale leaves 8 above the highest reading, e.g. a maximum of 37.5 gives 45.5; with no
        // positive maximum it is fixed at 45.
        if (tiwenDetailData.getMaxTiwen() > 0.0F) {
            oxygenColumnChartView.setMaxValue(tiwenDetailData.getMaxTiwen() + 8.0F);
        } else {
            oxygenColumnChartView.setMaxValue(45.0F);
        }
        oxygenColumnChartView.refresh();
        return tiwenView;
    }

    @Override
    public void onTiwenData(TiwenData tiwenData) {
        super.onTiwenData(tiwenData);
        long timestamp = tiwenData.getTimestamp();
        // Same filters as onStepData for type 104, with updateTiwenDetail, the day handler for
        // this metric, drawing the result.
        if (position == 0 && !TextUtils.isEmpty(today) && today.equals(DateUtils.formatTimestamp(timestamp, "yyyy-MM-dd")) && previous == MIDDLE_VIEW_POSITION && type == 104) {
            if (presenter != null) {
                updateTiwenDetail(presenter.toTiwenDetail(tiwenData, DateUtils.formatDate(new Date()), MIDDLE_VIEW_POSITION));
            }
        } else if (position == 1 && !TextUtils.isEmpty(mSelectedWeekFirstDay) && !TextUtils.isEmpty(mSelectedWeekEndDay) && DateUtils.parseToSeconds(mSelectedWeekFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedWeekEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION && type == 104) {
            if (lastTiwenDetail != null) {
                if (presenter != null) {
                    presenter.showTiwenDetail(tiwenData, lastTiwenDetail, true, mSelectedWeekFirstDay, mSelectedWeekEndDay, MIDDLE_VIEW_POSITION);
                }
            }
        } else if (position == 2 && !TextUtils.isEmpty(mSelectedMonthEndDay) && !TextUtils.isEmpty(mSelectedMonthFirstDay) && DateUtils.parseToSeconds(mSelectedMonthFirstDay, "yyyy-MM-dd") <= timestamp && DateUtils.parseToSeconds(mSelectedMonthEndDay, "yyyy-MM-dd") >= timestamp && previous == MIDDLE_VIEW_POSITION && type == 104) {
            if (lastTiwenDetail != null) {
                if (presenter != null) {
                    presenter.showTiwenDetail(tiwenData, lastTiwenDetail, false, mSelectedMonthFirstDay, mSelectedMonthEndDay, MIDDLE_VIEW_POSITION);
                }
            }
        }
    }

    @Override
    public void updateTiwenDetail(HealthTiwenDetailData tiwenDetailData) {
        // For tiwen this is the day-mode entry; week and month results come through
        // showTiwenDetail.
        if (position == 0 && type == 104) {
            String date = tiwenDetailData.getDate();
            int index = tiwenDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseDayTiwenData = " + date + " ; " + index);
            if (index == MIDDLE_VIEW_POSITION) {
                lastTiwenDetail = tiwenDetailData;
            }
            addDetailPage(createTiwenView(tiwenDetailData), date, index);
        }
    }

    @Override
    public void showTiwenDetail(HealthTiwenDetailData tiwenDetailData) {
        // Week and month tiwen results: week mode takes any type, month mode only 104.
        if (position == 1 || (position == 2 && type == 104)) {
            String date = tiwenDetailData.getDate();
            int index = tiwenDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthHeartData = " + date + " ; " + index);
            if (index == MIDDLE_VIEW_POSITION) {
                lastTiwenDetail = tiwenDetailData;
            }
            addDetailPage(createTiwenView(tiwenDetailData), date, index);
        }
    }

    @Override
    public void updateSleepDetail(HealthSleepDetailData healthSleepDetailData) {
        // Sleep caches no summary, because no live sleep handler exists here to merge into one.
        if (position == 1 || (position == 2 && type == 102)) {
            String date = healthSleepDetailData.getDate();
            int index = healthSleepDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthSleepData = " + date + " ; " + index);
            addDetailPage(createSleepView(healthSleepDetailData), date, index);
        }
    }

    @Override
    public void showOxygenDetail(HealthOxygenDetailData healthOxygenDetailData) {
        // Week and month oxygen results: week mode takes any type, month mode only 106.
        if (position == 1 || (position == 2 && type == 106)) {
            String date = healthOxygenDetailData.getDate();
            int index = healthOxygenDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseWeekOrMonthOxygenData = " + date + " ; " + index);
            if (index == MIDDLE_VIEW_POSITION) {
                lastOxygenDetail = healthOxygenDetailData;
            }
            addDetailPage(createOxygenView(healthOxygenDetailData), date, index);
        }
    }

    @Override
    public void showStepDetail(HealthStepDetailData healthStepDetailData) {
        // Day step results, both from the presenter and from onStepData's live conversion, land
        // here.
        if (position == 0 && type == 101) {
            String date = healthStepDetailData.getDate();
            int index = healthStepDetailData.getCount();
            if (index == MIDDLE_VIEW_POSITION) {
                lastStepDetail = healthStepDetailData;
            }
            addDetailPage(createStepView(healthStepDetailData), date, index);
        }
    }

    @Override
    public void showSleepDetail(HealthSleepDetailData healthSleepDetailData) {
        // Day sleep results for type 102; other types or positions are ignored.
        if (position == 0 && type == 102) {
            String date = healthSleepDetailData.getDate();
            int index = healthSleepDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseDaySleepData = " + date + " ; " + index);
            addDetailPage(createSleepView(healthSleepDetailData), date, index);
        }
    }

    @Override
    public void showHeartDetail(HealthHeartDetailData healthHeartDetailData) {
        // Day heart results for type 103, the newest one also cached for live updates.
        if (position == 0 && type == 103) {
            String date = healthHeartDetailData.getDate();
            int index = healthHeartDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseDayHeartData = " + date + " ; " + index);
            if (index == MIDDLE_VIEW_POSITION) {
                lastHeartDetail = healthHeartDetailData;
            }
            addDetailPage(createHeartView(healthHeartDetailData), date, index);
        }
    }

    @Override
    public void showBloodDetail(HealthBloodDetailData healthBloodDetailData) {
        // Day blood results for type 105, the newest one also cached for live updates.
        if (position == 0 && type == 105) {
            String date = healthBloodDetailData.getDate();
            int index = healthBloodDetailData.getCount();
            LogUtils.logWarn(HealthDetailFragment.class.getSimpleName(), "onResponseDayBloodData = " + date + " ; " + index);
            if (index == MIDDLE_VIEW_POSITION) {
                lastBloodDetail = healthBloodDetailData;
            }
            addDetailPage(createBloodView(healthBloodDetailData), date, index);
        }
    }

    /**
     * 添加或替换一页；页数不足5页时继续请求前一段的数据
     */
    private void addDetailPage(View v, String date, int index) {
        // A date not seen before fills its slot and bumps count; a known date is treated as a
        // replacement of its page. The index must stay within 0 to 1000, the size of both arrays.
        boolean addPager = false;
        boolean updatePager = false;
        if (!dateList.contains(date)) {
            dateList.add(date);
            count = count + 1;
            dateArray[index] = date;
            viewArray[index] = v;
            addPager = true;
        } else {
            updatePager = true;
        }

        // From five pages on, a replacement swaps just that page, and a new page republishes the
        // whole view array so the adapter sees the added slot.
        if (count >= 5) {
            if (updatePager) {
                pagerAdapter.setPage(v, index);
                pagerAdapter.notifyDataSetChanged();
            } else {
                pagerAdapter.setPages(viewArray);
                pagerAdapter.notifyDataSetChanged();
            }
            if (count <= 3) {
                viewPager.setCurrentItem(MIDDLE_VIEW_POSITION);
            }
        } else {
            // Below five pages, each new page steps the period back one and requests it: responses
            // for 1000, 999, 998 and 997 each trigger the next, and the one for 996 makes count 5
            // and publishes. A replacement, or a repeated date, arriving before then is neither
            // shown nor followed by another request.
            if (addPager) {
                if (this.position == 0) {
                    clickLeft(mSelectedDay);
                } else if (this.position == 1) {
                    clickLeft(mThisWeekFirstDay);
                    getThisWeekDate(mSelectedDay);
                } else if (this.position == 2) {
                    clickLeft(mThisMonthFirstDay);
                    getThisMonthDate(mSelectedDay);
                }
                // This keeps currentItem one below the last stored page, so the next response
                // fills the next older slot.
                currentItem--;
                requestData();
            }
        }
    }
}
