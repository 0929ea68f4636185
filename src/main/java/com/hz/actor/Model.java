/*
 * Holds the shared state of any on-map character (player, NPC, monster, pet, mercenary or map
 * army) and drives its per-tick movement and sprite. fromBytes fills the fields from a server
 * Message in a fixed read order. Appearance, sex, race and job are packed into the icon ints and
 * read back with the OFFSET_ shift counts and BIT_ masks. Each tick, logicPlayer runs logic on the
 * owner, its pet and its mercenaries: the sprite animates, then only the head of controlList runs,
 * and an empty queue lets a follower queue a pixel step toward the model it follows. Static
 * helpers check and apply the local player's three currencies and build dialog text.
 */
package com.hz.actor;

import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.main.Control;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import com.hz.ui.UIHandler;

import java.util.Vector;

public class Model {

    // 数量
    public static final int LEN_CLOTHES_STYLE = 63;
    /**
     * Each LEN_ value is a mask of low bits and so the largest value its packed field can hold: 1
     * is one bit, 3 two, 7 three, 15 four, 63 six, 255 eight. For example, a 6-bit clothes style
     * at OFFSET_CLOTHES_STYLE 6 spans bits 6 to 11.
     */
    public static final int LEN_CLOTHES_COLOR = 3;
    public static final int LEN_TROUSERS_STYLE = 63;
    public static final int LEN_TROUSERS_COLOR = 3;
    public static final int LEN_SHOULDER_STYLE = 15;
    public static final int LEN_SHOULDER_COLOR = 3;
    public static final int LEN_BACK_COLOR = 3;
    public static final int LEN_BACK_STYLE = 15;
    public static final int LEN_FEET_STYLE = 3;
    public static final int LEN_FEET_COLOR = 3;
    public static final int LEN_HAIR_STYLE = 7;
    public static final int LEN_SEX = 1;
    public static final int LEN_RACE = 3;
    public static final int LEN_JOB = 15;
    public static final int LEN_VIP = 3;
    public static final int LEN_FACE_STYLE = 15;
    public static final int LEN_HAND_COLOR = 3;
    public static final int LEN_HELMET_STYLE = 63;
    public static final int LEN_HELMET_COLOR = 3;
    public static final int LEN_PET_STYLE = 255;
    public static final int LEN_PET_COLOR = 3;
    public static final int LEN_HAND_STYLE = 3;
    public static final int LEN_LWEAPON_COLOR = 3;
    public static final int LEN_LWEAPON_FLASH = 7;
    public static final int LEN_TRANSPORT_STYLE = 15;
    public static final int LEN_TRANSPORT_COLOR = 3;
    public static final int LEN_LWEAPON_STYLE = 255;

    // 偏移
    public static final int OFFSET_CLOTHES_STYLE = 6;
    /**
     * Shift counts of each field inside its packed int. A field is read as (icon >> OFFSET) &
     * mask, as getSex, getRace and getJob do on icon1 at offsets 0, 1 and 3, and as setPet does
     * for the pet style at offset 0.
     */
    public static final int OFFSET_CLOTHES_COLOR = 12;
    public static final int OFFSET_TROUSERS_STYLE = 14;
    public static final int OFFSET_TROUSERS_COLOR = 20;
    public static final int OFFSET_SHOULDER_STYLE = 0;
    public static final int OFFSET_SHOULDER_COLOR = 4;
    public static final int OFFSET_BACK_STYLE = 0;
    public static final int OFFSET_BACK_COLOR = 4;
    public static final int OFFSET_FEET_STYLE = 18;
    public static final int OFFSET_FEET_COLOR = 20;
    public static final int OFFSET_HAIR_STYLE = 7;
    public static final int OFFSET_SEX = 0;
    public static final int OFFSET_RACE = 1;
    public static final int OFFSET_JOB = 3;
    public static final int OFFSET_VIP = 16;
    public static final int OFFSET_FACE_STYLE = 10;
    public static final int OFFSET_HAND_STYLE = 14;
    public static final int OFFSET_HAND_COLOR = 16;
    public static final int OFFSET_LWEAPON_STYLE = 6;
    public static final int OFFSET_LWEAPON_COLOR = 14;
    public static final int OFFSET_LWEAPON_FLASH = 18;
    public static final int OFFSET_HELMET_STYLE = 22;
    public static final int OFFSET_HELMET_COLOR = 28;
    public static final int OFFSET_PET_STYLE = 0;
    public static final int OFFSET_PET_COLOR = 8;
    public static final int OFFSET_TRANSPORT_STYLE = 22;
    public static final int OFFSET_TRANSPORT_COLOR = 26;

    // 位值
    public static final int BIT_1 = 1;
    /**
     * BIT_n has the n lowest bits set: BIT_2 = 1 | 2 = 3, BIT_3 = 7, BIT_4 = 15, BIT_8 = 255,
     * BIT_9 = 511. They are used as masks after a right shift.
     */
    public static final int BIT_2 = BIT_1 | BIT_1 << 1;
    public static final int BIT_3 = BIT_2 | BIT_1 << 2;
    public static final int BIT_4 = BIT_3 | BIT_1 << 3;
    public static final int BIT_5 = BIT_4 | BIT_1 << 4;
    public static final int BIT_6 = BIT_5 | BIT_1 << 5;
    public static final int BIT_7 = BIT_6 | BIT_1 << 6;
    public static final int BIT_8 = BIT_7 | BIT_1 << 7;
    public static final int BIT_9 = BIT_8 | BIT_1 << 8;

    /**
     * Base numbers spaced in blocks of 1000 or more. Of these, this class itself uses only
     * START_HAND and START_FEET, in setHandAndFeet.
     */
    public static final int START_HAIR = 0;

    public static final int START_FACE = 1000;

    //手的开始
    public static final int START_HAND = 2000;
    //脚的开始
    public static final int START_FEET = 3000;

    public static final int START_SHOULDER = 4000;
    public static final int START_BACK = 5000;
    public static final int START_CLOTHES = 6000;
    public static final int START_TROUSERS = 7000;
    public static final int START_WEAPON = 8000;
    public static final int START_HELMET = 10000;
    public static final int START_PET = 12000;
    public static final int START_TRANSPORT = 14000;
    public static final int START_FLASH = 15000;
    public static final int START_MINI_SPRITE = 16000;

    // 属性
    public static final int EXP = 0;
    /**
     * Attribute codes for get and addValue. Model.get answers LEVEL, SETTING, STATUS, SEX, RACE,
     * JOB, COUNTRY_ID, COUNTRY_RANK, PX, PY and ID, and returns 0 for every other code. addValue
     * acts only on LEVEL, SETTING and the *_SET codes.
     */
    public static final int EXPMAX = 1;
    public static final int HP = 2;
    public static final int CP = 3;
    public static final int SP = 4;
    public static final int STR = 5;
    public static final int CON = 6;
    public static final int DEX = 7;
    public static final int MONEY1 = 8;
    public static final int MONEY2 = 9;
    public static final int MONEY3 = 10;
    public static final int NUM_STROE = 11;
    public static final int COUNTRY_HONOR = 12;
    public static final int CITY_ID = 13;
    public static final int KILL_COUNT = 14;
    public static final int PK_WIN_COUNT = 15;
    public static final int PK_LOSE_COUNT = 16;
    public static final int PARTNER_ID = 17;
    public static final int HPMAX = 18;
    public static final int SPEED = 19;
    public static final int ATK_TYPE = 20;
    public static final int ATK_MIN = 21;
    public static final int ATK_MAX = 22;
    public static final int ATK_TIME = 23;
    public static final int DODGE = 24;
    public static final int HIT_RATE = 25;
    public static final int CRITICAL = 26;
    public static final int WIL = 27;
    public static final int TOUGH = 28;
    public static final int BLOCK = 29;
    public static final int BRK_ARMOR = 30;
    public static final int BACK = 31;
    public static final int LIFE_ABSORPTION = 32;
    public static final int HEAL_RECOVERY = 33;
    public static final int RECOVERY = 34;
    public static final int ARGO = 35;
    public static final int BACK_MAX = 36;
    public static final int MASTER_FLAG = 37;
    public static final int HELP_COUNTRY = 38;
    public static final int LOVE_PLAYER = 39;
    public static final int INTEGRAL = 40;
    public static final int PARTNER_NAME = 41;
    public static final int ATK = 42;
    public static final int DEF = 43;
    public static final int TOTAL_ONLINE = 44;
    public static final int EXP_UP = 45;
    public static final int LONG_TROUSERS_IN_TRANSPORT = 51;
    public static final int LEFT_WEAPON_TYPE = 71;
    public static final int LEFT_ATK_MIN = 72;
    public static final int LEFT_ATK_MAX = 73;
    public static final int LEFT_ATK_TIME = 74;
    public static final int PET_COLOR = 81;
    public static final int PET_GRADE = 82;
    public static final int PET_GROW_LEVEL = 83;
    public static final int BUFFER_REMOVE_STATUS = 90;
    public static final int UID = 101;
    public static final int ID = 102;
    public static final int SEX = 103;
    public static final int RACE = 104;
    public static final int JOB = 105;
    public static final int LEVEL = 106;
    public static final int ICON = 107;
    public static final int SETTING = 108;
    public static final int STATUS = 109;
    public static final int COUNTRY_ID = 110;
    public static final int COUNTRY_RANK = 111;
    public static final int COUNTRY_NAME = 112;
    public static final int PX = 113;
    public static final int PY = 114;
    public static final int COUNTRY_RANK_SET = 115;
    public static final int COUNTRY_ID_SET = 116;
    public static final int STATUS_SET = 117;
    public static final int SET_EXP = 5001;
    public static final int SET_EXPMAX = 5002;

    // 上限
    public static final short MAX_BASE_ATTRIBUTE = 32767;
    /**
     * MAX_LEVEL is the upper bound addValue passes for LEVEL, and MAX_MERCENARY_MEMBER is the
     * length merList is created with.
     */
    public static final int MAX_LEVEL = 99;
    public static final int MAX_MERCENARY_MEMBER = 2;
    public static final int MAX_STORE_NUM = 60;

    // 模式
    public static final int MODE_NORMAL = 0;
    /**
     * Mode flags are single bits combined in the mode field. MODE_NORMAL is 0 and sets no bit, so
     * isModeBit(MODE_NORMAL) is always false.
     */
    public static final int MODE_SHOP = 2;
    public static final int MODE_BATTLE_OB = 4;
    public static final int MODE_PHOTO = 8;
    public static final int MODEL_PK_ED = 16;
    public static final int MODE_BATTLE_PK = 33554432;
    public static final int MODE_BATTLE_MOSTER = 67108864;
    public static final int MODE_BATTLE_Wait = 134217728;

    // 状态
    public static final int STATUS_NONE = 0;
    /**
     * Status flags are single bits, tested and changed with isStatusBit, setStatusBit and
     * clearStatusBit.
     */
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_ALL_DEL = 2;
    public static final int STATUS_TEMP_DEL = 4;
    public static final int STATUS_FROST = 8;
    public static final int STATUS_HIRE = 16;
    public static final int STATUS_ENGAGE = 32;
    public static final int STATUS_CLOSE = 64;
    public static final int STATUS_MOUTH = 128;
    public static final int STATUS_COMMENTS = 256;
    public static final int STATUS_OFFLINEMISSION = 512;
    public static final int STATUS_VIP_ALREADY = 1048576;
    public static final int STATUS_IS_TOURIST_ACTOR_NAME = 2097152;

    // 面板TAB状态
    public static final int MOVE_END_CHECK = 1;
    /**
     * Bits of the client-side tabStatus field, which fromBytes never fills. This class sets or
     * reads MOVE_END_CHECK, PET_INNER_SHOW and DEL_STATUS.
     */
    public static final int NPC_MISSION_LOAD = 4;
    public static final int MOVE_NPC_WELCOME = 8;
    public static final int MERCENARY_INFO = 16;
    public static final int PET_INFO = 32;
    public static final int DEL_STATUS = 64;
    public static final int MONSTER_BOOK_INFO = 128;
    public static final int PET_INNER_SHOW = 256;
    public static final int OFFLINE_DOING = 512;
    public static final int NPC_MISSION_DISPLAY = 1024;
    public static final int NPC_MISSION_HIDE = 2048;
    public static final int MAIL_NEW_NOTICE = 8192;
    public static final int CHAT_NEW_NOTICE = 32768;
    public static final int SPRITE_LOADING_NPC = 65536;
    public static final int HERORANK_IS_LOAD = 131072;
    public static final int FIGHT_MAIL_NEW_NOTICE = 262144;

    // 人物类型
    public static final byte TYPE_NONE = 0;
    /**
     * The type code picks the sprite factory in createSprite and decides, for TYPE_PLAYER, whether
     * sex, race and job are decoded from icon1.
     */
    public static final byte TYPE_NPC = 1;
    public static final byte TYPE_MONSTER = 2;
    public static final byte TYPE_PLAYER = 3;
    public static final byte TYPE_PET = 4;
    public static final byte TYPE_MERCENARY = 5;
    public static final byte TYPE_MAPARMY = 6;

    /**
     * Starts as TYPE_NONE, for which createSprite returns null until a constructor or setType
     * gives a real type.
     */
    private byte type = TYPE_NONE;//人物类型

    /**
     * FIFO queue of Control objects. excuteControlList runs only element 0 per tick. addControl
     * and checkFollowMove append to the end.
     */
    protected Vector controlList = new Vector();
    /** 名称 */
    String name = "";
    /** 综合资料 */
    String info = "";
    /** 称号 */
    String title = "";
    /** 等级 */
    byte level;
    /**
     * Packed appearance word. For other players, its low bits carry sex, race and job; for a pet,
     * the low 8 bits are the style. icon2 and icon3 are only passed on to the sprite factory for
     * players and mercenaries.
     */
    int icon1;
    int icon2;
    int icon3;
    /**设置*/
    int setting;

    /** 状态 */
    int status = 0;

    /**
     * Bit set of MODE_ flags. setMode replaces it whole, as fromBytes does, and setModeBit changes
     * one flag at a time.
     */
    int mode = 0;

    /** 性别  */
    byte sex;
    /**  种族*/
    byte race;
    /** 职业  */
    byte job;
    /**  国家ID*/
    int countryId = -1;
    /**  国家名*/
    String countryName = "";
    /**  国家排名*/
    byte countryRank;
    /** 摊位名 */
    public String shopName = "";
    /**像素坐标*/
    int px;
    /**
     * px and py are in pixels; a grid cell is 16 pixels, so the grid coordinate is the pixel value
     * divided by 16.
     */
    int py;
    /**
     * Values 0 to 3 are straight directions and 4 to 7 are diagonals (DIR_START to DIR_END).
     * DIR_NONE and DIR_NUM share the value 8.
     */
    public static final byte DIR_RIGHT = 0;
    public static final byte DIR_LEFT = 1;
    public static final byte DIR_DOWN = 2;
    public static final byte DIR_UP = 3;
    public static final byte DIR_NONE = 8;
    public static final byte DIR_NUM = 8;
    public static final byte DIR_START = 0;
    public static final byte DIR_END = 7;
    public static final byte DIR_LEFT_UP = 4;
    public static final byte DIR_LEFT_DOWN = 5;
    public static final byte DIR_RIGHT_UP = 6;
    public static final byte DIR_RIGHT_DOWN = 7;

    /**
     * After setDir this holds only a straight direction or DIR_NONE, because diagonals collapse to
     * left or right. It starts as DIR_DOWN.
     */
    private byte dir = DIR_DOWN;//方向
    /**
     * Compared with leaderID for team checks and with GameWorld.getPlayerID() to detect the local
     * player.
     */
    int id;

    /** 判断面板TAB状态 */
    private int tabStatus;

    /** 跟随 */
    private int leaderID;

    /**
     * Sets only the type; the id, name and icons keep their defaults until set, for example by
     * fromBytes.
     */
    public Model(byte _type) {
        type = _type;
    }

    /**
     * Shortcut for a player entry known only by id and name.
     */
    public Model(int _id, String _name) {
        type = TYPE_PLAYER;
        this.id = _id;
        this.name = _name;
    }

    /**
     * A countryId of -1 matches the no-country case in fromBytes, which reads a country name and
     * rank only for ids of 0 or more.
     */
    public void clearCountry() {
        countryId = -1;
        countryName = "";
        countryRank = -1;
    }

    /**
     * Offsets the small-head index by 870. For example, job 3 and sex 1 give index 5 and so 875.
     * It reads the raw job and sex fields, not getJob or getSex.
     */
    public int getBigHeadID() {
        int smallHead = getSmallHeadIndex();
        return 870 + smallHead;
    }

    /**
     * Gives each job two consecutive indexes by sex: job 1 with sex 0 gives 0, job 1 with sex 1
     * gives 1, and job 2 with sex 0 gives 2.
     */
    public int getSmallHeadIndex() {
        return (job - 1) * 2 + sex;
    }

    /**
     * Created on the first addMercenary with MAX_MERCENARY_MEMBER slots. It can hold null gaps
     * after removeMercenary, and it is null again after clearMercenary or clearData.
     */
    Model[] merList;

    /**获取伙伴队伍列表*/
    public Model[] getMerList() {
        // Returns the array itself, so callers see the same slots this model uses and may find
        // null entries.
        return merList;
    }

    /**
     * Linear scan over the mercenary slots, matching on the Mercenary groupId. Returns null when
     * the list was never created or no slot matches.
     */
    public Model getMercenaryById(int groupId) {
        if (merList != null) {
            //判断是否已经存在要取消的佣兵
            for (int i = 0; i < merList.length; i++) {
                Model m = merList[i];
                if (m != null && m.type == TYPE_MERCENARY) {
                    if (((Mercenary) m).groupId == groupId) {
                        return m;
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**添加伙伴*/
    public boolean addMercenary(Model add) {
        // Only TYPE_MERCENARY models are stored. There is no duplicate check, so the same groupId
        // can occupy both slots.
        if (add == null) {
            return false;
        }

        if (add.type == TYPE_MERCENARY) {
            if (merList == null) {
                merList = new Model[MAX_MERCENARY_MEMBER];
            }
            // When every slot is taken, the loop finds no null, index stays 0 and slot 0 is
            // replaced; the call still returns true.
            int index = 0;
            for (int i = 0; i < merList.length; i++) {
                if (merList[i] == null) {
                    index = i;
                    break;
                }
            }
            merList[index] = add;

            return true;
        }
        return false;
    }

    /**移除伙伴*/
    public boolean removeMercenary(Model remove) {
        // Matches by groupId rather than by reference and clears only the first match, leaving a
        // null gap instead of shifting later slots.
        if (remove == null) {
            return false;
        }
        if (remove.type != TYPE_MERCENARY) {
            return false;
        }
        if (merList != null) {
            for (int i = 0; i < merList.length; i++) {
                Model m = merList[i];
                if (m != null && m.type == remove.type) {
                    if (((Mercenary) m).groupId == ((Mercenary) remove).groupId) {

                        merList[i] = null;
                        return true;
                    }
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Drops the whole array; the next addMercenary creates a fresh empty one.
     */
    public void clearMercenary() {
        if (merList != null && merList.length >= 0) {
            merList = null;
        }
    }

    //spite连接。
    private Model pet;

    /**
     * Clears PET_INNER_SHOW and detaches the inner sprite first, so a previous pet's sprite is not
     * left embedded when the new pet's style does not allow it. Setting pet.follower makes the
     * pet's checkFollowMove chase this owner.
     */
    public void setPet(Model _pet) {
        this.pet = _pet;
        setTabStatus(false, PET_INNER_SHOW);
        if (playerSprite != null) {
            playerSprite.innerSprite = null;
        }
        if (pet != null) {
            pet.follower = this;
            // The pet style is the low 8 bits of the pet's icon1. Only styles 3, 4 and 7 turn
            // PET_INNER_SHOW back on.
            int petStyle = ((pet.icon1 >> OFFSET_PET_STYLE) & BIT_8);
            switch (petStyle) {
                case 3:
                case 4:
                case 7:
                    setTabStatus(true, PET_INNER_SHOW);
                    break;
            }
            checkPetInner();
        }
    }

    public Model getPet() {
        return pet;
    }

    /**
     * Rebuilds the link between the owner sprite and the pet sprite. Nothing happens until both
     * the pet and the owner sprite exist, so it is called again from refreshWorldSprite.
     */
    public void checkPetInner() {
        if (pet == null || playerSprite == null) {
            return;
        }
        playerSprite.innerSprite = null;
        if (isTabStatus(PET_INNER_SHOW)) {
            // The pet sprite is embedded only when the owner sprite's getnameID() is 100 or more.
            // Otherwise the flag is cleared and stays off until the next setPet.
            if (playerSprite.getnameID() >= 100) {
                playerSprite.innerSprite = pet.playerSprite;
            } else {
                setTabStatus(false, PET_INNER_SHOW);
            }
        }
    }

    /**
     * The reads must follow the sender's field order exactly, because later fields are optional
     * and depend on earlier values. The shop name follows only when the mode has MODE_SHOP, and
     * the country name and rank only when the country id is 0 or more.
     */
    public static void fromBytes(Message msg, Model p) {
        p.setId(msg.getInt());//ID
        p.setName(msg.getString());//名字
        p.setInfo(msg.getString());
        p.setTitle(msg.getString());
        p.setLevel(msg.getByte());
        p.setIcon1(msg.getInt());
        p.setIcon2(msg.getInt());
        p.setIcon3(msg.getInt());

        p.setSetting(msg.getInt());
        // Status arrives as a short and is widened to int by setStatus.
        p.setStatus(msg.getShort());
        p.setMode(msg.getInt());
        // Works only because setMode was applied just above; isShopMode reads that freshly set
        // mode.
        if (p.isShopMode()) {
            p.shopName = msg.getString();
        }
        //是否有国家
        int countryID = msg.getInt();
        p.setCountryId(countryID);
        if (countryID >= 0) {
            p.setCountryName(msg.getString());
            p.setCountryRank(msg.getByte());
        }

        // Java evaluates arguments left to right, so the first byte becomes the grid x.
        // setPosition then converts grid units to pixels.
        p.setPosition(msg.getByte(), msg.getByte());//逻辑位置
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Setting ORs the bit in and clearing ANDs with its complement, so other flags are untouched.
     * Several bits can be passed at once.
     */
    public void setModeBit(int bit, boolean isSet) {
        if (isSet) {
            this.mode |= bit;
        } else {
            this.mode &= ~bit;
        }
    }

    public boolean isModeBit(int bit) {
        return (this.mode & bit) != 0;
    }

    public boolean isWaitMode() {
        return isModeBit(MODE_BATTLE_Wait);
    }

    /**
     * True when the model is being PKed (MODEL_PK_ED) or is in a PK battle (MODE_BATTLE_PK).
     */
    public boolean isPKMode() {
        return isModeBit(MODEL_PK_ED) || isModeBit(MODE_BATTLE_PK);
    }

    public boolean isBattleMode() {
        return isModeBit(MODE_BATTLE_PK) || isModeBit(MODE_BATTLE_MOSTER);
    }

    public boolean isViewBattle() {
        return isModeBit(MODE_BATTLE_OB);
    }

    public boolean isShopMode() {
        return isModeBit(MODE_SHOP);
    }

    public void setShopMode(boolean isShop) {
        setModeBit(MODE_SHOP, isShop);
    }

    /**
     * Starts with a team tag, then adds at most one activity in this priority: battle, watching a
     * battle, stall, PKed, waiting. A model in battle that also has the shop bit therefore shows
     * only 战斗.
     */
    public String getModelString() {
        StringBuffer sb = new StringBuffer();
        if (isLeader()) {
            sb.append("(队长)");
        } else if (isMember()) {
            sb.append("(队员)");
        }
        if (isBattleMode()) {
            sb.append("战斗");
        } else if (isViewBattle()) {
            sb.append("观战");
        } else if (isShopMode()) {
            sb.append("摆摊");
        } else if (isModeBit(MODEL_PK_ED)) {
            sb.append("被PK");
        } else if (isWaitMode()) {
            sb.append("等待");
        }
        // The idle text is added only when neither a team tag nor an activity was written. A
        // leader with no activity shows just (队长).
        if (Tool.isNullText(sb.toString())) {
            sb.append("空闲");
        }
        return sb.toString();
    }

    public boolean isHasPhoto() {
        return false;
    }

    public boolean isHasCard() {
        return false;
    }

    public boolean isHasCity() {
        return false;
    }

    /**
     * A leaderID of 0 or below means not in a team, according to isInTeam.
     */
    public void setLeaderID(int leaderID) {
        this.leaderID = leaderID;
    }

    public int getLeaderID() {
        return leaderID;
    }

    /**是否是队长*/
    public boolean isLeader() {
        // The leader is the member whose leaderID equals its own id; members carry the leader's
        // id.
        return leaderID == this.id;
    }

    /**是否在队*/
    public boolean isInTeam() {
        return leaderID > 0;
    }

    /**是否是队员*/
    public boolean isMember() {
        return isInTeam() && !isLeader();
    }

    /**
     * Trouser styles from 52 up to the 6-bit maximum of 63 count as long.
     */
    public static boolean isLongTrouses(int trousersStyle) {
        return trousersStyle >= 52;
    }

    /**
     * Trace: hand = 1 - 2000 = -1999, and -1999 & 3 = 1, placed at bit 14; feet = 1 - 3000 =
     * -2999, and -2999 & 3 = 1, placed at bit 18. The result is _icon1 | 278528, and bits already
     * set in _icon1 are never cleared.
     */
    protected static int setHandAndFeet(int _icon1) {
        int hand = 1;
        int feet = 1;
        hand -= START_HAND;
        feet -= START_FEET;
        _icon1 |= (hand & BIT_2) << OFFSET_HAND_STYLE;
        _icon1 |= (feet & BIT_2) << OFFSET_FEET_STYLE;
        return _icon1;
    }

    /**
     * Always false in this class.
     */
    public boolean isCanMove() {
        return false;
    }

    /**
     * LEVEL adds only a positive value, passing the bounds 0 and MAX_LEVEL to Tool.sumValue, so
     * the byte cast stays within range. The other handled codes overwrite their field, and
     * unlisted codes are ignored.
     */
    public void addValue(int attribute, int value) {
        switch (attribute) {
            case LEVEL:
                if (value > 0) {
                    this.level = (byte) Tool.sumValue(this.level, value, 0, MAX_LEVEL);
                }
                break;
            case SETTING:
                this.setting = value;
                break;
            case STATUS_SET:
                this.status = value;
                break;
            case COUNTRY_ID_SET:
                this.countryId = value;
                break;
            case COUNTRY_RANK_SET:
                this.countryRank = (byte) value;
                break;
        }
    }

    /**
     * Returns raw fields. SEX, RACE and JOB give the stored values even where getSex, getRace and
     * getJob would decode them from icon1.
     */
    public int get(int attribute) {
        int ret = 0;
        switch (attribute) {
            case LEVEL:
                ret = level;
                break;
            case SETTING:
                ret = setting;
                break;
            case STATUS:
                ret = status;
                break;
            case SEX:
                ret = sex;
                break;
            case RACE:
                ret = race;
                break;
            case JOB:
                ret = job;
                break;
            case COUNTRY_ID:
                ret = countryId;
                break;
            case COUNTRY_RANK:
                ret = countryRank;
                break;
            case PX:
                ret = px;
                break;
            case PY:
                ret = py;
                break;
            case ID:
                ret = id;
                break;
        }
        return ret;
    }

    public byte getDir() {
        return dir;
    }

    /**
     * Diagonals are stored as their horizontal part: DIR_RIGHT_UP (6) becomes DIR_RIGHT (0). Any
     * value outside the listed cases leaves dir unchanged.
     */
    public void setDir(byte _dir) {
        switch (_dir) {
            case DIR_RIGHT:
            case DIR_LEFT:
            case DIR_DOWN:
            case DIR_UP:
            case DIR_NONE:
                dir = _dir;
                break;
            case DIR_LEFT_DOWN:
            case DIR_LEFT_UP:
                dir = DIR_LEFT;
                break;
            case DIR_RIGHT_DOWN:
            case DIR_RIGHT_UP:
                dir = DIR_RIGHT;
                break;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon1() {
        return icon1;
    }

    public void setIcon1(int _icon) {
        this.icon1 = _icon;
    }

    public int getIcon2() {
        return icon2;
    }

    public void setIcon2(int icon2) {
        this.icon2 = icon2;
    }

    public int getIcon3() {
        return icon3;
    }

    public void setIcon3(int icon3) {
        this.icon3 = icon3;
    }

    public byte getRace() {

        // Race is bits 1 and 2 of icon1; for example, icon1 21 (10101 in binary) gives (21 >> 1) &
        // 3 = 2.
        return isGetSexRaceJobByIcon() ? (byte) ((icon1 >> OFFSET_RACE) & BIT_2) : race;
    }

    public void setRace(byte race) {
        this.race = race;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public byte getCountryRank() {
        return countryRank;
    }

    /**
     * The rank text is produced by Define.getRankString from the stored byte, including -1 after
     * clearCountry.
     */
    public String getCountryRankStr() {
        String info = Define.getRankString(countryRank);
        return info;
    }

    public void setCountryRank(byte countryRank) {
        this.countryRank = countryRank;
    }

    public byte getJob() {

        // Job is bits 3 to 6 of icon1; for example, icon1 21 gives (21 >> 3) & 15 = 2.
        return isGetSexRaceJobByIcon() ? (byte) ((icon1 >> OFFSET_JOB) & BIT_4) : job;
    }

    public void setJob(byte job) {
        this.job = job;
    }

    public int getStatus() {

        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The status and setting bit helpers below touch only the given bits. A mask with several bits
     * tests true if any one of them is set.
     */
    public boolean isStatusBit(int bit) {
        return (this.status & bit) != 0;
    }

    public void setStatusBit(int bit) {
        this.status |= bit;
    }

    public void clearStatusBit(int bit) {
        this.status &= ~bit;
    }

    public boolean isSettingBit(int bit) {
        return (this.setting & bit) != 0;
    }

    public void setSettingBit(int bit) {
        this.setting |= bit;
    }

    public void clearSettingBit(int bit) {
        this.setting &= ~bit;
    }

    /**
     * Drops the pet and mercenary references only; it does not reset the pet's follower link or
     * any sprite.
     */
    public void clearData() {
        this.pet = null;
        this.merList = null;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Converts grid cells to pixels; grid (3, 5) becomes pixel (48, 80).
     */
    public void setPosition(int newGx, int newGy) {
        px = newGx * 16;
        py = newGy * 16;
    }

    /**
     * Takes pixel values directly, with no grid conversion.
     */
    public void setPos(int newPx, int newPy) {
        px = newPx;
        py = newPy;
    }

    /**
     * 获取下一步的位置
     */
    public int[][] getNextMovePos(int px1, int py1) {
        // Returns the grid cells covered by a 16-pixel square whose corner is at the current
        // position plus the offset. For example, px 32, py 48 and an offset of (+4, 0) give x 36,
        // which is unaligned, and y 48, which is aligned, so the cells are (2, 3) and (3, 3).
        int x = px;
        int y = py;
        x += px1;
        y += py1;
        // Both axes are off the grid, so the square straddles four cells.
        if (x % 16 != 0 && y
                % 16 != 0) {
            return new int[][]{
                {x / 16, y
                / 16 + 1
                },
                {x / 16, y
                / 16
                },
                {x / 16 + 1, y
                / 16 + 1
                },
                {x / 16 + 1, y
                / 16
                }
                };
        } else if (y % 16 != 0) {

            // Only y is off the grid: two vertically adjacent cells.
            return new int[][]{
                {x / 16, y
                / 16 + 1
                },
                {x / 16, y
                / 16
                }
                };
        } else if (x % 16 != 0) {

            // Only x is off the grid: two horizontally adjacent cells.
            return new int[][]{
                {x / 16, y
                / 16
                },
                {x / 16 + 1, y
                / 16
                }
                };
        } else {
            // Aligned on both axes: exactly one cell.
            return new int[][]{
                {x / 16, y
                / 16
                }
                };
        }
    }

    /**
     * Ticks the owner first, then the pet, then each non-null mercenary slot, so followers react
     * to the owner's position from this same tick.
     */
    public void logicPlayer() {
        logic();
        if (this.pet != null) {
            pet.logic();
        }
        if (merList != null) {
            for (int i = 0; i < merList.length; i++) {
                if (merList[i] != null) {
                    merList[i].logic();
                }
            }
        }
    }
    //logic

    public void logic() {
        // The sprite animates before the control queue runs, so a move made this tick is drawn
        // from the next frame's action.
        if (playerSprite != null) {
            playerSprite.action();
        }
        excuteControlList(controlList);

    }

    /**
     * Does nothing in this class.
     */
    public void clearAutoMoveList() {
    }

    public void excuteControlList(Vector list) {

        // With an empty queue, a follower may queue one step toward its target. If it does,
        // execution falls through, and the step just added is element 0 and runs in this same
        // tick.
        if (list.size() == 0) {
            boolean isFollowerMove = checkFollowMove();
            if (!isFollowerMove) {
                // When there is nothing to run and MOVE_END_CHECK is set, the sprite is switched
                // to its standing animation once and the flag is cleared.
                if (isTabStatus(MOVE_END_CHECK)) {
                    setAnimationByDir(false);
                    setTabStatus(false, MOVE_END_CHECK);
                }

                return;
            }
        }
        //执行第一个
        Control c = (Control) list.elementAt(0);
        // Only the head control runs per tick, so later controls wait until it leaves the queue.
        c.execute();
        // 执行完成后移除
        if (c.isStatus(2)) {
            // A control whose isStatus(2) is false stays at the head and is executed again on the
            // next tick.
            list.removeElement(c);
        }
    }

    /**判断是否是跟随*/
    public boolean isFollower() {
        // True when this model chases another; setPet sets this on the pet.
        return follower != null;
    }

    //跟随的人物
    private Model follower;
    /**
     * Manhattan distance in pixels within which a follower queues no step.
     */
    private static final int MAX_FOLLOW_SIZE = 32;

    /**
     * Called only when the queue is empty, so at most one follow step is pending at a time. For
     * example, owner at (100, 50) and pet at (60, 50): the distance is 40, which is over 32; posX
     * 40 is over 16, so moveX = +speed and moveY = 0.
     */
    private final boolean checkFollowMove() {
        if (follower == null) {
            return false;
        }
        int xDis = follower.getPx() - getPx();
        int yDis = follower.getPy() - getPy();
        int posX = Math.abs(xDis);
        int posY = Math.abs(yDis);
        //移动阀值
        if (posX + posY <= MAX_FOLLOW_SIZE) {
            return false;
        }
        // The step size per axis comes from GameWorld.getSpeed for this model. Both axes can move
        // at once, giving a diagonal step.
        int speed = GameWorld.getSpeed(this);
        int moveX = 0;
        int moveY = 0;
        if (posX > 16) {
            if (xDis > 0) {
                moveX += speed;
            } else {
                moveX -= speed;
            }
        }
        if (posY > 16) {
            if (yDis > 0) {
                moveY += speed;
            } else {
                moveY -= speed;
            }
        }

        if (moveX == 0 && moveY == 0) {
            if (posY > posX) {
                if (yDis > 0) {
                    moveY += speed;
                } else {
                    moveY -= speed;
                }
            } else {
                if (xDis > 0) {
                    moveX += speed;
                } else {
                    moveX -= speed;
                }
            }
        }
        // The control is built with the followed model's id and this model's type, then queued at
        // the end of the list.
        Control c = Control.createPixelMove(follower.getId() ,moveX, moveY, getType());
        controlList.addElement(c);

        return true;
    }

    /**
     * A diagonal moves the full moveSize on both axes, so it covers more distance than a straight
     * step. Unknown directions do nothing. The stored dir is not changed here.
     */
    public void move(byte dir, short moveSize) {

        switch (dir) {
            case Model.DIR_RIGHT:
                move(moveSize, 0);
                break;
            case Model.DIR_LEFT:
                move(-moveSize, 0);
                break;
            case Model.DIR_DOWN:
                move(0, moveSize);
                break;
            case Model.DIR_UP:
                move(0, -moveSize);
                break;
            case Model.DIR_LEFT_UP:
                move(-moveSize, -moveSize);
                break;
            case Model.DIR_LEFT_DOWN:
                move(-moveSize, moveSize);
                break;
            case Model.DIR_RIGHT_UP:
                move(moveSize, -moveSize);
                break;
            case Model.DIR_RIGHT_DOWN:
                move(moveSize, moveSize);
                break;
        }// end switch direction
    }

    /**
     * Adds raw pixel offsets with no bounds or grid check.
     */
    public void move(int px1, int py1) {
        px += px1;
        py += py1;
    }

    /**角色形象*/
    GameSprite playerSprite;

    public GameSprite getPlayerSprite() {
        return playerSprite;
    }

    public void setPlayerSprite(GameSprite _sprite) {
        playerSprite = _sprite;
    }

    /** 人物头像 */
    public static GameSprite myHeadSprite;

    /**
     * The pet is refreshed before the owner, because the owner's refreshWorldSprite calls
     * checkPetInner, which embeds pet.playerSprite; this order makes it pick up the new pet
     * sprite.
     */
    public void refreshPlayerAllSprite() {
        if (pet != null) {
            pet.refreshWorldSprite();
        }
        refreshWorldSprite();
        if (merList != null) {
            for (int i = 0; i < merList.length; i++) {
                if (merList[i] != null) {
                    merList[i].refreshWorldSprite();
                }
            }
        }
    }

    /**
     * Replaces the sprite with a fresh non-battle one and reapplies the facing. For the local
     * player, it also rebuilds the shared static head sprite from icon1.
     */
    public void refreshWorldSprite() {
        playerSprite = createSprite(false);
        setSpriteRotateByDir();
        if (id == GameWorld.getPlayerID()) {
            myHeadSprite = GameSprite.createHeadSpriteByIcon(myHeadSprite, icon1);
            if (myHeadSprite != null) {
                myHeadSprite.setRotate(true);
            }
        }

        checkPetInner();
    }

    /**
     * Returns null for TYPE_NONE and any unlisted type. Players and mercenaries use all three icon
     * words; the other types use only icon1.
     */
    public GameSprite createSprite(boolean isBattle) {
        GameSprite ret = null;
        switch (type) {
            case TYPE_MAPARMY:
            case TYPE_NPC:
            case TYPE_MONSTER:
                ret = GameSprite.createSprite(icon1, isBattle);
                break;
            case TYPE_PLAYER:
            case TYPE_MERCENARY:
                ret = GameSprite.createSpriteByIcon(icon1, icon2, icon3, isBattle);
                break;
            case TYPE_PET:
                ret = GameSprite.createPetSpriteByIcon(icon1, isBattle);
                break;
        }
        return ret;
    }

    public void setType(byte _type) {
        type = _type;
    }

    public byte getType() {
        return this.type;
    }

    /**If TYPE_PLAYER*/
    public boolean isPlayerType() {
        return type == TYPE_PLAYER;
    }

    /**
     * Integer division truncates; px 47 gives grid x 2.
     */
    public int getGx() {
        return px / 16;
    }

    public int getGy() {
        return py / 16;
    }

    public int getPx() {
        return px;
    }

    public int getPy() {
        return py;
    }

    public void setId(int _id) {
        id = _id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * The id text comes from Define.getAreaID with login setting 1. With the label flag, it is
     * wrapped as (ID:...).
     */
    public String getClientUid(boolean isHaveLabel) {
        String idText = Define.getAreaID(id, GameWorld.isLoginSetting(1));
        if (isHaveLabel) {
            idText = "(ID:" + idText + ")";
        }
        return idText;
    }

    public void setName(String _name) {
        name = _name;
    }

    public String getName() {
        return name;
    }

    public byte getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    /**
     * The local player and players with icon1 of 0 or less use their stored fields instead of
     * decoding icon1.
     */
    private boolean isGetSexRaceJobByIcon() {
        return type == TYPE_PLAYER && id != GameWorld.getPlayerID() && icon1 > 0;
    }

    public byte getSex() {
        // Sex is bit 0; for example, icon1 21 gives 1.
        return isGetSexRaceJobByIcon() ? (byte) ((icon1 >> OFFSET_SEX) & BIT_1) : sex;
    }

    public void setSex(byte sex) {
        this.sex = sex;
    }

    public int getSetting() {
        return setting;
    }

    public void setSetting(int setting) {
        this.setting = setting;
    }

    /**
     * Moving selects animation 2. Standing tries animation 0 and falls back to 4 when the sprite
     * reports that 0 could not be set. The facing is reapplied afterwards.
     */
    public void setAnimationByDir(boolean isMove) {
        if (playerSprite != null) {
            if (isMove) {
                playerSprite.setCurAnimation(2);
            } else {
                boolean isSuccess = playerSprite.setCurAnimation(0);
                if (!isSuccess) {
                    playerSprite.setCurAnimation(4);
                }
            }
            setSpriteRotateByDir();
        }
    }

    public void setSpriteRotateByDir() {
        if (playerSprite != null) {
            // Right sets rotation and left clears it. Up, down and DIR_NONE keep the current
            // rotation, so a sprite keeps its last horizontal facing.
            boolean rotate = playerSprite.getRotate();
            switch (dir) {
                case Model.DIR_RIGHT:
                    rotate = true;
                    break;
                case Model.DIR_LEFT:
                    rotate = false;
                    break;
            }
            if (rotate != playerSprite.getRotate()) {
                playerSprite.setRotate(rotate);
            }
        }
    }

    /**
     * A null control is ignored, so the queue never holds null.
     */
    public void addControl(Control c) {
        if (c != null) {
            controlList.addElement(c);
        }
    }

    public void removeControlByType(int _type) {
        // Removal by type is done by Control.removeControlByType on this model's queue.
        Control.removeControlByType(controlList, _type);
    }

    public boolean isControlListEmpty() {
        return controlList.isEmpty();
    }

    /**TabStatus*/
    public void setTabStatus(boolean isCHeck, int type) {
        // true ORs the given bits in and false clears them. Several bits can be passed in one
        // call.
        if (isCHeck) {
            this.tabStatus |= type;
        } else {
            this.tabStatus &= ~type;
        }
    }

    public boolean isTabStatus(int type) {
        return (this.tabStatus & type) != 0;
    }

    /**
     * Maps MONEY1, MONEY2 and MONEY3 to their names. Any other code, including 0, falls to the
     * default name.
     */
    public static String getMoneyText(int moneyType) {
        String moneyText = "";
        switch (moneyType) {
            case MONEY1:
                moneyText = "元宝";
                break;
            case MONEY2:
                moneyText = "声望";
                break;
            case MONEY3:
                moneyText = "铜钱";
                break;
            default:
                moneyText = "东方币";
                break;
        }
        return moneyText;
    }

    /**判断人民币 声望够 铜钱*/
    public static boolean checkEnoughMoney(int moneyReduce1, int moneyReduce2, int moneyReduce3) {
        // With isCheckMoney3 false, a copper shortfall shows an alert and returns false instead of
        // offering the recharge dialog.
        return checkEnoughMoney(moneyReduce1, moneyReduce2, moneyReduce3, false);
    }

    /**
     * Works only on GameWorld.myPlayer and returns false when it is absent. Each currency is
     * checked in turn and shortfall lines are added to sb; the result depends on which shortfalls
     * occurred and on the user's answers in the dialogs.
     */
    public static boolean checkEnoughMoney(int moneyReduce1, int moneyReduce2, int moneyReduce3, boolean isCheckMoney3) {
        StringBuffer sb = new StringBuffer();
        Player player = GameWorld.myPlayer;
        if (player == null) {
            return false;
        }
        boolean isEnoughMoney1 = true;
        boolean isEnoughMoney2 = true;
        boolean isEnoughMoney3 = true;

        boolean isMoney1ReplaceMoney2 = false;//元宝代替声望
        boolean isEnough = true;
        int money1 = player.get(MONEY1);
        int money2 = player.get(MONEY2);
        int money3 = player.get(MONEY3);
        //判断元宝
        money1 -= moneyReduce1;
        if (money1 < 0) {
            isEnough = false;
            isEnoughMoney1 = false;
            sb.append("元宝不够，需求" + moneyReduce1 + GameText.STR_MONEY1_ICON_TEXT + PowerString.makeColorString("(现有" + player.get(MONEY1) + ")", 0xff0000) + "\n");
        }
        String txt = "";
        //判断声望
        money2 -= moneyReduce2;
        if (money2 < 0) {
            // A missing amount of 声望 can be covered by the 元宝 left after its own cost. For
            // example, money1 100 with cost 30 leaves 70; money2 20 with cost 50 is -30; 70 - 30 =
            // 40 is not negative, so the cost is payable, with a prompt to spend 30 元宝.
            int leaveMoney2 = money1 + money2;
            isMoney1ReplaceMoney2 = true;
            txt = "声望不够，需要" + PowerString.makeColorString((-money2) + "元宝", 0xff0000) + "代替" + "\n" + "是否继续？";
            if (leaveMoney2 < 0) {
                isEnough = false;
                isEnoughMoney2 = false;
                sb.append("声望不够，需求" + moneyReduce2 + GameText.STR_MONEY2_ICON_TEXT + PowerString.makeColorString("(现有" + player.get(MONEY2) + ")", 0xff0000) + "\n");
            }
        }
        //判断铜钱
        money3 -= moneyReduce3;
        if (money3 < 0) {
            isEnough = false;
            isEnoughMoney3 = false;
            sb.append(("铜钱" + GameText.STR_MONEY3_ICON_TEXT + "不够，需求" + moneyReduce3 + PowerString.makeColorString("(现有" + player.get(MONEY3) + ")", 0xff0000) + "\n"));
        }
        // A 元宝 or 声望 shortfall (or a copper shortfall when isCheckMoney3 is true) shows a
        // two-choice dialog. Only a result of 1 opens the pay list, and isEnough is already false.
        if (!isEnoughMoney1 || !isEnoughMoney2 || (!isEnoughMoney3 && isCheckMoney3)) {
            int selectType = UIHandler.waitForTwiceSureUI("金钱不够", sb.toString() + "是否跳到充值？", 6);
            if (selectType == 1) {
                UIHandler.createPayInfoListUI();
            }
        } else {
            // Reached when 元宝 and 声望 suffice. If 元宝 must replace 声望, any answer other than 1
            // cancels the check.
            if (isEnoughMoney2 && isMoney1ReplaceMoney2) {
                int selectType = UIHandler.waitForTwiceSureUI("声望不够", txt, 3);
                if (selectType != 1) {
                    return false;
                }
            }
            // Only a copper shortfall with isCheckMoney3 false gets here.
            if (!isEnoughMoney3) {
                UIHandler.alertMessage("铜钱不够", sb.toString());
                return false;
            }
        }

        // True only when no currency fell short and any replacement prompt was accepted.
        return isEnough;
    }

    public static boolean setPlayerMoney(int setMoney1, int setMoney2, int setMoney3, StringBuffer sb) {
        // Uses icon text for currency names and color 0 for the amounts.
        return setPlayerMoney(setMoney1, setMoney2, setMoney3, sb, true, 0);
    }

    public static boolean setPlayerMoney(int setMoney1, int setMoney2, int setMoney3, StringBuffer sb, boolean isIcon, int color) {
        // Any negative target rejects the whole call before anything is written.
        if (setMoney1 < 0 || setMoney2 < 0 || setMoney3 < 0) {
            return false;
        }
        Player player = GameWorld.myPlayer;
        if (player == null) {
            return false;
        }
        // With no buffer passed, the change text is built in a local buffer and discarded.
        if (sb == null) {
            sb = new StringBuffer();
        }
        // Each delta is the target minus the current amount: current money3 500 with a target of
        // 320 gives -180, which appends 扣除 followed by the copper name and 180. A zero delta
        // appends nothing.
        int buffMoney1 = setMoney1 - player.get(MONEY1);
        int buffMoney2 = setMoney2 - player.get(MONEY2);
        int buffMoney3 = setMoney3 - player.get(MONEY3);
        String info;
        if (buffMoney1 < 0) {
            info = (isIcon ? GameText.STR_MONEY1_ICON_TEXT : "元宝") + (-buffMoney1);
            sb.append("扣除" + PowerString.makeColorString(info, color) + "\n");
        } else {
            if (buffMoney1 > 0) {
                info = (isIcon ? GameText.STR_MONEY1_ICON_TEXT : "元宝") + buffMoney1;
                sb.append("增加" + PowerString.makeColorString(info, color) + "\n");
            }
        }
        //判断声望
        if (buffMoney2 < 0) {
            info = (isIcon ? GameText.STR_MONEY2_ICON_TEXT : "声望") + (-buffMoney2);
            sb.append("扣除" + PowerString.makeColorString(info, color) + "\n");
        } else {
            if (buffMoney2 > 0) {
                info = (isIcon ? GameText.STR_MONEY2_ICON_TEXT : "声望") + buffMoney2;
                sb.append("增加" + PowerString.makeColorString(info, color) + "\n");
            }
        }
        //判断铜钱
        if (buffMoney3 < 0) {
            info = (isIcon ? GameText.STR_MONEY3_ICON_TEXT : "铜钱") + (-buffMoney3);
            sb.append("扣除" + PowerString.makeColorString(info, color) + "\n");
        } else {
            if (buffMoney3 > 0) {
                info = (isIcon ? GameText.STR_MONEY3_ICON_TEXT : "铜钱") + buffMoney3;
                sb.append("增加" + PowerString.makeColorString(info, color) + "\n");
            }
        }
        // All three balances are overwritten only after the text is built; no partial update
        // happens once the checks pass.
        player.money1 = setMoney1;
        player.money2 = setMoney2;
        player.money3 = setMoney3;
        return true;
    }

    /**清空TabStatus*/
    public static void cleanDelType(Model player) {
        //删除状态
        Model[] merList = player.getMerList();
        // Clears DEL_STATUS on every mercenary slot and on the pet, but not on the given model
        // itself. The null check in the loop condition handles a missing list.
        for (int i = 0; merList != null && i < merList.length; i++) {
            Model m = merList[i];
            if (m != null) {
                m.setTabStatus(false, DEL_STATUS);
            }
        }
        Model pet = player.pet;
        if (pet != null) {
            pet.setTabStatus(false, DEL_STATUS);
        }
    }
}
