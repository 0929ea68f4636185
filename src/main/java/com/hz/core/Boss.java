package com.hz.core;

import com.hz.actor.Monster;
import com.hz.actor.Player;
import com.hz.image.ImageSet;
import com.hz.main.GameView;
import com.hz.net.Message;

/**
 * 攻城地图上的一个点: 大地图上是城, 小地图上是据点.
 * <p>
 * A point as the game server writes it (Message put*), the same on both maps:
 * <pre>
 *   int    id
 *   String name
 *   short  iconSetId    image set ("/common/&lt;id&gt;.fr") of its icons
 *   byte   status       frame of that set
 *   short  px, py       position in thousandths of the map frame's width and height
 * </pre>
 * The detail of a stronghold (fromByteSmallMapPoint):
 * <pre>
 *   String info
 *   byte   moneyType (8, 9, 10 the three moneys); int moneyValue     what an attack costs
 *   3 x { boolean present; [String name; int hp; int hpMax] }         the defenders
 *   int    rewardMoney1, rewardMoney2, rewardMoney3
 *   ubyte  count; count x item (Item.fromMissionBytes)               the reward items
 * </pre>
 */
public class Boss {
	public int id;

	public String name;

	public String info;

	public int status;

	public ImageSet iconSet;

	private int px;

	private int py;

	public Player bossOne;

	public Player bossTwo;

	public Player bossThree;

	public int moneyType;

	public int moneyValue;

	public int rewardMoney1;

	public int rewardMoney2;

	public int rewardMoney3;

	public Item[] rewardItem;

	/**
	 * 大地图上的城; iconW, iconH为图标的大小, 位置按地图框计算, 读取时用不到
	 */
	public static Boss fromBytesByBigMap(Message msg, int iconW, int iconH) {
		return fromBytes(msg);
	}

	/**
	 * 城里小地图上的据点
	 */
	public static Boss fromBytesBySmallMap(Message msg, int iconW, int iconH) {
		return fromBytes(msg);
	}

	private static Boss fromBytes(Message msg) {
		Boss boss = new Boss();
		boss.id = msg.getInt();
		boss.name = msg.getString();
		boss.iconSet = GameView.getImageSet(msg.getShort());
		boss.status = msg.getByte();
		boss.px = msg.getShort();
		boss.py = msg.getShort();
		return boss;
	}

	/**
	 * 据点的详细资料
	 */
	public static void fromByteSmallMapPoint(Message msg, Boss boss) {
		boss.info = msg.getString();
		boss.moneyType = msg.getByte();
		boss.moneyValue = msg.getInt();
		boss.bossOne = fromDefenderBytes(msg);
		boss.bossTwo = fromDefenderBytes(msg);
		boss.bossThree = fromDefenderBytes(msg);
		boss.rewardMoney1 = msg.getInt();
		boss.rewardMoney2 = msg.getInt();
		boss.rewardMoney3 = msg.getInt();
		boss.rewardItem = new Item[msg.getByte() & 0xFF];
		for (int i = 0; i < boss.rewardItem.length; i++) {
			boss.rewardItem[i] = Item.fromMissionBytes(msg);
		}
	}

	private static Player fromDefenderBytes(Message msg) {
		if (!msg.getBoolean()) {
			return null;
		}
		Monster defender = new Monster();
		defender.setName(msg.getString());
		defender.hp = msg.getInt();
		defender.hpMax = msg.getInt();
		return defender;
	}

	public int getAbsPx(int width) {
		return px * width / 1000;
	}

	public int getAbsPy(int height) {
		return py * height / 1000;
	}
}
