package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;

/**
 * Callbacks fired after each user info operation finishes.
 */
public interface UserInfoView2 extends Presenter {
    void onUserInfoUploaded(UserInfoData userInfoData);

    void onUserInfoCounted();

    void onUserInfoCleared();

    void onUserInfoSaved(UserInfoData userInfoData);
}
