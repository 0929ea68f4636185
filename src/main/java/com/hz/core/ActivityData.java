/*
 * Models one activity entry or one reward tier read from server messages, and drives the activity
 * requests that fill them. Each request method builds a message with MsgHandler, blocks in
 * waitForRequest, then takes the reply from getReceiveMsg and reads fields in a fixed order that
 * must match the server's layout. browseActivityList yields the activity entries.
 * browseActivityRewardList yields reward tiers whose money and item fields feed the text builders
 * (getRewardDesc, getRewardText, getAllItemDesc, getItemDesc), which nest into one another to
 * produce display strings.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

/***
 * 活动信息定义
 * 
 */
public class ActivityData {
	/** 活动ID */
	public int id;
	/** 活动标题 */
	public String title = "";
	/** 活动类型 */
	public byte activeType;
	/**
	 * 当前完成次数
	 */
	public int currentNum;
	/**
	 * 总次数
	 */
	public int totalNum;
	/**
	 * 说明信息
	 */
	public String detailInfo = "";
	/** 活动类型：关卡任务 */
	public static final byte Active_Mission = 1;
	/** 活动类型：单人竞技场 */
	public static final byte Active_Single_Arena = 2;
	/** 活动类型：组队竞技场 */
	public static final byte Active_Team_Arena = 3;
	/** 活动类型：简单战棋地图 */
	public static final byte Active_WarMap_Easy = 4;
	/** 活动类型：普通战棋地图 */
	public static final byte Active_WarMap_Nomal = 5;
	/** 活动类型：困难战棋地图 */
	public static final byte Active_WarMap_Hard = 6;
	/** 活动类型：PK */
	public static final byte Active_PK = 7;
	/** 活动类型：镜像战场 */
	public static final byte Active_Country = 8;
	/** 活动类型：占卜 */
	public static final byte Active_Draw = 9;
	/**活动类型：奖池活动**/
	public static final byte Active_WarMap_Point=10;
	/*** 未领取 */
	public static final int GET = 1;
	/** 已领取 */
	public static final int GOT = 2;
	/**
	 * 活动奖励总的次数
	 */
	public int activeNum;
	/**
	 * 3种钱币
	 */
	public int money1, money2, money3;
	/**
	 * 物品列表
	 */
	public Vector itemList = new Vector();

	/**
	 * Reads short id, byte type, string title, short current count, short total count and string
	 * detail, in that order; the reward fields are left at their defaults.
	 */
	public static ActivityData parseActivityfromBytes(Message msg) {
		ActivityData activity = new ActivityData();
		activity.id = msg.getShort();
		activity.activeType = msg.getByte();
		activity.title = msg.getString();
		activity.currentNum = msg.getShort();
		activity.totalNum = msg.getShort();
		activity.detailInfo = msg.getString();
		return activity;
	}

	/**
	 * 活动领取列表
	 * 
	 * @param msg
	 * @return
	 */
	public static Vector parseActivityRewardListfromBytes(Message msg) {
		if (msg != null) {
			// A null message gives null rather than an empty vector; a count of zero or less gives
			// an empty vector.
			int len = msg.getByte();
			Vector rewardList = new Vector();
			for (int i = 0; i < len; i++) {
				ActivityData reward = parseActivityRewardfromBytes(msg);
				rewardList.addElement(reward);
			}
			return rewardList;
		}
		return null;
	}

	/**
	 * Reward layout: byte tier count, three money ints, byte item count, then name, quantity, bag
	 * icon and grade for each item; only those four Item fields are filled.
	 */
	public static ActivityData parseActivityRewardfromBytes(Message msg) {
		ActivityData reward = new ActivityData();
		reward.activeNum = msg.getByte();
		reward.money1 = msg.getInt();
		reward.money2 = msg.getInt();
		reward.money3 = msg.getInt();
		int itemLength = msg.getByte();
		for (int j = 0; j < itemLength; j++) {
			Item item = new Item();
			item.name = msg.getString();
			item.quantity = msg.getByte();
			item.bagIcon = msg.getByte();
			item.grade = msg.getByte();
			reward.itemList.addElement(item);
		}
		return reward;
	}

	/**
	 * 处理领取活动奖励
	 * 
	 * @param msg
	 * @return
	 */
	public static String parseActivityRewardGet(Message msg) {
		if (msg == null) {
			return "";
		}
		String competeStr = "";
		int money1 = msg.getInt();
		int money2 = msg.getInt();
		int money3 = msg.getInt();
		// Runs after the three money ints and before getMsgInfo, so the message is read in wire
		// order.
		MsgHandler.processAddItemMsg(msg);
		competeStr = msg.getMsgInfo();
		Player myPlayer = GameWorld.myPlayer;
		// With no local player, the items have already been processed but the money is not added
		// and an empty text is returned.
		if (myPlayer == null) {
			return "";
		}
		// The amounts are added to the player's current totals, not assigned.
		myPlayer.money1 += money1;
		myPlayer.money2 += money2;
		myPlayer.money3 += money3;
		StringBuffer sb = new StringBuffer();
		sb.append(Tool.getMoneyDesc(money1, money2, money3, false));
		sb.append("\n");
		sb.append(competeStr);
		competeStr = sb.toString();
		return competeStr;
	}

	/**
	 * 更新活动列表
	 * 
	 * @return
	 */
	public static Object[] browseActivityList() {
		Message msg = MsgHandler.createActivityList();
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg != null) {
			int submitFlag;
			// A true flag gives 2 and false gives 1, the same values as GOT and GET.
			boolean isSuccess = msg.getBoolean();
			if (isSuccess) {
				submitFlag = 2;
			} else {
				submitFlag = 1;
			}
			int len = msg.getByte();
			Vector activityList = new Vector();
			int completeNum = 0;
			for (int i = 0; i < len; i++) {
				ActivityData data = ActivityData.parseActivityfromBytes(msg);
				activityList.addElement(data);
				// Only an exact match counts as complete, so a current count above the total is
				// not counted.
				if (data.currentNum == data.totalNum) {
					completeNum++;
				}
			}
			// Order is completed count, activity count, claim flag, list; for entries 2/2, 1/3 and
			// 5/5 it gives {2, 3, flag, list}.
			return new Object[] { new Integer(completeNum), new Integer(len),new Integer(submitFlag),activityList };
		}
		return null;
	}

	/**
	 * 更新活动奖励列表
	 * 
	 * @return
	 */
	public static Vector browseActivityRewardList() {
		Message msg = MsgHandler.createActivityHortationList();
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		return parseActivityRewardListfromBytes(msg);
	}

	/**
	 * 请求寻路
	 */
	public void doActivityFind() {
		// Uses this entry's id, so it must be called on a parsed activity.
		Message msg = MsgHandler.createActivityFind(id);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			MsgHandler.processDataBlockFlagMsg(msg);
		}
	}

	/**
	 * 领取奖励
	 */
	public static boolean doGetActivityReward() {
		Message msg = MsgHandler.createGetActivityReward();
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		// A null reply gives an empty reward text, yet the alert is still shown and true is
		// returned, because only a failed request returns false.
		String rewardInfo = parseActivityRewardGet(msg);
		StringBuffer sb = new StringBuffer();
		sb.append("领取奖励：\n ");
		sb.append(rewardInfo);
		UIHandler.alertMessage("活动奖励", sb.toString(), 6,
				true);
		return true;
	}

	/**
	 * score is the number of activities still missing and is shown in red only when positive; for
	 * activeNum 5 and score 2 the header reads "完成5个活动可获得:(还差2个)", followed by the reward text
	 * with items wrapping after every second one.
	 */
	public String getRewardDesc(int score) {
		StringBuffer sb = new StringBuffer();
		sb.append("完成" + activeNum + "个活动可获得:");
		if (score > 0) {
			sb.append(PowerString.makeColorString("(还差" + score + "个)",
					(int) 0xff0000));
		}
		sb.append("\n");
		sb.append(getRewardText(2, true));
		return sb.toString();

	}

	/**
	 * Defaults to putting a line break after the money line.
	 */
	public String getRewardText(int imageMax, boolean isShowIcon) {
		return getRewardText(imageMax, isShowIcon, true);
	}

	public String getRewardText(int imageMax, boolean isShowIcon,
			boolean isItemNewLine) {
		StringBuffer sb = new StringBuffer();
		String moneyText = Tool.getMoneyDesc(money1, money2, money3, false);
		// The money line is left out when the money text counts as null text; items always follow
		// with names on the same line.
		if (!Tool.isNullText(moneyText)) {
			sb.append("金钱：");
			sb.append(moneyText);
			if (isItemNewLine) {
				sb.append("\n");
			}
		}
		String itemText = getAllItemDesc(imageMax, isShowIcon, false);
		if (!Tool.isNullText(itemText.toString())) {
			sb.append(itemText.toString());
		}
		return sb.toString();
	}

	public String getSimpleDesc(int wantScore) {
		return PowerString.makeItemSmallIconString(getRewardDesc(wantScore));
	}

	public boolean isNoItem() {
		return itemList == null || itemList.size() == 0;
	}

	public Item getFirstRewardItem() {
		return getRewardItem(0);
	}

	public Item getRewardItem(int index) {
		// An out-of-range index gives null, so getFirstRewardItem returns null for an empty list.
		if (Tool.isArrayIndexOutOfBounds(index, itemList)) {
			return null;
		}
		return (Item) itemList.elementAt(index);
	}

	public String getMoneyDesc(boolean isNewLine) {
		return getMoneyDesc(false, isNewLine);
	}

	public String getIconMoneyDesc(boolean isNewLine) {
		return getMoneyDesc(true, isNewLine);
	}

	public String getMoneyDesc(boolean isUseIcon, boolean isNewLine) {
		return (isUseIcon) ? Tool.getIconMoneyDesc(money1, money2, money3,
				isNewLine) : Tool.getMoneyDesc(money1, money2, money3,
				isNewLine);
	}

	public String getAllItemDesc(int imageMax, boolean isShowIcon,
			boolean isNameNewLine) {
		StringBuffer itemText = new StringBuffer();
		// A newline follows every imageMax-th index and two spaces follow the others; for imageMax
		// 2 and items A, B, C this gives "A  B\nC  ". imageMax of zero or less never breaks, and
		// skipped non-Item elements still advance the index.
		for (int i = 0; i < itemList.size(); i++) {
			Object object = itemList.elementAt(i);
			if (object != null && object instanceof Item) {
				Item item = (Item) object;
				itemText.append(getItemDesc(item, isShowIcon, isNameNewLine));
				// 空格，换行
				itemText.append((imageMax > 0 && ((i + 1) % imageMax) == 0) ? "\n"
						: "  ");
			}
		}
		return itemText.toString();
	}

	/**
	 * With an icon, the quantity goes into the icon string; without one, "x" and the quantity
	 * follow the name. The icon/name separator is added even when no icon is shown.
	 */
	public String getItemDesc(Item item, boolean isShowIcon, boolean isNameNewLine) {
		if (item == null) {
			return "";
		}
		StringBuffer info = new StringBuffer();
		if (isShowIcon) {
			info.append(item.getIconString(item.quantity));
		}
		info.append((isNameNewLine) ? "\n" : " ");
		info.append(item.getNameInfo(false));
		if (!isShowIcon) {
			info.append("x" + item.quantity);
		}
		return info.toString();
	}

	/**
	 * 获取完成活动次数
	 * 
	 * @return
	 */
	public int getActiveNum() {
		return activeNum;
	}

	public int getItemNum() {
		return itemList == null ? 0 : itemList.size();
	}
}
