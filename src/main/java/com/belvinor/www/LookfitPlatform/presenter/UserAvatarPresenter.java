/*
 * Sends UserInfoData through updateUserInfo2 on a UserInfoRemoteSource model, created from
 * context, and reports the outcome to a PasswordView. Code 0 passes the response's image to
 * showCodeError, and any other code passes its message to showPhoneError.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.mvp.contract.PasswordView;
import com.belvinor.www.LookfitPlatform.mvp.contract.UserInfoPresenter;
import com.belvinor.www.LookfitPlatform.mvp.contract.UserInfoView;
import com.belvinor.www.LookfitPlatform.repository.UserInfoRemoteSource;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;

public class UserAvatarPresenter extends BasePresenter<UserInfoPresenter, PasswordView> implements UserInfoView {

    public UserAvatarPresenter(PasswordView view) {
        super(view);
    }

    @Override
    public void showUserInfo(UserInfoData data) {
        addDisposable(model.updateUserInfo2(data)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        view.showCodeError(response.getImage());
                    } else {
                        view.showPhoneError(response.getMsg());
                    }
                }, throwable -> {
                    // Any failure shows the fixed text "500" through showPhoneError, the same
                    // method the non-zero codes use.
                    view.showPhoneError("500");
                })
        );
    }

    @Override
    protected UserInfoPresenter createModel() {
        return new UserInfoRemoteSource(context);
    }
}
