// SKELETON
package com.hz.core;

import com.hz.net.Message;
import com.hz.sprite.GameSprite;

public class ObjectData {
	public GameSprite getMapNameSprite() {
		return null;
	}

	public static ObjectData createBattleConditionObj(int a, int b, int c, byte d, String e, String f) {
		return null;
	}

	public static ObjectData fromBattleSaveObj(Message a) {
		return null;
	}

	public String str0;

	public long long0;

	public int getHave() {
		return 0;
	}

	public void setStatus(boolean a, int b) {
	}

	public int getNeed() {
		return 0;
	}

	public int getNot() {
		return 0;
	}

	public String getBattleMissionOKDesc() {
		return null;
	}

	public boolean isStatus(int a) {
		return false;
	}

	public String getBattleMissionOKDesc2() {
		return null;
	}

	public void createMapNameSprite() {
	}

	public static ObjectData createWorldMapPosObject(int a, short b, short c, short d, String e, byte f) {
		return null;
	}

	public int int0;

	public int int1;

	public int int2;

	public int getMapStatus() {
		return 0;
	}

	public void cleanMapNameSprite() {
	}

	public byte byte0;

	public static ObjectData fromPlayerEventBytes(int a, int b, byte c, long d, String e, String f, String g, String h) {
		return null;
	}

	public static ObjectData createBattleSaveObj(long a, String b) {
		return null;
	}

	public void setHave(int a) {
	}
}
