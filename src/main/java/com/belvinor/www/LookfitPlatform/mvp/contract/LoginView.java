/*
 * Login screen callbacks for messages, a successful LoginResponse, a code sent to a phone, and
 * phone and code field errors.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;

/**
 * 登陆页面视图
 */
public interface LoginView extends View2 {

    void showMessage(String message);

    void onLoginSuccess(LoginResponse response);

    void onCodeSent(String phone);

    void showLoginError(String phoneError, String codeError);
}
