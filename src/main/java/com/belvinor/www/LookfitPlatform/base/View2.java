/*
 * View contract that presenters use to get their host context, plus the loading and attach
 * callbacks that BaseMvpFragment implements.
 */
package com.belvinor.www.LookfitPlatform.base;

import android.content.Context;

public interface View2<T> {
    Context getHostContext();

    void hideLoading();

    void attachView();
}
