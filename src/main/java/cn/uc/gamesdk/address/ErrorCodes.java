/*
 * Constants that tag error logs: integers 1 to 9, each used once, and dotted service names under
 * the sdk prefix.
 */
package cn.uc.gamesdk.address;

/**
 * 错误日志的模块号与业务名
 */
public class ErrorCodes {

	/**
	 * The values are distinct, so a code names one module or kind by equality alone.
	 */
	public static final int SDK_ERROR = 1;
	public static final int HTTP_ERROR = 2;
	public static final int HTTP_MODULE = 3;
	public static final int MODULE_DB = 4;
	public static final int LOG_MODULE = 5;
	public static final int CATEGORY = 6;
	public static final int ERROR_CATEGORY = 7;
	public static final int LOG_SOURCE = 8;
	public static final int errorCode = 9;

	/**
	 * The shared sdk prefix groups related errors under one name tree.
	 */
	public static final String DEFAULT_SERVICE = "sdk.http";
	public static final String HTTP_REQUEST_FAILED = "sdk.http.request";
	public static final String REQUEST_FAILED = "sdk.request";
	public static final String DATA_INVALID = "sdk.data.invalid";
	public static final String LOGIN_PARSE_FAILED = "sdk.login.parse";
	public static final String PARSE_FAILED = "sdk.parse";
	public static final String DB_EXCEPTION = "sdk.db";
	public static final String DB_INIT_FAILED = "sdk.db.init";
	public static final String errorDesc = "sdk.charge";
}
