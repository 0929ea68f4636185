/*
 * Values for the game account history database in the same argument order: tag GameAccountStore,
 * file ucgamesdk_gameaccount.db, version 1 and table gameaccount, in the same /ucgamesdk/db
 * folder.
 */
package cn.uc.gamesdk.storage;

/**
 * 游戏账号历史库，常量的取值规则同 AccountDbConfig
 */
class GameAccountDbConfig {

	static final String DATABASE_NAME = "GameAccountStore";
	static final String TABLE_NAME = "/ucgamesdk/db";
	static final String DATABASE_VERSION = "ucgamesdk_gameaccount.db";
	static final int TABLE_SCHEMA = 1;
	static final String LOG_TAG = "gameaccount";
	/**
	 * Adds gameid and updatepwdflag columns to the account table layout.
	 */
	static final String DATABASE_PATH = "CREATE TABLE gameaccount (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " username TEXT, password TEXT, autologin INTEGER, lastlogin INTEGER, bindeducid TEXT,"
			+ " gameid INTEGER, updatepwdflag INTEGER)";
	static final String UPGRADE_SQL = "";
	static final String[] COLUMNS = { "_id", "username", "password", "autologin", "lastlogin", "bindeducid",
			"updatepwdflag" };
}
