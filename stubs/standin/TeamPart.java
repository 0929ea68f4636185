/*
 * STAND-IN: the teams and the lists of the players nearby of the game-server stand-in (GameServer), not the
 * real server's. A team is up to five roles, the first its leader. An invitation (13501, 1) or a request to join
 * a team (13501, 2) is answered by the side asked as its settings say (com.hz.ui.UIHandler SETTING_1: bit 1
 * refuses invitations, bit 2 takes requests at once, bit 4 refuses them); a resident whom no client plays takes
 * both, one with a client is told by a system message. The leader hands the lead on, breaks the team up or puts
 * a member out, anyone leaves (13506, 13507); the team hears of it on its system channel. The lists (10524,
 * 10525, 10526): the other online roles on the map, the teams there, the members of a role's team.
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

class TeamPart implements GameServer.Part {

	static final int INVITE = 13501, SET = 13506, LEAVE_SELF = 13507, MAP_PLAYERS = 10524, MAP_TEAMS = 10525,
			TEAM_PLAYERS = 10526;
	static final int MAX_MEMBERS = 5;
	/** Setting bits: invitations refused, requests taken at once, requests refused. */
	static final int REFUSE_INVITE = 1, ACCEPT_APPLY = 2, REFUSE_APPLY = 4;

	private final GameServer server;
	/** Each member's team, the leader first. */
	private final Map<GameServer.Role, List<GameServer.Role>> teams = new HashMap<GameServer.Role, List<GameServer.Role>>();

	TeamPart(GameServer server) {
		this.server = server;
	}

	/** The role's team, the leader first, or null. */
	List<GameServer.Role> members(GameServer.Role r) {
		return teams.get(r);
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		GameServer.Role r = GameServer.onlineRole(account);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case INVITE: {
			byte kind = in.readByte();
			GameServer.Role other = server.roles.get(Integer.valueOf(in.readInt()));
			if (r != null) {
				if (kind == 1) {
					invite(r, other);
				} else {
					apply(r, other);
				}
			}
			break;
		}
		case SET: {
			byte kind = in.readByte();
			GameServer.Role other = server.roles.get(Integer.valueOf(in.readInt()));
			List<GameServer.Role> team = r == null ? null : teams.get(r);
			if (team == null || team.get(0) != r) {
				return GameServer.error("你不是队长！");
			}
			if (kind == 3) {
				tell(team, r.name + "解散了队伍。");
				for (GameServer.Role m : team) {
					teams.remove(m);
				}
			} else if (other == null || other == r || !team.contains(other)) {
				return GameServer.error("对方不是你的队员！");
			} else if (kind == 2) {
				team.remove(other);
				team.add(0, other);
				tell(team, other.name + "成为了队长。");
			} else if (kind == 4) {
				tell(team, other.name + "被请出了队伍。");
				leave(other);
			} else {
				return GameServer.error("请求格式错误");
			}
			break;
		}
		case LEAVE_SELF: {
			List<GameServer.Role> team = r == null ? null : teams.get(r);
			if (team == null) {
				return GameServer.error("你不在队伍中！");
			}
			tell(team, r.name + "离开了队伍。");
			leave(r);
			break;
		}
		case MAP_PLAYERS:
		case MAP_TEAMS: {
			int mapID = in.readShort(), pageSize = in.readByte(), page = in.readShort();
			List<GameServer.Role> found = new ArrayList<GameServer.Role>();
			for (GameServer.Role o : server.roles.values()) {
				List<GameServer.Role> team = teams.get(o);
				if (o.online && o != r && o.mapID == mapID && (type == MAP_PLAYERS || team != null && team.get(0) == o)) {
					found.add(o);
				}
			}
			List<GameServer.Role> shown = GameServer.page(found, pageSize, page);
			out.writeShort(found.size());
			out.writeByte(shown.size());
			for (GameServer.Role o : shown) {
				out.writeInt(o.id);
				out.writeUTF(o.name);
				if (type == MAP_PLAYERS) {
					out.writeUTF(""); // title
				}
				out.writeByte(o.level);
				out.writeByte(o.job);
				out.writeInt(o.icon1);
				out.writeInt(0);
				out.writeInt(0);
				if (type == MAP_TEAMS) {
					out.writeByte(teams.get(o).size());
				}
				out.writeInt(o.mode);
				if (type == MAP_PLAYERS) {
					out.writeInt(teams.containsKey(o) ? teams.get(o).get(0).id : -1);
					out.writeInt(o.country);
				}
			}
			break;
		}
		case TEAM_PLAYERS: {
			GameServer.Role o = server.roles.get(Integer.valueOf(in.readInt()));
			List<GameServer.Role> team = o == null ? null : teams.get(o);
			if (team == null) {
				out.writeByte(-1);
				out.writeUTF("对方没有队伍！");
				break;
			}
			out.writeByte(0);
			out.writeInt(team.get(0).id);
			out.writeByte(team.size());
			for (GameServer.Role m : team) {
				out.writeInt(m.id);
				out.writeByte(3); // a player
				out.writeUTF(m.name);
				out.writeByte(m.level);
				out.writeInt(m.hp);
				out.writeInt(m.hpMax());
				out.writeByte(m.job);
				out.writeInt(m.icon1);
				out.writeInt(0);
				out.writeInt(0);
				out.writeInt(m.mode);
			}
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

	/** A role invites another into its team. */
	void invite(GameServer.Role from, GameServer.Role to) throws IOException {
		List<GameServer.Role> team = teams.get(from);
		String refused = to == null || !to.online ? "对方不在线！" : teams.containsKey(to) ? "对方已经在队伍中！"
				: team != null && team.get(0) != from ? "只有队长才能邀请！" : team != null && team.size() >= MAX_MEMBERS
						? "队伍人数已满！" : (to.setting & REFUSE_INVITE) != 0 ? to.name + "拒绝了你的组队邀请。" : null;
		if (refused != null) {
			system(from, refused);
		} else if (server.hasClient(to)) {
			system(to, from.name + "邀请你加入队伍。");
		} else {
			join(from, to);
		}
	}

	/** A role asks to join the team of another. */
	void apply(GameServer.Role from, GameServer.Role member) throws IOException {
		List<GameServer.Role> team = member == null ? null : teams.get(member);
		GameServer.Role leader = team == null ? null : team.get(0);
		String refused = teams.containsKey(from) ? "你已经在队伍中！" : team == null ? "对方没有队伍！"
				: team.size() >= MAX_MEMBERS ? "队伍人数已满！" : (leader.setting & REFUSE_APPLY) != 0
						? leader.name + "拒绝了你的入队申请。" : null;
		if (refused != null) {
			system(from, refused);
		} else if ((leader.setting & ACCEPT_APPLY) == 0 && server.hasClient(leader)) {
			system(leader, from.name + "申请加入你的队伍。");
		} else {
			join(leader, from);
		}
	}

	/** The role joins the team of the leader, which begins with the two of them if it has none. */
	private void join(GameServer.Role leader, GameServer.Role r) throws IOException {
		List<GameServer.Role> team = teams.get(leader);
		if (team == null) {
			team = new ArrayList<GameServer.Role>();
			team.add(leader);
			teams.put(leader, team);
		}
		team.add(r);
		teams.put(r, team);
		tell(team, r.name + "加入了队伍。");
	}

	/** The role leaves its team; one left alone is no team. */
	private void leave(GameServer.Role r) {
		List<GameServer.Role> team = teams.remove(r);
		team.remove(r);
		if (team.size() == 1) {
			teams.remove(team.get(0));
		}
	}

	private void tell(List<GameServer.Role> team, String text) throws IOException {
		for (GameServer.Role m : team) {
			system(m, text);
		}
	}

	private void system(GameServer.Role to, String text) throws IOException {
		server.part(ChatPart.class).system(to, text);
	}
}
