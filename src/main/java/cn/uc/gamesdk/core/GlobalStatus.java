/*
 * Typed view of the SessionManager singleton. getInstance casts the shared instance, so a plain
 * SessionManager passed to SessionManager.setInstance makes it throw ClassCastException.
 */
package cn.uc.gamesdk.core;

import cn.uc.gamesdk.protocol.SessionManager;

/**
 * SessionManager 的另一个名字；单例总是以 GlobalStatus 创建
 */
public class GlobalStatus extends SessionManager {

	private static final long serialVersionUID = 1L;

	public static GlobalStatus getInstance() {
		return (GlobalStatus) SessionManager.getInstance();
	}

	public static void setInstance(GlobalStatus status) {
		SessionManager.setInstance(status);
	}
}
