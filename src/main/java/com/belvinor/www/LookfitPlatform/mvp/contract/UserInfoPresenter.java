/*
 * Sends a UserInfoData update and returns the reply as a Flowable of BaseResponse.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;

import io.reactivex.Flowable;

/**
 * 用户模型服务
 */
public interface UserInfoPresenter extends Model {

    Flowable<BaseResponse> updateUserInfo2(UserInfoData data);
}
