package com.evdeto.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.LoginReq;
import com.evdeto.app.bean.req.MobileCodeReq;
import com.evdeto.app.bean.req.PersonInfoReq;
import com.evdeto.app.bean.req.RegisterReq;
import com.evdeto.app.bean.req.SetPayPwdReq;
import com.evdeto.app.bean.resp.LoginResp;
import com.evdeto.app.bean.resp.PersonInfoResp;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.HttpClientManager;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.UserSession;
import com.evdeto.stubserver.StubServer;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the server stand-in, which the settings point it at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// The static server is started once per JVM and shared by all test classes. The properties
		// point the app at it.
		if (server == null) {
			server = StubServer.start();
			System.setProperty("evdeto.baseUrl", server.baseUrl());
			System.setProperty("evdeto.uploadUrl", server.uploadUrl());
		}
	}

	/** Sends one request to the stand-in, on this thread, and parses the answer as NetworkTask does. */
	protected static <T> T call(BaseReq req, Class<T> respClass) throws Exception {
		// The request is initialized before its uri and params are read.
		req.initReq();
		return JSON.parseObject(HttpClientManager.getInstance().request(server.baseUrl() + req.uri(), "post",
				req.paramsMap), respClass);
	}

	/** Registers a user with password PASSWORD through the stand-in. */
	protected static void register(String username, String mobile) throws Exception {
		call(code(mobile, "USER_REGISTER"), Object.class);
		RegisterReq register = new RegisterReq();
		register.username = username;
		// Both password fields carry the same encrypted value.
		register.password1 = register.password2 = TripleDesCipher.encrypt(PASSWORD);
		register.mobile = mobile;
		register.captcha = server.captcha(mobile, "USER_REGISTER");
		call(register, Object.class);
	}

	private static MobileCodeReq code(String mobile, String type) {
		MobileCodeReq code = new MobileCodeReq();
		code.mobile = mobile;
		code.type = type;
		return code;
	}

	/** Registers a user with password PASSWORD and keeps its session, as a login through the app does. */
	protected static void signIn(String username, String mobile) throws Exception {
		// Callers pass their own username and mobile, since every test in the run shares one
		// server.
		register(username, mobile);
		LoginReq login = new LoginReq();
		login.username = username;
		login.password = TripleDesCipher.encrypt(PASSWORD);
		LoginResp loginResp = call(login, LoginResp.class);
		UserInfoPrefs prefs = new UserInfoPrefs(RuntimeEnvironment.getApplication());
		prefs.token = loginResp.token;
		prefs.userId = loginResp.userid;
		// The session is stored before saveUserInfo, whose request takes its token through the app
		// context.
		prefs.sync();
		saveUserInfo();
	}

	/** Keeps the signed-in user's person info, as the app does after a login. */
	protected static void saveUserInfo() throws Exception {
		PersonInfoReq info = new PersonInfoReq();
		info.initToken(RuntimeEnvironment.getApplication());
		UserSession.saveUserInfo(RuntimeEnvironment.getApplication(), call(info, PersonInfoResp.class));
	}

	/** Sets the signed-in user's pay password with the code the stand-in sends to the mobile. */
	protected static void setPayPwd(String mobile, String payPwd) throws Exception {
		call(code(mobile, "SET_PAYPWD"), Object.class);
		SetPayPwdReq set = new SetPayPwdReq();
		set.initToken(RuntimeEnvironment.getApplication());
		set.payPwd1 = set.payPwd2 = TripleDesCipher.encrypt(payPwd);
		set.captcha = server.captcha(mobile, "SET_PAYPWD");
		call(set, Object.class);
	}

	protected static final String PASSWORD = "abc12345";

	/** Runs the main thread's queue until the condition holds (network answers arrive from other threads). */
	protected static void settle(BooleanSupplier condition) {
		// The 10 s limit is real time. The 20 ms sleeps give other threads room to deliver. A
		// condition that already holds returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// fail throws, which is what ends the loop.
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
		return Robolectric.buildActivity(clazz, intent).setup().get();
	}

	/** Starts the activity the last one asked for, as the host would. */
	protected static Activity startNext() throws ClassNotFoundException {
		// The started intent is consumed here. If none was started, this throws a
		// NullPointerException.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** A button of the main screen's tab bar (the wish tab's layout has radios of the same ids). */
	protected static View tab(Activity main, int id) {
		// The bottom bar is the last child of line_view's parent.
		ViewGroup root = (ViewGroup) main.findViewById(R.id.line_view).getParent();
		return root.getChildAt(root.getChildCount() - 1).findViewById(id);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps a list row as a finger does. */
	protected static void tapRow(ListView list, int position) {
		// The row view comes from the adapter, so click handlers get a real view. The id passed is
		// the position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The texts of the visible text views, in screen order. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		// An invisible or gone view hides its whole subtree, so the check comes before the
		// children.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Each non-empty text ends in a newline, depth first: labels "A" then "B" give
			// "A\nB\n".
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.append(texts(group.getChildAt(i)));
			}
		}
		return out.toString();
	}
}
