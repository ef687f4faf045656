package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * Health home screen; loadData loads one day, the rest comes from LocationView.
 */
public interface LoginView2 extends LocationView {

    void loadData(String date);
}
