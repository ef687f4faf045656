/*
 * Model contract for a user record, with each call returning a Flowable: upload, save,
 * countUserInfo and unregister. In UserInfoLocalSource, countUserInfo deletes every stored row and
 * emits 0.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;

import io.reactivex.Flowable;

public interface UserInfoPresenter2 extends Model {

    Flowable<BaseResponse> uploadUserInfo(UserInfoData userInfoData);

    Flowable<Integer> saveUserInfo(UserInfoData userInfoData);

    Flowable<Integer> countUserInfo();

    Flowable<BaseResponse> unregisterUser();
}
