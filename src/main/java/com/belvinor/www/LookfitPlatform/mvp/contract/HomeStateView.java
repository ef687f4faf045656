package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 主页状态视图接口
 */
public interface HomeStateView extends HomeView {

}
