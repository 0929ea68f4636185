/*
 * Registration result built by RegisterResponseParser. The message is set at construction and the
 * code afterwards.
 */
package cn.uc.gamesdk.core.result;

/**
 * 注册结果：新UC号与状态码（-132 表示还需输入内测码）
 */
public class RegisterClientCode extends ClientCode {

	private long userId;

	public RegisterClientCode(String message) {
		setMessage(message);
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Returns the same value as getCode.
	 */
	public int getStatusCode() {
		return getCode();
	}
}
