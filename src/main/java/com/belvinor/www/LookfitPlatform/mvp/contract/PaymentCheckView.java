/*
 * Reports a payment check result as a status String with its order number.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;

/**
 * 支付验证视图
 */
public interface PaymentCheckView extends Presenter {

    void showPaymentResult(String status, String orderNo);
}
