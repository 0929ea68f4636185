/*
 * Drives battle animations as small per-tick state machines: each control has a type, and action()
 * is called once per tick, waits out any delay, then dispatches to an execute method that sets
 * isDone when it finishes. The server-driven controls (skill, escape, layout, refresh, buff update
 * and mission item) read their input from a Control record. On their first tick they either apply
 * state to the Battle or build an ordered array of child controls, which executeSubControls steps
 * through on later ticks. The static factories build the leaf controls: move, shake, visibility,
 * player animation, number popup, HP/MP update and attack. getAniEffectByControl turns per-target
 * effect records into those leaves and staggers repeated hits on one position.
 */
package com.hz.battle;

import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.Control;
import com.hz.main.DropHandler;
import com.hz.main.FragmentData;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.WorldMessage;
import com.hz.sprite.GameSprite;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Instances are single-use: nothing clears isDone once it is set, and most execute methods do
 * their setup only while counter is still 0.
 */
public class AnimationControl {
	public static final byte BAR_HEIGHT = 7;
	public static final byte BAR_HEIGHT_HALF = 3;
	public static final byte BAR_WIDTH = 30;
	public static final byte BAR_WIDTH_HALF = 15;

	public static final byte BATTLE_CONTROL_NONE = 0;
	public static final byte BATTLE_CONTROL_SKILL = 1;
	public static final byte BATTLE_CONTROL_ESCAPE = 2;
	public static final byte BATTLE_CONTROL_NUM_EFFECT = 3;
	public static final byte BATTLE_CONTROL_PLAYER_SHAKE = 4;
	public static final byte BATTLE_CONTROL_PLAYER_ANIMATION = 5;
	public static final byte BATTLE_CONTROL_VISIBLE = 6;
	public static final byte BATTLE_CONTROL_MOVE = 7;
	public static final byte BATTLE_CONTROL_DO_ATTACK = 8;
	public static final byte BATTLE_CONTROL_HPMP_UPDATE = 10;
	public static final byte BATTLE_CONTROL_REFRESH = 11;
	public static final byte BATTLE_CONTROL_LAYOUT = 12;
	public static final byte BATTLE_CONTROL_BUFF_UPDATE = 13;
	public static final byte BATTLE_CONTROL_MISSION_ITEM = 14;

	public static final int MAX_SKILL_MOVE_COUNT = 15;

	/**
	 * Controls built from the skill's non-34 effect records; executeSkill hands this list to the
	 * DoAttack it creates.
	 */
	private Vector effectControlList;
	/**
	 * Controls built from effect records of type 34; executeSkill adds each one straight to the
	 * engine when the skill starts, instead of running them through the attack.
	 */
	private Vector selfControlList;
	/**
	 * Child controls run in order by executeSubControls. Null slots are kept, because the
	 * factories return null when no player stands at a position.
	 */
	public AnimationControl[] subControls;
	/**
	 * Index of the child now running; once it reaches subControls.length the sequence is finished.
	 */
	public int subControlIndex = 0;

	public Control aniControl;
	
	/**
	 * Selects which execute method action() dispatches to; it is fixed at construction.
	 */
	byte type = BATTLE_CONTROL_NONE;
	/**
	 * Number of ticks to wait before the first execution. The default -1 behaves like 0 and starts
	 * at once; updateAffectCount sets it to stagger popups.
	 */
	int delayTime = -1;
	/**
	 * Its meaning depends on the type: a first-tick flag for data controls, elapsed steps for
	 * moves, and remaining steps for shakes.
	 */
	int counter;
	public BattleAniEngine battleBelong;
	Player actorPlayer;
	public Object obj;
	/**
	 * Destination for a move control, rest position for a shake control.
	 */
	int baseX, baseY;
	public byte[] datas;
	private static final byte MAX_ANIMATION_COUNT = 60;
	/**
	 * Tick budget for player-animation and attack controls; when it reaches 0 the control finishes
	 * even if its animation object has not.
	 */
	private byte aniCount = MAX_ANIMATION_COUNT;

	protected boolean isDone = false;

	public AnimationControl(BattleAniEngine _battleBelong, byte _type) {
		this.battleBelong = _battleBelong;
		this.type = _type;
	}

	public void setDelay(int time) {
		this.delayTime = time;
	}

	/**
	 * Shows the sprite and finishes on the same tick. It is used at the start of an escape run and
	 * for reborn effects, so a hidden sprite reappears.
	 */
	public void excetePlayerVisible() {
		if (actorPlayer != null && actorPlayer.battleSprite != null)
			actorPlayer.battleSprite.setSpriteVisible(true);
		done();
	}

	/**
	 * Runs in two phases. The first tick reads the position from byte0 and the success flag from
	 * byte1 and plans the escape; later ticks run the planned children.
	 */
	private void executePlayerEscape() {
		if (this.battleBelong == null || this.aniControl == null) {
			done();

		} else {

			if (this.counter == 0) {
				if (this.battleBelong.getBattle() != null)
					this.battleBelong.getBattle().playRound = this.aniControl.round;

				this.counter++;

				// Exceptions here are swallowed. If subControls was never set, the next tick's
				// executeSubControls returns true and the escape completes.
				try {
					int pos = this.aniControl.byte0;
					byte isSuccess = this.aniControl.byte1;

					this.actorPlayer = this.battleBelong.getPlayerByPos(pos);
					if (this.actorPlayer == null) {
						done();
						return;
					}

					Vector subControlList = new Vector();
					// 执行逃跑特效
					AnimationControl control;
					// A failed escape hands a flinch animation to the engine as a separate control
					// and ends this one at once, so the player stays in its slot.
					if (isSuccess == 0) {
						// 逃跑失败
						control = createBattlePlayerAnimation(this.battleBelong, pos, 8, 4, 20, 0, false);
						this.battleBelong.addAnimationControl(control);
						done();
					} else {
						// 播放逃跑动画
						control = createBattlePlayerVisible(this.battleBelong, pos);
						subControlList.addElement(control);

						control = createBattlePlayerAnimation(this.battleBelong, pos, 8, -99, 1, 0, false);
						subControlList.addElement(control);

						// The run heads 50 pixels below the slot and off the screen edge on the
						// player's own side: x is -5 for the left side and screen width + 5
						// otherwise.
						int getTargetX, getTargetY;
						getTargetX = this.battleBelong.getPosition(pos, 0);
						getTargetY = this.battleBelong.getPosition(pos, 1) + 50;
						if (Battle.isLeftSide(pos))
							getTargetX = -5;
						else
							getTargetX = GameCanvas.SCREEN_WIDTH + 5;
						control = createBattlePlayerMove(this.battleBelong, pos, getTargetX, getTargetY, null);
						subControlList.addElement(control);
						control = createBattlePlayerAnimation(this.battleBelong, pos, 4, -99, -1, 0, false);
						subControlList.addElement(control);
						setSubControlList(subControlList);
					}
				} catch (Exception ex) {
				}
			} else {
				// When the run ends the sprite is moved back to its slot, hidden, and the player
				// gets battle status 1.
				if (executeSubControls()) {
					if (this.actorPlayer != null && this.actorPlayer.battleSprite != null) {
						resetPosition(actorPlayer);
						this.actorPlayer.battleSprite.setSpriteVisible(false);
						this.actorPlayer.setBattleStatus(1);
					}
					done();
				}
			}
		}
	}

	/**
	 * Takes two ticks. The first applies the record (int0 item id, byte0 count, byte1 bag status)
	 * and the second only marks the control done.
	 */
	private void executeMissionItem() {
		try {
			if (this.battleBelong == null || this.aniControl == null) {
				done();
			} else {
				if (this.counter == 0) {
					this.counter++;
					int itemID = this.aniControl.int0;
					byte itemCount = this.aniControl.byte0;
					byte bagStatus = this.aniControl.byte1;
					// A bag status of 1 with no items gained posts a point message instead of
					// changing the mission counts.
					if (bagStatus == 1 && itemCount <= 0) {
						WorldMessage.addPointMsg("背包已满", 1);
					} else {
						this.battleBelong.updateMissionHash(false, itemID, itemCount);
					}
				} else {
					done();
				}
			}
		} catch (Exception ex) {
		}
	}
	
	/**
	 * The datas layout is a count byte, then for each entry a position byte and a 4-byte status;
	 * entries whose position has no player are skipped. The control applies the data on the first
	 * tick and finishes on the second.
	 */
	private void executeBuffUpdate() {
		if (this.battleBelong == null || this.battleBelong.getBattle() == null || this.aniControl == null
				|| this.aniControl.datas == null) {
			done();

		} else {
			if (this.counter == 0) {
				if (this.battleBelong.getBattle() != null) {
					this.battleBelong.getBattle().playRound = this.aniControl.round;
				}

				this.counter++;

				ByteArrayInputStream bais = new ByteArrayInputStream(this.aniControl.datas);
				DataInputStream dis = new DataInputStream(bais);
				try {
					Player player;
					Battle battle = this.battleBelong.getBattle();
					byte size = dis.readByte();
					int bStatus;
					byte pos;
					// size is a signed byte, so a count above 127 reads as negative and the loop
					// applies nothing.
					for (int i = 0; i < size; i++) {
						pos = dis.readByte();
						bStatus = dis.readInt();
						player = battle.getPlayerByPos(pos);
						if (player != null)
							player.bStatus = bStatus;
					}
				} catch (Exception ex) {

				} finally {
					Tool.safeCloseInputStream(dis);
				}
			} else {
				done();
			}
		}
	}

	/**
	 * Replaces the whole battle roster with the one in datas and rebuilds the layout, unless
	 * Battle.isSamePlayerList reports 1 for the new list. Like the other data controls, it
	 * finishes on the tick after it applies.
	 */
	private void executeLayout() {
		if (this.battleBelong == null || this.battleBelong.getBattle() == null || this.aniControl == null
				|| this.aniControl.datas == null) {
			done();

		} else {
			if (this.counter == 0) {
				if (this.battleBelong.getBattle() != null) {
					this.battleBelong.getBattle().playRound = this.aniControl.round;
				}

				this.counter++;

				ByteArrayInputStream bais = new ByteArrayInputStream(this.aniControl.datas);
				DataInputStream dis = new DataInputStream(bais);
				try {
					// The array is indexed by position, so every position must be below 34. A
					// larger position throws, the exception is swallowed below, and the roster
					// swap is skipped.
					Player[] newPlayerList = new Player[34];
					byte size = dis.readByte();
					Player player;
					int id;
					byte position;
					byte type;
					String name;
					int hp, hpMax;
					int bStatus;
					int icon1, icon2, icon3;
					// Each record holds an int id, a byte position, a byte type, a UTF name, int
					// hp, int hpMax and an int status, then one icon int for types 1, 2 and 4 or
					// three icon ints for any other type. If the reader drifts from this layout,
					// every later field shifts.
					for (int i = 0; i < size; i++) {
						id = dis.readInt();
						position = dis.readByte();
						type = dis.readByte();
						name = dis.readUTF();
						hp = dis.readInt();
						hpMax = dis.readInt();
						bStatus = dis.readInt();

						switch (type) {
						case 1:
						case 2:
						case 4:
							icon1 = dis.readInt();
							icon2 = 0;
							icon3 = 0;
							break;
						default:
							icon1 = dis.readInt();
							icon2 = dis.readInt();
							icon3 = dis.readInt();
							break;
						}

						// Every entry is built as a Monster whatever its type.
						player = new Monster();
						player.setId(id);
						player.setType(type);
						player.setName(name);
						player.position = position;
						player.hp = hp;
						player.hpMax = hpMax;
						player.bStatus = bStatus;
						player.setIcon1(icon1);
						player.setIcon2(icon2);
						player.setIcon3(icon3);

						newPlayerList[player.position] = player;
					}

					Battle battle = this.battleBelong.getBattle();
					Player[] playerList = battle.playerList;
					// Before the comparison, players the battle no longer counts as valid are
					// dropped from the current list and their column is cleared. Types 3, 4 and 5
					// are kept.
					for (int i = 0; i < playerList.length; i++) {
						player = playerList[i];
						if (player != null) {
							if (!battle.isValidBattlePlayer(player)) {
								if (player.getType() == 3
										|| player.getType() == 4
										|| player.getType() == 5) {

								} else {
									playerList[i] = null;
									this.battleBelong.setColumnPlayer(null, player.position);
								}
							}
						}
					}

					// A result of 1 stops here. The current list, already pruned above, stays in
					// place, and no sprites or layout are requested; the finally block still
					// closes the stream.
					int result = battle.isSamePlayerList(newPlayerList);
					if (result == 1) {
						return;
					}

					battle.playerList = newPlayerList;

					FragmentData.doBattleSpriteRequest();

					this.battleBelong.initBattleLayout();

				} catch (Exception ex) {

				} finally {
					Tool.safeCloseInputStream(dis);
				}
			} else {
				done();
			}
		}
	}

	/**
	 * Merges extra players into the running battle. Each record uses the same layout as in
	 * executeLayout and is written into battle.playerList at its position, then every new player
	 * slides onto the field.
	 */
	private void executeRefresh() {
		if (this.battleBelong == null || this.battleBelong.getBattle() == null || this.aniControl == null
				|| this.aniControl.datas == null) {
			done();

		} else {
			if (this.counter == 0) {
				if (this.battleBelong.getBattle() != null) {
					this.battleBelong.getBattle().playRound = this.aniControl.round;
				}

				this.counter++;

				ByteArrayInputStream bais = new ByteArrayInputStream(this.aniControl.datas);
				DataInputStream dis = new DataInputStream(bais);
				try {
					Battle battle = this.battleBelong.getBattle();
					// 得到前列列号和后列列号
					int startLeftRow = battle.getRowLeft();
					int startRightRow = battle.getRowRight();

					Player[] playerList;
					Player player;
					byte size = dis.readByte();
					playerList = new Player[size];

					int id;
					byte position;
					byte type;
					String name;
					int hp, hpMax;
					int bStatus = 0;
					int icon1, icon2, icon3;
					for (int i = 0; i < size; i++) {
						id = dis.readInt();
						position = dis.readByte();
						type = dis.readByte();
						name = dis.readUTF();
						hp = dis.readInt();
						hpMax = dis.readInt();
						bStatus = dis.readInt();

						switch (type) {
						case 1:
						case 2:
						case 4:
							icon1 = dis.readInt();
							icon2 = 0;
							icon3 = 0;
							break;
						default:
							icon1 = dis.readInt();
							icon2 = dis.readInt();
							icon3 = dis.readInt();
							break;
						}

						player = new Monster();
						player.setId(id);
						player.setType(type);
						player.setName(name);
						player.position = position;
						player.hp = hp;
						player.hpMax = hpMax;
						player.bStatus = bStatus;
						player.setIcon1(icon1);
						player.setIcon2(icon2);
						player.setIcon3(icon3);

						playerList[i] = player;

						// Writes in place without clearing other slots, so only the positions
						// named in datas change. A position outside the list throws and abandons
						// the rest of the refresh.
						battle.playerList[position] = player;
					}

					FragmentData.doBattleSpriteRequest();
					battle.initParam();

					int endLeftRow = battle.getRowLeft();
					int endRightRow = battle.getRowRight();

					// For example, a left row count that goes from 1 to 2 forces
					// initBattleLayout(true); equal or smaller counts keep the current layout.
					if (endLeftRow > startLeftRow || endRightRow > startRightRow) {
						// 行数增加，需要重新布局，否则直接就出现攻击效果了
						this.battleBelong.initBattleLayout(true);
					}

					Vector subControlList = new Vector();
					AnimationControl control;
					for (int i = 0; i < playerList.length; i++) {
						player = playerList[i];
						int targetX, targetY;
						int pos = player.position;
						// The sprite position read right after addBattlePlayer is used as the
						// destination, before the sprite is moved to its start point.
						this.battleBelong.addBattlePlayer(player, pos);

						GameSprite sprite = player.battleSprite;
						targetX = sprite.spriteX;
						targetY = sprite.spriteY;
						// The start point is x 0 for positions below 20 and screen width
						// otherwise, 50 pixels above the target; for example, target (120, 200) at
						// position 5 starts at (0, 150). The move eases the sprite in and plays a
						// clone of the engine's refresh sprite when it arrives.
						sprite.setSpritePosition((pos < 20 ? 0 : GameCanvas.SCREEN_WIDTH), targetY - 50);
						control = createBattlePlayerMove(this.battleBelong, player.position, targetX, targetY,
								GameSprite.cloneSprite(this.battleBelong.refreshSprite));
						subControlList.addElement(control);
					}
					setSubControlList(subControlList);

				} catch (Exception ex) {

				} finally {
					Tool.safeCloseInputStream(dis);
				}
			} else {

				// If setup threw before setSubControlList, subControls is null and this finishes
				// at once.
				if (executeSubControls()) {
					done();
				}
			}
		}
	}

	/**
	 * The first tick decodes the skill, posts the self effects to the engine and plans the attack
	 * followed by a recovery animation. Later ticks run that plan, and at the end the attacker
	 * returns to its slot.
	 */
	private void executeSkill() {
		if (this.battleBelong == null || this.aniControl == null || this.aniControl.datas == null) {
			done();
		} else {

			if (this.counter == 0) {
				if (this.battleBelong.getBattle() != null) {
					this.battleBelong.getBattle().playRound = this.aniControl.round;
				}

				this.counter++;

				ByteArrayInputStream bais = new ByteArrayInputStream(this.aniControl.datas);
				DataInputStream dis = new DataInputStream(bais);
				try {
					int atcPos = this.aniControl.byte0;
					byte[] targetPos;
					targetPos = this.aniControl.targetPos;
					// With no targets there is nothing to play, so the control ends without
					// reading datas.
					if (targetPos == null || targetPos.length <= 0) {
						done();
						return;
					}

					Player[] targetList;

					targetList = new Player[targetPos.length];
					// Slots are null where no player holds a target position; DoAttack receives
					// them as they are.
					for (int i = 0; i < targetPos.length; i++) {
						targetList[i] = this.battleBelong.getPlayerByPos(targetPos[i]);
					}

					// The datas layout is a setting byte, a start-type byte, and an effect id as
					// an unsigned short (the & 0xffff turns a raw -1 into 65535). A second
					// unsigned short follows when Tool.isBit(4, setting) holds, and a UTF name
					// when Tool.isBit(2, setting) holds.
					byte setting = dis.readByte();
					int animeStartType = dis.readByte();
					int effectAnimeID = dis.readShort() & 0xffff;
					int lastEffectAnimeID = 0;
					if (Tool.isBit(4, setting)) {
						lastEffectAnimeID = dis.readShort() & 0xffff;
					}

					String name = null;
					if (Tool.isBit(2, setting)) {
						name = dis.readUTF();
					}

					this.actorPlayer = this.battleBelong.getPlayerByPos(atcPos);
					if (this.actorPlayer == null || this.actorPlayer.battleSprite == null) {
						done();
						return;
					}
					this.actorPlayer.checkBattleMsg(name);
					// Self effects start alongside the attack as independent engine controls, not
					// as children of this control.
					if (this.selfControlList != null) {
						for (int i = 0; i < selfControlList.size(); i++) {
							AnimationControl control = (AnimationControl) selfControlList.elementAt(i);
							this.battleBelong.addAnimationControl(control);
						}
					}
					// The front flag set here is cleared by resetPosition once the plan finishes.
					this.actorPlayer.battleSprite.setFront(true);

					Vector subControlList = new Vector();
					AnimationControl control = null;
					control = createBattleDoAttack(this.battleBelong, this.actorPlayer, targetList, (byte) 0,
							animeStartType, effectAnimeID, lastEffectAnimeID, this.effectControlList);
					subControlList.addElement(control);

					// 执行完之后播放
					control = createBattlePlayerAnimation(this.battleBelong, atcPos, 4, -99, -1, 0, false);
					subControlList.addElement(control);
					setSubControlList(subControlList);

				} catch (Exception ex) {

				} finally {
					Tool.safeCloseInputStream(dis);
				}
			} else {
				if (executeSubControls()) {
					resetPosition(actorPlayer);
					done();
				}
			}
		}
	}

	/**
	 * Each tick, Tool.entropy moves both coordinates toward baseX and baseY. Once the tick count
	 * exceeds MAX_SKILL_MOVE_COUNT the sprite is snapped to the target, so a move lasts at most 16
	 * ticks.
	 */
	private void executePlayerMove() {
		if (this.actorPlayer != null && this.actorPlayer.battleSprite != null) {
			final int targetX = this.baseX;
			final int targetY = this.baseY;
			this.actorPlayer.battleSprite.spriteX = (short) Tool.entropy(this.actorPlayer.battleSprite.spriteX, targetX,
					true);
			this.actorPlayer.battleSprite.spriteY = (short) Tool.entropy(this.actorPlayer.battleSprite.spriteY, targetY,
					true);
			this.counter++;
			if (this.counter > MAX_SKILL_MOVE_COUNT) {
				this.actorPlayer.battleSprite.setSpritePosition(targetX, targetY);
			}
			if (this.actorPlayer.battleSprite.spriteX == targetX && this.actorPlayer.battleSprite.spriteY == targetY) {
				// 移动完之后，就得到指定的sprite动画
				if (this.obj instanceof GameSprite) {
					GameSprite sprite = (GameSprite) this.obj;
					addBattleSprite(sprite, 1, this.actorPlayer);
					sprite.setSpritePosition(this.actorPlayer.battleSprite.spriteX,
							this.actorPlayer.battleSprite.spriteY + 5);
				}
				done();
			}
		} else {
			done();
		}
	}

	/**
	 * counter starts at the requested shake time and drops by one per tick. With HURT_SHAKE_TIME 6
	 * the ticks see counters 5, 4, 3, 2, 1, which shift x by +2, -2, +2, -2, +2 with a small
	 * random y. The sixth tick (counter 0) restores the base position and finishes.
	 */
	private void executePlayerShake() {
		if (this.actorPlayer == null || this.actorPlayer.battleSprite == null) {
			done();
		} else {
			int _disX = 0;
			int _disY = 0;
			this.counter--;
			if (this.counter > 0) {
				if ((this.counter & 1) == 0)
					_disX = -2;
				else
					_disX = 2;

				_disY = Tool.rand(-1, 1);
			}
			// baseX and baseY were captured when the control was built, so the sprite returns to
			// that point rather than to wherever it stood when the shake began.
			this.actorPlayer.battleSprite.setSpritePosition(this.baseX + _disX, this.baseY + _disY);
			if (this.counter <= 0) {
				this.actorPlayer.battleSprite.setSpritePosition(this.baseX, this.baseY);
				done();
			}
		}
	}

	/**
	 * Finishes when the PlayerAnimation reports completion, or once the 60-tick aniCount budget
	 * runs out. In both cases playerDie runs first, so a dying player is swapped for its death
	 * sprite.
	 */
	private void executePlayerAnimation() {
		if (this.obj == null) {
			done();
		} else if (!(this.obj instanceof PlayerAnimation)) {
			done();
		} else {
			PlayerAnimation playerAnimation = (PlayerAnimation) this.obj;
			if (playerAnimation.action()) {
				playerDie(playerAnimation);
				done();
			}
			if (aniCount > 0) {
				aniCount--;
			} else {
				playerDie(playerAnimation);
				done();
			}
		}
	}

	/**
	 * Acts at most once per player, because the battle sprite must still be visible and hiding it
	 * blocks repeats; the animation must also be flagged as a death. The death sprite is placed
	 * where the body stood and queued on the player's effect list.
	 */
	public void playerDie(PlayerAnimation playerAnimation) {
		if (playerAnimation != null) {
			Player player = playerAnimation.player;
			if (player != null) {
				GameSprite sprite = player.battleSprite;
				if (sprite != null && sprite.isSpriteVisible() && playerAnimation.isDie) {
					sprite.setSpriteVisible(false);
					GameSprite dieSprite = player.dieSprite;
					if (dieSprite != null) {
						dieSprite.setCurAnimation(1, 1);
						dieSprite.setMotionTurnOff(true);
						dieSprite.setSpritePosition(sprite.spriteX, sprite.spriteY);
						player.battleEffectSpriteList.addElement(dieSprite);
						// monster
						if (this.battleBelong != null && player.getType() == 2
								&& (!this.battleBelong.getBattle().isViewBattle())) {
							this.battleBelong.updateMissionHash(true, player.getId(), 1);
							Battle battle = this.battleBelong.getBattle();
							if (battle != null && !battle.isFinish()) {
								int moneyNum = Tool.rand(4, 5);
								int itemNum = 0;
								// Item drops are limited to the engine's first three counted
								// kills. rand(1,5)/4 uses integer division, so only draws of 4 or
								// more give one item and lower draws give none.
								if (this.battleBelong.countDropItemNum < 3) {
									itemNum = Tool.rand(1, 5) / 4;
									this.battleBelong.countDropItemNum++;
								}
								DropHandler.executeDropByBattle(sprite, moneyNum, itemNum);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * obj holds {attribute, value} from createHPMPUpdate, and the value is applied in one tick.
	 * The on-screen info is refreshed only when the change hit the local player or that player's
	 * pet.
	 */
	private void executeHPMPUpdate() {
		if (this.obj == null || this.actorPlayer == null) {
			done();
		} else {
			int[] value = (int[]) this.obj;
			if (value != null && value.length >= 2) {
				this.actorPlayer.addValue(value[0], value[1]);
			}
			// 更新信息
			boolean isUpdateMyInfo = false;
			if (this.actorPlayer == GameWorld.myPlayer) {
				isUpdateMyInfo = true;
			} else if (this.actorPlayer == GameWorld.myPlayer.getPet()) {
				isUpdateMyInfo = true;
			}

			if (isUpdateMyInfo) {
				this.battleBelong.updateBattlePlayerInfo((byte) 1);
			}
			done();
		}
	}
	
	/**
	 * Runs until NumEffect.action() returns true; drawing is done separately through
	 * drawNumEffect.
	 */
	private void executeNumEffect() {
		if (this.obj == null) {
			done();
		} else if (!(this.obj instanceof NumEffect)) {
			done();
		} else {
			NumEffect numEffect = (NumEffect) this.obj;
			if (numEffect.action()) {
				done();
			}
		}
	}
	
	/**
	 * Uses the same 60-tick cap as player animations, so an attack that never reports completion
	 * still lets its parent sequence move on.
	 */
	private void executeDoAttack() {
		if (this.obj == null) {
			done();
		} else if (!(this.obj instanceof DoAttack)) {
			done();
		} else {
			DoAttack doAttak = (DoAttack) this.obj;
			if (doAttak.action()) {
				done();
			}
			if (aniCount > 0) {
				aniCount--;
			} else {
				done();
			}
		}
	}
	
	/**
	 * Called once per tick. A positive delay is used up first, one tick at a time, so setDelay(4)
	 * gives four idle ticks before the first execute call.
	 */
	public void action() {
		if (this.delayTime > 0) {
			this.delayTime--;
		} else {
			switch (this.type) {
			case BATTLE_CONTROL_SKILL:
				executeSkill();
				break;
			case BATTLE_CONTROL_ESCAPE:
				executePlayerEscape();
				break;
			case BATTLE_CONTROL_NUM_EFFECT:
				executeNumEffect();
				break;
			case BATTLE_CONTROL_PLAYER_SHAKE:
				executePlayerShake();
				break;
			case BATTLE_CONTROL_PLAYER_ANIMATION:
				executePlayerAnimation();
				break;
			case BATTLE_CONTROL_VISIBLE:
				excetePlayerVisible();
				break;
			case BATTLE_CONTROL_MOVE:// 移动到指定位置
				executePlayerMove();
				break;
			case BATTLE_CONTROL_DO_ATTACK:// 攻击
				executeDoAttack();
				break;
			case BATTLE_CONTROL_HPMP_UPDATE:
				executeHPMPUpdate();
				break;
			case BATTLE_CONTROL_REFRESH:
				executeRefresh();
				break;
			case BATTLE_CONTROL_LAYOUT:
				executeLayout();
				break;
			case BATTLE_CONTROL_BUFF_UPDATE:
				executeBuffUpdate();
				break;
			case BATTLE_CONTROL_MISSION_ITEM:
				executeMissionItem();
				break;
			}
		}
	}

	/**
	 * Only number popups draw themselves here; the other types change player sprites instead.
	 */
	public void draw(Graphics g) {
		switch (this.type) {
		case BATTLE_CONTROL_NUM_EFFECT:
			drawNumEffect(g, 0, 0);
			break;
		}
	}
	
	/**
	 * Stays hidden while a delay remains, so staggered popups appear only when they start to run.
	 */
	public void drawNumEffect(Graphics g, int offsetX, int offsetY) {
		if (this.obj == null || !(this.obj instanceof NumEffect) || this.delayTime > 0)
			return;

		NumEffect numEffect = (NumEffect) this.obj;
		numEffect.draw(g, offsetX, offsetY);
	}

	public boolean isDone() {
		return this.isDone;
	}

	public void done() {
		this.isDone = true;
	}

	/**
	 * Puts the sprite back at its layout slot, taken from getPosition with axis 0 for x and 1 for
	 * y, and clears the front flag that executeSkill set.
	 */
	public void resetPosition(Player p) {
		if (this.battleBelong == null || p == null || p.battleSprite == null) {
			return;
		}
		int x = this.battleBelong.getPosition(p.position, 0);
		int y = this.battleBelong.getPosition(p.position, 1);
		p.battleSprite.setSpritePosition(x, y);
		p.battleSprite.setFront(false);
	}

	/**
	 * Advances the child sequence and returns true once it is exhausted or was never set. A null
	 * child is skipped by the index bump alone. When a child finishes, the next child runs in the
	 * same call, so at most two children act per tick and back-to-back steps leave no idle frame.
	 */
	public boolean executeSubControls() {
		boolean isDone = false;
		if (this.subControls != null && this.subControlIndex >= 0 && this.subControlIndex < this.subControls.length) {
			if (this.subControls[this.subControlIndex] == null) {
				this.subControlIndex++;
			} else {
				this.subControls[this.subControlIndex].action();
				if (this.subControls[this.subControlIndex].isDone()) {
					this.subControlIndex++;
					if (this.subControls == null || this.subControlIndex < 0
							|| this.subControlIndex >= this.subControls.length) {
						isDone = true;
						return isDone;
					} else {
						if (this.subControlIndex < this.subControls.length) {
							this.subControls[this.subControlIndex].action();
							if (this.subControls[this.subControlIndex].isDone()) {
								this.subControlIndex++;
								if (this.subControls == null || this.subControlIndex < 0
										|| this.subControlIndex >= this.subControls.length) {
									isDone = true;
									return isDone;
								}
							}
						}
					}
				}
			}
		} else {
			isDone = true;
		}
		return isDone;
	}

	/**
	 * Copies the Vector into the array in order and keeps nulls. A null argument leaves the
	 * previous children in place, and subControlIndex is not reset.
	 */
	public void setSubControlList(Vector tempControls) {
		if (tempControls != null) {
			this.subControls = new AnimationControl[tempControls.size()];
			for (int i = 0; i < tempControls.size(); i++) {
				this.subControls[i] = (AnimationControl) tempControls.elementAt(i);
			}
		}
	}
	
	//====================================各类封装=============================================================================
	public static final int HURT_SHAKE_TIME = 2 * 3;

	/**
	 * Returns null when no player stands at pos. counter starts at 0 for the 15-tick snap limit,
	 * and the sprite may be null.
	 */
	public static AnimationControl createBattlePlayerMove(BattleAniEngine aniEngine, int pos, int targetX,
			int targetY, GameSprite sprite) {
		AnimationControl control = null;
		if (aniEngine != null) {
			Player p = aniEngine.getPlayerByPos(pos);
			if (p != null) {
				control = new AnimationControl(aniEngine, BATTLE_CONTROL_MOVE);
				control.actorPlayer = p;
				control.baseX = targetX;
				control.baseY = targetY;
				control.obj = sprite;
				return control;
			}
		}
		return control;
	}

	/**
	 * Captures the player's current spot as the rest position; shakeTime is the number of ticks,
	 * so 6 gives six ticks.
	 */
	public static AnimationControl createBattlePlayerShake(BattleAniEngine aniEngine, int pos, int shakeTime) {
		if (aniEngine == null) {
			return null;
		}
		Player p = aniEngine.getPlayerByPos(pos);
		if (p == null || p.battleSprite == null) {
			return null;
		}
		AnimationControl control = new AnimationControl(aniEngine, BATTLE_CONTROL_PLAYER_SHAKE);
		control.actorPlayer = p;
		control.counter = shakeTime;
		control.baseX = p.battleSprite.spriteX;
		control.baseY = p.battleSprite.spriteY;
		return control;
	}

	public static AnimationControl createBattlePlayerVisible(BattleAniEngine _battle, int pos) {
		AnimationControl control = null;
		if (_battle != null) {
			Player p = _battle.getPlayerByPos(pos);
			if (p != null) {
				control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_VISIBLE);
				control.actorPlayer = p;
			}
		}
		return control;
	}

	/**
	 * Also splits aniControl.subControls into self and attack effect lists. That step attaches
	 * effect sprites to the targets right away, before the skill runs.
	 */
	public static AnimationControl createBattleSkill(BattleAniEngine battleAni, Control aniControl) {
		AnimationControl control = null;
		if (battleAni != null && aniControl != null) {
			control = new AnimationControl(battleAni, (byte) BATTLE_CONTROL_SKILL);
			control.aniControl = aniControl;
			control.getAniEffectList(battleAni, aniControl.subControls);
		}
		return control;
	}

	public static AnimationControl createBattlePlayerEscape(BattleAniEngine _battle, Control _aniControl) {
		AnimationControl control = null;
		if (_battle != null && _aniControl != null) {
			control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_ESCAPE);
			control.aniControl = _aniControl;
		}
		return control;
	}

	public static AnimationControl createBattleLayout(BattleAniEngine _battle, Control _ainControl) {
		AnimationControl control = null;
		if (_battle != null && _ainControl != null) {
			control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_LAYOUT);
			control.aniControl = _ainControl;
		}
		return control;
	}

	public static AnimationControl createBattleMissionItem(BattleAniEngine _battle, Control _ainControl) {
		AnimationControl control = null;
		if (_battle != null && _ainControl != null) {
			control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_MISSION_ITEM);
			control.aniControl = _ainControl;
		}
		return control;
	}

	public static AnimationControl createBattleRefreshMonster(BattleAniEngine _battle, Control _ainControl) {
		AnimationControl control = null;
		if (_battle != null && _ainControl != null) {
			control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_REFRESH);
			control.aniControl = _ainControl;
		}
		return control;
	}
	
	public static AnimationControl createBattleBuffUpdate(BattleAniEngine _battle, Control _ainControl) {
		AnimationControl control = null;
		if (_battle != null && _ainControl != null) {
			control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_BUFF_UPDATE);
			control.aniControl = _ainControl;
		}
		return control;
	}

	/**
	 * pos may hold no player; the resulting control then just finishes when it runs.
	 */
	private static final AnimationControl createHPMPUpdate(BattleAniEngine _battle, int pos, int attr, int value) {
		AnimationControl control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_HPMP_UPDATE);
		control.actorPlayer = _battle.getPlayerByPos(pos);
		control.obj = new int[] { attr, value };
		return control;
	}

	private static final AnimationControl createNumEffect(BattleAniEngine _battle, String numString, Player player,
			int setIndex, int startIndex, int h_speed, int v_speed, Image img) {
		AnimationControl control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_NUM_EFFECT);
		NumEffect numEffect = new NumEffect(player, setIndex, startIndex, numString, h_speed, v_speed);
		numEffect.setImage(img);
		control.obj = numEffect;
		return control;
	}

	/**
	 * Damage (a negative value) drifts outward, with h_speed -1 on the left side and 1 otherwise,
	 * and rises at -4 using set 2000. A non-negative value rises straight at -3 using set 2001,
	 * and a critical hit switches to set 2003 with the engine's critical image. For example, -35
	 * at a right-side position shows "35" with set 2000, h_speed 1 and v_speed -4. Returns null
	 * when the position has no player or sprite.
	 */
	public static AnimationControl createNumEffect(BattleAniEngine aniEngine, int value, int pos, boolean isCritical) {
		if (aniEngine == null) {
			return null;
		}
		Player p = aniEngine.getPlayerByPos(pos);
		if(p == null) {
			return null;
		}
		if(p.battleSprite == null) {
			return null;
		}
		int h_speed;
		if (Battle.isLeftSide(pos))
			h_speed = -1;
		else
			h_speed = 1;
		int v_speed = -4;
		int setIndex = 2000;
		if (value >= 0) {
			setIndex = 2001;
			h_speed = 0;
			v_speed = -3;
		}
		if (value < 0)
			value = -value;

		// 取得临界索引
		Image img = null;
		if (isCritical) {
			img = aniEngine.criticalImage;
			setIndex = 2003;
		}

		return createNumEffect(aniEngine, "" + value, p, setIndex, 0, h_speed, v_speed, img);
	}

	private void addVSpeed(int add) {
		if (this.obj == null || !(this.obj instanceof NumEffect))
			return;
		
		NumEffect numEffect = (NumEffect) this.obj;
		numEffect.vSpeed += add;
	}

	/**
	 * Same as the full overload with isMagicField false.
	 */
	public static AnimationControl createBattlePlayerAnimation(BattleAniEngine _battle, int pos, int formAniID,
			int toAniID, int looptime, int offsetX, boolean isDie) {
		return createBattlePlayerAnimation(_battle, pos, formAniID, toAniID, looptime, offsetX, isDie, false);
	}

	public static AnimationControl createBattlePlayerAnimation(BattleAniEngine _battle, int pos, int formAniID,
			int toAniID, int looptime, int offsetX, boolean isDie, boolean isMagicField) {
		if (_battle == null)
			return null;

		Player p = _battle.getPlayerByPos(pos);
		if (p == null)
			return null;

		AnimationControl control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_PLAYER_ANIMATION);
		PlayerAnimation playerAnimation = new PlayerAnimation(_battle, p, formAniID, toAniID, looptime, offsetX, isDie);
		playerAnimation.isMagicField = isMagicField;
		control.obj = playerAnimation;
		return control;
	}

	/**
	 * Wraps a DoAttack so it can run as a child step; targets may contain nulls.
	 */
	public static AnimationControl createBattleDoAttack(BattleAniEngine _battle, Player _atkPlayer,
			Player[] _targetList, byte animePos, int _animeStartType, int _effectAnimeID, int _lastEffectAnimeID,
			Vector effectList) {
		if (_battle == null) {
			return null;
		}
		AnimationControl control = new AnimationControl(_battle, (byte) BATTLE_CONTROL_DO_ATTACK);
		DoAttack doAttack = new DoAttack(_battle, _atkPlayer, _targetList, animePos, _animeStartType, _effectAnimeID,
				_lastEffectAnimeID, effectList);
		control.obj = doAttack;
		return control;
	}

	/**
	 * Resets the effect as a single-shot motion at the player's current position, mirrors it for
	 * right-side players, and queues it on the player's effect list, creating the list if needed.
	 */
	public static void addBattleSprite(GameSprite sprite, int loopTime, Player p) {
		if (p == null || p.battleSprite == null || sprite == null)
			return;

		if (p.battleEffectSpriteList == null)
			p.battleEffectSpriteList = new Vector();
		sprite.setMotionAlive(true);
		sprite.setMotionTurnOff(true);
		sprite.setCurAnimationLoopTime(loopTime);
		sprite.setSpritePosition(p.battleSprite.spriteX, p.battleSprite.spriteY);
		if (!Battle.isLeftSide(p.position))
			sprite.setRotate(true);
		p.battleEffectSpriteList.addElement(sprite);
	}

	/**
	 * 得到一个指定的sprite，并且只是池子有了有效的才需要放进去
	 **/
	protected static GameSprite getEffectCloneSprite(BattleAniEngine aniEngine, int spriteNameID) {
		// Lookup order: the two fixed ids clone the engine's hit or refresh sprite; then the skill
		// cache result is returned without a cloneSprite call; then comes a clone from the engine
		// buffer; then a clone of a sprite already on some player; and finally a new battle
		// sprite.
		if (aniEngine == null) {
			return null;
		}
		GameSprite gameSprite = null;
		if (spriteNameID == 1210) {
			gameSprite = GameSprite.cloneSprite(aniEngine.hitSprite);
			return gameSprite;

		} else if (spriteNameID == 1230) {
			gameSprite = GameSprite.cloneSprite(aniEngine.refreshSprite);
			return gameSprite;
		}
		gameSprite = GameWorld.getSkillCacheByID(spriteNameID);
		if (gameSprite != null) {
			return gameSprite;
		}

		// 先到缓冲区中读取
		gameSprite = GameSprite.cloneSprite(aniEngine.getBufferSprite(spriteNameID));
		if (gameSprite != null) {
			return gameSprite;
		}

		// 看其他动画是否已经有了，直接拷贝过来
		gameSprite = cloneEffectSpriteByPlayer(aniEngine, spriteNameID);
		if (gameSprite == null) {
			gameSprite = GameSprite.createBattleSprite(spriteNameID);
		}
		// The returned sprite is the same instance that is stored in the buffer, and later
		// requests clone from it.
		aniEngine.putBufferSprite(gameSprite);

		return gameSprite;
	}

	/**
	 * Scans positions 0 through 33 and clones the first effect sprite whose name id matches.
	 */
	private static GameSprite cloneEffectSpriteByPlayer(BattleAniEngine aniEngine, int spriteNameID) {
		if (aniEngine == null) {
			return null;
		}
		Vector battleEffectList;
		int playerBattleEffectSize;
		Player player;
		GameSprite temp = null;
		Vector effectList = new Vector();
		for (int pos = 0; pos < 34; pos++) {
			player = aniEngine.getPlayerByPos(pos);
			if (player == null)
				continue;
			battleEffectList = player.battleEffectSpriteList;
			if (battleEffectList == null) {
				continue;
			}
			playerBattleEffectSize = battleEffectList.size();
			for (int i = 0; i < playerBattleEffectSize; i++) {
				temp = (GameSprite) battleEffectList.elementAt(i);
				if (temp == null) {
					continue;
				}
				if (temp.getnameID() == spriteNameID) {
					return GameSprite.cloneSprite(temp);
				}
			}
		}
		return null;
	}

	/**
	 * The effect record fields are byte0 position, counter status bits, int0 signed value and int1
	 * effect sprite id. The effect sprite is attached immediately; everything else becomes
	 * controls added to selfControlList, with popups for hits placed at the front.
	 */
	public static void getAniEffectByControl(BattleAniEngine aniEngine, Control effectControl,
			byte[] affectCount, Vector selfControlList) {
		if (effectControl == null) {
			return;
		}
		if (aniEngine == null) {
			return;
		}
		if (selfControlList == null) {
			return;
		}
		try {
			int pos = effectControl.byte0;
			int status = effectControl.counter;
			int numValue = effectControl.int0;
			int animeID = effectControl.int1;

			// Each flag is tested against one status bit value, from 1 up to 256.
			boolean isCritical = Battle.isEffectStatus(status, 4);
			boolean isDie = Battle.isEffectStatus(status, 8);
			boolean isHit = Battle.isEffectStatus(status, 2);
			boolean isReborn = Battle.isEffectStatus(status, 16);
			boolean isStun = Battle.isEffectStatus(status, 32);
			boolean isBlock = Battle.isEffectStatus(status, 1);
			boolean isMagicDef = Battle.isEffectStatus(status, 128);
			boolean isTouch = Battle.isEffectStatus(status, 256);

			GameSprite effSprite;
			AnimationControl control;
			AnimationControl control1;
			if (animeID > 0) {
				effSprite = getEffectCloneSprite(aniEngine, animeID);
				addBattleSprite(effSprite, 1, aniEngine.getPlayerByPos(pos));
			}
			if (isStun) {
				control = AnimationControl.createBattlePlayerShake(aniEngine, pos, HURT_SHAKE_TIME);
				selfControlList.addElement(control);
			}

			if (isReborn) {
				// 恢复显示，如果只是重新显示的话，那在显示的过程中，还是可能会看到一些闪现。
				control = AnimationControl.createBattlePlayerVisible(aniEngine, pos);
				selfControlList.addElement(control);
			}

			if (isHit) {
				// A non-zero value gets a popup at the front of the list and an HP/MP update with
				// attribute 2 at the end.
				if (numValue != 0) {
					control = AnimationControl.createNumEffect(aniEngine, numValue, pos, isCritical);
					updateAffectCount(control, affectCount, pos);
					selfControlList.insertElementAt(control, 0);

					control1 = AnimationControl.createHPMPUpdate(aniEngine, pos, 2, numValue);
					selfControlList.addElement(control1);
				} else {
					// 这里还需要看是否有开启了touch标记
					if (isTouch) {
						// A zero value shows a popup only when the touch bit is set. That popup is
						// forced back to set 2000, although createNumEffect picked set 2001 for
						// zero.
						control = AnimationControl.createNumEffect(aniEngine, numValue, pos, isCritical);
						// 强制改变颜色
						if (control != null) {
							NumEffect numEffect = ((NumEffect) control.obj);
							numEffect.setIndex = 2000;
							numEffect.numSet = GameView.getImageSet(numEffect.setIndex);
						}
						updateAffectCount(control, affectCount, pos);
						selfControlList.insertElementAt(control, 0);
					}
				}

				// 伤害、抗魔或touch时播放角色动画
				if (numValue < 0 || isMagicDef || isTouch) {
					// isReborn and isStun are reassigned just before the call, so the loop time
					// here is always 1 and offsetX is always 0. isDie decides whether playerDie
					// later swaps in the death sprite.
					isReborn = true;
					isStun = false;
					control = AnimationControl.createBattlePlayerAnimation(aniEngine, pos, 12, 4, isReborn ? 1 : 0,
							isStun ? 1 : 0, isDie, isMagicDef);
					selfControlList.addElement(control);
				}

			} else {
				Image img;
				if (isBlock) {
					img = GameView.blockImg;
				} else {
					img = GameView.missImg;

					// A miss also sways the player 3 pixels for 10 loops, using -3 on the left
					// side; a block shows only its image.
					int xOffsetX = 3;
					if (Battle.isLeftSide(pos))
						xOffsetX = -xOffsetX;

					control1 = AnimationControl.createBattlePlayerAnimation(aniEngine, pos, 8, 4, 10, xOffsetX, false);
					selfControlList.addElement(control1);
				}
				// Passes no digits, only the block or miss image, with set -1 and a vertical speed
				// of -1.
				control = AnimationControl.createNumEffect(aniEngine, null, aniEngine.getPlayerByPos(pos), -1, 0, 0, -1,
						img);
				updateAffectCount(control, affectCount, pos);
				selfControlList.addElement(control);
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * The nth popup on one position, counting from 0, waits 2n ticks and rises n faster. For
	 * example, a third damage popup at position 7 finds a count of 2, so it gets delay 4 and
	 * vSpeed -4-2 = -6. A null affectCount means no stagger.
	 */
	private static final void updateAffectCount(AnimationControl control, byte[] affectCount, int pos) {
		if (control == null) {
			return;
		}

		// 根据偏移次数来决定延迟时间，还有就是径向速度的变化
		if (affectCount == null || pos < 0 || pos >= affectCount.length) {
			return;
		}
		int affectDis = affectCount[pos];

		// 确定延迟
		control.setDelay(affectDis * 2);

		// 改变方向速度
		control.addVSpeed(-affectDis);

		affectCount[pos]++;
	}

	// =================================================各类封装=================================================================================

	/**
	 * 得到Entity中子动画列表.
	 */
	private final void getAniEffectList(BattleAniEngine aniEngine, Control[] effectList) {
		if (aniEngine == null) {
			return;
		}
		if (effectList == null) {
			return;
		}
		if (effectList.length <= 0) {
			return;
		}

		Control control;
		// Fresh for each skill, with one slot per position 0 through 33, so staggering restarts
		// with each skill.
		byte[] affectCount = new byte[34];
		if (effectControlList == null) {
			effectControlList = new Vector();
		}
		if (selfControlList == null) {
			selfControlList = new Vector();
		}
		for (int i = 0; i < effectList.length; i++) {
			control = effectList[i];
			if (control == null) {
				continue;
			}
			// Records of type 34 go to the self list without stagger; all other records are
			// staggered and go to the attack's effect list.
			if (control.type == 34) {
				getAniEffectByControl(aniEngine, control, null, selfControlList);
			} else {
				getAniEffectByControl(aniEngine, control, affectCount, effectControlList);
			}
		}
	}
}
