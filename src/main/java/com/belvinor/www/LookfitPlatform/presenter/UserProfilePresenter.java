/*
 * Handles uploading, saving, unregistering and logging out against a UserInfoLocalSource model
 * built from context, reporting to an AccountView. An upload with code 0 passes the response image
 * to showAccountError, and any other code passes the message to showAccountName. unregister and
 * logout both reach countUserInfo: logout subscribes to its result, while unregister calls it from
 * doOnNext.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.bean.dao.UserInfoData;
import com.belvinor.www.LookfitPlatform.mvp.contract.AccountView;
import com.belvinor.www.LookfitPlatform.mvp.contract.UserInfoPresenter2;
import com.belvinor.www.LookfitPlatform.mvp.contract.UserInfoView2;
import com.belvinor.www.LookfitPlatform.repository.UserInfoLocalSource;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;

public class UserProfilePresenter extends BasePresenter<UserInfoPresenter2, AccountView> implements UserInfoView2 {

    public UserProfilePresenter(AccountView view) {
        super(view);
    }

    @Override
    public void updateUserInfo(UserInfoData data) {
        addDisposable(model.uploadUserInfo(data)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.getCode() == 0) {
                        view.showAccountError(response.getImage());
                    } else {
                        view.showAccountName(response.getMsg());
                    }
                }, throwable -> {
                    // A failed upload shows the fixed text "500" through showAccountName.
                    view.showAccountName("500");
                }));
    }

    @Override
    public void saveUserInfo(UserInfoData data) {
        // The call goes straight to the model, with no subscription and no view callback.
        model.saveUserInfo(data);
    }

    @Override
    public void unregister() {
        addDisposable(model.unregisterUser()
                .compose(RxSchedulers.ioToMainTransformer())
                .doOnNext(indexUserRecords -> {
                    // This runs once for each emitted item, after the composed transformer and
                    // before showAccountCleared for that item.
                    model.countUserInfo();
                })
                .subscribe(indexUserRecords -> {
                    view.showAccountCleared();
                }, throwable -> {
                    view.showAccountLoading();
                }));
    }

    @Override
    protected UserInfoPresenter2 createModel() {
        return new UserInfoLocalSource(context);
    }

    @Override
    public void logout() {
        // The count value is ignored. Success calls hideAccountLoading and an error calls
        // showAccountEmpty.
        addDisposable(model.countUserInfo()
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(integer -> {
                    view.hideAccountLoading();
                }, throwable -> {
                    view.showAccountEmpty();
                }));
    }
}
