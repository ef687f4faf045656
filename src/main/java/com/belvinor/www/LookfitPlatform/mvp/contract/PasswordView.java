package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.IView;

/**
 * 密码管理视图
 */
public interface PasswordView extends IView {

    /**
     * Phone and code errors are reported through separate calls.
     */
    void showPhoneError(String message);

    void showCodeError(String message);
}
