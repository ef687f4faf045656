/*
 * Asks the remote API for one page of watch faces for a device model, sending the paging values as
 * a JSON body built with Gson.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.mvp.contract.WatchFaceQueryPresenter;
import com.google.gson.Gson;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class WatchFaceRepository extends AbstractHealthRepository implements WatchFaceQueryPresenter {
    public WatchFaceRepository(Context context) {
        super(context);
    }

    @Override
    public Flowable<WatchFacesResponse> loadWatchFaceList(int deviceModel, int current, int pageSize) {
        // All three values are sent as strings. For model 3, page 1 and size 20 the body is
        // {"deviceModel":"3","current":"1","pageSize":"20"}, though HashMap does not fix the key
        // order.
        Map params = new HashMap();
        params.put("deviceModel", String.valueOf(deviceModel));
        params.put("current", String.valueOf(current));
        params.put("pageSize", String.valueOf(pageSize));
        return getApi2().getWatchFaces(toJsonBody(params));
    }

    /**
     * Serializes any object with a new Gson instance and wraps the text as a UTF-8 JSON request
     * body. Being protected, it is visible to subclasses and the package.
     */
    protected RequestBody toJsonBody(Object params) {
        String json = new Gson().toJson(params);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }
}
