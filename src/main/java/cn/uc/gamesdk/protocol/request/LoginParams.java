/*
 * Login credentials that loginAccount sends as the data keys userName and password.
 */
package cn.uc.gamesdk.protocol.request;

public class LoginParams {

	private String userName;
	private String password;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
