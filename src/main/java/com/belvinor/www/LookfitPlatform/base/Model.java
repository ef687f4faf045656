/*
 * Model contract with a single teardown call, which BasePresenter.detachView invokes on its model.
 */
package com.belvinor.www.LookfitPlatform.base;

public interface Model {
    void onDestroy();
}
