/*
 * Client-side in-game mail: a Mail object holds one message, its charges and attachments, and
 * static helpers run each mail action as a blocking request through MsgHandler, then update the
 * screen through UIHandler. doMailListMsg builds summary objects with fromBytesSimpleMail.
 * doMailDetailMsg fills the same object in place with fromBytes and marks it read. Menu entries
 * from getMailOperateMenu are dispatched by doMenuButton to the return, delete, extract, reply,
 * send and view actions. Removing or extracting a mail only sets the DEL_STATUS bit in intValue1,
 * and list screens then read that bit. money1..3 are amounts given to the receiver; reqMoney1..3
 * are amounts the receiver is charged.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class Mail {

	/**
	 * Capacity of the array that addAttachItem and setAttachItem create on demand; fromBytes
	 * instead sizes the array to the server's item count.
	 */
	public static final byte MAIL_MAX_ATTACHMENT = 3; // 最大附件数
	public static final byte MAIL_GM_BUG = 0; // GM BUG邮件模板
	public static final byte MAIL_GM_MONEY = 1; // GM 元宝邮件模板
	public static final byte PAGE_NUM_MAX = 127; // 一页邮件最大数
	
	//通讯录
	public int type;
	/**
	 * Server mail id, sent with the detail, delete, return and attach requests.
	 */
	public long id;
	/**
	 * For listed mail this is the name read from the server; for outgoing mail it is the recipient
	 * text, read as an id, a name or a UID depending on sendType.
	 */
	private String toName;
	
	//邮件
	public int toPID;
	public String title;
	private String content;
	public int money1; // 附加的金钱数
	public int money2; // 附加的金钱数
	public int money3; // 附加的金钱数
	/**
	 * The reqMoney fields are the charges the receiver pays; doAttachItemMsg asks to confirm them
	 * and checks the player's funds before extracting.
	 */
	public int reqMoney1; // 邮件中要附加的钱
	public int reqMoney2; // 邮件中要附加的钱 
	public int reqMoney3; // 邮件中要附加的钱
	public Item[] attachItem; // 附件
	public Item[] selectItem; // 可以选择的道具
	public boolean isRandomBox; // 是否为随机盒
	/**
	 * Passed as sendType to doMailSendMsg: 1 parses toName as a numeric id, 2 sends by name, 3
	 * sends by UID; any other value sends nothing.
	 */
	public byte sendType; // 发送邮件的类型
	public long battleUID; // 战斗的UID
	
	//状态
	private byte status;
	/**
	 * Used as a bit set through Tool.setBit and Tool.isBit; only the DEL_STATUS bit is used in
	 * this class.
	 */
	private int intValue1; // 通用的int值
	public String datetime; // 获取或者发送的日期和时间
	
	//邮件文件夹类型
	public static final short MAIL_STATUS_UNREAD_TEXT = 1; // 邮件：未读
	public static final short MAIL_STATUS_UNREAD_ITEM = 2; // 邮件：未读（带有道具）
	public static final short MAIL_STATUS_UNREAD_TRADE = 3; // 交易邮件：未读（带有道具）
	public static final short MAIL_STATUS_READ_TEXT = 4; // 邮件：已读
	public static final short MAIL_STATUS_READ_ITEM = 5; // 邮件：已读（带有道具）
	public static final short MAIL_STATUS_READ_TRADE = 6; // 交易邮件：已读（带有道具）
	/**
	 * This is a bit argument for setTabStatus and isTabStatus, not a value of status.
	 */
	public static final int DEL_STATUS = 1; // 标记邮件已删除
	
	//邮件类型
	public static final int MAIL_TYPE_SEND = 1; // 玩家发送
	public static final int MAIL_TYPE_SYSTEM = 2; // 系统邮件 
	public static final int MAIL_TYPE_MONEY = 4; // 金钱系统奖励
	public static final int MAIL_TYPE_TASK = 8; // 任务系统奖励
	public static final int MAIL_TYPE_SERVICE = 16; // 服务系统奖励 
	public static final int MAIL_TYPE_PLAYER = 32; // 玩家邮件 
	public static final int MAIL_TYPE_BACK = 64; // 返回邮件
	public static final int MAIL_TYPE_RECEIPT = 128; // 回执
	public static final int MAIL_TYPE_BATTLE = 256; // 战斗回执
	
	
	/** 是否为正确的邮件类型 */
	public boolean isTypeBit(int mailType) {
		// True when any of the given bits is set; for example type 192 tested with MAIL_TYPE_BACK
		// gives 192 & 64 = 64, so true.
		return (type & mailType) != 0;
	}
	
	private void setTabStatus(boolean set, int value) {
		intValue1 = Tool.setBit(set, value, intValue1);
	}
	
	public boolean isTabStatus(int value) {
		return Tool.isBit(value, intValue1);
	}
	
	/**
	 * Fills the first empty slot of the three. Returns false for a null item or when every slot is
	 * taken.
	 */
	public boolean addAttachItem(Item item) {
		if (item == null)
			return false;
		
		if (attachItem == null)
			attachItem = new Item[MAIL_MAX_ATTACHMENT];
		
		for (int i = 0; i < attachItem.length; i++) {
			if (attachItem[i] == null) {
				attachItem[i] = item;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null item is accepted and clears the slot. An index outside 0..length-1 returns false
	 * without changing anything.
	 */
	public boolean setAttachItem(Item item, int index) {
		if (attachItem == null)
			attachItem = new Item[MAIL_MAX_ATTACHMENT];
		
		if (index < 0 || index >= attachItem.length)
			return false;
		
		attachItem[index] = item;
		return true;
	}
	
	/** 是否已经存同样的道具 */
	public int indexOfAttachItem(Item item) {
		if (item == null)
			return -1;
		
		if (attachItem == null)
			return -1;
		
		for (int i = 0; i < attachItem.length; i++) {
			if (attachItem[i] == null)
				continue;
			
			if (attachItem[i].slotPos == item.slotPos && attachItem[i].id == item.id) {
				return i;
			}
		}
		return -1;
	}
	
	/** 是否有附加的金钱 */
	public boolean isHasReqMoney(StringBuffer sb) {
		if (sb == null)
			sb = new StringBuffer();
		
		if (reqMoney1 > 0 || reqMoney2 > 0 || reqMoney3 > 0) {
			String tempStr = "";
			if (reqMoney1 > 0) {
				String STR_MONEY1_TEXT = " -" + reqMoney1;
				String moneyText = GameText.STR_MONEY1_ICON_TEXT + STR_MONEY1_TEXT;
				moneyText = PowerString.makeColorString(moneyText, 0xFF0000);
				tempStr += moneyText + " ";
			}
				
			if (reqMoney2 > 0) {
				String STR_MONEY2_TEXT = " -" + reqMoney2;
				String moneyText = GameText.STR_MONEY2_ICON_TEXT + STR_MONEY2_TEXT;
				moneyText = PowerString.makeColorString(moneyText, 0xFF0000); // 红色
				tempStr += moneyText + " ";
			}
			
			if (reqMoney3 > 0) {
				String STR_MONEY3_TEXT = " -" + reqMoney3;
				String moneyText = GameText.STR_MONEY3_ICON_TEXT + STR_MONEY3_TEXT;
				moneyText = PowerString.makeColorString(moneyText, 0xFF0000); // 红色
				tempStr += moneyText + " ";
			}
			
			if (!Tool.isNullText(tempStr)) {
				sb.append("付费：" + tempStr + "\n");
			}
		} else {
			return false;
		}
		
		//对方获得的钱
		String tempStr = "";
		if (money1 > 0) {
			tempStr += GameText.STR_MONEY1_ICON_TEXT + " +" + money1 + " ";
		}
		
		if (money2 > 0) {
			tempStr += GameText.STR_MONEY2_ICON_TEXT + " +" + money2 + " ";
		}
		
		if (money3 > 0) {
			tempStr += GameText.STR_MONEY3_ICON_TEXT + " +" + money3 + " ";
		}
		
		if (!Tool.isNullText(tempStr)) {
			sb.append("赠送：" + tempStr + "\n");
		}
		
		//自己需要支付的金钱
		int leftMoney1 = money1 - reqMoney1;
		tempStr = "";
		if (leftMoney1 != 0) {
			boolean isMinus = leftMoney1 < 0;
			
			String str1 = GameText.STR_MONEY1_ICON_TEXT;
			if (isMinus) {
				str1 += " " + leftMoney1;
			} else {
				str1 += " +" + leftMoney1;
			}
			str1 += " ";
			str1 = PowerString.makeColorString(str1, isMinus? 0xFF0000 : 0x68500);
			tempStr += str1;
		}
		
		int leftMoney2 = money2 - reqMoney2;
		if (leftMoney2 != 0) {
			boolean isMinus = leftMoney2 < 0;
			
			String str1 = GameText.STR_MONEY2_ICON_TEXT;
			if (isMinus) {
				str1 += " " + leftMoney2;
			} else {
				str1 += " +" + leftMoney2;
			}
			str1 += " ";
			str1 = PowerString.makeColorString(str1, isMinus? 0xFF0000 : 0x68500);
			tempStr += str1;
		}
		
		int leftMoney3 = money3 - reqMoney3;
		if (leftMoney3 != 0) {
			boolean isMinus = leftMoney3 < 0;
			
			String str1 = GameText.STR_MONEY3_ICON_TEXT;
			if (isMinus) {
				str1 += " " + leftMoney3;
			} else {
				str1 += " +" + leftMoney3;
			}
			str1 += " ";
			str1 = PowerString.makeColorString(str1, isMinus? 0xFF0000 : 0x68500);
			tempStr += str1;
		}
		
		if (!Tool.isNullText(tempStr)) {
			sb.append("总计：" + tempStr + "\n");
		}
		return true;
	}
	
	/** 邮件里面带有钱或者道具 */
	public boolean isHasAttachItem() {
		// Any non-null slot counts, and so does any gift or charge, so a mail that only charges
		// money also returns true.
		if (attachItem != null && attachItem.length >= 0) {
			for (int i = 0; i < attachItem.length; i++) {
				if (attachItem[i] != null)
					return true;
			}
		}
		
		if (money1 > 0 || money2 > 0 || money3 > 0 || 
				reqMoney1 > 0 || reqMoney2 > 0 || reqMoney3 > 0)
			return true;
		
		return false;
	}
	
	public boolean isHasSelectItem() {
		if (selectItem != null && selectItem.length >= 0) {
			for (int i = 0; i < selectItem.length; i++) {
				if (selectItem[i] != null)
					return true;
			}
		}
		return false;
	}
	
	/** 获取任务的奖励详细描述 */
	public String getMissionRewardInfo() {
		// Reuses Mission's reward formatter with a throwaway Mission whose id is -1. money1 is
		// passed as an argument, while money2, money3 and the attachment array are assigned to
		// fields, and the array reference is shared.
		StringBuffer sb = new StringBuffer();
		
		Mission m = new Mission((short)-1);
		m.money2 = money2;
		m.money3 = money3;
		m.rewardItems = attachItem;
		String rewardString = m.getMissionRewardInfo(money1);
		sb.append(rewardString);
		
		return sb.toString();
	}
	
	public String getMissionContentDesc() {
		return Mission.convertDesc(content);
	}
	
	/**
	 * The prefix depends on the type bits (sent, returned, or received from toName). The noun
	 * depends on status: text and item statuses both give the plain mail word, trade statuses give
	 * the trade word, and any other value gives the unknown-mail text.
	 */
	public String getTitleDesc() {
		StringBuffer sb = new StringBuffer();
		if (isTypeBit(MAIL_TYPE_SEND)) {
			sb.append("发给[" + toName + "]的");
		} else if (isTypeBit(MAIL_TYPE_BACK)) {
			sb.append("[" + toName + "]退回");
		} else {
			sb.append("[" + toName + "]发给");
		}
		
		switch (status) {
		case MAIL_STATUS_UNREAD_TEXT:
		case MAIL_STATUS_READ_TEXT:
			sb.append("邮件");
			break;
			
		case MAIL_STATUS_UNREAD_ITEM:
		case MAIL_STATUS_READ_ITEM:
			sb.append("邮件");
			break;
			
		case MAIL_STATUS_UNREAD_TRADE:
		case MAIL_STATUS_READ_TRADE:
			sb.append("交易邮件");
			break;
			
		default:
			sb.append("未知邮件!");
			break;
		}
		
		return sb.toString();
	}

	/**
	 * The deleted bit overrides the read state. A status outside 1..6 yields an empty string.
	 */
	public String getStatusDesc() {
		String s = "";
		
		if (isTabStatus(DEL_STATUS)) {
			s = "[已删除]";
		} else {
			switch (status) {
			case MAIL_STATUS_UNREAD_TEXT:
			case MAIL_STATUS_UNREAD_ITEM:
			case MAIL_STATUS_UNREAD_TRADE:
				s = "(新)";
				break;
			
			case MAIL_STATUS_READ_TEXT:
			case MAIL_STATUS_READ_ITEM:
			case MAIL_STATUS_READ_TRADE:
				s = "[已读]";
				break;
			}
		}
		
		return s;
	}
		
	/**
	 * Only unread statuses change, so calling this again, or on a read mail, leaves status as it
	 * is.
	 */
	public void setReadStatus() {
		switch (status) {
		case MAIL_STATUS_UNREAD_TEXT:
			status = MAIL_STATUS_READ_TEXT;
			break;
			
		case MAIL_STATUS_UNREAD_ITEM:
			status = MAIL_STATUS_READ_ITEM;
			break;
			
		case MAIL_STATUS_UNREAD_TRADE:
			status = MAIL_STATUS_READ_TRADE;
			break;
		}
	}
	
	/**
	 * 获取邮件操作选项
	 */
	public static void getMailOperateMenu(Mail mail, Vector menuList, Vector eventList) {
		// menuList and eventList grow in step, so entry i of one matches entry i of the other.
		// Sent mail with attachments offers only 25403, received player mail with attachments
		// offers 25402 and 25404, other mail with attachments offers 25404, and mail without
		// attachments offers only delete, 25405.
		if (mail == null)
			return;
		
		if (mail.isTypeBit(MAIL_TYPE_PLAYER)) { // 回复邮件
			menuList.addElement(GameText.getText(58));
			eventList.addElement(new Integer(25401));
		}
		
		if (mail.isHasAttachItem()) {
			if (mail.isTypeBit(Mail.MAIL_TYPE_SEND)) {
				menuList.addElement(GameText.getText(54));
				eventList.addElement(new Integer(25403));
			} else {
				if (mail.isTypeBit(Mail.MAIL_TYPE_PLAYER)) {
					menuList.addElement(GameText.getText(76));
					eventList.addElement(new Integer(25402));
				}
				menuList.addElement(GameText.getText(51));
				eventList.addElement(new Integer(25404));
			}
		} else {
			menuList.addElement(GameText.getText(52));
			eventList.addElement(new Integer(25405));
		}
	}
	
	/** 邮件详情 */
	public static Mail fromBytes(Message msg, Mail mail) {
		// Fields are read in the exact order the server writes them, so reordering these reads
		// breaks everything after them. The passed mail must be non-null; it is filled in place
		// and returned.
		mail.toPID = msg.getInt();
		
		if (mail.isTypeBit(MAIL_TYPE_SEND)) {
			// For a sent mail the folder value is read and discarded, so type stays
			// MAIL_TYPE_SEND.
			msg.getShort(); // 文件夹类型
			mail.type = MAIL_TYPE_SEND;
		} else {
			mail.type = msg.getShort(); // 文件夹类型
		}
		
		// A false flag leaves an already set deleted bit in place.
		boolean isDel = msg.getBoolean(); // 是否已删除
		if (isDel) {
			mail.setTabStatus(true, DEL_STATUS); // 邮件是否已经删除
		}
		
		mail.content = msg.getString(); // 邮件内容
		mail.datetime = msg.getString(); // 邮件发送时间
		mail.money1 = msg.getInt(); // 邮件中的钱
		mail.money2 = msg.getInt(); // 邮件中的钱
		mail.money3 = msg.getInt(); // 邮件中的钱
		mail.reqMoney1 = msg.getInt(); // 邮件中要附加的钱
		mail.reqMoney2 = msg.getInt(); // 邮件中要附加的钱 
		mail.reqMoney3 = msg.getInt(); // 邮件中要附加的钱
		
		// Counts are signed bytes. A count of zero or less leaves the existing array reference as
		// it was.
		byte size = msg.getByte(); // 玩家邮件道具
		if (size > 0) {
			mail.attachItem = new Item[size];
			for (int i = 0; i < size; i++) {
				mail.attachItem[i] = Item.fromMailBytes(msg);
			}
		}
		
		size = msg.getByte(); // 可以选择的邮件道具
		if (size > 0) {
			mail.selectItem = new Item[size];
			for (int i = 0; i < size; i++) {
				mail.selectItem[i] = Item.fromMailBytes(msg);
			}
		}
		
		// The stream holds a title only when type equals TASK or SYSTEM exactly; a combined value
		// such as 18 does not match. Otherwise the summary title is kept, or a title is derived if
		// it is empty.
		if (mail.type == MAIL_TYPE_TASK || mail.type == MAIL_TYPE_SYSTEM) {
			mail.title = msg.getString();
		} else {
			if (Tool.isNullText(mail.title)) {
				mail.title = mail.getTitleDesc();
			}
		}
		
		// The battle UID is present only when type is exactly 256.
		if (mail.type == MAIL_TYPE_BATTLE) {
			mail.battleUID = msg.getLong();
		}
		
		mail.isRandomBox = msg.getBoolean(); // isRandomBox
		return mail;
	}
	
	/** 简单邮件 */
	public static Mail fromBytesSimpleMail(Message msg, int mailType) {
		// type comes from the folder that was requested, not from the stream.
		Mail mail = new Mail();
		mail.type = mailType;
		mail.id = msg.getLong(); // 邮件ID
		mail.toName = msg.getString(); // 邮件来自的名字
		
		// status has to be set before getTitleDesc is called, because the derived title depends on
		// it.
		mail.status = msg.getByte(); // 邮件状态
		boolean isTitle = msg.getBoolean(); // 是否带有标题
		if (isTitle) {
			mail.title = msg.getString(); // 邮件标题
		} else {
			mail.title = mail.getTitleDesc();
		}
		
		return mail;
	}
	
	/** 成功发送邮件扣除相应的道具和钱 */
	public static void doMaildeduct(Player player, Mail mail) {
		// Runs only after the server accepts a send. It takes the gifted money from player values
		// 8, 9 and 10 and removes each attached item from the bag by slot and quantity. Charges
		// are not deducted here.
		if (player == null || mail == null)
			return;
		
		if (mail.money1 > 0) {
			player.addValue(8, -mail.money1);
		}
		
		if (mail.money2 > 0) {
			player.addValue(9, -mail.money2);
		}
		
		if (mail.money3 > 0) {
			player.addValue(10, -mail.money3);
		}
		
		PlayerBag bag = player.bag;
		if (bag == null)
			return;
		
		Item[] deleteItem = mail.attachItem; 
		if (deleteItem == null || deleteItem.length <= 0)
			return;
		
		for (int i = 0; i < deleteItem.length; i++) {
			Item item = deleteItem[i];
			if (item == null)
				continue;
			
			bag.removeBagItemByPos(item.slotPos, item.quantity);
		}
	}
	
	/** 邮件钱是否有误 */
	public boolean isPayMoneySure() {
		// A true result means the send should be cancelled. It returns false when nothing is
		// attached or when any charge is set. It also returns false when the player answers 1 to
		// the prompt warning that the gift has no charge; any other answer returns true.
		StringBuffer sb = new StringBuffer();
		//剩余的道具
		if (attachItem != null && attachItem.length >= 0) {
			for (int i = 0; i < attachItem.length; i++) {
				Item item = attachItem[i];
				if (item == null)
					continue;
				
				sb.append("附件: " + item.getRewardDesc() + "\n");
			}
		}
		
		if (money1 > 0)  {
			sb.append(PowerString.makeColorString("赠送: " + GameText.STR_MONEY1_ICON_TEXT + money1, 0x000000)
					+ "\n");
		}
		
		if (money2 > 0)  {
			sb.append(PowerString.makeColorString("赠送: " + GameText.STR_MONEY2_ICON_TEXT + money2, 0x000000)
					+ "\n");
		}
		
		if (money3 > 0)  {
			sb.append(PowerString.makeColorString("赠送: " + GameText.STR_MONEY3_ICON_TEXT + money3, 0x000000)
					+ "\n");
		}
		
		// With no attachments and no gifts there is nothing to warn about, so the send goes ahead
		// without a prompt.
		if (Tool.isNullText(sb.toString()))
			return false;
		
		if (reqMoney1 > 0 || reqMoney2 > 0 || reqMoney3 > 0)
			return false;
		
		String info = sb.toString();
		info += PowerString.makeColorString("但没有填写收取费用", 0xFF0000) + "，是否继续发送？";
		int ask = UIHandler.waitForTwiceSureUI(GameText.getText(57), info, 3);
		if (ask != 1)
			return true;
		
		return false;
	}
	
	/** 发送邮件 */
	public static boolean doMailSendMsg(Mail mail, int sendType) {	
		
		// An empty recipient or a cancelled gift confirmation stops the send before any message is
		// built.
		if (mail == null)
			return false;
		
		if (Tool.isNullText(mail.toName)) {
			UIHandler.warnMessage("请先填写收件人在发送邮件！");
			return false;
		}
		
		if (mail.isPayMoneySure()) // 检测没有收取费用
			return false;
		
		Message sendMsg = null;
		switch (sendType) {
		case 1:
			// A recipient that does not parse as a number becomes id 0.
			sendMsg = MsgHandler.createMailSendByID(mail, Tool.parseInt(mail.getToName(), 0));
			break;
			
		case 2:
			sendMsg = MsgHandler.createMailSendByName(mail, mail.getToName());
			break;
			
		case 3:
			sendMsg = MsgHandler.createMailSendByUID(mail, mail.getToName());
			break;
		
		default:
			return false;
		}
		
		if (sendMsg == null)
			return false;
		
		// waitForRequest blocks until the reply arrives, and the local deduction happens only on
		// success, so a failed send leaves money and bag unchanged.
		if (MsgHandler.waitForRequest(sendMsg)) {
			doMaildeduct(GameWorld.myPlayer, mail);
			
			String str = "发送邮件成功!";
			if (mail.reqMoney1 > 0 || mail.reqMoney2 > 0 || mail.reqMoney3 > 0) {
				str += "\n1)交易成功后，请在/cffff00回执/退回邮件/p里查收";
				str += "\n2)如果对方卡邮，长时间没回复，您可以在/cffff00已发交易邮件/p主动收回邮件";
			}
			
			UIHandler.alertMessage(str);
			return true;
		}
		
		return false;
	}
	
	/** 获取邮件列表 */
	public final static Object[] doMailListMsg(int mailType, int pageSize, int pageNum) {
		// Returns {Vector of Mail, Integer total in folder} or null. pageSize is narrowed to a
		// byte, so values above PAGE_NUM_MAX wrap; for example 200 becomes -56.
		Message sendMsg = MsgHandler.createMailListMsg(mailType, (byte)pageSize, (short)pageNum);
		if (!MsgHandler.waitForRequest(sendMsg)) {
			return null;
		}
		
		Message msg = MsgHandler.getReceiveMsg();
		if (msg != null) {
			short allSize = msg.getShort(); // 当前文件夹的邮件总数
			byte size = msg.getByte(); // 返回一页的邮件数量

			Vector mailList = new Vector();
			// The loop runs for the one-byte page count from the reply, reading each summary in
			// sequence from the same message.
			for (int i = 0; i < size; i++) {
				Mail mail = Mail.fromBytesSimpleMail(msg, mailType);
				if (mail != null) {
					mailList.addElement(mail);
				}
			}
			return new Object[]{mailList, new Integer(allSize)};
		}
		
		return null;
	}
	
	/** 获取邮件内容 */
	public final static boolean doMailDetailMsg(Mail mail) {
		if (mail == null)
			return false;
		
		// A mail already marked deleted is refused locally without a request.
		if (mail.isTabStatus(DEL_STATUS)) {
			UIHandler.alertMessage("邮件不存在！");
			return false;
		}
		
		Message msg = MsgHandler.createMailDetailMsg(mail.id);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return false;
		}
		
		// The type bits are captured before fromBytes, because fromBytes may replace type with the
		// server's folder value.
		boolean isTaskType = mail.isTypeBit(MAIL_TYPE_TASK); 
		boolean isBattleType = mail.isTypeBit(MAIL_TYPE_BATTLE); 
		Mail.fromBytes(msg, mail);
		mail.setReadStatus();
		if (isTaskType) {
			NPC.doMissionInfoView(mail);
		} else if (isBattleType) {
			doViewMailBattle(mail);
		} else {
			UIHandler.createMailReceUI(mail);
		}
		// The same notifyUIAction(45, 111) call follows every change of mail state in this class.
		UIHandler.notifyUIAction(45, 111);
		
		return true;
	}

	/** 邮件提取道具 */
	public final static boolean doAttachItemMsg(Mail mail, Item selectItem, int randomIndex) {
		if (mail == null)
			return false;
		
		// 检测是否有钱收取
		if (!mail.isTypeBit(MAIL_TYPE_BACK) && !mail.isTypeBit(MAIL_TYPE_RECEIPT)) {
			StringBuffer sb = new StringBuffer();
			if (mail.isHasReqMoney(sb)) {
				int ask = UIHandler.waitForTwiceSureUI("提取附件", "收取该邮件需要付费\n" + sb.toString() + "是否继续？", 6);
				if (ask != 1)
					return false;
				
				if (!Model.checkEnoughMoney(mail.reqMoney1, mail.reqMoney2, mail.reqMoney3))
					return false;
			}
		}
		
		// 检查是否需要选择道具
		if (mail.isHasSelectItem()) {
			// With no explicit choice, the first non-null selectable item is used.
			if (selectItem == null) {
				for (int i = 0; i < mail.selectItem.length; i++) {
					if (mail.selectItem[i] != null) {
						selectItem = mail.selectItem[i];
						break;
					}
				}
			}
		} else {
			selectItem = null;
		}
		
		//随机类型的
		if (mail.isRandomBox && randomIndex < 0) {
			// -1 means no random choice; for a random box it is raised to index 0.
			randomIndex = 0;
		}
		
		int selectId = 0;
		if (selectItem != null) {
			selectId = selectItem.id;
		}
		
		// 已删除的任务邮件不再提取
		if (mail.isTypeBit(MAIL_TYPE_TASK) && mail.isTabStatus(DEL_STATUS)) {
			// Reports success without contacting the server.
			return true;
		}
		
		Message msg = MsgHandler.createMailAttachMsg(mail, selectId, randomIndex);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return false;
		
		UIHandler.alertMessage("提取附件", msg.getTempSb() + msg.getMsgInfo());
		//刷新邮件
		mail.setTabStatus(true, Mail.DEL_STATUS);
		UIHandler.notifyUIAction(45, 111);
		return true;
	}
		
	/** 邮件删除 */
	public final static boolean doDeleteMailMsg(Mail mail) {
		if (mail == null)
			return false;
		
		Message msg = MsgHandler.createMailDeleteMsg(mail.id);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		
		//从列表中删除
		mail.setTabStatus(true, Mail.DEL_STATUS);
		UIHandler.notifyUIAction(45, 111);
		UIHandler.alertMessage("删除邮件成功！");
		return true;
	}
		
	/** 邮件返回 */
	public final static boolean doBackmailMsg(Mail mail) {
		if (mail == null)
			return false;
		
		Message msg = MsgHandler.createMailBackMsg(mail.id);
		if (!MsgHandler.waitForRequest(msg)) {
			return false;
		}
		
		//从列表中删除
		mail.setTabStatus(true, Mail.DEL_STATUS);
		UIHandler.notifyUIAction(45, 111);
		UIHandler.alertMessage("返回邮件成功！");
		return true;
	}
	
	/** 发送GM邮件 */
	public final static void doMailSendGMMsg(int type, String content) {
		Message msg = MsgHandler.createMailSendGMMsg(type, content);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		
		UIHandler.alertMessage("成功发送GM邮件");
	}
	
	/** 
	 * 不带道具的按钮处理
	 * */
	public static boolean doMenuButton(UIHandler uiObj, Mail mail, int eventId) {
		// Overload for events that need no item; it passes null.
		return doMenuButton(uiObj, mail, null, eventId);
	}
	
	/** 
	 * 邮件界面的按钮处理
	 * */
	public static boolean doMenuButton(UIHandler uiObj, Mail mail, Item item, int eventId) {
		// uiObj is closed only when the action reports success. Event 25407 always returns false,
		// so the view stays open.
		if (uiObj == null || mail == null)
			return false;
				
		boolean isSuccess = false;
		switch (eventId) {
		case 25402:
		case 25403:
			isSuccess = doBackmailMsg(mail);
			break;
			
		case 25405:
			int ask = UIHandler.waitForTwiceSureUI("温馨提示", "删除后不可恢复，你确定删除该邮件？");
			if (ask != 1) {
				return false;
			}
			isSuccess = doDeleteMailMsg(mail);
			break;
			
		case 25404:
			if (mail.isRandomBox) {
				// The random-box screen takes over the extraction, so this dialog closes and false
				// is returned without a request.
				UIHandler.createRandomBoxUI(mail, item, (byte)3, mail.id, (byte)2);
				uiObj.close();
				return false;
			}
			isSuccess = doAttachItemMsg(mail, item, -1);
			break;
			
		case 25401:
			String toName = mail.toName;
			UIHandler.createMailSendUI(toName, (byte)2);
			isSuccess = true;
			break;
			
		case 25406:
			isSuccess = doMailSendMsg(mail, mail.sendType);
			if (isSuccess) {
				// Runs only after a successful send.
				PlayerBag.clearBagAllItemStatus(GameWorld.myPlayer, 1);
			}
			break;
			
		case 25407:
			mail.doItemSee(item, uiObj);
			break;
			
		default:
			break;
		}
		
		if (isSuccess) {
			uiObj.close();
		}
		
		return isSuccess;
	}

	/**
	 * Pet items are shown through a pet-info request keyed by this mail's id and the item's slot,
	 * and this path returns true whether or not that request succeeds. Other items are passed to
	 * Item.doMailViewItem.
	 */
	private boolean doItemSee(Item item, UIHandler uiObj) {
		if (item == null)
			return false;
		
		if (item.isPetType()) {
			MyPet pet = new MyPet(null);
			pet.petItem = item;
			Object[] argObj = new Object[]{
					new Long(this.id),
					new Short(item.slotPos)
			};
			if (MyPet.doPetInfoMsg(pet, 3, argObj)) {
				UIHandler.createPetInfoUI(pet, uiObj, argObj, (byte)5);
			}
			return true;
		}
		
		return item.doMailViewItem(this);
	}

	/** 是否有新邮件通知 */
	public void newMailNoticeAction() {
		// The six counts are read in the index order that removeNewMailNum uses.
		Message msg = MsgHandler.createMailNewNotice();
		if (!MsgHandler.waitForRequest(msg))
			return;
		
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return;
		
		newMailNum[0] = msg.getShort();
		newMailNum[1] = msg.getShort();
		newMailNum[2] = msg.getShort();
		newMailNum[3] = msg.getShort();
		newMailNum[4] = msg.getShort();
		newMailNum[5] = msg.getShort();
	}
	
	/**
	 * Unread counts per tab: 0 player(32), 1 task(8), 2 money(4), 3 system+service(18), 4
	 * return+receipt(192), 5 battle(256).
	 */
	public int[] newMailNum = new int[6];
	public int removeNewMailNum(int subType) {
		// Each decrement has no lower bound and can go below zero. An unlisted subType returns 0
		// and changes nothing.
		switch (subType) {
		case 32: return --newMailNum[0];
		case 8: return --newMailNum[1];
		case 4: return --newMailNum[2];
		case 18: return --newMailNum[3];
		case 192: return --newMailNum[4];
		case 256: return --newMailNum[5];
		}
		return 0;
	}

	/** 是否是全部提取功能 */
	public static boolean isAllAttach(int subType) {
		// Bulk extraction is offered only on the task tab (8) and the return/receipt tab (192).
		return subType == 8 || subType == 192;
	}

	/**
	 * Mail that needs a user decision is skipped: a charge, an item choice or a random box. A mail
	 * qualifies only if it has some gifted money or an attached item.
	 */
	public boolean isDirectAttach() {
		if (reqMoney1 > 0 || reqMoney2 > 0 || reqMoney3 > 0) // 带有收费的不能提取
			return false;

		if (isHasSelectItem()) // 带有选择的不能提取
			return false;

		if (isRandomBox) // 随机盒不能提取
			return false;

		// 带有金钱或者道具
		if (money1 > 0 || money2 > 0 || money3 > 0) {
			return true;
		}

		if (attachItem != null && attachItem.length >= 0) {
			for (int i = 0; i < attachItem.length; i++) {
				if (attachItem[i] != null)
					return true;
			}
		}
		return false;
	}
	
	/**
	 * For each mail on the page not yet marked deleted: fetch its detail, skip it unless
	 * isDirectAttach, request extraction with selectId 0 and randomIndex -1, collect the reply
	 * text, and mark it deleted. A failure on one mail skips only that mail.
	 */
	public static void doAllAttach(Vector mailList, int subType) {
		if (!isAllAttach(subType))
			return;
		
		if (mailList == null || mailList.size() == 0)
			return;
		
		Player player = GameWorld.myPlayer;
		if (player == null)
			return;
		
		int startMoney1 = player.get(8);
		int startMoney2 = player.get(9);
		int startMoney3 = player.get(10);
		StringBuffer sb = new StringBuffer();
		// count starts at 1 and rises only on a successful extraction, so after the loop count ==
		// 1 means nothing was extracted.
		int count = 1;
		
		try {
			for (int i = 0; i < mailList.size(); i++) {
				Mail mail = (Mail) mailList.elementAt(i);
				if (mail == null || mail.isTabStatus(DEL_STATUS))
					continue;
				
				MsgHandler.loadingText = "读取第" + count + "封邮件...";
				Message msg = MsgHandler.createMailDetailMsg(mail.id);
				if (!MsgHandler.waitForRequest(msg)) {
					continue;
				}
				
				msg = MsgHandler.getReceiveMsg();
				if (msg == null) {
					continue;
				}
				
				Mail.fromBytes(msg, mail);
				
				if (!mail.isDirectAttach())
					continue;
				
				MsgHandler.loadingText = "提取第" + count + "封邮件...";
				Message msg2 = MsgHandler.createMailAttachMsg(mail, 0, -1);
				if (!MsgHandler.waitForRequest(msg2)) {
					continue;
				}
				
				Message msg3 = MsgHandler.getReceiveMsg();
				if (msg3 == null)
					continue;
				
				sb.append(msg3.getMsgInfo());
				mail.setTabStatus(true, Mail.DEL_STATUS);
				count++;
			}
		} catch (Exception e) {
			UIHandler.alertMessage("提取邮件异常");
			MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
			return;
		}
		
		if (count == 1) {
			UIHandler.alertMessage("当前页没有可提取的邮件");
			return;
		}
		
		String info = "";
		// Money gained is the change in player values 8, 9 and 10 since the loop started, not a
		// sum of the mails' fields.
		int gainMoney1 = player.get(8) - startMoney1;
		if (gainMoney1 > 0) {
			info += PowerString.makeColorString(GameText.STR_MONEY1_ICON_TEXT + gainMoney1, 0) + " ";
		}
		
		int gainMoney2 = player.get(9) - startMoney2;
		if (gainMoney2 > 0) {
			info += PowerString.makeColorString(GameText.STR_MONEY2_ICON_TEXT + gainMoney2, 0) + " ";
		}
		
		int gainMoney3 = player.get(10) - startMoney3;
		if (gainMoney3 > 0) {
			info += PowerString.makeColorString(GameText.STR_MONEY3_ICON_TEXT + gainMoney3, 0) + " ";
		}
		
		if (!Tool.isNullText(info)) {
			info = "共提取金钱" + info + "\n";
		}
		
		info += sb.toString();
		
		UIHandler.alertMessage("温馨提示", "成功提取当前页邮件\n" + info, 6, true);
		UIHandler.notifyUIAction(45, 111);
	}

	/** 战斗回执 */
	public static void doViewMailBattle(Mail mail) {
		if (mail == null)
			return;
		
		// Event ids 25245..25248 stand for play, delete, save and back. The mail is stored on the
		// created UI object.
		String info = mail.content + "\n" + "你可以选择保存战斗、删除战斗或者播放战斗！";
		
		Vector menuList = new Vector();
		Vector eventList = new Vector();
		Tool.addChoiceMenu(menuList, "播放战斗", eventList, 25245);
		Tool.addChoiceMenu(menuList, "删除战斗", eventList, 25246);
		Tool.addChoiceMenu(menuList, "保存战斗", eventList, 25247);
		Tool.addChoiceMenu(menuList, "返回", eventList, 25248);
		
		UIHandler uiObj = UIHandler.createMenuMessageUI(info, menuList, eventList, (byte)2, 6);
		UIObject.getUIObj(uiObj).object = mail;
	}
	
	//=============================================================================
	//getter and setter
	public String getToName() {
		return toName;
	}

	/**
	 * The placeholder replaces an empty name only when inAddress is true; otherwise the raw value,
	 * possibly null, is returned.
	 */
	public String getToName(boolean inAddress) {
		if (inAddress) {
			if (Tool.isNullText(toName)) {
				return "<请选择玩家>";
			}
		}
		
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}
	
	public String getContent() {
		return content;
	}

	/**
	 * The placeholder replaces empty content only when inSend is true.
	 */
	public String getContent(boolean inSend) {
		if (inSend) {
			if (Tool.isNullText(content)) {
				return "<请输入内容>";
			}
		}
		
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
