/*
 * Shows one of two fixed web pages in a WebView, chosen by the integer type extra that start()
 * puts in the intent. Type 1 loads the privacy policy with a matching toolbar title; any other
 * value, including a missing extra, loads the service agreement. The page is loaded in initData
 * with JavaScript on and the cache cleared, and the screen has no presenter.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.base.BaseActivity;
import com.belvinor.www.LookfitPlatform.base.Presenter;

public class WebActivity extends BaseActivity {
    private WebView webView;

    /**
     * Callers pass 1 for the privacy policy and any other value for the service agreement.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String url;
        // Both a null intent and a missing extra fall back to 0, which picks the agreement branch.
        int type = getIntent() != null ? getIntent().getIntExtra("type", 0x00) : 0x00;
        if (type == 1) {
            setToolbarTitle(getString(R.string.privacy_policy));
            url = "http://wx.company.example/mp/androidPrivacy.html";
        } else {
            setToolbarTitle(getString(R.string.service_agreement));
            url = "http://wx.company.example/mp/appAgreement.html";
        }
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // 设置是否支持JavaScript运行
        webView.getSettings().setJavaScriptEnabled(true);
        // 清除缓存
        webView.clearCache(true);
        // 载入URL
        webView.loadUrl(url);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected Presenter createPresenter() {
        // The screen has no presenter, so BaseActivity receives null here.
        return null;
    }
}
