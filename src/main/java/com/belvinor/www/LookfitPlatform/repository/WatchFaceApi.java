/*
 * Fetches one page of the current user's watch faces. The model and paging arguments are packed
 * into a JSON body and sent with the user's openid through getApi2(), and the resulting Flowable
 * is returned as is.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.UserManager;
import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.mvp.contract.MyWatchFacesPresenter;
import com.belvinor.www.LookfitPlatform.http.bean.MyWatchFacesResponse;
import com.google.gson.Gson;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WatchFaceApi extends BaseModel implements MyWatchFacesPresenter {
    public WatchFaceApi(Context context) {
        super(context);
    }

    @Override
    public Flowable<MyWatchFacesResponse> queryMyWatchFaces(int deviceModel, int current, int pageSize) {
        // All values are sent as strings, e.g. {"deviceModel":"3","current":"1","pageSize":"20"},
        // with key order left to the HashMap.
        Map<String, String> map = new HashMap<>();
        map.put("deviceModel", String.valueOf(deviceModel));//设备类型型号
        map.put("current", String.valueOf(current));//当前页数
        map.put("pageSize", String.valueOf(pageSize));//分页
        return getApi2().getMyWatchFaces(UserManager.getInstance().getUser().getOpenid(), toJsonBody(map));
    }

    /**
     * Serializes any object with a new Gson instance into a request body labelled application/json
     * in utf-8; being protected, it can be reused by subclasses.
     */
    protected RequestBody toJsonBody(Object object) {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
