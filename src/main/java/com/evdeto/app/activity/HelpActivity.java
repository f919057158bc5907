/*
 * Shows the bundled help page from the app's assets in a WebView. The title bar's right button,
 * labelled for feedback, opens FeedbackActivity.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.evdeto.app.R;
import com.evdeto.app.util.Navigator;

public class HelpActivity extends BaseActivity {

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
		
		titleView.setText("帮助与反馈");
		rightButton.setText("反馈");
		
		webView.loadUrl("file:///android_asset/html/help.html");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs first, and this branch only handles the right button.
		if (v.getId() == rightButton.getId()) {
			Navigator.startActivity(activity, FeedbackActivity.class);
		}
	}
	
}
