// SKELETON
package com.hz.battle;

import com.hz.actor.Player;
import com.hz.sprite.GameSprite;
import java.util.Vector;

public class DoAttack {
	public boolean action() {
		return false;
	}

	public DoAttack(BattleAniEngine a, Player b, Player[] c, byte d, int e, int f, int g, Vector h) {
	}

	public static boolean isAnimationIDCheck(GameSprite a) {
		return false;
	}
}
