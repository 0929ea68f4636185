/*
 * STAND-IN: the blessing (明王祈福) of the game-server stand-in (GameServer), not the real server's. 明王使者 (special
 * shop 10026) shows the day's prize (a 木剑 and the pools of 声望 and 铜钱, which grow by what is paid) and the
 * role's best piety of the day. A role blesses up to 10 times a day: 3 free, then for 10 声望 or 50 铜钱 (too little
 * is refused). A blessing draws by a plain rule from the role's count of blessings n: piety 500 + (173 n + 31 id)
 * mod 500, the powers piety mod 7, 5 and 3 plus one (attack, con, dex; taken in place of the role's on asking,
 * 17009), and an item into the bag: a 红宝石 from piety 800, else a 金创药. Each role's blessings are its history.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer.Account;
import standin.GameServer.Role;

class BlessPart implements GameServer.Part {

	static final int SHOW = 17006, HISTORY = 17007, RUN = 17008, REPLACE = 17009;

	/** The kinds (Bless.TYPE_*): free, for 声望, for 铜钱. */
	static final int FREE = 0, MONEY2 = 2, MONEY3 = 3;

	/** Bless.freeCount's marks: never blessed, the day's blessings done. */
	static final int NEVER = -1, OVER = -2;

	static final int FREE_A_DAY = 3, A_DAY = 10, PAY2 = 10, PAY3 = 50;


	/** A role's blessings: of all time, of the day, free ones of the day, the best piety of the day. */
	static class Blessing {
		int count, today, freeToday, best;
		LocalDate day;
		/** The powers drawn last, to take in place of the role's, or null. */
		short[] drawn;
		/** {piety, item name, quantity, bag icon, grade, time}, the newest first. */
		final List<Object[]> history = new ArrayList<Object[]>();
	}

	private final Map<Integer, Blessing> blessings = new HashMap<Integer, Blessing>();
	/** The prize's pools of the day. */
	private long pool2 = 100, pool3 = 1000;

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		if (type < SHOW || type > REPLACE) {
			return null;
		}
		Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Blessing b = blessing(r);
		switch (type) {
		case SHOW: {
			// Bless.parseBlessfromBytes
			out.writeUTF(LocalDate.now().plusDays(1) + " 00:00");
			out.writeLong(pool2);
			out.writeLong(pool3);
			out.writeInt(PAY2);
			out.writeInt(PAY3);
			out.writeByte(freeCount(b));
			if (freeCount(b) != NEVER) {
				out.writeShort(b.best);
			}
			out.writeBoolean(true);
			Item prize = Item.make(Item.SWORD, 1);
			out.writeShort(prize.id);
			prize.writeTemplate(out);
		}
			break;
		case RUN: {
			int kind = in.readByte();
			if (b.today >= A_DAY) {
				return GameServer.error("今天的祈福次数已满！");
			}
			if (kind == FREE && b.freeToday >= FREE_A_DAY) {
				return GameServer.error("今日免费祈福次数已用完！");
			}
			if (kind == MONEY2 && r.money2 < PAY2 || kind == MONEY3 && r.money3 < PAY3) {
				return GameServer.error("你的金钱不足！");
			}
			if (kind != FREE && kind != MONEY2 && kind != MONEY3) {
				return GameServer.error("请选择祈福的方式！");
			}
			// the client takes the price off itself (Bless.doBlessRun)
			if (kind == MONEY2) {
				r.money2 -= PAY2;
				pool2 += PAY2;
			} else if (kind == MONEY3) {
				r.money3 -= PAY3;
				pool3 += PAY3;
			} else {
				b.freeToday++;
			}
			b.count++;
			b.today++;
			int piety = 500 + (173 * b.count + 31 * r.id) % 500;
			b.best = Math.max(b.best, piety);
			b.drawn = new short[] { (short) (piety % 7 + 1), (short) (piety % 5 + 1), (short) (piety % 3 + 1) };
			out.writeShort(piety);
			for (short power : r.blessPowers) {
				out.writeShort(power);
			}
			for (short power : b.drawn) {
				out.writeShort(power);
			}
			out.writeByte(freeCount(b));
			Item item = Item.make(piety >= 800 ? Item.GEM : Item.POTION, 1);
			int slot = r.addItem(item);
			out.writeBoolean(slot >= 0);
			if (slot >= 0) {
				// MsgHandler.processAddItemMsg: the slot with all it holds now
				out.writeByte(1);
				r.items[slot].write(out, slot);
			}
			b.history.add(0, new Object[] { piety, slot >= 0 ? item.name : "", slot >= 0 ? 1 : 0, item.bagIcon,
					item.grade, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")) });
		}
			break;
		case HISTORY: {
			// UIObject.getPageData hands Bless.doBlessHistoryList the page size first, then the page from 1
			int size = in.readShort(), page = in.readByte();
			int from = Math.max(0, (page - 1) * size), to = Math.min(b.history.size(), from + size);
			out.writeShort(b.history.size());
			out.writeByte(Math.max(0, to - from));
			for (int i = from; i < to; i++) {
				Object[] h = b.history.get(i);
				out.writeUTF(r.name);
				out.writeShort((Integer) h[0]);
				out.writeLong(0);
				out.writeLong(0);
				out.writeUTF((String) h[1]);
				out.writeByte((Integer) h[2]);
				out.writeByte((Byte) h[3]);
				out.writeByte((Byte) h[4]);
				out.writeUTF((String) h[5]);
			}
		}
			break;
		case REPLACE:
			// Bless.doReplaceBlessBuff: refused with a negative byte and the text
			if (b.drawn == null) {
				out.writeByte(-1);
				out.writeUTF("没有可以替换的属性！");
				break;
			}
			System.arraycopy(b.drawn, 0, r.blessPowers, 0, 3);
			b.drawn = null;
			out.writeByte(0);
			out.writeInt(r.hp);
			out.writeInt(r.hpMax());
			break;
		}
		return GameServer.reply(type, bytes);
	}

	/** What Bless.freeCount reads: never blessed, the day's done, or the free ones left. */
	private static int freeCount(Blessing b) {
		return b.count == 0 ? NEVER : b.today >= A_DAY ? OVER : FREE_A_DAY - b.freeToday;
	}

	/** The role's blessings, those of the day counted again on a new day. */
	private Blessing blessing(Role r) {
		Blessing b = blessings.get(r.id);
		if (b == null) {
			b = new Blessing();
			blessings.put(r.id, b);
		}
		if (!LocalDate.now().equals(b.day)) {
			b.day = LocalDate.now();
			b.today = b.freeToday = b.best = 0;
		}
		return b;
	}

	/** Its NPC is among ArenaPart's. */
	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}
}
