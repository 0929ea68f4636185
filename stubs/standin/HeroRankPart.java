/*
 * STAND-IN: the hero rank (英雄榜) of the game-server stand-in (GameServer), not the real server's. Its places are
 * one list shared by the roles, the residents first; a role takes the last place when it first opens the rank
 * (英雄榜官, special shop 10027). A role's guards are the roles above it, the nearest five in the 声望 row, the
 * next five in the 铜钱 row and the next in the 元宝 row, kept until a refresh (20 声望, 元宝 for what 声望 lacks)
 * draws them again. A challenge (20002) takes one of the day's 10 challenges (10 more for 50 声望) and is fought
 * out at once by the two at full life; the fight goes down as a battle report to watch. A win beats the guard and
 * takes its place when it is above (those between move down one) and gives 30 points, a loss 5; 100 points make a
 * level (of 11). A friendly fight (20008) with a role of one's record changes nothing. Each side's record keeps
 * the last ten fights.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.GameServer.Account;
import standin.GameServer.Role;

class HeroRankPart implements GameServer.Part {

	static final int ENTER = 20001, CHALLENGE = 20002, REFRESH = 20003, ADD_TIME = 20004, RANK_LIST = 20005,
			OPEN = 20006, RECORD = 20007, NORMAL = 20008, RULE = 20009;

	/** Battle type bits (com.hz.battle.Battle): REMOTE, HERORANK. */
	static final int REMOTE = 1, HERORANK = 128;

	static final int CHALLENGES = 10, ADD_TIME_COST = 50, REFRESH_COST = 20, GUARDS = 5, LEVELS = 11, RECORDS = 10;

	/** Guard status (HeroRank.HERORANK_STATUS_*): beaten, not yet. */
	static final byte WIN = 0, LOSE = 1;


	/** A role's side of the rank. */
	static class Hero {
		int score, wins, losses, challenges;
		LocalDate day;
		/** The guards of the three rows (HeroRank.TYPE_MONEY1-3_PLAYER), and those beaten. */
		final List<List<Role>> guards = new ArrayList<List<Role>>();
		final Set<Role> beaten = new HashSet<Role>();
		/** The last fights: the other one and whether this role won, the newest first. */
		final List<Object[]> record = new ArrayList<Object[]>();

		int level() {
			return Math.min(LEVELS, 1 + score / 100);
		}
	}

	private final GameServer server;
	/** The places, the first at 0. */
	private final List<Role> places = new ArrayList<Role>();
	private final Map<Integer, Hero> heroes = new HashMap<Integer, Hero>();

	HeroRankPart(GameServer server) {
		this.server = server;
		places.addAll(ArenaPart.residents(server));
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		if (type < ENTER || type > RULE) {
			return null;
		}
		Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		Hero h = hero(r);
		switch (type) {
		case ENTER:
			if (!places.contains(r)) {
				places.add(r);
			}
			if (h.guards.isEmpty()) {
				drawGuards(r, h);
			}
			out.writeInt(places.indexOf(r) + 1);
			out.writeByte(winRate(h));
			writeScore(out, h);
			LocalDateTime now = LocalDateTime.now();
			out.writeLong(Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).toMillis());
			out.writeShort(h.challenges);
			out.writeInt(REFRESH_COST);
			out.writeInt(ADD_TIME_COST);
			writeGuards(out, h);
			break;
		case OPEN: {
			Role other = server.roles.get(in.readInt());
			if (other == null) {
				return GameServer.error("该玩家不存在！");
			}
			out.writeUTF(other.name);
			out.writeByte(other.level);
			out.writeByte(other.job);
			out.writeInt(other.icon1);
			out.writeInt(0);
			out.writeInt(0);
			out.writeInt(hero(other).score);
			out.writeInt(places.contains(other) ? places.indexOf(other) + 1 : -1);
		}
			break;
		case CHALLENGE:
		case NORMAL: {
			// HeroRank.processHeroRankChallenge: refused with a negative byte and the text
			if (type == CHALLENGE) {
				in.readByte(); // the row
			}
			Role other = server.roles.get(in.readInt());
			String bad = null;
			if (other == null || other == r) {
				bad = "该玩家不存在！";
			} else if (type == CHALLENGE && !guardOf(h, other)) {
				bad = "该玩家不是你的守卫！";
			} else if (type == CHALLENGE && h.beaten.contains(other)) {
				bad = "你已经击败了该守卫！";
			} else if (type == CHALLENGE && h.challenges <= 0) {
				bad = "今日的挑战次数已用完！";
			}
			if (bad != null) {
				out.writeByte(-1);
				out.writeUTF(bad);
				break;
			}
			BattlePart.Fight f = ArenaPart.fightCopies(server, r, other, REMOTE | HERORANK);
			boolean won = f.result == BattlePart.LEFT_WIN;
			if (type == CHALLENGE) {
				h.challenges--;
				result(r, h, other, won);
			}
			server.part(BattlePart.class).pushReport(r, f);
			out.writeByte(0);
			out.writeByte(won ? WIN : LOSE);
			out.writeInt(places.indexOf(r) + 1);
			writeScore(out, h);
			out.writeShort(h.challenges);
		}
			break;
		case REFRESH: {
			// 声望 first, 元宝 for the rest (HeroRank.doHeroRankRefresh)
			int lack = Math.max(0, REFRESH_COST - r.money2);
			if (r.money1 < lack) {
				return GameServer.error("您的声望不足！");
			}
			r.money2 -= REFRESH_COST - lack;
			r.money1 -= lack;
			drawGuards(r, h);
			out.writeInt(r.money1);
			out.writeInt(r.money2);
			writeGuards(out, h);
		}
			break;
		case ADD_TIME:
			if (r.money2 < ADD_TIME_COST) {
				return GameServer.error("您的声望不足！");
			}
			r.money2 -= ADD_TIME_COST;
			h.challenges += 10;
			out.writeShort(h.challenges);
			out.writeInt(r.money1);
			out.writeInt(r.money2);
			break;
		case RANK_LIST: {
			// HeroRank.doHeroRankList: the pages after the first are asked for 2 longer
			int size = in.readByte(), page = in.readShort();
			int from = page <= 1 ? 0 : (page - 1) * size - 2, to = Math.min(places.size(), from + size);
			out.writeInt(places.size());
			out.writeByte(Math.max(0, to - from));
			for (int i = from; i < to; i++) {
				Role each = places.get(i);
				Hero other = hero(each);
				out.writeInt(i + 1);
				out.writeInt(each.id);
				out.writeUTF(each.name);
				out.writeByte(each.job);
				out.writeByte(each.sex);
				out.writeByte(each.level);
				out.writeInt(other.score);
				out.writeByte(winRate(other));
				out.writeByte(other.level());
			}
		}
			break;
		case RECORD:
			out.writeByte(h.record.size());
			for (Object[] fight : h.record) {
				Role other = (Role) fight[0];
				out.writeInt(other.id);
				out.writeUTF(other.name);
				out.writeByte((Boolean) fight[1] ? WIN : LOSE);
			}
			break;
		case RULE:
			out.writeUTF("每天可挑战" + CHALLENGES + "次守卫，胜得30积分，负得5积分，100积分升一级。\n战胜在你之上的守卫，即取代他的名次。");
			break;
		}
		return GameServer.reply(type, bytes);
	}

	/** A challenge's outcome: the guard beaten, the place taken, the points, both records. */
	private void result(Role r, Hero h, Role other, boolean won) {
		Hero theirs = hero(other);
		if (won) {
			h.beaten.add(other);
			h.wins++;
			h.score += 30;
			theirs.losses++;
			if (places.indexOf(other) < places.indexOf(r)) {
				int place = places.indexOf(other);
				places.remove(r);
				places.add(place, r);
			}
		} else {
			h.losses++;
			h.score += 5;
			theirs.wins++;
		}
		h.record.add(0, new Object[] { other, won });
		theirs.record.add(0, new Object[] { r, !won });
		for (Hero each : new Hero[] { h, theirs }) {
			while (each.record.size() > RECORDS) {
				each.record.remove(RECORDS);
			}
		}
	}

	/** The guards drawn again from the roles above the role now: the nearest in the first row. */
	private void drawGuards(Role r, Hero h) {
		h.guards.clear();
		h.beaten.clear();
		for (int row = 0; row < 3; row++) {
			h.guards.add(new ArrayList<Role>());
		}
		for (int i = places.indexOf(r) - 1, n = 0; i >= 0 && n < 3 * GUARDS; i--, n++) {
			h.guards.get(n / GUARDS).add(places.get(i));
		}
	}

	private static boolean guardOf(Hero h, Role other) {
		for (List<Role> row : h.guards) {
			if (row.contains(other)) {
				return true;
			}
		}
		return false;
	}

	/** The three rows: byte n, n x (int id, String name, byte level, byte status, byte job, byte sex). */
	private static void writeGuards(DataOutputStream out, Hero h) throws IOException {
		for (List<Role> row : h.guards) {
			out.writeByte(row.size());
			for (Role g : row) {
				out.writeInt(g.id);
				out.writeUTF(g.name);
				out.writeByte(g.level);
				out.writeByte(h.beaten.contains(g) ? WIN : LOSE);
				out.writeByte(g.job);
				out.writeByte(g.sex);
			}
		}
	}

	/** int score, int the level's top, byte level. */
	private static void writeScore(DataOutputStream out, Hero h) throws IOException {
		out.writeInt(h.score);
		out.writeInt(100 * h.level());
		out.writeByte(h.level());
	}

	private static int winRate(Hero h) {
		return h.wins + h.losses == 0 ? 0 : 100 * h.wins / (h.wins + h.losses);
	}

	/** The role's side, with the day's challenges back on a new day. */
	private Hero hero(Role r) {
		Hero h = heroes.get(r.id);
		if (h == null) {
			h = new Hero();
			heroes.put(r.id, h);
		}
		if (!LocalDate.now().equals(h.day)) {
			h.day = LocalDate.now();
			h.challenges = CHALLENGES;
		}
		return h;
	}

	/** Its NPC is among ArenaPart's. */
	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}
}
