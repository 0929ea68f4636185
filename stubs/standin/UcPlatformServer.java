/*
 * STAND-IN of the UC game platform's sign-in service: not the real service. A small HTTP server on
 * loopback that answers the UC SDK (cn.uc.gamesdk) so that its init, login and register screens run
 * on this machine. Accounts are kept in memory (optionally copied to a file between runs); a wrong
 * password is refused. The pay services go to its pay stand-in (UcPayService), which takes no payment;
 * the user centre's password change and feedback are answered here. It speaks the SDK's wire format: the request is a UTF-8 JSON POST
 * {"service":…,"si":…,"sid":…,"game":{…},"data":{…}}, the reply {"state":{"code":…,"msg":…},"data":…}.
 * URL layout: /cs/data/si/ (si), /cs/ (hosts), /ucid/ (account services), /pay/ (pay services); the
 * hosts reply points ucid and pay back at this server.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UcPlatformServer implements HttpHandler {

	/** Result codes of the reply state; 1 is success. */
	public static final int OK = 1;
	public static final int BAD_REQUEST = 0;
	public static final int WRONG_PASSWORD = 2;
	public static final int BAD_REGISTRATION = 3;
	public static final int WRONG_ALPHA_CODE = 4;
	public static final int SID_INVALID = 11;
	public static final int LOGIN_REQUIRED = -3;
	/** Result code of a done password change or feedback. */
	public static final int DONE = -1;
	public static final int UNKNOWN_SERVICE = 99;

	/** Seconds a sid lives. */
	public static final int SID_TIMEOUT = 1800;
	public static final String GAME_NAME = "mmo2";

	private static class Account {
		long ucid;
		String nickName;
		String password;
		boolean admitted;
	}

	private final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
	private final Map<String, Long> sessions = new HashMap<String, Long>();
	private final Map<String, Long> gameSids = new HashMap<String, Long>();
	private final Set<String> alphaCodes = new HashSet<String>();
	private boolean alphaGate;
	public final UcPayService pay = new UcPayService();
	/** The feedback sent: UC id, content, phone. */
	public final java.util.List<String[]> feedback = new java.util.ArrayList<String[]>();
	private final SecureRandom random = new SecureRandom();
	private final File store;
	private HttpServer server;

	/** store: file the accounts are read from and written to, or null to keep them in memory only */
	public UcPlatformServer(File store) throws IOException {
		this.store = store;
		if (store != null && store.exists()) {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(store), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.split("\t");
				if (f.length == 4) {
					Account a = new Account();
					a.ucid = Long.parseLong(f[0]);
					a.nickName = f[1];
					a.password = f[2];
					a.admitted = "1".equals(f[3]);
					accounts.put(Long.valueOf(a.ucid), a);
				}
			}
			in.close();
		}
	}

	/** Listens on 127.0.0.1:port (0 takes a free port). */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** From now on an account enters only after it has given one of these codes (each serves once). */
	public synchronized void addAlphaCodes(String[] codes) {
		for (int i = 0; i < codes.length; i++) {
			alphaCodes.add(codes[i]);
		}
		alphaGate = true;
	}

	/** Opens an account and returns its UC id. */
	public synchronized long register(String nickName, String password) {
		Account a = new Account();
		a.ucid = 100000001L + accounts.size();
		a.nickName = nickName;
		a.password = password;
		accounts.put(Long.valueOf(a.ucid), a);
		save();
		return a.ucid;
	}

	public void handle(HttpExchange ex) throws IOException {
		JSONObject reply;
		if (ex.getRequestURI().getPath().equals("/cmcc/login")) {
			send(ex, "text/plain; charset=utf-8", pay.cmccLogin().getBytes("UTF-8"));
			return;
		}
		try {
			JSONObject req = new JSONObject(new String(readAll(ex.getRequestBody()), "UTF-8"));
			String service = req.optString("service");
			if (!ex.getRequestURI().getPath().startsWith("/" + service.split("\\.")[0] + "/")) {
				reply = state(UNKNOWN_SERVICE, "服务地址不对");
			} else {
				String base = "http://127.0.0.1:" + getPort();
				JSONObject data = req.optJSONObject("data");
				reply = answer(service, data == null ? new JSONObject() : data, req.optString("sid"), base);
			}
		} catch (JSONException e) {
			reply = state(BAD_REQUEST, "请求格式错误");
		}
		send(ex, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	synchronized JSONObject answer(String service, JSONObject data, String sid, String base) throws JSONException {
		if (service.equals("cs.data.si")) {
			return ok(new JSONObject().put("si", token()));
		}
		if (service.equals("cs.data.hosts")) {
			JSONArray hosts = new JSONArray();
			hosts.put(new JSONObject().put("scope", "ucid").put("url", base + "/ucid/"));
			hosts.put(new JSONObject().put("scope", "pay").put("url", base + "/pay/"));
			return ok(new JSONObject().put("host", hosts).put("log", new JSONObject().put("size", 1024).put("upload", 0)));
		}
		if (service.equals("ucid.user.login")) {
			Account a = account(data.optString("userName"));
			if (a == null || !a.password.equals(data.optString("password"))) {
				return state(WRONG_PASSWORD, "UC号或密码错误");
			}
			return ok(session(a));
		}
		if (service.equals("ucid.user.register")) {
			String nick = data.optString("nickname");
			String password = data.optString("password");
			if (nick.length() < 2 || nick.length() > 20 || password.length() < 6 || password.length() > 20) {
				return state(BAD_REGISTRATION, "昵称为2-20位,密码为6-20位");
			}
			return ok(session(accounts.get(Long.valueOf(register(nick, password)))));
		}
		if (service.equals("ucid.user.alpha")) {
			Account a = accounts.get(sessions.get(sid));
			if (a == null) {
				return state(SID_INVALID, "请重新登录");
			}
			if (!alphaCodes.remove(data.optString("code"))) {
				return state(WRONG_ALPHA_CODE, "内测码错误或已被使用");
			}
			a.admitted = true;
			save();
			return ok(new JSONObject());
		}
		if (service.equals("ucid.sid.update")) {
			Long ucid = sessions.remove(sid);
			if (ucid == null) {
				return state(SID_INVALID, "sid已失效");
			}
			String renewed = token();
			sessions.put(renewed, ucid);
			return ok(new JSONObject().put("sid", renewed).put("timeout", SID_TIMEOUT));
		}
		if (service.equals("ucid.game.login")) {
			// a game account is the nickname of a UC account, with that account's password
			for (Iterator<Account> it = accounts.values().iterator(); it.hasNext();) {
				Account a = it.next();
				if (a.nickName.equals(data.optString("name")) && a.password.equals(data.optString("password"))) {
					String gameSid = token();
					gameSids.put(gameSid, Long.valueOf(a.ucid));
					return ok(new JSONObject().put("sid", gameSid));
				}
			}
			return state(WRONG_PASSWORD, "游戏账号或密码错误");
		}
		if (service.equals("ucid.sid.login")) {
			Account a = accounts.get(gameSids.remove(data.optString("sid")));
			if (a == null) {
				return state(SID_INVALID, "sid已失效");
			}
			return ok(session(a).put("password", a.password));
		}
		if (service.startsWith("pay.") || service.equals("ucid.user.password") || service.equals("ucid.user.feedback")) {
			Account a = accounts.get(sessions.get(sid));
			if (a == null) {
				return state(LOGIN_REQUIRED, "登录已失效,请重新登录");
			}
			if (service.equals("ucid.user.password")) {
				String password = data.optString("newPassword");
				if (!a.password.equals(data.optString("oldPassword"))) {
					return state(WRONG_PASSWORD, "原密码错误");
				}
				if (password.length() < 6 || password.length() > 20) {
					return state(BAD_REQUEST, "新密码为6-20位");
				}
				a.password = password;
				save();
				return state(DONE, "密码修改成功");
			}
			if (service.equals("ucid.user.feedback")) {
				String content = data.optString("content");
				if (content.trim().length() == 0 || content.length() > 1000) {
					return state(BAD_REQUEST, "反馈内容为1-1000字");
				}
				feedback.add(new String[] { String.valueOf(a.ucid), content, data.optString("phone") });
				return state(DONE, "提交成功");
			}
			return pay.answer(service, data, a.ucid, sid, base);
		}
		return state(UNKNOWN_SERVICE, "未知的服务 " + service);
	}

	private Account account(String ucid) {
		try {
			return accounts.get(Long.valueOf(ucid));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private JSONObject session(Account a) throws JSONException {
		String sid = token();
		sessions.put(sid, Long.valueOf(a.ucid));
		return new JSONObject().put("sid", sid).put("timeout", SID_TIMEOUT).put("gameName", GAME_NAME)
				.put("ucid", a.ucid).put("nickName", a.nickName).put("isAlpha", alphaGate && !a.admitted ? 1 : 0);
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	static JSONObject state(int code, String msg) {
		try {
			return new JSONObject().put("state", new JSONObject().put("code", code).put("msg", msg));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject ok(Object data) throws JSONException {
		return state(OK, "").put("data", data);
	}

	private void save() {
		if (store == null) {
			return;
		}
		try {
			PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(new FileOutputStream(store), "UTF-8"));
			for (Iterator<Account> it = accounts.values().iterator(); it.hasNext();) {
				Account a = it.next();
				out.println(a.ucid + "\t" + a.nickName + "\t" + a.password + "\t" + (a.admitted ? "1" : "0"));
			}
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
