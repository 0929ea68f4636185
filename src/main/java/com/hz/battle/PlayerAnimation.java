package com.hz.battle;

import com.hz.actor.Player;
import com.hz.sprite.GameSprite;

/**
 * Plays one animation on a battle unit: fromAniID for loopTime loops, moved offsetX to the side
 * meanwhile, then toAniID for good (ANIMATION_NONE keeps what plays). With no loop count the
 * animation is only switched on and this is done at once.
 */
public class PlayerAnimation {
	BattleAniEngine battleBelong;
	public Player player;
	int fromAniID;
	int toAniID;
	int loopTime;
	int offsetX;
	/** The unit dies once this is over (AnimationControl.playerDie). */
	public boolean isDie;
	/** Set when the animation answers a magic defence. */
	public boolean isMagicField;
	private boolean isStart;
	private boolean isPlaying;

	public PlayerAnimation(BattleAniEngine battleBelong, Player player, int fromAniID, int toAniID, int loopTime,
			int offsetX, boolean isDie) {
		this.battleBelong = battleBelong;
		this.player = player;
		this.fromAniID = fromAniID;
		this.toAniID = toAniID;
		this.loopTime = loopTime;
		this.offsetX = offsetX;
		this.isDie = isDie;
	}

	/**
	 * The engine steps the sprite; this watches it. True once the from-animation has played.
	 */
	public boolean action() {
		GameSprite sprite = player == null ? null : player.battleSprite;
		if (sprite == null) {
			return true;
		}
		if (!isStart) {
			isStart = true;
			if (fromAniID != GameSprite.ANIMATION_NONE && sprite.setCurAnimation(fromAniID) && loopTime > 0) {
				sprite.setCurAnimationLoopTime(loopTime);
				sprite.spriteX += offsetX;
				isPlaying = true;
				return false;
			}
			finish(sprite);
			return true;
		}
		if (sprite.getCurAnimationLoopTime() == 0 || sprite.getCurAniID() != fromAniID) {
			finish(sprite);
			return true;
		}
		return false;
	}

	private void finish(GameSprite sprite) {
		if (isPlaying) {
			isPlaying = false;
			sprite.spriteX -= offsetX;
		}
		if (toAniID != GameSprite.ANIMATION_NONE) {
			sprite.setCurAnimation(toAniID);
		}
	}
}
