/*
 * Runs the client side of a daily prayer ("bless") activity: it fetches the current state from the
 * server, runs free or paid prayers, swaps in newly rolled stat bonuses and pages through the
 * winners' history. Each server call follows the same pattern: build a request with MsgHandler,
 * block in waitForRequest, then read fields from getReceiveMsg in the exact order the server
 * writes them. The static process*Layer methods are UI event handlers. They pull the Bless
 * instance stored on the UIObject and call the request methods. Request results are written both
 * into that Bless and into GameWorld.myPlayer, so the display reads from both.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class Bless {

	/**
	 * Sentinel values kept in freeCount, not real counts.
	 */
	public static final byte BLESS_NEVER = -1;
	public static final byte BLESS_OVER_COUNT = -2;
	
	/**
	 * Index of the slot in pietys that holds the real piety value; the other slots are random
	 * filler.
	 */
	public static final byte CURRENT_PIETY = 2;
	
	/**
	 * Values match the integer carried by the prayer buttons and are passed unchanged to
	 * createBlessRun.
	 */
	public static final byte TYPE_FREE_BLESS = 0;
	public static final byte TYPE_MONEY2_BLESS = 2;
	public static final byte TYPE_MONEY3_BLESS = 3;
	
	//祈福时间
	private String dateTime;
	
	//祈福物品
	private Item item = new Item();
	
	/**
	 * Money amounts read from the show reply; payMoney2/payMoney3 are the cost of one paid prayer
	 * of each kind.
	 */
	private long money2;
	
	private long money3;
	
	private int payMoney2;
	
	private int payMoney3;
	
	//免费祈福次数（-1:永不祈福；-2:祈福次数满了）
	private int freeCount;
	
	private int maxPiety;
	
	/**
	 * Five piety numbers for display; only CURRENT_PIETY carries server data.
	 */
	private int[] pietys;
	
	/**
	 * Stat bonuses rolled by the last prayer; they reach the player only through
	 * doReplaceBlessBuff.
	 */
	private int newPower1;
	
	private int newPower2;
	
	private int newPower3;
	
	/**
	 * Text of the item won by the last prayer, or "" when none was won.
	 */
	private String randomItem;
	
	//祈福类型
	private int blessType = TYPE_FREE_BLESS;
	
	/**
	 * Reads the fields in wire order; maxPiety is present only when freeCount is not BLESS_NEVER,
	 * so the later reads depend on that branch. Any read failure is swallowed, and a partially
	 * filled Bless is returned rather than null.
	 */
	public static Bless parseBlessfromBytes(Message msg) {
		Bless bless = new Bless();
		try {
			bless.dateTime = msg.getString();
			bless.money2 = msg.getLong();
			bless.money3 = msg.getLong();
			
			bless.payMoney2 = msg.getInt();
			bless.payMoney3 = msg.getInt();
			
			bless.freeCount = msg.getByte();
			if(!bless.isBlessNever()) {
				bless.maxPiety = msg.getShort();
			}
			
			if(msg.getBoolean()) {
				bless.item = new Item();
				bless.item.id = msg.getShort();
				Item.fromBytesAtts2(bless.item, msg);
			}
			
		} catch (Exception e) {}
		
		return bless;
	}
	
	/**
	 * Returns null when the request fails or no reply arrives. Otherwise it parses the reply and
	 * seeds the display pietys with maxPiety in the middle slot.
	 */
	public static Bless doBlessShow() {
		Bless bless = null;
		Message msg = MsgHandler.createBlessShow(-1);
		if(!MsgHandler.waitForRequest(msg)) {
			return bless;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null) {
			return bless;
		} 
		bless = Bless.parseBlessfromBytes(msg);
		bless.initRandomPietys(bless.getMaxPiety());
		
		return bless;
	}
	
	/**
	 * The reply layout is: new piety, the player's three current bonus values, the three newly
	 * rolled bonuses, freeCount, then an optional item block. Paid prayers deduct the cost from
	 * the local player only after a successful reply. A null bless is replaced by a fresh instance
	 * whose pay amounts are 0, so nothing is deducted. A parse exception is swallowed and the
	 * partly updated bless is still returned.
	 */
	public static Bless doBlessRun(Bless bless, int type) {
		try {
			Message msg = MsgHandler.createBlessRun(type);
			if(!MsgHandler.waitForRequest(msg)) {
				return null;
			}
			
			msg = MsgHandler.getReceiveMsg();
			if(msg == null) {
				return null;
			}
			if(bless == null) {
				bless = new Bless();
			}
			
			Player player = GameWorld.myPlayer;
			if(player == null) {
				return null;
			}
			
			int newPiety = msg.getShort();
			player.blessPowerValue1 = msg.getShort();
			player.blessPowerValue2 = msg.getShort();
			player.blessPowerValue3 = msg.getShort();
			
			bless.newPower1 = msg.getShort();
			bless.newPower2 = msg.getShort();
			bless.newPower3 = msg.getShort();
			
			bless.freeCount = msg.getByte();
			// Keeps the larger value, so maxPiety never drops within this object (see
			// setMaxPiety).
			bless.setMaxPiety(newPiety);
			
			bless.initRandomPietys(newPiety);
			
			if(msg.getBoolean()) {
				MsgHandler.processAddItemMsg(msg);
				bless.randomItem = msg.getMsgInfo();
			} else {
				bless.randomItem = "";
			}
			
			switch (type) {
			case TYPE_MONEY2_BLESS:
				player.money2 -= bless.getPayMoney2();
				break;
				
			case TYPE_MONEY3_BLESS:
				player.money3 -= bless.getPayMoney3();
				break;

			default:
				break;
			}
			
		} catch (Exception e) {}
		return bless;
	}
	
	/**
	 * Refills every slot with random filler, then overwrites the middle slot with the given value.
	 */
	public void initRandomPietys(int value) {
		initRandomPietys();
		pietys[CURRENT_PIETY] = value;
	}
	
	/**
	 * Allocates five slots on first use. After that it reuses the existing array, including one
	 * supplied through setPietys.
	 */
	private void initRandomPietys() {
		if(pietys == null || pietys.length == 0) {
			pietys = new int[5];
		}
		
		int length = pietys.length;
		for(int i = 0; i < length; i++) {
			pietys[i] = Tool.rand(500, 999);
		}
	}
	
	/**
	 * Returns {Vector of String[]{name, time, detail text}, Integer list height}, or null on
	 * request failure. The detail text lists money only when positive, and the newline after the
	 * money line is added only if at least one amount was shown.
	 */
	public static Object[] doBlessHistoryList(int curPage, int pageCount) {
		Message msg = MsgHandler.createBlessHistoryList(curPage, pageCount);
		if(!MsgHandler.waitForRequest(msg)) {
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg == null) {
			return null;
		}
		
		int listHeight = msg.getShort();
		
		int size = msg.getByte();
		Vector objList = new Vector();
		for(int i = 0; i < size; i++) {
			String name = msg.getString();
			int piety = msg.getShort();
			long money2 = msg.getLong();
			long money3 = msg.getLong();
			Item item = new Item();
			item.name = msg.getString();
			item.quantity = msg.getByte();
			item.bagIcon = msg.getByte();
			item.grade = msg.getByte();
			
			String time = msg.getString();
			
			StringBuffer sb1 = new StringBuffer(time);
			sb1.append("\n中奖虔诚度：" + piety);
			sb1.append("\n奖励:\n");
			if(money2 > 0) {
				sb1.append(GameText.STR_MONEY2_ICON_TEXT + money2 + "  ");
			}
			if(money3 > 0) {
				sb1.append(GameText.STR_MONEY3_ICON_TEXT + money3);
			}
			if(money2 > 0 || money3 > 0) {
				sb1.append("\n");
			}
			sb1.append(item.getIconString(item.quantity));
			sb1.append(item.getNameInfo(false));
			sb1.append("\n中奖人员： ");
			sb1.append(name);
			
			objList.addElement(new String[]{name, time, sb1.toString()});
		}
		
		return new Object[]{objList, new Integer(listHeight)};
	}
	
	/**
	 * Only handles UIActionType 0 and only when the UI object holds a Bless.
	 */
	public static void processBlessLayer(UIHandler uiHandler, int UIActionType) {
		if(uiHandler == null) {
			return;
		}
		if(UIActionType != 0) {
			return;
		}
		GWidget actionGWidget = uiHandler.getActionGWidget();
		if(actionGWidget == null) {
			return;
		}
		
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject == null || uiObject.object == null || !(uiObject.object instanceof Bless)) {
			return;
		}
		final Bless bless = (Bless)uiObject.object;
		if(bless == null) {
			return;
		}
		
		int eventType = actionGWidget.getEventType();
		switch (eventType) {
		case 7608:		//祈福
		case 7609:
		case 7610:
		{
			// The button's attached Integer is the prayer type; it is stored on the Bless before
			// the cost check because haveEnoughMoney switches on blessType.
			Object obj = actionGWidget.getObj();
			if(obj == null || !(obj instanceof Integer)) {
				return;
			}
			bless.blessType = ((Integer)obj).intValue();
			String useMoneyText = bless.haveEnoughMoney();
			// A null or empty cost text means haveEnoughMoney refused and has already shown an
			// alert.
			if(Tool.isNullText(useMoneyText)) {
				return;
			}
			int confirm = UIHandler.waitForTwiceSureUI("温馨提示", 
					"本次祈福将消耗" + PowerString.makeColorString(useMoneyText, 0xff0000) + "\n\n是否继续？", 
						6);
			if(confirm != 1) {
				return;
			}
			
			UIHandler.showBlessSprite(uiHandler, true);
			
			// The elapsed time is measured so the animation plays at least 3 seconds: a request
			// taking 1200 ms leads to a further 1800 ms wait.
			final long now = System.currentTimeMillis();
			
			Bless resultBless = doBlessRun(bless, bless.blessType);

			// On failure the animation is hidden again; on success it is left to the reward UI.
			if(resultBless == null) {
				UIHandler.showBlessSprite(uiHandler, false);
				return;
			}
			
			long lastValue = System.currentTimeMillis() - now;
			if(lastValue < 3000) {		//最小播放时间
				GameCanvas.waitForTime((int)(3000 - lastValue));
			}
			
			UIHandler.updateBlessUI(uiHandler);
			
			UIHandler.createBlessRewardUI(uiHandler, resultBless);
		}
		break;
		
		case 7612:		//中奖历史
		{
			UIHandler.createBlessHistoryListUI(uiHandler);
		}
		break;
		
		case 7613:		//帮助
		{
			UIHandler.alertMessage("帮助信息", 
					"每日明王祈福活动\n" +
					"每天会有3次的免费祈福的机会。\n" +
					"每天0:00不动明王将挑选出当天祈福最虔诚的玩家作出相应的奖励。\n" +
					"如果有多名玩家虔诚值相同，则各得一份物品奖励，而奖金平分。" ,
					6, true);
		}
		break;
	
		case 7614:		//任务提示
		{
			// Closes this layer and clears the parent's stored object before opening the mission
			// list on the parent.
			uiHandler.close();
			UIObject parent = uiHandler.getParent().getUIObject();
			if(parent.object != null) {
				parent.object = null;
			}
			
			UIAction.doPlayerMissionListEvent(uiHandler.getParent(), 3108, null);
			
		}
		break;
		
		case 7602:		//点击物品
		case 7616:
		{
			bless.getItem().doViewItem(uiHandler, false);
		}
		break;
		
		default:
			break;
		}
	}
	
	/**
	 * A negative status byte means failure, followed by an error string that is shown to the user.
	 * On success the reply carries new hp and hpMax, and the three rolled bonuses from the given
	 * Bless become the player's values.
	 */
	public static boolean doReplaceBlessBuff(Bless bless) {
		Message msg = MsgHandler.createBlessReplaceBuff();
		if(!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null) {
			return false;
		}
		
		if(msg.getByte() < 0) {
			String errorInfo = msg.getString();
			UIHandler.errorMessage(errorInfo);
			return false;
		}
		
		Player player = GameWorld.myPlayer;
		if(player == null) {
			return false;
		}
		
		player.hp = msg.getInt();
		player.hpMax = msg.getInt();
		
		player.blessPowerValue1 = (short)bless.getNewPower1();
		// A slot whose value is 0 or less is marked -1; otherwise it gets its fixed marker (1, 3
		// or 5 for the three slots).
		player.blessPower1 = (player.blessPowerValue1 > 0) ? (short) 1 : (short) -1;
		
		player.blessPowerValue2 = (short)bless.getNewPower2();
		player.blessPower2 = (player.blessPowerValue2 > 0) ? (short) 3 : (short) -1;
		
		player.blessPowerValue3 = (short)bless.getNewPower3();
		player.blessPower3 = (player.blessPowerValue3 > 0) ? (short) 5 : (short) -1;
		
		UIHandler.updateWorldPlayerInfoUI();
		
		UIHandler.alertMessage("恭喜属性替换成功！");
		
		return true;
	}
	
	/**
	 * intValue1 is set to 1 for the replace event before the Bless check, so it changes even when
	 * no replacement runs; any other event sets it to 3.
	 */
	public static void processBlessRewardLayer(UIHandler uiHandler, int UIActionType) {
		if(uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject == null) {
			return;
		}
		
		if(UIActionType != 0) {
			return;
		}
		
		GWidget actionGWidget = uiHandler.getActionGWidget();
		if(actionGWidget == null) {
			return;
		}
		
		int eventType = actionGWidget.getEventType();
		switch (eventType) {
		case 8005:		//替换
		{
			uiObject.intValue1 = 1;
			
			if(uiObject.object == null || !(uiObject.object instanceof Bless)) {
				return;
			}
			Bless bless = (Bless)uiObject.object;
			doReplaceBlessBuff(bless);
			
			uiHandler.close();
			
		}
		break;
			
		default:
		{
			uiObject.intValue1 = 3;
		}
		break;
		}
	}
	
	public static void processBlessHistoryListLayer(UIHandler uiHandler, int UIActionType) {
		if(uiHandler == null) {
			return;
		}
		UIObject uiObject = uiHandler.getUIObject();
		if(uiObject == null) {
			return;
		}
		
		if(UIActionType != 0) {
			return;
		}
		
		GWidget actionGWidget = uiHandler.getActionGWidget();
		if(actionGWidget == null) {
			return;
		}
		
		int eventType = actionGWidget.getEventType();
		switch (eventType) {
		case 95:		//翻页
		case 96:
		{
			// Both page events are passed through unchanged; the UIObject decides the direction
			// from the event type.
			uiObject.doUpAndDownPageEvent(eventType);
		}
		break;
		
		case 7705:		//关闭
		{
			uiHandler.close();
		}
		break;
		
		case 7702:		//弹出查看更多
		{
			Object obj = actionGWidget.getObj();
			// The widget carries the prebuilt detail text from doBlessHistoryList.
			if(obj == null || !(obj instanceof String)) {
				return;
			}
			String title = "中奖信息";
			String info = (String)obj;
			UIHandler.alertMessage(title, info, 6, true);
		}
		break;
		
		default:
			break;
		}
	}
	
	/**
	 * Returns the cost text for the confirm dialog, or an empty string or null after showing an
	 * alert. Team members are refused before any type check. For example, with payMoney2 300 and
	 * money2 250 the alert reports a shortfall of 50. An unknown blessType returns null with no
	 * alert.
	 */
	private String haveEnoughMoney() {
		String resultText = null;
		
		Player player = GameWorld.myPlayer;
		// Reads GameWorld.myPlayer without a null check, unlike doBlessRun.
		if(player.isMember()) {
			UIHandler.alertMessage("组队状态队员不能祈福！");
			resultText = "";
			return resultText;
		}
		
		switch (blessType) {
		case TYPE_FREE_BLESS:
		{
			if(haveFreeCount()) {
				resultText = "一次免费祈福次数";
			} else {
				UIHandler.alertMessage("今日免费祈福次数已用完，你还可以通过铜钱祈福或声望祈福来提高虔诚度！");
			}
		}
		break;
			
		case TYPE_MONEY2_BLESS:
		{
			if((player.money2 - getPayMoney2()) >= 0) {
				resultText = getPayMoney2() + GameText.STR_MONEY2_ICON_TEXT;
			} else {
				UIHandler.alertMessage("你的金钱不足，还差" +
						"/cff0000" + (getPayMoney2() - player.money2) + GameText.STR_MONEY2_ICON_TEXT +
						"/p！");
			}
		}
		break;
			
		case TYPE_MONEY3_BLESS:
		{
			if((player.money3 - getPayMoney3()) >= 0) {
				resultText = getPayMoney3() + GameText.STR_MONEY3_ICON_TEXT;
			} else {
				UIHandler.alertMessage("你的金钱不足，还差" +
						"/cff0000" + (getPayMoney3() - player.money3) + GameText.STR_MONEY3_ICON_TEXT +
						"/p！");
			}
		}
		break;

		default:
			break;
		}
		
		return resultText;
	}
	
	public boolean isBlessNever() {
		return freeCount == BLESS_NEVER;
	}
	
	public boolean haveFreeCount() {
		// BLESS_NEVER counts as having a free prayer, so a player who has never prayed can start
		// with a free one.
		return (freeCount > 0 || freeCount == BLESS_NEVER);
	}
	
	/**
	 * True when paid prayers of this kind are not offered: free prayers remain, the daily limit is
	 * reached, or the price is 0.
	 */
	public boolean isNoMoney2Bless() {
		return (haveFreeCount() || isOverCount() || payMoney2 == 0);
	}
	
	public boolean isNoMoney3Bless() {
		return (haveFreeCount() || isOverCount() || payMoney3 == 0);
	}
	
	/**
	 * Decides whether the same kind of prayer may be repeated. Free prayers depend on the
	 * remaining free count, and paid prayers are allowed until the limit sentinel is reached.
	 */
	public boolean isBlessAgain() {
		boolean again = false;
		
		switch (blessType) {
		case TYPE_FREE_BLESS:
		{
			again = haveFreeCount();
		}
		break;
			
		case TYPE_MONEY2_BLESS:
		case TYPE_MONEY3_BLESS:
		{
			again = !isOverCount();
		}
		break;

		default:
			break;
		}
		
		return again;
	}
	
	public String getRandomRewardInfo() {
		StringBuffer sb = new StringBuffer("明王似乎已经感觉到了你的虔诚！\n");
		sb.append(getBuffChange());
		if(!Tool.isNullText(getRandomItem())) {
			sb.append("天上掉下一个东西！\n");
			sb.append(getRandomItem());
		}
		
		return sb.toString();
	}
	
	/**
	 * Shows old -> new for each of the three bonuses; negative values display as 0. Each new value
	 * is coloured by comparison with the old one.
	 */
	public String getBuffChange() {
		Player player = GameWorld.myPlayer;
		if(player == null) {
			return "";
		}
		
		StringBuffer sb = new StringBuffer();
		int oldPower = getPower(player.blessPowerValue1);
		int newPower = getPower(newPower1);
		int color = getCompareColor(oldPower, newPower);
		sb.append("攻击 +" + oldPower);
		sb.append(" -> ");
		sb.append(PowerString.makeColorString("攻击 +" + newPower, color));
		sb.append("\n");
		
		oldPower = getPower(player.blessPowerValue2);
		newPower = getPower(newPower2);
		color = getCompareColor(oldPower, newPower);
		sb.append("体质 +" + oldPower);
		sb.append(" -> ");
		sb.append(PowerString.makeColorString("体质 +" + newPower, color));
		sb.append("\n");
		
		oldPower = getPower(player.blessPowerValue3);
		newPower = getPower(newPower3);
		color = getCompareColor(oldPower, newPower);
		sb.append("敏捷 +" + oldPower);
		sb.append(" -> ");
		sb.append(PowerString.makeColorString("敏捷 +" + newPower, color));
		sb.append("\n");
		
		return sb.toString();
	}
	
	/**
	 * Returns one colour when the bonus drops, another when it rises, and 0 when it is unchanged.
	 */
	public int getCompareColor(int oldPower, int newPower) {
		return oldPower > newPower ? 0xff0000 :
			(oldPower < newPower ? 0x068500 : 0);
	}
	
	public int getPower(int power) {
		return power < 0 ? 0 : power;
	}
	
	public Item getItem() {
		return item;
	}
	
	public String getItemInfo() {
		return item.getNameInfo(false);
	}
	
	public String getItemDesc() {
		return item.getDesc(GameWorld.myPlayer);
	}
	
	public boolean isOverCount() {
		return freeCount == BLESS_OVER_COUNT;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public long getMoney2() {
		return money2;
	}

	public void setMoney2(long money2) {
		this.money2 = money2;
	}

	public long getMoney3() {
		return money3;
	}

	public void setMoney3(long money3) {
		this.money3 = money3;
	}

	public int getPayMoney2() {
		return payMoney2;
	}

	public void setPayMoney2(int payMoney2) {
		this.payMoney2 = payMoney2;
	}

	public int getPayMoney3() {
		return payMoney3;
	}

	public void setPayMoney3(int payMoney3) {
		this.payMoney3 = payMoney3;
	}

	public int getFreeCount() {
		return freeCount;
	}

	public void setFreeCount(int freeCount) {
		this.freeCount = freeCount;
	}

	public int getMaxPiety() {
		return maxPiety;
	}

	public void setMaxPiety(int maxPiety) {
		// Only raises the value: with 700 stored, passing 650 leaves 700 and passing 820 stores
		// 820.
		this.maxPiety = maxPiety > this.maxPiety ? maxPiety : this.maxPiety;
	}

	public int getPietys(int pietysIndex) {
		// An index outside the array, or a missing array, reads as 0 instead of throwing.
		return Tool.isArrayIndexOutOfBounds(pietysIndex, pietys) ? 0 : pietys[pietysIndex];
	}

	public void setPietys(int[] pietys) {
		this.pietys = pietys;
	}

	public String getRandomItem() {
		return randomItem;
	}

	public int getNewPower1() {
		return newPower1;
	}

	public int getNewPower2() {
		return newPower2;
	}

	public int getNewPower3() {
		return newPower3;
	}
	
}
