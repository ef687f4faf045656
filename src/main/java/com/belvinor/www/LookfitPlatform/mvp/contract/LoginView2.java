package com.belvinor.www.LookfitPlatform.mvp.contract;

/**
 * Login screen; everything comes from LocationView.
 */
public interface LoginView2 extends LocationView {
}
