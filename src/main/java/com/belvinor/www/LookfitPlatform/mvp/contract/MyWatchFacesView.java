/*
 * View contract that either receives watch faces taken from MyWatchFacesResponse or is told that
 * the list is empty.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.View2;
import com.belvinor.www.LookfitPlatform.http.bean.MyWatchFacesResponse;

import java.util.List;

public interface MyWatchFacesView extends View2 {

    void showMyWatchFaces(List<MyWatchFacesResponse.WatchFace> watchFaces);

    void showMyWatchFacesEmpty();
}
