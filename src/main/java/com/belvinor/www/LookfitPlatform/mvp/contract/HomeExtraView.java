package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * 主页视图拓展
 */
public interface HomeExtraView extends HomeView {

}
