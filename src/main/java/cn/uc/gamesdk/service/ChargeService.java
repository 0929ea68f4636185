/*
 * Each call builds a ServiceRequest for a named service, picks a server address, and hands both to
 * send, which posts on a new thread and delivers on the main looper: onPreHandle, then checkStatus
 * on the decoded body, then onSuccess when that result reports success, else onError. data builds
 * small payloads from key and value pairs, and pay routes payment services to the pay address with
 * process 0. loginGameAccount wraps its callback to parse the reply itself, and requestCmwapCharge
 * runs its own multi-step flow through CmWapChargeHandler.
 */
package cn.uc.gamesdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.address.ServerAddress;
import cn.uc.gamesdk.handler.CmWapChargeHandler;
import cn.uc.gamesdk.http.HttpRequester;
import cn.uc.gamesdk.info.PaymentInfo;
import cn.uc.gamesdk.log.Codec;
import cn.uc.gamesdk.log.ResponseChecker;
import cn.uc.gamesdk.net.RequestCallback;
import cn.uc.gamesdk.protocol.UserSession;
import cn.uc.gamesdk.protocol.request.ChargeCardRequest;
import cn.uc.gamesdk.protocol.request.ChargeRequest;
import cn.uc.gamesdk.protocol.request.ChargeRequest2;
import cn.uc.gamesdk.protocol.request.LoginParams;
import cn.uc.gamesdk.protocol.request.ServiceRequest;
import cn.uc.gamesdk.protocol.response.GameUserLoginResponse;
import cn.uc.gamesdk.protocol.result.BaseResponse;
import cn.uc.gamesdk.protocol.result.CmwapPayResult;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的全部服务请求。api、charge、request 包下的 ChargeService 与 net.RequestSender 是它的子类，
 * 各自的调用者经由它们调用这里的方法。
 * 请求在后台线程发出，应答交回主线程：先 checkStatus，成功再 onSuccess，否则 onError。
 */
public class ChargeService {

	/** 发送请求，应答按上面的顺序交给回调。收不到应答时以空内容交给 checkStatus */
	protected static <R extends BaseResponse> void send(final Context context, final RequestCallback<R> callback,
			final int process, final String url, final ServiceRequest request) {
		// Bound to the main looper, so replies run there whichever thread calls send.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				HttpRequester http = new HttpRequester(context);
				byte[] reply = null;
				// At most two posts; the second runs only if ResponseChecker rejects the first
				// reply, and each attempt serializes the request again.
				for (int i = 0; i < 2 && !ResponseChecker.isValid(reply); i++) {
					reply = http.postBytes(url, Codec.encode(request.toString()), request.getService());
				}
				// After two rejected replies the last one is still decoded and passed on, so
				// checkStatus must cope with a bad or missing body.
				final String body = Codec.decode(reply);
				main.post(new Runnable() {
					public void run() {
						callback.onPreHandle(process, null);
						R result = callback.checkStatus(process, body);
						// A null result from checkStatus goes to onError as null; the response
						// argument to onPreHandle is always null on this path.
						if (result != null && result.isSuccess()) {
							callback.onSuccess(process, result);
						} else {
							callback.onError(process, result);
						}
					}
				});
			}
		}.start();
	}

	protected static ServiceRequest request(Context context, String service, Object data) {
		// The sid is captured here, so a session change after this call is not seen by the
		// request.
		ServiceRequest req = new ServiceRequest(context, service);
		req.setData(data);
		return req;
	}

	/** 由成对的键和值组成的 data */
	protected static JSONObject data(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			// Pairs must alternate a String key and a value: an odd count throws
			// ArrayIndexOutOfBoundsException, which is not caught, and a null value leaves its key
			// out; data("code", "abc") gives {"code":"abc"}.
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static void requestSi(Context context, cn.uc.gamesdk.request.ChargeCallback callback, int process,
			boolean debug) {
		// The debug flag only picks the address; request data is null and is sent as {}.
		send(context, callback, process, ServerAddress.getSiAddr(debug, context),
				request(context, "cs.data.si", null));
	}

	public static void requestHosts(Context context, cn.uc.gamesdk.request.ChargeCallback callback, int process,
			boolean debug) {
		send(context, callback, process, ServerAddress.getHostAddr(debug, context),
				request(context, "cs.data.hosts", null));
	}

	public static void updateSid(Context context, cn.uc.gamesdk.request.ChargeCallback callback, UserSession session) {
		ServiceRequest req = request(context, "ucid.sid.update", null);
		// Sends the given session's id instead of the one SessionManager held when the request was
		// built.
		req.setSid(session.getSessionId());
		send(context, callback, 0, ServerAddress.getUcId(context), req);
	}

	public static void queryVipStatus(Context context, cn.uc.gamesdk.request.ChargeCallback callback) {
		// Process 0 is passed, as for every call here without a process parameter.
		send(context, callback, 0, ServerAddress.getUcId(context), request(context, "ucid.vip.status", null));
	}

	public static void queryVipInfo(Context context, cn.uc.gamesdk.request.ChargeCallback callback) {
		send(context, callback, 0, ServerAddress.getUcId(context), request(context, "ucid.vip.info", null));
	}

	public static void loginAccount(Context context, ChargeCallback2 callback, LoginParams params, int process) {
		send(context, callback, process, ServerAddress.getUcId(context), request(context, "ucid.user.login", params));
	}

	public static void submitAlphaCode(Context context, ChargeCallback2 callback, String code) {
		send(context, callback, 0, ServerAddress.getUcId(context),
				request(context, "ucid.user.alpha", data("code", code)));
	}

	public static void loginBySid(Context context, ChargeCallback2 callback, String sid, int process) {
		send(context, callback, process, ServerAddress.getUcId(context),
				request(context, "ucid.sid.login", data("sid", sid)));
	}

	/** 游戏账号登录的应答在这里解析成 GameUserLoginResponse，不经调用者的 checkStatus */
	public static void loginGameAccount(Context context, final ChargeCallback2 callback, String name, String password,
			int process) {
		// The wrapper's checkStatus replaces the caller's, and its onSuccess and onError pass a
		// GameUserLoginResponse, which ChargeCallback2's defaults forward to the response-typed
		// overloads unless the caller overrides them.
		send(context, new ChargeCallback2() {
			public Object onPreHandle(int p, HttpResponse response) {
				return callback.onPreHandle(p, response);
			}

			public BaseResponse checkStatus(int p, String body) {
				return new GameUserLoginResponse(body);
			}

			public void onSuccess(int p, BaseResponse result) {
				callback.onSuccess(p, result);
			}

			public void onError(int p, BaseResponse result) {
				callback.onError(p, result);
			}
		}, process, ServerAddress.getUcId(context), request(context, "ucid.game.login",
				data("name", name, "password", password)));
	}

	/**
	 * The raw callback type lets every callback interface used below share one path to the pay
	 * address.
	 */
	private static void pay(Context context, RequestCallback callback, String service, Object data) {
		send(context, callback, 0, ServerAddress.getPayAddr(context), request(context, service, data));
	}

	/** 充值方式列表：按组（充值卡、U点、手机话费、wap）列出 */
	public static void loadChargeChannels(Context context, ChargeCallback2 callback) {
		pay(context, callback, "pay.charge.ways", null);
	}

	/** 一种充值方式的详细配置 */
	public static void loadChargeWayDetail(Context context, ChargeCallback2 callback, int payWayId) {
		// Same service and payload as fetchChargeDetail; only the callback type differs.
		pay(context, callback, "pay.charge.detail", data("payWayId", Integer.valueOf(payWayId)));
	}

	public static void fetchChargeDetail(Context context, cn.uc.gamesdk.charge.ChargeCallback2 callback, int payWayId) {
		pay(context, callback, "pay.charge.detail", data("payWayId", Integer.valueOf(payWayId)));
	}

	public static void submitCardCharge(Context context, cn.uc.gamesdk.api.ChargeCallback2 callback,
			ChargeCardRequest card) {
		// The card number and password travel inside data with the other ChargeCardRequest fields.
		pay(context, callback, "pay.charge.card", card);
	}

	/** 支付宝充值 */
	public static void requestCharge(Context context, cn.uc.gamesdk.charge.ChargeCallback2 callback,
			ChargeRequest charge) {
		pay(context, callback, "pay.charge.alipay", charge);
	}

	public static void requestBalance(Context context, cn.uc.gamesdk.api.ChargeCallback2 callback) {
		pay(context, callback, "pay.upoint.balance", null);
	}

	/** U点充值 */
	public static void charge(Context context, cn.uc.gamesdk.api.ChargeCallback2 callback, ChargeRequest2 charge) {
		pay(context, callback, "pay.upoint.charge", charge);
	}

	/** 充值记录：type 为 S 成功、F 失败、N 处理中 */
	public static void queryPayHistory(Context context, ChargeCallback2 callback, String type, int page, int pageSize) {
		// Example: type "S", page 1 and pageSize 20 send {"type":"S","page":1,"pageSize":20}.
		pay(context, callback, "pay.order.history",
				data("type", type, "page", Integer.valueOf(page), "pageSize", Integer.valueOf(pageSize)));
	}

	public static void updatePassword(Context context, ChargeCallback2 callback, String oldPassword, String newPassword) {
		// Sent to the getUcId address, not the pay address, though it is built like the pay calls.
		send(context, callback, 0, ServerAddress.getUcId(context),
				request(context, "ucid.user.password", data("oldPassword", oldPassword, "newPassword", newPassword)));
	}

	public static void submitFeedback(Context context, ChargeCallback2 callback, String content, String phone) {
		send(context, callback, 0, ServerAddress.getUcId(context),
				request(context, "ucid.user.feedback", data("content", content, "phone", phone)));
	}

	/**
	 * 手机话费充值：取得号码信息（KUL，本地没有或已过期时向服务器查询）和WAP登录，再提交支付。
	 * 结果不经 checkStatus，直接以 CmwapPayResult 交给 onSuccess 或 onError。
	 */
	public static void requestCmwapCharge(final Context context, final cn.uc.gamesdk.charge.ChargeCallback callback,
			final float amount, String gameName, final PaymentInfo payment) {
		// Runs its own thread rather than using send, because the result comes from several
		// handler steps, not from one reply body.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				CmWapChargeHandler cmwap = new CmWapChargeHandler(context);
				CmwapPayResult result = null;
				// When checkKulStatus returns anything but -1, queryKulFromServer runs; only a -1
				// from it saves the model and continues, and any other value ends the flow with
				// the unavailable message.
				if (cmwap.checkKulStatus() != -1) {
					if (cmwap.queryKulFromServer() == -1) {
						cmwap.saveKulModel();
					} else {
						// Code 0 is neither 1 nor -1, so setStatusCode marks this result failed
						// and it is delivered to onError.
						result = new CmwapPayResult(0, "手机话费充值暂不可用,请选择其他充值方式", context);
					}
				}
				// Runs only while result is still null; a return other than -1 ends the flow with
				// the login failure message.
				if (result == null && cmwap.fetchKulContent() != -1) {
					result = new CmwapPayResult(0, "手机话费登录失败,请稍后再试", context);
				}
				if (result == null) {
					// Payment is attempted only after both the KUL and login steps have passed;
					// its result decides success.
					result = cmwap.requestPayment(amount, payment);
				}
				final CmwapPayResult payResult = result;
				main.post(new Runnable() {
					public void run() {
						// checkStatus is skipped; onPreHandle still runs first with a null
						// response, as in send.
						callback.onPreHandle(0, null);
						if (payResult.isSuccess()) {
							callback.onSuccess(0, payResult);
						} else {
							callback.onError(0, payResult);
						}
					}
				});
			}
		}.start();
	}
}
