/*
 * Builds the JSON envelope for one service call: si and sid are captured at construction, while
 * the game info and id are read on each toString; data goes in as given if it is a JSONObject,
 * otherwise it is built from the object's fields by reflection.
 */
package cn.uc.gamesdk.protocol.request;

import android.content.Context;

import cn.uc.gamesdk.log.IdGenerator;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.protocol.GameInfo;
import cn.uc.gamesdk.protocol.SessionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * 一次服务请求。toString 得到发送的 JSON：
 * {"id":…,"service":"…","si":…,"sid":…,"game":{"cpId","gameId","serverId","channelId"},"data":{…}}，
 * data 由请求对象的各字段按字段名写成。
 */
public class ServiceRequest {

	private String service;
	private String si;
	private String sid;
	private Object data;

	public ServiceRequest(Context context, String service) {
		this.service = service;
		this.si = PrefUtil.getSi(context);
		// Taken once here; setSid can replace it, as updateSid does with a session's own id.
		this.sid = SessionManager.getInstance().getSessionId();
	}

	public String getService() {
		return service;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String toString() {
		JSONObject json = new JSONObject();
		try {
			GameInfo gi = SessionManager.getInstance().getGameInfo();
			JSONObject game = new JSONObject();
			game.put("cpId", gi.getCpId());
			game.put("gameId", gi.getGameId());
			game.put("serverId", gi.getServerId());
			game.put("channelId", gi.getChannelId());
			// Called on every toString, so each send attempt calls IdGenerator.generate again.
			json.put("id", IdGenerator.generate());
			json.put("service", service);
			json.put("si", si == null ? "" : si);
			json.put("sid", sid == null ? "" : sid);
			json.put("game", game);
			json.put("data", data instanceof JSONObject ? data : toJson(data));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	private static JSONObject toJson(Object bean) throws Exception {
		JSONObject json = new JSONObject();
		// Walks from subclass to superclass and skips statics; a null bean yields {}, and a field
		// name repeated in a superclass overwrites the subclass value.
		for (Class c = bean == null ? null : bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			Field[] fields = c.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (!Modifier.isStatic(fields[i].getModifiers())) {
					fields[i].setAccessible(true);
					json.put(fields[i].getName(), fields[i].get(bean));
				}
			}
		}
		return json;
	}
}
