/*
 * Persists step, sleep, heart, temperature, blood pressure, oxygen, sport and alarm records into
 * the local database through DAOs from getDatabaseHelper(). Six of the eight save methods follow
 * one pattern. They look up a stored summary with the same timestamp to reuse its id and load the
 * stored detail rows that share the summary's detail timestamp. They then combine or replace those
 * rows and write details and summary with insertOrReplaceInTx, so a repeated sync overwrites rows
 * rather than duplicating them. Heart, blood and oxygen also recompute summary statistics from the
 * combined details.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodData;
import com.belvinor.www.LookfitPlatform.bean.dao.BloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenData;
import com.belvinor.www.LookfitPlatform.bean.dao.OxygenDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepData;
import com.belvinor.www.LookfitPlatform.bean.dao.SleepDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepData;
import com.belvinor.www.LookfitPlatform.bean.dao.StepDetailData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenData;
import com.belvinor.www.LookfitPlatform.bean.dao.TiwenDetailData;
import com.belvinor.www.LookfitPlatform.db.AlarmClockDataDao;
import com.belvinor.www.LookfitPlatform.db.BloodDataDao;
import com.belvinor.www.LookfitPlatform.db.BloodDetailDataDao;
import com.belvinor.www.LookfitPlatform.db.HeartDataDao;
import com.belvinor.www.LookfitPlatform.db.HeartDetailDataDao;
import com.belvinor.www.LookfitPlatform.db.OxygenDataDao;
import com.belvinor.www.LookfitPlatform.db.OxygenDetailDataDao;
import com.belvinor.www.LookfitPlatform.db.SleepDataDao;
import com.belvinor.www.LookfitPlatform.db.SleepDetailDataDao;
import com.belvinor.www.LookfitPlatform.db.SportDetailDataDao;
import com.belvinor.www.LookfitPlatform.db.StepDataDao;
import com.belvinor.www.LookfitPlatform.db.StepDetailDataDao;
import com.belvinor.www.LookfitPlatform.db.TiwenDataDao;
import com.belvinor.www.LookfitPlatform.db.TiwenDetailDataDao;
import com.belvinor.www.LookfitPlatform.mvp.contract.DataSavePresenter;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthDataStore extends AbstractHealthRepository implements DataSavePresenter {

    public HealthDataStore(Context context) {
        super(context);
    }

    /**
     * 保存闹钟的数据
     */
    @Override
    public void saveAlarms(int mid, String address, List<AlarmClockData> alarms) {
        // Replaces the alarm list for one device. Rows matching both this mac address and this mid
        // are deleted, then the given alarms are saved, each step in its own transaction. Any
        // exception is printed and swallowed, so the caller gets no signal of failure.
        try {
            List<AlarmClockData> list = getDatabaseHelper().getAlarmClockDataDao().queryBuilder()
                    .where(AlarmClockDataDao.Properties.Mac.eq(address))
                    .where(AlarmClockDataDao.Properties.Mid.eq(mid)
                    ).build().forCurrentThread().list();
            if (list.size() > 0) {
                getDatabaseHelper().getAlarmClockDataDao().deleteInTx(list);//先删除之前的全部数据
            }
            getDatabaseHelper().getAlarmClockDataDao().saveInTx(alarms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存步数的数据
     */
    @Override
    public StepData saveStep(StepData data) {
        // Step details are merged per hour, not replaced. The summary with the same timestamp is
        // looked up only to reuse its id, and the stored detail rows sharing stepDetailTimestamp
        // are the merge target.
        List<StepDetailData> datas = data.getStepDetails();
        List<StepData> stepDatas = getDatabaseHelper().getStepDataDao().queryBuilder()
                .where(StepDataDao.Properties.Timestamp.eq(data.getTimestamp())
                ).build().forCurrentThread().list();//db中是否存在
        List<StepDetailData> dbStepDetailDatas = getDatabaseHelper().getStepDetailDataDao().queryBuilder()
                .where(StepDetailDataDao.Properties.StepDetailTimestamp.eq(data.getStepDetailTimestamp())
                ).build().forCurrentThread().list();//合并db中的数据
        // With stored rows, each incoming hour overwrites the matching row's step, calorie and
        // distance, and unmatched hours are appended. For example, stored hours 8 and 9 plus
        // incoming 9 and 10 give three rows, with hour 9 holding the new values. With no stored
        // rows, the incoming list is saved unsorted as it came.
        if (dbStepDetailDatas != null && dbStepDetailDatas.size() > 0) {
            for (StepDetailData newData : datas) {
                boolean isFind = false;
                for (StepDetailData dbItem : dbStepDetailDatas) {
                    if (newData.getHour() == dbItem.getHour()) {
                        isFind = true;
                        dbItem.setRealStep(newData.getRealStep());
                        dbItem.setRealCalorie(newData.getRealCalorie());
                        dbItem.setRealDistance(newData.getRealDistance());
                        break;
                    }
                }
                if (!isFind) {
                    dbStepDetailDatas.add(newData);
                }
            }
            datas = dbStepDetailDatas;
            // Sorts ascending by timestamp, because appended hours land at the end of the stored
            // list.
            Collections.sort(datas, (lhs, rhs) -> (int) (lhs.getTimestamp() - rhs.getTimestamp()));
        }
        // Stored rows keep their keys, so insertOrReplace overwrites them while new hours are
        // inserted.
        getDatabaseHelper().getStepDetailDataDao().insertOrReplaceInTx(datas);
        // Reusing the stored summary's id makes insertOrReplace overwrite that row instead of
        // adding a second summary for the same timestamp.
        if (stepDatas != null && stepDatas.size() > 0) {
            data.setId(stepDatas.get(0).getId());
        }
        data.setStepDetails(datas);
        getDatabaseHelper().getStepDataDao().insertOrReplaceInTx(data);
        return data;
    }

    /**
     * 保存睡眠的数据
     */
    @Override
    public SleepData saveSleep(SleepData sleepData) {
        // Sleep details are replaced wholesale rather than merged. Every stored detail with the
        // same sleepDetailTimestamp is deleted before the incoming list is inserted, so the last
        // save for that timestamp wins.
        List<SleepDetailData> sleepDetails = sleepData.getSleepDetails();
        List<SleepData> sleep = getDatabaseHelper().getSleepDataDao().queryBuilder()
                .where(SleepDataDao.Properties.Timestamp.eq(sleepData.getTimestamp())
                ).build().forCurrentThread().list();//db中是否存在
        List<SleepDetailData> dbSleepDetail = getDatabaseHelper().getSleepDetailDataDao().queryBuilder()
                .where(SleepDetailDataDao.Properties.SleepDetailTimestamp.eq(sleepData.getSleepDetailTimestamp())
                ).build().forCurrentThread().list();//db中是否存在
        if (dbSleepDetail != null && dbSleepDetail.size() > 0) {
            getDatabaseHelper().getSleepDetailDataDao().deleteInTx(dbSleepDetail);//先删除之前的全部数据
        }
        getDatabaseHelper().getSleepDetailDataDao().insertOrReplaceInTx(sleepDetails);

        if (sleep != null && sleep.size() > 0) {
            sleepData.setId(sleep.get(0).getId());
        }

        getDatabaseHelper().getSleepDataDao().insertOrReplaceInTx(sleepData);
        return sleepData;
    }

    /**
     * 保存心率的数据
     */
    @Override
    public HeartData saveHeart(HeartData data) {
        // Heart details are merged by exact timestamp. Max, min and average are then recomputed
        // from the merged set and written onto the summary.
        List<HeartDetailData> heartDetails = data.getHeartDetails();
        List<HeartData> heart = getDatabaseHelper().getHeartDataDao().queryBuilder()
                .where(HeartDataDao.Properties.Timestamp.eq(data.getTimestamp())
                ).build().forCurrentThread().list();//db中是否存在
        List<HeartDetailData> dbheartDetailDatas = getDatabaseHelper().getHeartDetailDataDao().queryBuilder()
                .where(HeartDetailDataDao.Properties.DetailTimestamp.eq(data.getDetailTimestamp()))
                .orderDesc(HeartDetailDataDao.Properties.Timestamp)
                .build().forCurrentThread().list();//db中是否存在
        // Stored rows are deleted up front but kept in the in-memory list, which is written back
        // in full below. If that list ends up empty, nothing is reinserted.
        getDatabaseHelper().getHeartDetailDataDao().deleteInTx(dbheartDetailDatas);
        //处理重复时间点
        for (HeartDetailData newItem : heartDetails) {
            boolean isFind = false;
            for (HeartDetailData dbItem : dbheartDetailDatas) {
                if (newItem.getTimestamp() == dbItem.getTimestamp()) {
                    isFind = true;
                    dbItem.setHeart(newItem.getHeart());
                    break;
                }
            }
            if (!isFind) {
                dbheartDetailDatas.add(newItem);
            }
        }
        //有数据需要进一步处理
        if (dbheartDetailDatas.size() > 0) {
            // min is seeded from the first reading, while max starts at 0 and so only rises for
            // positive readings. For 70, 65 and 80 the result is min 65, max 80, sum 215 and avg
            // 71, because integer division drops the .67.
            int max = 0;
            int min = 0;
            int sum = 0;

            for (int i = 0; i < dbheartDetailDatas.size(); i++) {
                HeartDetailData detailData = dbheartDetailDatas.get(i);

                int heartTemp = detailData.getHeart();

                if (i == 0) {
                    min = heartTemp;
                } else {
                    if (min > heartTemp)
                        min = heartTemp;
                }

                if (max < heartTemp)
                    max = heartTemp;

                sum += heartTemp;
            }

            int avg = sum / dbheartDetailDatas.size();

            //设置最大，最小，平均
            data.setMaxHeart(max);
            data.setMinHeart(min);
            data.setAvgHeart(avg);

            // The query returned newest first and new readings were appended, so the list is
            // sorted ascending by timestamp before storing.
            Collections.sort(dbheartDetailDatas, (lhs, rhs) -> (int) (lhs.getTimestamp() - rhs.getTimestamp()));

            //开始事务存库
            getDatabaseHelper().getHeartDetailDataDao().insertOrReplaceInTx(dbheartDetailDatas);

            data.setHeartDetails(dbheartDetailDatas);
        }

        if (heart != null && heart.size() > 0) {
            data.setId(heart.get(0).getId());
        }

        getDatabaseHelper().getHeartDataDao().insertOrReplaceInTx(data);
        return data;
    }

    /**
     * 保存体温的数据
     */
    @Override
    public TiwenData saveTiwen(TiwenData data) {
        // Temperature details are replaced, not merged: stored rows with the same detailTimestamp
        // are deleted and only the incoming list is written.
        List<TiwenDetailData> tiwenDetails = data.getTiwenDetails();
        List<TiwenData> tiwen = getDatabaseHelper().getTiwenDataDao().queryBuilder()
                .where(TiwenDataDao.Properties.Timestamp.eq(data.getTimestamp())
                ).build().forCurrentThread().list();//db中是否存在
        List<TiwenDetailData> dbheartDetailDatas = getDatabaseHelper().getTiwenDetailDataDao().queryBuilder()
                .where(TiwenDetailDataDao.Properties.DetailTimestamp.eq(data.getDetailTimestamp()))
                .orderDesc(TiwenDetailDataDao.Properties.Timestamp)
                .build().forCurrentThread().list();//db中是否存在
        // The delete runs even when nothing new arrived. An empty or null incoming list therefore
        // clears the stored details for that timestamp, while the summary keeps its own detail
        // list.
        getDatabaseHelper().getTiwenDetailDataDao().deleteInTx(dbheartDetailDatas);
        if (tiwenDetails != null && tiwenDetails.size() > 0) {
            // rhs minus lhs on detailTimestamp sorts newest first, unlike the ascending step and
            // heart lists.
            Collections.sort(tiwenDetails, (lhs, rhs) -> (int) (rhs.getDetailTimestamp() - lhs.getDetailTimestamp()));
            getDatabaseHelper().getTiwenDetailDataDao().insertOrReplaceInTx(tiwenDetails);
            data.setTiwenDetails(tiwenDetails);
        }

        if (tiwen != null && tiwen.size() > 0) {
            data.setId(tiwen.get(0).getId());
        }

        getDatabaseHelper().getTiwenDataDao().insertOrReplaceInTx(data);
        return data;
    }

    /**
     * 保存血压的数据
     */
    @Override
    public BloodData saveBlood(BloodData data) {
        // Blood pressure details are merged by exact timestamp: a stored match gets the new DBP
        // and SBP, and new points are appended. Averages then come from the merged list.
        List<BloodDetailData> bloodDetails = data.getBloodDetails();
        List<BloodData> blood = getDatabaseHelper().getBloodDataDao().queryBuilder()
                .where(BloodDataDao.Properties.Timestamp.eq(data.getTimestamp())
                ).build().forCurrentThread().list();//db中是否存在
        List<BloodDetailData> dbBloodDetailDatas = getDatabaseHelper().getBloodDetailDataDao().queryBuilder()
                .where(BloodDetailDataDao.Properties.BloodDetailTimestamp.eq(data.getBloodDetailTimestamp())).
                orderDesc(BloodDetailDataDao.Properties.Timestamp).
                build().forCurrentThread().list();//db中是否存在
        //处理重复时间点
        if (dbBloodDetailDatas != null && dbBloodDetailDatas.size() > 0) {
            for (BloodDetailData newItem : bloodDetails) {
                boolean isFind = false;
                for (BloodDetailData dbItem : dbBloodDetailDatas) {
                    if (newItem.getTimestamp() == dbItem.getTimestamp()) {
                        isFind = true;
                        dbItem.setDBP(newItem.getDBP());
                        dbItem.setSBP(newItem.getSBP());
                        break;
                    }
                }
                if (!isFind) {
                    dbBloodDetailDatas.add(newItem);
                }
            }
            // The merged list keeps the query's newest-first order, with new points at its end; it
            // is not re-sorted.
            bloodDetails = dbBloodDetailDatas;
        }
        // Both averages stay 0 when there are no details.
        int avgDBP = 0;//平均舒张压
        int avgSBP = 0;//平均收缩压
        if (bloodDetails != null && bloodDetails.size() > 0) {
            //计算均值
            int sumDBP = 0;
            int sumSBP = 0;

            for (int i = 0; i < bloodDetails.size(); i++) {
                BloodDetailData detailData = bloodDetails.get(i);

                int DBP = detailData.getDBP();
                int SBP = detailData.getSBP();

                sumDBP += DBP;
                sumSBP += SBP;
            }

            // These are integer averages. Readings (80,120) and (90,131) give avgDBP 85 and avgSBP
            // 125, with the .5 dropped.
            avgDBP = sumDBP / bloodDetails.size();
            avgSBP = sumSBP / bloodDetails.size();
        }
        // Stored points keep their keys and are overwritten; unlike the heart path, no rows are
        // deleted first.
        getDatabaseHelper().getBloodDetailDataDao().insertOrReplaceInTx(bloodDetails);

        data.setAvgSBP(avgSBP);
        data.setAvgDBP(avgDBP);

        if (blood != null && blood.size() > 0) {
            data.setId(blood.get(0).getId());
        }

        data.setBloodDetails(bloodDetails);
        getDatabaseHelper().getBloodDataDao().insertOrReplaceInTx(data);
        return data;
    }

    /**
     * 保存血氧的数据
     */
    @Override
    public OxygenData saveOxygen(OxygenData data) {
        // Oxygen details are merged by exact timestamp into the stored list. That list is kept
        // newest first by inserting each new point at its place instead of sorting afterwards.
        List<OxygenDetailData> oxygenDetailDataList = data.getOxygenDetailDataList();

        List<OxygenData> oxygen = getDatabaseHelper().getOxygenDataDao().queryBuilder()
                .where(OxygenDataDao.Properties.Timestamp.eq(data.getTimestamp())
                ).build().forCurrentThread().list(); //  db中是否存在

        List<OxygenDetailData> dbOxygenDetailDatas = getDatabaseHelper().getOxygenDetailDataDao().queryBuilder()
                .where(OxygenDetailDataDao.Properties.OxygenDetailTimestamp.eq(data.getOxygenDetailTimestamp())).
                orderDesc(OxygenDetailDataDao.Properties.Timestamp).
                build().forCurrentThread().list();

        // Only set when stored details exist; a first save of the day keeps the reply's min and max.
        boolean isMerged = false;
        if (dbOxygenDetailDatas != null && dbOxygenDetailDatas.size() > 0) {
            for (OxygenDetailData newItem : oxygenDetailDataList) {
                boolean isFind = false;
                // dbIndex ends at the first stored point older than the new one, or at the list
                // size if there is none. Each stored point newer than the new one moves dbIndex to
                // index + 1, and preDetect fixes it at the first older point.
                int dbIndex = 0;
                boolean preDetect = false;

                for (int index = 0; index < dbOxygenDetailDatas.size(); index++) {
                    OxygenDetailData dbItem = dbOxygenDetailDatas.get(index);

                    if (newItem.getTimestamp() != dbItem.getTimestamp()) {
                        if (newItem.getTimestamp() > dbItem.getTimestamp()) {
                            if (!preDetect) {
                                preDetect = true;
                                dbIndex = index;

                            }
                        } else {
                            dbIndex = index + 1;
                        }

                        continue;
                    }

                    isFind = true;
                    // An equal timestamp only overwrites the stored oxygen value.
                    dbItem.setOxygen(newItem.getOxygen());
                    break;
                }

                if (!isFind) {
                    // With stored points 300, 200 and 100, a new 250 goes to index 1, giving 300,
                    // 250, 200, 100. A new 400 goes to index 0 and a new 50 is appended. Inserted
                    // points join the list, so later incoming points are placed against them too.
                    dbOxygenDetailDatas.add(dbIndex, newItem);
                }
            }

            oxygenDetailDataList = dbOxygenDetailDatas;
            isMerged = true;
        }

        // min and max start from the values the summary arrived with.
        int min = data.getMinOxygen(), max = data.getMaxOxygen();
        //只有与db中的数据合并后才计算最大最小值
        if (isMerged) {
            for (int i = 0; i < oxygenDetailDataList.size(); i++) {
                int oxygenTemp = oxygenDetailDataList.get(i).getOxygen();

                if (i == 0) {
                    min = oxygenTemp;
                } else {
                    if (min > oxygenTemp) {
                        min = oxygenTemp;
                    }
                }

                if (max < oxygenTemp) {
                    max = oxygenTemp;
                }
            }
        }

        //开启事务
        getDatabaseHelper().getOxygenDetailDataDao().insertOrReplaceInTx(oxygenDetailDataList);

        data.setMinOxygen(min);
        data.setMaxOxygen(max);

        if (oxygen != null && oxygen.size() > 0) {
            data.setId(oxygen.get(0).getId());
        }

        data.setOxygenDetailDataList(oxygenDetailDataList);
        getDatabaseHelper().getOxygenDataDao().insertOrReplaceInTx(data);

        return data;
    }

    /**
     * 保存运动的数据
     */
    @Override
    public List<SportDetailData> saveSportDetail(SportDetailData data) {

        // Stores one sport record for the device whose mac is saved in shared preferences ("" when
        // unset), among rows whose mid is 0, and returns all such rows.
        String address = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        List<SportDetailData> dbSportDetailData = getDatabaseHelper().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.Mid.eq(0))
                .where(SportDetailDataDao.Properties.Mac.eq(address))
                .build().forCurrentThread().list();
        List<SportDetailData> uploadData = new ArrayList<>();
        if (dbSportDetailData != null && dbSportDetailData.size() > 0) {
            // A record whose sportTimes equals a stored row's is treated as already saved and is
            // not added; uploadData holds at most that one new record.
            boolean isFind = false;
            for (SportDetailData dbItem : dbSportDetailData) {
                if (data.getSportTimes() == dbItem.getSportTimes()) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                uploadData.add(data);
            }
            if (uploadData.size() > 0) {
                dbSportDetailData.addAll(uploadData);
            }
        } else {
            if (dbSportDetailData == null) {
                dbSportDetailData = new ArrayList<>();
            }
            dbSportDetailData.add(data);
        }

        // Sorts descending by sportTimes. The list always has at least one row here, so index 0,
        // the largest, can be logged safely.
        Collections.sort(dbSportDetailData, (lhs, rhs) -> (int) (rhs.getSportTimes() - lhs.getSportTimes()));

        // The whole list is written back, which also rewrites unchanged stored rows.
        getDatabaseHelper().getSportDetailDataDao().insertOrReplaceInTx(dbSportDetailData);
        LogUtils.logInfo("保存运动数据:" + dbSportDetailData.get(0).toString());
        return dbSportDetailData;
    }
}
