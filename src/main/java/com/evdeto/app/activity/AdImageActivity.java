/*
 * Opens the URL passed as "adimageURL" in a WebView with JavaScript, zoom and DOM storage enabled.
 * A loading dialog is shown from the start to the finish of each page load. The URL is saved to
 * the instance state, so a recreated activity loads the same page.
 */
package com.evdeto.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeto.app.R;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DialogHelper;

public class AdImageActivity extends BaseActivity
{

    private String imageUrl;

    private Dialog loadingDialog;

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
    protected void onDestroy()
    {
        // A page still loading leaves the dialog up, so it closes here and the WebView goes too.
        loadingDialog.dismiss();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // The same key that initView reads, so the URL survives recreation.
        outState.putString("adimageURL", imageUrl);
        super.onSaveInstanceState(outState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected final void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        imageUrl = AndroidUtils.getStringParam(activity, savedInstanceState, "adimageURL");
        webView = (WebView)findViewById(R.id.web_wv);
        // 页面初始化
        titleView.setText("活动详情");
        // The dialog is created before the client is attached, because onPageStarted shows it for
        // the very first load.
        loadingDialog = DialogHelper.createLoadingDialogByResId(activity, R.string.loading);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);// 允许放大缩小
        settings.setLoadsImagesAutomatically(true);// 自动加载图片
        settings.setDomStorageEnabled(true);
        // The client must be set before loadUrl, or the first load would run without the dialog
        // callbacks.
        webView.setWebViewClient(new AdWebViewClient());
        webView.loadUrl(imageUrl);
    }

    final class AdWebViewClient extends WebViewClient
    {
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // This runs on each page start, including later navigations inside the WebView, so the
            // dialog comes back for each one.
            loadingDialog.show();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onPageFinished(WebView view, String url)
        {
            loadingDialog.dismiss();
            super.onPageFinished(view, url);
        }
    }
}
