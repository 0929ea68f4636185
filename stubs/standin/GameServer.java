/*
 * STAND-IN of the game's server: a plain stand-in, not the real one. A small HTTP server on loopback
 * (com.sun.net.httpserver) that answers the game client (com.hz.main.MsgHandler) so that its login, server
 * list, role list, role creation and the first map run on this machine. Accounts, roles and positions live
 * in memory only. It serves as the login server (jad.properties loginUrl), as the one line of its one area
 * (the line's httpUrl points back at it) and as the carrier's WAP gateway (wapGateway); every path is
 * answered the same way.
 *
 * Request: GET ?P=<ukey>&S=<sessionID>&D=<hex>, D being short count, then per message ushort size (the
 * 4-byte header included), short type, body. Reply (Content-Type audio/midi): int timestamp, short count,
 * then the messages in the same framing. A reply has the id of its request; a refused or bad request gets
 * CG_ERROR_NOTIFY (5): byte -1, String text. Bodies are big-endian as DataOutputStream writes them.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class GameServer implements HttpHandler {

	/** The message ids it answers (com.hz.net.ProtocolDefine). */
	public static final int ERROR_NOTIFY = 5, ACTOR_ENTER = 2, CHECK_EDITION = 5000, PLAYER_CREATE = 5001,
			PLAYER_LOGIN = 5002, PLAYER_CREATE_AUTO = 5003, AREA_AND_LINE = 5007, CHECK_HTTP = 5008,
			ACTOR_LIST = 10001, CREATE_ACTOR = 10002, DELETE_ACTOR = 10003, RECOVER_ACTOR = 10004,
			CREATE_ACTOR_AUTO = 10005, RANDOM_NAME = 10007, WORLD_DATA = 10503, GO_MAP = 10506,
			SCENE_UPDATE = 10516, ACTOR_SETTING = 11006, BILL_UC_ANDROID = 11042, HEART = 16001;

	/** World data blocks (com.hz.core.Define.DATA_*). */
	static final int DATA_PLAYER_DETAIL = 0x2, DATA_PLAYER_MISSION_BYTE = 0x4, DATA_PLAYER_MISSION = 0x8,
			DATA_PLAYER_ITEM = 0x10, DATA_PLAYER_SKILL = 0x20, DATA_MAP_NORMAL = 0x100, DATA_NPC_BASE = 0x400,
			DATA_MAP_IMAGE = 0x2000, DATA_NOTICE = 0x10000;

	/**
	 * The first map: its id, size in 16-pixel cells (every map's; the world panel's bottom bar covers its last four
	 * rows), the start cell and its image (1000 + map id).
	 */
	public static final int MAP_ID = 1, MAP_COLUMNS = 40, MAP_ROWS = 64, START_GX = 8, START_GY = 10, IMAGE_ID = 1001;
	public static final String MAP_NAME = "新手村";

	/** A map: its name, the cell where one arrives, paths along its row and column, and its two tile colours. */
	static class Place {
		final String name;
		final int gx, gy, ground, path;

		Place(String name, int gx, int gy, int ground, int path) {
			this.name = name;
			this.gx = gx;
			this.gy = gy;
			this.ground = ground;
			this.path = path;
		}
	}

	public static final int MAX_ROLES = 4;

	/** The status bit of a guest's role (GameWorld.isTouristActorName). */
	static final int GUEST_ROLE = 0x200000;

	/**
	 * The bag's slots (com.hz.core.PlayerBag: the equipment before, the storage after); without VIP the last two
	 * pages, after BAG_FREE_END, stay shut.
	 */
	static final int BAG_START = 30, BAG_END = 101, BAG_FREE_END = 65;

	static class Account {
		String username, password;
		long ukey;
		int sessionID;
		List<Role> roles = new ArrayList<Role>();
	}

	static class Role {
		int id, icon1, status, setting, guide;
		String name, title = "";
		byte sex, job, level = 1;
		long times;
		int mapID = MAP_ID, gx = START_GX, gy = START_GY;
		boolean online;
		byte vipLevel;
		/** The powers the blessing gave (attack, con, dex). */
		final short[] blessPowers = new short[3];
		/** What the role is doing (com.hz.actor.Model.MODE_*: in a fight, watching one, waiting for one). */
		int mode;
		/** The country (-1 none), its name, the rank in it and the honour earned there. */
		int country = -1, countryHonor;
		String countryName = "";
		byte countryRank;
		/** Equipment (slots 0-29), bag (30-101) and storage (102-161), as com.hz.core.PlayerBag keeps them. */
		final Item[] items = new Item[162];
		/** What the player record carries (com.hz.actor.Player.fromBytes). */
		short cp = 5, sp, str = 5, con = 5, dex = 5;
		int exp, hp = hpMax(), money1, money2, money3 = 100, integral = 100;
		/** The life, in percent, under which the battle's auto-potion heals (11039). */
		byte adjustHP;
		/** The duels won and lost (BattlePart). */
		int pkWins, pkLosses;
		/** Messages to this role that go down with the next reply to its account: {Integer type, byte[] body}. */
		final List<Object[]> pushes = new ArrayList<Object[]>();

		int hpMax() {
			return hpMax(con);
		}

		/** The most life with this con: 100, 20 a level, 12 a con point and the life of what is worn. */
		int hpMax(int con) {
			int hpMax = 100 + 20 * level + 12 * con;
			for (int pos = 0; pos < BAG_START; pos++) {
				hpMax += items[pos] == null ? 0 : items[pos].hpMax;
			}
			return hpMax;
		}

		/** Puts the item in the bag, on a stack of its kind first; returns its slot, or -1: the bag is full. */
		int addItem(Item item) {
			return addItem(item, BAG_START, bagEnd());
		}

		/** The bag's last slot: the VIP bags are open to a VIP role only. */
		int bagEnd() {
			return vipLevel > 0 ? BAG_END : BAG_FREE_END;
		}

		/**
		 * Puts the item into these slots as com.hz.core.PlayerBag.addItem does: a stackable one onto the first
		 * stack of its kind with room for all of it, else into the first free slot; returns the slot, or -1.
		 */
		int addItem(Item item, int start, int end) {
			boolean stackable = item.stackNum > 1 && (item.status & Item.TIME_ITEM) == 0;
			for (int pos = start; stackable && pos <= end; pos++) {
				Item i = items[pos];
				if (i != null && i.id == item.id && i.quantity + item.quantity <= i.stackNum) {
					i.quantity += item.quantity;
					return pos;
				}
			}
			int free = freeSlot(start, end);
			if (free >= 0) {
				items[free] = item;
			}
			return free;
		}

		/** The first free slot of these, or -1. */
		int freeSlot(int start, int end) {
			for (int pos = start; pos <= end; pos++) {
				if (items[pos] == null) {
					return pos;
				}
			}
			return -1;
		}
	}

	/**
	 * A part of the game that the stand-in answers beside the start path, in a file of its own beside this one:
	 * the messages of a logged-in account, and the NPCs it puts on a map.
	 */
	interface Part {
		/** The reply to one message: {Integer type, byte[] body} (see reply, error), or null: not this part's. */
		Object[] reply(int type, DataInputStream in, Account account) throws IOException;

		/** Writes this part's NPC records on the map (writeNPC and the type's tail); returns how many. */
		int writeNPCs(int mapID, DataOutputStream out) throws IOException;
	}

	/** The parts, asked in this order. */
	final List<Part> parts = new ArrayList<Part>();
	/** The missions, whose blocks the player data carries. */
	final MissionPart missions = new MissionPart(this);
	/** The maps by id: the first one here, the parts add theirs (the same in every server). */
	static final Map<Integer, Place> maps = new HashMap<Integer, Place>();

	/** The registered part of this class, or null. */
	<T extends Part> T part(Class<T> kind) {
		for (Part p : parts) {
			if (kind.isInstance(p)) {
				return kind.cast(p);
			}
		}
		return null;
	}

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<Integer, Account> sessions = new HashMap<Integer, Account>();
	final Map<Integer, Role> roles = new HashMap<Integer, Role>();
	private final SecureRandom random = new SecureRandom();
	private int nextRoleID = 1001, nextGuest = 1, nextOrder = 1;
	/** The session last opened; the messages after a login in the same request go with it. */
	private int lastSession;
	private HttpServer server;

	/** Listens on 127.0.0.1:port (0 takes a free port). */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Where a role stands: {mapID, gx, gy}, or null for no such role. */
	public synchronized int[] getPosition(int roleID) {
		Role r = roles.get(Integer.valueOf(roleID));
		return r == null ? null : new int[] { r.mapID, r.gx, r.gy };
	}

	public void handle(HttpExchange ex) throws IOException {
		byte[] body;
		try {
			body = answer(ex.getRequestURI().getRawQuery());
		} catch (Exception e) {
			body = frame(new Object[][] { error("请求格式错误") });
		}
		ex.getResponseHeaders().set("Content-Type", "audio/midi");
		ex.sendResponseHeaders(200, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private synchronized byte[] answer(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String kv : query == null ? new String[0] : query.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) {
				params.put(kv.substring(0, i), kv.substring(i + 1));
			}
		}
		long ukey = Long.parseLong(params.get("P"));
		int sessionID = Integer.parseInt(params.get("S"));
		Account account = sessions.get(Integer.valueOf(sessionID));
		if (account != null && account.ukey != ukey) {
			account = null;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(unhex(params.get("D"))));
		int count = in.readShort();
		List<Object[]> replies = new ArrayList<Object[]>();
		for (int i = 0; i < count; i++) {
			int size = in.readUnsignedShort() - 4;
			int type = in.readShort();
			byte[] data = new byte[size];
			in.readFully(data);
			DataInputStream msg = new DataInputStream(new ByteArrayInputStream(data));
			Object[] reply;
			try {
				reply = reply(type, msg, account);
			} catch (IOException e) {
				reply = error("请求格式错误");
			}
			if (reply != null) {
				replies.add(reply);
			}
			if (type == PLAYER_LOGIN || type == PLAYER_CREATE_AUTO) {
				account = sessions.get(Integer.valueOf(lastSession));
			}
		}
		Role r = account == null ? null : onlineRole(account);
		if (r != null) {
			replies.addAll(r.pushes);
			r.pushes.clear();
		}
		return frame(replies.toArray(new Object[0][]));
	}

	/** The reply to one message: {Integer type, byte[] body}, or null for none. */
	private Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case CHECK_EDITION:
			out.writeUTF(in.readByte() == 1 ? "当前已是最新版本。" : "");
			break;
		case CHECK_HTTP:
		case HEART:
			break;
		case PLAYER_CREATE: {
			String username = in.readUTF(), password = in.readUTF();
			String bad = checkAccount(username, password);
			if (bad != null) {
				return error(bad);
			}
			newAccount(username, password);
		}
			break;
		case PLAYER_LOGIN: {
			Account a = accounts.get(in.readUTF());
			if (a == null) {
				return error("账号不存在！");
			}
			if (!a.password.equals(in.readUTF())) {
				return error("密码错误！");
			}
			openSession(a);
			out.writeLong(a.ukey);
			out.writeInt(a.sessionID);
			out.writeUTF("127.0.0.1");
		}
			break;
		case PLAYER_CREATE_AUTO: {
			Account a;
			// a guest account is named gd and digits (GameWorld.isTouristPlayerName)
			do {
				a = accounts.get("gd" + (10000 + nextGuest++));
			} while (a != null);
			a = newAccount("gd" + (10000 + nextGuest - 1), Integer.toString(100000 + random.nextInt(900000)));
			openSession(a);
			out.writeUTF(a.username);
			out.writeUTF(a.password);
			out.writeLong(a.ukey);
			out.writeInt(a.sessionID);
			out.writeUTF("127.0.0.1");
			writeArea(out, a);
		}
			break;
		default:
			if (account == null) {
				// what the login screen asks without a session: the account management
				Object[] r = part(AccountPart.class).beforeLogin(type, in);
				return r != null ? r : error("请重新登录！");
			}
			return gameReply(type, in, account, bytes, out);
		}
		return new Object[] { Integer.valueOf(type), bytes.toByteArray() };
	}

	/** The messages of a logged-in account. */
	private Object[] gameReply(int type, DataInputStream in, Account account, ByteArrayOutputStream bytes,
			DataOutputStream out) throws IOException {
		switch (type) {
		case AREA_AND_LINE:
			out.writeByte(1);
			writeArea(out, account);
			out.writeByte(1);
			out.writeUTF("公告");
			out.writeUTF("欢迎来到本地的游戏服务器。");
			out.writeUTF("");
			break;
		case ACTOR_LIST:
			out.writeByte(account.roles.size());
			for (Role r : account.roles) {
				out.writeInt(r.id);
				out.writeUTF(r.name);
				out.writeByte(r.sex);
				out.writeByte(r.job);
				out.writeByte(r.level);
				out.writeInt(r.icon1);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(r.status);
				out.writeUTF(maps.get(Integer.valueOf(r.mapID)).name);
				out.writeLong(r.times);
			}
			break;
		case CREATE_ACTOR:
		case CREATE_ACTOR_AUTO: {
			String name = type == CREATE_ACTOR ? in.readUTF() : "游客" + nextRoleID;
			byte sex = in.readByte(), job = in.readByte(), hair = in.readByte();
			String bad = type == CREATE_ACTOR ? checkName(name) : null;
			if (bad == null && account.roles.size() >= MAX_ROLES) {
				bad = "角色已满！";
			}
			if (bad == null && (sex < 0 || sex > 1 || job < 1 || job > 3)) {
				bad = "请选择性别和职业！";
			}
			if (bad != null) {
				return error(bad);
			}
			Role r = newRole(account, name, sex, job, hair);
			if (type == CREATE_ACTOR_AUTO) {
				r.status |= GUEST_ROLE;
			}
			out.writeInt(r.id);
		}
			break;
		case DELETE_ACTOR:
		case RECOVER_ACTOR: {
			Role r = ownRole(account, in.readInt());
			if (r == null) {
				return error("角色不存在！");
			}
			// deleted roles stay restorable for 7 days (status bit 4, times the deadline)
			r.status = type == DELETE_ACTOR ? r.status | 4 : r.status & ~4;
			r.times = type == DELETE_ACTOR ? System.currentTimeMillis() + 7 * 24 * 3600000L : 0;
		}
			break;
		case RANDOM_NAME: {
			String[] names = in.readByte() == 0 ? new String[] { "云飞", "剑鸣", "子轩", "天佑" }
					: new String[] { "雪儿", "紫嫣", "若曦", "梦瑶" };
			out.writeUTF(names[random.nextInt(names.length)] + (10 + random.nextInt(90)));
		}
			break;
		case ACTOR_ENTER: {
			Role r = ownRole(account, in.readInt());
			if (r == null || (r.status & 4) != 0) {
				return error("角色不存在！");
			}
			for (Role other : account.roles) {
				other.online = false;
			}
			r.online = true;
			Skills skills = part(Skills.class);
			skills.master(r);
			missions.comeBack(r);
			out.writeInt(DATA_PLAYER_DETAIL | DATA_PLAYER_MISSION_BYTE | DATA_PLAYER_MISSION | DATA_PLAYER_ITEM
					| DATA_PLAYER_SKILL | DATA_NOTICE);
			writePlayer(out, r);
			missions.writeStatus(out, r);
			missions.writeMissions(out, r);
			writeItems(out, r);
			skills.write(out, r);
			out.writeUTF("欢迎进入游戏！");
		}
			break;
		case WORLD_DATA: {
			Role r = onlineRole(account);
			if (r == null) {
				return error("请先进入游戏！");
			}
			int flag = in.readInt();
			in.readByte(); // check battle
			if (flag == 0) {
				out.writeInt(DATA_MAP_NORMAL);
				writeMap(out, r);
				part(MapPart.class).pushScene(r);
				break;
			}
			int blocks = flag & (DATA_PLAYER_DETAIL | DATA_PLAYER_MISSION_BYTE | DATA_PLAYER_MISSION
					| DATA_PLAYER_ITEM | DATA_PLAYER_SKILL | DATA_NPC_BASE | DATA_MAP_IMAGE);
			out.writeInt(blocks);
			if ((blocks & DATA_PLAYER_DETAIL) != 0) {
				writePlayer(out, r);
			}
			if ((blocks & DATA_PLAYER_MISSION_BYTE) != 0) {
				missions.writeStatus(out, r);
			}
			if ((blocks & DATA_PLAYER_MISSION) != 0) {
				missions.writeMissions(out, r);
			}
			if ((blocks & DATA_PLAYER_ITEM) != 0) {
				writeItems(out, r);
			}
			if ((blocks & DATA_PLAYER_SKILL) != 0) {
				part(Skills.class).write(out, r);
			}
			if ((blocks & DATA_NPC_BASE) != 0) {
				byte[] npcs = npcData(r.mapID);
				out.writeInt(npcs.length);
				out.write(npcs);
				missions.pushMarks(r);
			}
			if ((blocks & DATA_MAP_IMAGE) != 0) {
				// the image ids the client lacks: byte n, n x short
				int n = in.readByte();
				List<Integer> sent = new ArrayList<Integer>();
				for (int i = 0; i < n; i++) {
					int id = in.readShort();
					if (maps.containsKey(Integer.valueOf(id - 1000))) {
						sent.add(Integer.valueOf(id));
					}
				}
				out.writeByte(sent.size());
				for (Integer id : sent) {
					byte[] png = tilePng(maps.get(Integer.valueOf(id.intValue() - 1000)));
					out.writeShort(id.intValue());
					out.writeInt(png.length);
					out.write(png);
				}
			}
		}
			break;
		case ACTOR_SETTING: {
			// byte kind (1 the role's settings, 2 the guide's), int value
			Role r = onlineRole(account);
			byte kind = in.readByte();
			int value = in.readInt();
			if (r == null) {
				return error("请先进入游戏！");
			}
			if (kind == 1) {
				r.setting = value;
			} else if (kind == 2) {
				r.guide = value;
			}
		}
			break;
		case BILL_UC_ANDROID: {
			// int pay id; the reply is the order's link id, which the UC pay carries as its customInfo
			Role r = onlineRole(account);
			int payID = in.readInt();
			if (r == null) {
				return error("请先进入游戏！");
			}
			out.writeUTF(r.id + "-" + payID + "-" + nextOrder++);
		}
			break;
		default:
			for (Part p : parts) {
				Object[] reply = p.reply(type, in, account);
				if (reply != null) {
					return reply;
				}
			}
			return error("暂不支持此功能！");
		}
		return reply(type, bytes);
	}

	/** A reply of this type with this body. */
	static Object[] reply(int type, ByteArrayOutputStream body) {
		return new Object[] { Integer.valueOf(type), body.toByteArray() };
	}

	/** Sends a message to the role with the next reply to its account. */
	static void push(Role r, int type, ByteArrayOutputStream body) {
		r.pushes.add(reply(type, body));
	}

	/** Pushes the role its bag as it is now: the world data's item block (MsgHandler.processDataBlockFlagMsg). */
	static void pushItems(Role r) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(DATA_PLAYER_ITEM);
		writeItems(out, r);
		push(r, WORLD_DATA, bytes);
	}


	/**
	 * The stand-in's residents: the accounts friend01 and friend02 (password pass01), each with a role online
	 * on the first map, for the jobs that need a second player; a test or a second client can log them in.
	 */
	public GameServer() {
		String[] names = { "侠客甲", "侠客乙" };
		for (int i = 0; i < names.length; i++) {
			Role r = newRole(newAccount("friend0" + (i + 1), "pass01"), names[i], (byte) i, (byte) (i + 1), 0);
			r.online = true;
			r.gx = START_GX + 4 + 5 * i;
			r.gy = START_GY + 2;
		}
		maps.put(Integer.valueOf(MAP_ID), new Place(MAP_NAME, START_GX, START_GY, 0x4a8c3a, 0xc8b07a));
		// the game's parts beyond the start, each in its file beside this one
		CountryPart countries = new CountryPart(this);
		parts.add(countries);
		parts.add(new CountryStorePart(countries));
		parts.add(new WarPart(countries));
		parts.add(new CityPart(countries));
		parts.add(new AttackPart(this));
		parts.add(new Skills(this));
		parts.add(new Guards(this));
		parts.add(new BattlePart(this));
		parts.add(new ShopPart(this));
		parts.add(new BoxPart(this));
		parts.add(new ExchangePart(this));
		parts.add(new ChatPart(this));
		parts.add(new FriendPart(this));
		parts.add(new TeamPart(this));
		parts.add(new MailPart(this));
		parts.add(new AlbumPart(this));
		parts.add(missions);
		parts.add(new ActivityPart(this));
		parts.add(new EscortPart(this));
		parts.add(new BagPart(this));
		parts.add(new MapPart(this));
		parts.add(new AccountPart(this));
		parts.add(new ArenaPart(this));
		parts.add(new HeroRankPart(this));
		parts.add(new BlessPart());
	}

	private Role newRole(Account account, String name, byte sex, byte job, int hair) {
		Role r = new Role();
		r.id = nextRoleID++;
		r.name = name;
		r.sex = sex;
		r.job = job;
		r.icon1 = icon1(sex, job, hair);
		r.items[15] = Item.make(Item.VIP_CARD, 1);
		for (int[] kit : Item.KIT) {
			r.addItem(Item.make(kit[0], kit[1]));
		}
		account.roles.add(r);
		roles.put(Integer.valueOf(r.id), r);
		return r;
	}

	private Account newAccount(String username, String password) {
		Account a = new Account();
		a.username = username;
		a.password = password;
		accounts.put(username, a);
		return a;
	}

	private void openSession(Account a) {
		sessions.remove(Integer.valueOf(a.sessionID));
		a.ukey = random.nextLong() & Long.MAX_VALUE;
		do {
			a.sessionID = 1 + random.nextInt(Integer.MAX_VALUE - 1);
		} while (sessions.containsKey(Integer.valueOf(a.sessionID)));
		sessions.put(Integer.valueOf(a.sessionID), a);
		lastSession = a.sessionID;
	}

	static Role ownRole(Account a, int id) {
		for (Role r : a.roles) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	/**
	 * The role a message names (com.hz.net.ProtocolDefine MAIL_SEND_*): kind 1 an int id, 2 a name, 3 the
	 * id as text; null for none.
	 */
	Role roleBy(int kind, DataInputStream in) throws IOException {
		if (kind == 1) {
			return roles.get(Integer.valueOf(in.readInt()));
		}
		String key = in.readUTF();
		for (Role r : roles.values()) {
			if (kind == 2 ? r.name.equals(key) : key.equals(String.valueOf(r.id))) {
				return r;
			}
		}
		return null;
	}

	/** The account of this session, or null. */
	Account session(long ukey, int sessionID) {
		Account a = sessions.get(Integer.valueOf(sessionID));
		return a != null && a.ukey == ukey ? a : null;
	}

	/** One page (counted from 1) of this many of a list. */
	static <T> List<T> page(List<T> all, int size, int page) {
		int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** Whether a client is logged in to the role's account; a resident without one is played by the stand-in. */
	boolean hasClient(Role r) {
		for (Account a : accounts.values()) {
			if (a.roles.contains(r)) {
				return a.sessionID != 0;
			}
		}
		return false;
	}

	static Role onlineRole(Account a) {
		for (Role r : a.roles) {
			if (r.online) {
				return r;
			}
		}
		return null;
	}

	/** Account rules: 4 to 16 letters or digits; a password of 4 to 16 characters. */
	String checkAccount(String username, String password) {
		if (!username.matches("[A-Za-z0-9]{4,16}")) {
			return "账号须为4到16位字母或数字！";
		}
		if (password.length() < 4 || password.length() > 16) {
			return "密码须为4到16位！";
		}
		if (accounts.containsKey(username)) {
			return "该账号已被注册！";
		}
		return null;
	}

	/** Role name rules: 2 to 6 Chinese characters, letters or digits, and not taken. */
	String checkName(String name) {
		if (!name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{2,6}")) {
			return "角色名须为2到6个汉字、字母或数字！";
		}
		for (Role r : roles.values()) {
			if (r.name.equals(name)) {
				return "该角色名已被使用！";
			}
		}
		return null;
	}

	/** icon1 of a new role: sex bit 0, job bits 3-6, hair 7-9, face 10-13, hand 16-17, arm 20-21. */
	static int icon1(int sex, int job, int hair) {
		int style = hair >= 0 && hair <= 2 ? hair + 1 : 1;
		int hand = job == 1 ? 0 : job == 2 ? 1 : 3;
		return (sex & 1) | ((job & 0xf) << 3) | ((style & 7) << 7) | ((style & 0xf) << 10) | (hand << 16) | (hand << 20);
	}

	/** An area record (com.hz.main.ServerInfo) holding one line, the line's httpUrl pointing back here. */
	private void writeArea(DataOutputStream out, Account a) throws IOException {
		out.writeInt(1);
		out.writeUTF("本地区");
		out.writeUTF("(新)");
		out.writeUTF("流畅");
		out.writeInt(a.roles.size());
		out.writeBoolean(false);
		out.writeUTF("");
		out.writeByte(1);
		out.writeInt(101);
		out.writeUTF("一线");
		out.writeUTF("");
		out.writeUTF("流畅");
		out.writeInt(a.roles.size());
		out.writeBoolean(false);
		out.writeUTF("http://127.0.0.1:" + getPort() + "/game");
		out.writeByte(0);
	}

	/** The player block (Player.fromBytes, the attribute block of version 0, then the apprentice in battle). */
	void writePlayer(DataOutputStream out, Role r) throws IOException {
		int hpMax = r.hpMax();
		out.writeInt(r.id);
		out.writeUTF(r.name);
		out.writeUTF("");
		out.writeUTF(r.title);
		out.writeByte(r.sex);
		out.writeByte(0); // race
		out.writeByte(r.job);
		out.writeByte(r.level);
		out.writeInt(r.icon1);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(r.setting);
		out.writeInt(r.status);
		out.writeInt(r.mode);
		out.writeInt(r.country);
		if (r.country >= 0) {
			out.writeUTF(r.countryName);
			out.writeByte(r.countryRank);
		}
		out.writeByte(r.adjustHP);
		out.writeInt(r.exp);
		out.writeInt(100 * r.level); // exp max
		out.writeInt(r.hp);
		out.writeInt(hpMax);
		out.writeShort(r.cp);
		out.writeShort(r.sp);
		out.writeShort(r.str);
		out.writeShort(r.con);
		out.writeShort(r.dex);
		out.writeInt(r.money1);
		out.writeInt(r.money2);
		out.writeInt(r.money3);
		out.writeByte(20); // store
		out.writeInt(r.countryHonor);
		out.writeInt(-1); // city
		out.writeInt(0); // kills
		out.writeInt(r.pkWins);
		out.writeInt(r.pkLosses);
		out.writeByte(0); // master flag
		out.writeInt(-1); // no partner
		out.writeUTF("");
		out.writeUTF("");
		out.writeInt(r.integral);
		Item.writeSetData(out, r.items, 0, BAG_START - 1);
		for (int i = 0; i < 3; i++) { // power, title powers: byte kind, short value
			out.writeByte(0);
			out.writeShort(0);
		}
		for (int i = 0; i < 3; i++) { // bless powers: attack, con, dex as Bless gives them the kinds 1, 3, 5
			out.writeByte(r.blessPowers[i] > 0 ? 1 + 2 * i : 0);
			out.writeShort(r.blessPowers[i]);
		}
		out.writeByte(r.vipLevel);
		out.writeByte(0); // attribute block version
		out.writeInt(hpMax);
		// the apprentice in battle (slot 1) in full as MyPet.fromBytesMyPlayer reads it, or byte -1: none
		if (r.items[1] == null) {
			out.writeByte(-1);
		} else {
			Skills.writeApprentice(out, part(Skills.class).atHand(r), r);
		}
	}

	/** The item block: short n, then each item of the role as com.hz.core.Item.fromBytes reads it. */
	static void writeItems(DataOutputStream out, Role r) throws IOException {
		int n = 0;
		for (Item item : r.items) {
			n += item == null ? 0 : 1;
		}
		out.writeShort(n);
		for (int pos = 0; pos < r.items.length; pos++) {
			if (r.items[pos] != null) {
				r.items[pos].write(out, pos);
			}
		}
	}

	/**
	 * The block of the role's map: short id, byte gx, byte gy, int length + the map (com.hz.map.GameMap.fromBytes):
	 * a tile layer of ground with paths, and the player layer.
	 */
	static void writeMap(DataOutputStream out, Role r) throws IOException {
		Place place = maps.get(Integer.valueOf(r.mapID));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream map = new DataOutputStream(bytes);
		map.writeUTF(place.name);
		map.writeByte(MAP_COLUMNS);
		map.writeByte(MAP_ROWS);
		map.writeByte(1); // images
		map.writeShort(1000 + r.mapID);
		map.writeByte(0); // no palette
		map.writeByte(2); // tiles
		map.writeByte(1); // tile sets: image 0, no transform, 2 x 1 tiles
		map.writeByte(0);
		map.writeByte(0);
		map.writeByte(2);
		map.writeByte(1);
		map.writeByte(2); // layers
		map.writeByte(2); // tile layer
		for (int gy = 0; gy < MAP_ROWS; gy++) {
			for (int gx = 0; gx < MAP_COLUMNS; gx++) {
				map.writeByte(gy == place.gy || gx == place.gx ? 1 : 0);
			}
		}
		map.writeByte(4); // player layer: no sprites, no objects
		map.writeByte(0);
		map.writeShort(0);
		out.writeShort(r.mapID);
		out.writeByte(r.gx);
		out.writeByte(r.gy);
		out.writeInt(bytes.size());
		out.write(bytes.toByteArray());
	}

	/**
	 * The NPCs of a map (com.hz.actor.NPC.loadNPC): byte count, then the records; on the first map a guide, a
	 * shop keeper and a monster, then those of the parts.
	 */
	private byte[] npcData(int mapID) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int n = 0;
		if (mapID == MAP_ID) {
			writeNPC(out, 1, 0, NPC_MAN, "安尚", "少侠，欢迎来到新手村！", 4, 11);
			writeNPC(out, 4, 2, NPC_WOMAN, "杂货商", "看看有什么需要的吧。", 10, 33);
			out.writeUTF("杂货铺");
			out.writeShort(1);
			writeNPC(out, 5, 1, (short) 500, "野狼", "嗷呜——", 19, 16);
			out.writeShort(1); // battle group
			out.writeByte(3); // come out time
			n = 3;
		}
		for (Part p : parts) {
			n += p.writeNPCs(mapID, out);
		}
		byte[] records = bytes.toByteArray();
		bytes.reset();
		out.writeByte(n);
		out.write(records);
		return bytes.toByteArray();
	}

	/**
	 * The sprites of a man and of a woman NPC: not the roles' bodies (100, 300 and on), which the client dresses
	 * in a role's colours and then hands on to any NPC of the same sprite.
	 */
	static final short NPC_MAN = 1600, NPC_WOMAN = 1601;

	/** One NPC record up to its type's tail: sign 0, standing at cell (gx, gy), touched on its cell. */
	static void writeNPC(DataOutputStream out, int id, int type, short sprite, String name, String welcome,
			int gx, int gy) throws IOException {
		out.writeByte(0); // sign
		out.writeByte(id);
		out.writeByte(0); // mission group
		out.writeByte(type);
		out.writeShort(sprite);
		out.writeShort(sprite); // head
		out.writeUTF(name);
		out.writeUTF(welcome);
		out.writeUTF(welcome); // talk detail: the dialog opens with the welcome too
		out.writeByte(3); // status: NPC.STATUS_VISIBLE | STATUS_ENABLE
		out.writeByte(0); // dir
		out.writeShort(gx * 16);
		out.writeShort(gy * 16);
		out.writeByte(0); // range
		out.writeByte(0);
		out.writeShort(gx * 16 - 8); // touch rectangle in map pixels: the cell and the body above it
		out.writeShort(gy * 16 - 32);
		out.writeShort(32);
		out.writeShort(48);
	}

	/** The image of a map: two 16x16 tiles side by side, ground and path, as a PNG. */
	private static byte[] tilePng(Place place) throws IOException {
		BufferedImage image = new BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 32; x++) {
				image.setRGB(x, y, x < 16 ? place.ground : place.path);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	static Object[] error(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(-1);
		out.writeUTF(text);
		return new Object[] { Integer.valueOf(ERROR_NOTIFY), bytes.toByteArray() };
	}

	/** int timestamp, short count, then per message ushort size (header included), short type, body. */
	private static byte[] frame(Object[][] messages) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt((int) (System.currentTimeMillis() / 1000));
		out.writeShort(messages.length);
		for (Object[] m : messages) {
			byte[] body = (byte[]) m[1];
			out.writeShort(body.length + 4);
			out.writeShort(((Integer) m[0]).intValue());
			out.write(body);
		}
		return bytes.toByteArray();
	}

	static byte[] unhex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
