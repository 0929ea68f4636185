/*
 * STAND-IN: the arena (擂台) of the game-server stand-in (GameServer), not the real server's. 擂台官 (special shop
 * 10021, one against one) and 团队擂台官 (10022, a team's leader for the team, paying for each member) keep a ring
 * for each of their tabs (铜钱场, 元宝场), held by a role: at first the residents. A challenge (18002) costs its fee
 * and is fought out at once by the two roles at full life (BattlePart.fightOut), the battle kept as a report: a win
 * takes the ring and the pool, and the beaten holder gets what its defences earned; a defence adds to the pool and
 * to the holder's reward, and the holder is paid both after the ring's limit of defences. A team's challenge waits
 * for the members, who answer at once here, and its result is pushed (18003). The money changes go down as
 * attribute changes. Every fight counts for the arena's rankings (18011): the wins in a row, the points (10 a win,
 * 2 a loss) and the challenges made.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer.Account;
import standin.GameServer.Role;

class ArenaPart implements GameServer.Part {

	static final int LIST = 18001, CHALLENGE = 18002, PUSH_RESULT = 18003, RANK = 18011, ATTRIBUTE_UPDATE = 11004;

	/** The money kinds (com.hz.actor.Model.MONEY1-3): 元宝, 声望, 铜钱. */
	static final int MONEY1 = 8, MONEY2 = 9, MONEY3 = 10;

	/** Battle type bits (com.hz.battle.Battle): REMOTE, ARENA. */
	static final int REMOTE = 1, ARENA = 32;

	/** The ranking places shown; beyond them one's place is -1 (100名以外). */
	static final int RANKED = 100;

	/**
	 * The rings: {id, shop, tab (1 铜钱场, 2 元宝场), levels from, to, money kind, fee, pool at first, holder's reward a
	 * defence, defences paid at, added to the pool a defence, the resident holding it at first (0 侠客甲, 1 侠客乙)}.
	 */
	static final Object[][] RINGS = { { "single1", 10021, 1, 1, 30, MONEY3, 20, 100, 10, 5, 20, 1 },
			{ "single2", 10021, 2, 1, 60, MONEY1, 5, 20, 2, 5, 5, 0 },
			{ "multi1", 10022, 1, 1, 30, MONEY3, 20, 200, 10, 5, 20, 1 },
			{ "multi2", 10022, 2, 1, 60, MONEY1, 5, 40, 2, 5, 5, 0 } };

	/** The special-shop NPCs of the arena, the blessing and the hero rank: id, name, welcome, the dialog's choice, shop, cell. */
	static final Object[][] NPCS = { { 90, "擂台官", "一对一的擂台，胜者为擂主！", "单人擂台", 10021, 35, 18 },
			{ 91, "团队擂台官", "带上你的队伍来攻擂吧！", "团队擂台", 10022, 30, 23 },
			{ 92, "擂台榜官", "擂台上的英雄都在榜上。", "擂台排名", 10023, 35, 28 },
			{ 93, "明王使者", "诚心祈福，明王会赐予你力量。", "明王祈福", 10026, 30, 33 },
			{ 94, "英雄榜官", "天下英雄，谁能登上榜首？", "英雄榜", 10027, 35, 38 } };

	static class Ring {
		final Object[] rule;
		Role holder;
		int pool, fights, defences, reward;

		Ring(Object[] rule) {
			this.rule = rule;
			pool = at(7);
		}

		int at(int i) {
			return ((Integer) rule[i]).intValue();
		}
	}

	/** A role's arena record: points, wins in a row, challenges made. */
	static class Record {
		int integral, streak, fights;
	}

	private final GameServer server;
	private final List<Ring> rings = new ArrayList<Ring>();
	private final Map<Integer, Record> records = new LinkedHashMap<Integer, Record>();

	ArenaPart(GameServer server) {
		this.server = server;
		List<Role> residents = residents(server);
		for (Object[] rule : RINGS) {
			Ring ring = new Ring(rule);
			ring.holder = residents.get(ring.at(11));
			record(ring.holder);
			rings.add(ring);
		}
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		if (type != LIST && type != CHALLENGE && type != RANK) {
			return null;
		}
		Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case LIST: {
			// Arena.doAreanGetList: the rings of this shop and tab
			int shop = in.readShort(), tab = in.readByte();
			List<Ring> shown = new ArrayList<Ring>();
			for (Ring ring : rings) {
				if (ring.at(1) == shop && ring.at(2) == tab) {
					shown.add(ring);
				}
			}
			out.writeByte(shown.size());
			for (Ring ring : shown) {
				out.writeUTF((String) ring.rule[0]);
				out.writeByte(3); // the holder's look
				out.writeInt(ring.holder.icon1);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(ring.holder.id);
				out.writeUTF(ring.holder.name);
				out.writeByte(1); // status
				out.writeByte(ring.at(3));
				out.writeByte(ring.at(4));
				out.writeInt(ring.pool);
				out.writeByte(ring.at(5));
				out.writeInt(ring.at(6));
				out.writeShort(ring.fights);
				out.writeInt(ring.at(8));
				out.writeShort(ring.at(9));
				out.writeInt(ring.at(10));
			}
		}
			break;
		case CHALLENGE: {
			String id = in.readUTF();
			int holderID = in.readInt();
			Ring ring = null;
			for (Ring each : rings) {
				ring = id.equals(each.rule[0]) ? each : ring;
			}
			if (ring == null || ring.holder.id != holderID) {
				return GameServer.error("擂主已经更换，请重新打开擂台！");
			}
			boolean team = id.startsWith("multi");
			List<Role> members = team ? server.part(TeamPart.class).members(r) : null;
			if (team && (members == null || members.size() < 2 || members.get(0) != r)) {
				return GameServer.error("团队擂台需要队长带领队伍挑战！");
			}
			if (ring.holder == r || team && members.contains(ring.holder)) {
				return GameServer.error("你已经是擂主了！");
			}
			for (Role m : team ? members : Collections.singletonList(r)) {
				if (m.level < ring.at(3) || m.level > ring.at(4)) {
					return GameServer.error(m.name + "的等级不符合擂台的要求！");
				}
			}
			int fee = ring.at(6) * (team ? members.size() : 1);
			if (money(r, ring.at(5)) < fee) {
				return GameServer.error("你的" + (ring.at(5) == MONEY1 ? "元宝" : "铜钱") + "不够支付挑战费用！");
			}
			pay(r, ring.at(5), -fee);
			BattlePart.Fight f = fight(r, ring);
			boolean won = f.result == BattlePart.LEFT_WIN;
			if (team) {
				// the members answer at once: the leader hears of the fight
				out.writeByte(1);
				ByteArrayOutputStream result = new ByteArrayOutputStream();
				DataOutputStream push = new DataOutputStream(result);
				push.writeUTF("你的队伍挑战" + (won ? "成功，成为新的擂主！" : "失败！"));
				push.writeLong(f.number);
				GameServer.push(r, PUSH_RESULT, result);
			} else {
				out.writeByte(0);
				out.writeBoolean(won);
				out.writeLong(f.number);
			}
		}
			break;
		case RANK: {
			// Arena.doArenaRankListMsg: the kind (0 wins in a row, 1 points, 2 challenges), page size, page from 1
			final int kind = in.readByte();
			int size = in.readByte(), page = in.readShort();
			List<Map.Entry<Integer, Record>> list = new ArrayList<Map.Entry<Integer, Record>>(records.entrySet());
			Collections.sort(list, new Comparator<Map.Entry<Integer, Record>>() {
				public int compare(Map.Entry<Integer, Record> a, Map.Entry<Integer, Record> b) {
					return key(b.getValue(), kind) - key(a.getValue(), kind);
				}
			});
			int mine = -1;
			for (int i = 0; i < list.size() && i < RANKED; i++) {
				mine = list.get(i).getKey().intValue() == r.id ? i + 1 : mine;
			}
			Record own = record(r);
			out.writeShort(mine);
			out.writeInt(own.integral);
			out.writeInt(own.streak);
			int total = Math.min(list.size(), RANKED);
			out.writeShort(total);
			if (total > 0) {
				int from = Math.max(0, (page - 1) * size), to = Math.min(total, from + size);
				out.writeByte(Math.max(0, to - from));
				for (int i = from; i < to; i++) {
					Record rec = list.get(i).getValue();
					Role each = server.roles.get(list.get(i).getKey());
					out.writeInt(each.id);
					out.writeUTF(each.name);
					out.writeInt(rec.integral);
					out.writeInt(rec.streak);
					out.writeInt(rec.fights);
				}
			}
		}
			break;
		}
		return GameServer.reply(type, bytes);
	}

	/** The challenge fought out; the ring, its pool and rewards and the records after it. */
	private BattlePart.Fight fight(Role r, Ring ring) throws IOException {
		Role holder = ring.holder;
		BattlePart.Fight f = fightCopies(server, r, holder, REMOTE | ARENA);
		boolean won = f.result == BattlePart.LEFT_WIN;
		Record mine = record(r), theirs = record(holder);
		mine.fights++;
		ring.fights++;
		Record winner = won ? mine : theirs, loser = won ? theirs : mine;
		winner.integral += 10;
		winner.streak++;
		loser.integral += 2;
		loser.streak = 0;
		if (won) {
			pay(r, ring.at(5), ring.pool);
			pay(holder, ring.at(5), ring.reward);
			ring.holder = r;
			ring.pool = ring.at(7);
			ring.fights = ring.defences = ring.reward = 0;
		} else {
			ring.defences++;
			ring.pool += ring.at(10);
			ring.reward += ring.at(8);
			if (ring.defences >= ring.at(9)) {
				pay(holder, ring.at(5), ring.pool + ring.reward);
				ring.pool = ring.at(7);
				ring.defences = ring.reward = 0;
			}
		}
		return f;
	}

	/** The roles there are when the server starts, the residents, in the order they were made. */
	static List<Role> residents(GameServer server) {
		List<Role> residents = new ArrayList<Role>(server.roles.values());
		Collections.sort(residents, new Comparator<Role>() {
			public int compare(Role a, Role b) {
				return a.id - b.id;
			}
		});
		return residents;
	}

	/** The two roles fought out at full life by copies of them, so that neither's life changes. */
	static BattlePart.Fight fightCopies(GameServer server, Role r, Role other, int type) throws IOException {
		return server.part(BattlePart.class).fightOut(copy(r), copy(other), 0, type);
	}

	private static Role copy(Role r) {
		Role c = new Role();
		c.id = r.id;
		c.name = r.name;
		c.sex = r.sex;
		c.job = r.job;
		c.level = r.level;
		c.icon1 = r.icon1;
		c.str = r.str;
		c.con = r.con;
		c.dex = r.dex;
		c.hp = c.hpMax();
		return c;
	}

	private Record record(Role r) {
		Record rec = records.get(r.id);
		if (rec == null) {
			rec = new Record();
			records.put(r.id, rec);
		}
		return rec;
	}

	private static int key(Record rec, int kind) {
		return kind == 0 ? rec.streak : kind == 1 ? rec.integral : rec.fights;
	}

	static int money(Role r, int kind) {
		return kind == MONEY1 ? r.money1 : kind == MONEY2 ? r.money2 : r.money3;
	}

	/** Adds to the role's money of this kind and tells its client (11004: byte n, n x (byte attribute, int change)). */
	static void pay(Role r, int kind, int change) {
		if (change == 0) {
			return;
		}
		if (kind == MONEY1) {
			r.money1 += change;
		} else if (kind == MONEY2) {
			r.money2 += change;
		} else {
			r.money3 += change;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeByte(1);
			out.writeByte(kind);
			out.writeInt(change);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		GameServer.push(r, ATTRIBUTE_UPDATE, bytes);
	}

	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		for (Object[] npc : NPCS) {
			GameServer.writeNPC(out, (Integer) npc[0], 2, GameServer.NPC_MAN, (String) npc[1], (String) npc[2],
					(Integer) npc[5], (Integer) npc[6]);
			out.writeUTF((String) npc[3]);
			out.writeShort((Integer) npc[4]);
		}
		return NPCS.length;
	}
}
