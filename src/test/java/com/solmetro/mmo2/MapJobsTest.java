package com.solmetro.mmo2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.map.GameMap;

import org.junit.Test;

import standin.GameServer;

/** The world map, the map jumps and the other players on a map, as a player meets them. */
public class MapJobsTest extends GameTestCase {

	/** Taps the NPC of this name on the map until the game is on the map of that name. */
	private void tapNpc(String npcName, String mapName) {
		NPC npc = null;
		for (NPC n : GameWorld.getNPCList()) {
			npc = n.getName().equals(npcName) ? n : npc;
		}
		tapWorld(npc.getPx() + GameMap.offsetLeftX, npc.getPy() + GameMap.offsetTopY - 8, () -> GameCanvas.gStage != GameCanvas.STAGE_WORLD);
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && GameWorld.gameMap.name.equals(mapName), WAIT));
	}

	private String npcNames() {
		StringBuilder names = new StringBuilder();
		for (NPC n : GameWorld.getNPCList()) {
			names.append(n.getName()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void theJumpNpcTakesThePlayerToTheTownAndItsExitBack() {
		toLoginScreen();
		enterWorld();
		tapNpc("传送使", "落霞镇");
		assertEquals("出口 土地公", npcNames());
		int id = GameWorld.getPlayerID();
		assertArrayEquals(new int[] { 2, 10, 8 }, game.server.getPosition(id));
		assertEquals(10, GameWorld.myPlayer.getGx());
		assertEquals(8, GameWorld.myPlayer.getGy());
		tapNpc("出口", GameServer.MAP_NAME);
		assertArrayEquals(new int[] { GameServer.MAP_ID, 19, 7 }, game.server.getPosition(id));
		assertEquals(19, GameWorld.myPlayer.getGx());
	}

	@Test
	public void theResidentsAppearMoveAndLeave() {
		toLoginScreen();
		enterWorld();
		// arriving on the map, the player is told of the residents
		assertTrue(screen.waitFor(() -> resident("侠客甲") != null && resident("侠客乙") != null, WAIT));
		Model first = resident("侠客甲");
		int gx = first.getGx();
		// they walk as the player walks: the first paces its row, the second goes to the town
		for (int i = 0; i < 8 && resident("侠客乙") != null; i++) {
			int gy = GameServer.START_GY + 2 + i % 2;
			tapWorld(GameServer.START_GX * 16 + 8 + GameMap.offsetLeftX, gy * 16 + 8 + GameMap.offsetTopY, () -> !WorldPanel.myMoveVector.isEmpty());
			assertTrue(screen.waitFor(() -> game.server.getPosition(GameWorld.getPlayerID())[2] == gy, WAIT));
		}
		assertNull(resident("侠客乙"));
		assertTrue(resident("侠客甲").getGx() != gx);
		// off to the town: the first stays behind
		tapNpc("传送使", "落霞镇");
		assertTrue(screen.waitFor(() -> resident("侠客甲") == null, WAIT));
	}

	private static Model resident(String name) {
		for (Object m : GameWorld.otherModels.values()) {
			if (((Model) m).getName().equals(name)) {
				return (Model) m;
			}
		}
		return null;
	}
}
