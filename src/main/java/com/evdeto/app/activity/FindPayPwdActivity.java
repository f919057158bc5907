/*
 * Resets the user's payment password with an SMS code. The mobile number comes from the stored
 * user info and is used both for display and as the target of the code request. Submit checks the
 * new password, the confirmation and the code before sending a FindPayPwdReq. SubmitCallback then
 * either shows the server's message or closes the screen on success.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.FindPayPwdReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.FindPayPwdResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.SmsCodeSender;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.Validator;

public class FindPayPwdActivity extends BaseActivity {

	private TextView mobileTv;
	private EditText codeEt;
	private Button codeBtn;
	private EditText pwdEt;
	private EditText confirmEt;
	private Button submitBtn;
	
	/**
	 * Read once in initView; the code button sends to this value, not to the formatted text shown
	 * in mobileTv.
	 */
	private String mobile;
	private String captcha;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_find_pay_pwd);
		initView(bundle);
	}

	@Override
	protected final void initView(Bundle bundle) {
		super.initView(bundle);
    	mobileTv = (TextView) findViewById(R.id.mobile_tv);
    	codeEt = (EditText) findViewById(R.id.code_et);
    	codeBtn = (Button) findViewById(R.id.code_btn);
    	pwdEt = (EditText) findViewById(R.id.pwd_et);
    	confirmEt = (EditText) findViewById(R.id.confirm_et);
    	submitBtn = (Button) findViewById(R.id.submit_btn);

    	titleView.setText("重置交易密码");
    	mobile = new UserInfoPrefs(activity).mobile;
    	mobileTv.setText(StringUtils.formatMobile(mobile));
    	
    	codeBtn.setOnClickListener(this);
    	submitBtn.setOnClickListener(this);
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == codeBtn.getId()) {
			// The "FIND_PAYPWD" purpose string and the button are passed along with the number;
			// focus then moves to the code field so the user can type the code straight away.
			SmsCodeSender.create().sendMobileCode(activity, mobile, "FIND_PAYPWD", codeBtn);
			AndroidUtils.focusEditText(codeEt);
		} else if (v.getId() == submitBtn.getId()) {
			String password = pwdEt.getText().toString();
    		String confirm = confirmEt.getText().toString();
    		// Each validator returns null when the input passes and otherwise a message. The first
    		// failing check shows its message and stops the submit, so at most one message appears
    		// per tap.
    		String tips = Validator.validatePayPassword(activity, password, 4);
    		if (tips != null) {
    			ToastHelper.showToast(activity, tips);
    			return;
    		}
    		tips = Validator.validatePasswordConfirm(activity, password, confirm);
    		if (tips != null) {
    			ToastHelper.showToast(activity, tips);
    			return;
    		}
    		// The code is read only after both password checks pass, so the fields are checked in
    		// the order password, confirmation, code.
    		captcha = codeEt.getText().toString();
    		tips = Validator.validateVerifyCode(activity, captcha);
    		if (tips != null) {
    			ToastHelper.showToast(activity, tips);
    			return;
    		}
    		
    		FindPayPwdReq req = new FindPayPwdReq();
    		req.initToken(activity);
    		req.captcha = captcha;
    		// Both password fields are encrypted separately, so the server receives the
    		// confirmation as well.
    		req.payPwd1 = TripleDesCipher.encrypt(password);
    		req.payPwd2 = TripleDesCipher.encrypt(confirm);
    		
    		new SubmitCallback().executeWithText(activity, req, activity.getString(R.string.submiting));
		}
	}
	
	final class SubmitCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			FindPayPwdResp res = (FindPayPwdResp) resp;
			// When the result code is not accepted, the server's message is shown and the screen
			// stays open so the user can correct the input and submit again.
			if (!RespCode.checkCode(res.result)) {
				ToastHelper.showToast(activity, res.message);
				return;
			}
			
			ToastHelper.showToast(activity, "重置成功");
			activity.finish();
		}

		@Override
		protected final void onError(int code) {
			super.onError(code);
			ToastHelper.showToast(activity, R.string.submit_fail);
		}
		
	}
	
	
}
