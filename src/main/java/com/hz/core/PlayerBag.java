/*
 * Keeps one player's items in a single Item array indexed by slot: 0 to 29 are equipment slots, 30
 * to bagEnd are the carried bag, and STORE_START upward is storage. Adding goes through addItem,
 * which asks nextFreePos for a same-id stack with room, or else for the first empty slot in the
 * range that getStartEndPos gives for a slot type. Moving items between bag and storage, equipping
 * and unequipping are built on addItem and swapItem, which set each placed item's slotPos to its
 * index. The bag range depends on the player's VIP state, so the last two 18-slot bags count only
 * for VIP players. addItem, swapItem, removeItem and refreshBag are synchronized on the bag, while
 * setItem, the clear methods and the scans are not.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;

import java.util.Vector;

public class PlayerBag {

	/**
	 * 背包 总长度
	 */
	public static final int BAG_SIZE = 102;
	/**
	 * 存储 开始 结束
	 */
	public static final int STORE_START = BAG_SIZE;
	/**
	 * With bagEnd at 101 the store array has 162 entries. Slots 0..29 hold equipment, 30..101 hold
	 * four bags of 18, and 102..161 hold up to 60 storage slots. How many storage slots are usable
	 * comes from player.numStroe, read through getStorageNum.
	 */
	public static final int STORE_END = BAG_SIZE + 60;
	/**
	 * 最大存储数量 60
	 */
	public static final byte MAX_STORE_SIZE = 60;
	/**
	 * 装备栏位置开始
	 */
	public static final byte EQUIP_POS_START = 0;
	/**
	 * 装备栏位置结束
	 */
	public static final byte EQUIP_POS_END = 30;
	/**
	 * 包裹栏位置开始
	 */
	public static final byte BAG_START = EQUIP_POS_END;
	/**
	 * 背包最大个数 4
	 */
	public static final int MAX_BAG_NUM = 4;
	/**
	 * 背包每格数量18
	 */
	public static final int EACH_BAG_SIZE = 18;
	
	/**
	 * VIP背包数量 2
	 */
	public static final int VIP_BAG_NUM = 2;
	/**
	 * 背包结束
	 */
	public int bagEnd = 101;	
	/**
	 * 拥有的物品
	 */
	public Item[] store = new Item[STORE_END];

	/**
	 * Equipment slot indices inside 0..29. getEquipPosByType and getTypeByEquipPos map item types
	 * to these slots; slots 16 to 29 have no mapping in either.
	 */
	public static final byte ARMOR_NECKLACE_POS = 0; // 项链
	public static final byte PET_POS = 1; // 宠物
	public static final byte ARMOR_RING_LEFT_POS = 2; // 左戒子
	public static final byte ARMOR_FASHION_POS = 3; // 衣装

	public static final byte ARMOR_BACK_POS = 4; // 披风

	public static final byte ARMOR_CLOTHES_POS = 5; // 衣服
	public static final byte ARMOR_HAND_POS = 6; // 手镯
	public static final byte ARMOR_HEAD_POS = 7; // 头盔
	public static final byte WEAPON_LEFT_POS = 8; // 武器

	public static final byte ARMOR_SHOES_POS = 9; // 鞋子
	public static final byte ARMOR_WAIST_POS = 10; // 腰带
	public static final byte ARMOR_TROUSERS_POS = 11; // 裤子
	public static final byte ARMOR_SHOULDER_POS = 12; // 肩饰

	public static final byte ARMOR_AMULET_POS = 13; // 符
	public static final byte ARMOR_TRANSPORT_POS = 14; // 坐骑
	public static final byte SPIRIT_POS = 15; // 附灵
	
	int	 playerID; // 缓存角色id
	Player player;
	/**
	 * A null player is left unset. getStorageNum, getStartEndPos for the bag type, countFreePos
	 * and setItem all read player, so those calls need one.
	 */
	public PlayerBag(Player _player){
		if(_player!=null) player	=_player; 
	}
	
	public int getStorageNum(){
		return player.numStroe;
	}

	/**
	 * 仓库结束位置
	 * 
	 * @return
	 */
	public int getStorageEnd() {
		// Last usable storage index. With numStroe 60 it is 102 + 59 = 161, the last array entry;
		// with 0 it is 101, so the storage range is empty.
		return (STORE_START + (getStorageNum() - 1));
	}

	/**
	 * 是否是仓库位置
	 * 
	 * @param pos
	 * @return
	 */
	public boolean isValidStoragePos(int pos) {
		return pos >= STORE_START && pos <= getStorageEnd();
	}	
	/**
	 * 是否是仓库物品
	 * @param pos
	 * @return
	 */
	public boolean isStoragePos(int pos){
		// Accepts any index of the 102..161 block whatever numStroe is, unlike isValidStoragePos,
		// which stops at the current storage end.
		return pos >= STORE_START && pos < STORE_END;
	}
	
	/**
	 * 仓库是否塞满
	 * @return
	 */
	public boolean isStorageFull(){
		// getStartEndPos never returns null, so the check always passes. An empty storage range
		// (numStroe 0) skips the loop and reports full.
		int[] startEnd = getStartEndPos(TYPE_STORAGE_POS);
		if (startEnd != null) {
			for (int pos = startEnd[0]; pos <=startEnd[1]; pos++) {
				if (getItem(pos) == null) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 存item到仓库
	 * @param item
	 * @return
	 */
	public boolean putItemByStorage(Item item){
		if(item==null) { return false; }
		// The source slot is read before addStorageItem, because placing the item in an empty
		// storage slot rewrites item.slotPos to the new index.
		short bagItemPos = item.slotPos;
		// Only items in 30..bagEnd can be stored, and this bound ignores VIP state.
		if(!isValidBagPos(bagItemPos)){ return false; }
		short pos =(short)addStorageItem(item);
		// Negative codes from addItem stay negative after the short cast and fail this check,
		// which leaves the bag unchanged.
		if(!isValidStoragePos(pos)){ return false; }
		// When the count was merged into an existing storage stack, this Item object is dropped
		// and only its quantity remains in storage.
		store[bagItemPos]=null;		
		return true;
	}

	/**
	 * 从仓库取item
	 * @param item
	 * @return
	 */
	public boolean getItemByStorage(Item item){
		if(item==null) { return false; }
		// Captured before addItem can move the item, for the same reason as in putItemByStorage.
		int storeItemPos = item.slotPos;
		if(!isStoragePos(storeItemPos)){return false;}
		// addItem uses the VIP-aware bag range, so a non-VIP player's item can only land in
		// 30..65.
		short pos =(short)addItem(item);
		if(!isValidBagPos(pos)){ return false; }
		store[storeItemPos]=null;		
		return true;
	}

	/**
	 * 清空仓库物品
	 */
	public void clearStorageItem(){
		// Clears only up to the current storage end given by numStroe.
		clearItem(STORE_START,getStorageEnd());
	}

	/**
	 * 清空装备栏 包裹栏位物品
	 */
	public void clearEquipAndBagItem(){
		// Covers equipment and every bag slot up to bagEnd, including the VIP bags.
		clearItem(EQUIP_POS_START,bagEnd);
	}
	/**
	 * 清空item范围 
	 */
	private void clearItem(int start,int end) {
		for(int pos=start;pos<=end;pos++) { store[pos]= null; }
	}

	/**
	 * Only bagEnd and the equip slots 0 to 29 are copied, through getClone; the clone's bag and
	 * storage slots stay empty.
	 */
	public PlayerBag getClone(Player _player) {
		PlayerBag cloneBag = new PlayerBag(_player);
		// 设置背包
		setPlayerBagData(cloneBag);
		return cloneBag;
	}

	/**
	 * 设置背包数据
	 * 
	 * @param bag
	 */
	private void setPlayerBagData(PlayerBag bag) {
		// setItem places each cloned item at its own slotPos and checks the clone's player, not
		// this bag's player.
		bag.bagEnd = this.bagEnd;
		if (store != null) {
			for (short pos = EQUIP_POS_START; pos < EQUIP_POS_END; pos++) {
			    Item item = getItem(pos);
				if (item != null) {
				    Item cloneItem = item.getClone();
					bag.setItem(cloneItem);
				}
			}
		}
	}

	/**
	 * Places each Item at its own slotPos with setItem, without stacking. A failing entry (a null
	 * item, a bad slot, or a VIP slot for a non-VIP player) is skipped silently and the result is
	 * still 1. Returns -1 if store is null and -2 if the list is null.
	 */
	public int initBagItem(Vector itemList) {
		if (store == null) {
			return -1;
		} else if (itemList == null) {
			return -2;
		}

		for (int index = 0; index < itemList.size(); index++) {
			Item item = (Item)itemList.elementAt(index);
			setItem(item);
		}
		return 1;
	}

	/**
	 * 获取包裹总属性
	 * 
	 * @param _type
	 * @return
	 */
	public int get(int _type) {
		int result = 0;
		// Types 1 and 9 sum over equipment slots 0..29, types 2 to 5 read only the weapon slot 8,
		// and type 6 gives the weapon's attack type. Any other type yields 0.
		switch (_type) {
		case 1:
		case 9:
			result = get(_type, EQUIP_POS_START, EQUIP_POS_END);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			int[] posList = { 8 };
			result = get(_type, posList);
			break;
		case 6:
			result = getItemAtkType();
			break;
		}
		return result;
	}

	/**
	 * 获取装备栏位某属性
	 * 
	 * @param _type
	 * @param _pos
	 * @return
	 */
	public int get(int _type, short _pos) {
		// An invalid index and an empty slot both return -1, so a caller cannot tell them apart
		// from a stored value of -1.
		if (!isValidPos(_pos)) {
			return -1;
		}
		if (store[_pos] == null) {
			return -1;
		}
		return store[_pos].get(_type);
	}

	public int get(int _type, int[] posList) {
		// A null or empty list sums to 0. Indices outside the store array and empty slots are
		// skipped.
		if (posList == null || posList.length <= 0) {
			return 0;
		}
		int tmpValue = 0;
		for (short i = 0; i < posList.length; i++) {
			int pos = posList[i];
			if (isValidPos(pos) && store[pos] != null) {
				tmpValue += store[pos].get(_type);
			}
		}
		return tmpValue;
	}

	/**
	 * 装备栏位范围属性
	 * 
	 * @param _type
	 * @param _pos1
	 * @param _pos2
	 * @return
	 */
	public int get(int _type, short _pos1, short _pos2) {
		int tmpValue = 0;
		// Half-open range: _pos2 itself is excluded, which matches EQUIP_POS_END = 30 being used
		// as an exclusive bound.
		for (short pos = _pos1; pos < _pos2; pos++) {
			if (isValidPos(pos) && store[pos] != null) {
				tmpValue += store[pos].get(_type);
			}
		}
		return tmpValue;
	}

	/**
	 * 获取攻击类型
	 * 
	 * @return
	 */
	public int getItemAtkType() {
		// An empty weapon slot makes get return -1, which is turned into 0 here.
		int type = get(6, WEAPON_LEFT_POS);
		if (type == -1) {
			type = 0;
		}
		return type;
	}

	/**
	 * 获取攻击力，防御力
	 * 
	 * @return
	 */
	public int getEquipPowerValue(int power) {
	    int powerValue = 0;
		// A power of 0 or below returns 0 without scanning. Otherwise the method sums
		// Item.getPowerValue over occupied equipment slots.
		if (power > 0) {
			for (short pos = EQUIP_POS_START; pos < EQUIP_POS_END; pos++) {
				if (store[pos] != null) {
					powerValue += store[pos].getPowerValue(power);
				}
			}
		}
		return powerValue;
	}

	/**
	 * 获取身上某个套装数量
	 * 
	 * @param setID
	 * @return
	 */
	public int getEquipItemSetNum(int setID) {
		int count = 0;
		// Counts equipped items whose attribute 8, as read by Item.get, equals setID. A setID of 0
		// or below always gives 0.
		if (setID > 0) {
			for (short pos = EQUIP_POS_START; pos < EQUIP_POS_END; pos++) {
				Item item = store[pos];
				if (item != null && item.get(8) == setID) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 加入仓库
	 * @param _item
	 * return
	 */
	private synchronized int addStorageItem(Item _item) {
		if (_item == null) { return -1; }
		// Uses the storage range from getStartEndPos, so the item stacks onto a storage stack or
		// takes the first empty storage slot.
		int result = addItem(TYPE_STORAGE_POS, _item, _item.quantity);
		return result;
	}

	/**
	 * 加入包裹
	 * 
	 * @param _item
	 * @return
	 */
	public synchronized int addItem(Item _item) {
		// Adds the item's whole current quantity.
		return _item == null ? -1 : addItem(_item, _item.quantity);
	}

	/**
	 * 加入物品
	 * 
	 * @param _item
	 * @return 负值 或 物品位置
	 */
	public synchronized int addItem(Item _item, short _num) {
		return addItem(TYPE_BAG_POS, _item, _num);
	}
	
	/**
	 * Returns the slot used, or a negative code: -1 null item, -2 count not positive, -3 stackable
	 * count above one stack, -4 no slot in range, -5 occupied slot for a non-stackable item, -6
	 * stack would overflow. Example with stackNum 20: adding 5 to a stack of 15 at slot 31 returns
	 * 31, holding 20. Adding 6 instead skips that stack and opens a new stack of 6 in the first
	 * empty slot.
	 */
	private synchronized int addItem(int _type, Item _item, short _num) {
		if (_item == null) {
			return -1;
		} else if (_num <= 0) {
			return -2;
		} else if (_item.isStackable() && _num > _item.stackNum) {
			return -3;
		}
		// 查找下一个可用空格
		short freeSlot = (short)nextFreePos(_type, _item, _num, true);
		if (!isValidPos(freeSlot)) {
			return -4;
		} else if (store[freeSlot] != null) {
			if (!_item.isStackable()) {
				return -5;
			} else {
				// 格子存在同样道具，只需要叠加到格子上就可以了
				if (store[freeSlot].quantity + _num > store[freeSlot].stackNum) {
					return -6;
				}
				// Only the count is merged; _item itself is not stored and its slotPos is left
				// untouched.
				store[freeSlot].quantity += _num;
			}
		} else {
			// 加入到背包
			_item.quantity = !_item.isStackable() ? (short) 1 : _num;
			_item.slotPos = freeSlot;
			store[freeSlot] = _item;
		}
		return freeSlot;
	}

	public static final int TYPE_EQUIP_POS = 1;
	public static final int TYPE_BAG_POS = 2;
	public static final int TYPE_STORAGE_POS = 3;

	/**
	 * 根据type 获取开始结束位置
	 * 
	 * @param _type
	 * @return
	 */
	public int[] getStartEndPos(int _type) {
		int start = 0;
		int end = 0;
		// Bounds are inclusive per slot type: equipment 0..29; bag 30..bagEnd for VIP players or
		// 30..bagEnd-36 otherwise (30..65 with bagEnd 101); storage 102..getStorageEnd. An unknown
		// type gives {0, 0}, which is equipment slot 0 alone.
		switch (_type) {
		case TYPE_EQUIP_POS:
			start = EQUIP_POS_START;
			end = EQUIP_POS_END - 1;
			break;
		case TYPE_BAG_POS:
			start = BAG_START;
			if(player.isVIP()) {
				end = this.bagEnd;
			}else{
				end = this.bagEnd - (VIP_BAG_NUM * EACH_BAG_SIZE);
			}	
			break;
		case TYPE_STORAGE_POS:
			start = STORE_START;
			end = getStorageEnd();
			break;
		default:
			break;
		}
		return new int[] { start, end };
	}

	/**
	 * 获取某范围内的下一个空位
	 * 
	 * @param _type
	 * @param _item
	 * @param addCount
	 * @param isNext
	 * @return
	 */
	public int nextFreePos(int _type, Item _item, int addCount, boolean isNext) {

		if (_item == null) {
			return -1;
		}
		short freePos = -1;
		int[] startEnd = getStartEndPos(_type);
		short start = (short) startEnd[0];
		int end = startEnd[1];

		// Only stackable items look for an existing stack: same id, not shop-locked, and room for
		// addCount. The first one found from the range start wins.
		if (_item.isStackable()) {
			for (short pos = start; pos <= end; pos++) {
				if (isValidPos(pos) && store[pos] != null
						&& !store[pos].isShopLocked()
						&& store[pos].id == _item.id
						&& store[pos].quantity + addCount <= store[pos].stackNum) {
					freePos = pos;
					break;
				}
			}
		}
		if (isValidPos(freePos)) {
			return freePos;
		} else if (!isNext) {
			return freePos;
		}
		// Otherwise falls back to the first empty slot in the range, or -1.
		return nextFreePos(_type);
	}

	/**
	 * 获取某范围内的空位
	 * 
	 * @param _type
	 * @return
	 */
	public int nextFreePos(int _type) {
		int[] startEnd = getStartEndPos(_type);
		return findFreePos(startEnd[0], startEnd[1]);
	}

	public int findFreePos(int start, int end) {
		int slotPos;
		// The end is inclusive, and indices outside the store array are skipped rather than
		// failing.
		for (slotPos = start; slotPos <= end; slotPos++) {
			if (isValidPos(slotPos) && store[slotPos] == null) {
				return slotPos;
			}
		}
		return -1;
	}

	/**
	 * 空包裹格子数
	 * 
	 * @return
	 */
	public short countFreePos() {
		short count = 0;
		int end;
		// Counts empty slots in the VIP-aware bag range: 30..65 (36 slots) for non-VIP players, or
		// 30..101 (72 slots) for VIP players with bagEnd 101.
		if(player.isVIP()) {
			end = this.bagEnd;
		}else{
			end = this.bagEnd - (VIP_BAG_NUM * EACH_BAG_SIZE);
		}
		for (short i = EQUIP_POS_END; i <= end; i++) {
			if (store[i] == null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 获取已用格子数
	 * 
	 * @param slot
	 * @return
	 */
	public short countUsedSlot(short[] slot) {
		byte count = 0;
		if (slot != null) {
			for (short i = 0; i < slot.length; i++) {
				short pos = slot[i];
				// Indices outside the store array count as unused.
				if (isValidPos(pos) && store[pos] != null) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * 获取已用格子数
	 * 
	 * @param slotStart
	 * @param slotEnd
	 * @return
	 */
	public short countUsedSlot(short slotStart, short slotEnd) {
		byte count = 0;
		for (short i = slotStart; i <= slotEnd; i++) {
			if (isValidPos(i) && store[i] != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 装备item
	 * 
	 * @param itemPos
	 * @return
	 */
	public synchronized int equipItem(short itemPos) {
		if (store == null) {
			return -1;
		}
		Item item = getItem(itemPos);
		if (item == null) {
			return -23;
		}
		// Returns -23 for an empty slot, -3 for a type with no equipment slot, and -4 if a listed
		// slot does not match the type.
		byte[] pos = getEquipPosByType(item.type);
		if (pos == null || pos.length <= 0) {
			return -3;
		}
		for (int index = 0; index < pos.length; index++) {
			if (!isValidByEquipTypeAndPos(pos[index], item.type)) {
				return -4;
			}
		}
		// The item swaps into the first slot listed for its type, and whatever was there moves to
		// the item's old slot, so no free bag slot is needed. On success the result is swapItem's
		// 1.
		return swapItem(pos[0], item.slotPos);
	}

	/**
	 * 判断是否单手武器
	 * 
	 * @param itemtype
	 * @return
	 */
	public static boolean isOneHandWeaponType(int itemtype) {
		// Weapon types 1, 2 and 5 count as one-handed. Types 3, 4 and 6 also equip to slot 8 but
		// are not in this set.
		return itemtype == 1 || itemtype == 2 || itemtype == 5;
	}

	/**
	 * 副手武器类型判断
	 * 
	 * @param itemtype
	 * @return
	 */
	public byte isSameWeaponType(byte itemtype) {
		// Returns 1 when the weapon slot is empty or holds the same type, -3 when the type
		// differs, and -2 when there is no store.
		if (store == null) {
			return -2;
		} else if (store[WEAPON_LEFT_POS] != null) {
			if (itemtype != store[WEAPON_LEFT_POS].type) {
				return -3;
			}
		}
		return 1;
	}

	/**
	 * 卸下装备
	 * 
	 * @param item
	 * @return 负值 或 卸下后所在的包裹位置
	 */
	public synchronized int unequipItem(Item item) {
		if (item == null) {
			return -1;
		}
		short pos = item.slotPos;
		// Only items whose slotPos is in 0..29 can be unequipped; any other position returns -2.
		if (!isValidEquipPos(pos)) {
			return -2;
		}
		// Takes the first empty slot of the VIP-aware bag range. A full bag leaves the item
		// equipped and returns -3.
		short freeSlot = (short) nextFreePos(TYPE_BAG_POS);
		if (freeSlot < 0) {
			return -3;
		}
		swapItem(pos, freeSlot);
		return freeSlot;
	}

	/**
	 * 获取item
	 * 
	 * @param slotPos
	 * @return
	 */
	public Item getItem(int slotPos) {
		if (store == null) {
			return null;
		}
		if (!isValidPos((short) slotPos)) {
			return null;
		}
		return store[slotPos];
	}

	/**
	 * 获取包裹内的道具
	 * 
	 * @param slotPos
	 * @return
	 */
	public Item getBagItemBySlotPos(short slotPos) {
		// Limits the lookup to 30..bagEnd first, so equipment and storage slots read as null.
		if (!isValidBagPos(slotPos)) {
			return null;
		}
		return getItem(slotPos);
	}

	/**
	 * 设置对应位置item 不处理叠加
	 * 
	 * @param item
	 * @return
	 */
	public int setItem(Item item) {
		return item == null ? -1 : setItem(item, item.slotPos);
	}

	public int setItem(Item item, short slotPos) {
		if (store == null) {
			return -1;
		} else if (item == null) {
			return -2;
		} else if (!isValidPos(slotPos)) {
			return -3;
		}
		// Non-VIP players without the status bit checked here cannot place items above bagEnd - 36
		// (66..101 with bagEnd 101); equipment and storage slots are not restricted. There is no
		// stacking, so an item already in the slot is overwritten.
		if (!player.isVIP() && !player
				.isStatusBit(1048576)) { // not
			// VIP
			int vipStart = this.bagEnd - (VIP_BAG_NUM * EACH_BAG_SIZE);
			if (slotPos > vipStart && slotPos <= this.bagEnd) {
				return -3;
			}
		}
		item.slotPos = slotPos;
		store[slotPos] = item;
		return 1;
	}

	/**
	 * 移动 删除 道具
	 * 
	 * @param pos
	 * @return
	 */
	public synchronized int removeItem(short pos) {
		// Clears the slot without touching the removed item's slotPos. Returns -1 for an invalid
		// index and -2 for an empty slot.
		if (!isValidPos(pos)) {
			return -1;
		}
		Item item = getItem(pos);
		if (item == null) {
			return -2;
		}
		store[pos] = null;
		return 1;
	}

	/**
	 * 删除某包裹栏位的物品
	 * 
	 * @param pos
	 * @param quantity
	 * @return
	 */
	public synchronized int removeBagItemByPos(short pos, int quantity) {
		// Works on any valid index, not only the bag. A quantity of 0 changes nothing, and taking
		// the whole count empties the slot. Example: with 5 held, removing 3 leaves 2, and
		// removing 5 clears the slot.
		Item item = getItem(pos);
		if (item == null) {
			return -3;
		} else if (quantity > item.quantity) {
			return -4;
		} else if (quantity < 0) {
			return -5;
		}

		// 减少数量
		item.quantity -= quantity;
		if (item.quantity <= 0) {
			// 移除包裹
			store[pos] = null;
		}
		return 1;
	}

	/**
	 * 删除某包裹物品ID
	 * 
	 * @param itemID
	 * @param deleteNum
	 * @return
	 */
	public synchronized int removeBagItemByNum(int itemID, int deleteNum) {
		// The total over 30..bagEnd is checked first, so a shortfall returns -1 before anything is
		// removed.
		int itemNum = getItemNumByID(itemID);
		if (itemNum < deleteNum) {
			return -1;
		}
		// 从后往前删除
		for (int pos = bagEnd; pos >= BAG_START; pos--) {
			// Stacks are consumed from the highest slot down. Example: removing 7 with 4 at slot
			// 35 and 5 at slot 40 first clears slot 40, leaving 2 to take, and then leaves 2 at
			// slot 35.
			Item item = getItem(pos);
			if (item == null || item.id != itemID) {
				continue;
			}
			if (item.quantity > deleteNum) {
				item.quantity -= deleteNum;
				return 1;
			} else if (item.quantity == deleteNum) {
				store[pos] = null;
				return 1;
			} else {
				// item.quantity < deleteNum
				deleteNum -= item.quantity;
				store[pos] = null;
			}
		}
		return deleteNum > 0 ? -1 : 1;
	}

	/**
	 * 获取能给宠物使用的道具列表
	 * 
	 * @return
	 */
	public Vector getCanUsePetItemList() {
		if (store == null) {
			return null;
		}
		Vector useItem = new Vector();
		// Keeps bag items that are not isNotOperate and pass isPetCanUseItem. An empty bag gives
		// an empty list, not null.
		for (int i = BAG_START; i <= bagEnd; i++) {
			Item item = store[i];
			if (item == null || item.isNotOperate() || !item.isPetCanUseItem()) {
				continue;
			}
			useItem.addElement(item);
		}
		return useItem;
	}

	/**
	 * 获取包裹中可附加到该道具的宝石列表
	 * 
	 * @param attachItem
	 * @return
	 */
	public Vector getAttachGemItemList(Item attachItem) {
		if (store == null) {
			return null;
		} else if (attachItem == null) {
			return null;
		}
		Vector itemList = new Vector();
		for (int i = BAG_START; i <= bagEnd; i++) {
			Item item = store[i];
			// Only type 26 items qualify. Once attachItem has attachDone above 0, a candidate's
			// power1 must also equal attachItem.attachPower.
			if (item == null || item.isNotOperate() || item.type != 26) {
				continue;
			} else if (attachItem.attachDone > 0
					&& attachItem.attachPower != item.power1) {
				continue;
			}
			itemList.addElement(item);
		}
		return itemList;
	}

	/**
	 * 获取同部位穿戴的装备用来与包裹的装备比较
	 * 
	 * @param bag
	 * @param itemtype
	 * @return
	 */
	public static Item getCompareEquip(PlayerBag bag, byte itemtype) {
		if (bag == null) {
			return null;
		}
		byte[] canEquipPos = getEquipPosByType(itemtype);
		if (canEquipPos == null) {
			return null;
		}
		// Returns the first occupied slot among those allowed for the type, or null when none is
		// occupied or the type has no slot.
		for (short pos = 0; pos < canEquipPos.length; pos++) {
			int itemPos = canEquipPos[pos];
			if (!isValidEquipPos((byte) itemPos)) {
				continue;
			}
			// 判断是否能比较的装备
			Item item = bag.getItem(itemPos);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/**
	 * 根据装备栏位获取可穿戴的类型列表
	 *
	 * @param pos
	 * @return
	 */
	public static Vector getTypeByEquipPos(byte pos) {
		// SPIRIT_POS yields an empty list, and any slot without a case (including 16 to 29) yields
		// null. Types are stored wrapped as Byte.
		Vector itemtype = new Vector();
		switch (pos) {
		case ARMOR_AMULET_POS:
			// 符
			itemtype.addElement(new Byte((byte) 17));
			break;
		case ARMOR_BACK_POS:
			// 背部
			itemtype.addElement(new Byte((byte) 12));
			break;
		case ARMOR_CLOTHES_POS:
			// 衣服
			itemtype.addElement(new Byte((byte) 8));
			break;
		case ARMOR_FASHION_POS:
			// 时装
			itemtype.addElement(new Byte((byte) 19));
			break;
		case ARMOR_HAND_POS:
			// 手饰
			itemtype.addElement(new Byte((byte) 14));
			break;
		case ARMOR_HEAD_POS:
			// 头部
			itemtype.addElement(new Byte((byte) 7));
			break;
		case ARMOR_NECKLACE_POS:
			// 项链
			itemtype.addElement(new Byte((byte) 15));
			break;
		case ARMOR_RING_LEFT_POS:
			// 戒指
			itemtype.addElement(new Byte((byte) 16));
			break;		
		case ARMOR_SHOES_POS:
			// 鞋子
			itemtype.addElement(new Byte((byte) 13));
			break;
		case ARMOR_SHOULDER_POS:
			// 肩部
			itemtype.addElement(new Byte((byte) 10));
			break;
		case ARMOR_TRANSPORT_POS:
			// 坐骑
			itemtype.addElement(new Byte((byte) 18));
			break;
		case ARMOR_TROUSERS_POS:
			// 裤子
			itemtype.addElement(new Byte((byte) 9));
			break;
		case ARMOR_WAIST_POS:
			// 腰带
			itemtype.addElement(new Byte((byte) 11));
			break;
		case SPIRIT_POS:
			// 灵
			break;
		case PET_POS:
			// 宠
			itemtype.addElement(new Byte((byte) 20));
			break;
		case WEAPON_LEFT_POS:
			// 武器
			itemtype.addElement(new Byte((byte) 1));
			itemtype.addElement(new Byte((byte) 2));
			itemtype.addElement(new Byte((byte) 3));
			itemtype.addElement(new Byte((byte) 4));
			itemtype.addElement(new Byte((byte) 5));
			itemtype.addElement(new Byte((byte) 6));
			break;
		default:
			itemtype = null;
			break;
		}
		return itemtype;
	}

	/**
	 * 根据装备类型获取可穿戴栏位
	 * 
	 * @param itemtype
	 * @return
	 */
	public static byte[] getEquipPosByType(byte itemtype) {
		byte[] pos = null;
		// The inverse of getTypeByEquipPos. Each type maps to exactly one slot, with types 1 to 6
		// all going to weapon slot 8; any other type gives null.
		switch (itemtype) {
		case 17:
			pos = new byte[] { ARMOR_AMULET_POS };
			break;
		case 12:
			pos = new byte[] { ARMOR_BACK_POS };
			break;
		case 8:
			pos = new byte[] { ARMOR_CLOTHES_POS };
			break;
		case 19:
			pos = new byte[] { ARMOR_FASHION_POS };
			break;
		case 14:
			pos = new byte[] { ARMOR_HAND_POS };
			break;
		case 7:
			pos = new byte[] { ARMOR_HEAD_POS };
			break;
		case 15:
			pos = new byte[] { ARMOR_NECKLACE_POS };
			break;
		case 16:
			pos =  new byte[] { ARMOR_RING_LEFT_POS};
			break;
		case 13:
			pos = new byte[] { ARMOR_SHOES_POS };
			break;
		case 10:
			pos = new byte[] { ARMOR_SHOULDER_POS };
			break;
		case 18:
			pos = new byte[] { ARMOR_TRANSPORT_POS };
			break;
		case 9:
			pos = new byte[] { ARMOR_TROUSERS_POS };
			break;
		case 11:
			pos = new byte[] { ARMOR_WAIST_POS };
			break;
		case 20:
			pos = new byte[] { PET_POS };
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			pos = new byte[] { WEAPON_LEFT_POS };
			break;
		}
		return pos;
	}

	/**
	 * 交换两个位置的道具
	 * 
	 * @param oldPos
	 * @param newPos
	 * @return 1 成功, -501旧格子位置错误, -502新格子位置错误
	 */
	public synchronized int swapItem(short oldPos, short newPos) {
		if (!isValidPos(oldPos)) {
			return -501;
		} else if (!isValidPos(newPos)) {
			return -502;
		}
		// Either slot may be empty, and each moved item's slotPos is set to its new index. No type
		// check is made here, so equipment rules come from callers such as equipItem.
		Item oldItem = store[oldPos];
		Item newItem = store[newPos];
		if (oldItem != null) {
			oldItem.slotPos = newPos;
			isValidEquipPos(newPos);
		}
		store[newPos] = oldItem;
		if (newItem != null) {
			newItem.slotPos = oldPos;
			isValidEquipPos(oldPos);
		}
		store[oldPos] = newItem;
		return 1;
	}

	/**
	 * 紧凑背包 需要叠加的物品先叠加
	 * 
	 * @return
	 */
	public synchronized int refreshBag() {
		// 合并背包
		for (int pos = bagEnd; pos >= BAG_START; pos--) {
			// Merge pass, walking back from bagEnd over every bag slot including the VIP bags.
			// Each stackable item is folded into the first stack from slot 30 that has the same id
			// and room for its whole count.
			Item item = getItem(pos);
			if (item == null || !item.isStackable()) {
				continue;
			}
			Item addItem = null;
			short slotPos = (short) nextFreePos(TYPE_BAG_POS, item, item.quantity, false);
			if (!isValidBagPos(slotPos)) {
				continue;
			}
			addItem = getItem(slotPos);
			// An item can find its own stack as the match; comparing slotPos with item.slotPos
			// skips that case.
			if (addItem == null || slotPos == item.slotPos) {
				continue;
			}
			// Merging empties the later slot, so counts move toward the front of the bag.
			if (store[slotPos].quantity + item.quantity <= store[slotPos].stackNum) {
				store[slotPos].quantity += item.quantity;
				store[pos] = null;
			}
		}
		// 背包排序
		Vector itemList = new Vector();
		for (int pos = BAG_START; pos <= bagEnd; pos++) {
			Item item = getItem(pos);
			if (item == null) {
				continue;
			}
			// Insertion sort into itemList by the key (type, grade, reqLv), ascending. Equal keys
			// keep bag order because canInsertByOrder returns false on ties.
			int offsetIndex = 0;
			while (offsetIndex < itemList.size()) {
				Item listItem = (Item) itemList.elementAt(offsetIndex);
				if (listItem == null) {
					return -1;
				}
				byte[] itemKey = { item.type, item.grade, item.reqLv };
				byte[] listItemKey = { listItem.type, listItem.grade,  listItem.reqLv };
				if (canInsertByOrder(itemKey, listItemKey)) {
					itemList.insertElementAt(item, offsetIndex);
					item = null;
					break;
				}
				offsetIndex++;
			}
			if (item != null) {
				itemList.addElement(item);
			}
		}

		for (int pos = BAG_START; pos <= bagEnd; pos++) {
			Item item = null;
			// Write-back: the sorted items fill slots from 30 with slotPos updated. Indices that
			// Tool reports out of bounds for the list become null, which compacts the bag.
			if (!Tool.isArrayIndexOutOfBounds(pos - BAG_START, itemList)) {
				item = (Item) itemList.elementAt(pos - BAG_START);
			}
			if (item != null) {
				item.slotPos = (short)pos;
			}
			store[pos] = item;
		}
		return 1;
	}

	/**
	 * 是否按大小排列
	 */
	private boolean canInsertByOrder(byte[] param1, byte[] param2) {
		// Lexicographic less-than over equal-length keys. {8, 2, 10} goes before {8, 3, 1} because
		// the first difference is grade 2 < 3. Equal keys or different lengths give false.
		if (param1.length == param2.length) {
			for (int i = 0; i < param1.length; i++) {
				if (param1[i] == param2[i]) {
					continue;
				} else {
					return param1[i] < param2[i] ? true : false;
				}
			}

		}
		return false;
	}

	public boolean isValidPos(int pos) {
		// Bounds of the whole store array (0..161 here), covering equipment, bag and storage.
		return pos >= 0 && pos < store.length;
	}

	/**
	 * 是否包裹位置
	 * 
	 * @param pos
	 * @return
	 */
	public boolean isValidBagPos(short pos) {
		// Not VIP-aware: it accepts 30..bagEnd for any player.
		return pos >= BAG_START && pos <= bagEnd;
	}

	/**
	 * 是否VIP包裹格子
	 * 
	 * @param pos
	 * @return
	 */
	public boolean isValidVipPos(int pos) {
		// With bagEnd 101 this is 66..101, the two VIP bags of 18 slots.
		int vipStart = bagEnd - (VIP_BAG_NUM * EACH_BAG_SIZE);
		return pos > vipStart && pos <= bagEnd;
	}

	/**
	 * 是否装备位置
	 * 
	 * @param pos
	 * @return
	 */
	public static boolean isValidEquipPos(short pos) {
		// Equipment slots are 0..29.
		return pos >= 0 && pos < BAG_START;
	}

	/**
	 * 是否武器位置
	 * 
	 * @param pos
	 * @return
	 */
	public static boolean isValidWeaponPos(short pos) {
		if (pos == WEAPON_LEFT_POS) {
			return true;
		}
		return false;
	}

	/**
	 * 是否为有效类型和位置
	 * 
	 * @param equipPos
	 * @param itemtype
	 * @return
	 */
	public boolean isValidByEquipTypeAndPos(byte equipPos, byte itemtype) {
		byte[] validPos = getEquipPosByType(itemtype);
		if (validPos == null || validPos.length <= 0) {
			return false;
		}
		for (int i = 0; i < validPos.length; i++) {
			if (validPos[i] == equipPos) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 穿戴中的时效装备定时判断
	 */
	public void checkEquipTimeItem() {

		// Each equipped item checks its own time limit through Item.checkTimeItem.
		for (byte pos = 0; pos < EQUIP_POS_END ; pos++) {
			Item item = getItem(pos);
			if (item != null) {
				item.checkTimeItem();
			}
		}

	}	

	public static final int DEAD_DUR_DOWN = 10;
	public static final int DUR_DOWN_POINT = 1;
	/**
	 * 改变耐久度类型 1点数，2百分比
	 */
	public static final byte DUR_CHANGE_TYPE_POINT = 1;
	public static final byte DUR_CHANGE_TYPE_PERCENT = 2;

	/**
	 * 根据 装备栏和携带装备改变耐久度
	 * 
	 * @param point
	 * @param type
	 */
	public void changeDurability(int point, byte type) {
	}

	/**
	 * 获取某道具总数
	 * 
	 * @param id
	 * @return
	 */
	public int getItemNumByID(int id) {
		int count = 0;
		Item item = null;
		// Sums the quantities of matching ids over 30..bagEnd, ignoring equipment and storage.
		for (int pos = BAG_START; pos <= bagEnd; pos++) {
			item = getItem(pos);
			if (item != null && item.id == id) {
				count += item.quantity;
			}
		}
		return count;
	}

	public boolean isEquipItemByIdInEquip(int id) {
		for (int pos = EQUIP_POS_START; pos < EQUIP_POS_END; pos++) {
			Item item = getItem(pos);
			if (item != null && item.id == id) {
				return true;
			}
		}
		return false;
	}

	public synchronized boolean isBagFull(Item _item) {
		Item[] itemList = new Item[] { _item };
		// The empty select array adds no slots to the need.
		return isBagFull(itemList, new Item[0]);
	}

	public synchronized boolean isBagFull(Item[] itemList, Item selectItem) {
		Item[] selectList = new Item[] { selectItem };
		return isBagFull(itemList, selectList);
	}
	
	/**
	 * 检查包裹空间是否不足够
	 * 
	 * @param itemList
	 * @param selectList
	 *            选择时的道具s
	 * @return
	 */
	public synchronized boolean isBagFull(Item[] itemList,
			Item[] selectList) {
		// The bag counts as full when it has fewer free VIP-aware slots than are needed. A
		// non-stackable item needs one slot, and a stackable one needs a slot only when no
		// existing stack can take its whole count; each item is judged against the current bag on
		// its own. Example: with 3 free slots, two non-stackable items plus one stackable item
		// that fits a stack need 2, so the bag is not full.
		short freePos = countFreePos();

		short needPos = 0;
		if (itemList != null && itemList.length > 0) {
			for (int i = 0; i < itemList.length; i++) {
				Item item = itemList[i];
				if (item == null) {
					continue;
				}
				if (!item.isStackable()) {
					needPos += 1;
					continue;
				}
				short slotPos = (short) nextFreePos(TYPE_BAG_POS, item,
						item.quantity, false);
				if (!isValidBagPos(slotPos)) {
					needPos += 1;
				}
			}
		}
		// The select list adds at most one slot, because its loop stops at the first entry that
		// needs one.
		if (selectList != null && selectList.length > 0) {
			for (int i = 0; i < selectList.length; i++) {
				Item item = selectList[i];
				if (item == null) {
					continue;
				}
				if (!item.isStackable()) {
					needPos += 1;
					break;
				}
				short slotPos = (short) nextFreePos(TYPE_BAG_POS, item,
						item.quantity, false);
				if (!isValidBagPos(slotPos)) {
					needPos += 1;
					break;
				}
			}
		}

		return freePos < needPos;
	}

	/**
	 * 包裹中是否有可分解装备
	 * 
	 * @return
	 */
	public boolean isDestroyEquip(boolean isFullBad) {
		return isDestroyEquip(isFullBad, null);
	}

	public boolean isDestroyEquip(boolean isFullBad, StringBuffer sb) {
		boolean isDestory = false;
		for (int pos = EQUIP_POS_START; pos < EQUIP_POS_END; pos++) {
			if (pos == PET_POS || pos == SPIRIT_POS) {
				continue;
			}
			getItem(pos);
		}
		return isDestory;
	}

	/**
	 * 获取鉴定道具的数量
	 * 
	 * @return
	 */
	public int getIdentifyScrollNum() {
		int num = 0;
		// Sums the quantities of identify-scroll items in 30..bagEnd.
		for (int pos = BAG_START; pos <= bagEnd; pos++) {
			Item item = getItem(pos);
			if (item != null && item.isIdentifyScrollItem()) {
				num += item.quantity;
			}
		}
		return num;
	}

	/**
	 * 获取快捷使用HP的道具列表
	 * 
	 * @param player
	 * @return
	 */
	public static Vector getQuickHPItemVector(Player player) {

		if (player == null) {
			return null;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return null;
		}
		Vector itemList = new Vector();
		for (int pos = BAG_START; pos <= bag.bagEnd; pos++) {
			Item item = bag.getItem(pos);
			if (item == null) {
				continue;
			}

			// Keeps items with a positive getPower1AndPower2(23) value that pass isCanUse(2) or
			// isCanUse(6) and are not skill books.
			int powerValue = item.getPower1AndPower2(23);
			if (powerValue <= 0
					|| (!item.isCanUse(2) && !item
							.isCanUse(6))
					|| item.isSkillBook()) {
				continue;
			}

			// Keeps the list ascending by that value. An item goes before the first entry with an
			// equal or higher value, so equal values end up newest first. Example: values 50, 30,
			// 50 in bag order give 30, then the second 50, then the first.
			if (!itemList.isEmpty()) {
				int i = 0;
				for (; i < itemList.size(); i++) {
					Item compareItem = (Item) itemList.elementAt(i);
					if (powerValue <= compareItem
							.getPower1AndPower2(23)) {
						itemList.insertElementAt(item, i);
						break;
					} else if (i == itemList.size() - 1) {
						itemList.addElement(item);
						break;
					}
				}
			} else {
				itemList.insertElementAt(item, 0);
			}
		}
		return itemList;
	}

	/**
	 * 获取鉴定道具
	 * @param player
	 * @return
	 */
	public static Vector getIdentifyItemVector(Player player) {

		if (player == null) {
			return null;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return null;
		}
		Vector itemList = new Vector();
		// 从背包里装备中搜索
		for (int pos = BAG_START; pos <= bag.bagEnd; pos++) {
			Item item = bag.getItem(pos);
			// Items flagged isNotOperate are left out.
			if (item != null && item.isIdentifyItem()) {
				if (!item.isNotOperate()) {
					itemList.addElement(item);
				}
			}
		}
		return itemList;
	}

	/**
	 * 获取背包里的所有道具
	 * @param player
	 * @return
	 */
	public static Vector getPagItemVector(Player player) {

		if (player == null) {
			return null;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return null;
		}
		Vector itemList = new Vector();
		// Every non-null bag item in slot order, VIP bags included.
		for (int i = BAG_START; i <= bag.bagEnd; i++) {
			Item item = bag.getItem(i);
			if (item == null) {
				continue;
			}
			itemList.addElement(item);
		}
		return itemList;
	}
	
	public static final int CLEAR_BAG_SELLING_STATUS = 0;
	public static final int CLEAR_BAG_MAIL_SELECT = 1;
	public static final int CLEAR_BAG_SHOP_LOCKED = 2;
	public static final int CLEAR_BAG_INTEGRAL = 3;
	
	/**
	 * 清除包裹栏物品的交易状态
	 * 
	 * @param player
	 * @param clearType
	 * @return
	 */
	public static boolean clearBagAllItemStatus(Player player ,int clearType){
	
		if (player == null) {
			return false;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return false;
		}
		for (int pos = BAG_START; pos <= bag.bagEnd; pos++) {
			
			Item item = bag.getItem(pos);
			if(item == null) {
				continue;
			}else{
				// Resets one flag on every bag item according to clearType. An unknown type
				// changes nothing but still returns true; the method returns false only for a
				// missing player or bag.
				switch (clearType) {
				case CLEAR_BAG_SELLING_STATUS:
					item.setSelling(false);
					break;
				case CLEAR_BAG_MAIL_SELECT:
					item.setMailSelect(false);
					break;
				case CLEAR_BAG_SHOP_LOCKED:
					item.setShopLocked(false);
					break;
				case CLEAR_BAG_INTEGRAL:
					item.setIntegral(false);
					break;
				default:
					break;
				}
			}
		}
		return true;
	}

	/**
	 * 获取装备列表
	 *
	 * @return
	 */
	public Vector getAllEquip() {
		Vector equipList = new Vector();
		// Scans equipment and bag slots 0..bagEnd, but not storage, and keeps items whose
		// isCanEquip is true.
		for (int pos = EQUIP_POS_START; pos <= bagEnd; pos++) {
			Item item = getItem(pos);
			if (item != null && item.isCanEquip()) {
				equipList.addElement(item);
			}
		}
		return equipList;
	}

	/**
	 * 修理装备 -1 表示装备不执行修理
	 * 
	 * @param player
	 * @param inputPos
	 *            >= 0 可以修复指定装备
	 * @param isCountCost
	 *            是否计算需要修理的价格
	 * @return 返回修理总费用
	 */
	public static int repairEquip(Player player, short inputPos,
			boolean isCountCost) {

		int totalCost = -1;
		if (player == null) {
			return totalCost;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return totalCost;
		}
		short startPos = 0;
		short endPos = (short) (EQUIP_POS_END - 1);

		// 指定位置的装备
		if (isValidEquipPos(inputPos)) {
			startPos = inputPos;
			endPos = inputPos;
		}
		// Returns -1 only when the player or bag is missing. Otherwise it returns the sum of
		// getRepairCost over repairable equipped items, with negative costs counted as 0, or 0
		// when isCountCost is false.
		totalCost = 0;
		
		for (short pos = startPos; pos <= endPos; pos++) {
			Item equip = bag.getItem(pos);
			if (equip == null || !equip.isCanRepair(player)) {
				continue;
			}
			if (isCountCost) {
				int cost = equip.getRepairCost(player);
				cost = cost < 0 ? 0 : cost;
				totalCost += cost;
			}
		}
		return totalCost;
	}

	/**
	 * 获取包裹道具列表
	 * 
	 * @param player
	 * @param itemID
	 * @return Vector
	 */
	public static Vector getBagItemByID(Player player, int itemID) {
		if (player == null) {
			return null;
		}
		PlayerBag bag = player.bag;
		if (bag == null) {
			return null;
		}
		Vector itemList = new Vector();
		// Collects matching ids from 30..bagEnd in slot order; when nothing matches the list is
		// empty, not null.
		for (int pos = BAG_START; pos <= bag.bagEnd; pos++) {
			Item item = bag.getItem(pos);
			if (item == null || item.id != itemID) {
				continue;
			}
			itemList.addElement(item);
		}

		return itemList;
	}
}
