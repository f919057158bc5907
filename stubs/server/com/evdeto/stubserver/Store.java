// Stand-in for the app's server (not the real one): the in-memory state behind StubServer, i.e. users and their
// sessions, SMS codes, money records, red packets, mails, and the catalog read from seed.json. Callers hold the
// Store's lock (StubServer synchronizes on it).
package com.evdeto.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Store {
	static final long CODE_LIFE = 10 * 60 * 1000L;
	final String base;
	final JSONObject seed;
	final Map<String, String> regions = new HashMap<>();        // region code -> name (from the app's region.json)
	final Map<String, JSONObject> users = new LinkedHashMap<>(); // username -> user ("_" keys are never sent)
	final Map<String, String> tokens = new HashMap<>();          // token -> username
	final Map<String, String[]> codes = new HashMap<>();         // "to|type" -> {code, sent at, used}
	final Map<String, byte[]> files = new HashMap<>();           // uploaded avatars by name
	final Set<String> readNotices = new HashSet<>();             // "userid|noticeid"
	final List<JSONObject> bills = new ArrayList<>(), deposits = new ArrayList<>(), payments = new ArrayList<>(),
			withdraws = new ArrayList<>(), refunds = new ArrayList<>(), banks = new ArrayList<>(), wishes = new ArrayList<>(),
			draws = new ArrayList<>(), mails = new ArrayList<>(), feedback = new ArrayList<>();
	private final SecureRandom rnd = new SecureRandom();
	private int seq = 10000;

	Store(String base, Path seedFile) throws IOException {
		this.base = base;
		seed = JSON.parseObject(Files.readString(seedFile, StandardCharsets.UTF_8).replace("{base}", base));
		Path region = Paths.get("src/main/assets/json/region.json");
		if (Files.exists(region)) collectRegions(JSON.parse(Files.readString(region, StandardCharsets.UTF_8)));
	}

	private void collectRegions(Object o) {
		if (o instanceof JSONObject) {
			JSONObject j = (JSONObject) o;
			if (j.getString("code") != null && j.getString("name") != null) regions.put(j.getString("code"), j.getString("name"));
			j.values().forEach(this::collectRegions);
		} else if (o instanceof JSONArray) {
			((JSONArray) o).forEach(this::collectRegions);
		}
	}

	// ---- generic helpers ----
	String id() { return String.valueOf(++seq); }
	String order() { return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id(); }
	static String now() { return time(0); }
	static String time(long fromNowMs) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + fromNowMs)); }
	static boolean empty(String s) { return s == null || s.trim().isEmpty(); }
	static int num(String s, int dflt) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return dflt; } }
	static String mask(String mobile) { return mobile == null || mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7); }

	static JSONObject with(JSONObject r, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
		return r;
	}
	static JSONObject rec(Object... kv) { return with(new JSONObject(true), kv); }
	/** Every answer: respCode "000" when done, "002" when refused; result "true"/"false"; the message in both fields. */
	static JSONObject answer(boolean ok, String msg) {
		return rec("respCode", ok ? "000" : "002", "respMsg", msg, "result", String.valueOf(ok), "message", msg);
	}
	static JSONObject ok(String msg) { return answer(true, msg); }
	static JSONObject ok() { return answer(true, "成功"); }
	static JSONObject fail(String msg) { return answer(false, msg); }
	static JSONObject detail(JSONObject r) {
		if (r == null) return fail("记录不存在");
		JSONObject a = ok();
		a.putAll(r);
		return a;
	}

	/** One page of all (page and rows from the request, 20 rows by default), with the real total. */
	static JSONObject page(List<JSONObject> all, Map<String, String> p, String listKey) {
		int rows = num(p.get("rows"), 20), page = Math.max(1, num(p.get("page"), 1)), total = all.size();
		if (rows < 1) rows = 20;
		int from = Math.min((page - 1) * rows, total), to = Math.min(from + rows, total);
		return with(ok(), listKey, new ArrayList<>(all.subList(from, to)), "total", "" + total, "pageNum", "" + page,
				"pageSize", "" + rows, "pages", "" + (total + rows - 1) / rows, "start", "" + from,
				"startRow", "" + (to > from ? from + 1 : 0), "endRow", "" + to, "page", "" + page, "rows", "" + rows);
	}
	static List<JSONObject> where(List<JSONObject> l, Predicate<JSONObject> f) { return l.stream().filter(f).collect(Collectors.toList()); }
	/** The user's records, newest first. */
	static List<JSONObject> mine(List<JSONObject> l, JSONObject u) {
		List<JSONObject> r = where(l, x -> u.getString("id").equals(x.getString("userid")));
		Collections.reverse(r);
		return r;
	}
	/** The record whose key is value (and, when u is given, that belongs to u), or null. */
	static JSONObject find(List<JSONObject> l, String key, String value, JSONObject u) {
		for (JSONObject x : l)
			if (x.getString(key) != null && x.getString(key).equals(value) && (u == null || u.getString("id").equals(x.getString("userid")))) return x;
		return null;
	}
	List<JSONObject> list(String key) {
		JSONArray a = seed.getJSONArray(key);
		return a == null ? new ArrayList<>() : a.stream().map(o -> (JSONObject) o).collect(Collectors.toList());
	}
	/** A catalog plan (market plan, lottery ad or lottery plan) by id. */
	JSONObject plan(String id) {
		for (String k : new String[] {"plans", "lotteryAds", "lotteryPlans"}) {
			JSONObject r = find(list(k), "id", id, null);
			if (r != null) return r;
		}
		return null;
	}

	// ---- users, passwords, sessions ----
	/** The user by username or mobile. */
	JSONObject byName(String name) {
		if (empty(name)) return null;
		for (JSONObject u : users.values())
			if (name.trim().equals(u.getString("username")) || name.trim().equals(u.getString("mobile"))) return u;
		return null;
	}
	/** The user of a request's token and userid, or null. */
	JSONObject user(Map<String, String> p) {
		String name = tokens.get(p.get("token"));
		JSONObject u = name == null ? null : users.get(name);
		return u != null && u.getString("id").equals(p.get("userid")) ? u : null;
	}
	String login(JSONObject u) {
		tokens.values().removeIf(u.getString("username")::equals);
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u.getString("username"));
		u.put("logintimes", "" + (num(u.getString("logintimes"), 0) + 1));
		return token;
	}
	JSONObject newUser(String username, String mobile, String pwd) {
		String t = now();
		JSONObject u = rec("id", id(), "username", username, "nickname", username, "mobile", mobile, "email", "", "avatar", "",
				"gender", "", "qq", "", "province", "", "city", "", "area", "", "country", "", "realName", "", "cardNo", "",
				"authflags", "0", "bindMobileFlag", "1", "bindNameFlag", "0", "bindBankFlag", "0", "bindEmailFlag", "0",
				"balance", "0.00", "flag", "1", "userType", "1", "source", "android", "logintimes", "0", "createTime", t, "modifyTime", t,
				"_salt", UUID.randomUUID().toString(), "_payPwd", "");
		setPwd(u, "_pwd", pwd);
		users.put(username, u);
		for (JSONObject m : list("mails")) mail(u, m.getString("title"), m.getString("content"), m.getString("sender"), m.getString("company"));
		return u;
	}
	/** Decrypts a password sent by the app (DESede/ECB/PKCS5Padding, Base64), or null. */
	static String decrypt(String enc) {
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("evdetoAppTripleDesKey024".getBytes(StandardCharsets.UTF_8), "DESede"));
			return new String(c.doFinal(Base64.getDecoder().decode(enc.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
	static String hash(JSONObject u, String plain) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((u.getString("_salt") + plain).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
	void setPwd(JSONObject u, String key, String plain) { u.put(key, hash(u, plain)); u.put("modifyTime", now()); }
	/** Whether the encrypted password matches the stored one under key. */
	static boolean pwdOk(JSONObject u, String key, String enc) {
		String plain = decrypt(enc);
		return plain != null && !empty(u.getString(key)) && u.getString(key).equals(hash(u, plain));
	}
	/** Null when the pay password is set and right, else the refusal. */
	static String payCheck(JSONObject u, String enc) {
		if (empty(u.getString("_payPwd"))) return "请先设置支付密码";
		return pwdOk(u, "_payPwd", enc) ? null : "支付密码错误";
	}
	/** New passwords from two encrypted fields: the plain one, or null when they are empty or differ. */
	static String newPwd(String enc1, String enc2) {
		String p1 = decrypt(enc1 == null ? "" : enc1), p2 = decrypt(enc2 == null ? "" : enc2);
		return p1 != null && !p1.isEmpty() && p1.equals(p2) ? p1 : null;
	}

	// ---- SMS codes ----
	String code() { return String.format("%06d", rnd.nextInt(1000000)); }
	/** "Sends" text to a mobile (or username): printed on the console and kept as the latest of its type. */
	String send(String to, String type, String text) {
		codes.put(to + "|" + type, new String[] {text, String.valueOf(System.currentTimeMillis()), ""});
		System.out.println("[stub server] SMS to " + to + " (" + type + "): " + text);
		return text;
	}
	/** Null when code is the latest one sent to `to` for type, unused and fresh (it is then used up); else the refusal. */
	String check(String to, String type, String code) {
		if (empty(code)) return "请输入验证码";
		String[] c = codes.get(to + "|" + type);
		if (c == null || !c[0].equals(code.trim())) return "验证码错误";
		if (!c[2].isEmpty() || System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_LIFE) return "验证码已失效，请重新获取";
		c[2] = "used";
		return null;
	}

	// ---- money ----
	static BigDecimal money(String s) {
		try {
			BigDecimal m = new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
			return m.signum() > 0 ? m : null;
		} catch (Exception e) {
			return null;
		}
	}
	static String fmt(BigDecimal m) { return m.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
	static BigDecimal dec(JSONObject r, String key) { return new BigDecimal(r.getString(key)); }
	/** Moves the user's balance by amount (in or out) and writes the bill; channel is 充值/支付/提现/返款/红包. */
	JSONObject bill(JSONObject u, String channel, boolean in, BigDecimal amount, String subject, String orderid, String marketid) {
		BigDecimal pre = dec(u, "balance"), after = in ? pre.add(amount) : pre.subtract(amount);
		u.put("balance", fmt(after));
		String t = now(), id = id();
		JSONObject b = rec("id", id, "balanceid", u.getString("id"), "userid", u.getString("id"), "channel", channel, "billchannel", channel,
				"method", "余额", "indecr", in ? "+" : "-", "amount", fmt(amount), "prebalance", fmt(pre), "afterbalance", fmt(after),
				"orderid", orderid, "tradeno", orderid, "serialno", "S" + id, "billret", "成功", "billtime", t, "createtime", t,
				"modifytime", t, "expiretime", "", "subject", subject, "marketid", marketid, "confirmed", "1", "locked", "0", "packets", "0");
		bills.add(b);
		return b;
	}
	JSONObject deposit(JSONObject u, BigDecimal money, String method, String orderid, String subject) {
		String t = now();
		JSONObject d = rec("id", id(), "userid", u.getString("id"), "orderid", orderid, "tradeno", orderid, "money", fmt(money),
				"actualMoney", fmt(money), "fee", "0.00", "rate", "0", "method", method, "methodExt", "", "subject", subject,
				"status", "待支付", "confirmed", "0", "deleteFlag", "0", "prebalance", u.getString("balance"), "balance", u.getString("balance"),
				"information", "", "remark", "", "ipaddr", "127.0.0.1", "salt", "", "marketid", "", "createtime", t, "modifytime", t,
				"expiretime", time(24 * 3600 * 1000L), "fixedtime", "");
		deposits.add(d);
		return d;
	}
	/** Pays a pending deposit: balance, bill, record. */
	void payDeposit(JSONObject u, JSONObject d) {
		d.put("prebalance", u.getString("balance"));
		bill(u, "充值", true, dec(d, "money"), d.getString("subject"), d.getString("orderid"), d.getString("marketid"));
		with(d, "balance", u.getString("balance"), "status", "充值成功", "confirmed", "1", "modifytime", now(), "fixedtime", now());
	}
	JSONObject payment(JSONObject u, JSONObject wish, String method, BigDecimal fromBalance, BigDecimal other) {
		String t = now(), orderid = order();
		JSONObject p = rec("id", id(), "userid", u.getString("id"), "marketid", wish.getString("marketid"), "orderid", orderid, "tradeno", orderid,
				"amount", wish.getString("totalPrice"), "actualAmount", wish.getString("totalPrice"), "balancePay", fmt(fromBalance),
				"otherPay", fmt(other), "fee", "0.00", "rate", "0", "method", method, "methodExt", "", "subject", "红包：" + wish.getString("marketTitle"),
				"information", "", "ipaddr", "127.0.0.1", "prebalance", u.getString("balance"), "balance", u.getString("balance"),
				"status", "待支付", "confirmed", "0", "salt", "", "deleteFlag", "0", "createtime", t, "expiretime", time(24 * 3600 * 1000L),
				"modifytime", t, "fixedtime", "", "remark", "");
		payments.add(p);
		return p;
	}
	/** Takes the red packet's whole price from the balance and starts the packet. */
	void payWish(JSONObject u, JSONObject wish, JSONObject pay) {
		pay.put("prebalance", u.getString("balance"));
		bill(u, "支付", false, dec(wish, "totalPrice"), pay.getString("subject"), pay.getString("orderid"), wish.getString("marketid"));
		with(pay, "balance", u.getString("balance"), "status", "支付成功", "confirmed", "1", "modifytime", now(), "fixedtime", now());
		with(wish, "payFlag", "1", "status", "进行中", "payName", pay.getString("method"), "orderid", pay.getString("orderid"));
	}
	/** Gives the unreceived rest of a red packet back to its sender. */
	void refund(JSONObject wish, String status) {
		wish.put("status", status);
		BigDecimal left = dec(wish, "balance");
		if (left.signum() <= 0) return;
		JSONObject u = users.get(wish.getString("username"));
		String t = now();
		JSONObject b = bill(u, "返款", true, left, "红包退款：" + wish.getString("marketTitle"), order(), wish.getString("marketid"));
		refunds.add(rec("id", id(), "userid", u.getString("id"), "marketid", wish.getString("marketid"), "marketName", wish.getString("marketTitle"),
				"refundMoney", fmt(left), "method", "退回余额", "status", "已返款", "orderid", b.getString("orderid"), "createtime", t, "createTime", t));
		wish.put("balance", "0.00");
	}
	/** Ends the running red packets whose end time has passed. */
	void settle() {
		String t = now();
		for (JSONObject w : wishes)
			if ("进行中".equals(w.getString("status")) && w.getString("endTime").compareTo(t) < 0) refund(w, "已结束");
	}

	// ---- messages ----
	void mail(JSONObject u, String title, String content, String sender, String company) {
		String t = now(), id = id();
		mails.add(rec("id", id, "mailid", id, "userid", u.getString("id"), "title", title, "content", content, "sender", sender,
				"company", company, "flag", "0", "status", "1", "createtime", t, "sendtime", t));
	}
	int unreadMails(JSONObject u) { return where(mine(mails, u), m -> "0".equals(m.getString("flag"))).size(); }
	int unreadNotices(JSONObject u) { return where(list("notices"), n -> !readNotices.contains(u.getString("id") + "|" + n.getString("id"))).size(); }
}
