/*
 * Forwards login and registration requests to the remote API obtained from getApi2() and returns
 * its Flowable of typed responses unchanged. It keeps no state of its own and needs a Context only
 * for the BaseModel parent.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.mvp.contract.LoginRepository;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.http.bean.RegisterResponse;

import io.reactivex.Flowable;

public class AccountApi extends BaseModel implements LoginRepository {
    public AccountApi(Context context) {
        super(context);
    }

    @Override
    public Flowable<LoginResponse> login(String mobile, String password, String sourceType) {
        // Mobile, password and sourceType are passed through as given, with no checks or caching
        // here.
        return getApi2().login(mobile, password, sourceType);
    }

    @Override
    public Flowable<RegisterResponse> register(String mobile, String password) {
        return getApi2().register(mobile, password);
    }

}
