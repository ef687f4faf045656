/*
 * Alarm storage over the local greenDAO table. Each call runs its database work at once on the
 * calling thread and wraps the result in Flowable.just, so subscribing neither repeats nor defers
 * that work.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.bean.dao.AlarmClockData;
import com.belvinor.www.LookfitPlatform.mvp.contract.AlarmClockPresenter;
import com.belvinor.www.LookfitPlatform.db.AlarmClockDataDao;

import io.reactivex.Flowable;

import java.util.List;

public class AlarmClockLocalSource extends BaseModel implements AlarmClockPresenter {
    public AlarmClockLocalSource(Context context) {
        super(context);
    }

    @Override
    public Flowable<Boolean> saveAlarm(AlarmClockData alarmClockData) {
        // Deletes the row matching the given alarm inside a transaction, then emits true once the
        // call returns.
        getDatabaseHelper().getAlarmClockDataDao().deleteInTx(alarmClockData);
        return Flowable.just(true);
    }


    @Override
    public Flowable<AlarmClockData> deleteAlarm(AlarmClockData alarmClockData) {
        // insertOrReplace returns the row id, which is written back so that the emitted object
        // carries its key; a new alarm gets its fresh id here.
        alarmClockData.setId(getDatabaseHelper().getAlarmClockDataDao().insertOrReplace(alarmClockData));
        return Flowable.just(alarmClockData);

    }

    @Override
    public Flowable<List<AlarmClockData>> loadAlarms(String mac) {

        // Keeps only alarms whose Mac equals mac, with no ordering set; forCurrentThread binds the
        // built query to the calling thread.
        List<AlarmClockData> list = getDatabaseHelper().getAlarmClockDataDao().queryBuilder().where(AlarmClockDataDao.Properties.Mac.eq(mac)).build().forCurrentThread().list();
        return
                Flowable.just(list);
    }
}
