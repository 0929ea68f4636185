/*
 * STAND-IN: the escort (运镖) of the game-server stand-in (GameServer), not the real server's. 镖头 (id 71 at 5,28)
 * gives 护送镖车, an escort mission with a deposit in 铜钱; once it is accepted the escort starts (14508, pushed):
 * a small road of points from 起点 to 终点, where each move (14510) goes to a point joined to the role's, a point
 * of an event (山贼) asks for a choice (14514) whose outcome comes with the next refresh (14511), and reaching
 * 终点 ends it with the deposit back and the reward; quitting (14509) or the time running out loses the deposit.
 * Each role's escort is kept here.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class EscortPart implements GameServer.Part {

	static final int START = 14508, CANCEL = 14509, MOVE = 14510, REFRESH = 14511, CHOICE_EVENT = 14514;

	static final int HEAD = 71, HEAD_GX = 5, HEAD_GY = 28;

	/** The escorts a role may run a day. */
	static final int TIMES = 3;

	/** How long an escort may take. */
	static final int TIME_MS = 5 * 60000;

	/**
	 * The points: {id, frame (Escort.IMAGE_*), x and y in thousandths of the screen, joined ids...}; with no
	 * background image the road is the client's default 320 x 560 within the 480 x 800 screen.
	 */
	static final int[][] POINTS = { { 1, 7, 100, 650, 2 }, { 2, 6, 250, 500, 1, 3, 4 }, { 3, 2, 600, 450, 2, 5 },
			{ 4, 3, 350, 250, 2, 5 }, { 5, 8, 600, 100, 3, 4 } };

	/** The event point, its choices {id, 铜钱 lost, HP lost} and their texts. */
	static final int EVENT_POINT = 2, END_POINT = 5;
	static final int[][] CHOICES = { { 10, 20, 0 }, { 11, 0, 30 } };
	static final String[] CHOICE_TEXTS = { "交出买路钱", "拼死抵抗" };

	static class Escort {
		int pos = 1, round = 1;
		long over;
		final List<Integer> visited = new ArrayList<Integer>();
		/** The outcomes not yet told: their texts. */
		final List<String> news = new ArrayList<String>();
		boolean eventOpen;
	}

	final GameServer server;
	private final Map<Integer, Escort> escorts = new HashMap<Integer, Escort>();
	private final Map<Integer, Integer> runs = new HashMap<Integer, Integer>();

	EscortPart(GameServer server) {
		this.server = server;
	}

	static EscortPart of(GameServer server) {
		for (GameServer.Part p : server.parts) {
			if (p instanceof EscortPart) {
				return (EscortPart) p;
			}
		}
		return null;
	}

	/** The escort mission accepted: the deposit taken, the escort pushed (14508); or the refusal's text. */
	String start(GameServer.Role r, int deposit) throws IOException {
		int done = runs.containsKey(r.id) ? runs.get(r.id) : 0;
		if (done >= TIMES) {
			return "今天的运镖次数已用完！";
		}
		if (r.money3 < deposit) {
			return "铜钱不够交押金！";
		}
		r.money3 -= deposit;
		runs.put(r.id, done + 1);
		Escort e = new Escort();
		e.over = System.currentTimeMillis() + TIME_MS;
		e.visited.add(1);
		escorts.put(r.id, e);
		// int money1, money2, money3 after the deposit, then the escort (com.hz.core.Escort.fromBytes)
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(r.money1);
		out.writeInt(r.money2);
		out.writeInt(r.money3);
		out.writeInt(r.hp);
		out.writeInt(r.hpMax());
		out.writeByte(e.pos);
		out.writeShort(e.round);
		out.writeInt(TIME_MS);
		out.writeShort(0); // no background image
		out.writeByte(POINTS.length);
		for (int[] p : POINTS) {
			out.writeByte(p[0]);
			out.writeByte(p[1]);
			out.writeByte(p[0] == e.pos ? 1 : 0);
			out.writeShort(p[2]);
			out.writeShort(p[3]);
			out.writeByte(p.length - 4);
			for (int i = 4; i < p.length; i++) {
				out.writeByte(p[i]);
			}
		}
		out.writeByte(0); // no fight powers
		GameServer.push(r, START, bytes);
		return null;
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		if (type != CANCEL && type != MOVE && type != REFRESH && type != CHOICE_EVENT) {
			return null;
		}
		GameServer.Role r = GameServer.onlineRole(account);
		Escort e = r == null ? null : escorts.get(r.id);
		if (e == null) {
			return GameServer.error("你没有在运镖！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case MOVE: {
			// int point: one joined to the role's; byte events (a question and its choices), or 0
			int id = in.readInt();
			if (e.eventOpen || !joined(e.pos, id)) {
				return GameServer.error("只能走到相连的地点！");
			}
			e.pos = id;
			e.round++;
			if (!e.visited.contains(id)) {
				e.visited.add(id);
				if (id == EVENT_POINT) {
					e.eventOpen = true;
					out.writeByte(CHOICES.length);
					out.writeUTF("路遇山贼拦住镖车，如何是好？");
					for (int i = 0; i < CHOICES.length; i++) {
						out.writeShort(CHOICES[i][0]);
						out.writeUTF(CHOICE_TEXTS[i]);
					}
					break;
				}
			}
			out.writeByte(0);
		}
			break;
		case CHOICE_EVENT: {
			int id = in.readInt();
			for (int i = 0; i < CHOICES.length && e.eventOpen; i++) {
				if (CHOICES[i][0] == id) {
					e.eventOpen = false;
					int taken = Math.min(r.money3, CHOICES[i][1]);
					r.money3 -= taken;
					r.hp = Math.max(1, r.hp - CHOICES[i][2]);
					e.news.add(CHOICES[i][1] > 0 ? "山贼拿了" + taken + "铜钱走了。" : "打退了山贼，受了点伤。");
				}
			}
			if (e.eventOpen) {
				return GameServer.error("没有这个选择！");
			}
		}
			break;
		case REFRESH: {
			// byte 0 going on, 1 over; byte n and the outcomes; then the place, or the end
			in.readShort();
			boolean timeOut = System.currentTimeMillis() > e.over;
			boolean end = timeOut || e.pos == END_POINT && !e.eventOpen;
			out.writeByte(end ? 1 : 0);
			out.writeByte(e.news.size());
			for (String news : e.news) {
				out.writeByte(0);
				out.writeUTF(news);
				out.writeShort(-1); // no item taken
				out.writeShort(0); // no power
				out.writeInt(r.hp);
				out.writeInt(r.hpMax());
				out.writeInt(-1); // no pet
				out.writeInt(0);
				out.writeInt(r.money1);
				out.writeInt(r.money2);
				out.writeInt(r.money3);
				out.writeBoolean(false);
			}
			e.news.clear();
			if (!end) {
				out.writeByte(e.pos);
				out.writeInt((int) Math.max(0, e.over - System.currentTimeMillis()));
				out.writeShort(e.round);
				break;
			}
			// boolean success [the reward, the deposit back] or the text, byte escorts left, the map
			escorts.remove(r.id);
			MissionPart.Def d = server.missions.defs.get(Integer.valueOf(MissionPart.ESCORT));
			out.writeBoolean(!timeOut);
			if (timeOut) {
				out.writeUTF("超过了时间，押金没有了。");
			} else {
				MissionPart.writeReward(out, r, d.exp, 0, 0, d.money3 + d.deposit, 0);
			}
			out.writeByte(TIMES - runs.get(r.id));
			writeWorld(out, r);
		}
			break;
		case CANCEL:
			escorts.remove(r.id);
			writeWorld(out, r);
			break;
		}
		return GameServer.reply(type, bytes);
	}

	/** 镖头 is a mission NPC: MissionPart puts it on the map. */
	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}

	static boolean joined(int from, int to) {
		for (int[] p : POINTS) {
			for (int i = 4; i < p.length && p[0] == from; i++) {
				if (p[i] == to) {
					return true;
				}
			}
		}
		return false;
	}

	/** Back to the map the role left (a data block with the map). */
	static void writeWorld(DataOutputStream out, GameServer.Role r) throws IOException {
		out.writeInt(GameServer.DATA_MAP_NORMAL);
		GameServer.writeMap(out, r);
	}
}
