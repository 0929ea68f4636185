/*
 * STAND-IN: the countries of the game-server stand-in (GameServer), not the real server's. Countries live in
 * memory and are shared by all roles; the resident 侠客甲 (friend01) is the king of 蜀国 from the start. Create
 * one (a name that is empty or taken is refused), see its record, the country list and the rankings; members
 * apply, are accepted or refused, get a rank, are kicked or leave; the king changes the notice, the taxes,
 * recruiting and hands the throne on; members donate money and use the country's command books. A role's
 * country, rank and honour are on its Role (the player record carries them). Replies follow the readers of
 * com.hz.core.Country.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.GameServer.Account;
import standin.GameServer.Role;

class CountryPart implements GameServer.Part {

	static final int CREATE = 15001, CHECK = 15002, ACTIVATE = 15003, LIST = 15004, RECRUIT_OPEN = 15005,
			RECRUIT_CLOSE = 15006, SET_TAX = 15007, SET_ENTRY_TAX = 15008, APPLY = 15011, APPLY_LIST = 15012,
			APPLY_HANDLE = 15013, REMOVE = 15014, LEAVE = 15015, PEOPLE_LIST = 15016, APPOINT = 15018,
			KING_TRANSFER = 15019, COMMAND = 15022, DONATE = 15023, MODIFY_NOTICE = 15034, EXCHANGE_LIST = 15038,
			TOP_PLAYERS = 15071, TOP_COUNTRIES = 15072, TOP_COUNTRY_PLAYERS = 15073, CREATE_CONDITION = 15107,
			ENTER_TAX = 15108;

	/** Ranks (com.hz.core.Define.rankText): 1 king, 2 to 4 the officers who may be appointed, 11 a member. */
	static final byte KING = 1, MEMBER = 11;
	/** What a new country costs: money type 10 (铜钱) and how much; activating it: 200 元宝 (money type 8). */
	static final int CREATE_COST = 50, ACTIVATE_COST = 200;
	/** Money types of the player record (com.hz.actor.Player.setMoneyByType). */
	static final int MONEY1 = 8, MONEY3 = 10;

	static class Country {
		int id, kingID, taxRate, entry1, entry3, prosperity, armyStrength, populace = 500, land = 10;
		/** The treasury: a new country starts with some 铜钱, wood and stone to build with. */
		int money1, money2, money3 = 5000, wood = 500, stone = 500, iron;
		String name, affiche = "";
		long created = System.currentTimeMillis(), kingChanged;
		byte status = 2, scale;
		short books = 5, warCount, wins;
		boolean recruit = true;
		/** Roles that applied, in order. */
		final List<Integer> applicants = new ArrayList<Integer>();
		/** The command books used: type to the time of use. */
		final Map<Integer, Long> commands = new LinkedHashMap<Integer, Long>();
		/** The union (-1 none), the camp's level, the levels of the war buildings (palace, walls, towers). */
		int union = -1;
		byte campLevel = 1;
		final int[] buildLevels = new int[6];
		/** The members who are soldiers, and those who applied to be. */
		final List<Integer> soldiers = new ArrayList<Integer>(), soldierApplicants = new ArrayList<Integer>();

		int maxPeople() {
			return 10 + 10 * scale;
		}

		int prosperityMax() {
			return 1000 * (scale + 1);
		}
	}

	final GameServer server;
	/** The wars and unions (set by WarPart). */
	WarPart war;
	final Map<Integer, Country> countries = new LinkedHashMap<Integer, Country>();
	private int nextID = 1;

	/** The resident of friend01, 侠客甲, is the king of 蜀国 from the start. */
	CountryPart(GameServer server) {
		this.server = server;
		found(server.accounts.get("friend01").roles.get(0), "蜀国");
	}

	/** A new country of this name, the role its king. */
	Country found(Role r, String name) {
		Country c = new Country();
		c.id = nextID++;
		c.name = name;
		c.kingID = r.id;
		countries.put(Integer.valueOf(c.id), c);
		join(r, c, KING);
		return c;
	}

	/**
	 * On the first map the country's special shops (GameWorld.doSpecialShop), each an NPC of its own: create a
	 * country, its storage and welfare, the country war's entry, declaring war, watching a war, gathering the
	 * army and the unions, and the war map.
	 */
	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		for (int i = 0; i < SHOPS.length; i++) {
			String[] shop = SHOPS[i];
			GameServer.writeNPC(out, 100 + i, 2, GameServer.NPC_MAN, shop[0], shop[1], CELLS[i][0], CELLS[i][1]);
			out.writeUTF(shop[2]);
			out.writeShort(Integer.parseInt(shop[3]));
		}
		return SHOPS.length;
	}

	/** The special-shop NPCs: name, welcome, the dialog's choice and the shop id. */
	static final String[][] SHOPS = { { "开国大臣", "没有国家的英雄，可以在我这里开创自己的国家。", "创建国家", "10002" },
			{ "国库官", "国家的仓库由我看管。", "国家仓库", "10009" }, { "福利官", "国家发给国民的福利在这里领取。", "国家福利", "10010" },
			{ "国战将军", "国战开始了，随我上阵杀敌！", "进入国战", "10011" }, { "宣战使", "要向哪个国家宣战？", "国战宣战", "10012" },
			{ "观战使", "来看看正在进行的国战吧。", "观看国战", "10013" }, { "军团长", "国家的军队在这里集合。", "军团集合", "10014" },
			{ "盟约使", "与其他国家结成势力同盟。", "势力同盟", "10015" }, { "攻城使", "征战四方，攻取城池！", "征战地图", "10030" } };

	/** Their cells: the bottom of the first map, rows 48 to 58, staggered so that no speech bubble covers another. */
	static final int[][] CELLS = { { 5, 48 }, { 15, 48 }, { 25, 48 }, { 35, 48 }, { 10, 53 }, { 20, 53 }, { 30, 53 }, { 5, 58 },
			{ 15, 58 } };

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		if (type < CREATE || type > ENTER_TAX || type > TOP_COUNTRY_PLAYERS && type < CREATE_CONDITION) {
			return null;
		}
		Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Country c = countries.get(Integer.valueOf(r.country));
		String bad = null;
		switch (type) {
		case CREATE_CONDITION:
			out.writeUTF("没有国家的玩家可以创建国家。\n国家名为2到6个字，不能与已有的国家同名。\n创建需要" + CREATE_COST
					+ "铜钱。");
			break;
		case CREATE: {
			String name = in.readUTF().trim();
			if (c != null) {
				bad = "您已经有国家了！";
			} else if (name.length() == 0) {
				bad = "国家名不能为空！";
			} else if (name.length() < 2 || name.length() > 6) {
				bad = "国家名须为2到6个字！";
			} else if (byName(name) != null) {
				bad = "该国家名已被使用！";
			} else if (r.money3 < CREATE_COST) {
				bad = "铜钱不足，创建国家需要" + CREATE_COST + "铜钱！";
			}
			if (bad != null) {
				return GameServer.error(bad);
			}
			c = found(r, name);
			r.money3 -= CREATE_COST;
			out.writeInt(c.id);
			out.writeShort(MONEY3);
			out.writeInt(r.money3);
		}
			break;
		case CHECK: {
			Country seen = countries.get(Integer.valueOf(in.readInt()));
			byte info = in.readByte();
			if (seen == null) {
				return GameServer.error("国家不存在！");
			}
			writeInfo(out, seen, info, r);
		}
			break;
		case ACTIVATE:
			in.readInt();
			if (c == null || r.countryRank != KING) {
				return GameServer.error("只有皇帝才能激活国家！");
			}
			if (r.money1 < ACTIVATE_COST) {
				return GameServer.error("元宝不足！");
			}
			r.money1 -= ACTIVATE_COST;
			c.status = 1;
			out.writeByte(MONEY1);
			out.writeInt(r.money1);
			break;
		case LIST: {
			in.readByte(); // building: the list is by country level here
			int size = in.readShort(), page = in.readByte();
			List<Country> all = new ArrayList<Country>(countries.values());
			List<Country> rows = page(out, all, size, page);
			out.writeShort(rows.size());
			for (Country row : rows) {
				out.writeInt(row.id);
				out.writeUTF(row.name);
				out.writeInt(row.entry1);
				out.writeInt(row.entry3);
				out.writeByte(row.scale);
			}
		}
			break;
		case RECRUIT_OPEN:
		case RECRUIT_CLOSE:
			in.readInt();
			if (!isKing(r, c)) {
				return GameServer.error("您不是皇帝没有权利操作!");
			}
			c.recruit = type == RECRUIT_OPEN;
			break;
		case SET_TAX: {
			in.readInt();
			int rate = in.readShort();
			if (!isKing(r, c)) {
				return GameServer.error("您不是皇帝没有权利操作!");
			}
			if (rate < 0 || rate > 100) {
				return GameServer.error("税率须在0到100之间！");
			}
			c.taxRate = rate;
		}
			break;
		case SET_ENTRY_TAX: {
			in.readInt();
			int m1 = in.readInt(), m3 = in.readInt();
			if (c == null || r.countryRank != KING && r.countryRank != 2) {
				return GameServer.error("您没有进行该操作的权利!");
			}
			if (m1 < 0 || m1 > 100 || m3 < 0 || m3 > 100000) {
				return GameServer.error("入境税超出范围！");
			}
			c.entry1 = m1;
			c.entry3 = m3;
		}
			break;
		case APPLY: {
			if (!isMembers(in)) {
				return null; // soldiers: the war's
			}
			Country to = countries.get(Integer.valueOf(in.readInt()));
			if (to == null) {
				bad = "国家不存在！";
			} else if (c != null) {
				bad = "您已经是国家的成员，不能再申请！";
			} else if (!to.recruit) {
				bad = "该国家没有开启招募！";
			} else if (to.applicants.contains(Integer.valueOf(r.id))) {
				bad = "您已经申请过了，请耐心等待！";
			}
			if (bad != null) {
				return GameServer.error(bad);
			}
			to.applicants.add(Integer.valueOf(r.id));
		}
			break;
		case APPLY_LIST: {
			int size = in.readShort(), page = in.readByte();
			if (c == null) {
				return GameServer.error("您还没有国家！");
			}
			List<Role> all = new ArrayList<Role>();
			for (Integer id : c.applicants) {
				all.add(server.roles.get(id));
			}
			List<Role> rows = page(out, all, size, page);
			out.writeShort(rows.size());
			for (Role a : rows) {
				out.writeInt(a.id);
				out.writeUTF(a.name);
				out.writeByte(a.level);
				out.writeByte(a.job);
				out.writeByte(a.sex);
				out.writeByte(0); // vip
				out.writeInt(0); // minutes since applying
			}
		}
			break;
		case APPLY_HANDLE: {
			if (!isMembers(in)) {
				return null; // soldiers: the war's
			}
			int id = in.readInt();
			boolean yes = in.readBoolean();
			if (c == null || r.countryRank < 1 || r.countryRank > 7) {
				return GameServer.error("只有三品轻车都尉及以上官阶才能处理玩家申请！");
			}
			List<Integer> handled = new ArrayList<Integer>();
			for (Integer a : c.applicants) {
				if (id == -1 || a.intValue() == id) {
					handled.add(a);
				}
			}
			if (handled.isEmpty()) {
				return GameServer.error("没有该玩家的申请！");
			}
			for (Integer a : handled) {
				Role applicant = server.roles.get(a);
				if (yes && applicant.country < 0 && members(c).size() >= c.maxPeople()) {
					return GameServer.error("国家人数已满！");
				}
				c.applicants.remove(a);
				if (yes && applicant.country < 0) {
					join(applicant, c, MEMBER);
				}
			}
		}
			break;
		case REMOVE: {
			if (!isMembers(in)) {
				return null; // soldiers: the war's
			}
			Role m = server.roles.get(Integer.valueOf(in.readInt()));
			if (c == null || m == null || m.country != c.id) {
				return GameServer.error("该玩家不是本国成员！");
			}
			if (r.countryRank < 1 || r.countryRank > 4 || r.countryRank >= m.countryRank) {
				return GameServer.error("您没有权利踢除该成员！");
			}
			leave(m);
		}
			break;
		case LEAVE:
			if (c == null) {
				return GameServer.error("您还没有国家！");
			}
			if (r.countryRank == KING && members(c).size() > 1) {
				return GameServer.error("皇帝不能离开国家，请先转让皇帝！");
			}
			leave(r);
			if (c.kingID == r.id) {
				countries.remove(Integer.valueOf(c.id));
			}
			break;
		case PEOPLE_LIST: {
			if (!isMembers(in)) {
				return null; // soldiers: the war's
			}
			Country seen = countries.get(Integer.valueOf(in.readInt()));
			byte rank = in.readByte();
			int size = in.readShort(), page = in.readByte(), status = in.readByte();
			if (seen == null) {
				return GameServer.error("国家不存在！");
			}
			List<Role> all = new ArrayList<Role>();
			for (Role m : members(seen)) {
				if ((rank <= 0 || m.countryRank == rank) && (status == 0 || m.online == (status == 1))) {
					all.add(m);
				}
			}
			List<Role> rows = page(out, all, size, page);
			out.writeShort(rows.size());
			for (Role m : rows) {
				out.writeInt(m.id);
				out.writeUTF(m.name);
				out.writeByte(m.level);
				out.writeByte(m.job);
				out.writeByte(m.sex);
				out.writeByte(m.countryRank);
				out.writeInt(m.countryHonor);
				out.writeShort(0); // books
				out.writeByte(0); // vip
				out.writeBoolean(m.online);
				if (!m.online) {
					out.writeInt(0);
				}
			}
		}
			break;
		case APPOINT: {
			Role m = server.roles.get(Integer.valueOf(in.readInt()));
			int kind = in.readByte(), grade = in.readByte();
			if (c == null || m == null || m.country != c.id) {
				return GameServer.error("该玩家不是本国成员！");
			}
			boolean recall = kind == 1;
			if (r.countryRank < 1 || r.countryRank >= m.countryRank
					|| !recall && (grade <= r.countryRank || grade > 4)) {
				return GameServer.error("您没有权利任免该职位！");
			}
			m.countryRank = recall ? MEMBER : (byte) grade;
			out.writeByte(m.countryRank);
		}
			break;
		case KING_TRANSFER: {
			Role m = server.roles.get(Integer.valueOf(in.readInt()));
			if (!isKing(r, c) || m == null || m.country != c.id || m == r) {
				return GameServer.error("只能把皇帝转让给本国的其他成员！");
			}
			if (System.currentTimeMillis() - c.kingChanged < 24 * 3600000L) {
				return GameServer.error("转让皇帝冷却中！");
			}
			c.kingChanged = System.currentTimeMillis();
			c.kingID = m.id;
			m.countryRank = KING;
			r.countryRank = 2;
			out.writeByte(r.countryRank);
			out.writeByte(1); // days until the next change
		}
			break;
		case DONATE: {
			int kind = in.readByte(), value = in.readInt();
			if (c == null) {
				return GameServer.error("您还没有国家！");
			}
			if (kind == 1 && r.money3 >= value && value > 0) {
				r.money3 -= value;
				c.money3 += value;
				r.countryHonor += value / 10000;
			} else if (kind == 2 && r.money1 >= value && value > 0) {
				r.money1 -= value;
				c.money1 += value;
				r.countryHonor += value;
			} else {
				return GameServer.error("捐赠的数量不够！");
			}
			out.writeByte(0); // no bag slots change
			out.writeInt(r.countryHonor);
			out.writeInt(r.money1);
			out.writeInt(r.money3);
		}
			break;
		case MODIFY_NOTICE: {
			int kind = in.readByte();
			String text = in.readUTF();
			if (c == null || kind == 0 && (r.countryRank < 1 || r.countryRank > 3)) {
				return GameServer.error("只有皇帝、丞相和元帅才能修改公告!");
			}
			if (kind == 0) {
				c.affiche = text;
				out.writeUTF(c.affiche);
				break;
			}
			bad = !isKing(r, c) ? "您不是皇帝没有权利操作!" : c.books <= 0 ? "指令书不足！"
					: text.trim().length() < 2 || text.trim().length() > 6 ? "国家名须为2到6个字！"
							: byName(text.trim()) != null ? "该国家名已被使用！" : null;
			if (bad != null) {
				return GameServer.error(bad);
			}
			c.books--;
			c.name = text.trim();
			for (Role m : members(c)) {
				m.countryName = c.name;
			}
		}
			break;
		case COMMAND: {
			int kind = in.readByte(), value = in.readInt();
			if (!isKing(r, c)) {
				return GameServer.error("您不是皇帝没有权利操作!");
			}
			if (c.books <= 0) {
				return GameServer.error("指令书不足！");
			}
			if (cooling(c, kind) > 0) {
				return GameServer.error("该指令冷却中！");
			}
			if (kind == 2) {
				c.prosperity = Math.min(c.prosperityMax(), c.prosperity + c.prosperityMax() * Math.max(10, 90 - c.scale * 10) / 100);
			} else if (kind == 3) {
				if (!exchange(c, value)) {
					return GameServer.error("国家资源不足，无法兑换！");
				}
			} else if (kind == 4) {
				c.populace += 100 * (c.scale + 1);
			} else if (kind == 5) {
				c.land += 5 * (c.scale + 1);
			} else if (kind == 6 || kind == 7) {
				// prosperity or army strength turned into people
				if ((kind == 6 ? c.prosperity : c.armyStrength) < 100) {
					return GameServer.error(kind == 6 ? "繁荣度不足！" : "军力不足！");
				}
				if (kind == 6) {
					c.prosperity -= 100;
				} else {
					c.armyStrength -= 100;
				}
				c.populace += 100;
			} else if (kind != 8) {
				return GameServer.error("没有这种指令！");
			}
			c.books--;
			c.commands.put(Integer.valueOf(kind), Long.valueOf(System.currentTimeMillis()));
			out.writeBoolean(true);
			writeRefresh(out, c);
		}
			break;
		case EXCHANGE_LIST:
			// three pages (wood, stone, iron): rows of short type, then what is given and what is got
			for (int page = 0; page < 3; page++) {
				out.writeByte(1);
				for (short v : EXCHANGES[page]) {
					out.writeShort(v);
				}
			}
			break;
		case TOP_PLAYERS:
		case TOP_COUNTRY_PLAYERS: {
			int from = in.readShort(), count = in.readByte();
			List<Role> all = new ArrayList<Role>();
			for (Role m : server.roles.values()) {
				if (m.country >= 0 && (type == TOP_PLAYERS || c != null && m.country == c.id)) {
					all.add(m);
				}
			}
			List<Role> rows = rows(out, all, from, count);
			out.writeByte(rows.size());
			for (Role m : rows) {
				out.writeInt(m.id);
				out.writeUTF(m.name);
				out.writeByte(m.level);
				out.writeByte(m.job);
				if (type == TOP_PLAYERS) {
					out.writeShort(0); // kills
					out.writeShort(0); // deaths
				} else {
					out.writeInt(0);
					out.writeInt(0);
				}
			}
		}
			break;
		case TOP_COUNTRIES: {
			int from = in.readShort(), count = in.readByte();
			List<Country> all = new ArrayList<Country>(countries.values());
			List<Country> rows = rows(out, all, from, count);
			out.writeByte(rows.size());
			for (Country row : rows) {
				out.writeInt(row.id);
				out.writeUTF(row.name);
				out.writeByte(row.scale);
				out.writeShort(row.wins);
				out.writeShort(row.warCount);
			}
		}
			break;
		case ENTER_TAX: {
			if (!isMembers(in)) {
				return null; // going there: the country's map
			}
			Country to = countries.get(Integer.valueOf(in.readInt()));
			if (to == null) {
				return GameServer.error("国家不存在！");
			}
			out.writeInt(to.entry1);
			out.writeInt(to.entry3);
		}
			break;
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	/** Whether the message is about the members (0 first) and not the soldiers (1 first; left unread then). */
	static boolean isMembers(DataInputStream in) throws IOException {
		in.mark(1);
		if (in.readByte() == 0) {
			return true;
		}
		in.reset();
		return false;
	}

	/** Resource exchanges (Define.getResourseText: item 2 wood, 3 stone, 4 iron): type, give id/count, get id/count. */
	static final short[][] EXCHANGES = { { 1, 2, 100, 3, 50 }, { 2, 3, 100, 4, 50 }, { 3, 4, 100, 2, 50 } };

	private static boolean exchange(Country c, int kind) {
		for (short[] e : EXCHANGES) {
			if (e[0] == kind) {
				int[] res = { 0, 0, c.wood, c.stone, c.iron };
				if (res[e[1]] < e[2]) {
					return false;
				}
				res[e[1]] -= e[2];
				res[e[3]] += e[4];
				c.wood = res[2];
				c.stone = res[3];
				c.iron = res[4];
				return true;
			}
		}
		return false;
	}

	/** Minutes until this command can be used again (one a day). */
	private static int cooling(Country c, int kind) {
		Long used = c.commands.get(Integer.valueOf(kind));
		long left = used == null ? 0 : used.longValue() + 24 * 3600000L - System.currentTimeMillis();
		return left <= 0 ? 0 : (int) (left / 60000) + 1;
	}

	/** The country record for type 0 (all), 2 (the command books), 4 (the changing part) and 5 (the entry taxes). */
	private void writeInfo(DataOutputStream out, Country c, byte info, Role viewer) throws IOException {
		out.writeByte(info);
		if (info == 0) {
			Role king = server.roles.get(Integer.valueOf(c.kingID));
			out.writeShort(0); // the viewer's books
			out.writeInt(c.id);
			out.writeUTF(c.name);
			out.writeLong(c.created);
			out.writeByte(c.status);
			out.writeInt(c.taxRate);
			out.writeInt(c.entry1);
			out.writeInt(c.entry3);
			out.writeUTF(king == null ? "" : king.name);
			out.writeUTF(c.affiche);
			out.writeUTF(war.unionName(c));
			out.writeShort(c.warCount);
			out.writeByte(c.warCount == 0 ? 0 : 100 * c.wins / c.warCount);
			out.writeInt(c.applicants.size());
			writeRefresh(out, c);
			int cool = (int) ((c.kingChanged + 24 * 3600000L - System.currentTimeMillis()) / (24 * 3600000L));
			out.writeByte(Math.max(0, cool));
			out.writeInt(viewer.country == c.id ? viewer.countryHonor : -1);
		} else if (info == 2) {
			out.writeInt(100 * (c.scale + 1));
			out.writeByte(8);
			for (int kind = 1; kind <= 8; kind++) {
				int cool = cooling(c, kind);
				out.writeByte(kind);
				out.writeBoolean(cool > 0);
				out.writeInt(cool > 0 ? cool : 24 * 60);
			}
		} else if (info == 4) {
			writeRefresh(out, c);
		} else if (info == 5) {
			out.writeInt(c.entry1);
			out.writeInt(c.entry3);
		}
	}

	/** The changing part of a country (Country.fromBytesReflash). */
	void writeRefresh(DataOutputStream out, Country c) throws IOException {
		out.writeByte(c.scale);
		out.writeInt(c.prosperity);
		out.writeInt(c.armyStrength);
		out.writeInt(c.populace);
		out.writeInt(c.maxPeople());
		out.writeInt(members(c).size());
		out.writeInt(c.land);
		out.writeLong(c.union);
		out.writeShort(c.books);
		out.writeBoolean(c.recruit);
		out.writeInt(c.money1);
		out.writeInt(c.money2);
		out.writeInt(c.money3);
		out.writeInt(c.wood);
		out.writeInt(c.stone);
		out.writeInt(c.iron);
		out.writeByte(0); // free building places
		out.writeByte(0); // issued missions
		out.writeInt(c.prosperityMax());
		out.writeInt(1000 * (c.scale + 1));
	}


	Country byName(String name) {
		for (Country c : countries.values()) {
			if (c.name.equals(name)) {
				return c;
			}
		}
		return null;
	}

	static boolean isKing(Role r, Country c) {
		return c != null && r.countryRank == KING;
	}

	/** The members, by rank, then in the order they came. */
	List<Role> members(Country c) {
		List<Role> list = new ArrayList<Role>();
		for (int rank = 0; rank <= 13; rank++) {
			for (Role m : server.roles.values()) {
				if (m.country == c.id && m.countryRank == rank) {
					list.add(m);
				}
			}
		}
		return list;
	}

	void join(Role r, Country c, byte rank) {
		r.country = c.id;
		r.countryName = c.name;
		r.countryRank = rank;
		for (Country other : countries.values()) {
			other.applicants.remove(Integer.valueOf(r.id));
		}
	}

	static void leave(Role r) {
		r.country = -1;
		r.countryName = "";
		r.countryRank = 0;
	}

	/** Writes how many there are and returns page page (from 1) of size rows. */
	static <T> List<T> page(DataOutputStream out, List<T> all, int size, int page) throws IOException {
		return rows(out, all, Math.max(0, (page - 1) * size), size);
	}

	/** Writes how many there are and returns count rows from row from. */
	static <T> List<T> rows(DataOutputStream out, List<T> all, int from, int count) throws IOException {
		out.writeInt(all.size());
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(count, 0), all.size())));
	}
}
