/*
 * Drives the account screens under Robolectric against the test server reached through
 * AppTestBase. The tests cover registering from the Mine tab, logging in with the account
 * remembered, logging out, recovering the login password, and the local checks that run before any
 * request. Each test instance draws a fresh random eight-digit id, so usernames and mobiles change
 * between runs. settle is given a condition after each step whose effect arrives asynchronously,
 * and startNext is used to pick up the screen a click opened.
 */
package com.evdeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdeto.app.activity.AgreeActivity;
import com.evdeto.app.activity.FindLoginPwdActivity;
import com.evdeto.app.activity.LoginActivity;
import com.evdeto.app.activity.MainActivity;
import com.evdeto.app.activity.RegisterActivity;
import com.evdeto.app.activity.SettingActivity;
import com.evdeto.app.bean.req.LoginReq;
import com.evdeto.app.bean.resp.LoginResp;
import com.evdeto.app.dialog.MessageDialog;
import com.evdeto.app.session.AccountPrefs;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.DesCipher;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.UserSession;
import com.evdeto.app.util.Validator;

import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Account jobs (register, log in and out, find the login password) from the Mine tab, and the rules they rest on.
 * The session end ("003") is in ServerPathTest.
 */
public class AccountJobsTest extends AppTestBase {

	/**
	 * The Robolectric application context, the same one that UserSession and the prefs classes
	 * read in the asserts.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * nextInt(90000000) + 10000000 lies between 10000000 and 99999999, always eight digits. So
	 * "139" + id is an 11-digit mobile that passes validateMobile, and "acct" + id is a
	 * 12-character username within 4-16.
	 */
	private final String id = String.valueOf(new Random().nextInt(90000000) + 10000000);
	private final String username = "acct" + id;
	private final String mobile = "139" + id;
	/**
	 * Kept in a field so tests can pause, stop, restart and resume the main screen around the
	 * screens it opens.
	 */
	private ActivityController<MainActivity> main;

	/** Starts the main screen, drops the guide it asks for and opens the Mine tab by the bottom bar's button. */
	private MainActivity openMine() {
		// setup runs the create, start and resume steps in one call.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Clearing the queue of started activities means the next startNext sees only what the
		// test's own click opens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tab(main.get(), R.id.fourth_rb).performClick();
		settle(() -> true);
		return main.get();
	}


	@Test
	public void registerFromMineTabReturnsLoggedIn() throws Exception {
		// While logged out, the Mine tab's setting button leads to the login screen.
		openMine().findViewById(R.id.setting_btn).performClick();
		// The main screen is paused and stopped, as it would be when covered by another activity,
		// and is restarted later.
		main.pause().stop();
		LoginActivity login = (LoginActivity) startNext();
		login.findViewById(R.id.register_btn).performClick();
		RegisterActivity register = (RegisterActivity) startNext();
		type(register, R.id.username_et, username);
		type(register, R.id.pwd_et, PASSWORD);
		type(register, R.id.confirm_et, PASSWORD);
		type(register, R.id.mobile_et, mobile);
		Button codeButton = register.findViewById(R.id.code_btn);
		codeButton.performClick();
		// The button disables only once the server accepts the code request and the countdown
		// starts.
		settle(() -> !codeButton.isEnabled());
		assertEquals("60秒", codeButton.getText().toString());

		register.findViewById(R.id.agree_btn).performClick();
		AgreeActivity agree = (AgreeActivity) startNext();
		assertEquals("注册协议", text(agree, R.id.title_tv));
		assertEquals("file:///android_asset/html/register.html",
				shadowOf((WebView) agree.findViewById(R.id.web_wv)).getLastLoadedUrl());
		// Finishing the agreement screen leaves the register form, still held by the test, to
		// continue.
		agree.finish();

		// The code comes from the test server for this mobile and the USER_REGISTER purpose, so no
		// real SMS is involved.
		type(register, R.id.code_et, server.captcha(mobile, "USER_REGISTER"));
		((CheckBox) register.findViewById(R.id.agree_cb)).setChecked(true);
		register.findViewById(R.id.submit_btn).performClick();
		// Success shows a MessageDialog, and the register screen stays open until its OK button is
		// pressed.
		settle(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("恭喜您,您已注册成功!", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
		dialog.findViewById(R.id.message_ok_btn).performClick();
		assertTrue(register.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

		// The register result is handed to the login screen by hand with receiveResult, after
		// which the login screen must finish.
		shadowOf(login).receiveResult(register.getIntent(), Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
		// Returning to the main screen makes the Mine tab show the new username.
		main.restart().resume();
		settle(() -> username.equals(text(main.get(), R.id.username_tv)));
		assertTrue(UserSession.isLoggedIn(app));
		// The mobile typed during registration is the one stored for the user.
		assertEquals(mobile, new UserInfoPrefs(app).mobile);
	}

	@Test
	public void logInRemembersTheAccountAndLogOutShowsMineLoggedOut() throws Exception {
		// signIn creates the account, and clearing UserInfoPrefs then leaves the app logged out
		// while the account still exists on the server.
		signIn(username, mobile);
		new UserInfoPrefs(app).clear();
		openMine().findViewById(R.id.setting_btn).performClick();
		main.pause().stop();
		LoginActivity login = (LoginActivity) startNext();
		type(login, R.id.username_et, username);
		// A wrong password must end in the server's error toast with no dialog left showing.
		type(login, R.id.pwd_et, "wrong123");
		login.findViewById(R.id.login_btn).performClick();
		settle(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(login, R.id.pwd_et, PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		// The login screen finishes itself on success.
		settle(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AccountPrefs account = new AccountPrefs(app);
		assertEquals(username, account.username);
		// The remembered password is stored DES-encrypted with DesCipher, not in the 3DES form
		// that TripleDesCipher produces for requests.
		assertEquals(DesCipher.encrypt(PASSWORD), account.password);
		assertEquals(mobile, new UserInfoPrefs(app).mobile);
		// A new login screen fills both fields from AccountPrefs, showing the stored password as
		// plain text again.
		LoginActivity again = start(LoginActivity.class, null);
		assertEquals(username, text(again, R.id.username_et));
		assertEquals(PASSWORD, text(again, R.id.pwd_et));
		again.finish();

		main.restart().resume();
		settle(() -> username.equals(text(main.get(), R.id.username_tv)));
		main.get().findViewById(R.id.setting_btn).performClick();
		main.pause().stop();
		SettingActivity setting = (SettingActivity) startNext();
		setting.findViewById(R.id.logout_btn).performClick();
		// Logging out starts an intent carrying mainTab=mine_tab, the key that
		// Navigator.openMainTab writes. The test delivers it to the restarted main screen as a new
		// intent.
		Intent back = shadowOf(setting).getNextStartedActivity();
		assertEquals("mine_tab", back.getStringExtra("mainTab"));
		main.restart().newIntent(back).resume();
		settle(() -> "未登录".equals(text(main.get(), R.id.username_tv)));
		// Logging out empties the remembered username and the token.
		assertEquals("", new AccountPrefs(app).username);
		assertFalse(UserSession.isLoggedIn(app));
	}

	@Test
	public void findLoginPasswordByUsernameCodeShowsTheServersMessage() throws Exception {
		signIn(username, mobile);
		new UserInfoPrefs(app).clear();
		openMine().findViewById(R.id.setting_btn).performClick();
		// The forget button on the login screen opens password recovery; the main screen is not
		// stopped on this path.
		startNext().findViewById(R.id.forget_btn).performClick();
		FindLoginPwdActivity find = (FindLoginPwdActivity) startNext();
		type(find, R.id.username_et, username);
		Button codeButton = find.findViewById(R.id.code_btn);
		codeButton.performClick();
		settle(() -> !codeButton.isEnabled());
		// The FIND_PWD code is keyed by username, matching sendCode, which puts only the username
		// in its request.
		type(find, R.id.code_et, server.captcha(username, "FIND_PWD"));
		find.findViewById(R.id.submit_btn).performClick();
		settle(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.message_tv)).getText().toString().startsWith("新密码已发送至手机"));
		dialog.findViewById(R.id.message_ok_btn).performClick();
		assertTrue(find.isFinishing());

		LoginReq req = new LoginReq();
		req.username = username;
		// The new password issued by the server is sent 3DES-encrypted, and logging in with it
		// must now succeed.
		req.password = TripleDesCipher.encrypt(server.captcha(username, "NEW_PWD"));
		assertEquals("true", call(req, LoginResp.class).result);
	}

	@Test
	public void validatorAcceptsAndRefusesAtEachBoundaryInTheScreensWording() {
		// Each field is probed just inside and just outside its limits. "ab_1" and a 16-character
		// name pass, "ab1" and a 17-character name fail, and a hyphen fails the \w class.
		assertEquals("请输入用户名", Validator.validateUsername(app, "", 1));
		assertEquals("请输入要找回密码的用户名", Validator.validateUsername(app, "", 3));
		assertEquals("用户名为4-16位字母、数字或下划线", Validator.validateUsername(app, "ab1", 2));
		assertNull(Validator.validateUsername(app, "ab_1", 2));
		assertNull(Validator.validateUsername(app, "abcdefghij_12345", 1));
		assertEquals("用户名格式不正确", Validator.validateUsername(app, "abcdefghij_123456", 1));
		assertEquals("用户名格式不正确", Validator.validateUsername(app, "ab-12", 3));

		// Passwords of 5, 6, 16 and 17 characters are tried, and each message carries the name its
		// type selects.
		assertEquals("请输入密码", Validator.validatePassword(app, "", 1));
		assertEquals("请输入原密码", Validator.validatePassword(app, "", 4));
		assertEquals("登录密码长度为6-16位", Validator.validatePassword(app, "12345", 2));
		assertNull(Validator.validatePassword(app, "123456", 3));
		assertNull(Validator.validatePassword(app, "1234567890123456", 1));
		assertEquals("新密码长度为6-16位", Validator.validatePassword(app, "12345678901234567", 5));

		assertEquals("请输入手机号码", Validator.validateMobile(app, ""));
		assertNull(Validator.validateMobile(app, "13912345678"));
		// Ten digits and a leading 2 both fail the pattern of a 1 followed by ten digits.
		assertEquals("手机号码格式不正确", Validator.validateMobile(app, "1391234567"));
		assertEquals("手机号码格式不正确", Validator.validateMobile(app, "23912345678"));

		assertEquals("请输入验证码", Validator.validateVerifyCode(app, ""));
		assertNull(Validator.validateVerifyCode(app, "123456"));
		assertEquals("验证码为6位数字", Validator.validateVerifyCode(app, "12345"));
		assertEquals("验证码为6位数字", Validator.validateVerifyCode(app, "12345a"));
	}

	@Test
	public void registerScreenStopsHarmlessMistakesBeforeAnyRequest() {
		// Each submit stops at the first failing check, so the toasts come in order: missing
		// username, then the confirm mismatch, then the unticked agreement.
		RegisterActivity register = start(RegisterActivity.class, null);
		register.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(register, R.id.username_et, username);
		type(register, R.id.pwd_et, PASSWORD);
		type(register, R.id.confirm_et, PASSWORD + "x");
		type(register, R.id.mobile_et, mobile);
		register.findViewById(R.id.submit_btn).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(register, R.id.confirm_et, PASSWORD);
		// Any six digits satisfy the local code check, since this test never sends a request.
		type(register, R.id.code_et, "123456");
		register.findViewById(R.id.submit_btn).performClick();
		assertEquals("请阅读注册协议", ShadowToast.getTextOfLatestToast());
		// A null latest dialog means no dialog was shown during any of these submits.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void loginWithoutNetworkAndRegisterWithTheServerDownFailWithNoDialogLeftOpen() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is the case that isNetworkAvailable reports as no network, and the
		// login must then fail with a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.username_et, username);
		type(login, R.id.pwd_et, PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		// The saved network info is put back so the register half runs with a network.
		shadowOf(cm).setActiveNetworkInfo(network);

		RegisterActivity register = start(RegisterActivity.class, null);
		type(register, R.id.username_et, username);
		type(register, R.id.pwd_et, PASSWORD);
		type(register, R.id.confirm_et, PASSWORD);
		type(register, R.id.mobile_et, mobile);
		type(register, R.id.code_et, "123456");
		((CheckBox) register.findViewById(R.id.agree_cb)).setChecked(true);
		String baseUrl = System.getProperty("evdeto.baseUrl");
		// Nothing listens on port 1 of the loopback address, so the request cannot connect. The
		// property is set only around the click and restored in finally so later code sees the
		// real address.
		System.setProperty("evdeto.baseUrl", "http://127.0.0.1:1/");
		try {
			register.findViewById(R.id.submit_btn).performClick();
		} finally {
			System.setProperty("evdeto.baseUrl", baseUrl);
		}
		// The failure arrives asynchronously, so the test waits for the toast, and any progress
		// dialog must be closed by then.
		settle(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
