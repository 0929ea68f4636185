/*
 * STAND-IN of the game server's player attributes, bag, equipment and storage, a part of the game-server
 * stand-in (GameServer), not the real server. It keeps everything in the role's record (Role: the points,
 * money, the items in their slots: equipment 0-29, bag 30-101, storage 102-161) and answers by plain rules:
 * the attributes come from the points and what is worn (AttrGet); points are given while there are any, and
 * points taken back cost 2 声望 each, at most 100; an item is worn in the slot of its type, needs the level
 * it asks for, and comes off into the first free bag slot; a potion heals its share of the life; an item is
 * dropped, bound, identified with a scroll (the new powers wait for the player's yes), gets gems of one
 * power into its holes or loses them; the bag is sorted as PlayerBag.refreshBag sorts it; storage takes
 * and gives items; nothing wears, so a repair is free. The compose shop (合成师, special
 * shop 10500) has two recipes, each a fee in 铜钱, materials by template and maybe a base item from the bag:
 * 铁剑 made of three 铁矿石, and the 木剑 upgraded with one 铁矿石 to new powers that wait for the player's
 * choice; too few materials, no base item or too little money are refused. Its NPCs on the first map are
 * the smith (repair, special shop 10001), the storekeeper (storage, 10008) and 合成师.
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

class BagPart implements GameServer.Part {

	/** The messages it answers (com.hz.net.ProtocolDefine). */
	static final int ATTR_ADD = 11003, ATTR_UPDATE = 11004, ATTR_GET = 11038, LIMIT_HP = 11039, SUIT_INFO = 11501,
			PLAYER_BAG = 12001, BAG_CLEAN = 12003, IDENTIFY_ASK = 12015, ITEM_INFO = 12016, STORAGE_LIST = 12017,
			STORAGE_OPER = 12018, REPAIR = 12019, CLEAR_GEM = 12022, COMPOSITE_SHOP = 11503, COMPOSITE_DO = 11504,
			COMPOSITE_CONFIRM = 11505;

	/** The bag operations (ProtocolDefine.PLAYERBAG_*). */
	static final int EQUIP = 1, UN_EQUIP = 2, USE = 3, LOSE = 4, CHECKUP = 5, ENCHASE = 6, BIND = 7;

	/** The client's attribute ids (Player.get): str, con, dex; money2, which taking points back costs. */
	static final int ATTR_STR = 5, ATTR_MONEY2 = 9;

	/** The powers an identification gives, in turn. */
	static final int[] IDENTIFY_POWERS = { Item.POWER_HITRATE, Item.POWER_DODGE, Item.POWER_CRITICAL, Item.POWER_BLOCK };

	/** Where a type is worn (PlayerBag.getEquipPosByType): index type, value the slot, -1 none. */
	static final int[] EQUIP_POS = { -1, 8, 8, 8, 8, 8, 8, 7, 5, 11, 12, 10, 4, 9, 6, 0, 2, 13, 14, 3, 1 };

	/** Storage slots: from STORE_START, as many as the player record gives (its store byte). */
	static final int STORE_START = 102, STORE_SIZE = 20;

	/** The compose shop's id (one of Define.isComposeShop's) and the money its fees are in (Player.get: 铜钱). */
	static final int COMPOSE_SHOP = 10500, MONEY3 = 10;

	/** The recipes: {result template, base template (-1: none), fee, material template, how many}. */
	static final int[][] RECIPES = { { Item.IRON_SWORD, -1, 20, Item.IRON_ORE, 3 },
			{ Item.SWORD, Item.SWORD, 10, Item.IRON_ORE, 1 } };

	/** Per role: the identification waiting for the player's yes {Integer slot, Item with the new powers}. */
	private final Map<Integer, Object[]> identified = new HashMap<Integer, Object[]>();
	/** Per role: how many identifications it made, which picks the next powers. */
	private final Map<Integer, Integer> identifyCount = new HashMap<Integer, Integer>();
	/** Per role: the upgraded powers waiting for the choice {Integer slot, Item with them}. */
	private final Map<Integer, Object[]> upgraded = new HashMap<Integer, Object[]>();
	/** Per role: how many upgrades so far, which picks the next powers. */
	private final Map<Integer, Integer> upgrades = new HashMap<Integer, Integer>();

	private final GameServer server;

	BagPart(GameServer server) {
		this.server = server;
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		switch (type) {
		case ATTR_ADD:
		case ATTR_GET:
		case LIMIT_HP:
		case SUIT_INFO:
		case PLAYER_BAG:
		case BAG_CLEAN:
		case IDENTIFY_ASK:
		case ITEM_INFO:
		case STORAGE_LIST:
		case STORAGE_OPER:
		case REPAIR:
		case CLEAR_GEM:
		case COMPOSITE_SHOP:
		case COMPOSITE_DO:
		case COMPOSITE_CONFIRM:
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
		case ATTR_GET:
			// short str, con, dex (what the player is giving them), byte panel
			writeAttributes(out, r, in.readShort(), in.readShort(), in.readShort());
			refused = null;
			break;
		case ATTR_ADD:
			refused = addPoints(in, r);
			break;
		case LIMIT_HP: {
			int hp = in.readInt();
			refused = hp < 0 || hp > 100 ? "设置错误！" : null;
			if (refused == null) {
				r.adjustHP = (byte) hp;
			}
		}
			break;
		case SUIT_INFO:
		case ITEM_INFO:
			refused = itemInfo(type, in, out);
			break;
		case PLAYER_BAG:
			refused = bag(in, out, r);
			break;
		case BAG_CLEAN:
			sort(r.items, r.bagEnd());
			refused = null;
			break;
		case IDENTIFY_ASK:
			refused = identifyAsk(in, r);
			break;
		case STORAGE_LIST: {
			in.readByte();
			List<Integer> slots = new ArrayList<Integer>();
			for (int pos = STORE_START; pos < STORE_START + STORE_SIZE; pos++) {
				if (r.items[pos] != null) {
					slots.add(Integer.valueOf(pos));
				}
			}
			out.writeByte(slots.size());
			for (Integer pos : slots) {
				r.items[pos.intValue()].write(out, pos.intValue());
			}
			refused = null;
		}
			break;
		case STORAGE_OPER:
			refused = storage(in.readByte(), in.readShort(), r);
			break;
		case REPAIR:
			// nothing wears, so a repair costs nothing, the price the client shows (its items have no durability)
			in.readShort(); // -1: everything worn
			out.writeInt(r.money3);
			refused = null;
			break;
		case COMPOSITE_SHOP:
			refused = in.readShort() != COMPOSE_SHOP ? "商店不存在！" : null;
			if (refused == null) {
				writeComposeShop(out);
			}
			break;
		case COMPOSITE_DO:
			// short shop, int recipe (its result), short the base item's slot, int its id (-1: none)
			in.readShort();
			refused = compose(out, r, in.readInt(), in.readShort(), in.readInt());
			break;
		case COMPOSITE_CONFIRM: {
			// byte 1: powers and skills, 2: powers only; the base item takes the waiting powers
			in.readByte();
			Object[] waiting = upgraded.remove(Integer.valueOf(r.id));
			int slot = waiting == null ? -1 : ((Integer) waiting[0]).intValue();
			Item item = slot < 0 ? null : r.items[slot];
			refused = item == null ? "合成结果已失效！" : null;
			if (refused == null) {
				takePowers(item, (Item) waiting[1]);
				item.write(out, slot);
			}
		}
			break;
		default: {
			// CLEAR_GEM: short slot, byte panel; the gems are gone
			int slot = in.readShort();
			Item item = slot >= 0 && slot < r.items.length ? r.items[slot] : null;
			refused = item == null || item.attachDone == 0 ? "该装备没有镶嵌宝石！" : null;
			if (refused == null) {
				item.attachDone = 0;
				item.attachPower = 0;
				item.attachValue = 0;
				writeAttributes(out, r, r.str, r.con, r.dex);
			}
		}
			break;
		}
		return refused != null ? GameServer.error(refused) : GameServer.reply(type, bytes);
	}

	/**
	 * The attribute block (Player.fromBytesByAttr, version 2) for these points and what the role wears:
	 * life 100 + 20 a level + 12 a con point and the items' life; speed 20 + 3 a dex point; damage the str
	 * (with the str of the items and gems) added to the weapon's (1~2 without one); armour 3 a con point and
	 * the items' armour; dodge the dex; the powers of the items and of the suit on top.
	 */
	static void writeAttributes(DataOutputStream out, Role r, int str, int con, int dex) throws IOException {
		Item weapon = r.items[8];
		// a title worn adds its power: every title's is str (ActivityPart.TITLE_POWER)
		int s = str + worn(r, Item.POWER_STR) + (r.title.isEmpty() ? 0 : ActivityPart.TITLE_VALUE);
		int def = 3 * con + worn(r, Item.POWER_DEF), critical = dex / 2 + worn(r, Item.POWER_CRITICAL);
		for (int pos = 0; pos < GameServer.BAG_START; pos++) {
			def += r.items[pos] == null ? 0 : r.items[pos].def;
		}
		out.writeByte(2);
		out.writeInt(r.hpMax(con));
		out.writeInt(20 + 3 * dex); // speed
		out.writeInt(s + (weapon == null ? 1 : weapon.atkMin));
		out.writeInt(s + (weapon == null ? 2 : weapon.atkMax));
		out.writeByte(weapon == null ? 1 : weapon.atkTime);
		out.writeInt(def);
		out.writeInt(dex + worn(r, Item.POWER_DODGE));
		out.writeInt(80 + worn(r, Item.POWER_HITRATE));
		out.writeShort(critical);
		out.writeInt(0); // will
		out.writeInt(0); // toughness
		out.writeInt(worn(r, Item.POWER_BLOCK));
		for (int i = 0; i < 5; i++) { // armour breaking, strike back, life drain, healing, recovery
			out.writeInt(0);
		}
		// what armour, criticals and blocks give, in tenths of a percent (the attribute texts)
		out.writeShort(def * 1000 / (def + 100 + 10 * r.level));
		out.writeShort(critical * 5);
		out.writeShort(worn(r, Item.POWER_BLOCK) * 5);
		out.writeShort(0);
		out.writeShort(0);
	}

	/** A power summed over what the role wears, with the suit's tier when enough pieces are worn. */
	static int worn(Role r, int power) {
		int v = 0, pieces = 0;
		for (int pos = 0; pos < GameServer.BAG_START; pos++) {
			Item item = r.items[pos];
			if (item != null) {
				v += item.powerValue(power);
				pieces += item.itemSet == Item.SUIT ? 1 : 0;
			}
		}
		return v + (pieces >= Item.SUIT_DATA[0] && Item.SUIT_DATA[1] == power ? Item.SUIT_DATA[2] : 0);
	}

	/**
	 * Points given or taken back: byte n, then byte attribute (5 str, 6 con, 7 dex), short change. The points
	 * given come from cp, those taken go back to it; taking back costs 2 声望 a point, at most 100, told to
	 * the client as a change of its money (11004).
	 */
	private String addPoints(DataInputStream in, Role r) throws IOException {
		int[] change = new int[3];
		int n = in.readByte(), given = 0, taken = 0;
		for (int i = 0; i < n; i++) {
			int attr = in.readByte() - ATTR_STR, value = in.readShort();
			if (attr < 0 || attr > 2) {
				return "属性错误！";
			}
			change[attr] += value;
			given += value;
			taken += value < 0 ? -value : 0;
		}
		int cost = Math.min(100, 2 * taken);
		if (given > r.cp) {
			return "没有可以分配的属性点！";
		}
		if (r.str + change[0] < 0 || r.con + change[1] < 0 || r.dex + change[2] < 0) {
			return "属性不能小于0！";
		}
		if (cost > r.money2) {
			return "声望不足！";
		}
		r.str += change[0];
		r.con += change[1];
		r.dex += change[2];
		r.cp -= given;
		r.money2 -= cost;
		if (cost > 0) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(1);
			out.writeByte(ATTR_MONEY2);
			out.writeInt(-cost);
			GameServer.push(r, ATTR_UPDATE, bytes);
		}
		return null;
	}

	/**
	 * The suits (11501: byte n, n ids) or an item's template and its suit (12016: int id), as
	 * MsgHandler.processGetSuitInfoMsg reads them: byte n, then byte id, byte length, the shorts.
	 */
	private static String itemInfo(int type, DataInputStream in, DataOutputStream out) throws IOException {
		boolean suit = false;
		if (type == ITEM_INFO) {
			Item item = Item.make(in.readInt(), 1);
			if (item == null) {
				return "物品不存在！";
			}
			item.writeTemplate(out);
			suit = item.itemSet == Item.SUIT;
		} else {
			for (int n = in.readByte(); n > 0; n--) {
				suit |= in.readByte() == Item.SUIT;
			}
		}
		out.writeByte(suit ? 1 : 0);
		if (suit) {
			out.writeByte(Item.SUIT);
			out.writeByte(Item.SUIT_DATA.length);
			for (short v : Item.SUIT_DATA) {
				out.writeShort(v);
			}
		}
		return null;
	}

	/**
	 * A bag operation (12001): byte sub action, byte operation, byte use type, short slot, int item id,
	 * short position (where to wear it, or the gem's slot), byte panel. Wearing and taking off answer the sub
	 * action, the suits worn and the attributes (GameWorld.doEquipAction); the rest as their GameWorld
	 * callers read.
	 */
	private String bag(DataInputStream in, DataOutputStream out, Role r) throws IOException {
		int sub = in.readByte(), operate = in.readByte();
		in.readByte();
		int slot = in.readShort(), id = in.readInt(), pos = in.readShort();
		Item item = slot >= 0 && slot < r.items.length ? r.items[slot] : null;
		// the client knows an apprentice's item as id 1 (Item.fromBytesAtts2)
		if (item == null || (item.isPet() ? 1 : item.id) != id) {
			return "物品不存在！";
		}
		boolean worn = slot < GameServer.BAG_START;
		switch (operate) {
		case EQUIP: {
			int to = item.type < EQUIP_POS.length ? EQUIP_POS[item.type] : -1;
			if (worn || to < 0 || slot >= STORE_START) {
				return "无法装备该物品！";
			}
			if (item.reqLv > r.level) {
				return "等级不够！";
			}
			r.items[slot] = r.items[to];
			r.items[to] = item;
			out.writeByte(sub);
			if (item.isPet()) { // the apprentice now at hand (GameWorld.doEquipAction, sub 2)
				Skills.writeApprentice(out, server.part(Skills.class).atHand(r), r);
				return null;
			}
			Item.writeSetData(out, r.items, 0, GameServer.BAG_START - 1);
			writeAttributes(out, r, r.str, r.con, r.dex);
			return null;
		}
		case UN_EQUIP: {
			int to = r.freeSlot(GameServer.BAG_START, r.bagEnd());
			if (!worn || to < 0) {
				return to < 0 ? "背包已满！" : "无法卸下该物品！";
			}
			r.items[to] = item;
			r.items[slot] = null;
			out.writeByte(sub);
			if (item.isPet()) { // sub 3: a short the client passes over
				out.writeShort(to);
				return null;
			}
			writeAttributes(out, r, r.str, r.con, r.dex);
			return null;
		}
		case USE:
			// sub 0: a plain item whose powers the client applies too; no answer is read
			if (sub != 0 || !item.isUseItem() || item.type == 22) {
				return "不能在世界中使用！";
			}
			if (item.power1 == Item.POWER_HP_PERCENT) {
				int hpMax = r.hpMax();
				r.hp = Math.min(hpMax, r.hp + hpMax * item.value1 / 100);
			}
			take(r, slot, 1);
			return null;
		case LOSE:
			if (worn) {
				return "已装备物品不能丢弃,请先卸下装备！";
			}
			r.items[slot] = null;
			return null;
		case CHECKUP:
			return identify(out, r, slot, item);
		case ENCHASE: {
			Item gem = pos >= GameServer.BAG_START && pos < r.items.length ? r.items[pos] : null;
			if (gem == null || !gem.isGem()) {
				return "宝石不存在！";
			}
			if (item.attachDone >= item.attachCount) {
				return "该装备已没有镶嵌孔！";
			}
			if (item.attachDone > 0 && item.attachPower != gem.power1) {
				return "宝石与已镶嵌的宝石不同！";
			}
			item.attachDone++;
			item.attachPower = (byte) gem.power1;
			item.attachValue += gem.value1;
			take(r, pos, 1);
			out.writeByte(sub);
			out.writeShort(gem.value1);
			out.writeByte(item.attachDone);
			out.writeByte(item.attachPower);
			out.writeShort(item.attachValue);
			out.writeByte(1); // one gem used: its slot and icon
			out.writeShort(pos);
			out.writeInt(gem.icon);
			writeAttributes(out, r, r.str, r.con, r.dex);
			return null;
		}
		case BIND:
			if (item.isBinded()) {
				return "该物品已绑定！";
			}
			item.status |= Item.BINDED;
			return null;
		default:
			return "暂不支持此功能！";
		}
	}

	/**
	 * Identifies an unworn item with a scroll from the bag: the next powers of IDENTIFY_POWERS wait for the
	 * player's yes (12015). Answer (GameWorld.doItemIdentify_1, limit 0): byte 5, byte 0, byte scrolls used,
	 * short their slot, int their icon, short slot, int id, the four new powers.
	 */
	private String identify(DataOutputStream out, Role r, int slot, Item item) throws IOException {
		if ((item.status & Item.CAN_IDENTIFY) == 0) {
			return "该物品不能鉴定！";
		}
		if (slot < GameServer.BAG_START) {
			return "解除装备后才可进行鉴定!";
		}
		int scroll = -1;
		for (int pos = GameServer.BAG_END; pos >= GameServer.BAG_START; pos--) {
			scroll = r.items[pos] != null && r.items[pos].id == Item.IDENTIFY_SCROLL ? pos : scroll;
		}
		if (scroll < 0) {
			return "没有鉴定卷轴！";
		}
		Integer key = Integer.valueOf(r.id);
		int n = identifyCount.containsKey(key) ? identifyCount.get(key).intValue() : 0;
		identifyCount.put(key, Integer.valueOf(n + 1));
		Item found = Item.make(item.id, 1);
		found.power1 = (short) IDENTIFY_POWERS[n % IDENTIFY_POWERS.length];
		found.value1 = (short) (2 + n % 4);
		found.power2 = (short) IDENTIFY_POWERS[(n + 1) % IDENTIFY_POWERS.length];
		found.value2 = (short) (1 + n % 3);
		found.bindPower1 = item.bindPower1;
		found.bindValue1 = item.bindValue1;
		identified.put(key, new Object[] { Integer.valueOf(slot), found });
		int icon = r.items[scroll].icon;
		take(r, scroll, 1);
		out.writeByte(CHECKUP);
		out.writeByte(0);
		out.writeByte(1);
		out.writeShort(scroll);
		out.writeInt(icon);
		out.writeShort(slot);
		out.writeInt(item.id);
		found.writePowers(out);
		return null;
	}

	/** The player's yes to the last identification (12015): byte limit, short slot, int id, boolean ask. */
	private String identifyAsk(DataInputStream in, Role r) throws IOException {
		in.readByte();
		int slot = in.readShort(), id = in.readInt();
		Object[] waiting = identified.remove(Integer.valueOf(r.id));
		Item item = slot >= 0 && slot < r.items.length ? r.items[slot] : null;
		if (waiting == null || ((Integer) waiting[0]).intValue() != slot || item == null || item.id != id) {
			return "鉴定结果已失效！";
		}
		takePowers(item, (Item) waiting[1]);
		return null;
	}

	/** The item takes the two powers found for it. */
	private static void takePowers(Item item, Item found) {
		item.power1 = found.power1;
		item.value1 = found.value1;
		item.power2 = found.power2;
		item.value2 = found.value2;
	}

	/**
	 * Storage (12018): 1 puts a bag item in, 0 takes a stored one out, each onto a stack of its kind with
	 * room or into the first free slot, as PlayerBag.putItemByStorage and getItemByStorage do.
	 */
	private static String storage(int opeType, int slot, Role r) {
		boolean put = opeType == 1;
		Item item = slot >= 0 && slot < r.items.length ? r.items[slot] : null;
		if (item == null || (put ? slot < GameServer.BAG_START || slot >= STORE_START : slot < STORE_START)) {
			return "物品不存在！";
		}
		int to = put ? r.addItem(item, STORE_START, STORE_START + STORE_SIZE - 1)
				: r.addItem(item);
		if (to < 0) {
			return put ? "仓库已满！" : "背包已满！";
		}
		r.items[slot] = null;
		return null;
	}

	/**
	 * The recipes as GameWorld.doEnterCombinShop reads them: byte n, then each the result's template, byte
	 * money kind, int fee, byte n materials (String name, byte grade, int how many, int id), int base id.
	 */
	private static void writeComposeShop(DataOutputStream out) throws IOException {
		out.writeByte(RECIPES.length);
		for (int[] recipe : RECIPES) {
			Item.make(recipe[0], 1).writeTemplate(out);
			out.writeByte(MONEY3);
			out.writeInt(recipe[2]);
			out.writeByte(1);
			Item material = Item.make(recipe[3], 1);
			out.writeUTF(material.name);
			out.writeByte(material.grade);
			out.writeInt(recipe[4]);
			out.writeInt(material.id);
			out.writeInt(recipe[1]);
		}
	}

	/**
	 * A compose (GameWorld.doItemCombin_3): the fee and the materials are taken, then either the result is
	 * made (type 0, the new item) or, for an upgrade of the base item, new powers wait for the choice (type 2,
	 * the item, then the four new powers). Answer: byte money kind, int money left, byte n stacks
	 * taken (int id, short slot, byte how many), byte type, the item.
	 */
	private String compose(DataOutputStream out, Role r, int recipeID, int slot, int baseID) throws IOException {
		int[] recipe = null;
		for (int[] each : RECIPES) {
			recipe = each[0] == recipeID ? each : recipe;
		}
		if (recipe == null) {
			return "配方不存在！";
		}
		Item base = slot >= GameServer.BAG_START && slot <= GameServer.BAG_END ? r.items[slot] : null;
		if (recipe[1] >= 0 && (base == null || base.id != baseID || baseID != recipe[1])) {
			return "背包里没有合成需要的" + Item.make(recipe[1], 1).name + "！";
		}
		int have = 0;
		for (int pos = GameServer.BAG_START; pos <= GameServer.BAG_END; pos++) {
			have += r.items[pos] != null && r.items[pos].id == recipe[3] ? r.items[pos].quantity : 0;
		}
		if (have < recipe[4]) {
			return "合成材料不足！";
		}
		if (r.money3 < recipe[2]) {
			return "铜钱不足！";
		}
		boolean upgrade = recipe[1] >= 0;
		if (!upgrade && r.freeSlot(GameServer.BAG_START, r.bagEnd()) < 0) {
			return "背包已满！";
		}
		r.money3 -= recipe[2];
		ByteArrayOutputStream taken = new ByteArrayOutputStream();
		DataOutputStream t = new DataOutputStream(taken);
		int stacks = 0;
		for (int pos = GameServer.BAG_START, left = recipe[4]; pos <= GameServer.BAG_END && left > 0; pos++) {
			Item m = r.items[pos];
			if (m != null && m.id == recipe[3]) {
				int n = Math.min(left, m.quantity);
				left -= n;
				m.quantity -= n;
				r.items[pos] = m.quantity > 0 ? m : null;
				t.writeInt(m.id);
				t.writeShort(pos);
				t.writeByte(n);
				stacks++;
			}
		}
		out.writeByte(MONEY3);
		out.writeInt(r.money3);
		out.writeByte(stacks);
		out.write(taken.toByteArray());
		if (upgrade) {
			Integer key = Integer.valueOf(r.id);
			int n = upgrades.containsKey(key) ? upgrades.get(key).intValue() : 0;
			upgrades.put(key, Integer.valueOf(n + 1));
			Item found = Item.make(base.id, 1);
			found.power1 = (short) IDENTIFY_POWERS[(n + 2) % IDENTIFY_POWERS.length];
			found.value1 = (short) (3 + n % 3);
			found.power2 = (short) Item.POWER_STR;
			found.value2 = (short) (1 + n % 2);
			upgraded.put(key, new Object[] { Integer.valueOf(slot), found });
			out.writeByte(2);
			base.write(out, slot);
			found.writePowers(out);
		} else {
			Item made = Item.make(recipe[0], 1);
			int to = r.addItem(made);
			out.writeByte(0);
			made.write(out, to);
		}
		return null;
	}

	/** Takes n of the item at this slot; the slot empties with the last one. */
	private static void take(Role r, int slot, int n) {
		r.items[slot].quantity -= n;
		if (r.items[slot].quantity <= 0) {
			r.items[slot] = null;
		}
	}

	/**
	 * Sorts the bag as PlayerBag.refreshBag does: from the end, each stack goes onto the first stack of its
	 * kind with room for all of it; then the items sorted by (type, grade, level), the first found first,
	 * from the bag's first slot on.
	 */
	static void sort(Item[] items, int bagEnd) {
		for (int pos = GameServer.BAG_END; pos >= GameServer.BAG_START; pos--) {
			Item item = items[pos];
			if (item == null || item.stackNum <= 1 || (item.status & Item.TIME_ITEM) != 0) {
				continue;
			}
			for (int to = GameServer.BAG_START; to <= bagEnd; to++) {
				Item stack = items[to];
				if (stack != null && stack.id == item.id && stack.quantity + item.quantity <= stack.stackNum) {
					if (to != pos) {
						stack.quantity += item.quantity;
						items[pos] = null;
					}
					break;
				}
			}
		}
		List<Item> sorted = new ArrayList<Item>();
		for (int pos = GameServer.BAG_START; pos <= GameServer.BAG_END; pos++) {
			Item item = items[pos];
			if (item != null) {
				int i = 0;
				while (i < sorted.size() && !before(item, sorted.get(i))) {
					i++;
				}
				sorted.add(i, item);
			}
		}
		for (int pos = GameServer.BAG_START; pos <= GameServer.BAG_END; pos++) {
			int i = pos - GameServer.BAG_START;
			items[pos] = i < sorted.size() ? sorted.get(i) : null;
		}
	}

	private static boolean before(Item a, Item b) {
		return a.type != b.type ? a.type < b.type : a.grade != b.grade ? a.grade < b.grade : a.reqLv < b.reqLv;
	}

	/**
	 * The smith (repair, special shop 10001), the storekeeper (storage, 10008) and 合成师 (the compose shop) on
	 * the first map.
	 */
	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		GameServer.writeNPC(out, 30, 2, GameServer.NPC_WOMAN, "铁匠", "兵器用久了，找我修一修吧。", 5, 38);
		out.writeUTF("修理装备");
		out.writeShort(10001);
		GameServer.writeNPC(out, 31, 2, GameServer.NPC_WOMAN, "仓库管理员", "东西太多就存在我这里。", 15, 38);
		out.writeUTF("打开仓库");
		out.writeShort(10008);
		GameServer.writeNPC(out, 32, 2, GameServer.NPC_WOMAN, "合成师", "材料齐了，我来帮你合成。", 25, 38);
		out.writeUTF("合成装备");
		out.writeShort(COMPOSE_SHOP);
		return 3;
	}
}
