package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.http.bean.WxUserInfoResponse;

/**
 * 微信登陆视图
 */
public interface WechatLoginView extends Presenter {

    /**
     * Passes the result code along with the WeChat user bean.
     */
    void showWechatUser(int resultCode, WxUserInfoResponse response);

    void showLoginResult(String message, String app);
}
