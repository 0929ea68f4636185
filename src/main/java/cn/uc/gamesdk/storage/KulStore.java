/*
 * Reads and writes KulModel rows in an SQLite file opened through SdcardDatabase; each method
 * opens its own database handle, closes it before returning, and turns any exception into a logged
 * error with a partial list or false.
 */
package cn.uc.gamesdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.protocol.model.KulModel;
import cn.uc.gamesdk.storage.sqlite.SdcardDatabase;

import java.util.ArrayList;

/**
 * 手机话费充值的号码信息（KUL）库，每个IMSI一行
 */
public class KulStore extends SdcardDatabase {

	public KulStore(Context context) {
		// Arguments follow the order AccountDbConfig records: tag KulStore, folder, file
		// ucgamesdk_kul.db, version 1, table kul, then the CREATE statement.
		super("KulStore", "/ucgamesdk/db", "ucgamesdk_kul.db", 1, "kul",
				"CREATE TABLE kul (_id INTEGER PRIMARY KEY AUTOINCREMENT, lastupdate INTEGER, mobilenum TEXT,"
						+ " kvalue TEXT, uvalue TEXT, lvalue TEXT, delaydown INTEGER, delaylogin INTEGER, imsi TEXT,"
						+ " referurl TEXT, downurl TEXT)", context, false, "");
	}

	public ArrayList<KulModel> query(String[] columns, String orderBy) {
		ArrayList<KulModel> list = new ArrayList<KulModel>();
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = openReadable();
			// Null columns selects every column, which the mapping below needs because it looks up
			// each of the ten columns by name.
			c = db.query(tableName, columns, null, null, null, null, orderBy);
			while (c.moveToNext()) {
				KulModel kul = new KulModel();
				kul.setLastUpdate(c.getLong(c.getColumnIndex("lastupdate")));
				kul.setMobileNum(c.getString(c.getColumnIndex("mobilenum")));
				// kvalue, uvalue and lvalue map to payKey, userAgent and loginUrl.
				kul.setPayKey(c.getString(c.getColumnIndex("kvalue")));
				kul.setUserAgent(c.getString(c.getColumnIndex("uvalue")));
				kul.setLoginUrl(c.getString(c.getColumnIndex("lvalue")));
				kul.setDelayDown(c.getInt(c.getColumnIndex("delaydown")));
				kul.setDelayLogin(c.getInt(c.getColumnIndex("delaylogin")));
				kul.setImsi(c.getString(c.getColumnIndex("imsi")));
				kul.setReferUrl(c.getString(c.getColumnIndex("referurl")));
				kul.setDownUrl(c.getString(c.getColumnIndex("downurl")));
				list.add(kul);
			}
			// Closed here on success; the finally block covers the exception path and checks
			// isClosed so the cursor is not closed twice.
			c.close();
		} catch (Exception e) {
			Logger.logError(logTag, "查询操作异常", context, ErrorCodes.MODULE_DB, ErrorCodes.DB_EXCEPTION);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return list;
	}

	public boolean update(String column, String value, ContentValues values) {
		SQLiteDatabase db = null;
		try {
			db = openWritable();
			// column is joined into the SQL text, so it must name a real column, while value is
			// bound as an argument; the result is true only if at least one row changed, so a
			// missing row gives false.
			return db.update(tableName, values, column + "=?", new String[] { value }) > 0;
		} catch (Exception e) {
			Logger.logError(logTag, "更新操作异常", context, ErrorCodes.MODULE_DB, ErrorCodes.DB_EXCEPTION);
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}

	public boolean insert(ContentValues values) {
		SQLiteDatabase db = null;
		try {
			db = openWritable();
			// SQLiteDatabase.insert returns -1 on failure, so any non-negative row id counts as
			// success.
			return db.insert(tableName, null, values) >= 0;
		} catch (Exception e) {
			Logger.logError(logTag, "插入操作异常", context, ErrorCodes.MODULE_DB, ErrorCodes.DB_EXCEPTION);
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
