/*
 * Formatting helpers. The date methods build a new SimpleDateFormat on every call, so no formatter
 * is shared between threads.
 */
package cn.uc.gamesdk.log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间、金额和编号的格式化
 */
public class AmountFormatter {

	private static int sequence;

	public static String format(String datePattern) {
		return format(new Date(), datePattern);
	}

	public static String format(Date date, String datePattern) {
		return new SimpleDateFormat(datePattern).format(date);
	}

	/** 金额，最多两位小数，如 10、12.5 */
	public static String format(double amount) {
		// For example, 10.0 gives 10, 12.5 gives 12.5 and 3.456 gives 3.46.
		return new DecimalFormat("0.##").format(amount);
	}

	public static String now() {
		return format("yyyy-MM-dd HH:mm:ss");
	}

	/** 时间加序号，同一进程内不重复 */
	public static synchronized String generateId() {
		// Counts from 1 up to 9999, then wraps to 0; it is appended without padding, so 7 adds one
		// digit and 1234 adds four.
		sequence = (sequence + 1) % 10000;
		return format("yyyyMMddHHmmssSSS") + sequence;
	}
}
