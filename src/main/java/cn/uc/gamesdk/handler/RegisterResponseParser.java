/*
 * Copies the message and code from the response; only code 1 reads the data part and fills the
 * shared session.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.core.result.RegisterClientCode;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.response.ResponseMessage;
import cn.uc.gamesdk.protocol.response.ResponseParser;

import org.json.JSONObject;

/**
 * 解析注册应答。注册成功即已登录：新账号的会话直接存入 SessionManager，不再另发登录请求。
 */
public class RegisterResponseParser {

	public static RegisterClientCode parse(String body, Context context, String nickname) {
		ResponseParser parser = new ResponseParser(body);
		ResponseMessage state = parser.getStatus();
		RegisterClientCode res = new RegisterClientCode(state.getMessage());
		res.setCode(state.getCode());
		if (state.getCode() == 1) {
			JSONObject data = (JSONObject) parser.getData();
			SessionManager sm = SessionManager.getInstance();
			// Success needs both an updated session and a positive ucid; a missing ucid reads as 0
			// and fails.
			boolean ok = sm.getSession().updateSession(data.optString("sid"), data.optInt("timeout"));
			res.setUserId(data.optLong("ucid"));
			sm.setUcid(res.getUserId());
			// Names from the server win; otherwise the typed nickname and the current game name
			// stay.
			sm.setNickName(data.optString("nickName", nickname));
			sm.setGameName(data.optString("gameName", sm.getGameName()));
			// A -132 code can still come with success true, because success is set after it.
			if (data.optInt("isAlpha") == 1) {
				res.setCode(-132);
			}
			res.setSuccess(ok && res.getUserId() > 0);
		}
		return res;
	}
}
