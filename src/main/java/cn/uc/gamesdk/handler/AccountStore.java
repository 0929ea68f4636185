/*
 * Caches the login history of one account kind and keeps it in step with the matching database
 * table. open picks the table: kind 1 gets a per-game store keyed by the current game id from
 * SessionManager, and any other kind gets the shared UC store. Every write reopens the table,
 * changes it, then reloads the cache for the kind loaded last, so a write to the other kind leaves
 * the cache's contents as they were.
 */
package cn.uc.gamesdk.handler;

import android.content.Context;

import cn.uc.gamesdk.protocol.AccountSecret;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.storage.GameAccountStore;
import cn.uc.gamesdk.storage.sqlite.AccountDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录历史：类型 0 为UC账号，类型 1 为本游戏的游戏账号。
 * getAccounts 返回当前类型的账号，最近登录的在前。
 */
public class AccountStore {

	private Context context;
	/**
	 * The kind of the cached list; only loadAccounts sets it.
	 */
	private int type;
	private List<AccountSecret> accounts = new ArrayList<AccountSecret>();

	public AccountStore(Context context, int type) {
		this.context = context;
		loadAccounts(type);
	}

	private AccountDao open(int accountType) {
		if (accountType == 1) {
			return new GameAccountStore(context, SessionManager.getInstance().getGameInfo().getGameId());
		}
		return new cn.uc.gamesdk.storage.AccountStore(context);
	}

	public void loadAccounts(int accountType) {
		type = accountType;
		accounts = open(accountType).createSchema();
	}

	public List<AccountSecret> getAccounts() {
		return accounts;
	}

	/**
	 * Returns the first cached entry whose username is exactly equal, or null if none matches.
	 */
	private AccountSecret find(String name) {
		for (int i = 0; i < accounts.size(); i++) {
			if (accounts.get(i).getUsername().equals(name)) {
				return accounts.get(i);
			}
		}
		return null;
	}

	public boolean removeAccount(String name, int accountType) {
		AccountDao dao = open(accountType);
		ArrayList<AccountSecret> list = dao.createSchema();
		boolean removed = false;
		// Every entry with that name is deleted, and a single successful delete makes the result
		// true.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getUsername().equals(name)) {
				removed = dao.deleteById(list.get(i).getId()) || removed;
			}
		}
		loadAccounts(type);
		return removed;
	}

	public boolean removeAccount(String name) {
		return removeAccount(name, type);
	}

	/** 已有同名账号时更新它，否则新增；保存的账号成为最近登录的账号 */
	public void saveAccount(AccountSecret account, int accountType) {
		AccountDao dao = open(accountType);
		ArrayList<AccountSecret> list = dao.createSchema();
		boolean exists = false;
		for (int i = 0; i < list.size(); i++) {
			exists = exists || list.get(i).getUsername().equals(account.getUsername());
		}
		if (exists) {
			dao.updateAccount(account);
		} else {
			dao.addAccount(account);
		}
		loadAccounts(type);
	}

	/**
	 * Looks only in the cached kind; an unknown name is ignored and nothing is written.
	 */
	public void setAutoLogin(String name, boolean autoLogin) {
		AccountSecret account = find(name);
		if (account != null) {
			account.setAutoLogin(autoLogin ? 1 : 0);
			open(type).updateAccount(account);
			loadAccounts(type);
		}
	}

	public boolean isAutoLogin(String name) {
		AccountSecret account = find(name);
		return account != null && account.getAutoLogin() == 1;
	}

	public boolean hasPassword(String name) {
		AccountSecret account = find(name);
		// An empty stored password counts as no password.
		return account != null && account.getPassword().length() > 0;
	}
}
