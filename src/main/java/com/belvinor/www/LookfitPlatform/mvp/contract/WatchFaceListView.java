/*
 * Watch face screen callbacks: show and hide progress, the loaded face list or an error, and the
 * prepare-pay and order status responses.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;
import com.belvinor.www.LookfitPlatform.http.bean.PreparePayResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;

import java.util.List;

/**
 * 表盘列表视图接口
 */
public interface WatchFaceListView extends View2 {

    void showProgress();

    /**
     * Receives the nested WatchFace entries of WatchFacesResponse, not the whole response.
     */
    void showWatchFaces(List<WatchFacesResponse.WatchFace> watchFaces);

    void showError();

    void hideProgress();

    void showPrepareResult(PreparePayResponse response);

    void showOrderStatus(BaseResponse response);
}
