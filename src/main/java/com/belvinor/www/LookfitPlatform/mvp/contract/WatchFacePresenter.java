/*
 * Watch face model streams: a list query taking a type, a current time String and two ints, an
 * order status lookup by order number, and pay preparation from a raw request body.
 */
package com.belvinor.www.LookfitPlatform.mvp.contract;

import com.belvinor.www.LookfitPlatform.base.Model;
import com.belvinor.www.LookfitPlatform.http.bean.BaseResponse;
import com.belvinor.www.LookfitPlatform.http.bean.PreparePayResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;

/**
 * 表盘模型接口
 */
public interface WatchFacePresenter extends Model {

    Flowable<WatchFacesResponse> loadWatchFaces(int type, String currentTime, int status, int result);

    Flowable<BaseResponse> getOrderStatus(String orderNo);

    Flowable<PreparePayResponse> getPreparePay(@Body RequestBody body);
}
