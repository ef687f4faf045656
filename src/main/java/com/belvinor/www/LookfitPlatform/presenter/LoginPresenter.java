/*
 * Drives registration and login through an AccountApi model and turns response codes into view
 * calls. For both calls a code of 0 is the success branch, and any other code hands the response's
 * message to the view. Login sets its threads explicitly: it subscribes on Schedulers.io and
 * observes on the Android main thread. Register uses RxSchedulers.ioToMainTransformer instead.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.AccountRegisterView;
import com.belvinor.www.LookfitPlatform.mvp.contract.LoginRepository;
import com.belvinor.www.LookfitPlatform.mvp.contract.LoginView;
import com.belvinor.www.LookfitPlatform.repository.AccountApi;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginRepository, LoginView> implements AccountRegisterView {

    public LoginPresenter(LoginView view) {
        super(view);
    }

    @Override
    public void register(String phone, String countryCode) {
        addDisposable(model.register(phone, countryCode)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // Code 0 passes the openid and access token to showLoginError, and any other
                    // code passes the message to onCodeSent. An error calls onCodeSent with an
                    // empty string.
                    if (response.getCode() == 0) {
                        view.showLoginError(response.getOpenid(), response.getAccesstoken());
                    } else {
                        view.onCodeSent(response.getMsg());
                    }
                }, throwable -> {
                    view.onCodeSent("");
                }));
    }

    /**
     * The stored "mac" preference, or an empty string if none is stored, is sent along with the
     * phone and password.
     */
    @Override
    public void login(String phone, String password) {
        String mac = (String) SharedPrefsHelper.getPreference(context, "mac", "");
        // The doOnNext step is empty, so each response reaches subscribe unchanged.
        addDisposable(model.login(phone, password, mac)
                .subscribeOn(Schedulers.io())
                .doOnNext(loginResponse -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        view.onLoginSuccess(response);
                    } else {
                        view.showMessage(response.getMsg());
                    }
                }, throwable -> {
                    // Any failure, whatever its cause, shows the fixed text "500" through
                    // showMessage.
                    view.showMessage("500");
                })
        );
    }

    @Override
    protected LoginRepository createModel() {
        return new AccountApi(context);
    }
}
