/*
 * Turns a login request into a single view callback. Both entry points read the stored "mac"
 * preference, pass it to the model together with the credentials or WeChat profile, and hand the
 * resulting Flowable to showLogin. showLogin chains a follow-up model call when the code is 0,
 * runs all work on the io scheduler and delivers the outcome on the main thread. Each callback
 * checks the view first, because the result can arrive after the view is gone.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WxUserInfoResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.LoginPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.ResultView;
import com.belvinor.www.LookfitPlatform.mvp.contract.WechatLoginView;
import com.belvinor.www.LookfitPlatform.repository.LoginRepository;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import io.reactivex.Flowable;

/**
 * Presenter of the login screen: phone and password, or a WeChat account. A code of 0 stores the
 * user locally and shows onSuccess; another code shows the server message through showWarning,
 * and a failed request goes to onFailure.
 */
public class LoginPresenter2 extends BasePresenter<LoginPresenter, ResultView> implements WechatLoginView {
    public LoginPresenter2(ResultView view) {
        super(view);
    }

    @Override
    public void login(String phone, String password) {
        // With no MAC stored, the empty default is sent.
        String mac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        showLogin(model.login(phone, password, mac));
    }

    @Override
    public void thirdPartyLogin(int loginType, WxUserInfoResponse response) {
        String mac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        showLogin(model.loginWithWechat(mac, loginType, response));
    }

    private void showLogin(Flowable<LoginResponse> login) {
        // On code 0 the result of getLoginCode is mapped back to the original response, so the
        // subscriber always receives the LoginResponse. Any other code skips that call. An error
        // from either request ends in the throwable branch.
        addDisposable(login.flatMap(response -> response.getCode() == 0
                ? model.getLoginCode(response).map(code -> response) : Flowable.just(response))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // When no view is attached, the result is dropped.
                    if (view != null) {
                        if (response.getCode() == 0) {
                            view.onSuccess(response);
                        } else {
                            view.showWarning(response.getMsg());
                        }
                    }
                }, throwable -> {
                    if (view != null) {
                        view.onFailure(throwable);
                    }
                }));
    }

    @Override
    protected LoginPresenter createModel() {
        // model and context are inherited from BasePresenter, which uses this factory to build the
        // LoginRepository.
        return new LoginRepository(context);
    }
}
