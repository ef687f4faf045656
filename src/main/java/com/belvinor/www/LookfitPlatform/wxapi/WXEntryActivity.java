/*
 * Runs WeChat login: onCreate sends a SendAuth request with the user-info scope, and WeChat's
 * answer comes back through onNewIntent to onResp. A successful authorisation code is exchanged
 * for an access token over HTTP, and that token is used to fetch the user's profile. The profile,
 * carrying the token, is posted on EventBus before the activity closes. Every failure, cancel or
 * denial just finishes the activity, some with a toast. The awaitingResponse flag, toggled by
 * onReq, onResp and onResume, closes the screen when the user comes back without an answer.
 */
package com.belvinor.www.LookfitPlatform.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.http.ApiRetrofit;
import com.belvinor.www.LookfitPlatform.http.bean.WeChatTokenResponse;
import com.belvinor.www.LookfitPlatform.http.bean.WxUserInfoResponse;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private Handler handler = new Handler();
    private final static String TAG = WXEntryActivity.class.getSimpleName();

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxApi;
    // 微信发送请求到第三方应用时
    private boolean awaitingResponse = false;

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestNoTitle();
        setContentView(R.layout.activity_wx);
        // 通过WXAPIFactory工厂，获取IWXApI的示例
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
            // 将该app注册到微信
            wxApi.unregisterApp();
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }

        // 将接收到的intent和事件交给wxapi处理
        try {
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checked before the request is built, so without WeChat installed the user sees a toast
        // and nothing is sent.
        if (!wxApi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            finish();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // 应用授权作用域，如获取用户信息：SCOPE_USERINFO
        req.scope = "snsapi_userinfo";
        // 用于保持请求和回调的状态，授权请求后原样带回给第三方
        req.state = "wx_login_ypb";
        // 第三方向微信终端发送一个SendAuth.Req消息结构
        wxApi.sendReq(req);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // setIntent keeps getIntent current; if the SDK delivers onResp from this call,
            // awaitingResponse is cleared before onResume, which Android always runs after
            // onNewIntent.
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信发送请求到第三方应用时，微信调用该回调函数
     */
    @Override
    public void onReq(BaseReq req) {
        awaitingResponse = true;
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode selects the branch, and only ERR_OK with a SendAuth.Resp continues the login;
        // any other successful response type just closes the activity.
        int result = resp.errCode;
        awaitingResponse = false;
        String code = "WXCode=" + result + ",Type=" + resp.getType();
        switch (result) {
            case BaseResp.ErrCode.ERR_OK:

                if (resp instanceof SendAuth.Resp) {
                    requestAccessToken(((SendAuth.Resp) resp).code);
                } else {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                showToast("您取消使用微信登录");
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                showToast("您拒绝授权微信登录");
                finish();
                break;
            default:
                finish();
        }
    }

    /**
     * 防止切换界面时，微信终端还未回应app的情况
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate the flag is false, so the screen stays and the flag
        // becomes true while WeChat is open. On return, a delivered onResp has reset it to false
        // and the login continues. If no answer came, it is still true and the activity finishes.
        if (awaitingResponse) {
            finish();
        }
        awaitingResponse = true;
    }

    /**
     * 无标题
     */
    private void requestNoTitle() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 第一步：请求access_token
     */
    private void requestAccessToken(String code) {
        final long startTime = System.currentTimeMillis();

        // Each call builds a new OkHttpClient with the ApiRetrofit.SERVER_SETTING interceptor, and
        // the callbacks run on OkHttp's worker thread, not the main thread.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ApiRetrofit.SERVER_SETTING).build();

        String accessUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
        // The placeholders in the template are swapped by plain string replace, and the code is
        // concatenated with an empty string, so a null code becomes the text null.
        String url = accessUrl.replace("APPID", "YOUR_WECHAT_APP_ID")
                .replace("SECRET", "YOUR_WECHAT_APP_SECRET")
                .replace("CODE", code + "");

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read as a string and parsed with Gson into the token response,
                // which goes straight to the user-info step.
                String responseStr = response.body().string();
                WeChatTokenResponse wxAccessToken = new Gson().fromJson(responseStr, WeChatTokenResponse.class);
                //第二步：请求用户信息
                requestUserInfo(wxAccessToken);
            }
        });
    }

    /**
     * 第二步：请求用户信息
     */
    private void requestUserInfo(WeChatTokenResponse wxTokenResp) {
        final long startTime = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(ApiRetrofit.SERVER_SETTING).build();
        // Gson leaves access_token or openid null when the JSON lacks those fields, and a reply
        // missing either ends the flow here.
        if (wxTokenResp.getAccess_token() == null || wxTokenResp.getOpenid() == null) {
            finish();
            return;
        }
        String getUserInfoUlr = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
        String USER_INFO_URL = getUserInfoUlr.replace("ACCESS_TOKEN", wxTokenResp.getAccess_token()).replace("OPENID", wxTokenResp.getOpenid());
        Request request = new Request.Builder()
                .url(USER_INFO_URL)
                .get()
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                WxUserInfoResponse wxUserInfoResponse = new Gson().fromJson(responseStr, WxUserInfoResponse.class);
                // The access token is attached to the profile so EventBus subscribers receive both
                // in one event.
                wxUserInfoResponse.setLocalAccesstoken(wxTokenResp.getAccess_token());
                EventBus.getDefault().post(wxUserInfoResponse);
                finish();
            }
        });
    }
}
