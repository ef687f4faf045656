/*
 * Requests a WeChat sport QR token by posting the user id and device mac as JSON through getApi2.
 */
package com.belvinor.www.LookfitPlatform.repository;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.mvp.contract.TokenPresenter;
import com.belvinor.www.LookfitPlatform.http.BaseEntity;

import io.reactivex.Flowable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatQrRemoteSource extends AbstractHealthRepository implements TokenPresenter {
    public WeChatQrRemoteSource(Context context) {

        super(context);
    }

    @Override
    public Flowable<BaseEntity<String>> requestToken(String str_userid, String deviceMac) {

        // str_userid goes out under the key deviceId. On Android, put with a null value removes
        // the key, so a null argument leaves that key out of the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", str_userid);
            jsonObject.put("deviceMac", deviceMac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json;charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());

        return getApi2().getWeChatSportQRCodeBean(requestBody);
    }
}
