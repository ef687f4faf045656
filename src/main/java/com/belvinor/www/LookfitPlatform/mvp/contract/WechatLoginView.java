package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.http.bean.WxUserInfoResponse;

/**
 * 微信登陆视图
 */
public interface WechatLoginView extends Presenter {

    /**
     * Passes the login type along with the WeChat user bean.
     */
    void thirdPartyLogin(int loginType, WxUserInfoResponse response);

    void login(String phone, String password);
}
