// SKELETON
package com.hz.battle;

import com.hz.actor.Player;

public class PlayerAnimation {
	public boolean action() {
		return false;
	}

	public Player player;

	public boolean isDie;

	public PlayerAnimation(BattleAniEngine a, Player b, int c, int d, int e, int f, boolean g) {
	}

	public boolean isMagicField;
}
