/*
 * Stores SDK settings in one private SharedPreferences file, held in the static prefs field that
 * initPrefs opens lazily on first use. Setters open the file if needed, write one key through a
 * fresh Editor and commit it. Getters open it the same way and return the stored value or a fixed
 * default; getToken only opens the file. Some keys are prefixes completed per call (card type by
 * length, configuration by feature or view id, global parameters by name), so one prefix holds
 * many entries. Setters are synchronized on the class; getters are not.
 */
package cn.uc.gamesdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.uc.gamesdk.UCLayoutMode;

public class PrefUtil {

	/**
	 * pref 文件名
	 */
	public static final String PREF_FILE = "cn.uc.gamesdk.pref";

	/**
	 * pref tokens 键名
	 */
	public static final String KEY_TOKENS = "cn.uc.gamesdk.tokens";
	
	/**
	 * pref user password 键值
	 */
	public static final String KEY_USER_PASSWORD = "cn.uc.gamesdk.userpassword";
	
	/**
	 * pref charge channel 键值
	 */
	public static final String KEY_CHARGE_CHANNEL = "cn.uc.gamesdk.chargechannel";
	
	/**
	 * 自动登录的键值
	 */
	public static final String KEY_AUTO_LOGIN = "cn.uc.gamesdk.autologin";
	
	/**
	 * 短代下载接入点验证的键值
	 */
	public static final String KEY_CMWAP_DOWNLOAD_AUTH = "cn.uc.gamesdk.cmwapdownloadauthentication";
	
	/**
	 * SI的键值
	 */
	public static final String KEY_SI = "cn.uc.gamesdk.si";
	

	/**
	 * pref card type detail 键名，后面接上id做唯一标识
	 */
	public static final String KEY_CARD_TYPE_DETAIL = "cn.uc.gamesdk.cardtypedetail.";
	
	/**
	 * feedback page content data
	 */
	public static final String KEY_FEEDBACK_CONTENT = "cn.uc.gamesdk.feedback.content";
	
	/**
	 * feedback page phone number
	 */
	public static final String KEY_FEEDBACK_PHONE = "cn.uc.gamesdk.feedback.phone";
	
	/**
	 * 点数余量
	 */
	public static final String KEY_UPOINT_BALANCE = "cn.uc.gamesdk.upoint.balance";
	
	/**
	 * 登录界面布局模式
	 */
	public static final String KEY_LOGIN_LAYOUT_MODE = "cn.uc.gamesdk.loginlayout.mode";
	
	/**
	 * 动态配置开关
	 */
	public static final String KEY_CONFIGURATION_TXT = "cn.uc.gamesdk.configurationtxt";
	
	/**
	 * 全局参数，非具体请求的参数
	 */
	public static final String KEY_GLOBAL_PARAS = "cn.uc.gamesdk.globalparas." ;
	
	/**
	 * 全局游戏参数，非具体请求的参数
	 */
	public static final String KEY_GLOBAL_GAME_PARAS = "cn.uc.gamesdk.global.gameparas." ;
	/**
	 * 用于判断是Sdk登录还是第三方登录
	 */
	public static final String KEY_USER_ACCOUNT_TYPE = "cn.uc.gamesdk.useraccounttype" ;
	
	/**
	 * 短代登录信息
	 */
	private static final String KEY_CMWAP_LOGIN_INFO = "cn.uc.gamesdk.cmwapcharge.logininfo";
	
	/**
	 * Used only by setToken's debug log.
	 */
	private static final String TAG = "PrefUtilCommon";
	
	/**
	 * Preference
	 */
	public static SharedPreferences prefs = null;
	
	/**
	 * 模式，仅本应用可读写
	 */
	public static int prefsMode = Context.MODE_PRIVATE;
	
	/**
	 * Initialize Prefs
	 * @param context Context
	 */
	private synchronized static void initPrefs(Context context) {
		// The null check runs under the class lock, so concurrent first calls open the file once.
		// Later calls reuse the cached handle, so prefsMode is read only at that first open;
		// changing it while prefs is set has no effect.
		if (prefs == null) {
			prefs = context.getSharedPreferences(PREF_FILE, prefsMode);
		}
	}
	
	/**
	 * 获取editor
	 * @return SharedPreferences.Editor
	 */
	public static Editor getEditor() {
		// Takes no Context and so cannot open the file itself; it returns null until another call
		// in this class has initialised prefs.
		if(prefs == null)
			return null;
		else 
			return prefs.edit();
	}
	
	/**
	 * 保存Token
	 * 
	 * @param context
	 * @param s
	 */
	public synchronized static void setToken(Context context, String s) {
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		Logger.logDebug(TAG, "set token string");
		editor.putString(KEY_TOKENS, s);
		// commit() writes synchronously before returning; its boolean result is ignored here and
		// in every other setter.
		editor.commit();
	}
	
	/**
	 * 初始化Preference，始终返回null
	 * 
	 * @param context
	 * @return
	 */
	public static String getToken(Context context) 
	{
		if (prefs == null)
			initPrefs(context);

		// The value setToken stores under KEY_TOKENS is not read here; this call is useful only
		// for opening the file.
		return null;
	}
	
	/**
	 * 设置短代下载接入点验证值
	 * @param context Context
	 * @param s long
	 */
	public synchronized static void setCmwapDownloadAuth(Context context, long s) {
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putLong(KEY_CMWAP_DOWNLOAD_AUTH, s);
		editor.commit();
	}

	/**
	 * 获取短代下载接入点验证值
	 * @param context
	 * @return
	 */
	public static long getCmwapDownloadAuth(Context context) 
	{
		if (prefs == null)
		{
			initPrefs(context);
		}
		if (prefs != null)
		{
			// 0 is returned both when the key was never written and when prefs could not be
			// opened, so callers cannot tell these apart.
			return prefs.getLong(KEY_CMWAP_DOWNLOAD_AUTH, 0L);
		}
		return 0;
	}	

	/**
	 * 设置用户密码
	 * @param context
	 * @param userpassword
	 */
	public synchronized static void setUserPassword(Context context, String userpassword) {
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putString(KEY_USER_PASSWORD, userpassword);
		editor.commit();
	}
	
	/**
	 * 获取用户密码
	 * @param context
	 * @return
	 */
	public static String getUserPassword(Context context) {
		if(prefs == null)
			initPrefs(context);
		if(prefs != null)
		{
			// Null when no password has been stored.
			return prefs.getString(KEY_USER_PASSWORD, null);
		}
		return null;
	}
	
	/**
	 * 设置充值渠道
	 * @param context
	 * @param chargechannel
	 */
	public synchronized static void setChargeChannel(Context context, String chargechannel) 
	{
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putString(KEY_CHARGE_CHANNEL, chargechannel);
		editor.commit();
	}
	
	/**
	 * 获取充值渠道
	 * @param context
	 * @return
	 */
	public static String getChargeChannel(Context context) 
	{
		if(prefs == null)
			initPrefs(context);
		if(prefs != null)
		{
			// Null when no channel has been stored.
			return prefs.getString(KEY_CHARGE_CHANNEL, null);
		}
		return null;
	}
	/**
	 * 设置是否自动登录
	 * @param context
	 * @param autologin
	 */
	public synchronized static void setAutoLogin(Context context, boolean autologin) {
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putBoolean(KEY_AUTO_LOGIN, autologin);
		editor.commit();
	}
	
	/**
	 * 获取是否自动登录
	 * @param context
	 * @return
	 */
	public static boolean isAutoLogin(Context context) {
		if(prefs == null)
			initPrefs(context);
		if(prefs != null)
		{
			// Defaults to false, so auto login is off until setAutoLogin(context, true) has been
			// called.
			return prefs.getBoolean(KEY_AUTO_LOGIN, false);
		}
		return false;
	}
	
	/**
	 * 保存短代登录信息
	 * @param context
	 * @param logininfo
	 */
	public synchronized static void setCmwapLoginInfo(Context context,String logininfo) {
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putString(KEY_CMWAP_LOGIN_INFO, logininfo);
		editor.commit();
	}
	
	/**
	 * 获取保存的短代登录信息
	 * @param context
	 * @return String
	 */
	public static String getCmwapLoginInfo(Context context) {
		if(prefs == null)
			initPrefs(context);
		if(prefs != null)
		{
			// The key is private to this class, so these two methods are the only way to reach
			// this entry.
			return prefs.getString(KEY_CMWAP_LOGIN_INFO, null);
		}
		return null;
	}
	
	/**
	 * 设置SI的值
	 * @param context Context
	 * @param value String
	 */
	public synchronized static void setSi(Context context, String value) {
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putString(KEY_SI, value);
		editor.commit();
	}
	
	/**
	 * 获取SI的值
	 * @param context Context
	 * @return String
	 */
	public static String getSi(Context context) {
		if(prefs == null)
			initPrefs(context);
		if(prefs != null)
		{
			return prefs.getString(KEY_SI, null);
		}
		return null;
	}
	
	
	/**
	 * 保存号码的卡类型信息
	 * 
	 * @param context
	 * @param s
	 * @param length
	 */
	public synchronized static void setCardTypeDetail(Context context, String s, int length) {
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		// The length is appended to the prefix, e.g. length 11 is stored under
		// "cn.uc.gamesdk.cardtypedetail.11", so each length keeps its own entry and a later save
		// for the same length replaces it.
		editor.putString(KEY_CARD_TYPE_DETAIL + String.valueOf(length), s);
		editor.commit();
	}
	
	/**
	 *获取保存的号码卡类型详情
	 * 
	 * @param context
	 * @return
	 */
	public static String getCardTypeDetail(Context context, int length) {
		if (prefs == null)
			initPrefs(context);
		if (prefs != null)
			return prefs.getString((KEY_CARD_TYPE_DETAIL + String.valueOf(length)), null);
		return null;
	}
	
	/**
	 * 保存登录标识，SDK登录和第三方登录
	 * @param context
	 * @param value
	 */
	public synchronized static void setUserAccountType(Context context,int value)
	{
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putInt(KEY_USER_ACCOUNT_TYPE, value);
		editor.commit();
	}
	
	public static int getUserAccountType(Context context)
	{
		if (prefs == null)
			initPrefs(context);
		if(prefs != null)
		{
			// Defaults to 0 when never set; setLastLoginAccountType and getLastLoginAccountType
			// are aliases that share this same key.
			return prefs.getInt(KEY_USER_ACCOUNT_TYPE, 0);
		}
		return 0;
	}
	
	public synchronized static void setFeedbackContent(Context context, String content)
	{
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putString(KEY_FEEDBACK_CONTENT, content);
		editor.commit();
	}
	
	public static String getFeedbackContent(Context context)
	{
		if (prefs == null)
			initPrefs(context);
		
		if (prefs != null)
			return prefs.getString(KEY_FEEDBACK_CONTENT, null);

		// Returns null when the key is absent but "" when prefs is null, so callers can see either
		// for "no content".
		return "";
	}
	
	public synchronized static void setFeedbackPhone(Context context, String content)
	{
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putString(KEY_FEEDBACK_PHONE, content);
		editor.commit();
	}
	
	public static String getFeedbackPhone(Context context)
	{
		if (prefs == null)
			initPrefs(context);
		if (prefs != null)
			return prefs.getString(KEY_FEEDBACK_PHONE, null);
		// Same split as getFeedbackContent: null for a missing key, "" when prefs is null.
		return "";
	}
	
	public synchronized static void setUpointBalance(Context context, int value)
	{
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		editor.putInt(KEY_UPOINT_BALANCE, value);
		editor.commit();
	}
	
	public static int getUpointBalance(Context context)
	{
		if (prefs == null)
			initPrefs(context);
		if(prefs != null)
		{
			return prefs.getInt(KEY_UPOINT_BALANCE, 0);
		}
		return 0;
	}
	
	public synchronized static void setLoginLayoutMode(Context context, UCLayoutMode mode)
	{
		if (prefs == null)
			initPrefs(context);
		Editor editor = prefs.edit();
		// Stores the enum ordinal, so the saved value depends on the declaration order of
		// UCLayoutMode's constants; reordering them changes what earlier saved values decode to.
		editor.putInt(KEY_LOGIN_LAYOUT_MODE, mode.ordinal());
		editor.commit();
	}
	
	public static UCLayoutMode getLoginLayoutMode(Context context)
	{
		if (prefs == null)
			initPrefs(context);
		if(prefs != null)
		{
			int i = prefs.getInt(KEY_LOGIN_LAYOUT_MODE, UCLayoutMode.FullSize.ordinal());
			// The stored int must be a valid ordinal; a value outside the range makes values()[i]
			// throw ArrayIndexOutOfBoundsException.
			return  UCLayoutMode.values()[i];
		}
		// This fallback is the first declared constant, not the FullSize default used when the key
		// is merely missing.
		return  UCLayoutMode.values()[0];
	}
	
	public static UCLayoutMode getLayoutMode(Context context)
	{
		return getLoginLayoutMode(context);
	}
	
	public static int getLastLoginAccountType(Context context)
	{
		return getUserAccountType(context);
	}
	
	public static void setLastLoginAccountType(Context context, int value)
	{
		setUserAccountType(context, value);
	}
	
	public static String getConfiguration(Context context, int feature)
	{
		// The feature number is appended with no separator, e.g. feature 3 reads
		// "cn.uc.gamesdk.configurationtxt3"; a missing key gives "".
		String keyConfiguration = KEY_CONFIGURATION_TXT+String.valueOf(feature);
		if (prefs == null)
			initPrefs(context);
		
		if (prefs != null)
			return prefs.getString(keyConfiguration, "");

		return "";
	}
	
	public synchronized static void setConfiguration(Context context, String value, int feature)
	{
		if (prefs == null)
			initPrefs(context);
		String keyConfiguration = KEY_CONFIGURATION_TXT+String.valueOf(feature);
		
		Editor editor = prefs.edit();
		editor.putString(keyConfiguration, value);
		editor.commit();
	}
	
	/** 保存界面上的输入，以输入框的id区分；null 清除 */
	public static void saveInput(Context context, String value, int viewId)
	{
		// View ids and feature numbers share one key space, so saveInput(ctx, v, 5) and
		// setConfiguration(ctx, v, 5) write the same entry.
		setConfiguration(context, value, viewId);
	}
	
	public static String getGlobalParam(Context context, String key)
	{
		// E.g. key "ver" reads "cn.uc.gamesdk.globalparas.ver"; a missing key gives "".
		String keyConfiguration = KEY_GLOBAL_PARAS+key;
		if (prefs == null)
			initPrefs(context);
		
		if (prefs != null)
			return prefs.getString(keyConfiguration, "");

		return "";
	}
	
	public synchronized static void setGlobalParam(Context context, String value, String key)
	{
		if (prefs == null)
			initPrefs(context);
		String keyConfiguration = KEY_GLOBAL_PARAS+key;
		
		Editor editor = prefs.edit();
		editor.putString(keyConfiguration, value);
		editor.commit();
	}
	
	public static int getGlobalGameParam(Context context, String key)
	{
		// Uses a separate prefix from the string global parameters, so the same name can hold a
		// string there and an int here; a missing key gives 0.
		String keyConfiguration = KEY_GLOBAL_GAME_PARAS+key;
		if (prefs == null)
			initPrefs(context);
		
		if (prefs != null)
			return prefs.getInt(keyConfiguration, 0);

		return 0;
	}
	
	public synchronized static void setGlobalGameParam(Context context, int value, String key)
	{
		if (prefs == null)
			initPrefs(context);
		String keyConfiguration = KEY_GLOBAL_GAME_PARAS+key;
		
		Editor editor = prefs.edit();
		editor.putInt(keyConfiguration, value);
		editor.commit();
	}
}
