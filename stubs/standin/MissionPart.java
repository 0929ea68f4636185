/*
 * STAND-IN: the missions of the game-server stand-in (GameServer), not the real server's. A few missions with
 * their steps and rewards, written as com.hz.core.Mission.fromBytes reads them: 拜见村长 (安尚 sends the player
 * to 村长, a talk), 清除狼患 (kill 野狼), 收集狼牙 (bring 狼牙); the missions a mission NPC offers (14501), accept
 * (14502), deliver for the reward (14503), abandon (14504), the NPCs' mission marks (14505, pushed), the
 * acceptable list (14526), the path to a mission's target (14527, the path pushed as 10518) and the offline
 * missions of 点将官 (14512, 14513: the role leaves the world for one, and comes back with its reward). Each
 * role's held missions, kill counts and finished missions are kept here; experience and money are Role fields,
 * reward items go into its bag, the items a mission asks for leave it when it is delivered.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MissionPart implements GameServer.Part {

	static final int GET_MISSION_DATA = 14501, ACCEPT = 14502, DELIVER = 14503, ABANDON = 14504, NPC_STATUS = 14505,
			OFFLINE_LIST = 14512, OFFLINE_ACTIVATE = 14513, CAN_ACCEPT = 14526, FIND_TARGET = 14527,
			FINDPATH_MISSION = 10518;

	/** 点将官 (special shop 10006) lists the offline missions: {id, minutes}, their names and what they are. */
	static final int OFFLINER = 73, OFFLINE_SHOP = 10006;
	static final int[][] OFFLINE = { { 101, 60 }, { 102, 120 } };
	static final String[] OFFLINE_NAMES = { "闭关修炼", "山中采药" };
	static final String[] OFFLINE_DESCS = { "离线后在山洞里闭关，积累经验。", "离线后进山采药，换些铜钱。" };

	/** The NPCs: 安尚 (the start path's) gives the first mission, 村长 the others. */
	static final int ANSHANG = 1, CHIEF = 70;
	static final int CHIEF_GX = 5, CHIEF_GY = 18;

	/** The monster the kill mission counts: 野狼 of the start path's map (its battle group 1, NPC 5). */
	static final int WOLF = 1, WOLF_NPC = 5, WOLF_GX = 19, WOLF_GY = 16;

	/** Mission marks over an NPC (com.hz.actor.NPC.NPC_MSS_*). */
	static final byte MARK_NONE = 0, MARK_SUBMIT = 1, MARK_NOT_SUBMIT = 2, MARK_ACCEPT = 3;

	/** Condition kinds (com.hz.core.Condition). */
	static final byte KILL_MONSTER = 2, HAVE_ITEM = 7;

	/** Mission setting bit: in the mission log the follow guide points at it (Mission.MISSION_IS_GUIDE_MISSION). */
	static final long GUIDE_MISSION = 0x1000000, GUIDE_ACTIVITY = 0x2000000, MISSION_IS_ESCORT = 0x40;

	/** The escort mission (EscortPart). */
	static final int ESCORT = 4;

	/** The finished-mission bits: one per mission id. */
	static final int STATUS_BYTES = 64;

	/** A mission's template. */
	static class Def {
		int id, level, giver, target, exp, money3, rewardItem, rewardCount, deposit;
		long setting;
		String name, simple, desc, notFinish, finish;
		/** The submit condition: its kind (0 none), the monster or item it counts and how many. */
		byte kind;
		int what, need;
		String whatName;

		Def(int id, String name, int giver, int target, String simple, String desc, String notFinish, String finish,
				long setting, int exp, int money3, int rewardItem, int rewardCount) {
			this.id = id;
			this.name = name;
			this.giver = giver;
			this.target = target;
			this.simple = simple;
			this.desc = desc;
			this.notFinish = notFinish;
			this.finish = finish;
			this.setting = setting;
			this.exp = exp;
			this.money3 = money3;
			this.rewardItem = rewardItem;
			this.rewardCount = rewardCount;
		}

		/** The submit condition: kill the monster or have the item, so many. */
		Def counts(byte kind, int what, String whatName, int need) {
			this.kind = kind;
			this.what = what;
			this.whatName = whatName;
			this.need = need;
			return this;
		}
	}

	/** A role's missions: held ones with their kill counts, the finished ids. */
	static class State {
		final Map<Integer, Integer> held = new java.util.LinkedHashMap<Integer, Integer>();
		final byte[] finished = new byte[STATUS_BYTES];
		/** The wolves beaten, for the day's activity; the offline mission the role left for, or 0. */
		int kills, offline;

		boolean isFinished(int id) {
			return (finished[id / 8] & (1 << (id % 8))) != 0;
		}
	}

	final GameServer server;
	final Map<Integer, Def> defs = new java.util.LinkedHashMap<Integer, Def>();
	private final Map<Integer, State> states = new HashMap<Integer, State>();

	MissionPart(GameServer server) {
		this.server = server;
		add(new Def(1, "拜见村长", ANSHANG, CHIEF, "去村南找村长", "{3}初到新手村，村长正在村南等你，快去拜见他吧。",
				"村长就在村南，快去吧。", "你就是安尚说的那位{3}吧，欢迎欢迎！", GUIDE_MISSION | GUIDE_ACTIVITY, 50, 100, 0, 0));
		add(new Def(2, "清除狼患", CHIEF, CHIEF, "消灭村东的野狼", "村东的野狼常来伤人，{4}替我去消灭一只吧。",
				"野狼还在村东作乱。", "多谢{3}除了狼患！", 0, 100, 50, Item.POTION, 2)
				.counts(KILL_MONSTER, WOLF, "野狼", 1));
		add(new Def(3, "收集狼牙", CHIEF, CHIEF, "带一颗狼牙给村长", "狼牙可以入药，{4}带一颗给我吧。", "还没有狼牙吗？",
				"正是我要的狼牙！", 0, 80, 80, Item.SWORD, 1).counts(HAVE_ITEM, Item.QUEST_ITEM, "狼牙", 1));
		Def escort = new Def(ESCORT, "护送镖车", EscortPart.HEAD, EscortPart.HEAD, "把镖车护送到终点",
				"这趟镖要送到山那边，路上小心山贼。", "", "", MISSION_IS_ESCORT, 100, 150, 0, 0);
		escort.deposit = 30;
		add(escort);
	}

	private void add(Def d) {
		defs.put(Integer.valueOf(d.id), d);
	}

	State state(GameServer.Role r) {
		State s = states.get(Integer.valueOf(r.id));
		if (s == null) {
			s = new State();
			states.put(Integer.valueOf(r.id), s);
		}
		return s;
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		if ((type < GET_MISSION_DATA || type > ABANDON) && type != CAN_ACCEPT && type != FIND_TARGET
				&& type != OFFLINE_LIST && type != OFFLINE_ACTIVATE) {
			return null;
		}
		GameServer.Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		State s = state(r);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case GET_MISSION_DATA: {
			// the missions this NPC offers that the role neither holds nor has finished: byte n, n x bytes
			int npcID = in.readShort();
			List<Def> offered = new ArrayList<Def>();
			for (Def d : defs.values()) {
				if (d.giver == npcID && !s.held.containsKey(Integer.valueOf(d.id)) && !s.isFinished(d.id)) {
					offered.add(d);
				}
			}
			out.writeByte(offered.size());
			for (Def d : offered) {
				writeBytes(out, missionBytes(d, r, 0));
			}
		}
			break;
		case ACCEPT: {
			int npcID = in.readShort();
			Def d = defs.get(Integer.valueOf(in.readShort()));
			if (d == null || d.giver != npcID) {
				return GameServer.error("该任务不存在！");
			}
			if (!isAcceptable(d, r, s)) {
				return GameServer.error("你还不能接受该任务！");
			}
			String bad = d.deposit > 0 ? EscortPart.of(server).start(r, d.deposit) : null;
			if (bad != null) {
				return GameServer.error(bad);
			}
			if (d.deposit == 0) {
				s.held.put(Integer.valueOf(d.id), Integer.valueOf(0));
			}
			out.writeBoolean(false); // accepted, not submitted
			pushMarks(r);
		}
			break;
		case DELIVER: {
			int npcID = in.readShort();
			Def d = defs.get(Integer.valueOf(in.readShort()));
			in.readInt(); // the optional reward chosen: none here
			in.readByte();
			if (d == null || !s.held.containsKey(Integer.valueOf(d.id))) {
				return GameServer.error("你没有这个任务！");
			}
			if (d.target != npcID) {
				return GameServer.error("请到" + npcName(d.target) + "处交任务！");
			}
			if (!isComplete(d, r, s)) {
				return GameServer.error("任务还没有完成！");
			}
			if (d.rewardItem > 0 && r.addItem(Item.make(d.rewardItem, d.rewardCount)) < 0) {
				return GameServer.error("背包已满，请整理后再交任务！");
			}
			s.held.remove(Integer.valueOf(d.id));
			s.finished[d.id / 8] |= 1 << (d.id % 8);
			if (d.kind == HAVE_ITEM) {
				handOver(r, d.what, d.need);
			}
			writeReward(out, r, d.exp, 0, 0, d.money3, d.rewardItem);
			out.writeByte(0); // no random box
			pushMarks(r);
		}
			break;
		case ABANDON: {
			Def d = defs.get(Integer.valueOf(in.readShort()));
			if (d == null || s.held.remove(Integer.valueOf(d.id)) == null) {
				return GameServer.error("你没有这个任务！");
			}
			pushMarks(r);
		}
			break;
		case OFFLINE_LIST:
			// byte n, n x (short id, String name, String what it is, short minutes)
			out.writeByte(OFFLINE.length);
			for (int i = 0; i < OFFLINE.length; i++) {
				out.writeShort(OFFLINE[i][0]);
				out.writeUTF(OFFLINE_NAMES[i]);
				out.writeUTF(OFFLINE_DESCS[i]);
				out.writeShort(OFFLINE[i][1]);
			}
			break;
		case OFFLINE_ACTIVATE: {
			// short id: the role leaves the world for the mission's time
			int id = in.readShort();
			int i = 0;
			while (i < OFFLINE.length && OFFLINE[i][0] != id) {
				i++;
			}
			if (i == OFFLINE.length) {
				return GameServer.error("没有这个离线任务！");
			}
			s.offline = id;
			r.online = false;
		}
			break;
		case CAN_ACCEPT: {
			// byte n, n x (short id, String name, byte level, String map name, String NPC name)
			List<Def> list = new ArrayList<Def>();
			for (Def d : defs.values()) {
				if (isAcceptable(d, r, s)) {
					list.add(d);
				}
			}
			out.writeByte(list.size());
			for (Def d : list) {
				out.writeShort(d.id);
				out.writeUTF(d.name);
				out.writeByte(d.level);
				out.writeUTF(GameServer.MAP_NAME);
				out.writeUTF(npcName(d.giver));
			}
		}
			break;
		case FIND_TARGET: {
			// short mission id, byte 2 held (to its target) or 1 not yet (to its giver). Every NPC stands on
			// the one map, so the reply is -111 with the path pushed (10518: byte 0 jumps, byte gx, byte gy: the
			// cell of the NPC, or of the monsters still to beat).
			Def d = defs.get(Integer.valueOf(in.readShort()));
			byte kind = in.readByte();
			if (d == null) {
				return GameServer.error("该任务不存在！");
			}
			int[] cell = npcCell(kind == 2 ? d.target : d.giver);
			if (kind == 2 && d.kind == KILL_MONSTER && !isComplete(d, r, s)) {
				cell = new int[] { WOLF_GX, WOLF_GY };
			}
			ByteArrayOutputStream path = new ByteArrayOutputStream();
			DataOutputStream p = new DataOutputStream(path);
			p.writeByte(0);
			p.writeByte(cell[0]);
			p.writeByte(cell[1]);
			GameServer.push(r, FINDPATH_MISSION, path);
			out.writeByte(-111);
			out.writeUTF("");
		}
			break;
		}
		return GameServer.reply(type, bytes);
	}

	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		GameServer.writeNPC(out, CHIEF, 0, GameServer.NPC_MAN, "村长", "年轻人，村里正缺帮手。", CHIEF_GX, CHIEF_GY);
		GameServer.writeNPC(out, EscortPart.HEAD, 0, GameServer.NPC_MAN, "镖头", "走镖的活计，干不干？", EscortPart.HEAD_GX,
				EscortPart.HEAD_GY);
		GameServer.writeNPC(out, OFFLINER, 2, GameServer.NPC_WOMAN, "点将官", "不在线时也能做些事。", 10, 23);
		out.writeUTF("离线任务");
		out.writeShort(OFFLINE_SHOP);
		return 3;
	}

	static String npcName(int npcID) {
		return npcID == ANSHANG ? "安尚" : npcID == CHIEF ? "村长" : "镖头";
	}

	/**
	 * A role back in the world from an offline mission gets its reward (the player record that follows carries
	 * it): 闭关修炼 a point of experience a minute of it, 山中采药 a 铜钱 a minute.
	 */
	void comeBack(GameServer.Role r) throws IOException {
		State s = state(r);
		for (int i = 0; i < OFFLINE.length; i++) {
			if (OFFLINE[i][0] == s.offline) {
				int minutes = OFFLINE[i][1];
				writeReward(new DataOutputStream(new ByteArrayOutputStream()), r, i == 0 ? minutes : 0, 0, 0,
						i == 0 ? 0 : minutes, 0);
			}
		}
		s.offline = 0;
	}

	/** The NPC's cell: the path ends beside it, and the NPC is then talked to. */
	static int[] npcCell(int npcID) {
		return npcID == ANSHANG ? new int[] { 4, 11 } : npcID == CHIEF ? new int[] { CHIEF_GX, CHIEF_GY }
				: new int[] { EscortPart.HEAD_GX, EscortPart.HEAD_GY };
	}

	boolean isAcceptable(Def d, GameServer.Role r, State s) {
		return !s.held.containsKey(Integer.valueOf(d.id)) && !s.isFinished(d.id) && d.level <= r.level;
	}

	/** Whether the role has done what the mission asks: its kills, or the items in its bag. */
	static boolean isComplete(Def d, GameServer.Role r, State s) {
		if (d.kind == KILL_MONSTER) {
			return s.held.get(Integer.valueOf(d.id)).intValue() >= d.need;
		}
		if (d.kind == HAVE_ITEM) {
			return count(r, d.what) >= d.need;
		}
		return true;
	}

	/** Takes n of the item from the bag and pushes the bag as it is now (the world data's item block). */
	static void handOver(GameServer.Role r, int itemID, int n) throws IOException {
		for (int pos = GameServer.BAG_START; n > 0 && pos <= GameServer.BAG_END; pos++) {
			Item item = r.items[pos];
			if (item != null && item.id == itemID) {
				int taken = Math.min(n, item.quantity);
				item.quantity -= taken;
				n -= taken;
				r.items[pos] = item.quantity > 0 ? item : null;
			}
		}
		GameServer.pushItems(r);
	}

	static int count(GameServer.Role r, int itemID) {
		int n = 0;
		for (int pos = GameServer.BAG_START; pos <= GameServer.BAG_END; pos++) {
			if (r.items[pos] != null && r.items[pos].id == itemID) {
				n += r.items[pos].quantity;
			}
		}
		return n;
	}

	/**
	 * The end of a battle (BattlePart): the monsters beaten that the role's kill missions count, as byte n, n x
	 * (short monster, byte count: the kills the missions still needed); monster 0: none beaten.
	 */
	void writeKills(DataOutputStream out, GameServer.Role r, int monster, int n) throws IOException {
		State s = state(r);
		s.kills += monster == WOLF ? n : 0;
		int added = 0;
		for (Map.Entry<Integer, Integer> e : s.held.entrySet()) {
			Def d = defs.get(e.getKey());
			if (d.kind == KILL_MONSTER && d.what == monster) {
				int was = e.getValue().intValue();
				e.setValue(Integer.valueOf(Math.min(d.need, was + n)));
				added = Math.max(added, e.getValue().intValue() - was);
			}
		}
		out.writeByte(added > 0 ? 1 : 0);
		if (added > 0) {
			out.writeShort(monster);
			out.writeByte(added);
			pushMarks(r);
		}
	}

	/** The mark over each mission NPC of the map: 14505, byte n, n x (byte NPC id, byte mark). */
	void pushMarks(GameServer.Role r) throws IOException {
		State s = state(r);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int[] npcs = { ANSHANG, CHIEF, EscortPart.HEAD };
		out.writeByte(npcs.length);
		for (int npc : npcs) {
			byte mark = MARK_NONE;
			for (Def d : defs.values()) {
				if (s.held.containsKey(Integer.valueOf(d.id)) && d.target == npc) {
					byte m = isComplete(d, r, s) ? MARK_SUBMIT : MARK_NOT_SUBMIT;
					mark = mark == MARK_NONE || m == MARK_SUBMIT ? m : mark;
				} else if (d.giver == npc && isAcceptable(d, r, s) && mark != MARK_SUBMIT) {
					mark = MARK_ACCEPT;
				}
			}
			out.writeByte(npc);
			out.writeByte(mark);
		}
		GameServer.push(r, NPC_STATUS, bytes);
	}

	/** The mission blocks of the player data: the finished-mission bits (bytes), then the held missions. */
	void writeStatus(DataOutputStream out, GameServer.Role r) throws IOException {
		writeBytes(out, state(r).finished);
	}

	void writeMissions(DataOutputStream out, GameServer.Role r) throws IOException {
		State s = state(r);
		out.writeByte(s.held.size());
		for (Map.Entry<Integer, Integer> e : s.held.entrySet()) {
			writeBytes(out, missionBytes(defs.get(e.getKey()), r, e.getValue().intValue()));
		}
	}

	static void writeBytes(DataOutputStream out, byte[] b) throws IOException {
		out.writeInt(b.length);
		out.write(b);
	}

	/**
	 * The reward (MsgHandler.processMissionReward): int exp, int money1, int money2, int money3 (what is
	 * added), boolean level up [byte level, int exp, int exp max, short cp, short sp], boolean items [byte n,
	 * the item records at their slots]. The role gets them here; the item is already in its bag.
	 */
	static void writeReward(DataOutputStream out, GameServer.Role r, int exp, int money1, int money2, int money3,
			int itemID) throws IOException {
		r.money1 += money1;
		r.money2 += money2;
		r.money3 += money3;
		r.exp += exp;
		out.writeInt(exp);
		out.writeInt(money1);
		out.writeInt(money2);
		out.writeInt(money3);
		boolean up = r.exp >= 100 * r.level;
		out.writeBoolean(up);
		if (up) {
			// one level for 100 x level experience; 3 attribute points and 1 skill point a level
			r.exp -= 100 * r.level;
			r.level++;
			r.cp += 3;
			r.sp += 1;
			r.hp = r.hpMax();
			out.writeByte(r.level);
			out.writeInt(r.exp);
			out.writeInt(100 * r.level);
			out.writeShort(3);
			out.writeShort(1);
		}
		out.writeBoolean(itemID > 0);
		if (itemID > 0) {
			int n = 0;
			for (int pos = GameServer.BAG_START; pos <= GameServer.BAG_END; pos++) {
				n += r.items[pos] != null && r.items[pos].id == itemID ? 1 : 0;
			}
			out.writeByte(n);
			for (int pos = GameServer.BAG_START; pos <= GameServer.BAG_END; pos++) {
				if (r.items[pos] != null && r.items[pos].id == itemID) {
					r.items[pos].write(out, pos);
				}
			}
		}
	}

	/** One condition (com.hz.core.Condition.fromBytes): byte count 1, byte kind, byte not negated, byte length, data. */
	static void writeCondition(DataOutputStream out, byte kind, ByteArrayOutputStream data) throws IOException {
		out.writeByte(1);
		out.writeByte(kind);
		out.writeByte(0);
		out.writeByte(data.size());
		out.write(data.toByteArray());
	}

	/** A mission as Mission.fromBytes reads it, with the kills so far in its kill condition. */
	byte[] missionBytes(Def d, GameServer.Role r, int killed) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(d.id);
		out.writeUTF(d.name);
		out.writeByte(d.level);
		out.writeUTF(d.simple);
		out.writeUTF(d.desc);
		out.writeLong(d.setting);
		out.writeShort(GameServer.MAP_ID); // where it is delivered
		out.writeByte(d.target);
		out.writeShort(GameServer.MAP_ID); // where it is accepted
		out.writeByte(d.giver);
		out.writeInt(0); // no random box
		out.writeShort(0); // no radar
		out.writeUTF(""); // no accept condition to tell of
		out.writeUTF(d.notFinish);
		out.writeUTF(d.finish);
		out.writeInt(d.exp);
		out.writeShort(0); // reputation
		out.writeShort(d.money3);
		if (d.deposit > 0) {
			// the escort's deposit: int money1, money2, money3, then two bytes
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(d.deposit);
			out.writeByte(0);
			out.writeByte(0);
		}
		if (d.rewardItem > 0) {
			Item item = Item.make(d.rewardItem, d.rewardCount);
			out.writeByte(1);
			out.writeShort(item.id);
			out.writeByte(item.quantity);
			out.writeUTF(item.name);
			out.writeByte(item.bagIcon);
			out.writeByte(item.grade);
		} else {
			out.writeByte(0);
		}
		out.writeByte(0); // nothing to choose
		out.writeByte(0); // no accept condition
		if (d.kind == 0) {
			out.writeByte(0);
		} else {
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			DataOutputStream c = new DataOutputStream(data);
			if (d.kind == KILL_MONSTER) {
				c.writeShort(d.what);
				c.writeUTF(d.whatName);
				c.writeByte(d.need);
				c.writeByte(killed);
			} else {
				c.writeInt(d.what);
				c.writeUTF(d.whatName);
				c.writeByte(d.need);
			}
			c.writeShort(GameServer.MAP_ID);
			c.writeByte(d.kind == KILL_MONSTER ? WOLF_NPC : d.target);
			writeCondition(out, d.kind, data);
		}
		out.writeShort(100); // head
		out.writeShort(100); // NPC sprite
		return bytes.toByteArray();
	}
}
