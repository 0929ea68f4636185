/*
 * Holds all SDK state in one serializable singleton. getInstance creates a GlobalStatus, so
 * GlobalStatus.getInstance can cast it, and setInstance swaps in a restored copy. Many accessors
 * are aliases. getUcid, getUid and getUserId read one field; the account setters and getters share
 * account; and the two pairs of password setters write password and secondaryPassword.
 */
package cn.uc.gamesdk.protocol;

import cn.uc.gamesdk.core.GlobalStatus;
import cn.uc.gamesdk.info.ExInfo;

import java.io.Serializable;

/**
 * SDK运行时的全局状态：游戏参数、登录会话和登录用户。
 * 各界面在 onSaveInstanceState 中保存它，恢复时再放回。
 */
public class SessionManager implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so it is not part of the serialized state; restoring means calling setInstance.
	 */
	private static SessionManager instance;

	public static synchronized SessionManager getInstance() {
		if (instance == null) {
			instance = new GlobalStatus();
		}
		return instance;
	}

	public static synchronized void setInstance(SessionManager manager) {
		instance = manager;
	}

	/** 取得si和服务器地址后为true */
	public boolean initialized;

	private boolean fullScreen;
	/**
	 * Zero ids until UCGameSDK.setGameParamInfo replaces it.
	 */
	private GameInfo gameInfo = new GameInfo(0, 0, 0, "");
	private UserSession session = new UserSession();
	private String gameName = "";
	private long ucid;
	private String nickName = "";
	/** 登录用的账号名，也是账号历史里的键 */
	private String account = "";
	/**
	 * A value of 1 makes getSavedPassword return the game account password; any other value
	 * returns the UC password.
	 */
	private int loginType;
	private String password = "";
	private String secondaryPassword = "";
	/**
	 * Has no initial value and no setter here, so getExInfo can return null.
	 */
	private ExInfo exInfo;

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public GameInfo getGameInfo() {
		return gameInfo;
	}

	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
	}

	public UserSession getSession() {
		return session;
	}

	public String getSessionId() {
		return session.getSessionId();
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public long getUcid() {
		return ucid;
	}

	public void setUcid(long ucid) {
		this.ucid = ucid;
	}

	public long getUid() {
		return ucid;
	}

	public long getUserId() {
		return ucid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setLoginUid(String loginUid) {
		this.account = loginUid;
	}

	public String getAccountId() {
		return account;
	}

	public String getLoginId() {
		return account;
	}

	public String getUserName() {
		return account;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	/** UC账号的密码 */
	public void setPassword(String password) {
		this.password = password;
	}

	public void setAccountPassword(String password) {
		this.password = password;
	}

	/** 游戏账号登录时游戏账号的密码 */
	public void setSecondaryPassword(String password) {
		this.secondaryPassword = password;
	}

	public void setGameAccountPassword(String password) {
		this.secondaryPassword = password;
	}

	/**
	 * Returns secondaryPassword, the value that setGameAccountPassword stores.
	 */
	public String getGameAccountInfo() {
		return secondaryPassword;
	}

	/** 当前登录方式所用的密码 */
	public String getSavedPassword() {
		// For example, loginType 1 returns secondaryPassword and loginType 0 returns password.
		return loginType == 1 ? secondaryPassword : password;
	}

	public ExInfo getExInfo() {
		return exInfo;
	}
}
