/*
 * Holds one chat message, plus static state shared by all messages: bounded per-channel histories,
 * tab visibility bits and a recency list of private-chat partners. addChatMsg pushes a message to
 * the front of the combined history (capped at 40) and, for channels 3, 5 and 1, to that channel's
 * own list. It also sets that channel's tab bit and passes the message on to WorldMessage and to
 * any open chat UI of type 72. Each instance builds its display string from its channel tag, flag
 * bits, name and text, and parse caches the line split until clean is called. Attached items,
 * missions or battles are fetched by a blocking server request on first view and kept for later
 * views.
 */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.ObjectData;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class ChatMsg {
	/**
	 * Each flag is a distinct bit of the short flag field, so one message can carry several at
	 * once; this class tests them with Tool.isBit.
	 */
	public final static short FLAG_PRIVATE_TARGET	= (short) 0x0002;
	public final static short FLAG_ITEM				= (short) 0x0004;
	public final static short FLAG_MISSION			= (short) 0x0008;
	public final static short FLAG_BIND_PHONE		= (short) 0x0020;
	public final static short FLAG_SEX_FAMALE		= (short) 0x0010;
	public final static short FLAG_COUNTRY			= (short) 0x0080;
	public final static short FLAG_BATTLE_INSERT	= (short) 0x0100;
	public final static short FLAG_BATTLE_HELP		= (short) 0x0200;
	
	public final static short FLAG_ERROR			= (short) 0x0400;
	public final static short FLAG_ADD_FRIEND			= (short) 0x0800;
	
	public final static short FLAG_IS_VIP		= (short) 0x1000;
	public final static short FLAG_IS_GM		= (short) 0x2000;
	public final static short FLAG_IS_HAVE_PHOTO		= (short) 0x4000;
	
	/**
	 * Colours getSexColor returns for the sender's name in getFullText.
	 */
	public final static int COLOR_SEX_FEMALE = 0xFE5F5F;
	public final static int COLOR_SEX_MALE = 0x6CE6;
	
	public final static int MSG_COLOR_CS = 0x00FFFF;
	public final static int MSG_COLOR_PRIVATE = 0xFF99FF;
	public final static int MSG_COLOR_MAP = 0xF6F6F6;
	public final static int MSG_COLOR_TEAM = 0x00FF00;
	public final static int MSG_COLOR_WORLD = 0xFF9900;
	public final static int MSG_COLOR_COUNTRY = 0xFFDE26;
	public final static int MSG_COLOR_SPEAKER = 0xFFFF00;
	public final static int MSG_COLOR_SYSTEM = 0xFF0000;
	
	/**
	 * Caps used by addChatMsgVector: 40 for the combined list, 10 each for the country and private
	 * lists, and 20 for the world list.
	 */
	public final static int MAX_CHAT = 40;
	public final static int MAX_OTHER_CHAT = 10;
	public final static int MAX_WORLD_CHAT = 20;

	/**
	 * stores the ChatMsg objects in all channel
	 */
	public static Vector allChatMsg = new Vector();

	/**
	 * stores the ChatMsg objects of country
	 */
	public static Vector countryChatMsg = new Vector();

	/**
	 * stores the ChatMsg objects of private talk
	 */
	public static Vector privateChatMsg = new Vector();

	/**
	 * stores the ChatMsg objects of world msg
	 */
	public static Vector worldChatMsg = new Vector();

	/**
	 * Tab visibility bits: bit n set means channel n gets a tab. For example, a team message on
	 * channel 4 adds 1<<4 = 16.
	 */
	public static int intValue1;

	/**
	 * Channel number, matching the tags in getChannalTagText: 1 world, 2 area, 3 country, 4 team,
	 * 5 private, 6 system.
	 */
	public byte channel;
	int senderID;
	String name;
	/**
	 * Head icon id. The constructor replaces it with the local player's icon when it is not
	 * positive or the message is on the system channel.
	 */
	int icon1;
	String text;

	public boolean isFamale() {
		return Tool.isBit(FLAG_SEX_FAMALE, flag);
	}

	public boolean isVIP() {
		return Tool.isBit(FLAG_IS_VIP, flag);
	}

	public boolean isGM() {
		return Tool.isBit(FLAG_IS_GM, flag);
	}

	public short flag;

	/**
	 * IDs sent to the server by doViewChatItem; a non-empty array makes isHaveItem true.
	 */
	public short itemIDList[]; // 查看聊天道具

	public short missionIDList[]; // 查看聊天的任务

	public byte battleIndexList[]; // 查看聊天的战斗

	// 接入战斗信息
	public short mapID;

	public short groupID;

	/**
	 * mapID, groupID and npcID must all be positive for isBattleHelp; doBattleHelp sends all three
	 * to the server unchanged.
	 */
	public byte npcID;

	/**
	 * Any positive value makes isCountry true.
	 */
	public int countryID;

	/**
	 * 头像精灵
	 */
	public GameSprite headSprite;

	/**
	 * Lines cached by parse; null means not yet split, and clean resets it to null.
	 */
	PowerString parseTextMsg[];

	/**
	 * Sum of the heights of the lines kept by the last split in parse.
	 */
	int parseTextTotalHeight;

	/**
	 * Server results, set on first successful view and reused afterwards so later views send no
	 * request.
	 */
	private Vector missionList;

	private Vector battleList;

	private Vector itemList;

	public boolean isHaveItem() {
		return itemIDList != null && itemIDList.length > 0;
	}

	public boolean isHaveMission() {
		return missionIDList != null && missionIDList.length > 0;
	}

	public boolean isHaveBattle() {
		return battleIndexList != null && battleIndexList.length > 0;
	}

	public boolean isCountry() {
		return countryID > 0;
	}

	public boolean isBattleHelp() {
		return mapID > 0 && groupID > 0 && npcID > 0;
	}

	/**
	 * Sets or clears bit channel of intValue1. channel must stay below 32, because Java masks the
	 * shift count: 33 would touch bit 1.
	 */
	public static void setTabStatus(boolean addFlag, int channel) {
		if (addFlag) {
			intValue1 |= (1 << channel);
		} else {
			intValue1 &= ~(1 << channel);
		}
	}

	public static boolean isTabStatus(int channel) {
		return (intValue1 & (1 << channel)) != 0;
	}

	/**
	 * Builds the tab menu. Combined (event 10), world (1) and system (6) always appear; area,
	 * country, team and private (2 to 5) appear only when their tab bit is set. UIHandler.isKey
	 * picks the one-character labels over the two-character ones.
	 */
	public static void getChatStr(Vector chatStr, Vector chatEvent) {
		Tool.addChoiceMenu(chatStr, UIHandler.isKey ? "综" : "综合",
				chatEvent, 10);
		Tool.addChoiceMenu(chatStr, UIHandler.isKey ? "世" : "世界",
				chatEvent, 1);
		if (isTabStatus(2)) {
			Tool.addChoiceMenu(chatStr, UIHandler.isKey ? "区" : "区域",
					chatEvent, 2);
		}
		if (isTabStatus(3)) {
			Tool.addChoiceMenu(chatStr, UIHandler.isKey ? "国" : "国家",
					chatEvent, 3);
		}
		if (isTabStatus(4)) {
			Tool.addChoiceMenu(chatStr, UIHandler.isKey ? "队" : "队伍",
					chatEvent, 4);
		}
		if (isTabStatus(5)) {
			Tool.addChoiceMenu(chatStr, UIHandler.isKey ? "私" : "私聊",
					chatEvent, 5);
		}
		// 系统消息频道
		Tool.addChoiceMenu(chatStr,
				UIHandler.isKey ? "系" : "系统", chatEvent, 6);
	}

	/**
	 * 返回频道对应的聊天消息列表
	 * 
	 * @param chatType
	 * @return
	 */
	public static Vector getChatMsgVector(int chatType) {
		// Only channels 3, 5 and 1 have their own lists. Every other value, including 10 for the
		// combined tab, returns allChatMsg, so area, team and system messages live only in the
		// combined list.
		return chatType == 3 ? countryChatMsg
				: (chatType == 5 ? privateChatMsg
						: (chatType == 1 ? worldChatMsg : allChatMsg));
	}

	public static void addChatSystemMsg(String msg) {
		addChatSystemMsg(msg, false);
	}

	/**
	 * System messages use channel 6 and sender -1. With isPrompt the text goes to
	 * WorldMessage.addPromptMsg and WorldMessage.addMsg is skipped; otherwise addMsg is called.
	 */
	public static void addChatSystemMsg(String msg, boolean isPrompt) {
		if (isPrompt) {
			WorldMessage.addPromptMsg(msg);
			addChatMsg(new ChatMsg(6, -1, "", msg), false);
		} else {
			addChatMsg(new ChatMsg(6, -1, "", msg));
		}
	}

	public static void addChatMsg(ChatMsg chatMsg) {
		addChatMsg(chatMsg, true);
	}

	public static void addChatMsg(ChatMsg chatMsg, boolean isAddWorldMessage) {
		if (chatMsg == null) {
			return;
		}
		if (isAddWorldMessage) {
			WorldMessage.addMsg(chatMsg);// 添加到世界消息
		}

		// 添加到全部聊天信息
		addChatMsgVector(allChatMsg, MAX_CHAT, chatMsg);
		//同时开启此新出现频道
		setTabStatus(true, chatMsg.channel);

		// 添加到聊天UI
		UIHandler ui = UIHandler.getUIByType(72);
		// When no chat UI of type 72 exists, the message is only stored.
		if (ui != null) {
			UIHandler.updateDataToChatMsgUI(ui, chatMsg, -1);
		}
		// 添加到对应频道的信息
		if (chatMsg.channel == 3) {
			addChatMsgVector(countryChatMsg, MAX_OTHER_CHAT, chatMsg);
		} else if (chatMsg.channel == 5) {
			addChatMsgVector(privateChatMsg, MAX_OTHER_CHAT, chatMsg);
		} else if (chatMsg.channel == 1) {
			addChatMsgVector(worldChatMsg, MAX_WORLD_CHAT, chatMsg);
		}
	}

	/**
	 * Keeps newest messages first. It removes index MAX_COUNT-1 until the size is below the cap,
	 * then inserts at 0. For example, with 40 entries and cap 40, entry 39 is dropped and the new
	 * one becomes entry 0, leaving 40.
	 */
	private static void addChatMsgVector(Vector chatMsgVector, int MAX_COUNT,
			ChatMsg chatMsg) {
		if (chatMsgVector == null) {
			chatMsgVector = new Vector();
		}
		while (chatMsgVector.size() >= MAX_COUNT) {
			chatMsgVector.removeElementAt(MAX_COUNT - 1);
		}
		chatMsgVector.insertElementAt(chatMsg, 0);
	}

	/**
	 * 私聊临时对象的最大数量
	 */
	public static int MAX_TEMP_TALK_NUM = 20;

	/**
	 * 存储私聊之前聊天过的人的 对象
	 */
	public static Vector tempTalkMsgList = new Vector();

	/**
	 * 把临时聊天的Model添加到对象列表中
	 * 
	 * @param tempTalkModel
	 */
	public static void addTempTalkModel(Model tempTalkModel) {
		if (tempTalkModel != null) {
			if (tempTalkMsgList == null) {
				tempTalkMsgList = new Vector();
			}
			for (int i = 0; i < tempTalkMsgList.size(); i++) {
				Model tempTalkModel2 = (Model) tempTalkMsgList.elementAt(i);
				if (tempTalkModel2 != null
						&& tempTalkModel2.getId() == tempTalkModel.getId()) {
					tempTalkMsgList.removeElementAt(i);
					tempTalkMsgList.insertElementAt(tempTalkModel2, 0);
					return;
				}
			}
			while (tempTalkMsgList.size() >= MAX_TEMP_TALK_NUM) {
				tempTalkMsgList.removeElementAt(MAX_TEMP_TALK_NUM - 1);
			}
			tempTalkMsgList.insertElementAt(tempTalkModel, 0);
		}
	}

	/**
	 * 私聊对象列表，当前对象不在临时列表中时放在首位
	 * 
	 * @param chatPrivateModel
	 * @return 聊天主版列表
	 */
	public static Vector chatPrivateList(Model chatPrivateModel) {
		// Returns null for a null model. Otherwise the given model comes first only when no stored
		// entry shares its id, followed by every non-null stored entry in order. For example, with
		// stored [A,B], model C gives [C,A,B] and model B gives [A,B].
		Vector chatPrivateList = null;
		if (chatPrivateModel == null) {
		} else {
			chatPrivateList = new Vector();
			boolean isFind = false;
			// 寻找一下chatPrivateModel在不在tempTalkMsgList中
			for (int i = 0; tempTalkMsgList != null && i < tempTalkMsgList.size(); i++) {
				Model tempTalkModel = (Model) tempTalkMsgList.elementAt(i);
				if (tempTalkModel != null
						&& tempTalkModel.getId() == chatPrivateModel.getId()) {
					isFind = true;
				}
			}
			if (!isFind)
				chatPrivateList.addElement(chatPrivateModel);

			// 添加其他Model到列表中
			for (int i = 0; tempTalkMsgList != null && i < tempTalkMsgList.size(); i++) {
				Model tempTalkModel = (Model) tempTalkMsgList.elementAt(i);
				if (tempTalkModel != null) {
					chatPrivateList.addElement(tempTalkModel);
				}
			}
		}
		return chatPrivateList;
	}

	/**
	 * 找到当前聊天对象声应该在主菜单中起始显示的位置
	 * 
	 * @param chatPrivateModel
	 * @param chatPrivateList
	 * @return 主菜单初始显示位置
	 */
	public static int chatPrivateSelect(Model chatPrivateModel,
			Vector chatPrivateList) {
		// Returns the index of the first entry whose id matches, or 0 when nothing matches or
		// either argument is null. With a list from chatPrivateList, a model that was placed first
		// yields 0.
		if (chatPrivateModel == null || chatPrivateList == null)
			return 0;

		int selectIndex = 0;

		for (int i = 0; i < chatPrivateList.size(); i++) {
			Model tempTalkModel = (Model) chatPrivateList.elementAt(i);
			if (tempTalkModel != null
					&& tempTalkModel.getId() == chatPrivateModel.getId()) {
				selectIndex = i;
				break;
			}
		}

		return selectIndex;

	}

	public static Model chatPrivateModel(Model chatPrivateModel, String name) {
		// Matches by exact name, checking the given model first and then stored partners in
		// recency order; returns null when none matches.
		if (chatPrivateModel != null && chatPrivateModel.getName().equals(name))
			return chatPrivateModel;
		for (int i = 0; tempTalkMsgList != null && i < tempTalkMsgList.size(); i++) {
			Model tempTalkModel = (Model) tempTalkMsgList.elementAt(i);
			if (tempTalkModel != null && tempTalkModel.getName().equals(name))
				return tempTalkModel;
		}
		return null;
	}

	public ChatMsg(int chatType, int _senderID, String _name, String _text) {
		this(chatType, _senderID, _name, -1, _text);
	}

	public ChatMsg(int chatType, int _senderID, String _name, int _icon1,
			String _text) {
		channel = (byte) chatType;
		senderID = _senderID;
		// A blank or whitespace-only name leaves name null.
		if (_name != null && _name.trim().length() > 0) {
			name = _name;
		}
		if (_icon1 <= 0 || channel == 6) {
			// 头像为空或是系统信息时,用主用户头像
			Player mp = GameWorld.myPlayer;
			// With no local player, the passed icon is kept even when it is not positive.
			if (mp != null) {
				_icon1 = mp.getIcon1();
			}
		}
		icon1 = _icon1;
		text = _text;
	}

	public String getText() {
		return text;
	}

	public int getSenderId() {
		return senderID;
	}

	public String getName() {
		return name;
	}

	public GameSprite getHeadSprite() {
		// Created from icon1 on the first call and reused afterwards.
		if (headSprite == null) {
			headSprite = GameSprite.createHeadSpriteByIcon(null, icon1);
		}
		return headSprite;
	}

	/**
	 * 获得描述信息
	 * 
	 * @param isUI
	 * @return 包含系统表情，带颜色的字符串。格式如下:
	 *         【频道】[照片图标]玩家名: 话语内容
	 */
	private String getFullText(boolean isUI) {

		// Builds the channel tag, coloured 0 for the UI and 0xffffff for world text, then the
		// photo icon if flagged, then the name in its sex colour followed by ": ", then the text.
		// The whole string passes through makeItemSmallIconString.
		String getText = getChannalTagText(channel);
		getText = PowerString.makeColorString(getText, isUI ? 0 : 0xffffff);

		// 照片图标
		if (Tool.isBit(FLAG_IS_HAVE_PHOTO, flag)) {
			getText += PowerString.makeIconString(4, 8);
		}
		
		
		int sex = 0;

		if (Tool.isBit(FLAG_SEX_FAMALE, flag)) {
			sex = 1;
		}

		String showName = name;
		// For a private target, the name is wrapped as "you say to <name>" with the name in
		// 0xe000d3; for an add-friend message, no name is shown.
		if (Tool.isBit(FLAG_PRIVATE_TARGET, flag)) {
			showName = "你对" + PowerString.makeColorString(showName, 0xe000d3)
					+ "说";
		} else if (Tool.isBit(FLAG_ADD_FRIEND, flag)) {
			showName = "";
		}
		if (!Tool.isNullText(showName)) {
			getText += PowerString.makeColorString(showName + ": ",
					getSexColor(sex));
		}

		return PowerString.makeItemSmallIconString(getText + text);
	}

	/**
	 * 在聊天框中预览的字符串
	 * 
	 * @return
	 */
	public String getChatMsgUIText() {
		return getFullText(true);
	}

	/**
	 * 在世界聊天中的显示
	 * 
	 * @return
	 */
	public String getChatMsgWorldText() {
		return getFullText(false);
	}

	public int getTextTotalHeight() {
		return parseTextTotalHeight;
	}

	public PowerString[] parse(int width, int maxHeight) {
		// Splits only once, so width and maxHeight are ignored on later calls until clean is
		// called.
		if (parseTextMsg == null) {
			String getText = getChatMsgWorldText();
			parseTextMsg = PowerString.splitPowerString(getText,
					Utilities.FONT, width);
			parseTextTotalHeight = 0;
			if (parseTextMsg != null) {
				for (int i = 0; i < parseTextMsg.length; i++) {
					PowerString _ps = parseTextMsg[i];
					if (_ps == null) {
						continue;
					}
					int height = _ps.getHeight();
					if (i > 0 && parseTextTotalHeight + height > maxHeight) {
						parseTextMsg[i] = null;
					} else {
						parseTextTotalHeight += height;
					}
				}
			}
		}
		return parseTextMsg;
	}

	public void clean() {
		// Only the lines are dropped; parseTextTotalHeight keeps its old value until the next
		// parse.
		parseTextMsg = null;
	}

	public static String getChannalTagText(int channel) {
		switch (channel) {
		case 1:
			return "【世】";
		case 2:
			return "【区】";
		case 3:
			return "【国】";
		case 4:
			return "【队】";
		case 5:
			return "【密】";
		case 6:
			return "【系统】";
		// Unknown channels, such as 0 or 10, get the world tag.
		default:
			return "【世】";
		}
	}

	/**
	 * 聊天窗口中显示的玩家昵称的颜色
	 * 
	 * @param sex
	 * @return
	 */
	public final static int getSexColor(int sex) {

		// Only 1 selects the female colour; every other value gives the male colour.
		return sex == 1 ? COLOR_SEX_FEMALE : COLOR_SEX_MALE;
	}

	/**
	 * Maps a channel to its MSG_COLOR_* constant; channels outside 1 to 6 give 0.
	 */
	private final static int getChannelColor(int channel) {
		int color = 0x00;
		switch (channel) {
		case 1:
			color = MSG_COLOR_WORLD;
			break;
		case 2:
			color = MSG_COLOR_MAP;
			break;
		case 3:
			color = MSG_COLOR_COUNTRY;
			break;
		case 4:
			color = MSG_COLOR_TEAM;
			break;
		case 5:
			color = MSG_COLOR_PRIVATE;
			break;
		case 6:
			color = MSG_COLOR_SYSTEM;
			break;
		default:
			break;
		}
		return color;
	}

	public void doViewChatBattle(Model model) {
		if (model == null) {
			return;
		}
		// Sends the battle indices with the model's id. A failed or missing reply returns before
		// battleList is assigned, so the next call asks again.
		if (battleList == null) {
			Message msg = MsgHandler.createChatSeeBattle(model.getId(),
					battleIndexList);
			if (!MsgHandler.waitForRequest(msg)) {
				return;
			}
			msg = MsgHandler.getReceiveMsg();
			if (msg == null) {
				return;
			}
			// A negative or zero count byte yields an empty list, which leads to the alert below.
			byte num = msg.getByte();
			battleList = new Vector();
			for (int i = 0; i < num; i++) {
				ObjectData data = ObjectData.fromBattleSaveObj(msg);
				battleList.addElement(data);
			}
		}
		if (battleList == null || battleList.isEmpty()) {
			UIHandler.alertMessage("战斗列表已经不存在！");
			return;
		}

		Vector menuList = new Vector();
		Vector eventList = new Vector();
		for (int i = 0; i < battleList.size(); i++) {
			ObjectData battleObj = (ObjectData) battleList.elementAt(i);
			if (battleObj == null) {
				continue;
			}
			menuList.addElement(battleObj.str0);
			eventList.addElement(new Long(battleObj.long0));
		}
		// Appends one extra entry with text id 4 and event -1 after the battle entries, whose
		// events are the long0 values.
		Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);

		String menuStr[] = Tool.getStringArrayByVector(menuList);
		UIHandler ui = UIHandler.createChoiceMenu(menuStr, eventList,
				Utilities.getMenuWidth(menuStr) + 40, UIAction
						.getUIActionInstance(), (byte) 61,
				null);
		// The model's id is stored on the choice menu's UI object for action 61.
		UIObject.getUIObj(ui).intValue1 = model.getId();
	}

	public void doViewChatItem(Model model) {
		if (itemList == null) {
			// With FLAG_PRIVATE_TARGET set, the request carries the local player's id instead of
			// the model's.
			Message msg = MsgHandler.createChatSeeItem(Tool.isBit(
					FLAG_PRIVATE_TARGET, flag) ? GameWorld.myPlayer.getId()
					: model.getId(), itemIDList);
			if (!MsgHandler.waitForRequest(msg)) {
				return;
			}
			Message msg1 = MsgHandler.getReceiveMsg();
			if (msg1 == null) {
				return;
			}
			msg1.reset();
			byte num = msg1.getByte();
			itemList = new Vector();
			for (int i = 0; i < num; i++) {
				Item item = Item.fromBytes(msg1);
				itemList.addElement(item);
			}
			// Reads from the same message after the item records, so it has to run after the loop.
			MsgHandler.processGetSuitInfoMsg(msg1);
		}
		Vector choiceNameVector = new Vector();
		for (int i = 0; i < itemList.size(); i++) {
			Item item = (Item) itemList.elementAt(i);
			if (item == null) {
				continue;
			}
			choiceNameVector.addElement(item.name);
		}
		choiceNameVector.addElement(GameText.getText(4));
		String choices[] = Tool.getStringArrayByVector(choiceNameVector);
		String info = "";
		// The window opens showing the first item's name info and description, plus a hint line
		// when that item is a pet.
		if (itemList.size() > 0) {
			Item viewItem = (Item) itemList.elementAt(0);
			info = viewItem.getNameInfo() + "\n" + viewItem.getDesc(null);
			if (viewItem.isPetType()) {
				info += "\n";
				info += PowerString
						.makeColorString("（点击选项可查看详细）", 0);
			}
		}
		UIHandler uiHandler = UIHandler.createAreaMessageWin(info, choices,
				itemList, UIAction.getUIActionInstance(),
				(byte) 55, null);
		// Stores the message's sender id, not the model's id, on the window for action 55.
		UIObject.getUIObj(uiHandler).intValue1 = senderID;
	}

	public void doViewChatMission(Model model) {
		if (missionList == null) {
			Message msg = MsgHandler.createChatSeeMission(model.getId(),
					missionIDList);
			if (!MsgHandler.waitForRequest(msg)) {
				return;
			}
			Message msg1 = MsgHandler.getReceiveMsg();
			if (msg1 == null) {
				return;
			}
			msg1.reset();
			byte num = msg1.getByte();
			missionList = new Vector();
			for (int i = 0; i < num; i++) {
				byte b[] = msg1.getBytes();
				// Empty mission blocks are skipped, so missionList can be shorter than the count
				// byte.
				if (b == null || b.length <= 0) {
					continue;
				}
				missionList.addElement(Mission.fromBytes(b));
			}
		}

		Vector choiceNameVector = new Vector();
		for (int i = 0; i < missionList.size(); i++) {
			Mission m = (Mission) missionList.elementAt(i);
			if (m == null) {
				continue;
			}
			choiceNameVector.addElement(m.name);
		}
		choiceNameVector.addElement(GameText.getText(4));
		String choices[] = Tool.getStringArrayByVector(choiceNameVector);
		String info = "";
		// The window opens with the first mission's acceptance detail; choices use mission names
		// plus entry text id 4, with action 56.
		if (missionList.size() > 0) {
			info = ((Mission) missionList.elementAt(0)).getAcceptDetail(false,
					true);
		}
		UIHandler.createAreaMessageWin(info, choices, missionList, UIAction
				.getUIActionInstance(),
				(byte) 56, null);
	}

	public static void doPetSee(Item viewItem, int playerID) {
		// Only pet items are shown. A temporary MyPet wraps the item, and the info request uses
		// mode 5 with the player id and slot. The pet UI opens only when that request succeeds,
		// reusing the same params.
		if (viewItem == null || !viewItem.isPetType()) {
			return;
		}
		MyPet pet = new MyPet(null);
		pet.petItem = viewItem;
		Object params[] = new Object[] { new Integer(playerID),
				new Short(viewItem.slotPos) };
		if (MyPet.doPetInfoMsg(pet, 5, params)) {
			UIHandler.createPetInfoUI(pet, null, params,
					(byte) 2);
		}
	}

	public void doBattleHelp() {
		Message msg = MsgHandler.createBattleHelpMsg(mapID, groupID, npcID);
		if (!MsgHandler.waitForRequest(msg)) {
			return;
		}
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) {
			return;
		}
		byte result = msg.getByte();
		// -111 hands the message to processBattleAsk; any other negative result shows the string
		// that follows as an error.
		if (result < 0) {
			if (result == -111) {
				GameWorld.processBattleAsk(msg);
				return;
			}
			UIHandler.errorMessage(msg.getString());
			return;
		}
		// On success, world setting 2 is switched on, the data block flags in the rest of the
		// message are processed, and the message is stored as the object for world event flag 16.
		GameWorld.setWorldSetting(true, 2);
		MsgHandler.processDataBlockFlagMsg(msg);
		GameCanvas.setWorldEventFlag(16, true);
		GameCanvas.setWorldEventObj(msg);
	}
}
