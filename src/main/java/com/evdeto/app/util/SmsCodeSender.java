/*
 * Requests an SMS verification code through a network task. When the server answers with a success
 * code, the given button is disabled and counts down. Both send methods store the activity and
 * button in fields before executing, and onAnswer and the timer read them later, so a second send
 * on the same instance replaces what the first one's callback uses. A failed result code shows the
 * server's message, and a network error shows a fixed toast.
 */
package com.evdeto.app.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.FindPwdCaptchaReq;
import com.evdeto.app.bean.req.MobileCodeReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.FindPwdCaptchaResp;
import com.evdeto.app.bean.resp.MobileCodeResp;
import com.evdeto.app.net.NetworkTask;

/**
 * 短信验证码：发送成功后按钮倒计时 60 秒，期间不可点
 */
public class SmsCodeSender {

	private static final int COUNT_DOWN_SECONDS = 60;

	private Activity activity;
	private Button button;

	/**
	 * Each call returns a new sender with no activity or button set yet.
	 */
	public static SmsCodeSender create() {
		return new SmsCodeSender();
	}

	/**
	 * 向手机号发送验证码，type 为验证码用途（如 "USER_REGISTER"）
	 */
	public void sendMobileCode(Activity activity, String mobile, String type, Button button) {
		this.activity = activity;
		this.button = button;
		MobileCodeReq req = new MobileCodeReq();
		req.mobile = mobile;
		req.type = type;
		new CodeCallback().execute(activity, req);
	}

	/**
	 * 找回登录密码：向用户名绑定的手机发送验证码
	 */
	public void sendCode(Activity activity, String username, Button button) {
		this.activity = activity;
		this.button = button;
		FindPwdCaptchaReq req = new FindPwdCaptchaReq();
		req.username = username;
		new CodeCallback().execute(activity, req);
	}

	private void onAnswer(String result, String message) {
		// Any result that checkCode rejects shows the server's message as a toast and leaves the
		// button enabled for another try.
		if (RespCode.checkCode(result)) {
			startCountDown();
		} else {
			ToastHelper.showToast(activity, message);
		}
	}

	private void startCountDown() {
		// The label is captured before it is overwritten so onFinish can restore it.
		final CharSequence text = button.getText();
		button.setEnabled(false);
		button.setText(COUNT_DOWN_SECONDS + "秒");
		new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounding up keeps the label from reading one second low: with 59,400 ms left,
				// (59400 + 999) / 1000 gives 60, not 59.
				button.setText((millisUntilFinished + 999) / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		}.start();
	}

	final class CodeCallback extends NetworkTask {

		@Override
		protected final void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);
			// Any response that is not a MobileCodeResp is cast to FindPwdCaptchaResp, so each
			// request type must bring back its matching response class.
			if (resp instanceof MobileCodeResp) {
				MobileCodeResp res = (MobileCodeResp) resp;
				onAnswer(res.result, res.message);
			} else {
				FindPwdCaptchaResp res = (FindPwdCaptchaResp) resp;
				onAnswer(res.result, res.message);
			}
		}

		@Override
		protected final void onError(int code) {
			// On a network failure no countdown starts, so the button stays usable.
			super.onError(code);
			ToastHelper.showToast(activity, "验证码发送失败");
		}
	}
}
