/*
 * Immutable pair set once in the constructor; the message is stored as given and may be null.
 */
package cn.uc.gamesdk.protocol.response;

/**
 * 应答中的状态：结果码与提示信息
 */
public class ResponseMessage {

	private int code;
	private String message;

	public ResponseMessage(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
