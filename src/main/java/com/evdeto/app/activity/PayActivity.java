/*
 * Runs a deposit or order payment inside a WebView and closes once the web page reports the
 * outcome. initView reads the order, market, amount and method values, builds a query string with
 * the user and app ids, and POSTs the session token in the body. PayWebViewClient shows the
 * loading dialog while each page loads and watches for the success and fail callback URLs. On
 * success with no order id it toasts and finishes; with an order id it opens WishPreviewActivity
 * for the saved market id.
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
import com.evdeto.app.util.AppInfo;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.UserSession;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.util.EncodingUtils;

/**
 * 支付
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class PayActivity extends BaseActivity {

	private WebView webView;

	private String payOrderId;

	private String marketId;

	private String payMoney;

	private String payMethod;

	private Dialog loadingDialog;

	/**
	 * Set once in initView when no order id was passed, telling a plain top-up apart from an order
	 * payment when the success callback arrives.
	 */
	private boolean isOrderEmpty = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initView(savedInstanceState);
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
		outState.putString("payOrderId", payOrderId);
		// The key is the lowercase marketid; initView and the bundle sent to WishPreviewActivity
		// use the same spelling.
		outState.putString("marketid", marketId);
		outState.putString("payMoney", payMoney);
		outState.putString("payMethod", payMethod);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		payOrderId = AndroidUtils.getStringParam(activity, savedInstanceState, "payOrderId");
		marketId = AndroidUtils.getStringParam(activity, savedInstanceState, "marketid");
		payMoney = AndroidUtils.getStringParam(activity, savedInstanceState, "payMoney");
		payMethod = AndroidUtils.getStringParam(activity, savedInstanceState, "payMethod");

		if (StringUtils.isEmpty(payOrderId)) {
			isOrderEmpty = true;
		}

		titleView.setText("支付");
		// Created before the WebView gets its client, since onPageStarted shows this dialog and
		// onDestroy dismisses it.
		loadingDialog = DialogHelper.createLoadingDialog(activity, "加载中...");

		webView = (WebView) findViewById(R.id.web_wv);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);

		webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);

		webView.setWebViewClient(new PayWebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				/**
				 * 这里写入你自定义的window alert
				 */
				DialogHelper.showMessageDialog(activity, null, message);
				// Returning true tells the WebView the alert is handled, so only the app's own
				// dialog appears.
				return true;
			}
		});

		String url = "&userid=" + UserSession.getUserId(activity) + "&inType=" + "android" + "&appid=" + AppInfo.getAppId(activity) + "&money=" + payMoney + "&method=" + payMethod;
		// The order id is appended only when present; for a top-up the query ends at the method
		// parameter.
		if (!StringUtils.isEmpty(payOrderId)) {
			url += "&orderid=" + payOrderId;
		}

		try {
			// The token goes in the POST body, form-encoded as UTF-8 so characters such as + or &
			// survive. Every Java platform must support UTF-8, so the catch below is not expected
			// to run.
			String postData = "token=" + URLEncoder.encode(UserSession.getToken(activity), "UTF-8");
			webView.postUrl("https://wap.app.example/mobile/deposit/do?" + url, EncodingUtils.getBytes(postData, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	final class PayWebViewClient extends WebViewClient {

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
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean handled = true;
			// Returning true for both callback URLs keeps the WebView from loading them; the
			// activity finishes instead.
			if (url.contains("/mobile/deposit/successCallBack")) {
				if (isOrderEmpty) {
					ToastHelper.showToast(activity, "充值成功");
					activity.finish();
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("marketid", marketId);
					Navigator.startActivityWithExtras(activity, WishPreviewActivity.class, bundle);
					activity.finish();
				}

			} else if (url.contains("/mobile/deposit/failCallBack")) {
				if (isOrderEmpty) {
					ToastHelper.showToast(activity, "充值未成功");
					activity.finish();
				} else {
					ToastHelper.showToast(activity, "充值未成功");
					activity.finish();
				}
			} else {
				// Any other URL falls back to the default, which lets the WebView load it itself.
				handled = super.shouldOverrideUrlLoading(view, url);
			}

			return handled;
		}
	}
}
