/*
 * Static checks for charge input text and for server replies. Each returns a ChargeCheckResult
 * whose code names the failed rule and whose success flag says whether to go on.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.protocol.response.ResponseMessage;
import cn.uc.gamesdk.protocol.response.ResponseParser;
import cn.uc.gamesdk.protocol.result.ChargeCheckResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentValidator {
	/**
	 * Matches strings made only of whitespace; empty strings are rejected before this pattern
	 * runs.
	 */
	private static final Pattern WHITESPACE_PATTERN = Pattern.compile(
			"^(\\s*|\t|\r|\n)+$", Pattern.CASE_INSENSITIVE);

	public static ChargeCheckResult validateContent(String content) {
		ChargeCheckResult res = null;
		// The checks run in order: over 1000 characters gives -121, empty gives -123, all
		// whitespace gives -124, and anything else gives 0.
		if (content.length() > 1000) {
			res = new ChargeCheckResult(-121);
			res.setSuccess(false);
			return res;
		}

		if (content.length() == 0) {
			res = new ChargeCheckResult(-123);
			res.setSuccess(false);
			return res;
		}

		Matcher matcher = WHITESPACE_PATTERN.matcher(content);
		boolean resault = matcher.matches();
		if (resault) {
			res = new ChargeCheckResult(-124);
			res.setSuccess(false);
			return res;
		}

		res = new ChargeCheckResult(0);
		res.setSuccess(true);
		return res;
	}

	public static ChargeCheckResult validateDigits(String content) {

		ChargeCheckResult res = null;

		// Accepts empty input or up to 15 ASCII digits. "123" gives 0, while "12a" or a 16-digit
		// string gives -122.
		if (content.length() <= 15
				&& (content.length() <= 0 || content.length() > 15 || matchesRegex(
						content, "[0-9]{1,15}"))) {
			res = new ChargeCheckResult(0);
			res.setSuccess(true);
		} else {
			res = new ChargeCheckResult(-122);
			res.setSuccess(false);
		}

		return res;
	}

	private static boolean matchesRegex(String matchStr, String rePatternString) {

		boolean resault = false;

		// An empty pattern accepts anything; otherwise the whole string must match.
		if (rePatternString.length() > 0) {
			final Pattern pattern = Pattern.compile(rePatternString);
			final Matcher matcher = pattern.matcher(matchStr);
			resault = matcher.matches();
		} else {
			resault = true;
		}

		return resault;
	}

	public static ChargeCheckResult validateResult(String result, Context context) {

		ResponseParser parser = new ResponseParser(result);
		ResponseMessage msgInfo = parser.getStatus();

		ChargeCheckResult res = new ChargeCheckResult(msgInfo.getCode(),
				msgInfo.getMessage(), context);

		boolean status = false;
		// Unlike the login parsers, status code -1 counts as success here.
		if (res.getCode() == -1) {
			status = true;
		}

		res.setSuccess(status);
		return res;
	}
}
