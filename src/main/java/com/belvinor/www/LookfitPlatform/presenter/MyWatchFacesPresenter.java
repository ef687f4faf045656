/*
 * Fetches one page of the user's watch faces and shows only those whose device model matches the
 * requested category and whose pay status is "1". A response is used only when it has code 200,
 * non-null data and a non-empty record list. If any of these fails, if filtering leaves nothing,
 * or on error, the view gets showMyWatchFacesEmpty. createModel supplies a WatchFaceApi built from
 * context.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.http.bean.MyWatchFacesResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceSettingsView;
import com.belvinor.www.LookfitPlatform.mvp.contract.MyWatchFacesView;
import com.belvinor.www.LookfitPlatform.repository.WatchFaceApi;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The model type is fully qualified because the contract interface shares this class's simple
 * name.
 */
public class MyWatchFacesPresenter extends BasePresenter<com.belvinor.www.LookfitPlatform.mvp.contract.MyWatchFacesPresenter, MyWatchFacesView>
        implements DeviceSettingsView {

    public MyWatchFacesPresenter(MyWatchFacesView view) {
        super(view);
    }

    public void loadWatchFaces(int category, int pageNum, int pageSize) {
        addDisposable(model.queryMyWatchFaces(category, pageNum, pageSize)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.getCode() == 200 && response.getData() != null) {
                        if (!response.getData().getRecords().isEmpty()) {
                            // The same category number serves both as the query argument and as
                            // the filter key.
                            List<MyWatchFacesResponse.WatchFace> faces = filterWatchFaces(response.getData().getRecords(), category);
                            if (faces.isEmpty()) {
                                if (view != null) view.showMyWatchFacesEmpty();
                            } else {
                                if (view != null)
                                    view.showMyWatchFaces(faces);
                            }
                        } else {
                            if (view != null)
                                view.showMyWatchFacesEmpty();
                        }
                    } else {
                        if (view != null)
                            view.showMyWatchFacesEmpty();
                    }
                }, throwable -> {
                    if (view != null) view.showMyWatchFacesEmpty();
                }));
    }

    @Override
    protected com.belvinor.www.LookfitPlatform.mvp.contract.MyWatchFacesPresenter createModel() {
        return new WatchFaceApi(context);
    }

    private List<MyWatchFacesResponse.WatchFace> filterWatchFaces(List<MyWatchFacesResponse.WatchFace> watchFaces, int category) {
        // Matches go into a new list, so the response's own record list is not changed.
        List<MyWatchFacesResponse.WatchFace> list = new ArrayList<>();
        for (MyWatchFacesResponse.WatchFace face : watchFaces) {
            // The category is compared as a string, so category 7 matches only a device model
            // equal to "7". A null device model or pay status never matches, because the literal
            // is the receiver of equals.
            if (String.valueOf(category).equals(face.getDeviceModel()) && "1".equals(face.getPayStatus())) {
                list.add(face);
            }
        }
        return list;
    }

    @Override
    public void detachView() {
        super.detachView();
    }
}
