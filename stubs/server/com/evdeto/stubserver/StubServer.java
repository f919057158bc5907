// Stand-in for the app's server (not the real one), started in-process by tests and the start runner, or alone
// (main): an HTTP server on 127.0.0.1 and a free port that answers the app's form POSTs (baseUrl + req.uri())
// with JSON (Api), takes avatar uploads (multipart) and serves them, and serves a placeholder image for the
// catalog's img/ urls. State lives in memory (Store); the catalog comes from stubs/server/seed.json.
package com.evdeto.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
	private final HttpServer http;
	private final ExecutorService pool;
	private final Store store;
	private final Api api;
	private final byte[] placeholder;

	private StubServer(HttpServer http, Path seed) throws IOException {
		this.http = http;
		// The base has a path ("api/") because the JDK server refuses a request line starting with "//", which the
		// Reqs whose uri starts with "/" would give after a bare "http://host:port/".
		store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/api/", seed);
		api = new Api(store);
		Path img = seed.resolveSibling("placeholder.png");
		placeholder = Files.exists(img) ? Files.readAllBytes(img) : new byte[0];
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::serve);
	}

	/** Starts on 127.0.0.1 and a free port, with the seed from stubs/server/seed.json (system property evdeto.seed overrides). */
	public static StubServer start() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		StubServer server = new StubServer(http, Paths.get(System.getProperty("evdeto.seed", "stubs/server/seed.json")));
		http.start();
		return server;
	}

	/** "http://127.0.0.1:port/api/": NetworkTask appends req.uri(). */
	public String baseUrl() { return store.base; }

	/** The avatar upload url. */
	public String uploadUrl() { return store.base + "fileupload/uploadRu"; }

	/** The latest code sent to a mobile (or, for the login password, a username) for type, or null. */
	public String captcha(String mobileOrUsername, String type) {
		synchronized (store) {
			String[] c = store.codes.get(mobileOrUsername + "|" + type);
			return c == null ? null : c[0];
		}
	}

	/** Pays a deposit for the user (record, bill, balance). */
	public void creditDeposit(String username, String money) {
		synchronized (store) {
			JSONObject u = store.users.get(username);
			if (u == null || Store.money(money) == null) throw new IllegalArgumentException("no user " + username + " or bad money " + money);
			store.payDeposit(u, store.deposit(u, Store.money(money), "支付宝", store.order(), "账户充值"));
		}
	}

	/** Marks an external red-packet payment paid: the outside part comes in as a deposit, then the packet is paid from the balance. */
	public void payOrder(String orderId) {
		synchronized (store) {
			JSONObject pay = Store.find(store.payments, "orderid", orderId, null);
			if (pay == null || !"待支付".equals(pay.getString("status"))) throw new IllegalArgumentException("no unpaid order " + orderId);
			JSONObject u = Store.find(store.users.values().stream().toList(), "id", pay.getString("userid"), null);
			JSONObject wish = Store.find(store.wishes, "marketid", pay.getString("marketid"), null);
			if ("1".equals(wish.getString("payFlag"))) {
				pay.put("status", "已取消");
				return;
			}
			JSONObject d = store.deposit(u, Store.dec(pay, "otherPay"), pay.getString("method"), orderId, "红包支付");
			d.put("marketid", wish.getString("marketid"));
			store.payDeposit(u, d);
			store.payWish(u, wish, pay);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StubServer server = start();
		System.out.println("Stand-in server: " + server.baseUrl() + "  (avatar upload: " + server.uploadUrl() + ")");
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("//+", "/").replaceAll("^/(api/)?", "");
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			byte[] body = ex.getRequestBody().readAllBytes();
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			if (path.startsWith("img/")) {
				send(ex, 200, "image/png", placeholder);
			} else if (path.startsWith("upload/")) {
				byte[] file;
				synchronized (store) { file = store.files.get(path.substring(7)); }
				send(ex, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
			} else if (path.equals("fileupload/uploadRu")) {
				byte[] file = filePart(body, type);
				String name;
				synchronized (store) {
					name = "a" + store.id() + ".png";
					if (file != null) store.files.put(name, file);
				}
				JSONObject r = file == null ? Store.rec("success", "false", "msg", "没有文件") : Store.rec("success", "true", "msg", store.base + "upload/" + name);
				send(ex, 200, "application/json; charset=UTF-8", JSON.toJSONString(r).getBytes(StandardCharsets.UTF_8));
			} else {
				form(new String(body, StandardCharsets.UTF_8), p);
				String text, ctype = "application/json; charset=UTF-8";
				synchronized (store) {
					if (path.startsWith("share/")) {
						text = "<html><head><meta charset=\"utf-8\"></head><body><p>"
								+ api.webPage(path, p).replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
						ctype = "text/html; charset=UTF-8";
					} else {
						JSONObject r = api.answer(path, p);
						text = r == null ? null : JSON.toJSONString(r);
					}
				}
				if (text == null) send(ex, 404, ctype, "{\"respCode\":\"404\",\"respMsg\":\"no such uri\"}".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, ctype, text.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Adds the pairs of an application/x-www-form-urlencoded text to p. */
	private static void form(String text, Map<String, String> p) {
		if (text == null || text.isEmpty()) return;
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	/** The bytes of the first file part of a multipart/form-data body, or null. */
	private static byte[] filePart(byte[] body, String type) {
		String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		int at = indexOf(body, "filename=".getBytes(StandardCharsets.ISO_8859_1), 0);
		int start = at < 0 ? -1 : indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
		int end = start < 0 ? -1 : indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start + 4);
		return end < 0 ? null : Arrays.copyOfRange(body, start + 4, end);
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
			return i;
		}
		return -1;
	}
}
