/*
 * STAND-IN of the UC game platform's pay service: not the real one, and it takes no payment. It runs inside
 * the UC stand-in (UcPlatformServer), which hands it the pay.* services of a signed-in account. It lists the
 * pay ways and their forms, checks what the SDK submits, and records every charge as pending ("N"); nothing
 * here ever marks a charge paid, so the SDK always sees "处理中" (code -1). The U-point balance of an account
 * is 0 unless a test puts points on it. Pay history is answered from the recorded charges.
 */
package standin;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the pay.* services for an account its caller has already resolved, choosing the reply by
 * service name in answer; answer and cmccLogin are synchronized because they share the orders, pay
 * keys, tickets and counter. The static block builds the pay-way list, the per-way forms and the
 * id-to-name table once, and card both stores a form and registers its name through way. Submitted
 * card numbers, passwords and face values are checked against a form's widths, pattern and amounts
 * by fits and holds. Each accepted charge goes through pending, whose order id is a yyyyMMddHHmmss
 * stamp followed by the incremented counter.
 */
public class UcPayService {

	/** Reply code of a charge that is recorded and waits for its payment. */
	public static final int PENDING = -1;
	/** Reply code of a good pay-history query. */
	public static final int LISTED = -1;
	public static final int BAD_CHARGE = 5;
	public static final int NOT_ENOUGH_UPOINTS = 6;

	/** A recorded charge. status: N pending, S paid, F failed; amount in yuan; customInfo as the game gave it. */
	public static class Order {
		public long ucid;
		public String orderId;
		public String customInfo;
		public double amount;
		public String payWay;
		public String status = "N";
		public Date date = new Date();
	}

	public final List<Order> orders = new ArrayList<Order>();
	/** U-points of each account (10 U-points are 1 yuan). */
	public final Map<Long, Integer> upoints = new HashMap<Long, Integer>();

	private static final JSONArray WAYS = new JSONArray();
	private static final Map<Integer, JSONObject> DETAILS = new HashMap<Integer, JSONObject>();
	private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();

	static {
		try {
			group("U点", way(1022, "U点"));
			group("wap", way(201, "支付宝"));
			group("手机话费", way(1021, "手机话费"));
			group("充值卡", card(11, "移动充值卡", 17, 18, new int[] { 10, 20, 30, 50, 100, 300, 500 }),
					card(12, "联通充值卡", 15, 19, new int[] { 20, 30, 50, 100, 300, 500 }),
					card(13, "电信充值卡", 19, 18, new int[] { 50, 100 }));
			DETAILS.put(Integer.valueOf(201), new JSONObject().put("text",
					new JSONObject().put("foot", "支付宝充值按元计,订单提交后到支付宝付款")));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private final Map<String, Long> payKeys = new HashMap<String, Long>();
	private final Set<String> tickets = new HashSet<String>();
	private final SecureRandom random = new SecureRandom();
	private int sequence;

	private static JSONObject way(int id, String name) throws JSONException {
		NAMES.put(Integer.valueOf(id), name);
		return new JSONObject().put("id", id).put("name", name);
	}

	private static void group(String name, JSONObject... ways) throws JSONException {
		WAYS.put(new JSONObject().put("tpname", name).put("way", new JSONArray(Arrays.asList(ways))));
	}

	private static JSONObject card(int id, String name, int noLength, int pwdLength, int[] amounts)
			throws JSONException {
		JSONArray values = new JSONArray();
		for (int i = 0; i < amounts.length; i++) {
			values.put(amounts[i]);
		}
		DETAILS.put(Integer.valueOf(id), new JSONObject()
				.put("hint", new JSONObject().put("head", "请使用面额与所选金额相同的" + name).put("foot", "充值卡一经使用不能退还"))
				.put("cardNo", new JSONObject().put("label", "卡号(" + noLength + "位数字)").put("regx", "[0-9]+")
						.put("width", new JSONArray().put(noLength)))
				.put("cardPwd", new JSONObject().put("label", "密码(" + pwdLength + "位数字)").put("regx", "[0-9]+")
						.put("width", new JSONArray().put(pwdLength)))
				.put("amount", new JSONObject().put("label", "充值金额").put("value", values).put("unit", "元").put("default", 50)));
		return way(id, name);
	}

	synchronized JSONObject answer(String service, JSONObject data, long ucid, String sid, String base)
			throws JSONException {
		if (service.equals("pay.charge.ways")) {
			return UcPlatformServer.ok(WAYS);
		}
		if (service.equals("pay.charge.detail")) {
			JSONObject detail = DETAILS.get(Integer.valueOf(data.optInt("payWayId")));
			return detail == null ? UcPlatformServer.state(BAD_CHARGE, "没有这种充值方式") : UcPlatformServer.ok(detail);
		}
		if (service.equals("pay.charge.card")) {
			JSONObject detail = DETAILS.get(Integer.valueOf(data.optInt("payWayId")));
			if (detail == null || !detail.has("cardNo")) {
				return UcPlatformServer.state(BAD_CHARGE, "没有这种充值卡");
			}
			if (!fits(data.optString("cardNo"), detail.getJSONObject("cardNo"))
					|| !fits(data.optString("cardPwd"), detail.getJSONObject("cardPwd"))) {
				return UcPlatformServer.state(BAD_CHARGE, "卡号或密码有误");
			}
			double amount = data.optDouble("amount", 0);
			if (!holds(detail.getJSONObject("amount").getJSONArray("value"), (int) amount)) {
				return UcPlatformServer.state(BAD_CHARGE, "没有这种面额");
			}
			return pending(ucid, amount, data.optInt("payWayId"), data, "充值卡已提交,正在处理中");
		}
		if (service.equals("pay.charge.alipay")) {
			double amount = data.optDouble("amount", 0);
			if (amount <= 0) {
				return UcPlatformServer.state(BAD_CHARGE, "充值金额不对");
			}
			return pending(ucid, amount, 201, data, "订单已生成,等待支付宝付款");
		}
		if (service.equals("pay.upoint.balance")) {
			return UcPlatformServer.ok(new JSONObject().put("sid", sid).put("timeout", UcPlatformServer.SID_TIMEOUT)
					.put("balance", balance(ucid)));
		}
		if (service.equals("pay.upoint.charge")) {
			int amount = data.optInt("amount");
			if (amount <= 0) {
				return UcPlatformServer.state(BAD_CHARGE, "充值U点数不对");
			}
			if (amount > balance(ucid)) {
				return UcPlatformServer.state(NOT_ENOUGH_UPOINTS, "U点余额不足");
			}
			return pending(ucid, amount / 10.0, 1022, data, "U点充值已提交,正在处理中");
		}
		if (service.equals("pay.charge.cmcc.queryKUL")) {
			String payKey = token();
			payKeys.put(payKey, Long.valueOf(ucid));
			return UcPlatformServer.ok(new JSONObject().put("sid", sid).put("timeout", UcPlatformServer.SID_TIMEOUT)
					.put("loginUrl", base + "/cmcc/login").put("ua", "cmcc-wap").put("result", 0).put("payKey", payKey));
		}
		if (service.equals("pay.charge.cmcc.pay")) {
			Long owner = payKeys.get(data.optString("payKey"));
			if (owner == null || owner.longValue() != ucid || !tickets.contains(data.optString("loginTicket"))) {
				return UcPlatformServer.state(BAD_CHARGE, "手机号码未通过验证");
			}
			return pending(ucid, data.optDouble("amount", 0), 1021, data, "话费充值已提交,等待运营商确认");
		}
		if (service.equals("pay.order.history")) {
			return history(ucid, data.optString("type"), Math.max(1, data.optInt("page")), Math.max(1, data.optInt("pageSize")));
		}
		return UcPlatformServer.state(UcPlatformServer.UNKNOWN_SERVICE, "未知的服务 " + service);
	}

	/** The page of the WAP login before a phone-bill charge: one key=value a line. */
	synchronized String cmccLogin() {
		String ticket = token();
		tickets.add(ticket);
		return "result=0\nloginTicket=" + ticket + "\nloginUserId=" + token() + "\n";
	}

	private int balance(long ucid) {
		Integer points = upoints.get(Long.valueOf(ucid));
		return points == null ? 0 : points.intValue();
	}

	private static boolean fits(String value, JSONObject rule) throws JSONException {
		return holds(rule.getJSONArray("width"), value.length()) && value.matches(rule.getString("regx"));
	}

	private static boolean holds(JSONArray values, int value) {
		for (int i = 0; i < values.length(); i++) {
			if (values.optInt(i) == value) {
				return true;
			}
		}
		return false;
	}

	private String token() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private JSONObject pending(long ucid, double amount, int payWayId, JSONObject charge, String msg)
			throws JSONException {
		Order o = new Order();
		o.ucid = ucid;
		o.customInfo = charge.optString("customInfo");
		o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(o.date) + (++sequence);
		o.amount = amount;
		o.payWay = NAMES.get(Integer.valueOf(payWayId));
		orders.add(o);
		return UcPlatformServer.state(PENDING, msg).put("data", new JSONObject().put("orderId", o.orderId));
	}

	private JSONObject history(long ucid, String type, int page, int pageSize) throws JSONException {
		String month = new SimpleDateFormat("yyyyMM").format(new Date());
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		double monthTotal = 0;
		List<Order> mine = new ArrayList<Order>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			Order o = orders.get(i);
			if (o.ucid == ucid && o.status.equals("S") && new SimpleDateFormat("yyyyMM").format(o.date).equals(month)) {
				monthTotal += o.amount;
			}
			if (o.ucid == ucid && o.status.equals(type)) {
				mine.add(o);
			}
		}
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * pageSize; i < mine.size() && i < page * pageSize; i++) {
			Order o = mine.get(i);
			list.put(new JSONObject().put("orderId", o.orderId).put("amount", o.amount)
					.put("status", o.status.equals("S") ? "成功" : o.status.equals("F") ? "失败" : "处理中")
					.put("date", time.format(o.date)).put("payWay", o.payWay));
		}
		return UcPlatformServer.state(LISTED, "").put("data", new JSONObject().put("monthTotal", monthTotal).put("orders", list));
	}
}
