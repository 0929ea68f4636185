/*
 * STAND-IN: the chat of the game-server stand-in (GameServer), not the real server's. A message a role sends
 * (13509) goes to the roles of its channel as the channel's push (13510 world, 13511 map, 13512 country, 13513
 * team, 13514 private, 13515 system): every online role, those on the sender's map, of its country, of its team,
 * or the one it names; a role that turned the channel off in its settings, or that blocks the sender, gets
 * nothing. A private message goes back to its sender too, marked as its own. Where no one can be reached (no
 * team, no country, the other side offline) the sender gets a system message. An item the text names by its
 * bag slot (/bNN) is shown by name and can be looked at while the sender holds it (13534), a mission it holds
 * (/mNNNN) the same way (13535); the sender's country (<c>) by its name; one of the sender's saved battles (/aNN, its place in the list) by its name, to be watched
 * (BattlePart).
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ChatPart implements GameServer.Part {

	static final int SUBMIT = 13509, DOWN_WORLD = 13510, SEE_ITEM = 13534, SEE_MISSION = 13535;
	static final int WORLD = 1, MAP = 2, COUNTRY = 3, TEAM = 4, PRIVATE = 5, SYSTEM = 6;

	/** com.hz.main.ChatMsg flags. */
	static final short FLAG_PRIVATE_TARGET = 0x2, FLAG_ITEM = 0x4, FLAG_MISSION = 0x8, FLAG_FEMALE = 0x10,
			FLAG_COUNTRY = 0x80, FLAG_BATTLE_INSERT = 0x100;

	/**
	 * The tags a chat text carries (com.hz.string.PowerString): a bag slot, a mission, a saved battle, the
	 * country.
	 */
	private static final Pattern TAG = Pattern.compile("/b(\\d\\d)|/m(\\d{4})|/a(\\d\\d)|<c>");

	private final GameServer server;

	ChatPart(GameServer server) {
		this.server = server;
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		GameServer.Role r = GameServer.onlineRole(account);
		switch (type) {
		case SUBMIT: {
			byte channel = in.readByte();
			String text = in.readUTF();
			int toID = in.readInt();
			if (r != null) {
				say(r, channel, text, toID);
			}
			return GameServer.reply(type, new ByteArrayOutputStream());
		}
		case SEE_ITEM: {
			GameServer.Role owner = server.roles.get(Integer.valueOf(in.readInt()));
			int n = in.readByte();
			List<Integer> slots = new ArrayList<Integer>();
			for (int i = 0; i < n; i++) {
				slots.add(Integer.valueOf(in.readShort()));
			}
			if (owner == null) {
				return GameServer.error("该玩家不存在！");
			}
			// byte n, the items, then no suits
			ByteArrayOutputStream records = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(records);
			int found = 0;
			for (Integer slot : slots) {
				Item item = itemAt(owner, slot.intValue());
				if (item != null) {
					item.write(out, slot.intValue());
					found++;
				}
			}
			out.writeByte(0);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bytes.write(found);
			records.writeTo(bytes);
			return GameServer.reply(type, bytes);
		}
		case SEE_MISSION: {
			// byte n, then each mission the owner holds of those named, as bytes
			GameServer.Role owner = server.roles.get(Integer.valueOf(in.readInt()));
			MissionPart missionPart = server.part(MissionPart.class);
			ByteArrayOutputStream records = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(records);
			int found = 0;
			for (int i = in.readByte(); i > 0; i--) {
				Integer id = Integer.valueOf(in.readShort());
				if (owner != null && missionName(owner, id.intValue()) != null) {
					MissionPart.writeBytes(out, missionPart.missionBytes(missionPart.defs.get(id), owner,
							missionPart.state(owner).held.get(id).intValue()));
					found++;
				}
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bytes.write(found);
			records.writeTo(bytes);
			return GameServer.reply(type, bytes);
		}
		default:
			return null;
		}
	}

	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}

	/** A role speaks on a channel (toID: the other side of a private message). */
	void say(GameServer.Role from, int channel, String text, int toID) throws IOException {
		if (text.trim().length() == 0) {
			return;
		}
		short flag = from.sex == 1 ? FLAG_FEMALE : 0;
		List<Short> items = new ArrayList<Short>();
		List<Short> missions = new ArrayList<Short>();
		List<Byte> battles = new ArrayList<Byte>();
		BattlePart battlePart = server.part(BattlePart.class);
		StringBuffer shown = new StringBuffer();
		Matcher m = TAG.matcher(text);
		boolean country = false;
		while (m.find()) {
			Item item = m.group(1) == null ? null : itemAt(from, Integer.parseInt(m.group(1)));
			String name = item != null ? item.name : m.group().equals("<c>") && from.country >= 0 ? from.countryName : null;
			if (item != null) {
				items.add(Short.valueOf(Short.parseShort(m.group(1))));
			}
			if (m.group(2) != null && (name = missionName(from, Integer.parseInt(m.group(2)))) != null) {
				missions.add(Short.valueOf(m.group(2)));
			}
			if (m.group(3) != null && battlePart != null) {
				name = battlePart.savedName(from, Integer.parseInt(m.group(3)));
				if (name != null) {
					battles.add(Byte.valueOf(Byte.parseByte(m.group(3))));
				}
			}
			country |= item == null && m.group(2) == null && m.group(3) == null && name != null;
			m.appendReplacement(shown, name == null ? "" : Matcher.quoteReplacement("/c00ffff[" + name + "]/p"));
		}
		m.appendTail(shown);
		ByteArrayOutputStream tail = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(tail);
		if (!items.isEmpty()) {
			flag |= FLAG_ITEM;
			out.writeByte(items.size());
			for (Short slot : items) {
				out.writeShort(slot.shortValue());
			}
		}
		if (!missions.isEmpty()) {
			flag |= FLAG_MISSION;
			out.writeByte(missions.size());
			for (Short id : missions) {
				out.writeShort(id.shortValue());
			}
		}
		if (!battles.isEmpty()) {
			flag |= FLAG_BATTLE_INSERT;
			out.writeByte(battles.size());
			for (Byte index : battles) {
				out.writeByte(index.byteValue());
			}
		}
		if (country) {
			flag |= FLAG_COUNTRY;
			out.writeInt(from.country);
		}
		String body = shown.toString();
		if (channel == PRIVATE) {
			GameServer.Role to = server.roles.get(Integer.valueOf(toID));
			if (to == null || !to.online) {
				system(from, "对方不在线，消息未能送达！");
			} else {
				if (hears(to, from, channel)) {
					push(to, channel, from.id, from.name, from.icon1, body, flag, tail);
				}
				push(from, channel, to.id, to.name, to.icon1, body, (short) (flag | FLAG_PRIVATE_TARGET), tail);
			}
			return;
		}
		List<GameServer.Role> to = new ArrayList<GameServer.Role>();
		if (channel == TEAM) {
			TeamPart teams = server.part(TeamPart.class);
			List<GameServer.Role> team = teams == null ? null : teams.members(from);
			if (team == null) {
				system(from, "你还没有队伍，不能在队伍频道发言！");
				return;
			}
			to.addAll(team);
		} else if (channel == COUNTRY && from.country < 0) {
			system(from, "你还没有加入国家，不能在国家频道发言！");
			return;
		} else {
			for (GameServer.Role o : server.roles.values()) {
				if (o.online && (channel == WORLD || channel == MAP && o.mapID == from.mapID
						|| channel == COUNTRY && o.country == from.country)) {
					to.add(o);
				}
			}
		}
		for (GameServer.Role o : to) {
			if (o == from || hears(o, from, channel)) {
				push(o, channel, from.id, from.name, from.icon1, body, flag, tail);
			}
		}
	}

	/** A message of the system to one role. */
	void system(GameServer.Role to, String text) throws IOException {
		push(to, SYSTEM, -1, "", 0, text, (short) 0, new ByteArrayOutputStream());
	}

	/** Whether the role takes this channel (its setting bit 8 << (channel - 1) turns it off) from the sender. */
	private boolean hears(GameServer.Role to, GameServer.Role from, int channel) {
		FriendPart friends = server.part(FriendPart.class);
		return (to.setting & (8 << (channel - 1))) == 0 && (friends == null || !friends.blocks(to, from));
	}

	private static void push(GameServer.Role to, int channel, int senderID, String name, int icon1, String text,
			short flag, ByteArrayOutputStream tail) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(senderID);
		out.writeUTF(name);
		out.writeInt(icon1);
		out.writeUTF(text);
		out.writeShort(flag);
		tail.writeTo(out);
		GameServer.push(to, DOWN_WORLD + channel - 1, bytes);
	}

	/** The name of the mission of this id that the role holds, or null. */
	private String missionName(GameServer.Role r, int id) {
		MissionPart missionPart = server.part(MissionPart.class);
		return missionPart == null || !missionPart.state(r).held.containsKey(Integer.valueOf(id)) ? null
				: missionPart.defs.get(Integer.valueOf(id)).name;
	}

	private static Item itemAt(GameServer.Role r, int slot) {
		return slot >= GameServer.BAG_START && slot <= GameServer.BAG_END ? r.items[slot] : null;
	}
}
