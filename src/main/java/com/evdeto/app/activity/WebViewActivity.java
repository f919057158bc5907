/*
 * Loads the address passed in under "welfareurl" in a WebView and keeps navigation inside it.
 * initView builds a loading dialog, turns on JavaScript and DOM storage, turns off caching, then
 * loads the page. PageClient shows the dialog when each page starts and dismisses it when the page
 * finishes or fails, and a JS alert becomes an in-app message dialog. The lifecycle hooks pause
 * and resume WebView timers and destroy the view along with the page.
 */
package com.evdeto.app.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdeto.app.R;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.ToastHelper;

/**
 * 网络页面，用于显示传入地址的页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

	private WebView webView;
	private String url;
	
	private Dialog loadingDialog;

    @Override
    protected void onResume() {
    	super.onResume();
    	// WebView timers are shared by every WebView in the process, so they are paused in onPause
    	// and resumed here together.
    	webView.resumeTimers();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	webView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
    	// A page still loading leaves the dialog up, so it closes here and the WebView goes too.
    	loadingDialog.dismiss();
    	webView.destroy();
    	super.onDestroy();
    }

    @Override
	protected void onSaveInstanceState(Bundle outState) {
    	// Keeps the address so that a recreated page reloads the same one through initView.
    	outState.putString("welfareurl", url);
		super.onSaveInstanceState(outState);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView(savedInstanceState);
	}
    
    @Override
    protected final void initView(Bundle savedInstanceState) {
    	super.initView(savedInstanceState);
    	url = AndroidUtils.getStringParam(activity, savedInstanceState, "welfareurl");

		titleView.setText("活动详情");
		
		loadingDialog = DialogHelper.createLoadingDialog(activity, "加载中...");
		
		webView = (WebView) findViewById(R.id.web_wv);
		WebSettings webSettings = webView.getSettings();
		// 启用javascript
		webSettings.setJavaScriptEnabled(true);
		// 是否允许在WebView中使用缩放工具
		webSettings.setSupportZoom(false);
		// 自动加载图片
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		//将图片调整到适合webview的大小
		webSettings.setUseWideViewPort(true);
		//缩放至屏幕的大小
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new PageClient());
		webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				DialogHelper.showMessageDialog(activity, null, message);
				// Cancelling the JsResult lets the page's alert() call return right away, because
				// the message is shown in the app's own dialog instead.
				result.cancel();
				return true;
			}
		});
		webView.loadUrl(url);
    }
	
	final class PageClient extends WebViewClient {
		
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the new address here and returning true keeps links inside this WebView
			// rather than handing them to another app.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			loadingDialog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public final void onPageFinished(WebView view, String url) {
			loadingDialog.dismiss();
			super.onPageFinished(view, url);
		}

		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			ToastHelper.showToast(activity, R.string.load_fail);
			// The dialog is closed here as well, so a failed load does not leave it showing.
			loadingDialog.dismiss();
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
