// SKELETON
package com.hz.actor;

import com.hz.net.Message;

public class Monster extends Player {
	public int monstertype;

	public int bornStatus;

	public static Monster fromBytes(Monster a, Message b) {
		return null;
	}
}
