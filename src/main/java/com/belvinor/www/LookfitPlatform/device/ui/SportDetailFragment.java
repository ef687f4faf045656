/*
 * Shows the stored details of one recorded sport session: the record id arrives through the
 * fragment arguments, the views are bound when the layout is inflated, and once the activity
 * exists the record is loaded from the database and its figures are written into text views. When
 * the record carries GPS points, they are passed to a registered listener. Its heart-rate samples
 * are drawn as a line chart with one entry per sample and time-of-day labels. A fixed list of rows
 * also fills a recycler view. The listener has to be set before onActivityCreated runs, because
 * the GPS points are handed out only at that moment.
 */
package com.belvinor.www.LookfitPlatform.device.ui;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.g.b.a.c.e_2;
import c.g.b.a.e.a.g;
import c.g.b.a.e.b.f_2;
import c.g.b.a.i.i;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.adapter.SpeedChartAdapter;
import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.bean.dao.GpsData;
import com.belvinor.www.LookfitPlatform.bean.dao.RTHeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.db.SportDetailDataDao;
import com.belvinor.www.LookfitPlatform.repository.DeviceInfoHolder;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.widgets.LabelArrayFormatter;
import com.belvinor.www.LookfitPlatform.widgets.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SportDetailFragment extends Fragment {
    private View stepLayout;
    private View emptyStepLayout;
    private View stepSplitView;

    private TextView timeText;
    private TextView distanceText;
    private TextView durationText;
    private TextView calorieText;
    private TextView paceText;
    private TextView speedText;
    private TextView cadenceText;
    private TextView strideText;
    private TextView stepText;
    private TextView heartText;
    private BaseModel dbHelper;
    private RecyclerView speedRecyclerView;
    /**
     * Record key taken from the "id" argument. It stays 0 when no arguments are given, and the
     * lookup then searches for id 0.
     */
    private long sportId;
    /**
     * Receives the GPS points once, during onActivityCreated. While it is null the points are
     * dropped.
     */
    private SportDetailFragment.GpsDataListener listener;
    private LineChart heartRateChart;

    /**
     * Puts "--" in all ten stat fields when no record matches sportId. The chart, the step-section
     * visibility and the split list are left as they are.
     */
    public void clearStats(){
        timeText.setText("--");
        distanceText.setText("--");
        durationText.setText("--");
        calorieText.setText("--");
        paceText.setText("--");
        speedText.setText("--");
        strideText.setText("--");
        cadenceText.setText("--");
        stepText.setText("--");
        heartText.setText("--");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dbHelper = new BaseModel(getActivity());
        // Looks up records whose Id equals sportId on the calling thread. Only the first result is
        // shown, so any further rows with the same id are ignored.
        List<SportDetailData> sportDetailDataList = dbHelper.getDatabase().getSportDetailDataDao()
                .queryBuilder().where(SportDetailDataDao.Properties.Id.eq(sportId)).build().forCurrentThread().list();
        if(sportDetailDataList == null || sportDetailDataList.isEmpty()){
            clearStats();
        }else{
            SportDetailData sportDetailData = sportDetailDataList.get(0);
            showSportDetail(sportDetailData);
            // GPS points are handed over only when the list is non-empty, and only if a listener
            // was registered beforehand.
            if(sportDetailData.getGpsDataFromJson() != null && !sportDetailData.getGpsDataFromJson().isEmpty() ){
                if(listener != null){
                    listener.onGpsDataReady(sportDetailData.getGpsDataFromJson());
                }
            }
            // With no heart samples the chart is never given data and shows the empty-data text
            // instead. The invalidate call forces a redraw so that text appears.
            if(sportDetailData.getRTHeartDataFromJson()==null||sportDetailData.getRTHeartDataFromJson().isEmpty()){
                heartRateChart.setNoDataText(getString(R.string.data_empty));
                heartRateChart.invalidate();
            }else {
                setupHeartRateChart(sportDetailData.getRTHeartDataFromJson());
            }
        }

        // Runs whether or not a record was found, since the rows come from buildSplitList and not
        // from the database.
        SpeedChartAdapter splitListAdapter = new SpeedChartAdapter(getActivity(), buildSplitList());
        speedRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        speedRecyclerView.setAdapter(splitListAdapter);


    }

    // Fixed sample rows for the split list
    private List<DeviceInfoHolder> buildSplitList(){
        List<DeviceInfoHolder> list = new ArrayList<>();
        DeviceInfoHolder holder = new DeviceInfoHolder();
        holder.deviceMac = "1";
        holder.deviceName = "6''50";
        holder.deviceStatus = 90;
        holder.firmwareVersion = "17:30";
        list.add(holder);
        holder = new DeviceInfoHolder();
        holder.deviceMac = "2";
        holder.deviceName = "5''50";
        holder.deviceStatus = 81;
        holder.firmwareVersion = "17:30";
        list.add(holder);
        holder = new DeviceInfoHolder();
        holder.deviceMac = "3";
        holder.deviceName = "6''50";
        holder.deviceStatus = 100;
        holder.firmwareVersion = "17:30";
        list.add(holder);
        holder = new DeviceInfoHolder();
        holder.deviceMac = "4";
        holder.deviceName = "6''50";
        holder.deviceStatus = 60;
        holder.firmwareVersion = "17:30";
        list.add(holder);

        // Always four rows, and the same values are shown for every record.
        return list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, sportId keeps its default of 0.
        if (getArguments() != null) {
            long timeStamp = getArguments().getLong("timeStamp");
            int mType = getArguments().getInt("mType");
            // Only the id is kept in a field; it is the key used by the database query in
            // onActivityCreated.
            sportId = getArguments().getLong("id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport_detail, container,false);
        // Binding here means every view field is set before onActivityCreated reads or writes
        // them.
        bindViews(view);
        return view;
    }

    /**
     * Must be called before the fragment reaches onActivityCreated, or the GPS points are never
     * delivered.
     */
    public void setListener(SportDetailFragment.GpsDataListener listener) {
        this.listener = listener;
    }

    public interface GpsDataListener{
        void onGpsDataReady(List<GpsData> list);
    }

    /**
     * The keys written here are the ones onCreate reads back, so renaming a key on one side breaks
     * the other.
     */
    public static SportDetailFragment newInstance(long timeStamp, int mType, long id) {
        SportDetailFragment fragment = new SportDetailFragment();
        Bundle args = new Bundle();
        args.putLong("timeStamp",timeStamp);
        args.putInt("mType",mType);
        args.putLong("id",id);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews(View v) {
        stepLayout = v.findViewById(R.id.sport_detail_step_layout);
        View cadenceView = v.findViewById(R.id.sport_detail_cadence_layout);
        emptyStepLayout = v.findViewById(R.id.empty_detail_step_layout);
        stepSplitView = v.findViewById(R.id.sport_heart_steps_split_view);

        timeText = v.findViewById(R.id.sport_detail_time);
        distanceText = v.findViewById(R.id.sport_detail_distance);

        durationText = v.findViewById(R.id.sport_detail_duration_tv);
        calorieText = v.findViewById(R.id.sport_detail_calorie_tv);
        paceText = v.findViewById(R.id.sport_detail_pace_tv);

        speedText = v.findViewById(R.id.sport_detail_speed_tv);
        cadenceText = v.findViewById(R.id.sport_detail_cadence_tv);
        strideText = v.findViewById(R.id.sport_detail_stride_tv);

        stepText = v.findViewById(R.id.sport_detail_step_tv);
        heartText = v.findViewById(R.id.sport_detail_heart_tv);
        speedRecyclerView = v.findViewById(R.id.rv_speed_chart);
        heartRateChart = v.findViewById(R.id.chart_heart_rate);
    }

    /**
     * Called only with a non-empty list. It styles the chart and adds the entries, then builds a
     * horizontal scale from the sample count and passes that scale to the chart's viewport
     * handler.
     */
    private void setupHeartRateChart(List<RTHeartData> rtHeartDataList){
        heartRateChart.setBackgroundColor(Color.WHITE);
        heartRateChart.getDescription().a(false);
        heartRateChart.setTouchEnabled(true);
        heartRateChart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(getActivity(),R.layout.custom_marker_view);
        mv.setChartView(heartRateChart);
        heartRateChart.setMarker(mv);

        heartRateChart.setDragEnabled(true);
        heartRateChart.setScaleEnabled(true);
        heartRateChart.setPinchZoom(true);

        XAxis xAxis = heartRateChart.getXAxis();
        xAxis.b(false);
        xAxis.a(XAxis.XAxisPosition.BOTTOM);


        YAxis leftAxis = heartRateChart.getAxisLeft();
        YAxis rightAxis = heartRateChart.getAxisRight();
        rightAxis.a(false);
        leftAxis.b(false);
        leftAxis.a(200f);
        leftAxis.b(20f);

        updateHeartRateData(rtHeartDataList);
        heartRateChart.a(1500);
        heartRateChart.getLegend().a(Legend.LegendForm.LINE);

        Matrix matrix = new Matrix();
        // For example, 60 samples give an x scale of 8, while the y scale stays at 1.
        float xScale = scaleForCount(rtHeartDataList.size());
        matrix.postScale(xScale, 1f);
        heartRateChart.getViewPortHandler().a(matrix, heartRateChart, false);
    }

    // Horizontal zoom grows with the number of heart-rate points
    private float scaleForCount(int count){
        // Linear in the count: 15 points give 2.0, 30 give 4.0, and fewer than 8 points give a
        // factor below 1.
        return count * 0.13333334f;
    }

    /**
     * Fills every stat field from the record and may hide the step section. It never makes that
     * section visible again, so otherwise it relies on the visibility set by the layout.
     */
    public void showSportDetail(SportDetailData data){
        timeText.setText(DateUtils.formatTimestamp(data.getSportTimes(),"yyyy年MM月dd日 HH:mm:ss"));
        // Distance is stored in metres and shown in kilometres: 2345 becomes 2.345 before rounding
        // to two places.
        distanceText.setText(String.valueOf(CommonUtils.roundToScale(data.getDistance()/1000d,2)));

        durationText.setText(DateUtils.formatDuration(data.getDuration()));
        calorieText.setText(String.valueOf(CommonUtils.roundToScale(data.getCalorie(),2)));
        paceText.setText(CommonUtils.formatMinutesSeconds(data.getPace()));

        speedText.setText(String.valueOf(CommonUtils.roundToScale(data.getSpeed(),2)));
        // Stride is distance in cm divided by step count, rounded to a whole number, so a 1500 m
        // walk of 2000 steps shows 75; with zero steps the division yields infinity or NaN.
        strideText.setText(String.valueOf(Math.round(data.getDistance()*100.0/data.getStepNumber())));
        cadenceText.setText(String.valueOf(data.getStepFrequencyDetails()));

        stepText.setText(String.valueOf(data.getStepNumber()));
        heartText.setText(data.getHeartDetails());

        // The stored type is shifted by one before matching, so a stored type of 10 hits case 11
        // and a stored 17 hits case 18.
        int sportType = data.getSportType() + 1;
        switch(sportType){
            // these sport types hide the step section and show the empty placeholder
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 19:
            case 20:
                stepLayout.setVisibility(View.GONE);
                stepSplitView.setVisibility(View.GONE);
                emptyStepLayout.setVisibility(View.VISIBLE);
                break;
            // Any other type leaves the step section as inflated.
            default:
                break;
        }
    }

    /**
     * Builds one label and one entry per sample, using the sample index as x and the heart value
     * as y. The label array is indexed the same way, so the axis formatter can map each x back to
     * its time.
     */
    private void updateHeartRateData(List<RTHeartData> heartDataList) {
        String[] labelValues = new String[heartDataList.size()];
        ArrayList<Entry> values = new ArrayList<Entry>();
        // The formatter uses the device's default locale and time zone, so the labels follow the
        // phone's clock.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());

        for (int i=0; i<heartDataList.size(); i++){
            // Labels show only hours and minutes, so samples within the same minute share a label;
            // the sample time is in seconds.
            labelValues[i] = sdf.format(heartDataList.get(i).getCrtTime() * 1000);
            // Each entry carries the star drawable as its icon, and the x value is the position in
            // the list rather than the sample time.
            values.add(new Entry(i,heartDataList.get(i).getHeart(),getResources().getDrawable(R.mipmap.star)));
        }
        LabelArrayFormatter labelFormatter = new LabelArrayFormatter(labelValues);
        heartRateChart.getXAxis().a(labelFormatter);

        LineDataSet set1;
        // When the chart already holds at least one data set, the first one is reused with the new
        // entries; otherwise a new styled set is built and attached. In this class the method runs
        // once per chart setup, so the else branch is the usual path.
        if (heartRateChart.getData() != null &&
                ((LineData) heartRateChart.getData()).b() > 0) {
            set1 = (LineDataSet) ((LineData) heartRateChart.getData()).a(0);
            set1.a(values);
            set1.H0();
            ((LineData) heartRateChart.getData()).j();
            heartRateChart.l();
        } else {
            // An empty label string is given, so the data set has no name text.
            set1 = new LineDataSet(values, "");
            set1.a(false);
            set1.K0();

            set1.f(Color.RED);
            set1.h(Color.RED);
            set1.e(1f);
            set1.f(3f);
            set1.d(false);
            set1.b(1f);
            // The dash pattern draws 10 units and skips 5, starting at phase 0.
            set1.a(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.c(15f);
            set1.d(9f);
            set1.b(false);
            set1.c(true);
            // Callback whose result is read from the left axis each time it is called, not fixed
            // when the set is created.
            set1.a(new e_2() {
                @Override
                public float a(f_2 dataSet, g dataProvider) {
                    return heartRateChart.getAxisLeft().j();
                }
            });

            // set color of filled area
            if (i.e() >= 18) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
                set1.a(drawable);
            } else {
                set1.g(Color.BLACK);
            }

            // The new set is the only one in the list, which is why the reuse branch above takes
            // index 0.
            ArrayList<f_2> dataSets = new ArrayList<f_2>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            heartRateChart.setData(data);
        }
    }
}
