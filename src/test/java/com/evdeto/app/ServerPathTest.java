/*
 * Signs in a random new user and checks how screens react when the server refuses. The
 * find-password screen is tried with an unknown user and with a wrong code. Main's Mine tab is
 * opened after a second login of the same user, which sends the app to login until it signs in
 * again.
 */
package com.evdeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.evdeto.app.activity.FindLoginPwdActivity;
import com.evdeto.app.activity.LoginActivity;
import com.evdeto.app.activity.MainActivity;
import com.evdeto.app.bean.req.LoginReq;
import com.evdeto.app.bean.resp.LoginResp;
import com.evdeto.app.session.FirstRunPrefs;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.UserSession;

import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The error paths that rest on the server stand-in's answers through NetworkTask (a request going there and back
 * into a screen is WalletJobsTest's Mine tab test): a refusal shows the server's message, a refused token ("003")
 * ends the session.
 */
public class ServerPathTest extends AppTestBase {

	/**
	 * Eight random digits from 10000000 to 99999999, so each test instance gets its own username
	 * and an 11-digit mobile starting with 138.
	 */
	private final String id = String.valueOf(new Random().nextInt(90000000) + 10000000);
	private final String username = "srv" + id;
	private final String mobile = "138" + id;

	/** The main screen on the Mine tab, past the guide of a first start. */
	private static MainActivity openMine() {
		// Clearing the first-install flag and syncing keeps Main from opening the guide, and the
		// mainTab extra opens the Mine tab.
		FirstRunPrefs prefs = new FirstRunPrefs(RuntimeEnvironment.getApplication());
		prefs.firstInstall = false;
		prefs.sync();
		return start(MainActivity.class, new Intent().putExtra("mainTab", "mine_tab"));
	}

	@Test
	public void refusedAnswersShowTheServersMessage() throws Exception {
		signIn(username, mobile);
		FindLoginPwdActivity find = start(FindLoginPwdActivity.class, null);
		((EditText) find.findViewById(R.id.username_et)).setText(username + "x");
		Button codeButton = find.findViewById(R.id.code_btn);
		// The username with x appended does not exist, so the server's message is shown and the
		// code button is enabled again.
		codeButton.performClick();
		settle(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(codeButton.isEnabled());

		((EditText) find.findViewById(R.id.username_et)).setText(username);
		((EditText) find.findViewById(R.id.code_et)).setText("000000");
		// The server refuses a wrong code; the latest dialog is closed and the screen stays open.
		find.findViewById(R.id.submit_btn).performClick();
		settle(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(find.isFinishing());
	}

	@Test
	public void refusedTokenEndsTheSessionAndLoginLeadsBackToMain() throws Exception {
		signIn(username, mobile);
		// Logs the same user in again by request, outside the app, so the token the app holds is
		// refused when the Mine tab asks.
		LoginReq elsewhere = new LoginReq();
		elsewhere.username = username;
		elsewhere.password = TripleDesCipher.encrypt(PASSWORD);
		assertEquals("true", call(elsewhere, LoginResp.class).result);

		openMine();
		settle(() -> !UserSession.isLoggedIn(RuntimeEnvironment.getApplication()));
		Activity login = startNext();
		assertTrue(login instanceof LoginActivity);
		assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
		// Back does not close the forced login screen.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(login.isFinishing());

		// Cleared so the only start after login is Main.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		((EditText) login.findViewById(R.id.username_et)).setText(username);
		((EditText) login.findViewById(R.id.pwd_et)).setText(PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		settle(login::isFinishing);
		assertTrue(UserSession.isLoggedIn(RuntimeEnvironment.getApplication()));
		assertEquals(MainActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}
}
