/*
 * Holds the state of one battle: a 34-slot player array indexed by position, plan data per
 * position, a list of result Control objects and the round counters. Slots below LEFT_MAX_POS
 * belong to the left side and the rest to the right. Static helpers map a position to its side and
 * column and test the bit flags used for battle types and effect display. initParam should run
 * after playerList is filled, because it derives each side's row count from the occupied slots.
 * isSamePlayerList compares an incoming list with the stored one and copies hit points and status
 * into the stored players.
 */
package com.hz.battle;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.Control;

import java.util.Hashtable;
import java.util.Vector;

public class Battle {

    public final static byte RESULT_NONE        = 0; // 没有结果
    public final static byte RESULT_LEFT_WIN    = 1;
    public final static byte RESULT_RIGHT_WIN   = 2;
    public final static byte RESULT_ROUND_OVER  = 3;
    public final static byte RESULT_BOTH_LOSE   = 4; // 同归于尽
    public final static byte RESULT_WAR_TIME_OUT= 8;
    public final static byte RESULT_BATTLE_ESCAPE   = 10; // 逃跑
    
    /** 逃跑状态. 成功 */
    public static final byte ESCAPE_SUCCESS = 1;
    /** 逃跑状态. 失败 */
    public static final byte ESCAPE_FAILED = 0;

    // 行 =================================
    public static final int NUM_COLUMN_1       = 10;
    public static final int NUM_COLUMN_2       = 10;
    /**
     * The right side's two columns of 7 give its 14 slots, against 10 per column for the left
     * side's 20.
     */
    public static final int NUM_COLUMN_3       =  7;
    public static final int NUM_COLUMN_4       =  7;
    // 排 =================================
    public static final byte POSITION_COLUMN_1  = 1;
    /**
     * These are the values getPositionColumn returns.
     */
    public static final byte POSITION_COLUMN_2  = 2;
    public static final byte POSITION_COLUMN_3  = 3;
    public static final byte POSITION_COLUMN_4  = 4;
    
    public static final int MAX_ROW_NUM         = 10;    // 每方的最大行
    /**
     * Positions 0 to 19 form the left side, two per row.
     */
    public static final int LEFT_MAX_POS        = Battle.MAX_ROW_NUM * 2;
    /**
     * The right side has 14 slots, positions 20 to 33.
     */
    private static final int RIGHT_MAX_POS       = Battle.MAX_ROW_NUM * 2 - 6;

    /**
     * 34 slots in all: the length of playerList and playerPlanData, so valid indices run from 0 to
     * 33.
     */
    public static final int  MAX_POS = 2*Battle.MAX_ROW_NUM +14;
    public static final int  LEFT_SIDE  = 1;
    public static final int  RIGHT_SIDE = 2;
    public static final int  LOCAL_BATTLE_MY_POS = 25;
    
    
    // type-位图 =================================
    /** 远程战斗 */
    public static final int REMOTE = 0x01 << 0;
    /** pk */
    public static final int PK = 0x01 << 1;
    /** 演武台 */
    public static final int ARENA = 0x01 << 5;
    /** 根据 类型状态“type”刷新 */
    public static final int REFRESH = 0x01 << 2;
    /** 观战 */
    public static final int OB = 0x01 << 3;
    /** 读 战报 */
    public static final int REPORT = 0x01 << 4;
    /** WarMap -- 战场争夺战*/
    public static final int WarMap = 0x01 << 6;
    /** HeroRank */
    public static final int HERORANK = 0x01 << 7;
    // 效果演示位图设置 =================================
    public static final short EFFECT_TOUCH = 0x01 << 8;
    /**
     * The effect flags use distinct bits: 0 to 5 for the byte flags below, 7 and 8 here, 10 for
     * EFFECT_HAS_ANIME and 11 to 13 for the value size.
     */
    public static final short EFFECT_DEF_FIELD = 0x01 << 7;
    
    public static final byte EFFECT_BLOCK = 0x01 << 0;
    public static final byte EFFECT_HIT = 0x01 << 1;
    public static final byte EFFECT_CRITICAL = 0x01 << 2;
    public static final byte EFFECT_DIE = 0x01 << 3;
    public static final byte EFFECT_REBORN = 0x01 << 4;
    public static final byte EFFECT_STUN = 0x01 << 5;

    public static final short EFFECT_HAS_ANIME = 0x01 << 10;
    /************* 显示数字控制，数值 ***********************/
    public static final short EFFECT_BYTE_VALUE = 0x01 << 11;
    public static final short EFFECT_SHORT_VALUE = 0x01 << 12;
    public static final short EFFECT_INT_VALUE = 0x01 << 13;

    public boolean isJoinBattle = true;

    public short playRound = 0;
    public short getRound = 0;
    public short startRound = 0;
    /**
     * Bit set of the type flags above; starts as REMOTE only and is read through isTypeBit.
     */
    private int type = Battle.REMOTE;
    byte result = Battle.RESULT_NONE;

    /**
     * Indexed by position; empty slots are null.
     */
    public Player[] playerList = new Player[Battle.MAX_POS];

    Hashtable guardHash = new Hashtable();

    /**
     * Plan bytes per position, null until setPlan stores one.
     */
    byte[][] playerPlanData = new byte[Battle.MAX_POS][];
    
    public String battleID;
    public int battlePlayerID;
    public long saveBattleID;
    
    /**
     * Reports the public isOver flag declared at the end of the class.
     */
    public boolean isFinish() {
    	return isOver;
    }
    
    public Battle() {
    }

    /**
     * Reached only through createRemoteBattle.
     */
    private Battle(String battleID, int type, int playerID) {
        setType(type);
        this.battleID = battleID;

        this.battlePlayerID = playerID;
    }

    /**
     * Row counts per side: 0 until initParam runs, then between 5 and MAX_ROW_NUM.
     */
    int rowLeft;
    
    int rowRight;
    
    /**
     * True when any bit of val is set in effect; e.g. effect 0x06 with EFFECT_HIT (0x02) gives
     * true, with EFFECT_BLOCK (0x01) false.
     */
    public static boolean isEffectStatus(int effect, int val) {
        return (effect & val) != 0;
    }

    /**
     * Only the upper bound is checked, so negative positions count as left, and anything from 20
     * up counts as right, even past MAX_POS.
     */
    public static int getPositionSide(int pos) {
        return  pos < Battle.LEFT_MAX_POS
                ? Battle.LEFT_SIDE
                : Battle.RIGHT_SIDE;
    }

    public static boolean isLeftSide(int position) {
        return getPositionSide(position) == Battle.LEFT_SIDE;
    }
    
	public int getRowLeft() {
		return rowLeft;
	}

	public int getRowRight() {
		return rowRight;
	}

	public int getLeftPosNum() {

        // Two slots per row, so five rows give 10 left positions.
        return getRowLeft() * 2;
    }
	
    public int getRightPosNum() {

        return getRowRight() * 2;
    }
    
    /**
     * 从开始回合起，已进行至少 1 回合
     * @return playRound - startRound >= 1，返回 true，否则返回 false
     */
    public boolean isPlayPassTwo() {

        return playRound - startRound >= 1;
    }
    
    public boolean isTypeBit(int type) {
        // Delegates to Tool.isBit with the queried flag and the stored type bits.
        return Tool.isBit(type, this.type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isViewBattle() {

        // Observing a battle and replaying a report both count as viewing.
        return isTypeBit(OB) || isTypeBit(REPORT);
    }
   
    public void setBattleResult(byte result) {
    	this.result = result;
    }

    /**
     * 相同返回 1。负 = error
     */
    public int isSamePlayerList(Player[] playerList) {

        // Returns -1 when either list is null and -2 when the lengths differ.
        if ( playerList == null || this.playerList == null ) {

            return -1;
        }

        if ( playerList.length != this.playerList.length ) {

            return -2;
        }

        // Compares slot by slot and stops at the first mismatch with -3 (player in a slot that was
        // empty), -4 (player missing) or -5 (different id); earlier slots have already had their
        // values copied.
        for ( int i = 0; i < playerList.length; i++ ) {

            Player oldPlayer = this.playerList[ i ];
            Player newPlayer = playerList[ i ];

            if ( oldPlayer == null ) {

                if ( newPlayer != null ) {
                    return -3;
                }

            } else {

                if ( newPlayer == null ) {

                    return -4;

                } else if ( oldPlayer.getType() != 4 ) {

                    // Players of type 4 skip the id comparison, so for them only slot presence has
                    // to match.
                    if ( oldPlayer.getId() != newPlayer.getId() ) {

                        return -5;
                    }
                }

                // Matching slots keep their existing Player objects but take the new hp and
                // bStatus.
                if ( oldPlayer.hp != newPlayer.hp ) {

                    oldPlayer.hp = newPlayer.hp;
                }

                // Max hp is compared through get(18), but the hpMax field is what gets copied.
                int oldHPMax = oldPlayer.get( 18 );
                int newHPMax = newPlayer.get( 18 );

                if ( oldHPMax != newHPMax ) {

                    oldPlayer.hpMax = newPlayer.hpMax;
                }

                if ( oldPlayer.bStatus != newPlayer.bStatus ) {

                    oldPlayer.bStatus = newPlayer.bStatus;
                }
            }
        }

        return 1;
    }

    public void initParam() {

        // Must run after playerList is filled, because the row counts come from the occupied
        // slots.
        initBattleRowNum();
    }

    public static Battle createRemoteBattle(String battleID, int type, int playerID) {
        Battle battle = new Battle(battleID, type, playerID);
        return battle;
    }

    public static int  getPositionColumn( int _position ) {

        // Column follows side and parity: even left positions are column 1, odd column 2, even
        // right positions column 3, odd column 4; e.g. position 21 gives 4.
        if ( Battle.isLeftSide( _position ) ) {

            if ( ( _position & 1 ) == 0 ) {

                return Battle.POSITION_COLUMN_1;
            }

            return Battle.POSITION_COLUMN_2;
        }

        if ( ( _position & 1 ) == 0 ) {

            return Battle.POSITION_COLUMN_3;
        }

        return Battle.POSITION_COLUMN_4;
    }

    private final void initBattleRowNum() {

        // 排 -- 排头
        rowLeft       = 5;
        rowRight      = 5;

        // Each side shows at least five rows; any player raises its side's count to its row index
        // plus one.
        for ( int i = 0; i < Battle.MAX_POS; i++ ) {

            Player p = getPlayerByPos( i );

            if ( p == null ) {

                continue;
            }

            // 左 ====================================================================
            if ( isLeftSide( i ) ) {

                // Two positions per row: position 13 is row 6, so rowLeft becomes 7.
                int pColumn = i / 2;

                if ( pColumn + 1 > rowLeft ) {

                    rowLeft = pColumn + 1;
                }

                continue;
            }
            // 右 ====================================================================
            int pColumn = ( i - Battle.LEFT_MAX_POS ) / 2;

            // Right rows count from LEFT_MAX_POS: position 31 is row (31-20)/2 = 5, giving
            // rowRight 6.
            if ( pColumn + 1 > rowRight ) {

                rowRight = pColumn + 1;
            }

        } 

        // 限制边界
        if ( rowLeft >= Battle.MAX_ROW_NUM ) {

            // Capped at MAX_ROW_NUM; position 19, the last left slot, already yields exactly 10.
            rowLeft = Battle.MAX_ROW_NUM;
        }

        if ( rowRight >= Battle.MAX_ROW_NUM ) {

            rowRight = Battle.MAX_ROW_NUM;
        }
    }


    /**
     * 通过位置获得玩家，位置非法时返回 null
     */
    public Player getPlayerByPos( int _posBits ) {
        if ( playerList == null ) {

            return null;
        }

        // Positions outside 0 to 33 give null instead of an index error.
        if ( !isValidPos( _posBits ) ) {
            return null;
        }

        return playerList[ _posBits ];
    }

    public void setPlan( int pos, byte[] planData ) {

        // A null planData is ignored rather than stored; clearPlan is the way to empty a slot.
        if ( playerPlanData == null || planData == null ) {

            return;
        }

        if ( pos < 0 || pos >= playerPlanData.length ) {

            return;
        }

        playerPlanData[ pos ] = planData;
    }
    
    public byte[] getPlanData( int pos ) {

        if ( playerPlanData == null ) {

            return null;
        }

        if ( pos < 0 || pos >= playerPlanData.length ) {

            return null;
        }

        // Null for out-of-range positions and for slots with no stored plan.
        return playerPlanData[ pos ];
    }
    
    public void clearPlan( int pos ) {

        if ( playerPlanData == null ) {

            return;
        }

        if ( pos < 0 || pos >= playerPlanData.length ) {

            return;
        }

        playerPlanData[ pos ] = null;
    }
    
    /**
     * Control objects gathered for the battle result; cleanAniControlList empties it and
     * addAniControl never adds null.
     */
    public Vector resultControlList = new Vector();
    
    public final  void cleanAniControlList() {

        resultControlList.removeAllElements();
    }

    public final void addAniControl(Control control) {
        if ( control == null ) {
            return;
        }
        resultControlList.addElement( control );
    }

    public static boolean isSameSide( int p1Position, int p2Position ) {

        // 两个位置属于同一方，返回 true
        int pSide = Battle.getPositionSide( p1Position );
        int bSide = Battle.getPositionSide( p2Position );

        // Only sides are compared, so positions 3 and 19 match while 19 and 20 do not.
        return pSide == bSide;
    }

    public boolean isValidPos( int pos ) {

        return pos >= 0 && pos < Battle.MAX_POS;
    }

    public boolean isValidBattlePlayer( Player player ) {

        if ( player == null ) {

            return false;
        }

        // Active means neither dead nor in battle status 1.
        return !player.isDead() && !player.isBattleStatus( 1 );
    }

    public boolean isHavePlayer( int _posBeginID, int _posEndID ) {

        // Scans from _posBeginID up to but not including _posEndID and returns true at the first
        // player of type 3; out-of-range positions are skipped through getPlayerByPos.
        for ( int i = _posBeginID; i < _posEndID; i++ ) {

            Player _player = getPlayerByPos( i );

            if ( _player == null ) {

                continue;
            }

            if ( _player.getType() == 3 ) {

                return true;
            }
        }

        return false;
    }

    public byte getActivePlayerNum( boolean isOnlyPlayer ) {

        // Counts active players across all 34 slots, only those of type 3 when isOnlyPlayer is
        // set; at most 34, so the count fits in a byte.
        byte activeNum = 0;

        for ( int i = 0; i < Battle.MAX_POS; i++ ) {

            Player _player = getPlayerByPos( i );

            if ( _player == null ) {

                continue;
            }

            if ( isOnlyPlayer ) {

                if ( _player.getType() != 3 ) {

                    continue;
                }
            }

            if ( !isValidBattlePlayer( _player ) ) {

                continue;
            }

            activeNum++;
        }

        return activeNum;
    }

    /**
     * Read by isFinish; no method in this class sets it.
     */
    public boolean isOver;

} /** 战斗类 */
