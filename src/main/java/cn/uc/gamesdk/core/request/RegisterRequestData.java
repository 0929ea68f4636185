/*
 * Carries the nickname and password that RequestSender sends with the ucid.user.register call; it
 * has setters only.
 */
package cn.uc.gamesdk.core.request;

public class RegisterRequestData {

	private String nickname;
	private String password;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
