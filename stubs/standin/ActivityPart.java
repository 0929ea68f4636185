/*
 * STAND-IN: activities, rewards and achievements of the game-server stand-in (GameServer), not the real
 * server's. The day's activities count what the role did (missions delivered, 野狼 beaten) with a reward for
 * as many done, taken once a day (14528 to 14531); the login-day rewards (14533, 14534) spend the days the role
 * has come in a row; the achievements (11023 to 11025) are reached by level and missions, each reward taken
 * once, and give the titles the role may wear (11026, 11027); 成就使者 (id 72) opens them (special shop 10025).
 * What a role took is kept here per role; money and experience are Role fields, items go into its bag.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class ActivityPart implements GameServer.Part {

	static final int ACTIVE_LIST = 14528, ACTIVE_REWARD = 14529, ACTIVE_FIND = 14530, ACTIVE_REWARDS = 14531,
			LOGIN_DAY_REWARD_LIST = 14533, LOGIN_DAY_REWARD_GET = 14534, ACHIEVE_INFO = 11023, ACHIEVE_LIST = 11024,
			ACHIEVE_REWARD = 11025, TITLE_LIST = 11026, TITLE_USE = 11027, ATTRIBUTE_UPDATE = 11004;

	static final int ACHIEVER = 72, ACHIEVE_SHOP = 10025;

	/** The day's activities: {id, type, total}; done counts the missions delivered, then the wolves beaten. */
	static final String[] ACTIVITY_TITLES = { "村中帮手", "野外除狼" };
	static final String[] ACTIVITY_INFOS = { "完成村长和安尚交给你的任务。", "到村东消灭野狼。" };
	static final int[] ACTIVITY_TOTALS = { 2, 2 };

	/** The rewards by activities done: {done, money3, item, count}. */
	static final int[][] ACTIVITY_REWARDS = { { 1, 100, 0, 0 }, { 2, 200, Item.POTION, 3 } };

	/** The login-day rewards: {days, money3, item, count}. */
	static final int[][] LOGIN_REWARDS = { { 1, 50, 0, 0 }, { 3, 150, Item.POTION, 2 }, { 7, 500, Item.GEM, 1 } };

	/**
	 * The achievements: {id, big type, point, money3, level reached or 0, mission finished or 0}, their names,
	 * descriptions and titles; a title is worn with its power (byte power, short value).
	 */
	static final int[][] ACHIEVEMENTS = { { 1, 1, 10, 100, 1, 0 }, { 2, 2, 10, 200, 0, 1 }, { 3, 2, 20, 300, 0, 2 } };
	static final String[] ACHIEVE_NAMES = { "初入江湖", "村中帮手", "除狼英雄" };
	static final String[] ACHIEVE_DESCS = { "来到新手村", "完成任务<拜见村长>", "完成任务<清除狼患>" };
	static final String[] TITLES = { "新秀", "热心人", "猎狼者" };
	static final int TITLE_POWER = 1, TITLE_VALUE = 5;

	/** Stages of an achievement (com.hz.core.Achieve). */
	static final byte FINISH = 1, DOING = 2, DONE = 3;

	static class State {
		/** The day the activity reward was taken (days since 1970), the first day come and the days spent. */
		long activityDay = -1, firstDay = -1;
		int daysSpent;
		final Set<Integer> achieveTaken = new HashSet<Integer>();
		int title = -1;
	}

	final GameServer server;
	private final Map<Integer, State> states = new HashMap<Integer, State>();

	ActivityPart(GameServer server) {
		this.server = server;
	}

	State state(GameServer.Role r) {
		State s = states.get(Integer.valueOf(r.id));
		if (s == null) {
			s = new State();
			s.firstDay = today();
			states.put(Integer.valueOf(r.id), s);
		}
		return s;
	}

	static long today() {
		return System.currentTimeMillis() / (24 * 3600000L);
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		boolean mine = type >= ACTIVE_LIST && type <= ACTIVE_REWARDS || type == LOGIN_DAY_REWARD_LIST
				|| type == LOGIN_DAY_REWARD_GET || type >= ACHIEVE_INFO && type <= ACHIEVE_REWARD || type == TITLE_LIST
				|| type == TITLE_USE;
		GameServer.Role r = mine ? GameServer.onlineRole(account) : null;
		if (!mine || r == null) {
			return mine ? GameServer.error("请先进入游戏！") : null;
		}
		State s = state(r);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case ACTIVE_LIST: {
			// boolean taken today, byte n, n x (short id, byte type, String title, short done, short total, String info)
			out.writeBoolean(s.activityDay == today());
			out.writeByte(ACTIVITY_TITLES.length);
			for (int i = 0; i < ACTIVITY_TITLES.length; i++) {
				out.writeShort(i + 1);
				out.writeByte(1); // a mission activity
				out.writeUTF(ACTIVITY_TITLES[i]);
				out.writeShort(activityDone(r, i));
				out.writeShort(ACTIVITY_TOTALS[i]);
				out.writeUTF(ACTIVITY_INFOS[i]);
			}
		}
			break;
		case ACTIVE_REWARDS:
			writeRewards(out, ACTIVITY_REWARDS);
			break;
		case ACTIVE_REWARD: {
			// the reward of the most activities done: int money1, money2, money3, then the items got
			if (s.activityDay == today()) {
				return GameServer.error("今日活动奖励已领取！");
			}
			int done = 0;
			for (int i = 0; i < ACTIVITY_TITLES.length; i++) {
				done += activityDone(r, i) >= ACTIVITY_TOTALS[i] ? 1 : 0;
			}
			int[] reward = null;
			for (int[] rw : ACTIVITY_REWARDS) {
				reward = rw[0] <= done ? rw : reward;
			}
			if (reward == null) {
				return GameServer.error("完成的活动不够，还不能领取奖励！");
			}
			String bad = give(out, r, reward);
			if (bad != null) {
				return GameServer.error(bad);
			}
			s.activityDay = today();
		}
			break;
		case ACTIVE_FIND: {
			// int activity id: the path (10518) to where it is done, then an empty data block
			int id = in.readInt();
			if (id < 1 || id > ACTIVITY_TITLES.length) {
				return GameServer.error("该活动不存在！");
			}
			ByteArrayOutputStream path = new ByteArrayOutputStream();
			DataOutputStream p = new DataOutputStream(path);
			int[] cell = id == 1 ? MissionPart.npcCell(MissionPart.CHIEF) : new int[] { MissionPart.WOLF_GX, MissionPart.WOLF_GY };
			p.writeByte(0);
			p.writeByte(cell[0]);
			p.writeByte(cell[1]);
			GameServer.push(r, MissionPart.FINDPATH_MISSION, path);
			out.writeInt(0);
		}
			break;
		case LOGIN_DAY_REWARD_LIST: {
			// short days in a row, boolean taken, the rewards, the reward of today's count
			int days = loginDays(s);
			out.writeShort(days);
			out.writeBoolean(s.daysSpent > 0);
			writeRewards(out, LOGIN_REWARDS);
			int[] current = LOGIN_REWARDS[0];
			for (int[] rw : LOGIN_REWARDS) {
				current = rw[0] <= days ? rw : current;
			}
			writeReward(out, current);
		}
			break;
		case LOGIN_DAY_REWARD_GET: {
			// short days: the reward of that many days, which they pay for
			int days = in.readShort();
			int[] reward = null;
			for (int[] rw : LOGIN_REWARDS) {
				reward = rw[0] == days ? rw : reward;
			}
			if (reward == null) {
				return GameServer.error("没有这个奖励！");
			}
			if (days > loginDays(s)) {
				return GameServer.error("连续登陆天数不足！");
			}
			String bad = give(out, r, reward);
			if (bad != null) {
				return GameServer.error(bad);
			}
			s.daysSpent += days;
		}
			break;
		case ACHIEVE_INFO: {
			int point = 0, count = 0;
			int[][] types = new int[4][3];
			for (int i = 0; i < ACHIEVEMENTS.length; i++) {
				byte stage = achieveStage(r, s, i);
				int t = ACHIEVEMENTS[i][1] - 1;
				types[t][2]++;
				if (stage != DOING) {
					types[t][1]++;
				}
				if (stage == FINISH) {
					types[t][0]++;
				}
				if (stage == DONE) {
					point += ACHIEVEMENTS[i][2];
					count++;
				}
			}
			out.writeUTF(s.title < 0 ? "" : TITLES[s.title]);
			out.writeShort(s.title < 0 ? 0 : TITLE_POWER);
			out.writeShort(s.title < 0 ? 0 : TITLE_VALUE);
			out.writeShort(0);
			out.writeShort(0);
			out.writeInt(point);
			out.writeShort(-1); // outside the ranking
			out.writeShort(count);
			for (int[] t : types) {
				for (int v : t) {
					out.writeShort(v);
				}
			}
		}
			break;
		case ACHIEVE_LIST: {
			// byte big type, short page (from 1), byte page size: int count, short n, the achievements
			int bigType = in.readByte(), page = in.readShort(), size = in.readByte();
			java.util.List<Integer> list = new java.util.ArrayList<Integer>();
			for (int i = 0; i < ACHIEVEMENTS.length; i++) {
				if (ACHIEVEMENTS[i][1] == bigType) {
					list.add(Integer.valueOf(i));
				}
			}
			int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
			int to = Math.min(list.size(), from + size);
			out.writeInt(list.size());
			out.writeShort(to - from);
			for (int k = from; k < to; k++) {
				int i = list.get(k).intValue();
				out.writeShort(ACHIEVEMENTS[i][0]);
				out.writeUTF(ACHIEVE_NAMES[i]);
				out.writeByte(achieveStage(r, s, i));
				out.writeUTF(ACHIEVE_DESCS[i]);
				out.writeInt(ACHIEVEMENTS[i][2]);
				out.writeUTF(TITLES[i]);
				out.writeUTF(ACHIEVE_DESCS[i] + "即可达成。");
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(ACHIEVEMENTS[i][3]);
				out.writeByte(-1); // no item
			}
		}
			break;
		case ACHIEVE_REWARD: {
			int id = in.readInt();
			in.readByte();
			int i = id - 1;
			if (i < 0 || i >= ACHIEVEMENTS.length) {
				return GameServer.error("该成就不存在！");
			}
			byte stage = achieveStage(r, s, i);
			if (stage == DOING) {
				return GameServer.error("该成就尚未达成！");
			}
			if (stage == DONE) {
				return GameServer.error("该成就已经领取过奖励！");
			}
			s.achieveTaken.add(Integer.valueOf(i));
			r.money3 += ACHIEVEMENTS[i][3];
			out.writeInt(ACHIEVEMENTS[i][3]);
			// the money got, as an attribute change (11004: byte n, n x (byte attribute, int change))
			ByteArrayOutputStream change = new ByteArrayOutputStream();
			DataOutputStream c = new DataOutputStream(change);
			c.writeByte(1);
			c.writeByte(10);
			c.writeInt(ACHIEVEMENTS[i][3]);
			GameServer.push(r, ATTRIBUTE_UPDATE, change);
		}
			break;
		case TITLE_LIST: {
			// the titles of the achievements taken: byte n, n x (short id, String name, byte power, short
			// value, byte power 2, short value 2)
			out.writeByte(s.achieveTaken.size());
			for (int i = 0; i < ACHIEVEMENTS.length; i++) {
				if (s.achieveTaken.contains(Integer.valueOf(i))) {
					out.writeShort(i + 1);
					out.writeUTF(TITLES[i]);
					out.writeByte(TITLE_POWER);
					out.writeShort(TITLE_VALUE);
					out.writeByte(0);
					out.writeShort(0);
				}
			}
		}
			break;
		case TITLE_USE: {
			// int title id (-1 takes it off): String title, short power, short value, short power 2, short value 2
			int id = in.readInt();
			if (id != -1 && !s.achieveTaken.contains(Integer.valueOf(id - 1))) {
				return GameServer.error("你还没有这个称号！");
			}
			s.title = id == -1 ? -1 : id - 1;
			r.title = id == -1 ? "" : TITLES[id - 1];
			out.writeUTF(r.title);
			out.writeShort(id == -1 ? 0 : TITLE_POWER);
			out.writeShort(id == -1 ? 0 : TITLE_VALUE);
			out.writeShort(0);
			out.writeShort(0);
		}
			break;
		}
		return GameServer.reply(type, bytes);
	}

	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		GameServer.writeNPC(out, ACHIEVER, 2, GameServer.NPC_WOMAN, "成就使者", "看看你的成就吧。", 20, 23);
		out.writeUTF("成就");
		out.writeShort(ACHIEVE_SHOP);
		return 1;
	}

	/** How much of the activity the role did: missions delivered, or the wolves of its kill mission. */
	int activityDone(GameServer.Role r, int i) {
		MissionPart.State m = server.missions.state(r);
		int n = 0;
		for (MissionPart.Def d : server.missions.defs.values()) {
			n += m.isFinished(d.id) ? 1 : 0;
		}
		n = i == 0 ? n : m.kills;
		return Math.min(n, ACTIVITY_TOTALS[i]);
	}

	int loginDays(State s) {
		return (int) (today() - s.firstDay) + 1 - s.daysSpent;
	}

	byte achieveStage(GameServer.Role r, State s, int i) {
		if (s.achieveTaken.contains(Integer.valueOf(i))) {
			return DONE;
		}
		int[] a = ACHIEVEMENTS[i];
		boolean reached = a[4] > 0 ? r.level >= a[4] : server.missions.state(r).isFinished(a[5]);
		return reached ? FINISH : DOING;
	}

	/** The rewards as ActivityData.parseActivityRewardListfromBytes reads them. */
	static void writeRewards(DataOutputStream out, int[][] rewards) throws IOException {
		out.writeByte(rewards.length);
		for (int[] rw : rewards) {
			writeReward(out, rw);
		}
	}

	/** byte count, int money1, money2, money3, byte n, n x (String name, byte quantity, byte icon, byte grade) */
	static void writeReward(DataOutputStream out, int[] rw) throws IOException {
		out.writeByte(rw[0]);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(rw[1]);
		Item item = rw[2] > 0 ? Item.make(rw[2], rw[3]) : null;
		out.writeByte(item == null ? 0 : 1);
		if (item != null) {
			out.writeUTF(item.name);
			out.writeByte(item.quantity);
			out.writeByte(item.bagIcon);
			out.writeByte(item.grade);
		}
	}

	/**
	 * Gives a reward (ActivityData.parseActivityRewardGet): int money1, money2, money3, then byte n and the
	 * items at their slots; or the refusal's text.
	 */
	static String give(DataOutputStream out, GameServer.Role r, int[] rw) throws IOException {
		int pos = -1;
		if (rw[2] > 0 && (pos = r.addItem(Item.make(rw[2], rw[3]))) < 0) {
			return "背包已满！";
		}
		r.money3 += rw[1];
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(rw[1]);
		out.writeByte(pos < 0 ? 0 : 1);
		if (pos >= 0) {
			r.items[pos].write(out, pos);
		}
		return null;
	}
}
