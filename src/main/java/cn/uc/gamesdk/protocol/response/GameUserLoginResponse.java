/*
 * Parses a game-account login reply, keeping the server's code and message.
 */
package cn.uc.gamesdk.protocol.response;

import org.json.JSONObject;

/**
 * 游戏账号登录的结果，成功时带回用于换取UC会话的sid
 */
public class GameUserLoginResponse extends BaseResponse {

	private String sid = "";

	public GameUserLoginResponse(String body) {
		ResponseParser parser = new ResponseParser(body);
		setCode(parser.getStatus().getCode());
		setMessage(parser.getStatus().getMessage());
		Object data = parser.getData();
		if (getCode() == 1 && data instanceof JSONObject) {
			sid = ((JSONObject) data).optString("sid");
		}
		// Success needs code 1 and a data object with a non-empty sid; for example, code 1 with
		// data {} fails.
		setSuccess(sid.length() > 0);
	}

	public String getSid() {
		return sid;
	}
}
