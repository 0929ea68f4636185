/*
 * Values for the account history database in SdcardDatabase argument order, as KulStore passes
 * them: tag AccountStore, folder /ucgamesdk/db, file ucgamesdk_account.db, version 1, table
 * account.
 */
package cn.uc.gamesdk.storage;

/**
 * UC账号历史库。各常量按 SdcardDatabase 构造参数的位置取值：
 * 日志标签、sd卡子目录、库文件名、库版本、表名、建表语句。
 */
class AccountDbConfig {

	static final String DATABASE_NAME = "AccountStore";
	static final String TABLE_NAME = "/ucgamesdk/db";
	static final String DATABASE_VERSION = "ucgamesdk_account.db";
	static final int TABLE_SCHEMA = 1;
	static final String LOG_TAG = "account";
	static final String DATABASE_PATH = "CREATE TABLE account (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " username TEXT, password TEXT, autologin INTEGER, lastlogin INTEGER, bindeducid TEXT)";
	static final String UPGRADE_SQL = "";
	/**
	 * Lists all six table columns in CREATE TABLE order.
	 */
	static final String[] COLUMNS = { "_id", "username", "password", "autologin", "lastlogin", "bindeducid" };
}
