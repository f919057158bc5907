/*
 * Shows a bundled HTML agreement chosen by "agreeType": the registration terms for "register", or
 * the service terms for "addBank", which AddBankActivity passes. Any other value leaves the title
 * and the WebView empty.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evdeto.app.R;
import com.evdeto.app.util.AndroidUtils;

public class AgreeActivity extends BaseActivity
{

    private String agreeType;

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // 初始化页面相关控件
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saved under the same key initView reads, so the same agreement reloads after recreation.
        outState.putString("agreeType", agreeType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        agreeType = AndroidUtils.getStringParam(activity, savedInstanceState, "agreeType");
        webView = (WebView)findViewById(R.id.web_wv);
        // 页面初始化
        if ("register".equals(agreeType))
        {
            titleView.setText("注册协议");
            // The pages are loaded from the app's assets, so no network is needed.
            webView.loadUrl("file:///android_asset/html/register.html");
        }
        else if ("addBank".equals(agreeType))
        {
            titleView.setText("服务协议");
            webView.loadUrl("file:///android_asset/html/addbank.html");
        }
    }
}
