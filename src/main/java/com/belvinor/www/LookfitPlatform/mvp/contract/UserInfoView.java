/*
 * Declares one callback that shows a UserInfoData record; it extends Presenter.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Presenter;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;

/**
 * 用户视图操作
 */
public interface UserInfoView extends Presenter {

    void showUserInfo(UserInfoData data);
}
