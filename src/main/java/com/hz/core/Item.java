/*
 * Models one inventory item on the client and turns it into text for the game's UI. Server
 * messages are parsed in several layouts. The mission and mail forms are short. The full form
 * reads per-instance data first (fromBytesAtts1) and then a type-dependent description
 * (fromBytesAtts2), whose layout is chosen by getItemClass. A single status bit field is shared by
 * all the flag accessors. The power slots (power1/2, bindPower1/2 and the attach slot) feed
 * getPowerValue, and the description builders format them as colour-marked strings through
 * PowerString. doViewItem and doMailViewItem fetch details from the server only until
 * STATUS_GET_INFO is set, and then show the description built by getDesc.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * Plain data holder with public fields. Parsers, copy helpers and UI code all write these fields
 * directly, so no method guards its invariants.
 */
public class Item {

    /**
     * Class codes returned by getItemClass; they choose which wire layout fromBytesAtts2 reads
     * after the common header.
     */
    public static final byte ITEM_CLASS_WEAPON = 1;
    public static final byte ITEM_CLASS_ARMOR = 2;
    public static final byte ITEM_CLASS_PET = 3;
    public static final byte ITEM_CLASS_USE_ITEM = 4;
    public static final byte ITEM_CLASS_QUEST = 5;
    public static final byte ITEM_CLASS_GEM = 6;
    public static final byte ITEM_CLASS_ORTHER = 7;
    /**
     * Read from the wire as an unsigned 16-bit value, so 0..65535; pet items are not given an id
     * on the wire and get 1 instead.
     */
    public int id;
    /**
     * Read as an unsigned short, so it holds 0..65535 even though it is an int.
     */
    public int ownTime;
    public short quantity;
    /**
     * -1 means no slot. isEquited treats 0..29 as equipped, isPetEquip tests 1, and getDesc treats
     * 15 specially (no binding line, and a VIP-period label for time items).
     */
    public short slotPos = -1;
    public short price;
    /**
     * Number of filled attach slots; getAttackPowerDesc shows it as done/count against
     * attachCount.
     */
    public byte attachDone;
    public short attachPower;
    public short attachValue;
    /**
     * Bit field tested by the STATUS_* masks. fromBytesAtts1 replaces the whole field from a
     * single wire byte, so any flags set beforehand are overwritten by a reparse.
     */
    public short status = 0;
    /**
     * Absolute time in milliseconds; -1 (or any value <= 0) means no expiry, which isExpired
     * reports as not expired.
     */
    public long expireTime = -1;
    public short bagIcon;
    public short icon;
    public String name = "";
    /**
     * These masks lie above the one-byte range the wire supplies, so they are only set on the
     * client through setStatusBit and the setters below.
     */
    public static final short STATUS_DEL = 0x200;
    public static final short STATUS_SELLING = 0x100;
    public static final short STATUS_GET_INFO = 0x400;
    public static final short STATUS_MAIL_SELECT = 0x800;
    public static final short STATUS_INTEGRAL = 0x1000;//积分装备
    public byte type;
    public byte grade;
    /**
     * The stack size read from the wire; isStackable needs it above 1.
     */
    public int stackNum;
    /**
     * CAN_USE_ALL is 6 (4 | 2). isCanUse matches exact values, so a combined value other than
     * these three returns false.
     */
    public static final int CAN_USE_WORLD = 2;
    public static final int CAN_USE_BATTLE = 4;
    public static final int CAN_USE_ALL = CAN_USE_BATTLE | CAN_USE_WORLD;
    /**
     * Modes for getEquipCompareDesc. Any value other than COMPARE_IDENTIFY or COMPARE_COMBIN
     * produces the full attribute comparison.
     */
    public static final byte COMPARE_ALL = 0;
    public static final byte COMPARE_IDENTIFY = 1;
    public static final byte COMPARE_COMBIN = 2;
    public short atkMin;
    public short atkMax;
    public short hpMax;
    public short def;
    public byte reqLv;
    public short reqStr;
    public short reqCon;
    public short reqDex;
    public byte atk_time;

    /**
     * Each pair is a power id and its amount. The bind pair counts in getPowerValue only while the
     * item is bound.
     */
    public short power1;
    public short powerValue1;
    public short power2;
    public short powerValue2;
    public short bindPower1;
    public short bindPowerValue1;
    public short bindPower2;
    public short bindPowerValue2;
    public byte atkType;
    public byte hitrate;
    public byte round;
    public byte area;
    /**
     * A negative id that the server never sends; getOneKeyQuickHP uses it to mark a synthetic
     * item.
     */
    public static final int ITEM_ID_QUICK_FILL_HP = -10000;
    /**
     * Any nonzero value makes isBinded true whatever the status bit says.
     */
    public int autoBinding;
    public int attachCount;
    /**
     * Keys accepted by get(int); unknown keys return 0.
     */
    public static final int EQP_DEF = 1;
    public static final int EQP_HITRATE = 2;
    public static final int EQP_ATK_MIN = 3;
    public static final int EQP_ATK_MAX = 4;
    public static final int EQP_HIT_TIME = 5;
    public static final int EQP_ATK_TYPE = 6;
    public static final int EQP_ITEM_TYPE = 7;
    public static final int EQP_ITEM_SET_ID = 8;
    public static final int EQP_ITEM_HPMAX = 9;
    /**
     * Stored signed but read unsigned through getItemSetID, so the set id ranges 0..255; 0 means
     * the item belongs to no set.
     */
    public byte itemSet;
    public short itemSetPower;
    public short itemSetPowerValue;

    /**
     * These masks fit in the single status byte that the server sends.
     */
    public static final byte STATUS_ATTACK_BROKEN = 0x20;//攻装已经损坏
    //物品的各种状态
    public static final byte STATUS_CAN_IDENTIFY = 0x10;//可以鉴定
    public static final byte STATUS_IS_VIP = 0x40;
    public static final byte STATUS_SHOP_LOCKED = 0x4;
    public static final byte STATUS_BINDED = 0x2;
    public static final byte STATUS_TIME_ITEM = 0x1;
    public static final byte STATUS_TIME_OUT = 0x8;
    /**
     * Read from the wire only for armour-class items of type 19; all other items keep 0.
     */
    public int fashIcon1;
    public int fashIcon2;
    public int fashIcon3;

    /**
     * Masks the byte to unsigned: a stored -56 gives 200.
     */
    public int getItemSetID() {
        return itemSet & 0xff;
    }

    /**
     * Unsigned like the set id: a stored -1 reads as 255.
     */
    public int getItemHitRate() {
        return hitrate & 0xff;
    }

    /**
     * Starts true only when the item is not bound yet. A bind slot with a nonzero id and value
     * whose id isNotOKPower flags then forces false. Example: an unbound item with bindPower1 = 88
     * and value 5 returns false, while a zero bind slot is ignored.
     */
    public boolean isNeedBind() {
        boolean isBinded = false;
        if (!isBinded()) {
            isBinded = true;
        }

        if (bindPower1 != 0 && bindPowerValue1 != 0) {
            if (isNotOKPower(bindPower1)) {
                isBinded = false;
            }
        }

        if (bindPower2 != 0 && bindPowerValue2 != 0) {
            if (isNotOKPower(bindPower2)) {
                isBinded = false;
            }
        }
        return isBinded;
    }

    public boolean isNeedIdentify() {
        // Looks at the ids only and ignores the values, so a flagged id with value 0 still counts;
        // this differs from isNeedBind, which skips empty slots.
        return (isNotOKPower(power1) || isNotOKPower(power2) || isNotOKPower(bindPower1) || isNotOKPower(bindPower2));
    }

    public boolean isNeedWaitForSkill() {
        // Returns true as soon as the local player's bag holds any item in one of the equip
        // positions for this type. It returns false when the type maps to no positions or when
        // there is no player or bag.
        byte[] pos = PlayerBag.getEquipPosByType(type);
        if (pos != null && pos.length > 0) {
            Player myPlayer = GameWorld.myPlayer;
            if (myPlayer != null && myPlayer.bag != null) {
                for (int i = 0; i < pos.length; i++) {
                    Item item = myPlayer.bag.getItem(pos[i]);
                    if (item != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 按物品类型归类
    public byte getItemClass() {
        // Mapping: type 20 gives pet, 26 gem, 21/25/28 quest, 1–6 weapon, 22–24 and 27 use item,
        // and every other type (7–19 and unknown codes included) armour. ITEM_CLASS_ORTHER is
        // never returned here.
        return type == 20 ? ITEM_CLASS_PET
                : (type == 26 ? ITEM_CLASS_GEM
                : (type == 21 || type == 25 || type == 28
                ? ITEM_CLASS_QUEST
                : (type >= 1 && type <= 6 ? ITEM_CLASS_WEAPON
                : (type >= 22 && type <= 24 || (type == 27 ? true : false)
                ? ITEM_CLASS_USE_ITEM
                : ITEM_CLASS_ARMOR))));
    }

    public int getPrice() {
        return price;
    }

    public int getMoneyIconIndex() {
        // A constant index; it does not depend on the item.
        return 2;
    }

    public int getDurMax(Player player) {
        // Returns 0 in this class; the no-argument overload narrows this result to short.
        return 0;
    }

    public short getDurMax() {
        return (short) getDurMax(null);
    }

    public boolean isCanRepair(Player player) {
        // Returns false for every item; the equip check has no effect on the result.
        if (!isCanEquip()) {
        }
        return false;
    }

    public int getRepairCost(Player player) {
        return 0;
    }

    public static Item fromMissionBytes(DataInputStream dis)
            throws Exception {
        Item item = new Item();
        item.id = (dis.readShort() & 0xFFFF);
        item.quantity = dis.readByte();
        item.name = dis.readUTF();
        item.bagIcon = Tool.byte2short(dis.readByte());
        item.grade = dis.readByte();
        return item;
    }

    public static Item fromMissionBytes(Message msg) {
        // The same field order as the stream overload, read through Message; the two must stay in
        // step with the server layout.
        Item item = new Item();
        item.id = (msg.getShort() & 0xFFFF);
        item.quantity = msg.getByte();
        item.name = msg.getString();
        item.bagIcon = Tool.byte2short(msg.getByte());
        item.grade = msg.getByte();
        return item;
    }

    public static Item fromMailBytes(Message msg) {
        // The mission layout plus type and slotPos. slotPos is later sent back as a byte by
        // doMailViewItem to identify the attachment.
        Item item = new Item();
        item.id = (msg.getShort() & 0xFFFF);
        item.quantity = msg.getByte();
        item.name = msg.getString();
        item.bagIcon = Tool.byte2short(msg.getByte());
        item.grade = msg.getByte();
        item.type = msg.getByte();
        item.slotPos = msg.getShort();
        return item;
    }

    public static Item fromBytes(Message msg) {
        // Builds a new item from the full layout; see fromBytes(Item, Message) for how a failed
        // read is handled.
        Item item = new Item();
        fromBytes(item, msg);
        return item;
    }

    public static void fromBytes(Item item, Message msg) {
        // Any exception stops the parse silently. Fields read before the failure keep their new
        // values and the rest keep their old ones, so the caller gets a partly filled item rather
        // than an error.
        try {
            fromBytesAtts1(item, msg);
            fromBytesAtts2(item, msg);
        } catch (Exception ex) {
        }
    }

    protected static void fromBytesAtts1(Item item, Message msg) throws Exception {
        // Reads the per-instance part in this fixed order. The expiry minutes are present only
        // when the just-read status has the time bit, so status must be read before the isTimeItem
        // check.
        if (item != null) {
            item.quantity = msg.getShort();
            item.attachDone = msg.getByte();
            item.attachPower = Tool.byte2short(msg.getByte());
            item.attachValue = msg.getShort();
            item.slotPos = msg.getShort();
            item.status = msg.getByte();
            if (item.isTimeItem()) {
                int min = msg.getInt();
                item.setExpireTime(min);
            }
        }
    }

    public void setExpireTime(long min) {
        // Converts remaining minutes into an absolute deadline, and the long arithmetic avoids
        // overflow. Example: min 90 gives now + 5,400,000 ms.
        long time = (min * 60 * 1000);
        this.expireTime = System.currentTimeMillis() + time;
    }

    public static void fromBytesAtts2(Item item, Message msg) throws Exception {
        // Reads the static description. The type byte comes first because getItemClass needs it to
        // pick the layout, so the order of these reads is fixed.
        if (item != null) {
            item.type = msg.getByte();

            int itemClass = item.getItemClass();
            if (itemClass == ITEM_CLASS_PET) {
                // Pets carry no id and no stack size on the wire; the id is forced to 1 and
                // stackNum keeps its previous value.
                item.id = 1;
                item.name = msg.getString();
                item.bagIcon = Tool.byte2short(msg.getByte());
                item.info = msg.getString();//show info
                item.grade = msg.getByte();
                item.autoBinding = msg.getByte();
                item.icon = msg.getShort();
                item.reqLv = msg.getByte();
            } else {
                // Common header for all non-pet classes; the class-specific fields follow after
                // stackNum.
                item.id = (msg.getShort() & 0xFFFF);
                item.name = msg.getString();
                item.bagIcon = Tool.byte2short(msg.getByte());
                item.info = msg.getString();//show info
                item.grade = msg.getByte();
                item.autoBinding = msg.getByte();
                item.stackNum = msg.getByte();
                switch (itemClass) {
                    case ITEM_CLASS_WEAPON:
                        //weapon info
                        item.icon = msg.getShort();
                        item.ownTime = msg.getShort() & 0xFFFF;
                        item.price = msg.getShort();
                        item.attachCount = msg.getByte();
                        //for suits
                        item.itemSet = msg.getByte();
                        item.reqLv = msg.getByte();
                        item.reqStr = msg.getShort();
                        item.reqCon = msg.getShort();
                        item.reqDex = msg.getShort();
                        item.def = msg.getShort();
                        item.hpMax = msg.getShort();
                        // In equipment layouts each power id is one byte widened by
                        // Tool.byte2short, and each value is a full short.
                        item.power1 = Tool.byte2short(msg.getByte());
                        item.powerValue1 = msg.getShort();
                        item.power2 = Tool.byte2short(msg.getByte());
                        item.powerValue2 = msg.getShort();
                        item.bindPower1 = Tool.byte2short(msg.getByte());
                        item.bindPowerValue1 = msg.getShort();
                        item.bindPower2 = Tool.byte2short(msg.getByte());
                        item.bindPowerValue2 = msg.getShort();
                        item.atk_time = msg.getByte();
                        item.atkMin = msg.getShort();
                        item.atkMax = msg.getShort();
                        item.hitrate = msg.getByte();
                        break;
                    case ITEM_CLASS_ARMOR:
                        //armor info
                        item.icon = msg.getShort();
                        item.ownTime = msg.getShort() & 0xFFFF;
                        item.price = msg.getShort();
                        item.attachCount = msg.getByte();
                        //for suits
                        item.itemSet = msg.getByte();
                        item.reqLv = msg.getByte();
                        item.reqStr = msg.getShort();
                        item.reqCon = msg.getShort();
                        item.reqDex = msg.getShort();
                        item.def = msg.getShort();
                        item.hpMax = msg.getShort();
                        item.power1 = Tool.byte2short(msg.getByte());
                        item.powerValue1 = msg.getShort();
                        item.power2 = Tool.byte2short(msg.getByte());
                        item.powerValue2 = msg.getShort();
                        item.bindPower1 = Tool.byte2short(msg.getByte());
                        item.bindPowerValue1 = msg.getShort();
                        item.bindPower2 = Tool.byte2short(msg.getByte());
                        item.bindPowerValue2 = msg.getShort();
                        // Only type 19 carries three extra ints; for any other armour type,
                        // reading them would misalign every later read.
                        if (item.type == 19) {
                            //fashion
                            item.fashIcon1 = msg.getInt();
                            item.fashIcon2 = msg.getInt();
                            item.fashIcon3 = msg.getInt();
                        }
                        break;

                    case ITEM_CLASS_USE_ITEM:
                        //useitem
                        item.reqLv = msg.getByte();
                        item.ownTime = msg.getShort() & 0xFFFF;
                        item.price = msg.getShort();
                        item.round = msg.getByte();
                        item.area = msg.getByte();
                        item.power1 = msg.getShort();
                        item.powerValue1 = msg.getShort();
                        item.power2 = msg.getShort();
                        item.powerValue2 = msg.getShort();
                        break;
                    // getItemClass never returns ORTHER, so in practice only quest items reach
                    // this branch.
                    case ITEM_CLASS_QUEST:
                    case ITEM_CLASS_ORTHER:
                        item.price = msg.getShort();
                        break;
                    // Gems carry a single power slot after the price.
                    case ITEM_CLASS_GEM:
                        item.price = msg.getShort();
                        item.power1 = Tool.byte2short(msg.getByte());
                        item.powerValue1 = msg.getShort();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public static void fromIdentifyPowerBytes(Item item, Message msg) {
        // Overwrites only the four power slots, using the same byte-id and short-value layout as
        // equipment. The attach slot and every other field stay untouched.
        item.power1 = Tool.byte2short(msg.getByte());
        item.powerValue1 = msg.getShort();
        item.power2 = Tool.byte2short(msg.getByte());
        item.powerValue2 = msg.getShort();
        item.bindPower1 = Tool.byte2short(msg.getByte());
        item.bindPowerValue1 = msg.getShort();
        item.bindPower2 = Tool.byte2short(msg.getByte());
        item.bindPowerValue2 = msg.getShort();
    }

    public void setItemDataTo(Item item) {
        // Copies every field into the target, including the power slots through
        // setItemPowerDataTo. name and info are assigned by reference.
        item.quantity = quantity;
        item.attachDone = attachDone;
        item.attachPower = attachPower;
        item.attachValue = attachValue;
        item.slotPos = slotPos;
        item.status = status;
        item.expireTime = expireTime;

        item.id = id;
        item.name = name;
        item.icon = icon;
        item.bagIcon = bagIcon;
        item.info = info;

        item.type = type;
        item.grade = grade;
        item.reqLv = reqLv;
        item.reqStr = reqStr;
        item.reqCon = reqCon;
        item.reqDex = reqDex;
        item.atkType = atkType;

        item.atk_time = atk_time;
        item.atkMin = atkMin;
        item.atkMax = atkMax;
        item.def = def;
        item.hpMax = hpMax;
        item.hitrate = hitrate;
        item.round = round;
        item.area = area;
        setItemPowerDataTo(item);
        item.ownTime = ownTime;
        item.price = price;
        item.autoBinding = autoBinding;

        item.stackNum = stackNum;

        item.attachCount = attachCount;
        item.itemSet = itemSet;
        item.itemSetPower = itemSetPower;
        item.itemSetPowerValue = itemSetPowerValue;
        item.fashIcon1 = fashIcon1;
        item.fashIcon2 = fashIcon2;
        item.fashIcon3 = fashIcon3;
    }

    public void setItemPowerDataTo(Item item) {
        // Copies only the eight main and bind power fields; the attach slot is copied by
        // setItemDataTo itself.
        item.power1 = power1;
        item.powerValue1 = powerValue1;
        item.power2 = power2;
        item.powerValue2 = powerValue2;
        item.bindPower1 = bindPower1;
        item.bindPowerValue1 = bindPowerValue1;
        item.bindPower2 = bindPower2;
        item.bindPowerValue2 = bindPowerValue2;
    }

    public void setCombinAttribute(Message msg) {
        // Reads the same wire layout as fromIdentifyPowerBytes but writes into this item.
        power1 = Tool.byte2short(msg.getByte());
        powerValue1 = msg.getShort();
        power2 = Tool.byte2short(msg.getByte());
        powerValue2 = msg.getShort();
        bindPower1 = Tool.byte2short(msg.getByte());
        bindPowerValue1 = msg.getShort();
        bindPower2 = Tool.byte2short(msg.getByte());
        bindPowerValue2 = msg.getShort();
    }

    public boolean isHasPower() {
        // True if any of the four main or bind slots has both a nonzero id and a nonzero value;
        // the attach slot is not considered.
        boolean isHasPower = false;
        if (power1 != 0 && powerValue1 != 0) {
            isHasPower = true;
        }
        if (power2 != 0 && powerValue2 != 0) {
            isHasPower = true;
        }
        if (bindPower1 != 0 && bindPowerValue1 != 0) {
            isHasPower = true;
        }
        if (bindPower2 != 0 && bindPowerValue2 != 0) {
            isHasPower = true;
        }
        return isHasPower;
    }

    public Item getClone() {
        // A field-by-field copy into a fresh Item, so later changes to the copy's primitive fields
        // do not affect this item.
        Item baseItem = new Item();
        setItemDataTo(baseItem);
        return baseItem;
    }

    public void setVarItemDataTo(Item item) {
        // Copies only the fields that fromBytesAtts1 reads, leaving the target's static
        // description intact; a null target is ignored.
        if (item != null) {
            item.quantity = quantity;
            item.attachDone = attachDone;
            item.attachPower = attachPower;
            item.attachValue = attachValue;
            item.slotPos = slotPos;
            item.status = status;
            item.expireTime = expireTime;
        }
    }

    public int get(int attribute) {
        // A time item whose timeout flag is set reports 0 for every attribute. The flag is set by
        // checkTimeItem, not by this check.
        if (this.isTimeItem() && isTimeItemTimeOut()) {
            return 0;
        }

        int ret = 0;
        switch (attribute) {
            case EQP_ATK_MIN:
                ret = this.atkMin;
                break;
            case EQP_ATK_MAX:
                ret = this.atkMax;
                break;
            case EQP_ATK_TYPE:
                ret = this.atkType;
                break;
            case EQP_DEF:
                ret = this.def;
                break;
            case EQP_HIT_TIME:
                ret = this.atk_time;
                break;
            case EQP_HITRATE:
                // Hit rate and set id go through their unsigned getters; the other keys return the
                // raw signed field widened to int.
                ret = getItemHitRate();
                break;
            case EQP_ITEM_TYPE:
                ret = this.type;
                break;
            case EQP_ITEM_SET_ID:
                ret = getItemSetID();
                break;
            case EQP_ITEM_HPMAX:
                ret = this.hpMax;
                break;
            default:
                ret = 0;
                break;
        }
        return ret;
    }

    public String getPowerDesc() {
        // Only the main slots with an id above 0 are listed, each followed by a newline; the
        // result is empty when neither qualifies.
        StringBuffer sb = new StringBuffer();
        if (power1 > 0) {
            sb.append(Define.getPowerDesc(power1, powerValue1) + "\n");
        }
        if (power2 > 0) {
            sb.append(Define.getPowerDesc(power2, powerValue2) + "\n");
        }
        return sb.toString();
    }

    public int getPowerValue(int power) {
        // Sums every slot whose id matches: the main pair always, the bind pair only while bound,
        // and the attach slot. Example: power1 5/10, bindPower1 5/4 and attachPower 5/3 give 17
        // when bound and 13 when unbound. A timed-out time item gives 0.
        if (isTimeItem() && isTimeItemTimeOut()) {
            return 0;
        }

        int tmpValue = 0;
        tmpValue += getPower1AndPower2(power);

        if (isBinded()) {
            if (bindPower1 == power) {
                tmpValue += bindPowerValue1;
            }
            if (bindPower2 == power) {
                tmpValue += bindPowerValue2;
            }
        }
        if (attachPower == power) {
            tmpValue += attachValue;
        }
        return tmpValue;
    }

    public int getPower1AndPower2(int power) {
        // If both main slots carry the same id, their values are added.
        int tmpValue = 0;
        if (power1 == power) {
            tmpValue += powerValue1;
        }
        if (power2 == power) {
            tmpValue += powerValue2;
        }
        return tmpValue;
    }

    public void usePower(Player player) {
        // Two paths. For a world-buff item the first slot is written straight onto the player,
        // except when power1 is 87. Otherwise both main slots are applied through
        // Define.processWorldPower.
        if (isWorldBuffItem()) {
            if (power1 != 87) {
                player.power = power1;
                player.powerValue = powerValue1;
            }
        } else {
            Define.processWorldPower(player, power1, powerValue1);
            Define.processWorldPower(player, power2, powerValue2);
        }
    }

    //  武器物品显示效果种类
    public int getWeaponFlashType() {
        // Picks a tier by comparing attachValue with multiples of attachCount. Example with
        // attachCount 4: 16 or more gives 4, 12 gives 3, 10 (2*4 + 4/2) gives 2, 4 gives 1, and
        // below 4 gives 0. Integer division applies, so attachCount 3 makes the tier-2 threshold
        // 7.
        int type = 0;
        if (attachCount <= 0) {
            type = 0;
        } else {
            if (attachValue >= 4 * attachCount) {
                type = 4;
            } else if (attachValue >= 3 * attachCount) {
                type = 3;
            } else if (attachValue >= 2 * attachCount + attachCount / 2) {
                type = 2;
            } else if (attachValue >= attachCount) {
                type = 1;
            } else {
                type = 0;
            }
        }
        return type;
    }

    public boolean isVIP() {
        return Tool.isBit(STATUS_IS_VIP, status);
    }

    public boolean isBinded() {
        // Auto-binding wins; otherwise the result comes from the status bit, which the wire or
        // setBinded sets.
        return isAutoBinding() ? true : (status & STATUS_BINDED) > 0;//被绑定的
    }

    public boolean isAutoBinding() {
        return autoBinding != 0;
    }

    public void setBinded() {
        // Only sets the bit; this class has no method that clears it.
        status |= STATUS_BINDED;
    }

    public boolean isShopLocked() {
        return (status & STATUS_SHOP_LOCKED) > 0;
    }

    public void setShopLocked(boolean flag) {
        setStatusBit(flag, STATUS_SHOP_LOCKED);
    }

    public boolean isSelling() {
        return (status & STATUS_SELLING) > 0;
    }

    public void setSelling(boolean flag) {
        setStatusBit(flag, STATUS_SELLING);
    }

    public boolean isMailSelect() {
        return (status & STATUS_MAIL_SELECT) > 0;
    }

    public void setMailSelect(boolean flag) {
        setStatusBit(flag, STATUS_MAIL_SELECT);
    }

    public boolean isIntegral() {
        return (status & STATUS_INTEGRAL) > 0;
    }

    public void setIntegral(boolean flag) {
        setStatusBit(flag, STATUS_INTEGRAL);
    }

    public void setStatusBit(boolean flag, int type) {
        // Sets or clears every bit of the mask. The compound assignment narrows the int back to
        // short, so masks above 0xFFFF have no effect.
        if (flag) {
            status |= type;
        } else {
            status &= ~type;
        }
    }

    public boolean isStatusBit(int type) {
        return (status & type) != 0;
    }

    public boolean isNotOperate() {
        // Shop-locked or selling items are both reported as not operable.
        return (isShopLocked() || isSelling());
    }

    public boolean isCanEquip() {
        // Types 1..20 inclusive, so pets (20) count as equippable here, unlike in isEquipClass.
        return type >= 1 && type <= 20;
    }

    public boolean isEquipClass() {
        // Goes through getItemClass, so it covers weapon and armour classes and excludes pets and
        // the other classes.
        return getItemClass() == ITEM_CLASS_ARMOR || getItemClass() == ITEM_CLASS_WEAPON;
    }

    public boolean isEquited() {
        // Slot positions 0..29 count as equipped; the default -1 does not.
        return slotPos >= 0 && slotPos < 30;
    }

    public boolean isCanAttach() {
        return attachCount > 0;
    }

    public boolean isStackable() {
        // Time items and shop-locked items never stack, whatever stackNum says.
        return isTimeItem() ? false : (isShopLocked() ? false : stackNum > 1);
    }

    /**
     * The item kinds below are recognised by fixed type, id or power1 codes compared directly;
     * whatever sends or stores those codes must use the same numbers.
     */
    public boolean isSkillBook() {
        return type == 27;
    }

    public boolean isPetType() {
        return type == 20;
    }

    public boolean isPetEquip() {
        return slotPos == 1;
    }

    public boolean isPetEgg() {
        return power1 == 80;
    }

    public boolean isWorldBuffItem() {
        // Requires both the id in slot 2 and a positive value; usePower uses this test to choose
        // how the item is applied.
        return power2 == 77 && powerValue2 > 0;
    }

    public boolean isOpenStoreItem() {
        return power1 == 71;
    }

    public boolean isCountryBook() {
        return id == 7;
    }

    public boolean isRepairItem() {
        return false;
    }

    public boolean isPetCanUseItem() {
        // The pet-only predicates plus skill books, which isOnlyPetCanUse leaves out.
        return isPetAgeItem() || isPetResetItem() || isPetExpItem() || isPetEnergyItem()
                || isSkillBook();
    }

    public boolean isOnlyPetCanUse() {
        return isPetAgeItem() || isPetResetItem() || isPetExpItem() || isPetEnergyItem();
    }

    public boolean isPetAgeItem() {
        return id == 9;
    }

    public boolean isPetResetItem() {
        return id == 8 || id == 10;
    }

    public boolean isIdentifyScrollItem() {
        return id == 5 || id == 6;
    }

    public boolean isPetExpItem() {
        return power1 == 85;
    }

    public boolean isPetEnergyItem() {
        return power1 == 101 || power1 == 102;
    }

    public boolean isTitleItem() {
        return power1 == 83;
    }

    public boolean isArmyItem() {
        return power1 == 103;
    }

    public boolean isPlayerExpItem() {
        return power1 == 86;
    }

    public boolean isChestItem() {
        return power1 == 72
                || power1 == 73
                || power1 == 74;
    }

    public boolean isIdentifyItem() {
        return (status & STATUS_CAN_IDENTIFY) > 0;
    }

    public boolean isDestroy() {
        return false;
    }

    public boolean isWillDestroy() {
        return false;
    }

    public boolean isTimeItem() {
        // This bit comes from the wire; the separate timeout bit is what disables the item's
        // attributes.
        return (status & STATUS_TIME_ITEM) > 0;
    }

    public boolean isTimeItemTimeOut() {
        // Reads the stored flag only, so it stays false until checkTimeItem runs after the
        // deadline.
        return (status & STATUS_TIME_OUT) > 0;
    }

    public void checkTimeItem() {
        // Sets the timeout flag once the clock passes expireTime and never clears it, so an
        // expired item stays disabled for get and getPowerValue.
        if (isExpired()) {
            status |= STATUS_TIME_OUT;
        }
    }

    public boolean isExpired() {
        // No deadline counts as not expired; an item that reaches its deadline exactly counts as
        // expired.
        if (expireTime <= 0) {
            return false;
        }
        return (expireTime - System.currentTimeMillis() <= 0);
    }

    public boolean isCanUse(int useType) {
        // CAN_USE_ALL returns true for any item. World use allows types 23 and 24 and skill books,
        // battle use allows types 22 and 23, and any other mode value gives false.
        switch (useType) {
            case CAN_USE_ALL:
                return true;
            case CAN_USE_WORLD:
                return (type == 23
                        || type == 24
                        || isSkillBook());
            case CAN_USE_BATTLE:
                return (type == 23
                        || type == 22);
        }
        return false;
    }

    public boolean isRebornItem() {
        // Either main slot carrying id 38 or 49 qualifies.
        return power1 == 38 || power1 == 49
                || power2 == 38 || power2 == 49;
    }

    /**
     * Private unlike the other fields; the parsers in this class write it directly, and other code
     * goes through setInfo and getInfo.
     */
    private String info = "";

    public String getInfo() {
        // Null, an empty string and the literal "0" all come back as an empty string, so callers
        // can test it with Tool.isNullText.
        return ((info != null && !info.equals("") && !info.equals("0"))) ? info : "";
    }

    public void setInfo(String _info) {
        info = _info;
    }

    public static boolean isValidEquipRequire(Player player, Item item, StringBuffer reqStr) {
        // Runs every check instead of stopping at the first failure, so reqStr collects one line
        // per shortfall. Example: reqLv 30 against a player value of 25 appends a line reporting 5
        // missing. Use items are checked against level only; a null item or player returns false
        // with no message.
        boolean success = true;
        if (item == null) {
            success = false;
        }
        if (player == null) {
            success = false;
        }
        if (!success) {
            return false;
        }

        int getValue = player.get(106);
        if (getValue < item.reqLv) {
            if (reqStr != null) {
                reqStr.append("等级不够:还差" + (item.reqLv - getValue) + "级\n");
            }
            success = false;
        }


        //药品只有级别需求
        if (item.getItemClass() != ITEM_CLASS_USE_ITEM) {
            getValue = player.get(5);
            if (getValue < item.reqStr) {
                if (reqStr != null) {
                    reqStr.append("攻击不够:还差" + (item.reqStr - getValue) + "点\n");
                }
                success = false;
            }
            getValue = player.get(6);
            if (getValue < item.reqCon) {
                if (reqStr != null) {
                    reqStr.append("体质不够:还差" + (item.reqCon - getValue) + "点\n");
                }
                success = false;
            }
            getValue = player.get(7);
            if (getValue < item.reqDex) {
                if (reqStr != null) {
                    reqStr.append("敏捷不够:还差" + (item.reqDex - getValue) + "点\n");
                }
                success = false;
            }
        }
        return success;
    }

    private static final String getIdentifyString(short power, short powerValue, short power2, short powerValue2) {
        // Builds one "old->new" line for a slot pair. It is empty when both ids are <= 0, and a
        // missing or blank side shows the no-effect text. Identical texts are returned without
        // colour.
        if (power <= 0 && power2 <= 0) {
            return "";
        }
        String info = Define.getPowerDesc(power, powerValue);
        if (power <= 0 || Tool.isNullText(info)) {
            info = "没有效果";
        }
        String info2 = Define.getPowerDesc(power2, powerValue2);
        if (power2 <= 0 || Tool.isNullText(info2)) {
            info2 = "没有效果";
        }

        if (info.equals(info2)) {
            return info + "->" + info2;
        }

        // The old side gets the default colour, or a separate colour for id 88, or no colour (-1)
        // when both sides share an id. Example: old 5/10 and new 5/8 leave the old side plain and
        // give the new side the decrease colour, because the value dropped.
        int clr1 = 427264;
        if (power == 88) {
            clr1 = 9651083;
        } else if (power == power2) {
            clr1 = -1;
        }

        int clr2 = 427264;
        if (power2 == 88) {
            clr2 = 9651083;
        } else if (power2 == power && powerValue2 < powerValue) {
            clr2 = 16711680;
        }

        if (clr1 >= 0) {
            info = PowerString.makeColorString(info, clr1);
        }

        if (clr2 >= 0) {
            info2 = PowerString.makeColorString(info2, clr2);
        }

        return info + "->" + info2;
    }

    public String getAllPowerDesc() {
        // Lists all four main and bind slots in one colour, skipping empty slots and blank text.
        // Unlike getDesc, it does not check binding.
        StringBuffer sb = new StringBuffer();
        String tempStr = getPowerDesc(power1, powerValue1);
        if (power1 != 0 && powerValue1 != 0 && !Tool.isNullText(tempStr)) {
            tempStr = PowerString.makeColorString(tempStr, 427264);
            sb.append(tempStr);
            sb.append("\n");
        }
        tempStr = getPowerDesc(power2, powerValue2);
        if (power2 != 0 && powerValue2 != 0 && !Tool.isNullText(tempStr)) {
            tempStr = PowerString.makeColorString(tempStr, 427264);
            sb.append(tempStr);
            sb.append("\n");
        }
        tempStr = getPowerDesc(bindPower1, bindPowerValue1);
        if (bindPower1 != 0 && bindPowerValue1 != 0 && !Tool.isNullText(tempStr)) {
            tempStr = PowerString.makeColorString(tempStr, 427264);
            sb.append(tempStr);
            sb.append("\n");
        }
        tempStr = getPowerDesc(bindPower2, bindPowerValue2);
        if (bindPower2 != 0 && bindPowerValue2 != 0 && !Tool.isNullText(tempStr)) {
            tempStr = PowerString.makeColorString(tempStr, 427264);
            sb.append(tempStr);
            sb.append("\n");
        }

        return sb.toString();
    }

    public static String getEquipCompareDesc(Item newItem, Item oldItem, byte compareType) {
        // Returns null when either item is missing or not equippable, so callers must handle null
        // as well as text.
        if (oldItem == null || newItem == null) {
            return null;
        }
        if (!oldItem.isCanEquip() || !newItem.isCanEquip()) {
            return null;
        }

        final String split = " -> ";
        final String lineEnd = "\n";
        StringBuffer sb = new StringBuffer();

        // Full mode: a name header and the level row are always added. The other rows appear only
        // when old and new differ, and several of them also need a nonzero new value. The weapon
        // damage row depends on the old item's class.
        if (compareType != COMPARE_IDENTIFY && compareType != COMPARE_COMBIN) {//全部属性
            sb.append(oldItem.getNameInfo() + split + newItem.getNameInfo() + lineEnd);
            //等级
            sb.append("等级:" + Utilities.compareColorText(oldItem.reqLv, newItem.reqLv) + lineEnd);
            if (oldItem.atk_time != newItem.atk_time && newItem.atk_time != 0) {
                sb.append("追加攻击:" + Utilities.compareColorText(oldItem.atk_time, newItem.atk_time) + lineEnd);
            }
            int itemClass = oldItem.getItemClass();
            if (itemClass == ITEM_CLASS_WEAPON) {
                //伤害
                sb.append("武器伤害：" + Utilities.compareColorText(oldItem.atkMin, oldItem.atkMax, newItem.atkMin, newItem.atkMax, "~") + lineEnd);
            }
            if (oldItem.def != newItem.def) {
                sb.append("护甲:" + Utilities.compareColorText(oldItem.def, newItem.def) + lineEnd);
            }
            if (oldItem.getItemHitRate() != newItem.getItemHitRate() && newItem.getItemHitRate() > 0) {
                sb.append("武器命中率:" + Utilities.compareColorText(oldItem.getItemHitRate(), newItem.getItemHitRate()) + lineEnd);
            }
            if (oldItem.round != newItem.round && newItem.round > 0) {
                sb.append("持续回合:" + Utilities.compareColorText(oldItem.round, newItem.round) + lineEnd);
            }
            if (oldItem.area != newItem.area && newItem.area > 0) {
                sb.append("范围:" + Define.getSkillAreaString(oldItem.area) + split + Define.getSkillAreaString(newItem.area) + lineEnd);
            }
            if (oldItem.attachPower != newItem.attachPower
                    || oldItem.attachValue != newItem.attachValue) {
                sb.append(Utilities.comparePower(oldItem.attachPower, oldItem.attachValue,
                        newItem.attachPower, newItem.attachValue) + lineEnd);
            }
            if (oldItem.power1 != newItem.power1
                    || oldItem.powerValue1 != newItem.powerValue1) {
                sb.append(Utilities.comparePower(oldItem.power1, oldItem.powerValue1,
                        newItem.power1, newItem.powerValue1) + lineEnd);
            }
            if (oldItem.power2 != newItem.power2
                    || oldItem.powerValue2 != newItem.powerValue2) {
                sb.append(Utilities.comparePower(oldItem.power2, oldItem.powerValue2,
                        newItem.power2, newItem.powerValue2) + lineEnd);
            }
            if (oldItem.bindPower1 != newItem.bindPower1
                    || oldItem.bindPowerValue1 != newItem.bindPowerValue1) {
                sb.append(Utilities.comparePower(oldItem.bindPower1, oldItem.bindPowerValue1,
                        newItem.bindPower1, newItem.bindPowerValue1) + lineEnd);
            }
            if (oldItem.bindPower2 != newItem.bindPower2
                    || oldItem.bindPowerValue2 != newItem.bindPowerValue2) {
                sb.append(Utilities.comparePower(oldItem.bindPower2, oldItem.bindPowerValue2,
                        newItem.bindPower2, newItem.bindPowerValue2) + lineEnd);
            }
            return sb.toString();
        } else {
            // Identify and combine modes show only the four power slot pairs, each through
            // getIdentifyString; empty pairs add nothing.
            String info = getIdentifyString(oldItem.power1, oldItem.powerValue1, newItem.power1, newItem.powerValue1);
            if (!Tool.isNullText(info)) {
                sb.append(info);
                sb.append("\n");
            }
            info = getIdentifyString(oldItem.power2, oldItem.powerValue2, newItem.power2, newItem.powerValue2);
            if (!Tool.isNullText(info)) {
                sb.append(info);
                sb.append("\n");
            }
            info = getIdentifyString(oldItem.bindPower1, oldItem.bindPowerValue1, newItem.bindPower1, newItem.bindPowerValue1);
            if (!Tool.isNullText(info)) {
                sb.append(info);
                sb.append("\n");
            }
            info = getIdentifyString(oldItem.bindPower2, oldItem.bindPowerValue2, newItem.bindPower2, newItem.bindPowerValue2);
            if (!Tool.isNullText(info)) {
                sb.append(info);
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public String getAttackInfo(Item attachItem) {
        // The colour tier comes from the argument's attachDone: above 16, above 12, above 8, above
        // 4, or else the default. Example: 10 picks the third branch. The name and the attach
        // description are taken from this item, but the progress test uses the argument's counts.
        int color = 5395555;
        if (attachItem.attachDone > 16) {
            color = 16711890;
        } else if (attachItem.attachDone > 12) {
            color = 10771712;
        } else if (attachItem.attachDone > 8) {
            color = 27878;
        } else if (attachItem.attachDone > 4) {
            color = 427264;
        }

        String s = "您当前镶嵌的装备：\n"
                + getNameInfo() + "\n"
                + PowerString.makeColorString(getAttackPowerDesc(), color);
        if (attachItem.attachDone <= 0) {
            s += "\n尚未镶嵌宝石，请选择宝石。" + getAttachRateDesc();
        } else if (attachItem.attachDone >= attachItem.attachCount) {
            s += "\n" + PowerString.makeColorString("该装备已经镶满宝石！", 16711680);
        } else {
            s += getAttachRateDesc();
        }
        return s;
    }

    public String getAttachRateDesc() {
        // Always reports the same rate text; it does not depend on the item.
        String str = "\n" + PowerString.makeColorString("成功率(100%)", 0);
        return str;
    }

    public String getAttackTwoSureInfo() {
        String info = "您确定要进行镶嵌吗？\n当前宝石属性:\n"
                + PowerString.makeColorString(getAttackPowerDesc(), 427264)
                + "\n";
        return info;
    }

    public boolean isAttackBroken() {
        return (status & STATUS_ATTACK_BROKEN) > 0;
    }

    public void setAttackBroken(boolean flag) {
        // Clearing first makes the call idempotent: passing true twice leaves the bit set once.
        status &= ~STATUS_ATTACK_BROKEN;
        if (flag) {
            status |= STATUS_ATTACK_BROKEN;
        }
    }

    public String getAttackPowerDesc() {
        // Empty when the item has no attach slots. The attached power is described only once at
        // least one slot is filled.
        String attachDesc = "";
        if (attachCount > 0) {
            attachDesc += "镶嵌:" + attachDone + "/" + attachCount;
            if (attachDone > 0) {
                attachDesc += "(" + Define.getPowerDesc(attachPower, attachValue) + ")";
            }
        }

        return attachDesc;
    }

    public String getItemSetDesc(Player player) {
        // setData is a flat list of (pieces, power, value) triples, and the loop assumes its
        // length is a multiple of three. The equipped-piece count is looked up only when this item
        // is equipped.
        String info = "";

        int curSetID = getItemSetID();
        if (curSetID <= 0) {
            return "";
        }

        short[] setData = GameWorld.getSuit(curSetID);
        if (setData == null || setData.length <= 0) {
            return "";
        }

        int playerEquipNum = 0;
        if (isEquited() && player != null && player.bag != null) {
            playerEquipNum = player.bag.getEquipItemSetNum(curSetID);
        }
        int maxNum = 0;
        // 套装数据按 (件数, 属性, 属性值) 三元组排列
        for (int i = 0; i < setData.length;) {
            int num = setData[i++];
            int power = setData[i++];
            short powerValue = setData[i++];
            int color = 0;

            // A tier is highlighted once the equipped count reaches its piece count. Example:
            // tiers 2 and 4 with 3 pieces equipped highlight tier 2, and the header shows 3/4.
            if (player != null && playerEquipNum >= num) {
                color = 427264;
            }
            if (maxNum < num) {
                maxNum = num;
            }
            info += "\n";
            info += PowerString.makeColorString(num + "件：" + Define.getPowerDesc(power, powerValue), color);
        }

        if (!Tool.isNullText(info)) {
            info = PowerString.makeColorString("套装效果(" + playerEquipNum + "/" + maxNum + ")：", 427264) + info;
        }
        return info;
    }

    public String getDesc(Player player) {
        // Width -1 and no name line; the width is passed on to Utilities.composeString.
        return getDesc(player, -1, false);
    }

    public String getDesc(Player player, int allW) {
        // Same as above but with the caller's layout width.
        return getDesc(player, allW, false);
    }

    /**
     * Appends an optional name line and the binding/type line, and returns after the level line
     * for pets. Otherwise it collects {text, colour-or-null} rows in strList, lays them out
     * through Utilities.composeString, and then appends the info text and the set bonuses.
     */
    public String getDesc(Player player, int allW, boolean isShowName) {
        StringBuffer sb = new StringBuffer();
        Vector strList = new Vector();
        int itemClass = getItemClass();

        if (isShowName) {
            sb.append(getNameInfo(false));
            sb.append("\n");
        }

        // Slot 15 skips the binding and type line entirely.
        if (slotPos != 15) {
            String bingMsg = "未绑定";
            if (isAutoBinding()) {
                bingMsg = "自动绑定";
            } else if (isBinded()) {
                bingMsg = "已绑定";
            }
            sb.append(bingMsg);

            if (isIdentifyItem()) {
                sb.append(" 可鉴定");
            }
            sb.append("    " + Define.getItemTypeString(type));
            if (isCanEquip()) {
                sb.append("    " + PowerString.makeColorString(Define.getGradeString(grade, isPetType()), Define.getGradeColor(grade)));
            }
            sb.append("\n");
        }

        if (isPetType()) {
            //pet info
            sb.append("等级" + reqLv);
            return sb.toString();
        }

        if (itemClass == ITEM_CLASS_WEAPON) {
            if (atkMin != 0 && atkMax != 0) {
                Object[] o = new Object[]{"武器伤害:" + atkMin + "~" + atkMax, null};
                strList.addElement(o);
            }
            if (getItemHitRate() != 0) {
                Object[] o = new Object[]{"命中:" + getItemHitRate(), null};
                strList.addElement(o);
            }
            if (atk_time != 0) {
                // The stored value is shown plus one: atk_time 2 displays as 3 attacks.
                Object[] o = new Object[]{"攻击次数:" + (atk_time + 1) + "次", null};
                strList.addElement(o);
            }
        }
        if (hpMax > 0) {
            strList.addElement(new Object[]{"生命上限+" + hpMax, new Integer(427264)});
        }

        // Gems and skill books skip the main power rows.
        if (type != 26 && !isSkillBook()) {
            if (power1 != 0 && powerValue1 != 0) {
                int color = 427264;
                if (isNotOKPower(power1)) {
                    color = 9651083;
                }
                strList.addElement(new Object[]{getPowerDesc(power1, powerValue1), new Integer(color)});
            }
            if (power2 != 0 && powerValue2 != 0) {
                int color = 427264;
                if (isNotOKPower(power2)) {
                    color = 9651083;
                }
                strList.addElement(new Object[]{getPowerDesc(power2, powerValue2), new Integer(color)});
            }
        }
        // Bound slots get the default colour and the bound suffix. Unbound slots get the
        // needs-binding suffix and another colour. A flagged power id gets that colour with no
        // suffix.
        String bindString;
        int bindColor = 427264;
        if (!isBinded()) {
            bindString = "(需绑定)";
            bindColor = 9651083;
        } else {
            bindString = "(绑定)";
        }

        String powerDesc;
        if (bindPower1 != 0 && bindPowerValue1 != 0) {
            powerDesc = getPowerDesc(bindPower1, bindPowerValue1);
            int color = bindColor;
            if (isNotOKPower(bindPower1)) {
                color = 9651083;
            } else {
                powerDesc += bindString;
            }
            if (!Tool.isNullText(powerDesc)) {
                strList.addElement(new Object[]{powerDesc, new Integer(color)});
            }
        }
        if (bindPower2 != 0 && bindPowerValue2 != 0) {
            powerDesc = getPowerDesc(bindPower2, bindPowerValue2);
            int color = bindColor;
            if (isNotOKPower(bindPower2)) {
                color = 9651083;
            } else {
                powerDesc += bindString;
            }
            if (!Tool.isNullText(powerDesc)) {
                strList.addElement(new Object[]{powerDesc, new Integer(color)});
            }
        }
        // Added unconditionally, even when getAttackPowerDesc is empty because the item has no
        // attach slots.
        strList.addElement(new Object[]{getAttackPowerDesc(), new Integer(427264)});

        String tempStr = "";
        boolean isColor;
        if (def != 0) {
            tempStr += "护甲+" + def;
        }
        if (!Tool.isNullText(tempStr)) {
            Object[] objs = {tempStr, null};
            strList.addElement(objs);
        }

        tempStr = "";
        if (reqLv != 0) {
            // Each requirement is marked in colour only when the player's value falls short; with
            // a null player nothing is coloured.
            isColor = (player != null && player.get(106) < reqLv);
            tempStr += isColor ? PowerString.makeColorString(reqLv + "级", 16711680) : (reqLv + "级");
        }
        if (reqStr != 0) {
            isColor = (player != null && player.get(5) < reqStr);
            tempStr += isColor ? PowerString.makeColorString("  " + reqStr + "攻击", 16711680) : ("  " + reqStr + "攻击");
        }
        if (reqCon != 0) {
            isColor = (player != null && player.get(6) < reqCon);
            tempStr += isColor ? PowerString.makeColorString("  " + reqCon + "体质", 16711680) : ("  " + reqCon + "体质");
        }
        if (reqDex != 0) {
            isColor = (player != null && player.get(7) < reqDex);
            tempStr += isColor ? PowerString.makeColorString("  " + reqDex + "敏捷", 16711680) : ("  " + reqDex + "敏捷");
        }
        if (!Tool.isNullText(tempStr)) {
            Object[] objs = {"需求:" + tempStr, null};
            strList.addElement(objs);
        }


        if (itemClass == ITEM_CLASS_USE_ITEM) {
            // Only use items show these rows: area for any value of 0 or more, and duration only
            // above one round.
            if (area >= 0) {
                Object[] objs = {"范围:" + Define.getSkillAreaString(area), null};
                strList.addElement(objs);
            }
            if (round > 1) {
                Object[] objs = {"持续" + round + "回合", null};
                strList.addElement(objs);
            }
        }

        if (isTimeItem()) {
            int color = 427264;
            // Slot 15 is labelled as a VIP period, and once expired it reads as not activated when
            // the player is not VIP.
            String timeStr = slotPos == 15 ? "VIP期限:" : "时效:";
            if (isExpired()) {
                timeStr += (slotPos == 15 && !player.isVIP()) ? "未激活" : "已过期";
                color = 16711680;
            } else {
                timeStr += getTimeStr();
            }
            strList.addElement(new Object[]{timeStr, new Integer(color)});
        }

        sb.append(Utilities.composeString(strList, allW, 2));

        Vector attVector = new Vector();
        String info = getInfo();
        if (!Tool.isNullText(info)) {
            sb.append(info);
            sb.append("\n");
        }
        sb.append(getItemSetDesc(player));

        return sb.toString();
    }

    private static boolean isNotOKPower(int powerID) {
        // Only id 88 is flagged; every other id, including 0, returns false.
        boolean isNotOKPower = false;
        switch (powerID) {
            case 88:
                isNotOKPower = true;
                break;
        }
        return isNotOKPower;
    }

    protected String getTimeStr() {
        String timeStr = "";
        // Rounds the remaining time up to whole minutes: 61,000 ms gives 2 and 60,000 ms gives 1.
        // It returns an empty string once the deadline has passed.
        long val = expireTime - System.currentTimeMillis();
        if (val <= 0) {
            return timeStr;
        }
        int min = (int) (val / (60 * 1000));
        if ((val % (60 * 1000)) > 0) {
            min++;
        }

        timeStr = Utilities.getTimeStrByMin(min, true);

        return timeStr;
    }

    protected String getPowerDesc(int power, short value) {
        // Instance hook used by the description builders; it delegates to Define.
        return Define.getPowerDesc(power, value);
    }

    public String getIconString(int num) {
        return PowerString.makeItemIconString(bagIcon, grade, num);
    }

    public String getNameInfo(boolean isHasIcon) {
        // The name is coloured by grade and, when requested, prefixed with the bag icon drawn at
        // count 0.
        int color = Define.getGradeColor(grade);
        String nameText = PowerString.makeColorString(name, color);
        return !isHasIcon ? nameText : (getIconString(0) + nameText);
    }

    public String getNameInfo() {
        return getNameInfo(true);
    }

    public String getNameByLimit(int limit) {
        if (Tool.isNullText(name)) {
            return "";
        }
        int color = Define.getGradeColor(grade);
        // With a limit of 0 or less, or one that fits the whole name, the full name is used.
        // Otherwise limit-2 characters plus "..." are used: limit 6 on a 10-character name keeps 4
        // characters.
        return (limit <= 0 || limit >= name.length()) ? PowerString.makeColorString(name, color) :
                PowerString.makeColorString(name.substring(0, limit - 2) + "...", color);
    }

    public String getDescByUI(UIHandler uiHandler) {
        // Picks a text widget by handler type and uses its width minus 14 as the layout width. The
        // width stays -1 when the handler, type or widget is missing.
        String info = "";
        info += getNameInfo() + "\n";

        GWidget textGWidget = null;
        int width = -1;
        if (uiHandler != null) {
            switch (uiHandler.getType()) {
                case 2:
                    textGWidget = uiHandler.getGWidgetByEventType(203);
                    break;
                case 3:
                    textGWidget = uiHandler.getGWidgetByEventType(301);
                    break;
            }
            if (textGWidget != null) {
                width = textGWidget.getW() - 14;
            }
        }
        info += getDesc(GameWorld.myPlayer, width);
        return info;
    }

    public static String getRewardItemListDesc(Item[] itemList) {
        // Lays rewards out two per row: even indexes are followed by spaces and odd ones by a
        // newline. A null entry adds nothing but still uses up its index, so the pairing follows
        // array positions.
        if (itemList != null) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < itemList.length; i++) {
                Item item = itemList[i];
                if (item != null) {
                    sb.append(item.getRewardDesc());
                    if ((i & 1) == 0) {
                        sb.append("    ");
                    } else {
                        sb.append("\n");
                    }
                }
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    public String getRewardDesc() {
        // A quantity of 1 or less is passed as 0, so single items show no count on their icon.
        int num = quantity;
        if (num <= 1) {
            num = 0;
        }
        return getIconString(num) + getNameInfo(false);
    }

    public void doViewItem(UIHandler uiHandler, boolean isShowTranslucid) {
        // Asks the server for details only until STATUS_GET_INFO is set. Only the static part is
        // parsed, so the instance fields stay as they are. The flag is set only after a successful
        // parse, so a failed request is retried on the next view.
        if (!isStatusBit(Item.STATUS_GET_INFO)) {
            Message out = MsgHandler.createItemInfoMsg(id);
            if (MsgHandler.waitForRequest(out) == false) {
                return;
            }

            Message msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return;
            }
            try {
                fromBytesAtts2(this, msg);
                MsgHandler.processGetSuitInfoMsg(msg);
                setStatusBit(true, Item.STATUS_GET_INFO);
            } catch (Exception ex) {
                return;
            }
        }
        // Tooltip mode describes whichever item has focus in the list window, which may not be
        // this item. The text is placed above or below the widget depending on which half of the
        // screen the widget is in.
        if (isShowTranslucid) {
            GWindow listWindow = uiHandler.getGWindowByEventType(3207);
            if (listWindow == null) {
                return;
            }
            // Assumes the top frame drawn at index 0 is a MessageFrame; the cast fails if it is
            // not.
            MessageFrame msgFrame = (MessageFrame) uiHandler.getFrameContainer().getJavaTopDraw(0);
            if (msgFrame == null) {
                return;
            }
            if (listWindow.focusWidget == null) {
                // With no focused item, a draw count of 0 keeps the tooltip hidden.
                msgFrame.setDrawCount(0);
            } else {
                Item item = (Item) listWindow.focusWidget.getObj();
                if (item == null) {
                    return;
                }
                String _message = item.getDesc(GameWorld.myPlayer, msgFrame.getAttribute(8));
                msgFrame.doUpdate(_message, listWindow.focusWidget,
                        listWindow.focusWidget.getAbsY() < GameCanvas.SCREEN_HALF_HEIGHT,
                        2);
                msgFrame.setDrawCount(MessageFrame.getTimeByStr(_message));
            }
        } else {
            String message = getDesc(GameWorld.myPlayer);
            UIHandler.alertMessage(name, message, 6, true);
        }
    }

    public boolean doMailViewItem(Mail mail) {
        // The mail variant sends the mail id and slotPos narrowed to a byte. It parses the full
        // layout, so the instance fields, status included, are overwritten before STATUS_GET_INFO
        // is set.
        if (mail == null) {
            return false;
        }
        if (!isStatusBit(Item.STATUS_GET_INFO)) {
            Message out = MsgHandler.createMailSeeItem(mail.id, (byte) slotPos);
            if (MsgHandler.waitForRequest(out) == false) {
                return false;
            }

            Message msg = MsgHandler.getReceiveMsg();
            if (msg == null) {
                return false;
            }

            try {
                fromBytes(this, msg);
                MsgHandler.processGetSuitInfoMsg(msg);
                setStatusBit(true, Item.STATUS_GET_INFO);
            } catch (Exception ex) {
                return false;
            }
        }

        String message = getDesc(GameWorld.myPlayer);
        UIHandler.alertMessage(name, message, 6, true);
        return true;
    }

    public static Item getOneKeyQuickHP() {
        // Builds a local pseudo-item for the quick-heal action. It has the reserved negative id
        // and a fixed icon, grade and info text, and is never parsed from the server.
        Item item = new Item();
        item.name = "一键恢复";
        item.id = ITEM_ID_QUICK_FILL_HP;
        item.bagIcon = 17;
        item.grade = 1;
        item.setInfo("自动使用背包回复药,回复生命。");
        return item;
    }
}
