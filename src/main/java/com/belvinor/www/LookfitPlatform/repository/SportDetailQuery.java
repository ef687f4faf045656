/*
 * Loads sport detail rows from the local table by key range, running the query at call time.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;
import com.belvinor.www.LookfitPlatform.mvp.contract.SportTimeQueryPresenter;
import com.belvinor.www.LookfitPlatform.db.SportDetailDataDao;

import io.reactivex.Flowable;

import java.util.List;

public class SportDetailQuery extends AbstractHealthRepository implements SportTimeQueryPresenter {
    public SportDetailQuery(Context context) {
        super(context);
    }


    @Override
    public Flowable<List<SportDetailData>> loadSportDetailsSince(long from) {
        // Matches rows whose Id is at least from, so from itself is included; no order is set, so
        // rows come in database order.
        List<SportDetailData> list = getDatabaseHelper().getSportDetailDataDao().queryBuilder().where(SportDetailDataDao.Properties.Id.ge(from)).build().forCurrentThread().list();
        return Flowable.just(list);
    }
}
