/*
 * Checks a payment for an order id and a token through a PasswordApi model, created from context,
 * and reports the outcome. Code 0 hands the whole response to showPaymentOrder, and any other code
 * passes its message to showPaymentError. The thread setup is explicit: it subscribes on
 * Schedulers.io and observes on the Android main thread.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.PaymentCheckView;
import com.belvinor.www.LookfitPlatform.mvp.contract.PaymentPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.PaymentView;
import com.belvinor.www.LookfitPlatform.repository.PasswordApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResetPasswordPresenter extends BasePresenter<PaymentPresenter, PaymentView> implements PaymentCheckView {

    public ResetPasswordPresenter(PaymentView view) {
        super(view);
    }

    @Override
    public void showPaymentResult(String orderId, String token) {
        addDisposable(model.checkPayment(orderId, token)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        view.showPaymentOrder(response);
                    } else {
                        view.showPaymentError(response.getMsg());
                    }
                }, throwable -> {
                    // An error shows a fixed Chinese message meaning "reset failed" instead of the
                    // throwable's text.
                    view.showPaymentError("重置失败");
                })
        );
    }

    @Override
    protected PaymentPresenter createModel() {
        return new PasswordApi(context);
    }
}
