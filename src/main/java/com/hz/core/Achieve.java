/*
 * Achieve serves two roles: a single achievement parsed from a list reply, and the player's own
 * summary (current title, points, rank and counters for each category). Each static *Msg method
 * builds a request with MsgHandler, blocks in waitForRequest, and then reads the reply's fields in
 * a fixed order. doEventAchieveList handles events from the list screen: it shows details, or it
 * claims a reward and then refreshes both the list and the summary. To switch titles,
 * doAchieveChangeTitle caches the title rows in titleObj and opens a menu. The chosen row goes to
 * doAchieveUseTitleMsg, which confirms with the user and copies the returned title and powers onto
 * GameWorld.myPlayer.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.gui.GWidget;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class Achieve {
	
	/*
	 * 1.个人成长
	 * 2.任务指数
	 * 3.荣耀指数
	 * 4.综合能力
	 */
	private int bigType;
	
	/**
	 * Category codes are 1-based, and ACHIEVE_TYPE maps a 0-based position to them, so position 2
	 * gives ACHIEVE_TYPE_3.
	 */
	public static final int ACHIEVE_TYPE_1 = 1;
	public static final int ACHIEVE_TYPE_2 = 2;
	public static final int ACHIEVE_TYPE_3 = 3;
	public static final int ACHIEVE_TYPE_4 = 4;
	
	public static final int[] ACHIEVE_TYPE = new int[] { ACHIEVE_TYPE_1, ACHIEVE_TYPE_2, ACHIEVE_TYPE_3, ACHIEVE_TYPE_4 };
	public static final String[] ACHIEVE_TYPE_TEXT = { "个人成长", "任务指数", "荣耀指数", "综合能力" };
	
	/**
	 * Returns -1 for any index outside 0..3 rather than throwing.
	 */
	public static int getAchieveType(int index) {
		return index >= 0 && index < ACHIEVE_TYPE.length ? ACHIEVE_TYPE[index] : -1;
	}
	
	/**
	 * Out of range, this returns the four-character text "null", not a null reference, so callers
	 * can concatenate the result without checking it.
	 */
	public static String getAchieveTypeText(int index) {
		return index >= 0 && index < ACHIEVE_TYPE_TEXT.length ? ACHIEVE_TYPE_TEXT[index] : "null";
	}
	
	/**
	 * Turns the 1-based bigType into a 0-based position, so type 3 becomes 2, which is the row
	 * form that getTypeObjData expects.
	 */
	public int getAchieveTabTypeEvent() {
		return bigType - 1;
	}
	
	/**
	 * Only events 5802 to 5805 map to a category, in order, so 5804 gives ACHIEVE_TYPE_3. Any
	 * other event gives -1.
	 */
	public static int getTabTypeByTabEvent(int event) {
		int type;
		switch (event) {
			case 5802:
				type = ACHIEVE_TYPE_1;
				break;
			case 5803:
				type = ACHIEVE_TYPE_2;
				break;
			case 5804:
				type = ACHIEVE_TYPE_3;
				break;
			case 5805:
				type = ACHIEVE_TYPE_4;
				break;
			default:
				type = -1;
				break;
		}
		return type;
	}
	/**
	 * 成就大分类界面上的数据
	 * [0] 新达成成就数
	 * [1] 该大分类下已获得数量
	 * [2] 该大分类下总数量
	 */
	private int[][] typeObj = new int[4][3];

	/**
	 * Here bigType is a 0-based row, unlike the 1-based field of the same name. An out-of-range
	 * row or column gives -1.
	 */
	public int getTypeObjData(int bigType, int objIndex) {
		return bigType >= 0 && bigType < typeObj.length ? (objIndex >= 0 && objIndex < typeObj[bigType].length ? typeObj[bigType][objIndex] : -1) : -1;
	}
	
	public int getNewAchieveNum(int bigType) {
		return getTypeObjData(bigType, 0);
	}
	
	/**
	 * A row holding {2, 5, 20} produces "达成:5/20". An out-of-range row produces "达成:-1/-1".
	 */
	public String getTypeInfo(int bigType) {
		StringBuffer buf = new StringBuffer("达成:");
		buf.append(getTypeObjData(bigType, 1) + "/" + getTypeObjData(bigType, 2));
		return buf.toString();
	}
	
	// 该成就是否已经领取奖励
	private boolean isGetReward;
	
	private int id;
	private String name;
	/**
	 * 0 没有完成
	 * 1 已完成没有完成奖励
	 * 2 进行中
	 * 3 已经全部完成
	 */
	private byte stage;
	private String simpleDesc;
	/**
	 * These match stage values 1 to 3. Stage 0 has no constant, and isDone, isDoing and isFinish
	 * all return false for it.
	 */
	public static final byte FINISH = 1;
	public static final byte DOING = 2;
	public static final byte DONE = 3;
	private String desc;
	// 获取称号
	private String title;
	// 获得成就点
	private int point;
	// 获得的经验
	private int exp;
	// 获得的游戏币
	private int money1;
	// 获得的收费币
	private int money2;
	// 限时积分
	private int money3;
	
	private Item item;
	
	/**
	 * Builds detail text one line per part. Reward lines appear only for a non-empty title or a
	 * positive amount, and the item line, if any, comes last without a trailing newline.
	 */
	public String getAchieveDesc() {
		StringBuffer buf = new StringBuffer();
		buf.append("成就名:" + name + "\n");
		buf.append("成就描述:" + desc + "\n");
		if (!Tool.isNullText(title)) {
			buf.append("获得成就称号:" + PowerString.makeColorString(title, 427264) + "\n");
		}
		if (exp > 0) {
			buf.append("经验:" + exp + "\n");
		}
		if (point > 0) {
			buf.append("成就点数:" + point + "\n");
		}
		if (money1 > 0) {
			buf.append(GameText.STR_MONEY1_ICON_TEXT + ":" + money1 + "\n");
		}
		if (money2 > 0) {
			buf.append(GameText.STR_MONEY2_ICON_TEXT + ":" + money2 + "\n");
		}
		if (money3 > 0) {
			buf.append(GameText.STR_MONEY3_ICON_TEXT + ":" + money3 + "\n");
		}
		if (item != null) {
			buf.append(item.getNameInfo());
		}
		return buf.toString();
	}
	
	// 这边是个人成就
	private String nowTitle;

	private int nowPoint;

	/**
	 * -1:超过200名
	 */
	private int nowRank;

	private int nowCount;
	/**
	 * Holds the cached rows from doAchieveTitleListMsg. Each summary refresh sets it back to null,
	 * so the next title change fetches the list again.
	 */
	private Object[][] titleObj;
	
	public static Achieve doAchieveManageMsg() {
		return doAchieveManageMsg(null);
	}
	
	/**
	 * Filling the given instance, instead of a new one, lets a screen that already holds it see
	 * the new values. If the request or reply fails, the method returns null and leaves
	 * heroAchieve untouched. In this summary role, desc holds the current title's power text and
	 * not an achievement description.
	 */
	public static Achieve doAchieveManageMsg(Achieve heroAchieve) {
		Achieve achieve = null;
		Message msg = MsgHandler.createAchieveGetInfo();
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				if (heroAchieve == null) {
					heroAchieve = new Achieve();
				}
				achieve = heroAchieve;
				achieve.nowTitle = msg.getString();
				int power1 = msg.getShort();
				int powerVaule1 = msg.getShort();
				int power2 = msg.getShort();
				int powerVaule2 = msg.getShort();
				achieve.desc = getAchieveDesc(power1, powerVaule1, power2, powerVaule2);
				achieve.nowPoint = msg.getInt();
				achieve.nowRank = msg.getShort();
				achieve.nowCount = msg.getShort();
				// Reads 12 shorts row by row. Each category's row receives new count, obtained
				// count and total, so the server must send them in that order.
				for (int i = 0; i < achieve.typeObj.length; i++) {
					for (int j = 0; j < achieve.typeObj[i].length; j++) {
						achieve.typeObj[i][j] = msg.getShort();
					}
				}
				achieve.titleObj = null;
			}
		}
		return achieve;
	}
	
	/**
	 * Only power ids above zero produce a coloured line. If both ids are zero, the result is an
	 * empty string.
	 */
	private static String getAchieveDesc(int power1, int powerValue1, int power2, int powerValue2) {
		StringBuffer buf = new StringBuffer();
		if (power1 > 0) {
			buf.append(PowerString.makeColorString(Define.getPowerDesc(power1, (short) powerValue1), 427264));
			buf.append("\n");
		}
		if (power2 > 0) {
			buf.append(PowerString.makeColorString(Define.getPowerDesc(power2, (short) powerValue2), 427264));
			buf.append("\n");
		}
		return buf.toString();
	}
	
	/**
	 * On success this returns {Vector of Achieve, Integer count}, and null otherwise. count is
	 * read as an int and kept beside the page, while size is only the number of entries read here.
	 * Note that the builder takes pageIndex before pageSize.
	 */
	public static Object[] doAchieveListMsg(int achieveType, int pageSize, int pageIndex) {
		Object[] objs = null;
		Message msg = MsgHandler.createAchieveList(achieveType, pageIndex, pageSize);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				int count = msg.getInt();
				int size = msg.getShort();
				Vector vec = new Vector();
				for (int i = 0; i < size; i++) {
					Achieve temp = new Achieve();
					temp.id = msg.getShort();
					temp.name = msg.getString();
					temp.stage = msg.getByte();
					temp.simpleDesc = msg.getString();
					temp.point = msg.getInt();
					
					temp.title = msg.getString();
					temp.desc = msg.getString();
					temp.exp = msg.getInt();
					temp.money1 = msg.getInt();
					temp.money2 = msg.getInt();
					temp.money3 = msg.getInt();
					
					// A marker of -1 means the reply carries no item fields for this entry. Any
					// other value means name, icon and grade follow, so the marker must be read
					// before the next entry.
					byte has = msg.getByte();
					if (has != -1) {
						temp.item = new Item();
						temp.item.name = msg.getString();
						temp.item.bagIcon = msg.getShort();
						temp.item.grade = msg.getByte();
					}
					vec.addElement(temp);
				}
				objs = new Object[] { vec, new Integer(count) };
			}
		}
		return objs;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isDone() {
		return stage == DONE;
	}
	
	public boolean isDoing() {
		return stage == DOING;
	}
	
	public boolean isFinish() {
		return stage == FINISH;
	}
	
	public String getSimpleDesc() {
		// Entries that are in progress get one colour and every other stage gets the second one.
		return Tool.isNullText(simpleDesc) ? "" : PowerString.makeColorString(simpleDesc, isDoing() ? 11862302 : 27878);
	}

	public void setSimpleDesc(String simpleDesc) {
		this.simpleDesc = simpleDesc;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	/**
	 * 获取该成就奖励的称号
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDesc() {
		return Tool.isNullText(desc) ? "" : desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * 经验
	 */
	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	/**
	 * 游戏币 money1 
	 */
	public int getMoney1() {
		return money1;
	}

	public void setMoney1(int money1) {
		this.money1 = money1;
	}

	/**
	 * 收费币 money2
	 */
	public int getMoney2() {
		return money2;
	}

	public void setMoney2(int money2) {
		this.money2 = money2;
	}

	/**
	 * 限时积分 money3
	 */
	public int getMoney3() {
		return money3;
	}

	public void setMoney3(int money3) {
		this.money3 = money3;
	}

	/**
	 * 该成就的道具奖励
	 */
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * 获取个人--当前使用的称号信息
	 */
	public String getNowTitle() {
		// Shows a placeholder prompt when no title is in use.
		return Tool.isNullText(nowTitle) ? "<选择称号>" : nowTitle;
	}

	public void setNowTitle(String nowTitle) {
		this.nowTitle = nowTitle;
	}

	/**
	 * 获取个人--点数
	 */
	public int getNowPoint() {
		return nowPoint;
	}

	public void setNowPoint(int nowPoint) {
		this.nowPoint = nowPoint;
	}

	/**
	 * 获取个人-- 排名: 200以外 / *
	 */
	public String getNowRankStr() {
		// Only -1 is shown as the "200以外" text; every other value is printed as a number.
		return nowRank == -1 ? "200以外" : nowRank + "";
	}

	public void setNowRank(int nowRank) {
		this.nowRank = nowRank;
	}

	/**
	 * 获取个人--已经拥有称号数量
	 */
	public int getNowCount() {
		return nowCount;
	}

	public void setNowCount(int nowCount) {
		this.nowCount = nowCount;
	}
	
	/**
	 * After a successful claim, ACHIEVE_GET_REWARD is stored in the list screen's intValue2.
	 */
	public static final int ACHIEVE_ALL_REWARD = -1;
	public static final int ACHIEVE_NO_GET_REWARD = 0;
	public static final int ACHIEVE_GET_REWARD = 1;

	/**
	 * Blocks a repeat claim using the local isGetReward flag. That flag becomes true only when the
	 * request succeeds, so a failed claim can be retried. A null achieve returns false and shows
	 * no message.
	 */
	public static boolean doAchieveGainRewardMsg(Achieve achieve, int bigType) {
		boolean flag = false;
		if (achieve != null) {
			if (achieve.isGetReward) { //已经获得过奖励
				UIHandler.alertMessage("该成就已经领取过奖励!");
			} else {
				flag = doAchieveGainRewardMsg(achieve.getId(), bigType);
				if (flag) {
					achieve.isGetReward = true;
				}
			}
		}
		return flag;
	}
	
	/**
	 * Success means only that some reply arrived; nothing in it is read.
	 */
	public static boolean doAchieveGainRewardMsg(int id, int bigType) {
		boolean flag = false;
		Message msg = MsgHandler.createAchieveGainReward(id, bigType);
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Fetches only while the cache is empty. If the fetch fails, the cache stays null and
	 * doOpenTitleListUI shows the no-title alert, so the next call tries again.
	 */
	public void doAchieveChangeTitle(UIHandler uih) {
		if (titleObj == null) {
			titleObj = doAchieveTitleListMsg(uih);
		}
		doOpenTitleListUI(uih, titleObj);
	}

	/**
	 * 取消称号
	 */
	public static final int ACHIEVE_CANCEL_TITLE = -1;
	
	/**
	 * choiceVec and objVec are filled in step, so a menu position picks its payload. Position 0 is
	 * "返回" with a null payload, position 1 is cancel with a one-element array holding -1, and each
	 * title row follows. With two titles, the menu has four entries.
	 */
	public static void doOpenTitleListUI(UIHandler uih, Object[][] objs) {
		if (objs == null || objs.length <= 0) {
			UIHandler.alertMessage("您还没有其它可供切换的称号!");
		} else {
			Vector choiceVec = new Vector();
			Vector objVec = new Vector();
			choiceVec.addElement("返回");
			objVec.addElement(null);
			choiceVec.addElement("取消称号");
			objVec.addElement(new Object[] { new Integer(ACHIEVE_CANCEL_TITLE) });
			for (int i = 0; i < objs.length; i++) {
				objVec.addElement(objs[i]);
				choiceVec.addElement(objs[i][1]);// 1为名字
			}
			String[] names = Tool.getStringArrayByVector(choiceVec);
			UIHandler.createChoiceMenu(names, objVec, -1, UIAction.getUIActionInstance(), (byte) 76, uih);
		}
	}
	
	public static Object[][] doAchieveTitleListMsg(UIHandler uih){
		Object[][] objs = null;
		Message msg = MsgHandler.createAchieveTitleList();
		if (MsgHandler.waitForRequest(msg)) {
			msg = MsgHandler.getReceiveMsg();
			if (msg != null) {
				// count is a signed byte. Each row of six values uses the column order that
				// doAchieveUseTitleMsg reads back: id, name, power 1 id, power 1 value, power 2
				// id, power 2 value.
				byte count = msg.getByte();
				objs = new Object[count][6];
				
				for (int i = 0; i < count; i++) {
					objs[i][0] = new Integer(msg.getShort());
					objs[i][1] = msg.getString();
					objs[i][2] = new Integer(Tool.byte2short(msg.getByte()));
					objs[i][3] = new Integer(msg.getShort());
					objs[i][4] = new Integer(Tool.byte2short(msg.getByte()));
					objs[i][5] = new Integer(msg.getShort());
				}
			}
		}
		return objs;
	}

	/**
	 * Each guard falls through to return false when a required object is missing. The cancel
	 * payload has a single element, so only objs[0] is read before the id check.
	 */
	public static boolean doAchieveUseTitleMsg(UIHandler uih, Object[] objs) {
		boolean flag = false;
		if (objs == null || uih == null) {} else {
			UIObject uio = uih.getUIObject();
			if (uio == null) {} else {
				Achieve heroAchieve = uio.getAchieve();
				if (heroAchieve == null) {} else {
					Player myPlayer = GameWorld.myPlayer;
					if (myPlayer == null) {} else {
						//0 id
						//1 title name
						//2 power 1 id
						//3 power 1 value
						//4 power 2 id
						//5 power 2 value
						int id = ((Integer) objs[0]).intValue();
						String titleName = null;
						int power1 = 0;
						int powerValue1 = 0;
						int power2 = 0;
						int powerValue2 = 0;
						String info = null;
						if (id == ACHIEVE_CANCEL_TITLE) {
							info = "你确定要取消称号吗？";
						} else {
							titleName = (String) objs[1];
							power1 = ((Integer) objs[2]).intValue();
							powerValue1 = ((Integer) objs[3]).intValue();
							power2 = ((Integer) objs[4]).intValue();
							powerValue2 = ((Integer) objs[5]).intValue();
							String powerDesc = getAchieveDesc(power1, powerValue1, power2, powerValue2);
							info = powerDesc + "你确定要使用称号" + PowerString.makeColorString(titleName, 14680275) + "吗？";
						}
						//确定是否使用 称号
						if (UIHandler.waitForTwiceSureUI("使用称号", info, 3) != 1) {} else {
							Message msg = MsgHandler.createAchieveUseTitle(id);
							if (!MsgHandler.waitForRequest(msg)) {} else {
								msg = MsgHandler.getReceiveMsg();
								if (msg == null) {} else {
									// The reply carries the title now in effect and its two
									// powers. The player's fields are taken from these values, not
									// from the row that was chosen.
									String pTitle = msg.getString();
									short pTitlePower = msg.getShort();
									short pTitlePowerValue = msg.getShort();
									short pTitlePower2 = msg.getShort();
									short pTitlePowerValue2 = msg.getShort();
									
									myPlayer.setTitle(pTitle);
									myPlayer.titlePower1 = pTitlePower;
									myPlayer.titlePowerValue1 = pTitlePowerValue;
									myPlayer.titlePower2 = pTitlePower2;
									myPlayer.titlePowerValue2 = pTitlePowerValue2;
									// 设置描述: it follows the powers sent back, so cancelling leaves it
									// empty instead of showing the previous title's powers.
									heroAchieve.setDesc(getAchieveDesc(pTitlePower, pTitlePowerValue, pTitlePower2, pTitlePowerValue2));
									UIHandler.updateWorldPlayerInfoUI();
									flag = true;
								}
							}
						}
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * For 5807, the object is on the acted widget itself. Every other event looks at the widget's
	 * parent, which must hold an Achieve, or nothing happens.
	 */
	public static void doEventAchieveList(int event, UIHandler uih) {
		if (uih == null) {} else {
			UIObject uio = uih.getUIObject();
			if (uio == null) {} else {
				GWidget gw = null;
				if (event == 5807) {
					gw = uih.getActionGWidget();
				} else {
					gw = uih.getActionGWidget().getParent();
				}
				
				if (gw == null) {} else {
					Object obj = gw.getObj();
					if (obj == null) {} else if (obj instanceof Achieve) {
						Achieve achieve = (Achieve) obj;
						switch (event) {
							case 5807:
								UIHandler.alertMessage("成就信息", achieve.getAchieveDesc(), 6, true);
								break;
							case 5811: //领取成就
								// uio.intValue1 is passed as the category both to the claim
								// request and to setMultpleNoLoad, so it must hold the category
								// the list was loaded for.
								if (doAchieveGainRewardMsg(achieve, uio.intValue1)) {
									uio.intValue2 = ACHIEVE_GET_REWARD;
									uio.setMultpleNoLoad(uio.intValue1);
									uio.doRequestPageUpdate();
									UIHandler.updateDataToAchieveListUI(uih, null, true);
									// 称号管理的成就点数, 称号数和新成就数也跟着变
									doAchieveManageMsg(uio.getAchieve());
									UIHandler.updateDataToAchieveManageUI(uih.getParent());
								}
								break;
							default:
								// Events other than 5807 and 5811 go to the shared menu-button
								// handler.
								UIAction.doMenuButton(uih, event, null);
								break;
						}
					}
				}
			}
		}
	}

	/**
	 * The stored value is the 1-based category. Use getAchieveTabTypeEvent when a 0-based position
	 * is needed.
	 */
	public int getBigType() {
		return bigType;
	}

	public void setBigType(int bigType) {
		this.bigType = bigType;
	}

	public boolean isGetReward() {
		return isGetReward;
	}
}
