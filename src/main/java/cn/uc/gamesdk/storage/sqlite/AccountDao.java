/*
 * Interface for the account history table: delete by id, add, update and read all, with each write
 * reporting success as a boolean.
 */
package cn.uc.gamesdk.storage.sqlite;

import cn.uc.gamesdk.protocol.AccountSecret;

import java.util.ArrayList;

/**
 * 账号历史表的读写；createSchema 按最近登录在前返回全部账号
 */
public interface AccountDao {

	boolean deleteById(int id);

	boolean addAccount(AccountSecret account);

	boolean updateAccount(AccountSecret account);

	ArrayList<AccountSecret> createSchema();
}
