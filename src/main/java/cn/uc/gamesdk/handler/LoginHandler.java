/*
 * Parses login-related server replies into ChargeCheckResult values and copies session data into
 * the shared SessionManager singleton. It also has a local format check for six-character codes,
 * and the four short public methods only forward to the longer ones. For the two login parsers,
 * success needs status code 1, all of sid, gameName and timeout, and a successful session update.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.response.ResponseMessage;
import cn.uc.gamesdk.protocol.response.ResponseParser;
import cn.uc.gamesdk.protocol.result.ChargeCheckResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class LoginHandler {
	private static String TAG = "LoginHandler";

	public static ChargeCheckResult parseAccountLoginResult(String result, Context context) {
		return parseLoginResult(result, context);
	}

	public static ChargeCheckResult parseSidLoginResult(String result, Context context) {
		return parseAccountResult(result, context);
	}

	public static ChargeCheckResult parseAlphaCodeResult(String result, Context context) {
		return parseSimpleResult(result, context);
	}

	public static ChargeCheckResult checkAlphaCode(String content, Context context) {
		return validateAlphaCode(content, context);
	}

	public static ChargeCheckResult parseLoginResult(String result, Context context) {

		ResponseParser parser = new ResponseParser(result);
		ResponseMessage msgInfo = parser.getStatus();

		ChargeCheckResult res = new ChargeCheckResult(msgInfo.getCode(),
				msgInfo.getMessage(), context);
		boolean status = false;
		// A missing required field clears status, but parsing continues, so gameName and optional
		// fields may still be stored for a failed login.
		if (msgInfo.getCode() == 1) {
			JSONObject jb = (JSONObject) parser.getData();
			status = true;
			try {
				int timeout = 0;
				String sessionId = "";
				if (jb.has("sid")) {
					sessionId = jb.getString("sid");
				} else {
					status = false;
				}

				if (jb.has("gameName")) {
					SessionManager.getInstance().setGameName(jb.getString("gameName"));
				} else {
					status = false;
				}

				if (jb.has("timeout")) {
					timeout = jb.getInt("timeout");
				} else {
					status = false;
				}
				// updateSession runs even when status is already false, and its result is ANDed
				// in.
				status = SessionManager.getInstance().getSession().updateSession(sessionId, timeout) && status;

				if (jb.has("ucid")) {
					SessionManager.getInstance().setUcid(jb.getLong("ucid"));
				}

				if (jb.has("nickName")) {
					SessionManager.getInstance().setNickName(jb.getString("nickName"));
				}
				
				// isAlpha 1 changes the code to -132 and leaves the success flag as computed
				// above.
				if(jb.has("isAlpha")){
					if(jb.getInt("isAlpha") == 1){
						res.setCode(-132);
					}
				}
			} catch (Exception e) {
				// Any JSON failure marks the login failed. The error is logged with the
				// login-parse code only when the data object prints as non-empty.
				e.printStackTrace();
				status = false;
				if (jb.toString().length() > 0) {
					Logger.logError(
							TAG,
							e.toString(),
							context,
							ErrorCodes.SDK_ERROR,
							ErrorCodes.LOGIN_PARSE_FAILED);
				}
			}
		}
		res.setSuccess(status);
		return res;
	}
	
	public static ChargeCheckResult parseAccountResult(String result, Context context) {
		
		ResponseParser parser = new ResponseParser(result);
		ResponseMessage msgInfo = parser.getStatus();

		ChargeCheckResult res = new ChargeCheckResult(msgInfo.getCode(),
				msgInfo.getMessage(), context);
		boolean status = false;
		if (msgInfo.getCode() == 1) {
			JSONObject jb = (JSONObject) parser.getData();
			status = true;
			try {
				int timeout = 0;
				String sessionId = "";
				if (jb.has("sid")) {
					sessionId = jb.getString("sid");
				} else {
					status = false;
				}

				if (jb.has("gameName")) {
					SessionManager.getInstance().setGameName(jb.getString("gameName"));
				} else {
					status = false;
				}

				if (jb.has("timeout")) {
					timeout = jb.getInt("timeout");
				} else {
					status = false;
				}
				status = SessionManager.getInstance().getSession().updateSession(sessionId, timeout) && status;

				if (jb.has("ucid")) {
					SessionManager.getInstance().setUcid(jb.getLong("ucid"));
					// The numeric ucid also becomes the account name, as its decimal string.
					SessionManager.getInstance().setAccount(String.valueOf(jb.getLong("ucid")));
				}

				if (jb.has("nickName")) {
					SessionManager.getInstance().setNickName(jb.getString("nickName"));
				}
				
				// The password is cleared first, so one from an earlier login can't survive a
				// reply without a password field.
				SessionManager.getInstance().setPassword("");
				if (jb.has("password")) {
					SessionManager.getInstance().setPassword(jb.getString("password"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				status = false;
				if (jb.toString().length() > 0) {
					Logger.logError(
							TAG,
							e.toString(),
							context,
							ErrorCodes.SDK_ERROR,
							ErrorCodes.LOGIN_PARSE_FAILED);
				}
			}
		}
		res.setSuccess(status);
		return res;
	}

	public static ChargeCheckResult parseSimpleResult(String result, Context context) {

		ResponseParser parser = new ResponseParser(result);
		ResponseMessage msgInfo = parser.getStatus();

		ChargeCheckResult res = new ChargeCheckResult(msgInfo.getCode(),
				msgInfo.getMessage(), context);
		boolean status = false;
		// Success only on status code 1; the data part is never read.
		if (msgInfo.getCode() == 1) {
			status = true;
		}

		res.setSuccess(status);
		return res;
	}
	
	public static ChargeCheckResult validateAlphaCode(String content, Context context) {

		ChargeCheckResult res = null;

		// Requires exactly six ASCII letters or digits. "ab12CD" gives 0, while "ab12C" or
		// "ab12C!" gives -131.
		if (matchesRegex(content, "[a-zA-Z0-9]{6}")) {
			res = new ChargeCheckResult(0);
			res.setSuccess(true);
		} else {
			res = new ChargeCheckResult(-131);
			res.setSuccess(false);
		}

		return res;
	}

	private static boolean matchesRegex(String matchStr, String rePatternString) {

		boolean resault = false;

		// The pattern must match the whole string, and an empty pattern accepts anything.
		if (rePatternString.length() > 0) {
			final Pattern pattern = Pattern.compile(rePatternString);
			final Matcher matcher = pattern.matcher(matchStr);
			resault = matcher.matches();
		} else {
			resault = true;
		}

		return resault;
	}
}
