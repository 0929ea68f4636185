/*
 * STAND-IN: the shops of the game-server stand-in (GameServer), not the real server's. It answers the NPC
 * item shops (list 12004, buy 12005, sell 12006) from a price list per shop, the score shop (12020, 12021)
 * from the role's score (every shop buys what a role sells at the item's price), VIP (11053 to 11055): its
 * levels with their days and price in money1, a level bought when the role has the money1, and the gift codes
 * (16006): a known code, once per role, sends its item by mail (MailPart), a gift box as a random box
 * (BoxPart). It keeps the money, the score, the bag and the VIP level in the role (GameServer.Role), the VIP's
 * end and the used codes per role here, and puts the gift officer, the stall keeper and the score merchant on the
 * first map beside the shop keeper (杂货商, shop 1) that GameServer places.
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

class ShopPart implements GameServer.Part {

	static final int ITEMSHOP_LIST = 12004, ITEMSHOP_BUY = 12005, ITEMSHOP_SELL = 12006, SCORE_LIST = 12020,
			SCORE_BUY = 12021, VIP_LIST = 11053, VIP_BUY = 11054, VIP_INFO = 11055, SPECIAL_CODE = 16006;

	/** The gift codes and what each sends by mail: {item id, how many}; the gift box comes as a random box. */
	static final Map<String, int[]> CODES = new HashMap<String, int[]>();
	static {
		CODES.put("XINSHOU888", new int[] { Item.POTION, 10 });
		CODES.put("HAOLI2012", new int[] { Item.GIFT_BOX, 1 });
	}

	/** The codes each role (by id) has used. */
	private final Map<Integer, Set<String>> used = new HashMap<Integer, Set<String>>();

	/** What VIP costs: {level, days, money1}. */
	static final int[][] VIP = { { 1, 30, 100 }, { 2, 90, 270 }, { 3, 365, 1000 } };

	/** Until when each role (by id) is VIP, in milliseconds. */
	private final Map<Integer, Long> vipUntil = new HashMap<Integer, Long>();

	private final GameServer server;

	ShopPart(GameServer server) {
		this.server = server;
	}

	/** The client's status bit of an item only VIP roles may buy (com.hz.core.Item.STATUS_IS_VIP). */
	static final byte VIP_ONLY = 0x40;

	/** The result that tells the client an item is for VIP roles only. */
	static final byte NOT_VIP = -113;

	/**
	 * The grocery of 杂货商, the score shop, the gift code's and the stall's (com.hz.core.Define.SHOP_INTEGRAL_START,
	 * SHOP_REWARD_CODE, SHOP_STALL; the game answers the stall's itself).
	 */
	static final int GROCERY = 1, SCORE_SHOP = 10100, GIFT_CODE_SHOP = 10007, STALL_SHOP = 10020;

	/** Per shop its goods: {item id, money1, money2, money3, status} for an item shop, {item id, score} for a score shop. */
	static final Map<Integer, int[][]> GOODS = new HashMap<Integer, int[][]>();
	static {
		GOODS.put(Integer.valueOf(GROCERY), new int[][] { { Item.POTION, 0, 0, 20, 0 }, { Item.SWORD, 0, 0, 100, 0 },
				{ Item.ARMOUR, 0, 0, 80, 0 }, { Item.GEM, 0, 0, 50, VIP_ONLY } });
		GOODS.put(Integer.valueOf(SCORE_SHOP), new int[][] { { Item.GEM, 30 }, { Item.SWORD, 80 } });
	}

	public Object[] reply(int type, DataInputStream in, GameServer.Account account) throws IOException {
		if (type == VIP_LIST || type == VIP_BUY || type == VIP_INFO) {
			return vip(type, in, GameServer.onlineRole(account));
		}
		if (type == SPECIAL_CODE) {
			return giftCode(in.readUTF().trim().toUpperCase(), GameServer.onlineRole(account));
		}
		if (type != ITEMSHOP_LIST && type != ITEMSHOP_BUY && type != ITEMSHOP_SELL && type != SCORE_LIST
				&& type != SCORE_BUY) {
			return null;
		}
		GameServer.Role r = GameServer.onlineRole(account);
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int[][] goods = GOODS.get(Integer.valueOf(in.readShort()));
		if (type != ITEMSHOP_SELL && (goods == null || (type == SCORE_LIST || type == SCORE_BUY) != (goods[0].length == 2))) {
			return GameServer.error("商店不存在！");
		}
		switch (type) {
		case ITEMSHOP_LIST:
		case SCORE_LIST:
			// ubyte n, then each item's template with its price: three moneys and the status, or the score and the status
			out.writeByte(goods.length);
			for (int[] g : goods) {
				Item.make(g[0], 1).writeTemplate(out);
				for (int i = 1; i < g.length - (type == ITEMSHOP_LIST ? 1 : 0); i++) {
					out.writeInt(g[i]);
				}
				out.writeByte(type == ITEMSHOP_LIST ? g[4] : 0);
			}
			break;
		case ITEMSHOP_BUY:
		case SCORE_BUY: {
			// int item id, short quantity, and for money the prices the client saw
			int[] g = find(goods, in.readInt());
			int quantity = in.readShort();
			if (g == null) {
				return GameServer.error("该商品已下架！");
			}
			Item item = Item.make(g[0], quantity);
			if (quantity <= 0 || quantity > item.stackNum) {
				return GameServer.error("购买数量须为1到" + item.stackNum + "！");
			}
			if (type == ITEMSHOP_BUY) {
				if (in.readInt() != g[1] || in.readInt() != g[2] || in.readInt() != g[3]) {
					out.writeByte(1); // the price has changed: the client asks for the list again
					break;
				}
				if ((g[4] & VIP_ONLY) != 0 && !isVIP(r)) {
					out.writeByte(NOT_VIP);
					out.writeUTF("VIP专属物品！");
					break;
				}
				if (r.money1 < g[1] * quantity || r.money2 < g[2] * quantity || r.money3 < g[3] * quantity) {
					return GameServer.error("您的钱不够！");
				}
			} else if (r.integral < g[1] * quantity) {
				return GameServer.error("荣誉积分不足！");
			}
			int pos = r.addItem(item);
			if (pos < 0) {
				return GameServer.error("背包已满！");
			}
			// byte 0, int item id, short slot, byte quantity, then the moneys or the score left
			out.writeByte(0);
			out.writeInt(item.id);
			out.writeShort(pos);
			out.writeByte(quantity);
			if (type == ITEMSHOP_BUY) {
				r.money1 -= g[1] * quantity;
				r.money2 -= g[2] * quantity;
				r.money3 -= g[3] * quantity;
				out.writeInt(r.money1);
				out.writeInt(r.money2);
				out.writeInt(r.money3);
			} else {
				r.integral -= g[1] * quantity;
				out.writeInt(r.integral);
			}
		}
			break;
		default: {
			// ITEMSHOP_SELL: int item id, short slot, byte quantity; the shop pays the item's price in copper
			int id = in.readInt(), pos = in.readShort(), quantity = in.readByte();
			Item item = pos >= GameServer.BAG_START && pos <= GameServer.BAG_END ? r.items[pos] : null;
			if (item == null || item.id != id || quantity <= 0 || quantity > item.quantity) {
				return GameServer.error("物品不存在！");
			}
			item.quantity -= quantity;
			if (item.quantity == 0) {
				r.items[pos] = null;
			}
			r.money3 += item.price * quantity;
			out.writeInt(r.money3);
		}
			break;
		}
		return GameServer.reply(type, bytes);
	}

	/**
	 * The VIP list (byte n, then per level byte id, int days, int money1), its description, and buying the
	 * first level's days with money1: byte level, long until, int money1 left, byte storage, the date as text.
	 */
	private Object[] vip(int type, DataInputStream in, GameServer.Role r) throws IOException {
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (type == VIP_LIST) {
			out.writeByte(VIP.length);
			for (int[] v : VIP) {
				out.writeByte(v[0]);
				out.writeInt(v[1]);
				out.writeInt(v[2]);
			}
		} else if (type == VIP_INFO) {
			StringBuilder info = new StringBuilder("VIP可扩充背包两个包裹，并可购买商店中的VIP物品。");
			for (int[] v : VIP) {
				info.append("\nVIP").append(v[0]).append("：").append(v[1]).append("天 ").append(v[2]).append("元宝");
			}
			out.writeUTF(info.toString());
		} else {
			int level = in.readInt();
			int[] v = null;
			for (int[] w : VIP) {
				v = w[0] == level ? w : v;
			}
			if (v == null) {
				return GameServer.error("没有这种VIP！");
			}
			if (r.money1 < v[2]) {
				return GameServer.error("元宝不足，开通VIP需要" + v[2] + "元宝！");
			}
			long now = System.currentTimeMillis();
			long until = (isVIP(r) ? vipUntil.get(Integer.valueOf(r.id)).longValue() : now) + v[1] * 86400000L;
			vipUntil.put(Integer.valueOf(r.id), Long.valueOf(until));
			r.money1 -= v[2];
			r.vipLevel = (byte) Math.max(r.vipLevel, v[0]);
			r.items[15].expireMinutes = (int) ((until - now) / 60000);
			out.writeByte(r.vipLevel);
			out.writeLong(until);
			out.writeInt(r.money1);
			out.writeByte(20); // storage, as the player record has it
			out.writeUTF(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(until)));
		}
		return GameServer.reply(type, bytes);
	}

	/** A known code, once per role, sends its item by mail: boolean mailed. */
	private Object[] giftCode(String code, GameServer.Role r) throws IOException {
		if (r == null) {
			return GameServer.error("请先进入游戏！");
		}
		int[] gift = CODES.get(code);
		if (gift == null) {
			return GameServer.error("领取码无效！");
		}
		Set<String> codes = used.get(Integer.valueOf(r.id));
		if (codes == null) {
			codes = new HashSet<String>();
			used.put(Integer.valueOf(r.id), codes);
		}
		if (!codes.add(code)) {
			return GameServer.error("该领取码已经领取过了！");
		}
		List<Item> items = new ArrayList<Item>();
		items.add(Item.make(gift[0], gift[1]));
		for (GameServer.Part p : server.parts) {
			if (p instanceof MailPart) {
				((MailPart) p).deliver(r, MailPart.SYSTEM, null, "系统", "礼包", "这是您用领取码" + code + "领取的礼包，请收好。",
						new int[3], new int[3], items).randomBox = gift[0] == Item.GIFT_BOX;
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new DataOutputStream(bytes).writeBoolean(true);
		return GameServer.reply(SPECIAL_CODE, bytes);
	}

	private boolean isVIP(GameServer.Role r) {
		Long until = vipUntil.get(Integer.valueOf(r.id));
		return r.vipLevel > 0 && until != null && until.longValue() > System.currentTimeMillis();
	}

	/** The goods of this item id. */
	private static int[] find(int[][] goods, int id) {
		for (int[] g : goods) {
			if (g[0] == id) {
				return g;
			}
		}
		return null;
	}

	public int writeNPCs(int mapID, DataOutputStream out) throws IOException {
		if (mapID != GameServer.MAP_ID) {
			return 0;
		}
		GameServer.writeNPC(out, 40, 2, GameServer.NPC_WOMAN, "礼品官", "有领取码的少侠可来领取礼包。", 20, 33);
		out.writeUTF("领取礼包");
		out.writeShort(GIFT_CODE_SHOP);
		GameServer.writeNPC(out, 41, 2, GameServer.NPC_WOMAN, "集市管理员", "想摆摊的少侠请找我。", 30, 43);
		out.writeUTF("摆摊");
		out.writeShort(STALL_SHOP);
		GameServer.writeNPC(out, 43, 2, GameServer.NPC_WOMAN, "荣誉商人", "荣誉积分可在此兑换物品。", 10, 43);
		out.writeUTF("积分兑换");
		out.writeShort(SCORE_SHOP);
		return 3;
	}
}
