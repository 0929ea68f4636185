/*
 * STAND-IN: an item of the game-server stand-in (GameServer), not the real server's. It holds what the record
 * that com.hz.core.Item.fromBytes reads carries (the instance part, then the template part by the item's
 * class), and the stand-in's item list: a few templates made by id, and the one suit they form.
 */
package standin;

import java.io.DataOutputStream;
import java.io.IOException;

class Item {

	/** Status bits (com.hz.core.Item.STATUS_*): a time item, bound, can be identified. */
	static final byte TIME_ITEM = 0x1, BINDED = 0x2, CAN_IDENTIFY = 0x10;

	/**
	 * The templates: a wooden sword (identifiable, two gem holes) and an iron one for level 5, a cloth armour
	 * and cap (the suit SUIT), a robe worn for a week (a time item), a healing potion, a gem, a quest item, a
	 * tracking charm, the identify scroll (the client knows scrolls by their ids 5 and 6) and an iron ore.
	 */
	static final int SWORD = 101, IRON_SWORD = 102, ARMOUR = 201, CAP = 202, ROBE = 203, POTION = 301, GEM = 401,
			QUEST_ITEM = 501, TRACKER = 601, IDENTIFY_SCROLL = 5, IRON_ORE = 602;

	/** What a new role carries: {template id, how many}. */
	static final int[][] KIT = { { SWORD, 1 }, { IRON_SWORD, 1 }, { ARMOUR, 1 }, { CAP, 1 }, { ROBE, 1 }, { POTION, 5 },
			{ GEM, 2 }, { IDENTIFY_SCROLL, 2 }, { IRON_ORE, 4 } };

	/** Powers (com.hz.core.Define.POWER_*) the templates and the stand-in's rules use. */
	static final int POWER_STR = 1, POWER_HP_PERCENT = 23, POWER_HITRATE = 25, POWER_DODGE = 26,
			POWER_CRITICAL = 27, POWER_DEF = 29, POWER_BLOCK = 32;

	/** The suit of the cloth armour and cap, and its one tier: {pieces, power, value}. */
	static final int SUIT = 1;
	static final short[] SUIT_DATA = { 2, POWER_DEF, 10 };

	/** The VIP card every role wears in slot 15 (com.hz.core.PlayerBag): a time item, run out until VIP is bought. */
	static final int VIP_CARD = 701;

	/** The remote that lets a random box be peeked into (the client counts ids 15 and 33), and a gift box. */
	static final int REMOTE = 33, GIFT_BOX = 35;

	/** An apprentice (徒弟, Skills): its icon is its look, its required level its level. */
	static final int APPRENTICE = 801;

	final int id;
	final byte type;
	String name, info = "";
	byte bagIcon, grade, autoBinding, stackNum = 1, reqLv = 1, atkTime, hitrate, round, area, attachCount, itemSet;
	short icon, ownTime, price, def, hpMax, atkMin, atkMax;
	/** Powers and their values: the two of the item, the two it gains when bound. */
	short power1, value1, power2, value2, bindPower1, bindValue1, bindPower2, bindValue2;
	/** The instance: how many, gems attached (their power and summed value), status bits, minutes left. */
	short quantity = 1;
	byte attachDone, attachPower;
	short attachValue;
	byte status;
	int expireMinutes;

	Item(int id, int type, String name) {
		this.id = id;
		this.type = (byte) type;
		this.name = name;
	}

	/** A new item of this template id, or null for none. */
	static Item make(int id, int quantity) {
		Item item;
		switch (id) {
		case SWORD:
		case IRON_SWORD:
			item = new Item(id, 1, id == SWORD ? "木剑" : "铁剑");
			item.atkMin = (short) (id == SWORD ? 5 : 12);
			item.atkMax = (short) (id == SWORD ? 8 : 18);
			item.atkTime = 1;
			item.hitrate = 90;
			item.reqLv = (byte) (id == SWORD ? 1 : 5);
			item.price = (short) (id == SWORD ? 50 : 200);
			item.attachCount = 2;
			item.status = id == SWORD ? CAN_IDENTIFY : 0;
			item.bagIcon = 0;
			break;
		case ARMOUR:
		case CAP:
			item = new Item(id, id == ARMOUR ? 8 : 7, id == ARMOUR ? "布衣" : "布帽");
			item.def = (short) (id == ARMOUR ? 5 : 2);
			item.hpMax = (short) (id == ARMOUR ? 20 : 10);
			item.price = (short) (id == ARMOUR ? 40 : 20);
			item.itemSet = SUIT;
			item.bindPower1 = POWER_DEF;
			item.bindValue1 = 3;
			item.bagIcon = 1;
			break;
		case ROBE:
			item = new Item(id, 19, "锦袍");
			item.def = 3;
			item.price = 30;
			item.status = TIME_ITEM;
			item.expireMinutes = 7 * 24 * 60;
			item.bagIcon = 1;
			break;
		case POTION:
		case GEM: {
			// a world and battle item that heals 30% of the life of its user (Define.processWorldPower, area 20
			// SKILL_AREA_MY_SELF); a gem of 3 str
			boolean potion = id == POTION;
			item = new Item(id, potion ? 23 : 26, potion ? "金创药" : "红宝石");
			item.stackNum = (byte) (potion ? 20 : 10);
			item.power1 = (short) (potion ? POWER_HP_PERCENT : POWER_STR);
			item.value1 = (short) (potion ? 30 : 3);
			item.round = (byte) (potion ? 1 : 0);
			item.area = (byte) (potion ? 20 : 0);
			item.price = (short) (potion ? 10 : 100);
			item.bagIcon = (byte) (potion ? 2 : 3);
		}
			break;
		case QUEST_ITEM:
		case TRACKER:
		case IDENTIFY_SCROLL:
		case IRON_ORE: {
			// things that are only kept and handed over: a quest item, a charm, a scroll, an ore
			int k = id == QUEST_ITEM ? 0 : id == TRACKER ? 1 : id == IDENTIFY_SCROLL ? 2 : 3;
			item = new Item(id, new int[] { 21, 21, 28, 25 }[k], new String[] { "狼牙", "跟踪符", "鉴定卷轴", "铁矿石" }[k]);
			item.stackNum = 20;
			item.price = (short) new int[] { 5, 20, 20, 8 }[k];
			item.bagIcon = (byte) new int[] { 4, 5, 5, 6 }[k];
		}
			break;
		case VIP_CARD:
			item = new Item(id, 17, "VIP卡");
			item.status = BINDED | TIME_ITEM;
			item.bagIcon = 10;
			break;
		case REMOTE:
		case GIFT_BOX:
			item = new Item(id, 28, id == REMOTE ? "遥控器" : "神秘宝箱");
			item.stackNum = (byte) (id == REMOTE ? 20 : 1);
			item.price = (short) (id == REMOTE ? 10 : 0);
			item.bagIcon = (byte) (id == REMOTE ? 8 : 9);
			break;
		case APPRENTICE:
			item = new Item(id, 20, "石头");
			item.grade = 1;
			item.bagIcon = 7;
			break;
		default:
			return null;
		}
		item.quantity = (short) quantity;
		item.info = item.name;
		item.icon = (short) (item.isPet() ? 1 : id);
		return item;
	}

	/** The item's class by its type, as com.hz.core.Item.getItemClass gives it. */
	boolean isWeapon() {
		return type >= 1 && type <= 6;
	}

	boolean isUseItem() {
		return type >= 22 && type <= 24 || type == 27;
	}

	boolean isQuest() {
		return type == 21 || type == 25 || type == 28;
	}

	boolean isGem() {
		return type == 26;
	}

	/** Weapons and armour: what is worn. */
	boolean isEquipment() {
		return type >= 1 && type <= 19;
	}

	boolean isPet() {
		return type == 20;
	}

	boolean isBinded() {
		return autoBinding != 0 || (status & BINDED) != 0;
	}

	/** One power's value on this item, as com.hz.core.Item.getPowerValue sums it. */
	int powerValue(int power) {
		int v = (power1 == power ? value1 : 0) + (power2 == power ? value2 : 0);
		if (isBinded()) {
			v += (bindPower1 == power ? bindValue1 : 0) + (bindPower2 == power ? bindValue2 : 0);
		}
		return v + (attachPower == power ? attachValue : 0);
	}

	/** The record at this slot: the instance part, then the template part. */
	void write(DataOutputStream out, int slotPos) throws IOException {
		out.writeShort(quantity);
		out.writeByte(attachDone);
		out.writeByte(attachPower);
		out.writeShort(attachValue);
		out.writeShort(slotPos);
		out.writeByte(status);
		if ((status & TIME_ITEM) != 0) {
			out.writeInt(expireMinutes);
		}
		writeTemplate(out);
	}

	/** The template part (com.hz.core.Item.fromBytesAtts2). */
	void writeTemplate(DataOutputStream out) throws IOException {
		out.writeByte(type);
		if (isPet()) {
			out.writeUTF(name);
			out.writeByte(bagIcon);
			out.writeUTF(info);
			out.writeByte(grade);
			out.writeByte(autoBinding);
			out.writeShort(icon);
			out.writeByte(reqLv);
			return;
		}
		out.writeShort(id);
		out.writeUTF(name);
		out.writeByte(bagIcon);
		out.writeUTF(info);
		out.writeByte(grade);
		out.writeByte(autoBinding);
		out.writeByte(stackNum);
		if (isUseItem()) {
			out.writeByte(reqLv);
			out.writeShort(ownTime);
			out.writeShort(price);
			out.writeByte(round);
			out.writeByte(area);
			out.writeShort(power1);
			out.writeShort(value1);
			out.writeShort(power2);
			out.writeShort(value2);
		} else if (isQuest()) {
			out.writeShort(price);
		} else if (isGem()) {
			out.writeShort(price);
			out.writeByte(power1);
			out.writeShort(value1);
		} else {
			// weapon or armour
			out.writeShort(icon);
			out.writeShort(ownTime);
			out.writeShort(price);
			out.writeByte(attachCount);
			out.writeByte(itemSet);
			out.writeByte(reqLv);
			out.writeShort(0); // required str, con, dex
			out.writeShort(0);
			out.writeShort(0);
			out.writeShort(def);
			out.writeShort(hpMax);
			writePowers(out);
			if (isWeapon()) {
				out.writeByte(atkTime);
				out.writeShort(atkMin);
				out.writeShort(atkMax);
				out.writeByte(hitrate);
			} else if (type == 19) {
				out.writeInt(0); // fashion icons
				out.writeInt(0);
				out.writeInt(0);
			}
		}
	}

	/** The four powers as identify and compose records carry them: byte power, short value. */
	void writePowers(DataOutputStream out) throws IOException {
		out.writeByte(power1);
		out.writeShort(value1);
		out.writeByte(power2);
		out.writeShort(value2);
		out.writeByte(bindPower1);
		out.writeShort(bindValue1);
		out.writeByte(bindPower2);
		out.writeShort(bindValue2);
	}

	/**
	 * The suit data of what these slots wear (Player.fromItemSetData): byte n, then n shorts, the tiers of
	 * each suit worn as {setID << 4 | pieces, power, value}.
	 */
	static void writeSetData(DataOutputStream out, Item[] items, int start, int end) throws IOException {
		boolean worn = false;
		for (int pos = start; pos <= end; pos++) {
			worn |= items[pos] != null && items[pos].itemSet == SUIT;
		}
		out.writeByte(worn ? SUIT_DATA.length : 0);
		for (int i = 0; worn && i < SUIT_DATA.length; i += 3) {
			out.writeShort(SUIT << 4 | SUIT_DATA[i]);
			out.writeShort(SUIT_DATA[i + 1]);
			out.writeShort(SUIT_DATA[i + 2]);
		}
	}
}
