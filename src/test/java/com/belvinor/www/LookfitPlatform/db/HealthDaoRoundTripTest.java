/*
 * Stores heart-rate day records and their per-minute details through the DAO session, then reads
 * one day back with the repository's query. The check confirms that the day's details are resolved
 * through the relation, using the records' shared value. @Config runs it with LookFitApp as the
 * application.
 */
package com.belvinor.www.LookfitPlatform.db;

import static org.junit.Assert.assertEquals;

import com.belvinor.www.LookfitPlatform.LookFitApp;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartData;
import com.belvinor.www.LookfitPlatform.bean.dao.HeartDetailData;
import com.belvinor.www.LookfitPlatform.util.AppHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = LookFitApp.class)
public class HealthDaoRoundTripTest {

    @Test
    public void heartDayIsReadBackWithItsDetails() {
        // Before LookFitApp.initData, as the screens before MainActivity use it.
        LookfitDaoSession session = AppHelper.getInstance().getDaoSession();
        // Three detail rows: two share the value 7000 with the first day's record and one has
        // 9000, so only the two 7000 rows may attach to the 86400 day.
        session.getHeartDetailDataDao().insertInTx(new HeartDetailData(null, 7000L, 7060L, "00:01", 72),
                new HeartDetailData(null, 7000L, 7120L, "00:02", 80), new HeartDetailData(null, 9000L, 9060L, "00:01", 99));
        session.getHeartDataDao().insert(new HeartData(null, 3, 7000L, "AA:BB", 86400L, "1970-01-02", 76, 80, 72, 76));
        session.getHeartDataDao().insert(new HeartData(null, 3, 9000L, "AA:BB", 172800L, "1970-01-03", 99, 99, 99, 99));
        // detachAll empties the identity caches, so the query builds new entities and
        // getHeartDetails must read from the database instead of returning cached objects.
        session.getHeartDataDao().detachAll();
        session.getHeartDetailDataDao().detachAll();

        // The query of AbstractHealthRepository.loadHeartData for one day.
        List<HeartData> day = session.getHeartDataDao().queryBuilder().where(HeartDataDao.Properties.Timestamp.eq(86400L))
                .orderDesc(HeartDataDao.Properties.Timestamp)
                .build().forCurrentThread().list();
        assertEquals(1, day.size());
        assertEquals("AA:BB", day.get(0).getMacAddress());
        assertEquals(72, day.get(0).getMinHeart());
        List<HeartDetailData> details = day.get(0).getHeartDetails();
        // Exactly two details: the 9000 row is left out, and the second one is the 7120 row with
        // time 00:02 and heart 80.
        assertEquals(2, details.size());
        assertEquals("00:02", details.get(1).getTimes());
        assertEquals(80, details.get(1).getHeart());
    }
}
