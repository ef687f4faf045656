/*
 * Password screen that reports phone and code field errors separately, as message Strings.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;

/**
 * 密码管理视图
 */
public interface PasswordView extends View2 {

    void showPhoneError(String message);

    void showCodeError(String message);
}
