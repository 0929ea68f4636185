/*
 * Resolves the server addresses the SDK calls. Account-ID and payment addresses kept in static
 * fields win once set at runtime; otherwise they are read from the global preference store, which
 * each setter also writes so the value outlasts the process. The si and host addresses come from
 * the app's manifest meta-data, else from built-in release or test addresses picked by the debug
 * flag.
 */
package cn.uc.gamesdk.address;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.uc.gamesdk.log.PrefUtil;

public class ServerAddress {

	private static String ucId = null;
	
	private static String payAddr = null;
	
	/**
	 * 获取UCID服务器地址
	 */
	public static String getUcId(Context context) {
		// A null or empty cached field counts as unset and falls through to the stored "ucid"
		// preference.
		return ucId!=null&&ucId.length() > 0 ? ucId : PrefUtil.getGlobalParam(context, "ucid");
	}
	
	/**
	 * 获取支付服务器地址
	 */
	public static String getPayAddr(Context context) {
		return payAddr!=null&&payAddr.length() > 0 ? payAddr : PrefUtil.getGlobalParam(context, "pay");
	}
	
	/**
	 * 运行时重新设置UCID地址
	 */
	public static void setUcId(String uCIdAddr, Context context) {
		ucId = uCIdAddr;
		PrefUtil.setGlobalParam(context, uCIdAddr, "ucid");
	}
	
	/**
	 * 运行时重新设置支付服务器地址
	 */
	public static void setPayAddr(String payAddr,Context context) {
		ServerAddress.payAddr = payAddr;
		PrefUtil.setGlobalParam(context, payAddr, "pay");
	}
	
	/**读取meta-data中的调试地址，没有则使用内置地址*/
	public static String getSiAddr(boolean debugFlag,Context paramContext)
	{
		String siAddr = "";
		//假如设置了调试地址，就不用线上地址
		try {
			ApplicationInfo appInfo=paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA);  
			siAddr = appInfo.metaData.getString("ucsdk_debug_si_addr");  
		} catch (Exception e) {}
		// Any failure reading meta-data, including a missing meta-data bundle, is swallowed, so
		// the built-in address is used; debugFlag true selects the test one.
		return siAddr!=null&&siAddr.length()>0?siAddr:(!debugFlag?"http://sdk.example/cs/data/si/":"http://sdk.test4.example/cs/data/si/");
	}
	
	/**读取meta-data中的调试主机地址，没有则使用内置地址*/
	public static String getHostAddr(boolean debugFlag,Context paramContext)
	{
		String hostAddr = "";
		try {
			ApplicationInfo appInfo=paramContext.getPackageManager().getApplicationInfo(paramContext.getPackageName(), PackageManager.GET_META_DATA);  
			hostAddr = appInfo.metaData.getString("ucsdk_debug_host_addr");
		} catch (Exception e) {}
		return hostAddr!=null&&hostAddr.length()>0?hostAddr:(!debugFlag?"":"http://sdk.test4.example/cs/");
	}
}
