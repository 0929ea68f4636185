/*
 * STAND-IN: the relations of the game-server stand-in (GameServer), not the real server's. Each role keeps its
 * friends and the roles it blocks (13529 lists, 13530 adds by id or name, 13531 removes); a resident
 * whom no client plays adds back whoever adds it. A role online can be looked at (13532: its record and what it
 * wears). Going to a friend (14535) is free between friends who have added each other, otherwise it takes one
 * tracking charm (跟踪符) from the bag, after the player agrees. Partners (13539 marry, 13540 part, 13538 go to
 * the partner): two unmarried roles of level 35 and up, alone together in a team, marry; each hears it through
 * its attribute pushes. The player card (11021 made, 11022 looked at) is kept per role.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FriendPart implements GameServer.Part {

	static final int LIST = 13529, ADD = 13530, DELETE = 13531, SEE = 13532, PARTNER_FLY = 13538,
			PARTNER_ADD = 13539, PARTNER_DELETE = 13540, FIND = 14535, CARD_MAKE = 11021, CARD_GET = 11022;
	static final int FRIENDS = 0, BLOCKED = 1;
	static final int MARRY_LEVEL = 35;
	/** Attribute updates (com.hz.actor.Player.addValue): 11004 partner id, 11037 partner name. */
	static final int ATTRIBUTE_UPDATE = 11004, ATTRIBUTE_UPDATE_STRING = 11037, ATTR_PARTNER_ID = 17,
			ATTR_PARTNER_NAME = 41;

	private final GameServer server;
	/** Per role: friends and blocked roles, by id in the order added. */
	private final Map<GameServer.Role, List<Set<Integer>>> relations = new HashMap<GameServer.Role, List<Set<Integer>>>();
	private final Map<GameServer.Role, GameServer.Role> partners = new HashMap<GameServer.Role, GameServer.Role>();
	/** Per role: the card's title id, background, style and signature. */
	private final Map<GameServer.Role, Object[]> cards = new HashMap<GameServer.Role, Object[]>();

	FriendPart(GameServer server) {
		this.server = server;
	}

	/** The role's friends (FRIENDS) or the roles it blocks (BLOCKED). */
	Set<Integer> list(GameServer.Role r, int type) {
		List<Set<Integer>> l = relations.get(r);
		if (l == null) {
			l = new ArrayList<Set<Integer>>();
			l.add(new LinkedHashSet<Integer>());
			l.add(new LinkedHashSet<Integer>());
			relations.put(r, l);
		}
		return l.get(type);
	}

	boolean blocks(GameServer.Role r, GameServer.Role other) {
		return list(r, BLOCKED).contains(Integer.valueOf(other.id));
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		GameServer.Role r = GameServer.onlineRole(account);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case LIST: {
			int kind = in.readByte(), pageSize = in.readByte(), page = in.readShort();
			List<Integer> ids = new ArrayList<Integer>(kind == FRIENDS || kind == BLOCKED ? list(r, kind)
					: new LinkedHashSet<Integer>());
			List<Integer> shown = GameServer.page(ids, pageSize, page);
			out.writeShort(ids.size());
			if (!ids.isEmpty()) {
				out.writeByte(shown.size());
				for (Integer id : shown) {
					GameServer.Role o = server.roles.get(id);
					out.writeInt(o.id);
					out.writeUTF(o.name);
					out.writeByte(o.level);
					out.writeBoolean(o.online);
					if (o.online) {
						out.writeUTF(GameServer.MAP_NAME);
					}
				}
			}
			break;
		}
		case ADD: {
			int kind = in.readByte();
			GameServer.Role o = server.roleBy(in.readByte(), in);
			String bad = o == null ? "该玩家不存在！" : o == r ? "不能对自己这样做！"
					: list(r, kind).contains(Integer.valueOf(o.id)) ? (kind == FRIENDS ? "对方已经是你的好友！" : "对方已经被你屏蔽！")
							: null;
			if (bad != null) {
				return GameServer.error(bad);
			}
			add(r, kind, o);
			if (kind == FRIENDS && !server.hasClient(o) && !list(o, FRIENDS).contains(Integer.valueOf(r.id))
					&& !blocks(o, r)) {
				add(o, FRIENDS, r);
				server.part(ChatPart.class).system(r, o.name + "也把你加为了好友。");
			}
			break;
		}
		case DELETE: {
			int kind = in.readByte();
			if (!list(r, kind).remove(Integer.valueOf(in.readInt()))) {
				return GameServer.error(kind == FRIENDS ? "对方不是你的好友！" : "对方没有被你屏蔽！");
			}
			break;
		}
		case SEE: {
			GameServer.Role o = server.roles.get(Integer.valueOf(in.readInt()));
			out.writeBoolean(o != null && o.online);
			if (o != null && o.online) {
				writeSeen(out, o);
			}
			break;
		}
		case FIND: {
			GameServer.Role o = server.roles.get(Integer.valueOf(in.readInt()));
			boolean pay = in.readByte() == 1;
			if (o == null || !o.online) {
				out.writeByte(-3);
				out.writeUTF("对方不在线！");
				break;
			}
			int charm = -1;
			if (!list(r, FRIENDS).contains(Integer.valueOf(o.id)) || !list(o, FRIENDS).contains(Integer.valueOf(r.id))) {
				for (int pos = GameServer.BAG_START; pos <= GameServer.BAG_END && charm < 0; pos++) {
					charm = r.items[pos] != null && r.items[pos].id == Item.TRACKER ? pos : -1;
				}
				if (charm < 0 || !pay) {
					out.writeByte(charm < 0 ? -1 : -2);
					break;
				}
				if (--r.items[charm].quantity <= 0) {
					r.items[charm] = null;
				}
			}
			out.writeByte(0);
			out.writeShort(Math.max(charm, 0));
			moveTo(out, r, o);
			break;
		}
		case PARTNER_ADD: {
			TeamPart teams = server.part(TeamPart.class);
			List<GameServer.Role> team = teams.members(r);
			GameServer.Role o = team == null || team.size() != 2 ? null : team.get(team.get(0) == r ? 1 : 0);
			String bad = o == null ? "请与结婚对象组成2人队伍！" : partners.containsKey(r) || partners.containsKey(o)
					? "双方都须为未婚状态！" : r.level < MARRY_LEVEL || o.level < MARRY_LEVEL ? "结婚的双方需等级大于35级！"
							: r.sex == o.sex ? "只能与异性结婚！" : null;
			if (bad != null) {
				return GameServer.error(bad);
			}
			partners.put(r, o);
			partners.put(o, r);
			tellPartner(r, o);
			tellPartner(o, r);
			break;
		}
		case PARTNER_DELETE: {
			GameServer.Role o = partners.remove(r);
			if (o == null) {
				return GameServer.error("你还没有结婚！");
			}
			partners.remove(o);
			tellPartner(r, null);
			tellPartner(o, null);
			break;
		}
		case PARTNER_FLY: {
			GameServer.Role o = partners.get(r);
			if (o == null || !o.online) {
				return GameServer.error(o == null ? "你还没有结婚！" : "伴侣不在线！");
			}
			moveTo(out, r, o);
			break;
		}
		case CARD_MAKE:
			cards.put(r, new Object[] { Short.valueOf(in.readShort()), Byte.valueOf(in.readByte()),
					Byte.valueOf(in.readByte()), in.readUTF() });
			writeCard(out, r);
			break;
		case CARD_GET: {
			GameServer.Role o = server.roles.get(Integer.valueOf(in.readInt()));
			if (o == null) {
				return GameServer.error("该玩家不存在！");
			}
			writeCard(out, o);
			break;
		}
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	/** On the first map: 月老 marries (special shop 10017), 和离使 parts partners (10018). */
	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		GameServer.writeNPC(out, 80, 2, GameServer.NPC_MAN, "月老", "千里姻缘一线牵。", 25, 58);
		out.writeUTF("申请结婚");
		out.writeShort(10017);
		GameServer.writeNPC(out, 81, 2, GameServer.NPC_MAN, "和离使", "缘尽于此，好聚好散。", 35, 58);
		out.writeUTF("解除伴侣");
		out.writeShort(10018);
		return 2;
	}

	private void add(GameServer.Role r, int kind, GameServer.Role o) {
		list(r, kind).add(Integer.valueOf(o.id));
		list(r, 1 - kind).remove(Integer.valueOf(o.id));
	}

	/** Moves the role beside the other and writes the data block of its map. */
	private static void moveTo(DataOutputStream out, GameServer.Role r, GameServer.Role o) throws IOException {
		r.mapID = o.mapID;
		r.gx = o.gx > 0 ? o.gx - 1 : o.gx + 1;
		r.gy = o.gy;
		out.writeInt(GameServer.DATA_MAP_NORMAL);
		GameServer.writeMap(out, r);
	}

	/** The role learns its partner (null: none) through its attribute pushes. */
	private static void tellPartner(GameServer.Role r, GameServer.Role partner) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(ATTR_PARTNER_ID);
		out.writeInt(partner == null ? -1 : partner.id);
		GameServer.push(r, ATTRIBUTE_UPDATE, bytes);
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
		out.writeByte(1);
		out.writeByte(ATTR_PARTNER_NAME);
		out.writeUTF(partner == null ? "" : partner.name);
		GameServer.push(r, ATTRIBUTE_UPDATE_STRING, bytes);
	}

	/** What looking at a role shows (com.hz.actor.ListPlayer.doViewPlayerMsg): its record, then what it wears. */
	private void writeSeen(DataOutputStream out, GameServer.Role o) throws IOException {
		GameServer.Role partner = partners.get(o);
		out.writeInt(o.id);
		out.writeUTF(o.name);
		out.writeByte(o.level);
		out.writeByte(o.job);
		out.writeByte(o.sex);
		out.writeInt(o.icon1);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(o.mode);
		out.writeUTF(partner == null ? "" : partner.name);
		out.writeInt(0); // kills
		out.writeInt(0); // pk wins
		out.writeInt(0); // pk losses
		out.writeInt(o.country);
		out.writeUTF(o.countryName);
		out.writeByte(o.countryRank);
		out.writeByte(0); // vip
		out.writeByte(0); // item set data
		int n = 0;
		for (int pos = 0; pos < GameServer.BAG_START; pos++) {
			n += o.items[pos] == null ? 0 : 1;
		}
		out.writeByte(n);
		for (int pos = 0; pos < GameServer.BAG_START; pos++) {
			if (o.items[pos] != null) {
				o.items[pos].write(out, pos);
			}
		}
	}

	/** The card (com.hz.core.PlayerCard.fromBytes). */
	private void writeCard(DataOutputStream out, GameServer.Role o) throws IOException {
		Object[] card = cards.get(o);
		out.writeInt(o.id);
		out.writeUTF(o.name);
		out.writeShort(card == null ? -1 : ((Short) card[0]).shortValue());
		out.writeUTF("");
		out.writeByte(o.sex);
		out.writeShort(o.level);
		out.writeByte(o.job);
		out.writeUTF(o.countryName);
		out.writeInt(o.icon1);
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(0); // no pet
		out.writeByte(card == null ? 0 : ((Byte) card[1]).byteValue());
		out.writeByte(card == null ? 0 : ((Byte) card[2]).byteValue());
		out.writeUTF(card == null ? "" : (String) card[3]);
		out.writeByte(1);
		out.writeUTF(o.level + "级");
	}
}
