/*
 * Watch-face catalogue and payment requests. The list call turns its arguments into a JSON body
 * through toJsonBody, while order status and payment preparation pass straight to getApi2.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFacePresenter;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;
import com.belvinor.www.LookfitPlatform.http.bean.PreparePayResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.google.gson.Gson;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WatchFaceRemoteSource extends BaseModel implements WatchFacePresenter {

    public WatchFaceRemoteSource(Context context) {
        super(context);
    }

    @Override
    public Flowable<WatchFacesResponse> loadWatchFaces(int deviceModel, String userId, int pageIndex, int pageSize) {
        // Every value is stored as a string, so the JSON carries quoted numbers; pageIndex 2, for
        // example, is sent as "current":"2". HashMap also leaves the key order unspecified.
        Map<String, String> json = new HashMap<>();
        json.put("deviceModel", String.valueOf(deviceModel));
        json.put("userId", userId);
        json.put("current", String.valueOf(pageIndex));
        json.put("pageSize", String.valueOf(pageSize));
        RequestBody requestBody = toJsonBody(json);

        return getApi2().getWatchFaces(requestBody);
    }

    @Override
    public Flowable<BaseResponse> getOrderStatus(String outIndex) {
        return getApi2().getOrderStatus(outIndex);
    }


    @Override
    public Flowable<PreparePayResponse> getPreparePay(RequestBody requestBody) {
        return getApi2().getPreparePay(requestBody);
    }

    /**
     * Serializes any object with a fresh Gson and wraps the text as an application/json UTF-8
     * body; being protected, it is open to subclasses.
     */
    protected RequestBody toJsonBody(Object json) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(json);

        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
    }
}
