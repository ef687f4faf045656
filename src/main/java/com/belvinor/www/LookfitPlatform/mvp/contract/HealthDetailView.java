/*
 * Extends the home view with show and update callbacks for step, oxygen, Tiwen, heart, blood and
 * sleep detail beans; each type has exactly one of each.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.bean.health.HealthBloodDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthHeartDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthOxygenDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthSleepDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthStepDetailData;
import com.belvinor.www.LookfitPlatform.bean.health.HealthTiwenDetailData;

/**
 * 健康管理详情视图
 */
public interface HealthDetailView extends HomeView {

    void showStepDetail(HealthStepDetailData data);

    void showOxygenDetail(HealthOxygenDetailData data);

    /**
     * Takes the same bean type as showOxygenDetail, so one built detail bean can serve either
     * call.
     */
    void updateOxygenDetail(HealthOxygenDetailData data);

    void showTiwenDetail(HealthTiwenDetailData data);

    void updateTiwenDetail(HealthTiwenDetailData data);

    void showHeartDetail(HealthHeartDetailData data);

    void updateHeartDetail(HealthHeartDetailData data);

    void updateStepDetail(HealthStepDetailData data);

    void showBloodDetail(HealthBloodDetailData data);

    void updateBloodDetail(HealthBloodDetailData data);

    /**
     * Sleep detail has a show and update pair here, though HealthDetailPresenter has no sleep
     * converter.
     */
    void showSleepDetail(HealthSleepDetailData data);

    void updateSleepDetail(HealthSleepDetailData data);
}
