package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.IView;

/**
 * 通用界面视图
 */
public interface CommonView extends IView {

    /**
     * The argument is named code though it is shown as message text.
     */
    void showMessageText(String code);

    void showRetry();
}
