/*
 * Adds sport queries to the shared query contract: a synchronous int count, a parameterless list
 * stream, and a date-range load with an extra int.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;

import io.reactivex.Flowable;

import java.util.List;

/**
 * 运动数据查询模型
 */
public interface SportQueryPresenter extends DataQueryPresenter {

    int countSportRecords(long current);

    Flowable<List<SportDetailData>> loadSportDetails();

    Flowable<List<SportDetailData>> loadSportPage(String startDate, String endDate, int number);
}
