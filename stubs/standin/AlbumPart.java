/*
 * STAND-IN: the photo albums of the game-server stand-in (GameServer), not the real server's. Each role has
 * an album: the photos it uploaded to the photo server (PhotoServer), which pass review at once, and what
 * the others think of it: tops and downs (one of the two per role), secret loves (the owner is told when the
 * lover wants) and comments. The game server counts these (11019), takes them (11016 top or down, 11017 a
 * comment, an empty one refused, 11018 a love), deletes the owner's photo (11015) and lists the albums that
 * hold photos, all, by id or name, or the newest first (11020). The photo server's answers (upload, list,
 * detail, comments) are here too, so that both servers keep one album.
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AlbumPart implements GameServer.Part {

	static final int PHOTO_DELETE = 11015, UP_DOWN = 11016, COMMENT = 11017, LOVE = 11018, CHECK = 11019,
			ALBUMS = 11020;
	/** The photo server's messages (com.hz.net.ProtocolDefine PHOTO_*). */
	static final int UPLOAD = 1, LIST = 3, DETAIL = 4, COMMENT_LIST = 5;
	static final byte PASSED = 1;

	static class Photo {
		int id;
		byte type;
		String time;
		byte[] data;
	}

	static class Album {
		final List<Photo> photos = new ArrayList<Photo>();
		int tops, downs, loves;
		/** Who gave a top or a down, who loves. */
		final Set<Integer> voters = new HashSet<Integer>(), lovers = new HashSet<Integer>();
		/** {name, text}, the newest first. */
		final List<String[]> comments = new ArrayList<String[]>();
		long changed;
	}

	private final GameServer server;
	private final Map<Integer, Album> albums = new HashMap<Integer, Album>();
	private int nextID = 1;

	AlbumPart(GameServer server) {
		this.server = server;
	}

	private Album album(int roleID) {
		Album a = albums.get(Integer.valueOf(roleID));
		if (a == null) {
			a = new Album();
			albums.put(Integer.valueOf(roleID), a);
		}
		return a;
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		if (type < PHOTO_DELETE || type > ALBUMS) {
			return null;
		}
		GameServer.Role r = GameServer.onlineRole(account);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (type == ALBUMS) {
			int filter = in.readByte();
			String name = in.readUTF();
			int pageSize = in.readByte(), page = in.readShort();
			List<GameServer.Role> found = new ArrayList<GameServer.Role>();
			for (Map.Entry<Integer, Album> e : albums.entrySet()) {
				GameServer.Role o = server.roles.get(e.getKey());
				if (!e.getValue().photos.isEmpty() && (filter == 1 ? name.equals(String.valueOf(o.id))
						: filter != 2 || o.name.contains(name))) {
					found.add(o);
				}
			}
			if (filter == 4) {
				java.util.Collections.sort(found, (a, b) -> Long.compare(album(b.id).changed, album(a.id).changed));
			}
			List<GameServer.Role> shown = GameServer.page(found, pageSize, page);
			out.writeByte(found.size());
			out.writeShort(shown.size());
			for (GameServer.Role o : shown) {
				out.writeInt(o.id);
				out.writeUTF(o.name);
			}
			return GameServer.reply(type, bytes);
		}
		int id = in.readInt();
		GameServer.Role owner = server.roles.get(Integer.valueOf(id));
		if (type == PHOTO_DELETE) {
			if (!album(r.id).photos.remove(photo(album(r.id), id))) {
				return GameServer.error("照片不存在！");
			}
			return GameServer.reply(type, bytes);
		}
		if (owner == null) {
			return GameServer.error("该玩家不存在！");
		}
		Album a = album(owner.id);
		switch (type) {
		case UP_DOWN: {
			byte kind = in.readByte();
			if (!a.voters.add(Integer.valueOf(r.id))) {
				return GameServer.error("你已经评价过这本相册了！");
			}
			a.tops += kind == 1 ? 1 : 0;
			a.downs += kind == 1 ? 0 : 1;
			break;
		}
		case COMMENT: {
			String text = in.readUTF();
			if (text.trim().length() == 0) {
				return GameServer.error("请输入评论的内容！");
			}
			a.comments.add(0, new String[] { r.name, text });
			break;
		}
		case LOVE: {
			boolean tell = in.readBoolean();
			if (!a.lovers.add(Integer.valueOf(r.id))) {
				return GameServer.error("你已经暗恋对方了！");
			}
			a.loves++;
			if (tell) {
				server.part(ChatPart.class).system(owner, r.name + "暗恋着你。");
			}
			break;
		}
		case CHECK:
			out.writeShort(a.tops);
			out.writeShort(a.downs);
			out.writeShort(a.loves);
			out.writeShort(a.comments.size());
			break;
		default:
			return GameServer.error("请求格式错误");
		}
		return GameServer.reply(type, bytes);
	}

	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}

	private static Photo photo(Album a, int id) {
		for (Photo p : a.photos) {
			if (p.id == id) {
				return p;
			}
		}
		return null;
	}

	/** A message of the photo server from the role (the photo's bytes with an upload): the body of its reply. */
	byte[] photoReply(int type, DataInputStream in, GameServer.Role r, byte[] posted) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case UPLOAD: {
			Photo p = new Photo();
			p.type = in.readByte();
			int size = in.readInt();
			if (posted == null || posted.length == 0 || posted.length != size) {
				out.writeByte(-1);
				out.writeUTF("照片上传失败，请重试！");
				break;
			}
			p.id = nextID++;
			p.time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			p.data = posted;
			Album a = album(r.id);
			a.photos.add(p);
			a.changed = System.currentTimeMillis();
			out.writeByte(0);
			break;
		}
		case LIST: {
			Album a = album(in.readInt());
			boolean first = in.readBoolean();
			out.writeByte(a.photos.size());
			for (Photo p : a.photos) {
				out.writeInt(p.id);
				out.writeByte(PASSED);
				out.writeUTF(p.time);
			}
			if (!a.photos.isEmpty()) {
				out.writeBoolean(first);
				if (first) {
					out.writeInt(a.photos.get(0).data.length);
					out.write(a.photos.get(0).data);
				}
			}
			break;
		}
		case DETAIL: {
			int id = in.readInt();
			Photo p = null;
			for (Album a : albums.values()) {
				p = p != null ? p : photo(a, id);
			}
			if (p == null) {
				out.writeByte(-1);
				out.writeUTF("照片不存在！");
				break;
			}
			out.writeByte(0);
			out.writeInt(p.data.length);
			out.write(p.data);
			break;
		}
		case COMMENT_LIST: {
			Album a = album(in.readInt());
			int pageSize = in.readByte(), page = in.readShort();
			List<String[]> shown = GameServer.page(a.comments, pageSize, page);
			out.writeInt(a.comments.size());
			out.writeShort(shown.size());
			for (String[] c : shown) {
				out.writeUTF(c[0]);
				out.writeUTF(c[1]);
			}
			break;
		}
		default:
			out.writeByte(-1);
			out.writeUTF("请求格式错误");
		}
		return bytes.toByteArray();
	}
}
