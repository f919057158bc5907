/*
 * Drives the app's red-packet flows end to end under Robolectric. These are composing a wish on
 * Main's wish tab, filling in WishActivity, paying on WishPayActivity from the balance, Alipay or
 * UnionPay, the preview and its share, and the sent and received records with their detail
 * screens. Static helpers set up server data through the app's own request beans and `call` (save,
 * pay, detail, history, balance), so each test knows the totals and ids before it drives the
 * screens and checks toasts, started intents and shown texts against them. Started activities come
 * from the application's queue: `nextStarted` peeks, `takeStarted` removes, and `startNext` opens
 * the next one, so the order of these calls matters.
 */
package com.evdeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.app.activity.AddPayPwdActivity;
import com.evdeto.app.activity.LoginActivity;
import com.evdeto.app.activity.MainActivity;
import com.evdeto.app.activity.PayActivity;
import com.evdeto.app.activity.ReceiveDetailActivity;
import com.evdeto.app.activity.SendDetailActivity;
import com.evdeto.app.activity.WishActivity;
import com.evdeto.app.activity.WishListActivity;
import com.evdeto.app.activity.WishPayActivity;
import com.evdeto.app.activity.WishPreviewActivity;
import com.evdeto.app.bean.req.MineReq;
import com.evdeto.app.bean.req.WishPayReq;
import com.evdeto.app.bean.req.WishSaveReq;
import com.evdeto.app.bean.req.WishSendDetailReq;
import com.evdeto.app.bean.req.WishSendHistoryReq;
import com.evdeto.app.bean.resp.MineResp;
import com.evdeto.app.bean.resp.WishSaveResp;
import com.evdeto.app.bean.resp.WishSendDetailResp;
import com.evdeto.app.bean.resp.WishSendHistoryResp;
import com.evdeto.app.util.TripleDesCipher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RedPacketJobsTest extends AppTestBase {

	/**
	 * The pay password that signInWithPayPwd sets for every user; packet sends it triple-DES
	 * encrypted as the app does, and it passes the pay screen's six-digit check.
	 */
	private static final String PAY_PWD = "123456";
	/**
	 * Texts the wish tab may fill in under its first title; tests only check membership, so
	 * whichever entry the tab shows passes.
	 */
	private static final List<String> NEW_YEAR = Arrays.asList("新年快乐，万事如意！", "恭喜发财，红包拿来！", "岁岁平安，年年有余。");
	/**
	 * The same for the birthday title, which is the tab's own second_rb radio found inside the
	 * wish tab, not Main's bottom-bar button.
	 */
	private static final List<String> BIRTHDAY = Arrays.asList("生日快乐，心想事成！", "愿你每一天都像今天一样开心。", "又长大一岁，继续加油！");

	/**
	 * Signs in, sets PAY_PWD for that mobile, and only then saves the user info, so the saved info
	 * comes after the pay password exists; tests that call signIn alone get the no-pay-password
	 * dialog instead.
	 */
	private static void signInWithPayPwd(String username, String mobile) throws Exception {
		signIn(username, mobile);
		setPayPwd(mobile, PAY_PWD);
		saveUserInfo();
	}

	/** A packet of the signed-in user, saved (and paid from the balance when pay) as the app asks for it. */
	private static String packet(String total, String quota, String content, boolean pay) throws Exception {
		WishSaveReq save = new WishSaveReq();
		save.initToken(RuntimeEnvironment.getApplication());
		save.content = content;
		save.totalPrice = total;
		save.quota = quota;
		save.sign = "小明";
		// The marketid the server gives the new packet; pay, detail, share and records all use it,
		// and it is returned whether or not the packet is paid.
		String marketId = call(save, WishSaveResp.class).marketid;
		if (pay) {
			WishPayReq req = new WishPayReq();
			req.initToken(RuntimeEnvironment.getApplication());
			req.marketplanId = marketId;
			// Paying with ifBalance and a balance equal to the total takes all of it from the
			// balance, so the caller must credit at least that much first (for example, 3 credited
			// and 1 paid leaves 2).
			req.ifBalance = "true";
			req.balance = total;
			req.payPwd = TripleDesCipher.encrypt(PAY_PWD);
			call(req, Object.class);
		}
		return marketId;
	}

	/**
	 * Reads the packet back from the server; tests compare its total, quota, content and prize
	 * name with what the screens sent, and receive uses its shareUrl.
	 */
	private static WishSendDetailResp detail(String marketId) throws Exception {
		WishSendDetailReq req = new WishSendDetailReq();
		req.initToken(RuntimeEnvironment.getApplication());
		req.marketid = marketId;
		return call(req, WishSendDetailResp.class);
	}

	/** Another user opens the packet's share page and takes a share. */
	private static String receive(String marketId, String username) throws Exception {
		// Opening the share URL with a username query takes a share as that user, and the page's
		// HTML comes back as UTF-8 text for the caller to inspect.
		try (InputStream in = new URL(detail(marketId).shareUrl + "?username=" + username).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The marketids of the signed-in user's sent packets, paid ("1") or not ("0"). */
	private static String sent(String payFlag) throws Exception {
		WishSendHistoryReq req = new WishSendHistoryReq();
		req.initToken(RuntimeEnvironment.getApplication());
		req.payFlag = payFlag;
		StringBuilder ids = new StringBuilder();
		// Each id is followed by a space, and callers test membership with contains.
		for (WishSendHistoryResp.SendItem item : call(req, WishSendHistoryResp.class).list) {
			ids.append(item.marketid).append(' ');
		}
		return ids.toString();
	}

	private static String balance() throws Exception {
		MineReq req = new MineReq();
		req.initToken(RuntimeEnvironment.getApplication());
		// The amount as the server formats it, with two decimals: for example, 4.00 after paying 1
		// from 5.
		return call(req, MineResp.class).amount;
	}

	/** Main as a returning user sees it (its first-run guide left aside), on the wish tab once titles and text are in. */
	private static View openWishTab(MainActivity main) {
		// Drains every queued started activity, such as the first-run guide, so later peeks see
		// only what the tab starts.
		while (takeStarted() != null) {
		}
		// The bottom bar's second button selects the wish tab.
		tab(main, R.id.second_rb).performClick();
		View wish = wishTab(main);
		// A non-empty text box is the signal that the tab is ready to use.
		settle(() -> text(wish, R.id.wish_et).length() > 0);
		return wish;
	}

	/** The wish tab's root (its text box is a direct child). */
	private static View wishTab(Activity main) {
		// Taking the parent lets later lookups search only inside the tab, so ids shared with
		// Main, like second_rb, resolve to the tab's own title radios.
		return (View) main.findViewById(R.id.wish_et).getParent();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}


	/**
	 * Peeks only, so the intent stays queued for takeStarted or startNext.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
	}

	/**
	 * Removes the intent from the queue, so the next peek or startNext sees the one after it.
	 */
	private static Intent takeStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void settleStarted(Class<?> clazz) {
		// Waits until anything has started, then requires it to be clazz; the intent stays queued
		// for the caller to read or open.
		settle(() -> nextStarted() != null);
		assertEquals(clazz.getName(), nextStarted().getComponent().getClassName());
	}

	/** A finger's tap: only a clickable view (on screen) takes it. */
	private static void tap(View view) {
		// Runs pending layout and posts first, so the view has its size and state before the
		// touch.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// A down at point (1, 1) and an up 50 ms later, which is what a short tap produces.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// A View posts its click when the finger goes up, so idling again is what runs the click
		// listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_lv)).getRefreshableView();
	}

	private static int rows(ListView list) {
		// The adapter also counts header and footer views, so they are subtracted; positions given
		// to row and clickRow are adapter positions and therefore include the headers.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The texts of a list's row at an adapter position, as shown. */
	private static String row(ListView list, int position) {
		// A null convertView makes the adapter inflate a fresh row, so the texts belong to that
		// row alone.
		return texts(list.getAdapter().getView(position, null, list));
	}

	private static void clickRow(ListView list, int position) {
		// Calls the item click listener as a row tap would, with no row view; position is the
		// adapter position.
		list.performItemClick(null, position, list.getAdapter().getItemId(position));
	}

	/** Starts WishPayActivity as WishActivity does and waits for the balance. */
	private static WishPayActivity payScreen(double total, String marketId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishPayActivity.class);
		// The extras WishActivity puts: the total as a double and the marketid as a string, both
		// checked in the first test.
		intent.putExtra("wishTotalMoney", total);
		intent.putExtra("marketid", marketId);
		WishPayActivity pay = start(WishPayActivity.class, intent);
		// The pay screen is returned only after cash_tv shows the balance, so pay checks run
		// against a loaded balance.
		settle(() -> text(pay, R.id.cash_tv).length() > 0);
		return pay;
	}

	private static void pay(Activity pay, String password) {
		type(pay, R.id.password_et, password);
		pay.findViewById(R.id.pay_btn).performClick();
	}

	/**
	 * The main path: switch title, refill the text, follow the records link, then send 1.5 split
	 * into shares of 0.50 and land on the pay screen with the saved packet.
	 */
	@Test
	public void sendFromWishTabReachesPayWithTotalAndPacket() throws Exception {
		signInWithPayPwd("rpsend", "13970000001");
		MainActivity main = start(MainActivity.class, new Intent());
		View wish = openWishTab(main);
		// The tab's visible texts begin with its two header buttons and then the five titles in
		// order.
		assertTrue(texts(wish).startsWith("发红包\n红包记录\n新年\n生日\n感谢\n祝福\n恭喜\n"));
		assertTrue(NEW_YEAR.contains(text(wish, R.id.wish_et)));

		// This second_rb is the tab's birthday title, because the lookup starts from the wish tab
		// root.
		wish.findViewById(R.id.second_rb).performClick();
		settle(() -> BIRTHDAY.contains(text(wish, R.id.wish_et)));
		((EditText) wish.findViewById(R.id.wish_et)).setText("");
		// With the box emptied, the change button refills it from the birthday texts, not the
		// new-year ones.
		wish.findViewById(R.id.change_btn).performClick();
		settle(() -> BIRTHDAY.contains(text(wish, R.id.wish_et)));

		wish.findViewById(R.id.right_btn).performClick();
		// takeStarted removes the records start, so the startNext below opens the send screen.
		assertEquals(WishListActivity.class.getName(), takeStarted().getComponent().getClassName());

		// Kept to compare with the content the server saved.
		String content = text(wish, R.id.wish_et);
		wish.findViewById(R.id.wish_btn).performClick();
		Activity send = startNext();
		assertTrue(send instanceof WishActivity);
		type(send, R.id.money_et, "1.5");
		// each2_rb sets a share of 0.50, so a total of 1.5 makes three shares.
		send.findViewById(R.id.each2_rb).performClick();
		type(send, R.id.name_et, "小明");
		send.findViewById(R.id.wish_btn).performClick();
		settleStarted(WishPayActivity.class);
		Intent toPay = nextStarted();
		// A delta of 0 means the double extra must be exactly 1.5.
		assertEquals(1.5, toPay.getDoubleExtra("wishTotalMoney", 0), 0);
		WishSendDetailResp saved = detail(toPay.getStringExtra("marketid"));
		// The server stores both amounts with two decimals, along with the cash-packet prize name.
		assertEquals(Arrays.asList("1.50", "0.50", content, "现金红包"),
				Arrays.asList(saved.totalPrice, saved.quota, saved.content, saved.prizename));
		Activity pay = startNext();
		// The pay screen shows the total with the yuan sign and two decimals.
		assertEquals("￥1.50", text(pay, R.id.money_tv));
	}

	/**
	 * Checks the refusals in order: empty text, logged out, then WishActivity's total, quota and
	 * signature rules, and finally the missing pay password.
	 */
	@Test
	public void sendRefusesEmptyTextLoggedOutBelowQuotaNoSignatureAndNoPayPassword() throws Exception {
		// logged out: an empty text is refused first, then sending and the records ask for login
		MainActivity main = start(MainActivity.class, new Intent());
		View wish = openWishTab(main);
		((EditText) wish.findViewById(R.id.wish_et)).setText("");
		wish.findViewById(R.id.wish_btn).performClick();
		// Empty text is refused by a toast before any login check, and nothing is started.
		assertEquals(main.getString(R.string.validate_wishcontent_empty), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		((EditText) wish.findViewById(R.id.wish_et)).setText("新年好");
		wish.findViewById(R.id.wish_btn).performClick();
		// With text but no session, sending opens login, and the records link does too.
		assertEquals(LoginActivity.class.getName(), takeStarted().getComponent().getClassName());
		wish.findViewById(R.id.right_btn).performClick();
		assertEquals(LoginActivity.class.getName(), takeStarted().getComponent().getClassName());

		// WishActivity: the total against the quota radio, the signature, then the pay password
		signIn("rpnopwd", "13970000002");
		// Started directly with the wishContent extra the tab would pass; signIn without setPayPwd
		// leaves the pay password unset.
		WishActivity send = start(WishActivity.class, new Intent().putExtra("wishContent", "新年好"));
		// Each case gives a total, a quota radio index, a signature and the expected toast. Fields
		// carry over, so each case clears the previous error: 0.1 is below the first radio's
		// share, 1.99 is below the fourth radio's 2, and 2 passes only to reach the empty
		// signature.
		String[][] cases = {{"", "0", "小明", "请输入红包金额"}, {"0.1", "0", "小明", "红包金额不能小于单份面额"},
				{"1.99", "3", "小明", "红包金额不能小于单份面额"}, {"2", "3", "", "请输入署名"}};
		int[] quota = {R.id.each1_rb, R.id.each2_rb, R.id.each3_rb, R.id.each4_rb};
		for (String[] c : cases) {
			type(send, R.id.money_et, c[0]);
			send.findViewById(quota[Integer.parseInt(c[1])]).performClick();
			type(send, R.id.name_et, c[2]);
			send.findViewById(R.id.wish_btn).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The last radio clicked, each4_rb, left the quota at 2.
		assertEquals("2", send.quota);
		type(send, R.id.name_et, "小明");
		send.findViewById(R.id.wish_btn).performClick();
		// A valid form with no pay password shows a dialog instead of the pay screen, and its OK
		// button opens AddPayPwdActivity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("您还未设置支付密码"));
		dialog.findViewById(R.id.message_ok_btn).performClick();
		assertEquals(AddPayPwdActivity.class.getName(), takeStarted().getComponent().getClassName());
	}

	/**
	 * Pays a packet of 1 from a balance of 5, then checks the preview and the intent its share
	 * button sends.
	 */
	@Test
	public void payFromBalanceOpensPreviewThatShares() throws Exception {
		signInWithPayPwd("rppreview", "13970000003");
		server.creditDeposit("rppreview", "5");
		String marketId = packet("1", "0.2", "岁岁平安，年年有余。", false);
		WishPayActivity pay = payScreen(1, marketId);
		assertEquals("￥1.00", text(pay, R.id.money_tv));
		assertEquals("￥5.00", text(pay, R.id.cash_tv));
		pay(pay, PAY_PWD);
		settleStarted(WishPreviewActivity.class);
		// 5 credited minus 1 paid.
		assertEquals("4.00", balance());

		Activity preview = startNext();
		settle(() -> text(preview, R.id.money_tv).length() > 0);
		assertTrue(texts(preview.getWindow().getDecorView()).contains("红包预览\n1.00\n现金红包\n岁岁平安，年年有余。\n"));
		preview.findViewById(R.id.share_btn).performClick();
		Intent chooser = takeStarted();
		// Sharing wraps the send intent in a chooser, and its text ends with the server's share
		// link for this marketid.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "share/wish/" + marketId));
		// a sign-in screen's answer goes to the social stand-in, which has no handler for it
		((WishPreviewActivity) preview).onActivityResult(5668, Activity.RESULT_OK, new Intent());
		// The result leaves the preview open.
		assertFalse(preview.isFinishing());
	}

	/**
	 * A balance of 0.5 against a total of 2, so the remaining 1.50 goes to Alipay through the pay
	 * web page.
	 */
	@Test
	public void payRestByAlipayGoesThroughPayPageToPreview() throws Exception {
		signInWithPayPwd("rpalipay", "13970000004");
		server.creditDeposit("rpalipay", "0.5");
		String marketId = packet("2", "0.5", "恭喜恭喜，好运连连！", false);
		WishPayActivity pay = payScreen(2, marketId);
		pay.findViewById(R.id.alipay_view).performClick();
		pay(pay, PAY_PWD);
		settleStarted(PayActivity.class);
		Intent toPayPage = nextStarted();
		// payMoney is only the outside part, and payMethod 0 is Alipay; UnionPay gives 1 in the
		// next test.
		assertEquals(Arrays.asList(marketId, "1.50", "0"), Arrays.asList(toPayPage.getStringExtra("marketid"),
				toPayPage.getStringExtra("payMoney"), toPayPage.getStringExtra("payMethod")));
		Activity page = startNext();
		// Until the outside order is paid, the packet is listed as unpaid.
		assertTrue(sent("0").contains(marketId));

		// Marks the order paid on the server, using the payOrderId the intent carries.
		server.payOrder(toPayPage.getStringExtra("payOrderId"));
		WebView web = page.findViewById(R.id.web_wv);
		// The page's client takes over the success callback URL (returns true), finishes the page
		// and opens the preview for this packet.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wap.app.example/mobile/deposit/successCallBack"));
		assertTrue(page.isFinishing());
		settleStarted(WishPreviewActivity.class);
		assertEquals(marketId, nextStarted().getStringExtra("marketid"));
		// The 0.5 balance was used as well, leaving 0.00, and the packet moves to the paid list.
		assertEquals("0.00", balance());
		assertTrue(sent("1").contains(marketId));
	}

	/**
	 * A total of 3 against a balance of 1.
	 */
	@Test
	public void paySplitsBetweenBalanceAndOneOutsideMethod() throws Exception {
		signInWithPayPwd("rpsplit", "13970000005");
		server.creditDeposit("rpsplit", "1");
		String marketId = packet("3", "0.5", "谢谢你一直以来的帮助！", false);
		// the balance alone does not cover: refused before the password or any request
		WishPayActivity pay = payScreen(3, marketId);
		// The balance is chosen by default, and 1 < 3 is refused even though the password is
		// empty.
		pay(pay, "");
		assertEquals("余额不足,请选择其他支付方式", ShadowToast.getTextOfLatestToast());
		// the password: its form here, its value at the stand-in
		pay.findViewById(R.id.alipay_view).performClick();
		// Five digits fail the local check; 654321 passes it but the server refuses it, so nothing
		// is started.
		pay(pay, "12345");
		assertEquals("交易密码为6位数字", ShadowToast.getTextOfLatestToast());
		pay(pay, "654321");
		settle(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted());

		// balance + Alipay, balance + UnionPay (choosing one drops the other), Alipay alone: the rest goes outside
		int[][] choices = {{R.id.alipay_view}, {R.id.alipay_view, R.id.union_view}, {R.id.cash_view, R.id.alipay_view}};
		// Outside amount and method per case: 3 - 1 = 2.00 while the balance is used, all 3.00
		// without it; method 0 is Alipay and 1 is UnionPay.
		String[][] outside = {{"2.00", "0"}, {"2.00", "1"}, {"3.00", "0"}};
		for (int i = 0; i < choices.length; i++) {
			pay = payScreen(3, marketId);
			for (int id : choices[i]) {
				pay.findViewById(id).performClick();
			}
			// The check marks show the chosen outside method: UnionPay only in case 1, Alipay
			// otherwise.
			assertEquals(i == 1, pay.findViewById(R.id.union_iv).getVisibility() == View.VISIBLE);
			assertEquals(i != 1, pay.findViewById(R.id.alipay_iv).getVisibility() == View.VISIBLE);
			pay(pay, PAY_PWD);
			settleStarted(PayActivity.class);
			// takeStarted removes each pay page, so the next loop's settleStarted waits for a new
			// start.
			Intent order = takeStarted();
			assertEquals(Arrays.asList(outside[i]), Arrays.asList(order.getStringExtra("payMoney"), order.getStringExtra("payMethod")));
		}
		// None of the outside orders was paid, so the balance part was not taken and the packet
		// stays unpaid.
		assertEquals("1.00", balance());
		assertTrue(sent("0").contains(marketId));

		// the balance covers: nothing goes outside even with Alipay chosen
		String small = packet("0.8", "0.2", "加油，你是最棒的！", false);
		pay = payScreen(0.8, small);
		pay.findViewById(R.id.alipay_view).performClick();
		pay(pay, PAY_PWD);
		settleStarted(WishPreviewActivity.class);
		// 1 - 0.8 leaves 0.20.
		assertEquals("0.20", balance());
	}

	/**
	 * Sender side: the paid packet opens a detail with its receiver and the unpaid one leads to
	 * pay. Receiver side: the received detail's button returns Main to the wish tab.
	 */
	@Test
	public void recordsShowSentPaidAndUnpaidAndReceivedOnBothSides() throws Exception {
		// The receiver is only registered here, so the sender's sign-in below is the current
		// session.
		register("rpgetter", "13970000007");
		signInWithPayPwd("rprecords", "13970000006");
		server.creditDeposit("rprecords", "3");
		// 3 - 1 leaves a balance of 2 after the paid packet; the 0.6 packet stays unpaid.
		String paid = packet("1", "0.5", "平安喜乐，万事胜意。", true);
		String unpaid = packet("0.6", "0.2", "愿你所得皆所愿。", false);
		// The share page's <p> line reports the 0.50 share that was taken.
		assertEquals("领取成功：￥0.50", receive(paid, "rpgetter").replaceAll(".*<p>(.*)</p>.*", "$1"));

		// the sender: sent and paid -> detail with its receivers
		View wish = openWishTab(start(MainActivity.class, new Intent()));
		wish.findViewById(R.id.right_btn).performClick();
		Activity records = startNext();
		ListView sentList = list(records);
		settle(() -> rows(sentList) == 1);
		// Adapter position 2 is the single row after the list's header views: prize name, total,
		// send time, and 1 - 0.50 remaining.
		assertTrue(row(sentList, 2).matches("现金红包\n￥1.00\n[-: \\d]+\n剩余 ￥0.50\n"));
		clickRow(sentList, 2);
		Activity sendDetail = startNext();
		assertTrue(sendDetail instanceof SendDetailActivity);
		settle(() -> text(sendDetail, R.id.money_tv).length() > 0);
		// Receivers load only when the footer is tapped.
		tap(sendDetail.findViewById(R.id.load_view));
		ListView receivers = sendDetail.findViewById(R.id.wish_lv);
		settle(() -> rows(receivers) == 1);
		// Position 0 of the receivers list is a header with total, prize and content; the receiver
		// row follows, with the mobile masked to its first three and last four digits.
		assertEquals("1.00\n现金红包\n平安喜乐，万事胜意。\n", texts(receivers.getAdapter().getView(0, null, receivers)));
		assertTrue(row(receivers, 1).startsWith("139****0007\n0.50\n"));
		// One receiver is fewer than a page, so the footer is hidden.
		assertEquals(View.GONE, sendDetail.findViewById(R.id.load_view).getVisibility());

		// sent and unpaid -> pay with its total
		records.findViewById(R.id.unpay_rb).performClick();
		// Waits for the unpaid total, because the paid row may still show right after the switch.
		settle(() -> rows(sentList) == 1 && row(sentList, 2).contains("￥0.60"));
		clickRow(sentList, 2);
		settleStarted(WishPayActivity.class);
		assertEquals(unpaid, nextStarted().getStringExtra("marketid"));
		assertEquals("￥0.60", text(startNext(), R.id.money_tv));

		// the receiver: received -> detail, whose button opens the wish tab
		signIn("rpgetter", "13970000007");
		// Built through a controller so that newIntent below can deliver an intent to this same
		// Main.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		openWishTab(main.get()).findViewById(R.id.right_btn).performClick();
		Activity got = startNext();
		got.findViewById(R.id.receive_rb).performClick();
		// The received view has no paid/unpaid switch, and its one row sits at position 1.
		settle(() -> got.findViewById(R.id.pay_rg) == null && rows(list(got)) == 1);
		assertTrue(row(list(got), 1).startsWith("现金红包\n￥0.50\n"));
		clickRow(list(got), 1);
		Activity receiveDetail = startNext();
		assertTrue(receiveDetail instanceof ReceiveDetailActivity);
		settle(() -> text(receiveDetail, R.id.money_tv).length() > 0);
		// The detail names the sender and repeats the share amount, prize and content.
		assertTrue(texts(receiveDetail.getWindow().getDecorView()).startsWith("返回\n红包详情\nrprecords\n0.50\n现金红包\n平安喜乐，万事胜意。\n"));
		// Main is put on the first tab so the check below shows that the intent switched it.
		tab(main.get(), R.id.first_rb).performClick();
		receiveDetail.findViewById(R.id.wish_btn).performClick();
		Intent back = takeStarted();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		// newIntent hands the intent to the existing Main, which then selects and shows the wish
		// tab.
		main.newIntent(back);
		assertTrue(((CompoundButton) tab(main.get(), R.id.second_rb)).isChecked());
		assertTrue(wishTab(main.get()).isShown());
	}

	@Test
	public void sendDetailLoadsMoreReceiversByTwentyUntilTheLast() throws Exception {
		signInWithPayPwd("rpmany", "13970000100");
		server.creditDeposit("rpmany", "10");
		// 8.2 at 0.2 per share makes 41 shares; with the second packet of 1, the 10 credited
		// leaves 0.80.
		String many = packet("8.2", "0.2", "新年快乐，万事如意！", true);
		String none = packet("1", "0.2", "恭喜发财，红包拿来！", true);
		for (int i = 1; i <= 41; i++) {
			// Receiver i gets mobile 13970000100 + i, so the last one ends in 0141.
			register("rpmany" + i, String.valueOf(13970000100L + i));
			receive(many, "rpmany" + i);
		}
		// each tap of "load more" brings the next 20; the footer goes after the last page
		SendDetailActivity detail = start(SendDetailActivity.class, new Intent().putExtra("wishMarketId", many));
		ListView receivers = detail.findViewById(R.id.wish_lv);
		View loadMore = detail.findViewById(R.id.load_view);
		// Pages of 20: 20 rows, then 40, then the remaining 1.
		for (int shown : new int[] {20, 40, 41}) {
			// scrolled to the end, where the footer is on screen
			receivers.setSelection(receivers.getCount() - 1);
			tap(loadMore);
			settle(() -> rows(receivers) == shown);
		}
		assertEquals(View.GONE, loadMore.getVisibility());
		// Position 41 is the last receiver, after the header at position 0.
		assertTrue(row(receivers, 41).startsWith("139****0141\n0.20\n"));

		// no receivers: said so, and the footer stays, without loading again
		View empty = start(SendDetailActivity.class, new Intent().putExtra("wishMarketId", none)).findViewById(R.id.load_view);
		tap(empty);
		settle(() -> "暂时还没有人领取".equals(text(empty, R.id.load_tv)));
		// After the empty answer, the footer stops taking taps.
		assertFalse(empty.isClickable());
	}
}
