/*
 * View contract for an account screen, extending View2. The presenter shows the account name and
 * moves the screen between loading, error, empty and cleared states.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;

public interface AccountView extends View2 {

    void showAccountName(String name);

    void showAccountLoading();

    void hideAccountLoading();

    void showAccountError(String error);

    void showAccountEmpty();

    void showAccountCleared();
}
