/*
 * Drives the wallet screens end to end: the Mine tab logged out and in, the account screen,
 * charging through the pay web page, withdrawing to a card, adding and unbinding cards, trade
 * records with paging, and the input checks of charge, withdraw and add card. Helpers set up
 * server state through the app's own request beans (real name, pay password, card, deposits,
 * withdraw, red packet), so the screens then show known numbers. Here nextStarted removes the next
 * start and returns only its class name. Results between screens are fed back with the shadow's
 * receiveResult, as the system would.
 */
package com.evdeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.app.activity.AccountActivity;
import com.evdeto.app.activity.AddIdentityActivity;
import com.evdeto.app.activity.AddPayPwdActivity;
import com.evdeto.app.activity.BankListActivity;
import com.evdeto.app.activity.BankNameActivity;
import com.evdeto.app.activity.ChargeActivity;
import com.evdeto.app.activity.LoginActivity;
import com.evdeto.app.activity.MainActivity;
import com.evdeto.app.activity.RecordActivity;
import com.evdeto.app.activity.WithdrawActivity;
import com.evdeto.app.bean.req.BankCardAddReq;
import com.evdeto.app.bean.req.BankCardManageReq;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.MineAccountReq;
import com.evdeto.app.bean.req.MineReq;
import com.evdeto.app.bean.req.RealNameConfirmReq;
import com.evdeto.app.bean.req.SavePaymentReq;
import com.evdeto.app.bean.req.WishSaveReq;
import com.evdeto.app.bean.req.WithdrawReq;
import com.evdeto.app.bean.resp.BankCardAddResp;
import com.evdeto.app.bean.resp.BankCardManageResp;
import com.evdeto.app.bean.resp.MineAccountResp;
import com.evdeto.app.bean.resp.MineResp;
import com.evdeto.app.bean.resp.WishSaveResp;
import com.evdeto.app.fragment.BaseListFragment;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WalletJobsTest extends AppTestBase {

	/**
	 * The seed is the current millis modulo 100000, times 10: millis ending in 12345 give 123450,
	 * and the first newUser then makes wal00123451 with mobile 13700123451. The largest seed,
	 * 999990, still fits in eight digits.
	 */
	private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 10);
	/**
	 * Set by verify(user, true) and used for cards, withdrawals and balance payments.
	 */
	private static final String PAY_PWD = "135790";

	/** A fresh user signed in; returns its username (its mobile is 137 and the same digits). */
	private static String newUser() throws Exception {
		String n = String.format("%08d", SEQ.incrementAndGet());
		signIn("wal" + n, "137" + n);
		return "wal" + n;
	}

	/** Real name and (payPwd) the pay password set through the app's requests, then the person info saved again. */
	private static void verify(String user, boolean payPwd) throws Exception {
		// Real-name confirmation carries the name, the id card number and the encrypted login
		// password; the add-card form later shows this name.
		RealNameConfirmReq name = withToken(new RealNameConfirmReq());
		name.realName = "王小明";
		name.cardNo = "11010119900101123X";
		name.pwd = TripleDesCipher.encrypt(PASSWORD);
		call(name, Object.class);
		if (payPwd) {
			// Rebuilds the mobile from the username by dropping the wal prefix and prepending 137,
			// matching newUser.
			setPayPwd("137" + user.substring(3), PAY_PWD);
		}
		// Saved last, so the stored info reflects both steps.
		saveUserInfo();
	}

	private static void addCard(String bankName, String code, String cardNo) throws Exception {
		BankCardAddReq add = withToken(new BankCardAddReq());
		add.bankname = bankName;
		add.abbreviation = code;
		add.cardno = cardNo;
		add.cardtype = "1";
		// Needs the pay password already set by verify(user, true).
		add.paypwd = TripleDesCipher.encrypt(PAY_PWD);
		assertEquals("true", call(add, BankCardAddResp.class).result);
	}

	/** Hands the result of a finished activity to the one that asked for it. */
	private static void deliverResult(Activity from, Activity to) {
		// Takes the intent that `to` started for a result and hands it back with `from`'s result
		// code and data, as the system does after `from` finishes.
		Intent asked = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(asked, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Main with the Mine tab chosen; the start's guide screen is dropped. */
	private static MainActivity openMine() {
		MainActivity main = start(MainActivity.class, null);
		// Drops the guide start so later nextStarted calls see only what the tab starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		tap(main, R.id.fourth_rb);
		return main;
	}

	/** Taps a button of the bottom bar. */
	private static void tap(MainActivity main, int id) {
		tab(main, id).performClick();
		// An always-true condition just lets the tab switch's queued work run before returning.
		settle(() -> true);
	}

	/**
	 * Fills the token from the app's session, as the screens do, and returns the same request for
	 * chaining.
	 */
	private static <T extends BaseReq> T withToken(T req) {
		req.initToken(RuntimeEnvironment.getApplication());
		return req;
	}

	/** The rows of the shown record list (its adapter also counts the refresh indicators). */
	private static int rows(Activity records) {
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.pull_lv)).getRefreshableView();
		// A list with no adapter yet counts as 0 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String nextStarted() {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Removes the next start and returns its class name, or null when nothing was started.
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void mineTabLoggedOutShowsPlaceholdersAndEveryRowOpensLogin() {
		MainActivity main = openMine();
		assertEquals("未登录", text(main, R.id.username_tv));
		assertEquals("_", text(main, R.id.cash_tv));
		assertEquals("_", text(main, R.id.integral_tv));
		assertEquals(R.drawable.default_logo,
				shadowOf(((ImageView) main.findViewById(R.id.pic_iv)).getDrawable()).getCreatedFromResId());
		// nextStarted removes each start, so every click is checked against its own start.
		for (int id : new int[] {R.id.setting_btn, R.id.msg_btn, R.id.cash_view, R.id.integral_view, R.id.account_view,
				R.id.welfare_view, R.id.record_view}) {
			main.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), nextStarted());
		}
	}

	@Test
	public void mineTabLoggedInShowsNicknameBalanceAndUnreadPrompt() throws Exception {
		String user = newUser();
		server.creditDeposit(user, "12.5");
		MainActivity main = openMine();
		settle(() -> text(main, R.id.cash_tv).length() > 0);
		assertEquals(user, text(main, R.id.username_tv));
		// 12.5 credited shows as 12.50.
		assertEquals("12.50", text(main, R.id.cash_tv));
		assertEquals("0", text(main, R.id.integral_tv));
		settle(() -> main.findViewById(R.id.prompt_iv).getVisibility() == View.VISIBLE);
		// a later show asks for the balance again
		server.creditDeposit(user, "7.5");
		tap(main, R.id.first_rb);
		tap(main, R.id.fourth_rb);
		settle(() -> "20.00".equals(text(main, R.id.cash_tv)));
	}

	@Test
	public void accountFromCashAndAccountRowsShowsBalanceAndOpensChargeAndWithdraw() throws Exception {
		String user = newUser();
		server.creditDeposit(user, "20");
		MainActivity main = openMine();
		// Both rows open the account screen: startNext opens the first start and nextStarted
		// checks the second.
		main.findViewById(R.id.account_view).performClick();
		main.findViewById(R.id.cash_view).performClick();
		Activity account = startNext();
		assertEquals(AccountActivity.class.getName(), nextStarted());
		settle(() -> text(account, R.id.amount_tv).length() > 0);
		assertEquals("20.00", text(account, R.id.amount_tv));
		assertEquals("20.00", text(account, R.id.assets_total_tv));
		assertTrue(texts(account.findViewById(R.id.assets_ll)).contains("账户余额：20.00元"));
		account.findViewById(R.id.charge_btn).performClick();
		assertEquals(ChargeActivity.class.getName(), nextStarted());
		account.findViewById(R.id.withdraw_btn).performClick();
		assertEquals(WithdrawActivity.class.getName(), nextStarted());
	}

	/** Keeps what a WebView posts (the host shadow drops it). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * The last URL and body posted; both stay null until postUrl runs.
		 */
		String postedUrl;
		byte[] postedData;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			postedUrl = url;
			postedData = data;
		}
	}

	/**
	 * PostingWebView is registered for this test only, so the pay page's post can be read.
	 */
	@Test
	@Config(shadows = PostingWebView.class)
	public void chargeChoosesUnionPayAndPostsTheUnpaidDepositPageWhoseCallbacksCloseIt() throws Exception {
		String user = newUser();
		MainActivity main = openMine();
		main.findViewById(R.id.account_view).performClick();
		startNext().findViewById(R.id.charge_btn).performClick();
		Activity charge = startNext();
		// 50.5 with UnionPay: the charge screen closes itself and opens the pay page.
		type(charge, R.id.money_et, "50.5");
		charge.findViewById(R.id.union_view).performClick();
		charge.findViewById(R.id.charge_btn).performClick();
		assertTrue(charge.isFinishing());
		Activity pay = startNext();
		assertEquals("支付", text(pay, R.id.title_tv));
		WebView web = (WebView) pay.findViewById(R.id.web_wv);
		PostingWebView posted = Shadow.extract(web);
		// Everything after the ?; the app's query begins with &userid.
		String query = posted.postedUrl.substring(posted.postedUrl.indexOf('?') + 1);
		// method=1 is the UnionPay choice.
		assertEquals("&userid=" + UserSession.getUserId(pay) + "&inType=android&appid=com.evdeto.app&money=50.5&method=1", query);
		// The token travels in the POST body, not in the query.
		assertEquals("token=" + UserSession.getToken(pay), new String(posted.postedData, "UTF-8"));

		// nothing pays: the balance stays
		assertEquals("0.00", call(withToken(new MineReq()), MineResp.class).amount);

		// The client handles the success callback (returns true) with a toast and finishes the
		// page; the fail callback gets a toast of its own.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wap.app.example/mobile/deposit/successCallBack"));
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://wap.app.example/mobile/deposit/failCallBack"));
		assertEquals("充值未成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withdrawPicksACardAndShowsTheResultAndTheBalanceDrops() throws Exception {
		String user = newUser();
		verify(user, true);
		addCard("中国工商银行", "ICBC", "6222020200112233445");
		server.creditDeposit(user, "100");
		MainActivity main = openMine();
		main.findViewById(R.id.cash_view).performClick();
		startNext().findViewById(R.id.withdraw_btn).performClick();
		Activity withdraw = startNext();
		withdraw.findViewById(R.id.bank_view).performClick();
		// BankListActivity is started with the intent withdraw asked a result for; peeking leaves
		// it queued for deliverResult.
		Activity banks = start(BankListActivity.class, shadowOf(withdraw).peekNextStartedActivityForResult().intent);
		assertEquals("选择银行卡", text(banks, R.id.title_tv));
		ListView list = (ListView) banks.findViewById(R.id.bank_lv);
		settle(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		tapRow(list, 0);
		deliverResult(banks, withdraw);
		assertEquals("中国工商银行", text(withdraw, R.id.bank_tv));

		type(withdraw, R.id.money_et, "30.25");
		type(withdraw, R.id.password_et, PAY_PWD);
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		settle(withdraw::isFinishing);
		Activity result = startNext();
		// The result names the bank and the card's last four digits, 3445.
		assertEquals("中国工商银行 尾号3445", text(result, R.id.bank_tv));
		assertEquals("30.25元", text(result, R.id.money_tv));
		result.findViewById(R.id.submit_btn).performClick();
		assertTrue(result.isFinishing());
		MineAccountResp after = call(withToken(new MineAccountReq()), MineAccountResp.class);
		// 100 - 30.25 leaves 69.75, while the assets total still shows 100.00.
		assertEquals("69.75", after.amount);
		assertEquals("100.00", after.assetsTotal);
	}

	@Test
	public void bankCardsAddThroughThePickerAndAgreementThenUnbindTheLastWithThePayPassword() throws Exception {
		String user = newUser();
		verify(user, true);
		MainActivity main = openMine();
		main.findViewById(R.id.setting_btn).performClick();
		startNext().findViewById(R.id.bank_view).performClick();
		// Built through a controller so the pause and resume below reload the list after adding.
		ActivityController<BankListActivity> listController = Robolectric.buildActivity(BankListActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		BankListActivity banks = listController.get();
		assertEquals("银行卡管理", text(banks, R.id.title_tv));
		ListView list = (ListView) banks.findViewById(R.id.bank_lv);
		settle(() -> list.getAdapter() != null);
		banks.findViewById(R.id.add_view).performClick();
		Activity add = startNext();
		// The add form shows the real name set in verify.
		assertEquals("王小明", text(add, R.id.user_tv));

		// the bank picker, then again with the chosen bank checked
		add.findViewById(R.id.bank_view).performClick();
		Activity picker = start(BankNameActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent);
		ListView names = (ListView) picker.findViewById(R.id.bank_lv);
		settle(() -> names.getAdapter().getCount() > 5);
		// Picking row 5 fills the form's bank name.
		tapRow(names, 5);
		deliverResult(picker, add);
		assertEquals("招商银行", text(add, R.id.bank_tv));
		add.findViewById(R.id.bank_view).performClick();
		// The second picker takes the for-result intent (get, not peek), and its row 5 shows the
		// check mark for the chosen bank while row 0 does not.
		picker = start(BankNameActivity.class, shadowOf(add).getNextStartedActivityForResult().intent);
		ListView again = (ListView) picker.findViewById(R.id.bank_lv);
		settle(() -> again.getAdapter().getCount() > 5);
		assertEquals(View.VISIBLE, again.getAdapter().getView(5, null, again).findViewById(R.id.bank_iv).getVisibility());
		assertEquals(View.INVISIBLE, again.getAdapter().getView(0, null, again).findViewById(R.id.bank_iv).getVisibility());

		add.findViewById(R.id.agree_btn).performClick();
		Activity agree = startNext();
		assertEquals("服务协议", text(agree, R.id.title_tv));
		// The agreement is an HTML file bundled in the app's assets.
		assertEquals("file:///android_asset/html/addbank.html", shadowOf((WebView) agree.findViewById(R.id.web_wv)).getLastLoadedUrl());
		// With a 16-digit number and the agreement checked, success closes the form and sets the
		// stored bank flag to 1.
		type(add, R.id.bankId_et, "6225880112345678");
		type(add, R.id.password_et, PAY_PWD);
		((CheckBox) add.findViewById(R.id.agree_cb)).setChecked(true);
		add.findViewById(R.id.add_btn).performClick();
		settle(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", new UserInfoPrefs(add).bindBankFlag);

		// Pausing and resuming reloads the bank list.
		listController.pause().resume();
		settle(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		// The card number is masked down to its last four digits.
		assertTrue(texts(list).contains("招商银行\n储蓄卡\n**** **** **** 5678"));
		tapRow(list, 0);
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The action sheet's first item unbinds; tapping it closes the sheet and opens a password
		// input.
		TextView unbind = (TextView) ((ViewGroup) sheet.findViewById(R.id.sheet_items_layout)).getChildAt(0);
		assertEquals("解除绑定", unbind.getText().toString());
		unbind.performClick();
		assertFalse(sheet.isShowing());
		Dialog input = ShadowDialog.getLatestDialog();
		((EditText) input.findViewById(R.id.input_et)).setText(PAY_PWD);
		// After the server confirms, the list holds only its footer and the flag is back to 0.
		input.findViewById(R.id.input_ok_btn).performClick();
		settle(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("0", new UserInfoPrefs(add).bindBankFlag);
	}

	@Test
	public void tradeRecordsListEachTabAndOpenTheMatchingDetail() throws Exception {
		String user = newUser();
		verify(user, true);
		addCard("中国银行", "BOC", "6013820100012345678");
		server.creditDeposit(user, "100");
		// Withdraws 10 of the 100 to the first card by request, skipping the screens.
		WithdrawReq out = withToken(new WithdrawReq());
		out.bankid = call(withToken(new BankCardManageReq()), BankCardManageResp.class).banks.get(0).id;
		out.amount = "10";
		out.paypwd = TripleDesCipher.encrypt(PAY_PWD);
		call(out, Object.class);
		// a red packet paid from the balance that has already ended: its money comes back
		WishSaveReq wish = withToken(new WishSaveReq());
		// Total and quota are both 5, so there is one share; the end time lies in the past.
		wish.totalPrice = wish.quota = "5";
		wish.sign = "小明";
		wish.endTime = "2000-01-01 00:00:00";
		SavePaymentReq pay = withToken(new SavePaymentReq());
		pay.marketplanId = call(wish, WishSaveResp.class).marketid;
		pay.ifBalance = "true";
		pay.balance = "5";
		pay.payPwd = TripleDesCipher.encrypt(PAY_PWD);
		call(pay, Object.class);

		MainActivity main = openMine();
		main.findViewById(R.id.record_view).performClick();
		Activity records = startNext();
		assertEquals("交易记录", text(records, R.id.title_tv));
		// tab, rows shown (newest first), the first row's detail: title, amount and a line of its own
		Object[][] tabs = {{R.id.total_rb, "返款\\n\\+5.00.*支付\\n-5.00.*提现\\n-10.00.*充值\\n\\+100.00", "交易详情", "￥5.00", "返款"},
				{R.id.charge_rb, "充值\\n\\+100.00", "充值详情", "￥100.00", "充值成功"}, {R.id.pay_rb, "支付\\n-5.00", "支付详情", "￥5.00", "余额"},
				{R.id.withdraw_rb, "提现\\n-10.00", "提现详情", "￥10.00", "6013 **** **** 5678"},
				{R.id.return_rb, "返款\\n\\+5.00", "返款详情", "￥5.00", "退回余额"}};
		for (Object[] tab : tabs) {
			records.findViewById((Integer) tab[0]).performClick();
			settle(() -> rows(records) > 0);
			ListView list = ((PullToRefreshListView) records.findViewById(R.id.pull_lv)).getRefreshableView();
			// (?s) lets .* cross rows, and after the pattern the texts must end with exactly two
			// more non-empty lines.
			assertTrue(texts(list), texts(list).matches("(?s)" + tab[1] + "\\n[^\\n]+\\n[^\\n]+\\n"));
			// The first data row sits after the header views.
			tapRow(list, list.getHeaderViewsCount());
			Activity detail = startNext();
			assertEquals(tab[2], text(detail, R.id.title_tv));
			settle(() -> text(detail, R.id.record_money_tv).startsWith("￥"));
			assertEquals(tab[3], text(detail, R.id.record_money_tv));
			assertTrue(texts(detail.getWindow().getDecorView()).contains("\n" + tab[4] + "\n"));
		}
	}

	@Test
	public void recordListsShowTwentyRowsAPageAndLoadTheNextOnPullUp() throws Exception {
		String user = newUser();
		// 21 deposits of 1.00 up to 21.00, one more than a page.
		for (int i = 1; i <= 21; i++) {
			server.creditDeposit(user, i + ".00");
		}
		FragmentActivity records = start(RecordActivity.class, null);
		records.findViewById(R.id.charge_rb).performClick();
		settle(() -> rows(records) > 0);
		assertEquals(20, rows(records));
		BaseListFragment list = (BaseListFragment) records.getSupportFragmentManager().findFragmentById(R.id.fragment_view);
		list.onPullUpToRefresh(); // what the list calls on a pull up at its bottom
		settle(() -> rows(records) == 21);
		// Newest first, so 21.00 tops the list.
		assertTrue(texts(records.findViewById(R.id.pull_lv)).startsWith("充值\n+21.00\n"));
		list.onPullDownToRefresh(); // a pull down starts again at page 1
		settle(() -> rows(records) == 20);
	}

	@Test
	public void addCardNeedsRealNameThenPayPasswordAndAFullForm() throws Exception {
		String user = newUser();
		// Started directly, with no intent.
		Activity banks = start(BankListActivity.class, null);
		banks.findViewById(R.id.add_view).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// Without a real name, the add button asks for one first and opens AddIdentityActivity;
		// after verify(user, false) it asks for the pay password instead.
		assertEquals("您还未实名认证,是否现在认证?", ((TextView) ask.findViewById(R.id.message_tv)).getText().toString());
		ask.findViewById(R.id.message_ok_btn).performClick();
		assertEquals(AddIdentityActivity.class.getName(), nextStarted());
		verify(user, false);
		banks.findViewById(R.id.add_view).performClick();
		ask = ShadowDialog.getLatestDialog();
		assertEquals("您还未设置支付密码,是否现在设置?", ((TextView) ask.findViewById(R.id.message_tv)).getText().toString());
		ask.findViewById(R.id.message_ok_btn).performClick();
		assertEquals(AddPayPwdActivity.class.getName(), nextStarted());
		verify(user, true);
		banks.findViewById(R.id.add_view).performClick();
		Activity add = startNext();
		assertEquals("添加银行卡", text(add, R.id.title_tv));

		// the form's checks in order: bank, card number, pay password, agreement; then the server's answer
		add.findViewById(R.id.add_btn).performClick();
		assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.bank_view).performClick();
		// Hands the form a bank choice as the picker would, without opening the picker.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("bankCode", "CMB").putExtra("bankName", "招商银行"));
		// Fields carry over, so each step clears the previous error; 000000 passes the format
		// check but is not PAY_PWD.
		String[][] steps = {{"1234567890", "", "银行卡号为16-19位数字"}, {"6225880112345678", "12345a", "交易密码为6位数字"},
				{"6225880112345678", "000000", "请阅读服务协议"}};
		for (String[] step : steps) {
			type(add, R.id.bankId_et, step[0]);
			type(add, R.id.password_et, step[1]);
			add.findViewById(R.id.add_btn).performClick();
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
		((CheckBox) add.findViewById(R.id.agree_cb)).setChecked(true);
		add.findViewById(R.id.add_btn).performClick();
		// With the agreement checked, the server refuses the wrong pay password and the form stays
		// open.
		settle(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
	}

	@Test
	public void moneyRulesOfChargeAndWithdrawThenTheServersBalanceAndPayPassword() throws Exception {
		String user = newUser();
		verify(user, true);
		addCard("中国农业银行", "ABC", "6228480012345678901");
		server.creditDeposit(user, "8");
		// charge (mode 2): empty, zero, more than two decimals, no leading digit
		Activity charge = start(ChargeActivity.class, null);
		// Each pair is an amount and its toast: 0.00 counts as zero, and .5 and 5. fail the format
		// just as 1.234 does.
		String[][] chargeCases = {{"", "请输入充值金额"}, {"0", "充值金额必须大于0"}, {"0.00", "充值金额必须大于0"},
				{"1.234", "充值金额格式不正确，最多两位小数"}, {".5", "充值金额格式不正确，最多两位小数"}, {"5.", "充值金额格式不正确，最多两位小数"}};
		for (String[] c : chargeCases) {
			type(charge, R.id.money_et, c[0]);
			charge.findViewById(R.id.charge_btn).performClick();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			assertFalse(charge.isFinishing());
		}
		// 0.01 is accepted: the screen closes and opens the pay page, with payMethod 0 when no
		// method was chosen.
		type(charge, R.id.money_et, "0.01");
		charge.findViewById(R.id.charge_btn).performClick();
		assertTrue(charge.isFinishing());
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("0.01", pay.getStringExtra("payMoney"));
		assertEquals("0", pay.getStringExtra("payMethod"));

		// withdraw (mode 3): a card first, then the amount, the pay password, then the balance on the server
		Activity withdraw = start(WithdrawActivity.class, null);
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
		withdraw.findViewById(R.id.bank_view).performClick();
		// The card choice is given as the picker would, carrying only the bankId of the card added
		// above.
		shadowOf(withdraw).receiveResult(shadowOf(withdraw).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
				.putExtra("bankId", call(withToken(new BankCardManageReq()), BankCardManageResp.class).banks.get(0).id));
		// 8.01 passes every local check and is refused only by the server, which holds a balance
		// of 8.
		String[][] withdrawCases = {{"", "", "请输入提现金额"}, {"0", "", "提现金额必须大于0"}, {"2.999", "", "提现金额格式不正确，最多两位小数"},
				{"8.01", "", "请输入交易密码"}, {"8.01", "1234567", "交易密码为6位数字"}};
		for (String[] c : withdrawCases) {
			type(withdraw, R.id.money_et, c[0]);
			type(withdraw, R.id.password_et, c[1]);
			withdraw.findViewById(R.id.withdraw_btn).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		type(withdraw, R.id.password_et, PAY_PWD);
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		settle(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		// 8 fits the balance, so it is the wrong password that the server refuses, and the screen
		// stays open.
		type(withdraw, R.id.money_et, "8");
		type(withdraw, R.id.password_et, "246810");
		withdraw.findViewById(R.id.withdraw_btn).performClick();
		settle(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(withdraw.isFinishing());
	}
}
