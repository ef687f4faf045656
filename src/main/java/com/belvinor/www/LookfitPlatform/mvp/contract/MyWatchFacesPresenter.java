/*
 * Model contract with one call that fetches a page of watch faces by page index, page size and
 * device model.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.http.bean.MyWatchFacesResponse;

import io.reactivex.Flowable;

/**
 * 我的表盘
 */
public interface MyWatchFacesPresenter extends Model {

    Flowable<MyWatchFacesResponse> queryMyWatchFaces(int pageIndex, int pageSize, int deviceModel);
}
