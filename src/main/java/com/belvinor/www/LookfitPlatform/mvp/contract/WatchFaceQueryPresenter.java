/*
 * Adds a watch face list query taking three ints to the shared query contract.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;

import io.reactivex.Flowable;

/**
 * 表盘查询模型
 */
public interface WatchFaceQueryPresenter extends DataQueryPresenter {

    Flowable<WatchFacesResponse> loadWatchFaceList(int status, int result, int current);
}
