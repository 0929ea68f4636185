/*
 * STAND-IN: the guards (侍卫) of the game-server stand-in (GameServer), not the real server's. A soldier shop
 * NPC (侍卫统领) on the first map hires out four kinds of guard, each with its companion (亲兵), for a price in
 * 铜钱 and a term of seven days. A role keeps up to three guards, at most two of them in battle; it sets them to
 * fight or rest and dismisses them; a guard whose term is over leaves. The guards set to fight stand beside the
 * role in its fights (BattlePart), their attack and defence growing with their level.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import standin.GameServer.Account;
import standin.GameServer.Role;

class Guards implements GameServer.Part {

	static final int SHOP_LIST = 15503, SHOP_INFO = 15504, HIRE = 15505, MY_LIST = 15506, MY_INFO = 15507,
			SET_MODE = 15508, DISMISS = 15510;

	/** The soldier shop (com.hz.core.Define.isSoldierShop) and its NPC. */
	static final int SHOP = 20001, NPC_ID = 61, NPC_GX = 25, NPC_GY = 28;

	/** Modes (com.hz.actor.Mercenary.SOLDIER_STATE_*). */
	static final int REST = 1, FIGHT = 2;

	static final int MAX_GUARDS = 3, MAX_FIGHTING = 2, TERM_MINUTES = 7 * 24 * 60;

	/** A kind of guard the shop hires out: its level, job, way of fighting (Define.mercenaryFight) and price. */
	static class Kind {
		final int id, level, job, fight, price;
		final String name, info;

		Kind(int id, int level, int job, int fight, int price, String name, String info) {
			this.id = id;
			this.level = level;
			this.job = job;
			this.fight = fight;
			this.price = price;
			this.name = name;
			this.info = info;
		}
	}

	static final Kind[] KINDS = {
		new Kind(1, 5, 1, 0, 30, "刀客", "刀法凌厉的江湖客，出战时猛攻敌人。"),
		new Kind(2, 5, 2, 1, 50, "郎中", "略通医术，出战时为同伴疗伤。"),
		new Kind(3, 10, 1, 2, 120, "铁卫", "身披重甲，出战时守护同伴。"),
		new Kind(4, 10, 3, 3, 150, "巫师", "擅使邪术，出战时诅咒敌人。"),
	};

	/** A guard of a role: its number with the role, its kind, when its term ends, and its mode. */
	static class Guard {
		final int id;
		final Kind kind;
		final long end;
		int mode = REST;

		Guard(int id, Kind kind, long end) {
			this.id = id;
			this.kind = kind;
			this.end = end;
		}
	}

	private final Map<Integer, List<Guard>> guards = new HashMap<Integer, List<Guard>>();
	private final Map<Integer, Integer> nextID = new HashMap<Integer, Integer>();
	private final GameServer server;

	Guards(GameServer server) {
		this.server = server;
	}

	/** The role's guards, those whose term is over gone. */
	List<Guard> guards(Role r) {
		List<Guard> list = guards.get(Integer.valueOf(r.id));
		if (list == null) {
			list = new ArrayList<Guard>();
			guards.put(Integer.valueOf(r.id), list);
		}
		for (Iterator<Guard> i = list.iterator(); i.hasNext();) {
			if (i.next().end <= System.currentTimeMillis()) {
				i.remove();
			}
		}
		return list;
	}

	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		return Skills.writeNPC(out, mapID, NPC_ID, 2, GameServer.NPC_MAN, "侍卫统领", "行走江湖，总要有几个得力的侍卫。", NPC_GX, NPC_GY, "雇佣侍卫",
				SHOP);
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		if (type != SHOP_LIST && type != SHOP_INFO && type != HIRE && type != MY_LIST && type != MY_INFO
				&& type != SET_MODE && type != DISMISS) {
			return null;
		}
		Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case SHOP_LIST: {
			// short shop, byte page size, short page (from 1): short total, then byte n and the page
			int shop = in.readShort(), size = in.readByte(), page = in.readShort();
			int total = shop == SHOP ? KINDS.length : 0;
			out.writeShort(total);
			if (total > 0) {
				int from = Math.max(0, (page - 1) * size), to = Math.min(total, from + Math.max(size, 0));
				out.writeByte(Math.max(0, to - from));
				for (int i = from; i < to; i++) {
					writeListed(out, KINDS[i], KINDS[i].id, true);
					out.writeShort(TERM_MINUTES);
				}
			}
		}
			break;
		case SHOP_INFO: {
			Kind kind = kind(in.readShort());
			if (kind == null) {
				return GameServer.error("没有这种侍卫！");
			}
			writeGuard(out, kind, kind.id);
		}
			break;
		case HIRE: {
			int shop = in.readShort();
			Kind kind = kind(in.readShort());
			String refused = shop != SHOP || kind == null ? "没有这种侍卫！"
					: guards(r).size() >= MAX_GUARDS ? "侍卫已满，最多雇佣" + MAX_GUARDS + "名侍卫！"
					: r.money3 < kind.price ? "铜钱不足！" : null;
			if (refused != null) {
				out.writeByte(-1);
				out.writeUTF(refused);
				break;
			}
			r.money3 -= kind.price;
			Integer next = nextID.get(Integer.valueOf(r.id));
			int id = next == null ? 1 : next.intValue();
			nextID.put(Integer.valueOf(r.id), Integer.valueOf(id + 1));
			Guard g = new Guard(id, kind, System.currentTimeMillis() + TERM_MINUTES * 60000L);
			guards(r).add(g);
			out.writeByte(0);
			out.writeShort(id);
			out.writeInt(TERM_MINUTES * 60000);
			out.writeInt(r.money1);
			out.writeInt(r.money2);
			out.writeInt(r.money3);
		}
			break;
		case MY_LIST: {
			List<Guard> list = guards(r);
			out.writeByte(list.size());
			for (Guard g : list) {
				writeListed(out, g.kind, g.id, false);
				out.writeInt(left(g));
				out.writeByte(g.mode);
			}
		}
			break;
		case MY_INFO: {
			Role owner = server.roles.get(Integer.valueOf(in.readInt()));
			Guard g = owner == null ? null : find(owner, in.readShort());
			if (g == null) {
				return GameServer.error("没有这名侍卫！");
			}
			out.writeShort(g.id);
			out.writeInt(left(g));
			writeGuard(out, g.kind, g.id);
		}
			break;
		case SET_MODE: {
			Guard g = find(r, in.readShort());
			int mode = in.readByte();
			if (g == null) {
				return GameServer.error("没有这名侍卫！");
			}
			if (mode != REST && mode != FIGHT) {
				return GameServer.error("请求格式错误");
			}
			if (mode == FIGHT && g.mode != FIGHT && fighting(r).size() >= MAX_FIGHTING) {
				return GameServer.error("最多" + MAX_FIGHTING + "名侍卫出战！");
			}
			g.mode = mode;
		}
			break;
		case DISMISS: {
			Guard g = find(r, in.readShort());
			if (g == null) {
				return GameServer.error("没有这名侍卫！");
			}
			guards(r).remove(g);
		}
			break;
		}
		return GameServer.reply(type, bytes);
	}

	/**
	 * Puts the guards the role has set to fight into a fight (BattlePart), on its side from this place on;
	 * returns the next free place.
	 */
	int join(BattlePart.Fight f, Role r, int pos) {
		for (Guard g : fighting(r)) {
			if (pos >= BattlePart.RIGHT) {
				break;
			}
			BattlePart.Fighter p = new BattlePart.Fighter();
			p.id = g.id;
			p.pos = pos;
			p.type = 5; // Model.TYPE_MERCENARY
			p.name = g.kind.name;
			p.level = g.kind.level;
			p.hp = p.hpMax = hpMax(p.level);
			p.atk = 4 * p.level;
			p.def = 2 * p.level;
			p.icon1 = icon1(g.kind);
			f.fighters[pos++] = p;
		}
		return pos;
	}

	/** The role's guards in battle. */
	List<Guard> fighting(Role r) {
		List<Guard> list = new ArrayList<Guard>();
		for (Guard g : guards(r)) {
			if (g.mode == FIGHT) {
				list.add(g);
			}
		}
		return list;
	}

	private Guard find(Role r, int id) {
		for (Guard g : guards(r)) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	private static int left(Guard g) {
		return (int) Math.max(0, g.end - System.currentTimeMillis());
	}

	private static int hpMax(int level) {
		return 80 + 20 * level;
	}

	/** A guard's look: a man of its job, its hair by its kind. */
	private static int icon1(Kind kind) {
		return GameServer.icon1(0, kind.job, kind.id % 3);
	}

	static Kind kind(int id) {
		for (Kind kind : KINDS) {
			if (kind.id == id) {
				return kind;
			}
		}
		return null;
	}

	/**
	 * A row of a list (com.hz.actor.Mercenary.fromBytesList) up to its term: short id, the price in the shop,
	 * byte level, byte job, three looks, byte strength, name, byte way of fighting.
	 */
	private static void writeListed(DataOutputStream out, Kind kind, int id, boolean isShop) throws IOException {
		out.writeShort(id);
		if (isShop) {
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(kind.price);
		}
		out.writeByte(kind.level);
		out.writeByte(kind.job);
		out.writeInt(icon1(kind));
		out.writeInt(0);
		out.writeInt(0);
		out.writeByte(10 * kind.level);
		out.writeUTF(kind.name);
		out.writeByte(kind.fight);
	}

	/** The guard in full, then its companion (Mercenary.fromBytesMercenary twice). */
	private static void writeGuard(DataOutputStream out, Kind kind, int id) throws IOException {
		writeFighter(out, kind, id, kind.name, kind.level, kind.info);
		writeFighter(out, kind, 0, "亲兵", Math.max(1, kind.level - 2), "随" + kind.name + "出战的亲兵。");
	}

	/**
	 * One fighter: its monster record (com.hz.actor.Monster.fromBytes), then info, job, strength, hp, two
	 * looks, the five shown attributes and its skills; the attributes grow with the level.
	 */
	private static void writeFighter(DataOutputStream out, Kind kind, int id, String name, int level, String info)
			throws IOException {
		int hpMax = hpMax(level);
		out.writeInt(id);
		out.writeUTF(name);
		out.writeByte(level);
		out.writeInt(icon1(kind));
		out.writeByte(kind.fight);
		out.writeInt(hpMax);
		out.writeShort(10 + level); // speed
		out.writeShort(3 * level); // attack: 4 x level on average
		out.writeShort(5 * level);
		out.writeByte(1); // attacks a round
		out.writeShort(level); // dodge
		out.writeShort(2 * level); // def
		out.writeShort(90); // hit rate
		out.writeShort(5); // critical
		for (int i = 0; i < 6; i++) { // will, tough, block, break armour, back, life absorption
			out.writeShort(0);
		}
		out.writeInt(0); // born status
		out.writeUTF(info);
		out.writeByte(kind.job);
		out.writeByte(10 * kind.level);
		out.writeInt(hpMax);
		out.writeInt(0);
		out.writeInt(0);
		for (int i = 0; i < 5; i++) { // def, critical, block, will, back as shown
			out.writeShort(i == 0 ? 2 * level : 0);
		}
		Skills.Known skill = new Skills.Known(Skills.kinds(kind.job).get(0));
		skill.level = 1 + level / 5;
		List<Skills.Known> skills = new ArrayList<Skills.Known>();
		skills.add(skill);
		Skills.writeKnown(out, skills);
	}
}
