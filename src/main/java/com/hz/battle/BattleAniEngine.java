/*
 * Runs the battle scene: it turns the battle's list of server controls into groups of animations,
 * plays them frame by frame, paints the field, and polls the server for further rounds, an escape
 * or the end of the fight. makeBattleAni groups the battle's controls through getSequenceList and
 * queues the groups in planSequenceList. On each logic() call, doBattleAnimations advances the
 * queued animations, and makeBattleAnim starts the next group only once the previous group's
 * per-player and layout animations are done. The bit flags in tagValue are state shared by the
 * animation, polling, escape and exit paths. initBattleLayout must run before painting, because it
 * fills the position table and the column arrays that drawing reads.
 */
package com.hz.battle;

import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.AttackCity;
import com.hz.core.Condition;
import com.hz.core.Mission;
import com.hz.core.ObjectData;
import com.hz.image.ImageSet;
import com.hz.main.Control;
import com.hz.main.DropHandler;
import com.hz.main.FragmentData;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.WorldMessage;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Holds one Battle and an optional GameMap. Positions 0-19 belong to the left side and 20-33 to
 * the right, so every per-position loop and bounds check here uses 34.
 */
public class BattleAniEngine {// 战斗动画引擎

	/**
	 * 战斗位置数据
	 * */
	public static final int BATTLE_TOP_HEIGHT = 40;
	/**
	 * Together with BATTLE_TOP_HEIGHT, these pixels are cut from the screen height before rows are
	 * laid out in initBattleLayout.
	 */
	public static final int BATTLE_BOTTOM_HEIGHT = 30;
	public static final int BATTLE_HSCREEN_LEFT_MINI = 80;

	/**
	 * initBattlePosition subtracts this from half the battle width before it works out border and
	 * column spacing.
	 */
	private static final byte SIDE_POS_MIN_WIDTH = 60;
	/**
	 * Lower bound for the border gap. With a 240-pixel width the computed gap is (120-60)/10 = 6,
	 * which is raised to 15.
	 */
	private static final byte BOREDER_MIN_DIS = 15;
	/**
	 * posData holds, per side, the row height and the spacing between columns. The four indexes
	 * below select entries in it.
	 */
	public static final int POS_DATA_SIZE = 4;
	public static final int POS_LEFT_HEIGHT = 0;
	public static final int POS_RIGHT_HEIGHT = 1;
	public static final int POS_LEFT_SPACE = 2;
	public static final int POS_RIGHT_SPACE = 3;
	/**
	 * getOffsetY reserves this many pixels per row before it spreads any spare height as the
	 * back-row offset.
	 */
	public static final byte POS_MIN_HEIGHT = 40;
	public static final byte POS_MIN_WIDTH = 30;

	/**
	 * Cap on the back-row downward offset returned by getOffsetY.
	 */
	private static final byte MAX_OFFSET_Y = 12;

	public static final byte COORD_X = 0;
	public static final byte COORD_Y = 1;//初始Y

	/**
	 * Added to each successive skill in one group, so three skills start after delays of 0, 3 and
	 * 6.
	 */
	public static final int DEFAULT_DELAY_TIME = 3;//默认延迟

	/**
	 * putBufferSprite stops adding once this many sprites are cached.
	 */
	private static final byte MAX_BUFFER_SPRITE_SIZE = 3;// 最大缓存精灵数量
	/**
	 * 计数器
	 * */
	private static final byte COUNT_MAX = 3;
	/**
	 * Milliseconds between retries of an update or escape request.
	 */
	private static final long POLL_INTERVAL = 1000 * 10;// 10秒级

	/**
	 * Cache keyed by sprite name ID. clear() sets it to null.
	 */
	public Hashtable bufferSpriteHash = new Hashtable();

	/**
	 * Keeps only the first sprite seen for each name ID, and only while fewer than three are
	 * cached. Later sprites with the same ID, or arriving after the cap, are dropped without
	 * replacing anything.
	 */
	public void putBufferSprite(GameSprite gameSprite) {
		if (gameSprite == null) {
			return;
		}
		Integer key = new Integer(gameSprite.getnameID());
		if (bufferSpriteHash.get(key) == null
				&& (byte) bufferSpriteHash.size() < MAX_BUFFER_SPRITE_SIZE) {
			bufferSpriteHash.put(key, gameSprite);
		}
	}

	/**
	 * Returns null when no sprite with that name ID has been cached.
	 */
	public GameSprite getBufferSprite(int spriteNameID) {
		return (GameSprite) bufferSpriteHash.get(new Integer(spriteNameID));
	}

	/**
	 * 战场任务武将 ,key:怪物ID,value:Vector(ObjectData)
	 * */
	public Hashtable missionMonsterHash = new Hashtable();

	/**
	 * 战场任务物品 ,key:物品ID,value:Vector(ObjectData)
	 * */
	public Hashtable missionItemHash = new Hashtable();

	/**
	 * 战斗中 当前获得金币数量
	 * */
	public short dropMoneyNum = 0;
	/**
	 * 战斗中 掉落的物品
	 * */
	public short dropItemNum = 0;

	/**
	 * 战斗中 本次收取的物品
	 * */
	public short countDropItemNum = 0;

	/**
	 * 最近一次拾取 钱
	 * */
	public short lastMoneyNum = 0;

	/**
	 * 最近一次拾取 物品
	 * */
	public short lastItemNum = 0;

	/**
	 * Image set ID loaded into buffSet by the constructor.
	 */
	public static final short BUFF_IMAGE_SET = 10;

	public GameSprite dieSprite;// 死亡精灵
	public GameSprite hitSprite;// 攻击精灵
	public GameSprite refreshSprite;// 刷新怪物精灵
	public GameSprite defaultSprite;// 默认精灵
	public Image criticalImage;// 暴击图片

	/*****************************************************************************/

	public static final int BUFF_IMG_ZHONGDU = 0;// 中毒
	public static final int BUFF_IMG_LIUXUE = 1;// 流血
	public static final int BUFF_IMG_ATT_SHAO = 2;// 攻击减少
	public static final int BUFF_IMG_FENGJI = 3;// 封技
	public static final int BUFF_IMG_YIWANG = 4;// 遗忘
	public static final int BUFF_IMG_MANGYAN = 5;// 盲眼
	public static final int BUFF_IMG_YADING = 6;// 压顶
	public static final int BUFF_IMG_ZUZHOU = 7;// 诅咒，毒煞，封精
	public static final int BUFF_IMG_ATT_ADD = 8;// 攻击加强
	public static final int BUFF_IMG_HUIXUE = 9;// 秒回血
	public static final int BUFF_IMG_HUANYING = 10;// 幻影
	public static final int BUFF_IMG_GONGJIWUXIAO = 11;// 攻击无效
	public static final int BUFF_IMG_MIANYIZHONGDU = 12;// 免疫中毒
	public static final int BUFF_IMG_MIANYILIUXUE = 13;// 免疫流血
	public static final int BUFF_IMG_MIANYIFENGJI = 14;// 免疫封技
	public static final int BUFF_IMG_MIANYIYIWANG = 15;// 免疫遗忘鬼哭，花仙
	public static final int BUFF_IMG_MIANYIMANGYAN = 16;// 免疫盲眼降仙
	public static final int BUFF_IMG_MIANYIYADING = 17;// 免疫压顶
	public static final int BUFF_IMG_MIANYIZUZHOU = 18;// 免疫诅咒幻狐，狐影
	public static final int BUFF_IMG_JINSHEN = 19;// 金身包括罗汉，金刚
	public static final int BUFF_IMG_BIZHONG = 20;// 必中
	public static final int BUFF_IMG_BISHAN = 21;// 必闪
	public static final int BUFF_IMG_WUDI = 22;// 无敌

	/**
	 * Single-bit flags combined in tagValue. Because each is a distinct power of two, setTag and
	 * isTag can handle them independently.
	 */
	public static final int TAG_MAP_INIT = 4;
	public static final int TAG_REMOTE_SEND_WAITING = 8;
	public static final int TAG_SEQUENCE_END = 2;
	/**
	 * 动画完成
	 * */
	public static final int TAG_ALL_END = 1;
	/**
	 * 请求逃跑
	 * */
	public static final int TAG_IS_ESCAPE = 16;
	public static final int TAG_IS_ESCAPE_OK = 32;
	public static final int TAG_IS_MISSION_OK = 64;
	public static final int TAG_IS_BATTLE_ERROR = 128;
	public static final int TAG_IS_CREATE_OVER_UI = 256;

	public static final int TAG_IS_PASS_2_ROUND = 512;

	/**
	 * Bit set of the TAG_ flags. TAG_ALL_END and TAG_SEQUENCE_END are recomputed on every
	 * doBattleAnimations call; the other flags stay until cleared explicitly.
	 */
	private int tagValue;

	/**
	 * Static snapshot that outlives any single engine, so the player's HP can be restored after
	 * the battle through updateBattleHP.
	 */
	private static int battleHP;
	private static int battleHPMax;

	/**
	 * A negative pet HP makes updateBattleHP leave the pet unchanged.
	 */
	private static int petBattleHP;
	private static int petBattleHPMax;

	/**
	 * 保存战斗中的血量数据
	 * */
	public static void setBattleHP(int hp, int hpMax, int petHP, int petHPMax) {
		battleHP = hp;
		battleHPMax = hpMax;
		petBattleHP = petHP;
		petBattleHPMax = petHPMax;
	}

	/**
	 * Copies the stored snapshot back onto the local player and pet, then calls checkHP so the
	 * displays refresh. This is skipped when a battle exists and isViewBattle() is true. The pet
	 * is only updated when a player exists and the stored pet HP is zero or more.
	 */
	public static void updateBattleHP() {
		Battle battle = GameCanvas.battle;
		if (battle == null || !battle.isViewBattle()) {
			Player myPlayer = GameWorld.myPlayer;
			if (myPlayer != null) {
				myPlayer.hp = battleHP;
				myPlayer.hpMax = battleHPMax;
				myPlayer.checkHP();// 触发更新血量
			}
			MyPet myPet = myPlayer != null ? (MyPet) myPlayer.getPet() : null;
			if (myPet != null && petBattleHP >= 0) {
				myPet.hp = petBattleHP;
				myPet.hpMax = petBattleHPMax;
				myPet.checkHP();// 触发更新血量
			}
		}
	}

	/**
	 * 初始化任务
	 * */
	public void initMissionHash() {
		if (battle == null || !battle.isJoinBattle) {
			return;
		}
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return;
		}
		Mission[] missionList = myPlayer.missionList;
		if (missionList == null) {
			return;
		}
		for (int i = 0; i < missionList.length; i++) {
			Mission mis = missionList[i];
			if (mis == null || mis.submitCondition == null) {
				continue;
			}
			for (int j = 0; j < mis.submitCondition.length; j++) {
				Condition cond = mis.submitCondition[j];
				if (cond == null) {
					continue;
				}
				// 初始化 战场情况下的任务数据累计条件
				if (cond.getType() == 2) {// 击败怪物
					cond.setBattleMissionData(missionMonsterHash, mis.name);
				} else if (cond.getType() == 7) {// 收集物品
					cond.setBattleMissionData(missionItemHash, mis.name);
				}
			}
		}
	}

	/**
	 * 更新任务条件
	 * */
	public void updateMissionHash(boolean isMonster, int id, int count) {
		Hashtable hashtable = isMonster ? missionMonsterHash : missionItemHash;
		Vector objList = (Vector) hashtable.get(new Integer(id));
		if (objList == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < objList.size(); i++) {
			ObjectData objData = (ObjectData) objList.elementAt(i);
			if (objData == null) {
				continue;
			}
			objData.setHave(objData.getHave() + count);
			objData.setStatus(true, 2);
			int have = objData.getHave();
			int need = objData.getNeed();
			if (have >= need && objData.getNot() == 0) {
				setTag(TAG_IS_MISSION_OK, true);
			} else if (have < need && objData.getNot() == 1) {
				setTag(TAG_IS_MISSION_OK, true);
			}
			// The descriptions are gathered for every entry, whether or not its target was
			// reached, and are queued as one world message when the result is not empty.
			sb.append(objData.getBattleMissionOKDesc());
		}
		if (battlePanel != null) {
			battlePanel.updateUIGWidget(false);
		}
		if (!Tool.isNullText(sb.toString())) {
			WorldMessage.addQueueMsg(sb.toString());
		}
	}

	/**
	 * Sets or clears every bit in the mask. Example: with tagValue 0b0101, setTag(4, false) leaves
	 * 0b0001.
	 */
	public void setTag(int tagValue, boolean istrue) {
		if (istrue) {
			this.tagValue |= tagValue;
		} else {
			this.tagValue &= ~tagValue;
		}
	}

	/**
	 * True when any bit of the mask is set, so a combined mask means "any of these" rather than
	 * "all".
	 */
	public boolean isTag(int tagValue) {
		return (this.tagValue & tagValue) != 0;
	}

	/**
	 * The battle counts as finished only when the Battle reports it is finished and the last
	 * doBattleAnimations pass had no unfinished sequence, so queued animations play out first.
	 */
	public boolean isBattleFinish() {
		if (battle.isFinish() && isTag(TAG_ALL_END)) {
			return true;
		}
		return false;
	}

	public Battle getBattle() {
		return battle;
	}

	/**
	 * Row 0 is where the money counter is drawn and row 1 the item counter, each as {x, y}. Both
	 * stay at 0,0 unless assigned elsewhere.
	 */
	public int[][] drawXY = new int[2][2];

	public String rewardInfo = "";// 奖励字符串

	public Vector rewardItemList = new Vector();// 奖励物品列表

	private Battle battle;
	private GameMap map;

	public BattlePanel battlePanel;

	/**
	 * Loads the shared images and template sprites and sets the battle area to the full screen.
	 * Positions are not computed here: initBattleLayout must be called before players can be drawn
	 * in place.
	 */
	public BattleAniEngine(Battle battle, GameMap map) {
		this.map = map;
		this.battle = battle;
		battlePanel = new BattlePanel(this);
		// 图片
		criticalImage = Utilities.readPNGFile("/common/bo.png");
		// 图标
		buffSet = ImageSet.createImageSet(Utilities.PATH_COMMON, BUFF_IMAGE_SET);
		dropNumSet = ImageSet.createImageSet(Utilities.PATH_COMMON, (short) 150);
		// 精灵
		dieSprite = GameSprite.createSprite(1200);

		hitSprite = GameSprite.createSprite(1210);
		refreshSprite = GameSprite.createSprite(1230);
		defaultSprite = GameSprite.createSprite(1208);
		DropHandler.initDropHandlerSprite();

		battleX = 0;
		battleY = 0;
		battleWidth = GameCanvas.SCREEN_WIDTH;
		battleHeight = GameCanvas.SCREEN_HEIGHT;
	}

	/**
	 * Spectated battles end after 23 logic() frames. Others get 450 frames, during which the
	 * battle-over UI stays on screen.
	 */
	void setEndCounter() {
		if (battle.isViewBattle()) {
			endCounter = END_EXIT_COUNT;
		} else {
			endCounter = END_COUNT;
		}
	}

	public boolean isEndCounter() {
		return endCounter > 0;
	}

	/**
	 * Stays at -1 while the fight runs. When positive, logic() decrements it each frame down to 1,
	 * then calls exit().
	 */
	int endCounter = -1;// 大于0 表示战斗完结，倒数结束时退出到上个场景
	private static final int END_COUNT = 450;
	private static final int END_EXIT_COUNT = 23;

	public ImageSet buffSet;// 状态像套
	public ImageSet dropNumSet;// 怪物收获(数字)像套(一个金币，一个物品)

	/**
	 * Origin passed to every sprite draw call, so sprite coordinates are relative to it.
	 */
	int battleX;
	int battleY;
	int battleWidth;
	int battleHeight;

	/**
	 * Each column array is indexed by row. setColumnPlayer derives the index from the position,
	 * and drawBattlePlayer paints the columns in a fixed order.
	 */
	Player[] playersColumn1 = new Player[10];// 己方前排
	Player[] playersColumn2 = new Player[10];// 己方后排
	Player[] playersColumn3 = new Player[7];// 敌方前排
	Player[] playersColumn4 = new Player[7];// 敌方后排

	/**
	 * Returns null when there is no battle, so the per-position loops can call it safely with any
	 * index.
	 */
	public Player getPlayerByPos(int pos) {
		return battle == null ? null : battle.getPlayerByPos(pos);
	}

	/**
	 * 清空布局数据
	 * */
	public void cleanBattleLayout() {
		Tool.clearPlayerArray(playersColumn1);
		Tool.clearPlayerArray(playersColumn2);
		Tool.clearPlayerArray(playersColumn3);
		Tool.clearPlayerArray(playersColumn4);
	}

	/**
	 * 设置属于自己的列位置
	 * */
	public final void setColumnPlayer(Player player, int position) {// pos:位置
		int col = Battle.getPositionColumn(position);

		Player[] playersCol = null;
		int addPos = -1;

		switch (col) {
		case 1:
			playersCol = playersColumn1;
			addPos = position / 2;
			break;
		case 2:
			playersCol = playersColumn2;
			addPos = (position - 1) / 2;
			break;
		case 3:
			playersCol = playersColumn3;
			addPos = (position - 20) / 2;
			break;
		case 4:
			playersCol = playersColumn4;
			addPos = (position - 20 - 1) / 2;
			break;
		}

		if (playersCol != null && addPos >= 0 && addPos < playersCol.length) {
			playersCol[addPos] = player;
		}
	}

	// ===========================
	public static int getBufferImageIndex(int type) {
		int indey = -1;
		switch (type) {
		case 1:// 中毒
			indey = BUFF_IMG_ZHONGDU;
			break;
		case 2: // 流血
			indey = BUFF_IMG_LIUXUE;
			break;
		case 3: // 攻击减少
			indey = BUFF_IMG_ATT_SHAO;
			break;

		case 4: // 封技
			indey = BUFF_IMG_FENGJI;
			break;
		case 5:// 遗忘
			indey = BUFF_IMG_YIWANG;
			break;
		case 6:// 盲眼
			indey = BUFF_IMG_MANGYAN;
			break;
		case 7:// 压顶
			indey = BUFF_IMG_YADING;
			break;
		case 8:// 诅咒，毒煞，封精
			indey = BUFF_IMG_ZUZHOU;
			break;

		case 15:// 攻击加强
			indey = BUFF_IMG_ATT_ADD;
			break;
		case 16:// 秒回血
			indey = BUFF_IMG_HUIXUE;
			break;
		case 17:// 幻影
			indey = BUFF_IMG_HUANYING;
			break;

		// 包括罗汉，金刚
		case 28:
			indey = BUFF_IMG_JINSHEN;
			break;

		case 29:// 必中
			indey = BUFF_IMG_BIZHONG;
			break;
		case 30:// 必闪
			indey = BUFF_IMG_BISHAN;
			break;
		case 31:// 无敌
			indey = BUFF_IMG_WUDI;
			break;
		}
		return indey;
	}

	// ===========================

	/**
	 * 初始化布局
	 * */
	public void initBattleLayout() {
		initBattleLayout(false);
	}

	/**
	 * battle.initParam() runs first so that the row counts read next are current. The usable area
	 * is the battle rectangle minus 40 pixels at the top and 30 at the bottom; on a 320-pixel
	 * screen that leaves 250. With isUpdate false, the columns are cleared and every position gets
	 * a new sprite through addBattlePlayer. With true, existing sprites only move to the new
	 * coordinates.
	 */
	public void initBattleLayout(boolean isUpdate) {
		if (battle == null) {
			return;
		}
		battle.initParam();

		int rowLeft = battle.getRowLeft();
		int rowRight = battle.getRowRight();

		int topOffset = BATTLE_TOP_HEIGHT;
		int bottomOffset = BATTLE_BOTTOM_HEIGHT;
		int initX = battleX;
		int initWidth = battleWidth;

		// 重新初始化战场的高度、 宽度

		int initY = battleY + topOffset;
		int initHeight = battleHeight - topOffset - bottomOffset;

		// The left and right sides can have different row counts, so each side gets its own
		// back-row offset and row height.
		int offsetY = getOffsetY(initHeight, rowLeft);

		initBattlePosition(initX, initY, initWidth, initHeight, offsetY,
				rowLeft, false);
		offsetY = getOffsetY(initHeight, rowRight);
		initBattlePosition(initX, initY, initWidth, initHeight, offsetY,
				rowRight, true);

		if (!isUpdate) {
			cleanBattleLayout();// 清空布局数据
			// 根据battle添加双方的单位到对应位置
			for (int pos = 0; pos < 34; pos++) {
				Player player = getPlayerByPos(pos);
				addBattlePlayer(player, pos);
			}
		} else {
			for (int pos = 0; pos < 34; pos++) {
				Player player = getPlayerByPos(pos);
				if (player != null) {
					int coordX = getPosition(pos, COORD_X);
					int coordY = getPosition(pos, COORD_Y);
					if (player.battleSprite != null) {
						player.battleSprite.setSpritePosition(coordX, coordY);
					}
					if (player.dieSprite != null) {
						player.dieSprite.setSpritePosition(coordX, coordY);
					}
				}
			}
		}
	}

	/**
	 * 获取宠物占用的偏移
	 * */
	private final int getOffsetY(int initHeight, int maxRow) {
		int petOffsetY;
		if (maxRow == 0 || maxRow >= 10) {
			petOffsetY = 0;

		} else {
			petOffsetY = 0;

			// 剩余位置
			int minHeight = maxRow * POS_MIN_HEIGHT;
			if (initHeight > minHeight) {
				int spaceHeight = (initHeight - minHeight) / maxRow;
				if (spaceHeight < 0) {
					spaceHeight = 0;
				}
				petOffsetY = spaceHeight;
				if (petOffsetY >= MAX_OFFSET_Y) {
					petOffsetY = MAX_OFFSET_Y;
				}
			}
		}
		return petOffsetY;
	}

	/**
	 * 创建精灵
	 * */
	private final void createBattlePlayerSprite(Player p) {
		if (p != null) {
			// 创建精灵
			GameSprite sprite = p.battleSprite;

			int type = p.getType();
			if (type == 2 || type == 1) {
				int icon = p.getIcon1();
				if (!FragmentData.isServerSpr(icon)) {
					p.battleSprite = p.createSprite(true);
				} else {
					FragmentData dataObject = FragmentData.getSprByID(icon);
					if (dataObject != null) {
						p.battleSprite = GameSprite.createWorkerSprite(icon,
								true);
					} else {
						p.battleSprite = GameSprite.cloneSprite(defaultSprite);
					}
				}
			} else {
				p.battleSprite = p.createSprite(true);
				if (p.battleSprite == null) {
					p.battleSprite = GameSprite.cloneSprite(defaultSprite);
				}
			}
		}
	}

	/**
	 * Prepares a player for this battle: fresh plan and effect queues, the position stored as a
	 * byte, the column slot, a battle sprite and a cloned death sprite, all placed at the
	 * position's computed coordinates. Positions must already have been computed by
	 * initBattlePosition. A null player is ignored.
	 */
	public final void addBattlePlayer(Player player, int position) {
		if (player != null) {

			player.battlePlanControlList = new Vector();
			player.battleEffectSpriteList = new Vector();
			player.position = (byte) position;

			setColumnPlayer(player, position);

			createBattlePlayerSprite(player);
			if (!(player instanceof Monster)) {
				// 触发一下血条的刷新
				player.checkHP();

			}
			// 死亡精灵
			player.dieSprite = GameSprite.cloneSprite(dieSprite);
			player.dieSprite.setCurAnimation(2, -1);
			// 己方
			if (Battle.isLeftSide(position)) {
				if (player.battleSprite != null) {
					switch (player.battleSprite.getnameID()) {// 这种类型的精灵不需要转向，侧身
					case 10053:
						player.battleSprite.setRotate(false);
						break;
					default:
						player.battleSprite.setRotate(true);
						break;
					}
				}
			} else {
				player.dieSprite.setRotate(true);
			}

			// Players the battle reports as invalid still get a sprite and a position, but stay
			// hidden until closePlayerAnimation checks them again.
			if (!battle.isValidBattlePlayer(player)
					&& player.battleSprite != null) {
				player.battleSprite.setSpriteVisible(false);
			}

			int coordX = getPosition(position, COORD_X);
			int coordY = getPosition(position, COORD_Y);
			if (player.battleSprite != null) {
				player.battleSprite.setSpritePosition(coordX, coordY);
			}
			if (player.dieSprite != null) {
				player.dieSprite.setSpritePosition(coordX, coordY);
			}
		}
	}

	/**
	 * Draws back to front: background, a half-transparent black overlay, the lower panel layer,
	 * units and effects, the panel UI, the upper panel layer, speech bubbles, free animations, the
	 * status text and the drop counters. Anything drawn later covers what came before.
	 */
	public void paint(Graphics g) {
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		GameView.clearScreen(g);
		Image attackCityImg = AttackCity.getAttackCityImg();
		// An attack-city image takes precedence over the map. The overlay is only drawn when one
		// of the two exists.
		if (map != null || attackCityImg != null) {
			if (attackCityImg != null) {
				g.drawImage(attackCityImg, GameCanvas.SCREEN_HALF_WIDTH,
						GameCanvas.SCREEN_HALF_HEIGHT,
						Graphics.HCENTER | Graphics.VCENTER);
			} else if (map != null) {
				// 绘制地图
				map.draw(g, true);
			}

			GameView.fillAlphaRect(g, 0x80000000, 0, 0,
					GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		}

		// ==============【左右面板单独绘制】==============
		if (battlePanel != null) {
			battlePanel.paintModelInfo(g, false);
		}
		drawBattlePlayer(g, false);
		if (battlePanel != null) {
			battlePanel.paintUI(g);
		}
		if (battlePanel != null) {
			battlePanel.paintModelInfo(g, true);
		}
		drawBattlePlayer(g, true);

		// 绘制动画
		for (int i = 0; i < animationControlList.size(); i++) {
			AnimationControl animationControl = (AnimationControl) animationControlList
					.elementAt(i);
			if (animationControl != null) {
				animationControl.draw(g);
			}
		}

		// During the end countdown only spectated battles show the end caption. Before that, the
		// first matching case among type bit 8, type bit 16 and a pending escape chooses the
		// caption.
		if (endCounter > 0) {
			if (battle.isViewBattle()) {
				GameView.drawBorderString(g, 0, 0xffffff, "战斗结束",
						GameCanvas.SCREEN_HALF_WIDTH, GameCanvas.SCREEN_HALF_HEIGHT - 10, Graphics.HCENTER | Graphics.TOP);
			}
		} else {
			String defTitle = "";
			if (battle.isTypeBit(8)) {
				defTitle = "观战中...";
			} else if (battle.isTypeBit(16)) {
				defTitle = "播放战斗中...";
			} else if (isTag(TAG_IS_ESCAPE)) {
				defTitle = "正在寻找机会脱离";
			}
			if (!Tool.isNullText(defTitle)) {
				GameView.drawBorderString(g, 0, 0xffffff, defTitle,
						GameCanvas.SCREEN_HALF_WIDTH, GameCanvas.SCREEN_HALF_HEIGHT - 10, Graphics.HCENTER | Graphics.TOP);
			}
		}

		// 加上怪物掉落的特效
		if (!isTag(TAG_IS_CREATE_OVER_UI)) {// 只有UI面板没出来之前，才绘制战场数据
			GameView.drawImageNumber(g, dropNumSet, 0,
					new StringBuilder().append(dropMoneyNum).toString(),
					drawXY[0][0], drawXY[0][1], 0, 20);
			GameView.drawImageNumber(g, dropNumSet, 0,
					new StringBuilder().append(dropItemNum).toString(),
					drawXY[1][0], drawXY[1][1], 0, 20);
		}
	}

	/**
	 * Front sprites are re-sorted by Y on each call and drawn after the four columns, so units in
	 * front overlap the others and lower units cover higher ones. The columns are drawn in the
	 * order 1, 2, 4, 3.
	 */
	private final void drawBattlePlayer(Graphics g, boolean isUp) {
		frontPlayerVector = sortModelList(frontPlayerVector);
		drawColModel(g, playersColumn1, isUp);
		drawColModel(g, playersColumn2, isUp);
		drawColModel(g, playersColumn4, isUp);
		drawColModel(g, playersColumn3, isUp);
		for (int i = 0; i < frontPlayerVector.size(); i++) {
			Player player = (Player) frontPlayerVector.elementAt(i);
			drawPlayer(g, player, isUp);
		}
	}

	/**
	 * Skips sprites marked front, because drawBattlePlayer paints them afterwards from
	 * frontPlayerVector.
	 */
	private final void drawColModel(Graphics g, Player[] playerList,
			boolean isUp) {
		for (int i = 0; i < playerList.length; i++) {
			Player player = playerList[i];
			if (player != null && player.battleSprite != null
					&& !player.battleSprite.isFront()) {
				drawPlayer(g, player, isUp);
			}
		}
	}

	/**
	 * With isUp false it draws the sprite, then the death sprite when the unit is dead and hidden,
	 * then the effects from last to first. With isUp true it only positions the speech bubble 60
	 * pixels above the sprite, passing 3 for the left side and 1 for the right.
	 */
	private final void drawPlayer(Graphics g, Player player, boolean isUp) {
		GameSprite sprite = player.battleSprite;
		if (sprite != null) {
			if (!isUp) {// 单位、效果
				sprite.draw(g, battleX, battleY);
				if (!sprite.isSpriteVisible() && player.isDead()) {
					player.dieSprite.draw(g, battleX, battleY);
				}
				for (int i = player.battleEffectSpriteList.size() - 1; i >= 0; i--) {
					GameSprite effectSprite = (GameSprite) player.battleEffectSpriteList
							.elementAt(i);
					effectSprite.draw(g, battleX, battleY);
				}
			} else {// 气泡
				if (player.dialogAIFrame != null) {
					int _x = battleX + sprite.spriteX;
					int _y = battleY + sprite.spriteY - 60;
					player.dialogAIFrame.doUpdate(_x, _y, Battle
							.isLeftSide(player.position) ? 3
							: 1);
				}
			}
		}
	}

	/**
	 * Rebuilt on every doBattleAnimations call from the players whose sprites are marked front.
	 */
	Vector frontPlayerVector = new Vector();

	/**
	 * Insertion sort into a new Vector, ascending by spriteY. An element is inserted only before a
	 * strictly larger Y, so ties keep their original order. Example: Y values 50, 30, 50 give 30,
	 * first 50, second 50. Each element needs a non-null battleSprite, which the way
	 * frontPlayerVector is filled ensures.
	 */
	private static final Vector sortModelList(Vector modelList) {
		Vector vector = new Vector(modelList.size());
		Player model;
		for (int i = 0; i < modelList.size(); i++) {
			model = (Player) modelList.elementAt(i);
			int j;
			for (j = 0; j < vector.size(); j++) {
				Player _model = (Player) vector.elementAt(j);
				if (model.battleSprite.spriteY < _model.battleSprite.spriteY) {
					vector.insertElementAt(model, j);
					break;
				}
			}

			if (j == vector.size()) {
				vector.addElement(model);
			}
		}
		return vector;
	}

	/**
	 * The parameters shadow the fields of the same name: callers pass the already trimmed area.
	 * Example: width 240, height 250, offset 12, 4 rows gives pieHeight 59, border 15, spaceWidth
	 * 45 and playerSpace 13. Left position 0 then sits at x 30, y battleY+59, and its column-2
	 * partner sits 43 pixels further right.
	 */
	private final void initBattlePosition(int battleX, int battleY, int battleWidth,
			int battleHeight, int offsetY, int maxColumn, boolean isRight) {
		int getHeight = battleHeight - offsetY;
		int pieHeight = getHeight / maxColumn;

		int spaceWidth = battleWidth / 2 - SIDE_POS_MIN_WIDTH;// 除去边框最小的值
		int borderSpace = spaceWidth / 10;
		if (borderSpace < BOREDER_MIN_DIS) {
			borderSpace = BOREDER_MIN_DIS;
		}
		spaceWidth -= borderSpace;
		if (spaceWidth <= 0) {
			spaceWidth = 0;
		}
		int playerSpace = spaceWidth * 3 / 10;
		if (isRight) {
			posData[POS_RIGHT_HEIGHT] = (short) pieHeight;
			posData[POS_RIGHT_SPACE] = (short) playerSpace;
		} else {
			posData[POS_LEFT_HEIGHT] = (short) pieHeight;
			posData[POS_LEFT_SPACE] = (short) playerSpace;
		}

		int startPos = 0;
		int startInitX = battleX + borderSpace;
		int startInitY = battleY;
		if (isRight) {
			startPos = 20;
			startInitX = battleX + battleWidth - borderSpace;
		}
		// Each row holds two positions, so a side fills startPos up to startPos + 2*rows. On the
		// right that is 20-33 for 7 rows.
		int endPos = startPos + (maxColumn << 1);
		int position = 0;
		for (position = startPos; position < endPos; position++) {
			int col = Battle.getPositionColumn(position);
			// Positions 0 and 1 share row 1, positions 2 and 3 row 2, and so on, so y grows by
			// pieHeight per row.
			int row = ((position - startPos) >> 1) + 1;
			int x = startInitX;
			int y = startInitY + pieHeight * row;
			// Back-row columns 2 and 3 are pushed down by the extra offset and moved inward by
			// playerSpace+30, in the direction that depends on the side.
			if (col == 2 || col == 3) {// 后排下移
				y += offsetY;
			}
			if (isRight) {
				x -= 15;// 右边
				if (col == 3) {
					x -= (playerSpace + 30);
				}
			} else {
				x += 15;
				if (col == 2) {
					x += (playerSpace + 30);
				}
			}
			// With 10 or more rows, even rows are shifted inward by two thirds of playerSpace to
			// stagger the units.
			if (maxColumn >= 10 && ((row & 1) == 0)) {// 偶数参差效果
				if (isRight) {
					x -= playerSpace * 2 / 3;
				} else {
					x += playerSpace * 2 / 3;
				}
			}
			setPosition(position, COORD_X, x);
			setPosition(position, COORD_Y, y);
		}
	}

	/**
	 * Index 0 holds x and index 1 y, each with one entry per position, stored as short.
	 */
	private short[][] battlePosition = new short[2][34];// 战场位置

	short[] posData = new short[POS_DATA_SIZE];
	/**
	 * Every entry here advances on every frame in parallel. layoutControlList below runs only its
	 * head, one entry after another.
	 */
	private Vector animationControlList = new Vector();
	private Vector layoutControlList = new Vector();

	/**
	 * Out-of-range positions give 0 instead of throwing.
	 */
	public short getPosition(int position, int coordXOrY) {
		return (position < 0 || position >= 34) ? 0
				: battlePosition[coordXOrY][position];
	}

	/**
	 * Writes outside 0-33 are ignored, and the value is narrowed to short.
	 */
	public void setPosition(int position, int coordXOrY, int value) {
		if (position < 0 || position >= 34) {
			return;
		}
		battlePosition[coordXOrY][position] = (short) value;
	}

	public int getPosData(int posType) {
		return (posType < 0 || posType >= posData.length) ? 0 : posData[posType];
	}

	/**
	 * Each player runs only the head of its plan list, so controls added for the same position
	 * play one after another. Controls for an empty position are dropped.
	 */
	public void addPlayerPlanControl(int postion, AnimationControl control) {
		if (control == null) {
			return;
		}
		Player player = getPlayerByPos(postion);
		if (player != null) {
			player.battlePlanControlList.addElement(control);
		}
	}

	public void addAnimationControl(AnimationControl control) {
		if (control == null) {
			return;
		}
		animationControlList.addElement(control);
	}

	/**
	 * The index must be within the current list size, as required by Vector.insertElementAt.
	 */
	public void insertAnimationControl(AnimationControl control, int index) {
		if (control == null) {
			return;
		}
		animationControlList.insertElementAt(control, index);
	}

	public void addLayoutControl(AnimationControl control) {
		if (control == null) {
			return;
		}
		layoutControlList.addElement(control);
	}

	/**
	 * Drops the sprite and queue references of every seated player and the sprite cache. Because
	 * of this, the draw and animation paths, which read these fields, must not run afterwards.
	 */
	public void clear() {
		for (int position = 0; position < 34; position++) {
			Player player = getPlayerByPos(position);
			if (player != null) {
				player.battleSprite = null;
				player.dieSprite = null;
				player.dialogAIFrame = null;
				player.battleEffectSpriteList = null;
				player.battlePlanControlList = null;
			}
		}
		bufferSpriteHash = null;
	}

	/**
	 * Absolute times from System.currentTimeMillis, each paired with a retry counter checked
	 * against COUNT_MAX.
	 */
	long nextUpdateTime = 0;// UPDATE
	byte countUpdate = 0;
	long nextEscapeTime = 0;// 逃跑
	byte countEscape = 0;

	/**
	 * Does nothing once the battle is finished. While escaping, it resends the escape request each
	 * time nextEscapeTime passes and forces an exit on the third attempt. Otherwise, an unanswered
	 * request counts a retry every 10 seconds and forces an exit on the third.
	 */
	private final void sendBattleUpdate() {
		if (battle.isFinish()) {
			return;
		}
		if (isTag(TAG_IS_ESCAPE)) {// 逃跑
			if (System.currentTimeMillis() >= nextEscapeTime) {
				sendBattleEscape(false, true);
				countEscape++;
				if (countEscape >= COUNT_MAX) {
					doExit(true);// 强制退出
				}
			}
		} else {
			if (isTag(TAG_REMOTE_SEND_WAITING)) {
				if (!(System.currentTimeMillis() >= nextUpdateTime)) {
					return;
				}
				countUpdate++;
				nextUpdateTime = System.currentTimeMillis() + POLL_INTERVAL;
				if (countUpdate >= COUNT_MAX) {
					doExit(true);
				}
			}
			// Requests are not stacked: nothing is sent while the HTTP connection reports busy.
			if (MsgHandler.httpConn != null && MsgHandler.httpConn.isBusy()) {
				return;
			}
			// The next round is requested only after every received round has been played.
			// Example: getRound 5 and playRound 5 ask for round 6. Report playback (type bit 16)
			// asks for report data. Other battles send the money and item gains since the last
			// report, then record the current totals.
			if ((battle.getRound - battle.playRound) < 1) {
				int type = battle.getType();
				Message outmsg = null;
				if (battle.isTypeBit(16)) {
					outmsg = MsgHandler.createBattleReportUpdate(battle.battleID,
							battle.getRound + 1, battle.battlePlayerID);
				} else {
					int moneyNum = dropMoneyNum - lastMoneyNum;
					int itemNum = dropItemNum - lastItemNum;
					lastMoneyNum = dropMoneyNum;
					lastItemNum = dropItemNum;
					outmsg = MsgHandler.createBattleUpdate(battle.battleID, type,
							battle.getRound + 1, moneyNum, itemNum);
				}
				MsgHandler.sendRequest(outmsg);
				setTag(TAG_REMOTE_SEND_WAITING, true);
				nextUpdateTime = System.currentTimeMillis() + POLL_INTERVAL;
			}
		}
	}

	/**
	 * With isSelect, it first shows a yes/no dialog, and any result other than 1 cancels. istrue
	 * selects the plain escape text; false lists the finished mission entries. If an escape is
	 * already pending, only a notice is shown. Once the battle has finished, the animations are
	 * reset instead of sending a request.
	 */
	public final void sendBattleEscape(boolean isSelect, boolean istrue) {
		if (isSelect) {// 询问确认
			// 逃跑提示
			String tip = "";
			String lastTitle = "";
			if (istrue) {
				tip += "一旦逃跑成功，将无法继续战斗。\n您确定要逃跑吗？";
				lastTitle += "正在寻找逃跑机会，请耐心等待战斗脱离！";
			} else {
				tip += getMissionOKDetail(missionMonsterHash)
						+ getMissionOKDetail(missionItemHash);
				tip += "你已经完成以上任务,是否打算退出战斗？";
				lastTitle += "任务已完成，请耐心等待战斗脱离！";
			}
			if (isTag(TAG_IS_ESCAPE)) {
				UIHandler.alertMessage(lastTitle);
				return;
			}
			int callbackValue = UIHandler.waitForTwiceSureUI("温馨提示", tip,
					20);
			if (callbackValue != 1) {
				return;
			}
		}

		if (battle.isFinish()) {
			closePlayerAnimation();// 逃跑播放完毕，取消所有人物动作
			return;
		}

		// 发送数据协议,上送战斗更新收获的数据,
		int moneyNum = dropMoneyNum - lastMoneyNum;
		int itemNum = dropItemNum - lastItemNum;
		Message outmsg = MsgHandler.createBattleEscape(battle.getType(),
				moneyNum, itemNum);
		MsgHandler.sendRequest(outmsg);
		// After this point sendBattleUpdate only resends the escape request on its timer, and
		// paint shows the escape caption.
		setTag(TAG_IS_ESCAPE, true);
		nextEscapeTime = System.currentTimeMillis() + POLL_INTERVAL;
	}

	/**
	 * Saving is refused until isBattleFinish() is true. A successful save leaves the battle
	 * without an error flag.
	 */
	public final void sendSaveBattle() {
		if (!isBattleFinish()) {
			UIHandler.alertMessage("战场还未结束，请耐心等候结束战斗再保存战报！");
			return;
		}
		boolean result = GameWorld.doBattleSave(battle.saveBattleID);
		if (result) {
			doExit(false);
		}
	}

	/**
	 * 获得任务的提示描述
	 * */
	public String getMissionOKDetail(Hashtable missionHash) {
		StringBuffer sb = new StringBuffer();
		if (missionHash == null || missionHash.size() <= 0) {
			return sb.toString();
		}
		Enumeration enumeration = missionHash.elements();
		while (enumeration.hasMoreElements()) {
			Vector objList = (Vector) enumeration.nextElement();
			if (objList == null) {
				continue;
			}
			for (int i = 0; i < objList.size(); i++) {
				ObjectData objData = (ObjectData) objList.elementAt(i);
				if (objData == null || !objData.isStatus(2)) {
					continue;
				}
				sb.append(objData.getBattleMissionOKDesc2());
			}
		}
		return sb.toString();
	}

	/**
	 * 执行逃跑
	 * */
	public final void doEscape(byte istrue) {
		Player myPlayer = GameWorld.myPlayer;
		if (myPlayer == null) {
			return;
		}
		Control control = Control.createBattleEscape(myPlayer.position, istrue);
		Vector subVector = new Vector();
		Vector resultVector = new Vector();
		subVector.addElement(control);
		resultVector.addElement(subVector);
		addPlanSequenceList(resultVector);
	}

	/**
	 * Whatever waitForRequest returns is passed as the error flag, which decides which stage
	 * exit() switches to.
	 */
	protected void doBattleSeeExit() {
		// 发送网络协议，上送观战退出的
		Message out = MsgHandler.createFightSeeQuitMsg(battle.getType());
		boolean isError = MsgHandler.waitForRequest(out);
		doExit(isError);// 网络错误，强制退出
	}

	/**
	 * 战报播放完毕
	 * */
	public void closePlayerAnimation() {
		frontPlayerVector.removeAllElements();
		Player[] playerList = battle.playerList;
		for (int i = 0; i < 34; i++) {
			Player player = playerList[i];
			if (player == null) {
				continue;
			}
			player.battleEffectSpriteList.removeAllElements();
			player.battlePlanControlList.removeAllElements();
			player.dialogAIFrame = null;
			GameSprite battleSprite = player.battleSprite;
			if (battleSprite != null) {
				battleSprite.setFront(false);
				battleSprite.setCurAnimation(4, -1);
				battleSprite.setSpritePosition(getPosition(player.position,
						COORD_X), getPosition(player.position, COORD_Y));
				battleSprite.setSpriteVisible(true);
				if (!battle.isValidBattlePlayer(player)) {
					battleSprite.setSpriteVisible(false);
				}
				if (player.dieSprite != null) {
					player.dieSprite.setMotionAlive(true);
					player.dieSprite.setSpritePosition(battleSprite.spriteX,
							battleSprite.spriteY);
				}
			}
		}
		animationControlList.removeAllElements();
		if (planSequenceList != null) {
			planSequenceList.removeAllElements();
		}
		System.gc();
		setTag(TAG_ALL_END, true);

		// 更新武将动作
		updateBattlePlayerInfo((byte) 1);

	}

	/**
	 * 确认最后退出
	 * */
	public final void doExit(boolean isError) {
		setTag(TAG_IS_BATTLE_ERROR, isError);
		endCounter = END_EXIT_COUNT;
		exit();
	}

	/**
	 * 退出
	 * */
	private final void exit() {
		if (GameWorld.isWorldSetting(2)) {// 按错误算
			setTag(TAG_IS_BATTLE_ERROR, true);
		}
		GameWorld.setWorldSetting(false, 2);
		UIHandler.closeAllUI();
		if (GameCanvas.escort != null) {
			GameWorld.changeStage(77);
		} else if (GameCanvas.attackCity != null) {
			GameWorld.changeStage(75);
		} else {
			if (!isTag(TAG_IS_BATTLE_ERROR) && !battle.isTypeBit(4) && !battle.isTypeBit(64)) {
				GameWorld.changeStage(60);
			} else {
				GameWorld.changeStage(53);
			}
		}

	}

	/**
	 * Called once per frame. Animations always advance first, then one of three phases runs: the
	 * ending countdown, detection of the finish (which starts the countdown), or panel input plus
	 * server polling.
	 */
	public void logic(int key) {
		doBattleAnimations();// 执行动画
		if (endCounter > 0) {// 战斗完毕
			// The battle-over UI is built once, guarded by TAG_IS_CREATE_OVER_UI, and never for
			// spectated battles.
			if (!isTag(TAG_IS_CREATE_OVER_UI) && !battle.isViewBattle()) {
				setTag(TAG_IS_CREATE_OVER_UI, true);
				battlePanel.updateUIGWidget(false);
				battlePanel.createBattleOverUI();// 需要创建并且单独绘制
			}
			if (endCounter > 1) {
				--endCounter;
			} else {
				// When the counter reaches 1, the exit is held back while global control 81 is
				// active.
				if (!GameWorld.isHaveGlobelControl(81)) {
					exit();
				}
			}
		} else if (isBattleFinish()) {
			UIHandler.closeAllUI();
			setEndCounter();
		} else {
			battlePanel.logic(key);
			// The flag makes the panel refresh happen only once, the first time isPlayPassTwo() is
			// true.
			if (!isTag(TAG_IS_PASS_2_ROUND) && battle.isPlayPassTwo()) {
				setTag(TAG_IS_PASS_2_ROUND, true);
				battlePanel.updateUIGWidget(false);
			}
			// 发送战斗更新请求
			sendBattleUpdate();
		}
	}

	/**
	 * Queue of groups, each a Vector of Control. It is created on first use, and makeBattleAnim
	 * removes from its front.
	 */
	Vector planSequenceList;

	/**
	 * Appends each group separately rather than the outer Vector. Null or empty input, including
	 * the null returned by getSequenceList on failure, is ignored.
	 */
	public void addPlanSequenceList(Vector sequence) {
		if (sequence == null || sequence.isEmpty()) {
			return;
		}
		if (planSequenceList == null) {
			planSequenceList = new Vector();
		}
		for (int i = 0; i < sequence.size(); i++) {
			planSequenceList.addElement(sequence.elementAt(i));
		}
	}

	/**
	 * Counts the non-null controls in all groups still waiting to play.
	 */
	public int countPlanSequence() {
		int count = 0;
		if (planSequenceList != null) {
			for (int i = 0; i < planSequenceList.size(); i++) {
				Vector controlList = (Vector) planSequenceList.elementAt(i);
				if (controlList == null) {
					continue;
				}
				for (int j = 0; j < controlList.size(); j++) {
					Control control = (Control) controlList.elementAt(j);
					if (control == null) {
						continue;
					}
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * @return Vector(Vector(Control))
	 * */
	public Vector getSequenceList() {
		Vector resultList;
		try {// 检测可能的空指针
			resultList = new Vector();
			if (battle.resultControlList == null) {
				return resultList;
			}
			int preType = 0;
			int type = 0;
			int prePos = 0;
			int pos = 0;
			Vector subVector = null;
			for (int i = 0; i < battle.resultControlList.size(); i++) {
				Control control = (Control) battle.resultControlList
						.elementAt(i);
				if (control == null) {
					continue;
				}
				preType = type;
				prePos = pos;
				type = control.type;
				pos = control.byte0;

				switch (type) {
				case 20:// 刷新布局
				case 35:// 刷新怪物
				case 36:// 刷新BUFF
					subVector = new Vector();
					subVector.addElement(control);
					resultList.addElement(subVector);
					subVector = null;
					continue;
				case 31:// 技能攻击
				case 32:// 逃跑
					if (!Battle.isSameSide(prePos, pos)) {
						subVector = new Vector();
						resultList.addElement(subVector);
					}
					break;
				case 33:// 加减数值
					if (preType != type) {
						subVector = new Vector();
						resultList.addElement(subVector);
					}
					break;
				default:
					break;
				}
				if (subVector == null) {
					subVector = new Vector();
					resultList.addElement(subVector);
				}
				subVector.addElement(control);
			}

		} catch (Exception e) {
			resultList = null;
		}
		return resultList;
	}

	/**
	 * 生成动画
	 * */
	public void makeBattleAni() {
		Vector sequenceList = getSequenceList();
		addPlanSequenceList(sequenceList);// 即刻刷新执行
		battle.cleanAniControlList();
	}

	/**
	 * 批量将控制信息解析成动画
	 * */
	private final void makeBattleAnim() {
		if (!isTag(TAG_SEQUENCE_END)) {// 序列动画未结束
			return;
		}
		if (planSequenceList == null || planSequenceList.size() <= 0) {
			return;
		}
		Vector sequenceList = (Vector) planSequenceList.elementAt(0);
		planSequenceList.removeElementAt(0);
		if (sequenceList.size() <= 0) {
			return;
		}
		// Shared by all value-change controls in the group, with one slot per position, so
		// repeated hits on the same unit in one group are counted.
		byte[] affectCount = new byte[34];// 受影响的次数，容纳同一个角色被多次AOE攻击
		int delay = 0;
		for (int i = 0; i < sequenceList.size(); i++) {
			Control control = (Control) sequenceList.elementAt(i);
			if (control == null) {
				continue;
			}
			int pos = control.byte0;
			AnimationControl animationControl;
			switch (control.type) {
			case 35:// 刷新怪物
				animationControl = AnimationControl.createBattleRefreshMonster(
						this, control);
				addLayoutControl(animationControl);
				break;
			case 20:// 刷新布局
				animationControl = AnimationControl.createBattleLayout(this,
						control);
				addLayoutControl(animationControl);
				break;
			case 36:// buff
				animationControl = AnimationControl.createBattleBuffUpdate(
						this, control);
				addLayoutControl(animationControl);
				break;
			case 31:// 技能攻击
				animationControl = AnimationControl.createBattleSkill(this,
						control);
				addPlayerPlanControl(pos, animationControl);
				// 设置延迟
				animationControl.setDelay(delay);
				delay += DEFAULT_DELAY_TIME;// 每个技能增加三帧的延迟播放
				break;
			case 32:// 逃跑控制
				animationControl = AnimationControl
						.createBattlePlayerEscape(this,
								control);
				addPlayerPlanControl(pos, animationControl);
				break;
			case 33:// 加减数值控制
				Vector effectList = new Vector();
				AnimationControl.getAniEffectByControl(this, control,
						affectCount, effectList);
				for (int j = 0; j < effectList.size(); j++) {
					AnimationControl _animationControl = (AnimationControl) effectList
							.elementAt(j);
					addAnimationControl(_animationControl);
				}
				break;
			case 37:// 任务数量
				animationControl = AnimationControl.createBattleMissionItem(
						this, control);
				addAnimationControl(animationControl);
				break;
			}
		}
		setTag(TAG_ALL_END, false);
	}

	/**
	 * 执行动画 LOOP CALL
	 * */
	private final void doBattleAnimations() {
		setTag(TAG_ALL_END, true);
		setTag(TAG_SEQUENCE_END, true);

		frontPlayerVector.removeAllElements();
		Player[] playerList = battle.playerList;
		for (int i = 0; i < 34; i++) {
			Player player = playerList[i];
			if (player == null) {
				continue;
			}
			GameSprite battleSprite = player.battleSprite;
			if (battleSprite != null) {
				battleSprite.action();
				if (player.dialogAIFrame != null
						&& player.dialogAIFrame.logic()) {
					player.dialogAIFrame = null;
				}

				if (player.battlePlanControlList.size() > 0) {
					AnimationControl animationControl = (AnimationControl) player.battlePlanControlList
							.elementAt(0);
					if (animationControl == null) {
						player.battlePlanControlList
								.removeElement(animationControl);
					} else {
						animationControl.action();
						if (animationControl.isDone()) {
							player.battlePlanControlList
									.removeElement(animationControl);
						} else {
							setTag(TAG_SEQUENCE_END, false);
						}
					}
				}
				if (battleSprite.isFront()) {
					frontPlayerVector.addElement(player);
				}
				// Iterating backwards keeps removal by element from skipping the next entry. When
				// the death sprite ends as an effect, it is revived and moved onto the unit so it
				// can be drawn in place.
				for (int j = player.battleEffectSpriteList.size() - 1; j >= 0; j--) {
					GameSprite effectSprite = (GameSprite) player.battleEffectSpriteList
							.elementAt(j);
					if (effectSprite != null) {
						effectSprite.action();
						if (!effectSprite.isMotionAlive()) {
							player.battleEffectSpriteList
									.removeElement(effectSprite);
							if (effectSprite == player.dieSprite) {
								effectSprite.setMotionAlive(true);
								effectSprite.setSpritePosition(
										battleSprite.spriteX,
										battleSprite.spriteY);
							}
						}
					}
				}
			}
		}
		if (layoutControlList.size() > 0) {
			AnimationControl animationControl = (AnimationControl) layoutControlList
					.elementAt(0);
			if (animationControl == null) {
				layoutControlList.removeElement(animationControl);
			} else {
				animationControl.action();
				if (animationControl.isDone()) {
					layoutControlList.removeElement(animationControl);
				} else {
					setTag(TAG_SEQUENCE_END, false);
				}
			}
		}
		// Iterating backwards for the same reason. Finished and null entries are removed while the
		// rest keep running.
		for (int i = animationControlList.size() - 1; i >= 0; i--) {
			AnimationControl animationControl = (AnimationControl) animationControlList
					.elementAt(i);
			if (animationControl == null) {
				animationControlList.removeElement(animationControl);
				continue;
			}
			animationControl.action();
			if (animationControl.isDone()) {
				animationControlList.removeElement(animationControl);
			}
		}
		if (!isTag(TAG_SEQUENCE_END)) {
			setTag(TAG_ALL_END, false);
		}
		// Runs last, so a new group can start in the same frame its predecessor finished.
		makeBattleAnim();
	}

	/**
	 * 更新人物信息
	 * */
	public void updateBattlePlayerInfo(byte type) {
		UIHandler.updateWorldPlayerInfoUI(battlePanel.orderPanelUI, type);// 更新战斗内动作按钮
	}

	/**
	 * 战斗是否胜利
	 * */
	public boolean isWin() {
		boolean isWin = false;
		if (battle != null && GameWorld.myPlayer != null) {
			if (Battle
					.getPositionSide(GameWorld.myPlayer.position) == 1) {
				if (battle.result == 1) {
					isWin = true;
				}
			} else {
				if (battle.result == 2) {
					isWin = true;
				}
			}
		}
		return isWin;
	}
}
