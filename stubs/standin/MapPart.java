/*
 * STAND-IN part of the game's server (see GameServer), not the real one: the maps beyond the first, the jumps
 * between them, the reborn point, the world map and the other players on a map.
 *
 * Maps: 落霞镇 (2), reached from 新手村 by the 传送使 (a jump NPC) and left by its 出口 (a jump area), where the
 * 土地公 sets the reborn point (special shop 10004); 青石关 (3), open from level 10, reached from the world map.
 * A jump (10506) lands where the jump NPC of the present map to that map leads, or on the map's arrival cell;
 * map -1 is the role's reborn map. The world map (10521) lists the maps with their places on /common/wm.jpg,
 * open or not by the role's level; travelling from it (10523) is refused below that level.
 *
 * The scene sync (10516) takes the role's cell and answers the other online roles on its map and those that
 * left it since the last sync; a role that comes to a map (GameServer's world data, a jump) is sent the same. The residents (the roles of accounts that no client has logged in) walk as the
 * players sync: the first paces its row four cells left and back, the second is in 落霞镇 four syncs out of eight.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MapPart implements GameServer.Part {

	static final int GO_MAP = 10506, SHOW_TEXT = 10509, SCENE_UPDATE = 10516, SET_REBORN_MAP = 10517,
			WORLD_MAP = 10521, WORLD_MAP_ENTER = 10523;

	static final int TOWN = 2, PASS = 3;

	/** Shown as an information (com.hz.net.ProtocolDefine.SHOW_TEXT_INFO). */
	static final byte SHOW_TEXT_INFO = 2;

	/** The jump NPCs: id, type (3 tapped, 8 an exit area), map, gx, gy, the map it leads to, gx, gy there. */
	static final int[][] JUMPS = { { 50, 3, GameServer.MAP_ID, 25, 18, TOWN, 10, 8 },
			{ 51, 8, TOWN, 10, 6, GameServer.MAP_ID, 25, 19 } };
	static final String[][] JUMP_TEXTS = { { "传送使", "少侠要去落霞镇吗？", "前往落霞镇" },
			{ "出口", "由此返回新手村。", "返回新手村" } };

	/** The reborn point NPC: id and cell on the town. */
	static final int REBORN_NPC = 52, REBORN_GX = 14, REBORN_GY = 11;

	/** The maps on the world map: id, px, py on /common/wm.jpg, the level that opens it. */
	static final int[][] WORLD = { { GameServer.MAP_ID, 200, 620, 1 }, { TOWN, 400, 430, 1 }, { PASS, 250, 230, 10 } };

	private final GameServer server;
	/** The reborn map by role id. */
	private final Map<Integer, Integer> reborn = new HashMap<Integer, Integer>();
	/** The other roles each role has been told of, by role id. */
	private final Map<Integer, Set<Integer>> seen = new HashMap<Integer, Set<Integer>>();
	/** The syncs answered so far: the idle residents' clock. */
	private int steps;

	MapPart(GameServer server) {
		this.server = server;
		GameServer.maps.put(Integer.valueOf(TOWN), new GameServer.Place("落霞镇", 10, 12, 0x8a7a5a, 0xd8d0c0));
		GameServer.maps.put(Integer.valueOf(PASS), new GameServer.Place("青石关", 20, 30, 0x6a7078, 0xb0b8c0));
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		GameServer.Role r = GameServer.onlineRole(account);
		switch (type) {
		case GO_MAP: {
			int mapID = in.readShort();
			if (r == null) {
				return GameServer.error("请先进入游戏！");
			}
			if (mapID == -1) {
				Integer at = reborn.get(Integer.valueOf(r.id));
				mapID = at == null ? GameServer.MAP_ID : at.intValue();
			}
			if (!GameServer.maps.containsKey(Integer.valueOf(mapID))) {
				return GameServer.error("该地图暂未开放！");
			}
			goTo(r, mapID);
			out.writeInt(GameServer.DATA_MAP_NORMAL);
			GameServer.writeMap(out, r);
			pushScene(r);
		}
			break;
		case SET_REBORN_MAP: {
			int mapID = in.readShort();
			if (r == null || mapID != r.mapID) {
				return GameServer.error("位置错误！");
			}
			reborn.put(Integer.valueOf(r.id), Integer.valueOf(mapID));
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			DataOutputStream t = new DataOutputStream(text);
			t.writeByte(SHOW_TEXT_INFO);
			t.writeUTF("复活点已设在" + GameServer.maps.get(Integer.valueOf(mapID)).name + "。");
			GameServer.push(r, SHOW_TEXT, text);
		}
			break;
		case WORLD_MAP:
			// short the present map, boolean with the list, byte n, n x (short id, String name, short px, short py,
			// short icon, byte state: 1 open, 2 not yet)
			if (r == null) {
				return GameServer.error("请先进入游戏！");
			}
			out.writeShort(r.mapID);
			out.writeBoolean(true);
			out.writeByte(WORLD.length);
			for (int[] w : WORLD) {
				out.writeShort(w[0]);
				out.writeUTF(GameServer.maps.get(Integer.valueOf(w[0])).name);
				out.writeShort(w[1]);
				out.writeShort(w[2]);
				out.writeShort(0);
				out.writeByte(r.level >= w[3] ? 1 : 2);
			}
			break;
		case WORLD_MAP_ENTER: {
			// byte result (-1 and a text: refused), byte 0: no item used, then the map as a jump's
			int mapID = in.readShort();
			int[] w = null;
			for (int[] place : WORLD) {
				w = place[0] == mapID ? place : w;
			}
			String bad = r == null ? "请先进入游戏！" : w == null ? "该地图暂未开放！"
					: r.level < w[3] ? "等级达到" + w[3] + "级才能进入该地图！" : mapID == r.mapID ? "你已在该地图！" : null;
			if (bad != null) {
				out.writeByte(-1);
				out.writeUTF(bad);
				break;
			}
			goTo(r, mapID);
			out.writeByte(0);
			out.writeByte(0);
			out.writeInt(GameServer.DATA_MAP_NORMAL);
			GameServer.writeMap(out, r);
			pushScene(r);
		}
			break;
		case SCENE_UPDATE: {
			int mapID = in.readShort(), gx = in.readByte(), gy = in.readByte();
			if (r == null || mapID != r.mapID || gx < 0 || gy < 0 || gx >= GameServer.MAP_COLUMNS
					|| gy >= GameServer.MAP_ROWS) {
				return GameServer.error("位置错误！");
			}
			r.gx = gx;
			r.gy = gy;
			walkResidents();
			writeOthers(out, r);
		}
			break;
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	/** Tells the role, with its next reply, who is on the map it has come to (a scene sync's answer). */
	void pushScene(GameServer.Role r) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		writeOthers(new DataOutputStream(bytes), r);
		GameServer.push(r, SCENE_UPDATE, bytes);
	}

	/** The role arrives on the map: where a jump NPC of its present map to that map leads, or at its arrival. */
	private void goTo(GameServer.Role r, int mapID) {
		GameServer.Place place = GameServer.maps.get(Integer.valueOf(mapID));
		r.gx = place.gx;
		r.gy = place.gy;
		for (int[] j : JUMPS) {
			if (j[2] == r.mapID && j[5] == mapID) {
				r.gx = j[6];
				r.gy = j[7];
			}
		}
		r.mapID = mapID;
	}

	/**
	 * The other online roles on the role's map (byte n, n x the record Model.fromBytes reads), then those it
	 * was told of that are no longer there (byte n, n x int id).
	 */
	private void writeOthers(DataOutputStream out, GameServer.Role r) throws IOException {
		List<GameServer.Role> others = new ArrayList<GameServer.Role>();
		for (GameServer.Role o : server.roles.values()) {
			if (o.online && o != r && o.mapID == r.mapID) {
				others.add(o);
			}
		}
		out.writeByte(others.size());
		Set<Integer> now = new HashSet<Integer>();
		for (GameServer.Role o : others) {
			now.add(Integer.valueOf(o.id));
			out.writeInt(o.id);
			out.writeUTF(o.name);
			out.writeUTF("");
			out.writeUTF(o.title);
			out.writeByte(o.level);
			out.writeInt(o.icon1);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(0); // setting
			out.writeShort(0); // status
			out.writeInt(o.mode);
			out.writeInt(o.country);
			if (o.country >= 0) {
				out.writeUTF(o.countryName);
				out.writeByte(o.countryRank);
			}
			out.writeByte(o.gx);
			out.writeByte(o.gy);
		}
		Set<Integer> before = seen.put(Integer.valueOf(r.id), now);
		if (before == null) {
			before = new HashSet<Integer>();
		}
		before.removeAll(now);
		out.writeByte(before.size());
		for (Integer id : before) {
			out.writeInt(id.intValue());
		}
	}

	/** One step of the residents that nobody has logged in (see the top of this file). */
	private void walkResidents() {
		steps++;
		int i = 0;
		int phase = steps % 8;
		for (GameServer.Account a : server.accounts.values()) {
			if (a.sessionID == 0 && !a.roles.isEmpty()) {
				GameServer.Role o = a.roles.get(0);
				if (i++ == 0) {
					o.gx = GameServer.START_GX + 4 - (phase <= 4 ? phase : 8 - phase);
				} else {
					o.mapID = phase < 4 ? GameServer.MAP_ID : TOWN;
				}
			}
		}
	}

	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		int n = 0;
		for (int i = 0; i < JUMPS.length; i++) {
			int[] j = JUMPS[i];
			if (j[2] == mapID) {
				GameServer.writeNPC(out, j[0], j[1], GameServer.NPC_MAN, JUMP_TEXTS[i][0], JUMP_TEXTS[i][1], j[3], j[4]);
				out.writeUTF(JUMP_TEXTS[i][2]);
				out.writeShort(j[5]);
				out.writeByte(j[6]);
				out.writeByte(j[7]);
				n++;
			}
		}
		if (mapID == TOWN) {
			GameServer.writeNPC(out, REBORN_NPC, 2, GameServer.NPC_WOMAN, "土地公", "在此设下复活点，倒下后便回到落霞镇。",
					REBORN_GX, REBORN_GY);
			out.writeUTF("设置复活点");
			out.writeShort(10004);
			n++;
		}
		return n;
	}
}
