/*
 * Parses a reply once, in the constructor; getStatus and getResultMessage return the same object.
 */
package cn.uc.gamesdk.protocol.response;

import cn.uc.gamesdk.protocol.result.ChargeCheckResult;

import org.json.JSONObject;

/**
 * 解析服务器应答 {"id":…,"state":{"code":1,"msg":"…"},"data":{…}或[…]}。
 * 空的或无法解析的应答得到码 -2 和网络错误提示，data 为空对象。
 */
public class ResponseParser {

	private ResponseMessage state;
	private Object data;

	public ResponseParser(String body) {
		try {
			JSONObject json = new JSONObject(body);
			// A missing state object, or a code that cannot be read as an int, throws, so the
			// reply counts as unreadable; msg is optional and defaults to empty.
			JSONObject st = json.getJSONObject("state");
			state = new ResponseMessage(st.getInt("code"), st.optString("msg"));
			data = json.opt("data");
		} catch (Exception e) {
			state = new ResponseMessage(ChargeCheckResult.CODE_NO_RESPONSE,
					new ChargeCheckResult(ChargeCheckResult.CODE_NO_RESPONSE).getMessage());
		}
		// Only a missing data key gives null here; an explicit JSON null stays as JSONObject.NULL.
		if (data == null) {
			data = new JSONObject();
		}
	}

	public ResponseMessage getStatus() {
		return state;
	}

	public ResponseMessage getResultMessage() {
		return state;
	}

	public Object getData() {
		return data;
	}
}
