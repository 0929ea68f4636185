package cn.uc.gamesdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.address.ServerAddress;
import cn.uc.gamesdk.http.HttpRequester;
import cn.uc.gamesdk.log.Codec;
import cn.uc.gamesdk.log.ResponseChecker;
import cn.uc.gamesdk.net.RequestCallback;
import cn.uc.gamesdk.protocol.UserSession;
import cn.uc.gamesdk.protocol.request.LoginParams;
import cn.uc.gamesdk.protocol.request.ServiceRequest;
import cn.uc.gamesdk.protocol.response.GameUserLoginResponse;
import cn.uc.gamesdk.protocol.result.BaseResponse;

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
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				HttpRequester http = new HttpRequester(context);
				byte[] reply = null;
				for (int i = 0; i < 2 && !ResponseChecker.isValid(reply); i++) {
					reply = http.postBytes(url, Codec.encode(request.toString()), request.getService());
				}
				final String body = Codec.decode(reply);
				main.post(new Runnable() {
					public void run() {
						callback.onPreHandle(process, null);
						R result = callback.checkStatus(process, body);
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
		ServiceRequest req = new ServiceRequest(context, service);
		req.setData(data);
		return req;
	}

	protected static JSONObject data(String key, Object value) {
		JSONObject json = new JSONObject();
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static void requestSi(Context context, cn.uc.gamesdk.request.ChargeCallback callback, int process,
			boolean debug) {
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
		req.setSid(session.getSessionId());
		send(context, callback, 0, ServerAddress.getUcId(context), req);
	}

	public static void queryVipStatus(Context context, cn.uc.gamesdk.request.ChargeCallback callback) {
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
		JSONObject account = data("name", name);
		try {
			account.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
		}, process, ServerAddress.getUcId(context), request(context, "ucid.game.login", account));
	}
}
