package cn.uc.gamesdk.protocol.result;

/**
 * 请求结果：结果码、提示信息和是否成功。
 * response、model 与 core.result 下的同名结果都是它的子类，
 * 回调按各自包里的类型接收同一种结果。
 */
public class BaseResponse {

	/**
	 * Code starts at 0 and success at false; this class never ties success to code, so subclasses
	 * set both.
	 */
	private int code;
	private String message = "";
	private boolean success;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		// Null becomes empty, so getMessage never returns null.
		this.message = message == null ? "" : message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
