// SKELETON
package com.hz.core;

import com.hz.actor.Player;
import com.hz.image.ImageSet;
import com.hz.net.Message;

public class Boss {
	public String name;

	public String info;

	public Player bossOne;

	public Player bossTwo;

	public Player bossThree;

	public int moneyValue;

	public int moneyType;

	public int rewardMoney1;

	public int rewardMoney2;

	public int rewardMoney3;

	public Item[] rewardItem;

	public static Boss fromBytesByBigMap(Message a, int b, int c) {
		return null;
	}

	public int getAbsPx(int a) {
		return 0;
	}

	public int getAbsPy(int a) {
		return 0;
	}

	public ImageSet iconSet;

	public int status;

	public int id;

	public static Boss fromBytesBySmallMap(Message a, int b, int c) {
		return null;
	}

	public static void fromByteSmallMapPoint(Message a, Boss b) {
	}
}
