// Stand-in for the app's server (not the real one): one handler per uri named by a Req class in bean/req,
// answering the fields of the matching Resp class. Handlers in `signed` need the token and userid of a login
// (else respCode "003"); those in `open` need none.
package com.evdeto.stubserver;

import static com.evdeto.stubserver.Store.*;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Api {
	interface Handler { JSONObject run(Map<String, String> p, JSONObject u); }

	private final Store s;
	private final Map<String, Handler> open = new HashMap<>(), signed = new HashMap<>();
	private final Random rnd = new Random();

	/** The answer to uri, or null when no Req names it. */
	JSONObject answer(String uri, Map<String, String> p) {
		Handler h = open.get(uri);
		if (h != null) return h.run(p, null);
		if ((h = signed.get(uri)) == null) return null;
		s.settle();
		JSONObject u = s.user(p);
		return u == null ? refused() : h.run(p, u);
	}

	private static JSONObject refused() { return rec("respCode", "003", "respMsg", "登录已失效，请重新登录", "result", "false", "message", "登录已失效，请重新登录"); }

	private static String v(Map<String, String> p, String key) { return p.getOrDefault(key, "").trim(); }
	/** Whether each field equals its request parameter (an empty parameter matches all). */
	private static boolean eq(JSONObject r, Map<String, String> p, String... keys) {
		for (String k : keys) if (!v(p, k).isEmpty() && !v(p, k).equals(r.getString(k))) return false;
		return true;
	}
	/** Whether each field contains its request parameter (an empty parameter matches all). */
	private static boolean has(JSONObject r, Map<String, String> p, String param, String field) {
		return v(p, param).isEmpty() || String.valueOf(r.getString(field)).contains(v(p, param));
	}
	private static String err(String... checks) {
		for (String c : checks) if (c != null) return c;
		return null;
	}

	Api(Store store) {
		s = store;
		// ---- account ----
		open.put("register", (p, u) -> {
			String name = v(p, "username"), mobile = v(p, "mobile"), pwd = newPwd(v(p, "password1"), v(p, "password2"));
			if (name.isEmpty() || mobile.isEmpty()) return fail("请填写用户名和手机号");
			if (s.byName(name) != null) return fail("用户名已存在");
			if (s.byName(mobile) != null) return fail("该手机号已注册");
			if (pwd == null) return fail("两次输入的密码不一致");
			String e = s.check(mobile, "USER_REGISTER", v(p, "captcha"));
			if (e != null) return fail(e);
			JSONObject user = s.newUser(name, mobile, pwd);
			return with(ok("注册成功"), "userid", user.getString("id"), "token", s.login(user));
		});
		open.put("register/check/username", (p, u) -> s.byName(v(p, "username")) == null ? ok("用户名可用") : fail("用户名已存在"));
		open.put("mobile/authorize", (p, u) -> {
			JSONObject user = s.byName(v(p, "username"));
			if (user == null || !pwdOk(user, "_pwd", v(p, "password"))) return fail("用户名或密码错误");
			return with(ok("登录成功"), "token", s.login(user), "userid", user.getString("id"));
		});
		open.put("captcha/sms", (p, u) -> {
			String mobile = v(p, "mobile"), type = v(p, "type");
			boolean free = s.byName(mobile) == null, forNew = "USER_REGISTER".equals(type) || "BIND_MOBILE".equals(type);
			if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
			if (type.isEmpty()) return fail("验证码类型为空");
			if (forNew && !free) return fail("该手机号已被注册");
			if (!forNew && free) return fail("该手机号未绑定账号");
			s.send(mobile, type, s.code());
			return ok("验证码已发送");
		});
		open.put("register/findPwdCaptcha", (p, u) -> {
			JSONObject user = s.byName(v(p, "username"));
			if (user == null) return fail("用户不存在");
			s.send(user.getString("username"), "FIND_PWD", s.code());
			return ok("验证码已发送至手机 " + mask(user.getString("mobile")));
		});
		open.put("register/findPwd", (p, u) -> {
			JSONObject user = s.byName(v(p, "username"));
			if (user == null) return fail("用户不存在");
			String e = s.check(user.getString("username"), "FIND_PWD", v(p, "captcha"));
			if (e != null) return fail(e);
			s.setPwd(user, "_pwd", s.send(user.getString("username"), "NEW_PWD", "pw" + s.code()));
			return ok("新密码已发送至手机 " + mask(user.getString("mobile")) + "，请登录后及时修改");
		});
		signed.put("mobile/user/getUserInfo", (p, u) -> {
			JSONObject r = ok();
			u.forEach((k, x) -> { if (!k.startsWith("_")) r.put(k, x); });
			int mails = s.unreadMails(u), notices = s.unreadNotices(u);
			return with(r, "pwd", u.getString("_pwd"), "payPwd", u.getString("_payPwd"), "pwdgrade", "1", "paypwdgrade", empty(u.getString("_payPwd")) ? "0" : "1",
					"amount", u.getString("balance"), "percents", percents(u), "authflags", u.getString("authflags"),
					"provinceName", s.regions.getOrDefault(u.getString("province"), u.getString("province")),
					"cityName", s.regions.getOrDefault(u.getString("city"), u.getString("city")),
					"areaName", s.regions.getOrDefault(u.getString("area"), u.getString("area")),
					"emails", "" + mails, "articles", "" + notices, "messages", "" + (mails + notices));
		});
		signed.put("mobile/user/updateUserInfo", (p, u) -> {
			for (String k : new String[] {"avatar", "nickname", "gender", "qq", "province", "city", "area"})
				if (!v(p, k).isEmpty()) u.put(k, v(p, k));
			u.put("modifyTime", now());
			return ok("修改成功");
		});
		signed.put("mobile/user/updateIdentify", (p, u) -> {
			String e = err(!pwdOk(u, "_pwd", v(p, "pwd")) ? "登录密码错误" : null, v(p, "realName").isEmpty() ? "请输入真实姓名" : null,
					!v(p, "cardNo").matches("\\d{17}[\\dXx]|\\d{15}") ? "身份证号码格式不正确" : null);
			if (e != null) return fail(e);
			with(u, "realName", v(p, "realName"), "cardNo", v(p, "cardNo"), "authflags", "1", "bindNameFlag", "1", "modifyTime", now());
			return ok("实名认证成功");
		});
		signed.put("mobile/user/designMobilePayPwd", (p, u) -> {
			String pwd = newPwd(v(p, "payPwd1"), v(p, "payPwd2"));
			String e = err(!empty(u.getString("_payPwd")) ? "支付密码已设置" : null, pwd == null ? "两次输入的支付密码不一致" : null);
			if (e == null) e = s.check(u.getString("mobile"), "SET_PAYPWD", v(p, "captcha"));
			if (e != null) return fail(e);
			s.setPwd(u, "_payPwd", pwd);
			return ok("设置成功");
		});
		signed.put("mobile/user/findMobilePayPwd", (p, u) -> {
			String pwd = newPwd(v(p, "payPwd1"), v(p, "payPwd2"));
			String e = pwd == null ? "两次输入的支付密码不一致" : s.check(u.getString("mobile"), "FIND_PAYPWD", v(p, "captcha"));
			if (e != null) return fail(e);
			s.setPwd(u, "_payPwd", pwd);
			return ok("重置成功");
		});
		signed.put("mobile/user/modifyMobileScrit", (p, u) -> {
			String pwd = newPwd(v(p, "newPwd1"), v(p, "newPwd2"));
			String e = err(!pwdOk(u, "_pwd", v(p, "pwd")) ? "原密码错误" : null, pwd == null ? "两次输入的新密码不一致" : null);
			if (e != null) return fail(e);
			s.setPwd(u, "_pwd", pwd);
			return ok("修改成功");
		});
		signed.put("mobile/user/modifyPersonPayScrit", (p, u) -> {
			String pwd = newPwd(v(p, "newPayPwd1"), v(p, "newPayPwd2"));
			String e = err(payCheck(u, v(p, "payPwd")), pwd == null ? "两次输入的新支付密码不一致" : null);
			if (e != null) return fail(e);
			s.setPwd(u, "_payPwd", pwd);
			return ok("修改成功");
		});
		signed.put("mobile/user/checkBindMobile", (p, u) -> {
			String e = !v(p, "mobile").equals(u.getString("mobile")) ? "手机号与绑定的手机号不一致"
					: s.check(u.getString("mobile"), "APPLY_MODIFY_BIND_MOBILE", v(p, "captcha"));
			if (e != null) return fail(e);
			u.put("_oldMobileChecked", String.valueOf(System.currentTimeMillis()));
			return ok("验证成功");
		});
		signed.put("mobile/user/updateBindMobile", (p, u) -> {
			String mobile = v(p, "mobile");
			String e = err(System.currentTimeMillis() - Long.parseLong(u.getOrDefault("_oldMobileChecked", "0").toString()) > 30 * 60 * 1000L
					? "请先验证原手机号" : null, s.byName(mobile) != null ? "该手机号已被注册" : null);
			if (e == null) e = s.check(mobile, "BIND_MOBILE", v(p, "captcha"));
			if (e != null) return fail(e);
			u.remove("_oldMobileChecked");
			with(u, "mobile", mobile, "bindMobileFlag", "1", "modifyTime", now());
			return ok("绑定成功");
		});
		signed.put("mobile/logout", (p, u) -> {
			s.tokens.remove(v(p, "token"));
			return ok("退出成功");
		});
		// ---- money ----
		signed.put("mobile/user/balanceMessage", (p, u) -> with(ok(), "amount", u.getString("balance"), "avatar", u.getString("avatar"),
				"userName", u.getString("username"), "percents", percents(u), "totalPrice", fmt(sum(where(mine(s.wishes, u), w -> "1".equals(w.getString("payFlag"))), "totalPrice"))));
		signed.put("mobile/user/getUserAccountDetail", (p, u) -> {
			BigDecimal bal = dec(u, "balance"), wish = sum(where(mine(s.wishes, u), w -> "进行中".equals(w.getString("status"))), "balance"),
					out = sum(where(mine(s.withdraws, u), w -> "处理中".equals(w.getString("status"))), "amount"), all = bal.add(wish).add(out);
			List<JSONObject> assets = new ArrayList<>();
			assets.add(rec("code", "BALANCE", "name", "账户余额", "money", fmt(bal), "assetstotal", fmt(all)));
			assets.add(rec("code", "WISH", "name", "红包待领取", "money", fmt(wish), "assetstotal", fmt(all)));
			assets.add(rec("code", "WITHDRAW", "name", "提现处理中", "money", fmt(out), "assetstotal", fmt(all)));
			return with(ok(), "amount", fmt(bal), "assetsTotal", fmt(all), "total", fmt(all), "coupon", "0", "assets", assets,
					"assetsPercent", all.signum() == 0 ? "0" : bal.multiply(BigDecimal.valueOf(100)).divide(all, 0, RoundingMode.DOWN).toString());
		});
		open.put("dictionary/bankList", (p, u) -> with(ok(), "list", s.list("banks")));
		signed.put("mobile/bank/create", (p, u) -> {
			String card = v(p, "cardno").replace(" ", "");
			String e = err(v(p, "bankname").isEmpty() ? "请选择银行" : null, !card.matches("\\d{12,19}") ? "银行卡号格式不正确" : null,
					find(s.banks, "cardno", card, u) != null ? "该银行卡已绑定" : null, payCheck(u, v(p, "paypwd")));
			if (e != null) return fail(e);
			String type = v(p, "cardtype").isEmpty() ? "1" : v(p, "cardtype");
			s.banks.add(rec("id", s.id(), "userid", u.getString("id"), "bankname", v(p, "bankname"), "abbreviation", v(p, "abbreviation"),
					"cardno", card, "safeCardno", "**** **** **** " + card.substring(card.length() - 4), "cardtype", type,
					"cardTypeName", "1".equals(type) ? "储蓄卡" : "信用卡", "accountname", u.getString("realName"), "imageUrl", s.base + "img/bank.png"));
			u.put("bindBankFlag", "1");
			return ok("添加成功");
		});
		signed.put("mobile/bank/list", (p, u) -> with(ok(), "banks", where(s.banks, b -> u.getString("id").equals(b.getString("userid")))));
		signed.put("mobile/bank/delete", (p, u) -> {
			JSONObject bank = find(s.banks, "id", v(p, "id"), u);
			String e = bank == null ? "银行卡不存在" : payCheck(u, v(p, "paypwd"));
			if (e != null) return fail(e);
			s.banks.remove(bank);
			if (find(s.banks, "userid", u.getString("id"), null) == null) u.put("bindBankFlag", "0");
			return ok("解绑成功");
		});
		signed.put("mobile/withdraw/do", (p, u) -> {
			JSONObject bank = find(s.banks, "id", v(p, "bankid"), u);
			BigDecimal amount = money(v(p, "amount"));
			String e = err(bank == null ? "请选择银行卡" : null, amount == null ? "请输入正确的金额" : null, payCheck(u, v(p, "paypwd")));
			if (e == null && amount.compareTo(dec(u, "balance")) > 0) e = "余额不足";
			if (e != null) return fail(e);
			String order = s.order(), pre = u.getString("balance");
			s.bill(u, "提现", false, amount, "提现到" + bank.getString("bankname"), order, "");
			s.withdraws.add(rec("id", s.id(), "userid", u.getString("id"), "orderid", order, "tradeNo", order, "serialNo", "W" + order,
					"status", "处理中", "source", "余额提现", "amount", fmt(amount), "prebalance", pre, "afterbalance", u.getString("balance"),
					"createtime", now(), "processtime", "", "audittime", "", "bankid", bank.getString("id"), "bankname", bank.getString("bankname"),
					"abbreviation", bank.getString("abbreviation"), "cardno", bank.getString("cardno"), "cardtype", bank.getString("cardtype"),
					"accountname", bank.getString("accountname"), "operator", "", "wxserverid", "", "remark", "", "deleteFlag", "0"));
			return ok("提现申请已提交");
		});
		signed.put("mobile/withdraw/withdrawList", (p, u) -> page(mine(s.withdraws, u), p, "list"));
		signed.put("mobile/withdraw/withdrawDetail", (p, u) -> detail(find(s.withdraws, "id", v(p, "id"), u)));
		signed.put("mobile/bill/billList", (p, u) -> page(where(mine(s.bills, u), b -> eq(b, p, "billchannel", "billret")), p, "list"));
		signed.put("mobile/bill/billDetail", (p, u) -> detail(find(s.bills, "id", v(p, "id"), u)));
		signed.put("mobile/deposit/depositList", (p, u) -> page(mine(s.deposits, u), p, "list"));
		signed.put("mobile/deposit/depositDetail", (p, u) -> detail(find(s.deposits, "id", v(p, "id"), u)));
		signed.put("mobile/payment/paymentList", (p, u) -> page(mine(s.payments, u), p, "list"));
		signed.put("mobile/payment/paymentDetail", (p, u) -> detail(find(s.payments, "id", v(p, "id"), u)));
		signed.put("mobile/refund/refundList", (p, u) -> page(mine(s.refunds, u), p, "list"));
		signed.put("mobile/refund/refundDetail", (p, u) -> detail(find(s.refunds, "id", v(p, "id"), u)));
		// ---- red packets ----
		open.put("mobile/blesstemp/list", (p, u) -> page(where(s.list("blesstemps"), b -> eq(b, p, "type")), p, "list"));
		open.put("mobile/blesstemp/randomBless", (p, u) -> {
			List<JSONObject> all = s.list("blesstemps");
			JSONObject t = find(all, "id", v(p, "tempid"), null);
			if (t == null) t = all.get(rnd.nextInt(all.size()));
			List<Object> texts = t.getJSONArray("contents");
			return with(ok(), "id", s.id(), "tempid", t.getString("id"), "title", t.getString("title"), "type", t.getString("type"),
					"content", texts.get(rnd.nextInt(texts.size())), "remark", t.getString("remark"), "createtime", t.getString("createtime"),
					"modifytime", t.getString("modifytime"));
		});
		open.put("mobile/marketplan/getWishImgList", (p, u) -> with(ok(), "imgs", s.seed.getJSONArray("wishImgs")));
		signed.put("mobile/marketplan/saveMoneyGiftPlan", (p, u) -> {
			BigDecimal total = money(v(p, "totalPrice")), quota = money(v(p, "quota"));
			String e = err(total == null ? "请输入正确的红包金额" : null, quota == null ? "请选择单份面额" : null);
			if (e == null && total.compareTo(quota) < 0) e = "红包金额不能小于单份面额";
			if (e != null) return fail(e);
			String id = s.id(), title = v(p, "title").isEmpty() ? v(p, "sign") + "的红包" : v(p, "title");
			String end = v(p, "endTime").isEmpty() ? time(24 * 3600 * 1000L) : v(p, "endTime");
			s.wishes.add(rec("marketid", id, "wishid", id, "id", id, "userid", u.getString("id"), "userId", u.getString("id"),
					"username", u.getString("username"), "nickname", u.getString("nickname"), "marketTitle", title, "marketName", title,
					"content", v(p, "content"), "sign", v(p, "sign"), "quota", fmt(quota), "totalPrice", fmt(total),
					"prizenum", "" + total.divideToIntegralValue(quota).intValue(), "balance", fmt(total), "prizeid", "P" + id,
					"prizecode", "MONEY", "prizename", "现金红包", "startTime", v(p, "startTime").isEmpty() ? now() : v(p, "startTime"),
					"endTime", end, "createTime", now(), "createtime", now(), "payFlag", "0", "status", "未支付", "payName", "",
					"iconurl", s.base + "img/wish.png", "topPath", s.base + "img/wishtop.png", "shareUrl", s.base + "share/wish/" + id));
			return with(ok("红包已生成"), "marketid", id);
		});
		signed.put("mobile/payment/savePayment", (p, u) -> {
			JSONObject wish = find(s.wishes, "marketid", v(p, "marketplanId"), u);
			String e = err(wish == null ? "红包不存在" : null, wish != null && "1".equals(wish.getString("payFlag")) ? "该红包已支付" : null,
					payCheck(u, v(p, "payPwd")));
			if (e != null) return fail(e);
			BigDecimal total = dec(wish, "totalPrice"), part = money(v(p, "balance"));
			BigDecimal fromBalance = "true".equals(v(p, "ifBalance")) && part != null ? part.min(total) : BigDecimal.ZERO, rest = total.subtract(fromBalance);
			if (fromBalance.compareTo(dec(u, "balance")) > 0) return fail("余额不足");
			String method = rest.signum() == 0 ? "余额" : "true".equals(v(p, "ifAlipay")) ? "支付宝" : "true".equals(v(p, "ifunionpay")) ? "银联" : null;
			if (method == null) return fail("余额不足，请选择其他支付方式");
			JSONObject pay = s.payment(u, wish, method, fromBalance, rest);
			if (rest.signum() == 0) {
				s.payWish(u, wish, pay);
				return with(ok("支付成功"), "ifOther", "false", "orderid", pay.getString("orderid"), "method", method, "money", "0.00");
			}
			// the rest is paid outside (unpaid until a test's own payOrder call); method "0" Alipay, "1" UnionPay
			return with(ok("请完成支付"), "ifOther", "true", "orderid", pay.getString("orderid"), "method", "支付宝".equals(method) ? "0" : "1", "money", fmt(rest));
		});
		signed.put("mobile/marketplan/sendMoneyGiftPlanList", (p, u) -> page(where(mine(s.wishes, u), w -> eq(w, p, "payFlag")), p, "list"));
		signed.put("mobile/marketplan/receiveMoneyGiftPlanList", (p, u) -> page(mine(s.draws, u), p, "list"));
		signed.put("mobile/marketplan/getMoneyGiftPlanInfo", (p, u) -> detail(find(s.wishes, "marketid", v(p, "marketid"), null)));
		signed.put("mobile/marketplan/getMoneyGiftReceivers", (p, u) -> {
			JSONObject wish = find(s.wishes, "marketid", v(p, "marketid"), u);
			return wish == null ? fail("红包不存在") : page(where(s.draws, d -> d.getString("marketid").equals(wish.getString("marketid"))), p, "list");
		});
		open.put("mobile/marketplan/getWishInfo", (p, u) -> {
			JSONObject w = find(s.wishes, "marketid", v(p, "marketId"), null);
			if (w == null) return fail("红包不存在");
			return with(detail(w), "sendUserName", w.getString("username"), "sendUserNickName", w.getString("nickname"), "curUserName", "",
					"curUserNickName", "", "allNum", w.getString("prizenum"), "curNum", "" + where(s.draws, d -> d.getString("marketid").equals(w.getString("marketid"))).size(),
					"modecode", "", "modecodeUrl", "");
		});
		// ---- catalog ----
		open.put("mobile/marketplan/list", (p, u) -> {
			List<JSONObject> l = where(s.list("plans"), r -> eq(r, p, "scene", "pMenuId", "menuId", "status") && has(r, p, "name", "name")
					&& has(r, p, "prizecodes", "prizecodes") && has(r, p, "marketType", "marketType"));
			if ("1".equals(v(p, "property"))) l.sort(Comparator.comparing((JSONObject r) -> r.getString("createTime")).reversed());
			if ("2".equals(v(p, "property"))) l.sort(Comparator.comparingInt((JSONObject r) -> num(r.getString("partnum"), 0)).reversed());
			return page(l, p, "marketPlanList");
		});
		open.put("mobile/advertisement/list", (p, u) -> with(ok(), "list", s.list("ads")));
		open.put("marketMenu/getChildMenu", (p, u) -> with(ok(), "menuList", where(s.list("menus"), m -> eq(m, p, "parentid"))));
		open.put("mobile/marketplan/lotteryAllList", (p, u) -> page(s.list("lotteryAds"), p, "marketPlanList"));
		open.put("mobile/marketplan/lotteryList", (p, u) -> page(s.list("lotteryPlans"), p, "marketPlanList"));
		open.put("app/newest/version", (p, u) -> detail(s.seed.getJSONObject("version")));
		open.put("mobile/marketplan/getVisitWishInfo", (p, u) -> {
			String id = v(p, "marketId");
			JSONObject w = find(s.wishes, "marketid", id, null), plan = s.plan(id);
			if (w == null && plan == null) return fail("活动不存在");
			List<JSONObject> got = w != null ? where(s.draws, d -> d.getString("marketid").equals(id)) : where(
					plan.getJSONArray("receivers") == null ? new ArrayList<>() : plan.getJSONArray("receivers").toJavaList(JSONObject.class), r -> true);
			got.forEach(r -> r.put("marketid", id));
			return with(page(got, p, "list"), "sort", "createtime", "imageUrl", w != null ? w.getString("iconurl") : plan.getString("image"),
					"allNum", w != null ? w.getString("prizenum") : plan.getString("prizenum"), "curNum", w != null ? "" + got.size() : plan.getString("partnum"));
		});
		// ---- welfare ----
		signed.put("mobile/userLuckdraw/searchMarketPrizePage", (p, u) -> page(where(s.list("welfare"),
				r -> has(r, p, "marketName", "marketName") && has(r, p, "assetstype", "prizecode")), p, "list"));
		// LotteryDetailReq sends a token here, CallDetailReq none: a token sent is checked
		open.put("mobile/userLuckdraw/searchMarketPrizeDetail", (p, u) -> p.containsKey("token") && s.user(p) == null ? refused()
				: detail(find(s.list("welfare"), "drawid", v(p, "drawid"), null)));
		open.put("mActivity/welfareDetail/getCodeInfo", (p, u) -> {
			JSONObject w = find(s.list("welfare"), "drawid", v(p, "drawid"), null);
			if (w == null) return fail("记录不存在");
			return with(ok(), "shareUrl", w.getString("shareUrl"), "customPrize", rec("prizename", w.getString("prizename"), "excode", w.getString("excode")),
					"marketPrize", rec("quota", w.getString("quota")), "userLuckdraw", rec("createtime", w.getString("createtime")),
					"marketplan", rec("footbtnUrl", w.getString("footbtnUrl"), "marketTitle", w.getString("marketTitle"), "marketDesc", w.getString("marketDesc"),
							"remark", w.getString("remark"), "topPath", w.getString("topPath"), "thanks", w.getString("thanks"),
							"posterPath", w.getString("posterPath"), "marketName", w.getString("marketName")));
		});
		open.put("mobile/marketImg/getMarketImgs", (p, u) -> {
			List<JSONObject> imgs = new ArrayList<>();
			List<Object> urls = s.seed.getJSONObject("marketImgs").getJSONArray(v(p, "marketId"));
			for (int i = 0; urls != null && i < urls.size(); i++)
				imgs.add(rec("id", v(p, "marketId") + "-" + i, "marketid", v(p, "marketId"), "url", urls.get(i), "sort", "" + i, "desc", "",
						"createtime", "", "modifytime", ""));
			return with(ok(), "marketImgs", imgs);
		});
		// ---- messages ----
		signed.put("mobile/userInbox/list", (p, u) -> page(mine(s.mails, u), p, "list"));
		signed.put("mobile/userInbox/mailContent", (p, u) -> {
			JSONObject m = find(s.mails, "id", v(p, "id"), u);
			if (m != null) m.put("flag", "1");
			return detail(m);
		});
		signed.put("mobile/subscribe/list", (p, u) -> {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject n : s.list("notices")) l.add(0, with(n.clone(), "isRead", s.readNotices.contains(u.getString("id") + "|" + n.getString("id")) ? "1" : "0"));
			return page(l, p, "list");
		});
		signed.put("mobile/subscribe/subscribeContent", (p, u) -> {
			JSONObject n = find(s.list("notices"), "id", v(p, "id"), null);
			if (n != null) s.readNotices.add(u.getString("id") + "|" + n.getString("id"));
			return detail(n);
		});
		signed.put("mobile/user/getUserMessages", (p, u) -> {
			int mails = s.unreadMails(u), notices = s.unreadNotices(u);
			return with(ok(), "emails", mails, "articles", notices, "messages", mails + notices);
		});
		signed.put("mobile/opinion/create", (p, u) -> {
			if (v(p, "content").isEmpty()) return fail("请输入反馈内容");
			String id = s.id();
			s.feedback.add(rec("id", id, "userid", u.getString("id"), "marketid", v(p, "marketid"), "type", v(p, "type"), "title", v(p, "title"),
					"content", v(p, "content"), "createtime", v(p, "createtime").isEmpty() ? now() : v(p, "createtime")));
			return with(ok("提交成功"), "id", id);
		});
	}

	/** The share pages of red packets. */
	String webPage(String path, Map<String, String> p) {
		if (path.startsWith("share/wish/")) {
			JSONObject w = find(s.wishes, "marketid", path.substring(11), null);
			if (w == null) return "红包不存在";
			return v(p, "username").isEmpty() ? w.getString("marketTitle") + "：" + w.getString("content") : receive(w, s.byName(v(p, "username")));
		}
		return "分享：" + path;
	}

	/** A user takes one share of a running red packet (through its share page): it goes to the balance. */
	private String receive(JSONObject w, JSONObject u) {
		List<JSONObject> got = where(s.draws, d -> d.getString("marketid").equals(w.getString("marketid")));
		if (u == null) return "用户不存在";
		if (!"进行中".equals(w.getString("status"))) return "红包未支付或已结束";
		if (find(got, "userid", u.getString("id"), null) != null) return "您已领取过该红包";
		BigDecimal quota = dec(w, "quota");
		String id = s.id(), order = s.order();
		s.draws.add(rec("drawid", id, "prizeid", w.getString("prizeid"), "marketid", w.getString("marketid"), "userid", u.getString("id"),
				"username", u.getString("username"), "mobile", mask(u.getString("mobile")), "quota", fmt(quota), "prizecode", w.getString("prizecode"),
				"prizename", w.getString("prizename"), "totalPrice", w.getString("totalPrice"), "marketTitle", w.getString("marketTitle"),
				"status", "已领取", "isprize", "1", "startTime", w.getString("startTime"), "endTime", w.getString("endTime"), "createtime", now()));
		w.put("balance", fmt(dec(w, "balance").subtract(quota)));
		s.bill(u, "红包", true, quota, "领取红包：" + w.getString("marketTitle"), order, w.getString("marketid"));
		if (got.size() + 1 >= num(w.getString("prizenum"), 0)) s.refund(w, "已领完");
		return "领取成功：￥" + fmt(quota);
	}

	private static BigDecimal sum(List<JSONObject> l, String key) {
		return l.stream().map(r -> dec(r, key)).reduce(BigDecimal.ZERO, BigDecimal::add);
	}
	/** How much of the profile is filled in, in percent. */
	private static String percents(JSONObject u) {
		String[] keys = {"nickname", "gender", "qq", "province", "realName", "_payPwd", "avatar"};
		int n = 0;
		for (String k : keys) if (!empty(u.getString(k))) n++;
		return "" + n * 100 / keys.length;
	}
}
