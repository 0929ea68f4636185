/*
 * Opens a single SQLite table, either as a file in a subdirectory of external storage or by bare
 * name through SQLiteOpenHelper, and hands subclasses readable or writable handles. The
 * constructor runs initDatabase at once, which picks the path. For the external file it also
 * creates or rebuilds the table by comparing stored and wanted versions, then closes it.
 * openWritable and openReadable then open a new handle on each call, either on that file or
 * through the helper.
 */
package cn.uc.gamesdk.storage.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.log.Logger;

import java.io.File;

public class SdcardDatabase {
	private String sdSubDir;
	protected String logTag;
	private String dbName;
	private String dbFilePath;
	private int dbVersion; 
	private String createSql;
	
	protected String tableName;

	protected Context context;
	private SQLiteDatabase database;
	private OpenHelper openHelper;
	/**
	 * True when the database is an external file opened directly; in that case openHelper stays
	 * null.
	 */
	private boolean usesDirectFile;
	
	private boolean useSdStorage; 
	private String upgradeSql;

	public SdcardDatabase(
		String logTag, 
		String sdSubDir, 
		String dbName, 
		int dbVersion,
		String tableName, 
		String createSql, 
		Context context,
		boolean useSdStorage,
		String upgradeSql)
	{
		this.logTag = logTag;
		this.sdSubDir = sdSubDir;
		this.dbName = dbName;
		this.dbVersion = dbVersion;
		this.tableName = tableName;
		this.createSql = createSql;
		this.context = context;
		this.useSdStorage = useSdStorage; 
		this.upgradeSql = upgradeSql; 
		this.initDatabase();
	}
	
	private void createSchema(){
		database.execSQL(createSql);	
		database.setVersion(dbVersion);
	}

	/**
	 * Drops every row of tableName. It runs when the stored version is below dbVersion, for
	 * example stored 1 and wanted 2.
	 */
	private void recreateTable() {
		database.execSQL("DROP TABLE IF EXISTS " + tableName);
		database.execSQL(createSql);	
		database.setVersion(dbVersion);
	}

	private void initDatabase() {
		dbFilePath = dbName;
		
		File sdcard = Environment.getExternalStorageDirectory();

		// External storage is used only when it exists, is writable and was requested. A failed
		// mkdirs falls back to the bare name.
		if (sdcard != null && sdcard.canWrite() && useSdStorage) {
			File sdPath = new File(sdcard.getAbsolutePath() + sdSubDir);
			boolean exists = sdPath.exists();
			if (!exists) {
				exists = sdPath.mkdirs();
			}

			if (exists) {
				this.dbFilePath = sdcard.getAbsolutePath() + sdSubDir + "/"
						+ dbName;
			} else {
				this.dbFilePath = dbName;
			}
		} else {
			this.dbFilePath = dbName;
		}

		Logger.logDebug(logTag, "DB Path:" + dbFilePath);

		// A bare file name goes through the open helper; a path on the sdcard is opened directly
		if (dbFilePath.equalsIgnoreCase(this.dbName.toLowerCase())) {
			openHelper = new OpenHelper(context, this.dbFilePath);
			usesDirectFile = false;
		} else {
			usesDirectFile = true;
			this.database = SQLiteDatabase.openOrCreateDatabase(dbFilePath, null);
			if (this.database != null) {
				try {
					// Version 0 means a new file with no schema yet; createSchema stamps dbVersion
					// so later runs skip it.
					if (this.database.getVersion() == 0) {
						createSchema();
					} else if (this.database.getVersion() < dbVersion) {
						recreateTable();
					}
				} catch (Exception e) {
					Logger.logError(logTag, "数据库创建或更新失败", context, ErrorCodes.SDK_ERROR, ErrorCodes.DB_INIT_FAILED);
					e.printStackTrace();
				}finally{
					// The handle is closed once setup ends, so callers must reopen through
					// openWritable or openReadable.
					if(this.database != null && this.database.isOpen()){
						this.database.close();
					}
				}
			}
		}
	}
		
	public boolean isSdcardMounted(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
			&& Environment.getExternalStorageDirectory().canWrite();		
	}
	
	protected SQLiteDatabase openWritable(){
		SQLiteDatabase sdb = null;
		if(usesDirectFile && useSdStorage){
			// OPEN_READWRITE does not create a missing file, so this relies on initDatabase having
			// created it.
			sdb = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READWRITE);
		}else{
			sdb = openHelper.getWritableDatabase();
		}
		return sdb;
	}

	protected SQLiteDatabase openReadable(){
		SQLiteDatabase sdb = null;
		if(usesDirectFile && useSdStorage){
			sdb = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.OPEN_READONLY);
		}else{
			sdb = openHelper.getReadableDatabase();
		}
		return sdb;
	}

	private class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context, String dbPath) {
			super(context, dbPath, null, dbVersion);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(createSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Log.w(logTag, "Upgrading database from version " + oldVersion
					+ " to " + newVersion
					+ ", which will destroy all old data");
			// An upgrade follows the same rule as recreateTable: the table and all its data are
			// dropped, then recreated.
			db.execSQL("DROP TABLE IF EXISTS " + tableName);
			onCreate(db);
		}
	}
}
