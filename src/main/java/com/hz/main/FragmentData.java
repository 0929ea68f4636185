package com.hz.main;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.map.GameMap;
import com.hz.map.PlayerLayer;
import com.hz.net.Message;
import com.hz.net.ProtocolDefine;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 服务器下发的sprite和切片文件数据的缓存.
 * <p>
 * Sprites with ids from SERVER_SPR_START up are not in the resource pack: the client asks the
 * game server for them with CG_SCENE_GETSPR (10520) and the Worker builds them from this cache
 * (GameSprite.createWorkerSprite).
 * <pre>
 * request:  ubyte count; count x short spriteId
 * reply:    ubyte spriteCount
 *           spriteCount x { short spriteId; byte type; bytes data }
 *               type 1: data is a sprite stream (GameSprite.fromBytes)
 *               type 2: data is a single PNG image shown as the whole sprite
 *           ubyte fileCount
 *           fileCount x { short nameId; bytes table; bytes png }
 *               a fragment file: its table (FragmentFile) and its image
 * </pre>
 * bytes is what Message.getBytes reads: an int length, then the bytes. The server may split one
 * answer over several CG_SCENE_GETSPR messages; MsgHandler hands each one it receives to
 * processSpriteMsg.
 */
public class FragmentData {
	public static final int SERVER_SPR_START = 10000;

	/** 缓存的sprite数过了这个数时checkCache清空缓存 */
	private static final int MAX_CACHE = 64;

	private static Hashtable sprList = new Hashtable();

	private static Hashtable frList = new Hashtable();

	/** sprite: 1数据流, 2单张图片; 切片文件: 0 */
	public int type;

	/** sprite的数据流或图片, 或切片文件的切片表 */
	public byte[] data;

	/** 切片文件的图片 */
	public byte[] pngData;

	public static FragmentData getSprByID(int spriteID) {
		return (FragmentData) sprList.get(new Integer(spriteID));
	}

	public static FragmentData getFrDataByID(short nameID) {
		return (FragmentData) frList.get(new Integer(nameID));
	}

	/**
	 * 是否要从服务器下载的sprite
	 */
	public static boolean isServerSpr(int spriteID) {
		return spriteID >= SERVER_SPR_START;
	}

	/**
	 * 请求地图上NPC和地图动画所需的服务器sprite, 然后让Worker生成它们.
	 * isWait时等待回复, 否则回复由MsgHandler交给processSpriteMsg; isAll时已缓存的也重新请求.
	 */
	public static void doMapSpriteRequest(boolean isWait, boolean isAll) {
		Vector ids = new Vector();
		NPC[] npcs = GameWorld.getNPCList();
		if (npcs != null) {
			for (int i = 0; i < npcs.length; i++) {
				if (npcs[i] != null && npcs[i].getPlayerSprite() == null) {
					addRequestID(ids, npcs[i].getIcon1(), isAll);
				}
			}
		}
		GameMap map = GameWorld.gameMap;
		PlayerLayer layer = map == null ? null : map.getPlayerLayer();
		if (layer != null && layer.mapSpriteIDList != null) {
			for (int i = 0; i < layer.mapSpriteIDList.length; i++) {
				addRequestID(ids, layer.mapSpriteIDList[i], isAll);
			}
		}
		if (ids.size() > 0) {
			Message msg = createSpriteRequest(ids);
			if (isWait) {
				if (MsgHandler.waitForRequest(msg)) {
					processSpriteMsg(MsgHandler.getReceiveMsg());
				}
				return;
			}
			MsgHandler.sendRequest(msg);
		}
		Worker.addWork(Worker.WORK_CREATE_NPC_SPRITE | Worker.WORK_CREATE_MAP_SPRITE, null);
	}

	/**
	 * 请求战斗中怪物的服务器sprite(不等回复), 然后让Worker生成它们
	 */
	public static void doBattleSpriteRequest() {
		Vector ids = new Vector();
		if (GameCanvas.battle != null && GameCanvas.battle.playerList != null) {
			Player[] players = GameCanvas.battle.playerList;
			for (int i = 0; i < players.length; i++) {
				Player p = players[i];
				if (p != null && (p.getType() == 1 || p.getType() == 2)) {
					addRequestID(ids, p.getIcon1(), false);
				}
			}
		}
		if (ids.size() > 0) {
			MsgHandler.sendRequest(createSpriteRequest(ids));
		} else {
			Worker.addWork(Worker.WORK_CREATE_BATTLE_SPRITE, null);
		}
	}

	private static void addRequestID(Vector ids, int spriteID, boolean isAll) {
		if (!isServerSpr(spriteID) || (!isAll && getSprByID(spriteID) != null)) {
			return;
		}
		Integer id = new Integer(spriteID);
		if (!ids.contains(id)) {
			ids.addElement(id);
		}
	}

	private static Message createSpriteRequest(Vector ids) {
		int count = Math.min(ids.size(), 255);
		Message msg = new Message(ProtocolDefine.CG_SCENE_GETSPR);
		msg.putByte((byte) count);
		for (int i = 0; i < count; i++) {
			msg.putShort(((Integer) ids.elementAt(i)).shortValue());
		}
		return msg;
	}

	/**
	 * 保存CG_SCENE_GETSPR回复中的数据, 然后让Worker生成用到它们的sprite
	 */
	public static void processSpriteMsg(Message msg) {
		if (msg == null) {
			return;
		}
		int count = msg.getByte() & 0xFF;
		for (int i = 0; i < count; i++) {
			Integer id = new Integer(msg.getShort());
			FragmentData fd = new FragmentData();
			fd.type = msg.getByte();
			fd.data = msg.getBytes();
			sprList.put(id, fd);
		}
		count = msg.getByte() & 0xFF;
		for (int i = 0; i < count; i++) {
			Integer id = new Integer(msg.getShort());
			FragmentData fd = new FragmentData();
			fd.data = msg.getBytes();
			fd.pngData = msg.getBytes();
			frList.put(id, fd);
		}
		Worker.addWork(Worker.WORK_CREATE_NPC_SPRITE | Worker.WORK_CREATE_MAP_SPRITE | Worker.WORK_CREATE_BATTLE_SPRITE, null);
	}

	/**
	 * 进入新场景时检查缓存: 太多时清空(已经生成的sprite不受影响)
	 */
	public static void checkCache() {
		if (sprList.size() > MAX_CACHE) {
			sprList.clear();
			frList.clear();
		}
	}
}
