/*
 * Shows the user's workout records for a chosen day, week or month, with totals and an optional
 * sport-type filter. The selected tab index and the yyyy-MM-dd date strings are shared state:
 * resetDateRange seeds them from today, the arrow clicks and tab selection move them, and
 * requestSportData turns them into a presenter query. The presenter answers through
 * showSportDetails (rows and totals), showDismiss (empty state) and renderSportDetails (rebuilds
 * the filter choices). showSportDetail re-queries when an incoming record falls inside the range
 * being viewed and matches the filter.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.SportDetailAdapter;
import com.belvinor.www.LookfitPlatform.adapter.SportTypeAdapter;
import com.belvinor.www.LookfitPlatform.base.DeviceEventFragment;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.sport.SportTypeEntity;
import com.belvinor.www.LookfitPlatform.mvp.contract.LocationView;
import com.belvinor.www.LookfitPlatform.mvp.contract.SportDetailView;
import com.belvinor.www.LookfitPlatform.mvp.contract.TimerView;
import com.belvinor.www.LookfitPlatform.presenter.RecordListPresenter;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.DensityUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.MapActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.RealGpsDataMapActivity;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.SportDetailActivity;
import com.belvinor.www.LookfitPlatform.widgets.ListPopupWindow;
import com.belvinor.www.LookfitPlatform.widgets.SlideRecyclerView;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 运动列表页面
 */
public class SportListFragment extends DeviceEventFragment<TimerView> implements SportDetailView, OnTabSelectListener, SportDetailAdapter.SportDetailListener {
    private static final String TAG = SportListFragment.class.getSimpleName();

    /**
     * Index of the day, week or month tab: 0, 1 or 2 in the order the tab titles are set in
     * initArgs. Every range-dependent branch switches on it and ignores any other value.
     */
    private int mSelectedTab;
    /**
     * Day shown on the day tab, as a yyyy-MM-dd string that getNextDay, getPreviousDay and
     * DateUtils.dateToSeconds all parse.
     */
    private String mSelectedDay;

    private TextView mSelectDayText;
    private TextView mGpsMapText;
    private TextView mTotalDistanceText;
    private TextView mTotalCountText;
    private TextView mTotalTimeText;
    private TextView mTotalCalorieText;
    private TextView mSportTypeText;
    private ImageView mSportTypeIcon;
    private ConstraintLayout mEmptyLayout;
    private SlideRecyclerView mRecyclerView;
    private SportDetailAdapter mSportAdapter;
    private TextView tvTitle;
    private TextView mSumDistance;
    private TextView mSumCount;
    private TextView mSumTime;
    private TextView mSumCalorie;

    /**
     * Week and month bounds as yyyy-MM-dd strings, kept current by calcWeekRange and
     * calcMonthRange. On the week and month tabs these, not mSelectedDay, define the query range.
     */
    private String mWeekStartDay;
    private String mWeekEndDay;
    private String mMonthStartDay;
    private String mMonthEndDay;
    /**
     * Date of the last reset; onResume compares it with the current date to detect that the day
     * has rolled over.
     */
    private String mTodayDate;

    /**
     * Kept so that a second click while the popup is open does not build another one.
     */
    private ListPopupWindow mListPopupWindow;
    private List<SportDetailData> mSportDetailList = new ArrayList<>();

    /**
     * Upper limits for the right arrow, fixed at reset time: today, the end of today's week and
     * the end of today's month, in the seconds returned by DateUtils.dateToSeconds.
     */
    private long mTodayTime;
    private long mWeekEndTime;
    private long mMonthEndTime;
    // -1 表示全部运动
    private int mSportTypeId = -1;
    //存放运动类型集合
    private List<SportTypeEntity> mSportTypeList = new ArrayList<>();

    /**
     * Shared yyyy-MM-dd parser and formatter for the day-shift and range helpers below.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * 重置当前日期时间戳
     */
    private void resetDateRange() {
        // Seeds every date field from today. The week and month strings must be computed before
        // the limits on the following lines, because those limits are read from them.
        mSelectedDay = DateUtils.formatDate(new Date());
        mTodayDate = mSelectedDay;
        calcWeekRange(mSelectedDay);
        calcMonthRange(mSelectedDay);
        mTodayTime = DateUtils.dateToSeconds(mSelectedDay);
        mWeekEndTime = DateUtils.dateToSeconds(mWeekEndDay);
        mMonthEndTime = DateUtils.dateToSeconds(mMonthEndDay);
    }

    /**
     * 更新 mTabLayout 上的日期选择UI显示
     */
    @SuppressLint("SetTextI18n")
    private void updateDateLabel() {
        // The day tab shows the date with dashes turned into slashes, and the week tab shows start
        // and end joined by a dash. The month tab joins the year taken from the start day to the
        // month taken from the end day, giving a year-month label.
        if (mSelectedTab == 0) {//天
            mSelectDayText.setText(mSelectedDay.replace("-", "/"));
        } else if (mSelectedTab == 1) {//周
            mSelectDayText.setText(mWeekStartDay.replace("-", "/")
                    + "-" + mWeekEndDay.replace("-", "/"));
        } else if (mSelectedTab == 2) {//月
            mSelectDayText.setText(mMonthStartDay.split("-")[0]
                    + "-" + mMonthEndDay.split("-")[1]);
        }
    }

    /**
     * 发送获取 selectedDay、周区间或者 monthStartDay ~ monthEndDay 区间段内的运动数据
     * 根据 mSportTypeId 判断请求全部运动数据或单个类型运动数据
     *
     * @see com.belvinor.www.LookfitPlatform.mvp.contract.LocationView#showResult(String, String)
     * @see com.belvinor.www.LookfitPlatform.mvp.contract.TimerView#showTimerRecord(String, String, int)
     */
    private void requestSportData() {
        // No request is sent until a presenter exists. A filter of -1 means all types and goes
        // through LocationView.showResult with only the range; any other id goes through
        // TimerView.showTimerRecord. The LocationView cast needs the presenter object to implement
        // that interface too, otherwise it throws ClassCastException.
        if (null != presenter) {
            // On the day tab the range is a single day, so start and end are both mSelectedDay.
            if (mSelectedTab == 0) {
                if (mSportTypeId == -1) {
                    ((LocationView) presenter).showResult(mSelectedDay, mSelectedDay);
                } else {
                    ((TimerView) presenter).showTimerRecord(mSelectedDay, mSelectedDay, mSportTypeId);
                }
            } else if (mSelectedTab == 1) {
                if (mSportTypeId == -1) {
                    ((LocationView) presenter).showResult(mWeekStartDay, mWeekEndDay);
                } else {
                    ((TimerView) presenter).showTimerRecord(mWeekStartDay, mWeekEndDay, mSportTypeId);
                }
            } else if (mSelectedTab == 2) {
                if (mSportTypeId == -1) {
                    ((LocationView) presenter).showResult(mMonthStartDay, mMonthEndDay);
                } else {
                    ((TimerView) presenter).showTimerRecord(mMonthStartDay, mMonthEndDay, mSportTypeId);
                }
            }
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        // Status bar uses dark icons on the R.color.color_write background, and fitsSystemWindows
        // keeps the content clear of the bar.
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.color_write)
                .fitsSystemWindows(true)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sport;
    }

    /**
     * 重置全局日期、更新日期UI、重置全局计时器变量、获取时间区间内的运动数据
     */
    @Override
    protected void initView() {
        // Dates are reset first so that the label and the request on the following lines use
        // today's range.
        resetDateRange();
        updateDateLabel();
        if (null != presenter) {
            presenter.resetTimer();
        }
        requestSportData();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onUserVisible() {
        // Re-queries each time the fragment becomes visible, so records added while it was hidden
        // show up.
        requestSportData();
    }

    @Override
    protected void initArgs(Bundle bundle) {
        //初始化 TabLayout View
        SegmentTabLayout sportDateTabLayout = rootView.findViewById(R.id.sport_date_tabLayout);
        mRecyclerView = rootView.findViewById(R.id.sport_list_recyclerView);
        mSelectDayText = rootView.findViewById(R.id.sport_select_day_tv);

        mGpsMapText = rootView.findViewById(R.id.tv_real_gps_map);
        mTotalDistanceText = rootView.findViewById(R.id.total_distance_unit);
        mTotalCountText = rootView.findViewById(R.id.total_count_value);
        mTotalTimeText = rootView.findViewById(R.id.total_duration_value);
        mTotalCalorieText = rootView.findViewById(R.id.total_calorie_value);
        mSportTypeText = rootView.findViewById(R.id.sport_type);
        mSportTypeIcon = rootView.findViewById(R.id.sport_type_iv);
        mEmptyLayout = rootView.findViewById(R.id.sport_list_empty_layout);
        tvTitle = rootView.findViewById(R.id.sport_list_desc);

        mSumDistance = rootView.findViewById(R.id.sport_sum_distance_unit);
        mSumCount = rootView.findViewById(R.id.sport_sum_count_unit);
        mSumTime = rootView.findViewById(R.id.sport_sum_time_unit);
        mSumCalorie = rootView.findViewById(R.id.sport_sum_calorie_unit);
        // Scrolling movement lets the summary unit labels scroll when their text is longer than
        // the view.
        mSumDistance.setMovementMethod(ScrollingMovementMethod.getInstance());
        mSumCount.setMovementMethod(ScrollingMovementMethod.getInstance());
        mSumTime.setMovementMethod(ScrollingMovementMethod.getInstance());
        mSumCalorie.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The tab order day, week, month defines what mSelectedTab values 0, 1 and 2 mean.
        sportDateTabLayout.setTabData(
                new String[]{
                        getString(R.string.string_day),
                        getString(R.string.string_week),
                        getString(R.string.string_month)});
        sportDateTabLayout.setCurrentTab(mSelectedTab);
        // Both arrows, the type label and its icon, and the map link all route to onClick in this
        // class.
        rootView.findViewById(R.id.turn_right).setOnClickListener(this);
        rootView.findViewById(R.id.turn_left).setOnClickListener(this);
        mSportTypeText.setOnClickListener(this);
        mSportTypeIcon.setOnClickListener(this);
        mGpsMapText.setOnClickListener(this);
        mGpsMapText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mGpsMapText.getPaint().setAntiAlias(true);//抗锯齿
        sportDateTabLayout.setOnTabSelectListener(this);
        // The adapter is built on mSportDetailList, so the list is updated in place and never
        // replaced. The range notifications elsewhere depend on that.
        mSportAdapter = new SportDetailAdapter(context, mSportDetailList);
        //设置 RecyclerView 的缓存策略
        mSportAdapter.setHasStableIds(true);
        mSportAdapter.setOnItemClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mSportAdapter);
    }

    /**
     * 展示运动数据列表并计算汇总数据
     */
    @Override
    public void showSportDetails(List<SportDetailData> sportDetailList) {
        super.showSportDetails(sportDetailList);
        LogUtils.logInfo(TAG, "onResponseSportListData = " + sportDetailList.toString());
        mEmptyLayout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // Sums duration, calorie and distance over every returned record.
        int totalTime = 0;
        double totalCalorie = 0;
        double totalDistance = 0;
        //遍历集合求和总数和
        for (SportDetailData sportDetail : sportDetailList) {
            totalTime += sportDetail.getDuration();
            totalCalorie += sportDetail.getCalorie();
            totalDistance += sportDetail.getDistance();
        }
        // Distance is divided by 1000 and time by 3600, each shown with one decimal. For example,
        // a distance total of 2500 and a duration total of 5400 give "2.5" and "1.5".
        mTotalDistanceText.setText(String.format(Locale.getDefault(), "%.1f", (totalDistance * 1.0) / 1000));
        mTotalCalorieText.setText(String.format(Locale.getDefault(), "%.1f", totalCalorie));
        mTotalCountText.setText(String.valueOf(sportDetailList.size()));
        mTotalTimeText.setText(String.format(Locale.getDefault(), "%.1f", (totalTime * 1.0) / 3600));
        /*计算完成后更新RecyclerView数据源 */
        int deleteCount = mSportDetailList.size();
        mSportDetailList.clear();
        mSportAdapter.notifyItemRangeRemoved(0, deleteCount);
        mSportDetailList.addAll(sportDetailList);
        mSportAdapter.notifyItemRangeInserted(0, sportDetailList.size());
        presenter.resetTimer();
    }


    @Override
    public void onTabSelect(int position) {
        // Switching tabs keeps each range's stored dates, so returning to a tab shows the range
        // last navigated to there.
        mSelectedTab = position;
        updateDateLabel();
        requestSportData();
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void showDismiss() {
        super.showDismiss();
        LogUtils.logInfo(TAG, "onResponseSportEmptyData");
        // Empty-state counterpart of showSportDetails. Totals are zeroed, the list is cleared with
        // a matching removal notification, and the placeholder replaces the list and its title.
        mTotalDistanceText.setText("0.0");
        mTotalCalorieText.setText("0.0");
        mTotalCountText.setText("0");
        mTotalTimeText.setText("0");
        /*清空RecyclerView数据源 */
        int deleteCount = mSportDetailList.size();
        mSportDetailList.clear();
        mSportAdapter.notifyItemRangeRemoved(0, deleteCount);
        mEmptyLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
        tvTitle.setVisibility(View.GONE);
    }

    @Override
    public void onBindResponse() {
        super.onBindResponse();
        // Resets the filter to all sports and rebuilds the choice list with only that entry; the
        // next renderSportDetails adds the real types.
        mSportTypeText.setText(getString(R.string.string_all_sport));
        mSportTypeId = -1;
        mSportTypeList.clear();
        mSportTypeList.add(new SportTypeEntity(-1,
                getString(R.string.string_all_sport)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.sport_type_iv:
            case R.id.sport_type:
                showSportTypePopup(mSportTypeText);
                break;

            case R.id.turn_right:
                // The right arrow moves forward but never past the limits set at reset. The day
                // tab stops at today, the week tab at today's week and the month tab at today's
                // month; a blocked move shows a toast and returns.
                if (mSelectedTab == 0) {
                    String date = getNextDay(mSelectedDay);
                    long selDayTime = DateUtils.dateToSeconds(date);
                    if (selDayTime > mTodayTime) {
                        Toast.makeText(context, R.string.tomorrow_no, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mSelectedDay = date;


                } else if (mSelectedTab == 1) {
                    // The day after the current week end is the first day of the next week. If
                    // that day lies past the week limit nothing changes; otherwise the week
                    // containing it becomes current.
                    String date = getNextDay(mWeekEndDay);
                    long weekEndTime = DateUtils.dateToSeconds(date);
                    if (weekEndTime > mWeekEndTime) {
                        Toast.makeText(context, R.string.tomorrow_no, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    calcWeekRange(date);
                } else if (mSelectedTab == 2) {
                    // Same step for months: the day after the month end starts the next month,
                    // which is rejected if it lies past the month limit.
                    String date = getNextDay(mMonthEndDay);
                    long monthEndTime = DateUtils.dateToSeconds(date);
                    if (monthEndTime > mMonthEndTime) {
                        Toast.makeText(context, R.string.tomorrow_no, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    calcMonthRange(date);
                }

                // Reached only after a successful move, because each blocked branch returns early.
                updateDateLabel();
                requestSportData();
                break;

            case R.id.turn_left:
                // The left arrow has no lower bound. Stepping one day before the week or month
                // start lands in the previous period, whose full range calcWeekRange or
                // calcMonthRange then recomputes.
                if (mSelectedTab == 0) {
                    mSelectedDay = getPreviousDay(mSelectedDay);
                } else if (mSelectedTab == 1) {
                    calcWeekRange(getPreviousDay(mWeekStartDay));
                } else if (mSelectedTab == 2) {
                    calcMonthRange(getPreviousDay(mMonthStartDay));
                }

                updateDateLabel();
                requestSportData();
                break;
            case R.id.tv_real_gps_map: //实时跑步gps地图
                // Opens the live GPS map screen; nothing about the current range or filter is
                // passed to it.
                RealGpsDataMapActivity.start(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断当前日期和保存的日期是否一致
        if (!DateUtils.formatDate(new Date()).equals(mTodayDate)) {
            initView();
        }
    }

    @Override
    public void showSportEmpty() {
        //重置为全部运动类型
        mSportTypeList.clear();
        // Same reset of the type filter as onBindResponse, but the label text is left unchanged.
        mSportTypeId = -1;
        mSportTypeList.add(new SportTypeEntity(-1,
                getString(R.string.string_all_sport)));
    }

    @Override
    protected TimerView createPresenter() {
        // The presenter returned here must also implement LocationView, for the casts in
        // requestSportData and showSportDetail.
        return new RecordListPresenter(this);
    }

    /**
     * 遍历整数型集合，记录所有运动类型
     * 填充全部运动（-1）到 mSportTypeList.get(0)
     *
     * @param sportDetailList 同步的有效列表
     */
    @Override
    public void renderSportDetails(List<SportDetailData> sportDetailList) {
        //运动类型集合
        List<Integer> sportType = new ArrayList<>();
        //遍历运动数据存入所有数据不重复的运动类型
        for (int i = 0; i < sportDetailList.size(); i++) {
            // Collects the distinct sport types with a linear contains check, then sorts them. The
            // menu therefore lists types in ascending id order after the leading all-sports entry.
            if (!sportType.contains(sportDetailList.get(i).getSportType())) {
                sportType.add(sportDetailList.get(i).getSportType());
            }
        }

        Collections.sort(sportType);

        mSportTypeList.clear();
        // Rebuilding the choices also resets the active filter to -1; the label text is not
        // changed here.
        mSportTypeId = -1;
        mSportTypeList.add(new SportTypeEntity(-1,
                getString(R.string.string_all_sport)));

        for (int i = 0; i < sportType.size(); i++) {
            // Each type id indexes the R.array.sport_detail_type name array directly, so every id
            // must be a valid index into that array.
            mSportTypeList.add(new SportTypeEntity(sportType.get(i),
                    getResources().getStringArray(R.array.sport_detail_type)[sportType.get(i)]));
        }

        String name = "mSportTypeList =";
        name += mSportDetailList.size();
    }

    /**
     * Item 按钮点击，删除运动数据
     *
     * @param dataList data list
     * @param pos      position
     */
    @Override
    public void onDeleteClick(List<SportDetailData> dataList, int pos) {
        //1、获取当前删除的运动数据并通知 presenter 删除
        //2、remove当前运动数据
        //3、更新（notify）RecyclerView
        //4、关闭打开中的侧滑
        SportDetailData sportDataSave = dataList.get(pos);
        // The presenter gets the record id before the row is removed locally. The list is then
        // fully refreshed and any swiped-open row is closed.
        presenter.showTimer(sportDataSave.getId());
        mSportDetailList.remove(sportDataSave);
        mSportAdapter.notifyDataSetChanged();
        mRecyclerView.closeOpenItem();
        // Switches between the empty placeholder and the list depending on whether any rows
        // remain.
        if (mSportDetailList.isEmpty()) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示运动类型的选择器
     *
     * @param anchor 展示定位
     */
    private void showSportTypePopup(View anchor) {
        // A fresh popup is built only when none is showing, so a click while it is open does
        // nothing.
        if (mListPopupWindow == null || !mListPopupWindow.isShowing()) {
            ListPopupWindow.ListPopupWindowBuilder builder = new ListPopupWindow.ListPopupWindowBuilder(getContext());
            builder.setBackgroundLevel(0.95f);
            builder.setView(R.layout.popup_list);
            // Each row is 50 dp and the popup shows at most 6 rows. Three choices give 150 dp of
            // rows, while ten choices are capped at 300 dp and the rest scroll.
            int recyclerHeight = 50;
            //控制recyclerView的高度
            builder.setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, recyclerHeight) * (mSportTypeList.size() <= 6 ? mSportTypeList.size() : 6));
            builder.setAnimationStyle(R.style.PopAnimDown);
            builder.setViewOnClickListener((PopupView, layoutRes) -> {
                RecyclerView dataRecycler = PopupView.findViewById(R.id.popup_data_list);
                // The adapter is given the shared choice list and the current filter id.
                SportTypeAdapter popupAdapter = new SportTypeAdapter(getContext(), mSportTypeList, mSportTypeId);
                dataRecycler.setAdapter(popupAdapter);
                dataRecycler.setLayoutManager(new LinearLayoutManager(context));
                popupAdapter.setOnItemClickListener((dataList, position) -> {
                        // Choosing an entry stores its type id, updates the label, re-queries the
                        // current range and closes the popup.
                        mSportTypeId = mSportTypeList.get(position).getType();
                            mSportTypeText.setText(((SportTypeEntity) dataList.get(position)).getSportName());
                            requestSportData();
                            mListPopupWindow.dismiss();
                });
            });
            //设置可以点击外部dismiss
            builder.setOutsideTouchable(true);
            mListPopupWindow = builder.create();
            mListPopupWindow.showAsDropDown(anchor);
            // ListPopupWindow 关闭监听
            mListPopupWindow.setOnDismissListener(() -> mSportTypeIcon.setImageResource(R.mipmap.icon_down));
            mSportTypeIcon.setImageResource(R.mipmap.icon_up);
        }
    }

    /**
     * 收到运动数据，判断当前页面数据是否需要重新请求刷新
     *
     * @param sportDetailData 运动数据
     */
    @Override
    public void showSportDetail(SportDetailData sportDetailData) {
        super.showSportDetail(sportDetailData);
        // A re-query is triggered only for a record inside the currently viewed range whose type
        // matches the filter, or when the filter is -1. Any other record is ignored.
        long sportTime = sportDetailData.getSportTimes();
        int sportType = sportDetailData.getSportType();
        //当前查看的日期范围与运动类型匹配时重新请求数据
        if (mSelectedTab == 0
                && !TextUtils.isEmpty(mSelectedDay)
                && mSelectedDay.equals(DateUtils.formatTimestamp(sportTime, "yyyy-MM-dd"))) {
            if (mSportTypeId == -1 || mSportTypeId == sportType) {
                if (mSportTypeId == -1) {
                    ((LocationView) presenter).showResult(mSelectedDay, mSelectedDay);
                } else presenter.showTimerRecord(mSelectedDay, mSelectedDay, mSportTypeId);
            }
        } else if (mSelectedTab == 1
                && !TextUtils.isEmpty(mWeekStartDay)
                && !TextUtils.isEmpty(mWeekEndDay)
                && DateUtils.parseToSeconds(mWeekStartDay, "yyyy-MM-dd") <= sportTime
                && DateUtils.parseToSeconds(getNextDay(mWeekEndDay), "yyyy-MM-dd") > sportTime) {
            // The week match uses the half-open span from the week start to the day after the week
            // end, so a record late on the last day still counts. sportTime must be in the same
            // seconds that parseToSeconds returns.
            if (mSportTypeId == -1 || mSportTypeId == sportType) {
                if (mSportTypeId == -1) {
                    ((LocationView) presenter).showResult(mWeekStartDay, mWeekEndDay);
                } else presenter.showTimerRecord(mWeekStartDay, mWeekEndDay, mSportTypeId);
            }
        } else if (mSelectedTab == 2
                && !TextUtils.isEmpty(mMonthStartDay)
                && !TextUtils.isEmpty(mMonthEndDay)
                && DateUtils.parseToSeconds(mMonthStartDay, "yyyy-MM-dd") <= sportTime
                && DateUtils.parseToSeconds(getNextDay(mMonthEndDay), "yyyy-MM-dd") > sportTime) {
            // The month match uses the same half-open span, from the first day to the day after
            // the last.
            if (mSportTypeId == -1 || mSportTypeId == sportType) {
                if (mSportTypeId == -1) {
                    ((LocationView) presenter).showResult(mMonthStartDay, mMonthEndDay);
                } else presenter.showTimerRecord(mMonthStartDay, mMonthEndDay, mSportTypeId);
            }
        }
    }

    /**
     * Item 按钮详情点击
     *
     * @param dataList data list
     * @param pos      position
     */
    @Override
    public void onItemClick(List<SportDetailData> dataList, int pos) {
        SportDetailData sportData = dataList.get(pos);

        // Records with GPS data open the map screen, keyed by type and id. The rest open the
        // detail screen, which also receives the record's start time.
        if (sportData.getGpsDataFromJson() != null && !sportData.getGpsDataFromJson().isEmpty()) {
            MapActivity.start(context, sportData.getSportType(), sportData.getId());
        } else {
            SportDetailActivity.start(context, sportData.getSportTimes(), sportData.getSportType(), sportData.getId());
        }
        dataList.get(pos).toString();
    }


    /**
     * 获取后一天的日期的字符串
     *
     * @param envDate 日期字符串
     * @return 后一天的日期字符串
     */
    private String getNextDay(String envDate) {
        // Parses a yyyy-MM-dd string and adds one calendar day, so month and year ends roll over
        // by Calendar rules. If parsing throws ParseException, the calendar still holds the
        // current time and the result is relative to now.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(mSimpleDateFormat.parse(envDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE, 1);
        return mSimpleDateFormat.format(calendar.getTime());
    }

    /**
     * 获取前一天的日期字符串
     *
     * @param envDate 日期字符串
     * @return 前一天的日期字符串
     */
    private String getPreviousDay(String envDate) {
        // Mirror of getNextDay with a one-day step back, so month and year starts roll back by the
        // same Calendar rules.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(mSimpleDateFormat.parse(envDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DATE, -1);
        return mSimpleDateFormat.format(calendar.getTime());
    }


    /**
     * 根据传入的日期信息，获取日期所对应周所包含的开始和结束日期
     *
     * @param eData eData
     */
    private void calcWeekRange(String eData) {
        // The week runs from DateUtils.getSundayOfWeek to getSaturdayOfWeek of the parsed date. On
        // ParseException both bounds keep their previous values.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(mSimpleDateFormat.parse(eData)));
            mWeekStartDay = mSimpleDateFormat.format(DateUtils.getSundayOfWeek(calendar.getTime()));
            mWeekEndDay = mSimpleDateFormat.format(DateUtils.getSaturdayOfWeek(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtils.logWarn(TAG, "mWeekStartDay = " + mWeekStartDay + " ; mWeekEndDay = " + mWeekEndDay);
    }

    /**
     * 根据传入的日期信息，获取日期所对应月所包含的开始和结束日期
     *
     * @param eData data
     */
    private void calcMonthRange(String eData) {
        // Month bounds come from DateUtils.getMonthStart and getMonthEnd of the parsed date. On a
        // parse failure the old bounds stay in place.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(Objects.requireNonNull(mSimpleDateFormat.parse(eData)));
            mMonthStartDay = mSimpleDateFormat.format(DateUtils.getMonthStart(calendar.getTime()));
            mMonthEndDay = mSimpleDateFormat.format(DateUtils.getMonthEnd(calendar.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        LogUtils.logWarn(TAG, "mMonthStartDay = " + mMonthStartDay + " ; mMonthEndDay = " + mMonthEndDay);
    }

    @Override
    public boolean isEventBusEnabled() {
        // Opts this fragment into the event-bus handling of its base class.
        return true;
    }

    @Override
    protected void onUserInvisible() {
    }
}
