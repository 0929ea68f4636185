/*
 * STAND-IN: the country's storage and welfare of the game-server stand-in (GameServer), not the real server's.
 * Members put items from their bag into their country's storage, each with the honour (贡献度) another member
 * pays to take it; the king or the chancellor may throw one out. The welfare is the country's own: every member
 * takes its items for their honour as often as it has it. Replies follow the readers of com.hz.core.Country and
 * ShopItem.fromBytesCountryStoreItem; the list is the storage list (12017) of kind 1, the person's own is the bag's.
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

import standin.CountryPart.Country;
import standin.GameServer.Account;
import standin.GameServer.Role;

class CountryStorePart implements GameServer.Part {

	static final int STORAGE_LIST = 12017, DONATE_ITEM = 15024, DELETE_ITEM = 15025, GET_ITEM = 15026;
	/** How many items a country's storage holds. */
	static final int SIZE = 40;

	static class Stored {
		long uid;
		int honor;
		Item item;
	}

	final CountryPart countries;
	final Map<Integer, List<Stored>> stores = new HashMap<Integer, List<Stored>>();
	/** The welfare: 金创药 for 5 honour, 红宝石 for 20. */
	final List<Stored> welfare = new ArrayList<Stored>();
	private long nextUID = 1;

	CountryStorePart(CountryPart countries) {
		this.countries = countries;
		welfare.add(stored(Item.make(Item.POTION, 5), 5));
		welfare.add(stored(Item.make(Item.GEM, 1), 20));
	}

	public int writeNPCs(int mapID, DataOutputStream out) {
		return 0;
	}

	public Object[] reply(int type, DataInputStream in, Account account) throws IOException {
		if (type == STORAGE_LIST) {
			// kind 0 is the role's own storage: the bag's
			in.mark(1);
			if (in.readByte() != 1) {
				in.reset();
				return null;
			}
		} else if (type < DONATE_ITEM || type > GET_ITEM) {
			return null;
		}
		Role r = GameServer.onlineRole(account);
		Country c = r == null ? null : countries.countries.get(Integer.valueOf(r.country));
		if (c == null) {
			return GameServer.error("只有国民才能使用国家仓库！");
		}
		List<Stored> store = stores.get(Integer.valueOf(c.id));
		if (store == null) {
			stores.put(Integer.valueOf(c.id), store = new ArrayList<Stored>());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case STORAGE_LIST: {
			List<Stored> list = in.readBoolean() ? welfare : store;
			out.writeByte(list == welfare ? -1 : SIZE);
			out.writeShort(list.size());
			for (Stored s : list) {
				out.writeLong(s.uid);
				out.writeInt(s.honor);
				s.item.write(out, -1);
			}
		}
			break;
		case DONATE_ITEM: {
			int slot = in.readShort(), count = in.readShort(), id = in.readInt(), honor = in.readInt();
			Item item = slot >= GameServer.BAG_START && slot <= GameServer.BAG_END ? r.items[slot] : null;
			String bad = item == null || item.id != id ? "背包里没有这件物品！" : count <= 0 || count > item.quantity ? "数量不对！"
					: honor < 0 ? "贡献度不能小于0！" : (item.status & Item.BINDED) != 0 ? "绑定的物品不能存入！"
							: store.size() >= SIZE ? "国家仓库已满！" : null;
			if (bad != null) {
				return GameServer.error(bad);
			}
			item.quantity -= count;
			if (item.quantity <= 0) {
				r.items[slot] = null;
			}
			Stored s = stored(Item.make(id, count), honor);
			store.add(s);
			out.writeLong(s.uid);
		}
			break;
		case GET_ITEM: {
			boolean system = in.readBoolean();
			Stored s = find(system ? welfare : store, in.readLong());
			if (s == null) {
				return GameServer.error("仓库里没有这件物品！");
			}
			if (r.countryHonor < s.honor) {
				return GameServer.error("你的贡献度不够,需要" + s.honor + "贡献度!");
			}
			if (r.addItem(Item.make(s.item.id, s.item.quantity)) < 0) {
				return GameServer.error("背包已满！");
			}
			r.countryHonor -= s.honor;
			if (!system) {
				store.remove(s);
			}
		}
			break;
		case DELETE_ITEM: {
			Stored s = find(store, in.readLong());
			if (r.countryRank != CountryPart.KING && r.countryRank != 2 || s == null) {
				return GameServer.error("只有皇帝和丞相才能丢弃仓库的物品！");
			}
			store.remove(s);
		}
			break;
		default:
			return null;
		}
		return GameServer.reply(type, bytes);
	}

	private Stored stored(Item item, int honor) {
		Stored s = new Stored();
		s.uid = nextUID++;
		s.honor = honor;
		s.item = item;
		return s;
	}

	private static Stored find(List<Stored> list, long uid) {
		for (Stored s : list) {
			if (s.uid == uid) {
				return s;
			}
		}
		return null;
	}
}
