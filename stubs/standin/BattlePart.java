/*
 * STAND-IN of the game server's battles (a GameServer.Part), not the real server's. A fight is a plain one: each
 * round every fighter still standing, in the order of its place, hits the first one standing on the other side
 * for its attack less the target's defence (at least 1), until one side is down or the left side escapes. A role
 * fights with 10 + 2 x str attack, con defence and the HP the player record carries, its first switched-on damage
 * skill adding to its hit (Skills.arm), with the guards it set to fight beside it (Guards.join); a role whose HP
 * ran out gets back a tenth of it after the fight; under the share of its life that its auto-potion names (BagPart
 * LIMIT_HP) it drinks a healing potion from its bag instead of striking. Winning over a monster group gives its
 * experience and money, every other win its item in the bag; 100 x level experience makes a level; a duel's win or
 * loss counts on the record of each role in it. Escaping works when the role's level is not below the other side's.
 * The rounds are made as the clients ask for them (MsgHandler.processBattleUpdateMsg), the end two rounds after the
 * one in which a side fell, and every fight is kept for watching and as a battle report.
 *
 * On the first map stand 狼王 (group 2, too strong for a new role) and 狼群 (group 3, two players). The resident
 * 侠客乙 fights 野狼 all the time (its rounds come as it is watched); the resident 侠客甲 answers a call for help
 * on its map.
 * A call for help that the resident does not answer goes to the map's chat with the battle to help in; a saved
 * battle that a chat line names (ChatPart) is listed and played from there.
 *
 * Other parts start their fights here: server.part(BattlePart.class).fight(role, groupID, type, end) starts the
 * role's fight against a monster group of GROUPS (add groups of your own there), fight(role, other, type, end)
 * one against another role, who fights as the stand-in plays it; type holds Battle's bits (REMOTE, PK, ARENA 32,
 * HERORANK 128, ...). The battle start goes down with the role's next reply, and end.over(fight, won) is called
 * when the fight is over, after the role has got a monster group's rewards. fightOut(role, other, groupID, type)
 * fights it out at once, for a fight the player watches afterwards as the battle report of fight.number, or
 * at once when pushReport sends it down.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer.Account;
import standin.GameServer.Role;

class BattlePart implements GameServer.Part {

	/** The message ids (com.hz.net.ProtocolDefine). */
	static final int ENTER_BATTLE = 12501, BATTLE_UPDATE = 12502, REPORT_NEXT = 12503, SEE_IN = 12508, SEE_OUT = 12509,
			ESCAPE = 12511, SINGLE_PK = 12512, REPORT = 12513, COLLECTION = 12514, REPORT_LIST = 12515, ASK = 12516,
			CANCEL_WAIT = 12517, HELP = 12518, ASK_MEMBER = 12519, CHAT_DOWN_MAP = 13511, CHAT_SEE_REPORT = 13541;

	/** Battle type bits (com.hz.battle.Battle). */
	static final int REMOTE = 1, PK = 2, OB = 8, REPORT_TYPE = 16;

	/** Results (Battle.RESULT_*). */
	static final byte NONE = 0, LEFT_WIN = 1, RIGHT_WIN = 2, ESCAPED = 10;

	/** Fighter types (com.hz.actor.Model). */
	static final byte MONSTER = 2, PLAYER = 3;

	/** Mode bits of a role (com.hz.actor.Model.MODE_*). */
	static final int MODE_OB = 4, MODE_PK = 33554432, MODE_MONSTER = 67108864, MODE_WAIT = 134217728;

	/** The first place of the right side (Battle.LEFT_MAX_POS), the places of a battle (Battle.MAX_POS). */
	static final int RIGHT = 20, PLACES = 34;

	/** A monster group: its monster, how many, the players it takes, and what a win gives. */
	static class Group {
		final String name;
		final int level, hp, atk, sprite, count, players, exp, money3, itemID;

		Group(String name, int level, int hp, int atk, int sprite, int count, int players, int exp, int money3,
				int itemID) {
			this.name = name;
			this.level = level;
			this.hp = hp;
			this.atk = atk;
			this.sprite = sprite;
			this.count = count;
			this.players = players;
			this.exp = exp;
			this.money3 = money3;
			this.itemID = itemID;
		}
	}

	/** The monster groups by id: 野狼 of the map's NPC 5, 狼王 and 狼群 of this part's NPCs. */
	static final Map<Integer, Group> GROUPS = new HashMap<Integer, Group>();
	static {
		GROUPS.put(1, new Group("野狼", 1, 50, 12, 500, 1, 1, 30, 20, Item.QUEST_ITEM));
		GROUPS.put(2, new Group("狼王", 5, 400, 60, 500, 1, 1, 200, 100, Item.SWORD));
		GROUPS.put(3, new Group("野狼", 2, 50, 12, 500, 3, 2, 90, 60, Item.GEM));
	}

	/** What a part that starts a fight learns at its end. */
	interface End {
		/** The fight is over; won: the role it was started for is on the winning side. */
		void over(Fight fight, boolean won) throws IOException;
	}

	/** One on the field. */
	static class Fighter {
		int id, pos, hp, hpMax, atk, def, level, icon1;
		byte type;
		/** skill: the attack skill it uses each round (Skills.arm), shown by name. */
		String name, skill;
		Role role;

		/** The record of a fighter (Control.createBattleRefresh, MsgHandler.processBattleStartMsg). */
		void write(DataOutputStream out) throws IOException {
			out.writeInt(id);
			out.writeByte(pos);
			out.writeByte(type);
			out.writeUTF(name);
			out.writeInt(hp);
			out.writeInt(hpMax);
			out.writeInt(0); // battle status
			out.writeInt(icon1);
			if (type != MONSTER) {
				out.writeInt(0);
				out.writeInt(0);
			}
		}
	}

	/** A fight: the fighters, its rounds so far, and how it ended. */
	static class Fight {
		/** Its number, the report's id; its id "B" + number. */
		long number;
		String id;
		int type;
		Group group;
		final Fighter[] fighters = new Fighter[PLACES];
		/** The fighters' records as it began, for the reports. */
		byte[] start;
		/** Each round's controls (Control.fromBytes). */
		final List<byte[][]> rounds = new ArrayList<byte[][]>();
		byte result = NONE;
		/** A side is down: the round of the statuses is made (nextRound). */
		boolean fallen;
		/** The end of the fight for each role in it (processBattleEndMsg). */
		final Map<Integer, byte[]> ends = new HashMap<Integer, byte[]>();
		End end;
		Role starter;

		boolean isLeft(Role r) {
			for (int pos = 0; pos < RIGHT; pos++) {
				if (fighters[pos] != null && fighters[pos].role == r) {
					return true;
				}
			}
			return false;
		}
	}

	/** Roles waiting for a group that takes more than one player. */
	static class Queue {
		int mapID, groupID, npcID;
		final List<Role> roles = new ArrayList<Role>();
	}

	private final GameServer server;
	private int nextFight = 1;
	/** Every fight by id. */
	private final Map<String, Fight> fights = new HashMap<String, Fight>();
	/** The fight each role is in. */
	private final Map<Role, Fight> current = new HashMap<Role, Fight>();
	private final List<Queue> queues = new ArrayList<Queue>();
	/** The wins of each role over each group: "roleID:name level". */
	private final Map<String, Integer> wins = new HashMap<String, Integer>();
	/** The battles each role saved: id, name. */
	private final Map<Role, Map<Long, String>> saved = new HashMap<Role, Map<Long, String>>();

	BattlePart(GameServer server) {
		this.server = server;
		for (Role r : server.roles.values()) {
			if ("侠客乙".equals(r.name)) {
				try {
					train(r);
				} catch (IOException e) {
					throw new java.io.UncheckedIOException(e);
				}
			}
		}
	}

	/** The resident's fight against 野狼, again after each. */
	private void train(final Role r) throws IOException {
		fight(r, 1, REMOTE, new End() {
			public void over(Fight fight, boolean won) throws IOException {
				train(r);
			}
		});
	}

	/** Starts the role's fight against a monster group; its start goes down with the role's next reply. */
	Fight fight(Role r, int groupID, int type, End end) throws IOException {
		Fight f = newFight(new Role[] { r }, GROUPS.get(groupID), null, type);
		f.end = end;
		push(r, f);
		return f;
	}

	/** Starts the role's fight against another role; its start goes down with the role's next reply. */
	Fight fight(Role r, Role other, int type, End end) throws IOException {
		Fight f = newFight(new Role[] { r }, null, other, type);
		f.end = end;
		push(r, f);
		return f;
	}

	/**
	 * Fights the role against another role, or a monster group when other is null, to the end at once: a fight
	 * shown later as a battle report of its number (GameWorld.doBattleSaveView, kind 1); nothing goes down.
	 */
	Fight fightOut(Role r, Role other, int groupID, int type) throws IOException {
		Fight f = newFight(new Role[] { r }, other == null ? GROUPS.get(groupID) : null, other, type);
		while (f.result == NONE) {
			nextRound(f);
		}
		return f;
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Role r = GameServer.onlineRole(account);
		switch (type) {
		case ASK:
			return ask(r, in.readShort(), in.readByte());
		case ENTER_BATTLE: {
			// fighting alone what it waits for
			Group g = GROUPS.get(Integer.valueOf(in.readShort()));
			if (r == null || g == null) {
				return GameServer.error("怪物不存在！");
			}
			leaveQueue(r);
			writeStart(out, newFight(new Role[] { r }, g, null, REMOTE), r);
		}
			break;
		case CANCEL_WAIT:
			leaveQueue(r);
			break;
		case HELP:
			return help(r, in.readShort(), in.readShort(), in.readByte());
		case BATTLE_UPDATE:
		case REPORT_NEXT: {
			Fight f = fights.get(in.readUTF());
			if (type == BATTLE_UPDATE) {
				in.readInt(); // type
			}
			int round = in.readShort();
			if (f == null || round < 1) {
				return GameServer.error("战斗已经结束！");
			}
			while (f.rounds.size() < round && f.result == NONE) {
				nextRound(f);
			}
			if (round > f.rounds.size()) {
				return GameServer.error("战斗已经结束！");
			}
			writeRound(out, f, round, type == BATTLE_UPDATE ? r : null);
		}
			break;
		case ESCAPE: {
			// a fight over (or a side down) before the client has played it to its end: nothing to escape from
			Fight f = current.get(r);
			int level = f == null || f.fallen ? Integer.MAX_VALUE : 0;
			for (int pos = RIGHT; f != null && pos < PLACES; pos++) {
				level = f.fighters[pos] == null ? level : Math.max(level, f.fighters[pos].level);
			}
			boolean ok = r.level >= level;
			out.writeByte(ok ? 1 : 0);
			if (ok) {
				// the others see it in the next round
				for (int pos = 0; pos < RIGHT; pos++) {
					if (f.fighters[pos] != null && f.fighters[pos].role == r) {
						f.rounds.add(new byte[][] { { 32, (byte) pos, 1 } });
					}
				}
				finish(f, ESCAPED);
				out.write(f.ends.get(r.id));
			}
		}
			break;
		case SEE_IN: {
			Role target = server.roles.get(Integer.valueOf(in.readInt()));
			Fight f = target == null ? null : current.get(target);
			if (r == null || f == null) {
				return GameServer.error("对方不在战斗中！");
			}
			r.mode |= MODE_OB;
			ByteArrayOutputStream fighters = new ByteArrayOutputStream();
			writeFighters(new DataOutputStream(fighters), f);
			writeStart(out, f, f.type | OB, target.id, f.rounds.size(), fighters.toByteArray());
		}
			break;
		case SEE_OUT:
			if (r != null) {
				r.mode &= ~MODE_OB;
			}
			break;
		case SINGLE_PK: {
			Role target = server.roles.get(Integer.valueOf(in.readInt()));
			if (r == null || target == null || !target.online || target.mapID != r.mapID) {
				return GameServer.error("对方不在附近！");
			}
			if (target == r || current.containsKey(target)) {
				return GameServer.error("对方正在战斗中，无法决斗！");
			}
			writeStart(out, newFight(new Role[] { r }, null, target, REMOTE | PK), r);
		}
			break;
		case COLLECTION: {
			String name = in.readUTF();
			long id = in.readLong();
			Fight f = fights.get("B" + id);
			if (r == null || f == null || !f.ends.containsKey(r.id)) {
				return GameServer.error("战报不存在！");
			}
			if (name.trim().length() == 0) {
				return GameServer.error("请输入战报的名字！");
			}
			savedOf(r).put(id, name);
		}
			break;
		case REPORT_LIST: {
			for (int i = 0; i < 4; i++) { // the arena's moneys
				out.writeInt(0);
			}
			Map<Long, String> list = savedOf(r);
			out.writeByte(list.size());
			for (Map.Entry<Long, String> e : list.entrySet()) {
				out.writeLong(e.getKey());
				out.writeUTF(e.getValue());
			}
		}
			break;
		case REPORT: {
			// 1: any fight over by its number (an arena's), 2: one the role of playerID saved
			long id = in.readLong();
			byte kind = in.readByte();
			int playerID = in.readInt();
			Fight f = fights.get("B" + id);
			Role owner = server.roles.get(Integer.valueOf(playerID));
			if (f == null || f.result == NONE || kind == 2 && (owner == null || !savedOf(owner).containsKey(id))) {
				return GameServer.error("战报不存在！");
			}
			writeStart(out, f, f.type | REPORT_TYPE, playerID, 0, f.start);
		}
			break;
		case CHAT_SEE_REPORT: {
			// the saved battles of a role at the places its chat line names (ChatMsg.doViewChatBattle)
			Role owner = server.roles.get(Integer.valueOf(in.readInt()));
			List<Long> ids = new ArrayList<Long>(owner == null ? new ArrayList<Long>() : savedOf(owner).keySet());
			List<Long> shown = new ArrayList<Long>();
			for (int i = in.readByte(); i > 0; i--) {
				int index = in.readByte();
				if (index >= 0 && index < ids.size()) {
					shown.add(ids.get(index));
				}
			}
			out.writeByte(shown.size());
			for (Long id : shown) {
				out.writeLong(id);
				out.writeUTF(savedOf(owner).get(id));
			}
		}
			break;
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		GameServer.writeNPC(out, 20, 1, (short) 500, "狼王", "嗷——！", 32, 11);
		out.writeShort(2); // battle group
		out.writeByte(3); // come out time
		GameServer.writeNPC(out, 21, 1, (short) 500, "狼群", "嗷呜嗷呜——", 36, 11);
		out.writeShort(3);
		out.writeByte(3);
		return 2;
	}

	/** A fight asked for at a monster NPC: at once, or in the queue of a group that takes more players. */
	private Object[] ask(Role r, int groupID, int npcID) throws IOException {
		Group g = GROUPS.get(Integer.valueOf(groupID));
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		if (g == null) {
			return GameServer.error("怪物不存在！");
		}
		leaveQueue(r);
		if (g.players <= 1) {
			push(r, newFight(new Role[] { r }, g, null, REMOTE));
			return askReply(ASK, null, 0);
		}
		Queue q = null;
		for (Queue each : queues) {
			q = each.groupID == groupID && each.mapID == r.mapID ? each : q;
		}
		if (q == null) {
			q = new Queue();
			q.mapID = r.mapID;
			q.groupID = groupID;
			q.npcID = npcID;
			queues.add(q);
		}
		return askReply(ASK, join(q, r), 0);
	}

	/**
	 * A call for help from a role in a queue: the resident 侠客甲 joins when it is free on that map, else the call
	 * goes to the others on the map as a line of the map's chat with the battle to help in. From any other role,
	 * joining the queue (ChatMsg.doBattleHelp): byte result, an empty data block, then the queue.
	 */
	private Object[] help(Role r, int mapID, int groupID, int npcID) throws IOException {
		Queue q = null;
		for (Queue each : queues) {
			q = each.groupID == groupID && each.mapID == mapID ? each : q;
		}
		if (r == null || q == null) {
			return GameServer.error("战斗已经结束！");
		}
		if (q.roles.contains(r)) {
			for (Role helper : server.roles.values()) {
				if ("侠客甲".equals(helper.name) && !server.hasClient(helper) && helper.mapID == mapID
						&& !current.containsKey(helper) && !q.roles.contains(helper)) {
					return askReply(HELP, join(q, helper), 0);
				}
			}
			// MsgHandler.processChatMsg: sender, name, icon, text, flag ChatMsg.FLAG_BATTLE_HELP, map, group, NPC
			for (Role other : server.roles.values()) {
				if (other.online && other.mapID == mapID && !q.roles.contains(other)) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					DataOutputStream chat = new DataOutputStream(body);
					chat.writeInt(r.id);
					chat.writeUTF(r.name);
					chat.writeInt(r.icon1);
					chat.writeUTF("【同心协力】：大家一起来打" + GROUPS.get(Integer.valueOf(groupID)).name + "。【协助】");
					chat.writeShort(0x0200);
					chat.writeShort(mapID);
					chat.writeShort(groupID);
					chat.writeByte(npcID);
					GameServer.push(other, CHAT_DOWN_MAP, body);
				}
			}
			return askReply(HELP, q, 0);
		}
		leaveQueue(r);
		return askReply(HELP, join(q, r), 1);
	}

	/** Puts the role in the queue, the others told; when it is full, their fight starts (null then). */
	private Queue join(Queue q, Role r) throws IOException {
		q.roles.add(r);
		r.mode |= MODE_WAIT;
		for (Role other : q.roles) {
			if (other != r) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				writeQueue(new DataOutputStream(body), q, false);
				GameServer.push(other, ASK_MEMBER, body);
			}
		}
		Group g = GROUPS.get(Integer.valueOf(q.groupID));
		if (q.roles.size() < g.players) {
			return q;
		}
		queues.remove(q);
		Fight f = newFight(q.roles.toArray(new Role[0]), g, null, REMOTE);
		for (Role each : q.roles) {
			each.mode &= ~MODE_WAIT;
			push(each, f);
		}
		return null;
	}

	private void leaveQueue(Role r) {
		for (Queue q : new ArrayList<Queue>(queues)) {
			if (q.roles.remove(r) && q.roles.isEmpty()) {
				queues.remove(q);
			}
		}
		if (r != null) {
			r.mode &= ~MODE_WAIT;
		}
	}

	/**
	 * The queue as GameWorld.processBattleAsk reads it: byte result (0: the fight starts, 1: waiting), byte
	 * waiting for, short players on the map, byte npcID, short groupID; a joining helper's has byte 0 and an
	 * empty data block (int 0) in front (dataBlock 1).
	 */
	private Object[] askReply(int type, Queue q, int dataBlock) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (dataBlock != 0) {
			out.writeByte(0);
			out.writeInt(0);
		}
		if (q == null) {
			out.writeByte(0);
		} else {
			writeQueue(out, q, true);
		}
		return GameServer.reply(type, bytes);
	}

	/** byte 1, byte waiting for, short players on the map; with the ids: byte npcID, short groupID. */
	private void writeQueue(DataOutputStream out, Queue q, boolean ids) throws IOException {
		int total = 0;
		for (Role each : server.roles.values()) {
			total += each.online && each.mapID == q.mapID ? 1 : 0;
		}
		out.writeByte(1);
		out.writeByte(GROUPS.get(Integer.valueOf(q.groupID)).players - q.roles.size());
		out.writeShort(total);
		if (ids) {
			out.writeByte(q.npcID);
			out.writeShort(q.groupID);
		}
	}

	/** A new fight: the roles on the left, the group's monsters or the other role on the right. */
	private Fight newFight(Role[] roles, Group g, Role other, int type) throws IOException {
		Fight f = new Fight();
		f.number = nextFight++;
		f.id = "B" + f.number;
		f.type = type;
		f.group = g;
		f.starter = roles[0];
		for (int i = 0; i < roles.length; i++) {
			Fight old = current.get(roles[i]);
			if (old != null) {
				finish(old, ESCAPED); // left behind by its client
			}
			f.fighters[i] = fighter(roles[i], i);
			current.put(roles[i], f);
			roles[i].mode |= other != null ? MODE_PK : MODE_MONSTER;
		}
		// the guards the roles take to battle stand beside them
		for (int i = 0, pos = roles.length; i < roles.length; i++) {
			pos = server.part(Guards.class).join(f, roles[i], pos);
		}
		if (other != null) {
			f.fighters[RIGHT] = fighter(other, RIGHT);
			current.put(other, f);
			other.mode |= MODE_PK;
		} else {
			for (int i = 0; i < g.count; i++) {
				Fighter m = new Fighter();
				m.id = i + 1;
				m.pos = RIGHT + i;
				m.type = MONSTER;
				m.name = g.name;
				m.level = g.level;
				m.hp = m.hpMax = g.hp;
				m.atk = g.atk;
				m.def = g.level;
				m.icon1 = g.sprite;
				f.fighters[m.pos] = m;
			}
		}
		ByteArrayOutputStream fighters = new ByteArrayOutputStream();
		writeFighters(new DataOutputStream(fighters), f);
		f.start = fighters.toByteArray();
		fights.put(f.id, f);
		return f;
	}

	private Fighter fighter(Role r, int pos) {
		Fighter p = new Fighter();
		p.id = r.id;
		p.pos = pos;
		p.type = PLAYER;
		p.name = r.name;
		p.level = r.level;
		p.hpMax = r.hpMax();
		p.hp = Math.min(r.hp, p.hpMax);
		p.atk = 10 + 2 * r.str;
		p.def = r.con;
		p.icon1 = r.icon1;
		p.role = r;
		server.part(Skills.class).arm(p, r);
		return p;
	}

	/**
	 * One round: each one standing, in the order of the places, hits the first one standing on the other side; a
	 * role under its auto-potion's share of life drinks a potion instead. Once a side is down, a round of the
	 * fighters' statuses (none changed) follows, and then an empty one that ends the fight: a client asks for a
	 * round as it starts to play the one before, so the end comes once the fall (and its drops) has been played.
	 */
	private void nextRound(Fight f) throws IOException {
		if (firstStanding(f, RIGHT) == null || firstStanding(f, 0) == null) {
			if (!f.fallen) {
				f.fallen = true;
				f.rounds.add(new byte[][] { { 36, 0, 1, 0 } }); // Control 36: one byte of data, no fighter
				return;
			}
			f.rounds.add(new byte[0][]);
			finish(f, firstStanding(f, RIGHT) == null ? LEFT_WIN : RIGHT_WIN);
			return;
		}
		List<byte[]> controls = new ArrayList<byte[]>();
		for (Fighter a : f.fighters) {
			Fighter t = a == null || a.hp <= 0 ? null : firstStanding(f, a.pos < RIGHT ? RIGHT : 0);
			if (t == null) {
				continue;
			}
			int potion = a.role == null || a.hp * 100 >= a.hpMax * a.role.adjustHP ? -1 : potion(a.role);
			if (potion >= 0) {
				Item item = a.role.items[potion];
				int heal = Math.min(a.hpMax - a.hp, a.hpMax * item.value1 / 100);
				a.hp += heal;
				item.quantity--;
				a.role.items[potion] = item.quantity > 0 ? item : null;
				controls.add(skill(a.pos, a.pos, 0, 0, item.name, 0x1000 | 2, heal));
				GameServer.pushItems(a.role);
				continue;
			}
			int damage = Math.max(1, a.atk - t.def);
			t.hp = Math.max(0, t.hp - damage);
			controls.add(skill(a.pos, t.pos, 1, 1210, a.skill, 0x1000 | 2 | (t.hp == 0 ? 8 : 0), -damage));
		}
		f.rounds.add(controls.toArray(new byte[0][]));
	}

	/**
	 * A skill (Control.fromBytes): actor, one target, the skill's data (a name or none, where the actor goes: 0 it
	 * stays, 1 in front of the target; the effect sprite), and the target's effect: its status (hit, dead) and the
	 * change of its life as a short.
	 */
	private static byte[] skill(int actor, int target, int start, int sprite, String name, int status, int value)
			throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(31);
		out.writeByte(actor);
		out.writeByte(1);
		out.writeByte(target);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(data);
		d.writeByte(name == null ? 0 : 2);
		d.writeByte(start);
		d.writeShort(sprite);
		if (name != null) {
			d.writeUTF(name);
		}
		out.writeShort(data.size());
		out.write(data.toByteArray());
		out.writeByte(1);
		out.writeByte(33);
		out.writeByte(target);
		out.writeShort(status);
		out.writeShort(value);
		return bytes.toByteArray();
	}

	/** The bag slot of the role's first healing potion (Item.POWER_HP_PERCENT), or -1. */
	private static int potion(Role r) {
		for (int pos = GameServer.BAG_START; pos <= GameServer.BAG_END; pos++) {
			if (r.items[pos] != null && r.items[pos].isUseItem() && r.items[pos].power1 == Item.POWER_HP_PERCENT) {
				return pos;
			}
		}
		return -1;
	}

	private static Fighter firstStanding(Fight f, int from) {
		for (int pos = from; pos < from + RIGHT && pos < PLACES; pos++) {
			if (f.fighters[pos] != null && f.fighters[pos].hp > 0) {
				return f.fighters[pos];
			}
		}
		return null;
	}

	/** The end: the roles' HP and modes, the rewards of a group won, each role's end block, the starter's news. */
	private void finish(Fight f, byte result) throws IOException {
		f.result = result;
		for (Fighter p : f.fighters) {
			if (p == null || p.role == null) {
				continue;
			}
			Role r = p.role;
			current.remove(r);
			r.mode &= ~(MODE_PK | MODE_MONSTER);
			r.hp = p.hp > 0 ? p.hp : Math.max(1, r.hpMax() / 10);
			if ((f.type & PK) != 0 && result != ESCAPED) {
				// a duel's win or loss on the player record, and to the client (11004: attribute 15 or 16, +1)
				boolean won = p.pos < RIGHT == (result == LEFT_WIN);
				r.pkWins += won ? 1 : 0;
				r.pkLosses += won ? 0 : 1;
				ByteArrayOutputStream update = new ByteArrayOutputStream();
				DataOutputStream u = new DataOutputStream(update);
				u.writeByte(1);
				u.writeByte(won ? 15 : 16);
				u.writeInt(1);
				GameServer.push(r, BagPart.ATTR_UPDATE, update);
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			int exp = 0, money3 = 0;
			boolean levelUp = false;
			int slot = -1;
			if (result == LEFT_WIN && p.pos < RIGHT && f.group != null) {
				exp = f.group.exp;
				money3 = f.group.money3;
				r.exp += exp;
				r.money3 += money3;
				while (r.exp >= 100 * r.level) {
					r.exp -= 100 * r.level;
					r.level++;
					r.cp += 5;
					r.sp += 1;
					r.hp = r.hpMax();
					levelUp = true;
				}
				String key = r.id + ":" + f.group.name + f.group.level;
				int won = wins.containsKey(key) ? wins.get(key) : 0;
				wins.put(key, won + 1);
				if (won % 2 == 0) {
					slot = r.addItem(Item.make(f.group.itemID, 1));
				}
			}
			out.writeInt(r.hp);
			out.writeInt(r.hpMax());
			out.writeInt(-1); // no pet
			out.writeInt(0);
			out.writeLong(f.number);
			out.writeInt(exp);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(money3);
			out.writeBoolean(levelUp);
			if (levelUp) {
				out.writeByte(r.level);
				out.writeInt(r.exp);
				out.writeInt(100 * r.level);
				out.writeShort(5);
				out.writeShort(1);
			}
			out.writeBoolean(slot >= 0);
			if (slot >= 0) {
				out.writeByte(1);
				r.items[slot].write(out, slot);
			}
			int monster = 0;
			for (Map.Entry<Integer, Group> g : GROUPS.entrySet()) {
				monster = exp > 0 && g.getValue() == f.group ? g.getKey() : monster;
			}
			server.missions.writeKills(out, r, monster, monster > 0 ? f.group.count : 0);
			f.ends.put(r.id, bytes.toByteArray());
		}
		if (f.end != null) {
			f.end.over(f, f.isLeft(f.starter) == (result == LEFT_WIN));
		}
	}

	/** The round (processBattleUpdateMsg): battleID, round, its controls, the result and the role's end. */
	private static void writeRound(DataOutputStream out, Fight f, int round, Role r) throws IOException {
		out.writeUTF(f.id);
		out.writeShort(round);
		byte[][] controls = f.rounds.get(round - 1);
		out.writeByte(controls.length);
		for (byte[] c : controls) {
			out.writeInt(c.length);
			out.write(c);
		}
		boolean last = round == f.rounds.size() && f.result != NONE;
		out.writeByte(last ? f.result : NONE);
		if (last) {
			byte[] end = r == null ? null : f.ends.get(r.id);
			if (end != null) {
				out.write(end);
			} else {
				// watching or a report: nothing won
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(-1);
				out.writeInt(0);
				out.writeLong(0);
				out.write(new byte[19]);
			}
		}
	}

	private static void writeFighters(DataOutputStream out, Fight f) throws IOException {
		int n = 0;
		for (Fighter p : f.fighters) {
			n += p == null ? 0 : 1;
		}
		out.writeByte(n);
		for (Fighter p : f.fighters) {
			if (p != null) {
				p.write(out);
			}
		}
	}

	/** The battle start as the role's client takes it (MsgHandler.processBattleStartMsg). */
	private void writeStart(DataOutputStream out, Fight f, Role r) throws IOException {
		ByteArrayOutputStream fighters = new ByteArrayOutputStream();
		writeFighters(new DataOutputStream(fighters), f);
		writeStart(out, f, f.type, r.id, 0, fighters.toByteArray());
	}

	private static void writeStart(DataOutputStream out, Fight f, int type, int playerID, int round, byte[] fighters)
			throws IOException {
		out.writeUTF(f.id);
		out.writeInt(type);
		out.writeInt(playerID);
		out.writeShort(round);
		out.write(fighters);
	}

	/** A fight fought out (fightOut) pushed to the role as its battle report, which its client plays at once. */
	void pushReport(Role r, Fight f) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeStart(new DataOutputStream(body), f, f.type | REPORT_TYPE, r.id, 0, f.start);
		GameServer.push(r, REPORT, body);
	}

	/** The battle start pushed to the role, in place of one it has not fetched yet. */
	private void push(Role r, Fight f) throws IOException {
		for (Object[] p : new ArrayList<Object[]>(r.pushes)) {
			if (((Integer) p[0]).intValue() == ENTER_BATTLE) {
				r.pushes.remove(p);
			}
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeStart(new DataOutputStream(body), f, r);
		GameServer.push(r, ENTER_BATTLE, body);
	}

	/** The name of the role's saved battle at this place of its list, or null. */
	String savedName(Role r, int index) {
		List<String> names = new ArrayList<String>(savedOf(r).values());
		return index >= 0 && index < names.size() ? names.get(index) : null;
	}

	private Map<Long, String> savedOf(Role r) {
		Map<Long, String> list = saved.get(r);
		if (list == null) {
			list = new LinkedHashMap<Long, String>();
			saved.put(r, list);
		}
		return list;
	}
}
