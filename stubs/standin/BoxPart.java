/*
 * STAND-IN: the random boxes and the quick-buy of the game-server stand-in (GameServer), not the real
 * server's. A random box that came by mail (MailPart, a mail's box type 3) holds four prizes behind boxes of
 * three looks, laid out when it is first opened (17001). A box may be peeked into (17002) once for free, then
 * with a remote (遥控器) from the bag; without one the client is sent to the quick-buy (-112 with its list's id),
 * which sells remotes for 铜钱 (17003, 17004). Taking one box (17005) puts its prize in the bag, shows all four
 * and uses up the mail's attachment. The boxes are kept per role and mail here.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BoxPart implements GameServer.Part {

	static final int BOX_OPEN = 17001, BOX_SEE = 17002, QUICK_LIST = 17003, QUICK_BUY = 17004, BOX_TAKE = 17005;

	/** The box type of a mail's random box (com.hz.core.Mail), and the result that sends the client to a quick-buy list. */
	static final int MAIL_BOX = 3, NEED_ITEM = -112;

	/** The quick-buy list of remotes and its goods: {id, item id, how many, 铜钱}. */
	static final int REMOTES = 1;
	static final int[][] QUICK = { { 1, Item.REMOTE, 1, 10 }, { 2, Item.REMOTE, 5, 40 } };

	/** What a gift box holds: {item id, how many}. */
	static final int[][] PRIZES = { { Item.POTION, 3 }, { Item.GEM, 1 }, { Item.SWORD, 1 }, { Item.QUEST_ITEM, 5 } };

	static class Box {
		final List<int[]> prizes = new ArrayList<int[]>();
		final byte[] looks = { 1, 2, 3, 1 };
		final boolean[] seen = new boolean[4];
		int freePeeks = 1;
	}

	private final GameServer server;
	/** The boxes by role id and mail id. */
	private final Map<String, Box> boxes = new HashMap<String, Box>();

	BoxPart(GameServer server) {
		this.server = server;
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		if (type != BOX_OPEN && type != BOX_SEE && type != QUICK_LIST && type != QUICK_BUY && type != BOX_TAKE) {
			return null;
		}
		GameServer.Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (type == QUICK_LIST) {
			// byte n, then per goods: name, id, money1, money2, money3, byte how many
			if (in.readInt() != REMOTES) {
				return GameServer.error("暂无可购买的物品！");
			}
			out.writeByte(QUICK.length);
			for (int[] q : QUICK) {
				out.writeUTF(Item.make(q[1], 1).name);
				out.writeInt(q[0]);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(q[3]);
				out.writeByte(q[2]);
			}
			return GameServer.reply(type, bytes);
		}
		if (type == QUICK_BUY) {
			// the moneys left, then the items got (byte n, n x the item at its bag slot)
			int[] q = null;
			int id = in.readInt();
			for (int[] w : QUICK) {
				q = w[0] == id ? w : q;
			}
			if (q == null) {
				return GameServer.error("该商品已下架！");
			}
			if (r.money3 < q[3]) {
				return GameServer.error("您的钱不够！");
			}
			int pos = r.addItem(Item.make(q[1], q[2]));
			if (pos < 0) {
				return GameServer.error("背包已满！");
			}
			r.money3 -= q[3];
			out.writeInt(r.money1);
			out.writeInt(r.money2);
			out.writeInt(r.money3);
			out.writeByte(1);
			r.items[pos].write(out, pos);
			return GameServer.reply(type, bytes);
		}
		in.mark(16);
		if (in.readByte() != MAIL_BOX) {
			// another part's box
			in.reset();
			return null;
		}
		long mailID = in.readLong();
		MailPart.Mail mail = null;
		for (GameServer.Part p : server.parts) {
			if (p instanceof MailPart) {
				for (MailPart.Mail m : ((MailPart) p).box(r)) {
					mail = m.id == mailID && m.randomBox && !m.taken ? m : mail;
				}
			}
		}
		if (mail == null) {
			return GameServer.error("宝箱已经打开过了！");
		}
		Box box = boxes.get(r.id + ":" + mailID);
		if (box == null) {
			box = new Box();
			for (int[] prize : PRIZES) {
				box.prizes.add(prize);
			}
			Collections.shuffle(box.prizes);
			boxes.put(r.id + ":" + mailID, box);
		}
		if (type == BOX_OPEN) {
			// byte free peeks, byte n, then per box its look, whether it is seen and then its prize
			out.writeByte(box.freePeeks);
			out.writeByte(box.prizes.size());
			for (int i = 0; i < box.prizes.size(); i++) {
				out.writeByte(box.looks[i]);
				out.writeBoolean(box.seen[i]);
				if (box.seen[i]) {
					writePrize(out, box.prizes.get(i));
				}
			}
			return GameServer.reply(type, bytes);
		}
		int index = in.readByte();
		if (index < 0 || index >= box.prizes.size()) {
			return GameServer.error("请选择宝箱！");
		}
		if (type == BOX_SEE) {
			// byte 0, byte free peeks, the prize, and whether a remote was used (short slot, byte how many)
			int pos = -1;
			if (box.freePeeks == 0) {
				for (int p = GameServer.BAG_START; p <= GameServer.BAG_END && pos < 0; p++) {
					pos = r.items[p] != null && r.items[p].id == Item.REMOTE ? p : -1;
				}
				if (pos < 0) {
					out.writeByte(NEED_ITEM);
					out.writeShort(REMOTES);
					return GameServer.reply(type, bytes);
				}
				if (--r.items[pos].quantity == 0) {
					r.items[pos] = null;
				}
			} else {
				box.freePeeks--;
			}
			box.seen[index] = true;
			out.writeByte(0);
			out.writeByte(box.freePeeks);
			writePrize(out, box.prizes.get(index));
			out.writeBoolean(pos >= 0);
			if (pos >= 0) {
				out.writeShort(pos);
				out.writeByte(1);
			}
			return GameServer.reply(type, bytes);
		}
		// BOX_TAKE: the item got (byte n, n x the item at its bag slot), then every box's prize
		int[] prize = box.prizes.get(index);
		int pos = r.addItem(Item.make(prize[0], prize[1]));
		if (pos < 0) {
			return GameServer.error("背包已满！");
		}
		mail.taken = true;
		boxes.remove(r.id + ":" + mailID);
		out.writeByte(1);
		r.items[pos].write(out, pos);
		out.writeByte(box.prizes.size());
		for (int[] p : box.prizes) {
			writePrize(out, p);
		}
		return GameServer.reply(type, bytes);
	}

	/** byte how many, then the item's template. */
	private static void writePrize(DataOutputStream out, int[] prize) throws IOException {
		out.writeByte(prize[1]);
		Item.make(prize[0], prize[1]).writeTemplate(out);
	}

	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}
}
