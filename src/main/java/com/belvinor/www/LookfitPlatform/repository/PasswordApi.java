/*
 * Exposes checkPayment, which sends the given payPwd and openid to the API's resetPassword call
 * from getApi2() and returns that Flowable unchanged. It holds no local state and makes no checks.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.mvp.contract.PaymentPresenter;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;

import io.reactivex.Flowable;

public class PasswordApi extends BaseModel implements PaymentPresenter {
    public PasswordApi(Context context) {
        super(context);
    }

    @Override
    public Flowable<BaseResponse> checkPayment(String payPwd, String openid) {
        return getApi2().resetPassword(payPwd, openid);
    }
}
