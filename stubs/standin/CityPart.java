/*
 * STAND-IN: the countries' capitals of the game-server stand-in (GameServer), not the real server's. Each country
 * has a map of its own (20000 + its id, the game's range for countries' maps), its capital city, whose master is
 * the king. A role enters it from the country screens (paying the entry taxes unless it is a member) or, as a
 * city, from its master's menu (10510, 10511). On the map stand six building lots: the king or the chancellor
 * builds on an empty one and raises or pulls down a building with the country's treasury; a built building gives
 * the members production missions that cost some 铜钱 and bring the country prosperity, wood or stone and the role
 * money and honour when handed in. The lots' NPCs go down again after every change; 出城 leads back to the first
 * map. Replies follow the readers of
 * com.hz.core.Country, CountryBuild, CountryMission and City.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import standin.CountryPart.Country;
import standin.GameServer.Account;
import standin.GameServer.Role;

class CityPart implements GameServer.Part {

	static final int GO_CITY = 10510, CITY_INFO = 10511, WORLD_DATA = 10503, BUILDING_UPGRADE = 15020,
			BUILDING_REMOVE = 15021, CAN_BUILD = 15100, BUILDING_INFO = 15101, MISSIONS = 15102, ACCEPT = 15104,
			SUBMIT = 15105, CANCEL = 15106, ENTER_TAX = 15108;

	/** Countries' maps are 20000 + the country's id; the lots' NPC ids and cells; the map's crossing. */
	static final int MAP_BASE = 20000, LOT_NPC = 110, GX = 20, GY = 20;
	static final int[][] LOTS = { { 14, 16 }, { 26, 16 }, { 14, 24 }, { 26, 24 }, { 14, 30 }, { 26, 30 } };
	/** World data blocks (com.hz.core.Define.DATA_*). */
	static final int DATA_MAP_NORMAL = 0x100, DATA_NPC_BASE = 0x400, DATA_CITY = 0x8000;

	/** What can be built: type (Define.getBuildingText), what it does; the highest level. */
	static final Object[][] BUILDINGS = { { 4, "民居：安置民众，增加繁荣度。" }, { 5, "木材厂：生产木材。" }, { 7, "石材厂：生产石材。" } };
	static final int MAX_LEVEL = 5;

	/** The production missions of a building type: id, name, minutes, 铜钱 it costs, what it brings. */
	static final Object[][] MISSIONS_OF = { { 1, "征收粮草", 0, 10, "繁荣度+50，铜钱+100，贡献度+5" },
			{ 2, "伐木", 1, 20, "木材+100，铜钱+100，贡献度+5" }, { 3, "采石", 1, 20, "石材+100，铜钱+100，贡献度+5" } };

	/** A lot: the building type (0 empty), its level, the running mission and when it ends. */
	static class Lot {
		int type, level, mission;
		long end;
	}

	final GameServer server;
	final CountryPart countries;
	/** The lots of each country, by country id. */
	final Map<Integer, Lot[]> lots = new HashMap<Integer, Lot[]>();

	CityPart(CountryPart countries) {
		this.server = countries.server;
		this.countries = countries;
	}

	/** The lots of a country's map, as building NPCs (NPC.readBuildNPCData). */
	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		Country c = countries.countries.get(Integer.valueOf(mapID - MAP_BASE));
		if (c == null) {
			return 0;
		}
		Lot[] ls = lotsOf(c);
		for (int i = 0; i < ls.length; i++) {
			Lot lot = ls[i];
			String name = lot.type == 0 ? "空地" : buildingName(lot.type) + lot.level + "级";
			GameServer.writeNPC(out, LOT_NPC + i, 11, lot.type == 0 ? GameServer.NPC_MAN : GameServer.NPC_WOMAN, name,
					lot.type == 0 ? "这里可以建造建筑。" : (String) BUILDINGS[kind(lot.type)][1], LOTS[i][0], LOTS[i][1]);
			for (int k = 0; k < 4; k++) { // jumps, battles, shops, teachers
				out.writeByte(0);
			}
			out.writeByte(lot.type);
			out.writeByte(lot.type == 0 ? 0 : 1); // the production menu
			if (lot.type != 0) {
				out.writeUTF("生产");
				out.writeShort(lot.type);
				out.writeShort(0);
				out.writeByte(0);
			}
			out.writeLong(lot.mission == 0 ? 0 : Math.max(0, lot.end - System.currentTimeMillis()));
			out.writeByte(lot.mission == 0 ? -1 : 1);
			out.writeByte(lot.level);
		}
		// the way back to the first map
		GameServer.writeNPC(out, LOT_NPC + ls.length, 3, GameServer.NPC_MAN, "出城", "由此出城，返回新手村。", GX + 2, GY + 2);
		out.writeUTF("返回新手村");
		out.writeShort(GameServer.MAP_ID);
		out.writeByte(GameServer.START_GX);
		out.writeByte(GameServer.START_GY);
		return ls.length + 1;
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		if (type != GO_CITY && type != CITY_INFO && type != ENTER_TAX && (type < BUILDING_UPGRADE || type > BUILDING_REMOVE)
				&& (type < CAN_BUILD || type > CANCEL)) {
			return null;
		}
		Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Country here = countries.countries.get(Integer.valueOf(r.mapID - MAP_BASE));
		switch (type) {
		case ENTER_TAX: {
			in.readByte(); // 1: going there
			Country to = countries.countries.get(Integer.valueOf(in.readInt()));
			in.readByte();
			int m1 = in.readInt(), m3 = in.readInt();
			if (to == null) {
				return GameServer.error("国家不存在！");
			}
			boolean member = r.country == to.id;
			if (!member && (m1 != to.entry1 || m3 != to.entry3)) {
				out.writeByte(1); // the taxes changed: ask again
				out.writeInt(to.entry1);
				out.writeInt(to.entry3);
				break;
			}
			if (!member && (r.money1 < to.entry1 || r.money3 < to.entry3)) {
				out.writeByte(-1);
				out.writeUTF("金钱不足，无法交纳入境费用！");
				break;
			}
			if (!member) {
				r.money1 -= to.entry1;
				r.money3 -= to.entry3;
				to.money1 += to.entry1;
				to.money3 += to.entry3;
			}
			out.writeByte(0);
			out.writeInt(r.money1);
			out.writeInt(r.money3);
			enter(out, r, to);
		}
			break;
		case GO_CITY: {
			Role master = server.roles.get(Integer.valueOf(in.readInt()));
			Country to = master == null ? null : countries.countries.get(Integer.valueOf(master.country));
			if (to == null || to.kingID != master.id) {
				return GameServer.error("该玩家没有城池！");
			}
			enter(out, r, to);
		}
			break;
		case CITY_INFO: {
			Role master = server.roles.get(Integer.valueOf(in.readInt()));
			Country c = master == null ? null : countries.countries.get(Integer.valueOf(master.country));
			if (c == null || c.kingID != master.id) {
				return GameServer.error("该玩家没有城池！");
			}
			out.writeUTF(c.name + "都城");
			out.writeUTF((c.scale + 1) + "级城池");
			out.writeUTF(countries.war.warOf(c) == null ? "太平" : "战争中");
			out.writeUTF(c.affiche);
			out.writeInt(master.id);
			out.writeUTF(master.name);
			out.writeByte(master.level);
			out.writeInt(master.icon1);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(c.prosperity);
			out.writeInt(c.armyStrength);
			out.writeUTF(c.name);
			out.writeUTF(countries.war.unionName(c));
			out.writeInt(c.money1);
			out.writeInt(c.money2);
			out.writeInt(c.money3);
		}
			break;
		case CAN_BUILD:
			out.writeByte(BUILDINGS.length);
			for (Object[] b : BUILDINGS) {
				writeBuild(out, (Integer) b[0], 1);
			}
			break;
		default:
			return lotReply(type, in, r, here, bytes, out);
		}
		return GameServer.reply(type, bytes);
	}

	/** The messages of a lot of the country's map the role stands on. */
	private Object[] lotReply(int type, DataInputStream in, Role r, Country here, ByteArrayOutputStream bytes,
			DataOutputStream out) throws IOException {
		int i = in.readInt() - LOT_NPC;
		if (here == null || i < 0 || i >= LOTS.length) {
			return GameServer.error("这里没有建筑！");
		}
		Lot lot = lotsOf(here)[i];
		boolean builder = r.country == here.id && (r.countryRank == CountryPart.KING || r.countryRank == 2);
		switch (type) {
		case BUILDING_INFO:
			if (lot.type == 0) {
				return GameServer.error("这里还没有建筑！");
			}
			if (lot.level >= MAX_LEVEL) {
				out.writeByte(2);
				break;
			}
			out.writeByte(0);
			writeBuild(out, lot.type, lot.level + 1);
			out.writeInt(here.money1);
			out.writeInt(here.money3);
			out.writeInt(here.wood);
			out.writeInt(here.stone);
			out.writeInt(here.iron);
			out.writeInt(here.land);
			out.writeByte(here.scale);
			out.writeInt(here.prosperity);
			break;
		case BUILDING_UPGRADE: {
			int kind = in.readByte();
			int level = lot.type == 0 ? 1 : lot.level + 1;
			String bad = !builder ? "只有皇帝和丞相才能建造！" : lot.type != 0 && kind != lot.type ? "这里已经有建筑了！"
					: kind(kind) < 0 ? "不能建造这种建筑！" : level > MAX_LEVEL ? "该建筑已经是最高级！"
							: here.money3 < cost(level) || here.wood < cost(level) / 10 || here.land < 1 && level == 1
									? "国家资源不足，无法建造！" : null;
			if (bad != null) {
				return GameServer.error(bad);
			}
			here.money3 -= cost(level);
			here.wood -= cost(level) / 10;
			here.land -= level == 1 ? 1 : 0;
			here.prosperity += 10 * level;
			lot.type = kind;
			lot.level = level;
			out.writeByte(0); // the role's attributes do not change
			pushLots(r, here);
		}
			break;
		case BUILDING_REMOVE:
			if (!builder || lot.type == 0) {
				return GameServer.error("不能拆除这里！");
			}
			lot.type = lot.level = lot.mission = 0;
			here.land++;
			out.writeByte(0);
			pushLots(r, here);
			break;
		case MISSIONS:
			if (lot.type == 0 || r.country != here.id) {
				return GameServer.error("只有本国国民才能领取生产任务！");
			}
			out.writeByte(1);
			writeMission(out, missionOf(lot.type));
			break;
		case ACCEPT: {
			Object[] m = missionOf(lot.type);
			int id = in.readShort();
			String bad = lot.type == 0 || r.country != here.id ? "只有本国国民才能领取生产任务！" : id != (Integer) m[0] ? "没有这个任务！"
					: lot.mission != 0 ? "这里正在执行生产任务！" : r.money3 < (Integer) m[3] ? "铜钱不足！" : null;
			if (bad != null) {
				return GameServer.error(bad);
			}
			r.money3 -= (Integer) m[3];
			lot.mission = id;
			lot.end = System.currentTimeMillis() + 60000L * (Integer) m[2];
			out.writeLong(lot.end - System.currentTimeMillis());
			out.writeByte(1);
			out.writeInt(r.money1);
			out.writeInt(r.money2);
			out.writeInt(r.money3);
			out.writeByte(0); // no items taken
		}
			break;
		case SUBMIT: {
			if (lot.mission == 0 || lot.end > System.currentTimeMillis()) {
				return GameServer.error("生产任务还没有完成！");
			}
			int people = 0, prosperity = 0;
			if (lot.mission == 1) {
				prosperity = 50;
			} else if (lot.mission == 2) {
				here.wood += 100;
			} else {
				here.stone += 100;
			}
			here.prosperity += prosperity;
			lot.mission = 0;
			r.money3 += 100;
			r.countryHonor += 5;
			out.writeInt(r.money1);
			out.writeInt(r.money2);
			out.writeInt(r.money3);
			out.writeInt(r.countryHonor);
			out.writeInt(people);
			out.writeInt(prosperity);
			out.writeInt(0); // army
			out.writeInt(0); // land
			out.writeByte(r.level); // the level block (MsgHandler.processUpLevelMsg)
			out.writeInt(r.exp);
			out.writeInt(100 * r.level);
			out.writeShort(r.cp);
			out.writeShort(r.sp);
			out.writeByte(0); // no items
		}
			break;
		case CANCEL:
			if (lot.mission == 0) {
				return GameServer.error("这里没有生产任务！");
			}
			lot.mission = 0;
			break;
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	/** The role is on the country's map: the map and the city block (MsgHandler.processDataBlockFlagMsg). */
	private void enter(DataOutputStream out, Role r, Country c) throws IOException {
		Integer mapID = Integer.valueOf(MAP_BASE + c.id);
		GameServer.maps.put(mapID, new GameServer.Place(c.name + "都城", GX, GY, 0x6a7a4a, 0xb8a888));
		r.mapID = mapID.intValue();
		r.gx = GX;
		r.gy = GY;
		out.writeInt(DATA_MAP_NORMAL | DATA_CITY);
		GameServer.writeMap(out, r);
		out.writeInt(c.id);
		out.writeInt(c.kingID);
		out.writeByte(c.scale + 1);
		out.writeInt(c.armyStrength);
		out.writeInt(c.prosperity);
		out.writeByte(c.scale);
		server.part(MapPart.class).pushScene(r);
	}

	/** The lots again to the role, as world data with the NPCs. */
	private void pushLots(Role r, Country c) throws IOException {
		ByteArrayOutputStream npcs = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(npcs);
		out.writeByte(0);
		int n = writeNPCs(MAP_BASE + c.id, out);
		byte[] records = npcs.toByteArray();
		records[0] = (byte) n;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeInt(DATA_NPC_BASE);
		out.writeInt(records.length);
		out.write(records);
		GameServer.push(r, WORLD_DATA, bytes);
	}

	Lot[] lotsOf(Country c) {
		Lot[] ls = lots.get(Integer.valueOf(c.id));
		if (ls == null) {
			ls = new Lot[LOTS.length];
			for (int i = 0; i < ls.length; i++) {
				ls[i] = new Lot();
			}
			lots.put(Integer.valueOf(c.id), ls);
		}
		return ls;
	}

	static int kind(int type) {
		for (int i = 0; i < BUILDINGS.length; i++) {
			if ((Integer) BUILDINGS[i][0] == type) {
				return i;
			}
		}
		return -1;
	}

	static String buildingName(int type) {
		return type == 4 ? "民居" : type == 5 ? "木材厂" : "石材厂";
	}

	/** What a building's level costs the treasury: 铜钱, and a tenth of it in wood. */
	static int cost(int level) {
		return 1000 * level;
	}

	static Object[] missionOf(int type) {
		return MISSIONS_OF[kind(type)];
	}

	/** A building at a level and what it takes (CountryBuild.fromBytesToCountryBuild). */
	private static void writeBuild(DataOutputStream out, int type, int level) throws IOException {
		out.writeByte(type);
		out.writeByte(level);
		out.writeInt(0); // 元宝
		out.writeInt(cost(level));
		out.writeInt(cost(level) / 10);
		out.writeInt(0); // stone
		out.writeInt(0); // iron
		out.writeInt(level == 1 ? 1 : 0); // land
		out.writeByte(0); // country level
		out.writeInt(0); // prosperity
		out.writeUTF((String) BUILDINGS[kind(type)][1]);
	}

	/** A production mission (CountryMission.fromBytesToCountryMission). */
	private static void writeMission(DataOutputStream out, Object[] m) throws IOException {
		out.writeShort((Integer) m[0]);
		out.writeUTF((String) m[1]);
		out.writeShort((Integer) m[2]);
		out.writeInt(0); // rewards 元宝, 金币
		out.writeInt(0);
		out.writeInt(100);
		out.writeInt(0); // needs
		out.writeInt(0);
		out.writeInt((Integer) m[3]);
		out.writeUTF((String) m[4]);
		out.writeInt(0); // army
		out.writeInt(5); // honour
		out.writeInt(0); // land
		out.writeInt(0); // people
		out.writeInt((Integer) m[0] == 1 ? 50 : 0); // prosperity
		out.writeInt(0); // experience
		out.writeByte(0); // of the random rewards
		out.writeByte(0); // reward items
		out.writeBoolean(false); // no item needed
	}
}
