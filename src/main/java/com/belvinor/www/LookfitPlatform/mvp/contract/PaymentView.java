/*
 * Payment screen callbacks: an error message String, or the order data as a BaseResponse.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;

/**
 * 在线支付视图接口
 */
public interface PaymentView extends View2 {

    void showPaymentError(String message);

    void showPaymentOrder(BaseResponse data);
}
