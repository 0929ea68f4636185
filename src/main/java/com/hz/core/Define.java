/*
 * Holds the game's shared numeric codes for items, skills, maps, shops, buffs, settings and data
 * requests, and turns those codes into display text. Most lookups follow one pattern: a code
 * indexes a parallel text array, and any code outside the array yields a prefixed placeholder such
 * as "job_7" instead of throwing. Range checks classify skill, shop, map and battle IDs by fixed
 * number bands. Player IDs pack an area number and a local number into one int, and can be written
 * as a letter prefix plus the local part. A few methods go further: they apply item powers to a
 * player's whole party, or build an item-effect description from a power code and its value.
 */
package com.hz.core;

import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;

/**
 *
 * @类型名称:有关定义
 */
public class Define {

    /**
     * Span of IDs given to each area: an ID splits into area = id / ID_PER_AREA and local part =
     * id % ID_PER_AREA. getAreaID and getIdByAreaID both depend on it, so changing it re-maps
     * every stored ID.
     */
    public static final int ID_PER_AREA = 50000000;
    /**
     * Indexed by SKILL_TYPE_ACTIVE (1) and SKILL_TYPE_PASSIVE (2). Slot 0 is a blank filler so the
     * codes can index the array directly.
     */
    public static final String[] skillTypeText = new String[]{"", "主动", "被动"
    };

    /**
     * Renders an ID as area letter plus local number. For example, id 100000005 gives area 2 and
     * local part 5, so the result is "c5", or "5" when isShowChar is false. getIdByAreaID reverses
     * this.
     */
    public static String getAreaID(int id, boolean isShowChar) {
        // Java int division truncates toward zero, so a negative id yields a non-positive area and
        // local part.
        int area = id / ID_PER_AREA;
        int leave = id % ID_PER_AREA;
        // startChar is the short 'a', so area 0 maps to 'a', 1 to 'b', and so on. The sum is cast
        // back to char before it is concatenated as a letter.
        char areaChar = (char) (area + startChar);
        return isShowChar ? ("" + areaChar + leave) : ("" + leave);
    }

    /**
     * Parses text made by getAreaID back into a packed ID. When the text has no letter prefix, the
     * area comes from myPlayerID. Null or empty text gives 0, and any exception thrown during
     * parsing is swallowed, leaving the result at 0.
     */
    public static int getIdByAreaID(String areaID, int myPlayerID) {
        int i = 0;
        try {
            if (Tool.isNullText(areaID)) {
                i = 0;
            } else if (areaID.length() <= 0) {
                i = 0;
            } else {
                char c = areaID.charAt(0);
                int value;
                // Only the lowercase letters from startChar to endChar count as an area prefix.
                // That is 26 areas, so the largest prefix contributes 25 * 50000000, which still
                // fits in an int. Any other first character is left in the string for the number
                // parse.
                if (c >= Define.startChar && c <= Define.endChar) {
                    // The letter's offset from 'a' is the area. The letter is then removed so that
                    // only digits reach Tool.parseInt.
                    value = c - startChar;
                    areaID = areaID.substring(1);
                } else {
                    // With no prefix, the caller's own area applies. For example, "123" with
                    // myPlayerID 150000000 takes area 3 and gives 150000123.
                    value = myPlayerID / Define.ID_PER_AREA;
                }
                // Rebuilds area * ID_PER_AREA + local number, passing 0 as the default argument to
                // Tool.parseInt. "c5" becomes 2 * 50000000 + 5 = 100000005.
                i = value * Define.ID_PER_AREA + Tool.parseInt(areaID, 0);
            }

        } catch (Exception e) {
        }
        return i;
    }

    /**
     * Takes the low three bits (values 0–7) of a packed animation word. For example, 26 (binary
     * 011010) gives start type 2.
     */
    public static byte getAnimeStartType(int animeStartType) {
        return (byte) (animeStartType & 0x07);
    }

    /**
     * Takes bits 3–5 of the same packed word. 26 shifted right by 3 is 3, and masked with 7 stays
     * 3. The two getters together read six bits of one value.
     */
    public static byte getAnimeTraceType(int animeStartType) {
        return (byte) ((animeStartType >> 3) & 0x07);
    }
//==============================skill===================

    public static final int SKILL_AREA_SEARCH_ALL = 0;
    /**
     * Results of getSearchTypeByArea, which groups the fine-grained SKILL_AREA_* codes into these
     * five search kinds.
     */
    public static final int SKILL_AREA_SEARCH_ENEMY = 1;
    public static final int SKILL_AREA_SEARCH_FRIEND = 2;
    public static final int SKILL_AREA_SEARCH_MY_SELF = 3;
    public static final int SKILL_AREA_SEARCH_MY_OWNER = 4;
    /**
     * SEX_MAX and RACE_MAX equal the lengths of sexTEXT and raceText, so they can serve as
     * exclusive upper bounds.
     */
    public static final byte SEX_MALE = 0;
    public static final byte SEX_FEMALE = 1;
    public static final byte SEX_MAX = 2;
    public static final byte RACE_EAST = 0;//东方
    public static final byte RACE_WEAT = 1;//西方
    public static final byte RACE_MAX = 2;
    /**
     * Job codes start at 1; jobText and jobInfoText keep slot 0 blank so the codes index them
     * directly.
     */
    public static final byte JOB_WUSHENG = 1;
    public static final byte JOB_YIXIAN = 2;
    public static final byte JOB_SENGTOU = 3;
    public static final byte JOB_BACKUP0 = 4;
    public static final byte JOB_BACKUP1 = 5;
    public static final byte JOB_BACKUP2 = 6;
    /**
     * Grade codes index gradeText and pick a result in getGradeColor; gradeGoods lists them
     * shifted by one slot.
     */
    public static final byte GRADE_0 = 0;
    public static final byte GRADE_1 = 1;
    public static final byte GRADE_2 = 2;
    public static final byte GRADE_3 = 3;
    public static final byte GRADE_4 = 4;
    /**
     * These three codes index AtkTypeText in the same order.
     */
    public static final byte ATKTYPE_STR = 0;//攻击型
    public static final byte ATKTYPE_CURSE = 1;//诅咒型
    public static final byte ATKTYPE_BLESS = 2;//祝福型
    public static final String[] AtkTypeText = new String[]{"攻击型", "诅咒型", "祝福型"
    };

    /**
     * Same bounds-checked lookup as the other getters. A byte argument can be negative, and a
     * negative value falls through to the "atkType_" placeholder.
     */
    public static String getAtkTypeString(byte atkType) {
        return atkType >= 0 && atkType < AtkTypeText.length ? AtkTypeText[atkType] : "atkType_" + atkType;
    }
    /**
     * NEW_MAIL_NONE is -1, so it can never collide with the positive mail filters.
     */
    public static final byte NEW_MAIL_ALL = 1;
    public static final byte NEW_MAIL_NORMAL = 2;
    public static final byte NEW_MAIL_FIGHT = 3;
    public static final byte NEW_MAIL_NONE = -1;
    /**
     * Battle kinds index monsterGroupTypeText. BATTLE_MAX_DROP_ITEM_NUM caps the dropped items per
     * battle at 3.
     */
    public static final byte BATTLE_NORMAL = 0;
    public static final byte BATTLE_BOSS = 1;
    public static final byte BATTLE_NPC = 2;
    public static final byte BATTLE_VIP = 3;
    public static final byte BATTLE_MAX_DROP_ITEM_NUM = 3;
    /**
     * Monster grades index monsterTypeText in the same order, from normal (0) to the top boss tier
     * (4).
     */
    public static final byte MONSTER_NORMAL = 0;
    public static final byte MONSTER_ELITE = 1;
    public static final byte MONSTER_BOSS = 2;
    public static final byte MONSTER_HIGHER_BOSS = 3;
    public static final byte MONSTER_HIGHEST_BOSS = 4;
    /**
     * Indexed by the CONDITION_* codes 0–6. Entries keep a "%U" token in place;
     * getMonsterAIConditionString returns it unfilled.
     */
    public static final String[] monsterAIConditionText = new String[]{
        "无条件", "HP小于百分之%U", "HP大于百分之%U", "百分之%U执行", "战场已进行大于%U回合", "玩家生存数量大于%U", "怪物生存数量大于%U"
    };
    /**
     * Indexed by the AI_* target codes: 1–6 pick enemies, 7–10 pick allies, 11–16 pick random,
     * self, dead-ally, any-living or escape targets. Slot 0 is blank.
     */
    public static final String[] monsterAIText = new String[]{
        "", "最少仇恨的敌人", "最大仇恨的敌人", "HP最低的敌人", "HP最高的敌人", "速度最低的敌人", "速度最高的敌人",
        "HP最低的队友", "HP最高的队友", "速度最低的队友", "速度最高的队友", "随机敌人", "随机队友", "自已",
        "随机已死亡的队友", "随机自已以外的活人", "逃跑"
    };
    public static final String[] monsterTypeText = new String[]{
        "普通", "精英", "BOSS", "高级BOSS", "远古BOSS"
    };
    public static final String[] monsterGroupTypeText = new String[]{
        "常规战斗", "BOSS战斗", "携带NPC的常规战斗", "携带VIP的常规战斗"
    };

    /**
     * Returns the raw template with its "%U" token; substituting a number into it is left to the
     * caller.
     */
    public static String getMonsterAIConditionString(byte condition) {
        return condition >= 0 && condition < monsterAIConditionText.length ? monsterAIConditionText[condition] : "condition_" + condition;
    }

    public static String getMonsterAIString(byte AI) {
        return AI >= 0 && AI < monsterAIText.length ? monsterAIText[AI] : "AI_" + AI;
    }

    public static String getMonsterTypeString(byte monsterType) {
        return monsterType >= 0 && monsterType < monsterTypeText.length ? monsterTypeText[monsterType] : "monsterType_" + monsterType;
    }

    public static String getMonsterGroupTypeString(byte groupType) {
        return groupType >= 0 && groupType < monsterGroupTypeText.length ? monsterGroupTypeText[groupType] : "groupType_" + groupType;
    }
    /**
     * Item type codes index itemTypeText directly. Weapons are 1–6, armor and accessories 7–17,
     * then mount (18), fashion (19) and apprentice (20). Weapon numbering differs from
     * SKILL_WEAPON_*: here crossbow is 5 and bow 6, while the skill codes reverse them.
     */
    public static final byte ITEM_TYPE_WEAPON_SWORD = 1;//剑
    public static final byte ITEM_TYPE_WEAPON_KNIFE = 2;//刀
    public static final byte ITEM_TYPE_WEAPON_SPEAR = 3;//枪
    public static final byte ITEM_TYPE_WEAPON_STICK = 4;//棍
    public static final byte ITEM_TYPE_WEAPON_CROSSBOW = 5;//弩
    public static final byte ITEM_TYPE_WEAPON_BOW = 6;//弓

    public static final byte ITEM_TYPE_ARMOR_HEAD = 7;//头
    public static final byte ITEM_TYPE_ARMOR_CLOTHES = 8;//衣
    public static final byte ITEM_TYPE_ARMOR_TROUSERS = 9;//裤
    public static final byte ITEM_TYPE_ARMOR_SHOULDER = 10;//肩部

    public static final byte ITEM_TYPE_ARMOR_WAIST = 11;//腰带
    public static final byte ITEM_TYPE_ARMOR_BACK = 12;//背
    public static final byte ITEM_TYPE_ARMOR_SHOES = 13;//鞋
    public static final byte ITEM_TYPE_ARMOR_HAND = 14;//护手

    public static final byte ITEM_TYPE_ARMOR_NECKLACE = 15;//坠
    public static final byte ITEM_TYPE_ARMOR_RING = 16;//戒
    public static final byte ITEM_TYPE_ARMOR_AMULET = 17;//护符

    /**
     * Declared out of numeric order; the text table is ordered by value, so slot 18 is the mount
     * and slot 19 the fashion entry.
     */
    public static final byte ITEM_TYPE_ARMOR_FASHION = 19;
    public static final byte ITEM_TYPE_ARMOR_TRANSPORT = 18;//坐骑

    public static final byte ITEM_TYPE_PET = 20;//徒弟

    public static final byte ITEM_TYPE_TASK = 21;//任务物品
    public static final byte ITEM_TYPE_BATTLE_USE = 22;//战斗道具
    public static final byte ITEM_TYPE_ANYTIME_USE = 23;//世界道具
    public static final byte ITEM_TYPE_NOT_BATTLE_USE = 24;//普通道具
    public static final byte ITEM_TYPE_BUILD_MATERIAL = 25;//建筑材料
    public static final byte ITEM_TYPE_GEM = 26;//宝石
    public static final byte ITEM_TYPE_SKILL_BOOK = 27;
    public static final byte ITEM_TYPE_SPECEAIL = 28;
    public static final byte ITEM_TYPE_OTHER = 29;
    /**
     * One entry per code 0–29, with slot 0 blank, so an ITEM_TYPE_* value can be used as a direct
     * index.
     */
    public static final String[] itemTypeText = new String[]{"", "剑", "刀", "枪", "棒", "弩", "弓", "头", "衣", "裤", "肩", "腰带", "背", "鞋", "护手", "链", "戒", "护符", "坐骑", "时装", "徒弟", "任务物品", "战斗道具", "世界道具", "普通道具", "建筑材料", "宝石", "武功秘籍", "特殊", "待定义"
    };

    public static String getItemTypeString(byte itemtype) {
        return itemtype >= 0 && itemtype < itemTypeText.length ? itemTypeText[itemtype] : "itemtype_" + itemtype;
    }
    public static final String[] sexTEXT = new String[]{"男", "女"
    };
    public static final String[] raceText = new String[]{"东方", "西方"
    };
    /**
     * Slots 4–6 hold the three JOB_BACKUP codes.
     */
    public static final String[] jobText = new String[]{"", "武圣", "医仙", "神偷", "备用0", "备用1", "备用2"
    };
    /**
     * Has only five entries (0–4), so JOB_BACKUP1 and JOB_BACKUP2 (5 and 6) fall back to
     * "jobinfo_5" and "jobinfo_6" in getJobInfoString.
     */
    public static final String[] jobInfoText = new String[]{"", "   武圣乃是勇猛的代名词，一身武功追求霸气外放，他们一柄长枪斩恶除奸。眼见官兵为恶、盗匪失控而加入到这场战斗之中。", "   医者父母心，每日死伤何止千百，作为医者看见这样的人世悲剧又岂能独善其身。", "   他们是一群劫富济贫的独行侠，面对着越来越失控的人性，终于加入到这场战争之中。", ""
    };

    public static String getSexString(byte sex) {
        return sex >= 0 && sex < sexTEXT.length ? sexTEXT[sex] : "sex_" + sex;
    }

    /**
     * Takes an int, unlike the byte-typed getters, but the bounds check works the same way.
     */
    public static String getRaceString(int race) {
        return race >= 0 && race < raceText.length ? raceText[race] : "race_" + race;
    }

    public static String getJobString(byte job) {
        return job >= 0 && job < jobText.length ? jobText[job] : "job_" + job;
    }

    public static String getJobInfoString(byte job) {
        return job >= 0 && job < jobInfoText.length ? jobInfoText[job] : "jobinfo_" + job;
    }
    /**
     * Rank codes index rankText. Ranks 5–10 climb from first grade down to sixth grade as the
     * number rises. Code 12 is unassigned, and RANK_NO_RANK (100) lies outside the table.
     */
    public static final byte RANK_NONE = 0;
    public static final byte RANK_KING = 1;//皇帝
    public static final byte RANK_PRIME = 2;//丞相
    public static final byte RANK_MARSHAL = 3;//元帅
    public static final byte RANK_KNIGHT = 4;//都指挥使
    public static final byte RANK_Five = 9;//五品
    public static final byte RANK_Four = 8;//四品
    public static final byte RANK_Three = 7;//三品
    public static final byte RANK_Two = 6;//二品
    public static final byte RANK_One = 5;//一品
    public static final byte RANK_Six = 10;//六品
    public static final byte RANK_WuGuan = 11;//武官
    public static final byte RANK_SUCCOR = 13;
    public static final byte RANK_SOLDIER = 14;

    public static final byte RANK_NO_RANK = 100;

    /**
     * Slot 0 is the "no limit" label, and slot 12 is empty to keep SUCCOR at 13 and SOLDIER at 14.
     */
    public static final String[] rankText = new String[]{"无限制", "皇帝", "丞相", "元帅", "都指挥使", "一品柱国", "二品护军", "三品轻车都尉", "四品骑都尉", "五品骁骑尉", "六品云骑尉", "武官", "", "援军", "士兵"
    };

    /**
     * RANK_NONE shows as "--" instead of its table label. Any code outside the table, including
     * RANK_NO_RANK, returns an empty string rather than a prefixed placeholder, unlike the other
     * getters.
     */
    public static String getRankString(byte rank) {
        return rank >= 0 && rank < rankText.length ? (rank == RANK_NONE ? "--" : rankText[rank]) : "";
    }
    /**
     * BUILDING_START and BUILDING_END bound the real building codes 1–12 inclusive. Code 0 means
     * none and labels the country-wide entry in buildingText.
     */
    public static final byte BUILDING_NONE = 0;
    public static final byte BUILDING_START = 1;

    public static final byte BUILDING_PALACE = 1;//皇宫
    public static final byte BUILDING_CAMP = 2;//兵部
    public static final byte BUILDING_PEOPLE = 3;//户部
    public static final byte BUILDING_HOUSE = 4;//民居
    public static final byte BUILDING_FACTORY_WOOD = 5;//木材厂
    public static final byte BUILDING_FACTORY_IRON = 6;//铁矿厂
    public static final byte BUILDING_FACTORY_STONE = 7;//石材厂
    public static final byte BUILDING_HOME_WUSHEN = 8;//武圣殿
    public static final byte BUILDING_HOME_YIXIAN = 9;//医仙殿
    public static final byte BUILDING_HOME_SHENTOU = 10;//神偷殿
    public static final byte BUILDING_SHOP_ITEM = 11;//道具商店
    public static final byte BUILDING_TECH = 12;//工部
    public static final byte BUILDING_END = 12;
    /**
     * Slot 0 holds -1 and slots 1–5 hold grades 0–4, so gradeGoods[i] equals i - 1 for i of 1 or
     * more.
     */
    public static final byte[] gradeGoods = new byte[]{-1, GRADE_0, GRADE_1, GRADE_2, GRADE_3, GRADE_4};
    public static final String[] gradeText = new String[]{"普通", "精致", "稀有", "史诗", "传说"};

    /**
     * Pets reuse the table except at GRADE_1, which gets its own label. Any grade outside 0–4,
     * including negatives, returns the "any quality" text.
     */
    public static String getGradeString(byte grade, boolean isPet) {
        return (grade >= 0 && grade < gradeText.length) ? (isPet && grade == GRADE_1 ? "优秀" : gradeText[grade]) : "不限品质";
    }

    /**
     * Maps each grade to a fixed int constant. GRADE_0 has no case of its own, so it shares the
     * default with every unknown grade, including negative or oversized values.
     */
    public static int getGradeColor(int grade) {
        int i;
        switch (grade) {
            case GRADE_1:
                i = 0x068500;
                break;
            case GRADE_2:
                i = 0x006CE6;
                break;
            case GRADE_3:
                i = 0xA45D00;
                break;
            case GRADE_4:
                i = 0xFF00D2;
                break;
            default:
                i = 0x525463;
                break;
        }
        return i;
    }
//==============================skill===================	
    public static final byte SKILL_TYPE_PLAYER = 0;
    public static final byte SKILL_TYPE_PET = 1;
    public static final byte SKILL_TYPE_JOB = 2;
    public static final byte SKILL_TYPE_OTHER = 3;
    public static final byte SKILL_TYPE_ACTIVE = 1;
    public static final byte SKILL_TYPE_PASSIVE = 2;
    /**
     * Weapon limits 0–10 index skillWeaponText. Codes 7–10 name weapon groups (short, long,
     * ranged, bare-handed) rather than single weapons.
     */
    public static final byte SKILL_WEAPON_NONE = 0;
    public static final byte SKILL_WEAPON_SWORD = 1;//剑
    public static final byte SKILL_WEAPON_KNIFE = 2;//刀
    public static final byte SKILL_WEAPON_SPEAR = 3;//枪
    public static final byte SKILL_WEAPON_STICK = 4;//棍
    public static final byte SKILL_WEAPON_BOW = 5;//弓
    public static final byte SKILL_WEAPON_CROSSROW = 6;//弩
    public static final byte SKILL_WEAPON_SHORT = 7;//短
    public static final byte SKILL_WEAPON_LONG = 8;//长
    public static final byte SKILL_WEAPON_FAR = 9;//远
    public static final byte SKILL_WEAPON_HAND = 10;//手
    /**
     * Area codes 0–24 index skillAreaText. 0–9 are enemy shapes, 10–19 repeat the same shapes on
     * the caster's side, and 20–24 are special groups; getSearchTypeByArea relies on this layout.
     */
    public static final byte SKILL_AREA_ENEMY_SINGLE = 0;
    public static final byte SKILL_AREA_ENEMY_FONT_BACK_TWO = 1;//敌方前后两人
    public static final byte SKILL_AREA_ENEMY_UP_DOWN_TWO = 2;//敌方上下两人
    public static final byte SKILL_AREA_ENEMY_UP_DOWN_THREE = 3;//敌方上下三人
    public static final byte SKILL_AREA_ENEMY_UP_DOWN_FOUR = 4;//敌方上下四人
    public static final byte SKILL_AREA_ENEMY_UP_DOWN_FIVE = 5;//敌方上下五人
    public static final byte SKILL_AREA_ENEMY_TEN = 6;//敌方十字
    public static final byte SKILL_AREA_ENEMY_SQUARE = 7;//敌方正方
    public static final byte SKILL_AREA_ENEMY_AROUND_SIX = 8;//敌方六人长方
    public static final byte SKILL_AREA_ENEMY_ALL = 9;//敌方全体
    public static final byte SKILL_AREA_ME_SIGHLE = 10;
    public static final byte SKILL_AREA_ME_FONT_BACK_TWO = 11;
    public static final byte SKILL_AREA_ME_UP_DOWN_TWO = 12;
    public static final byte SKILL_AREA_ME_UP_DOWN_THREE = 13;
    public static final byte SKILL_AREA_ME_UP_DOWN_FOUR = 14;
    public static final byte SKILL_AREA_ME_UP_DOWN_FIVE = 15;
    public static final byte SKILL_AREA_ME_TEN = 16;
    public static final byte SKILL_AREA_ME_SQUARE = 17;
    public static final byte SKILL_AREA_ME_AROUND_SIX = 18;
    public static final byte SKILL_AREA_ME_ALL = 19;
    public static final byte SKILL_AREA_MY_SELF = 20;//自己
    public static final byte SKILL_AREA_MY_OWNER = 21;//自己主人
    public static final byte SKILL_AREA_ME_ALL_NO_SELF = 22;//我全体(不包括自身)
    public static final byte SKILL_AREA_ALL_NO_SELF = 23;//全体(不包括自身)
    public static final byte SKILL_AREA_ALL = 24;//所有人
    /**
     * Positions index skillPositionText in the same order.
     */
    public static final byte SKILL_POS_STAND = 0;
    public static final byte SKILL_POS_FRONT = 1;
    public static final byte SKILL_POS_CENTER = 2;
    /**
     * Results of getTypeBySkillID; each band ends at one of the private SKILL_END_* limits.
     */
    public static final byte SKILL_ID_TYPE_PLAYER = 0;
    public static final byte SKILL_ID_PET_NORMAL_TALENT = 1;
    public static final byte SKILL_ID_PET_LEARN_TALENT = 2;
    public static final byte SKILL_ID_OTHER = 3;
    public static final short SKILL_PLAYER_UI_SHOP = -1;
    /**
     * Same order and length (11) as SKILL_AI_TYPE_TEXT and the SKILL_AI_TYPE_* and Ai_Skill_*
     * codes, but with shorter labels.
     */
    public static String SKILL_TARGET_NAME[] = new String[]{
        "随机", "徒弟", "自己", "低HP", "高HP", "低速", "高速", "低防", "高防", "低攻", "高攻"
    };

    public static String getSkillTargetName(int target) {
        return target >= 0 && target < SKILL_TARGET_NAME.length ? SKILL_TARGET_NAME[target] : "skillTarget_" + target;
    }
    /**
     * Codes 0–10 index both SKILL_AI_TYPE_TEXT and SKILL_TARGET_NAME.
     */
    public static final byte SKILL_AI_TYPE_RANDOM = 0;
    public static final byte SKILL_AI_TYPE_PET = 1;
    public static final byte SKILL_AI_TYPE_SELF = 2;
    public static final byte SKILL_AI_TYPE_MIN_HP = 3;
    public static final byte SKILL_AI_TYPE_MAX_HP = 4;
    public static final byte SKILL_AI_TYPE_MIN_SPEED = 5;
    public static final byte SKILL_AI_TYPE_MAX_SPEED = 6;
    public static final byte SKILL_AI_TYPE_MIN_DEF = 7;
    public static final byte SKILL_AI_TYPE_MAX_DEF = 8;
    public static final byte SKILL_AI_TYPE_MIN_ATK = 9;
    public static final byte SKILL_AI_TYPE_MAX_ATK = 10;
    public static final String[] SKILL_AI_TYPE_TEXT = new String[]{
        "随机", "以徒弟为中心", "以自已为中心", "以生命最低为中心", "以生命最高为中心", "以速度最低为中心", "以速度最高为中心", "以护甲最低为中心", "以护甲最高为中心", "以攻击最低为中心", "以攻击最高为中心"
    };

    public static String getSkillAITypeString(byte type) {
        return type >= 0 && type < SKILL_AI_TYPE_TEXT.length ? SKILL_AI_TYPE_TEXT[type] : "SKILL_AI_TYPE_" + type;
    }
    /**
     * Exclusive upper bounds of the skill-ID bands: below 5000 is player, 5000–5999 pet normal
     * talent, 6000–6999 pet learned talent. SKILL_END_OTHER is not used by getTypeBySkillID.
     */
    private static final short SKILL_END_PLAYER = 5000;
    private static final short SKILL_END_PET_NORMAL_TALENT = 6000;
    private static final short SKILL_END_PET_LEARN_TALENT = 7000;
    private static final short SKILL_END_OTHER = 10000;

    /**
     * Tests the bands from lowest to highest, so any ID below 5000, including negatives, is a
     * player skill, and 7000 or above is "other". For example, 5500 fails the first test and
     * passes the second, giving SKILL_ID_PET_NORMAL_TALENT.
     */
    public static byte getTypeBySkillID(short skillID) {
        return skillID < SKILL_END_PLAYER ? SKILL_ID_TYPE_PLAYER : (skillID < SKILL_END_PET_NORMAL_TALENT ? SKILL_ID_PET_NORMAL_TALENT : (skillID < SKILL_END_PET_LEARN_TALENT ? SKILL_ID_PET_LEARN_TALENT : SKILL_ID_OTHER));
    }

    /**
     * True only for IDs 5000–6999, the two pet talent bands.
     */
    public static boolean isPetTalentSkill(short skillID) {
        byte type = getTypeBySkillID(skillID);
        return type == SKILL_ID_PET_NORMAL_TALENT || type == SKILL_ID_PET_LEARN_TALENT;
    }
    /**
     * Shop-ID bands. Player shops are [100, 2000) and pet shops [2000, 4000). Within them,
     * 1500–1999 and 3500–3999 inclusive are the country sub-ranges.
     */
    private static final short SKILL_SHOP_START_PLAYER = 100;
    private static final short SKILL_SHOP_END_PLAYER = 2000;
    private static final short SKILL_SHOP_START_PET = 2000;
    private static final short SKILL_SHOP_END_PET = 4000;
    private static final short SKILL_SHOP_END_OTHER = 10000;
    private static final short SKILL_SHOP_COUNTRY_START_PLAYER = 1500;
    private static final short SKILL_SHOP_COUNTRY_END_PLAYER = 1999;
    private static final short SKILL_SHOP_COUNTRY_START_PET = 3500;
    private static final short SKILL_SHOP_COUNTRY_END_PET = 3999;

    /**
     * Both sub-ranges use inclusive ends. An ID such as 1500 is therefore both a country shop here
     * and a player shop in getTypeBySkillShopID.
     */
    public static boolean isCountrySkillShop(short shopId) {
        return (shopId >= SKILL_SHOP_COUNTRY_START_PLAYER && shopId <= SKILL_SHOP_COUNTRY_END_PLAYER)
                || (shopId >= SKILL_SHOP_COUNTRY_START_PET && shopId <= SKILL_SHOP_COUNTRY_END_PET);
    }

    /**
     * Player bands give SKILL_TYPE_PLAYER (0) and pet bands SKILL_TYPE_PET (1). Anything else,
     * including IDs below 100, gives SKILL_TYPE_OTHER (3). SKILL_TYPE_JOB is never returned.
     */
    public static byte getTypeBySkillShopID(int skillShopID) {
        return skillShopID >= SKILL_SHOP_START_PLAYER && skillShopID < SKILL_SHOP_END_PLAYER ? SKILL_TYPE_PLAYER
                : (skillShopID >= SKILL_SHOP_START_PET && skillShopID < SKILL_SHOP_END_PET ? SKILL_TYPE_PET : SKILL_TYPE_OTHER);
    }

    /**
     * A single ID, 999. It also falls inside the common-map range, so isCommonMap is true for it
     * as well.
     */
    public static final boolean isEscortMap(int mapID) {
        return mapID == Define.MAP_ID_ESCORT;
    }

    /**
     * A single ID, 998, which is also inside the common-map range.
     */
    public static final boolean isCountryWarMap(int mapID) {
        return mapID == Define.MAP_ID_COUNTRY_WAR;
    }

    /**
     * All bounds are inclusive, as the isXxxMap checks use them. The shop maps 900–909 and the
     * special maps 998–999 nest inside the common range 1–999. The country ranges have no
     * classifier method here.
     */
    public static final int MAP_ID_START_COMMON = 1;
    public static final int MAP_ID_END_COMMON = 999;
    public static final int MAP_ID_START_CITY_EAST = 1000;
    public static final int MAP_ID_END_CITY_EAST = 2999;
    public static final int MAP_ID_START_COUNTRY_EAST = 3000;
    public static final int MAP_ID_END_COUNTRY_EAST = 4999;
    public static final int MAP_ID_START_SHOP = 900;
    public static final int MAP_ID_END_SHOP = 909;
    public static final int MAP_ID_START_CITY_ALLOCATE = 10000;
    public static final int MAP_ID_END_CITY_ALLOCATE = 19999;
    public static final int MAP_ID_START_COUNTRY_ALLOCATE = 20000;
    public static final int MAP_ID_END_COUNTRY_ALLOCATE = 29999;
    public static final int MAP_ID_COUNTRY_WAR = 998;
    public static final int MAP_ID_ESCORT = 999;
    public static final byte SUCCESS = 1;
    public static final byte ERROR = -1;
//==============================skill===================
    public static final short endChar = 'z';
    public static final short startChar = 'a';
    /**
     * Indexed by SKILL_WEAPON_* 0–10. Here 5 is bow and 6 crossbow, matching the skill codes but
     * not the item type codes.
     */
    public static final String[] skillWeaponText = new String[]{
        "无限制", "剑类", "刀类", "枪类", "棒类", "弓类", "弩类",
        "刀、剑限制", "枪、棒限制", "弓、弩限制", "空手限制"
    };
    /**
     * One label per SKILL_AREA_* code 0–24 in declaration order.
     */
    public static final String[] skillAreaText = new String[]{
        "敌方单体", "敌方前后两人", "敌方上下两人", "敌方上下三人",
        "敌方上下四人", "敌方上下五人", "敌方十字",
        "敌方正方", "敌方六人长方", "敌方全体",
        "我方单体", "我方前后两人", "我方上下两人", "我方上下三人",
        "我方上下四人", "我方上下五人", "我方十字",
        "我方正方", "我方六人长方", "我方全体",
        "自身", "自身主人", "我全体(不包括自身)", "全体(不包括自身)",
        "全部"
    };

    public static String getSkillTypeString(byte type) {
        return type >= 0 && type < skillTypeText.length ? skillTypeText[type] : "skillType_" + type;
    }

    public static String getSkillWeaponString(byte weapon) {
        return weapon >= 0 && weapon < skillWeaponText.length ? skillWeaponText[weapon] : "weapon_" + weapon;
    }

    public static String getSkillAreaString(int areaType) {
        return areaType >= 0 && areaType < skillAreaText.length ? skillAreaText[areaType] : "skillArea_" + areaType;
    }

    /**
     * Enemy shapes 0–9 give SEARCH_ENEMY. Friendly shapes 10–19, plus 22 (all allies except self),
     * give SEARCH_FRIEND. 20 and 21 map to self and owner. Every other value, such as 23, 24 or a
     * negative, gives SEARCH_ALL. Example: 22 gives SKILL_AREA_SEARCH_FRIEND.
     */
    public static int getSearchTypeByArea(byte area) {
        return area >= SKILL_AREA_ENEMY_SINGLE && area <= SKILL_AREA_ENEMY_ALL ? SKILL_AREA_SEARCH_ENEMY
                : ((area >= SKILL_AREA_ME_SIGHLE && area <= SKILL_AREA_ME_ALL) || (area == SKILL_AREA_ME_ALL_NO_SELF)
                ? SKILL_AREA_SEARCH_FRIEND : (area == SKILL_AREA_MY_SELF ? SKILL_AREA_SEARCH_MY_SELF : (area == SKILL_AREA_MY_OWNER ? SKILL_AREA_SEARCH_MY_OWNER : SKILL_AREA_SEARCH_ALL)));
    }
    /**
     * Short-typed copies of the SKILL_AI_TYPE_* values 0–10.
     */
    public static final short Ai_Skill_Random = 0;
    public static final short Ai_Skill_MySelf_Pet = 1;
    public static final short Ai_Skill_MySelf = 2;
    public static final short Ai_Skill_Hp_Less = 3;
    public static final short Ai_Skill_Hp_More = 4;
    public static final short Ai_Skill_Speed_Less = 5;
    public static final short Ai_Skill_Speed_More = 6;
    public static final short Ai_Skill_Def_Less = 7;
    public static final short Ai_Skill_Def_More = 8;
    public static final short Ai_Skill_Att_Less = 9;
    public static final short Ai_Skill_Att_More = 10;
    /**
     * Filters 0–5 index NEARSTR. NEAR_MY_TEAM (6) has no entry, so getNearStr returns its "near_6"
     * placeholder.
     */
    public static final byte NEAR_ALL = 0;
    public static final byte NEAR_SHOP = 1;
    public static final byte NEAR_TEAM = 2;
    public static final byte NEAR_FIGHT = 3;
    public static final byte NEAR_PHOTO = 4;
    public static final byte NEAR_NULL = 5;
    public static final byte NEAR_MY_TEAM = 6;
    /**
     * The int SETTING_* values below are separate bits of one flags word, combined with | and
     * tested with &. Bits used: 1, 2, 4 (invite/join), 8–128 (chat channels off), 256–1024 (chat
     * display), 2048 and 4096 (team), 8192 (guide), 16384 (skill playback), and 1<<20 and 1<<21
     * (music and sound).
     */
    public static final byte SETTING_PLAYER = 1;
    public static final byte SETTING_GUIDE = 2;
    public static final int SETTING_GLOBAL_START = 20;
    public static final int SETTING_GLOBAL_END = 30;
    public static final int SETTING_TEAM_HAND = 2048;
    public static final int SETTING_TEAM_AUTO = 4096;
    public static final int SETTING_GUIDE_OFF = 8192;
    public static final int SETTING_SKILL_PLAY_LOW = 16384;
    public static final int SETTING_CHAT_COUNTRY_OFF = 32;
    public static final int SETTING_CHAT_MAP_OFF = 16;
    public static final int SETTING_CHAT_PRIVATE_OFF = 128;
    public static final int SETTING_CHAT_TEAM_OFF = 64;
    public static final int SETTING_CHAT_WORLD_OFF = 8;
    public static final int SETTING_SHOW_CHAT_ALL = 256;
    public static final int SETTING_SHOW_CHAT_MORE = 512;
    public static final int SETTING_MUSIC_OFF = 1048576;
    public static final int SETTING_SOUND_OFF = 2097152;
    /**
     * Indexed by SKILL_POS_*: stand in place, in front of the target, or center.
     */
    public static final String[] skillPositionText = new String[]{
        "原地", "目标身前", "中央"
    };

    public static String getSkillPositionString(byte positionType) {
        return positionType >= 0 && positionType < skillPositionText.length ? skillPositionText[positionType] : "skillPos_" + positionType;
    }
    public static final int SETTING_SHOW_CHAT_OFF = 1024;
    public static final int SETTING_INVITE_REJECT = 1;
    public static final int SETTING_JOIN_ACCEPT = 2;
    public static final int SETTING_JOIN_REJECT = 4;
    /**
     * Member-search filters 0–3 index searchMemText in the same order.
     */
    public static final byte SEARCH_MEM_ALL = 0;
    public static final byte SEARCH_MEM_ONLINE = 1;
    public static final byte SEARCH_MEM_UN_ONLINE = 2;
    public static final byte SEARCH_MEM_APPLY = 3;
    public static final String[] searchMemText = new String[]{
        "所有", "在线", "离线", "申请"
    };
    /**
     * Buffer IDs double as indexes into bufferText and as bit positions in getBufferBitValue.
     * Codes 1–8 are the debuffs that getBufferType treats specially.
     */
    public static final byte BUFFER_NONE = 0;//无

    public static final byte BUFFER_POISON = 1;//中毒
    public static final byte BUFFER_BLOOD = 2;//流血
    public static final byte BUFFER_ATTR_DOWN = 3;//属性减少

    public static final byte BUFFER_BLOCK_SKILL = 4;//封技
    public static final byte BUFFER_FORGET = 5;//遗忘
    public static final byte BUFFER_BLIND = 6;//盲眼

    public static final byte BUFFER_HEAVY = 7;//压顶
    public static final byte BUFFER_CURSE = 8;//诅咒

    /**
     * Positive effects start at 0xf (ATTR_UP, declared below) and run through 0x19. Codes 9–14 are
     * unused, which is why bufferText pads them.
     */
    public static final byte BUFFER_ADD_HP = 0x10;//持续回血
    public static final byte BUFFER_HIDE = 0x11;//幻影
    public static final byte BUFFER_RESIST_ATK = 0x12;//物攻无效
    public static final byte BUFFER_RESIST_POISON = 0x13;//免疫中毒
    public static final byte BUFFER_RESIST_BLOOD = 0x14;//免疫流血

    public static final byte BUFFER_RESIST_SKILL = 0x15;//免疫封技
    public static final byte BUFFER_RESIST_FORGET = 0x16; //免疫遗忘
    public static final byte BUFFER_RESIST_BLIND = 0x17;//免疫盲眼

    public static final byte BUFFER_RESIST_HEAVY = 0x18;//免疫压顶
    public static final byte BUFFER_RESIST_CURSE = 0x19;//免疫诅咒

    /**
     * Declared after the 0x10 block but numerically the first positive effect.
     */
    public static final byte BUFFER_ATTR_UP = 0xf;//属性增加

    /**
     * Special states 0x1c–0x1f come after the two category markers; the highest code, 0x1f, is the
     * last bufferText slot.
     */
    public static final byte BUFFER_TYPE_CLEAR = 0x1c;//净身
    public static final byte BUFFER_TYPE_ALWAYSHIT = 0x1d;//必中
    public static final byte BUFFER_TYPE_ALWAYSDODGE = 0x1e;//必闪
    public static final byte BUFFER_TYPE_GOD = 0x1f;//无敌

    /**
     * Category results of getBufferType, also listed in bufferText so they can be shown.
     */
    public static final byte BUFFER_TYPE_BUFF = 0x1a;//增益
    public static final byte BUFFER_TYPE_DEBUFF = 0x1b;//减益
    /**
     * Start of the AI_* target codes that index monsterAIText; the rest are defined near the end
     * of the class.
     */
    public static final int AI_HATE_MIN = 1;//仇恨值最低
    public static final int AI_HATE_MAX = 2;//仇恨值最高
    public static final int AI_HP_MIN_ENEMY = 3;//生命值最小的敌人
    public static final int AI_HP_MAX_ENEMY = 4;//生命值最大的敌人
    public static final int AI_SPEED_MIN_ENEMY = 5;//速度最小的敌人
    public static final int AI_SPEED_MAX_ENEMY = 6;//速度最大的敌人

    /**
     * 32 entries, one per ID from 0 to 0x1f. The six blank strings fill IDs 9–14 so every buffer
     * constant indexes its own label.
     */
    public static final String[] bufferText = new String[]{
        "无",//0
        "中毒",//1
        "流血",//2
        "属性减少", //3
        "封技", //4
        "遗忘", //5
        "盲眼", //6
        "压顶", //7
        "诅咒", //8
        "", "", "", "", "", "",
        "属性增加", //0xf
        "持续回血",//0x10
        "幻影", //0x11
        "物攻无效", //0x12
        "免疫中毒", //0x13
        "免疫流血", //0x14
        "免疫封技", //0x15
        "免疫遗忘", //0x16
        "免疫盲眼", //0x17
        "免疫压顶", //0x18
        "免疫诅咒", //0x19
        "增益",//0x1a
        "减益",//0x1b
        "净身", //0x1c
        "必中",//0x1d
        "必闪",//0x1e
        "无敌"//0x1f
    };

    public static String getBufferString(int status) {
        return status >= 0 && status < bufferText.length ? bufferText[status] : "buffer_" + status;
    }

    /**
     * Treats the argument as a plain buffer ID, not a bit value.
     */
    public static byte getBufferType(int bufferID) {
        return getBufferType(bufferID, false);
    }

    /**
     * Plain IDs 1–8 are debuffs; everything else, including 0 and the category codes, counts as a
     * buff. In bit mode the test is numeric between 1<<1 = 2 and 1<<8 = 256. So 4 (poison's... no,
     * bleed's bit) or any value in that span, even a combination such as 6, counts as a debuff,
     * while 512 counts as a buff.
     */
    public static byte getBufferType(int bufferID, boolean isBit) {
        if (isBit) {
            return (bufferID >= Define.getBufferBitValue(Define.BUFFER_POISON) && bufferID <= Define.getBufferBitValue(Define.BUFFER_CURSE)) ? BUFFER_TYPE_DEBUFF : Define.BUFFER_TYPE_BUFF;
        }
        return (bufferID >= Define.BUFFER_POISON && bufferID <= Define.BUFFER_CURSE) ? BUFFER_TYPE_DEBUFF : Define.BUFFER_TYPE_BUFF;
    }

    /**
     * BUFFER_NONE has no bit and gives 0; other IDs give 1 << id. For 0x1f the result is the sign
     * bit, a negative int. Java also masks int shift distances to five bits, so IDs of 32 or more
     * wrap around.
     */
    public static int getBufferBitValue(int bufferID) {
        return (bufferID == BUFFER_NONE) ? 0 : (1 << bufferID);
    }
    /**
     * Result codes for a bag check: new entry, update, or ask the user.
     */
    public static final byte BAG_CHECKUP_RESULT_NEW = 1;
    public static final byte BAG_CHECKUP_RESULT_UPDATE = 2;
    public static final byte BAG_CHECKUP_RESULT_ASK = 3;
    /**
     * Indexed by the MERCENARY_FIGHT_TYPE_* codes 0–3.
     */
    public static final String[] mercenaryFight = {"猛攻", "治疗", "守护", "诅咒"};

    public static String getMercenaryFightString(int type) {
        return type >= 0 && type < mercenaryFight.length ? mercenaryFight[type] : "mercenaryFight_" + type;
    }
    public static final byte STALL_MAX_ITEM_NUM = 24;
    public static final int MASTER_FLAG_NONE = 0;
    public static final int MASTER_FLAG_MASTER = 1;
    public static final int MASTER_FLAG_PRENTICE = 2;
    /**
     * Relation kinds between players, numbered from 0.
     */
    public static final byte RELATION_FRIEND = 0;
    public static final byte RELATION_BLACK = 1;
    public static final byte RELATION_BLACK_FRIEND = 2;
    public static final byte RELATION_MASTER = 3;
    public static final byte RELATION_PRENTICE = 4;
    public static final byte BIND_SETTING_FUNCTION_RESET = 1;
    public static final byte BIND_SETTING_FUNCTION_FIND = 2;
    public static final byte BIND_SETTING_FUNCTION_CLEAN = 3;
    public static final byte BIND_SETTING_FUNCTION_BIND = 4;
    /**
     * Mail subject categories 0–10; MAIL_TITLE_OTHER (0) is the catch-all.
     */
    public static final short MAIL_TITLE_OTHER = 0;
    public static final short MAIL_TITLE_CONSUME_ERROR = 1;
    public static final short MAIL_TITLE_CONSUME = 2;
    public static final short MAIL_TITLE_PASSNAME = 3;
    public static final short MAIL_TITLE_PASSWORD = 4;
    public static final short MAIL_TITLE_ITEM = 5;
    public static final short MAIL_TITLE_ACTOR = 6;
    public static final short MAIL_TITLE_REPORT = 7;
    public static final short MAIL_TITLE_BUG = 8;
    public static final short MAIL_TITLE_NETWORD = 9;
    public static final short MAIL_TITLE_ADVICE = 10;
    /**
     * Slot 0 is the country-level entry; slots 1–12 follow the BUILDING_* codes.
     */
    public static final String[] buildingText = new String[]{
        "国力排名", "皇宫", "兵部", "户部", "民居", "木材厂", "铁矿厂", "石材厂", "武圣殿", "医仙殿", "神偷殿", "道具商店", "工部"
    };

    /**
     * Same table as getBuildingText2; the two differ only in the label returned for slot 0.
     */
    public static String getBuildingText(int buildId) {
        return buildId >= 0 && buildId < buildingText.length ? (buildId == 0 ? "等级" : buildingText[buildId]) : "building_" + buildId;
    }

    public static String getBuildingText2(int buildId) {
        return buildId >= 0 && buildId < buildingText.length ? (buildId == 0 ? "国家" : buildingText[buildId]) : "building_" + buildId;
    }

    public static String getSearchMemText(int memId) {
        return memId >= 0 && memId < searchMemText.length ? searchMemText[memId] : "searchMem_" + memId;
    }
    /**
     * Fixed item IDs. 2–4 are the three resources that getResourseText names, and the box-view
     * item has a plain (15) and a bound (33) variant.
     */
    public static final int ITEM_ID_PET = 1;

    public static final int ITEM_ID_WOOD = 2;
    public static final int ITEM_ID_STONE = 3;
    public static final int ITEM_ID_IRON = 4;

    public static final int ITEM_ID_IDENTIFY_SCROLL = 5;
    public static final int ITEM_ID_IDENTIFY_SCROLL_BIND = 6;
    public static final int ITEM_ID_COMMAND_BOOK = 7;

    public static final int ITEM_ID_PET_RESET = 8;
    public static final int ITEM_ID_PET_AGE = 9;
    public static final int ITEM_ID_PET_RESET2 = 10;
    public static final int ITEM_ID_COMMAND_LAND_100 = 11;
    public static final int ITEM_ID_COMMAND_LAND_250 = 12;
    public static final int ITEM_ID_COMMAND_MAN_100 = 13;
    public static final int ITEM_ID_COMMAND_MAN_250 = 14;

    public static final int ITEM_ID_BOX_VIEW = 15;
    public static final int ITEM_ID_BOX_VIEW_BIND = 33;
    public static final int ITEM_ID_PET_ENERGY = 29;//宠物精力恢复
    public static final int ITEM_ID_PET_ENERGY_HEIGHT = 30;
    public static final int ITEM_ID_PET_ENERGY_SUPER = 31;
    /**
     * Inclusive ID bands for hair (40100–40199) and face (40200–40249) items, checked by
     * isHairItem and isFaceItem.
     */
    public static final int ITEM_ID_HAIR_START = 40100;
    public static final int ITEM_ID_HAIR_END = 40199;
    public static final int ITEM_ID_FACE_START = 40200;
    public static final int ITEM_ID_FACE_END = 40249;

    public static boolean isHairItem(int id) {
        return id >= ITEM_ID_HAIR_START && id <= ITEM_ID_HAIR_END;
    }

    public static boolean isFaceItem(int id) {
        return id >= ITEM_ID_FACE_START && id <= ITEM_ID_FACE_END;
    }
    /**
     * Indexed by COUNTRY_COMMAND_* 1–8, with slot 0 blank for COUNTRY_COMMAND_NONE.
     */
    public static final String[] countryBooks = {"", "修改国家名称", "增加繁荣度", "资源转换",
        "增加民众数量", "增加土地数量", "消耗繁荣度增加民众数量", "消耗军力增加民众数量", "发布当日国民BUFF"};
    /**
     * Each DONATE_* label table pairs with its *_VALUE table by index. The label row holds (amount
     * shown, contribution earned) and the value row holds (DONATE_TYPE_* code, amount). For
     * example, DONATE_WOOD[1] and DONATE_WOOD_VALUE[1] both describe 50 wood.
     */
    public static final String[][] DONATE_MONEY3 = {{"1万铜钱", "无"}, {"10万铜钱", "无"}, {"100万铜钱", "无"}};
    /**
     * The type codes are declared further down. As compile-time constants qualified with Define.,
     * they are already resolved here, so declaration order does not change these arrays.
     */
    public static final int[][] DONATE_MONEY3_VALUE = {{Define.DONATE_TYPE_MONEY3, 10000}, {Define.DONATE_TYPE_MONEY3, 100000}, {Define.DONATE_TYPE_MONEY3, 1000000}};
    /**
     * Money type 1 donations earn contribution one for one, from 10 up to 1000.
     */
    public static final String[][] DONATE_MONEY1 = {{"10元宝", "10贡献度"}, {"50元宝", "50贡献度"}, {"100元宝", "100贡献度"}, {"500元宝", "500贡献度"},
    {"1000元宝", "1000贡献度"}};
    public static final int[][] DONATE_MONEY1_VALUE = {{Define.DONATE_TYPE_MONEY1, 10}, {Define.DONATE_TYPE_MONEY1, 50}, {Define.DONATE_TYPE_MONEY1, 100},
    {Define.DONATE_TYPE_MONEY1, 500}, {Define.DONATE_TYPE_MONEY1, 1000}};
    /**
     * Wood, stone and iron all earn 1 contribution per 5 units: 5 gives 1, 50 gives 10, 500 gives
     * 100.
     */
    public static final String[][] DONATE_WOOD = {{"5木材", "1贡献度"}, {"50木材", "10贡献度"}, {"500木材", "100贡献度"}};
    public static final int[][] DONATE_WOOD_VALUE = {{Define.DONATE_TYPE_WOOD, 5}, {Define.DONATE_TYPE_WOOD, 50}, {Define.DONATE_TYPE_WOOD, 500}};
    public static final String[][] DONATE_STONE = {{"5石材", "1贡献度"}, {"50石材", "10贡献度"}, {"500石材", "100贡献度"}};
    public static final int[][] DONATE_STONE_VALUE = {{Define.DONATE_TYPE_STONE, 5}, {Define.DONATE_TYPE_STONE, 50}, {Define.DONATE_TYPE_STONE, 500}};
    public static final String[][] DONATE_IRON = {{"5铁矿", "1贡献度"}, {"50铁矿", "10贡献度"}, {"500铁矿", "100贡献度"}};
    public static final int[][] DONATE_IRON_VALUE = {{Define.DONATE_TYPE_IRON, 5}, {Define.DONATE_TYPE_IRON, 50}, {Define.DONATE_TYPE_IRON, 500}};
    public static final byte COUNTRY_COMMAND_NONE = 0;
    public static final byte COUNTRY_COMMAND_CHANGE_NAME = 1;//修改国家名称
    public static final byte COUNTRY_COMMAND_ADD_PROSPERITY = 2;//增加繁荣度
    public static final byte COUNTRY_COMMAND_TRANSFER_RESOURCE = 3;//资源转换
    public static final byte COUNTRY_COMMAND_ADD_PEOPLE = 4;//增加民众数量
    public static final byte COUNTRY_COMMAND_ADD_LAND = 5;//增加土地数量
    public static final byte COUNTRY_COMMAND_ADD_PEOPLE_BY_PROSPERITY = 6;//增加民众数量
    public static final byte COUNTRY_COMMAND_ADD_PEOPLE_BY_ARMY = 7;//增加民众数量
    public static final byte COUNTRY_COMMAND_USE_BUFF = 8;//发布当日国民BUFF

    /**
     * Type codes stored in slot 0 of every DONATE_*_VALUE row.
     */
    public static final byte DONATE_TYPE_MONEY3 = 1;
    public static final byte DONATE_TYPE_MONEY1 = 2;
    public static final byte DONATE_TYPE_WOOD = 3;//木材
    public static final byte DONATE_TYPE_STONE = 4;//石材
    public static final byte DONATE_TYPE_IRON = 5;//铁矿
    /**
     * Indexed by ADMIN_1 to ADMIN_4, with slot 0 blank.
     */
    public static final String[] ADMINSTR = new String[]{"", "游戏管理员", "邮件管理员", "交易所管理员", "国家管理员"
    };

    /**
     * Indexes above 10 (ADMIN_MAX) return an empty string before any table check. Indexes up to 10
     * that Tool.isArrayIndexOutOfBounds rejects, such as 5–10 against this five-entry table,
     * return "admin_" plus the index.
     */
    public static String getAdminStr(int index) {
        return index > 10 ? "" : (!Tool.isArrayIndexOutOfBounds(index, ADMINSTR) ? ADMINSTR[index] : "admin_" + index);
    }

    /**
     * Unlike most getters here, the bounds check goes through Tool.isArrayIndexOutOfBounds rather
     * than an inline comparison.
     */
    public static String getCountryBookText(int index) {
        return !Tool.isArrayIndexOutOfBounds(index, countryBooks) ? countryBooks[index] : "countryBook_" + index;
    }

    public static String getNearStr(int index) {
        return !Tool.isArrayIndexOutOfBounds(index, NEARSTR) ? NEARSTR[index] : "near_" + index;
    }
    /**
     * Tabs of the player skill shop interface; SKILL_PLAYER_UI_SHOP (-1) lies outside these
     * values.
     */
    public static final short SKILL_SHOP_PLAYER_UI_XIAKE = 1;
    public static final short SKILL_SHOP_PLAYER_UI_XIUZHEN = 2;
    public static final short SKILL_SHOP_PLAYER_UI_ZHANSHI = 3;
    public static final short SKILL_SHOP_PLAYER_UI_FASHI = 4;
    /**
     * Kinds of player-to-player prompts, 1–9. The answers use PLAYER_EVENT_CHOOSE_YES and
     * PLAYER_EVENT_CHOOSE_NO. The 100-range codes mark separate event kinds (mail, tourist
     * changes, activity list).
     */
    public static final byte PLAYER_EVENT_TEAM_INVITE = 1;
    public static final byte PLAYER_EVENT_TEAM_APPLY = 2;
    public static final byte PLAYER_EVENT_PKASK = 3;
    public static final byte PLAYER_EVENT_JOINCOUNTRYASK = 4;
    public static final byte PLAYER_EVENT_ESCORT = 5;
    public static final byte PLAYER_EVENT_MASTER = 6;
    public static final byte PLAYER_EVENT_JOINCOUNTRYHANDLE = 7;
    public static final byte PLAYER_EVENT_MERRY = 8;
    public static final byte PLAYER_EVENT_ARENA = 9;
    public static final byte PLAYER_EVENT_CHOOSE_YES = 1;
    public static final byte PLAYER_EVENT_CHOOSE_NO = 2;
    public static final byte PLAYER_EVENT_MAIL = 100;
    public static final byte PLAYER_EVENT_ACTIVITY_LIST = 102;
    public static final byte PLAYER_EVENT_TOURIST_MODIFY = 101;
    /**
     * Animation modes 0–3; compare the three-bit fields read by getAnimeStartType and
     * getAnimeTraceType.
     */
    public static final byte ANIME_NORMAL = 0;
    public static final byte ANIME_ALL = 1;
    public static final byte ANIME_POINT = 2;
    public static final byte ANIME_FRONT = 3;
    /**
     * Request masks built from the DATA_* bits. Each is a compile-time constant, so the forward
     * references resolve regardless of order. This one is 0x2000 | 0x400 = 0x2400 (9216).
     */
    public static final int NEW_SCENE_DATA_FLAG = Define.DATA_MAP_IMAGE | Define.DATA_NPC_BASE;
    /**
     * DATA_NOTICE plus the player mask: 0x10000 | 0x3E = 0x1003E (65598).
     */
    public static final int LOGIN_DATA_FLAG = Define.DATA_NOTICE | Define.PLAYER_DATA_FLAG;
    /**
     * 0x2 | 0x4 | 0x8 | 0x10 | 0x20 = 0x3E (62). DATA_END has the same bit as DATA_PLAYER_SKILL,
     * so OR-ing it adds nothing.
     */
    public static final int PLAYER_DATA_FLAG = Define.DATA_PLAYER_DETAIL | Define.DATA_PLAYER_MISSION_BYTE | Define.DATA_PLAYER_MISSION | Define.DATA_PLAYER_ITEM | Define.DATA_PLAYER_SKILL | Define.DATA_END;
    /**
     * Each DATA_* value is one bit, so the flags can be combined into one request mask; the
     * trailing comments give the decimal value.
     */
    public static final int DATA_PLAYER_DETAIL = 0x2;//2
    public static final int DATA_PLAYER_MISSION_BYTE = 0x4;//4
    public static final int DATA_PLAYER_MISSION = 0x8;//8
    public static final int DATA_PLAYER_ITEM = 0x10;//16
    public static final int DATA_PLAYER_SKILL = 0x20;//32
    public static final int DATA_END = 0x20;//32
    public static final int DATA_MAP_MINI = 0x200;//512
    public static final int DATA_MAP_NORMAL = 0x100;//256
    public static final int DATA_MAP_IMAGE = 0x2000;//8192
    public static final int DATA_SPRITE_MINI = 0x40000;//262144

    public static final int DATA_SPRITE = 0x20000;//131072
    public static final int DATA_CITY = 0x8000;//32768
    public static final int DATA_GUILD_MAP = 0x4000;//16384
    public static final int DATA_NPC_BASE = 0x400;//1024
    public static final int DATA_NOTICE = 0x10000;//65536
    /**
     * Inclusive band 10000–15000 tested by isNetBattleID.
     */
    private static final short BATTLE_NET_START = 10000;
    private static final short BATTLE_NET_END = 15000;

    public static boolean isNetBattleID(int battleID) {
        return battleID >= BATTLE_NET_START && battleID <= BATTLE_NET_END;
    }
    /**
     * Labels for NEAR_ALL to NEAR_NULL (0–5), read through getNearStr.
     */
    public static final String NEARSTR[] = {"筛选", "摆摊", "组队", "战斗", "照片", "空闲"
    };

    /**
     * CHAT_TYPE_ALL (10) sits apart from the concrete channels 1–6.
     */
    public static final int CHAT_TYPE_WORLD = 1;
    public static final int CHAT_TYPE_MAP = 2;
    public static final int CHAT_TYPE_COUNTRY = 3;
    public static final int CHAT_TYPE_TEAM = 4;
    public static final int CHAT_TYPE_PRIVATE = 5;
    public static final int CHAT_TYPE_SYSTEM = 6;
    public static final int CHAT_TYPE_ALL = 10;
    public static final int LANG_ZHCN = 0;
    public static final int LANG_ZHHK = 1;
    public static final int LANG_EN = 2;
    /**
     * Failure codes are negative so they cannot be mistaken for successful positive results.
     */
    public static final int BACK_ERROR_DUR = -400;//耐久度不足
    public static final int BACK_ERROR_NULL_HAND = -401; //空手无法使用
    public static final int BACK_ERROR_JUMP_SHOP = -110;
    public static final int BACK_ERROR_MISSION_MAP = -111;
    public static final int BACK_ERROR_BUY_ITEM = -112;
    public static final int BACK_ERROR_NOT_VIP = -113;//非VIP玩家不能使用
    /**
     * Fight styles 0–3, labelled by the mercenaryFight table.
     */
    public static final short MERCENARY_FIGHT_TYPE_STR = 0;//力量型
    public static final short MERCENARY_FIGHT_TYPE_BLESS = 1;//祝福
    public static final short MERCENARY_FIGHT_TYPE_DEF = 2;//守护力量型
    public static final short MERCENARY_FIGHT_TYPE_CURSE = 3;//诅咒型
    /**
     * Shares the shop-ID number run, sitting between SHOP_ESCORT_LIST (10005) and SHOP_REWARD_CODE
     * (10007).
     */
    public static final short OFFLINE_MISSION_LIST = 10006;
    /**
     * Item power codes, interpreted by getPowerDesc and, for POWER_HP and POWER_HP_PERCENT only,
     * by processWorldPower. Most stat powers come in a flat and a _PERCENT form.
     */
    public static final short POWER_NONE = 0;
    public static final short POWER_STR = 1;
    public static final short POWER_STR_PERCENT = 2;
    public static final short POWER_CON = 3;
    public static final short POWER_CON_PERCENT = 4;
    public static final short POWER_DEX = 5;
    public static final short POWER_DEX_PERCENT = 6;
    public static final short POWER_HPMAX = 7;
    public static final short POWER_HPMAX_PERCENT = 8;
    public static final short POWER_SPEED_PERCENT = 9;
    public static final short POWER_HITRATE_PERCENT = 10;
    public static final short POWER_DODGE_PERCENT = 11;
    public static final short POWER_CRITICAL_PERCENT = 12;
    public static final short POWER_ATK_PERCENT = 13;
    public static final short POWER_DEF_PERCENT = 14;
    public static final short POWER_WIL_PERCENT = 15;
    public static final short POWER_TOUGH_PERCENT = 16;
    public static final short POWER_BLOCK_PERCENT = 17;
    public static final short POWER_PENETRATION_PERCENT = 18;
    public static final short POWER_BACK_PERCENT = 19;
    public static final short POWER_LIFE_ABSORPTION_PERCENT = 20;
    public static final short POWER_HEAL_RECOVERY_PERCENT = 21;
    public static final short POWER_HP = 22;
    public static final short POWER_HP_PERCENT = 23;
    public static final short POWER_SPEED = 24;
    public static final short POWER_HITRATE = 25;
    public static final short POWER_DODGE = 26;
    public static final short POWER_CRITICAL = 27;
    public static final short POWER_ATK = 28;
    public static final short POWER_DEF = 29;
    public static final short POWER_WIL = 30;
    public static final short POWER_TOUGH = 31;
    public static final short POWER_BLOCK = 32;
    public static final short POWER_PENETRATION = 33;
    public static final short POWER_BACK = 34;//反击
    public static final short POWER_LIFE_ABSORPTION = 35;//生命吸收
    public static final short POWER_HEAL_RECOVERY = 36;//每回合生命恢复
    public static final short POWER_REMOVE_STATUS = 37;//清除状态
    public static final short POWER_SKILL_DAMAGE = 39;//武功伤害
    public static final short POWER_SKILL_HITRATE = 40;//武功命中
    public static final short POWER_SELF_CRITICAL = 41;//自身致命一击
    public static final short POWER_SKILL_BRK_ARMOR = 42;//破甲
    public static final short POWER_SKILL_REMOVE_STATUS = 43;//清除状态
    public static final short POWER_PET_DAMAGE = 44;//宠物伤害
    public static final short POWER_PET_HPMAX_PERCENT = 45;//宠物生命
    public static final short POWER_PET_STR_PERCENT = 46;//宠物攻击
    public static final short POWER_PET_CON_PERCENT = 47;//宠物体质
    public static final short POWER_PET_AGI_PERCENT = 48;//宠物敏捷
    /**
     * Declared out of order; 38 sits between POWER_REMOVE_STATUS (37) and POWER_SKILL_DAMAGE (39).
     */
    public static final short POWER_RECOVER = 38;
    public static final short POWER_RECOVER_PERCENT = 49;//增加回复百分比
    public static final short POWER_HAND_ATK_TIME = 50;//空手攻击次数
    public static final short POWER_SHORT_ATK_TIME = 51;//短兵攻击次数
    public static final short POWER_LONG_ATK_TIME = 52;//长兵攻击次数
    public static final short POWER_FAR_ATK_TIME = 53;//弓弩攻击次数
    public static final short POWER_ALL_ATK_TIME = 54;// 所有兵攻击次数
    public static final short POWER_PET_ATK_TIME = 55;//徒弟攻击次数
    public static final short POWER_HAND_PERCENT = 56;//空手伤害
    public static final short POWER_SHORT_PERCENT = 57;//短兵攻击造成伤害
    public static final short POWER_LONG_PERCENT = 58;//长兵攻击造成伤害
    public static final short POWER_FAR_PERCENT = 59;//弓弩攻击造成伤害
    public static final short POWER_ALL_PERCENT = 60;//所有武器伤害百分比
    public static final short POWER_SKILL_HP = 61;//生命有效值+
    public static final short POWER_SKILL_HP_PERCENT = 62;//增加自身生命+百分比
    public static final short POWER_SKILL_LIFE_ABSORPTION = 63;//武功携带生命吸收值
    public static final short POWER_SKILL_TARGET_BACK = 64;//降低目标反击值
    public static final short POWER_SKILL_TARGET_BLOCK = 65;//降低目标格挡值
    public static final short POWER_SKILL_TARGET_WIL = 66;//降低目标状态抵抗率
    public static final short POWER_SKILL_TARGET_TOUCH = 67;//降低目标伤害减免值
    public static final short POWER_GRARD_MASTER_ALL_ATTACK = 68;//主人受到攻击时,X%几率为其承受伤害
    public static final short POWER_PET_GRARD_ALL_ATTACK = 69;//受到攻击时,所携带徒弟X%几率为其承受伤害
    public static final short POWER_HP_RECOVER = 70;//战斗后恢复力百分比
    public static final short POWER_OPEN_STORE = 71;//开通仓库格子
    public static final short POWER_CHEST_LV1 = 72;//直接开启
    public static final short POWER_CHEST_LV2 = 73;//需要银钥匙
    public static final short POWER_CHEST_LV3 = 74;//需要金钥匙
    public static final short POWER_REQ_SLOT = 75;//道具开孔数增加
    public static final short POWER_TO_WORLDMAP = 76;//传送到世界地图
    public static final short POWER_EXPIRE_TIME = 77;
    public static final short POWER_RESET_MISSION = 78;//重置任务
    public static final short POWER_CHEST_KEY_LEVEL = 79;
    public static final short POWER_PET_EGG = 80;
    public static final short POWER_COSTUME = 81;//装扮
    public static final short POWER_TRANSPORT = 82;
    public static final short POWER_POWER_TITLE = 83;//称号
    public static final short POWER_GUARD_ALL_ATTACK = 84;//替目标抵挡所有攻击
    public static final short POWER_PET_ADD_EXP = 85;//徒弟经验增加
    public static final short POWER_ADD_EXP = 86;//角色经验增加
    public static final short POWER_EXP_BY_TIME = 87;//战斗经验倍数
    public static final short POWER_IDENTIFY = 88;//未鉴定属性
    public static final short POWER_SWORD_ATK_TIME = 89;//剑攻击次数
    public static final short POWER_KNIFE_ATK_TIME = 90;//刀攻击次数
    public static final short POWER_SPEAR_ATK_TIME = 91;//枪攻击次数
    public static final short POWER_STICK_ATK_TIME = 92;//棍攻击次数
    public static final short POWER_CROSSBOW_ATK_TIME = 93;//弩攻击次数
    public static final short POWER_BOW_ATK_TIME = 94;//弓攻击次数
    public static final short POWER_SWORD_PERCENT = 95;//剑武器伤害
    public static final short POWER_KNIFE_PERCENT = 96;//刀武器伤害
    public static final short POWER_SPEAR_PERCENT = 97;//枪武器伤害
    public static final short POWER_STICK_PERCENT = 98;//棍武器伤害
    public static final short POWER_CROSSBOW_PERCENT = 99;//弩武器伤害
    public static final short POWER_BOW_PERCENT = 100;//弓武器伤害

    public static final short POWER_ENERGY = 101;//精力
    public static final short POWER_ENERGY_PERCENT = 102;//精力百分比
    public static final short POWER_ARMY_LEVEL = 103;//部队等级提升
    /**
     * Codes 301–304 stand apart from the stat range and have no case in getPowerDesc, so they get
     * the unknown-power text.
     */
    public static final short POWER_ADD_MOENY1 = 301;
    public static final short POWER_ADD_MOENY2 = 302;
    public static final short POWER_ADD_MOENY3 = 303;
    public static final short POWER_ADD_ITEM = 304;//获得物品

    /**
     * Applies a power outside battle. A null player or a non-positive code returns false without
     * any change. Only POWER_HP and POWER_HP_PERCENT have an effect and return true; every other
     * code returns false.
     */
    public static boolean processWorldPower(Player player, int power, short value) {
        boolean result;
        if (player == null) {
            result = false;
        } else if (power <= 0) {
            result = false;
        } else {
            switch (power) {
                case POWER_HP:
                    // Adds the flat value to attribute 2 of the whole party; the last argument is
                    // ignored when isPercent is false.
                    addValuePlayer(player, 2, value, false, -1);
                    result = true;
                    break;
                case POWER_HP_PERCENT:
                    // Adds value percent of each member's own attribute 18 to attribute 2. For
                    // example, with attribute 18 at 1000 and value 15, that member gains 150.
                    addValuePlayer(player, 2, value, true, 18);
                    result = true;
                    break;
                default:
                    result = false;
                    break;
            }
        }
        return result;
    }

    /**
     * 给玩家、其徒弟、佣兵及佣兵的徒弟增加属性值；isPercent 时按 attPercent 属性的百分比计算
     */
    public static void addValuePlayer(Player player, int attribute, int addValue, boolean isPercent, int attPercent) {
        // A null player does nothing. The pet and mercenary list are each null-checked before use.
        if (player != null) {
            // Each share is computed from that recipient's own attribute, with integer division
            // truncating toward zero: 55 * 10 / 100 gives 5. A large attribute times addValue can
            // overflow int.
            player.addValue(attribute, isPercent ? player.get(attPercent) * addValue / 100 : addValue);
            Model pet = player.getPet();
            if (pet != null) {
                pet.addValue(attribute, isPercent ? pet.get(attPercent) * addValue / 100 : addValue);
            }
            Model[] merList = player.getMerList();
            if (merList != null) {
                for (int i = 0; i < merList.length; i++) {
                    // Every non-null entry of getMerList is cast to Mercenary; an entry of another
                    // Model subtype would throw ClassCastException.
                    Mercenary mer = (Mercenary) merList[i];
                    if (mer != null) {
                        mer.addValue(attribute, isPercent ? mer.get(attPercent) * addValue / 100 : addValue);
                        Model merPet = mer.getPet();
                        if (merPet != null) {
                            merPet.addValue(attribute, isPercent ? merPet.get(attPercent) * addValue / 100 : addValue);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shorthand that forwards to the three-argument form with a null third argument.
     */
    public static String getPowerDesc(int power, short value) {
        return getPowerDesc(power, value, null);
    }

    /**
     * @param power:道具属性类型
     * @param value:道具属性值
     * @return：道具效果描述
     */
    public static String getPowerDesc(int power, short value, Object object) {
        String s;
        String tempStr;
        // Most cases add an explicit "+" for value >= 0, while negative values carry their own
        // minus sign. For example, POWER_STR with 12 gives "攻击+12" and with -5 gives "攻击-5". The
        // (int) casts on the short value do not change the printed digits.
        switch (power) {
            case POWER_STR:
                s = value >= 0 ? ("攻击+" + value) : ("攻击" + value);
                break;
            case POWER_STR_PERCENT:
                s = value >= 0 ? ("攻击+" + value + "%") : ("攻击" + value + "%");
                break;
            case POWER_CON:
                s = value >= 0 ? ("体质+" + value) : ("体质" + value);
                break;
            case POWER_CON_PERCENT:
                s = value >= 0 ? ("体质+" + value + "%") : ("体质" + value + "%");
                break;
            case POWER_DEX:
                s = (value >= 0 ? ("敏捷+" + value) : ("敏捷" + value));
                break;
            case POWER_DEX_PERCENT:
                s = value >= 0 ? ("基础敏捷+" + value + "%") : ("基础敏捷" + value + "%");
                break;
            case POWER_HPMAX:
                s = value >= 0 ? ("生命上限+" + value) : ("生命上限" + value);
                break;
            case POWER_HPMAX_PERCENT:
                s = value >= 0 ? ("生命上限+" + value + "%") : ("生命上限" + value + "%");
                break;
            case POWER_SPEED_PERCENT:
                s = (value >= 0 ? ("出手速度+" + value + "%") : ("出手速度" + value + "%"));
                break;
            case POWER_HITRATE_PERCENT:
                s = value >= 0 ? ("命中率+" + value + "%") : ("命中率" + value + "%");
                break;
            case POWER_DODGE_PERCENT:
                s = value >= 0 ? ("回避+" + value + "%") : ("回避" + value + "%");
                break;
            case POWER_CRITICAL_PERCENT:
                s = value >= 0 ? ("致命率+" + value + "%") : ("致命率" + value + "%");
                break;
            case POWER_ATK_PERCENT:
                s = value >= 0 ? ("攻击力+" + value + "%") : ("攻击力" + value + "%");
                break;
            case POWER_DEF_PERCENT:
                s = value >= 0 ? ("护甲+" + value + "%") : ("护甲" + value + "%");
                break;
            case POWER_WIL_PERCENT:
                s = value >= 0 ? ("状态抵抗+" + value + "%") : ("状态抵抗" + value + "%");
                break;
            case POWER_TOUGH_PERCENT:
                s = value >= 0 ? ("伤害减免+" + value + "%") : ("伤害减免" + value + "%");
                break;
            case POWER_BLOCK_PERCENT:
                s = value >= 0 ? ("格挡+" + value + "%") : ("格挡" + value + "%");
                break;
            case POWER_PENETRATION_PERCENT:
                s = value >= 0 ? ("破甲+" + value + "%") : ("破甲" + value + "%");
                break;
            case POWER_BACK_PERCENT:
                s = value >= 0 ? ("反击+" + value + "%") : ("反击" + value + "%");
                break;
            case POWER_LIFE_ABSORPTION_PERCENT:
                s = value >= 0 ? ("生命吸收+" + value + "%") : ("生命吸收" + value + "%");
                break;
            case POWER_HEAL_RECOVERY_PERCENT:
                s = value >= 0 ? ("每回合自动恢复生命+" + value + "%") : ("每回合自动恢复生命" + value + "%");
                break;
            case POWER_HP:
                s = value >= 0 ? ("生命+" + value) : ("生命" + value);
                break;
            // Negative values describe damage using the magnitude. For example, -20 becomes
            // "造成最大生命值20%的伤害".
            case POWER_HP_PERCENT:
                s = value >= 0 ? ("回复最大生命值+" + value + "%") : ("造成最大生命值" + (-value) + "%的伤害");
                break;
            case POWER_SPEED:
                s = value >= 0 ? ("出手速度+" + value) : ("出手速度" + value);
                break;
            case POWER_HITRATE:
                s = value >= 0 ? ("命中+" + value) : ("命中" + value);
                break;
            case POWER_DODGE:
                s = value >= 0 ? ("回避+" + value) : ("回避" + value);
                break;
            case POWER_CRITICAL:
                s = value >= 0 ? ("致命点+" + value) : ("致命点" + value);
                break;
            case POWER_ATK:
                s = value >= 0 ? ("攻击力+" + value) : ("攻击力" + value);
                break;
            case POWER_DEF:
                s = value >= 0 ? ("护甲+" + value) : ("护甲" + value);
                break;
            case POWER_WIL:
                s = value >= 0 ? ("状态抵抗值+" + value) : ("状态抵抗值" + value);
                break;
            case POWER_TOUGH:
                s = value >= 0 ? ("伤害减免+" + value) : ("伤害减免" + value);
                break;
            case POWER_BLOCK:
                s = value >= 0 ? ("格挡+" + value) : ("格挡" + value);
                break;
            case POWER_PENETRATION:
                s = value >= 0 ? ("破甲+" + value) : ("破甲" + value);
                break;
            case POWER_BACK:
                s = value >= 0 ? ("反击+" + value) : ("反击" + value);
                break;
            case POWER_LIFE_ABSORPTION:
                s = value >= 0 ? ("基本生命吸收+" + value) : ("基本生命吸收" + value);
                break;
            case POWER_HEAL_RECOVERY:
                s = value >= 0 ? ("每回合生命恢复+" + value) : ("每回合生命恢复" + value);
                break;
            case POWER_REMOVE_STATUS:
                // The break inside the if leaves the switch; without it a non-negative value would
                // also run the revive case. A value of 1 gives the "clear poison" text via
                // getBufferString.
                if (value >= 0) {
                    s = "清除目标" + Define.getBufferString(value) + "状态";
                    break;
                }
                // 负值时按复活描述处理
            case POWER_RECOVER:
                s = "战斗中复活并回复生命" + (int) value + "点";
                break;
            case POWER_SKILL_DAMAGE:
                s = value >= 0 ? ("武功附带伤害+" + value) : ("武功附带伤害" + value);
                break;
            case POWER_SKILL_HITRATE:
                s = value >= 0 ? ("武功附带命中+" + value) : ("武功附带命中" + value);
                break;
            case POWER_SELF_CRITICAL:
                s = value >= 0 ? ("武功附带致命点+" + value) : ("武功附带致命点" + value);
                break;
            case POWER_SKILL_BRK_ARMOR:
                s = value >= 0 ? ("武功附带破甲+" + value) : ("武功附带破甲" + value);
                break;
            case POWER_SKILL_REMOVE_STATUS:
                s = value >= 0 ? ("武功附带消除状态+" + value) : ("武功附带消除状态" + value);
                break;
            case POWER_PET_DAMAGE:
                s = value >= 0 ? ("徒弟伤害+" + (int) value + "%") : ("徒弟伤害" + (int) value + "%");
                break;
            case POWER_PET_HPMAX_PERCENT:
                s = value >= 0 ? ("徒弟生命上限+" + (int) value + "%") : ("徒弟生命上限" + (int) value + "%");
                break;
            case POWER_PET_STR_PERCENT:
                s = value >= 0 ? ("徒弟的攻击+" + (int) value + "%") : ("徒弟攻击" + (int) value + "%");
                break;
            case POWER_PET_CON_PERCENT:
                s = value >= 0 ? ("徒弟体质+" + (int) value + "%") : ("徒弟体质" + (int) value + "%");
                break;
            case POWER_PET_AGI_PERCENT:
                s = value >= 0 ? ("徒弟敏捷+" + (int) value + "%") : ("徒弟敏捷" + (int) value + "%");
                break;
            case POWER_RECOVER_PERCENT:
                s = "复活并回复生命" + (int) value + "%";
                break;
            case POWER_HAND_ATK_TIME:
                s = value >= 0 ? ("空手攻击次数+" + (int) value) : ("空手攻击次数" + (int) value);
                break;
            case POWER_SHORT_ATK_TIME:
                s = value >= 0 ? ("刀,剑攻击次数+" + (int) value) : ("刀,剑攻击次数" + (int) value);
                break;
            case POWER_LONG_ATK_TIME:
                s = value >= 0 ? ("枪,棒攻击次数+" + (int) value) : ("枪,棒攻击次数" + (int) value);
                break;
            case POWER_FAR_ATK_TIME:
                s = value >= 0 ? ("弓,弩攻击次数+" + (int) value) : ("弓,弩攻击次数" + (int) value);
                break;
            case POWER_ALL_ATK_TIME:
                s = value >= 0 ? ("所有武器攻击次数+" + (int) value) : ("所有武器攻击次数" + (int) value);
                break;
            case POWER_PET_ATK_TIME:
                s = value >= 0 ? ("徒弟攻击次数+" + (int) value) : ("徒弟攻击次数" + (int) value);
                break;
            case POWER_HAND_PERCENT:
                s = value >= 0 ? ("空手伤害+" + (int) value + "%") : ("空手伤害" + (int) value + "%");
                break;
            case POWER_SHORT_PERCENT:
                s = value >= 0 ? ("刀,剑武器伤害+" + (int) value + "%") : ("刀,剑武器伤害" + (int) value + "%");
                break;
            case POWER_LONG_PERCENT:
                s = value >= 0 ? ("枪,棒武器伤害+" + (int) value + "%") : ("枪,棒武器伤害" + (int) value + "%");
                break;
            case POWER_FAR_PERCENT:
                s = value >= 0 ? ("弓,弩武器伤害+" + (int) value + "%") : ("弓,弩武器伤害" + (int) value + "%");
                break;
            case POWER_ALL_PERCENT:
                s = value >= 0 ? ("所有武器伤害+" + (int) value + "%") : ("所有武器伤害" + (int) value + "%");
                break;
            case POWER_SKILL_HP:
                s = value >= 0 ? ("生命有效值+" + (int) value) : ("生命有效值" + (int) value);
                break;
            case POWER_SKILL_HP_PERCENT:
                s = value >= 0 ? ("增加自身生命+" + (int) value + "%") : ("增加自身生命" + (int) value + "%");
                break;
            case POWER_SKILL_LIFE_ABSORPTION:
                // The formatted text comes from Tool.getPointValue with 1 as its second argument.
                // For negative values no "+" is added, so any sign comes from that text.
                tempStr = Tool.getPointValue(value, 1);
                s = value >= 0 ? ("附带吸血+" + tempStr + "%") : ("附带吸血" + tempStr + "%");
                break;
            // The sign is reversed, because a positive value lowers the target's stat: 15 gives
            // "目标反击值-15", and -15 gives "目标反击值+15" through -value.
            case POWER_SKILL_TARGET_BACK:
                s = value >= 0 ? ("目标反击值-" + (int) value) : ("目标反击值+" + (-value));
                break;
            case POWER_SKILL_TARGET_BLOCK:
                s = value >= 0 ? ("目标格挡值-" + (int) value) : ("目标格挡值+" + (-value));
                break;
            case POWER_SKILL_TARGET_WIL:
                // Math.abs widens the short to int first, so even -32768 gives a positive
                // magnitude. The sign symbol is then chosen from the original value.
                tempStr = Tool.getPointValue(Math.abs(value), 1);
                s = value >= 0 ? ("目标状态抵抗率-" + (tempStr)) : ("目标状态抵抗率+" + (tempStr));
                break;
            case POWER_SKILL_TARGET_TOUCH:
                s = value >= 0 ? ("目标伤害减免值-" + (int) value) : ("目标伤害减免值+" + (-value));
                break;
            case POWER_GRARD_MASTER_ALL_ATTACK:
                s = "主人受到攻击时," + (int) value + "%几率为其承受伤害";
                break;
            case POWER_PET_GRARD_ALL_ATTACK:
                s = "受到攻击时,所携带徒弟" + (int) value + "%几率为其承受伤害";
                break;
            case POWER_HP_RECOVER:
                s = "战斗后，恢复力" + (int) value + "%";
                break;
            case POWER_OPEN_STORE://开通仓库格子
                s = "开通" + (int) value + "格仓库";
                break;
            case POWER_CHEST_LV1:
                s = "直接开启";
                break;
            case POWER_CHEST_LV2:
                s = "需要银钥匙";
                break;
            case POWER_CHEST_LV3:
                s = "需要金钥匙";
                break;
            case POWER_REQ_SLOT:
                // Non-negative values yield empty text, and the break stops the fall-through.
                if (value >= 0) {
                    s = "";
                    break;
                }
                // 负值时按传送描述处理
            case POWER_TO_WORLDMAP:
                s = value >= 0 ? ("传送到世界地图+" + (int) (value)) : ("传送到世界地图" + (int) (value));
                break;
            // Several powers, such as expiry, key level, pet egg, mount and army level, produce
            // empty text and so add nothing to a description.
            case POWER_EXPIRE_TIME:
                s = "";
                break;
            case POWER_RESET_MISSION:
                s = value >= 0 ? ("重置任务+" + (int) (value)) : ("重置任务" + (int) (value));
                break;
            case POWER_CHEST_KEY_LEVEL:
                s = "";
                break;
            case POWER_PET_EGG:
                s = "";
                break;
            case POWER_COSTUME:
                s = value >= 0 ? ("装扮+" + (int) (value)) : ("装扮" + (int) (value));
                break;
            case POWER_TRANSPORT:
                s = "";
                break;
            case POWER_POWER_TITLE:
                s = value >= 0 ? ("称号+" + (int) (value)) : ("称号" + (int) (value));
                break;
            case POWER_GUARD_ALL_ATTACK:
                s = value + "%几率替目标抵挡所有攻击";
                break;
            case POWER_PET_ADD_EXP:
                s = "使用后，目前所携带徒弟经验+" + (int) (value);
                break;
            case POWER_ADD_EXP:
                s = "使用后，角色经验+" + (int) (value);
                break;
            case POWER_EXP_BY_TIME:
                // The value is in tenths: 15 gives "1.5", 20 gives "2.0", and 5 gives "0.5".
                s = "战斗经验" + value / 10 + "." + value % 10 + "倍";
                break;
            case POWER_IDENTIFY:
                s = "未鉴定属性";
                break;
            case POWER_SWORD_ATK_TIME:
                s = value >= 0 ? ("剑攻击次数+" + (int) value) : ("剑攻击次数" + (int) value);
                break;
            case POWER_KNIFE_ATK_TIME:
                s = value >= 0 ? ("刀攻击次数+" + (int) value) : ("刀攻击次数" + (int) value);
                break;
            case POWER_SPEAR_ATK_TIME:
                s = value >= 0 ? ("枪攻击次数+" + (int) value) : ("枪攻击次数" + (int) value);
                break;
            case POWER_STICK_ATK_TIME:
                s = value >= 0 ? ("棒攻击次数+" + (int) value) : ("棒攻击次数" + (int) value);
                break;
            case POWER_CROSSBOW_ATK_TIME:
                s = value >= 0 ? ("弩攻击次数+" + (int) value) : ("弩攻击次数" + (int) value);
                break;
            case POWER_BOW_ATK_TIME:
                s = value >= 0 ? ("弓攻击次数+" + (int) value) : ("弓攻击次数" + (int) value);
                break;
            case POWER_SWORD_PERCENT:
                s = value >= 0 ? ("剑武器伤害+" + (int) value + "%") : ("剑武器伤害" + (int) value + "%");
                break;
            case POWER_KNIFE_PERCENT:
                s = value >= 0 ? ("刀武器伤害+" + (int) value + "%") : ("刀武器伤害" + (int) value + "%");
                break;
            case POWER_SPEAR_PERCENT:
                s = value >= 0 ? ("枪武器伤害+" + (int) value + "%") : ("枪武器伤害" + (int) value + "%");
                break;
            case POWER_STICK_PERCENT:
                s = value >= 0 ? ("棒武器伤害+" + (int) value + "%") : ("棒武器伤害" + (int) value + "%");
                break;
            case POWER_CROSSBOW_PERCENT:
                s = value >= 0 ? ("弩武器伤害+" + (int) value + "%") : ("弩武器伤害" + (int) value + "%");
                break;
            case POWER_BOW_PERCENT:
                s = value >= 0 ? ("弓武器伤害+" + (int) value + "%") : ("弓武器伤害" + (int) value + "%");
                break;
            case POWER_ENERGY:
                s = value >= 0 ? ("精力+" + (int) value) : ("精力" + (int) value);
                break;
            case POWER_ENERGY_PERCENT:
                s = value >= 0 ? ("精力+" + (int) value + "%") : ("精力" + (int) value + "%");
                break;
            case POWER_ARMY_LEVEL:
                s = value >= 0 ? "" : "";
                break;
            default:
                // Unlisted codes, including POWER_NONE and 301–304, produce "未知power_" plus the
                // code and value. For example, 200 with 3 gives "未知power_200_3".
                s = "未知power_" + power + "_" + value;
                break;
        }
        return s;

    }

    /**
     * Inclusive 1–999, which also covers the shop maps 900–909, MAP_ID_COUNTRY_WAR and
     * MAP_ID_ESCORT.
     */
    public static boolean isCommonMap(int mapid) {
        return mapid >= MAP_ID_START_COMMON && mapid <= MAP_ID_END_COMMON;
    }

    public static boolean isCityMap(int mapid) {
        return (mapid >= MAP_ID_START_CITY_EAST && mapid <= MAP_ID_END_CITY_EAST);
    }

    /**
     * Inclusive 10000–19999; the country allocation range 20000–29999 is checked separately below.
     */
    public static boolean isAllocateCityMap(int mapid) {
        return (mapid >= MAP_ID_START_CITY_ALLOCATE && mapid <= MAP_ID_END_CITY_ALLOCATE);
    }

    public static boolean isAllocateCountryMap(int mapid) {
        return (mapid >= MAP_ID_START_COUNTRY_ALLOCATE && mapid <= MAP_ID_END_COUNTRY_ALLOCATE);
    }
    public static final byte ANIME_TYPE_PHYSIC = 0;
    public static final byte ANIME_TYPE_MAGIC = 1;
    public static final byte ANIME_TYPE_USE_ITEM = 2;
    public static final byte ANIME_TYPE_BACKUP = 3;
    /**
     * Fixed shop IDs for special windows; most sit between 10001 and 10040, and SHOP_VIP_SELL is
     * 30001. All fit in a short, since the largest is below 32767.
     */
    public static final short SHOP_REPAIR_ID = 10001;
    public static final short SHOP_COUNTRY_MENU = 10002;
    public static final short SHOP_COUNTRY_MISSION = 10003;
    public static final short SHOP_REBORN_MAP = 10004;
    public static final short SHOP_ESCORT_LIST = 10005;
    public static final short SHOP_REWARD_CODE = 10007;
    public static final short SHOP_STORE = 10008;
    public static final short SHOP_COUNTRY_STORE = 10009;
    public static final short SHOP_COUNTRY_SYSTEM_STORE = 10010;
    public static final short SHOP_COUNTRY_WAR = 10011;
    public static final short SHOP_WAR_DECLARE = 10012;
    public static final short SHOP_WAR_INFO = 10013;
    public static final short SHOP_CAMP = 10014;
    public static final short SHOP_UNIN = 10015;
    public static final short SHOP_WAR_RESULT = 10016;
    /**
     * Compose shops cover [10500, 10900). SHOP_COMPOSE_COUNTRY_START (10700) splits that span, but
     * isComposeShop does not distinguish the halves.
     */
    public static final short SHOP_COMPOSE_START = 10500;
    public static final short SHOP_COMPOSE_COUNTRY_START = 10700;
    public static final short SHOP_COMPOSE_END = 10900;
    /**
     * Integral shops cover [10100, 10150), with an exclusive upper end like the compose range.
     */
    public static final short SHOP_INTEGRAL_START = 10100;
    public static final short SHOP_INTEGRAL_END = 10150;
    public static final short SHOP_TEAMBOSS = 10019;
    public static final short SHOP_STALL = 10020;
    public static final short SHOP_AREAN_SINGLE = 10021;
    public static final short SHOP_AREAN_TEAM = 10022;
    public static final short SHOP_AREAN_SORT = 10023;
    public static final short SHOP_ATTACK_CITY_ONE = 10030;
    public static final short SHOP_ATTACK_CITY_TEN = 10040;
    public static final short SHOP_DIVORCE = 10018;
    public static final short SHOP_MARRY = 10017;
    public static final short SHOP_MONEY1_BUY = 10024;
    public static final short SHOP_ACHIEVE = 10025;
    public static final short SHOP_BLESS = 10026;
    public static final short SHOP_HERORANK = 10027;
    public static final short SHOP_VIP_SELL = 30001;

    /**
     * Soldier shops are 20001–21999 inclusive; the country soldier band 21000–21999 sits inside
     * it. Country shops are 22000–23999.
     */
    private static final short SHOP_COUNTRY_START = 22000;
    private static final short SHOP_COUNTRY_END = 23999;
    private static final short SHOP_SOLDIER_START = 20001;
    private static final short SHOP_SOLDIER_END = 21999;
    private static final short SHOP_SOLDIER_COUNTRY_START = 21000;

    public static boolean isSoldierShop(short shopID) {
        return shopID >= SHOP_SOLDIER_START && shopID <= SHOP_SOLDIER_END;
    }

    /**
     * A true result here implies isSoldierShop is also true, since the band is a subset.
     */
    public static boolean isCountrySoldierShop(short shopID) {
        return shopID >= SHOP_SOLDIER_COUNTRY_START && shopID <= SHOP_SOLDIER_END;
    }

    public static boolean isCountryShop(short shopID) {
        return shopID >= SHOP_COUNTRY_START && shopID <= SHOP_COUNTRY_END;
    }

    /**
     * The upper end is exclusive, so 10900 itself is not a compose shop.
     */
    public static final boolean isComposeShop(short shopID) {
        return shopID >= SHOP_COMPOSE_START && shopID < SHOP_COMPOSE_END;
    }

    public static final boolean isIntegralShop(short shopID) {
        return shopID >= SHOP_INTEGRAL_START && shopID < SHOP_INTEGRAL_END;
    }
    /**
     * Ways an actor leaves a session, from returning to a list to a closed session, numbered 1–7.
     */
    public static final byte ACTOR_LEAVE_TYPE_BACKTOLIST = 1;
    public static final byte ACTOR_LEAVE_TYPE_BACKTOLOGINLIST = 2;
    public static final byte ACTOR_LEAVE_TYPE_BACKTOLOGIN = 3;
    public static final byte ACTOR_LEAVE_TYPE_KICKTOLIST = 4;
    public static final byte ACTOR_LEAVE_TYPE_KICKTOLOGIN = 5;
    public static final byte ACTOR_LEAVE_TYPE_SELFKICK = 6;
    public static final byte ACTOR_LEAVE_TYPE_SESSIONCLOSE = 7;
    /**
     * Condition codes 0–6 index monsterAIConditionText.
     */
    public static final int CONDITION_NONE = 0;
    public static final int CONDITION_HP_BELOW = 1;
    public static final int CONDITION_HP_HIGH = 2;
    public static final int CONDITION_HELP_RATE = 3;
    public static final int CONDITION_ROUND = 4;
    public static final int CONDITION_PLAYER_COUNT = 5;
    public static final int CONDITION_MONSTER_COUNT = 6;

    /**
     * Remaining AI_* target codes. Together with 1–6 above they cover 1–16 of monsterAIText, so
     * friend targets 7–10 follow the enemy ones.
     */
    public static final int AI_RAND_ENEMY = 11;
    public static final int AI_RAND_FRIEND = 12;
    public static final int AI_SELF = 13;
    public static final int AI_RAND_FRIEND_DEAD = 14;
    public static final int AI_RAND_ALL_ALIVE = 15;
    public static final int AI_ESCAPE = 16;

    public static final int AI_HP_MIN_FRIEND = 7;
    public static final int AI_HP_MAX_FRIEND = 8;
    public static final int AI_SPEED_MIN_FRIEND = 9;
    public static final int AI_SPEED_MAX_FRIEND = 10;
    
    /**
     * Admin levels 1–4 index ADMINSTR. ADMIN_MAX equals the cut-off getAdminStr uses for an empty
     * result.
     */
    public static final int ADMIN_1 = 1;
    public static final int ADMIN_2 = 2;
    public static final int ADMIN_3 = 3;
    public static final int ADMIN_4 = 4;
    public static final int ADMIN_MAX = 10;

    /**
     * Only the wood, stone and iron item IDs (2–4) produce "count + unit" text; for example, (3,
     * 50) gives "50石材". Every other ID returns the fixed data-error text and ignores the count.
     */
    public static String getResourseText(int itemID, int itemCount) {
        String s;
        switch (itemID) {
            case ITEM_ID_WOOD:
                s = itemCount + "木材";
                break;
            case ITEM_ID_STONE:
                s = itemCount + "石材";
                break;
            case ITEM_ID_IRON:
                s = itemCount + "铁矿";
                break;
            default:
                s = "数据错误";
                break;
        }
        return s;
    }

}
