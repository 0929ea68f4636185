/*
 * Country missions offered by a building NPC: decoding mission records, formatting cost and reward
 * text, and the blocking request/reply flows that list, accept, submit and cancel a mission.
 * Accepting stores a completion deadline and a head status on the NPC; submitting and cancelling
 * reset both to -1, so the NPC carries the mission state between calls. Replies overwrite the
 * local player's money, bag contents and country honour with values sent by the server.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class CountryMission {
	public short id;
	public String name;

	/**
	 * Minutes, as passed to Utilities.getTimeStrByMin; 0 or less reads as instant.
	 */
	public short time;
	public int rewardMoney1, rewardMoney2, rewardMoney3;
	public int needMoney1, needMoney2, needMoney3;
	public Item needItem;
	public String info;

	public int rewardArmy; // 军力值加
	public int rewardContri; // 国家贡献度加
	public int rewardLand; // 国家土地加
	public int rewardPeople; // 国家人口加
	public int rewardPersprop; // 国家繁荣度加
	public int rewardExp; // 经验加
	/**
	 * Shown in getDesc as how many of the listed extra rewards are granted at random.
	 */
	public byte randomNum;
	public Item[] rewardItem;


	/**
	 * The reward count byte sizes rewardItem exactly, and needItem is read only when the following
	 * boolean is true, otherwise it stays null.
	 */
	public static CountryMission fromBytesToCountryMission(Message msg) {
		CountryMission mission = new CountryMission();
		mission.id = msg.getShort();
		mission.name = msg.getString();

		mission.time = msg.getShort();
		mission.rewardMoney1 = msg.getInt();
		mission.rewardMoney2 = msg.getInt();
		mission.rewardMoney3 = msg.getInt();
		mission.needMoney1 = msg.getInt();
		mission.needMoney2 = msg.getInt();
		mission.needMoney3 = msg.getInt();
		mission.info = msg.getString();

		mission.rewardArmy = msg.getInt();
		mission.rewardContri = msg.getInt();
		mission.rewardLand = msg.getInt();
		mission.rewardPeople = msg.getInt();
		mission.rewardPersprop = msg.getInt();
		mission.rewardExp = msg.getInt();
		mission.randomNum = msg.getByte();

		byte rewardSize = msg.getByte();
		mission.rewardItem = new Item[rewardSize];
		for (int i = 0; i < rewardSize; i++) {
			mission.rewardItem[i] = Item.fromMissionBytes(msg);
		}

		boolean isHasNeedItem = msg.getBoolean();
		if (isHasNeedItem) {
			mission.needItem = Item.fromMissionBytes(msg);
		}
		return mission;
	}

	/**
	 * Builds a requirement line with duration, positive costs and needed item, then a line of
	 * prosperity and experience rewards, then a block of money, army, contribution, land,
	 * population and item rewards headed by randomNum. Each reward part appears only when
	 * non-empty, and the whole text passes through PowerString.makeItemSmallIconString.
	 */
	public String getDesc() {
		String sb = "";
		if (Tool.isNullText(info)) {
			sb += info + "\n";
		}

		sb += "需求:";

		sb += getTime() + " ";

		if (this.needMoney1 > 0) {
			sb += "元宝" + this.needMoney1 + " ";
		}

		if (this.needMoney2 > 0) {
			sb += "声望" + this.needMoney2 + " ";
		}

		if (this.needMoney3 > 0) {
			sb += "铜钱" + this.needMoney3 + " ";
		}

		if (needItem != null) {
			sb += needItem.getIconString(needItem.quantity) + needItem.getNameInfo(false);
		}

		sb += "\n";

		String tempStr = "";

		if (this.rewardPersprop > 0) {
			tempStr += "繁荣度+" + this.rewardPersprop + "  ";
		}

		if (this.rewardExp > 0) {
			tempStr += "经验+" + this.rewardExp;
		}

		if (!Tool.isNullText(tempStr)) {
			sb += "奖励:" + tempStr + "\n";
		}

		tempStr = "";

		if (this.rewardMoney1 > 0) {
			tempStr += "元宝:" + this.rewardMoney1 + "\n";
		}

		if (this.rewardMoney2 > 0) {
			tempStr += "声望:" + this.rewardMoney2 + "\n";
		}

		if (this.rewardMoney3 > 0) {
			tempStr += "铜钱:" + this.rewardMoney3 + "\n";
		}

		if (this.rewardArmy > 0) {
			tempStr += "军力值:" + this.rewardArmy + "\n";
		}

		if (this.rewardContri > 0) {
			tempStr += "贡献度:" + this.rewardContri + "\n";
		}

		if (this.rewardLand > 0) {
			tempStr += "土地:" + this.rewardLand + "\n";
		}

		if (this.rewardPeople > 0) {
			tempStr += "人口:" + this.rewardPeople + "\n";
		}

		if (rewardItem != null && rewardItem.length != 0) {
			tempStr += Item.getRewardItemListDesc(rewardItem) + "\n";
		}

		if (!Tool.isNullText(tempStr)) {
			sb += "及随机获得以下的" + this.randomNum + "项奖励:" + "\n" + tempStr;
		}

		if (!Tool.isNullText(info)) {
			sb += info + "\n";
		}

		return PowerString.makeItemSmallIconString(sb);
	}

	public String getTime() {
		// For example, time 90 becomes "耗时" followed by getTimeStrByMin(90, true), while time 0
		// gives "马上完成".
		return time > 0 ? ("耗时" + Utilities.getTimeStrByMin(time, true)) : "马上完成";
	}

	/**
	 * Returns null for a null NPC, a failed request or no reply; otherwise the decoded missions,
	 * empty when the count byte is 0.
	 */
	public static Vector doCountryMissionOpen(NPC npc) {
		if (npc == null) {
			return null;
		}

		// 点开后，取得任务情况
		Vector missionList = null;

		Message msg = MsgHandler.createCountryMissionOpen(npc.getId());
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();

			if (msg != null) {
				byte size = msg.getByte();
				missionList = new Vector();
				for (int i = 0; i < size; i++) {
					CountryMission mission = fromBytesToCountryMission(msg);
					missionList.addElement(mission);
				}
				return missionList;
			}
		}
		return null;
	}

	public static boolean doCountryMissionAccept(NPC npc, CountryMission mission) {
		if (npc == null || mission == null) {
			return false;
		}

		Message msg = MsgHandler.createCountryMissionAccept(npc.getId(), mission.id);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				// The reply gives the remaining duration in milliseconds; adding the current time
				// makes an absolute deadline, so 60000 lands 60 seconds ahead.
				long time = msg.getLong();
				npc.buildOverTime = System.currentTimeMillis() + time;
				npc.buildHeadStatus = msg.getByte();

				// These are the player's new totals and replace the old ones outright.
				int money1 = msg.getInt();
				int money2 = msg.getInt();
				int money3 = msg.getInt();
				byte itemDelSize = msg.getByte();
				// Parallel arrays: entry i removes itemNum[i] of the item at bag position
				// itemPos[i].
				short[] itemPos = new short[itemDelSize];
				byte[] itemNum = new byte[itemDelSize];
				for (int i = 0; i < itemDelSize; i++) {
					itemPos[i] = msg.getShort();
					itemNum[i] = msg.getByte();
				}

				// 更新金钱信息
				Player myPlayer = GameWorld.myPlayer;
				if (myPlayer != null) {
					myPlayer.money1 = money1;
					myPlayer.money2 = money2;
					myPlayer.money3 = money3;

					if (myPlayer.bag != null && itemPos.length > 0 && itemNum.length > 0) {
						for (int i = 0; i < itemPos.length; i++) {
							myPlayer.bag.removeBagItemByPos(itemPos[i], itemNum[i]);
						}
						// Both paths return true once a reply arrived, even without a local player
						// or bag.
						return true;
					}
				}

				return true;
			}
		}

		return false;
	}

	public static boolean doCountryMissionSubmit(NPC npc) {
		if (npc == null) {
			return false;
		}

		Message msg = MsgHandler.createCountryMissionSubmit(npc.getId());
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {

				Player myPlayer = GameWorld.myPlayer;
				StringBuffer sb = new StringBuffer();

				/** 元宝 */
				int setMoney1 = msg.getInt();
				/** 声望 */
				int setMoney2 = msg.getInt();
				/** 铜钱 */
				int setMoney3 = msg.getInt();
				int honor = msg.getInt();
				int people = msg.getInt();
				int prosperity = msg.getInt();
				int army = msg.getInt();
				int freeLand = msg.getInt();

				// Must run after the eight ints and before getMsgInfo, matching the order in which
				// the reply is read.
				MsgHandler.processUpLevelMsg(msg, myPlayer, sb);
				MsgHandler.processAddItemMsg(msg);

				sb.append(msg.getMsgInfo());

				// 设置金钱、贡献度等数值
				if (myPlayer != null) {
					Model.setPlayerMoney(setMoney1, setMoney2, setMoney3, sb, false, 0xffffff);
					// honor is the new total, so the gain shown is the difference: 150 against a
					// stored 120 appends 贡献度+30, and nothing is appended when it did not rise.
					if (honor > myPlayer.countryHonor) {
						sb.append("贡献度+" + (honor - myPlayer.countryHonor) + "\n");
					}
					myPlayer.countryHonor = honor;
					
					// People, prosperity, army and land are only shown as gains when positive;
					// none is stored on the player.
					if (people > 0) {
						sb.append("民众+" + people + "\n");
					}
					
					if (prosperity > 0) {
						sb.append("繁荣度+" + prosperity + "\n");
					}
					
					if (army > 0) {
						sb.append("军力值+" + army + "\n");
					}
					
					if (freeLand > 0) {
						sb.append("土地+" + freeLand + "\n");
					}
				}

				// 去掉任务执行标记
				npc.buildOverTime = -1;
				npc.buildHeadStatus = -1;

				// Gains, level-up text and the message info go out together as one world message.
				WorldMessage.addPointMsg(sb.toString());

				return true;
			}
		}

		return false;
	}

	/**
	 * Any answer but 1 returns without contacting the server; on a reply the NPC's mission markers
	 * are cleared as in doCountryMissionSubmit.
	 */
	public static void doCountryBuildCancel(NPC npc) {
		if (npc == null) {
			return;
		}

		int ask = UIHandler.waitForTwiceSureUI("温馨提示", "任务执行中，取消任务将会损失投入的资源，是否继续？", 6);
		if (ask != 1) {
			return;
		}

		Message msg = MsgHandler.createCountryMissionCancel(npc.getId());
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				// 去掉任务执行标记
				npc.buildOverTime = -1;
				npc.buildHeadStatus = -1;

				UIHandler.alertMessage("取消任务执行成功！");
			}
		}

	}
}
