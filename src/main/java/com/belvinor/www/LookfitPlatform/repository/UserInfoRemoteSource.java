/*
 * Sends a user's profile to the server as one multipart request and returns the Flowable from
 * getApi2.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.mvp.contract.UserInfoPresenter;
import com.belvinor.www.LookfitPlatform.http.RequestHelper;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class UserInfoRemoteSource extends BaseModel implements UserInfoPresenter {
    public UserInfoRemoteSource(Context context) {
        super(context);
    }

    @Override
    public Flowable<BaseResponse> updateUserInfo2(UserInfoData userInfoData) {
        // Builds the same body as UserInfoLocalSource.uploadUserInfo: the image part comes from
        // imageLocalPath as PNG and the fields follow as text parts. A change to the form keys has
        // to be made in both places.
        MultipartBody.Builder builder = RequestHelper.filesToMultipartBody("image",
                new String[]{userInfoData.imageLocalPath}, MediaType.parse("image/png; charset=utf-8"));
        RequestHelper.addTextPart(builder, "openid", userInfoData.getOpenid());
        RequestHelper.addTextPart(builder, "accesstoken", userInfoData.getAccesstoken());
        RequestHelper.addTextPart(builder, "name", userInfoData.getName());
        RequestHelper.addTextPart(builder, "sex", userInfoData.getSex());
        RequestHelper.addTextPart(builder, "height", userInfoData.getHeight());
        RequestHelper.addTextPart(builder, "weight", userInfoData.getWeight());
        RequestHelper.addTextPart(builder, "birthday", userInfoData.getBirthday());

        return getApi2().updateUserInfo(builder.build());
    }

}
