/*
 * User record handling that mixes server calls with the local UserInfoData table. Upload and
 * unregister return the Flowable from getApi2 unchanged. The table writes run immediately when
 * called, and their Flowable only carries 0.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.mvp.contract.UserInfoPresenter2;
import com.belvinor.www.LookfitPlatform.db.UserInfoDataDao;
import com.belvinor.www.LookfitPlatform.http.RequestHelper;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class UserInfoLocalSource extends BaseModel implements UserInfoPresenter2 {

    public UserInfoLocalSource(Context context) {
        super(context);
    }

    @Override
    public Flowable<BaseResponse> uploadUserInfo(UserInfoData userInfoData) {

        // Builds a multipart body whose image part is the file at imageLocalPath, typed as PNG,
        // and then appends each profile field as a text part.
        MultipartBody.Builder builder = RequestHelper.filesToMultipartBody("image",
                new String[]{userInfoData.imageLocalPath}, MediaType.parse("image/png; charset=utf-8"));
        // openid and accesstoken travel in the same body as the profile fields, so a single
        // request both identifies the user and carries the changes.
        RequestHelper.addTextPart(builder, "openid", userInfoData.getOpenid());
        RequestHelper.addTextPart(builder, "accesstoken", userInfoData.getAccesstoken());
        RequestHelper.addTextPart(builder, "name", userInfoData.getName());
        RequestHelper.addTextPart(builder, "sex", userInfoData.getSex());
        RequestHelper.addTextPart(builder, "height", userInfoData.getHeight());
        RequestHelper.addTextPart(builder, "weight", userInfoData.getWeight());
        RequestHelper.addTextPart(builder, "birthday", userInfoData.getBirthday());

        return getApi2().updateUserInfo(builder.build());
    }

    @Override
    public Flowable<Integer> saveUserInfo(UserInfoData userInfoData) {
        UserInfoDataDao userInfoDataDao = getDatabaseHelper().getUserInfoDataDao();
        // insertOrReplace overwrites any row with the same key, so saving the same record twice
        // still leaves one row; the emitted 0 is not a count.
        userInfoDataDao.insertOrReplace(userInfoData);
        return Flowable.just(0);
    }


    @Override
    public Flowable<Integer> countUserInfo() {
        //清除本地数据
        UserInfoDataDao userInfoDataDao = getDatabaseHelper().getUserInfoDataDao();
        // Removes every row of the table, not only the current user's, and emits 0.
        userInfoDataDao.deleteAll();
        return Flowable.just(0);
    }

    @Override
    public Flowable<BaseResponse> unregisterUser() {
        // Reads the signed-in user from UserManager; if it returns null, this throws
        // NullPointerException before any request is built.
        UserInfoData userInfoData = UserManager.getInstance().getUser();
        return getApi2().unregisterUserInfo(userInfoData.getOpenid(), userInfoData.getAccesstoken());
    }
}
