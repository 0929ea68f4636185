/*
 * Opens a URL in a UC browser when one is installed, choosing the launch intent from what
 * PackageManager reports, and otherwise falls back to the system default viewer.
 * tryOpenInUcBrowser checks three installs in turn: any activity handling the newer LOADURL
 * action, then the com.uc.browser package at version 7.2.2 or above (checked by isVersionAtLeast),
 * then the com.uc.browser.hd package. openUrl calls it and uses openInBrowser only when it returns
 * false.
 */
package cn.uc.gamesdk.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

/**
 * 通过URI协议打开UC浏览器的封装辅助类
 */
public class UcBrowserLauncher {

	/**
	 * 尝试用UC浏览器打开指定URL
	 * 
	 * @param context 上下文
	 * @param url 网址
	 * @return 成功调用浏览器后，返回true；若未成功调用UC浏览器启动URL，则返回false。
	 */
	public static boolean tryOpenInUcBrowser(Context context, String url) {

		boolean b_uc8_installed_flag = false;
		boolean b_uc7_installed_flag = false;
		boolean b_uchd_installed_flag = false;

		PackageManager pm = context.getPackageManager();
		// UCBrowser 8.0起的调用协议
		{
			Intent inten = new Intent("com.UCMobile.intent.action.LOADURL");
			List<ResolveInfo> appList = pm.queryIntentActivities(inten, 0);
			// Any activity resolving this detection action counts as installed, but the launch
			// below uses a different action, INVOKE, carrying the URL as an extra.
			if (appList.size() > 0) {
				b_uc8_installed_flag = true;
			}
		}

		if (b_uc8_installed_flag) {
			// UCBrowser 8.0或更高版本的通讯协议
			Intent intent = new Intent();
			intent.setAction("com.UCMobile.intent.action.INVOKE");
			intent.putExtra("tp", "UCM_OPENURL");
			intent.putExtra("openurl", url);
			context.startActivity(intent);
			return true;

		} else { // 未安装UC浏览器8.0以上版本
			
			try {				
				// Throws NameNotFoundException when the package is absent, which skips the version
				// check and leaves the flag false.
				pm.getPackageInfo("com.uc.browser", PackageManager.GET_ACTIVITIES);
				// 判断是不是7.2.2版本以上
				PackageInfo pinfo = context.getPackageManager().getPackageInfo("com.uc.browser", 0); 
				// E.g. versionName "7.2.2" or "8.0" passes, while "7.2.1" does not.
				if(isVersionAtLeast(pinfo.versionName, "7.2.2")) 
				{
					b_uc7_installed_flag = true; 
				} 
			} catch (NameNotFoundException e) {
				b_uc7_installed_flag = false;
				e.printStackTrace();
			}

			if (b_uc7_installed_flag) 
			{
				// 机器上有UC浏览器7.2.2或以上版本的情况。
				Intent i = new Intent("com.uc.browser.intent.action.LOADURL");
				// 浏览器回调时使用的action
				i.putExtra("recall_action", "cn.uc.gamesdk.loginfromuc");
				i.putExtra("UC_LOADURL", url);
				i.putExtra("time_stamp", System.currentTimeMillis());
				context.startActivity(i);
				return true;
			}
			else
			{
				// 检测是否安装了UC大画面浏览器
				try {
					pm.getPackageInfo("com.uc.browser.hd", PackageManager.GET_ACTIVITIES);
					// Reached only when the lookup above did not throw, i.e. the package exists;
					// its version is not checked.
					b_uchd_installed_flag = true;
				} catch (NameNotFoundException e) {

				}

				if (b_uchd_installed_flag) {
					Intent i = new Intent("com.uc.browser.intent.action.LOADURL");
					// 浏览器回调时使用的action
					i.putExtra("recall_action", "cn.uc.gamesdk.loginfromuc");
					i.putExtra("UC_LOADURL", url);
					i.putExtra("time_stamp", System.currentTimeMillis());
					context.startActivity(i);
					return true;
				}
			}

		}

		// Every branch that sets a flag has already returned, so all three flags are false here
		// and the result is false.
		return b_uc7_installed_flag || b_uc8_installed_flag
				|| b_uchd_installed_flag;
	}
	
	/***
	 * 使用系统默认的浏览器打开指定URL
	 * @param url
	 * @param context
	 */
	public static void openInBrowser(String url, Context context)
	{
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    // startActivity throws ActivityNotFoundException if no app handles this URI.
	    context.startActivity(intent); 
	}
	
	/**
	 * 尝试打开UC浏览器，若无法打开则调用系统的Browser打开指定URL
	 * @param url
	 * @param context
	 */
	public static void openUrl(String url, Context context)
	{
		if(!tryOpenInUcBrowser(context, url))
		{
			openInBrowser(url, context);
		}
	}
	
	/**
	 * Compares dot-separated numeric parts left to right, counting missing parts as 0. For
	 * example, "7.2.10" vs "7.2.2" gives true (10 > 2), "7.2" vs "7.2.2" gives false (0 < 2), and
	 * equal versions give true. A non-numeric part such as "2b" makes the result false.
	 */
	private static boolean isVersionAtLeast(String curVer,String baseVer)
	{
		String[] curVerArrays = curVer.split("\\.");
		String[] baseVerArrays = baseVer.split("\\.");
		
		if (curVerArrays.length > 0) 
		{
			for(int i=0,total=Math.max(curVerArrays.length, baseVerArrays.length); i<total; i++)
			{
				int curVerInt = 0;
				int baseVerInt = 0;
				try
				{
					if(i < curVerArrays.length)
						curVerInt = Integer.parseInt(curVerArrays[i].trim());
					if(i < baseVerArrays.length)
						baseVerInt = Integer.parseInt(baseVerArrays[i].trim());
				}
				catch(Exception e)
				{
					return false;
				}
				if(curVerInt > baseVerInt)
				{
					return true;
				}
				if(curVerInt < baseVerInt)
				{
					return false;
				}
			}	
		}
		
		return true;
	}
}
