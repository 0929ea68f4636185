/*
 * Result holding only a code; message stays empty and success false.
 */
package cn.uc.gamesdk.protocol.model;

public class ChargeCheckResult extends BaseResponse {

	public ChargeCheckResult(int code) {
		setCode(code);
	}
}
