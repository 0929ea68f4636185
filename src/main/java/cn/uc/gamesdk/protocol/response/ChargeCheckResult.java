/*
 * Sets either a code or a message; the other keeps its default.
 */
package cn.uc.gamesdk.protocol.response;

public class ChargeCheckResult extends BaseResponse {

	public ChargeCheckResult(int code) {
		setCode(code);
	}

	public ChargeCheckResult(String message) {
		setMessage(message);
	}
}
