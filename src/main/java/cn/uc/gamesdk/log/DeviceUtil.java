/*
 * Reads device ids from TelephonyManager and never throws. Any exception, such as a missing
 * permission, or a null id gives an empty string.
 */
package cn.uc.gamesdk.log;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备的IMEI与SIM卡的IMSI；读不到时为空串
 */
public class DeviceUtil {

	public static String getImei(Context context) {
		try {
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		// Can be null where no telephony service exists; the callers' catch then returns an empty
		// string.
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
