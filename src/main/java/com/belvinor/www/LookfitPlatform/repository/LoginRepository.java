/*
 * Turns login input into remote API calls and saves the returned profile into the local user
 * table. It extends BaseModel directly, not AbstractHealthRepository, so it has none of the
 * health-data queries.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.http.bean.LoginResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WxUserInfoResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.LoginPresenter;

import io.reactivex.Flowable;

public class LoginRepository extends BaseModel implements LoginPresenter {
    public LoginRepository(Context context) {
        super(context);
    }

    @Override
    public Flowable<LoginResponse> loginWithWechat(String reporter, int method, WxUserInfoResponse wxUserInfoResponse) {
        // Sex code 1 maps to the localized male string, and every other code, including 0, maps to
        // the Female string. The platform argument is always "android", and reporter is passed
        // last.
        return getApi2().registerWxAccount(method, wxUserInfoResponse.getNickname(), wxUserInfoResponse.getSex() == 1 ? context.getString(R.string.male) : context.getString(R.string.Female),
                wxUserInfoResponse.getHeadimgurl(), "android", wxUserInfoResponse.getUnionid(), reporter);
    }

    @Override
    public Flowable<LoginResponse> login(String username, String password, String category) {
        return getApi2().login(username, password, category);
    }

    @Override
    public Flowable<Integer> getLoginCode(LoginResponse loginResponse) {
        // Copies each profile field from the login response into a new row. insertOrReplace
        // overwrites a stored row with the same key, so a repeat login refreshes that user instead
        // of adding a duplicate.
        UserInfoData infoData = new UserInfoData();
        infoData.setOpenid(loginResponse.getOpenid());
        infoData.setAccesstoken(loginResponse.getAccesstoken());
        infoData.setName(loginResponse.getName());
        infoData.setSex(loginResponse.getSex());
        infoData.setImage(loginResponse.getImage());
        infoData.setWeight(loginResponse.getWeight());
        infoData.setHeight(loginResponse.getHeight());
        infoData.setBirthday(loginResponse.getBirthday());
        getDatabaseHelper().getUserInfoDataDao().insertOrReplace(infoData);
        // The write has already finished at this point, and the Flowable always emits 0.
        return Flowable.just(0);
    }
}
