/*
 * Classifies the device's current connection using the platform ConnectivityManager.
 * getActiveNetwork supplies the connection. When the active network is missing or down, it falls
 * back to the first connected entry. detectNetworkType and getNetworkName read that connection's
 * type and extra info, and getProxyHost reads the system default proxy for mobile links.
 * detectNetworkType writes the shared static flags cmwap and cmwapAuth, which isCmwap and
 * isCmwapAuth report, so isCmwap reflects only the most recent detection.
 */
package cn.uc.gamesdk.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;

/**
 * 网络状态的辅助类
 */
public class NetworkStatus {

	/**
	 * Set by detectNetworkType: true when a mobile link is classed as wap (codes 3 and 4), false
	 * for the other classified outcomes, and left unchanged when no network is found.
	 */
	static private boolean cmwap = false;
	/**
	 * True only after detectNetworkType sees "cmwap" in the extra info; both getNetworkName and
	 * detectNetworkType reset it to false before checking anything.
	 */
	static private boolean cmwapAuth = false;

	/**
	 * 判断当前是否为需要认证的CMWAP接入点
	 * 
	 * @param context
	 * @return
	 */
	static public boolean isCmwapAuth(Context context) {
		detectNetworkType(context);// 在判断之前要先更新一次
		return cmwapAuth;
	}
	
	/**
	 * Reads the flag left by the last detectNetworkType call and does not detect again, so call
	 * detectNetworkType or isCmwapAuth first to get a current value.
	 */
	public boolean isCmwap()
	{
		return cmwap;
	}

	/**
	 * 获取短代接入点的代理
	 * 
	 * @param context
	 * @return
	 */
	static public HttpHost getProxyHost(Context context) {
		ConnectivityManager localConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo localNetworkInfo = localConnectivityManager
				.getActiveNetworkInfo();
		HttpHost proxy = null; // 代理
		// Only an available mobile connection can get a proxy; Wi-Fi, other types and no network
		// all yield null.
		if (localNetworkInfo != null && localNetworkInfo.isAvailable()
				&& localNetworkInfo
						.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			// A null default host means no proxy is configured, and null is returned; the port is
			// used only when a host exists.
			if (host != null) {
				proxy = new HttpHost(host, port);
			}
		}
		return proxy;
	}
	
	/**
	 * Returns "WIFI" for Wi-Fi and for any non-mobile type. For mobile it returns the trimmed
	 * upper-cased extra info, e.g. " cmnet " gives "CMNET". It returns "" with no network, or on
	 * mobile with null extra info.
	 */
	public static String getNetworkName(Context context)
	{
		NetworkInfo NetInfo = getActiveNetwork(context);
		// Clears cmwapAuth as a side effect; this method never sets it back to true.
		cmwapAuth = false;
		if(NetInfo == null)
		{
			return "";
		}
		
		String retNetName = "";
		int netType = NetInfo.getType();
		String netInfo = NetInfo.getExtraInfo();
		if(netInfo == null)
		{
			netInfo = "";
		}
		else
			netInfo = netInfo.trim().toUpperCase();

		if (netType == ConnectivityManager.TYPE_WIFI) 
		{
			retNetName = "WIFI";
		} 
		else if (netType == ConnectivityManager.TYPE_MOBILE) 
		{
			retNetName = netInfo;
		} 
		else 
		{
			retNetName = "WIFI";
		}
		
		return retNetName;
	}

	/**
	 * 判断当前网络的类型。
	 * 
	 * @param context
	 * @return 0：无网络；1：WIFI；2：NET接入点；3：需认证的CMWAP；4：其他WAP接入点
	 */
	static public int detectNetworkType(Context context) 
	{
		NetworkInfo NetInfo = getActiveNetwork(context);
		cmwapAuth = false;
		if(NetInfo == null)
		{
			return 0;
		}
		
		int retNetType = 0;
		int netType = NetInfo.getType();
		// Lower-casing below makes every name check in this method case-insensitive, e.g. "CMWAP"
		// still matches "cmwap".
		String netInfo = NetInfo.getExtraInfo();
		if(netInfo == null)
		{
			netInfo = "";
		}
		else
			netInfo = netInfo.trim().toLowerCase();

		if (netType == ConnectivityManager.TYPE_WIFI) 
		{
			Logger.logWarn("ConnectivityStatus", "WIFI");
			retNetType = 1;
			cmwap = false;
		} 
		else if (netType == ConnectivityManager.TYPE_MOBILE) 
		{
			// Wap when the extra info names one of the wap APNs, or when a default proxy exists
			// and no net APN is named; e.g. "uniwap" gives 4, "cmwap" gives 3, and an empty extra
			// info with a proxy gives 4.
			if (netInfo.contains("cmwap")
					|| netInfo.contains("uniwap")
					|| netInfo.contains("3gwap")
					|| netInfo.contains("ctwap") 
					|| (getProxyHost(context) != null
							&& !(netInfo.contains("cmnet")
							|| netInfo.contains("ctnet")
							|| netInfo.contains("uninet") || netInfo
								.contains("3gnet")))) 
			{
				Logger.logWarn("ConnectivityStatus",
						"CMWAP");
				cmwap = true;
				// Of the wap names, only "cmwap" is marked as needing authentication (code 3);
				// every other wap case is code 4.
				if(netInfo.contains("cmwap"))
				{
					cmwapAuth = true;
					retNetType = 3;
				}
				else
				{
					cmwapAuth = false;
					retNetType = 4;
				}
			} 
			else if (netInfo.contains("cmnet")
					|| netInfo.contains("ctnet")
					|| netInfo.contains("#777")) 
			{
				Logger.logWarn("ConnectivityStatus",
						"CMNET");
				// Net APN names and "#777" are reached here only when the wap test above failed,
				// so a name holding both a wap and a net string is classed as wap.
				retNetType = 2;
				cmwap = false;
			} 
			else 
			{
				Logger.logWarn("ConnectivityStatus",
						"Unknow Mobile Type, Set CMNET");
				// Unrecognised mobile extra info with no proxy falls back to the same code as a
				// net APN.
				retNetType = 2;
				cmwap = false;
			}
		} 
		else 
		{
			Logger.logWarn("ConnectivityStatus",
					"Unknow Net Type, Set WIFI");
			// Any type other than Wi-Fi or mobile is reported as Wi-Fi (code 1).
			retNetType = 1;
			cmwap = false;
		}
		return retNetType;
	}
	
	/**
	 * Returns the active network if it is connected. Otherwise it scans getAllNetworkInfo,
	 * skipping null entries, and takes the first connected one. If none is connected, the
	 * disconnected active info (or null) is returned unchanged. Null context or service also gives
	 * null.
	 */
	private static NetworkInfo getActiveNetwork(Context context)
	{
        if (context == null) 
        {
        	Logger.logWarn("ConnectivityStatus", "isQuickNet,context==null");
            return null;
        }
        
        ConnectivityManager m = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (m == null) 
        {
        	Logger.logWarn("ConnectivityStatus", "isQuickNet,ConnectivityManager==null");
            return null;
        }
        
        NetworkInfo activienetwork = m.getActiveNetworkInfo();
        if(activienetwork == null || !activienetwork.isConnected())
        {
        	Logger.logWarn("ConnectivityStatus", "isQuickNet,activienetwork==null");
        	NetworkInfo[] allnetworks = m.getAllNetworkInfo();
        	Logger.logWarn("ConnectivityStatus", "isQuickNet,allNetworks = " + allnetworks);
        	if(allnetworks != null)
        	{
                for (int i = 0; i < allnetworks.length; i++) 
                {
                	if(allnetworks[i] == null)
                	{
                		continue;
                	}
                	Logger.logWarn("ConnectivityStatus", allnetworks[i].getExtraInfo()+",,"+allnetworks[i].getTypeName() + ",,"+allnetworks[i].isConnected());
        			if(allnetworks[i].isConnected())
        			{
        				activienetwork = allnetworks[i];
        				Logger.logWarn("ConnectivityStatus", "in i++ is active network");
        				break;
        			}
                }
        	}
        }
        return activienetwork;
	}
}
