/*
 * Requests a token from two Strings, getting a Flowable of BaseEntity wrapping a String.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.http.BaseEntity;

import io.reactivex.Flowable;

/**
 * 凭据管理模型
 */
public interface TokenPresenter extends Model {

    Flowable<BaseEntity<String>> requestToken(String deviceType, String removeTips);

}
