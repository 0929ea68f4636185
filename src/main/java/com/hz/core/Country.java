/*
 * Client-side model of a game country, holding its profile, treasury, union and war data, storage,
 * member lists and a bit set of load flags in one object. Most static and instance "do" methods
 * follow the same path: build a request through MsgHandler, block on waitForRequest, take the
 * reply from getReceiveMsg, then read fields in the exact order the server writes them. The parsed
 * values go into this Country, into throwaway Country entries inside Vectors, or into
 * GameWorld.myPlayer. Paged list loaders return a two-element array of the Vector and an Integer
 * total for the calling UI. Several methods also show confirmation dialogs or alerts and notify a
 * parent UIHandler to redraw.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameForm;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

public class Country {
	/**
	 * 国家的基本属性
	 */
	
	public int id;

	public String name = null;

	public String createCondition = null;

	public short myBookNum = 0;

	public int kingId = -1;

	public String kingName = "";

	public byte createRace = 0;

	public long createTime;

	/**
	 * 国家的数值属性
	 */
	byte status = STATUS_INACTIVE;

	public byte scale = 0;

	public int prosperity = 0;

	public int prosperityMax = 0;

	public int armyStrength = 0;

	/**
	 * Placeholder until fromBytesReflash overwrites it with the server value.
	 */
	public int populaceNum = 500;

	public int populaceMax = 0;

	public int maxPeopleNum = 0;

	public int allPeopleNum = 1;

	public int applyPeopleNum = 0;

	public int freeLand = 0;

	public short freeBuild = 0;

	public short bookNum = 0;

	public long lastKingLogin = System.currentTimeMillis();

	public boolean isOpenRecruit = false;

	public int money1 = 0;

	public int money2 = 0;

	public int money3 = 0;

	public int wood = 0;

	public int stone = 0;

	public int iron = 0;

	public int taxRate = 0;

	public int entryTaxMoney1 = 0;

	public int entryTaxMoney3 = 0;

	/**
	 * Replaced wholesale by doCountryList and doWarDeclareList with Country entries for the
	 * current page.
	 */
	public Vector countryList = new Vector();

	public String affiche = "";

	/*请求返回用对象*/
	public byte searchBuildingID = 0;

	public byte searchBuildingLevel;

	public byte searchMemberStatus = 0;

	public byte searchRankID = 0;

	public byte coolKingChange;

	/**
	 * One row per command type from getComandList, so 8 rows; column 0 holds a Boolean and column
	 * 1 an Integer count, and the row index is the command type minus 1. It is filled by fromBytes
	 * with INFO_COMMAND and decremented by doCountryBookUse.
	 */
	public Object[][] commandCoolList = null;
	
	public Vector soldierList;
	
	public Vector memberList = new Vector();

	public Vector warnInfoList;
	
	public Vector topCountryList;
	
	public Vector topCountryPlayerList;
	
	public Vector topWarPlayerList;
	
	public Vector unionList;

	public Vector myUnionList;

	public Vector warList;

	public Vector myWarList;
	
	
	/**
	 * Attacker side of a war-list entry built by doGetWarList; countryName2 and countryID2 hold
	 * the defender side, and getWarFightInfo2 prints them in that order.
	 */
	public String countryName1;

	public int countryID1;

	public String countryName2;

	public int countryID2;

	public byte warWinRate;

	public short warCount;

	public int militaryStrength;

	public int soldierNum;

	public int soldierMax;

	public int buildLevelPeople;

	public int helpNum;

	public int helpMax;

	public int fightID;

	public String fightCountry;

	/**
	 * Absolute time in milliseconds, computed in doGetCampInfo as the server's remaining time plus
	 * the local clock, so getFightTime can count down from it.
	 */
	public long fightTime;

	public int fightMoney1;

	public int fightMoney3;

	public byte fightType;

	public String warInfo;

	/**
	 * Preformatted time text sent by the server and printed as-is in the war info strings.
	 */
	public String countryFightTime;

	public int campLevel;

	public boolean isAttack;

	/**
	 * Zero or negative means the country has no union: doGetCampInfo reads the union name and
	 * count only when this is positive, and doQuitUnion sets it to -1.
	 */
	public long leagueid = 0;

	public String unionName = "";

	public int unionNum = 0;

	public int usePoint = 0;

	public int issuePoint = 0;

	public boolean isMyMission = true;

	public WarBuild[] buildList;
	
	/**
	 * 兵营需要
	 */
	//士兵列表类型
	public static final byte SOLDIER_TYPE_WAR_MENBER = 1 ;
	public static final byte SOLDIER_TYPE_APPLY = 2 ;
	public static final byte SOLDIER_TYPE_HPLT_APPLY = 3 ;
 	
	/**
	 * Sent with soldierRank to the soldier list request, so the list shown depends on the last
	 * values stored here.
	 */
	public byte soldierType = SOLDIER_TYPE_WAR_MENBER;	
	public byte soldierRank = -1;//-1为全部
	public static final byte STATUS_NORMAL = 1;

	public static final byte STATUS_INACTIVE = 2;

	public static final byte STATUS_INVALID = 3;

	/**
	 * 加载信息及其他状态用的标志位
	 */
	private int intValue1;

	public static final int LOAD_BUILDING = 0x1;

	public static final int LOAD_MEMBER_LIST = 0x2;

	public static final int LOAD_POWER = 0x4;

	public static final int LOAD_MISSION = 0x8;
	
	public static final int SET_STORAGE_SYSTEM = 0x20;
	
	public static final int LOAD_COUNTRY_LIST=0x10;

	/*第一次领取任务*/
	public static final int LOAD_FIRST_ASSIGN = 0x0400;

	public static final int IS_OPERATE_MISSION = 0x0800;

	public static final int LOAD_DONATE_LIST = 0x1000;

	public static final int LOAD_MAIN_MENU = 0x2000;

	public static final int MAX_TAX_RATE = 100;

	/**
	 * Index 1 is the amount shown in the activation dialog and index 0 is passed to
	 * Model.getMoneyText next to it; the whole array is also converted by
	 * GameWorld.getMoneyArrayValue for the local money check.
	 */
	public static int[] ACTIVATE_MONEY = { 8, 200 };

	public static final int WAR_LOAD_BUILD_LIST = 0x100000;

	public static final int WAR_LOAD_SOLDIER_LIST = 0x200000;
	
	public static final int WAR_IS_APPLY_UNION = 0x400000;

	public static final int WAR_IS_UNION_OWNER = 0x800000;
	
	public static final byte INFO_NORMAL = 0;

	public static final byte INFO_COMMAND = 2;

	public static final byte INFO_REFRESH = 4;

	public static final byte INFO_ENTER = 5;

	/*联盟状态*/
	public static final byte UNION_STATUS_NORMAL = 0;

	public static final byte UNION_STATUS_PROTECT = 1;

	public static final byte UNION_STATUS_WAR = 2;

	public static final byte UNION_STATUS_TEST = 3;

	public static final byte UNION_STATUS_APPLY = 4;

	/*参战国战斗类型*/
	public static final byte WAR_TYEP_XXX = 0;

	public static final byte WAR_TYEP_MONEY = 1;

	public static final byte WAR_TYEP_BUILD = 2;
	
	
	public static final byte WAR_DECLARE_ASK_AGREE = 1;

	public static final byte WAR_DECLARE_ASK_REFUSE = 2;
    
	/**
	 * A negative id marks a temporary country; the list parsers create entries with -1 and some of
	 * them then overwrite id with the server value.
	 */
	public Country(int id) {
		this.id = id;
	}

	public boolean isTemp() {
		return id < 0;
	}

	public byte getStatus() {
		return status;
	}

	/**
	 * 清除通过游戏状态加载的资源
	 */
	public static void cleanCountryMapResource() {
		CountryBuild.canBuildList = null;
		GameView.countryMissionIconSet = null;
	}

	/**
	 * A temporary id only fetches the creation condition text, while a real id loads full info
	 * before the status UI is opened in INFO_NORMAL mode.
	 */
	public static Country doViewCountryStatus(int id) {
		Country country = new Country(id);
		if (country.isTemp()) {
			country.createCondition = doCountryCreateCondition();
		} else {
			getCountryInfo(country);
		}
		UIHandler.createCountryStatusUI(country, Country.INFO_NORMAL);
		return country;
	}

	/**
	 * Returns an empty string when the request fails or no reply arrives, so the caller can show
	 * it without a null check.
	 */
	public static String doCountryCreateCondition() {
		String createInfo = "";
		Message sendMsg = MsgHandler.createCountryCreateCondition();
		if (MsgHandler.waitForRequest(sendMsg)) {
			sendMsg = MsgHandler.getReceiveMsg();
			if (sendMsg != null) {
				createInfo = sendMsg.getString();
			}
		}
		return createInfo;
	}

	public static Country doViewCountryInfo(Country country) {
		boolean isSuccess = getCountryInfo(country);
		if (isSuccess == false)
			country = null;
		else {
			UIHandler.createCountryInfo(country, null, INFO_NORMAL);
		}
		return country;
	}

	/**
	 * The do/while(false) block acts as a breakable sequence: any failed check breaks out with
	 * isSuccess still false. The dialog result must be 1 to proceed, and the local money check
	 * runs before anything is sent.
	 */
	public static boolean doCountryActive(int id, Country country) {
		boolean isSuccess = false;
		final String info = "只有激活国家后，国家才能招募更多的同伴，并且让你的国家出现在国家列表之中。" + "\n激活需求:"
				+ ACTIVATE_MONEY[1]
				+ Model.getMoneyText(ACTIVATE_MONEY[0]);
		final int doSure = UIHandler.waitForTwiceSureUI("国家激活", info, 6);
		if (doSure == 1) {
			do {
				int[] moneys = GameWorld.getMoneyArrayValue(ACTIVATE_MONEY);
				//验证金钱是否足够
				if (Model.checkEnoughMoney(moneys[0], moneys[1], moneys[2]) == false) {
					break;
				}
				Message sendMsg = MsgHandler.createCountryActiveMsg(id);
				if (MsgHandler.waitForRequest(sendMsg) == false) {
					break;
				}
				Message receiveMsg = MsgHandler.getReceiveMsg();
				if (receiveMsg == null)
					break;
				// Status is marked normal before the reply body is read; the reply then carries a
				// money type byte and the player's new amount for that type.
				if (country != null)
					country.status = Country.STATUS_NORMAL;
				int moneyType = receiveMsg.getByte();
				int money = receiveMsg.getInt();
				Player myPlayer = GameWorld.myPlayer;
				if (myPlayer != null) {
					myPlayer.setMoneyByType(moneyType, money);
				}
				isSuccess = true;
			} while (false);
		}
		return isSuccess;
	}

	/**
	 * Returns -1 when the request, the reply or the local player is missing; on success the reply
	 * gives the new id, a money type as a short and the new amount, and the creator is given rank
	 * 1.
	 */
	public static int doCreateCountry(String countryName) {
		int countryID = -1;
		Message sendMsg = MsgHandler.createCountryCreateMsg(countryName);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return countryID;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if (receiveMsg == null) {
			return countryID;
		}
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return countryID;
		}
		countryID = receiveMsg.getInt();
		int money = receiveMsg.getShort();
		int quantity = receiveMsg.getInt();
		myPlayer.setCountryId(countryID);
		myPlayer.setCountryName(countryName);
		myPlayer.setCountryRank((byte) 1);
		myPlayer.setMoneyByType(money, quantity);
		return countryID;
	}

	/**
	 * Only ranks 1 to 3 pass isChangeNotice. The form starts with the current notice text, and the
	 * stored notice is replaced by the text the server echoes back, not by the raw input.
	 */
	public boolean doCountryAfficheModify() {
		boolean isSuccess = false;
		if (!isChangeNotice(GameWorld.myPlayer)) {
			UIHandler.alertMessage("只有皇帝、丞相和元帅才能修改公告!");
			return isSuccess;
		}
		GameForm gameForm = GameForm.createInputForm(
				23, "修改国家公告",
				"公告内容", affiche,
				100, 0);
		Message inputMsg = GameForm.waitForGameForm(gameForm);
		do {
			if (inputMsg == null)
				break;
			String name = inputMsg.getString();
			Message sendMsg = MsgHandler.createCountryAfficheModifyMsg(name);
			if (MsgHandler.waitForRequest(sendMsg) == false) {
				break;
			}
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null) {
				break;
			}
			affiche = receiveMsg.getString();
			isSuccess = true;
		} while (false);
		return isSuccess;
	}

	/**
	 * The first byte selects the layout: INFO_NORMAL carries the full profile, INFO_REFRESH only
	 * the numeric block, INFO_ENTER only the two entry taxes and INFO_COMMAND the command
	 * cooldowns. Any other value reads nothing more. Fields must be read in exactly this order or
	 * every later field shifts.
	 */
	public static void fromBytes(Country country, Message msg) {
		byte type = msg.getByte();
		if (type == INFO_NORMAL) {
			country.myBookNum = msg.getShort();
			country.id = msg.getInt();
			country.name = msg.getString();
			country.createTime = msg.getLong();
			country.status = msg.getByte();
			country.taxRate = msg.getInt();
			country.entryTaxMoney1 = msg.getInt();
			country.entryTaxMoney3 = msg.getInt();
			country.kingName = msg.getString();
			country.affiche = msg.getString();
			country.unionName = msg.getString();
			country.warCount = msg.getShort();
			country.warWinRate = msg.getByte();
			country.applyPeopleNum = msg.getInt();
			fromBytesReflash(country, msg);
			country.coolKingChange = msg.getByte();
			// A negative honor value means the server sent no update, so the player's stored honor
			// is kept.
			int myCountryHonor = msg.getInt();
			if (myCountryHonor >= 0)
				GameWorld.myPlayer.countryHonor = myCountryHonor;
		} else if (type == INFO_REFRESH) {
			fromBytesReflash(country, msg);
		} else if (type == INFO_ENTER) {
			country.entryTaxMoney1 = msg.getInt();
			country.entryTaxMoney3 = msg.getInt();
		} else if (type == INFO_COMMAND) {
			country.buildLevelPeople = msg.getInt();
			// The table is rebuilt with one row per command type. Each record carries a 1-based
			// type, so type byte 3 fills row 2. Records with an out-of-range type are skipped only
			// after all three fields are read, which keeps the stream aligned.
			Object[][] tempList = country.commandCoolList = new Object[country
					.getComandList().length][2];
			byte size = msg.getByte();
			for (int i = 0; i < size; i++) {
				int cType = msg.getByte() - 1;
				boolean value1 = msg.getBoolean();
				int value2 = msg.getInt();
				if (cType < 0 || cType >= tempList.length)
					continue;
				tempList[cType][0] = new Boolean(value1);
				tempList[cType][1] = new Integer(value2);
			}
		}
	}

	/**
	 * Shared numeric block, read here for INFO_NORMAL and INFO_REFRESH and reused by
	 * doCountryResourceChange, doCountryBookUse and doCountryResourseAction when their reply
	 * starts with true. freeBuild and issuePoint arrive as single bytes.
	 */
	public static void fromBytesReflash(Country country, Message msg) {
		country.scale = msg.getByte();
		country.prosperity = msg.getInt();
		country.armyStrength = msg.getInt();
		country.populaceNum = msg.getInt();
		country.maxPeopleNum = msg.getInt();
		country.allPeopleNum = msg.getInt();
		country.freeLand = msg.getInt();
		country.leagueid = msg.getLong();
		country.bookNum = msg.getShort();
		country.isOpenRecruit = msg.getBoolean();
		country.money1 = msg.getInt();
		country.money2 = msg.getInt();
		country.money3 = msg.getInt();
		country.wood = msg.getInt();
		country.stone = msg.getInt();
		country.iron = msg.getInt();
		country.freeBuild = msg.getByte();
		country.issuePoint = msg.getByte();
		country.prosperityMax = msg.getInt();
		country.populaceMax = msg.getInt();
	}

	public static void fromBytesBuildingList(Country country, Message msg) {
	}

	/**
	 * Refuses locally when the player already belongs to this country. Success only means the
	 * server accepted the application; no reply body is read.
	 */
	public boolean doCountryApply() {
		if (id == GameWorld.myPlayer.getCountryId()) {
			UIHandler.alertMessage("您已经是该国家的成员!");
			return false;
		}
		Message sendMsg = MsgHandler.createCountryApply(id);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		UIHandler.alertMessage("入国申请发送成功，请耐心等待三品轻车都尉以上官员审批！");
		return true;
	}

	/**
	 * Only the king passes isKing. Input that does not parse falls back to the current rate, and
	 * the field changes only after the server acknowledges the request.
	 */
	public boolean doCountryTaxRateModify() {
		if (!isKing(GameWorld.myPlayer)) {
			UIHandler.alertMessage("您不是皇帝没有权利操作!");
			return false;
		}
		GameForm gameForm = GameForm.createCountryTaxRate(taxRate);
		Message inputMsg = GameForm.waitForGameForm(gameForm);
		if (inputMsg == null) {
			return false;
		}
		short newTaxRate = (short) Tool.parseInt(inputMsg.getString(), taxRate);
		Message sendMsg = MsgHandler.createCountryTaxRate(id, newTaxRate);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		taxRate = newTaxRate;
		return true;
	}

	/**
	 * Ranks 1 and 2 of this country may change the entry fees. The form returns money1 first and
	 * money3 second; each falls back to its current value when it does not parse.
	 */
	public boolean doCountryEnterRateModify() {
		if (!isEnterRateModify(GameWorld.myPlayer)) {
			UIHandler.alertMessage("您没有进行该操作的权利!");
			return false;
		}
		GameForm gameForm = GameForm.createCountryEnterRateModify(entryTaxMoney1, entryTaxMoney3);
		Message inputMsg = GameForm.waitForGameForm(gameForm);
		if (inputMsg == null) {
			return false;
		}
		int newMoney1 = Tool.parseInt(inputMsg.getString(), entryTaxMoney1);
		int newMoney3 = Tool.parseInt(inputMsg.getString(), entryTaxMoney3);
		Message sendMsg = MsgHandler.createCountryEnterRate(id, newMoney1, newMoney3);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		entryTaxMoney1 = newMoney1;
		entryTaxMoney3 = newMoney3;
		return true;
	}

	/**
	 * commandType only selects the form's label text through Define.getCountryBookText; the
	 * request itself carries just the new name.
	 */
	public boolean doCountryChangeName(byte commandType) {
		if (!isKing(GameWorld.myPlayer)) {
			UIHandler.alertMessage("您不是皇帝没有权利操作!");
			return false;
		}
		GameForm gameForm = GameForm.createCountryNameForm(Define.getCountryBookText(commandType), name);
		Message inputMsg = GameForm.waitForGameForm(gameForm);
		if (inputMsg == null) {
			return false;
		}
		String newName = inputMsg.getString();
		Message sendMsg = MsgHandler.createCountryChangeName(newName);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		name = newName;
		return true;
	}

	public boolean doCountryRecruit(boolean isOpen) {
		if (!isKing(GameWorld.myPlayer)) {
			UIHandler.alertMessage("您不是皇帝没有权利操作!");
			return false;
		}
		Message sendMsg = MsgHandler.createCountryRecruitMsg(id, isOpen);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		isOpenRecruit = isOpen;
		return true;
	}

	/**
	 * Same flow as doViewCountryInfo, but it builds the country from an id and opens the info UI
	 * with mode 1 instead of INFO_NORMAL.
	 */
	public static Country doViewWarCountryInfo(int id) {
		Country country = new Country(id);
		boolean isSuccess = getCountryInfo(country);
		if (isSuccess == false)
			country = null;
		else {
			UIHandler.createCountryInfo(country, null, (byte) 1);
		}
		return country;
	}

	public static boolean getCountryInfo(Country country) {
		return getCountryInfo(country, INFO_NORMAL);
	}

	/**
	 * Returns false for a null country, a failed request or a missing reply; otherwise it parses
	 * the reply into the given object in place through fromBytes.
	 */
	public static boolean getCountryInfo(Country country, byte type) {
		if (country == null) {
			return false;
		}
		Message sendMsg = MsgHandler.createBrowseCountryInfoMsg(country.id, type);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if (receiveMsg == null) {
			return false;
		}
		fromBytes(country, receiveMsg);
		return true;
	}

	/**
	 * The reply's leading boolean says whether a fresh numeric block follows; when false the local
	 * totals are left as they were.
	 */
	public boolean doCountryResourceChange(int fromId, int toId, int changeNum) {
		Message sendMsg = MsgHandler.createCountryChangeResource(fromId, toId, changeNum);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if (receiveMsg == null) {
			return false;
		}
		boolean isUpdate = receiveMsg.getBoolean();
		if (isUpdate) {
			fromBytesReflash(this, receiveMsg);
		}
		return true;
	}

	/**
	 * Builds a confirmation text for the chosen command type. For type 2 with scale 0 and
	 * prosperityMax 1000, getProScale(0) is 90, so the text offers 1000*90/100 = 900 prosperity.
	 * Type 4 passes buildLevelPeople to getPopScale, so 2 gives 400, and type 5 with scale 1 gives
	 * 550 land.
	 */
	public boolean doCountryBookUse(byte type) {
		if (!isKing(GameWorld.myPlayer)) {
			UIHandler.alertMessage("您不是皇帝没有权利操作!");
			return false;
		}
		String title = "使用指令书";
		String info = "使用该功能需要消耗1个指令书。是否确认？";
		switch (type) {
		case 2:
			title = "增加繁荣度";
			info = "目前国家为" + (scale + 1) + "级,需要" + prosperityMax
					+ "繁荣度来提升等级。使用该项特殊指令,可以获得增加"
					+ prosperityMax * getProScale(scale) / 100
					+ "繁荣度。该指令获取量随国家等级提升而减少。请注意：国家提升等级时会清零繁荣度。所以获取超等级需要上限的繁荣度会被浪费。使用该功能需要消耗1个指令书。是否确认？";
			break;
		case 4:
			title = "增加民众数量";
			info = "目前国家为" + (scale + 1)
					+ "级。目前使用该项指令可获取"
					+ getPopScale(buildLevelPeople)
					+ "民众数。该指令获取量随国家等级提升而增加效果。请注意：民众总数不会超过上限。超上限的民众数会被浪费。使用该功能需要消耗1个指令书。是否确认？";
			break;
		case 5:
			title = "增加土地数量";
			info = "目前国家为" + (scale + 1)
					+ "级，目前使用该项指令可获取"
					+ getLandScale(scale)
					+ "空余土地。该指令获取量随国家等级提升而增加效果。使用该功能需要消耗1个指令书。是否确认？";
			break;
		case 6:
			title = "消耗繁荣度增加民众数量";
			info = "消耗繁荣度增加民众数量";
			break;
		case 7:
			title = "消耗军力增加民众数量";
			info = "消耗军力增加民众数量";
			break;
		default:
			break;
		}
		int sure = UIHandler.waitForTwiceSureUI(title, info, 3);
		if (sure != 1) {
			return false;
		}
		Message sendMsg = MsgHandler.createCountryBookMsg(type);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if (receiveMsg == null) {
			return false;
		}
		// When the server sends a refresh, bookNum comes from it; otherwise one book is taken off
		// the local count so the display matches.
		boolean isUpdate = receiveMsg.getBoolean();
		if (isUpdate) {
			fromBytesReflash(this, receiveMsg);
		} else {
			bookNum--;
		}
		// Marks the used command's cooldown row and lowers its remaining count by one, but only
		// when fromBytes has already built the table and filled that row.
		int commandIndex = type - 1;
		if (commandCoolList != null && commandCoolList[commandIndex] != null
				&& commandCoolList[commandIndex][1] != null) {
			commandCoolList[commandIndex][0] = new Boolean(true);
			commandCoolList[commandIndex][1] = new Integer(((Integer) commandCoolList[commandIndex][1]).intValue() - 1);
		}
		UIHandler.alertMessage("使用指令书成功!");
		return true;
	}

	/**
	 * Percentage falls by 10 per level with a floor of 10: level 0 gives 90, level 3 gives 60, and
	 * level 8 or higher gives 10.
	 */
	public static int getProScale(int level) {
		int val = 90 - level * 10;
		return val <= 10 ? 10 : val;
	}

	/**
	 * Linear in the level argument: level 0 gives 300 and each level adds 50.
	 */
	public static int getPopScale(int level) {
		return 300 + level * 50;
	}

	/**
	 * Linear in the level: level 0 gives 500 and each level adds 50.
	 */
	public static int getLandScale(int level) {
		return 500 + level * 50;
	}

	/**
	 * Maps a fightType value to the defender's payment answer text; values outside the three
	 * constants give the generic text.
	 */
	public static final String getWarTypeText(int type) {
		String text = "";
		switch (type) {
		case WAR_TYEP_XXX:
			text = "未决定支付";
			break;
		case WAR_TYEP_MONEY:
			text = "同意支付";
			break;
		case WAR_TYEP_BUILD:
			text = "拒绝支付";
			break;
		default:
			text = "其它";
		}
		return text;
	}

	public static final String getUnionStatusText(int status) {
		String text = "";
		switch (status) {
		case UNION_STATUS_NORMAL:
			text = "正常";
			break;
		case UNION_STATUS_PROTECT:
			text = "保护";
			break;
		case UNION_STATUS_WAR:
			text = "国战";
			break;
		case UNION_STATUS_TEST:
			text = "演习";
			break;
		default:
			text = "其它";
		}
		return text;
	}

	/**
	 * Turns the bit given by type on or off in intValue1 through Tool.setBit; type should be one
	 * of the single-bit masks declared above.
	 */
	public void setLoadStatus(boolean isLoaded, int type) {
		intValue1 = Tool.setBit(isLoaded, type, intValue1);
	}

	public boolean isLoad(int type) {
		return Tool.isBit(type, intValue1);
	}

	/*战斗系统*/

	public static Object[] doUIGetWarTopList(UIHandler ui, Country country,
			int fromPos, int loadNum) {
		if (ui == null) {
			return null;
		}
		final GWindow gWindow = ui.getGWindowByEventType(14001);
		if (gWindow == null) {
			return null;
		}
		GWidget widget = gWindow.focusWidget;
		if (widget == null) {
			return null;
		}
		Object[] objList = null;
		switch (widget.getEventType()) {
		case 14002:
			objList = doGetWarTopPlayer(country, fromPos, loadNum);
			break;
		case 14003:
			objList = doGetWarTopCountryPlayer(country, fromPos, loadNum);
			break;
		case 14004:
			objList = doGetWarTopCountry(country, fromPos, loadNum);
			break;
		}
		return objList;
	}

	/**
	 * A negative total signals an error whose message text follows. The list is reset before that
	 * check, so after an error topWarPlayerList is empty and the method returns null. killInfo
	 * puts deaths before kills: 3 deaths and 10 kills give "3 / 10".
	 */
	public static Object[] doGetWarTopPlayer(Country country,
			int fromPos, int loadNum) {
		if (country == null) {
			return null;
		}
		Object[] objList = null;
		final Message sendMsg = MsgHandler.createWarTopPlayer(fromPos, loadNum);
		do {
			if (MsgHandler.waitForRequest(sendMsg) == false)
				break;
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null)
				break;
			country.topWarPlayerList = new Vector();
			int maxNum = receiveMsg.getInt();
			if (maxNum < 0) {
				UIHandler.errorMessage(receiveMsg.getString());
				break;
			}
			byte size = receiveMsg.getByte();
			for (int i = 0; i < size; i++) {
				final ListPlayer listPlayer = new ListPlayer();
				listPlayer.setId(receiveMsg.getInt());
				listPlayer.setName(receiveMsg.getString());
				listPlayer.setLevel(receiveMsg.getByte());
				listPlayer.setJob(receiveMsg.getByte());
				final short killNum = receiveMsg.getShort();
				final short dieNum = receiveMsg.getShort();
				listPlayer.killInfo = dieNum + " / " + killNum;
				country.topWarPlayerList.addElement(listPlayer);
			}
			objList = new Object[] { country.topWarPlayerList, new Integer(maxNum) };
		} while (false);
		return objList;
	}

	/**
	 * Same layout as doGetWarTopPlayer except that kills and deaths arrive as ints instead of
	 * shorts, so the two parsers cannot be swapped.
	 */
	public static Object[] doGetWarTopCountryPlayer(Country country,
			int fromPos, int loadNum) {
		if (country == null) {
			return null;
		}
		Object[] objList = null;
		final Message sendMsg = MsgHandler.createWarTopCountryPlayer(fromPos,
				loadNum);
		do {
			if (MsgHandler.waitForRequest(sendMsg) == false)
				break;
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null)
				break;
			country.topCountryPlayerList = new Vector();
			int maxNum = receiveMsg.getInt();
			if (maxNum < 0) {
				UIHandler.errorMessage(receiveMsg.getString());
				break;
			}
			byte size = receiveMsg.getByte();
			for (int i = 0; i < size; i++) {
				final ListPlayer listPlayer = new ListPlayer();
				listPlayer.setId(receiveMsg.getInt());
				listPlayer.setName(receiveMsg.getString());
				listPlayer.setLevel(receiveMsg.getByte());
				listPlayer.setJob(receiveMsg.getByte());
				final int killNum = receiveMsg.getInt();
				final int dieNum = receiveMsg.getInt();
				listPlayer.killInfo = dieNum + " / " + killNum;
				country.topCountryPlayerList.addElement(listPlayer);
			}
			objList = new Object[] { country.topCountryPlayerList,
					new Integer(maxNum) };
		} while (false);
		return objList;
	}

	/**
	 * Each ranked country becomes a separate Country whose warInfo is "wins / wars", for example 5
	 * wins in 8 wars gives "5 / 8".
	 */
	public static Object[] doGetWarTopCountry(Country country,
			int fromPos, int loadNum) {
		if (country == null) {
			return null;
		}
		Object[] objList = null;
		final Message sendMsg = MsgHandler.createWarTopCountry(fromPos, loadNum);
		do {
			if (MsgHandler.waitForRequest(sendMsg) == false)
				break;
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null)
				break;
			country.topCountryList = new Vector();
			int maxNum = receiveMsg.getInt();
			if (maxNum < 0) {
				UIHandler.errorMessage(receiveMsg.getString());
				break;
			}
			byte size = receiveMsg.getByte();
			for (int i = 0; i < size; i++) {
				final int countryID = receiveMsg.getInt();
				final Country tCountry = new Country(countryID);
				tCountry.name = receiveMsg.getString();
				tCountry.scale = receiveMsg.getByte();
				final short winNum = receiveMsg.getShort();
				final short warNum = receiveMsg.getShort();
				tCountry.warInfo = winNum + " / " + warNum;
				country.topCountryList.addElement(tCountry);
			}
			objList = new Object[] { country.topCountryList, new Integer(maxNum) };
		} while (false);
		return objList;
	}

	/*国家联盟*/
	
	public String getUnionInfo2() {
		int num = 0;
		if(myUnionList != null) {
			num = myUnionList.size();
		}
		return "【" + num + "】" + this.name;
	}

	/**
	 * getScale converts the zero-based scale into a display level, so scale 4 shows as level 5.
	 */
	public String getUnionInfo1() {
		return this.name + "(" + getScale() + "级)";
	}

	public String getUnionInfo3() {
		return this.name + "(" + getScale() + "级 " + getUnionStatus() + ")";
	}

	public boolean isApplyUnion() {
		return isLoad(WAR_IS_APPLY_UNION);
	}

	public boolean isUnionOwner() {
		return isLoad(WAR_IS_UNION_OWNER);
	}

	/**
	 * The pending-application flag is checked first, so an entry carrying both flags shows as
	 * applying; an entry with neither shows as an ally.
	 */
	public String getUnionStatus() {
		if(isApplyUnion()) {
			return "正在申请";
		} else if(isUnionOwner()) {
			return "盟主";
		} else {
			return "盟国";
		}
	}

	/**
	 * Returns the first entry in myUnionList that carries the owner flag, or null when the list is
	 * missing, empty or has no owner.
	 */
	public Country getUnionOwer() {
		if(myUnionList == null || myUnionList.isEmpty()) {
			return null;
		}
		Country country;
		for(int i = 0;i < myUnionList.size();i++) {
			country = (Country)myUnionList.elementAt(i);
			if(country != null && country.isUnionOwner()) {
				return country;
			}
		}
		return null;
	}

	/**
	 * Ids of zero or below are ignored, which covers temporary list entries built with -1.
	 */
	public static void doUnionApplyHelp(Country country) {
		if(country == null) {
			return;
		}
		int countryID = country.id;
		if(countryID <= 0) {
			return;
		}
		final Message sendMsg = MsgHandler.createWarUnionApplyHelp(countryID);
		if(MsgHandler.waitForRequest(sendMsg)) {
			UIHandler.alertMessage("申请援军成功，请耐心等候对方处理结果！");
		}
	}

	/**
	 * After the server acknowledges, the owner flag moves locally from the current owner in this
	 * country's list to the selected country, so the list keeps a single owner.
	 */
	public static void doUnionChange(Country country, Country selectCountry, UIHandler parentUI) {
		if(selectCountry == null) {
			return;
		}
		final Message sendMsg = MsgHandler.createWarUnionChange(selectCountry.id);
		if(MsgHandler.waitForRequest(sendMsg)) {
			if(country != null) {
				Country c = country.getUnionOwer();
				if(c != null) {
					c.setLoadStatus(false, WAR_IS_UNION_OWNER);
				}
			}
			selectCountry.setLoadStatus(true, WAR_IS_UNION_OWNER);
			if(parentUI != null) {
				parentUI.notifyLayerAction(134);
			}
			UIHandler.alertMessage("成功转让势力！");
		}
	}
	
	public static void doUnionDelMember(Country country, Country selectCountry, UIHandler parentUI) {
		if(selectCountry == null) {
			return;
		}
		int sure = UIHandler.waitForTwiceSureUI("警告", "你确定要把【" + selectCountry.name + "】踢出势力吗？", 3);
		if(sure == 1) {
			final Message sendMsg = MsgHandler.createWarUnionDelMember(selectCountry.id);
			if(MsgHandler.waitForRequest(sendMsg)) {
				if(country != null && country.myUnionList != null) {
					country.myUnionList.removeElement(selectCountry);
				}
				if(parentUI != null) {
					parentUI.notifyLayerAction(134);
				}
				UIHandler.alertMessage("踢出势力成功！");
			}
		}
	}

	/**
	 * Approving clears the selected entry's application flag so it shows as a member; rejecting
	 * removes the entry from myUnionList.
	 */
	public static void doDealApplyUnion(Country country, Country selectCountry, boolean isPass, UIHandler parentUI) {
		if(selectCountry == null) {
			return;
		}
		final Message sendMsg = MsgHandler.createWarUnionDealApply(selectCountry.id, isPass);
		if(MsgHandler.waitForRequest(sendMsg)) {
			if(isPass) {
				selectCountry.setLoadStatus(false, WAR_IS_APPLY_UNION);
			} else {
				if(country != null && country.myUnionList != null) {
					country.myUnionList.removeElement(selectCountry);
				}
			}
			if(parentUI != null) {
				parentUI.notifyLayerAction(134);
			}
			UIHandler.alertMessage("成功" + (isPass ? "同意" : "拒绝") + "申请！");
		}
	}
	
	/**
	 * The costs in the dialog are fixed text and are not checked locally. The request uses the
	 * selected entry's leagueid cast to int, because entries from doGetUnionList carry the union's
	 * id there and not a country id.
	 */
	public static void doAddUnion(Country selectCountry, Country country) {
		if(selectCountry == null || country == null) {
			return;
		}
		country.getScale();
		int bookNum = 5;
		int money1 = 100;
		int money3 = 500000;
		StringBuilder builder = new StringBuilder();
		builder.append("需求国家").append(PowerString.makeColorString("5级或以上", 0)).append("\n")
			.append("消耗").append(PowerString.makeColorString("指令书" + bookNum, 0)).append("\n")
			.append("消耗").append(PowerString.makeColorString(GameText.STR_MONEY1_ICON_TEXT + money1, 0)).append("\n")
			.append("消耗").append(PowerString.makeColorString(GameText.STR_MONEY3_ICON_TEXT + money3, 0)).append("\n")
			.append("你确定要申请加入势力吗？");
		int sure = UIHandler.waitForTwiceSureUI("警告", builder.toString(), 3);
		if(sure == 1) {
			int countryID = (int)selectCountry.leagueid;
			final Message sendMsg = MsgHandler.createWarUnionApply(countryID);
			if(MsgHandler.waitForRequest(sendMsg)) {
				UIHandler.alertMessage("申请加入势力成功，请耐心等候对方处理申请！");
			}
		}
	}

	/**
	 * Resets leagueid to -1 and clears the name, so getUnionName shows its placeholder afterwards.
	 */
	public static void doQuitUnion(Country country, UIHandler parentUI) {
		if(country == null) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("你确定要退出势力同盟吗？");
		int sure = UIHandler.waitForTwiceSureUI("警告", builder.toString(), 3);
		if(sure == 1) {
			final Message sendMsg = MsgHandler.createWarUnionQuit();
			if(MsgHandler.waitForRequest(sendMsg)) {
				country.leagueid = -1;
				country.unionName = "";
				if(parentUI != null) {
					parentUI.notifyLayerAction(134);
				}
				UIHandler.alertMessage("成功退出势力");
			}
		}
	}

	/**
	 * A blank name aborts before any request. After success the local list is rebuilt with the
	 * player's own country as the owner, using the player's country id and name and this country's
	 * scale.
	 */
	public static void doCreateUnion(Country country, UIHandler parentUI) {
		if(country == null) {
			return;
		}
		GameForm gameform = GameForm.createUnionCreate();
		Message inputMsg = GameForm.waitForGameForm(gameform);
		do {
			if(inputMsg == null) {
				break;
			}
			String name = inputMsg.getString();
			if(Tool.isNullText(name)) {
				break;
			}
			Message sendMsg = MsgHandler.createWarUnionCreate(name);
			if(MsgHandler.waitForRequest(sendMsg) == false)
				break;
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				break;
			}
			country.leagueid = receiveMsg.getInt();
			country.unionName = name;
			country.myUnionList = new Vector();
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer != null) {
				Country tc = new Country(myPlayer.getCountryId());
				tc.name = myPlayer.getCountryName();
				tc.scale = country.scale;
				tc.setLoadStatus(true, WAR_IS_UNION_OWNER);
				country.myUnionList.addElement(tc);
			}
			if(parentUI != null) {
				parentUI.notifyLayerAction(134);
			}
			UIHandler.alertMessage("创建势力成功！");
		} while(false);
	}

	/**
	 * A scale byte of -1 means an error message follows. When the country has no union, the method
	 * stops after that flag and leagueid, unionName and myUnionList keep their earlier values.
	 */
	public static void doGetMyUnion(Country country) {
		if(country == null) {
			return;
		}
		Message sendMsg = MsgHandler.createWarUnionMy();
		do {
			if(MsgHandler.waitForRequest(sendMsg) == false)
				break;
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				break;
			}
			country.scale = receiveMsg.getByte();
			if(country.scale == -1) {
				UIHandler.errorMessage(receiveMsg.getString());
				break;
			}
			boolean isHaveUnion = receiveMsg.getBoolean();
			if(isHaveUnion == false) {
				break;
			}
			country.leagueid = receiveMsg.getInt();
			country.unionName = receiveMsg.getString();
			country.myUnionList = new Vector();
			Country tCountry;
			// 同盟国
			byte size = receiveMsg.getByte();
			for(int i = 0; i < size; i++) {
				tCountry = new Country(receiveMsg.getInt());
				tCountry.name = receiveMsg.getString();
				tCountry.scale = receiveMsg.getByte();
				// The server sends the owner first, so only index 0 gets the owner flag.
				if(i == 0) {
					tCountry.setLoadStatus(true, WAR_IS_UNION_OWNER);
				}
				tCountry.status = receiveMsg.getByte();//联盟状态
				// Only entries at war or in a practice war carry the extra fight fields; reading
				// them for other statuses would misalign the rest of the reply.
				if(tCountry.status == Country.UNION_STATUS_WAR || tCountry.status == Country.UNION_STATUS_TEST) {
					tCountry.fightCountry = receiveMsg.getString();
					tCountry.fightID = receiveMsg.getInt();
					tCountry.countryFightTime = receiveMsg.getString();
					tCountry.isAttack = receiveMsg.getBoolean();
					tCountry.fightMoney1 = receiveMsg.getInt();
					tCountry.fightMoney3 = receiveMsg.getInt();
					tCountry.fightType = receiveMsg.getByte();
				}
				country.myUnionList.addElement(tCountry);
			}
			
			// 申请列表
			size = receiveMsg.getByte();
			for(int i = 0; i < size; i++) {
				tCountry = new Country(receiveMsg.getInt());
				tCountry.name = receiveMsg.getString();
				tCountry.scale = receiveMsg.getByte();
				tCountry.status = Country.UNION_STATUS_APPLY;//联盟状态
				tCountry.setLoadStatus(true, WAR_IS_APPLY_UNION);
				country.myUnionList.addElement(tCountry);
			}
		
		} while(false);
	}

	/**
	 * The focused tab of window 14101 selects the list: 14103 loads war list type 1, 14104 type 2
	 * and 14105 the union list. Anything else returns null.
	 */
	public static Object[] doUIGetUnionList(UIHandler ui, Country country,
			int fromPos, int loadNum) {
		if(ui == null) {
			return null;
		}
		final GWindow subWin = ui.getGWindowByEventType(14101);
		if(subWin == null) {
			return null;
		}
		if(subWin.focusWidget == null) {
			return null;
		}
		Object[] objList = null;
		switch(subWin.focusWidget.getEventType()) {
		case 14103:
			objList = doGetWarList(country, 1, fromPos, loadNum);
			break;
		case 14104:
			objList = doGetWarList(country, 2, fromPos, loadNum);
			break;
		case 14105:
			objList = doGetUnionList(country, fromPos, loadNum);
			break;
		}
		return objList;
	}

	/**
	 * Each union in the page becomes a placeholder Country(-1) whose leagueid and name describe
	 * the union and whose myUnionList holds its member countries. The caller's scale is also
	 * refreshed from this reply.
	 */
	public static Object[] doGetUnionList(Country country,
			int fromPos, int loadNum) {
		if(country == null) {
			return null;
		}
		Object []objList = null;
		Message sendMsg = MsgHandler.createWarUnionList(fromPos, loadNum);
		do {
			if(MsgHandler.waitForRequest(sendMsg) == false) {
				break;
			}
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				break;
			}
			int maxNum = receiveMsg.getInt();
			if(maxNum < 0) {
				UIHandler.errorMessage(receiveMsg.getString());
				break;
			}
			country.scale = receiveMsg.getByte();
			byte size = receiveMsg.getByte();
			Country tCountry;
			Country tc;
			country.unionList = new Vector();
			for(int i = 0; i < size; i++) {
				tCountry = new Country(-1);
				tCountry.leagueid = receiveMsg.getInt();
				tCountry.name = receiveMsg.getString();
				tCountry.myUnionList = new Vector();
				byte size2 = receiveMsg.getByte();
				for(int j = 0; j < size2; j++) {
					tc = new Country(receiveMsg.getInt());
					tc.name = receiveMsg.getString();
					tc.scale = receiveMsg.getByte();
					tCountry.myUnionList.addElement(tc);
				}
				country.unionList.addElement(tCountry);
			}
			objList = new Object[] {country.unionList, new Integer(maxNum)};
		} while(false);
		return objList;
	}

	/**
	 * Each war becomes a Country(-1) holding both sides, the stakes and the defender's answer; its
	 * status is the practice or war code depending on the test flag. Type 1 is stored in myWarList
	 * and type 2 in warList, while other types are only returned.
	 */
	public static Object[] doGetWarList(Country country, int type,
			int fromPos, int loadNum) {
		if(country == null) {
			return null;
		}
		Object []objList = null;
		Message sendMsg = MsgHandler.createWarUnionWarList(type, fromPos, loadNum);
		do {
			if(MsgHandler.waitForRequest(sendMsg) == false) {
				break;
			}
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				break;
			}
			int maxNum = receiveMsg.getInt();
			if(maxNum < 0) {
				UIHandler.errorMessage(receiveMsg.getString());
				break;
			}
			byte size = receiveMsg.getByte();
			Vector war = new Vector();
			Country tCountry;
			for(int i = 0; i < size; i++) {
				tCountry = new Country(-1);
				tCountry.countryFightTime = receiveMsg.getString();
				tCountry.countryID1 = receiveMsg.getInt();
				tCountry.countryName1 = receiveMsg.getString();
				tCountry.countryID2 = receiveMsg.getInt();
				tCountry.countryName2 = receiveMsg.getString();
				tCountry.fightID = receiveMsg.getInt();
				tCountry.fightMoney1 = receiveMsg.getInt();
				tCountry.fightMoney3 = receiveMsg.getInt();
				tCountry.fightType = receiveMsg.getByte();//战斗类型
				boolean isTest = receiveMsg.getBoolean();
				if(isTest == true) {
					tCountry.status = Country.UNION_STATUS_TEST;//联盟状态
				} else {
					tCountry.status = Country.UNION_STATUS_WAR;//联盟状态
				}
				war.addElement(tCountry);
			}
			if(type == 1) {
				country.myWarList = war;
			} else if(type == 2) {
				country.warList = war;
			}
			objList = new Object[] {war, new Integer(maxNum)};
		} while(false);
		return objList;
	}

	/**
	 * Returns null for a missing or empty list and for an index outside its bounds.
	 */
	public Model getSoldier(int index) {
		if(soldierList == null || soldierList.isEmpty()) {
			return null;
		}
		return Tool.isArrayIndexOutOfBounds(index, soldierList) ? null : (Model)soldierList.elementAt(index);
	}

	public WarBuild getWarBuild(int index) {
		if(buildList == null) {
			return null;
		}
		return index < 0 || index >= buildList.length ? null : buildList[index];
	}

	public String getUnionName() {
		return Tool.isNullText(unionName) ? "无" : unionName;
	}
	
	public String getFightCountry() {
		return Tool.isNullText(fightCountry) ? "无" : fightCountry;
	}

	/**
	 * Remaining time is rounded up to whole minutes: 90,000 ms gives 1 minute plus a remainder, so
	 * 2. Once the time has passed, the text says the war is in progress if a fight country is set
	 * and shows the placeholder otherwise.
	 */
	public String getFightTime() {
		String time = "无";
		long fTime = fightTime - System.currentTimeMillis();
		if(fTime <= 0) {
			time = fightCountry != null ? "正在开战中" : "无";
		} else {
			int min = (int)(fTime / 60000);
			if(fTime % 60000 > 0) {
				min += 1;
			}
			time = "剩余" + Utilities.getTimeStrByMin(min, true);
		}
		return time;
	}
	
	/**
	 * With no building filter the entry's country level is shown; with a filter the level of the
	 * searched building is shown, matching how doCountryList and doWarDeclareList store the byte.
	 */
	public byte getStatusLevel(int searchBuildingID) {
		return searchBuildingID <=0 ? (byte) (scale + 1) : this.searchBuildingLevel;
	}
	
	/**
	 * A capacity of -1 accepts any slot; otherwise slots run from 0 to numStore - 1, so a capacity
	 * of 20 allows 0 to 19.
	 */
	public boolean isValidStoragePos(int slot) {
		return numStore == -1 ? true : (slot >= 0 && slot <= numStore - 1);
	}

	public Item getStoreItem(int index) {
		return Tool.isArrayIndexOutOfBounds(index, storeItemList) ? null
				: (Item) storeItemList.elementAt(index);
	}

	/**
	 * Reports true whenever the list exists, whether or not the item was in it.
	 */
	public boolean removeStoreItem(Item item) {
		boolean value = false;
		if (storeItemList != null) {
			storeItemList.removeElement(item);
			value = true;
		}
		return value;
	}

	/** 国家仓库数据列表 */
	public Vector storeItemList;

	/** 仓库容量 */
	public int numStore;

	public boolean isSystemStore() {
		return isLoad(SET_STORAGE_SYSTEM);
	}

	/**
	 * Records which store was opened in the SET_STORAGE_SYSTEM bit before parsing, because
	 * doCountryStoreGet later uses it to choose the request and decide on local removal. The
	 * capacity and the item list are replaced each time.
	 */
	public boolean doCountryStorageList(boolean isSystem) {
		Message sendMsg = MsgHandler.createCountryStorageList(isSystem);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if (receiveMsg == null) {
			return false;
		}
		setLoadStatus(isSystem, SET_STORAGE_SYSTEM);
		numStore = receiveMsg.getByte();
		storeItemList = new Vector();
		short size = receiveMsg.getShort();
		for (int i = 0; i < size; i++) {
			storeItemList.addElement(ShopItem.fromBytesCountryStoreItem(receiveMsg));
		}
		return true;
	}

	/**
	 * storeItemList must already be loaded by doCountryStorageList. The form returns a count and a
	 * contribution; counts larger than the item's quantity are refused locally. After the server
	 * returns the new uid, the bag loses that many items and a copy carrying count, uid and
	 * contribution is added to the store.
	 */
	public static boolean doCountryStoragePut(Country country, Player player, Item item) {
		if (country == null || player == null || player.bag == null || item == null) {
			return false;
		}
		GameForm gameForm = GameForm.createCountryStorePut(item.quantity);
		Message inputMsg = GameForm.waitForGameForm(gameForm);
		if (inputMsg == null) {
			return false;
		}
		int count = inputMsg.getInt();
		int contribution = inputMsg.getInt();
		if (count > item.quantity) {
			UIHandler.alertMessage("输入的数量大于物品的数量!");
			return false;
		}
		Message sendMsg = MsgHandler.createCountryStoragePut(item.slotPos, count, item.id, contribution);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if (receiveMsg == null) {
			return false;
		}
		long itemUID = receiveMsg.getLong();
		player.bag.removeBagItemByPos(item.slotPos, count);
		ShopItem cloneItem = new ShopItem();
		item.setItemDataTo(cloneItem);
		cloneItem.quantity = (short) count;
		cloneItem.uid = itemUID;
		cloneItem.honor = contribution;
		cloneItem.name = cloneItem.name + "(贡献度" + contribution + ")";
		country.storeItemList.addElement(cloneItem);
		return true;
	}

	/**
	 * The confirmation is shown before the honor check, so a player short of honor sees the dialog
	 * and then the refusal. Items taken from the system store stay in the local list; items from
	 * the other store are removed.
	 */
	public static boolean doCountryStoreGet(Country country, Item item) {
		if (country == null || item == null) {
			return false;
		}
		if (!(item instanceof ShopItem)) {
			return false;
		}
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return false;
		}
		int needHonor = ((ShopItem) item).honor;
		int myHonor = myPlayer.countryHonor;
		int sure = UIHandler.waitForTwiceSureUI("兑换物品", "该物品需要的贡献度为" + needHonor
				+ "\n你当前拥有的贡献度为" + myHonor + "\n是否继续兑换？", 3);
		if (sure != 1) {
			return false;
		}
		if (myHonor < needHonor) {
			UIHandler.alertMessage("你的贡献度不够,需要" + needHonor + "贡献度!");
			return false;
		}
		boolean isSystemStore = country.isSystemStore();
		Message sendMsg = MsgHandler.createCountryStorageGet(isSystemStore, ((ShopItem) item).uid);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		if (MsgHandler.getReceiveMsg() == null) {
			return false;
		}
		if (!isSystemStore) {
			country.removeStoreItem(item);
		}
		return true;
	}

	/**
	 * The item must be a ShopItem because its uid identifies it to the server; it is dropped
	 * locally after acknowledgement.
	 */
	public static boolean doCountryStoreDel(Country country, Item item) {
		if (country == null || item == null) {
			return false;
		}
		if (!(item instanceof ShopItem)) {
			return false;
		}
		Message sendMsg = MsgHandler.createCountryStorageDel(((ShopItem) item).uid);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		country.removeStoreItem(item);
		return true;
	}

	/**
	 * Returns null when the request or reply fails. Union name and count are present only when
	 * leagueid is positive, and the fight fields only when fightID is not -1; skipping that
	 * branching would misalign every later field.
	 */
	public static Country doGetCampInfo() {
		Country country = null;
		final Message sendMsg = MsgHandler.createCampInfo();
		do {
			if (MsgHandler.waitForRequest(sendMsg) == false)
				break;
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null)
				break;
			int id = receiveMsg.getInt();
			country = new Country(id);
			country.name = receiveMsg.getString();
			country.kingId = receiveMsg.getInt();
			country.kingName = receiveMsg.getString();
			country.campLevel = receiveMsg.getByte();
			country.leagueid = receiveMsg.getLong();//ID
			if(country.leagueid > 0) {
				country.unionName = receiveMsg.getString();
				country.unionNum = receiveMsg.getByte();
			}
			country.armyStrength = receiveMsg.getInt();
			country.militaryStrength = receiveMsg.getInt();
			country.soldierNum = receiveMsg.getShort();
			country.soldierMax = receiveMsg.getShort();
			country.helpNum = receiveMsg.getShort();
			country.helpMax = receiveMsg.getShort();
			country.warCount = receiveMsg.getShort();
			country.warWinRate = receiveMsg.getByte();
			country.fightID = receiveMsg.getInt();
			if(country.fightID != -1) {
				country.fightCountry = receiveMsg.getString();
				// The server sends the time left, so adding the local clock gives an absolute
				// deadline for getFightTime.
				country.fightTime = receiveMsg.getLong() + System.currentTimeMillis();
				country.fightMoney1 = receiveMsg.getInt();
				country.fightMoney3 = receiveMsg.getInt();
			}
			country.money1 = receiveMsg.getInt();
			country.money2 = receiveMsg.getInt();
			country.money3 = receiveMsg.getInt();
			country.wood = receiveMsg.getInt();
			country.stone = receiveMsg.getInt();
			country.iron = receiveMsg.getInt();
			country.bookNum = receiveMsg.getShort();
		} while (false);
		return country;
	}

	/**
	 * The flag is set before the UI update, so only the first call for this object refreshes the
	 * army UI until the flag is cleared.
	 */
	public static void doLoadSoldierList(Country country, UIHandler parentUI) {
		if(country == null || country.isLoad(WAR_LOAD_SOLDIER_LIST) == true) {
			return;
		}
		country.setLoadStatus(true, WAR_LOAD_SOLDIER_LIST);
		UIHandler.updateCountryArmyUI(parentUI, country, true);
	}
	
	/**
	 * Filters by the soldierType and soldierRank stored on the country, where a rank of -1 means
	 * every rank. Online players get status bit 1 and offline players carry an int in times
	 * instead.
	 */
	public static Object[] doGetSoldierList(Country country, int fromPos, int loadNum) {
		if(country == null || country == null) {
			return null;
		}
		Object []objList = null;
		Message sendMsg = MsgHandler.createSoldierList(country.soldierType, country.soldierRank, fromPos, loadNum);
		do {
			if(MsgHandler.waitForRequest(sendMsg) == false) {
				break;
			}
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				break;
			}
			short maxNum = receiveMsg.getShort();
			byte num = receiveMsg.getByte();
			country.soldierList = new Vector();
			
			for(int i = 0; i <num; i++){
				final ListPlayer listPlayer = new ListPlayer();
				listPlayer.setId(receiveMsg.getInt());
				listPlayer.setName(receiveMsg.getString());
				listPlayer.setLevel(receiveMsg.getByte());
				listPlayer.setJob(receiveMsg.getByte());
				listPlayer.setSex(receiveMsg.getByte());
				listPlayer.setCountryRank(receiveMsg.getByte());
				listPlayer.setCountryName(receiveMsg.getString());
				final boolean isOnline = receiveMsg.getBoolean();
				if (isOnline) {
					listPlayer.setStatusBit(1);
				} else {
					listPlayer.times = receiveMsg.getInt();//不在线的时间
				}
				country.soldierList.addElement(listPlayer);
			}
			objList = new Object[] {country.soldierList, new Integer(maxNum)};
		} while(false);
		return objList;
	}

	/**
	 * On success the row gets tab status bit 64, the same bit that doCountryApplyDeal and
	 * doCountryDelMem check to skip rows already handled.
	 */
	public static void doSoldierDealApply(Country selfCountry, Model selectPlayer, boolean isYes, UIHandler parentUI) {
		if(selectPlayer == null) {
			return;
		}
		Message sendMsg = MsgHandler.createSoldierDealApply(selectPlayer.getId(), isYes, selfCountry.soldierType);
		if(MsgHandler.waitForRequest(sendMsg)) {
			selectPlayer.setTabStatus(true, 64);
			if(parentUI != null) {
				parentUI.notifyLayerAction(132);
			}
			UIHandler.alertMessage("成功" + (isYes ? "同意" : "拒绝") + selectPlayer.getName() + "申请！");
		}
	}
	
	/**
	 * Sends -1 in place of a player id, and the alert reports every application handled.
	 */
	public static void doSoldierDealApply(Country selfCountry, boolean isYes, UIHandler parentUI) {
		Message sendMsg = MsgHandler.createSoldierDealApply(-1, isYes, selfCountry.soldierType);
		if(MsgHandler.waitForRequest(sendMsg)) {
			if(parentUI != null) {
				parentUI.notifyLayerAction(133);
			}
			UIHandler.alertMessage("全部成功" + (isYes ? "同意" : "拒绝") + "申请！");
		}
	}

	public static void doSoldierDelete(Model selectPlayer, UIHandler parentUI) {
		if(selectPlayer == null) {
			return;
		}
		int sure = UIHandler.waitForTwiceSureUI("踢出军队", "您确定把玩家" + PowerString.makeColorString("【" + selectPlayer.getName() + "】", 0) + "踢出军队吗？", 3);
		if(sure == 1) {
			Message sendMsg = MsgHandler.createDeleteSoldier(selectPlayer.getId());
			if(MsgHandler.waitForRequest(sendMsg)) {
				selectPlayer.setTabStatus(true, 64);
				if(parentUI != null) {
					parentUI.notifyLayerAction(132);
				}
				UIHandler.alertMessage("成功把玩家踢出军队！");
			}
		}
	}

	public static void doSoldierApply() {
		Message sendMsg = MsgHandler.createSoldierApply();
		if(MsgHandler.waitForRequest(sendMsg)) {
			UIHandler.alertMessage("申请成为士兵成功，请耐心等待处理结果！");
		}
	}

	/**
	 * The load flag is set before the request, so only the first call for this object sends it.
	 * Each building record may be followed by a flag and a next-level record that describes its
	 * upgrade.
	 */
	public static void doGetBuildList(Country country) {
		if(country == null || country.isLoad(WAR_LOAD_BUILD_LIST)) {
			return;
		}
		country.setLoadStatus(true, WAR_LOAD_BUILD_LIST);
		final Message sendMsg = MsgHandler.createWarBuildList();
		do {
			if (MsgHandler.waitForRequest(sendMsg) == false)
				break;
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null)
				break;
			int size = receiveMsg.getByte();
			country.buildList = new WarBuild[size];
			for(int i = 0; i < size; i++) {
				country.buildList[i] = WarBuild.formBytesToList(receiveMsg, false);
				boolean isNext = receiveMsg.getBoolean();
				if(isNext) {
					country.buildList[i].nextWarBuild = WarBuild.formBytesToList(receiveMsg, true);
				}
			}
		} while (false);
	}

	/**
	 * After acknowledgement the upgrade cost is deducted and the level raised locally, then the
	 * next-level record is replaced when the reply includes one.
	 */
	public static void doBuildUpdateLevel(Country country, WarBuild build, UIHandler parentUI) {
		if(country == null || build == null) {
			return;
		}
		final Message sendMsg = MsgHandler.createWarBuildLevel(build.buildPos);
		do {
			if (MsgHandler.waitForRequest(sendMsg) == false)
				break;
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg == null)
				break;
			build.exeDeductUpdateLevel(country);
			build.doUpdateLevel();
			boolean isNext = receiveMsg.getBoolean();
			if(isNext) {
				build.nextWarBuild = WarBuild.formBytesToList(receiveMsg, true);
			}
			if(parentUI != null) {
				parentUI.notifyLayerAction(131);
			}
			UIHandler.alertMessage(build.buildName + "升级成功！");
		} while (false);
	}
	
	/**
	 * The declare cost, army strength and book count, is read once per page and copied into every
	 * entry so doWarDeclare can show it. The level byte goes to scale without a building filter
	 * and to searchBuildingLevel with one.
	 */
	public static Object[] doWarDeclareList(Country country, int fromPos, int loadNum) {
		if(country == null) {
			return null;
		}
		Object[] objList = null;
		final Message sendMsg = MsgHandler.createWarDeclareList(country.searchBuildingID, (short)fromPos, loadNum);
		do {
			if(MsgHandler.waitForRequest(sendMsg) == false) {
				break;
			}
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				break;
			}
			int maxNum = receiveMsg.getInt();
			if(maxNum < 0) {
				UIHandler.errorMessage(receiveMsg.getString());
				break;
			}
			int size = receiveMsg.getByte();
			int armyStrength = receiveMsg.getInt();
			byte bookNum = receiveMsg.getByte();
			country.countryList = new Vector();
			Country tCountry;
			
			for(int i = 0; i < size; i++) {
				tCountry = new Country(-1);
				tCountry.id = receiveMsg.getInt();
				tCountry.name = receiveMsg.getString();
				if(country.searchBuildingID <= 0) {
					tCountry.scale = receiveMsg.getByte();
				} else {
					tCountry.searchBuildingLevel = receiveMsg.getByte();
				}
				tCountry.armyStrength = armyStrength;
				tCountry.bookNum = bookNum;
				country.countryList.addElement(tCountry);
			}
			objList = new Object[] {country.countryList, new Integer(maxNum)};
		} while(false);
		return objList;
	}
	
	/**
	 * Only a real declaration asks for stakes, and negative amounts are refused; a practice
	 * declaration sends zero for both.
	 */
	public static boolean doWarDeclare(Country country, boolean isTest) {
		if(country == null) {
			return false;
		}
		StringBuilder builder = new StringBuilder();
		builder.append("需要消耗").append(PowerString.makeColorString("军力值" + country.armyStrength, 0)).append("\n")
			.append("需要消耗").append(PowerString.makeColorString("指令书" + country.bookNum, 0)).append("\n");
		builder.append("您确定向").append(PowerString.makeColorString("【" + country.name + "】", 0)).append("国家")
			.append(isTest ? "国战演习" : "正式宣战").append("吗？");
		int sure = UIHandler.waitForTwiceSureUI("国家宣战",	builder.toString(), 3);
		if(sure != 1) {
			return false;
		}
		int money1 = 0;
		int money3 = 0;
		if(isTest == false) {
			GameForm form = GameForm.createWarDeclare();
			Message inputMsg = GameForm.waitForGameForm(form);
			if(inputMsg == null) {
				return false;
			}
			money1 = inputMsg.getInt();
			money3 = inputMsg.getInt();
			if(money1 < 0 || money3 < 0) {
				UIHandler.alertMessage("国战资金不能小于0");
				return false;
			}
		}
		final Message sendMsg = MsgHandler.createWarDeclare(country.id, money1, money3, isTest);
		if(MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		UIHandler.alertMessage(isTest ? "演习宣战成功" : "正式宣战成功");
		return true;
	}

	/**
	 * The sender's level byte is zero-based, so 1 is added for display. The menu maps its choices
	 * to events -1, 30100, 30101 and 30102, and the sender's id is kept in the UI object's
	 * intValue1 for the handler that answers.
	 */
	public static void doGetWarDeclareInfo() {
		final Message sendMsg = MsgHandler.createWarAnswerInfo();
		if(MsgHandler.waitForRequest(sendMsg)) {
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				return;
			}
			int countryID = receiveMsg.getInt();//国家ID
			String countryName = receiveMsg.getString();//国家名字
			int countryLevel = receiveMsg.getByte() + 1;//国家等级
			int money1 = receiveMsg.getInt();	
			int money3 = receiveMsg.getInt();
			boolean isTest = receiveMsg.getBoolean();
			StringBuilder builder = new StringBuilder();
			if(isTest) {//演习
				builder.append(countryName).append("(").append(countryLevel).append("级)").append("邀请你的国家进行国战练习。").append("\n");
				builder.append("国战练习仅为国家演练使用，不会损耗任何国家资源和建筑。");
			} else {
				builder.append(countryName).append("(").append(countryLevel).append("级)").append("对你宣战：").append("\n");
				builder.append("国战资金：").append(PowerString.makeColorString(GameText.STR_MONEY1_ICON_TEXT + money1, 0)).append("  ")
					.append(PowerString.makeColorString(GameText.STR_MONEY3_ICON_TEXT + money3, 0)).append("\n");
				builder.append("你可以选择支付与敌国相同的国战资金，国战胜利方将可以赢取所有国战资金。").append("\n");
				builder.append("如果你拒绝支付，在国战胜利后仍可赢取对方的国战资金，战争资金由国库扣除。").append("\n");
				builder.append("但如果国战失败，你的国家将受到以下惩罚：").append("\n");
				builder.append("1. 任意建筑被降低一个等级").append("\n");
				builder.append("2. 受到对手警告，持续48小时").append("\n");
				builder.append("3. 现有军力值减少50%，繁荣度下降当前等级上限的30%").append("\n");
				builder.append("4. 失去国库15%的资金和材料");
			}
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList, "返回", eventList, -1);
			Tool.addChoiceMenu(menuList, "查看", eventList, 30100);
			Tool.addChoiceMenu(menuList, isTest ? "同意邀请" : "同意支付资金", eventList, 30101);
			Tool.addChoiceMenu(menuList, isTest ? "拒绝邀请" : "拒绝支付资金", eventList, 30102);
			UIHandler areaUI = UIHandler.createAreaMessageWin(builder.toString(), Tool.getStringArrayByVector(menuList), eventList,
				UIAction.getUIActionInstance(), (byte) 20, null);
			UIObject.getUIObj(areaUI).intValue1 = countryID;
		}
	}

	public static void doWarDeclareAsk(int type) {
		final Message sendMsg = MsgHandler.createWarDeclareAsk(type);
		if(MsgHandler.waitForRequest(sendMsg)) {
			if(type == WAR_DECLARE_ASK_AGREE) {
				UIHandler.alertMessage("成功同意支付国战资金");
			} else if(type == WAR_DECLARE_ASK_REFUSE) {
				UIHandler.alertMessage("成功拒绝支付国战资金");
			}
		}
	}

	/**
	 * Works on union list entries, so status holds a UNION_STATUS_* code. For war or practice the
	 * attacker is printed first according to isAttack, and stakes with the defender's answer
	 * appear only for a real war. Any other status gives an empty string.
	 */
	public String getWarFightInfo() {
		String info = "";
		switch(status) {
		case UNION_STATUS_NORMAL:
			info = "并无参与任何国战";
			break;
		case UNION_STATUS_PROTECT:
			info = "在国家战争中被击败，处于系统保护状态中，暂时不会受到攻击。";
			break;
		case UNION_STATUS_WAR:
		case UNION_STATUS_TEST:
			if(status == UNION_STATUS_WAR) {
				info += "国战模式：正式" + "\n";
			} else if(status == UNION_STATUS_TEST) {
				info += "国战模式：演习" + "\n";
			}
			if(isAttack) {
				info += this.name + "(攻)" + "\n" + "vs" + "\n" + this.fightCountry + "(守)" + "\n";
			} else {
				info += this.fightCountry + "(攻)" + "\n" + "vs" + "\n" + this.name + "(守)" + "\n";
			}
			info += "时间：" + this.countryFightTime + "\n";
			if(status == UNION_STATUS_WAR) {
				info += "对赌金：" + PowerString.makeColorString(GameText.STR_MONEY1_ICON_TEXT + this.fightMoney1, 0) + "  " + PowerString.makeColorString(GameText.STR_MONEY3_ICON_TEXT + this.fightMoney3, 0) + "\n";
				info += "防守方应答：" + getWarTypeText(this.fightType);
			}
			break;
		case UNION_STATUS_APPLY:
			info = "该国家处于申请中状态";
			break;
		}
		return info;
	}

	/**
	 * Works on entries from doGetWarList, where side 1 is printed as attacker and side 2 as
	 * defender.
	 */
	public String getWarFightInfo2() {
		String info = "";
		if(status == UNION_STATUS_WAR) {
			info += "国战模式：正式" + "\n";
		} else if(status == UNION_STATUS_TEST) {
			info += "国战模式：演习" + "\n";
		}
		info += this.countryName1 + "(攻)" + "\n" + "vs" + "\n" + this.countryName2 + "(守)" + "\n";
		info += "时间：" + this.countryFightTime + "\n";
		if(status == UNION_STATUS_WAR) {
			info += "国战资金：" + PowerString.makeColorString(GameText.STR_MONEY1_ICON_TEXT + this.fightMoney1, 0) + "  " + PowerString.makeColorString(GameText.STR_MONEY3_ICON_TEXT + this.fightMoney3, 0) + "\n";
			info += "防守方应答：" + getWarTypeText(this.fightType);
		}
		return info;
	}
	
	public String getMoney1() {
		return Tool.getMoneyText(money1, 1);
	}

	public String getMoney2() {
		return Tool.getMoneyText(money2, 1);
	}
	
	public String getMoney3() {
		return Tool.getMoneyText(money3, 1);
	}

	public String getWood() {
		return Tool.getMoneyText(wood, 1);
	}

	public String getStone() {
		return Tool.getMoneyText(stone, 1);
	}
	
	public String getIron() {
		return Tool.getMoneyText(iron, 1);
	}

	public String getFightMoney1() {
		return Tool.getMoneyText(fightMoney1, 1);
	}
	
	public String getFightMoney3() {
		return Tool.getMoneyText(fightMoney3, 1);
	}

	public int getScale() {
		return scale + 1;
	}

	/**
	 * 指令书类型列表
	 */
	public byte[] getComandList() {
		// A new array of eight 1-based command types on each call; its length also sizes
		// commandCoolList.
		return new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 };
	}

	/**
	 * Returns 0 for an index outside the list.
	 */
	public byte getCommandType(int index) {
		byte[] typeList = getComandList();
		return Tool.isArrayIndexOutOfBounds(index, typeList) ? 0
				: typeList[index];
	}

	/**
	 * The fee prompt is shown only when entering a foreign country or when in a team, and only if
	 * a fee is set; a team leader first asks the server for the total fee covering members. The
	 * jump request itself still sends the stored per-country fees.
	 */
	public static boolean doEnterCountry(Country country, UIHandler parentUI) {
		if(country == null) {
			return false;
		}
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer == null) {
			return false;
		}
		if(country.isMyCountry(GameWorld.myPlayer) == false || myPlayer.isInTeam()) {
			int money1 = country.entryTaxMoney1;
			int money3 = country.entryTaxMoney3;
			boolean isLeader = myPlayer.isLeader();
			if(money1 > 0 || money3 > 0) {
				if(isLeader) {
					Message sendMsg = MsgHandler.createCountryGetEnterMoney(country.id);
					do {
						if (MsgHandler.waitForRequest(sendMsg) == false) {
							return false;
						}
						Message receiveMsg = MsgHandler.getReceiveMsg();
						if (receiveMsg == null) {
							return false;
						}
						money1 = receiveMsg.getInt();
						money3 = receiveMsg.getInt();
					} while(false);
				}
				StringBuilder builder = new StringBuilder();
				builder.append("进入该国家需要交纳总费用").append(isLeader ? "(包括队员)" : "").append("\n");
				if(money1 > 0) {
					builder.append(GameText.STR_MONEY1_ICON_TEXT).append(money1).append("\n");
				}
				if(money3 > 0) {
					builder.append(GameText.STR_MONEY3_ICON_TEXT).append(money3).append("\n");
				}
				builder.append("是否继续进入？").append("\n").append(PowerString.makeColorString("", 27878));
				int sure = UIHandler.waitForTwiceSureUI("入境费用", builder.toString(), 3);
				if(sure != 1) {
					return false;
				}
			}
		}
		final Message sendMsg = MsgHandler.createJumpCountryMessage(country.id, 0, country.entryTaxMoney1, country.entryTaxMoney3);
		// This request uses the overload with two extra arguments, 90 and 180, instead of the
		// defaults used elsewhere.
		if(MsgHandler.waitForRequest(sendMsg, 90, 180) == false) {
			return false;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if(receiveMsg == null) {
			return false;
		}
		// A negative stop type carries an error text, and 1 means the fee changed: the new fees
		// are stored, the parent is notified and false is returned so the player confirms again.
		// Any other value is followed by the player's new money and data block flags.
		byte stopType = receiveMsg.getByte();
		if(stopType < 0) {//错误
			String text = receiveMsg.getString();
			UIHandler.errorMessage(text);
			return false;
		} else if(stopType == 1){//重新确认入境费用
			country.entryTaxMoney1 = receiveMsg.getInt();
			country.entryTaxMoney3 = receiveMsg.getInt();
			StringBuilder builder = new StringBuilder();
			builder.append("该国家入境税已经改为").append("<").append(Model.getMoneyText(8)).append(country.entryTaxMoney1).append(",")
				.append(Model.getMoneyText(10)).append(country.entryTaxMoney3).append(">请您再次确认!");
			UIHandler.alertMessage(builder.toString());
			if(parentUI != null) {
				parentUI.notifyLayerAction(79);
			}
			return false;
		}
		myPlayer.money1 = receiveMsg.getInt();
		myPlayer.money3 = receiveMsg.getInt();
		MsgHandler.processDataBlockFlagMsg(receiveMsg);
		return true;
	}

	/**
	 * Clears the player's country data and closes all UI only after the server acknowledges the
	 * request.
	 */
	public static boolean doLeaveCountry(Country country) {
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null)
			return false;
		final int sure = UIHandler.waitForTwiceSureUI("离开国家", "您确定要离开国家"
				+ country.name + "吗?" + "\n", 3);
		if (sure != 1)
			return false;
		Message sendMsg = MsgHandler.createCountryLeaveMsg();
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}
		myPlayer.clearCountry();
		UIHandler.closeAllUI();
		UIHandler.alertMessage(Utilities.manageString("您成功离开了国家</c006ce6%U/p>",
				country.name));
		return true;
	}
	
	//管理国家
	public static Object[] doCountryMemberList(Country country, int fromPos, int loadNum) {
		if(country == null) {
			return null;
		}
		Object []objList = null;
		boolean isApply = country.searchMemberStatus == 3 ? true : false;
		Message sendMsg = !isApply ? MsgHandler.createCountryMemberListMsg(country.id, country.searchRankID, (short)fromPos, loadNum, country.searchMemberStatus) :
			MsgHandler.createCountryMemberAppleListMsg((short)fromPos, loadNum);
		do {
			if(MsgHandler.waitForRequest(sendMsg) == false) {
				break;
			}
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				break;
			}
			int maxNum = receiveMsg.getInt();
			if(maxNum < 0) {
				UIHandler.errorMessage(receiveMsg.getString());
				country.memberList = new Vector();
				if(isApply) {
					country.applyPeopleNum = 0;
				}
				objList = new Object[] {country.memberList, new Integer(0)};
				break;
			}
			country.memberList = Country.fromBytesMemberList(receiveMsg, isApply);
			if((country.memberList == null || country.memberList.size() <= 0) && !isApply){
				UIHandler.alertMessage("没有符合条件的成员!");
			}
			if(isApply) {
				country.applyPeopleNum = maxNum;
			}
			objList = new Object[] {country.memberList, new Integer(maxNum)};
		} while(false);
		return objList;
	}

	/**
	 * The count arrives as a short. Member records carry rank, honor, book count and online state,
	 * while applicant records carry only the basics, VIP level and a time value; the isApply flag
	 * must match the request that produced the reply.
	 */
	public static Vector fromBytesMemberList(Message msg, boolean isApply) {
		Vector memList = new Vector();
		short size = msg.getShort();
		for (int i = 0; i < size; i++) {
			final ListPlayer model = new ListPlayer();
			if(!isApply) {
				model.setId(msg.getInt());
				model.setName(msg.getString());
				model.setLevel(msg.getByte());
				model.setJob(msg.getByte());
				model.setSex(msg.getByte());
				model.setCountryRank(msg.getByte());
				model.countryHonor = msg.getInt();
				model.countryBookNum = msg.getShort();
				model.vipLevel = msg.getByte();
				final boolean isOnline = msg.getBoolean();
				if (isOnline) {
					model.setStatusBit(1);
				} else {
					model.times = msg.getInt();//不在线的时间
				}
			} else {
				model.setId(msg.getInt());
				model.setName(msg.getString());
				model.setLevel(msg.getByte());
				model.setJob(msg.getByte());
				model.setSex(msg.getByte());
				model.vipLevel = msg.getByte();
				model.times = msg.getInt();
			}
			memList.addElement(model);
		}
		return memList;
	}
	
	/**
	 * Rows already marked with bit 64 are ignored, and only ranks 1 to 7 pass isDealApply.
	 * parentUI is used without a null check, so callers must pass one.
	 */
	public static boolean doCountryApplyDeal(UIHandler parentUI, Country selfCountry, ListPlayer selectPlayer, boolean isYes) {
		if(selectPlayer != null && !selectPlayer.isTabStatus(64)) {
			if(!selfCountry.isDealApply(GameWorld.myPlayer)) {
				UIHandler.alertMessage("只有三品轻车都尉及以上官阶才能处理玩家申请！");
				return false;
			}
			Message sendMsg = MsgHandler.createCountryApplyDealMsg(selectPlayer.getId(), isYes);
			if(MsgHandler.waitForRequest(sendMsg)) {
				Message receiveMsg = MsgHandler.getReceiveMsg();
				if (receiveMsg == null) {
					return false;
				}
				UIHandler.alertMessage("申请处理", "您已经成功" + (isYes ? "同意" : "拒绝") + "玩家" + selectPlayer.getName() + "的申请！");
				selectPlayer.setTabStatus(true, 64);
				parentUI.notifyLayerAction(50);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Refuses when applyPeopleNum is zero or less, which doCountryMemberList keeps in step with
	 * the server; afterwards the parent's page data is fetched again.
	 */
	public static boolean doCountryApplyAllDeal(UIHandler parentUI, Country selfCountry, boolean isYes) {
		if(!selfCountry.isDealApply(GameWorld.myPlayer)) {
			UIHandler.alertMessage("只有三品轻车都尉及以上官阶才能处理玩家申请！");
			return false;
		}
		if(selfCountry.applyPeopleNum <= 0) {
			UIHandler.alertMessage("没有玩家申请入囯，不需要进行该操作！");
			return false;
		}
		Message sendMsg = MsgHandler.createCountryApplyDealMsg(-1, isYes);
		if(MsgHandler.waitForRequest(sendMsg)) {
			UIHandler.alertMessage("申请全部处理", "您已经成功" + (isYes ? "同意" : "拒绝") + "全部玩家的申请！");
			UIObject uiObj = parentUI.getUIObject();
			uiObj.getPageData();
			return true;
		}
		return false;
		
	}
	
	/**
	 * After a kick the row is marked with bit 64 and the page's total count is lowered by one so
	 * paging stays consistent without a reload.
	 */
	public static boolean doCountryDelMem(UIHandler parentUI, Model selectPlayer) {
		if(selectPlayer != null && !selectPlayer.isTabStatus(64)) {
			final int sure = UIHandler.waitForTwiceSureUI("踢除成员", "您确定要踢除成员"
					+ selectPlayer.getName() + "吗?" + "\n", 3);
			if(sure != 1) {
				return false;
			}
			Message sendMsg = MsgHandler.createCountryDelMemMsg(selectPlayer.getId());
			if(MsgHandler.waitForRequest(sendMsg)) {
				Message receiveMsg = MsgHandler.getReceiveMsg();
				if (receiveMsg == null) {
					return false;
				}
				UIHandler.alertMessage("删除成员", "您已经成功把玩家" + selectPlayer.getName() + "踢出国家！");
				selectPlayer.setTabStatus(true, 64);
				if(parentUI != null) {
					UIObject uiObj = parentUI.getUIObject();
					if(uiObj != null) {
						uiObj.setTotalNum(uiObj.getTotalNum() - 1);
					}
					parentUI.notifyLayerAction(82);
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Each entry carries the entry fees and one level byte whose meaning depends on the building
	 * filter, as in doWarDeclareList.
	 */
	public static Object[] doCountryList(Country country, int fromPos, int loadNum) {
		if (country == null) {
			return null;
		}
		Object []objList = null;
		Message sendMsg = MsgHandler.createCountryListMsg(country.searchBuildingID, (short)fromPos, loadNum);
		do {
			if (MsgHandler.waitForRequest(sendMsg) == false){
				break;
			}
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if(receiveMsg == null) {
				break;
			}
			receiveMsg.reset();
			int maxNum = receiveMsg.getInt();
			short size = receiveMsg.getShort();
			Vector countryList = new Vector();
			int countryID;
			String countryName;
			Country tCountry;
			for(int i = 0; i < size; i++) {
				countryID = receiveMsg.getInt();
				countryName = receiveMsg.getString();
				tCountry = new Country(-1);
				tCountry.id = countryID;
				tCountry.name = countryName;
				tCountry.entryTaxMoney1 = receiveMsg.getInt();
				tCountry.entryTaxMoney3 = receiveMsg.getInt();
				if(country.searchBuildingID <= 0){
					tCountry.scale = receiveMsg.getByte();
				}else{
					tCountry.searchBuildingLevel = receiveMsg.getByte();
				}
				countryList.addElement(tCountry);
			}
			country.countryList = countryList;
			objList = new Object[] {countryList, new Integer(maxNum) };
		} while(false);
		return objList;
	}

	/**
	 * Offers the ranks numbered above the player's own rank number, up to 4: a rank 2 player sees
	 * ranks 3 and 4, and a player of rank 4 or higher sees none and gets an alert. A recall
	 * option, event 100, is added when the target currently holds rank 1 to 4.
	 */
	public static void doCountryAdjustJob(UIHandler parentUI, Model selectPlayer) {
		if (selectPlayer != null) {
			Vector functionList = new Vector();
			Vector eventList = new Vector();
			Player player = GameWorld.myPlayer;
			for (int i = player.getCountryRank() + 1; i <= 4; ++i) {
				Tool.addChoiceMenu(functionList, Define.getRankString((byte) i),
						eventList, i);
			}
			if (functionList.isEmpty()) {
				UIHandler.alertMessage("没有可任免的职位!");
				return;
			} else {
				int rank = selectPlayer.getCountryRank();
				if (rank >= 1
						&& rank <= 4) {
					Tool.addChoiceMenu(functionList, "罢免", eventList, 100);
				}
			}
			Tool.addChoiceMenu(functionList, "返回", eventList, -1);
			UIHandler choiceUI = UIHandler.createChoiceMenu(Tool
					.getStringArrayByVector(functionList), eventList, -1,
					UIAction.getUIActionInstance(),
					(byte) 74, parentUI);
			UIObject uiObj = UIObject.getUIObj(choiceUI);
			uiObj.setModel(selectPlayer);
		}
	}

	/**
	 * gradeType 100 switches the request to a recall; the rank the server returns is stored on the
	 * target instead of the requested one.
	 */
	public static void doCountryAdjustJob(UIHandler parentUI, Model selectPlayer,
			int gradeType) {
		if (selectPlayer != null) {
			int type = MsgHandler.COUNTRY_JOB_ADJUST_DEFAULT;
			String info = "您确定将" + selectPlayer.getName() + "任职为"
					+ Define.getRankString((byte) gradeType) + "吗?";
			if (gradeType == 100) {
				type = MsgHandler.COUNTRY_JOB_ADJUST_RECALL;
				info = "您确定罢免" + selectPlayer.getName() + "吗?";
			}
			int res = UIHandler.waitForTwiceSureUI("任免职位",
					info, 3);
			if(res == 1) {
				Message sendMsg = MsgHandler.createCountryAdjustJobMessage(selectPlayer.getId(), type, gradeType);
				if(MsgHandler.waitForRequest(sendMsg) == false) {
					return;
				}
				Message receiveMsg = MsgHandler.getReceiveMsg();
				if(receiveMsg == null) {
					return;
				}
				byte gradeType2 = receiveMsg.getByte();
				selectPlayer.setCountryRank(gradeType2);
				if(parentUI != null) {
					parentUI.notifyLayerAction(82);
				}
			}
		}
	}
	
	/**
	 * The target becomes rank 1 locally and the player's own new rank comes from the reply,
	 * followed by the king-change cooldown byte. The page is flagged for reload so the new king
	 * shows.
	 */
	public static void doCountryBecomeKing(UIHandler parentUI, Model selectPlayer) {
		if(selectPlayer != null) {
			String info = "你确定要让位给" + selectPlayer.getName() + "吗？";
			int sure = UIHandler.waitForTwiceSureUI("转让皇帝", info, 6);
			if(sure == 1) {
				Message sendMsg = MsgHandler.createCountryBecomeKingMessage(selectPlayer.getId());
				if(MsgHandler.waitForRequest(sendMsg) == false) {
					return;
				}
				Message receiveMsg = MsgHandler.getReceiveMsg();
				if(receiveMsg == null) {
					return;
				}
				selectPlayer.setCountryRank((byte) 1);
				Player myPlayer = GameWorld.myPlayer;
				byte gradeType = receiveMsg.getByte();
				if(myPlayer != null) {
					myPlayer.setCountryRank(gradeType);
				}
				int cType = receiveMsg.getByte();
				if(parentUI != null) {
					UIObject uiObj = parentUI.getUIObject();
					if(uiObj != null) {
						Country country = uiObj.getCountry();
						if(country != null) {
							country.coolKingChange = (byte)cType;
							country.kingName = selectPlayer.getName();
						}
						uiObj.setPageLoad(false);
					}
					parentUI.notifyLayerAction(81);
				}
			}
		}
	}

	public boolean isMyCountry(Player player) {
		if (player == null)
			return false;
		return id == player.getCountryId();
	}

	/**
	 * Checks only the rank, ranks 1 to 3, and not whether the player belongs to this country.
	 */
	public boolean isChangeNotice(Player player) {
		if (player == null)
			return false;
		byte rank = player.getCountryRank();
		return rank == 1
				|| rank == 2
				|| rank == 3;
	}

	/**
	 * Ranks 1 to 7 may handle applications; like isChangeNotice it does not check the country id.
	 */
	public boolean isDealApply(Player player) {
		if (player == null)
			return false;
		byte rank = player.getCountryRank();
		return rank >= 1
				&& rank <= 7;
	}

	/**
	 * Inviting needs a target with no country, an id of zero or below, and an inviter who has a
	 * country and holds rank 1 to 4.
	 */
	public static boolean isCanInvite(Model otherPlayer) {
		Player player = GameWorld.myPlayer;
		if (otherPlayer == null || player == null)
			return false;
		return otherPlayer.getCountryId() <= 0
				&& player.getCountryId() > 0
				&& player.getCountryRank() >= 1
				&& player.getCountryRank() <= 4;
	}

	/**
	 * Only ranks 1 and 2 of the country whose id equals GameWorld.countryMasterId may operate
	 * buildings.
	 */
	public static boolean isOperateBuild() {
		Player player = GameWorld.myPlayer;
		if (player == null)
			return false;
		if (player.getCountryId() != GameWorld.countryMasterId)
			return false;
		byte rank = player.getCountryRank();
		return rank == 1
				|| rank == 2;
	}

	/**
	 * Requires both membership of this country and rank 1.
	 */
	public boolean isKing(Model player) {
		if (player == null)
			return false;
		if (player.getCountryId() != id) {
			return false;
		}
		return player.getCountryRank() == 1;
	}
	
	public boolean isEnterRateModify(Model player) {
		if (player == null)
			return false;
		if (player.getCountryId() != id) {
			return false;
		}
		return player.getCountryRank() == 1 || player.getCountryRank() == 2;
	}

	/**
	 * Returns -1 without a player or mission, 0 when a taken mission can be handed in, 1 when it
	 * is taken but incomplete, 2 when it can be accepted, and 3 otherwise after an alert.
	 * Direct-submit missions open with action type 5 instead of 7.
	 */
	static public int handleCountryMissionAction(Mission mission, Vector mapIds,
			UIHandler parentUI) {
		Player player = GameWorld.myPlayer;
		if (player == null || mission == null) {
			return -1;
		}
		final int missionId = mission.getId();
		final Mission hasRegisterMission = player.getMissionById((short) missionId);
		if (hasRegisterMission != null) { // 该任务当前已经领取
			if (mission.isComplete(player)) {// 满足递交任务条件
				NPC.doMissionInfoView(player, mission, new NPC(),
						(byte) 10, parentUI);
				return 0;
			} else {
				NPC.doMissionInfoView(player, mission, new NPC(),
						(byte) 8, parentUI);
				return 1;
			}
		}
		boolean isAssignSelf = true;
		if (mission.isCanAccept(player) && isAssignSelf) { // 该任务可以领取
			byte actionType = 7;
			if (mission.isDirectSubmit()) {
				actionType = 5;
			}
			NPC.doMissionInfoView(player, mission, new NPC(), actionType,
					parentUI);
			return 2;
		} else if (!isAssignSelf) {
			UIHandler.alertMessage("该任务没有指派给您!");
		} else {
			UIHandler
					.alertMessage(Tool.isNullText(mission.dialogNotStartNotReady) ? "条件不足!"
							: mission.dialogNotStartNotReady);
		}
		return 3;
	}

	/**
	 * objData must be a two-element array of donation type and amount. Types 1 and 2 are checked
	 * against the player's values 10 and 8, and types 3 to 5 against bag items with ids 2 to 4.
	 * The shortfall shown is amount minus holding, so holding 30 against 50 shows 20.
	 */
	static public boolean doCountryPeopleDonateAction(Country country,
			int[] objData) {
		Player player = GameWorld.myPlayer;
		if (player == null)
			return false;
		PlayerBag playerBag = player.bag;
		if (playerBag == null)
			return false;
		if (objData == null || objData.length != 2)
			return false;
		int type = objData[0];
		int value = objData[1];
		int temp;
		switch (type) {
		case 1: {
			temp = 10;
			if ((player.get(temp) - value) < 0) {
				UIHandler.alertMessage("捐赠的数量不够，还差"
						+ PowerString
								.makeColorString(-(player.get(temp) - value)
										+ GameText.STR_MONEY3_ICON_TEXT,
										16711680));
				return false;
			}
		}
			break;
		case 2: {
			temp = 8;
			if ((player.get(temp) - value) < 0) {
				UIHandler.alertMessage("捐赠的数量不够，还差"
						+ PowerString
								.makeColorString(-(player.get(temp) - value)
										+ GameText.STR_MONEY1_ICON_TEXT,
										16711680));
				return false;
			}
		}
			break;
		case 3: {
			final int woodId = 2;
			if ((playerBag.getItemNumByID(woodId) - value) < 0) {
				UIHandler.alertMessage("捐赠的数量不够，还差"
						+ PowerString
								.makeColorString(-(playerBag
										.getItemNumByID(woodId) - value)
										+ "木材", 16711680));
				return false;
			}
		}
			break;
		case 4: {
			final int stoneId = 3;
			if ((playerBag.getItemNumByID(stoneId) - value) < 0) {
				UIHandler.alertMessage("捐赠的数量不够，还差"
						+ PowerString
								.makeColorString(-(playerBag
										.getItemNumByID(stoneId) - value)
										+ "石材", 16711680));
				return false;
			}
		}
			break;
		case 5: {
			final int ironId = 4;
			if ((playerBag.getItemNumByID(ironId) - value) < 0) {
				UIHandler.alertMessage("捐赠的数量不够，还差"
						+ PowerString
								.makeColorString(-(playerBag
										.getItemNumByID(ironId) - value)
										+ "铁矿", 16711680));
				return false;
			}
		}
			break;
		default:
			UIHandler.alertMessage("捐赠数据出错");
			break;
		}

		Message sendMsg = MsgHandler.createCountryPeopleDonate(type, value);
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return false;
		}

		Message receiveMsg = MsgHandler.getReceiveMsg();
		if (receiveMsg == null)
			return false;
		// The reply lists bag slots to reduce, each as slot, amount and an int that is read and
		// discarded, then the new honor and the two money values, which are stored under types 8
		// and 10.
		byte count = receiveMsg.getByte();
		for (int i = 0; i < count; ++i) {
			short slotPos = receiveMsg.getShort();
			byte decreaseNum = receiveMsg.getByte();
			receiveMsg.getInt();
			player.bag.getItem(slotPos);
			player.bag.removeBagItemByPos(slotPos, decreaseNum);
		}
		player.countryHonor = receiveMsg.getInt();
		player.setMoneyByType(8, receiveMsg.getInt());
		player.setMoneyByType(10, receiveMsg.getInt());
		// 更新国家资源
		if (country != null) {
			switch (type) {
			case 1:
				country.money3 += value;
				break;
			case 2:
				country.money1 += value;
				break;
			case 3:
				country.wood += value;
				break;
			case 4:
				country.stone += value;
				break;
			case 5:
				country.iron += value;
				break;
			default:
				break;
			}
		}
		UIHandler.alertMessage("恭喜您捐献成功!当前贡献度为" + player.countryHonor);
		return true;
	}

	/**
	 * data must have exactly five elements even though only data[0] is sent, as the exchange
	 * choice inside a type 3 command book request.
	 */
	static public boolean doCountryResourseAction(Country country, int[] data) {
		if (data == null || data.length != 5)
			return false;
		int type = data[0];
		Message sendMsg = MsgHandler.createCountryBookMsg(
				(byte) 3, type);
		boolean isSuc = MsgHandler.waitForRequest(sendMsg);
		if (isSuc == false)
			return false;
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if (receiveMsg == null) {
			return false;
		}
		boolean isUpdate = receiveMsg.getBoolean();
		if (isUpdate) {
			fromBytesReflash(country, receiveMsg);
		}
		UIHandler.alertMessage("恭喜您兑换资源成功!");
		return true;

	}

	/**
	 * Per-instance page data: the donate vectors are filled once by getLoadDonateData and the
	 * resource vectors by getLoadResourseData, then read by page through the getters below.
	 */
	Vector donateText = new Vector();

	Vector donateObj = new Vector();

	Vector resourseText = new Vector();

	Vector resourseObj = new Vector();

	/**
	 * Guarded by the LOAD_DONATE_LIST bit, so the five entries are appended only once per Country
	 * object.
	 */
	public void getLoadDonateData() {
		if (isLoad(LOAD_DONATE_LIST) == false) {
			setLoadStatus(true, LOAD_DONATE_LIST);
			donateText.addElement(Define.DONATE_MONEY3);
			donateText.addElement(Define.DONATE_MONEY1);
			donateText.addElement(Define.DONATE_WOOD);
			donateText.addElement(Define.DONATE_STONE);
			donateText.addElement(Define.DONATE_IRON);
			donateObj.addElement(Define.DONATE_MONEY3_VALUE);
			donateObj.addElement(Define.DONATE_MONEY1_VALUE);
			donateObj.addElement(Define.DONATE_WOOD_VALUE);
			donateObj.addElement(Define.DONATE_STONE_VALUE);
			donateObj.addElement(Define.DONATE_IRON_VALUE);
		}
	}

	/**
	 * The reply holds three groups, each a size byte followed by rows of five shorts. Columns 1
	 * and 2 form the first text and columns 3 and 4 the second, while column 0 is kept only in the
	 * numeric rows. Both vectors are cleared first so repeated loads do not pile up.
	 */
	public void getLoadResourseData() {
		Message sendMsg = MsgHandler.createCountryExchargeData();
		if (MsgHandler.waitForRequest(sendMsg) == false) {
			return;
		}
		Message receiveMsg = MsgHandler.getReceiveMsg();
		if (receiveMsg == null) {
			return;
		}
		resourseText.removeAllElements();
		resourseObj.removeAllElements();
		for (int i = 0; i < 3; ++i) {
			byte size = receiveMsg.getByte();
			String[][] text = new String[size][2];
			int[][] obj = new int[size][5];
			for (int j = 0; j < size; ++j) {
				for (int k = 0; k < 5; ++k) {
					obj[j][k] = receiveMsg.getShort();

				}
				text[j][0] = Define.getResourseText(obj[j][1], obj[j][2]);
				text[j][1] = Define.getResourseText(obj[j][3], obj[j][4]);
			}
			resourseText.addElement(text);
			resourseObj.addElement(obj);
		}
	}

	/**
	 * Page ids start at 10802, so page 10802 maps to index 0 and 10806 to index 4; ids outside the
	 * vector return null.
	 */
	public String[][] getCountryDonateText(int PageID) {
		PageID -= 10802;
		PageID = Tool.isArrayIndexOutOfBounds(PageID, donateText) ? -1 : PageID;
		if (PageID < 0) {
			return null;
		}
		return (String[][]) donateText.elementAt(PageID);
	}

	public int[][] getCountryDonateObj(int PageID) {
		PageID -= 10802;
		PageID = Tool.isArrayIndexOutOfBounds(PageID, donateObj) ? -1 : PageID;
		if (PageID < 0) {
			return null;
		}
		return (int[][]) donateObj.elementAt(PageID);
	}

	/**
	 * Resource pages start at 10804, so 10804 to 10806 map to the three groups loaded by
	 * getLoadResourseData; other ids return null.
	 */
	public String[][] getCountryResourseText(int PageID) {
		PageID -= 10804;
		PageID = Tool.isArrayIndexOutOfBounds(PageID, resourseText) ? -1
				: PageID;
		if (PageID < 0) {
			return null;
		}
		return (String[][]) resourseText.elementAt(PageID);
	}

	public int[][] getCountryResourseObj(int PageID) {
		PageID -= 10804;
		PageID = Tool.isArrayIndexOutOfBounds(PageID, resourseObj) ? -1
				: PageID;
		if (PageID < 0) {
			return null;
		}
		return (int[][]) resourseObj.elementAt(PageID);
	}
}
