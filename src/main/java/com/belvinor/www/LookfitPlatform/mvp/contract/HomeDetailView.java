package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 主页详情的视图
 */
public interface HomeDetailView extends HomeView {

}
