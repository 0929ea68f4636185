/*
 * STAND-IN: the country wars, unions and armies of the game-server stand-in (GameServer), not the real server's.
 * A king declares war on another country (an exercise or for stakes), the other king answers whether he pays
 * the stakes; then the members of both countries enter the battlefield of twelve places (a palace, two walls
 * and three towers a side) and join the armies at them. The war runs in rounds of a ready phase and a fight
 * phase, made as the clients ask (the war's update every few seconds): at each fight every army at an enemy
 * place it can reach takes a point of that place's durability and ten of the other side's soldiers, then
 * every one in the war gets the notice of the places' durability. The side whose palace falls or whose
 * soldiers run out loses; after the last round the defender wins if its palace stands, and the winner takes
 * the stakes into its treasury. Countries also form unions (势力) that others apply to; a country's soldiers
 * are the members a king has taken from their applications; its war buildings are raised with its resources.
 * Replies follow the readers of com.hz.core.CountryWar, Country and WarBuild.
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

import standin.CountryPart.Country;
import standin.GameServer.Account;
import standin.GameServer.Role;

/**
 * Dispatches the war, soldier and union messages for an online role. Unknown types are rejected
 * first, as are the four soldier messages whose leading byte is not 1, and whatever the main
 * switch does not take is passed to unionReply. A war stays in the wars list after it ends, and
 * warOf returns a country's first war that is not over. Time moves only inside tick, which the
 * enter, update and army-move messages call: it runs each ended phase in turn, a ready phase ends
 * with fight, and end comes after the tenth fight phase. Places 0 to 5 are the attacker's and 6 to
 * 11 the defender's, with 0 and 6 the palaces.
 */
class WarPart implements GameServer.Part {

	static final int PEOPLE_LIST = 15016, APPLY = 15011, APPLY_HANDLE = 15013, REMOVE = 15014, WAR_ENTER = 15009,
			INVITE = 15010, WAR_START = 15039, WAR_UPDATE = 15040, ARMY_LIST = 15041, GOTO_CELL = 15042,
			WAR_NOTICE = 15043, COMMAND_LIST = 15044, COMMAND_USE = 15045, DECLARE_LIST = 15046, ANSWER_HELP = 15048,
			BUILD_LIST = 15049, BUILD_UPDATE = 15050, ANSWER_INFO = 15051, SEE_LIST = 15052, TEXT_LIST = 15053,
			CAMP = 15057, UNION_CREATE = 15062, UNION_LIST = 15063, UNION_MY = 15064, UNION_APPLY = 15065,
			UNION_WAR_LIST = 15066, UNION_DEAL = 15067, UNION_DELETE = 15068, UNION_EXIT = 15069, UNION_HEAD = 15070;

	/** The phases of a round (CountryWar.ROUND_*) and their length. */
	static final byte READY = 1, FIGHT = 2;
	static final long READY_TIME = 15000, FIGHT_TIME = 5000;
	static final int ROUNDS = 10, SOLDIERS = 100;
	/** What declaring war costs the country: army strength and books; what a union costs: books. */
	static final int DECLARE_ARMY = 0, DECLARE_BOOKS = 1, UNION_BOOKS = 5;

	static class War {
		Country attacker, defender;
		boolean test, over;
		int money1, money3, round = 1;
		byte answer, state = READY;
		long phaseEnd = System.currentTimeMillis() + READY_TIME;
		final String time = new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date());
		final int[] hp = new int[12], hpMax = new int[12];
		int soldierAttack = SOLDIERS, soldierDefend = SOLDIERS;
		/** The roles in the war: where their army stands (-1 the reserve). */
		final Map<Integer, Integer> armies = new LinkedHashMap<Integer, Integer>();
		/** What each fight did: the round's lines. */
		final List<String[]> reports = new ArrayList<String[]>();
	}

	static class Union {
		int id;
		String name;
		/** The member countries, the head first, and those that applied. */
		final List<Integer> members = new ArrayList<Integer>(), applicants = new ArrayList<Integer>();
	}

	final GameServer server;
	final CountryPart countries;
	final List<War> wars = new ArrayList<War>();
	final Map<Integer, Union> unions = new LinkedHashMap<Integer, Union>();
	private int nextUnion = 1;

	WarPart(CountryPart countries) {
		this.server = countries.server;
		this.countries = countries;
		countries.war = this;
	}

	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		if (type != PEOPLE_LIST && type != APPLY && type != APPLY_HANDLE && type != REMOVE && type != WAR_ENTER
				&& type != INVITE && (type < WAR_START || type > UNION_HEAD)) {
			return null;
		}
		Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		if ((type == PEOPLE_LIST || type == APPLY || type == APPLY_HANDLE || type == REMOVE) && in.readByte() != 1) {
			return null; // the members': the country's
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Country c = countries.countries.get(Integer.valueOf(r.country));
		String bad = null;
		switch (type) {
		case CAMP:
			if (c == null) {
				return GameServer.error("您还没有国家！");
			}
			writeCamp(out, c);
			break;
		case DECLARE_LIST: {
			in.readByte();
			int from = in.readShort(), count = in.readByte();
			if (c == null || r.countryRank != CountryPart.KING) {
				return GameServer.error("只有皇帝才能宣战！");
			}
			List<Country> others = new ArrayList<Country>();
			for (Country o : countries.countries.values()) {
				if (o != c && warOf(o) == null && (c.union < 0 || o.union != c.union)) {
					others.add(o);
				}
			}
			List<Country> rows = CountryPart.rows(out, others, from, count);
			out.writeByte(rows.size());
			out.writeInt(DECLARE_ARMY);
			out.writeByte(DECLARE_BOOKS);
			for (Country o : rows) {
				writeBrief(out, o);
			}
		}
			break;
		case WAR_START: {
			Country to = countries.countries.get(Integer.valueOf(in.readInt()));
			int m1 = in.readInt(), m3 = in.readInt();
			boolean test = in.readBoolean();
			if (c == null || r.countryRank != CountryPart.KING) {
				bad = "只有皇帝才能宣战！";
			} else if (to == null || to == c) {
				bad = "没有这个国家！";
			} else if (warOf(c) != null || warOf(to) != null) {
				bad = "国战正在进行中，不能再宣战！";
			} else if (c.books < DECLARE_BOOKS) {
				bad = "指令书不足！";
			} else if (c.money1 < m1 || c.money3 < m3) {
				bad = "国库的资金不足！";
			}
			if (bad != null) {
				return GameServer.error(bad);
			}
			c.books -= DECLARE_BOOKS;
			War w = new War();
			w.attacker = c;
			w.defender = to;
			w.test = test;
			w.money1 = test ? 0 : m1;
			w.money3 = test ? 0 : m3;
			for (int pos = 0; pos < 12; pos++) {
				Country side = pos < 6 ? c : to;
				w.hpMax[pos] = w.hp[pos] = (pos % 6 == 0 ? 5 : pos % 6 < 3 ? 4 : 3) + side.buildLevels[pos % 6];
			}
			wars.add(w);
		}
			break;
		case ANSWER_INFO: {
			War w = warOf(c);
			if (w == null || w.defender != c || w.test && w.answer != 0) {
				return GameServer.error("没有国家向你的国家宣战！");
			}
			out.writeInt(w.attacker.id);
			out.writeUTF(w.attacker.name);
			out.writeByte(w.attacker.scale);
			out.writeInt(w.money1);
			out.writeInt(w.money3);
			out.writeBoolean(w.test);
		}
			break;
		case INVITE: {
			byte answer = in.readByte();
			War w = warOf(c);
			if (w == null || w.defender != c || r.countryRank != CountryPart.KING) {
				return GameServer.error("只有被宣战国家的皇帝才能答复！");
			}
			if (answer == 1 && (c.money1 < w.money1 || c.money3 < w.money3)) {
				return GameServer.error("国库的资金不足，无法支付国战资金！");
			}
			w.answer = answer;
		}
			break;
		case WAR_ENTER: {
			boolean fighting = in.readBoolean();
			War w = fighting ? warOf(c) : wars.isEmpty() ? null : wars.get(0);
			if (w == null) {
				return GameServer.error(fighting ? "你的国家没有正在进行的国战！" : "现在没有正在进行的国战！");
			}
			tick(w);
			if (fighting) {
				w.armies.put(Integer.valueOf(r.id), Integer.valueOf(-1));
			}
			out.writeBoolean(w.test);
			out.writeBoolean(fighting);
			out.writeByte(ROUNDS);
			out.writeBoolean(w.attacker == c);
			out.writeByte(12);
			for (int pos = 0; pos < 12; pos++) {
				out.writeByte(pos);
				out.writeByte(w.hp[pos]);
				out.writeByte(w.hpMax[pos]);
				out.writeByte((pos < 6 ? w.attacker : w.defender).buildLevels[pos % 6]);
			}
			writeRefresh(out, w, r);
			out.writeByte(0); // no powers on the places
		}
			break;
		case WAR_UPDATE: {
			War w = warOf(c);
			if (w == null) {
				w = wars.isEmpty() ? null : wars.get(0);
			}
			if (w == null || w.over) {
				out.writeByte(2); // the war is over
				break;
			}
			tick(w);
			out.writeByte(w.over ? 2 : 0);
			if (!w.over) {
				writeRefresh(out, w, r);
			}
		}
			break;
		case GOTO_CELL: {
			int pos = in.readByte(), id = in.readInt();
			War w = warOf(c);
			if (pos == -2) { // leaving the battlefield: a fighter's army goes, one who watches has none
				if (w != null) {
					tick(w);
					w.armies.remove(Integer.valueOf(r.id));
				}
				break;
			}
			if (w == null || !w.armies.containsKey(Integer.valueOf(r.id))) {
				return GameServer.error("你不在国战战场中！");
			}
			tick(w);
			Role army = server.roles.get(Integer.valueOf(id));
			if (army == null || !w.armies.containsKey(Integer.valueOf(id)) || army.country != r.country) {
				return GameServer.error("没有这支军队！");
			}
			if (id != r.id && (r.countryRank < 1 || r.countryRank > 4)) {
				return GameServer.error("只有将军或将军以上阶层才能操作军队");
			}
			if (w.state != READY) {
				return GameServer.error("战斗阶段不能调动军队！");
			}
			if (pos == -3) {
				w.armies.remove(Integer.valueOf(id));
			} else if (pos == -1 || pos >= 0 && pos < 12 && canReach(w, pos)) {
				w.armies.put(Integer.valueOf(id), Integer.valueOf(pos));
			} else {
				return GameServer.error("目前还没办法到达那里！");
			}
		}
			break;
		case ARMY_LIST: {
			int pos = in.readByte(), size = in.readByte(), page = in.readShort();
			War w = warOf(c);
			if (w == null) {
				return GameServer.error("你的国家没有正在进行的国战！");
			}
			List<Role> all = new ArrayList<Role>();
			for (Map.Entry<Integer, Integer> e : w.armies.entrySet()) {
				Role m = server.roles.get(e.getKey());
				int at = e.getValue().intValue();
				if (m.country == r.country && (pos == -2 ? at >= 0 : at == pos)) {
					all.add(m);
				}
			}
			List<Role> rows = CountryPart.page(new DataOutputStream(new ByteArrayOutputStream()), all, size, page);
			out.writeShort(all.size());
			out.writeByte(rows.size());
			for (Role m : rows) {
				out.writeByte(1);
				out.writeByte(w.armies.get(Integer.valueOf(m.id)).intValue());
				out.writeInt(m.id);
				out.writeUTF(m.name);
				out.writeByte(m.level);
				out.writeByte(m.job);
				out.writeInt(m.icon1);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(m.hp);
				out.writeInt(m.hpMax());
			}
		}
			break;
		case COMMAND_LIST:
			if (c == null) {
				return GameServer.error("您还没有国家！");
			}
			out.writeByte(c.campLevel);
			out.writeInt(c.books);
			out.writeInt(c.armyStrength);
			out.writeInt(1000 * (c.scale + 1));
			out.writeByte(COMMANDS.length);
			for (int i = 0; i < COMMANDS.length; i++) {
				writeCommand(out, i);
			}
			out.writeByte(0);
			break;
		case COMMAND_USE: {
			int id = in.readShort() - 1;
			War w = warOf(c);
			if (w == null || id < 0 || id >= COMMANDS.length) {
				bad = "现在不能使用计谋！";
			} else if (r.countryRank != CountryPart.KING && r.countryRank != 3) {
				bad = "只有皇帝和元帅才能使用计谋！";
			} else if (c.books < 1) {
				bad = "指令书不足！";
			}
			if (bad != null) {
				out.writeByte(-1);
				out.writeUTF(bad);
				break;
			}
			c.books--;
			boolean attack = w.attacker == c;
			if (id == 0) { // 鼓舞: soldiers of one's side
				if (attack) {
					w.soldierAttack += 20;
				} else {
					w.soldierDefend += 20;
				}
			} else { // 修缮: one's palace
				int palace = attack ? 0 : 6;
				w.hp[palace] = Math.min(w.hpMax[palace], w.hp[palace] + 1);
			}
			out.writeByte(0);
		}
			break;
		case SEE_LIST: {
			War w = warOf(c);
			List<Role> fighting = new ArrayList<Role>();
			for (Map.Entry<Integer, Integer> e : w == null ? new ArrayList<Map.Entry<Integer, Integer>>() : w.armies.entrySet()) {
				if (e.getValue().intValue() >= 0) {
					fighting.add(server.roles.get(e.getKey()));
				}
			}
			out.writeByte(fighting.size());
			for (Role m : fighting) {
				out.writeByte(1);
				out.writeByte(w.armies.get(Integer.valueOf(m.id)).intValue());
				out.writeInt(m.id);
				out.writeUTF(m.name);
			}
		}
			break;
		case TEXT_LIST: {
			in.readByte();
			War w = warOf(c);
			List<String[]> reports = w == null ? new ArrayList<String[]>() : w.reports;
			out.writeByte(reports.size());
			for (int i = 0; i < reports.size(); i++) {
				out.writeByte(i + 1);
				out.writeByte(reports.get(i).length);
				for (String line : reports.get(i)) {
					out.writeUTF(line);
				}
			}
		}
			break;
		case BUILD_LIST:
			if (c == null) {
				return GameServer.error("您还没有国家！");
			}
			out.writeByte(6);
			for (int pos = 0; pos < 6; pos++) {
				writeBuild(out, c, pos);
			}
			break;
		case BUILD_UPDATE: {
			int pos = in.readByte();
			if (c == null || r.countryRank != CountryPart.KING && r.countryRank != 2 || pos < 0 || pos >= 6) {
				return GameServer.error("只有皇帝和丞相才能升级建筑！");
			}
			int level = c.buildLevels[pos];
			if (level >= 5) {
				return GameServer.error("该建筑已经是最高级！");
			}
			if (c.money3 < cost(level) || c.wood < cost(level) / 100 || c.stone < cost(level) / 100) {
				return GameServer.error("国家资源不足，无法升级！");
			}
			c.money3 -= cost(level);
			c.wood -= cost(level) / 100;
			c.stone -= cost(level) / 100;
			c.buildLevels[pos]++;
			out.writeBoolean(c.buildLevels[pos] < 5);
			if (c.buildLevels[pos] < 5) {
				writeBuildLevel(out, pos, c.buildLevels[pos] + 1, true);
			}
		}
			break;
		case PEOPLE_LIST: {
			int kind = in.readByte(), rank = in.readByte(), size = in.readShort(), page = in.readByte();
			if (c == null) {
				return GameServer.error("您还没有国家！");
			}
			List<Role> all = new ArrayList<Role>();
			for (Integer id : kind == 2 ? c.soldierApplicants : c.soldiers) {
				Role m = server.roles.get(id);
				if (kind != 3 && (rank < 0 || m.countryRank == rank)) {
					all.add(m);
				}
			}
			List<Role> rows = CountryPart.page(new DataOutputStream(new ByteArrayOutputStream()), all, size, page);
			out.writeShort(all.size());
			out.writeByte(rows.size());
			for (Role m : rows) {
				out.writeInt(m.id);
				out.writeUTF(m.name);
				out.writeByte(m.level);
				out.writeByte(m.job);
				out.writeByte(m.sex);
				out.writeByte(m.countryRank);
				out.writeUTF(m.countryName);
				out.writeBoolean(m.online);
				if (!m.online) {
					out.writeInt(0);
				}
			}
		}
			break;
		case APPLY:
			if (c == null) {
				bad = "您还没有国家！";
			} else if (c.soldiers.contains(Integer.valueOf(r.id)) || c.soldierApplicants.contains(Integer.valueOf(r.id))) {
				bad = "您已经是士兵或已经申请过了！";
			}
			if (bad != null) {
				return GameServer.error(bad);
			}
			c.soldierApplicants.add(Integer.valueOf(r.id));
			break;
		case APPLY_HANDLE: {
			int id = in.readInt();
			boolean yes = in.readBoolean();
			if (c == null || r.countryRank < 1 || r.countryRank > 4) {
				return GameServer.error("只有将军或将军以上阶层才能处理申请！");
			}
			for (Integer a : new ArrayList<Integer>(c.soldierApplicants)) {
				if (id == -1 || a.intValue() == id) {
					c.soldierApplicants.remove(a);
					if (yes && server.roles.get(a).country == c.id) {
						c.soldiers.add(a);
					}
				}
			}
		}
			break;
		case REMOVE:
			if (c == null || r.countryRank < 1 || r.countryRank > 4 || !c.soldiers.remove(Integer.valueOf(in.readInt()))) {
				return GameServer.error("不能踢出该士兵！");
			}
			break;
		default:
			return unionReply(type, in, r, c, bytes, out);
		}
		return GameServer.reply(type, bytes);
	}

	/** The unions' messages. */
	private Object[] unionReply(int type, DataInputStream in, Role r, Country c, ByteArrayOutputStream bytes,
			DataOutputStream out) throws IOException {
		if (c == null) {
			return GameServer.error("您还没有国家！");
		}
		Union u = unions.get(Integer.valueOf(c.union));
		boolean head = u != null && u.members.get(0).intValue() == c.id && r.countryRank == CountryPart.KING;
		String bad = null;
		switch (type) {
		case UNION_MY:
			out.writeByte(c.scale);
			out.writeBoolean(u != null);
			if (u != null) {
				out.writeInt(u.id);
				out.writeUTF(u.name);
				out.writeByte(u.members.size());
				for (Integer id : u.members) {
					Country m = countries.countries.get(id);
					War w = warOf(m);
					writeBrief(out, m);
					out.writeByte(w == null ? 0 : w.test ? 3 : 2);
					if (w != null) {
						out.writeUTF((w.attacker == m ? w.defender : w.attacker).name);
						out.writeInt(wars.indexOf(w) + 1);
						out.writeUTF(w.time);
						out.writeBoolean(w.attacker == m);
						out.writeInt(w.money1);
						out.writeInt(w.money3);
						out.writeByte(w.answer);
					}
				}
				out.writeByte(u.applicants.size());
				for (Integer id : u.applicants) {
					writeBrief(out, countries.countries.get(id));
				}
			}
			break;
		case UNION_CREATE: {
			String name = in.readUTF().trim();
			if (r.countryRank != CountryPart.KING) {
				bad = "只有皇帝才能创建势力！";
			} else if (u != null) {
				bad = "你的国家已经在势力之中！";
			} else if (name.length() < 2 || name.length() > 6) {
				bad = "势力名须为2到6个字！";
			} else if (c.books < UNION_BOOKS) {
				bad = "指令书不足，创建势力需要" + UNION_BOOKS + "本！";
			}
			for (Union o : unions.values()) {
				bad = bad == null && o.name.equals(name) ? "该势力名已被使用！" : bad;
			}
			if (bad != null) {
				return GameServer.error(bad);
			}
			c.books -= UNION_BOOKS;
			u = new Union();
			u.id = nextUnion++;
			u.name = name;
			u.members.add(Integer.valueOf(c.id));
			unions.put(Integer.valueOf(u.id), u);
			c.union = u.id;
			out.writeInt(u.id);
		}
			break;
		case UNION_LIST: {
			int from = in.readShort(), count = in.readByte();
			List<Union> rows = CountryPart.rows(out, new ArrayList<Union>(unions.values()), from, count);
			out.writeByte(c.scale);
			out.writeByte(rows.size());
			for (Union o : rows) {
				out.writeInt(o.id);
				out.writeUTF(o.name);
				out.writeByte(o.members.size());
				for (Integer id : o.members) {
					writeBrief(out, countries.countries.get(id));
				}
			}
		}
			break;
		case UNION_APPLY: {
			Union to = unions.get(Integer.valueOf(in.readInt()));
			if (r.countryRank != CountryPart.KING) {
				bad = "只有皇帝才能申请加入势力！";
			} else if (u != null) {
				bad = "你的国家已经在势力之中！";
			} else if (to == null) {
				bad = "没有这个势力！";
			} else if (to.applicants.contains(Integer.valueOf(c.id))) {
				bad = "已经申请过了，请耐心等候！";
			}
			if (bad != null) {
				return GameServer.error(bad);
			}
			to.applicants.add(Integer.valueOf(c.id));
		}
			break;
		case UNION_DEAL:
		case UNION_DELETE:
		case UNION_HEAD: {
			Integer id = Integer.valueOf(in.readInt());
			boolean pass = type == UNION_DEAL && in.readBoolean();
			if (!head) {
				return GameServer.error("只有盟主国的皇帝才能操作！");
			}
			if (type == UNION_DEAL ? !u.applicants.remove(id) : !u.members.contains(id) || id.intValue() == c.id) {
				return GameServer.error("没有这个国家！");
			}
			Country other = countries.countries.get(id);
			if (type == UNION_DEAL && pass && other.union < 0) {
				u.members.add(id);
				other.union = u.id;
			} else if (type == UNION_DELETE) {
				u.members.remove(id);
				other.union = -1;
			} else if (type == UNION_HEAD) {
				u.members.remove(id);
				u.members.add(0, id);
			}
		}
			break;
		case UNION_EXIT:
			if (u == null || r.countryRank != CountryPart.KING) {
				return GameServer.error("只有势力中国家的皇帝才能退出势力！");
			}
			u.members.remove(Integer.valueOf(c.id));
			c.union = -1;
			if (u.members.isEmpty()) {
				unions.remove(Integer.valueOf(u.id));
			}
			break;
		case UNION_WAR_LIST: {
			int kind = in.readByte(), from = in.readShort(), count = in.readByte();
			List<War> all = new ArrayList<War>();
			for (War w : wars) {
				if (kind != 1 || w.attacker == c || w.defender == c) {
					all.add(w);
				}
			}
			List<War> rows = CountryPart.rows(out, all, from, count);
			out.writeByte(rows.size());
			for (War w : rows) {
				out.writeUTF(w.time);
				out.writeInt(w.attacker.id);
				out.writeUTF(w.attacker.name);
				out.writeInt(w.defender.id);
				out.writeUTF(w.defender.name);
				out.writeInt(wars.indexOf(w) + 1);
				out.writeInt(w.money1);
				out.writeInt(w.money3);
				out.writeByte(w.answer);
				out.writeBoolean(w.test);
			}
		}
			break;
		case ANSWER_HELP: {
			Country to = countries.countries.get(Integer.valueOf(in.readInt()));
			War w = warOf(to);
			if (w == null || u == null || to.union != c.union) {
				return GameServer.error("只能援助同一势力中正在国战的国家！");
			}
		}
			break;
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	/** The war a country fights, or null. */
	War warOf(Country c) {
		for (War w : wars) {
			if (!w.over && (w.attacker == c || w.defender == c)) {
				return w;
			}
		}
		return null;
	}

	/** A palace is reached through a fallen wall, a wall through a fallen tower of its two; towers always. */
	static boolean canReach(War w, int pos) {
		int p = pos % 6, base = pos - p;
		if (p == 0) {
			return w.hp[base + 1] == 0 || w.hp[base + 2] == 0;
		}
		if (p == 1 || p == 2) {
			return w.hp[base + p + 2] == 0 || w.hp[base + 4] == 0;
		}
		return true;
	}

	/** Runs the war on to now: the phases that ended, each fight with its notice, and the end. */
	void tick(War w) throws IOException {
		long now = System.currentTimeMillis();
		while (!w.over && now >= w.phaseEnd) {
			if (w.state == READY) {
				fight(w);
				w.state = FIGHT;
				w.phaseEnd += FIGHT_TIME;
			} else if (++w.round > ROUNDS) {
				end(w, w.hp[6] > 0 ? w.defender : w.attacker);
			} else {
				w.state = READY;
				w.phaseEnd += READY_TIME;
			}
		}
	}

	private void fight(War w) throws IOException {
		List<String> lines = new ArrayList<String>();
		for (Map.Entry<Integer, Integer> e : w.armies.entrySet()) {
			Role m = server.roles.get(e.getKey());
			int pos = e.getValue().intValue();
			boolean attack = m.country == w.attacker.id;
			if (pos >= 0 && (pos < 6) != attack && w.hp[pos] > 0 && canReach(w, pos)) {
				w.hp[pos]--;
				if (attack) {
					w.soldierDefend = Math.max(0, w.soldierDefend - 10);
				} else {
					w.soldierAttack = Math.max(0, w.soldierAttack - 10);
				}
				lines.add(m.name + "攻击" + (pos < 6 ? w.attacker : w.defender).name + "的" + PLACES[pos % 6]);
			}
		}
		if (lines.isEmpty()) {
			lines.add("双方按兵不动");
		}
		w.reports.add(lines.toArray(new String[0]));
		for (Integer id : w.armies.keySet()) {
			Role m = server.roles.get(id);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(0);
			out.writeByte(12);
			for (int pos = 0; pos < 12; pos++) {
				out.writeByte(pos);
				out.writeByte(w.hp[pos]);
			}
			out.writeInt(m.hp);
			out.writeInt(0); // mp
			out.writeInt(-1); // no pet
			GameServer.push(m, WAR_NOTICE, bytes);
		}
		if (w.hp[0] == 0 || w.soldierAttack == 0) {
			end(w, w.defender);
		} else if (w.hp[6] == 0 || w.soldierDefend == 0) {
			end(w, w.attacker);
		}
	}

	/** The war is over: the winner takes the stakes (from the loser's treasury when the loser pays them). */
	private void end(War w, Country winner) throws IOException {
		w.over = true;
		Country loser = winner == w.attacker ? w.defender : w.attacker;
		w.attacker.warCount++;
		w.defender.warCount++;
		winner.wins++;
		if (!w.test) {
			int m1 = Math.min(loser.money1, w.money1), m3 = Math.min(loser.money3, w.money3);
			loser.money1 -= m1;
			loser.money3 -= m3;
			winner.money1 += m1;
			winner.money3 += m3;
		}
		for (Integer id : w.armies.keySet()) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeByte(winner.id == server.roles.get(id).country ? 1 : 2);
			GameServer.push(server.roles.get(id), WAR_NOTICE, bytes);
		}
		w.armies.clear();
	}

	/** The war's changing part (CountryWar.refreshWar) as this role sees it. */
	private static void writeRefresh(DataOutputStream out, War w, Role r) throws IOException {
		out.writeByte(w.round);
		out.writeByte(w.state);
		out.writeInt((int) Math.max(0, w.phaseEnd - System.currentTimeMillis()));
		out.writeShort(w.soldierAttack);
		out.writeShort(w.soldierDefend);
		Integer at = w.armies.get(Integer.valueOf(r.id));
		out.writeByte(at == null ? -1 : at.intValue());
		out.writeByte(12);
		for (int pos = 0; pos < 12; pos++) {
			int n = 0;
			for (Integer p : w.armies.values()) {
				n += p.intValue() == pos ? 1 : 0;
			}
			out.writeByte(pos);
			out.writeByte(n);
			out.writeByte(n);
		}
	}

	static final String[] PLACES = { "皇宫", "上城墙", "下城墙", "上箭塔", "中箭塔", "下箭塔" };

	/** The war's stratagems: name, what it does. */
	static final String[][] COMMANDS = { { "鼓舞", "本方兵力值+20" }, { "修缮", "本方皇宫耐久+1" } };

	private static void writeCommand(DataOutputStream out, int i) throws IOException {
		out.writeShort(i + 1);
		out.writeUTF(COMMANDS[i][0]);
		out.writeUTF(COMMANDS[i][1]);
		out.writeByte(1); // level
		out.writeByte(0); // camp level needed
		out.writeByte(1); // books
		out.writeInt(0); // army strength
		out.writeByte(1); // rounds
		for (int k = 0; k < 7; k++) { // powers: byte kind, short value
			out.writeByte(0);
			out.writeShort(0);
		}
		out.writeByte(0); // army rate
	}

	/** What raising a war building from this level costs: 铜钱, and a hundredth of it in wood and in stone. */
	static int cost(int level) {
		return 10000 * (level + 1);
	}

	private static void writeBuild(DataOutputStream out, Country c, int pos) throws IOException {
		writeBuildLevel(out, pos, c.buildLevels[pos], false);
		out.writeBoolean(c.buildLevels[pos] < 5);
		if (c.buildLevels[pos] < 5) {
			writeBuildLevel(out, pos, c.buildLevels[pos] + 1, true);
		}
	}

	/** A war building at a level (WarBuild.formBytesToList); with what raising it to that level takes. */
	private static void writeBuildLevel(DataOutputStream out, int pos, int level, boolean next) throws IOException {
		out.writeByte(pos);
		out.writeByte((pos == 0 ? 5 : pos < 3 ? 4 : 3) + level);
		out.writeByte(level);
		out.writeUTF(PLACES[pos] + "：耐久随等级提高。");
		for (int k = 0; k < 4; k++) {
			out.writeByte(0);
			out.writeShort(0);
		}
		if (next) {
			out.writeInt(0); // 元宝
			out.writeInt(cost(level - 1));
			out.writeInt(0); // iron
			out.writeInt(cost(level - 1) / 100);
			out.writeInt(cost(level - 1) / 100);
			out.writeByte(0); // books
			out.writeInt(0); // army strength
			out.writeInt(0); // prosperity
			out.writeByte(0); // camp level
			out.writeInt(0); // land
		}
	}

	/** The country's camp (Country.doGetCampInfo). */
	private void writeCamp(DataOutputStream out, Country c) throws IOException {
		Role king = server.roles.get(Integer.valueOf(c.kingID));
		Union u = unions.get(Integer.valueOf(c.union));
		War w = warOf(c);
		out.writeInt(c.id);
		out.writeUTF(c.name);
		out.writeInt(c.kingID);
		out.writeUTF(king == null ? "" : king.name);
		out.writeByte(c.campLevel);
		out.writeLong(c.union);
		if (c.union > 0) {
			out.writeUTF(u.name);
			out.writeByte(u.members.size());
		}
		out.writeInt(c.armyStrength);
		out.writeInt(SOLDIERS);
		out.writeShort(c.soldiers.size());
		out.writeShort(c.maxPeople());
		out.writeShort(0); // helpers
		out.writeShort(0);
		out.writeShort(c.warCount);
		out.writeByte(c.warCount == 0 ? 0 : 100 * c.wins / c.warCount);
		out.writeInt(w == null ? -1 : wars.indexOf(w) + 1);
		if (w != null) {
			out.writeUTF((w.attacker == c ? w.defender : w.attacker).name);
			out.writeLong(Math.max(0, w.phaseEnd - System.currentTimeMillis()));
			out.writeInt(w.money1);
			out.writeInt(w.money3);
		}
		out.writeInt(c.money1);
		out.writeInt(c.money2);
		out.writeInt(c.money3);
		out.writeInt(c.wood);
		out.writeInt(c.stone);
		out.writeInt(c.iron);
		out.writeShort(c.books);
	}

	/** A country in a list: id, name, level. */
	static void writeBrief(DataOutputStream out, Country c) throws IOException {
		out.writeInt(c.id);
		out.writeUTF(c.name);
		out.writeByte(c.scale);
	}

	String unionName(Country c) {
		Union u = unions.get(Integer.valueOf(c.union));
		return u == null ? "" : u.name;
	}
}
