package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.IView;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;

/**
 * 在线支付视图接口
 */
public interface PaymentView extends IView {

    /**
     * Errors arrive as a message string; a successful order comes as a full response below.
     */
    void showPaymentError(String message);

    void showPaymentOrder(BaseResponse data);
}
