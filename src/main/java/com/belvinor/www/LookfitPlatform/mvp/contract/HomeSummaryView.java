package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 主页摘要视图
 */
public interface HomeSummaryView extends HomeView {

}
