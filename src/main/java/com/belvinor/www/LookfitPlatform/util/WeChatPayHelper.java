/*
 * Starts a WeChat payment from a prepared order. The constructor creates and registers the IWXAPI
 * client, and pay copies the server's prepay fields, sign included, unchanged into a PayReq, then
 * hands it to the WeChat app.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;

import com.belvinor.www.LookfitPlatform.http.bean.PreparePayResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

public class WeChatPayHelper {

    private IWXAPI api;

    public WeChatPayHelper(Context context) {
        initApi(context);
    }

    private void initApi(Context context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    public boolean pay(Context context, PreparePayResponse response) {
        String nonceStr = createNonceStr();
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        PayReq payReq = new PayReq();
        payReq.appId = response.getData().getAppId();
        payReq.partnerId = response.getData().getMchId();
        payReq.prepayId = response.getData().getPrepayId();
        payReq.packageValue = response.getData().getPackage0();
        payReq.nonceStr = response.getData().getNoncestr();
        payReq.timeStamp = response.getData().getTimestamp();
        payReq.sign = response.getData().getSign();

        // The return value of sendReq is not checked, so true here means only that the request was
        // handed over.
        api.sendReq(payReq);
        return true;
    }

    private String createNonceStr() {
        return UUID.randomUUID().toString()
                .toLowerCase().replaceAll("-", "");
    }
}
