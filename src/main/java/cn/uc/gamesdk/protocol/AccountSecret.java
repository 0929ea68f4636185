/*
 * One row of login history, read and written by AccountStore through the storage classes. Several
 * accessors share one field. getUsername, getUserName, setUsername, setUserName and setAccountId
 * all use username. The AutoLogin and AutoLoginFlag accessors share autoLogin, and setBindedUcid
 * and setUcid share bindedUcid.
 */
package cn.uc.gamesdk.protocol;

/**
 * 登录历史中的一个账号
 */
public class AccountSecret {

	private int id;
	/**
	 * Defaults to empty, so AccountStore's equals calls do not fail on a new object.
	 */
	private String username = "";
	private String password = "";
	/**
	 * AccountStore treats 1 as on and writes 0 for off.
	 */
	private int autoLogin;
	private int lastLogin;
	private String bindedUcid = "";
	private int updatePwdFlag;
	private String gameAccountInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserName() {
		return username;
	}

	public void setUserName(String username) {
		this.username = username;
	}

	public void setAccountId(String accountId) {
		this.username = accountId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(int autoLogin) {
		this.autoLogin = autoLogin;
	}

	public int getAutoLoginFlag() {
		return autoLogin;
	}

	public void setAutoLoginFlag(int autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void setLastLogin(int lastLogin) {
		this.lastLogin = lastLogin;
	}

	public String getBindedUcid() {
		return bindedUcid;
	}

	public void setBindedUcid(String bindedUcid) {
		this.bindedUcid = bindedUcid;
	}

	public void setUcid(String ucid) {
		this.bindedUcid = ucid;
	}

	public void setUpdatePwdFlag(int updatePwdFlag) {
		this.updatePwdFlag = updatePwdFlag;
	}

	public void setGameAccountInfo(String gameAccountInfo) {
		this.gameAccountInfo = gameAccountInfo;
	}

	/**
	 * Leaves out the username, the password and the game account info; a new object prints
	 * id=0,autologin=0,lastlogin=0,ucid=,pwdupdated=0.
	 */
	public String getSummary() {
		return "id=" + id + ",autologin=" + autoLogin + ",lastlogin=" + lastLogin + ",ucid=" + bindedUcid
				+ ",pwdupdated=" + updatePwdFlag;
	}
}
