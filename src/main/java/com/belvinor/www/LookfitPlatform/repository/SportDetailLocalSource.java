/*
 * Sport detail reads and deletes on the local SportDetailData table. Each query runs at call time
 * and its result is wrapped in Flowable.just, and the list results come newest first by
 * SportTimes.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.mvp.contract.SportQueryPresenter;
import com.belvinor.www.LookfitPlatform.db.SportDetailDataDao;
import com.belvinor.www.LookfitPlatform.util.DateUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import io.reactivex.Flowable;

import java.util.List;

public class SportDetailLocalSource extends AbstractHealthRepository implements SportQueryPresenter {

    public SportDetailLocalSource(Context context) {
        super(context);
    }

    @Override
    public Flowable<List<SportDetailData>> loadSportDetails() {
        String m = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        // Returns every row in the table, with the largest SportTimes first.
        List<SportDetailData> list = getDatabaseHelper().getSportDetailDataDao().queryBuilder().orderDesc(SportDetailDataDao.Properties.SportTimes).build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public Flowable<List<SportDetailData>> loadSportPage(String from, String to, int sportType) {
        // Widens the day strings to whole days: from starts at 00:00:00 and to ends at 23:59:59. A
        // range where from equals to therefore still covers that full day.
        String from2 = from + " 00:00:00";
        String to2 = to + " 23:59:59";
        // Both bounds go through DateUtils.dateTimeToSeconds and are then compared with
        // SportTimes, so the stored values must use that same unit.
        long fromTime = DateUtils.dateTimeToSeconds(from2);
        long toTime = DateUtils.dateTimeToSeconds(to2);

        String m = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        // between is inclusive at both ends, and rows must also match sportType exactly, newest
        // first.
        List<SportDetailData> list = getDatabaseHelper().getSportDetailDataDao().queryBuilder()
                .where(SportDetailDataDao.Properties.SportTimes.between(fromTime, toTime)).where(SportDetailDataDao.Properties.SportType.eq(sportType)).orderDesc(SportDetailDataDao.Properties.SportTimes).build().forCurrentThread().list();
        return Flowable.just(list);
    }

    @Override
    public int countSportRecords(long toId) {
        String m = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        // Deletes the row whose key is toId inside a transaction and returns 0 in every case; a
        // key with no row deletes nothing.
        getDatabaseHelper().getSportDetailDataDao().deleteByKeyInTx(toId);
        return 0;
    }
}
