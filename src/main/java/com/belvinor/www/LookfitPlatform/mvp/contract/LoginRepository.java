/*
 * Model contract with two calls that return Flowables. One logs in with a phone, a password and a
 * useProtocol string, and the other registers with a phone and password.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.http.bean.RegisterResponse;

import io.reactivex.Flowable;

public interface LoginRepository extends Model {
    Flowable<LoginResponse> login(String phone, String password, String useProtocol);

    Flowable<RegisterResponse> register(String phone, String password);
}
