package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 主页卡片视图
 */
public interface HomeCardView extends HomeView {

}
