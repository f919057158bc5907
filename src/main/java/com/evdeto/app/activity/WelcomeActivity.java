/*
 * Shows the welcome layout for 1.5 seconds, then records the first-open flag through PrefsUtils,
 * opens MainActivity and finishes itself.
 */
package com.evdeto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evdeto.app.R;
import com.evdeto.app.util.PrefsUtils;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends BaseActivity {
	
	private static int delayMillis = 1500;
	private Handler handler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView(savedInstanceState);
    }
	
	@Override
    protected final void initView(Bundle savedInstanceState) {
    	super.initView(savedInstanceState);
    	
    	handler = new Handler();
    	handler.postDelayed(new Runnable() {
			
			@Override
			public final void run() {
				PrefsUtils.saveFirstOpen(activity, true);
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			}
		}, delayMillis);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping every pending message stops the delayed launch if the page is destroyed before
		// 1500 ms pass, so MainActivity is not opened from a dead page.
		handler.removeCallbacksAndMessages(null);
	}
}
