/*
 * Represents one command for a movable actor or a battle event; static factories fill the shared
 * fields (int0, int1, byte0–byte2, counter, datas), whose meaning depends on type. Map commands
 * are run by calling execute() once per frame until FLAG_FINISH is set; a move-to command expands
 * into per-tile move sub-commands and runs them one at a time through executeSubControls(). Battle
 * commands are not executed here but serialized with toBytes() and rebuilt with fromBytes(),
 * always as a leading type byte followed by a type-specific body, with skill commands nesting
 * whole sub-commands.
 */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.common.Tool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * 可控制对象的控制器类
 */
public class Control {
	/* 无指令 */
	public static final short TYPE_NONE = 0;
	/* 地图跳转 */
	public static final short TYPE_JUMP_MAP = 1;
	/* 移动到指定地点 */
	public static final short TYPE_MOVE_TO = 14;
	/* 移动 */
	public static final short TYPE_MOVE = 15;
	/* 像素移动 */
	public static final short TYPE_PIXEL_MOVE = 80;
	/* 舞台更换 */
	public static final short TYPE_CHANGE_STAGE = 81;
	/* 战斗指令,使用技能 */
	public static final short TYPE_BATTLE_SKILL = 31;
	/* 战斗指令,逃跑 */
	public static final short TYPE_BATTLE_ESCAPE = 32;
	/* 战斗指令,刷新Buff */
	public static final short TYPE_BATTLE_BUFF_UPDATE = 36;
	/* 战斗指令,刷新战斗人员信息 */
	public static final short TYPE_BATTLE_REFRESH = 35;
	/* 战斗指令,目标身上效果 */
	public static final short TYPE_BATTLE_TARGET_EFFECT = 33;
	/* 战斗指令,自身身上效果 */
	public static final short TYPE_BATTLE_SELF_EFFECT = 34;
	/* 战斗指令,任务道具使用 */
	public static final short TYPE_BATTLE_MISSION_ITEM = 37;
	/* 战斗布局 */
	public static final short TYPE_BATTLE_LAYOUT = 20;

	/* 默认移动速度 */
	public static final byte DEFAULT_MOVE_SPEED = 4;

	/* 指令执行完毕 */
	public static final int FLAG_FINISH = 0x02;

	/* 移动用,不走到终点格,到达后执行终点格上NPC的处理 */
	public static final int AUTO_MOVE_END_STEP = 0x01;

	/* 初始化过 */
	public static final int FLAG_INIT = 0x04;

	/* 技能数据的标志位 */
	public static final byte BCONTROL_HAS_NAME = 2; /*0x02*/
	/**
	 * Bit values for the mask byte that createBattleUseSkillControl writes first; each set bit
	 * means an optional field follows.
	 */
	public static final byte BCONTROL_HAS_ANIME2 = 4;/*0x04*/

	/* 经过/不经过地图块列表 */
	public static final byte BCONTROL_HAS_AREA_LIST = 1; /*0x01*/

	/* 任务物品道具 */
	public static final byte CONTROL_MISSION_ITEM_BAG_NOT_FULL = 0;
	/**
	 * Values stored in byte1 by createBattleMissionItem.
	 */
	public static final byte CONTROL_MISSION_ITEM_BAG_FULL = 1;

	/* 可控制对象的控制指令 */
	public int type = TYPE_NONE;
	/**
	 * Main argument; by type it holds a model id, map id, stage number, effect value or item id.
	 */
	public int int0;
	/* 客户端步骤判断用 */
	public int controlStage = 0;

	/* 指令状态(比如执行完等) */
	private int spriteStatusFlag;

	/* 可控制对象的最大计数器 */
	int maxCounter;

	/* 各项控制用数据及计数器 */
	public byte byte0;
	/**
	 * byte0/byte1 hold direction and speed, grid target, pixel offset, battle position, or count
	 * and bag status, depending on type.
	 */
	public byte byte1;
	/**
	 * Frame counter for moves, the "path built" marker for move-to, and the effect status bits for
	 * battle effects.
	 */
	public int counter;

	/* 组ID / 附加值,以及对象类型 */
	public int int1;
	/**
	 * Object type passed to getMoveModel to choose which actor is moved.
	 */
	byte byte2;

	/* 各项控制用数据 */
	public byte[] datas;
	/**
	 * Target positions of a skill, serialized as a length byte plus one byte each.
	 */
	public byte[] targetPos;

	/* 可控制对象的子项指令列表 */
	public Control[] subControls;
	/**
	 * Index of the sub-command executeSubControls runs next; it only increases.
	 */
	int subControlIndex;

	/* 控制对象 */
	Model model;
	/* 控制指令发生的回合 */
	public short round;

	/**
	 * A single zero byte, i.e. a bare TYPE_NONE record; written for null sub-commands and returned
	 * by toBytes on failure, and it parses back to a command with no body.
	 */
	private static final byte[] noneControlData = new byte[1];

	/**
	 * Fields other than type keep Java defaults, so counter starts at 0 and no status bits are
	 * set.
	 */
	public Control(int type) {
		this.type = type;
	}

	/**
	 * Clears the bit first so passing false reliably turns it off, even if other bits share the
	 * word.
	 */
	public void setStatus(int bit, boolean flag) {
		spriteStatusFlag &= ~bit;
		if (flag) {
			spriteStatusFlag |= bit;
		}
	}

	public boolean isStatus(int bit) {
		return (spriteStatusFlag & bit) != 0;
	}

	public void setSubControlList(Control[] csList) {
		this.subControls = csList;
	}

	public void execute() {
		// Only map-side types do anything here; battle types fall to default and are handled by
		// their serialized form elsewhere.
		switch (type) {
			case TYPE_JUMP_MAP:
				executeJumpMap();
				break;
			case TYPE_MOVE_TO:
				executeMoveTo();
				break;
			case TYPE_MOVE:
				executeMove();
				break;
			case TYPE_PIXEL_MOVE:
				executePixelMove();
				break;
			case TYPE_CHANGE_STAGE:
				executeChangeStage();
				break;
			default:
				break;
		}
	}

	/**
	 * Finishes in a single call, leaving the new stage number in controlStage for the caller to
	 * read.
	 */
	private void executeChangeStage() {
		setStatus(FLAG_FINISH, true);
		controlStage = this.int0;
	}

	private void executeJumpMap() {
		int mapID = this.int0;
		// The finish flag is set before the jump, so it is already marked done whatever doJumpMap
		// does.
		setStatus(FLAG_FINISH, true);
		GameWorld.doJumpMap(mapID);
	}

	private void executePixelMove() {
		int moveX = byte0;
		int moveY = byte1;
		// Local type shadows the field and holds the object type from byte2, not the command type.
		byte type = this.byte2;
		int modelID = this.int0;
		int groupID = this.int1;

		// A pixel move always completes in one call, even when no model is found.
		setStatus(FLAG_FINISH, true);

		model = getMoveModel(modelID, groupID, type);
		if (model != null) {
			// Facing is derived from the pixel offset so the actor turns toward the direction it
			// slides.
			byte dir = WorldPanel.getDirByMovePixels(moveX, moveY, false);
			if (model.getDir() != dir) {
				model.setDir(dir);
			}

			model.setAnimationByDir(true);
			model.move(moveX, moveY);
			model.setTabStatus(true, 1);
		}

	}

	/**
	 * Runs in two phases: on the first call (counter 0) it plans a path and builds one TYPE_MOVE
	 * per step, then every call advances those moves until all are done.
	 */
	private void executeMoveTo() {

		int targetGx = byte0;
		int targetGy = byte1;
		int modelID = this.int0;

		if (counter == 0) {
			// Always looks the model up as object type 3; if it is missing, the command stays
			// unfinished and is retried on the next call.
			model = getMoveModel(modelID, (byte) 3);
			if (model == null) {
				return;
			}

			if (model.isMember()) {
				setStatus(FLAG_FINISH, true);
				return;
			}

			//再び地図に入る時、プレイヤーを目的地点に置く。
			if (GameCanvas.gStage == 62) {
				model.setTabStatus(true, 1);
				model.setPosition(targetGx, targetGy);
				setStatus(FLAG_FINISH, true);
				return;
			}

			int gx = model.getGx();
			int gy = model.getGy();

			Vector moveVector = GameWorld.searchPath(gx, gy, targetGx, targetGy,
					false);

			// The path vector holds one direction Byte per tile step.
			int size = moveVector.size();
			//終了ブロックを含まない場合は、size -1とする
			if (isAutoMoveEndStep()) {
				// With the end-step flag the last tile is dropped, so the actor stops beside the
				// target; e.g. a 3-step path becomes 2 moves.
				size--;
			}
			// Nothing to walk (already adjacent with end-step, or no path): finish now, either
			// interacting with an NPC on the target or snapping straight to the target tile.
			if (size <= 0) {
				model.setTabStatus(true, 1);
				if (this.isAutoMoveEndStep()) {
					/* 最終地点にNPCが居る場合は、そのNPCの処理を実行 */
					NPC npc = GameWorld.getNPC(targetGx, targetGy);
					if (npc != null) {
						NPC.doNpc(npc);
					}
				} else {
					model.setPosition(targetGx, targetGy);
				}
				setStatus(FLAG_FINISH, true);
				return;
			}

			subControls = new Control[size];

			for (int i = 0; i < size; i++) {
				byte dir = ((Byte) moveVector.elementAt(i)).byteValue();

				// Each step reuses the looked-up model's own type so the sub-command resolves the
				// same kind of actor.
				Control c = createMove(modelID, dir,
						DEFAULT_MOVE_SPEED, model.getType());
				subControls[i] = c;
			}
			// Marks the path as built so later calls skip straight to executing sub-commands.
			counter = 1;
		}
		// executeSubControls returns true only on the call after the last step finishes, so the
		// NPC handling runs once, one frame later.
		if (executeSubControls()) {
			setStatus(FLAG_FINISH, true);
			if (isAutoMoveEndStep()) {
				/* 最終地点にNPCが居る場合は、そのNPCの処理を実行 */
				NPC npc = GameWorld.getNPC(targetGx, targetGy);
				if (npc != null) {
					NPC.doNpc(npc);
				}
			}
		}
	}

	/**
	 * Moves one tile: the first call resolves the model and computes the frame count, then each
	 * call moves speed pixels until the count is reached.
	 */
	private void executeMove() {

		byte dir = byte0;
		byte speed = byte1;
		byte type = this.byte2;
		int modelID = this.int0;

		if (!isStatus(FLAG_INIT)) {
			model = getMoveModel(modelID, type);
			if (model == null) {
				setStatus(FLAG_FINISH, true);
				return;
			}
			/* 一格16像素 */
			maxCounter = 16 / speed;
			if (model.getDir() != dir) {
				model.setDir(dir);
			}

			model.setAnimationByDir(true);
			// FLAG_INIT keeps the lookup and facing change to the first call only.
			setStatus(FLAG_INIT, true);
		}

		model.move(dir, speed);
		counter++;
		if (counter >= maxCounter) {
			// Sets the model's tab status once the tile is reached, as the other move paths do on
			// finishing.
			model.setTabStatus(true, 1);
			setStatus(FLAG_FINISH, true);
		}
	}

	/**
	 * Advances at most one sub-command per call; a null entry consumes a call without doing
	 * anything, and a running one keeps the index until it reports FLAG_FINISH.
	 */
	public boolean executeSubControls() {
		boolean isFinish;

		if (subControls == null || subControlIndex < 0
				|| subControlIndex >= subControls.length) {
			isFinish = true;
		} else {
			/* 執行每個子項指令 */
			if (subControls[subControlIndex] == null) {
				subControlIndex++;
			} else {
				subControls[subControlIndex].execute();
				if (subControls[subControlIndex].isStatus(FLAG_FINISH)) {
					subControlIndex++;
				}
			}
			// False even when the last sub-command just finished; completion is reported on the
			// next call, when the index is past the end.
			isFinish = false;
		}

		return isFinish;
	}

	private Model getMoveModel(int id, byte type) {
		return getMoveModel(id, 0, type);
	}

	/**
	 * Type 1 finds an NPC by id, 3 a model by id, 4 that model's pet and 5 that model's mercenary
	 * chosen by groupId; any other type yields null.
	 */
	private Model getMoveModel(int id, int groupId, byte type) {
		Model model = null;
		Model player;
		switch (type) {
			case 1:
				model = GameWorld.getNpcByID(id, false);
				break;
			case 3:
				model = GameWorld.getModel(id);
				break;
			case 4:
				player = GameWorld.getModel(id);
				if (player != null) {
					model = player.getPet();
				}
				break;
			case 5:
				player = GameWorld.getModel(id);
				if (player != null) {
					model = player.getMercenaryById(groupId);
				}
				break;
			default:
				break;
		}
		return model;
	}

	public static Control createChangeStage(int newStage) {
		Control c = new Control(TYPE_CHANGE_STAGE);
		c.int0 = newStage;
		return c;
	}

	public static Control createJumpMap(int mapID, int gx, int gy) {

		Control c = new Control(TYPE_JUMP_MAP);
		c.int0 = mapID;
		// Grid coordinates are stored as signed bytes, so values above 127 come back negative.
		c.byte0 = (byte) gx;
		c.byte1 = (byte) gy;

		return c;
	}

	/**
	 * Used by executeMoveTo for each path step as well as by callers wanting a single-tile move.
	 */
	public static Control createMove(int modelID, byte dir, byte speed,
			byte type) {

		Control c = new Control(TYPE_MOVE);

		c.byte1 = speed;
		c.byte0 = dir;
		c.byte2 = type;
		c.int0 = modelID;

		return c;
	}
	public static Control createPixelMove(int modelID, int moveX, int moveY,
			byte type) {
		return createPixelMove(modelID, moveX, moveY, type, 0);
	}

	public static Control createPixelMove(int modelID, int moveX, int moveY,
			byte type, int groupId) {

		Control c = new Control(TYPE_PIXEL_MOVE);

		// Offsets are truncated to bytes, so one pixel move can shift at most -128..127 pixels per
		// axis.
		c.byte0 = (byte) moveX;
		c.byte1 = (byte) moveY;
		c.byte2 = type;
		c.int0 = modelID;
		c.int1 = groupId;
		return c;
	}

	public static Control createMoveTo(int modelID, int targetGx, int targetGy) {

		Control c = new Control(TYPE_MOVE_TO);

		// Also truncated to signed bytes; executeMoveTo reads them back as ints from byte0/byte1.
		c.byte0 = (byte) targetGx;
		c.byte1 = (byte) targetGy;
		c.int0 = modelID;

		return c;
	}

	/**
	 * Reuses int1 as a flag, so for move-to commands int1 carries no group id.
	 */
	public void setAutoMoveEndStep() {
		int1 = AUTO_MOVE_END_STEP;
	}
	public boolean isAutoMoveEndStep() {
		return int1 == AUTO_MOVE_END_STEP;
	}

	/**
	 * Packs a count byte then, for each non-null player, a position byte and a 4-byte status;
	 * nulls are skipped in both passes so the count matches the entries written.
	 */
	public static Control createBattleBuffChange(Player[] allPlayers) {
		if (allPlayers == null || allPlayers.length <= 0) {
			return null;
		}
		Control createControl = new Control(TYPE_BATTLE_BUFF_UPDATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		Player player;

		try {
			int count = 0;
			for (int i = 0; i < allPlayers.length; i++) {
				player = allPlayers[i];
				if (player != null) {
					count++;
				}
			}

			/* 人数 */
			dos.writeByte(count);

			for (int i = 0; i < allPlayers.length; i++) {
				player = allPlayers[i];
				if (player != null) {
					/* 位置 */
					dos.writeByte(player.position);
					/* 状态位 */
					dos.writeInt(player.bStatus);
				}
			}
			createControl.datas = baos.toByteArray();
		} catch (Exception e) {
			// Any write failure yields null rather than a partly filled command.
			createControl = null;
		} finally {
			Tool.safeCloseOutputStream(baos);
			Tool.safeCloseOutputStream(dos);
		}
		return createControl;
	}
	/**
	 * The command type is whatever the caller passes in selfType, so the same payload can be
	 * tagged as a refresh or another type.
	 */
	public static Control createBattleRefresh(Player[] allPlayers, int selfType) {
		if (allPlayers == null || allPlayers.length <= 0) {
			return null;
		}
		Control createControl = new Control(selfType);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			int count = 0;
			Player fighter = null;
			for (int i = 0; i < allPlayers.length; i++) {
				fighter = allPlayers[i];
				if (fighter != null) {
					count++;
				}
			}

			/* 人数 */
			dos.writeByte(count);

			for (int i = 0; i < allPlayers.length; i++) {
				fighter = allPlayers[i];
				if (fighter != null) {
					dos.writeInt(fighter.getId());
					dos.writeByte(fighter.position);
					dos.writeByte(fighter.getType());
					dos.writeUTF(fighter.getName());
					dos.writeInt(fighter.hp);
					dos.writeInt(fighter.hpMax);
					dos.writeInt(fighter.bStatus);
					//Logo
					switch (fighter.getType()) {
						case 1:
						case 2:
						case 4:
							dos.writeInt(fighter.getIcon1());
							break;
						default:
							dos.writeInt(fighter.getIcon1());
							dos.writeInt(fighter.getIcon2());
							dos.writeInt(fighter.getIcon3());
							break;
					}
				}
			}
			createControl.datas = baos.toByteArray();
		} catch (Exception e) {
			createControl = null;
		} finally {
			Tool.safeCloseOutputStream(baos);
			Tool.safeCloseOutputStream(dos);
		}
		return createControl;
	}
	/**
	 * Payload is mask byte, start type byte, effect id short, then an optional last effect short
	 * and optional UTF name; e.g. name "Fire" with lastEffectAnimeID 0 gives mask 2 and no last
	 * effect short.
	 */
	public static Control createBattleUseSkillControl(int atcPos,
			int animeStartType, int effectAnimeID, int lastEffectAnimeID,
			String name) {
		Control control = new Control(TYPE_BATTLE_SKILL);

		control.byte0 = (byte) atcPos;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		int mask = 0;
		try {
			/*　最終的なエフェクトのID */
			if (lastEffectAnimeID > 0) {
				mask = Tool.setBit(true, BCONTROL_HAS_ANIME2, mask);
			}
			/* 技名メッセージ */
			if (name != null) {
				mask = Tool.setBit(true, BCONTROL_HAS_NAME, mask);
			}
			dos.writeByte(mask);
			/* 発射類型 */
			dos.writeByte(animeStartType);
			/*　効果番号 */
			dos.writeShort(effectAnimeID);
			/*　最終的なエフェクトのID */
			if (Tool.isBit(BCONTROL_HAS_ANIME2, mask)) {
				dos.writeShort(lastEffectAnimeID);
			}
			/* 技名メッセージ */
			if (Tool.isBit(BCONTROL_HAS_NAME, mask)) {
				dos.writeUTF(name);
			}
			control.datas = baos.toByteArray();
		} catch (Exception e) {
			control = null;
		} finally {
			Tool.safeCloseOutputStream(baos);
			Tool.safeCloseOutputStream(dos);
		}
		return control;
	}
	public static Control createBattleEscape(int pos, byte isSuccess) {
		Control control = new Control(TYPE_BATTLE_ESCAPE);
		control.byte0 = (byte) pos;
		control.byte1 = isSuccess;
		return control;
	}
	public static Control createBattleTargetEffect(int targetPos, int value,
			int effectStatus, int effectId) {
		return createBattleTargetEffect(false, targetPos, value, effectStatus,
				effectId);
	}

	/**
	 * Self and target effects share one layout and differ only in type; counter holds the status
	 * bits, int0 the value and int1 the effect id.
	 */
	public static Control createBattleTargetEffect(boolean isSelfEffect,
			int targetPos, int value, int effectStatus, int effectId) {
		Control control = new Control(TYPE_BATTLE_TARGET_EFFECT);
		if (isSelfEffect) {
			/* 施法者身上的效果 */
			control.type = TYPE_BATTLE_SELF_EFFECT;
		}
		control.byte0 = (byte) targetPos;
		control.counter = effectStatus;
		control.int0 = value;
		control.int1 = effectId;
		return control;
	}

	/**
	 * Chooses the narrowest width for int0 and records it as a bit in counter; e.g. int0 = 500
	 * exceeds 120 so it gets 0x1000 and is written as a short, while 40000 gets 0x2000 and a full
	 * int.
	 */
	private final void toBytesBattleEffect(DataOutputStream dos)
			throws Exception {
		/* int0のサイズによるstatus值的调整 */
		if (int0 > 30000 || int0 < -30000) {
			/* 在int的活动范围中 */
			counter |= 0x2000;
		} else if (int0 > 120 || int0 < -120) {
			/* 在short的活动范围中 */
			counter |= 0x1000;
		} else {
			/* 在byte的活动范围中 */
			counter |= 0x800;
		}
		/* int1の存在有无 */
		if (int1 != 0) {
			// The effect id is written only when nonzero; a zero id costs no bytes and reads back
			// as the default 0.
			counter |= 0x400;
		}
		dos.writeByte(byte0);
		// The flags are ORed into counter itself, so they stay set on this object after
		// serializing.
		dos.writeShort(counter);
		if (Battle.isEffectStatus(counter, 0x2000)) {
			/* int 存在 */
			dos.writeInt(int0);
		} else if (Battle.isEffectStatus(counter, 0x1000)) {
			/* shrot 存在 */
			dos.writeShort(int0);
		} else if (Battle.isEffectStatus(counter, 0x800)) {
			/* byte是存在的 */
			dos.writeByte(int0);
		}
		if (Battle.isEffectStatus(counter, 0x400)) {
			/*short 存在 */
			dos.writeShort(int1);
		}
	}

	/**
	 * Mirrors toBytesBattleEffect: the width bits in the status short decide how many bytes int0
	 * occupies.
	 */
	private final void fromBytesBattleEffect(DataInputStream dis)
			throws Exception {
		byte0 = dis.readByte();
		counter = dis.readShort();
		if (Battle.isEffectStatus(counter, 0x2000)) {
			/* int 存在 */
			int0 = dis.readInt();
		} else if (Battle.isEffectStatus(counter, 0x1000)) {
			/* shrot 存在 */
			int0 = dis.readShort();
		} else if (Battle.isEffectStatus(counter, 0x800)) {
			/* byte是存在的 */
			int0 = dis.readByte();
		}
		// Masking makes the id unsigned, so a stored 0xFFFF reads back as 65535 rather than -1.
		if (Battle.isEffectStatus(counter, 0x400)) {
			/*short 存在 */
			int1 = dis.readShort() & 0xFFFF;
		}
	}

	private final void toBytesBattleEscape(DataOutputStream dos)
			throws Exception {
		dos.writeByte(byte0);
		dos.writeByte(byte1);
	}

	private final void fromBytesBattleEscape(DataInputStream dis)
			throws Exception {
		byte0 = dis.readByte();
		byte1 = dis.readByte();
	}
	/**
	 * 任務道具
	 */
	public static Control createBattleMissionItem(int itemID, byte itemCount,
			byte bagStatus) {
		Control control = new Control(TYPE_BATTLE_MISSION_ITEM);
		control.int0 = itemID;
		control.byte0 = itemCount;
		control.byte1 = bagStatus;
		return control;
	}

	private final void toBytesBattleMissionItem(DataOutputStream dos)
			throws IOException {
		dos.writeInt(int0);
		dos.writeByte(byte0);
		dos.writeByte(byte1);
	}

	private final void fromBytesBattleMissionItem(DataInputStream dis)
			throws Exception {
		int0 = dis.readInt();
		byte0 = dis.readByte();
		byte1 = dis.readByte();
	}

	/**
	 * Refresh and buff commands carry only their prebuilt datas, prefixed by a 2-byte length.
	 */
	private final void toBytesBattleRefreshModels(DataOutputStream dos)
			throws IOException {
		dos.writeShort(datas == null ? 0 : datas.length);
		if (datas != null) {
			dos.write(datas);
		}
	}

	/**
	 * Layout: attacker position, target count and positions, length-prefixed datas, sub-command
	 * count, then each sub-command's full toBytes output in order.
	 */
	private final void toBytesBattleSkill(DataOutputStream dos)
			throws Exception {
		dos.writeByte(byte0);

		if (targetPos == null) {
			dos.writeByte(0);
		} else {
			dos.writeByte(targetPos.length);
			for (int i = 0; i < targetPos.length; i++) {
				dos.writeByte(targetPos[i]);
			}
		}

		dos.writeShort(datas == null ? 0 : datas.length);
		if (datas != null) {
			dos.write(datas);
		}

		// Counts are written as single bytes, so more than 127 sub-commands or targets read back
		// as negative.
		dos.writeByte(subControls == null ? 0 : subControls.length);
		if (subControls != null) {
			Control c;
			for (int i = 0; i < subControls.length; i++) {
				c = subControls[i];
				if (c == null) {
					dos.write(noneControlData);
				} else {
					dos.write(c.toBytes());
				}
			}
		}
	}

	/**
	 * A zero or negative length leaves datas null rather than an empty array.
	 */
	private final void fromBytesDatas(DataInputStream dis) throws Exception {
		short dataSize = dis.readShort();
		if (dataSize > 0) {
			datas = new byte[dataSize];
			dis.readFully(datas);
		}
	}

	private final void fromBytesBattleSkill(DataInputStream dis)
			throws Exception {
		byte0 = dis.readByte();

		/* targetPos */
		byte size = dis.readByte();

		// A negative size byte makes this allocation throw, which the static fromBytes turns into
		// a null result.
		targetPos = new byte[size];
		for (int i = 0; i < size; i++) {
			targetPos[i] = dis.readByte();
		}

		/* sub Datas */
		short dataSize = dis.readShort();
		if (dataSize > 0) {
			datas = new byte[dataSize];
			dis.readFully(datas);
		}

		/* sub Control */
		byte subControlNum = dis.readByte();
		if (subControlNum > 0) {
			subControls = new Control[subControlNum];
			Control c;
			for (int i = 0; i < subControlNum; i++) {
				// Each nested record starts with its own type byte and is parsed recursively,
				// consuming exactly the bytes its toBytes wrote.
				c = new Control(dis.readByte());
				c.fromBytes(dis);
				subControls[i] = c;
			}
		}
	}

	/**
	 * Types with no body, including TYPE_NONE, read nothing, so a zero placeholder byte is a
	 * complete record.
	 */
	private void fromBytes(DataInputStream dis) throws Exception {
		switch (type) {
			case TYPE_BATTLE_REFRESH:
			case TYPE_BATTLE_BUFF_UPDATE:
				fromBytesDatas(dis);
				break;
			case TYPE_BATTLE_SKILL:
				fromBytesBattleSkill(dis);
				break;
			case TYPE_BATTLE_ESCAPE:
				fromBytesBattleEscape(dis);
				break;
			case TYPE_BATTLE_TARGET_EFFECT:
			case TYPE_BATTLE_SELF_EFFECT:
				fromBytesBattleEffect(dis);
				break;
			case TYPE_BATTLE_MISSION_ITEM:
				fromBytesBattleMissionItem(dis);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns null on any read error, including truncated input; round is set only after a full
	 * successful parse.
	 */
	public static Control fromBytes(byte[] data, short round) {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		Control c = null;
		try {
			/* Control的type */
			c = new Control(dis.readByte());
			c.fromBytes(dis);
			c.round = round;
		} catch (Exception e) {
			c = null;
		} finally {
			Tool.safeCloseInputStream(bais);
			Tool.safeCloseInputStream(dis);
		}
		return c;
	}

	public byte[] toBytes() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);

		try {
			// Only battle types have a body; map types serialize to the type byte alone.
			dos.writeByte((byte) type);
			switch (type) {
				case TYPE_BATTLE_SKILL:
					toBytesBattleSkill(dos);
					break;
				case TYPE_BATTLE_ESCAPE:
					toBytesBattleEscape(dos);
					break;
				case TYPE_BATTLE_TARGET_EFFECT:
				case TYPE_BATTLE_SELF_EFFECT:
					toBytesBattleEffect(dos);
					break;
				case TYPE_BATTLE_REFRESH:
				case TYPE_BATTLE_BUFF_UPDATE:
					toBytesBattleRefreshModels(dos);
					break;
				case TYPE_BATTLE_MISSION_ITEM:
					toBytesBattleMissionItem(dos);
					break;
				default:
					break;
			}
			return baos.toByteArray();
		} catch (Exception e) {
			// On a write failure the caller gets the shared one-byte TYPE_NONE record instead of
			// an exception.
			return noneControlData;
		} finally {
			Tool.safeCloseOutputStream(baos);
			Tool.safeCloseOutputStream(dos);
		}
	}

	public static void removeControlByType(Vector controlList, int type) {
		if (controlList == null) {
			return;
		}

		int size = controlList.size();

		if (size == 0) {
			return;
		}

		Control c;
		// Walking backward means each removal only shifts elements already visited, so no entry is
		// skipped.
		for (int i = size - 1; i >= 0; i--) {

			c = (Control) controlList.elementAt(i);
			if (c != null && c.type == type) {
				// removeElement removes the first occurrence equal to c, which for an entry found
				// by this scan is normally the one at index i.
				controlList.removeElement(c);
			}
		}
	}
}
