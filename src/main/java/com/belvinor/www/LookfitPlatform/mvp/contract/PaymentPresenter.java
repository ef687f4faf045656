package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;

import io.reactivex.Flowable;

/**
 * 在线支付模型接口
 */
public interface PaymentPresenter extends Model {

    /**
     * 验证支付状态
     *
     * @param deviceAddress 设备地址
     * @param username       用户名
     * @return 数据流
     */
    Flowable<BaseResponse> checkPayment(String deviceAddress, String username);
}
