/*
 * Receives WeChat Pay results and turns them into an IndexedLabel event on EventBus. Only
 * responses of type COMMAND_PAY_BY_WX are handled and followed by finish, while other types leave
 * the activity open.
 */
package com.belvinor.www.LookfitPlatform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvinor.www.LookfitPlatform.record.IndexedLabel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
    protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        // Handles results delivered to an already running instance, with setIntent first keeping
        // getIntent current.
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int code;
            String msg;
            // errCode 0 becomes code 0 with a success message, -2 becomes 1 with a cancel message,
            // and any other value becomes 2 with an unknown-error message.
            switch (resp.errCode){
                case 0: code = 0;
                    msg = "支付成功,进入[我的]将表盘同步到手表.";
                    break;
                case -2: code = 1;
                    msg = "取消支付";
                    break;
                default: code = 2;
                    msg = "未知错误";
            }
            EventBus.getDefault().post(new IndexedLabel(code,msg));
			finish();
        }
	}
}
