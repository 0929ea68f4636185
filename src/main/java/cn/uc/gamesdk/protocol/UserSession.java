/*
 * Gives the inherited sid operations session names; a user counts as logged in only while the sid
 * is non-null and non-empty.
 */
package cn.uc.gamesdk.protocol;

/**
 * 当前登录用户的会话，即带登录状态的 sid
 */
public class UserSession extends SidSession {

	private static final long serialVersionUID = 1L;

	public String getSessionId() {
		return getSid();
	}

	public boolean isLoggedIn() {
		return getSid() != null && getSid().length() > 0;
	}

	public void update(String sid, int timeout) {
		updateSid(sid, timeout);
	}

	public boolean updateSession(String sid, int timeout) {
		// Returns updateSid's result, which update drops.
		return updateSid(sid, timeout);
	}

	public void clearSid() {
		clear();
	}
}
