/*
 * Keeps saved logins for one game in an SQLite table set up by SdcardDatabase from
 * GameAccountDbConfig, with each row tagged by a gameid column. The constructor's gameId is
 * written into new rows and filters queryAccounts and updateByUsername, so createSchema,
 * updateAccount and hasAccount see only that game's accounts. deleteWhere, updateAutoLogin and
 * markPwdUpdated match on _id or username alone. Passwords are Codec-encoded, then passed through
 * StringCipher.convert on write, and are read back in reverse order. Each low-level method opens
 * and closes its own connection.
 */
package cn.uc.gamesdk.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import cn.uc.gamesdk.address.ErrorCodes;
import cn.uc.gamesdk.log.Codec;
import cn.uc.gamesdk.log.Logger;
import cn.uc.gamesdk.log.StringCipher;
import cn.uc.gamesdk.protocol.AccountSecret;
import cn.uc.gamesdk.storage.sqlite.AccountDao;
import cn.uc.gamesdk.storage.sqlite.SdcardDatabase;

import java.util.ArrayList;

public class GameAccountStore extends SdcardDatabase implements AccountDao {

	/**
	 * Game whose rows this store reads and writes; it is fixed at construction and concatenated
	 * into SQL as an int.
	 */
	private int gameId = 0;

	public GameAccountStore(Context paramContext,int gameId) {
		super(GameAccountDbConfig.DATABASE_NAME, GameAccountDbConfig.TABLE_NAME,
				GameAccountDbConfig.DATABASE_VERSION, GameAccountDbConfig.TABLE_SCHEMA,
				GameAccountDbConfig.LOG_TAG, GameAccountDbConfig.DATABASE_PATH, paramContext,
				true, GameAccountDbConfig.UPGRADE_SQL);
		this.gameId = gameId;
	}
	
	/**
	 * Throws IllegalArgumentException on a missing "username" before opening the database, and
	 * returns true when db.insert raised no exception. gameid must already be in the values, as
	 * addAccount puts it.
	 */
	public boolean insert(ContentValues initialValues) {
		long rowId;
		ContentValues values;
		// copy the given values
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		// check if not null fields have values
		if (values.containsKey("username") == false) {
			throw new IllegalArgumentException(
					"null contents to insert exception :" + initialValues);
		}
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			// open the database
			db = openWritable();

			// add the records and get the record id
			rowId = db.insert(tableName, null, values);

			Logger.logDebug(logTag, "insert tables @" + rowId+ ",new records");
			// set the return value
			flag = true;
		} catch (Exception e) {
			// get the stack message
			Logger.logError(logTag, "插入操作异常", context,ErrorCodes.MODULE_DB, ErrorCodes.DB_EXCEPTION);
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}
		return flag;
	}

	/**
	 * Deletes by _id alone, with no gameid condition, and returns the number of rows removed, or 0
	 * on error.
	 */
	public int deleteWhere(String id) {
		int RecordDeleceCount = 0;
		SQLiteDatabase db = null;
		try {
			// open database
			db = openWritable();

			// delete the record by id
			RecordDeleceCount = db.delete(tableName, "_id=?", new String[] { id });

			Logger.logDebug(logTag, "delete records @" + id
					+ ",records count:" + RecordDeleceCount);
		} catch (Exception e) {

			// set the stack message
			Logger.logError(logTag, "删除操作异常", context,ErrorCodes.MODULE_DB, ErrorCodes.DB_EXCEPTION);
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}

		return RecordDeleceCount;
	}


	/**
	 * Sets autologin to 1 or 0 on every row with this username, whatever its gameid. Exceptions
	 * are swallowed without logging, giving 0.
	 */
	public int updateAutoLogin(String accountname, boolean isAutoLogin) {
		int updateRecordNum=0;
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		if(isAutoLogin){
			values.put("autologin", 1);
		}else{
			values.put("autologin", 0);
		}
		try{
			db = openWritable();
			updateRecordNum = db.update(tableName, values, "username=?", new String[] { accountname });
			Logger.logDebug(logTag, "update records @" + accountname+ ",records count:" + updateRecordNum);
		}catch(Exception e){
			
		}finally{
			if (db != null && db.isOpen())
				db.close();	
		}
		return updateRecordNum;
	}
	
	public int updateByUsername(String accountName, ContentValues initialValues) {
		int RecordUpdateCount = 0;
		SQLiteDatabase db = null;
		ContentValues values;
		
		// get the values
		if (initialValues != null) {
			values = new ContentValues(initialValues);
		} else {
			values = new ContentValues();
		}
		
		try {				
			// open database
			db = openWritable();
			
			// update the values
			if(accountName.length()>0){
				// For gameId 42 the clause reads "username=? AND gameid=42", so same-named
				// accounts of other games stay untouched. An empty name instead updates every row
				// of every game.
				RecordUpdateCount = db.update(tableName, values,"username=? AND gameid="+gameId,new String[] { accountName });
			}else{
				RecordUpdateCount = db.update(tableName, values, null,null);
			}
			Logger.logDebug(logTag, "update records @" + accountName+ ",records count:" + RecordUpdateCount);
		} catch (Exception e) {
			// set the stack message
			Logger.logError(logTag, "更新操作异常", context,ErrorCodes.MODULE_DB, ErrorCodes.DB_EXCEPTION);
			e.printStackTrace();
		} finally {
			if (db != null && db.isOpen())
				db.close();
		}

		return RecordUpdateCount;

	}

	/**
	 * Reads only this game's rows; on an exception the rows already read are returned. The
	 * projection must contain every column read below, including updatepwdflag.
	 */
	public ArrayList<AccountSecret> queryAccounts(String[] projection,
			String sortOrder) {
		SQLiteDatabase db = null;
		Cursor resultCursor = null;
		ArrayList<AccountSecret> accountList = new ArrayList<AccountSecret>();
		
		try {
			// open database
			db = openReadable();
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables(tableName);
			// query the database
			String selection = "gameid="+ gameId;
			resultCursor = qb.query(db, projection, selection, null, null, null,sortOrder);
			while (resultCursor.moveToNext()) {
				AccountSecret unsm = new AccountSecret();
				unsm.setAutoLogin(resultCursor.getInt(resultCursor.getColumnIndex("autologin")));
				unsm.setLastLogin(resultCursor.getInt(resultCursor.getColumnIndex("lastlogin")));
				//存储的密码先还原再解码
				String password = resultCursor.getString(resultCursor.getColumnIndex("password"));
				// An empty stored password skips decoding and comes back as "".
				if(password.length()>0){
					// Undoes the write order used by addAccount: convert first, then Codec.decode.
					unsm.setPassword(Codec.decode(StringCipher.convert(password)));
				}else{
					unsm.setPassword("");
				}
				unsm.setId(resultCursor.getInt(resultCursor.getColumnIndex("_id")));
				unsm.setBindedUcid(resultCursor.getString(resultCursor.getColumnIndex("bindeducid")));
				unsm.setUsername(resultCursor.getString(resultCursor.getColumnIndex("username")));
				unsm.setUpdatePwdFlag(resultCursor.getInt(resultCursor.getColumnIndex("updatepwdflag")));
				accountList.add(unsm);
				Logger.logDebug(logTag, unsm.getUsername() + ":" + unsm.getSummary());
			}
		} catch (Exception e) {
			// set the stack message
			Logger.logError(logTag, "查询操作异常", context,ErrorCodes.MODULE_DB, ErrorCodes.DB_EXCEPTION);
			e.printStackTrace();
		} finally {
			if (resultCursor != null)
				resultCursor.close();
			if (db != null && db.isOpen())
				db.close();
		}

		return accountList;
	}
	
	@Override
	public boolean deleteById(int id) {
		int delResult = deleteWhere(String.valueOf(id));
		return (delResult > 0 ? true : false);
	}

	@Override
	public boolean addAccount(AccountSecret unsm) {
		ContentValues values = new ContentValues();
		values.put("username", unsm.getUsername());
		// Encoded first, then converted; queryAccounts reverses these two steps.
		values.put("password",StringCipher.convert(Codec.encode(unsm.getPassword())));
		if (unsm.getAutoLogin() == 1) {
			values.put("autologin", 1);
		} else {
			values.put("autologin", 0);
		}
		values.put("lastlogin", System.currentTimeMillis());
		values.put("bindeducid", unsm.getBindedUcid());
		// Tags the row with this store's game so that its filtered queries find it.
		values.put("gameid", gameId);
		return insert(values);
	}

	/**
	 * Rewrites lastlogin, password and autologin for this username within this game only; returns
	 * true if any row changed.
	 */
	@Override
	public boolean updateAccount(AccountSecret unsm) {
		ContentValues values = new ContentValues();
		int RecordUpdateCount = 0;
		values.put("lastlogin", System.currentTimeMillis());
		values.put("password",StringCipher.convert(Codec.encode(unsm.getPassword())));
		if (unsm.getAutoLogin() == 1) {
			values.put("autologin", 1);
		} else {
			values.put("autologin", 0);
		}
		RecordUpdateCount = updateByUsername(unsm.getUsername(), values);
		return RecordUpdateCount > 0;
	}

	/**
	 * Returns all of this game's accounts, newest lastlogin first.
	 */
	@Override
	public ArrayList<AccountSecret> createSchema() {
		ArrayList<AccountSecret> retArrayList = null;
		retArrayList = queryAccounts(GameAccountDbConfig.COLUMNS,"lastlogin DESC");
		return retArrayList;
	}
	
	/**
	 * Sets updatepwdflag to 1 on all rows with this username across every game; queryAccounts
	 * exposes it through setUpdatePwdFlag. Returns true if a row changed, and false on a swallowed
	 * error.
	 */
	public boolean markPwdUpdated(String username){
		int updateRecordNum=0;
		SQLiteDatabase db = null;
		ContentValues values = new ContentValues();
		values.put("updatepwdflag", 1);
		try{
			db = openWritable();
			updateRecordNum = db.update(tableName, values, "username=?", new String[] { username });
			Logger.logDebug(logTag, "update records @" + username+ ",records count:" + updateRecordNum);
		}catch(Exception e){
			
		}finally{
			if (db != null && db.isOpen())
				db.close();	
		}
		return updateRecordNum > 0;
	}
	
	/**
	 * Loads every account of this game and compares usernames case-sensitively, so each call is a
	 * full read of the game's rows. A name saved only under another gameid gives false.
	 */
	public boolean hasAccount(String username){
		 ArrayList<AccountSecret> tmp=createSchema();
		 for(int i=0;i<tmp.size();i++)
		 {
			 if(tmp.get(i).getUsername().equals(username))
				 return true;
		 }
		 return false;
	}
}
