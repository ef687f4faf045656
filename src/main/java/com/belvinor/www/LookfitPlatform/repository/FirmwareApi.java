/*
 * Requests firmware upgrade information by posting a small JSON body built from a version code.
 * The API's Flowable is returned unchanged.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.base.BaseModel;
import com.belvinor.www.LookfitPlatform.mvp.contract.FirmwarePresenter;
import com.belvinor.www.LookfitPlatform.http.BaseEntity;
import com.belvinor.www.LookfitPlatform.http.bean.UpgradeFirmwareBean;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FirmwareApi extends BaseModel implements FirmwarePresenter {

    public FirmwareApi(Context context) {
        super(context);
    }

    @Override
    public Flowable<BaseEntity<UpgradeFirmwareBean>> checkFirmware(int versionCode) {
        // For versionCode 12 the body is {"packageName":"lookfit.12","performType":"APP"}. A
        // JSONException is only printed, so the request is still sent with whatever fields were
        // set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", "lookfit." + versionCode);
            jsonObject.put("performType", "APP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, jsonObject.toString());

        return getApi2().getFirmwareServerBean(requestBody);
    }
}
