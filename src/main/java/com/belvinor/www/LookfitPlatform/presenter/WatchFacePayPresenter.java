/*
 * Lists watch faces, opens a payment for one, and checks an order's status, all through a
 * WatchFaceRemoteSource model built from context. loadWatchFaces and preparePay read the current
 * user from UserManager, and each of the three calls treats code 200 as success. preparePay sends
 * its fields as a JSON body built by toJsonBody. The device model it sends is derived from the
 * firmware number cached in the "FIRMWARE_INFO" preference file.
 */
package com.belvinor.www.LookfitPlatform.presenter;

import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.base.BasePresenter;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.DeviceSettingsView;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceListView;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFacePresenter;
import com.belvinor.www.LookfitPlatform.repository.WatchFaceRemoteSource;
import com.belvinor.www.LookfitPlatform.util.RxSchedulers;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WatchFacePayPresenter extends BasePresenter<WatchFacePresenter, WatchFaceListView>
        implements DeviceSettingsView {

    public WatchFacePayPresenter(WatchFaceListView view) {
        super(view);
    }

    /**
     * Needs a logged-in user for the openid. A non-200 code, null data, an empty page and an error
     * all call hideProgress, and only a non-empty page reaches showWatchFaces.
     */
    public void loadWatchFaces(int category, int page, int pageSize) {
        String openid = UserManager.getInstance().getUser().getOpenid();
        addDisposable(model.loadWatchFaces(category, openid, page, pageSize)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.getCode() == 200
                            && response.getData() != null) {
                        if (!response.getData().getRecords().isEmpty()) {
                            // The records list is passed to the view as returned, with no
                            // filtering, unlike MyWatchFacesPresenter.
                            List<WatchFacesResponse.WatchFace> watchFaces = response.getData().getRecords();
                            if(view != null){
                                view.showWatchFaces(watchFaces);
                            }
                        }else {
                            if(view!=null)
                                view.hideProgress();
                        }
                    } else {
                        if(view != null)
                            view.hideProgress();
                    }
                }, throwable -> {
                    if(view!=null)
                        view.hideProgress();
                }));
    }

    public void preparePay(WatchFacesResponse.WatchFace face) {
        // The cast applies before the addition, so the stored firmware number is offset by 10000,
        // with 0 used when none is stored. For example, a stored 23 gives 10023, and no stored
        // value gives 10000.
        int category = (Integer) SharedPrefsHelper.getPreferenceInFile(context,
                "FIRMWARE_INFO",
                "FIRMWARE_NUMBER", 0) + 10000;
        // The fields go into a HashMap, so their order in the JSON body is not fixed.
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", UserManager.getInstance().getUser().getOpenid());
        params.put("appUsername", UserManager.getInstance().getUser().getName());
        params.put("producedId", face.getDialId());
        // imei is filled from the "mac" preference, or from an empty string if none is stored.
        params.put("imei", (String) SharedPrefsHelper.getPreference(context, "mac", ""));
        params.put("deviceModel", String.valueOf(category));
        params.put("systemType", "1");
        params.put("flag", "2");
        addDisposable(model.getPreparePay(toJsonBody(params))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // Code 200 hands the whole response to showPrepareResult; other codes and
                    // errors both call showError.
                    if (response.getCode() == 200) {
                        view.showPrepareResult(response);
                    } else {
                        view.showError();
                    }
                }, throwable -> {
                    view.showError();
                }));
    }

    public void queryOrderStatus(String orderId) {
        addDisposable(model.getOrderStatus(orderId)
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // Code 200 passes the response to showOrderStatus; any other code, and any
                    // error, calls showProgress.
                    if (response.getCode() == 200) {
                        view.showOrderStatus(response);
                    } else {
                        view.showProgress();
                    }
                }, throwable -> {
                    view.showProgress();
                }));
    }

    @Override
    protected WatchFacePresenter createModel() {
        return new WatchFaceRemoteSource(context);
    }

    @Override
    public void detachView() {
        // Only delegates to the base detachView.
        super.detachView();
    }

    /**
     * Serializes any object with a fresh Gson and wraps the text as an OkHttp body typed
     * application/json; charset=utf-8. For example, a map holding only flag "2" becomes the body
     * {"flag":"2"}.
     */
    protected RequestBody toJsonBody(Object bean) {
        Gson gson1 = new Gson();
        String o = gson1.toJson(bean);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o);
    }
}
