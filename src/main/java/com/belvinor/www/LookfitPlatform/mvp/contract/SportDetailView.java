/*
 * Extends the home view with a list render call and an empty-state signal for sport details.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.bean.dao.SportDetailData;

import java.util.List;

/**
 * 运动详情视图
 */
public interface SportDetailView extends HomeView {

    void renderSportDetails(List<SportDetailData> data);

    void showSportEmpty();
}
