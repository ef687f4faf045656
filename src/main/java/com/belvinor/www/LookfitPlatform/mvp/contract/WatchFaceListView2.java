/*
 * Extends HomeView for a paged watch-face list. The presenter pushes faces, page numbers, record
 * counts and empty or error states, and toggles the refresh and load-more indicators in show/hide
 * pairs. It also passes purchase details such as price, order id, status and download URL.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;

import java.util.List;

public interface WatchFaceListView2 extends HomeView {

    void showWatchFaces(List<WatchFacesResponse.WatchFace> watchFaces);

    void showPage(int pageIndex);

    void showPageCount(int recordCount);

    void showEmpty();

    void showDownloadUrl(String downloadUrl);

    void showPrice(String price);

    void showOrderId(String orderId);

    void showRefreshing();

    void hideRefreshing();

    void showLoadMore();

    void hideLoadMore();

    void showStatus(String status);

    void showFileName(String fileName);

    void showLoadError(String error);
}
