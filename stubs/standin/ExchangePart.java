/*
 * STAND-IN: the exchange (交易所) of the game-server stand-in (GameServer), not the real server's. Its goods on
 * sale and its purchase orders are shared by all roles. A role puts an item of its bag up for sale at a total
 * price in 元宝 and 铜钱 (13518, at most 24), lists its goods or another shop's (13520, 13546) and takes them
 * back (13519, by mail); anyone finds goods by kind, level, grade and name, cheapest first (13516) and buys
 * them (13517): the buyer pays, the seller is paid, the item comes by mail. The shops are the roles with goods
 * on sale (13543), each named by its role (13542). A purchase order asks for items of a kind at a price each,
 * paid when it is placed (13521); the orders are listed by kind (13528, 13525, 13545), a role sees its own
 * (13524), takes what was supplied (13523) and cancels the rest for its money back (13522). Moneys that change
 * outside a reply go to the role as attribute changes (11004). The residents have goods and an order.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ExchangePart implements GameServer.Part {

	static final int FIND = 13516, BUY = 13517, SELL = 13518, RETRIEVE = 13519, SHOP_GOODS = 13520,
			ORDER = 13521, CANCEL_ORDER = 13522, EXTRACT = 13523, MY_ORDERS = 13524, FIND_ORDERS = 13525,
			ORDERABLE = 13528, SHOP_NAME = 13542, SHOPS = 13543, ORDER_IDS = 13545, NEXT_SHOP = 13546,
			ATTRIBUTE_UPDATE = 11004;

	/** How long goods and orders stay, in minutes; how many goods a role may have up. */
	static final int DAYS = 3 * 24 * 60, MAX_GOODS = 24;

	/** What can be ordered and its kind (com.hz.core.Goods.PURCHASE_ITEM_TYPE_*: 1 gem, 2 material, 3 quest item, 4 other). */
	static final int[][] ORDERABLE_ITEMS = { { Item.GEM, 1 }, { Item.IRON_ORE, 2 }, { Item.QUEST_ITEM, 3 },
			{ Item.POTION, 4 }, { Item.REMOTE, 4 } };

	static class Goods {
		long id;
		GameServer.Role seller;
		Item item;
		int money1, money3;
		long time;
	}

	static class Order {
		long id;
		GameServer.Role buyer;
		int itemID, quantity, supplied, money1, money3;
		long time;
	}

	private final GameServer server;
	private final List<Goods> goods = new ArrayList<Goods>();
	private final List<Order> orders = new ArrayList<Order>();
	/** The shops' names and how many goods each has sold, by role. */
	private final Map<GameServer.Role, String> shopNames = new HashMap<GameServer.Role, String>();
	private final Map<GameServer.Role, Integer> sold = new HashMap<GameServer.Role, Integer>();
	private long nextID = 1;

	ExchangePart(GameServer server) {
		this.server = server;
		GameServer.Role first = server.accounts.get("friend01").roles.get(0);
		GameServer.Role second = server.accounts.get("friend02").roles.get(0);
		shopNames.put(first, "甲记杂货");
		put(first, Item.make(Item.POTION, 5), 0, 60);
		put(first, Item.make(Item.GEM, 1), 5, 0);
		put(second, Item.make(Item.SWORD, 1), 0, 30);
		order(second, Item.QUEST_ITEM, 10, 0, 8);
	}

	private void order(GameServer.Role buyer, int itemID, int quantity, int money1, int money3) {
		Order o = new Order();
		o.id = nextID++;
		o.buyer = buyer;
		o.itemID = itemID;
		o.quantity = quantity;
		o.money1 = money1;
		o.money3 = money3;
		o.time = System.currentTimeMillis();
		orders.add(o);
	}

	private Goods put(GameServer.Role seller, Item item, int money1, int money3) {
		Goods g = new Goods();
		g.id = nextID++;
		g.seller = seller;
		g.item = item;
		g.money1 = money1;
		g.money3 = money3;
		g.time = System.currentTimeMillis();
		goods.add(g);
		return g;
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		if ((type < FIND || type > FIND_ORDERS) && type != ORDERABLE && type != SHOP_NAME && type != SHOPS
				&& type != ORDER_IDS && type != NEXT_SHOP) {
			return null;
		}
		GameServer.Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		switch (type) {
		case FIND: {
			// byte kind, grade, level, sort by, sort order, the name, short page size, int page
			int kind = in.readByte(), grade = in.readByte(), level = in.readByte();
			in.readByte();
			in.readByte();
			String name = in.readUTF();
			List<Goods> found = new ArrayList<Goods>();
			for (Goods g : goods) {
				if ((kind == 0 || kind(g.item) == kind) && (grade < 0 || g.item.grade == grade)
						&& (level == 0 || (g.item.reqLv + 9) / 10 == level) && g.item.name.indexOf(name) >= 0) {
					found.add(g);
				}
			}
			Collections.sort(found, new Comparator<Goods>() {
				public int compare(Goods a, Goods b) {
					return a.money1 != b.money1 ? a.money1 - b.money1 : a.money3 - b.money3;
				}
			});
			List<Goods> page = page(found, in.readShort(), in.readInt());
			out.writeInt(found.size());
			out.writeShort(page.size());
			for (Goods g : page) {
				writeGoods(out, g);
			}
		}
			break;
		case BUY: {
			Goods g = findGoods(in.readLong());
			if (g == null) {
				return GameServer.error("该物品已经卖出了！");
			}
			if (g.seller == r) {
				return GameServer.error("不能购买自己挂售的物品！");
			}
			if (r.money1 < g.money1 || r.money3 < g.money3) {
				return GameServer.error("您的钱不够！");
			}
			goods.remove(g);
			sold.put(g.seller, Integer.valueOf(sold.containsKey(g.seller) ? sold.get(g.seller).intValue() + 1 : 1));
			pay(r, -g.money1, -g.money3);
			pay(g.seller, g.money1, g.money3);
			mail(r, "交易所购物", "您在交易所购买的" + g.item.name + "，请查收。", g.item);
		}
			break;
		case SELL: {
			// short slot, int item id, byte how many, int money1, int money3 (the total price); the reply is the goods' id
			int pos = in.readShort(), id = in.readInt(), quantity = in.readByte(), money1 = in.readInt(),
					money3 = in.readInt();
			Item item = pos >= GameServer.BAG_START && pos <= GameServer.BAG_END ? r.items[pos] : null;
			if (item == null || item.id != id || quantity <= 0) {
				return GameServer.error("物品不存在！");
			}
			if (quantity > item.quantity) {
				return GameServer.error("物品数量不足！");
			}
			if ((item.status & Item.BINDED) != 0) {
				return GameServer.error("物品已绑定");
			}
			if (money1 < 0 || money3 < 0 || money1 + money3 == 0) {
				return GameServer.error("请输入价格！");
			}
			if (shop(r).size() >= MAX_GOODS) {
				return GameServer.error("挂售物品不能超过24个！");
			}
			Item up = Item.make(id, quantity);
			up.status = item.status;
			item.quantity -= quantity;
			if (item.quantity == 0) {
				r.items[pos] = null;
			}
			out.writeLong(put(r, up, money1, money3).id);
		}
			break;
		case RETRIEVE: {
			Goods g = findGoods(in.readLong());
			if (g == null || g.seller != r) {
				return GameServer.error("该物品已经卖出了！");
			}
			goods.remove(g);
			mail(r, "取回挂售物品", "您从交易所取回的" + g.item.name + "，请查收。", g.item);
		}
			break;
		case SHOP_GOODS: {
			// byte kind, int the shop's role id
			in.readByte();
			writeShop(out, server.roles.get(Integer.valueOf(in.readInt())));
		}
			break;
		case SHOP_NAME: {
			String name = in.readUTF().trim();
			if (name.length() == 0 || name.length() > 10) {
				return GameServer.error("店铺名须为1到10个字！");
			}
			shopNames.put(r, name);
		}
			break;
		case SHOPS:
		case NEXT_SHOP: {
			// byte sort by, byte ascending (1) or descending (-1)
			int shopID = type == NEXT_SHOP ? in.readInt() : 0, index = type == NEXT_SHOP ? in.readInt() : 0;
			List<GameServer.Role> shops = shops(in.readByte(), in.readByte());
			if (type == NEXT_SHOP) {
				// the index asked for: the one after for the next, its negative plus one for the previous
				index = shops.isEmpty() ? 0 : Math.abs(index) % shops.size();
				GameServer.Role shop = shops.isEmpty() ? server.roles.get(Integer.valueOf(shopID)) : shops.get(index);
				out.writeInt(index);
				out.writeInt(shop.id);
				writeShop(out, shop);
				break;
			}
			List<GameServer.Role> page = page(shops, in.readShort(), in.readInt());
			out.writeInt(shops.size());
			out.writeByte(page.size());
			for (GameServer.Role shop : page) {
				out.writeInt(shop.id);
				out.writeUTF(shop.name);
				out.writeUTF(shopName(shop));
			}
		}
			break;
		case ORDERABLE: {
			// int kind, short page size, int page: the items of that kind one may order
			int kind = in.readInt();
			List<Item> found = new ArrayList<Item>();
			for (int[] o : ORDERABLE_ITEMS) {
				if (kind <= 0 || o[1] == kind) {
					found.add(Item.make(o[0], 1));
				}
			}
			List<Item> page = page(found, in.readShort(), in.readInt());
			out.writeInt(found.size());
			out.writeShort(page.size());
			for (Item item : page) {
				item.writeTemplate(out);
			}
		}
			break;
		case ORDER: {
			// int item id, short how many, int money1, int money3 (each)
			int id = in.readInt(), quantity = in.readShort(), money1 = in.readInt(), money3 = in.readInt();
			if (kindOf(id) == 0) {
				return GameServer.error("该物品不能求购！");
			}
			if (quantity <= 0 || quantity > 99 || money1 < 0 || money3 < 0 || money1 + money3 == 0) {
				return GameServer.error("求购数量须为1到99，价格不能为零！");
			}
			if (r.money1 < money1 * quantity || r.money3 < money3 * quantity) {
				return GameServer.error("您的钱不够！");
			}
			r.money1 -= money1 * quantity;
			r.money3 -= money3 * quantity;
			order(r, id, quantity, money1, money3);
		}
			break;
		case MY_ORDERS: {
			// byte n, each order: the item's template, long id, short still wanted, short supplied, int money1,
			// int money3, short minutes left
			List<Order> mine = new ArrayList<Order>();
			for (Order o : orders) {
				if (o.buyer == r) {
					mine.add(o);
				}
			}
			out.writeByte(mine.size());
			for (Order o : mine) {
				writeOrder(out, o, true);
			}
		}
			break;
		case FIND_ORDERS: {
			// byte kind, int item id (0 any), byte sort by, byte sort order, short page size, int page
			int kind = in.readByte(), id = in.readInt();
			in.readByte();
			in.readByte();
			List<Order> found = new ArrayList<Order>();
			for (Order o : orders) {
				if (o.quantity > o.supplied && (kind <= 0 || kindOf(o.itemID) == kind) && (id == 0 || o.itemID == id)) {
					found.add(o);
				}
			}
			List<Order> page = page(found, in.readShort(), in.readInt());
			out.writeInt(found.size());
			out.writeShort(page.size());
			for (Order o : page) {
				writeOrder(out, o, false);
			}
		}
			break;
		case ORDER_IDS: {
			Set<Integer> ids = new LinkedHashSet<Integer>();
			for (Order o : orders) {
				if (o.quantity > o.supplied) {
					ids.add(Integer.valueOf(o.itemID));
				}
			}
			out.writeShort(ids.size());
			for (Integer id : ids) {
				out.writeShort(id.intValue());
			}
		}
			break;
		case EXTRACT: {
			// short how many were taken, then the items got (byte n, n x the item at its bag slot)
			Order o = findOrder(r, in.readLong());
			if (o == null || o.supplied == 0) {
				out.writeShort(-1);
				out.writeUTF("没有可提取的物品！");
				break;
			}
			int pos = r.addItem(Item.make(o.itemID, o.supplied));
			if (pos < 0) {
				return GameServer.error("背包已满！");
			}
			out.writeShort(o.supplied);
			out.writeByte(1);
			r.items[pos].write(out, pos);
			o.quantity -= o.supplied;
			o.supplied = 0;
			if (o.quantity == 0) {
				orders.remove(o);
			}
		}
			break;
		default: {
			// CANCEL_ORDER: the money of what is still wanted goes back, what was supplied comes by mail
			Order o = findOrder(r, in.readLong());
			if (o == null) {
				return GameServer.error("订单不存在！");
			}
			orders.remove(o);
			int left = o.quantity - o.supplied;
			pay(r, o.money1 * left, o.money3 * left);
			if (o.supplied > 0) {
				mail(r, "求购物品", "您求购的物品，请查收。", Item.make(o.itemID, o.supplied));
			}
		}
			break;
		}
		return GameServer.reply(type, bytes);
	}

	/** The search kind of an item (com.hz.core.Goods.SEARCH_ITEM_TYPE_*). */
	private static int kind(Item item) {
		int t = item.type;
		return t >= 1 && t <= 6 ? t : t == 20 ? 9 : t == 26 ? 10 : t == 25 ? 11 : t >= 14 && t <= 16 ? 8
				: t >= 7 && t <= 19 ? 7 : 12;
	}

	/** The order kind of an item id, 0 for one that cannot be ordered. */
	private static int kindOf(int id) {
		for (int[] o : ORDERABLE_ITEMS) {
			if (o[0] == id) {
				return o[1];
			}
		}
		return 0;
	}

	private static <T> List<T> page(List<T> all, int size, int page) {
		int from = Math.max(0, Math.min(all.size(), (page - 1) * size));
		return all.subList(from, Math.min(all.size(), from + Math.max(size, 0)));
	}

	private Goods findGoods(long id) {
		for (Goods g : goods) {
			if (g.id == id) {
				return g;
			}
		}
		return null;
	}

	private Order findOrder(GameServer.Role r, long id) {
		for (Order o : orders) {
			if (o.id == id && o.buyer == r) {
				return o;
			}
		}
		return null;
	}

	private List<Goods> shop(GameServer.Role r) {
		List<Goods> list = new ArrayList<Goods>();
		for (Goods g : goods) {
			if (g.seller == r) {
				list.add(g);
			}
		}
		return list;
	}

	private String shopName(GameServer.Role r) {
		String name = shopNames.get(r);
		return name != null ? name : r.name + "的店铺";
	}

	/** The roles with goods on sale, by their newest goods (1) or by how much they sold (2), ascending or not. */
	private List<GameServer.Role> shops(final int sortBy, final int order) {
		// goods ids grow with the time they were put up
		final Map<GameServer.Role, Long> newest = new HashMap<GameServer.Role, Long>();
		for (Goods g : goods) {
			Long t = newest.get(g.seller);
			newest.put(g.seller, Long.valueOf(t == null ? g.id : Math.max(t.longValue(), g.id)));
		}
		List<GameServer.Role> shops = new ArrayList<GameServer.Role>(newest.keySet());
		Collections.sort(shops, new Comparator<GameServer.Role>() {
			public int compare(GameServer.Role a, GameServer.Role b) {
				long d = sortBy == 2 ? soldBy(a) - soldBy(b) : newest.get(a).longValue() - newest.get(b).longValue();
				return (int) Math.signum(d) * (order < 0 ? -1 : 1);
			}
		});
		return shops;
	}

	private int soldBy(GameServer.Role r) {
		return sold.containsKey(r) ? sold.get(r).intValue() : 0;
	}

	/** byte n, the shop's name when it has goods, then its goods. */
	private void writeShop(DataOutputStream out, GameServer.Role shop) throws IOException {
		List<Goods> list = shop == null ? new ArrayList<Goods>() : shop(shop);
		out.writeByte(list.size());
		if (!list.isEmpty()) {
			out.writeUTF(shopName(shop));
		}
		for (Goods g : list) {
			writeGoods(out, g);
		}
	}

	/** The item (com.hz.core.ShopItem.fromBytesGoodsItem), long id, byte how many, the prices, long minutes left. */
	private static void writeGoods(DataOutputStream out, Goods g) throws IOException {
		g.item.write(out, -1);
		out.writeLong(g.id);
		out.writeByte(g.item.quantity);
		out.writeInt(g.money1);
		out.writeInt(g.money3);
		out.writeLong(minutesLeft(g.time));
	}

	/** com.hz.core.ShopItem.fromBytesGoodsPurchaseItem: the template, id, how many, the prices, minutes left. */
	private static void writeOrder(DataOutputStream out, Order o, boolean mine) throws IOException {
		Item.make(o.itemID, 1).writeTemplate(out);
		out.writeLong(o.id);
		out.writeShort(o.quantity - o.supplied);
		if (mine) {
			out.writeShort(o.supplied);
		}
		out.writeInt(o.money1);
		out.writeInt(o.money3);
		out.writeShort(minutesLeft(o.time));
	}

	private static int minutesLeft(long time) {
		return Math.max(0, DAYS - (int) ((System.currentTimeMillis() - time) / 60000));
	}

	/** The role's moneys change by these amounts, and the client is told. */
	private static void pay(GameServer.Role r, int money1, int money3) throws IOException {
		r.money1 += money1;
		r.money3 += money3;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream change = new DataOutputStream(bytes);
		change.writeByte(2);
		change.writeByte(8);
		change.writeInt(money1);
		change.writeByte(10);
		change.writeInt(money3);
		GameServer.push(r, ATTRIBUTE_UPDATE, bytes);
	}

	/** A system mail with this item to the role. */
	private void mail(GameServer.Role to, String title, String content, Item item) throws IOException {
		List<Item> items = new ArrayList<Item>();
		items.add(item);
		for (GameServer.Part p : server.parts) {
			if (p instanceof MailPart) {
				((MailPart) p).deliver(to, MailPart.SYSTEM, null, "交易所", title, content, new int[3], new int[3], items);
			}
		}
	}

	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		GameServer.writeNPC(out, 42, 9, GameServer.NPC_WOMAN, "交易所掌柜", "各路好货，尽在交易所。", 20, 43);
		out.writeUTF("交易所");
		return 1;
	}
}
