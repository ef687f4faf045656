/*
 * Login model returning RxJava Flowables: a login from three Strings, a WeChat login carrying user
 * info, and a call mapping a LoginResponse to an Integer stream.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WxUserInfoResponse;

import io.reactivex.Flowable;

/**
 * 登陆模型
 */
public interface LoginPresenter extends Model {

    Flowable<LoginResponse> login(String deviceType, String deviceVersion, String username);

    Flowable<LoginResponse> loginWithWechat(String loginInfo, int loginType, WxUserInfoResponse userInfo);

    Flowable<Integer> getLoginCode(LoginResponse response);
}
