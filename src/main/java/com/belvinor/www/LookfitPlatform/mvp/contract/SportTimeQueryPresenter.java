/*
 * Adds one sport query keyed by a long since value instead of date Strings.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 运动时间查询模型
 */
public interface SportTimeQueryPresenter extends DataQueryPresenter {

    Flowable<List<SportDetailData>> loadSportDetailsSince(long since);
}
