/*
 * Game ids fixed by the constructor and only read afterwards, since there are no setters.
 * Serializable, so it is saved along with SessionManager.
 */
package cn.uc.gamesdk.protocol;

import java.io.Serializable;

/**
 * 游戏在UC平台上的参数，随每个请求发送
 */
public class GameInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int cpId;
	private int gameId;
	private int serverId;
	private String channelId = "";

	public GameInfo(int cpId, int gameId, int serverId, String channelId) {
		this.cpId = cpId;
		this.gameId = gameId;
		this.serverId = serverId;
		// A null argument replaces the empty default.
		this.channelId = channelId;
	}

	public int getCpId() {
		return cpId;
	}

	public int getGameId() {
		return gameId;
	}

	public int getServerId() {
		return serverId;
	}

	public String getChannelId() {
		return channelId;
	}
}
