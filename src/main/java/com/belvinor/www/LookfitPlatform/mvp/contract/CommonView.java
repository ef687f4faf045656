/*
 * Adds a message-by-code display and a retry prompt to View2.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;

/**
 * 通用界面视图
 */
public interface CommonView extends View2 {

    void showMessageText(String code);

    void showRetry();
}
