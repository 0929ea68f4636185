/*
 * STAND-IN: the skills (武功) and apprentices (徒弟) of the game-server stand-in (GameServer), not the real
 * server's. Each job class has four skills of ten levels, with a price, a potential (潜能) cost and a level
 * needed per level; a teacher NPC (武功师傅) on the first map teaches a role the skills of its job. Each role
 * keeps its skills with their switch and battle target. A role entering the world for the first time knows
 * its job's first skill and finds an apprentice in its bag (an item of type 20); an apprentice keeps its
 * attributes, its energy (精力, one point back a minute) and the skills it learns from its master: up to the
 * master's level of a skill, five energy a try, and only as far as its 悟性 reaches (ten per level). In a fight
 * (BattlePart) a role strikes with its first switched-on damage skill.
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

import standin.GameServer.Account;
import standin.GameServer.Role;

class Skills implements GameServer.Part {

	static final int SHOP_LIST = 14001, LEARN = 14002, DROP = 14003, APPRENTICE_LEARN = 14004,
			APPRENTICE_LEARN_LIST = 14005, SWITCH = 14006, INFO = 14007, TARGET = 14008, APPRENTICE_SEE = 15502,
			APPRENTICE_RENAME = 15511, APPRENTICE_INFO = 15512, APPRENTICE_ENERGY = 15515,
			APPRENTICE_ATTRIBUTES = 10600;

	/** The teacher's skill shop; -1 is the list of the player's skill page, which teaches nothing. */
	static final int TEACHER_SHOP = 101, PAGE_SHOP = -1;
	static final int TEACHER_ID = 60, TEACHER_GX = 15, TEACHER_GY = 28;

	static final int MAX_LEVEL = 10, MAX_SKILLS = 8, ENERGY_MAX = 100, ENERGY_PER_TRY = 5, AGE_DAYS = 30;
	/** A rename costs this much 声望 (money2), as the client asks for it. */
	static final int RENAME_PRICE = 50;

	/** A skill of a job: what it does per level, and what learning it takes. */
	static class Kind {
		final int id, job, type, atkType, area, power, value, reqLevel, price;
		final String name, info;

		Kind(int id, int type, int atkType, int area, int power, int value, int reqLevel, int price, String name,
				String info) {
			this.id = id;
			this.job = id / 100 % 10;
			this.type = type;
			this.atkType = atkType;
			this.area = area;
			this.power = power;
			this.value = value;
			this.reqLevel = reqLevel;
			this.price = price;
			this.name = name;
			this.info = info;
		}

		/** Learning level L: the role's level, 铜钱 and potential it takes. */
		int reqLevel(int level) {
			return reqLevel + 2 * (level - 1);
		}

		int price(int level) {
			return price * level;
		}

		int sp(int level) {
			return 10 * (level - 1);
		}
	}

	/**
	 * The skills by job (1 武圣, 2 医仙, 3 神偷): active (1) or passive (2), attack type (0 attack, 1 curse,
	 * 2 bless), area (com.hz.core.Define.SKILL_AREA_*), power (Define.POWER_*) and its value per level.
	 */
	static final Kind[] KINDS = {
		new Kind(1101, 1, 0, 0, 39, 5, 1, 20, "开山掌", "运劲于掌，重击一名敌人。"),
		new Kind(1102, 1, 0, 1, 39, 6, 1, 50, "横扫千军", "挥动兵器，横扫前后两名敌人。"),
		new Kind(1103, 1, 1, 9, 14, -5, 1, 300, "狮子吼", "怒吼震慑敌方全体，降低其护甲。"),
		new Kind(1104, 2, 0, 0, 14, 5, 10, 100, "金钟罩", "护体神功，提高自身护甲。"),
		new Kind(1201, 1, 2, 10, 22, 30, 1, 20, "回春术", "以真气疗伤，回复一名同伴的生命。"),
		new Kind(1202, 1, 1, 0, 36, -8, 1, 50, "毒针", "以毒针伤敌，使其每回合损失生命。"),
		new Kind(1203, 1, 2, 19, 22, 15, 1, 300, "妙手回春", "回复我方全体的生命。"),
		new Kind(1204, 2, 0, 0, 8, 3, 10, 100, "养生诀", "调养气血，提高生命上限。"),
		new Kind(1301, 1, 0, 0, 39, 5, 1, 20, "飞刀", "掷出飞刀，击中一名敌人。"),
		new Kind(1302, 1, 0, 2, 39, 5, 1, 50, "连环镖", "连发飞镖，击中上下两名敌人。"),
		new Kind(1303, 1, 1, 9, 10, -5, 1, 300, "烟幕弹", "烟幕笼罩敌方全体，降低其命中。"),
		new Kind(1304, 2, 0, 0, 11, 3, 10, 100, "轻身术", "身轻如燕，提高自身回避。"),
	};

	/** A skill as one knows it: its level, whether it is used in battle, and its first target. */
	static class Known {
		final Kind kind;
		int level = 1, target;
		boolean open = true;

		Known(Kind kind) {
			this.kind = kind;
		}
	}

	/** An apprentice: its item in the master's bag (name, level, look), what it has and what it knows. */
	static class Apprentice {
		final int number;
		final Item item;
		int exp, sp;
		short str = 8, con = 8, dex = 8, inti = 20;
		int energy = ENERGY_MAX;
		long energyTime = System.currentTimeMillis(), born = energyTime;
		final List<Known> skills = new ArrayList<Known>();

		Apprentice(int number, Item item) {
			this.number = number;
			this.item = item;
		}

		int level() {
			return item.reqLv;
		}

		int hpMax() {
			return 60 + 15 * level() + 2 * con;
		}

		/** Energy comes back one point a minute, up to the most. */
		int energy() {
			long now = System.currentTimeMillis();
			int back = (int) ((now - energyTime) / 60000);
			if (back > 0) {
				energy = Math.min(ENERGY_MAX, energy + back);
				energyTime += back * 60000L;
			}
			if (energy == ENERGY_MAX) {
				energyTime = now;
			}
			return energy;
		}
	}

	/** What a role has: its skills and its apprentices. */
	static class Master {
		final List<Known> skills = new ArrayList<Known>();
		final List<Apprentice> apprentices = new ArrayList<Apprentice>();
	}

	private final GameServer server;
	private final Map<Integer, Master> masters = new HashMap<Integer, Master>();

	Skills(GameServer server) {
		this.server = server;
	}

	/** The role's skills and apprentices; the first time, its job's first skill and an apprentice. */
	Master master(Role r) {
		Master m = masters.get(Integer.valueOf(r.id));
		if (m == null) {
			m = new Master();
			masters.put(Integer.valueOf(r.id), m);
			List<Kind> kinds = kinds(r.job);
			if (!kinds.isEmpty()) {
				m.skills.add(new Known(kinds.get(0)));
			}
			Item item = Item.make(Item.APPRENTICE, 1);
			if (r.addItem(item) >= 0) {
				m.apprentices.add(new Apprentice(1, item));
			}
		}
		return m;
	}

	/**
	 * A role in battle (BattlePart) uses its first switched-on active skill that adds damage (Define.POWER_SKILL_DAMAGE)
	 * every round: its name shows over the role and its damage adds to the hit.
	 */
	void arm(BattlePart.Fighter p, Role r) {
		for (Known k : master(r).skills) {
			if (k.open && k.kind.type == 1 && k.kind.power == 39) {
				p.skill = k.kind.name;
				p.atk += k.kind.value * k.level;
				return;
			}
		}
	}

	/** The skill block of the world data: byte n, then each skill of the role (com.hz.core.Skill.fromBytes). */
	void write(DataOutputStream out, Role r) throws IOException {
		writeKnown(out, master(r).skills);
	}

	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		return writeNPC(out, mapID, TEACHER_ID, 7, GameServer.NPC_MAN, "武功师傅", "习武之人，当勤学苦练。", TEACHER_GX, TEACHER_GY, "学习武功",
				TEACHER_SHOP);
	}

	/**
	 * On the first map an NPC whose tail is its topic and shop (a shop, type 2, or a teacher, type 7); returns
	 * how many it wrote.
	 */
	static int writeNPC(DataOutputStream out, int mapID, int id, int type, int sprite, String name, String welcome,
			int gx, int gy, String topic, int shop) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		GameServer.writeNPC(out, id, type, (short) sprite, name, welcome, gx, gy);
		out.writeUTF(topic);
		out.writeShort(shop);
		return 1;
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		switch (type) {
		case SHOP_LIST:
		case LEARN:
		case DROP:
		case APPRENTICE_LEARN:
		case APPRENTICE_LEARN_LIST:
		case SWITCH:
		case INFO:
		case TARGET:
		case APPRENTICE_SEE:
		case APPRENTICE_RENAME:
		case APPRENTICE_INFO:
		case APPRENTICE_ENERGY:
		case APPRENTICE_ATTRIBUTES:
			break;
		default:
			return null;
		}
		Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		String refused;
		switch (type) {
		case SHOP_LIST:
			writeShop(out, r, in.readShort());
			break;
		case LEARN:
			refused = learn(out, r, in.readShort(), in.readInt(), in.readByte());
			if (refused != null) {
				out.writeByte(-1);
				out.writeUTF(refused);
			}
			break;
		case DROP:
			refused = drop(out, r, in.readInt(), in.readByte());
			if (refused != null) {
				return GameServer.error(refused);
			}
			break;
		case SWITCH:
		case TARGET: {
			int id = in.readInt();
			byte value = in.readByte();
			List<Known> skills = skillsOf(r, in.readByte());
			Known k = skills == null ? null : find(skills, id);
			if (k == null) {
				return GameServer.error("没有这门武功！");
			}
			if (type == SWITCH) {
				k.open = value == 1;
			} else {
				k.target = value;
			}
		}
			break;
		case INFO: {
			Kind kind = kind(in.readInt());
			int level = in.readByte();
			if (kind == null || level < 1 || level > MAX_LEVEL) {
				return GameServer.error("没有这门武功！");
			}
			writeShopEntry(out, kind, level);
		}
			break;
		case APPRENTICE_LEARN_LIST: {
			Apprentice a = byNumber(r, in.readByte());
			if (a == null) {
				out.writeByte(-1);
				out.writeUTF("徒弟不存在！");
				break;
			}
			out.writeByte(0);
			out.writeByte(MAX_SKILLS);
			writeTeachable(out, master(r), a);
		}
			break;
		case APPRENTICE_LEARN:
			refused = apprenticeLearn(out, r, bySlot(r, in.readShort()), in.readInt(), in.readByte());
			if (refused != null) {
				out.writeByte(-1);
				out.writeUTF(refused);
			}
			break;
		case APPRENTICE_SEE:
		case APPRENTICE_INFO: {
			Apprentice a = type == APPRENTICE_SEE ? bySlot(r, in.readShort()) : viewed(in);
			if (a == null) {
				return GameServer.error("徒弟不存在！");
			}
			writeApprentice(out, a, ownerOf(a));
		}
			break;
		case APPRENTICE_RENAME: {
			Apprentice a = bySlot(r, in.readShort());
			String name = in.readUTF().trim();
			if (a == null) {
				return GameServer.error("徒弟不存在！");
			}
			if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{2,6}")) {
				return GameServer.error("徒弟的名字须为2到6个汉字、字母或数字！");
			}
			if (r.money2 < RENAME_PRICE) {
				return GameServer.error("声望不足！");
			}
			r.money2 -= RENAME_PRICE;
			a.item.name = name;
			out.writeInt(r.money1);
			out.writeInt(r.money2);
			out.writeInt(r.money3);
		}
			break;
		case APPRENTICE_ENERGY: {
			Apprentice a = atHand(r);
			if (a == null) {
				return GameServer.error("徒弟不存在！");
			}
			out.writeShort(a.energy());
		}
			break;
		case APPRENTICE_ATTRIBUTES: {
			Apprentice a = viewed(in);
			if (a == null) {
				return GameServer.error("徒弟不存在！");
			}
			writeAttributes(out, a);
		}
			break;
		}
		return GameServer.reply(type, bytes);
	}

	/**
	 * The skill list of a shop (GameWorld.getShopSkillList): short shop, byte n (or -1 and a text), byte the most
	 * skills one may know, then per skill of the role's job the next level it would learn
	 * (Skill.fromShopBytes) and the skill's top level.
	 */
	private void writeShop(DataOutputStream out, Role r, int shop) throws IOException {
		out.writeShort(shop);
		if (shop != TEACHER_SHOP && shop != PAGE_SHOP) {
			out.writeByte(-1);
			out.writeUTF("这里不传授武功！");
			return;
		}
		List<Kind> kinds = kinds(r.job);
		out.writeByte(kinds.size());
		out.writeByte(MAX_SKILLS);
		Master m = master(r);
		for (Kind kind : kinds) {
			Known k = find(m.skills, kind.id);
			writeShopEntry(out, kind, k == null ? 1 : Math.min(k.level + 1, MAX_LEVEL));
			out.writeByte(MAX_LEVEL);
		}
	}

	/**
	 * A role learns a skill's next level at the teacher (Skill.doLearnSkill_2_1): byte 0, int hp, int hpMax,
	 * int skill, short sp, int money1-3, then byte 1 and the level after it, or byte 0 at the top level.
	 * Returns the refusal, or null.
	 */
	private String learn(DataOutputStream out, Role r, int shop, int id, int level) throws IOException {
		if (shop != TEACHER_SHOP) {
			return "请到武功师傅处学习武功！";
		}
		Kind kind = kind(id);
		if (kind == null || kind.job != r.job) {
			return "武功师傅不传授这门武功！";
		}
		Master m = master(r);
		Known k = find(m.skills, id);
		if (level != (k == null ? 1 : k.level + 1) || level > MAX_LEVEL) {
			return "不能学习这一级武功！";
		}
		if (k == null && m.skills.size() >= MAX_SKILLS) {
			return "武功数量已满！";
		}
		if (r.level < kind.reqLevel(level)) {
			return "等级不足，需要" + kind.reqLevel(level) + "级！";
		}
		if (r.sp < kind.sp(level)) {
			return "潜能不足！";
		}
		if (r.money3 < kind.price(level)) {
			return "铜钱不足！";
		}
		r.sp -= kind.sp(level);
		r.money3 -= kind.price(level);
		if (k == null) {
			m.skills.add(new Known(kind));
		} else {
			k.level = level;
		}
		out.writeByte(0);
		out.writeInt(r.hp);
		out.writeInt(r.hpMax());
		out.writeInt(id);
		out.writeShort(r.sp);
		out.writeInt(r.money1);
		out.writeInt(r.money2);
		out.writeInt(r.money3);
		writeNext(out, kind, level, level);
		return null;
	}

	/**
	 * Drops a skill of the role (type 0) or of its apprentice (1) (Skill.doDropSkill): int hp, int hpMax, int
	 * skill, short sp, int money1-3. Returns the refusal, or null.
	 */
	private String drop(DataOutputStream out, Role r, int id, int type) throws IOException {
		List<Known> skills = skillsOf(r, type == 1 ? 4 : 3);
		Known k = skills == null ? null : find(skills, id);
		if (k == null) {
			return "没有这门武功！";
		}
		skills.remove(k);
		Apprentice a = type == 1 ? atHand(r) : null;
		out.writeInt(a == null ? r.hp : a.hpMax());
		out.writeInt(a == null ? r.hpMax() : a.hpMax());
		out.writeInt(id);
		out.writeShort(a == null ? r.sp : a.sp);
		out.writeInt(r.money1);
		out.writeInt(r.money2);
		out.writeInt(r.money3);
		return null;
	}

	/**
	 * The apprentice learns a level of a skill its master knows (Skill.doLearnSkill_2_2): byte 1 and short
	 * energy when its 悟性 falls short (the energy is spent), else byte 0, int hp, int hpMax, int skill, short sp,
	 * short energy, then byte 1 and the level after it, or byte 0. Returns the refusal, or null.
	 */
	private String apprenticeLearn(DataOutputStream out, Role r, Apprentice a, int id, int level)
			throws IOException {
		if (a == null) {
			return "徒弟不存在！";
		}
		Known mine = find(master(r).skills, id);
		if (mine == null || mine.level < level) {
			return "你尚未学会这一级武功，无法传授！";
		}
		Known k = find(a.skills, id);
		if (level != (k == null ? 1 : k.level + 1)) {
			return "不能学习这一级武功！";
		}
		if (k == null && a.skills.size() >= MAX_SKILLS) {
			return "徒弟的武功数量已满！";
		}
		if (a.level() < mine.kind.reqLevel(level)) {
			return "徒弟等级不足，需要" + mine.kind.reqLevel(level) + "级！";
		}
		if (a.sp < mine.kind.sp(level)) {
			return "徒弟潜能不足！";
		}
		if (a.energy() < ENERGY_PER_TRY) {
			return "徒弟精力不足！";
		}
		a.energy -= ENERGY_PER_TRY;
		if (a.inti < 10 * level) {
			out.writeByte(1);
			out.writeShort(a.energy);
			return null;
		}
		a.sp -= mine.kind.sp(level);
		if (k == null) {
			a.skills.add(new Known(mine.kind));
		} else {
			k.level = level;
		}
		out.writeByte(0);
		out.writeInt(a.hpMax());
		out.writeInt(a.hpMax());
		out.writeInt(id);
		out.writeShort(a.sp);
		out.writeShort(a.energy);
		writeNext(out, mine.kind, level, mine.level);
		return null;
	}

	/** After learning a level: byte 1 and the next level's entry (Skill.fromShopBytes) up to top, else byte 0. */
	private static void writeNext(DataOutputStream out, Kind kind, int level, int top) throws IOException {
		if (level < Math.min(top, MAX_LEVEL)) {
			out.writeByte(1);
			writeShopEntry(out, kind, level + 1);
		} else {
			out.writeByte(0);
		}
	}

	/**
	 * What the apprentice may learn from its master (GameWorld.getPetLearnSkillListForPlayer): byte n, then per
	 * skill of the master its next level (Skill.fromBytes), short sp, byte job, byte level needed, and the
	 * master's level as the top.
	 */
	private static void writeTeachable(DataOutputStream out, Master m, Apprentice a) throws IOException {
		out.writeByte(m.skills.size());
		for (Known mine : m.skills) {
			Known k = find(a.skills, mine.kind.id);
			int level = Math.min(k == null ? 1 : k.level + 1, mine.level);
			writeSkill(out, mine.kind, level, true, 0);
			out.writeShort(mine.kind.sp(level));
			out.writeByte(mine.kind.job);
			out.writeByte(mine.kind.reqLevel(level));
			out.writeByte(mine.level);
		}
	}

	/** A shop entry (Skill.fromShopBytes): the skill at this level, short sp, short money1, short money2, int money3, byte job, byte level. */
	private static void writeShopEntry(DataOutputStream out, Kind kind, int level) throws IOException {
		writeSkill(out, kind, level, true, 0);
		out.writeShort(kind.sp(level));
		out.writeShort(0);
		out.writeShort(0);
		out.writeInt(kind.price(level));
		out.writeByte(kind.job);
		out.writeByte(kind.reqLevel(level));
	}

	/** byte n, then the skills (Skill.fromBytes). */
	static void writeKnown(DataOutputStream out, List<Known> skills) throws IOException {
		out.writeByte(skills.size());
		for (Known k : skills) {
			writeSkill(out, k.kind, k.level, k.open, k.target);
		}
	}

	/** One skill as com.hz.core.Skill.fromBaseBytes reads it; a passive one (type 2) has no battle part. */
	static void writeSkill(DataOutputStream out, Kind kind, int level, boolean open, int target) throws IOException {
		out.writeShort(kind.id);
		out.writeByte(level);
		out.writeUTF(kind.name);
		out.writeByte(kind.type);
		out.writeUTF(kind.info);
		out.writeByte(0); // any weapon
		out.writeByte(kind.power);
		out.writeShort(kind.value * level);
		for (int i = 0; i < 2; i++) { // no second and third power
			out.writeByte(0);
			out.writeShort(0);
		}
		if (kind.type == 2) {
			return;
		}
		out.writeByte(kind.atkType);
		out.writeByte(30 + 5 * level); // chance in percent
		out.writeByte(0); // every round
		out.writeByte(0); // AI: random
		out.writeByte(kind.area);
		out.writeByte(kind.atkType == 0 ? 0 : 3); // rounds a curse or blessing lasts
		out.writeByte(0); // no extra hits
		out.writeShort(0); // no hp used
		out.writeByte(0); // animations: the caster's, then the effects
		out.writeShort(1300);
		out.writeShort(1301);
		out.writeByte(0); // no status bits
		out.writeByte(0);
		out.writeByte(0);
		out.writeBoolean(open);
		out.writeByte(target);
	}

	/**
	 * The apprentice in full (com.hz.actor.MyPet.fromBytesDetail): byte number, name, level, look, hp, exp,
	 * attributes, energy, growth, the time it has left, its weapons and attack, job, grade, then its skills.
	 */
	static void writeApprentice(DataOutputStream out, Apprentice a, Role owner) throws IOException {
		out.writeByte(a.number);
		out.writeUTF(a.item.name);
		out.writeByte(a.level());
		out.writeInt(a.item.icon);
		out.writeInt(a.hpMax());
		out.writeInt(a.hpMax());
		out.writeInt(a.exp);
		out.writeInt(100 * a.level());
		out.writeShort(a.sp);
		out.writeShort(a.str);
		out.writeShort(a.con);
		out.writeShort(a.dex);
		out.writeShort(a.inti);
		out.writeShort(a.energy());
		out.writeShort(ENERGY_MAX);
		out.writeByte(5); // growth of str, con, dex
		out.writeByte(4);
		out.writeByte(3);
		out.writeLong(Math.max(0, a.born + AGE_DAYS * 86400000L - System.currentTimeMillis()));
		out.writeShort(1); // any weapon
		out.writeShort(2 * a.str);
		out.writeShort(3 * a.str);
		out.writeByte(owner == null ? 0 : owner.job);
		out.writeByte(a.item.grade);
		out.writeShort(2 * a.str);
		out.writeShort(3 * a.str);
		writeKnown(out, a.skills);
	}

	/** The apprentice's battle attributes (com.hz.actor.MyPet.fromBytesByPetAttr), from its str, con and dex. */
	private static void writeAttributes(DataOutputStream out, Apprentice a) throws IOException {
		out.writeInt(a.hpMax());
		out.writeInt(0); // heal recovery
		out.writeInt(2 * a.str);
		out.writeInt(3 * a.str);
		out.writeInt(0); // tough
		out.writeInt(2 * a.con); // def
		out.writeShort(0);
		out.writeInt(0); // break armour
		out.writeInt(3 * a.dex); // speed
		out.writeInt(0); // back
		out.writeShort(0);
		out.writeShort(5); // critical
		out.writeShort(0);
		out.writeInt(0); // life absorption
		out.writeByte(1); // attacks
		out.writeInt(a.con); // block
		out.writeShort(0);
		out.writeInt(90); // hit rate
		out.writeInt(a.dex); // dodge
		out.writeInt(0); // will
		out.writeShort(0);
	}

	/** The skills of the role (player type 3) or of its apprentice at hand (4). */
	private List<Known> skillsOf(Role r, int playerType) {
		if (playerType == 4) {
			Apprentice a = atHand(r);
			return a == null ? null : a.skills;
		}
		return master(r).skills;
	}

	/** The apprentice whose item is at this slot of the role. */
	private Apprentice bySlot(Role r, int slot) {
		Item item = slot >= 0 && slot < r.items.length ? r.items[slot] : null;
		for (Apprentice a : master(r).apprentices) {
			if (a.item == item) {
				return a;
			}
		}
		return null;
	}

	private Apprentice byNumber(Role r, int number) {
		for (Apprentice a : present(r)) {
			if (a.number == number) {
				return a;
			}
		}
		return null;
	}

	/** The role's apprentice at hand: the one in battle (slot 1), or the first in the bag. */
	Apprentice atHand(Role r) {
		List<Apprentice> list = present(r);
		for (Apprentice a : list) {
			if (r.items[1] == a.item) {
				return a;
			}
		}
		return list.isEmpty() ? null : list.get(0);
	}

	/** The role's apprentices whose items it still has. */
	private List<Apprentice> present(Role r) {
		List<Apprentice> list = new ArrayList<Apprentice>();
		for (Apprentice a : master(r).apprentices) {
			for (Item item : r.items) {
				if (item == a.item) {
					list.add(a);
					break;
				}
			}
		}
		return list;
	}

	/**
	 * The apprentice another screen views (MsgHandler.createPetInfoMsg, createPetGetAttribute): byte kind,
	 * byte n and the values; kinds 1, 4 and 5 name the owner (int) and, for 1 and 5, the slot (short).
	 */
	private Apprentice viewed(DataInputStream in) throws IOException {
		int kind = in.readByte();
		int n = in.readByte();
		if (n < 1 || (kind != 1 && kind != 4 && kind != 5)) {
			return null;
		}
		Role owner = server.roles.get(Integer.valueOf(in.readInt()));
		if (owner == null) {
			return null;
		}
		return kind == 4 || n < 2 ? atHand(owner) : bySlot(owner, in.readShort());
	}

	private Role ownerOf(Apprentice a) {
		for (Map.Entry<Integer, Master> e : masters.entrySet()) {
			if (e.getValue().apprentices.contains(a)) {
				return server.roles.get(e.getKey());
			}
		}
		return null;
	}

	static List<Kind> kinds(int job) {
		List<Kind> list = new ArrayList<Kind>();
		for (Kind kind : KINDS) {
			if (kind.job == job) {
				list.add(kind);
			}
		}
		return list;
	}

	static Kind kind(int id) {
		for (Kind kind : KINDS) {
			if (kind.id == id) {
				return kind;
			}
		}
		return null;
	}

	static Known find(List<Known> skills, int id) {
		for (Known k : skills) {
			if (k.kind.id == id) {
				return k;
			}
		}
		return null;
	}
}
