/*
 * Holds arena entries and ranking rows and runs the arena request flows: listing arenas,
 * confirming and sending a challenge, handling a pushed battle result, and paging ranking lists.
 * Each flow builds a message with MsgHandler, waits in waitForRequest, takes the reply from
 * getReceiveMsg and reads fields in the server's order. Rank requests keep a per-type summary
 * table in the UI object's object field, shared across calls. The tab and subType helpers map UI
 * tabs to rank types and pick which count a ranking row shows.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/**
 * 竞技场信息
 * 
 */
public class Arena {
	/** 刷新间隔 */
	public static final int REFRESH_TIME = 1000;

	/**
	 * 赛场ID
	 */
	public String arenaID;
	/**
	 * 赛场名字
	 */
	public String name;
	/**
	 * 赛场模型
	 */
	public Model areanModel;
	/**
	 * 赛场默认状态
	 */
	public byte status;
	/**
	 * 赛场最低参赛等级
	 */
	public byte minLevel;
	/**
	 * 赛场最高参赛等级
	 */
	public byte maxLevel;
	/**
	 * 挑战胜利奖励
	 */
	public int rewardMoney;
	/**
	 * 挑战花费货币类型
	 */
	public byte moneyType;
	/**
	 * 单次挑战花费金额
	 */
	public int castMoney;
	/**
	 * 挑战次数
	 */
	public short fightCount;
	/**
	 * 每次守擂成功，累积的守擂奖励货币数量
	 */
	public int poolRward;
	/**
	 * 成功守擂次数限制，次数满后，无法继续守擂
	 */
	public short limitCount;
	/**
	 * 每次守擂成功，累积到奖池的货币数
	 */
	public int addRewardMoney;
	/** 个人积分 */
	public int integral;
	/**
	 * 持有时间
	 */
	public int runningTime;

	/**
	 * 获取竞技场列表
	 * 
	 * @param shopID
	 * @param type
	 * @return
	 */
	public static Vector doAreanGetList(short shopID, byte type) {
		Message msg = MsgHandler.createArenaListMsg(shopID, type);
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg != null) {
			Vector objList = new Vector();
			// Each record is read in a fixed order, so a field added or dropped on either side
			// shifts every later read.
			byte size = msg.getByte();
			for (int i = 0; i < size; i++) {
				Arena arena = new Arena();
				arena.arenaID = msg.getString();
				Model model = new Model((byte) 3);
				byte modelType = msg.getByte();
				// Only type 3 carries three icon ints; other types have none in the message and
				// get a fixed default appearance.
				if (modelType == 3) {
					model.setIcon1(msg.getInt());
					model.setIcon2(msg.getInt());
					model.setIcon3(msg.getInt());

				} else {
					// 默认外形
					model.setIcon1(279688);
					model.setIcon2(1);
					model.setIcon3(0);
				}
				// Runs after the icons are set and before the id and name are read from the
				// message.
				model.refreshWorldSprite();
				model.setId(msg.getInt());
				model.setName(msg.getString());
				arena.areanModel = model;
				arena.status = msg.getByte();
				arena.minLevel = msg.getByte();
				arena.maxLevel = msg.getByte();
				arena.rewardMoney = msg.getInt();
				arena.moneyType = msg.getByte();
				arena.castMoney = msg.getInt();
				arena.fightCount = msg.getShort();
				arena.poolRward = msg.getInt();
				arena.limitCount = msg.getShort();
				arena.addRewardMoney = msg.getInt();
				objList.addElement(arena);
			}
			return objList;
		}
		return null;
	}

	/**
	 * 打开竞技场赛场
	 * 
	 * @param arena
	 *            赛场
	 */
	public static void doAreanFight(Arena arena) {
		if (arena == null)
			return;
		// Converts the cost type and amount into the three-currency array that checkEnoughMoney
		// expects; if there is not enough, the method returns with nothing sent.
		int[] consume = GameWorld.getMoneyArrayValue(new int[] {
				arena.moneyType, arena.castMoney });
		if (!Model.checkEnoughMoney(consume[0], consume[1], consume[2])) {
			// / 金钱不够啦
			return;
		}
		String moneyName = Model.getMoneyText(arena.moneyType);
		String info = "";
		// The prompt is picked by ID prefix; an ID with neither "single" nor "multi" leaves an
		// empty prompt, which is still shown.
		if (arena.arenaID.startsWith("single")) {

			info = "你要使用" + arena.castMoney + moneyName + "挑战" + arena.minLevel
					+ "~" + arena.maxLevel + "级擂台的吗？\n提示：\n1、挑战成功时将获得/cff00d2奖池/p的所有" + moneyName
					+ "；\n" + "2、每次守擂成功，累积" + arena.addRewardMoney + moneyName
					+ "到奖池；\n" + "3、每次守擂成功，累积" + arena.poolRward + moneyName
					+ "守擂奖励；\n" + "4、成功守擂" + arena.limitCount
					+ "次时一次性发放奖池及守擂奖励；\n5、守擂失败时，一次性发放守擂奖励。";
		} else if (arena.arenaID.startsWith("multi")) {
			info = "你确定使用每人" + arena.castMoney + moneyName + "(队长全额支付)"
					+ "挑战" + arena.minLevel + "~" + arena.maxLevel + "级擂台的"
					+ arena.areanModel.getName() + "队伍吗？\n提示：\n1、挑战成功时将获得/cff00d2奖池/p的所有"
					+ moneyName + "；\n" + "2、每次守擂成功，累积" + arena.addRewardMoney
					+ moneyName + "每人到奖池；\n" + "3、每次守擂成功，累积" + arena.poolRward
					+ moneyName + "每人守擂奖励；\n" + "4、成功守擂" + arena.limitCount
					+ "次时一次性发放奖池及守擂奖励给队长；\n5、守擂失败时，一次性发放守擂奖励。";
		}
		// Only choice 1 goes on to send the challenge.
		int select = UIHandler.waitForTwiceSureUI("温馨提示", info, 6);
		if (select != 1) {
			return;
		}
		Message msg = MsgHandler.createArenaFightMsg(arena.arenaID,
				arena.areanModel.getId());
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		// 0 means the fight has been resolved and a win flag and battle id follow for replay; 1
		// means the challenge is waiting on teammates; other values do nothing.
		byte result = msg.getByte();
		if (result == 0) {
			boolean isSuccess = msg.getBoolean();
			long id = msg.getLong();
			StringBuilder sb = new StringBuilder();
			sb.append("挑战").append(isSuccess ? "成功" : "失败").append("\n");
			sb.append("是否播放战斗？");
			select = UIHandler.waitForTwiceSureUI("温馨提示", sb.toString(),
					"播放战斗", "返回", 3);
			if (select == 1) {
				GameWorld.doBattleSaveView(id, (byte) 1,
						GameWorld.getPlayerID());
			}
		} else if (result == 1) {
			WorldMessage.addPromptMsg("请耐心等待其他队友的回复！");
		}
	}

	/**
	 * 挑战者如果队伍进入战斗，队长会收到推送消息
	 * 
	 * @param msg
	 */
	public static void doArenaPushResult(Message msg) {
		// The text and battle id come straight from the pushed message; only choice 1 starts the
		// replay.
		if (msg == null) {
			return;
		}
		String result = msg.getString();
		long battleID = msg.getLong();
		int select = UIHandler.waitForTwiceSureUI("温馨提示", result, "播放战斗",
				"返回", 3);
		if (select == 1) {
			GameWorld.doBattleSaveView(battleID, (byte) 1,
					GameWorld.getPlayerID());
		}
	}

	/**
	 * 获取竞技场排行榜
	 * 
	 * @return {排行列表, 总数}
	 */
	public static Object[] doArenaRankListMsg(UIHandler handle, int rankType,
			int totalFlag, int cursor) {
		if (handle == null) {
			return null;
		}
		UIObject ui = handle.getUIObject();

		if (ui == null) {
			return null;
		}
		// totalFlag and cursor are narrowed to byte and short before being sent.
		byte total = (byte) totalFlag;
		short curPage = (short) cursor;
		int[][] myRankListInfo = null;
		Message msg = MsgHandler.createArenaRankMsg((byte) rankType,
				(byte) total, (short) curPage);
		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return null;
		}
		// The 3x3 table is reused from the UI object so the summaries of other rank types survive;
		// rankType indexes its row and must be 0 to 2, the values getTabTypeByTabEvent produces.
		// Each row holds a short and then two ints.
		if (ui.object != null)
			myRankListInfo = (int[][]) ui.object;
		else
			myRankListInfo = new int[3][3];
		myRankListInfo[rankType][0] = msg.getShort();
		myRankListInfo[rankType][1] = msg.getInt();
		myRankListInfo[rankType][2] = msg.getInt();
		ui.object = myRankListInfo;

		Vector data = new Vector();
		short allSize = msg.getShort();
		// Rows are read only when the total is positive; here arenaID holds a numeric id as text
		// and fightCount is narrowed from an int.
		if (allSize > 0) {
			byte size = msg.getByte();
			Arena a;
			for (int i = 0; i < size; i++) {
				a = new Arena();
				a.arenaID = msg.getInt() + "";
				a.name = msg.getString();
				a.integral = msg.getInt();
				a.runningTime = msg.getInt();
				a.fightCount = (short) msg.getInt();
				data.addElement(a);
			}
		}
		// Returns the row list and the total, matching the documented {list, total} shape.
		return new Object[] { data, new Integer(allSize) };
	}

	/**
	 * Maps the three tab event codes to rank types 0 to 2; any other code gives -1.
	 */
	public static int getTabTypeByTabEvent(int tabEvent) {
		int tabType = -1;
		switch (tabEvent) {
		case 5202:
			tabType = 0;
			break;
		case 5203:
			tabType = 1;
			break;
		case 5204:
			tabType = 2;
			break;
		}
		return tabType;
	}

	/**
	 * Pairs with getTime: type 0 labels the running time, types 1 and 2 label the challenge count,
	 * and other types give null.
	 */
	public static String getTimeTile(int subType) {
		String title = null;
		switch (subType) {
		case 0:
			title = "连胜次数";
			break;
		case 1:
		case 2:
			title = "挑战次数";
			break;
		}
		return title;
	}

	/**
	 * Returns runningTime for type 0, fightCount for types 1 and 2, and 0 for any other type.
	 */
	public int getTime(int subType) {
		int time = 0;
		switch (subType) {
		case 0:
			time = runningTime;
			break;
		case 1:
		case 2:
			time = fightCount;
			break;
		}
		return time;
	}

}
