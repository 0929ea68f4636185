/*
 * STAND-IN: the mail of the game-server stand-in (GameServer), not the real server's. Each role has one box;
 * a mail is in the folders its type bits name (com.hz.core.Mail.MAIL_TYPE_*: 1 sent, 2 system, 16 service, 32
 * from a player, 64 sent back, 128 receipt). Writing to a role by its name or id (11009) takes the
 * attached items and money from the writer's bag, puts the mail in the box of the role written to and a copy
 * among the writer's sent mail; an unknown receiver, oneself, too little money or an item not held is
 * refused. Taking the attachment (11011) moves the items and money into the bag, paying what the writer asks
 * for, which goes back to the writer in a receipt; sending back (11012) returns a player's mail, or a sent
 * one not yet taken, to its writer; deleting (11013) removes it. A mail to the GM (11010) is kept and
 * answered by a service mail. The box lists its folders a page at a time (11007), opens a mail (11008, which
 * reads it), shows an attached item (11034) and counts the unread mail by folder (11014, pushed to a role
 * whenever a mail comes in or is read).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MailPart implements GameServer.Part {

	static final int LIST = 11007, DETAIL = 11008, SEND = 11009, SEND_SERVICE = 11010, EXTRACT = 11011,
			TURN_BACK = 11012, DELETE = 11013, NOTIFY = 11014, ITEM_DETAIL = 11034;
	static final int SENT = 1, SYSTEM = 2, SERVICE = 16, PLAYER = 32, BACK = 64, RECEIPT = 128, BATTLE = 256;
	/** The folders that the new-mail counts are kept for, in the order of the reply. */
	static final int[] COUNTED = { PLAYER, 8, 4, SYSTEM | SERVICE, BACK | RECEIPT, BATTLE };

	static class Mail {
		long id;
		int type;
		/** The other side: who wrote it, or for a sent mail whom it went to. */
		GameServer.Role other;
		String name, title, content, time;
		boolean read, taken;
		/** The attachment is a random box, opened through the box screen (BoxPart). */
		boolean randomBox;
		int[] money = new int[3], reqMoney = new int[3];
		List<Item> items = new ArrayList<Item>();
		/** The sent copy of a player's mail, or the mail a sent copy stands for. */
		Mail twin;
	}

	private final GameServer server;
	private final Map<GameServer.Role, List<Mail>> boxes = new HashMap<GameServer.Role, List<Mail>>();
	/** What the GM was told: {role name, content}. */
	final List<String[]> toGM = new ArrayList<String[]>();
	private long nextID = 1;

	MailPart(GameServer server) {
		this.server = server;
	}

	List<Mail> box(GameServer.Role r) {
		List<Mail> box = boxes.get(r);
		if (box == null) {
			box = new ArrayList<Mail>();
			boxes.put(r, box);
		}
		return box;
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		GameServer.Role r = GameServer.onlineRole(account);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case LIST: {
			int mask = in.readInt(), pageSize = in.readByte(), page = in.readShort();
			List<Mail> found = new ArrayList<Mail>();
			for (Mail m : box(r)) {
				if ((m.type & mask) != 0) {
					found.add(0, m);
				}
			}
			List<Mail> shown = GameServer.page(found, pageSize, page);
			out.writeShort(found.size());
			out.writeByte(shown.size());
			for (Mail m : shown) {
				out.writeLong(m.id);
				out.writeUTF(m.name);
				boolean items = !m.items.isEmpty() || m.money[0] + m.money[1] + m.money[2] > 0;
				out.writeByte(m.read ? (items ? 5 : 4) : (items ? 2 : 1));
				out.writeBoolean(m.title != null);
				if (m.title != null) {
					out.writeUTF(m.title);
				}
			}
			break;
		}
		case DETAIL: {
			Mail m = find(r, in.readLong());
			if (m == null) {
				return GameServer.error("邮件不存在！");
			}
			m.read = true;
			tellCounts(r);
			out.writeInt(m.other == null ? -1 : m.other.id);
			out.writeShort(m.type);
			out.writeBoolean(false);
			out.writeUTF(m.content);
			out.writeUTF(m.time);
			for (int i = 0; i < 3; i++) {
				out.writeInt(m.taken ? 0 : m.money[i]);
			}
			for (int i = 0; i < 3; i++) {
				out.writeInt(m.taken ? 0 : m.reqMoney[i]);
			}
			List<Item> items = m.taken ? new ArrayList<Item>() : m.items;
			out.writeByte(items.size());
			for (int i = 0; i < items.size(); i++) {
				Item item = items.get(i);
				out.writeShort(item.id);
				out.writeByte(item.quantity);
				out.writeUTF(item.name);
				out.writeByte(item.bagIcon);
				out.writeByte(item.grade);
				out.writeByte(item.type);
				out.writeShort(i);
			}
			out.writeByte(0); // nothing to choose from
			if (m.type == SYSTEM) {
				out.writeUTF(m.title);
			}
			out.writeBoolean(m.randomBox);
			break;
		}
		case SEND:
			return send(r, in);
		case SEND_SERVICE: {
			in.readByte();
			String content = in.readUTF();
			if (content.trim().length() == 0) {
				return GameServer.error("请输入内容！");
			}
			toGM.add(new String[] { r.name, content });
			deliver(r, SERVICE, null, "客服", "客服回复", "您的来信已收到，我们会尽快处理。", new int[3], new int[3],
					new ArrayList<Item>());
			break;
		}
		case EXTRACT: {
			Mail m = find(r, in.readLong());
			in.readInt();
			in.readByte();
			if (m == null || m.taken || m.type == SENT) {
				return GameServer.error("没有可以提取的附件！");
			}
			if (r.money1 < m.reqMoney[0] || r.money2 < m.reqMoney[1] || r.money3 < m.reqMoney[2]) {
				return GameServer.error("钱不够，不能收取该邮件！");
			}
			int free = 0;
			for (int pos = GameServer.BAG_START; pos <= GameServer.BAG_END; pos++) {
				free += r.items[pos] == null ? 1 : 0;
			}
			if (free < m.items.size()) {
				return GameServer.error("背包空间不足！");
			}
			int[] gain = new int[3];
			for (int i = 0; i < 3; i++) {
				gain[i] = m.money[i] - m.reqMoney[i];
			}
			r.money1 += gain[0];
			r.money2 += gain[1];
			r.money3 += gain[2];
			for (int i = 0; i < 3; i++) {
				out.writeInt(gain[i]);
			}
			out.writeByte(m.items.size());
			for (Item item : m.items) {
				int pos = r.addItem(item);
				r.items[pos].write(out, pos);
			}
			m.taken = true;
			box(r).remove(m);
			if (m.twin != null) {
				box(m.other).remove(m.twin);
			}
			if (m.reqMoney[0] + m.reqMoney[1] + m.reqMoney[2] > 0 && m.other != null) {
				deliver(m.other, RECEIPT, r, r.name, null, r.name + "收取了你的邮件，付给你的钱在附件里。", m.reqMoney,
						new int[3], new ArrayList<Item>());
			}
			break;
		}
		case TURN_BACK: {
			Mail m = find(r, in.readLong());
			if (m == null || m.taken || m.twin == null || m.twin.taken
					|| m.items.isEmpty() && m.money[0] + m.money[1] + m.money[2] == 0) {
				return GameServer.error("该邮件不能退回！");
			}
			// a player's mail goes back to its writer, a sent one not yet taken comes back to this writer
			GameServer.Role writer = m.type == SENT ? r : m.other, reader = m.type == SENT ? m.other : r;
			box(r).remove(m);
			box(m.other).remove(m.twin);
			deliver(writer, BACK, reader, reader.name, null, m.content, m.money, new int[3], m.items);
			break;
		}
		case DELETE: {
			Mail m = find(r, in.readLong());
			if (m == null) {
				return GameServer.error("邮件不存在！");
			}
			box(r).remove(m);
			break;
		}
		case NOTIFY:
			writeCounts(out, r);
			break;
		case ITEM_DETAIL: {
			Mail m = find(r, in.readLong());
			int index = in.readByte();
			if (m == null || index < 0 || index >= m.items.size()) {
				return GameServer.error("物品不存在！");
			}
			m.items.get(index).write(out, index);
			out.writeByte(0); // no suits
			break;
		}
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}

	/** 11009: byte kind (1 id, 2 name, 3 account), the receiver, then the mail as MsgHandler.putMail writes it. */
	private Object[] send(GameServer.Role r, DataInputStream in) throws IOException {
		GameServer.Role to = server.roleBy(in.readByte(), in);
		String title = in.readUTF(), content = in.readUTF();
		int[] money = { in.readInt(), in.readInt(), in.readInt() };
		int[] reqMoney = { in.readInt(), in.readInt(), in.readInt() };
		int n = in.readByte();
		int[][] attached = new int[n][];
		for (int i = 0; i < n; i++) {
			attached[i] = new int[] { in.readShort(), in.readShort() };
		}
		if (to == null) {
			return GameServer.error("收件人不存在！");
		}
		if (to == r) {
			return GameServer.error("不能给自己写信！");
		}
		if (r.money1 < money[0] || r.money2 < money[1] || r.money3 < money[2] || money[0] < 0 || money[1] < 0
				|| money[2] < 0) {
			return GameServer.error("你的钱不够！");
		}
		for (int[] a : attached) {
			Item item = a[0] >= GameServer.BAG_START && a[0] <= GameServer.BAG_END ? r.items[a[0]] : null;
			if (item == null || a[1] <= 0 || a[1] > item.quantity) {
				return GameServer.error("附件物品不存在！");
			}
		}
		r.money1 -= money[0];
		r.money2 -= money[1];
		r.money3 -= money[2];
		List<Item> items = new ArrayList<Item>();
		for (int[] a : attached) {
			Item item = r.items[a[0]];
			Item moved = Item.make(item.id, a[1]);
			moved.status = item.status;
			items.add(moved);
			item.quantity -= a[1];
			if (item.quantity <= 0) {
				r.items[a[0]] = null;
			}
		}
		keepSent(deliver(to, PLAYER, r, r.name, title.length() == 0 ? null : title, content, money, reqMoney, items), r, to);
		return GameServer.reply(SEND, new ByteArrayOutputStream());
	}

	/** The writer keeps a copy of a player's mail among its sent mail. */
	private void keepSent(Mail m, GameServer.Role writer, GameServer.Role to) {
		Mail sent = add(writer, SENT, to, to.name, m.title, m.content, m.money, m.reqMoney, m.items);
		sent.read = true;
		sent.twin = m;
		m.twin = sent;
	}

	/** Puts a mail in a role's box and tells the role. */
	Mail deliver(GameServer.Role to, int type, GameServer.Role from, String name, String title, String content,
			int[] money, int[] reqMoney, List<Item> items) throws IOException {
		Mail m = add(to, type, from, name, title, content, money, reqMoney, items);
		tellCounts(to);
		return m;
	}

	/** Pushes the role its new-mail counts. */
	private void tellCounts(GameServer.Role to) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		writeCounts(new DataOutputStream(bytes), to);
		GameServer.push(to, NOTIFY, bytes);
	}

	private Mail add(GameServer.Role to, int type, GameServer.Role other, String name, String title, String content,
			int[] money, int[] reqMoney, List<Item> items) {
		Mail m = new Mail();
		m.id = nextID++;
		m.type = type;
		m.other = other;
		m.name = name;
		m.title = title;
		m.content = content;
		m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		m.money = money.clone();
		m.reqMoney = reqMoney.clone();
		m.items = items;
		box(to).add(m);
		return m;
	}

	private Mail find(GameServer.Role r, long id) {
		for (Mail m : box(r)) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}

	/** The unread mail in each counted folder: six shorts (com.hz.core.Mail.newMailNoticeAction). */
	private void writeCounts(DataOutputStream out, GameServer.Role r) throws IOException {
		for (int folder : COUNTED) {
			int n = 0;
			for (Mail m : box(r)) {
				n += !m.read && (m.type & folder) != 0 ? 1 : 0;
			}
			out.writeShort(n);
		}
	}
}
