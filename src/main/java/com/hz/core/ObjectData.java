/*
 * A shared record whose generic fields take their meaning from the factory that fills it: world
 * map places, player events, saved battles or battle goals. Each factory sets only its own fields;
 * the rest stay zero or null. The battle goal methods read int1 as the needed count, int2 as the
 * count reached, byte0 as the "not" flag and int3 as status bits.
 */
package com.hz.core;

import com.hz.net.Message;
import com.hz.sprite.GameSprite;

/**
 * 通用的数据记录: 几个不定用途的字段, 由各个create方法说明含义.
 * <ul>
 * <li>世界地图上的地点: int0 地图id, int1/int2 位置, int3 名字sprite的id, str0 地图名, byte0 状态</li>
 * <li>玩家事件: int0 事件id(-1为游客事件), int1 相关的人物id, byte0 类型, long0 过期时间(毫秒),
 * str0 标题, str1 内容, str2/str3 附加文字</li>
 * <li>保存的战斗: long0 战斗id, str0 名称</li>
 * <li>战斗中的任务目标: int0 怪物或物品id, int1 需要数, int2 已有数, byte0 not(1为需要数以下才算完成),
 * str0 任务名, str1 目标名, int3 状态位</li>
 * </ul>
 */
public class ObjectData {
	public int int0;

	public int int1;

	public int int2;

	public int int3;

	public byte byte0;

	public long long0;

	public String str0;

	public String str1;

	public String str2;

	public String str3;

	private GameSprite mapNameSprite;

	// ----------------------------------------------------------- 世界地图

	public static ObjectData createWorldMapPosObject(int id, short px, short py, short icon, String name, byte state) {
		ObjectData data = new ObjectData();
		data.int0 = id;
		data.int1 = px;
		data.int2 = py;
		data.int3 = icon;
		data.str0 = name;
		data.byte0 = state;
		return data;
	}

	public int getMapStatus() {
		return byte0;
	}

	/**
	 * 生成地名的sprite(id为int3, 没有时画文字)
	 */
	public void createMapNameSprite() {
		// The sprite is made once, and only for a positive id; after cleanMapNameSprite the next
		// call makes it again.
		if (mapNameSprite == null && int3 > 0) {
			mapNameSprite = GameSprite.createSprite(int3);
		}
	}

	public GameSprite getMapNameSprite() {
		return mapNameSprite;
	}

	public void cleanMapNameSprite() {
		mapNameSprite = null;
	}

	// ----------------------------------------------------------- 玩家事件

	public static ObjectData fromPlayerEventBytes(int id, int modelID, byte type, long expireTime, String title,
			String text, String str2, String str3) {
		ObjectData data = new ObjectData();
		data.int0 = id;
		data.int1 = modelID;
		data.byte0 = type;
		data.long0 = expireTime;
		data.str0 = title;
		data.str1 = text;
		data.str2 = str2;
		data.str3 = str3;
		return data;
	}

	// ----------------------------------------------------------- 保存的战斗

	public static ObjectData createBattleSaveObj(long id, String name) {
		ObjectData data = new ObjectData();
		data.long0 = id;
		data.str0 = name;
		return data;
	}

	/**
	 * 读取long id, String name
	 */
	public static ObjectData fromBattleSaveObj(Message msg) {
		// The id is read before the name, in the order they come in the message.
		long id = msg.getLong();
		return createBattleSaveObj(id, msg.getString());
	}

	// ----------------------------------------------------------- 战斗任务目标

	public static ObjectData createBattleConditionObj(int key, int need, int have, byte not, String missionName,
			String text) {
		ObjectData data = new ObjectData();
		data.int0 = key;
		data.int1 = need;
		data.int2 = have;
		data.byte0 = not;
		data.str0 = missionName;
		data.str1 = text;
		return data;
	}

	public int getNeed() {
		return int1;
	}

	public int getHave() {
		return int2;
	}

	public void setHave(int have) {
		int2 = have;
	}

	public int getNot() {
		return byte0;
	}

	public void setStatus(boolean isOn, int bit) {
		// Sets or clears only the given bits: with int3 0b0101, setStatus(false, 4) gives 0b0001,
		// and setStatus(true, 2) then gives 0b0011.
		int3 = isOn ? (int3 | bit) : (int3 & ~bit);
	}

	public boolean isStatus(int bit) {
		return (int3 & bit) != 0;
	}

	private boolean isDone() {
		// With byte0 0 the goal is met once the count reaches the need (5 of 5). Otherwise it
		// holds only while the count stays below the need (4 against 5).
		return byte0 == 0 ? int2 >= int1 : int2 < int1;
	}

	private String getProgress() {
		// With byte0 0 the shown count is capped at the need: 7 of 5 shows "狼 5/5". With byte0
		// set, the real count shows.
		return str1 + " " + (byte0 == 0 && int2 > int1 ? int1 : int2) + "/" + int1;
	}

	/**
	 * 目标有进展时的提示, 如"[除狼]狼 3/5"
	 */
	public String getBattleMissionOKDesc() {
		return "[" + str0 + "]" + getProgress() + (isDone() ? "(完成)" : "") + "\n";
	}

	/**
	 * 战斗结束时列出的目标进展
	 */
	public String getBattleMissionOKDesc2() {
		return str0 + ": " + getProgress() + (isDone() ? " 完成" : "") + "\n";
	}
}
