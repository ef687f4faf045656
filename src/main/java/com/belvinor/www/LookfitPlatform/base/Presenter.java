/*
 * Presenter lifecycle: BaseMvpFragment calls attachView after creating the presenter and
 * detachView when its view is destroyed.
 */
package com.belvinor.www.LookfitPlatform.base;

public interface Presenter {
    void attachView();

    void detachView();
}
