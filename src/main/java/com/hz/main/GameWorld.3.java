package com.hz.main;
import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GameWorld {
	public static Player myPlayer = null;

	public static GameMap gameMap = null;

	private static NPC[] npcList;

	public static Hashtable otherModels = new Hashtable();

	public static Vector globalControlList = new Vector();

	private static Hashtable suitList = new Hashtable();

	public static Hashtable monsterList = new Hashtable();

	public static Vector playerEventList = new Vector();

	public static Vector shopList;

	public static int head;
	public static int tail;

	public static void changeStage(int newStage) {
		// Unless world setting 2 is on, pending type-81 controls are dropped before the new stage
		// change is queued.
		if (!GameWorld.isWorldSetting(2)) {
			Control.removeControlByType(globalControlList, 81);
		}
		Control c = Control.createChangeStage(newStage);
		GameWorld.addGlobelControl(c);
	}

	public static void clearAllData() {
		Model.myHeadSprite = null;
		GameWorld.myPlayer = null;
		GameWorld.gameMap = null;
		clearUIData();

		GameWorld.playerEventList = new Vector();
		GameWorld.shopList = null;
		GameWorld.suitList.clear();

		ChatMsg.allChatMsg = new Vector();
		ChatMsg.tempTalkMsgList = new Vector();
		MsgHandler.allClear();

		/**
		 * 清除全局脚本数据
		 */
		GameCanvas.escort = null;
		GameCanvas.countryWar = null;
		GameCanvas.attackCity = null;

		ResourceHandler.allClear();
		GameCanvas.cleanBattleData();
		GameView.signSetBig = null;

		// allClear runs after the script, resource and battle data are released. The panel
		// reference is dropped last.
		allClear();
		WorldPanel.gameworldPanelUI = null;

		System.gc();
	}

	public static void allClear() {
		NPC.clearHideNPCs();
		GameWorld.npcList = null;
		GameWorld.otherModels.clear();
		WorldPanel.myMoveVector.removeAllElements();
		// monsterList is public and may have been set to null elsewhere, so it is recreated before
		// clearing.
		if (GameWorld.monsterList == null) {
			GameWorld.monsterList = new Hashtable();
		}
		GameWorld.monsterList.clear();
	}

	public static void addModel(Model p) {
		if (GameWorld.otherModels == null || p == null) {
			return;
		}
		// The local player is never stored in otherModels. getModel answers that id from myPlayer
		// instead. A model with an id already present replaces the old one.
		if (GameWorld.myPlayer == null || p.getId() != GameWorld.myPlayer.getId()) {
			GameWorld.otherModels.put(new Integer(p.getId()), p);
		}
	}

	public static Model getModel(int id) {
		if (GameWorld.myPlayer != null && id == GameWorld.myPlayer.getId()) {
			return GameWorld.myPlayer;
		}
		return (GameWorld.otherModels == null ? null : (Model) GameWorld.otherModels
				.get(new Integer(id)));
	}

	public static void removeModel(int id) {
		if (GameWorld.otherModels != null) {
			GameWorld.otherModels.remove(new Integer(id));
		}
	}

	public static void logicOtherModels() {
		if (GameWorld.otherModels != null) {
			Enumeration en = GameWorld.otherModels.elements();
			while (en.hasMoreElements()) {
				Model m = (Model) en.nextElement();
				if (m != null) {
					m.logicPlayer();
				}
			}
		}
	}

	/**
	 * 检查NPC关联的任务状态,更新NPC可视列表.
	 */
	public static void checkNPCRelaMissions(boolean isWait) {
		GameWorld.checkNPCRelaMissions(false, isWait);
	}

	public static void checkNPCRelaMissions(boolean isReset, boolean isWait) {
		// The hidden-NPC set is emptied first so each NPC below can re-add itself.
		NPC.clearHideNPCs();
		if (GameWorld.npcList != null) {
			int length = GameWorld.npcList.length;
			NPC npc;
			for (int i = 0; i < length; i++) {
				npc = GameWorld.npcList[i];
				if (npc != null) {
					if (isReset) {
						npc.resetVisibleData();
					}
					npc.checkRelaMissionVisible();
					npc.checkSetHidePlayer();
				}
			}

			// A reset also hides monsters around the player and drops the map's arrow guides.
			if (isReset) {
				GameWorld.hideMonsterNearMyPlayer();
				if (gameMap != null) {
					gameMap.arrowGuideList = null;
				}
			}
			FragmentData.doMapSpriteRequest(isWait, false);
		}
	}

	public static void clearUIData() {

	}

	/**
	 * 逻辑NPC列表
	 */
	public static boolean logicNPCs() {
		// Nothing runs while any UI is open. The result is always false.
		if (GameWorld.npcList == null || GameWorld.myPlayer == null || UIHandler.hasUI())
			return false;
		int length = GameWorld.npcList.length;
		NPC npc;
		for (int i = 0; i < length; i++) {
			npc = GameWorld.npcList[i];
			if (npc != null) {
				npc.logic();
			}
		}
		return false;
	}

	/**
	 * 地图上怪距离靠近我的范围内会隐藏一下.
	 */
	public static void hideMonsterNearMyPlayer() {
		if (GameWorld.npcList == null || GameWorld.myPlayer == null)
			return;
		int gx = GameWorld.myPlayer.getGx();
		int gy = GameWorld.myPlayer.getGy();
		for (int i = 0; i < GameWorld.npcList.length; i++) {
			NPC npc = GameWorld.npcList[i];
			if (npc != null && npc.npcType == 1) {
				// The distance is Manhattan and measured from the monster's source cell. For
				// example, a player at (5,5) hides a monster sourced at (6,4), because 1+1=2.
				int disX = Math.abs(gx - npc.sourceGx);
				int disY = Math.abs(gy - npc.sourceGy);
				if (disX + disY <= 2) {
					npc.hide(false);
				}
			}
		}
	}

	public static final void doJumpRebornMap() {
		GameWorld.doJumpMap(-1);
	}

	public static final void doJumpMap(int mapID) {
		GameWorld.doJumpMap(mapID, false);
	}

	/**
	 * @param isMini
	 *            是否小地图跳转
	 */
	public static final void doJumpMap(int mapID, boolean isMini) {
		// A map id of -1 comes from doJumpRebornMap. Jumps are refused while the player is in shop
		// mode, and a jump to the current map does nothing.
		if (GameWorld.myPlayer == null)
			return;
		if (GameWorld.myPlayer.isShopMode()) {
			UIHandler.alertMessage("摆摊中不能跳图");
			return;
		}
		if (GameWorld.getCurMapID() == mapID) {
			return;
		}
		// The jump message is only stored here. Stage 52 is queued after it.
		MsgHandler.jumpMapMsg = MsgHandler.createJumpMapMessage(mapID, 0);

		GameWorld.changeStage(52);
	}

	/**
	 * 设置地图NPC列表
	 */
	public static void setNPCList(NPC[] _npcList) {
		NPC.clearHideNPCs();
		// A null list becomes an empty array so later scans see length 0. After allClear, however,
		// npcList is null again.
		if (_npcList == null) {
			GameWorld.npcList = new NPC[0];
			return;
		}
		GameWorld.npcList = _npcList;
		NPC.initNPCListData(_npcList);
	}

	public static NPC[] getNPCList() {
		return GameWorld.npcList;
	}

	/**
	 * 取得地图NPC
	 */
	public static NPC getNpcByID(int _id, boolean isCheckVisible) {
		// The first match in array order wins. With isCheckVisible, hidden NPCs are skipped even
		// if their id matches.
		if (GameWorld.npcList != null) {
			int length = GameWorld.npcList.length;
			NPC npc;
			for (int i = 0; i < length; i++) {
				npc = GameWorld.npcList[i];
				if (npc == null)
					continue;
				if (isCheckVisible && !npc.isVisible()) {
					continue;
				}
				if (npc.getId() == _id) {
					return npc;
				}
			}
		}
		return null;
	}

	public static NPC getNpcByID(int _id) {
		return GameWorld.getNpcByID(_id, false);
	}

	public static NPC getNPC(int gx, int gy) {
		if (GameWorld.npcList != null) {
			int length = GameWorld.npcList.length;
			NPC npc;
			for (int i = 0; i < length; i++) {
				npc = GameWorld.npcList[i];
				if (npc == null || !npc.isVisible())
					continue;
				// Type-8 NPCs match anywhere in their jump area, and all others match only on
				// their exact cell.
				if (npc.npcType == 8) {
					if (npc.isInJumpMapArea(gx, gy)) {
						return npc;
					}
				} else {
					if (gx == npc.getGx() && gy == npc.getGy()) {
						return npc;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 地图上显示的NPC,点击处理
	 * 
	 * @param px
	 * @param py
	 */
	public static boolean handleNPCMouse(int px, int py) {
		if (GameWorld.npcList != null) {
			int[] touch;
			NPC npc;
			int length = GameWorld.npcList.length;
			for (int i = 0; i < length; i++) {
				npc = GameWorld.npcList[i];
				if (npc != null && npc.isVisible() && npc.isEnable()) {
					touch = NPC.getNPCTouch(npc.touch_x, npc.touch_y, npc.touch_w, npc.touch_h,
							true);
					if (Tool.rectIn(touch[0], touch[1], touch[2],
							touch[3], px, py)) {
						// The pointer is set only when the NPC accepts the event. A rejected NPC
						// lets the scan continue to later NPCs.
						if (GameWorld.handleNPCEvent(npc)) {
							GameView.setPointerNPC(touch[0], touch[1],
									touch[2], touch[3]);
							return true;
						}
					}
				}
			}
			return false;
		}
		return false;
	}

	public static boolean handleNPCEvent(NPC npc) {
		if (npc == null)
			return false;
		if (npc.npcType == 4)
			return false;
		// NPCs with flag 65536 are refused until the default NPC image exists. The wait message is
		// shown only for key input.
		if (npc.isTabStatus(65536) && GameView.defaultNpcImg == null) {
			if (UIHandler.isKey) {
				UIHandler.alertMessage("加载中，请稍候！");
			}
			return false;
		}
		// A type-1 NPC asks for battle with its first battle id. It still reports handled when it
		// has none.
		if (npc.npcType == 1) {
			if (!Tool.isArrayIndexOutOfBounds(0, npc.battleID)) {
				GameWorld.doAskBattle(npc.battleID[0], npc.getId());
			}
		} else {
			NPC.doNpc(npc);
		}
		return true;
	}

	public static Skill getSkillById(Vector skillList, int id, int level) {
		if (skillList == null)
			return null;
		Skill skill;
		for (int i = 0; i < skillList.size(); i++) {
			skill = (Skill) skillList.elementAt(i);
			if (skill == null)
				continue;
			if (skill.id == id && skill.level == level) {
				return skill;
			}
		}
		return null;
	}

	public static Hashtable createMonsterAIHash(Vector xlsDataList) {
		Hashtable hashtable = new Hashtable();
		if (xlsDataList != null) {
			String[] xlsData;
			int id;
			Integer key;
			Vector aiVector;
			for (int i = 0; i < xlsDataList.size(); i++) {
				xlsData = (String[]) xlsDataList.elementAt(i);
				if (xlsData == null || xlsData.length <= 0)
					continue;
				// Rows are grouped by the integer in column 1 and keep their input order. Empty or
				// null rows are skipped.
				id = Tool.parseInt(xlsData[1]);
				key = new Integer(id);
				aiVector = (Vector) hashtable.get(key);
				if (aiVector == null) {
					aiVector = new Vector();
					hashtable.put(key, aiVector);
				}
				aiVector.addElement(xlsData);
			}
		}
		return hashtable;
	}

	/**
	 * 请求战斗
	 */
	public static void doAskBattle(int groupID, int npcID) {
		Message msg = MsgHandler.createBattleAskMsg(groupID, npcID);
		if (!MsgHandler.waitForRequest(msg)) {
		}
	}

	public static void processBattleAskMember(Message msg) {
		byte result;
		result = msg.getByte();
		if (result < 0) {
			UIHandler.errorMessage(msg.getString());
		} else {
			byte waitNum = msg.getByte();
			short total = msg.getShort();
			String info = Utilities.manageString("本场战斗有一定难度，现时正为你自动分配队伍。\n\n现时本地图人数为/c990000%U/p人" + "\n目前还需要等待/c990000%U/p人"
					+ "\n\n如果等待时间过长，你可以尝试/c005500呼叫战友/p或/c005500呼叫好友/p",
					new String[] { total + "", waitNum + "" });
			UIHandler.updateDataToMenuMessageUI(info);
		}
	}

	public static void processBattleAsk(Message msg) {
		if (msg == null)
			return;
		// A negative result carries an error string, and zero does nothing. Otherwise the fields
		// must be read in this order: byte, short, byte, short.
		byte result = msg.getByte();
		if (result < 0) {
			UIHandler.errorMessage(msg.getString());
		} else if (result != 0) {
			byte waitNum = msg.getByte();
			short total = msg.getShort();
			byte npcID = msg.getByte();
			short groupID = msg.getShort();

			// total fills the first %U and waitNum fills the second.
			String info = Utilities.manageString("本场战斗有一定难度，现时正为你自动分配队伍。\n\n现时本地图人数为/c990000%U/p人" + "\n目前还需要等待/c990000%U/p人"
					+ "\n\n如果等待时间过长，你可以尝试/c005500呼叫战友/p或/c005500呼叫好友/p",
					new String[] { total + "", waitNum + "" });
			UIHandler.closeAllUI();
			Vector menuList = new Vector(), eventList = new Vector();
			Tool.addChoiceMenu(menuList, "呼叫战友", eventList, 25241);
			Tool.addChoiceMenu(menuList, "呼叫好友", eventList, 25242);
			Tool.addChoiceMenu(menuList, "单独挑战", eventList, 25243);
			Tool.addChoiceMenu(menuList, "退出等待", eventList, 25244);
			UIHandler uiHandler = UIHandler.createMenuMessageUI(info, menuList, eventList,
					(byte) 1, 6);
			// The menu handlers for events 25241 to 25244 read the group, map and NPC ids stored
			// here.
			UIObject uiObj = UIObject.getUIObj(uiHandler);
			uiObj.intValue1 = groupID;
			uiObj.intValue2 = GameWorld.getCurMapID();
			uiObj.intValue3 = npcID;
			uiHandler.setStatusFlag(false, 16);
		}
	}

	/**
	 * 退出等待
	 */
	public static void doQuitBattleWait() {
		Message msg = MsgHandler.createBattleCancleWaitMsg();
		MsgHandler.addSyncMessage(msg);
	}

	/**
	 * 异地战斗
	 */
	public static void doBattle(int groupID) {
		Message msg = MsgHandler.createEnterRemoteBattle(groupID);
		if (!MsgHandler.waitForRequest(msg)) {
		}
	}

	/**
	 * 进入观战
	 */
	public static void doBattleSeeInter(int targetID) {
		Message msg = MsgHandler.createFightSeeInterMsg(targetID);
		MsgHandler.waitForRequest(msg);
	}

	/**
	 * Walks back from the end cell through cells whose step is one lower. Each entry records which
	 * side the previous cell lies on (0 left, 1 right, 2 up, 3 down). Inserting at index 0 leaves
	 * the list in start-to-end order. For example, an end cell with step 3 yields three entries.
	 */
	private static void findPath(int gx, int gy, int endGx, int endGy, byte step,
			Vector moveVector) {
		int x = endGx, y = endGy;
		int leftX, rightX, upY, downY;
		while (step > 0) {
			step--;
			leftX = x - 1;
			rightX = x + 1;
			upY = y - 1;
			downY = y + 1;
			if ((leftX >= 0) && (gameMap.searchStep[y][leftX] == step)) {
				x = leftX;
				moveVector.insertElementAt(new Byte((byte) 0), 0);
				continue;
			}
			if ((rightX < gameMap.mapColumns) && (gameMap.searchStep[y][rightX] == step)) {
				x = rightX;
				moveVector.insertElementAt(new Byte((byte) 1), 0);
				continue;
			}
			if ((upY >= 0) && (gameMap.searchStep[upY][x] == step)) {
				y = upY;
				moveVector.insertElementAt(new Byte((byte) 2), 0);
				continue;
			}
			if ((downY < gameMap.mapRows) && (gameMap.searchStep[downY][x] == step)) {
				y = downY;
				moveVector.insertElementAt(new Byte((byte) 3), 0);
			}
		}
	}

	/**
	 * 搜路判断某方格是否可以走
	 */
	private static boolean canSearchCross(int dgx, int dgy, int endX, int endY,
			boolean isCheckNpc) {
		return gameMap.isCanPass(dgx, dgy);
	}

	/**
	 * 搜索某点到某点的路径,不能到达目的地的时候返回空列表.
	 */
	public static Vector searchPath(int gx, int gy, int endGx, int endGy, boolean isCheckNpc) {
		// Breadth-first search that uses the map's shared queue and step table, so calls must not
		// overlap. Cells still at -1 are unvisited. The start is marked 0, so when start equals
		// end the end is never found and the list comes back empty.
		int next_x, next_y;
		byte step;
		Vector moveVector = new Vector();
		if (gameMap == null || gx < 0 || gy < 0 || gx >= gameMap.mapColumns
				|| gy >= gameMap.mapRows)
			return moveVector;
		gameMap.clearSearchTable();
		tail = 0;
		head = 0;

		step = 0;
		gameMap.searchStep[gy][gx] = step;

		// Queue entries and steps are stored as bytes, so coordinates and path lengths must stay
		// within byte range.
		gameMap.nextSearchPosX[head] = (byte) gx;
		gameMap.nextSearchPosY[head++] = (byte) gy;

		int leftX, rightX, upY, downY;
		// Neighbours are tried left, down, right, up. The search returns as soon as the end cell
		// is first marked, which gives a shortest path.
		while (head > tail) {
			next_x = gameMap.nextSearchPosX[tail];
			next_y = gameMap.nextSearchPosY[tail++];
			step = (byte) (gameMap.searchStep[next_y][next_x] + 1);

			leftX = next_x - 1;
			rightX = next_x + 1;
			upY = next_y - 1;
			downY = next_y + 1;

			// 左
			if (leftX >= 0 && canSearchCross(leftX, next_y, endGx, endGy, isCheckNpc)
					&& gameMap.searchStep[next_y][leftX] == -1) {
				gameMap.nextSearchPosX[head] = (byte) (leftX);
				gameMap.nextSearchPosY[head++] = (byte) next_y;

				gameMap.searchStep[next_y][leftX] = step;
				if ((leftX == endGx && next_y == endGy)) {
					findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
					return moveVector;
				}
			}

			// 下
			if (downY < gameMap.mapRows && canSearchCross(next_x, downY, endGx, endGy, isCheckNpc)
					&& gameMap.searchStep[downY][next_x] == -1) {
				gameMap.nextSearchPosX[head] = (byte) (next_x);
				gameMap.nextSearchPosY[head++] = (byte) downY;

				gameMap.searchStep[downY][next_x] = step;
				if (next_x == endGx && downY == endGy) {
					findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
					return moveVector;
				}
			}

			// 右
			if (rightX < gameMap.mapColumns
					&& canSearchCross(rightX, next_y, endGx, endGy, isCheckNpc)
					&& gameMap.searchStep[next_y][rightX] == -1) {
				gameMap.nextSearchPosX[head] = (byte) (rightX);
				gameMap.nextSearchPosY[head++] = (byte) next_y;

				gameMap.searchStep[next_y][rightX] = step;
				if (rightX == endGx && next_y == endGy) {
					findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
					return moveVector;
				}
			}

			// 上
			if (upY >= 0 && canSearchCross(next_x, upY, endGx, endGy, isCheckNpc)
					&& gameMap.searchStep[upY][next_x] == -1) {
				gameMap.nextSearchPosX[head] = (byte) next_x;
				gameMap.nextSearchPosY[head++] = (byte) upY;

				gameMap.searchStep[upY][next_x] = step;
				if (next_x == endGx && upY == endGy) {
					findPath(gx, gy, endGx, endGy, gameMap.searchStep[endGy][endGx], moveVector);
					return moveVector;
				}
			}

		}

		return moveVector;
	}

	public static String[] getItemNameInfo(Vector itemList, boolean isEquip) {
		// There is one entry per element, and a null element gives text 4. itemList must not be
		// null.
		String[] itemInfo = new String[itemList.size()];
		for (int i = 0; i < itemInfo.length; i++) {
			Item item = (Item) itemList.elementAt(i);
			if (item == null) {
				itemInfo[i] = GameText.getText(4);
			} else {
				if (isEquip) {
					itemInfo[i] = item.name + "(" + item.reqLv + "级)";
				} else {
					itemInfo[i] = item.name + GameText.getText(64) + item.quantity;
				}
			}
		}
		return itemInfo;
	}

	public static Vector getCanEquipListByPos(byte pos) {
		Player player = GameWorld.myPlayer;
		if (player == null) {
			return null;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return null;
		}
		// Returns null when there is no player, bag or type list for the position, and an empty
		// vector when nothing in the bag fits.
		Vector allType = PlayerBag.getTypeByEquipPos(pos);
		if (allType == null || allType.size() <= 0) {
			return null;
		}
		Vector typeList;
		// For weapon positions, only types for which isSameWeaponType returns 0 or more are kept.
		if (PlayerBag.isValidWeaponPos(pos)) {
			typeList = new Vector();
			for (int i = 0; i < allType.size(); i++) {
				Byte type = (Byte) allType.elementAt(i);
				if (type == null) {
					continue;
				}
				if (bag.isSameWeaponType(type.byteValue()) >= 0) {
					typeList.addElement(type);
				}
			}
		} else {
			typeList = allType;
		}

		Vector equitItem = new Vector();
		// Only bag slots 30 through bagEnd inclusive are scanned.
		for (int i = 30; i <= bag.bagEnd; i++) {
			Item item = bag.store[i];
			if (item == null || item.isNotOperate())
				continue;
			for (int j = 0; j < typeList.size(); j++) {
				Byte itemtype = (Byte) typeList.elementAt(j);
				if (item.type == itemtype.byteValue()
						&& Item.isValidEquipRequire(player, item, null)) {
					equitItem.addElement(item);
				}
			}
		}
		return equitItem;
	}

	/**
	 * 穿上装备
	 */
	public static boolean doEquipAction(Player player, Item item) {
		// An equip position of -1 is passed when the caller gives none.
		return GameWorld.doEquipAction(player, item, -1, null);
	}

	/**
	 * 穿上装备
	 * 
	 * @param equipPos
	 *            装备位置
	 */
	public static boolean doEquipAction(Player player, Item item, int equipPos) {
		return GameWorld.doEquipAction(player, item, equipPos, null);
	}

}
