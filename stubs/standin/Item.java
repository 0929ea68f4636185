/*
 * STAND-IN: an item of the game-server stand-in (GameServer), not the real server's. It holds what the record
 * that com.hz.core.Item.fromBytes reads carries (the instance part, then the template part by the item's
 * class), and the stand-in's item list: a few templates made by id.
 */
package standin;

import java.io.DataOutputStream;
import java.io.IOException;

class Item {

	/** Status bits (com.hz.core.Item.STATUS_*): bound, a time item. */
	static final byte BINDED = 0x2, TIME_ITEM = 0x1;

	/** The templates: a sword, a cloth armour, a healing potion, a gem, a quest item and a tracking charm. */
	static final int SWORD = 101, ARMOUR = 201, POTION = 301, GEM = 401, QUEST_ITEM = 501, TRACKER = 601;

	/** The VIP card every role wears in slot 15 (com.hz.core.PlayerBag): a time item, run out until VIP is bought. */
	static final int VIP_CARD = 701;

	final int id;
	final byte type;
	String name, info = "";
	byte bagIcon, grade, autoBinding, stackNum = 1, reqLv = 1, atkTime, hitrate, round, area;
	short icon, ownTime, price, def, hpMax, atkMin, atkMax, power1, value1;
	/** The instance: how many, status bits, minutes left for a time item. */
	short quantity = 1;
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
			item = new Item(id, 1, "木剑");
			item.atkMin = 5;
			item.atkMax = 8;
			item.atkTime = 1;
			item.hitrate = 90;
			item.price = 50;
			break;
		case ARMOUR:
			item = new Item(id, 8, "布衣");
			item.def = 5;
			item.hpMax = 20;
			item.price = 40;
			break;
		case POTION:
			item = new Item(id, 22, "金创药");
			item.stackNum = 20;
			item.power1 = 1; // heals hp
			item.value1 = 50;
			item.round = 1;
			item.price = 10;
			break;
		case GEM:
			item = new Item(id, 26, "红宝石");
			item.stackNum = 10;
			item.power1 = 1;
			item.value1 = 10;
			item.price = 100;
			break;
		case QUEST_ITEM:
			item = new Item(id, 21, "狼牙");
			item.stackNum = 20;
			item.price = 5;
			break;
		case TRACKER:
			item = new Item(id, 21, "跟踪符");
			item.stackNum = 20;
			item.price = 20;
			break;
		case VIP_CARD:
			item = new Item(id, 17, "VIP卡");
			item.status = BINDED | TIME_ITEM;
			break;
		default:
			return null;
		}
		item.quantity = (short) quantity;
		item.info = item.name;
		item.bagIcon = (byte) (id / 100);
		item.icon = (short) id;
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

	/** The record at this slot: the instance part, then the template part (no pets here). */
	void write(DataOutputStream out, int slotPos) throws IOException {
		out.writeShort(quantity);
		out.writeByte(0); // attach done
		out.writeByte(0); // attach power
		out.writeShort(0); // attach value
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
			out.writeShort(0);
			out.writeShort(0);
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
			out.writeByte(0); // attach count
			out.writeByte(0); // item set
			out.writeByte(reqLv);
			out.writeShort(0); // required str, con, dex
			out.writeShort(0);
			out.writeShort(0);
			out.writeShort(def);
			out.writeShort(hpMax);
			for (int i = 0; i < 4; i++) { // powers and bind powers
				out.writeByte(0);
				out.writeShort(0);
			}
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
}
