/*
 * Shows the bundled feature-introduction page from the app's assets in a WebView with a fixed
 * title.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.evdeto.app.R;

public class IntroduceActivity extends BaseActivity {

	private WebView webView;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_webview);
		initView(bundle);
	}

	@Override
	protected final void initView(Bundle bundle) {
		super.initView(bundle);
		webView = (WebView) findViewById(R.id.web_wv);
		titleView.setText("功能介绍");
		webView.loadUrl("file:///android_asset/html/introduce.html");
	}
}
