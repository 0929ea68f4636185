/*
 * Client-side handling of country buildings: decoding upgrade requirements from server messages,
 * formatting them as text, and running the blocking request/reply flows that view, upgrade and
 * demolish a building represented by an NPC. Each flow builds a request with MsgHandler, blocks on
 * waitForRequest, then reads the reply from getReceiveMsg, so fields must be read in exactly the
 * order the server writes them. doCountryBuildOperate is the entry point: it fetches requirements
 * plus current holdings, shows a two-button dialog and hands off to the upgrade or removal flow. A
 * static list caches the buildings that can be built.
 */
package com.hz.core;

import com.hz.actor.NPC;
import com.hz.common.Tool;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.MsgHandler;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class CountryBuild {
	/**
	 * Stays null until the first successful reply in doGetCountryCanBuildList fills it.
	 */
	public static Vector canBuildList = null;
	public int id;
	public int level;
	/**
	 * A requirement of 0 or less is left out of both getOperateString and getReqText.
	 */
	public int reqMoney1, reqMoney3, reqWood, reqStone, reqIron, reqLand, reqProsperity;
	/**
	 * Set only by doCountryBuildOperate and compared with the matching requirement to colour a
	 * shortfall.
	 */
	public int nowMoney1, nowMoney3, nowWood, nowStone, nowIron, nowLand, nowProsperity;
	public int reqLevel, nowLevel;
	public String info;

	public static Vector getCanBuildList() {
		return canBuildList;
	}

	/**
	 * Wire order: id and level as bytes, six int costs, reqLevel as a byte, reqProsperity as an
	 * int, then info. Changing it misaligns every later read in the same message, including the
	 * holdings that doCountryBuildOperate reads right after this record.
	 */
	public static CountryBuild fromBytesToCountryBuild(Message msg) {
		CountryBuild build = new CountryBuild();
		build.id = msg.getByte();
		build.level = msg.getByte();
		build.reqMoney1 = msg.getInt();
		build.reqMoney3 = msg.getInt();
		build.reqWood = msg.getInt();
		build.reqStone = msg.getInt();
		build.reqIron = msg.getInt();
		build.reqLand = msg.getInt();
		build.reqLevel = msg.getByte();
		build.reqProsperity = msg.getInt();
		build.info = msg.getString();
		return build;
	}

	/**
	 * Each positive requirement becomes "label:required" followed by the current amount in
	 * brackets, after the optional info line and a header.
	 */
	public String getOperateString() {
		String sb = "";
		if (!Tool.isNullText(info)) {
			sb += info + "\n";
		}

		sb += "升级需求:\n";

		if (this.reqLevel > 0) {
			sb += getCompareDesc("国家等级:" + this.reqLevel, "(目前" + this.nowLevel + "级)", this.reqLevel, this.nowLevel)
					+ "\n";
		}

		if (this.reqMoney1 > 0) {
			sb += getCompareDesc("元宝:" + this.reqMoney1, "(现有" + this.nowMoney1 + ")", this.reqMoney1,
					this.nowMoney1) + "\n";
		}

		if (this.reqMoney3 > 0) {
			sb += getCompareDesc("铜钱:" + this.reqMoney3, "(现有" + this.nowMoney3 + ")", this.reqMoney3,
					this.nowMoney3) + "\n";
		}

		if (this.reqWood > 0) {
			sb += getCompareDesc("木材:" + this.reqWood, "(现有" + this.nowWood + ")", this.reqWood, this.nowWood)
					+ "\n";
		}

		if (this.reqStone > 0) {
			sb += getCompareDesc("石材:" + this.reqStone, "(现有" + this.nowStone + ")", this.reqStone, this.nowStone)
					+ "\n";
		}

		if (this.reqIron > 0) {
			sb += getCompareDesc("铁矿:" + this.reqIron, "(现有" + this.nowIron + ")", this.reqIron, this.nowIron)
					+ "\n";
		}

		if (this.reqLand > 0) {
			sb += getCompareDesc("土地:" + this.reqLand, "(现有" + this.nowLand + ")", this.reqLand, this.nowLand)
					+ "\n";
		}

		if (this.reqProsperity > 0) {
			sb += getCompareDesc("繁荣度:" + this.reqProsperity, "(现有" + this.nowProsperity + ")", this.reqProsperity,
					this.nowProsperity) + "\n";
		}

		return sb;
	}

	/**
	 * endValue is the required amount and startValue the current one; endStr turns red only when
	 * current is strictly below required. For example reqWood 500 with nowWood 300 gives "木材:500"
	 * plus a red "(现有300)", while nowWood 500 leaves it plain.
	 */
	public static String getCompareDesc(String headStr, String endStr, int endValue, int startValue) {

		String tempStr = headStr;
		if (startValue < endValue) {
			tempStr += PowerString.makeColorString(endStr, 0xff0000);
		} else {
			tempStr += endStr;
		}

		return tempStr;
	}

	public static void doGetCountryCanBuildList() {
		// The server is asked only while the cache is null or empty, so an empty reply leads to
		// another request on the next call.
		if (canBuildList == null || canBuildList.size() <= 0) {
			Message msg = MsgHandler.createCountryCanBuildList();
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					byte size = msg.getByte();
					canBuildList = new Vector();
					for (int i = 0; i < size; i++) {
						canBuildList.addElement(fromBytesToCountryBuild(msg));
					}
				}
			}
		}
	}

	/**
	 * On a reply, closes all UI, shows the building sprite at the NPC's screen position, waits one
	 * second, switches the sprite's fourth argument to 2 for a new building or 3 otherwise, waits
	 * again, then processes the reply's data flags. Returns false for a null NPC, a failed request
	 * or no reply.
	 */
	public static boolean doCountryBuildingUpLevel(NPC npc, int buildID, boolean isNew) {
		if (npc == null) {
			return false;
		}

		Message msg = MsgHandler.createCountryBuildingUpgradeMsg(npc.getId(), buildID);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				UIHandler.closeAllUI();

				// 显示正在升级建造中的光效
				int buildingSpriteId = 1236;
				int drawX = npc.getPx() + GameMap.offsetX;
				int drawY = npc.getPy() + GameMap.offsetY;
				GameView.setWorldInfoSprite(buildingSpriteId, drawX, drawY, 1, true);

				GameCanvas.waitForTime(1000);

				GameView.setWorldInfoSprite(buildingSpriteId, drawX, drawY, isNew ? 2 : 3, true);

				// 马上收到的消息处理，飘CD等信息
				GameCanvas.waitForTime(200);
				MsgHandler.processDataFlagMsg(msg);
				return true;
			}
		}
		return false;
	}

	/**
	 * Only id 1 is protected; every other id, unknown ones included, returns true.
	 */
	public static boolean isBuildingCanDelete(int buildingID) {
		boolean bResult = false;

		switch (buildingID) {
		case 1: {
			// 主帅府不能删除
			bResult = false;
		}
			break;
		default:
			bResult = true;
			break;
		}

		return bResult;
	}

	/**
	 * Checks the NPC's buildType, then sends the removal only when the confirmation returns 1; the
	 * reply plays the same sprite with one state and a one-second wait before its data flags are
	 * processed.
	 */
	public static boolean doCountryBuildingRemove(NPC npc) {
		if (npc == null) {
			return false;
		}

		byte buildType = npc.buildType;

		byte buildLevel = npc.getLevel();

		if (!isBuildingCanDelete(buildType)) {
			UIHandler.alertMessage("该建筑不能拆除!");
			return false;
		}

		String strTitle = "温馨提示";
		String strInfo = "您确定要拆除"
				+ PowerString.makeColorString(Define.getBuildingText(buildType) + buildLevel + "级", 0xff0000) + "吗？";
		int ask = UIHandler.waitForTwiceSureUI(strTitle, strInfo, 3);
		if (ask != 1) {
			return false;
		}

		Message msg = MsgHandler.createCountryBuildingRemoveMsg(npc.getId());
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				UIHandler.closeAllUI();

				// 显示建筑光效
				int buildingSpriteId = 1236;
				int drawX = npc.getPx() + GameMap.offsetX;
				int drawY = npc.getPy() + GameMap.offsetY;
				GameView.setWorldInfoSprite(buildingSpriteId, drawX, drawY, 1, true);

				GameCanvas.waitForTime(1000);

				// 马上收到的消息处理，飘CD等信息
				MsgHandler.processDataFlagMsg(msg);
				return true;
			}
		}
		return false;
	}

	/**
	 * A negative result byte is followed by an error string; 2 means maximum level and carries
	 * nothing more; any other value is followed by a CountryBuild record and the player's
	 * holdings.
	 */
	public static void doCountryBuildOperate(NPC npc) {
		if (npc == null) {
			return;
		}

		// 根据NPC作为建筑物的ID，取得处理结果
		Message msg = MsgHandler.createCountryBuildInfo(npc.getId());
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				byte result = msg.getByte();
				if (result < 0) {
					UIHandler.errorMessage(msg.getString());
				} else {

					String strTitle;
					String strInfo;
					boolean isMaxLevel = false;
					//如果建筑达到上限
					if (result == 2) {
						strTitle = "温馨提示";
						strInfo = "该建筑已经是最高级！";
						isMaxLevel = true;
					} else {
						CountryBuild build = fromBytesToCountryBuild(msg);
						if (build == null) {
							return;
						}

						// Holdings follow the record in requirement order: six ints, level as a
						// byte, then prosperity.
						build.nowMoney1 = msg.getInt();
						build.nowMoney3 = msg.getInt();
						build.nowWood = msg.getInt();
						build.nowStone = msg.getInt();
						build.nowIron = msg.getInt();
						build.nowLand = msg.getInt();

						build.nowLevel = msg.getByte();
						build.nowProsperity = msg.getInt();
						// The received level byte is raised by one before display, so a received 2
						// is compared as 3 against reqLevel.
						build.nowLevel += 1;

						strTitle = Define.getBuildingText(build.id) + build.level + "级";
						strInfo = build.getOperateString();
					}
					// At maximum level null is passed as the upgrade label; a reply of 1 starts an
					// upgrade and 2 a removal.
					int ask = UIHandler.waitForTwiceSureUI(strTitle, strInfo, isMaxLevel ? null : "升级", "拆除", 6);
					if (ask == 1) {
						// Uses the NPC's buildType rather than the decoded id, with isNew false so
						// the sprite ends with 3.
						doCountryBuildingUpLevel(npc, npc.buildType, false);
					}
					if (ask == 2) {
						doCountryBuildingRemove(npc);
					}
				}
			}
		}
	}

	/**
	 * Lists requirements without current amounts or colour, ordered level, prosperity, then costs
	 * and free land.
	 */
	public String getReqText() {
		StringBuffer sb = new StringBuffer();
		if (!Tool.isNullText(info)) {
			sb.append(info + "\n");
		}

		if (reqLevel > 0) {
			sb.append(reqLevel + "级国家" + "\n");
		}

		if (reqProsperity > 0) {
			sb.append("繁荣度:" + reqProsperity + "\n");
		}

		if (reqMoney1 > 0) {
			sb.append("元宝:" + reqMoney1 + "\n");
		}

		if (reqMoney3 > 0) {
			sb.append("铜钱:" + reqMoney3 + "\n");
		}

		if (reqWood > 0) {
			sb.append("木材:" + reqWood + "\n");
		}

		if (reqStone > 0) {
			sb.append("石材:" + reqStone + "\n");
		}

		if (reqIron > 0) {
			sb.append("铁矿:" + reqIron + "\n");
		}

		if (reqLand > 0) {
			sb.append("空余土地:" + reqLand + "\n");
		}

		return sb.toString();

	}

	/**
	 * Building ids 1 to 12 map to sprite ids; any other id yields -1.
	 */
	public static int getCountryBuildSpriteId(int id) {
		int spriteID = -1;

		switch (id) {
		case 1: {
			// 国库，主帅府
			spriteID = 1238;
		}
			break;
		case 2: {
			// 铁匠铺
			spriteID = 1243;
		}
			break;
		case 3: {
			// 点将台
			spriteID = 1242;
		}
			break;
		case 4: {
			// 将军塔
			spriteID = 1240;
		}
			break;
		case 5: {
			// 兵营
			spriteID = 1248;
		}
			break;
		case 6: {
			// 粮仓，两个城门，箭楼
			spriteID = 1239;
		}
			break;
		case 7: {
			// 木材场
			spriteID = 1241;
		}
			break;
		case 8: {
			// 石材场
			spriteID = 1249;
		}
			break;
		case 9: {
			// 炼药房，军医院
			spriteID = 1246;
		}
			break;
		case 10: {
			// 演武场
			spriteID = 1247;
		}
			break;
		case 11: {
			// 繁荣度宣传点，国学
			spriteID = 1245;
		}
			break;
		case 12: {
			// 民居，太白亭，校场
			spriteID = 1244;
		}
			break;
		default:
			break;
		}

		return spriteID;
	}

}
