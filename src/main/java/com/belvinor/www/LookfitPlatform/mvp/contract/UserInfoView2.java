package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;

/**
 * User info operations of the profile screen: upload, save locally, log out, unregister.
 */
public interface UserInfoView2 extends Presenter {
    void updateUserInfo(UserInfoData userInfoData);

    void logout();

    void unregister();

    void saveUserInfo(UserInfoData userInfoData);
}
