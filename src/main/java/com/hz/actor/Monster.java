package com.hz.actor;

import com.hz.net.Message;

/**
 * 怪物; 也是雇佣兵和佣兵的基类
 */
public class Monster extends Player {
	/** 门派 */
	public int monstertype;

	/** 初始状态 */
	public int bornStatus;

	public Monster() {
		super();
		setType(Model.TYPE_MONSTER);
	}

	/**
	 * 读取怪物的共同数据, 按服务器的顺序:
	 * int id, String name, byte level, int icon1, byte monstertype, int hpMax, short speed,
	 * short atkMin, short atkMax (both unsigned), byte atkTime, short dodge, short def,
	 * short hitrate, short critical, short wil, short tough, short block, short brkArmor,
	 * short back, short life_absorption, int bornStatus.
	 * 当前生命为hpMax. monster为null时返回null.
	 */
	public static Monster fromBytes(Monster monster, Message msg) {
		if (monster == null) {
			return null;
		}
		monster.setId(msg.getInt());
		monster.setName(msg.getString());
		monster.setLevel(msg.getByte());
		monster.setIcon1(msg.getInt());
		monster.monstertype = msg.getByte();
		monster.hpMax = msg.getInt();
		monster.hp = monster.hpMax;
		monster.speed = msg.getShort();
		monster.atkMin = msg.getShort() & 0xffff;
		monster.atkMax = msg.getShort() & 0xffff;
		monster.atkTime = msg.getByte();
		monster.dodge = msg.getShort();
		monster.def = msg.getShort();
		monster.hitrate = msg.getShort();
		monster.critical = msg.getShort();
		monster.wil = msg.getShort();
		monster.tough = msg.getShort();
		monster.block = msg.getShort();
		monster.brkArmor = msg.getShort();
		monster.back = msg.getShort();
		monster.life_absorption = msg.getShort();
		monster.bornStatus = msg.getInt();
		return monster;
	}
}
