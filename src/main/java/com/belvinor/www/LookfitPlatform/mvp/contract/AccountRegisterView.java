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
     * 验证码校验
     *
     * @param phone 手机号
     * @param code  验证码
     */
    void verifyCode(String phone, String code);
}
