/*
 * Logs the user in and then loads the user's profile. Launch flags decide whether a timeout toast
 * appears, whether back may leave the screen, and whether the main tabs open afterwards.
 * LoginCallback saves the credentials, token and user id, then starts a PersonInfoReq.
 * PersonInfoCallback stores the profile and closes the screen. One shared loadingDialog is opened
 * by the first request and is dismissed either on login failure or when the second request hides
 * its progress.
 */
package com.evdeto.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdeto.app.AppApplication;
import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.LoginReq;
import com.evdeto.app.bean.req.PersonInfoReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.LoginResp;
import com.evdeto.app.bean.resp.PersonInfoResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.session.AccountPrefs;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DesCipher;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.UserSession;
import com.evdeto.app.util.Validator;

public class LoginActivity extends BaseActivity {

	private boolean needTips;
	private boolean fromIndex;
	/**
	 * When false, back does not leave this screen; it goes through confirmExit, which needs a
	 * second press within two seconds to exit the app.
	 */
	private boolean canBack;
	
	private EditText usernameEt;
	private EditText pwdEt;
	private Button forgetBtn;
	private Button loginBtn;
	private Button registerBtn;

	private String username;
	private String password;
	private Dialog loadingDialog;
	
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
	 * always show the toast.
	 */
	private long lastBackTime = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView(savedInstanceState);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same keys and flags that initView reads back, so the three launch flags survive
		// recreation.
		outState.putBoolean("loginNeedTips", needTips);
		outState.putBoolean("loginCanBack", canBack);
		outState.putBoolean("loginIndex", fromIndex);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected final void initView(Bundle bundle) {
		super.initView(bundle);
		
		needTips = AndroidUtils.getBooleanParam(activity, bundle, "loginNeedTips", false);
		// canBack defaults to true, while needTips and fromIndex default to false.
		canBack = AndroidUtils.getBooleanParam(activity, bundle, "loginCanBack", true);
		fromIndex = AndroidUtils.getBooleanParam(activity, bundle, "loginIndex", false);
		
    	usernameEt = (EditText) findViewById(R.id.username_et);
    	pwdEt = (EditText) findViewById(R.id.pwd_et);
    	loginBtn = (Button) findViewById(R.id.login_btn);
    	registerBtn = (Button) findViewById(R.id.register_btn);
    	forgetBtn = (Button) findViewById(R.id.forget_btn);
    	
    	titleView.setText("登录");
    	
    	loginBtn.setOnClickListener(this);
    	registerBtn.setOnClickListener(this);
    	forgetBtn.setOnClickListener(this);
    	
    	AccountPrefs prefs = new AccountPrefs(activity);
    	usernameEt.setText(prefs.username);
    	String pwd = prefs.password;
    	// The saved password is stored DES-encrypted and is decrypted only to prefill the field.
    	// An empty stored value leaves the field empty.
    	pwdEt.setText(StringUtils.isEmpty(pwd) ? "" : DesCipher.decrypt(pwd));
		if (needTips) {
			ToastHelper.showToast(activity, "登录超时，请重新登录");
		}
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick is not called, so this method handles the back button itself.
		if (v.getId() == backButton.getId()) {
			if (!canBack) {
				confirmExit();
			} else {
				activity.finish();
			}
		} else if (v.getId() == forgetBtn.getId()) {
			Navigator.startActivity(this, FindLoginPwdActivity.class);
		} else if (v.getId() == loginBtn.getId()) {
			username = usernameEt.getText().toString();
			password = pwdEt.getText().toString();
			String tips = Validator.validateUsername(activity, username, 1);
			if (tips != null) {
				ToastHelper.showToast(activity, tips);
				return;
			}
			tips = Validator.validatePassword(activity, password, 1);
			if (tips != null) {
				ToastHelper.showToast(activity, tips);
				return;
			}
			
			LoginReq req = new LoginReq();
			req.username = username;
			// The server gets a TripleDes-encrypted password. The plain value stays in the
			// password field so that LoginCallback can store it DES-encrypted after a successful
			// login.
			req.password = TripleDesCipher.encrypt(password);
			new LoginCallback().executeSilently(activity, req);
		} else if (v.getId() == registerBtn.getId()) {
			Intent intent = new Intent();
			intent.setClass(activity, RegisterActivity.class);
			// Request code 1 is matched in onActivityResult, where a RESULT_OK from registration
			// closes this login screen.
			activity.startActivityForResult(intent, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1 && resultCode == RESULT_OK) {
			activity.finish();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	private void confirmExit() {
		// Example: the first press at time 10000 with lastBackTime 0 differs by more than 2000, so
		// the toast shows and 10000 is recorded. A press at 11500 (1500 later) exits the app. A
		// press at 12500 (2500 later) would show the toast again and restart the window.
		if (System.currentTimeMillis() - lastBackTime > 2000) {
			ToastHelper.showToast(activity, R.string.exit);
			lastBackTime = System.currentTimeMillis();
		} else {
			((AppApplication) getApplication()).exit();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is intercepted, and only when leaving is disallowed; every other key keeps the
		// default handling.
		if (!canBack && keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	final class LoginCallback extends NetworkTask {

		@Override
    	protected final void showProgress() {
			super.showProgress();
			// The dialog is kept in a field because it stays open through the chained profile
			// request and is dismissed by PersonInfoCallback.hideProgress.
			loadingDialog = DialogHelper.createLoadingDialog(activity, "登录中...");
			loadingDialog.show();
    	}
		
		@Override
    	protected final void onError(int code) {
			super.onError(code);
			ToastHelper.showToast(activity, "登录失败");
			// The null check covers an error that arrives when no dialog has been created.
			if (loadingDialog != null) loadingDialog.dismiss();
    	}

    	@Override
    	protected final void onSuccess(BaseReq req, BaseResp resp) {
    		super.onSuccess(req, resp);
    		LoginResp res = (LoginResp) resp;
    		// This class's hideProgress does not dismiss the dialog, so a rejected login must
    		// dismiss it here. On success the dialog stays open for the profile request.
    		if (!RespCode.checkCode(res.result)) {
    			ToastHelper.showToast(activity, res.message);
    			loadingDialog.dismiss();
    		} else {
    			UserInfoPrefs userPrefs = new UserInfoPrefs(activity);
    			AccountPrefs accountPrefs = new AccountPrefs(activity);
    			accountPrefs.username = username;
    			// Credentials are saved only after the server accepts them, which is what lets the
    			// next launch prefill both fields.
    			accountPrefs.password = DesCipher.encrypt(password);
    			accountPrefs.sync();
    			// The token and user id are written and synced before the profile request is
    			// built.
    			userPrefs.token = StringUtils.normalize(res.token);
    			userPrefs.userId = StringUtils.normalize(res.userid);
    			userPrefs.sync();
    			PersonInfoReq pir = new PersonInfoReq();
    			pir.initToken(activity);
    			new PersonInfoCallback().executeSilently(activity, pir);
    		}
    	}
    	
    	@Override
    	protected final void hideProgress() {
    		super.hideProgress();
    	}
	}
	
	final class PersonInfoCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			PersonInfoResp res = (PersonInfoResp) resp;
			UserSession.saveUserInfo(activity, res);
			ToastHelper.showToast(activity, "登录成功");
			
			// When fromIndex is set, the main tabs are opened before this screen closes; otherwise
			// the screen just closes and returns to whatever launched it.
			if (fromIndex) {
				// 从首页过来，login成功，需启动tab
				Navigator.openMainTab(activity, null);
				activity.finish();
			} else {
				LoginActivity.this.finish();
			}
		}

		@Override
		protected final void onError(int code) {
			super.onError(code);
			// A failed profile load clears the stored user info, including the token and user id
			// just written. The saved username and password in AccountPrefs are kept.
			UserInfoPrefs prefs = new UserInfoPrefs(activity);
			prefs.clear();
			ToastHelper.showToast(activity, "登录失败");
		}

		@Override
		protected final void hideProgress() {
			super.hideProgress();
			// Dismisses the dialog that LoginCallback.showProgress opened.
			loadingDialog.dismiss();
		}
	}
}
