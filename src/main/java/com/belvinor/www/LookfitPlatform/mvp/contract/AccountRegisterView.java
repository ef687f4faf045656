package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;

/**
 * 账号注册视图
 */
public interface AccountRegisterView extends Presenter {

    /**
     * 注册
     *
     * @param phone    手机号
     * @param password 注册密码
     */
    void register(String phone, String password);

    /**
     * 登陆
     *
     * @param phone    手机号
     * @param password 密码
     */
    void login(String phone, String password);
}
