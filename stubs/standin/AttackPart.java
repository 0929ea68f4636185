/*
 * STAND-IN: the war map (征战地图, attack city) and the map army of the game-server stand-in (GameServer), not the
 * real server's. The war map holds three cities; each city holds three strongholds guarded by a monster group.
 * Attacking a stronghold costs 铜钱 and starts a fight through the battle part (BattlePart.fight); a won fight
 * takes the stronghold for this role (the points are kept per role), and the new state of the city's map goes
 * down as the pushed CG_WarMap_Point_Update, with the map's when the last stronghold of a city falls. The map
 * army's shop sells soldiers for 铜钱 with a cool-down per kind; a role's own soldiers can be sent to fight, rested
 * or dismissed. Replies follow the readers of com.hz.core.AttackCity, Boss and com.hz.actor.MapArmy.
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

import standin.GameServer.Account;
import standin.GameServer.Role;

class AttackPart implements GameServer.Part {

	static final int OVERVIEW = 19001, ENTER = 19002, POINT = 19003, POINT_ENTER = 19004, FIGHT = 19005,
			POINT_UPDATE = 19006, ARMY_BUY_LIST = 19007, ARMY_BUY = 19008, ARMY_DROP = 19009, ARMY_CHOOSE = 19010,
			ARMY_LIST = 19011;

	/** The image set of the points (/common/1901.fr: 0 held by the enemy, 1 taken, 2 partly taken) and the cities' map image. */
	static final short ICONS = 1901, CITY_MAP = 1901;

	/** The cities: id, name, place (thousandths of the map); their strongholds: id, name, place, group, cost. */
	static final Object[][] CITIES = { { 1, "洛阳", 300, 300 }, { 2, "长安", 700, 450 }, { 3, "建业", 400, 700 } };
	static final int[][] STRONGHOLDS = { { 1, 300, 250, 201, 10 }, { 2, 650, 450, 202, 20 }, { 3, 400, 700, 203, 30 } };
	static final String[] STRONGHOLD_NAMES = { "城门", "兵营", "太守府" };

	static {
		// the strongholds' defenders (BattlePart's monster groups)
		BattlePart.GROUPS.put(201, new BattlePart.Group("守城兵", 1, 40, 8, 500, 1, 1, 20, 30, Item.POTION));
		BattlePart.GROUPS.put(202, new BattlePart.Group("守军", 2, 45, 9, 500, 2, 1, 40, 40, Item.GEM));
		BattlePart.GROUPS.put(203, new BattlePart.Group("太守", 3, 120, 14, 500, 1, 1, 80, 60, Item.ARMOUR));
	}

	/** The map army's soldiers for sale: name, level, price (铜钱), hp, attack, defence, fighting kind
	 * (Define.mercenaryFight); the shop's cool-down. */
	static final Object[][] SOLDIERS = { { "刀兵", 1, 50, 80, 10, 4, 0 }, { "弓手", 2, 80, 60, 14, 2, 3 }, { "骑兵", 3, 120, 120, 16, 6, 2 } };
	static final long COOL_DOWN = 60000;

	static class Soldier {
		int id, kind;
		byte mode = 1;
	}

	final GameServer server;
	/** Per role: the strongholds taken (city * 10 + stronghold), its soldiers; when it may buy a kind again (role * 10 + kind). */
	final Map<Integer, Set<Integer>> taken = new HashMap<Integer, Set<Integer>>();
	final Map<Integer, List<Soldier>> armies = new HashMap<Integer, List<Soldier>>();
	final Map<Integer, Long> coolDowns = new HashMap<Integer, Long>();
	private int nextSoldier = 1;

	AttackPart(GameServer server) {
		this.server = server;
	}

	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		if (type < OVERVIEW || type > ARMY_LIST) {
			return null;
		}
		final Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Set<Integer> mine = taken.get(Integer.valueOf(r.id));
		if (mine == null) {
			taken.put(Integer.valueOf(r.id), mine = new HashSet<Integer>());
		}
		List<Soldier> soldiers = armies.get(Integer.valueOf(r.id));
		if (soldiers == null) {
			armies.put(Integer.valueOf(r.id), soldiers = new ArrayList<Soldier>());
		}
		switch (type) {
		case OVERVIEW:
			in.readShort(); // the war map's shop: one war map here
			writeCities(out, mine);
			break;
		case ENTER: {
			int city = in.readInt();
			if (city < 1 || city > CITIES.length) {
				return GameServer.error("没有这座城池！");
			}
			out.writeShort(CITY_MAP);
			writeStrongholds(out, city, mine);
		}
			break;
		case POINT:
		case POINT_ENTER: {
			int point = in.readInt(), city = in.readInt();
			if (city < 1 || city > CITIES.length || point < 1 || point > STRONGHOLDS.length) {
				return GameServer.error("没有这个据点！");
			}
			if (type == POINT) {
				out.writeByte(0); // no item to choose first
			}
			int[] s = STRONGHOLDS[point - 1];
			BattlePart.Group g = BattlePart.GROUPS.get(Integer.valueOf(s[3]));
			boolean won = mine.contains(Integer.valueOf(city * 10 + point));
			out.writeUTF(won ? "你已攻占了这里。" : g.name + "镇守着" + CITIES[city - 1][1] + "的" + STRONGHOLD_NAMES[point - 1] + "。");
			out.writeByte(CountryPart.MONEY3);
			out.writeInt(s[4]);
			for (int i = 0; i < 3; i++) {
				out.writeBoolean(i < g.count && !won);
				if (i < g.count && !won) {
					out.writeUTF(g.name);
					out.writeInt(g.hp);
					out.writeInt(g.hp);
				}
			}
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(g.money3);
			out.writeByte(0); // reward items: the battle gives them
		}
			break;
		case FIGHT: {
			final int point = in.readInt(), city = in.readInt();
			if (city < 1 || city > CITIES.length || point < 1 || point > STRONGHOLDS.length) {
				return GameServer.error("没有这个据点！");
			}
			int[] s = STRONGHOLDS[point - 1];
			if (mine.contains(Integer.valueOf(city * 10 + point))) {
				return GameServer.error("你已攻占了这里！");
			}
			if (r.money3 < s[4]) {
				return GameServer.error("铜钱不足，攻打需要" + s[4] + "铜钱！");
			}
			r.money3 -= s[4];
			final Set<Integer> done = mine;
			server.part(BattlePart.class).fight(r, s[3], BattlePart.REMOTE, new BattlePart.End() {
				public void over(BattlePart.Fight fight, boolean won) throws IOException {
					if (won) {
						done.add(Integer.valueOf(city * 10 + point));
						pushUpdate(r, city, done, CITIES[city - 1][1] + "的" + STRONGHOLD_NAMES[point - 1] + "被攻占了！");
					}
				}
			});
			out.writeInt(r.money1);
			out.writeInt(r.money2);
			out.writeInt(r.money3);
		}
			break;
		case ARMY_BUY_LIST:
		case ARMY_LIST: {
			if (type == ARMY_BUY_LIST) {
				in.readShort(); // the shop
			}
			int size = in.readByte(), page = in.readShort();
			List<Object> all = new ArrayList<Object>();
			if (type == ARMY_BUY_LIST) {
				for (Object[] kind : SOLDIERS) {
					all.add(kind);
				}
			} else {
				all.addAll(soldiers);
			}
			List<Object> rows = CountryPart.page(out, all, size, page);
			out.writeByte(rows.size());
			for (Object row : rows) {
				Soldier mineS = row instanceof Soldier ? (Soldier) row : null;
				int k = mineS != null ? mineS.kind : all.indexOf(row);
				Object[] kind = SOLDIERS[k];
				out.writeLong(coolDown(r, k));
				out.writeByte((Integer) kind[1]);
				if (mineS == null) {
					out.writeInt(0);
					out.writeInt(0);
					out.writeInt((Integer) kind[2]);
					out.writeShort(all.indexOf(row) + 1);
				} else {
					out.writeByte(mineS.mode);
					out.writeShort(mineS.id);
				}
				out.writeBoolean(true);
				writeSoldier(out, kind);
				if (mineS != null) {
					out.writeInt((Integer) kind[3]);
				}
				out.writeBoolean(false); // no beast
			}
		}
			break;
		case ARMY_BUY: {
			in.readShort();
			int kind = in.readShort() - 1;
			String bad = kind < 0 || kind >= SOLDIERS.length ? "没有这种士兵！"
					: coolDown(r, kind) > 0 ? "招募冷却中，请稍后再来！"
							: r.money3 < (Integer) SOLDIERS[kind][2] ? "铜钱不足！" : soldiers.size() >= 5 ? "军队已满！" : null;
			if (bad != null) {
				return GameServer.error(bad);
			}
			r.money3 -= (Integer) SOLDIERS[kind][2];
			Soldier s = new Soldier();
			s.id = nextSoldier++;
			s.kind = kind;
			soldiers.add(s);
			coolDowns.put(Integer.valueOf(r.id * 10 + kind), Long.valueOf(System.currentTimeMillis() + COOL_DOWN));
			out.writeLong(COOL_DOWN);
			out.writeInt(r.money1);
			out.writeInt(r.money2);
			out.writeInt(r.money3);
		}
			break;
		case ARMY_DROP:
		case ARMY_CHOOSE: {
			int id = in.readInt();
			Soldier s = null;
			for (Soldier o : soldiers) {
				s = o.id == id ? o : s;
			}
			if (s == null) {
				return GameServer.error("没有这个士兵！");
			}
			if (type == ARMY_DROP) {
				soldiers.remove(s);
			} else {
				s.mode = in.readByte();
			}
		}
			break;
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	/** How long until the role may recruit this kind again (ms); its own soldiers of the kind show the same. */
	private long coolDown(Role r, int kind) {
		Long until = coolDowns.get(Integer.valueOf(r.id * 10 + kind));
		return until == null ? 0 : Math.max(0, until.longValue() - System.currentTimeMillis());
	}

	/** The cities: a city is taken (1) when all its strongholds are, partly (2) when some are. */
	private static void writeCities(DataOutputStream out, Set<Integer> mine) throws IOException {
		out.writeByte(CITIES.length);
		for (Object[] c : CITIES) {
			int city = (Integer) c[0], n = 0;
			for (int p = 1; p <= STRONGHOLDS.length; p++) {
				n += mine.contains(Integer.valueOf(city * 10 + p)) ? 1 : 0;
			}
			writePoint(out, city, (String) c[1], n == STRONGHOLDS.length ? 1 : n > 0 ? 2 : 0, (Integer) c[2], (Integer) c[3]);
		}
	}

	private static void writeStrongholds(DataOutputStream out, int city, Set<Integer> mine) throws IOException {
		out.writeByte(STRONGHOLDS.length);
		for (int[] s : STRONGHOLDS) {
			writePoint(out, s[0], STRONGHOLD_NAMES[s[0] - 1], mine.contains(Integer.valueOf(city * 10 + s[0])) ? 1 : 0, s[1], s[2]);
		}
	}

	/** A point of a map (Boss.fromBytes). */
	private static void writePoint(DataOutputStream out, int id, String name, int status, int px, int py) throws IOException {
		out.writeInt(id);
		out.writeUTF(name);
		out.writeShort(ICONS);
		out.writeByte(status);
		out.writeShort(px);
		out.writeShort(py);
	}

	/** After a stronghold fell: the city's map, and the war map's when the city is all taken. */
	void pushUpdate(Role r, int city, Set<Integer> mine, String prompt) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBoolean(false);
		out.writeBoolean(true);
		out.writeUTF(prompt);
		writeStrongholds(out, city, mine);
		GameServer.push(r, POINT_UPDATE, bytes);
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeBoolean(true);
		out.writeBoolean(false);
		writeCities(out, mine);
		GameServer.push(r, POINT_UPDATE, bytes);
	}

	/** A soldier's attributes (MapArmy.fromBytesMapArmy). */
	private static void writeSoldier(DataOutputStream out, Object[] kind) throws IOException {
		int hp = (Integer) kind[3], atk = (Integer) kind[4], def = (Integer) kind[5];
		out.writeByte(60); // strength
		out.writeUTF((String) kind[0]);
		out.writeInt(500); // icon: the monster's sprite
		out.writeByte((Integer) kind[6]); // fighting kind
		out.writeInt(hp);
		out.writeShort(10); // speed
		out.writeShort(atk);
		out.writeShort(atk + 4);
		out.writeByte(1); // attacks
		out.writeShort(5); // dodge
		out.writeShort(def);
		for (int i = 0; i < 8; i++) { // hit, critical, will, toughness, block, armour break, back, absorb
			out.writeShort(i == 0 ? 90 : 0);
		}
		out.writeInt(0); // born status
		for (int i = 0; i < 5; i++) {
			out.writeShort(0);
		}
	}
}
