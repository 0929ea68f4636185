/*
 * The local checks return code 0 on success or their own code on failure. validateResult instead
 * wraps the server's code and message.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.protocol.response.ResponseMessage;
import cn.uc.gamesdk.protocol.response.ResponseParser;
import cn.uc.gamesdk.protocol.result.ChargeCheckResult;

import java.util.regex.Pattern;

/**
 * 修改密码的检查：原密码为6-20位；新密码为6-20位且不含*,@,&，与注册时的规则相同。
 * 服务器的结果码 -1 表示修改成功。
 */
public class PasswordValidator {

	/**
	 * The pattern must match the whole string: "abc@12345" fails because of the @, and the result
	 * gets -142.
	 */
	private static final Pattern PASSWORD = Pattern.compile("[^&*@]{6,20}");

	public static ChargeCheckResult validateOldPassword(String password) {
		// Checks length only; a null password throws NullPointerException.
		return check(password.length() >= 6 && password.length() <= 20, -141);
	}

	public static ChargeCheckResult validateNewPassword(String password) {
		return check(PASSWORD.matcher(password).matches(), -142);
	}

	/**
	 * Sets the code and the success flag together, so callers can test either one.
	 */
	private static ChargeCheckResult check(boolean ok, int code) {
		ChargeCheckResult res = new ChargeCheckResult(ok ? 0 : code);
		res.setSuccess(ok);
		return res;
	}

	public static ChargeCheckResult validateResult(String result, Context context) {
		ResponseMessage msgInfo = new ResponseParser(result).getStatus();
		ChargeCheckResult res = new ChargeCheckResult(msgInfo.getCode(), msgInfo.getMessage(), context);
		res.setSuccess(res.getCode() == -1);
		return res;
	}
}
