package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.battle.Battle;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.map.GameMap;
import com.hz.ui.UIHandler;

import org.junit.Test;

/** The battle jobs, as a player does them. */
public class BattleJobsTest extends GameTestCase {

	@Test
	public void aMonsterIsFoughtAndWon() {
		toLoginScreen();
		enterWorld();
		Player me = GameWorld.myPlayer;
		fight("野狼");
		// the player on the left, the wolf on the right
		assertSame(me, GameCanvas.battle.playerList[0]);
		assertEquals("野狼", GameCanvas.battle.playerList[Battle.LEFT_MAX_POS].getName());
		over();
		String won = ((GTextArea) UIHandler.getTopUI().getGWidgetByEventType(1804)).getText();
		assertTrue(won, won.contains("经验+30") && won.contains("20铜钱"));
		GContainer slot = (GContainer) UIHandler.getTopUI().getGWindowByEventType(1805).getJavaChild(0);
		assertEquals("狼牙", ((GLabel) slot.getJavaChildByEvent(1808)).getText());
		leave();
		// two bites of the wolf, 12 less the role's con of 5 each
		assertEquals(me.hpMax - 14, me.hp);
		assertEquals(30, me.exp);
		assertEquals(120, me.money3);
		assertEquals(1, me.bag.getItemNumByID(501));
	}

	/** Taps the monster NPC of this name until its fight begins. */
	private void fight(String name) {
		NPC npc = null;
		for (NPC each : GameWorld.getNPCList()) {
			npc = name.equals(each.getName()) ? each : npc;
		}
		tapWorld(npc.touch_x + npc.touch_w / 2 + GameMap.offsetLeftX, npc.touch_y + npc.touch_h / 2 + GameMap.offsetTopY,
				() -> GameCanvas.battle != null);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_BATTLE, WAIT));
	}

	/** Waits for the battle-over screen. */
	private void over() {
		assertTrue(state(), screen.waitFor(() -> isTop(18), WAIT));
	}

	/** Leaves the battle-over screen for the world. */
	private void leave() {
		tap(1810);
		assertTrue(state(), screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && GameCanvas.battle == null, WAIT));
	}
}
