package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 主页列表视图
 */
public interface HomeListView extends HomeView {

}
