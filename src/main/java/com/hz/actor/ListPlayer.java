/*
 * Models other players as they appear in lists such as relation lists, country members, escort
 * teams, monster book pages and player views, and holds the static request helpers that fill those
 * lists. Each helper sends a request through MsgHandler, usually blocks on waitForRequest, then
 * reads the reply with getReceiveMsg in a fixed field order that must match the server.
 * doShowPlayerMenu builds context menus as two parallel vectors, one of labels and one of command
 * ids, and chooses the entries from a UI_INTO_* context that getUIIntoType can derive from the
 * active handler. The sex, race and job setters also pack their values into bit fields of icon1,
 * and setStyleDataToIcon rebuilds icon1 from job, sex and model.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Country;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/**
 * Player subclass that adds list-only fields (times, model, mapName and others) and keeps sex,
 * race and job mirrored into icon1.
 */
public class ListPlayer extends Player {


	public static final int MAX_MODEL = 3;
	/**
	 * Its meaning depends on the source: country member replies store offline minutes here for
	 * getOnlineDesc, while getLeaveTime and getPlayerListInfo read it as an absolute millisecond
	 * deadline.
	 */
	public long times;
	/**
	 * Holds the colour image decoded by doMonsterBookDetailMsg.
	 */
	public Object tempObj;
	public byte teamNum;
	public byte jobSelectIndex;
	public static final int MAX_JOB_SELECT = 2;
	public String disciple;
	public String mapName;
	/**
	 * Values 0 to 2 come from setModelByJob and pick hair and face styles in setStyleDataToIcon;
	 * relation list replies may store other values here, and getListDesc labels 3 and 4.
	 */
	public byte model;
	public short countryBookNum;
	public String killInfo;
	public int mapId;

    /**
     * Context the player menu was opened from; doShowPlayerMenu switches on these values and
     * getUIIntoType returns some of them.
     */
    public static final int UI_INTO_NEAR_LIST = 0;
    public static final int UI_INTO_TYPE_CHAT = 1;
    public static final int UI_INTO_FRIEND_LIST = 2;
    public static final int UI_INTO_BLACK_LIST = 3;
    public static final int UI_INTO_TEMP_TALK = 4;
    public static final int UI_INTO_COUNTRY_MEM = 5;
    public static final int UI_INTO_COUNTRY_APPLY = 6;
    public static final int UI_INTO_ESCORT_TEAM = 7;
    public static final int UI_INTO_COUNTRY_OTHER_MEM = 8;
    public static final int UI_INTO_MASTER_LIST = 9;
    public static final int UI_INTO_SOLDIER_LIST = 10;
    public static final int UI_INTO_SOLDIER_APPLY = 11;
    public static final int UI_INTO_WARTOP_LIST = 12;
    public static final int UI_INTO_PHOTO_LIST = 13;
    public static final int UI_INTO_ARENA_SORT_LIST = 14;

    /**
     * Modes for doMonsterBookListMsg that decide which header counts are read and whether each
     * entry carries an open flag.
     */
    public static final int MONSTER_BOOK_ALL_OPEN = 1;
    public static final int MONSTER_BOOK_OPEN = 2;

	/**
	 * Reads one country member entry; the read order is the wire format. The setters for job and
	 * sex also pack those values into icon1.
	 */
	public static ListPlayer fromBytesToCountryAssingMem(Message m) {
		if (m == null) return null;

		ListPlayer player = new ListPlayer();
		player.setId(m.getInt());
		player.setName(m.getString());
		player.setLevel(m.getByte());
		player.setJob(m.getByte());
		player.setSex(m.getByte());
		player.setCountryRank(m.getByte());
		player.countryHonor = m.getInt();
		player.countryBookNum = m.getShort();

		// An online entry only sets status bit 1, while an offline one carries an extra int of
		// minutes since leaving, so the two cases consume different numbers of bytes.
		boolean isOnline = m.getBoolean();
		if (!isOnline) {
			player.times = (long) m.getInt();
		} else {
			player.setStatusBit(1);
		}

		return player;
	}

	/**
	 * Reads one escort team entry, where the type byte picks the class: 3 builds a plain Player,
	 * and 5 builds a Mercenary whose group id comes before the shared fields.
	 */
	public static Player fromBytesToEscortTeam(Message m) {
		if (m == null) return null;

		Player player = null;
		int id = m.getInt();
		byte type = m.getByte();
		if (type == 3) player = new Player();
		else if (type == 5) {
			player = new Mercenary();
			((Mercenary) player).groupId = m.getShort();
		}

		// Fields are assigned directly rather than through setters, so icon1 is taken exactly as
		// sent. The sprite is built only after all icons are set.
		player.id = id;
		player.icon1 = m.getInt();
		player.icon2 = m.getInt();
		player.icon3 = m.getInt();
		player.name = m.getString();
		player.level = m.getByte();
		player.job = m.getByte();
		player.hp = m.getInt();
		player.hpMax = m.getInt();
		player.setPlayerSprite(player.createSprite(false));

		return player;
	}

	/**
	 * Status bit 1 means online. Otherwise times is formatted as minutes with a suffix meaning
	 * "ago", and "--" is used when the formatter returns empty text.
	 */
	public String getOnlineDesc() {
		String info = "";

		if (isStatusBit(1)) {
			info = "在线";
		} else {
			String tempInfo = Utilities.getTimeStrByMin((int) times, false);
			if (Tool.isNullText(tempInfo)) info = "--";
			else info += (tempInfo + "前");
		}

		return info;
	}

	/**
	 * Produces text such as "Name (30级 job)", with the job name taken from Define.getJobString.
	 */
	public String getWarTopNameInfo() {
		StringBuffer sb = new StringBuffer();

		sb.append(getName());
		sb.append(" (");
		sb.append(getLevel());
		sb.append("级 ");
		sb.append(Define.getJobString(getJob()));
		sb.append((")"));

		return sb.toString();
	}

	public String getMapName() {
		return mapName;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	public long getTimes() {
		return times;
	}

	/**
	 * Passes the raw times value to Utilities.getPlanTime.
	 */
	public int getLongLeaveTime() {
        return Utilities.getPlanTime(times);
    }
	/**
	 * Treats times as an absolute deadline in milliseconds and returns an empty string once that
	 * deadline has passed.
	 */
	public String getLeaveTime() {
		String info = "";
		long time = getTimes();
		long t = time - System.currentTimeMillis();

		if (t <= 0) info = "";
		else {
			// Partial minutes round up: 90,001 ms remaining gives 1 minute plus a remainder of
			// 30,001, so the result becomes 2 minutes.
			int minInt = (int) (t / 60000);
			if (t % 60000 > 0) minInt += 1;
			info = Utilities.getTimeStrByMin(minInt, true);
		}

		return info;
	}

	public void setTimes(long times) {
		this.times = times;
	}

	public byte getModel() {
		return model;
	}

	public void setModel(byte model) {
		this.model = model;
	}

	// sex is kept in bit 0 of icon1
	@Override
	public void setSex(byte s) {
		super.setSex(s);
		// Clears the bit first so that an earlier sex value cannot survive the OR.
		icon1 &= ~1;
		icon1 |= ((s & 1) << 0);
	}

	// race is kept in bits 1-2 of icon1
	@Override
	public void setRace(byte r) {
		super.setRace(r);

		// Mask 6 clears bits 1 and 2; only the low two bits of the race are stored.
		icon1 &= ~6;
		icon1 |= ((r & 3) << 1);
	}

	// job is kept in bits 3-6 of icon1
	@Override
	public void setJob(byte j) {
		super.setJob(j);
		// Mask 0x78 clears bits 3 to 6. For example, job 3 becomes 3 << 3 = 0x18; any job above 15
		// wraps because only four bits are kept.
		icon1 &= ~0x78;
		icon1 |= ((j & 0xf) << 3);
	}

	/**
	 * Builds a preview character with sex taken from Tool.rand(0, 1) and job from Tool.rand(1, 3),
	 * then derives model from the job; icon1 gets only the sex and job bits here.
	 */
	public static ListPlayer getRandomCreatePlayer() {
		ListPlayer start = new ListPlayer();

		start.setSex((byte) Tool.rand(0, 1));
		start.setJob((byte) Tool.rand(1, 3));
		start.setModelByJob();

		return start;
	}

	/**
	 * Rebuilds icon1 from zero instead of editing it, and does nothing when no bag is attached.
	 * Sex goes to bit 0, job to bits 3 to 6, then setHandAndFeet runs, followed by hand style
	 * (bits 16-17), arm style (bits 20-21), hair (bits 7-9) and face (bits 10-13).
	 */
	public void setStyleDataToIcon() {
		if (bag != null) {
			int icon = 0;

			int sex = getSex();
			icon |= ((sex & 1) << 0);

			int job = getJob();
			icon |= ((job & 0xf) << 3);
			icon = setHandAndFeet(icon);

			int handStyle = 0;
			int armStyle = 0;
			// Bag slot 8 holds the arm item. It is created with attachCount 1 when missing so that
			// the job switch below always has an item whose icon it can set.
			Item armItem = bag.getItem(8);
			if (armItem == null) {
				armItem = new Item();
				armItem.attachCount = 1;
				bag.setItem(armItem, (short) 8);
			}
			switch (job) {
				case 1:
					handStyle = 0;
					armStyle = 0;
					armItem.icon = 8257;
					break;
				case 2:
					handStyle = 1;
					armStyle = 1;
					armItem.icon = 8001;
					break;
				case 3:
					handStyle = 3;
					armStyle = 3;
					armItem.icon = 8129;
					break;
				default:
					break;
			}

			// For job 2, both styles are 1, giving 1 << 16 = 65536 and 1 << 20 = 1048576 ORed in.
			icon |= ((handStyle & 3) << 16);
			icon |= ((armStyle & 3) << 20);

			// Defaults of 1 remain for any model outside 0 to 2.
			int hairStyle = 1;
			int faceStyle = 1;
			switch (model) {
				case 0:
					hairStyle = 1;
					faceStyle = 1;
					break;
				case 1:
					hairStyle = 2;
					faceStyle = 2;
					break;
				case 2:
					hairStyle = 3;
					faceStyle = 3;
					break;
				default:
					break;
			}

			// For model 1, hair 2 << 7 = 256 and face 2 << 10 = 2048.
			icon |= ((hairStyle & 7) << 7);
			icon |= ((faceStyle & 0xf) << 10);

			// updateIcon is called after storing the new icon1 so that the appearance picks it up.
			setIcon1(icon);
			updateIcon();
		}
	}

	/**
	 * Maps job 1, 2 and 3 to model 0, 1 and 2; any other job falls back to 0.
	 */
	public void setModelByJob() {
		if (job == 1) model = 0;
		else if (job == 2) model = 1;
		else if (job == 3) model = 2;
		else model = 0;
	}

	/**
	 * Kinds accepted by addPlayerMenu; this class only passes MENU_VIEW_PHOTO.
	 */
	private static final int MENU_VIEW_PHOTO = 0;
	private static final int MENU_INVITE_COUNTRY = 3;
	private static final int MENU_ADD_MASTER = 4;

	/**
	 * Returns only the id vector without showing anything (backMode true, no handler); the two
	 * overloads below show the menu through their handler.
	 */
	public static Vector doShowPlayerMenu(Model model, int into) {
		return doShowPlayerMenu(null, model, into, true, null);
	}

	public static void doShowPlayerMenu(UIHandler handler, Model model, int into) {
		doShowPlayerMenu(handler, model, into, false, null);
	}

	public static void doShowPlayerMenu(UIHandler handler, Model model,
			int into, String info) {
		doShowPlayerMenu(handler, model, into, false, info);
	}

	/**
	 * Returns null when the target is null, has tab status 64, or when the local player is absent.
	 * Labels go into vec and command ids into vec2 at the same index, and createTitleChoiceMenu
	 * later pairs them.
	 */
	private static Vector doShowPlayerMenu(UIHandler handler, Model model,
			int into, boolean backMode, String info) {
		if (model == null) return null;
		if (model.isTabStatus(64)) return null;

		Player player = GameWorld.myPlayer;
		if (player == null) return null;

		UIObject ui = null;
		ChatMsg msg = null;
		if (handler != null) ui = handler.getUIObject();
		if (ui != null) msg = ui.getChatMsg();
		boolean isShopMode = model.isShopMode();
		boolean isCanViewBattle = model.isBattleMode();

		Vector vec = new Vector();
		Vector vec2 = new Vector();

		// Targets with ids below 10 and the local player are not treated as another side, so they
		// get no private chat or view-info entries. Into values without a case, such as master
		// list or soldier apply, get only those two entries.
		boolean isOtherSide = false;
		if (model.getId() != GameWorld.getPlayerID()) {
			if (model.getId() >= 10) isOtherSide = true;
		}

		if (isOtherSide) {
			addChoiceMenu(vec, "私聊", vec2, 25111);
			addChoiceMenu(vec, "查看资料", vec2, 25105);
		}

		switch (into) {
			// In shop mode only the stall view, the country invite, friend, block and photo
			// entries appear. Outside shop mode, duel is hidden in PK mode and watch/join battle
			// appear only in battle mode.
			case UI_INTO_NEAR_LIST :
				if (isShopMode) addChoiceMenu(vec, "查看摆摊",
					vec2, 25117);
				if (!isShopMode) {
					if (!model.isPKMode()) {
						addChoiceMenu(vec, "决斗", vec2, 25103);
					}

					if(isCanViewBattle) {
						addChoiceMenu(vec, "观战", vec2, 25104);
						addChoiceMenu(vec, "参战", vec2, 25120);
					}

					// Invite is offered when the local player is not a team member and the target
					// has no team; apply-to-join needs the reverse.
					if (!player.isMember() && !model.isInTeam()
							&& !model.isPKMode())
						addChoiceMenu(vec, "邀请组队", vec2,
							25101);

					if (!player.isInTeam() && model.isInTeam()
							&& !model.isPKMode())
						addChoiceMenu(vec, "申请入队", vec2,
							25102);
                    addChoiceMenu(vec, "发送邮件", vec2, 25116);
				}
				if (Country.isCanInvite(model))
					addChoiceMenu(vec, "邀请入国", vec2,
							25114);
				addChoiceMenu(vec, "加为好友", vec2, 25112);
				addChoiceMenu(vec, "屏蔽", vec2, 25113);

				addPlayerMenu(vec, vec2, MENU_VIEW_PHOTO, model);
				break;
			// Entries depend on the selected chat message: its flags enable battle, item, mission,
			// country and, through bit 16384 of msg.flag, photo. Channels 2 and 5 add team
			// options, channel 6 hides same-channel chat, and channel settings is always present.
			case UI_INTO_TYPE_CHAT :
				if (msg != null) {
					if (msg.isBattleHelp())
						addChoiceMenu(vec, "协助战斗", vec2, 21034);
					if (msg.isHaveBattle())
						addChoiceMenu(vec, "查看战斗", vec2, 21031);
					if (msg.isHaveItem())
						addChoiceMenu(vec, "查看物品", vec2, 21029);
					if (msg.isHaveMission())
						addChoiceMenu(vec, "查看任务", vec2, 21030);
					if (msg.isCountry())
						addChoiceMenu(vec, "查看国家", vec2, 21053);
					if (Tool.isBit(16384, msg.flag))
						addChoiceMenu(vec, "查看照片", vec2, 25118);
				}

				if (isOtherSide) {
					addChoiceMenu(vec, "加为好友", vec2, 25112);
					addChoiceMenu(vec, "屏蔽", vec2, 25113);
					addChoiceMenu(vec, "发送邮件", vec2, 25116);

					if (msg != null) {
						if (msg.channel == 2
								|| msg.channel == 5) {
							addChoiceMenu(vec, "邀请组队", vec2,
									25101);
							addChoiceMenu(vec, "申请入队", vec2,
									25102);
						}
					}
				}

				if (msg != null) {
					if (msg.channel != 6)
						addChoiceMenu(vec, "同频道聊天", vec2,
								7210);
				}

				addChoiceMenu(vec, "频道设置", vec2, 7209);
				break;
			case UI_INTO_FRIEND_LIST :
				addChoiceMenu(vec, "发送邮件", vec2, 25116);
				addChoiceMenu(vec, "删除好友", vec2, 25121);
				addChoiceMenu(vec, "屏蔽", vec2, 25113);
				addChoiceMenu(vec, "邀请组队", vec2, 25101);
				addChoiceMenu(vec, "申请入队", vec2, 25102);

				// 查看照片菜单
				addChoiceMenu(vec, "查看照片", vec2, 25118);
				break;
			case UI_INTO_BLACK_LIST :
				addChoiceMenu(vec, "取消屏蔽", vec2, 25121);
				addChoiceMenu(vec, "加为好友", vec2, 25112);

				// 查看照片菜单
				addChoiceMenu(vec, "查看照片", vec2, 25118);
				break;
			case UI_INTO_TEMP_TALK :
				addChoiceMenu(vec, "加为好友", vec2, 25112);
				addChoiceMenu(vec, "屏蔽", vec2, 25113);
				addChoiceMenu(vec, "发送邮件", vec2, 25116);

				// 查看照片菜单
				addChoiceMenu(vec, "查看照片", vec2, 25118);
				break;
			// A smaller rank number is a higher post. With own rank 2 and target rank 5, kick
			// (ranks 1-4) and appoint (ranks 1-3) appear, but transfer needs rank 1; a rank of 0
			// means no post, so none of these appear.
			case UI_INTO_COUNTRY_MEM :
				int officialRank = player.getCountryRank();

				if (officialRank > 0
						&& officialRank < model.getCountryRank()) {
					if (officialRank >= 1
							&& officialRank <= 4)
						addChoiceMenu(vec, "踢出国家", vec2, 21049);

					if (officialRank >= 1
							&& officialRank < 4)
						addChoiceMenu(vec, "职位任免", vec2, 21050);

					if (officialRank == 1)
						addChoiceMenu(vec, "转让皇帝", vec2,
								21051);
				}
				// 皇帝是都城的城主
				if (model.getCountryRank() == 1)
					addChoiceMenu(vec, "查看城市", vec2, 25115);

				addChoiceMenu(vec, "发送邮件", vec2, 25116);
				addChoiceMenu(vec, "加为好友", vec2, 25112);
				addChoiceMenu(vec, "屏蔽", vec2, 25113);
				// 查看照片菜单
				addChoiceMenu(vec, "查看照片", vec2, 25118);
				break;
			case UI_INTO_ESCORT_TEAM :
				addChoiceMenu(vec, "发送邮件", vec2, 25116);
				break;
			case UI_INTO_COUNTRY_OTHER_MEM :
				// 皇帝是都城的城主
				if (model.getCountryRank() == 1)
					addChoiceMenu(vec, "查看城市", vec2, 25115);
				addChoiceMenu(vec, "发送邮件", vec2, 25116);
				addChoiceMenu(vec, "加为好友", vec2, 25112);
				addChoiceMenu(vec, "屏蔽", vec2, 25113);
				// 查看照片菜单
				addChoiceMenu(vec, "查看照片", vec2, 25118);
				break;
			case UI_INTO_PHOTO_LIST :
			case UI_INTO_ARENA_SORT_LIST :
                addChoiceMenu(vec, "发送邮件", vec2, 25116);
                addChoiceMenu(vec, "加为好友", vec2, 25112);
                addChoiceMenu(vec, "屏蔽", vec2, 25113);
				// 查看照片菜单
				addChoiceMenu(vec, "查看照片", vec2, 25118);
				break;
			case UI_INTO_SOLDIER_LIST :
				addChoiceMenu(vec, "踢出军队", vec2, 30104);
				addChoiceMenu(vec, "发送邮件", vec2, 25116);
				addChoiceMenu(vec, "加为好友", vec2, 25112);
				addChoiceMenu(vec, "屏蔽", vec2, 25113);
				addChoiceMenu(vec, "查看照片", vec2, 25118);
				break;
			case UI_INTO_WARTOP_LIST :
				addChoiceMenu(vec, "发送邮件", vec2, 25116);
				break;
		}

		// The menu is displayed only when a handler is given and backMode is false, but vec2 is
		// returned either way.
		if (!backMode && handler != null) {
			UIHandler.createTitleChoiceMenu(
					Tool.getStringArrayByVector(vec), vec2, handler, model,
					info);
		}

		return vec2;
	}

	/**
	 * Adds optional entries whose visibility depends on the target; the photo entry appears only
	 * when the target reports having a photo.
	 */
	private static void addPlayerMenu(Vector vec, Vector vec2, int type,
			Model model) {
		if (model == null) return;

		Player player = GameWorld.myPlayer;
		switch (type) {
			case MENU_VIEW_PHOTO :
				if (model.isHasPhoto())
					addChoiceMenu(vec, "查看照片", vec2, 25118);
				break;
			case MENU_INVITE_COUNTRY :
				if (Country.isCanInvite(model))
					addChoiceMenu(vec, "邀请入国", vec2,
							25114);
				break;
			case MENU_ADD_MASTER :
				if (player != null && !player.isMaster()) {
					player.getLevel();
				}
				break;
		}
	}

	/**
	 * Every call appends to both vectors together, which keeps the label at index i matched to
	 * command id i.
	 */
	private static void addChoiceMenu(Vector vec, String menu, Vector vec2,
			int id) {
		vec.addElement(menu);
		vec2.addElement(new Integer(id));
	}

	/**
	 * Returns -1 for a null handler or an unreadable friend window. Handler types not listed, and
	 * friend tabs matching none of the three texts, fall through to 0, which is UI_INTO_NEAR_LIST.
	 */
	public static int getUIIntoType(UIHandler handler) {
		if (handler == null) return -1;

		int type = 0;
		switch (handler.getType()) {
			case 37 :
				type = UI_INTO_NEAR_LIST;
				break;
			// The relations window decides between friend, black and temp-talk lists by comparing
			// the focused tab label with GameText entries 126, 131 and 145.
			case 74 : {
				GWindow window = handler
						.getGWindowByEventType(7406);
				if (window == null) return -1;

				GWidget focus = window.focusWidget;
				if (focus == null || !(focus instanceof GLabel)) return -1;

				String tab = ((GLabel) focus).getText();
				if (Tool.isNullText(tab)) return -1;

				if (window != null) {
					if (tab.equals(GameText.getText(126))) {
						type = UI_INTO_FRIEND_LIST;
					} else if (tab.equals(GameText.getText(131))) {
						type = UI_INTO_BLACK_LIST;
					} else if (tab.equals(GameText.getText(145))) {
						type = UI_INTO_TEMP_TALK;
					}
				}
			}
				break;
			case 72 :
				type = UI_INTO_TYPE_CHAT;
				break;
			case 39 :
				type = UI_INTO_ESCORT_TEAM;
				break;
		}

		return type;
	}

	/**
	 * kind selects how price identifies the target: 1 expects an Integer id, 2 a name String, and
	 * 3 a uid String; a mismatched type fails at the cast. Type 0 shows the friend-added alert and
	 * type 1 the blocked alert.
	 */
	public static boolean doRelationAddMsg(byte type, byte kind, Object price) {
		if (price == null) return false;

		Message m = null;
		switch (kind) {
			case 1 :
				m = MsgHandler.createRelationAddById(type, (Integer) price);
				break;
			case 2 :
				m = MsgHandler.createRelationAddByName(type, (String) price);
				break;
			case 3 :
				m = MsgHandler.createRelationAddByUid(type, (String) price);
				break;
		}

		if (!MsgHandler.waitForRequest(m)) return false;

		String info = "操作成功!";
		if (type == 0) info = "成功加为好友";
		else if (type == 1) info = "成功屏蔽玩家";

		UIHandler.alertMessage(info);

		return true;
	}

	/**
	 * Removes a relation; type 0 and type 1 each get their own success alert, and any other type
	 * returns true silently.
	 */
	public static boolean doRelationDelMsg(byte type, int id) {
		Message m = MsgHandler.createRelationDel(type, id);
		if (!MsgHandler.waitForRequest(m)) return false;

		if (type == 0) {
			UIHandler.alertMessage("删除好友成功！");
		} else if (type == 1) {
			UIHandler.alertMessage("取消屏蔽成功！");
		}

		return true;
	}

	/**
	 * Sends the master request and only reports that it was sent; acceptance comes later from the
	 * other player.
	 */
	public static boolean doRelationAddMaster(Model player) {
		if (player == null) return false;

		Message m = MsgHandler.createRelationAddMaster(player.getId());
		if (!MsgHandler.waitForRequest(m)) return false;

		UIHandler.alertMessage("成功向对方发送拜师请求,请耐心等候!");

		return true;
	}

	/**
	 * The argument must be a ListPlayer, since its description is used in the prompt. The reply is
	 * read from the received message: a negative byte is followed by an error text, otherwise the byte is
	 * added to own value 37.
	 */
	public static boolean doRelationDelMaster(Model player) {
		if (player == null) return false;

		// Continues only when the confirmation returns 1; any other answer cancels without
		// sending.
		int resultYes = UIHandler.waitForTwiceSureUI("解除师徒",
				"您确定和"+PowerString.makeColorString(((ListPlayer)player).getListDesc(), 0)+"解除师徒关系吗？",
				3);
		if (resultYes != 1) return false;

		Message m = MsgHandler.createRelationDelMaster(player.getId());
		if (!MsgHandler.waitForRequest(m)) return false;

		Message recv = MsgHandler.getReceiveMsg();
		if (recv == null) return false;

		byte kind = recv.getByte();
		if (kind < 0) {
			String error = recv.getString();
			UIHandler.errorMessage(error);
			return false;
		} else {
			Player myPlayer = GameWorld.myPlayer;
			if (myPlayer != null) {
				myPlayer.addValue(37, kind);
			}
		}

		UIHandler.alertMessage("解除师徒成功");

		return true;
	}

	/**
	 * Routes to the friend or black list by the focused tab text; the temp-talk tab and any other
	 * tab return null here.
	 */
	public static Object[] doRelationListMsg(UIHandler handler, int typed,
			int pages) {
		if (handler == null) return null;

		GWindow window = handler
				.getGWindowByEventType(7406);
		if (window == null) return null;

		GWidget focus = window.focusWidget;
		if (focus == null || !(focus instanceof GLabel)) return null;

		String tab = ((GLabel) focus).getText();
		if (tab == null) return null;

		if (tab.equals(GameText.getText(126))) {
			return doRelationFriendListMsg(typed, pages);
		} else if (tab.equals(GameText.getText(131))) {
			return doRelationBlackListMsg(typed, pages);
		}

		return null;
	}

	public static Object[] doRelationFriendListMsg(
			int typed, int pages) {
		return doRelationListMsg(0, typed, pages);
	}

	public static Object[] doRelationBlackListMsg(
			int typed, int pages) {
		return doRelationListMsg(1, typed, pages);
	}

	/**
	 * Returns {Vector of ListPlayer, Integer total}, where the total is the overall count reported
	 * by the server for paging and the vector holds only the entries of this page.
	 */
	public static Object[] doRelationListMsg(int type, int typed, int pages) {
		Message m = MsgHandler.createRelationList((byte) type, (byte) typed,
				(short) pages);
		if (!MsgHandler.waitForRequest(m)) return null;

		Message recv = MsgHandler.getReceiveMsg();
		if (recv == null) return null;

		Vector vec = new Vector();

		// When the total is zero or negative nothing else is read and the vector stays empty.
		short all = recv.getShort();
		if (all > 0) {
			byte mapCount = recv.getByte();
			byte model = 0;
			// Types 3 and 4 carry one extra byte that is stored as model on every entry of the
			// page; other types leave model at 0.
			if (type == 3
					|| type == 4) {
				int intModel = recv.getByte();
				model = (byte) intModel;
			}

			// Only online entries carry a map name, so an offline entry reads one string fewer.
			for (int i = 0; i < mapCount; i++) {
				ListPlayer player = new ListPlayer();
				player.setId(recv.getInt());
				player.setName(recv.getString());
				player.setLevel(recv.getByte());

				boolean online = recv.getBoolean();
				if (online) {
					player.setStatusBit(1);
					player.setMapName(recv.getString());
				} else {
					player.clearStatusBit(1);
				}

				player.setModel(model);

				vec.addElement(player);
			}
		}

		return new Object[] {vec, new Integer(all)};
	}

	/**
	 * Returns null when the request fails, or after an alert when the server reports the target as
	 * not online.
	 */
	public static ListPlayer doViewPlayerMsg(Model model) {
		if (model == null) return null;

		Message m = MsgHandler.createPlayerSee(model.getId());
		if (!MsgHandler.waitForRequest(m)) return null;

		Message recv = MsgHandler.getReceiveMsg();
		if (recv == null) return null;

		ListPlayer player = new ListPlayer();
		boolean isUser = recv.getBoolean();
		if (isUser) {
			player.setStatusBit(1);
			player.setId(recv.getInt());
			player.setName(recv.getString());
			player.setLevel(recv.getByte());
			player.setJob(recv.getByte());
			player.setSex(recv.getByte());
			// Setting icon1 from the reply after setJob and setSex replaces the bits those setters
			// packed.
			player.setIcon1(recv.getInt());
			player.setIcon2(recv.getInt());
			player.setIcon3(recv.getInt());
			player.setMode(recv.getInt());
			player.partnerName = recv.getString();

			player.killCount = recv.getInt();
			player.Pkwincount = recv.getInt();
			player.Pklosecount = recv.getInt();
			player.countryId = recv.getInt();
			player.countryName = recv.getString();
			player.countryRank = recv.getByte();
			player.vipLevel = recv.getByte();

			player.fromItemSetData(recv);

			// A bag is created only when at least one item follows; with a count of zero or less
			// the loop does not run and the bag is left untouched.
			byte count = recv.getByte();
			if (count > 0) {
				PlayerBag bag = new PlayerBag(player);
				player.setBag(bag);
			}

			for (int i = 0; i < count; i++) {
				Item item = Item.fromBytes(recv);
				if (item != null) player.bag.setItem(item);
			}

			// The sprite is refreshed after all items are placed so that worn equipment shows, and
			// suit bonuses are then computed from all equipment in the bag.
			player.refreshWorldSprite();
			GameWorld.doItemGetSuit(player.getBagAllEquip());
		} else {
			player.clearStatusBit(1);
			UIHandler.alertMessage("对方不在线不能查看信息!");
			return null;
		}

		return player;
	}

	/**
	 * Type 0 is a plain lookup, and type 1 retries while agreeing to consume a tracking item.
	 */
	public static void doFriendFind(Model p) {
		doFriendFind(p, 0);
	}

	public static void doFriendFind(Model p, int type) {
		if (p == null) return;

		Message m = MsgHandler.createFriendFind(p.getId(), type);
		if (!MsgHandler.waitForRequest(m)) return;

		Message recv = MsgHandler.getReceiveMsg();
		if (recv == null) return;

		// -1 means the item is missing and -2 asks whether to use one, in which case a yes
		// re-enters with type 1. Any other negative value is followed by error text from the
		// server.
		byte mark = recv.getByte();
		if (mark < 0) {
			if (mark == -1) {
				String info = "尚未建立互加好友关系，跟踪对方需要消耗1个跟踪符。\n你没有该物品！";
				UIHandler.alertMessage(info);
			} else if (mark == -2) {
				String info = "尚未建立互加好友关系，跟踪对方需要消耗1个跟踪符。\n是否使用？";
				byte sure = (byte) UIHandler.waitForTwiceSureUI("温馨提示", info);
				if (sure == 1) {
					// retry, this time paying with a tracking item
					doFriendFind(p, 1);
				}
			} else {
				String info = recv.getString();
				UIHandler.errorMessage(info);
			}
		} else {
			// A position above 0 names the bag slot whose consumed item is removed locally before
			// the rest of the reply is processed.
			short pos = recv.getShort();

			Player player = GameWorld.myPlayer;
			if (player != null) {
				PlayerBag bag = player.bag;
				if (bag != null && pos > 0) bag.removeBagItemByPos(pos, 1);
			}

			MsgHandler.processDataBlockFlagMsg(recv);
		}
	}

	/**
	 * Refuses self-invites, then queues the request with addSyncMessage without waiting, so the
	 * prompt and the true result only mean the invite was sent. doJoinTeamMsg below works the same
	 * way with sub-code 2.
	 */
	public static boolean doInviteTeamMsg(Model p) {
		if (p == null) return false;

		int id = p.getId();
		int myId = GameWorld.getPlayerID();
		if (id == myId) {
			UIHandler.alertMessage("不能跟自已组队！");
			return false;
		}

		Message m = MsgHandler.createInviteTeamMsg((byte) 1,
				id);
		// Sub-code 1 is invite here and 2 is join in doJoinTeamMsg, both built by
		// createInviteTeamMsg.
		MsgHandler.addSyncMessage(m);
		WorldMessage.addPromptMsg("你已经向" + p.getName() + "发出组队邀请");
		return true;
	}

	public static boolean doJoinTeamMsg(Model p) {
		if (p == null) return false;

		int id = p.getId();
		int myId = GameWorld.getPlayerID();
		if (id == myId) {
			UIHandler.alertMessage("不能跟自已组队！");
			return false;
		}

		Message m = MsgHandler.createInviteTeamMsg((byte) 2, id);
		MsgHandler.addSyncMessage(m);
		WorldMessage.addPromptMsg("你已经向" + p.getName() + "发出申请入队");
		return true;
	}

	/**
	 * Leader-only disband using createSetTeamMsg sub-code 3; doKickTeamerMsg uses 4 and
	 * doChangeLeaderMsg uses 2.
	 */
	public static boolean doDelTeamMsg(Player player, UIHandler handler) {
		if (player == null) return false;

		if (!player.isLeader()) {
			UIHandler.alertMessage("你不是队长不能解散队伍!");
			return false;
		}

		Message m = MsgHandler.createSetTeamMsg((byte) 3, 0);
		if (!MsgHandler.waitForRequest(m)) return false;

		// The leader id is reset to -1 only after the server accepts, and layer action 62 is sent
		// to the handler.
		player.setLeaderID(-1);
		if (handler != null) handler.notifyLayerAction(62);

		UIHandler.alertMessage("成功解散队伍!");

		return true;
	}

	/**
	 * When safe is true the player must confirm before the leave request is sent; otherwise it is
	 * sent at once.
	 */
	public static boolean doLeaveTeamMsg(Player player, UIHandler handler,
			boolean safe) {
		if (player == null) return false;

		if (!player.isInTeam()) {
			UIHandler.alertMessage("你不在队伍中无需离开!");
			return false;
		}

		if (safe) {

			int sure = UIHandler.waitForTwiceSureUI("温馨提示", "是否确定要离开队伍？",
					3);
			if (sure != 1) return false;
		}

		Message m = MsgHandler.createSelfLeaveTeamMsg();
		if (!MsgHandler.waitForRequest(m)) return false;

		player.setLeaderID(-1);
		if (handler != null) handler.notifyLayerAction(62);

		UIHandler.alertMessage("成功离开队伍!");

		return true;
	}

	public static boolean doKickTeamerMsg(Player player, Model p,
			UIHandler handler) {
		if (player == null || p == null) return false;

		if (!player.isLeader()) {
			UIHandler.alertMessage("你不是队长不能踢人!");
			return false;
		}

		Message m = MsgHandler.createSetTeamMsg((byte) 4,
				p.getId());
		if (!MsgHandler.waitForRequest(m)) return false;

		if (handler != null) handler.notifyLayerAction(62);

		UIHandler.alertMessage("成功踢除队员");

		return true;
	}

	/**
	 * Unlike disband and leave, this shows no alert and does not change the local leader id.
	 */
	public static boolean doChangeLeaderMsg(Player player, Model p,
			UIHandler handler) {
		if (player == null || p == null) return false;

		if (!player.isLeader()) {
			UIHandler.alertMessage("你不是队长不能提升别人做队长!");
			return false;
		}

		Message m = MsgHandler.createSetTeamMsg((byte) 2,
				p.getId());
		if (!MsgHandler.waitForRequest(m)) return false;

		if (handler != null) handler.notifyLayerAction(62);

		return true;
	}

	/**
	 * ui must not be null, since both counts are written to it. The returned Integer is openCount
	 * in ALL_OPEN mode and xCount in OPEN mode; any other type reads no header counts, so both
	 * counts stay 0.
	 */
	public static Object[] doMonsterBookListMsg(UIObject ui,
			int type, int pages, int perPage) {
		Message m = MsgHandler.createMonsterBookList(type, pages, perPage);
		if (!MsgHandler.waitForRequest(m)) return null;

		Message recv = MsgHandler.getReceiveMsg();
		if (recv == null) return null;

		int count = 0;
		short xCount = 0;
		short openCount = 0;
		if (type == MONSTER_BOOK_ALL_OPEN) {
            openCount = recv.getShort();
            count = openCount;
            xCount = recv.getShort();
		} else if (type == MONSTER_BOOK_OPEN) {
            openCount = recv.getShort();
            xCount = recv.getShort();
            count = xCount;
		}

        short array = recv.getShort();
        // intValue2 receives the open count and intValue3 the other count for display.
        ui.intValue2 = openCount;
        ui.intValue3 = xCount;

        Vector vec = new Vector();

		for (int i = 0; i < array; i++) {
			ListPlayer info = new ListPlayer();
			boolean open = true;
			if (type == MONSTER_BOOK_ALL_OPEN) open = recv.getBoolean();

			// Entries that are not open carry only partnerId, so their id stays 0 and
			// isHasMonsterBook reports false for them.
			if (open) {
				info.partnerId = recv.getShort();
				info.id = recv.getShort();
				info.name = recv.getString();
				info.mapName = recv.getString();
			} else {
				info.partnerId = recv.getShort();
			}

			vec.addElement(info);
		}

		return new Object[] {vec, new Integer(count)};
	}

	/**
	 * Fetches detail text and image once per entry and returns false for locked entries or failed
	 * requests.
	 */
	public static boolean doMonsterBookDetailMsg(
			ListPlayer player) {
		if (player == null) return false;
		if (!player.isHasMonsterBook()) return false;
		// details already loaded
		if (player.isTabStatus(128)) return true;

		// The id is narrowed to short, matching the short the list reply supplied.
		Message m = MsgHandler.createMonsterBookDetail((short) player.id);
		if (!MsgHandler.waitForRequest(m)) return false;

		Message recv = MsgHandler.getReceiveMsg();
		if (recv == null) return false;

		player.info = recv.getString();
		player.title = recv.getString();
		// The decoded image is stored in tempObj; tab status 128 is set only after all three
		// fields are read.
		player.tempObj = Utilities.loadColorImage(recv.getBytes(), null);

		player.setTabStatus(true, 128);

		return true;
	}

	/**
	 * An id of 0, as left on locked monster book entries, counts as not having the entry.
	 */
	public boolean isHasMonsterBook() {
		return getId() > 0 ? true : false;
	}

	/**
	 * Builds three lines (name, sex and level; job; map) and appends a state line only when at
	 * least one status flag produced text.
	 */
	public static String getPlayerListInfo(ListPlayer player) {
		if (player == null) return "";

		StringBuffer sb = new StringBuffer();
		sb.append(player.getName()+"("+Define.getSexString(player
				.getSex())+")"+" "+player.getLevel()+"级"+"\n");

		sb.append(Define.getJobString(player.getJob())+"\n");
		sb.append("地图:" + player.getMapName() + "\n");

		String info = "";
		if (player.isStatusBit(4)) {
			String s2 = player.getLeaveTime();
			if (!Tool.isNullText(s2)) info += ("临时删除剩余" + s2+" ");
		}

		if (player.isStatusBit(8)) info += "冻结资产中 ";
		if (player.isStatusBit(16)) info += "出租中 ";
		if (player.isStatusBit(32)) info += "雇佣中 ";
		if (player.isStatusBit(64)) info += "封号中 ";
		if (player.isStatusBit(128)) info += "禁言中 ";

		// Tab status 512 marks an offline task; it shows only while getLeaveTime still has time
		// left, and the task text comes from getInfo.
		if (player.isTabStatus(512)) {
			String s1 = player.getLeaveTime();
			if (!Tool.isNullText(s1)) {
				info += ("执行离线任务" + player.getInfo());
				info += (",剩余" + s1+" ");
			}
		}

		if (player.isStatusBit(256)) info += "禁止评论(相册)中 ";
		if (!Tool.isNullText(info)) sb.append("状态:" + info);

		return sb.toString();
	}

	/**
	 * For example "Name(30级 在线 伴侣)": the online or offline label follows status bit 1, the partner
	 * label appears when the local player's partnerId equals this id, and model 3 or 4 adds a
	 * master or disciple label.
	 */
	public String getListDesc() {
		StringBuffer sb = new StringBuffer();

		sb.append(name);
		sb.append("(" + (int) level + "级");
		if (isStatusBit(1)) sb.append(" 在线");
		else sb.append(" 离线");

		if (GameWorld.myPlayer != null && GameWorld.myPlayer.partnerId == id) sb.append(" 伴侣");
		if (model == 3) sb.append(" 师父");
		else if (model == 4) sb.append(" 徒弟");
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Reuses the player's existing pet when there is one, otherwise creates a MyPet, and attaches
	 * the item before requesting details.
	 */
	public static void doSeePlayerPet(Player pet, Item item, UIHandler handler) {
		MyPet myPet = (MyPet) pet.getPet();
		if (myPet == null) myPet = new MyPet(pet);
		myPet.petItem = item;

		Object[] obj = new Object[] {new Integer(pet.getId())};
		// Mode 4 requests another player's pet by id; the pet is attached and the info UI opened
		// only when the request succeeds.
		if (!MyPet.doPetInfoMsg(myPet, 4, obj)) return;
		pet.setPet(myPet);
		UIHandler.createPetInfoUI(myPet, handler, obj, (byte) 1);
	}

}
