/*
 * Robolectric tests that drive the app's messages, welfare records, settings, feedback, first-run
 * hints, update check, guide pages and back-to-exit through real activities. Most tests sign a new
 * user in with a distinct mobile, clear the first-run flags so Main opens plainly, tap Main's Mine
 * tab and follow buttons and rows, picking up each launched screen with startNext. The lists are
 * pull-to-refresh lists whose adapter adds a header and a footer, so the row helpers shift
 * positions by one and subtract two from the count. Asynchronous results are awaited with settle
 * on a condition, and idleFor runs the looper for a fixed time before checking that nothing
 * changed.
 */
package com.evdeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdeto.app.activity.AboutActivity;
import com.evdeto.app.activity.BankListActivity;
import com.evdeto.app.activity.FeedbackActivity;
import com.evdeto.app.activity.GuideActivity;
import com.evdeto.app.activity.HelpActivity;
import com.evdeto.app.activity.InboxDetailActivity;
import com.evdeto.app.activity.IntroduceActivity;
import com.evdeto.app.activity.MainActivity;
import com.evdeto.app.activity.MessageActivity;
import com.evdeto.app.activity.NoticeDetailActivity;
import com.evdeto.app.activity.SafeCenterActivity;
import com.evdeto.app.activity.SettingActivity;
import com.evdeto.app.activity.UserActivity;
import com.evdeto.app.activity.WebViewActivity;
import com.evdeto.app.activity.WelcomeActivity;
import com.evdeto.app.activity.WelfareActivity;
import com.evdeto.app.activity.WelfareCodeActivity;
import com.evdeto.app.activity.WelfareCodesActivity;
import com.evdeto.app.activity.WelfareLotteryActivity;
import com.evdeto.app.bean.req.InboxDetailReq;
import com.evdeto.app.bean.req.MessageReq;
import com.evdeto.app.bean.req.NoticeDetailReq;
import com.evdeto.app.bean.resp.MessageResp;
import com.evdeto.app.dialog.MessageDialog;
import com.evdeto.app.session.FirstRunPrefs;
import com.evdeto.app.util.UpdateChecker;
import com.evdeto.app.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MessagesSettingsJobsTest extends AppTestBase {

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Main as a returning user sees it (first-run guide, hints and update check past). */
	private static MainActivity returningMain() {
		// All five first-run flags are cleared and synced before Main starts; with them set, Main
		// starts GuideActivity and shows hint popups, as the first-run test below shows.
		FirstRunPrefs prefs = new FirstRunPrefs(app());
		prefs.firstInstall = prefs.firstOpen = prefs.firstActive = prefs.firstWish = prefs.firstMine = false;
		prefs.sync();
		return start(MainActivity.class, null);
	}

	/** Signs a new user in and opens Main's Mine tab. */
	private static MainActivity mineTab(String username, String mobile) throws Exception {
		signIn(username, mobile);
		MainActivity main = returningMain();
		// fourth_rb is the Mine tab's radio button; the buttons and rows the tests tap live on
		// that tab.
		tab(main, R.id.fourth_rb).performClick();
		return main;
	}

	/** The texts shown on the activity's screen. */
	private static String screen(Activity activity) {
		return texts(activity.findViewById(android.R.id.content));
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_lv)).getRefreshableView();
	}

	/** The rows the adapter holds (the list adds a refresh header and a footer). */
	private static int rows(ListView list) {
		// A null adapter counts as no rows; otherwise the header and footer are removed, so an
		// adapter count of 22 gives 20 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	/** The texts of the adapter's row i, shown or not. */
	private static String row(ListView list, int i) {
		// getView with a null convert view builds a fresh row, so rows scrolled off screen can
		// still be read; position i + 1 skips the refresh header.
		return texts(list.getAdapter().getView(i + 1, null, list));
	}

	/** Taps the adapter's row i (position i + 1, past the refresh header). */
	private static Activity openRow(ListView list, int i) throws Exception {
		// The view argument is null and the id passed is i; position i + 1 skips the header, and
		// startNext then returns the detail screen the click launched.
		list.performItemClick(null, i + 1, i);
		return startNext();
	}

	/** Scrolls the list to its end and drags it up, as a user does to load the next page. */
	private static void pullUp(Activity activity) {
		View pull = activity.findViewById(R.id.pull_lv);
		// Scrolls 200 pixels at a time while the list can still scroll down, capped at 100 steps
		// so the loop ends even if the list never reports its end.
		for (int i = 0; i < 100 && list(activity).canScrollVertically(1); i++) {
			list(activity).scrollListBy(200);
		}
		// All four events share one down time t and are spaced 50 ms apart at x 100.
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 400, moves to 300 and then 100, and lifts at 100: a 300-pixel
		// upward drag made at the list's end.
		float[] ys = {400, 300, 100, 100};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
		}
	}

	private static String chooserText() {
		// getNextStartedActivity removes the intent it returns, so each share can be read only
		// once; the share text sits in the chooser's wrapped EXTRA_INTENT.
		Intent chooser = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private static String nextStarted() {
		// Reads and removes the next started intent without creating the activity, so this only
		// checks which screen a tap asks for.
		return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
	}

	/** Runs the main looper for a while, for answers that must change nothing. */
	private static void idleFor(long millis) {
		// Uses the wall clock: settle keeps running the main looper until the time has passed, so
		// pending callbacks get their chance to act before the caller checks that nothing changed.
		long end = System.currentTimeMillis() + millis;
		settle(() -> System.currentTimeMillis() > end);
	}

	// ---- messages ----

	@Test
	public void messagesInboxAndNoticesArePagedAndOpenTheirDetails() throws Exception {
		// Each test signs in with its own username and mobile, so each works on a new account.
		MainActivity main = mineTab("msguser1", "13900000901");
		main.findViewById(R.id.msg_btn).performClick();
		Activity messages = startNext();
		assertTrue(messages instanceof MessageActivity);
		// The inbox tab is shown first and holds two mails for a new user.
		settle(() -> rows(list(messages)) == 2);
		// (?s) lets .* cross line breaks; a mail row shows its title, then a date in yyyy-MM-dd
		// form.
		assertTrue(screen(messages).matches("(?s).*欢迎加入\n\\d{4}-\\d{2}-\\d{2}\n.*"));
		// Row 1 is the second mail; its detail body must show the text with its HTML tags removed.
		Activity mail = openRow(list(messages), 1);
		assertTrue(mail instanceof InboxDetailActivity);
		settle(() -> screen(mail).contains("欢迎注册，祝您使用愉快！"));
		assertFalse(screen(mail).contains("<p>"));

		// The notice tab loads 20 rows per page; the pull-up fetches the remaining two, making 22.
		messages.findViewById(R.id.notice_rb).performClick();
		settle(() -> rows(list(messages)) == 20);
		// Notices are listed newest first, so number 22 is near the top and number 1 ends up at
		// row 21.
		assertTrue(screen(messages).contains("平台公告第22号\n2015-03-22\n"));
		pullUp(messages);
		settle(() -> rows(list(messages)) == 22);
		// Row 21 is the last row after the second page, which is notice number 1.
		Activity notice = openRow(list(messages), 21);
		assertTrue(notice instanceof NoticeDetailActivity);
		settle(() -> screen(notice).contains("平台公告第1号\n2015-03-01 09:00:00\n尊敬的用户："));
	}

	@Test
	public void minePromptShowsWhileMessagesAreUnread() throws Exception {
		MainActivity main = mineTab("msguser2", "13900000902");
		View prompt = main.findViewById(R.id.prompt_iv);
		// Visible while the new user has unread notices or mails.
		settle(() -> prompt.getVisibility() == View.VISIBLE);

		// every notice and mail read (through the stand-in), then back to the tab
		for (int id = 4001; id <= 4022; id++) {
			// Requesting the detail of each notice id from 4001 to 4022 marks all 22 notices read.
			NoticeDetailReq read = new NoticeDetailReq();
			read.initToken(app());
			read.id = String.valueOf(id);
			call(read, Object.class);
		}
		// The inbox list is fetched first, and each mail's detail is then requested by its id to
		// mark it read.
		MessageReq inbox = new MessageReq();
		inbox.initToken(app());
		for (MessageResp.MessageItem mail : call(inbox, MessageResp.class).list) {
			InboxDetailReq read = new InboxDetailReq();
			read.initToken(app());
			read.id = mail.id;
			call(read, Object.class);
		}
		// Leaving the Mine tab and coming back makes it query the unread state again.
		tab(main, R.id.first_rb).performClick();
		tab(main, R.id.fourth_rb).performClick();
		// Unread state hides the prompt as INVISIBLE rather than GONE.
		settle(() -> prompt.getVisibility() == View.INVISIBLE);
	}

	// ---- welfare records ----

	@Test
	public void welfareRecordsOpenTheDetailOfTheirKind() throws Exception {
		MainActivity main = mineTab("welfare1", "13900000903");
		main.findViewById(R.id.welfare_view).performClick();
		Activity welfare = startNext();
		assertTrue(welfare instanceof WelfareActivity);
		settle(() -> rows(list(welfare)) == 20);
		// Each row reads title, date range and kind; the kind decides which detail screen the row
		// opens.
		assertEquals("湘味小馆优惠活动\n2015/03/01-2015/05/05\n优惠码\n", row(list(welfare), 0));
		assertEquals("港式茶餐厅优惠活动\n2015/03/03-2015/05/07\n优惠券\n", row(list(welfare), 2));
		assertEquals("川味人家优惠活动\n2015/03/04-2015/05/08\n双色球\n", row(list(welfare), 3));
		// The second page adds the last two records, so row 21 is only reachable after the
		// pull-up.
		pullUp(welfare);
		settle(() -> rows(list(welfare)) == 22);
		assertEquals("老北京涮肉优惠活动\n2015/03/02-2015/05/06\n优惠码\n", row(list(welfare), 21));

		// Row 3 is of the lottery kind and opens WelfareLotteryActivity.
		Activity lottery = openRow(list(welfare), 3);
		assertTrue(lottery instanceof WelfareLotteryActivity);
		// The share button only becomes visible once the detail has loaded, so it serves as the
		// load signal.
		settle(() -> lottery.findViewById(R.id.share_btn).isShown());
		assertTrue(screen(lottery).contains("双色球\n第2015033期\n未中奖\n2.00元\n"));
		assertTrue(screen(lottery).contains("03 08 15 22 27 31+09"));
		lottery.findViewById(R.id.share_btn).performClick();
		// The shared text ends with the base URL, then share/welfare/ and the record id, here
		// 5004.
		assertTrue(chooserText().endsWith(server.baseUrl() + "share/welfare/5004"));

		// Row 0 is of the code kind and opens WelfareCodeActivity.
		Activity code = openRow(list(welfare), 0);
		assertTrue(code instanceof WelfareCodeActivity);
		settle(() -> code.findViewById(R.id.welfare_view).isShown());
		assertTrue(screen(code).contains("优惠券\n5.00\nEX43464097\n2015-03-02 15:00:00\n永久有效\n"));
		assertTrue(screen(code).contains("每人限用一次，不与其他优惠同享"));
		code.findViewById(R.id.share_btn).performClick();
		assertTrue(chooserText().endsWith("share/welfare/5001"));
		// The get-code button opens a web view on an image under the base URL.
		code.findViewById(R.id.getcode_btn).performClick();
		Activity web = startNext();
		assertTrue(web instanceof WebViewActivity);
		assertEquals(server.baseUrl() + "img/foot.png", shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl());

		// Row 1 opens a detail whose last line is an expiry date rather than the permanent
		// validity shown for row 0.
		Activity free = openRow(list(welfare), 1);
		settle(() -> free.findViewById(R.id.welfare_view).isShown());
		assertTrue(screen(free).contains("EX20246633\n2015-03-03 15:00:00\n有效期至2015-05-06\n"));

		// Row 2 opens WelfareCodesActivity, which adds one child view per image to image_ll; three
		// are expected.
		Activity codes = openRow(list(welfare), 2);
		assertTrue(codes instanceof WelfareCodesActivity);
		ViewGroup images = codes.findViewById(R.id.image_ll);
		settle(() -> images.getChildCount() == 3 && screen(codes).contains("每人限用一次"));
		codes.findViewById(R.id.share_btn).performClick();
		assertTrue(chooserText().endsWith("share/welfare/5003"));
	}

	// ---- settings, about, feedback ----

	@Test
	public void settingsRowsAboutHelpAndFeedbackThenLogOut() throws Exception {
		MainActivity main = mineTab("setting1", "13900000904");
		main.findViewById(R.id.setting_btn).performClick();
		Activity settings = startNext();
		assertTrue(settings instanceof SettingActivity);
		// rows and screens pair by index: each settings row must ask for the activity at the same
		// position.
		int[] rows = {R.id.user_view, R.id.safe_view, R.id.bank_view};
		Class<?>[] screens = {UserActivity.class, SafeCenterActivity.class, BankListActivity.class};
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted());
		}

		// Continues from About into Introduce and Help, and from Help into Feedback.
		settings.findViewById(R.id.about_view).performClick();
		Activity about = startNext();
		assertTrue(about instanceof AboutActivity);
		about.findViewById(R.id.introduce_view).performClick();
		Activity introduce = startNext();
		assertTrue(introduce instanceof IntroduceActivity);
		assertEquals("file:///android_asset/html/introduce.html", shadowOf((WebView) introduce.findViewById(R.id.web_wv)).getLastLoadedUrl());
		about.findViewById(R.id.help_view).performClick();
		Activity help = startNext();
		assertTrue(help instanceof HelpActivity);
		assertEquals("file:///android_asset/html/help.html", shadowOf((WebView) help.findViewById(R.id.web_wv)).getLastLoadedUrl());
		// Opening the assets throws IOException if a page the web views load is absent from the
		// APK.
		app().getAssets().open("html/introduce.html").close();
		app().getAssets().open("html/help.html").close();

		// Help's right title button leads to Feedback.
		help.findViewById(R.id.right_btn).performClick();
		Activity feedback = startNext();
		assertTrue(feedback instanceof FeedbackActivity);
		((EditText) feedback.findViewById(R.id.feedback_et)).setText("希望增加更多活动");
		feedback.findViewById(R.id.submit_btn).performClick();
		// A MessageDialog thanks the user once the server accepts the feedback.
		settle(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog);
		Dialog thanks = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) thanks.findViewById(R.id.message_tv)).getText().toString().startsWith("感谢您的反馈"));
		thanks.findViewById(R.id.message_ok_btn).performClick();
		// Confirming the thanks dialog closes the feedback screen.
		assertTrue(feedback.isFinishing());

		// Logging out restarts Main on its Mine tab and clears the session.
		settings.findViewById(R.id.logout_btn).performClick();
		Intent home = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("mine_tab", home.getStringExtra("mainTab"));
		assertFalse(UserSession.isLoggedIn(app()));
	}

	@Test
	public void feedbackRefusesEmptyAndBlankText() throws Exception {
		FeedbackActivity feedback = start(FeedbackActivity.class, null);
		String[] inputs = {"", "   "};
		// Inputs and messages pair by index: an empty text and a blank text get different
		// messages.
		int[] messages = {R.string.validate_feedback_empty, R.string.validate_feedback_error};
		for (int i = 0; i < inputs.length; i++) {
			((EditText) feedback.findViewById(R.id.feedback_et)).setText(inputs[i]);
			feedback.findViewById(R.id.submit_btn).performClick();
			assertEquals(app().getString(messages[i]), ShadowToast.getTextOfLatestToast());
		}
		// After both refusals no dialog may appear, so neither text was submitted.
		idleFor(300);
		assertNull(ShadowDialog.getLatestDialog());
	}

	// ---- first run and exit ----

	@Test
	public void firstRunShowsEachHintOnceAndChecksForAnUpdateOncePerLaunch() throws Exception {
		// the app one version behind the stand-in, so that each check shows its offer
		shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
		// The installed versionCode is set to 0 above, so every update check finds a newer version
		// and shows its offer.
		MainActivity main = launch();
		// A first launch starts the guide before any hint.
		assertEquals(GuideActivity.class.getName(), nextStarted());
		// Gaining window focus shows the first hint, for the tab Main opens on.
		main.onWindowFocusChanged(true);
		assertEquals(app().getString(R.string.guide_active), hint());
		tab(main, R.id.second_rb).performClick();
		assertEquals(app().getString(R.string.guide_wish), hint());
		tab(main, R.id.fourth_rb).performClick();
		assertEquals(app().getString(R.string.guide_mine), hint());
		// The last hint popup; the assertSame checks below prove that revisiting tabs and
		// refocusing create no new popup, so each hint shows only once.
		PopupWindow last = popup();
		tab(main, R.id.second_rb).performClick();
		tab(main, R.id.first_rb).performClick();
		main.onWindowFocusChanged(true);
		assertSame(last, popup());
		// The launch produces exactly one update offer.
		settle(() -> updateOffers() == 1);

		// Main again within the same launch: no guide, hint or check; a new launch checks again
		MainActivity again = start(MainActivity.class, null);
		// A second Main in the same launch gets focus and tab changes, yet starts no guide, shows
		// no hint and makes no check.
		again.onWindowFocusChanged(true);
		tab(again, R.id.second_rb).performClick();
		tab(again, R.id.fourth_rb).performClick();
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertSame(last, popup());
		// A fresh launch through WelcomeActivity checks for an update again; idleFor then shows
		// that no third offer follows.
		launch();
		settle(() -> updateOffers() == 2);
		idleFor(500);
		assertEquals(2, updateOffers());
		assertSame(last, popup());
	}

	/** Starts the app from its launcher screen and returns the Main it opens. */
	private static MainActivity launch() throws Exception {
		start(WelcomeActivity.class, null);
		// Advances the main looper by two seconds so the welcome screen's delayed work runs and
		// starts Main.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return (MainActivity) startNext();
	}

	private static PopupWindow popup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	private static String hint() {
		PopupWindow popup = popup();
		assertTrue(popup.isShowing());
		return ((TextView) popup.getContentView().findViewById(R.id.guide_tv)).getText().toString();
	}

	private static int updateOffers() {
		int n = 0;
		// Counts every AlertDialog shown so far, which is how update offers are counted.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void updateCheckOffersOnlyANewerVersion() throws Exception {
		Activity activity = start(AboutActivity.class, null);
		PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
		// Versions 1 and 2 are not older than the offered version, so no offer may appear within a
		// second.
		for (int code : new int[] {1, 2}) {
			info.versionCode = code; // the stand-in offers version 1
			new UpdateChecker(activity).checkUpdate();
			idleFor(1000);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		// Version 0 is older, so an offer with its release note appears.
		info.versionCode = 0;
		new UpdateChecker(activity).checkUpdate();
		settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
		// The positive button starts ACTION_VIEW on the APK's URL; idling first lets the click's
		// posted work run.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.baseUrl() + "app.apk", download.getDataString());
	}

	@Test
	public void guideButtonShowsOnTheLastOfFourPagesAndClosesIt() {
		GuideActivity guide = start(GuideActivity.class, null);
		ViewPager pager = guide.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		// The first page shows no button.
		assertNull(guideButton(pager));
		// Item 3 is the last of the four pages; its button must be the only one visible.
		pager.setCurrentItem(3);
		guideButton(pager).performClick();
		assertTrue(guide.isFinishing());
	}

	/** The one page button shown, or null. */
	private static View guideButton(ViewPager pager) {
		View button = null;
		// Only the pages the pager currently holds as children are searched; assertNull makes a
		// second visible button fail the test.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View b = pager.getChildAt(i).findViewById(R.id.guide_btn);
			if (b.getVisibility() == View.VISIBLE) {
				assertNull(button);
				button = b;
			}
		}
		return button;
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		MainActivity main = returningMain();
		String exit = app().getString(R.string.exit);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit toast.
		main.dispatchKeyEvent(back);
		assertEquals(exit, ShadowToast.getTextOfLatestToast());
		// Sleeping longer than the two-second window makes the next press count as a first press
		// again.
		Thread.sleep(2100);
		// Clears the previous toast so the next assertion sees a toast raised by this press.
		ShadowToast.reset();
		main.dispatchKeyEvent(back);
		assertEquals(exit, ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// A press within two seconds of the previous one finishes Main.
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
