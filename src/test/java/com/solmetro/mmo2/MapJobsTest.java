package com.solmetro.mmo2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.core.ObjectData;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.WorldMap;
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
		waitForCamera();
		tapWorld(npc.touch_x + npc.touch_w / 2 + GameMap.offsetLeftX, npc.touch_y + npc.touch_h / 2 + GameMap.offsetTopY, () -> GameCanvas.gStage != GameCanvas.STAGE_WORLD);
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
		// 土地公 sets the reborn point here
		tapNPC("土地公", 32);
		tap(menuRow(3209, "设置复活点"));
		assertEquals("复活点已设在落霞镇。", alert());
		tap(203);
		tapNpc("出口", GameServer.MAP_NAME);
		assertArrayEquals(new int[] { GameServer.MAP_ID, 25, 19 }, game.server.getPosition(id));
		assertEquals(25, GameWorld.myPlayer.getGx());
	}

	@Test
	public void theWorldMapShowsTheMapsAndTheJourneyEndsOnTheTown() {
		toLoginScreen();
		enterWorld();
		tapBar(21033, () -> GameCanvas.gStage == GameCanvas.STAGE_WORLD_MAP);
		// the maps with their state: 青石关 is closed to a new role
		StringBuilder places = new StringBuilder();
		for (Object o : WorldMap.mapList) {
			places.append(((ObjectData) o).str0).append(((ObjectData) o).getMapStatus()).append(' ');
		}
		assertEquals("新手村1 落霞镇1 青石关2 ", places.toString());
		tapWorld(place("青石关").int1, place("青石关").int2, () -> isTop(2));
		assertEquals("你还未达到进入该地图的条件！", alert());
		tap(203);
		// the journey: the stand-in has the role on the town at once, the game once it has travelled there
		tapWorld(place("落霞镇").int1, place("落霞镇").int2, () -> game.server.getPosition(GameWorld.getPlayerID())[0] == 2);
		assertTrue(screen.waitFor(() -> GameCanvas.gStage == GameCanvas.STAGE_WORLD && GameWorld.gameMap.name.equals("落霞镇"), WAIT));
	}

	/** The place of this name on the world map (drawn where it says: the picture is the screen's size). */
	private static ObjectData place(String name) {
		for (Object o : WorldMap.mapList) {
			if (((ObjectData) o).str0.equals(name)) {
				return (ObjectData) o;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void theResidentsAppearMoveAndLeave() {
		toLoginScreen();
		enterWorld();
		// arriving on the map, the player is told of the residents
		assertTrue(screen.waitFor(() -> resident("侠客甲") != null && resident("侠客乙") != null, WAIT));
		Model first = resident("侠客甲");
		int gx = first.getGx();
		waitForCamera();
		// they walk as the player walks: the first paces its row, the second goes to the town
		for (int i = 0; i < 8 && resident("侠客乙") != null; i++) {
			int gy = GameServer.START_GY + 4 + i % 2;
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
