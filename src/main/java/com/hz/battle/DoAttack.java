package com.hz.battle;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.sprite.GameSprite;

import java.util.Vector;

/**
 * 攻击: one unit's attack on its targets, in phases.
 * <ol>
 * <li>PHASE_MOVE: to the start place the start type names: where it stands, in front of the
 * target, or the middle of the field;</li>
 * <li>PHASE_ACTION: the attack (close in) or skill (from afar) animation, once;</li>
 * <li>PHASE_EFFECT: the effect sprite, on each target or, for a trace type, flying there as an
 * AnimeTrace, until it hits. Then the targets' effect controls (numbers, hurt, HP) go to the
 * engine and the last effect plays on each target;</li>
 * <li>PHASE_BACK: back to its own place.</li>
 * </ol>
 * Every phase has a frame limit, so the hit always comes within the 60 steps AnimationControl
 * gives an attack.
 */
public class DoAttack {
	static final byte PHASE_MOVE = 0;
	static final byte PHASE_ACTION = 1;
	static final byte PHASE_EFFECT = 2;
	static final byte PHASE_BACK = 3;
	static final byte PHASE_END = 4;

	static final int MOVE_TIME = 8;
	static final int ACTION_TIME = 12;
	static final int EFFECT_TIME = 20;
	/** How far in front of the target an attacker stops. */
	static final int FRONT_DISTANCE = 40;

	BattleAniEngine battleBelong;
	Player attacker;
	Player[] targets;
	byte animePos;
	byte startType;
	byte traceType;
	int effectAnimeID;
	int lastEffectAnimeID;
	Vector effectControlList;

	byte phase = PHASE_MOVE;
	int counter;
	int baseX, baseY;
	int moveX, moveY;
	boolean isActionPlaying;
	AnimeTrace trace;
	GameSprite checkSprite;

	/**
	 * animeStartType holds the start type in its low bits and the trace type above them (see
	 * Define.getAnimeStartType, getAnimeTraceType); animePos picks the target a close attack goes
	 * to.
	 */
	public DoAttack(BattleAniEngine battleBelong, Player attacker, Player[] targets, byte animePos, int animeStartType,
			int effectAnimeID, int lastEffectAnimeID, Vector effectControlList) {
		this.battleBelong = battleBelong;
		this.attacker = attacker;
		this.targets = targets;
		this.animePos = animePos;
		this.startType = Define.getAnimeStartType(animeStartType);
		this.traceType = Define.getAnimeTraceType(animeStartType);
		this.effectAnimeID = effectAnimeID;
		this.lastEffectAnimeID = lastEffectAnimeID;
		this.effectControlList = effectControlList;
		if (attacker != null && attacker.battleSprite != null) {
			baseX = attacker.battleSprite.spriteX;
			baseY = attacker.battleSprite.spriteY;
		}
	}

	/**
	 * True once the sprite's effect has played out: its loops are used up, its motion has ended,
	 * or it has nothing to play.
	 */
	public static boolean isAnimationIDCheck(GameSprite sprite) {
		return sprite == null || !sprite.isMotionAlive() || sprite.getCurAnimation() == null
				|| sprite.getCurAnimationLoopTime() == 0;
	}

	/**
	 * One step; true when the attack is over.
	 */
	public boolean action() {
		GameSprite sprite = attacker == null ? null : attacker.battleSprite;
		if (sprite == null) {
			// Nobody to animate, but the targets still take their hits.
			if (phase < PHASE_BACK) {
				hit();
			}
			phase = PHASE_END;
			return true;
		}
		counter++;
		switch (phase) {
		case PHASE_MOVE:
			if (counter == 1) {
				if (!initMove()) {
					setPhase(PHASE_ACTION);
					return action();
				}
				sprite.setCurAnimation(GameSprite.ANIMATION_BATTLE_ATTACK_MOVE);
			}
			if (moveTo(sprite, moveX, moveY)) {
				setPhase(PHASE_ACTION);
			}
			break;
		case PHASE_ACTION:
			if (counter == 1) {
				int aniID = startType == Define.SKILL_POS_FRONT ? GameSprite.ANIMATION_BATTLE_ATTACK_ACTION
						: GameSprite.ANIMATION_BATTLE_ATTACK_SKILL;
				isActionPlaying = sprite.setCurAnimation(aniID);
				if (isActionPlaying) {
					sprite.setCurAnimationLoopTime(1);
				}
			}
			if (!isActionPlaying || sprite.getCurAnimationLoopTime() == 0 || counter >= ACTION_TIME) {
				setPhase(PHASE_EFFECT);
				startEffect();
			}
			break;
		case PHASE_EFFECT:
			if (isEffectOver() || counter >= EFFECT_TIME) {
				hit();
				if (baseX == sprite.spriteX && baseY == sprite.spriteY) {
					setPhase(PHASE_END);
				} else {
					setPhase(PHASE_BACK);
					sprite.setCurAnimation(GameSprite.ANIMATION_BATTLE_ATTACK_FALLBACK);
				}
			}
			break;
		case PHASE_BACK:
			if (moveTo(sprite, baseX, baseY)) {
				setPhase(PHASE_END);
			}
			break;
		}
		return phase == PHASE_END;
	}

	private void setPhase(byte _phase) {
		phase = _phase;
		counter = 0;
	}

	/**
	 * Where the start type sends the attacker; false when it stays put.
	 */
	private boolean initMove() {
		boolean isLeft = Battle.isLeftSide(attacker.position);
		if (startType == Define.SKILL_POS_FRONT) {
			Player target = getMainTarget();
			if (target == null) {
				return false;
			}
			moveX = target.battleSprite.spriteX + (isLeft ? -FRONT_DISTANCE : FRONT_DISTANCE);
			moveY = target.battleSprite.spriteY;
			return true;
		} else if (startType == Define.SKILL_POS_CENTER && battleBelong != null) {
			moveX = battleBelong.battleWidth / 2 + (isLeft ? -FRONT_DISTANCE : FRONT_DISTANCE);
			moveY = baseY;
			return true;
		}
		return false;
	}

	/**
	 * targets[animePos] when it stands on the field, else the first target that does.
	 */
	private Player getMainTarget() {
		if (targets == null) {
			return null;
		}
		if (animePos >= 0 && animePos < targets.length && targets[animePos] != null
				&& targets[animePos].battleSprite != null) {
			return targets[animePos];
		}
		for (int i = 0; i < targets.length; i++) {
			if (targets[i] != null && targets[i].battleSprite != null) {
				return targets[i];
			}
		}
		return null;
	}

	/**
	 * Eases toward (x, y) and lands there after MOVE_TIME steps; true on arrival.
	 */
	private boolean moveTo(GameSprite sprite, int x, int y) {
		if (counter >= MOVE_TIME) {
			sprite.setSpritePosition(x, y);
		} else {
			sprite.setSpritePosition(Tool.entropy(sprite.spriteX, x, true), Tool.entropy(sprite.spriteY, y, true));
		}
		return sprite.spriteX == x && sprite.spriteY == y;
	}

	private void startEffect() {
		if (effectAnimeID <= 0 || battleBelong == null) {
			return;
		}
		if (traceType == Define.ANIME_NORMAL) {
			for (int i = 0; targets != null && i < targets.length; i++) {
				if (targets[i] == null || targets[i].battleSprite == null) {
					continue;
				}
				GameSprite effect = AnimationControl.getEffectCloneSprite(battleBelong, effectAnimeID);
				if (effect != null) {
					AnimationControl.addBattleSprite(effect, 1, targets[i]);
					if (checkSprite == null) {
						checkSprite = effect;
					}
				}
			}
		} else {
			GameSprite base = AnimationControl.getEffectCloneSprite(battleBelong, effectAnimeID);
			if (base != null) {
				trace = new AnimeTrace(battleBelong, traceType, attacker, targets, base);
				battleBelong.addAnimationControl(trace);
			}
		}
	}

	private boolean isEffectOver() {
		if (trace != null) {
			return trace.isEffectCheck() || trace.isDone();
		}
		return isAnimationIDCheck(checkSprite);
	}

	/**
	 * Hands the targets' controls to the engine, once, and starts the last effect on each target.
	 */
	private void hit() {
		if (battleBelong == null) {
			return;
		}
		if (effectControlList != null) {
			for (int i = 0; i < effectControlList.size(); i++) {
				battleBelong.addAnimationControl((AnimationControl) effectControlList.elementAt(i));
			}
			effectControlList = null;
		}
		if (lastEffectAnimeID > 0) {
			for (int i = 0; targets != null && i < targets.length; i++) {
				if (targets[i] != null && targets[i].battleSprite != null) {
					AnimationControl.addBattleSprite(AnimationControl.getEffectCloneSprite(battleBelong,
							lastEffectAnimeID), 1, targets[i]);
				}
			}
		}
	}
}
