/*
 * Robolectric tests of the profile and security screens: profile rows, avatar, login and pay
 * passwords, real-name check, mobile rebinding, validator messages, the camera's storage check and
 * rollback of a refused edit. settings() signs in a new user whose name and mobile combine a
 * random five-digit run tag with a static counter, so tests and repeated runs do not reuse
 * accounts; it keeps the mobile in a static field for masking checks and captcha lookups. Each
 * flow taps through real screens, hands finished children's results back with back(), then checks
 * the screen, UserInfoPrefs and the server's own answer via request beans sent with call.
 */
package com.evdeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdeto.app.activity.MainActivity;
import com.evdeto.app.activity.ModifyMobileActivity;
import com.evdeto.app.activity.UserActivity;
import com.evdeto.app.activity.UserNicknameActivity;
import com.evdeto.app.bean.req.LoginReq;
import com.evdeto.app.bean.req.PersonInfoReq;
import com.evdeto.app.bean.req.ResetPayPwdReq;
import com.evdeto.app.bean.resp.LoginResp;
import com.evdeto.app.bean.resp.PersonInfoResp;
import com.evdeto.app.bean.resp.ResetPayPwdResp;
import com.evdeto.app.session.FirstRunPrefs;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.DesCipher;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.UserSession;
import com.evdeto.app.util.Validator;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ProfileJobsTest extends AppTestBase {

	/**
	 * A random 0 to 99999 padded to five digits, for example 42 becomes "00042"; it is fixed for
	 * the whole run.
	 */
	private static final String RUN = String.format("%05d", new Random().nextInt(100000));
	/**
	 * Raised by each settings() call and never reset, so names stay distinct across all tests in
	 * the same JVM.
	 */
	private static int count;

	private static String mobile;

	/** "177****1234" */
	private static String masked(String mobile) {
		// Keeps the first three and last four of an 11-digit number: 17700042001 becomes
		// 177****2001.
		return mobile.substring(0, 3) + "****" + mobile.substring(7);
	}

	/** Signs a new user in (unique name, mobile kept in {@link #mobile}), opens Main -> Mine -> Settings. */
	private static Activity settings() throws Exception {
		count++;
		// With RUN "00042" and count 1 this gives 17700042001: always 11 digits while count stays
		// below 1000.
		mobile = "177" + RUN + String.format("%03d", count);
		signIn("pf" + RUN + count, mobile);
		FirstRunPrefs prefs = new FirstRunPrefs(RuntimeEnvironment.getApplication());
		prefs.firstInstall = prefs.firstOpen = prefs.firstActive = prefs.firstWish = prefs.firstMine = false;
		prefs.sync();
		MainActivity main = mineTab();
		main.findViewById(R.id.setting_btn).performClick();
		return startNext();
	}

	/** Starts Main and taps its Mine tab (the wish tab's fragment has radio buttons of the same ids, found first). */
	private static MainActivity mineTab() {
		MainActivity main = start(MainActivity.class, null);
		tab(main, R.id.fourth_rb).performClick();
		return main;
	}

	private static Activity open(Activity from, int rowId) throws Exception {
		from.findViewById(rowId).performClick();
		return startNext();
	}


	/** Hands the result the child finished with back to the activity that started it. */
	private static void back(Activity parent, Activity child) {
		// The child must have finished, so its result code and intent are final; they are
		// delivered as the answer to the child's own starting intent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static UserInfoPrefs prefs() {
		return new UserInfoPrefs(RuntimeEnvironment.getApplication());
	}

	private static PersonInfoResp serverInfo() throws Exception {
		PersonInfoReq req = new PersonInfoReq();
		req.initToken(RuntimeEnvironment.getApplication());
		return call(req, PersonInfoResp.class);
	}

	/** The width of the bitmap an image view shows (the layouts' placeholder is 48). */
	private static int width(ImageView view) {
		// Fails with ClassCastException unless the view shows a BitmapDrawable.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void profileRowsAreSubmittedAndKeptOnceAccepted() throws Exception {
		Activity user = open(settings(), R.id.user_view);
		assertTrue(user instanceof UserActivity);

		Activity nick = open(user, R.id.nickname_view);
		type(nick, R.id.nickname_et, "小明");
		nick.findViewById(R.id.right_btn).performClick();
		// The user screen shows the new nickname as soon as the result arrives; prefs change only
		// after the server accepts it, hence the settle.
		back(user, nick);
		assertEquals("小明", text(user, R.id.nickname_tv));
		settle(() -> "小明".equals(prefs().nickname));

		Activity sex = open(user, R.id.sex_view);
		// Row 1 is the second entry, stored as gender "2" and shown as 女.
		tapRow((ListView) sex.findViewById(R.id.sex_lv), 1);
		back(user, sex);
		settle(() -> "2".equals(prefs().gender));
		assertEquals("女", text(user, R.id.sex_tv));
		// Reopening the sex screen marks only the stored choice, row 1, as checked.
		ListView sexes = (ListView) open(user, R.id.sex_view).findViewById(R.id.sex_lv);
		assertEquals(View.GONE, sexes.getAdapter().getView(0, null, sexes).findViewById(R.id.sex_iv).getVisibility());
		assertEquals(View.VISIBLE, sexes.getAdapter().getView(1, null, sexes).findViewById(R.id.sex_iv).getVisibility());

		Activity qq = open(user, R.id.qq_view);
		type(qq, R.id.qq_et, "123456789");
		qq.findViewById(R.id.right_btn).performClick();
		back(user, qq);
		settle(() -> "123456789".equals(prefs().qq));

		Activity region = open(user, R.id.region_view);
		ListView regions = (ListView) region.findViewById(R.id.region_lv);
		// Regions load asynchronously, so the list is empty at first.
		settle(() -> regions.getAdapter().getCount() > 0);
		// Each tap on row 0 descends one level, province then city then district, and the third
		// choice finishes the screen.
		for (int level = 0; level < 3; level++) {
			tapRow(regions, 0);
		}
		back(user, region);
		assertEquals("北京市 北京市 东城区", text(user, R.id.region_tv));
		settle(() -> "东城区".equals(prefs().area));

		PersonInfoResp info = serverInfo();
		// The server holds the same four values, and the district is also stored by its code.
		assertEquals("小明|2|123456789|东城区", info.nickname + "|" + info.gender + "|" + info.qq + "|" + info.areaName);
		assertEquals("110101", info.area);
	}

	@Test
	public void avatarFromAlbumIsUploadedSavedAndShownRound() throws Exception {
		Activity settings = settings();
		UserActivity user = (UserActivity) open(settings, R.id.user_view);
		user.findViewById(R.id.change_btn).performClick();
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items_layout);
		// The sheet offers album first and camera second; item 0 is tapped next.
		assertEquals("从相册选择头像\n拍照\n", texts(items));

		items.getChildAt(0).performClick();
		Intent pick = shadowOf(user).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A 960x640 PNG is written to the cache dir and returned as the picked image's file Uri.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(960, 640, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(user).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		ImageView logo = (ImageView) user.findViewById(R.id.logo_iv);
		settle(() -> width(logo) == 320); // 960x640 compressed to 480x320, cut to a circle of 320
		// The avatar is saved in a file named after the user id, and its uploaded URL is what the
		// server now holds.
		assertTrue(prefs().userImagePath.endsWith("/" + prefs().userId + ".png"));
		assertEquals(prefs().avatar, serverInfo().avatar);
		assertTrue(prefs().avatar.startsWith(server.baseUrl() + "upload/"));

		// the Mine tab shows the saved file when it is shown again
		ImageView mine = (ImageView) mineTab().findViewById(R.id.pic_iv);
		settle(() -> width(mine) == 320);
	}

	@Test
	public void loginPasswordIsModifiedFromTheSafetyCenter() throws Exception {
		Activity safe = open(settings(), R.id.safe_view);
		String rows = texts(safe.findViewById(android.R.id.content));
		// A new user has no pay password and no real-name check but already has a bound mobile.
		assertTrue(rows.contains("未设置交易密码\n") && rows.contains("未认证\n") && rows.contains("已绑定\n"));
		Activity pwds = open(safe, R.id.password_view);
		assertEquals("设置交易密码", text(pwds, R.id.pay_tv));

		Activity modify = open(pwds, R.id.login_view);
		type(modify, R.id.old_pwd_et, "wrong999");
		type(modify, R.id.new_pwd_et, "newpass88");
		type(modify, R.id.confirm_pwd_et, "newpass88");
		modify.findViewById(R.id.submit_btn).performClick();
		// A wrong old password is refused with a toast and the screen stays open; only the old
		// field is then corrected.
		settle(() -> "原密码错误".equals(toast()));
		type(modify, R.id.old_pwd_et, PASSWORD);
		modify.findViewById(R.id.submit_btn).performClick();
		settle(modify::isFinishing);
		assertEquals("修改成功", toast());

		LoginReq login = new LoginReq();
		login.username = prefs().username;
		// Logging in with the new password, encrypted as the app sends it, proves the server
		// changed it.
		login.password = TripleDesCipher.encrypt("newpass88");
		assertEquals("true", call(login, LoginResp.class).result);
	}

	@Test
	public void payPasswordIsSetThenModifiedAndReset() throws Exception {
		Activity settings = settings();
		Activity add = open(open(open(settings, R.id.safe_view), R.id.password_view), R.id.pay_view);
		assertEquals(masked(mobile), text(add, R.id.mobile_tv));
		type(add, R.id.new_pwd_et, "123456");
		type(add, R.id.confirm_pwd_et, "123457");
		// The confirmation differs, so the code request is refused before any code is sent.
		add.findViewById(R.id.code_btn).performClick();
		assertEquals("两次输入的密码不一致", toast()); // no code is sent before both passwords pass
		type(add, R.id.confirm_pwd_et, "123456");
		add.findViewById(R.id.code_btn).performClick();
		// The code button is disabled once a code has been sent, which is when the captcha can be
		// read for this mobile and purpose.
		settle(() -> !add.findViewById(R.id.code_btn).isEnabled());
		type(add, R.id.code_et, server.captcha(mobile, "SET_PAYPWD"));
		add.findViewById(R.id.submit_btn).performClick();
		settle(add::isFinishing);
		assertEquals("设置成功", toast());
		assertTrue(UserSession.hasPayPwd(add));
		assertNotEquals(DesCipher.encrypt("123456"), new UserInfoPrefs(add).payPwd); // a flag, not the password

		Activity pwds = open(open(settings, R.id.safe_view), R.id.password_view);
		// Once a pay password exists the row's label changes and the row opens the management
		// screen.
		assertEquals("管理交易密码", text(pwds, R.id.pay_tv));
		Activity manage = open(pwds, R.id.pay_view);
		Activity modify = open(manage, R.id.modify_view);
		type(modify, R.id.old_pwd_et, "123456");
		type(modify, R.id.new_pwd_et, "654321");
		type(modify, R.id.confirm_pwd_et, "654321");
		modify.findViewById(R.id.submit_btn).performClick();
		settle(modify::isFinishing);
		assertEquals("修改成功", toast());

		Activity find = open(manage, R.id.reset_view);
		// The reset screen shows the full mobile grouped 3-4-4, unlike the masked form used
		// elsewhere.
		assertEquals(mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7), text(find, R.id.mobile_tv));
		find.findViewById(R.id.code_btn).performClick();
		// The FIND_PAYPWD code exists only after the request reaches the server, so the test waits
		// for it before typing.
		settle(() -> server.captcha(mobile, "FIND_PAYPWD") != null);
		type(find, R.id.pwd_et, "111222");
		type(find, R.id.confirm_et, "111222");
		type(find, R.id.code_et, server.captcha(mobile, "FIND_PAYPWD"));
		find.findViewById(R.id.submit_btn).performClick();
		settle(find::isFinishing);
		assertEquals("重置成功", toast());

		ResetPayPwdReq check = new ResetPayPwdReq(); // the reset password is the one the server now holds
		check.initToken(find);
		check.payPwd = TripleDesCipher.encrypt("111222");
		check.newPayPwd1 = check.newPayPwd2 = TripleDesCipher.encrypt("111222");
		// Using 111222 as the old pay password succeeds only if the reset stored it.
		assertEquals("true", call(check, ResetPayPwdResp.class).result);
	}

	@Test
	public void realNameIsConfirmedAndShownMasked() throws Exception {
		Activity settings = settings();
		Activity add = open(open(settings, R.id.safe_view), R.id.identify_view);
		type(add, R.id.realname_et, "张三");
		type(add, R.id.idcard_et, "11010119900101123X");
		type(add, R.id.pwd_et, "wrong999");
		add.findViewById(R.id.submit_btn).performClick();
		// The login password confirms the request, so a wrong one makes the check fail.
		settle(() -> "实名认证失败".equals(toast()));
		type(add, R.id.pwd_et, PASSWORD);
		add.findViewById(R.id.submit_btn).performClick();
		settle(add::isFinishing);
		assertEquals("实名认证成功", toast());

		Activity safe = open(settings, R.id.safe_view);
		assertEquals("已认证", text(safe, R.id.identity_tv));
		Activity identity = open(safe, R.id.identify_view);
		assertEquals("张三", text(identity, R.id.realname_tv));
		// The ID card keeps its first three and last four characters, with the eleven between
		// masked.
		assertEquals("110***********123X", text(identity, R.id.idcard_tv));
		assertEquals("1", serverInfo().authflags);
	}

	@Test
	public void mobileIsReboundAfterTheOldOneIsChecked() throws Exception {
		Activity safe = open(settings(), R.id.safe_view);
		safe.findViewById(R.id.mobile_view).performClick();
		// Built by hand from the started intent so the same instance can be paused and resumed at
		// the end.
		ActivityController<ModifyMobileActivity> bind = Robolectric.buildActivity(ModifyMobileActivity.class,
				shadowOf(safe).getNextStartedActivity()).setup();
		assertEquals(masked(mobile), text(bind.get(), R.id.mobile_tv));

		Activity old = open(bind.get(), R.id.mobile_view);
		assertEquals(masked(mobile), text(old, R.id.mobile_tv));
		old.findViewById(R.id.service_btn).performClick();
		// The service button asks before dialing; confirming starts ACTION_DIAL.
		Dialog dial = ShadowDialog.getLatestDialog();
		assertTrue(texts(dial.getWindow().getDecorView()).contains("客服"));
		dial.findViewById(R.id.message_ok_btn).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(old).getNextStartedActivity().getAction());

		// A code sent to the old mobile must be confirmed before the new number can be entered.
		old.findViewById(R.id.code_btn).performClick();
		settle(() -> server.captcha(mobile, "APPLY_MODIFY_BIND_MOBILE") != null);
		type(old, R.id.code_et, server.captcha(mobile, "APPLY_MODIFY_BIND_MOBILE"));
		old.findViewById(R.id.submit_btn).performClick();
		settle(old::isFinishing);

		// Finishing the old-number check starts the screen for the new number.
		Activity fresh = startNext();
		// Same digits with prefix 176 instead of 177, so the new number stays distinct per user.
		String newMobile = "176" + mobile.substring(3);
		type(fresh, R.id.mobile_et, newMobile);
		fresh.findViewById(R.id.code_btn).performClick();
		settle(() -> server.captcha(newMobile, "BIND_MOBILE") != null);
		type(fresh, R.id.code_et, server.captcha(newMobile, "BIND_MOBILE"));
		fresh.findViewById(R.id.submit_btn).performClick();
		settle(fresh::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals(newMobile, serverInfo().mobile);

		// Resuming the binding screen re-reads the mobile and shows the new one masked.
		bind.pause().resume();
		assertEquals(masked(newMobile), text(bind.get(), R.id.mobile_tv));
	}

	@Test
	public void validatorRulesOfTheseScreens() {
		Context c = RuntimeEnvironment.getApplication();
		// Each pair holds a validator result and the expected message, with null meaning the input
		// passes.
		String[][] cases = {
			// nickname 1-16
			{Validator.validateNickname(c, ""), "请输入昵称"},
			{Validator.validateNickname(c, "一二三四五六七八九十一二三四五六"), null},
			{Validator.validateNickname(c, "一二三四五六七八九十一二三四五六七"), "昵称最多16个字符"},
			// QQ 5-11 digits
			{Validator.validateQq(c, ""), "请输入QQ号码"},
			{Validator.validateQq(c, "1234"), "QQ号码为5-11位数字"},
			{Validator.validateQq(c, "12345"), null},
			{Validator.validateQq(c, "12345678901"), null},
			{Validator.validateQq(c, "123456789012"), "QQ号码为5-11位数字"},
			{Validator.validateQq(c, "12345a"), "QQ号码为5-11位数字"},
			// real name 2-10
			{Validator.validateRealName(c, ""), "请输入真实姓名"},
			{Validator.validateRealName(c, "张"), "真实姓名为2-10个字符"},
			{Validator.validateRealName(c, "张三"), null},
			{Validator.validateRealName(c, "一二三四五六七八九十"), null},
			{Validator.validateRealName(c, "一二三四五六七八九十一"), "真实姓名为2-10个字符"},
			// ID card: 17 digits and a digit or X
			{Validator.validateIdCard(c, ""), "请输入身份证号码"},
			{Validator.validateIdCard(c, "110101199001011234"), null},
			{Validator.validateIdCard(c, "11010119900101123x"), null},
			{Validator.validateIdCard(c, "11010119900101123"), "身份证号码格式不正确"},
			{Validator.validateIdCard(c, "11010119900101123Y"), "身份证号码格式不正确"},
			// login password 6-16, named by mode: 2 real name, 4 old, 5 new
			{Validator.validatePassword(c, "", 2), "请输入登录密码"},
			{Validator.validatePassword(c, "12345", 4), "原密码长度为6-16位"},
			{Validator.validatePassword(c, "12345678901234567", 5), "新密码长度为6-16位"},
			{Validator.validatePassword(c, "123456", 5), null},
			{Validator.validatePassword(c, "1234567890123456", 4), null},
			// pay password: 6 digits, named by mode: 2 set, 3 old, 4 new
			{Validator.validatePayPassword(c, "", 2), "请输入交易密码"},
			{Validator.validatePayPassword(c, "12345", 3), "原交易密码为6位数字"},
			{Validator.validatePayPassword(c, "12345a", 4), "新交易密码为6位数字"},
			{Validator.validatePayPassword(c, "123456", 4), null},
			// the second entry
			{Validator.validatePasswordConfirm(c, "123456", ""), "请再次输入密码"},
			{Validator.validatePasswordConfirm(c, "123456", "123465"), "两次输入的密码不一致"},
			{Validator.validatePasswordConfirm(c, "123456", "123456"), null},
			// mobile and SMS code
			{Validator.validateMobile(c, "1380000000"), "手机号码格式不正确"},
			{Validator.validateMobile(c, "13800000000"), null},
			{Validator.validateVerifyCode(c, ""), "请输入验证码"},
			{Validator.validateVerifyCode(c, "12345"), "验证码为6位数字"},
			{Validator.validateVerifyCode(c, "123456"), null},
		};
		// assertEquals takes expected first, so each[1] is the expected message and each[0] the
		// actual result.
		for (String[] each : cases) {
			assertEquals(each[1], each[0]);
		}

		// a screen shows the failing rule and stays open
		Activity nick = start(UserNicknameActivity.class, new Intent().putExtra("username", "旧名"));
		// With the rule failing, the screen toasts the message and does not finish.
		type(nick, R.id.nickname_et, "");
		nick.findViewById(R.id.right_btn).performClick();
		assertEquals("请输入昵称", toast());
		assertFalse(nick.isFinishing());
	}

	@Test
	public void cameraNeedsTheSdCard() throws Exception {
		Activity user = start(UserActivity.class, null);
		// With storage removed, choosing the camera toasts and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		user.findViewById(R.id.change_btn).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items_layout)).getChildAt(1).performClick();
		assertEquals("未检测到sd卡,无法保存图片", toast());
		assertNull(shadowOf(user).getNextStartedActivity());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		user.findViewById(R.id.change_btn).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.sheet_items_layout)).getChildAt(1).performClick();
		// With storage mounted, the camera is started for a result with ACTION_IMAGE_CAPTURE.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(user).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void refusedOrFailedProfileEditRollsTheRowBack() throws Exception {
		settings();
		String name = prefs().nickname;
		// Binds to an ephemeral local port and answers every path with HTTP 200 and a body whose
		// result is "false".
		HttpServer refuser = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refuser.createContext("/", ex -> {
			byte[] body = "{\"respCode\":\"002\",\"result\":\"false\",\"message\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		refuser.start();
		// The app's base URL is read from this property; the old value is restored in finally so
		// later tests reach their server again.
		String base = System.getProperty("evdeto.baseUrl");
		try {
			// The first pass gets a refusal; the second points at port 1 of the loopback address,
			// where the request fails to connect.
			for (String url : new String[] {"http://127.0.0.1:" + refuser.getAddress().getPort() + "/", "http://127.0.0.1:1/"}) {
				UserActivity user = start(UserActivity.class, null);
				// Set after the user screen starts, so only the edit request below goes to the
				// refusing or failing address.
				System.setProperty("evdeto.baseUrl", url);
				ShadowToast.reset();
				user.findViewById(R.id.nickname_view).performClick();
				Activity nick = startNext();
				type(nick, R.id.nickname_et, "改不了");
				nick.findViewById(R.id.right_btn).performClick();
				back(user, nick);
				// The edit shows at once; after the failure toast the row and prefs must return to
				// the old nickname.
				assertEquals("改不了", text(user, R.id.nickname_tv));
				settle(() -> toast() != null);
				assertEquals(user.getString(R.string.alter_fail), toast());
				assertEquals(name, text(user, R.id.nickname_tv));
				assertEquals(name, prefs().nickname);
			}
		} finally {
			System.setProperty("evdeto.baseUrl", base);
			refuser.stop(0);
		}
		// The real server still holds the old nickname, so neither failed attempt reached it.
		assertEquals(name, serverInfo().nickname);
	}
}
