/*
 * Turns health records from a data model into chart-ready detail objects for a HealthDetailView,
 * covering StepData, SleepData, HeartData, TiwenData, BloodData and OxygenData. Each query entry
 * point subscribes to a single-day or start/end range query and passes the returned list through
 * one of the converters inside map. It then gives the result to a view callback; on an error, and
 * for a null or empty list, the same converter gets an empty record or list, so the view still
 * receives a labelled, empty detail. Day converters place intraday samples on a minute-of-day
 * axis, while range converters draw one bar per day, keyed by a zero-based weekday or day-of-month
 * index, and compute totals, averages and extremes. The show...Detail methods that take a record
 * and a detail later patch one day's bar in an already built range detail and push it to the view
 * again, so they depend on those same day indices.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthBloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthHeartDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthOxygenDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthSleepDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthStepDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthTiwenDetailData;
import com.belvinor.www.LookfitPlatform.mvp.contract.DataQueryAltPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.HealthDetailPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.HealthDetailView;
import com.belvinor.www.LookfitPlatform.repository.WeatherRepository;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.widgets.ColumnChartView;
import com.belvinor.www.LookfitPlatform.widgets.ColumnChartViewNew;
import com.belvinor.www.LookfitPlatform.widgets.SleepChartView;
import com.belvinor.www.LookfitPlatform.widgets.SleepHistogramView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every query method has the same shape: subscribe to a model query, convert inside map, and
 * deliver the result to a view method, or on failure deliver the converter's output for an empty
 * input instead. Because the conversion runs inside map, an exception it throws ends in that error
 * handler rather than escaping the stream. Such exceptions include a NumberFormatException from
 * Float.valueOf or Integer.parseInt, or a NullPointerException from a null detail list.
 */
public class HealthDataPresenterImpl extends DeviceDataPresenter<DataQueryAltPresenter, HealthDetailView> implements HealthDetailPresenter {

    public HealthDataPresenterImpl(HealthDetailView view) {
        super(view);
    }

    @Override
    protected DataQueryAltPresenter createModel() {
        // Builds the DataQueryAltPresenter for this presenter as a WeatherRepository over the
        // inherited context; the load...Data and load...Range queries below are made on model.
        return new WeatherRepository(context);
    }

    /**
     * Runs the single-day step query for date and gives the converted detail to showStepDetail;
     * month is stored unchanged as the detail's count.
     */
    @Override public void clearSummary(String date, int month) {
        addDisposable(model.loadStepData(date)
                .map((data) -> {
                    HealthStepDetailData stepDetail;
                    if (data != null && data.size() > 0) {
                        // Only the first record of the result is converted; any further records in
                        // the list are ignored.
                        StepData stepData = data.get(0);
                        stepDetail = toStepDetail(stepData,date,month);

                    } else {
                        // A null or empty result still yields a detail with the date label, the
                        // count and an empty bar list, built from a newly constructed StepData, so
                        // its totals are whatever that object holds by default.
                        stepDetail = toStepDetail(new StepData(),date,month);
                    }
                    return stepDetail;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(stepDetail -> {
                    if (null != view) {
                        view.showStepDetail(stepDetail);
                    }
                }, throwable -> {
                    if (null != view) {
                        // The error path rebuilds the same empty detail, so a failed query gives
                        // the view the same result as an empty one.
                        view.showStepDetail(toStepDetail(new StepData(),date,month));
                    }
                }));
    }

    /**
     * Runs the single-day sleep query; the first SleepData goes through convertSleepData and the
     * result reaches showSleepDetail, with a default SleepData standing in for an empty result or
     * an error.
     */
    @Override public void syncSummary(String date, int month) {
        addDisposable(model.loadSleepData(date)
                .map((data) -> {
                    HealthSleepDetailData bean;
                    if (data != null && data.size() > 0) {
                        SleepData sleepData = data.get(0);
                        // Durations become minutes inside convertSleepData, and chart segments are
                        // added only when the record's timestamp is nonzero.
                        bean = convertSleepData(sleepData,date,month);
                    } else {
                        bean = convertSleepData(new SleepData(),date,month);
                    }
                    return bean;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(stress -> {
                    if (null != view) {
                        view.showSleepDetail(stress);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.showSleepDetail(convertSleepData(new SleepData(),date,month));
                    }
                }));
    }

    /**
     * Runs the oxygen range query in week mode (isWeek true), so bars are keyed by weekday and the
     * label joins start and end; exportRange makes the same query in month mode.
     */
    @Override public void loadOxygen(String start, String end, int count) {
        addDisposable(model.loadOxygenRange(start, end)
                .map((data) -> {
                    HealthOxygenDetailData dataList;
                    if (data != null && data.size() > 0) {
                        // The converter drops records above the current-day cut-off, so a
                        // non-empty list can still produce empty bars and zeroed extremes.
                        dataList = toOxygenWeekOrMonthDetail(data, true, start, end, count);

                    } else {
                        dataList = toOxygenWeekOrMonthDetail(new ArrayList<>(), true, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.showOxygenDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.showOxygenDetail(toOxygenWeekOrMonthDetail(new ArrayList<>(), true, start, end, count));
                    }
                }));
    }

    /**
     * Runs the step range query in month mode and sends the summary to updateStepDetail; syncRange
     * makes the same query in week mode.
     */
    @Override public void loadSport(String start, String end, int count) {
        addDisposable(model.loadStepRange(start, end)
                .map((data) -> {
                    HealthStepDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toStepWeekOrMonthDetail(data, false, start, end, count);

                    } else {
                        dataList = toStepWeekOrMonthDetail(new ArrayList<>(), false, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.updateStepDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateStepDetail(toStepWeekOrMonthDetail(new ArrayList<>(), false, start, end, count));
                    }
                }));
    }

    /**
     * Runs the single-day heart query and gives toHeartDetail's result for the first record to
     * showHeartDetail, falling back to a default HeartData when the result is empty or the query
     * fails.
     */
    @Override public void exportSummary(String date, int month) {
        addDisposable(model.loadHeartData(date)
                .map((data) -> {
                    HealthHeartDetailData heartDetail;
                    if (data != null && data.size() > 0) {
                        HeartData heartData = data.get(0);
                        // toHeartDetail sorts the record's detail list in place before plotting,
                        // so the caller's list order changes.
                        heartDetail = toHeartDetail(heartData,date,month);

                    } else {
                        heartDetail = toHeartDetail(new HeartData(),date,month);
                    }
                    return heartDetail;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(stress -> {
                    if (null != view) {
                        view.showHeartDetail(stress);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.showHeartDetail(toHeartDetail(new HeartData(), date, month));
                    }
                }));
    }

    /**
     * Runs the single-day Tiwen query and sends toTiwenDetail's result to updateTiwenDetail. A
     * parse failure inside toTiwenDetail lands in the error handler below, which shows the empty
     * detail.
     */
    @Override public void uploadSummary(String date, int month) {
        addDisposable(model.loadTiwenData(date)
                .map((data) -> {
                    HealthTiwenDetailData tiwenDetail;
                    if (data != null && data.size() > 0) {
                        TiwenData tiwenData = data.get(0);
                        tiwenDetail = toTiwenDetail(tiwenData,date,month);

                    } else {
                        tiwenDetail = toTiwenDetail(new TiwenData(),date,month);
                    }
                    return tiwenDetail;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(stress -> {
                    if (null != view) {
                        view.updateTiwenDetail(stress);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateTiwenDetail(toTiwenDetail(new TiwenData(),date,month));
                    }
                }));
    }

    /**
     * Runs the single-day oxygen query and sends the result to updateOxygenDetail, with a default
     * OxygenData used for an empty result or an error.
     */
    @Override public void refreshSummary(String date, int month) {
        addDisposable(model.loadOxygenData(date)
                .map((data) -> {
                    HealthOxygenDetailData oxygenDetail;
                    if (data != null && data.size() > 0) {
                        OxygenData oxygenData = data.get(0);
                        oxygenDetail = toOxygenDetail(oxygenData,date,month);

                    } else {
                        oxygenDetail = toOxygenDetail(new OxygenData(),date,month);
                    }
                    return oxygenDetail;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(stress -> {
                    if (null != view) {
                        view.updateOxygenDetail(stress);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateOxygenDetail(toOxygenDetail(new OxygenData(),date,month));
                    }
                }));
    }

    /**
     * Runs the sleep range query in month mode and sends the summary to updateSleepDetail;
     * fetchRange makes the same query in week mode.
     */
    @Override public void loadHeart(String start, String end, int count) {
        addDisposable(model.loadSleepRange(start, end)
                .map((data) -> {
                    HealthSleepDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toSleepWeekOrMonthDetail(data, false, start, end, count);

                    } else {
                        dataList = toSleepWeekOrMonthDetail(new ArrayList<>(), false, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.updateSleepDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateSleepDetail(toSleepWeekOrMonthDetail(new ArrayList<>(), false, start, end, count));
                    }
                }));
    }

    /**
     * Runs the heart range query in week mode and sends the summary to updateHeartDetail;
     * loadSleep makes the same query in month mode and sends it to the same view method.
     */
    @Override public void loadStep(String start, String end, int count) {
        addDisposable(model.loadHeartRange(start, end)
                .map((data) -> {
                    HealthHeartDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toHeartWeekOrMonthDetail(data, true, start, end, count);

                    } else {
                        dataList = toHeartWeekOrMonthDetail(new ArrayList<>(), true, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.updateHeartDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateHeartDetail(toHeartWeekOrMonthDetail(new ArrayList<>(), true, start, end, count));
                    }
                }));
    }

    /**
     * Runs the heart range query in month mode, so bars are keyed by day of month minus one and
     * the label is the year and month taken from start.
     */
    @Override public void loadSleep(String start, String end, int count) {
        addDisposable(model.loadHeartRange(start, end)
                .map((data) -> {
                    HealthHeartDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toHeartWeekOrMonthDetail(data, false, start, end, count);

                    } else {
                        dataList = toHeartWeekOrMonthDetail(new ArrayList<>(), false, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.updateHeartDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateHeartDetail(toHeartWeekOrMonthDetail(new ArrayList<>(), false, start, end, count));
                    }
                }));
    }

    @Override public void loadTiwen(String start, String end, int count) {
        // Month-mode blood pressure range; refreshRange below is the week-mode form.
        addDisposable(model.loadBloodRange(start, end)
                .map((data) -> {
                    HealthBloodDetailData dataList;
                    if (data != null && data.size() > 0) {
                        // Records above the current-day cut-off are dropped inside the converter.
                        // A month whose only record is today's therefore gives empty bar lists,
                        // with averages, maxima and minima all 0.
                        dataList = toBloodWeekOrMonthDetail(data, false, start, end, count);

                    } else {
                        dataList = toBloodWeekOrMonthDetail(new ArrayList<>(), false, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.updateBloodDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateBloodDetail(toBloodWeekOrMonthDetail(new ArrayList<>(), false, start, end, count));
                    }
                }));
    }

    /**
     * Runs the single-day blood query and sends toBloodDetail's result for the first record to
     * showBloodDetail, using a default BloodData for an empty result or an error.
     */
    @Override public void fetchSummary(String date, int month) {
        addDisposable(model.loadBloodData(date)
                .map((data) -> {
                    HealthBloodDetailData bloodDetail;
                    if (data != null && data.size() > 0) {
                        BloodData stressData = data.get(0);
                        bloodDetail = toBloodDetail(stressData,date,month);

                    } else {
                        bloodDetail = toBloodDetail(new BloodData(),date,month);
                    }
                    return bloodDetail;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(stress -> {
                    if (null != view) {
                        view.showBloodDetail(stress);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.showBloodDetail(toBloodDetail(new BloodData(),date,month));
                    }
                }));
    }

    /**
     * Runs the Tiwen range query in week mode and sends the summary to showTiwenDetail;
     * uploadRange makes the same query in month mode.
     */
    @Override public void clearRange(String start, String end, int count) {
        addDisposable(model.loadTiwenRange(start, end)
                .map((data) -> {
                    HealthTiwenDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toTiwenWeekOrMonthDetail(data, true, start, end, count);

                    } else {
                        dataList = toTiwenWeekOrMonthDetail(new ArrayList<>(), true, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.showTiwenDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.showTiwenDetail(toTiwenWeekOrMonthDetail(new ArrayList<>(), true, start, end, count));
                    }
                }));
    }

    /**
     * Runs the step range query in week mode and sends the summary to updateStepDetail. Step
     * summaries have no current-day cut-off, so today's record is included.
     */
    @Override public void syncRange(String start, String end, int count) {
        addDisposable(model.loadStepRange(start, end)
                .map((data) -> {
                    HealthStepDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toStepWeekOrMonthDetail(data, true, start, end, count);

                    } else {
                        dataList = toStepWeekOrMonthDetail(new ArrayList<>(), true, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.updateStepDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateStepDetail(toStepWeekOrMonthDetail(new ArrayList<>(), true, start, end, count));
                    }
                }));
    }

    /**
     * Runs the blood range query in week mode and sends the summary with its separate SBP and DBP
     * bar lists to updateBloodDetail.
     */
    @Override public void refreshRange(String start, String end, int count) {
        addDisposable(model.loadBloodRange(start, end)
                .map((data) -> {
                    HealthBloodDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toBloodWeekOrMonthDetail(data, true, start, end, count);

                    } else {
                        dataList = toBloodWeekOrMonthDetail(new ArrayList<>(), true, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.updateBloodDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateBloodDetail(toBloodWeekOrMonthDetail(new ArrayList<>(), true, start, end, count));
                    }
                }));
    }

    /**
     * Runs the oxygen range query in month mode and sends the summary to showOxygenDetail, the
     * same view method loadOxygen uses for week mode.
     */
    @Override public void exportRange(String start, String end, int count) {
        addDisposable(model.loadOxygenRange(start, end)
                .map((data) -> {
                    HealthOxygenDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toOxygenWeekOrMonthDetail(data, false, start, end, count);

                    } else {
                        dataList = toOxygenWeekOrMonthDetail(new ArrayList<>(), false, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.showOxygenDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.showOxygenDetail(toOxygenWeekOrMonthDetail(new ArrayList<>(), false, start, end, count));
                    }
                }));
    }

    /**
     * Runs the Tiwen range query in month mode and sends the summary to showTiwenDetail.
     */
    @Override public void uploadRange(String start, String end, int count) {
        addDisposable(model.loadTiwenRange(start, end)
                .map((data) -> {
                    HealthTiwenDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toTiwenWeekOrMonthDetail(data, false, start, end, count);

                    } else {
                        dataList = toTiwenWeekOrMonthDetail(new ArrayList<>(), false, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.showTiwenDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.showTiwenDetail(toTiwenWeekOrMonthDetail(new ArrayList<>(), false, start, end, count));
                    }
                }));
    }

    /**
     * Builds the one-day step detail. Totals are copied straight from stepData, and the bar list
     * is filled from its StepDetailData entries only when the timestamp is nonzero. maxStep is the
     * largest realStep plotted, or 0 when nothing is plotted.
     */
    @Override
    public HealthStepDetailData toStepDetail(StepData stepData, String date, int dateNum){
        LogUtils.logWarn(HealthDataPresenterImpl.class.getSimpleName(), "dealStepData stepData = " + stepData.toString());
        List<ColumnChartView.ValueBean> stepDataList = new ArrayList<>();
        HealthStepDetailData data = new HealthStepDetailData();
        int maxContent = 0;
        data.setStep(stepData.getTotalStep());
        data.setDistance(stepData.getTotalDistance());
        data.setCalorie(stepData.getTotalCalorie());
        data.setCount(dateNum);
        // Every dash in date becomes a slash, so a yyyy-MM-dd string is shown as yyyy/MM/dd.
        data.setDate(date.replace("-", "/"));
        if (stepData.getTimestamp() != 0) {
            List<StepDetailData> stepDetailDataList = stepData.getStepDetails();
            // A null or empty detail list leaves the bar list empty instead of failing.
            if(null != stepDetailDataList && stepDetailDataList.size()>0) {
                LogUtils.logInfo(HealthDataPresenterImpl.class.getSimpleName(), "dealStepData detail = " + stepDetailDataList.toString());
                for (int i = 0; i < stepDetailDataList.size(); i++) {
                    ColumnChartView.ValueBean stepPoint = new ColumnChartView.ValueBean();
                    int realStep = stepDetailDataList.get(i).getRealStep();
                    // Running maximum of realStep, starting from 0, so negative values never raise
                    // it.
                    maxContent = maxContent < realStep ? realStep : maxContent;
                    stepPoint.setData(realStep);
                    // Bars are placed by list position times 60, so the entry at index 3 sits at
                    // 180; the order of getStepDetails therefore decides where each bar is drawn.
                    stepPoint.setTime(i * 60);
                    stepDataList.add(stepPoint);

                }
            }
        }
        data.setDataList(stepDataList);
        data.setMaxStep(maxContent);
        return data;
    }

    /**
     * Patches one day of an already built step range detail with a newer StepData. The day index
     * is derived the same way toStepWeekOrMonthDetail keys its bars, so only a day that already
     * has a bar can match. Otherwise nothing changes and the view is not called.
     */
    @Override public void showStepDetail(StepData stepData, HealthStepDetailData detail, boolean isWeek, String start, String end, int count) {
        int day = isWeek ? DateUtils.getWeekDayOfMillis(stepData.getTimestamp() * 1000) - 1
                : DateUtils.getDayOfMonth(stepData.getTimestamp() * 1000) - 1;
        for (ColumnChartView.ValueBean bean : detail.getDataList()) {
            if (bean.getTime() != day) {
                continue;
            }
            // Only a larger total is applied. An equal or smaller one leaves this bar unchanged,
            // and the loop moves on to the next bar.
            if (stepData.getTotalStep() > bean.getData()) {
                // The total moves by the difference between the new and old bar values. For
                // example, a bar of 4000 replaced by 5000 raises a total of 20000 to 21000.
                detail.setStep(stepData.getTotalStep() - bean.getData() + detail.getStep());
                bean.setData(stepData.getTotalStep());
                if (detail.getMaxStep() < stepData.getTotalStep()) {
                    detail.setMaxStep(stepData.getTotalStep());
                    // Count and label are refreshed only when the maximum grows; a bar that rises
                    // without beating maxStep keeps the earlier label.
                    detail.setCount(count);
                    if (isWeek) {
                        detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
                    } else {
                        detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
                    }
                }
                if (view != null) {
                    view.updateStepDetail(detail);
                }
                return;
            }
        }
    }

    /**
     * Builds the one-day heart detail. Summary fields are copied from heartData and, for a nonzero
     * timestamp, each sample becomes one bar placed at its minute of day.
     */
    @Override
    public HealthHeartDetailData toHeartDetail(HeartData heartData, String date, int dateNum) {
        HealthHeartDetailData data =new HealthHeartDetailData();
        List<ColumnChartView.ValueBean> heartDataList = new ArrayList<>();
        data.setAvgHeart(heartData.getAvgHeart());
        data.setMaxHeart(heartData.getMaxHeart());
        data.setMinHeart(heartData.getMinHeart());
        data.setHeart(heartData.getHeartRate());
        data.setCount(dateNum);
        data.setDate(date.replace("-", "/"));
        if (heartData.getTimestamp() != 0) {
            List<HeartDetailData> detailDataList  = heartData.getHeartDetails();
            // Sorts the list returned by getHeartDetails in place by HeartDetailData's natural
            // order; a null list throws here, which the subscriber's error handler turns into an
            // empty detail.
            Collections.sort(detailDataList);//首先排个序
            LogUtils.logInfo(HealthDataPresenterImpl.class.getSimpleName(), "dealHeartData = " + detailDataList.toString());
            for (HeartDetailData detail : detailDataList) {
                ColumnChartView.ValueBean heartPoint = new ColumnChartView.ValueBean();
                int hour = Integer.parseInt(DateUtils.formatTimestamp(detail.getTimestamp(), "HH"));
                int min = Integer.parseInt(DateUtils.formatTimestamp(detail.getTimestamp(), "mm"));
                LogUtils.logDebug(HealthDataPresenterImpl.class.getSimpleName(), "hour = " + hour + " ; minute = " + min + " ; hr = " + detail.getHeart());
                // Minute of day from the two-digit HH and mm strings; for example, 08 and 30 give
                // 8 * 60 + 30 = 510.
                heartPoint.setTime(hour * 60 + min);
                heartPoint.setData(detail.getHeart());
                heartDataList.add(heartPoint);
            }
            LogUtils.logWarn(HealthDataPresenterImpl.class.getSimpleName(), "dealHeartData = " + heartDataList.toString());
        }
        data.setData(heartDataList);
        return data;
    }

    /**
     * Builds the one-day Tiwen detail. The summary strings are parsed with Float.valueOf only when
     * getAvgTiwen is non-null; a null average sets all four fields to 0 without reading the
     * others.
     */
    @Override
    public HealthTiwenDetailData toTiwenDetail(TiwenData tiwenData, String date, int dateNum) {
        HealthTiwenDetailData data = new HealthTiwenDetailData();
        List<ColumnChartViewNew.ValueBean> tiwenDataList = new ArrayList<>();
        if (null == tiwenData.getAvgTiwen()) {
            data.setAvgTiwen(0);
            data.setMaxTiwen(0);
            data.setMinTiwen(0);
            data.setTiwen(0);
        } else {
            // All four strings must parse as floats; a null or non-numeric max, min or rate throws
            // here even when the average is present.
            data.setAvgTiwen(Float.valueOf(tiwenData.getAvgTiwen()));
            data.setMaxTiwen(Float.valueOf(tiwenData.getMaxTiwen()));
            data.setMinTiwen(Float.valueOf(tiwenData.getMinTiwen()));
            data.setTiwen(Float.valueOf(tiwenData.getTiwenRate()));
        }
        data.setCount(dateNum);
        data.setDate(date.replace("-", "/"));
        // Unlike the step converter, the detail list is not checked for null before it is logged
        // and iterated.
        if (tiwenData.getTimestamp() != 0) {
            List<TiwenDetailData> detailList = tiwenData.getTiwenDetails();
            LogUtils.logInfo(HealthDataPresenterImpl.class.getSimpleName(), "dealTiwenData = " + detailList.toString());
            for (TiwenDetailData tiwenDetailData : detailList) {
                ColumnChartViewNew.ValueBean tiwenPoint = new ColumnChartViewNew.ValueBean();
                int hour = Integer.parseInt(DateUtils.formatTimestamp(tiwenDetailData.getTimestamp(), "HH"));
                int min = Integer.parseInt(DateUtils.formatTimestamp(tiwenDetailData.getTimestamp(), "mm"));
                LogUtils.logDebug(HealthDataPresenterImpl.class.getSimpleName(), "hour = " + hour + " ; minute = " + min);
                // Samples use the same minute-of-day axis as the heart chart, but they are
                // ColumnChartViewNew beans that hold a float through setValue.
                tiwenPoint.setTime(hour * 60 + min);
                tiwenPoint.setValue(Float.valueOf(tiwenDetailData.getTiwen()));
                tiwenDataList.add(tiwenPoint);
            }
            LogUtils.logWarn(HealthDataPresenterImpl.class.getSimpleName(), "dealTiwenData = " + tiwenDataList.toString());
        }
        data.setData(tiwenDataList);
        return data;
    }

    /**
     * Builds the one-day blood detail with two parallel bar lists: data holds each sample's SBP
     * and data2 its DBP, both at the sample's minute of day.
     */
    @Override
    public HealthBloodDetailData toBloodDetail(BloodData bloodData, String date, int dateNum) {
        HealthBloodDetailData data = new HealthBloodDetailData();
        List<ColumnChartView.ValueBean> ssbloodataList = new ArrayList<>();
        List<ColumnChartView.ValueBean> bloodDataList = new ArrayList<>();
        // Only the two averages are read from bloodData; the current, maximum and minimum fields
        // are all filled from those same averages.
        data.setAvgSBP(bloodData.getAvgSBP());
        data.setAvgDBP(bloodData.getAvgDBP());
        data.setDbp(bloodData.getAvgDBP());
        data.setSbp(bloodData.getAvgSBP());
        data.setMaxSBP(bloodData.getAvgSBP());
        data.setMaxDBP(bloodData.getAvgDBP());
        data.setMinSBP(bloodData.getAvgSBP());
        data.setMinDBP(bloodData.getAvgDBP());
        data.setCount(dateNum);
        data.setDate(date.replace("-", "/"));
        if (bloodData.getTimestamp() != 0) {
            List<BloodDetailData> detailList = bloodData.getBloodDetails();
            LogUtils.logInfo(HealthDataPresenterImpl.class.getSimpleName(), "dealBloodData = " + detailList.toString());
            for (BloodDetailData bloodDetailData : detailList) {
                ColumnChartView.ValueBean bloodPoint = new ColumnChartView.ValueBean();
                int hour = Integer.parseInt(DateUtils.formatTimestamp(bloodDetailData.getTimestamp(), "HH"));
                int min = Integer.parseInt(DateUtils.formatTimestamp(bloodDetailData.getTimestamp(), "mm"));
                LogUtils.logDebug(HealthDataPresenterImpl.class.getSimpleName(), "hour = " + hour + " ; minute = " + min);
                bloodPoint.setTime(hour * 60 + min);
                bloodPoint.setData(bloodDetailData.getSBP());
                ssbloodataList.add(bloodPoint);

                // The DBP point is a separate bean with the same time, added in the same
                // iteration, so both lists always have equal length and the same order.
                ColumnChartView.ValueBean bloodPoint2 = new ColumnChartView.ValueBean();
                bloodPoint2.setTime(hour * 60 + min);
                bloodPoint2.setData(bloodDetailData.getDBP());
                bloodDataList.add(bloodPoint2);
            }
            LogUtils.logWarn(HealthDataPresenterImpl.class.getSimpleName(), "dealBloodData = " + ssbloodataList.toString());
        }
        data.setData(ssbloodataList);
        data.setData2(bloodDataList);
        return data;
    }

    /**
     * Builds the one-day oxygen detail: the four summary values are copied from oxygenData, and
     * for a nonzero timestamp each sample becomes one bar at its minute of day.
     */
    @Override
    public HealthOxygenDetailData toOxygenDetail(OxygenData oxygenData, String date, int dateNum) {
        HealthOxygenDetailData data = new HealthOxygenDetailData();
        List<ColumnChartView.ValueBean> oxygenDataList = new ArrayList<>();
        data.setAvgOxygen(oxygenData.getAvgOxygen());
        data.setMaxOxygen(oxygenData.getMaxOxygen());
        data.setMinOxygen(oxygenData.getMinOxygen());
        data.setOxygen(oxygenData.getOxygen());
        data.setCount(dateNum);
        data.setDate(date.replace("-", "/"));
        if (oxygenData.getTimestamp() != 0) {
            // The sample list comes from getOxygenDetailDataList and is plotted in the order
            // returned, without sorting.
            List<OxygenDetailData> detailList = oxygenData.getOxygenDetailDataList();
            LogUtils.logInfo(HealthDataPresenterImpl.class.getSimpleName(), "dealOxygenData = " + detailList.toString());
            for (OxygenDetailData oxygenDetailData : detailList) {
                ColumnChartView.ValueBean oxygenPoint = new ColumnChartView.ValueBean();
                int hour = Integer.parseInt(DateUtils.formatTimestamp(oxygenDetailData.getTimestamp(), "HH"));
                int min = Integer.parseInt(DateUtils.formatTimestamp(oxygenDetailData.getTimestamp(), "mm"));
                LogUtils.logDebug(HealthDataPresenterImpl.class.getSimpleName(), "hour = " + hour + " ; minute = " + min);
                oxygenPoint.setTime(hour * 60 + min);
                oxygenPoint.setData(oxygenDetailData.getOxygen());
                oxygenDataList.add(oxygenPoint);
            }
            LogUtils.logWarn(HealthDataPresenterImpl.class.getSimpleName(), "dealOxygenData = " + oxygenDataList.toString());
        }
        data.setData(oxygenDataList);
        return data;
    }

    /**
     * Builds a week or month Tiwen summary. The label and count are always set; the bars and
     * summary fields are set only when data is non-empty, so an empty list leaves them at the
     * detail's defaults.
     */
    public HealthTiwenDetailData toTiwenWeekOrMonthDetail(List<TiwenData> data, boolean isWeek, String start, String end, int count) {
        // Cut-off computed once per call by formatting the current date with DateUtils and parsing
        // it back with the date-only pattern; records whose timestamp is above it are left out
        // below.
        long todayStartTime = DateUtils.parseDateTime(DateUtils.formatDateTime(new Date()), "yyyy-MM-dd");
        HealthTiwenDetailData detail = new HealthTiwenDetailData();
        detail.setCount(count);
        if (isWeek) {
            detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
        } else {
            detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
        }
        if (data.size() > 0) {
            List<ColumnChartViewNew.ValueBean> tiwens = new ArrayList<>(data.size());
            // maxTiwen starts at 0, while minTiwen is seeded from the first kept record through
            // flag, so the minimum is not held at 0 by its starting value.
            float maxTiwen = 0;
            float minTiwen = 0;
            float totalTiwen = 0;
            float avgTiwen = 0;
            int keptTiwen = 0;
            boolean flag = false;
            for (TiwenData tiwenData : data) {
                // Skipped records add nothing to the sum, min, max, bars or divisor.
                if (tiwenData.getTimestamp() > todayStartTime) {
                    continue;
                }
                ColumnChartViewNew.ValueBean bean = new ColumnChartViewNew.ValueBean();
                totalTiwen += Float.valueOf(tiwenData.getAvgTiwen());
                keptTiwen++;
                if (flag == false) {
                    minTiwen = Float.valueOf(tiwenData.getMinTiwen());
                    flag = true;
                } else {
                    if (minTiwen > Float.valueOf(tiwenData.getMinTiwen())) {
                        minTiwen = Float.valueOf(tiwenData.getMinTiwen());
                    }
                }
                if (maxTiwen < Float.valueOf(tiwenData.getMaxTiwen())) {
                    maxTiwen = Float.valueOf(tiwenData.getMaxTiwen());
                }
                // Only a positive average draws a bar, but a kept record with a zero average still
                // counts in the sum and the divisor.
                if (Float.valueOf(tiwenData.getAvgTiwen()) > 0) {
                    if (isWeek) {
                        // Week mode keys the bar by the DateUtils weekday minus one; month mode
                        // keys it by day of month minus one, so the 07th gives 6. Timestamps are
                        // multiplied by 1000 before these lookups.
                        bean.setTime(DateUtils.getWeekDayOfMillis(tiwenData.getTimestamp() * 1000) - 1);
                    } else {
                        bean.setTime(Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(tiwenData.getTimestamp() * 1000))) - 1);
                    }
                    bean.setValue(Float.valueOf(tiwenData.getAvgTiwen()));
                    tiwens.add(bean);
                }
            }
            // The divisor is the number of kept records. For example, two kept days of 36.4 and
            // 36.8 give 36.6.
            avgTiwen = keptTiwen > 0 ? totalTiwen / keptTiwen : 0;
            detail.setData(tiwens);
            detail.setTiwen(avgTiwen);
            detail.setMinTiwen(minTiwen);
            detail.setMaxTiwen(maxTiwen);
            detail.setAvgTiwen(avgTiwen);
        }

        return detail;
    }

    /**
     * Sums step, calorie and distance over every record and keeps the largest daily total. Unlike
     * the other range converters it has no current-day cut-off and draws a bar for every record,
     * including zero totals.
     */
    public HealthStepDetailData toStepWeekOrMonthDetail(List<StepData> data, boolean isWeek, String start, String end, int count) {
        LogUtils.logInfo(HealthDataPresenterImpl.class.getSimpleName(), "dealStepWeekOrMonthData = " + data.toString());
        HealthStepDetailData detail = new HealthStepDetailData();
        detail.setCount(count);
        if (isWeek) {
            detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
        } else {
            detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
        }
        if (data.size() > 0) {
            List<ColumnChartView.ValueBean> steps = new ArrayList<>(data.size());
            int maxStep = 0;
            // duration is never added to, so the detail always stores 0 for it.
            int duration = 0;
            double calorie = 0;
            double distance = 0;
            int step = 0;
            for (StepData stepData : data) {
                if (stepData.getTotalStep() > maxStep) {
                    maxStep = stepData.getTotalStep();
                }
                step += stepData.getTotalStep();
                calorie += stepData.getTotalCalorie();
                distance += stepData.getTotalDistance();
                ColumnChartView.ValueBean bean = new ColumnChartView.ValueBean();
                // Same zero-based day key as the other range converters, so showStepDetail can
                // find the bar later.
                if (isWeek) {
                    bean.setTime(DateUtils.getWeekDayOfMillis(stepData.getTimestamp() * 1000) - 1);
                } else {
                    bean.setTime(Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(stepData.getTimestamp() * 1000))) - 1);
                }
                bean.setData(stepData.getTotalStep());
                steps.add(bean);
            }
            detail.setDuration(duration);
            detail.setCalorie(calorie);
            detail.setDistance(distance);
            detail.setMaxStep(maxStep);
            detail.setStep(step);
            detail.setDataList(steps);
        }

        return detail;
    }

    /**
     * Heart range summary. Averages, bars and extremes cover only rows before today.
     */
    public HealthHeartDetailData toHeartWeekOrMonthDetail(List<HeartData> data, boolean isWeek, String start, String end, int count) {
        // Same current-day cut-off as the Tiwen converter, recomputed on each call.
        long todayStartTime = DateUtils.parseDateTime(DateUtils.formatDateTime(new Date()), "yyyy-MM-dd");
        HealthHeartDetailData detail = new HealthHeartDetailData();
        detail.setCount(count);
        if (isWeek) {
            detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
        } else {
            detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
        }
        if (data.size() > 0) {
            List<ColumnChartView.ValueBean> heartDataList = new ArrayList<>(data.size());
            // minHeart is seeded from the first kept record and maxHeart starts at 0; when no
            // record is kept, both stay 0 and aveHeart is 0.
            int aveHeart = 0;
            int maxHeart = 0;
            int minHeart = 0;
            int sumHeart = 0;
            int keptHeart = 0;
            boolean flag = false;
            for (HeartData heartData : data) {
                if (heartData.getTimestamp() > todayStartTime) {
                    continue;
                }
                ColumnChartView.ValueBean bean = new ColumnChartView.ValueBean();
                sumHeart += heartData.getAvgHeart();
                keptHeart++;
                if (flag == false) {
                    minHeart = heartData.getMinHeart();
                    flag = true;
                } else {
                    if (minHeart > heartData.getMinHeart()) {
                        minHeart = heartData.getMinHeart();
                    }
                }
                if (maxHeart < heartData.getMaxHeart()) {
                    maxHeart = heartData.getMaxHeart();
                }
                // A bar is added only for a positive average, but every kept record still counts
                // toward the average.
                if (heartData.getAvgHeart() > 0) {
                    if (isWeek) {
                        bean.setTime(DateUtils.getWeekDayOfMillis(heartData.getTimestamp() * 1000) - 1);
                    } else {
                        bean.setTime(Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(heartData.getTimestamp() * 1000))) - 1);
                    }
                    bean.setData(heartData.getAvgHeart());
                    heartDataList.add(bean);
                }
            }
            // Integer division truncates; for example, averages of 70 and 75 give 145 / 2 = 72.
            aveHeart = keptHeart > 0 ? sumHeart / keptHeart : 0;
            detail.setData(heartDataList);
            detail.setHeart(aveHeart);
            detail.setMinHeart(minHeart);
            detail.setMaxHeart(maxHeart);
            detail.setAvgHeart(aveHeart);
        }

        return detail;
    }

    /**
     * Builds a week or month blood summary with separate SBP and DBP bar lists. Here the maxima
     * and minima are taken across the kept days' averages, not from per-sample values.
     */
    public HealthBloodDetailData toBloodWeekOrMonthDetail(List<BloodData> data, boolean isWeek, String start, String end, int count) {
        long todayStartTime = DateUtils.parseDateTime(DateUtils.formatDateTime(new Date()), "yyyy-MM-dd");
        HealthBloodDetailData detail = new HealthBloodDetailData();
        detail.setCount(count);
        if (isWeek) {
            detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
        } else {
            detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
        }
        if (data.size() > 0) {
            List<ColumnChartView.ValueBean> bloodDataList = new ArrayList<>(data.size());
            List<ColumnChartView.ValueBean> bloodDataList2 = new ArrayList<>(data.size());
            int aveBloodSBP = 0;
            int aveBloodDBP = 0;
            // Maxima start at 0, so only positive averages can raise them.
            int maxBloodSBP = 0;
            int maxBloodDBP = 0;
            // The minimum is seeded with MAX_VALUE. If every record is skipped as today's, the min
            // fields are set to 0.
            int minBloodSBP = Integer.MAX_VALUE;
            int minBloodDBP = Integer.MAX_VALUE;
            int sumBloodSBP = 0;
            int sumBloodDBP = 0;
            int keptBlood = 0;
            for (BloodData bloodData : data) {
                if (bloodData.getTimestamp() > todayStartTime) {
                    continue;
                }
                ColumnChartView.ValueBean bean = new ColumnChartView.ValueBean();
                ColumnChartView.ValueBean bean2 = new ColumnChartView.ValueBean();
                sumBloodSBP += bloodData.getAvgSBP();
                sumBloodDBP += bloodData.getAvgDBP();
                keptBlood++;
                if (bloodData.getAvgSBP() > maxBloodSBP) {
                    maxBloodSBP = bloodData.getAvgSBP();
                }
                if (bloodData.getAvgDBP() > maxBloodDBP) {
                    maxBloodDBP = bloodData.getAvgDBP();
                }
                if (bloodData.getAvgSBP() < minBloodSBP) {
                    minBloodSBP = bloodData.getAvgSBP();
                }
                if (bloodData.getAvgDBP() < minBloodDBP) {
                    minBloodDBP = bloodData.getAvgDBP();
                }
                // SBP and DBP bars are added independently, each only when its own average is
                // positive, so data and data2 can differ in length and need not cover the same
                // days.
                if (bloodData.getAvgSBP() > 0) {
                    if (isWeek) {
                        bean.setTime(DateUtils.getWeekDayOfMillis(bloodData.getTimestamp() * 1000) - 1);
                    } else {
                        bean.setTime(Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(bloodData.getTimestamp() * 1000))) - 1);
                    }
                    bean.setData(bloodData.getAvgSBP());
                    bloodDataList.add(bean);
                }

                if (bloodData.getAvgDBP() > 0) {
                    if (isWeek) {
                        bean2.setTime(DateUtils.getWeekDayOfMillis(bloodData.getTimestamp() * 1000) - 1);
                    } else {
                        bean2.setTime(Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(bloodData.getTimestamp() * 1000))) - 1);
                    }
                    bean2.setData(bloodData.getAvgDBP());
                    bloodDataList2.add(bean2);
                }
            }
            // Integer division over the kept records. For example, SBP averages
            // 120 and 125 give 245 / 2 = 122.
            aveBloodSBP = keptBlood > 0 ? sumBloodSBP / keptBlood : 0;
            aveBloodDBP = keptBlood > 0 ? sumBloodDBP / keptBlood : 0;
            detail.setData(bloodDataList);
            detail.setData2(bloodDataList2);
            detail.setSbp(aveBloodSBP);
            detail.setDbp(aveBloodDBP);
            detail.setAvgSBP(aveBloodSBP);
            detail.setAvgDBP(aveBloodDBP);
            detail.setMaxSBP(maxBloodSBP);
            detail.setMaxDBP(maxBloodDBP);
            detail.setMinSBP(minBloodSBP == Integer.MAX_VALUE ? 0 : minBloodSBP);
            detail.setMinDBP(minBloodDBP == Integer.MAX_VALUE ? 0 : minBloodDBP);
        }

        return detail;
    }

    /**
     * Same structure as the heart range converter: records above the current-day cut-off are
     * skipped, min is seeded from the first kept record, max starts at 0, and a bar is drawn only
     * for a positive average.
     */
    public HealthOxygenDetailData toOxygenWeekOrMonthDetail(List<OxygenData> data, boolean isWeek, String start, String end, int count) {
        long todayStartTime = DateUtils.parseDateTime(DateUtils.formatDateTime(new Date()), "yyyy-MM-dd");
        HealthOxygenDetailData detail = new HealthOxygenDetailData();
        detail.setCount(count);
        if (isWeek) {
            detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
        } else {
            detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
        }
        if (data.size() > 0) {
            List<ColumnChartView.ValueBean> oxygenDataList = new ArrayList<>(data.size());
            int aveOxygen = 0;
            int maxOxygen = 0;
            int minOxygen = 0;
            int sumOxygen = 0;
            int keptOxygen = 0;
            boolean flag = false;
            for (OxygenData oxygenData : data) {
                if (oxygenData.getTimestamp() > todayStartTime) {
                    continue;
                }
                ColumnChartView.ValueBean bean = new ColumnChartView.ValueBean();
                sumOxygen += oxygenData.getAvgOxygen();
                keptOxygen++;
                if (flag == false) {
                    minOxygen = oxygenData.getMinOxygen();
                    flag = true;
                } else {
                    if (minOxygen > oxygenData.getMinOxygen()) {
                        minOxygen = oxygenData.getMinOxygen();
                    }
                }
                if (maxOxygen < oxygenData.getMaxOxygen()) {
                    maxOxygen = oxygenData.getMaxOxygen();
                }
                if (oxygenData.getAvgOxygen() > 0) {
                    if (isWeek) {
                        bean.setTime(DateUtils.getWeekDayOfMillis(oxygenData.getTimestamp() * 1000) - 1);
                    } else {
                        bean.setTime(Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(oxygenData.getTimestamp() * 1000))) - 1);
                    }
                    bean.setData(oxygenData.getAvgOxygen());
                    oxygenDataList.add(bean);
                }
            }
            // Integer average over the kept records, truncated. For example, 97 and 98 give 195
            // / 2 = 97.
            aveOxygen = keptOxygen > 0 ? sumOxygen / keptOxygen : 0;
            detail.setData(oxygenDataList);
            detail.setOxygen(aveOxygen);
            detail.setMinOxygen(minOxygen);
            detail.setMaxOxygen(maxOxygen);
            detail.setAvgOxygen(aveOxygen);
        }

        return detail;
    }

    /**
     * Patches the bar for heartData's day in an existing heart range detail and pushes the detail
     * to the view. If the matching bar already holds the same average, or the day has no bar,
     * nothing changes and the view is not called. Only max and min are widened; the stored
     * averages stay as they were.
     */
    @Override
    public void showHeartDetail(HeartData heartData, HealthHeartDetailData detail, boolean isWeek, String start, String end, int count) {
        // todayStartTime is simply heartData's own timestamp here, used for both the day-of-month
        // and the weekday lookup.
        long todayStartTime = heartData.getTimestamp();
        // Day of month, parsed from "dd", so "07" becomes 7. It is made zero-based, or replaced by
        // the zero-based weekday in week mode, to match each bar's time value.
        String target = new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(todayStartTime * 1000));
        int day = isWeek ? DateUtils.getWeekDayOfMillis(todayStartTime * 1000) - 1 : Integer.parseInt(target) - 1;
        for (ColumnChartView.ValueBean bean : detail.getData()) {
            if (bean.getTime() != day) {
                continue;
            }
            if (heartData.getAvgHeart() == bean.getData()) {
                continue;
            }
            if (detail.getMaxHeart() < heartData.getMaxHeart()) {
                detail.setMaxHeart(heartData.getMaxHeart());
            }
            // The minimum is lowered only by a smaller value, so a detail whose minimum is 0 keeps
            // 0 for any positive new minimum.
            if (detail.getMinHeart() > heartData.getMinHeart()) {
                detail.setMinHeart(heartData.getMinHeart());
            }
            bean.setData(heartData.getAvgHeart());
            detail.setCount(count);
            if (isWeek) {
                detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
            } else {
                detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
            }
            if (view != null) {
                view.updateHeartDetail(detail);
            }
            return;
        }
    }

    /**
     * Patches the bar for tiwenData's day in an existing Tiwen range detail and shows it through
     * showTiwenDetail. The string fields are parsed with Float.valueOf on each use, so they must
     * be numeric. If no bar matches or the value is unchanged, the view is not called.
     */
    @Override
    public void showTiwenDetail(TiwenData tiwenData, HealthTiwenDetailData detail, boolean isWeek, String start, String end, int count) {
        long todayStartTime = tiwenData.getTimestamp();
        String target = new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(todayStartTime * 1000));
        int day = isWeek ? DateUtils.getWeekDayOfMillis(todayStartTime * 1000) - 1 : Integer.parseInt(target) - 1;
        for (ColumnChartViewNew.ValueBean bean : detail.getData()) {
            if (bean.getTime() != day) {
                continue;
            }
            if (Float.valueOf(tiwenData.getAvgTiwen()) == bean.getValue()) {
                continue;
            }
            // Max and min are widened by the new record's parsed values; the stored averages are
            // not recalculated.
            if (detail.getMaxTiwen() < Float.valueOf(tiwenData.getMaxTiwen())) {
                detail.setMaxTiwen(Float.valueOf(tiwenData.getMaxTiwen()));
            }
            if (detail.getMinTiwen() > Float.valueOf(tiwenData.getMinTiwen())) {
                detail.setMinTiwen(Float.valueOf(tiwenData.getMinTiwen()));
            }
            bean.setValue(Float.valueOf(tiwenData.getAvgTiwen()));
            detail.setCount(count);
            if (isWeek) {
                detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
            } else {
                detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
            }
            if (view != null) {
                view.showTiwenDetail(detail);
            }
            return;
        }
    }

    /**
     * Patches the SBP bar for bloodData's day and every DBP bar with the same day index. The SBP
     * bar decides: if the day has none, or it already holds the new SBP, no DBP bar changes and
     * the view is not called.
     */
    @Override
    public void showBloodDetail(BloodData bloodData, HealthBloodDetailData detail, boolean isWeek, String start, String end, int count) {
        long todayStartTime = bloodData.getTimestamp();
        String target = new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(todayStartTime * 1000));
        int day = isWeek ? DateUtils.getWeekDayOfMillis(todayStartTime * 1000) - 1 : Integer.parseInt(target) - 1;
        for (ColumnChartView.ValueBean bean : detail.getData()) {
            if (bean.getTime() != day) {
                continue;
            }
            if (bloodData.getAvgSBP() == bean.getData()) {
                continue;
            }
            // Only the day's two bars, count and label change here; the blood average, max and min
            // fields of detail are left as they were.
            bean.setData(bloodData.getAvgSBP());
            for (ColumnChartView.ValueBean dbpBean : detail.getData2()) {
                // A DBP bar exists only for a day whose DBP average was positive, so for other
                // days the SBP bar changes and no DBP bar does.
                if (dbpBean.getTime() == day) dbpBean.setData(bloodData.getAvgDBP());
            }
            detail.setCount(count);
            if (isWeek) {
                detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
            } else {
                detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
            }
            if (view != null) {
                view.updateBloodDetail(detail);
            }
            return;
        }
    }

    /**
     * Patches the bar for oxygenData's day in an existing oxygen range detail, widens max and min,
     * and shows the detail through showOxygenDetail. A missing or unchanged bar leaves everything
     * as it was.
     */
    @Override
    public void showOxygenDetail(OxygenData oxygenData, HealthOxygenDetailData detail, boolean isWeek, String start, String end, int count) {
        long todayStartTime = oxygenData.getTimestamp();
        String target = new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(todayStartTime * 1000));
        int day = isWeek ? DateUtils.getWeekDayOfMillis(todayStartTime * 1000) - 1 : Integer.parseInt(target) - 1;
        for (ColumnChartView.ValueBean bean : detail.getData()) {
            if (bean.getTime() != day) {
                continue;
            }
            if (oxygenData.getAvgOxygen() == bean.getData()) {
                continue;
            }
            if (detail.getMaxOxygen() < oxygenData.getMaxOxygen()) {
                detail.setMaxOxygen(oxygenData.getMaxOxygen());
            }
            if (detail.getMinOxygen() > oxygenData.getMinOxygen()) {
                detail.setMinOxygen(oxygenData.getMinOxygen());
            }
            bean.setData(oxygenData.getAvgOxygen());
            detail.setCount(count);
            if (isWeek) {
                detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
            } else {
                detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
            }
            if (view != null) {
                view.showOxygenDetail(detail);
            }
            return;
        }
    }

    /**
     * Builds a week or month sleep summary with one histogram entry per record and no current-day
     * cut-off. The four detail totals are sums over all records, not averages; each duration is
     * divided by 60 with truncation before it is added.
     */
    public HealthSleepDetailData toSleepWeekOrMonthDetail(List<SleepData> data, boolean isWeek, String start, String end, int count) {
        HealthSleepDetailData detail = new HealthSleepDetailData();
        detail.setCount(count);
        if (isWeek) {
            detail.setDate(start.replace("-", "/") + "-" + end.replace("-", "/"));
        } else {
            detail.setDate(start.split("-")[0] + "-" + start.split("-")[1]);
        }
        if (data.size() > 0) {
            List<SleepHistogramView.HistogramEntry> sleepDataList = new ArrayList<>(data.size());
            int aveSoberTime = 0;
            int aveLightSleepTime = 0;
            int aveSleepDurationTime = 0;
            int aveSleepTime = 0;
            for (SleepData sleepData : data) {
                SleepHistogramView.HistogramEntry bean = new SleepHistogramView.HistogramEntry();
                bean.setStartMinute(sleepData.getDeepSleepDuration()/60);
                bean.setAwakeMinutes(sleepData.getLightSleepDuration()/60);
                bean.setLightMinutes(sleepData.getAwakeDuration()/60);
                // The zero-based weekday or day-of-month index, computed the same way as the other
                // range converters' bar keys.
                if (isWeek) {
                    bean.setDeepMinutes(DateUtils.getWeekDayOfMillis(sleepData.getTimestamp() * 1000) - 1);
                } else {
                    bean.setDeepMinutes(Integer.parseInt(new SimpleDateFormat("dd", Locale.getDefault()).format(DateUtils.toDate(sleepData.getTimestamp() * 1000))) - 1);
                }

                sleepDataList.add(bean);
                aveSoberTime += sleepData.getDeepSleepDuration()/60;
                aveLightSleepTime += sleepData.getLightSleepDuration()/60;
                aveSleepDurationTime += sleepData.getAwakeDuration()/60;
                // Sleep time adds the truncated deep and light values, so raw durations of 119 and
                // 119 give 1 + 1 = 2.
                aveSleepTime += (sleepData.getDeepSleepDuration()/60 + sleepData.getLightSleepDuration()/60);

            }
            detail.setDeepSleep(aveSoberTime);
            detail.setLightSleep(aveLightSleepTime);
            detail.setSleepTime(aveSleepTime);
            detail.setAwakeTime(aveSleepDurationTime);

            detail.setHistogramDataList(sleepDataList);
        }

        return detail;
    }

    /**
     * Builds the one-day sleep detail: minute values come from the three durations, and for a
     * nonzero timestamp each SleepDetailData becomes one chart segment. The segment holds its
     * begin time as HH:mm, its duration, and its begin mode as the segment type.
     */
    public HealthSleepDetailData convertSleepData(SleepData sleepRaw, String date, int dateNum) {

        HealthSleepDetailData sleepDetail = new HealthSleepDetailData();
        sleepDetail.setDeepSleep(sleepRaw.getDeepSleepDuration()/60);
        sleepDetail.setLightSleep(sleepRaw.getLightSleepDuration()/60);
        sleepDetail.setAwakeTime(sleepRaw.getAwakeDuration()/60);
        sleepDetail.setCount(dateNum);
        sleepDetail.setDate(date.replace("-", "/"));
        // Each part is truncated before adding, so raw durations of 90 and 90 give 1 + 1 = 2, not
        // 180 / 60 = 3.
        sleepDetail.setSleepTime(sleepRaw.getDeepSleepDuration()/60 + sleepRaw.getLightSleepDuration()/60);

        List<SleepChartView.ChartSegment> chartDataList = new ArrayList<>();
        if (sleepRaw.getTimestamp() != 0) {
            // The detail list is iterated without a null check; in the query path, a null list
            // ends in the error handler's empty detail.
            List<SleepDetailData> detailList = sleepRaw.getSleepDetails();
            for (SleepDetailData sleepDetailData : detailList) {
                SleepChartView.ChartSegment chartSegment = new SleepChartView.ChartSegment();
                chartSegment.setStartTime(DateUtils.formatTimestamp(sleepDetailData.getBeginTime(), "HH:mm"));
                // The cast applies before the division, so the duration becomes an int first and
                // is then divided by 60 with truncation.
                chartSegment.setDuration((int) sleepDetailData.getSleepDuration() / 60);
                chartSegment.setType(sleepDetailData.getSleepBeginMode());
                chartDataList.add(chartSegment);
            }
        }
        sleepDetail.setChartDataList(chartDataList);
        return sleepDetail;
    }

    /**
     * Runs the sleep range query in week mode and sends the summary to updateSleepDetail;
     * loadHeart makes the same query in month mode.
     */
    @Override
    public void fetchRange(String start, String end, int count) {
        addDisposable(model.loadSleepRange(start, end)
                .map((data) -> {
                    HealthSleepDetailData dataList;
                    if (data != null && data.size() > 0) {
                        dataList = toSleepWeekOrMonthDetail(data, true, start, end, count);

                    } else {
                        dataList = toSleepWeekOrMonthDetail(new ArrayList<>(), true, start, end, count);
                    }
                    return dataList;
                })
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(detailList -> {
                    if (null != view) {
                        view.updateSleepDetail(detailList);
                    }
                }, throwable -> {
                    if (null != view) {
                        view.updateSleepDetail(toSleepWeekOrMonthDetail(new ArrayList<>(), true, start, end, count));
                    }
                }));
    }
}
