/*
 * Plays the tracking effect of a combined attack. For types 2 and 3, copies of one base sprite
 * travel toward each target, starting either at the attacker or at the attacker's screen edge. For
 * type 1, copies are scattered at random over the field in waves. init builds the targeted sprites
 * once at construction, and action must then be called each frame to spawn, move and advance them.
 * action drops each sprite whose motion has ended and calls done when none remain or the frame
 * limit is reached. draw renders the live list, and isEffectCheck tells the caller once when
 * DoAttack.isAnimationIDCheck accepts the check sprite.
 */
package com.hz.battle;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameCanvas;
import com.hz.sprite.GameSprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 描述 : 攻防 合体技 -- 追踪效果
 */
public class AnimeTrace extends AnimationControl {

    /**
     * Sprite polled by isEffectCheck: the first clone made by init, or for type 1 the first clone
     * of the wave spawned when counter equals ANIME_ALL_COUNT; cleared once the check succeeds.
     */
    GameSprite checkSprite;
    /** 攻击对象，攻击效果 列表 */
    Vector        traceSpriteList = new Vector();
    /** 攻击对象 列表 */
    Vector        tracePlayerList;
    /** 攻击对象 */
    Player[]      targetList;
    /** 追踪效果，基础 */
    GameSprite    baseSprite;
    /**
     * 构造函数
     */
    public AnimeTrace( BattleAniEngine battleBelong
                     , byte            _typeAnime
                     , Player          _actorPlayer
                     , Player[]        _targetList
                     , GameSprite       _baseSprite
                     ) {

        super( battleBelong, _typeAnime );

        this.actorPlayer = _actorPlayer;
        this.targetList  = _targetList;
        this.baseSprite  = _baseSprite;

        // init needs actorPlayer, targetList and baseSprite, so it runs only after they are
        // assigned.
        init();
    }

    // 初始化 ==========================================================================================
    /**
     * 初始化 -- 攻击对象，效果生成
     */
    private final void init() {

        // Type 1 spawns its sprites later in actionAnimeAll, so nothing is built here and
        // tracePlayerList stays null.
        if ( type == 1 ) {
            return;
        }

        // Entry i of this list is the target of entry i of traceSpriteList; both are appended
        // together below.
        tracePlayerList = new Vector();

        // With no targets or attacker both lists stay empty, so the first action call finds no
        // sprites and calls done.
        if ( targetList == null || actorPlayer == null ) {
            return;
        }

        if ( actorPlayer.battleSprite == null ) {

            return;
        }

        boolean isLeft = Battle.isLeftSide( actorPlayer.position );

        for ( int i = 0; i < targetList.length; i++ ) {

            Player p = targetList[ i ];

            if ( p == null ) {

                continue;
            }

            if ( p.battleSprite == null ) {

                continue;
            }

            // Null targets, targets without a battle sprite and failed clones are all skipped
            // before anything is added, so the two lists grow in step and stay index-aligned.
            GameSprite addSprite = GameSprite.cloneSprite( baseSprite );

            if ( addSprite == null ) {
                continue;
            }

            // Each clone plays its animation once; when its motion is no longer alive, action
            // removes it.
            addSprite.setCurAnimationLoopTime( 1 );
            addSprite.setMotionTurnOff( true );

            if ( checkSprite == null ) {

                checkSprite = addSprite;
            }

            addSprite.setRotate( isLeft );

            int addSpriteX;
            int addSpriteY;

            // Type 2 starts at the attacker, shifted half its width toward the other side; e.g. a
            // left-side attacker at x 100 with width 40 puts the clone at x 120, same y.
            if ( type == 2 ) {

                addSpriteX = actorPlayer.battleSprite.spriteX;
                addSpriteY = actorPlayer.battleSprite.spriteY;

                if ( isLeft ) {
                    addSpriteX += actorPlayer.battleSprite.getWidth() / 2;
                } else {
                    addSpriteX -= actorPlayer.battleSprite.getWidth() / 2;
                }

            } else {

                // Other types start at the attacker's screen edge (0 or SCREEN_WIDTH), moved
                // inward by the attacker's full width, level with the target's y.
                if ( isLeft ) {
                    addSpriteX = 0;
                } else {
                    addSpriteX = GameCanvas.SCREEN_WIDTH;
                }

                addSpriteY = p.battleSprite.spriteY;

                if ( isLeft ) {
                    addSpriteX += actorPlayer.battleSprite.getWidth();
                } else {
                    addSpriteX -= actorPlayer.battleSprite.getWidth();
                }
            }

            addSprite.setSpritePosition( addSpriteX, addSpriteY );

            traceSpriteList.addElement( addSprite );

            tracePlayerList.addElement( p );
        }
    }

    // 行为 ============================================================================================
    /**
     * 攻防 合体技 -- 行为跟踪 -- 对一对多，一对一
     */
    private final void actionAnimeTarget() {

        // Moves each sprite's x and y toward its paired target's sprite position through
        // Tool.entropy, narrowing the result to short; a sprite whose target is missing or has no
        // battle sprite stays put.
        for ( int i = traceSpriteList.size() - 1; i >= 0; i-- ) {

            GameSprite s = (GameSprite)traceSpriteList.elementAt( i );

            if ( s == null ) {

                continue;
            }

            Player p = null;

            if ( i < tracePlayerList.size() ) {
                p = (Player)tracePlayerList.elementAt( i );
            }

            if ( p == null ) {

                continue;
            }

            if ( p.battleSprite == null ) {
                continue;
            }

            int px = p.battleSprite.spriteX;
            int py = p.battleSprite.spriteY;
            /** 追踪物品位置 */
            s.spriteX = (short)Tool.entropy( s.spriteX, px, true );
            s.spriteY = (short)Tool.entropy( s.spriteY, py, true );
        }
    }

    private static final byte ANIME_ALL_ONE_ADD = 3;
    private static final byte ANIME_ALL_COUNT   = 4;

    private final void actionAnimeAll() {
        if ( actorPlayer == null ) {

            return;
        }

        // Spawns ANIME_ALL_ONE_ADD clones per call only while counter is at most ANIME_ALL_COUNT;
        // action increments counter first, so a counter starting at 0 gives four waves of three,
        // twelve sprites.
        if ( counter >= ANIME_ALL_COUNT + 1 ) {

            return;
        }

        boolean isLeft = Battle.isLeftSide( actorPlayer.position );

        for( int j = 0; j < ANIME_ALL_ONE_ADD; j++ ) {

            GameSprite addSprite = GameSprite.cloneSprite( baseSprite );

            if ( addSprite == null ) {
                continue;
            }

            addSprite.setCurAnimationLoopTime( 1 );
            addSprite.setMotionTurnOff( true );

            // Only clones for a left-side attacker are turned; right-side ones keep the base
            // orientation.
            if ( isLeft ) {
                addSprite.setRotate( true );
            }

            int addSpriteX;

            // The x band is 90 to battleWidth-30 for a left-side attacker and 30 to battleWidth-90
            // otherwise, leaving the wider margin on the attacker's side.
            if ( isLeft ) {
                addSpriteX = Tool.rand( 90, battleBelong.battleWidth - 30 );
            } else {
                addSpriteX = Tool.rand( 30, battleBelong.battleWidth - 90 );
            }

            // y is drawn between the battle's position 0 under the REMOTE layout and 40 above the
            // bottom of the field.
            int addSpriteY = Tool.rand( battleBelong.getPosition( 0, Battle.REMOTE ), battleBelong.battleHeight - 40 );

            addSprite.setSpritePosition( addSpriteX, addSpriteY );

            traceSpriteList.addElement( addSprite );

            // Only in the last wave does a clone become the check sprite, and only if none is
            // still pending.
            if ( counter == ANIME_ALL_COUNT ) {

                if ( checkSprite == null ) {

                    checkSprite = addSprite;
                }
            }
        }
    }

    /**
     * 攻防 合体技 -- 行为跟踪
     */
    public void action() {

        // Once counter reaches 20 (5 * 4), done is called no matter how many sprites are still
        // alive.
        counter++;

        if ( counter < 5 * 4 ) {

            switch( type ) {
            case 1: {
                actionAnimeAll();
                break;
            }
            case 2:
            case 3: {
                actionAnimeTarget();
                break;
            }
            default: {
                break;
            }
            }   // case结束 -- switch( type )

            // Runs in reverse so removals do not shift entries still to be visited; the target at
            // the same index is removed too, keeping the lists aligned.
            for ( int i = traceSpriteList.size() - 1; i >= 0; i-- ) {

                GameSprite s = (GameSprite)traceSpriteList.elementAt( i );

                if ( s == null ) {

                    continue;
                }

                s.action();

                if ( s.isMotionAlive() ) {
                    continue;
                }

                traceSpriteList.removeElement( s );

                if ( tracePlayerList != null && i < tracePlayerList.size() ) {

                    tracePlayerList.removeElementAt( i );
                }
            }
            // 无效 ===
            if ( traceSpriteList.size() <= 0 ) {
                // An empty list ends the effect early; type 1 adds its waves before this check, so
                // it is not cut off before spawning.
                done();
            }

            return;
        }

        done();
    }

    /**
     * One-shot signal: true the first time DoAttack.isAnimationIDCheck accepts the check sprite,
     * which is then cleared so later calls return false.
     */
    public boolean isEffectCheck() {

        if ( checkSprite == null ) {

            return false;
        }

        if ( DoAttack.isAnimationIDCheck( checkSprite ) ) {

            checkSprite = null;

            return true;
        }

        return false;
    }

    /**
     * 攻防 合体技 -- 绘制
     */

    public void draw( Graphics g ) {

        // Drawn from last to first at their absolute positions, so earlier-added sprites end up on
        // top.
        for ( int i = traceSpriteList.size() - 1; i >= 0; i-- ) {

            GameSprite s = (GameSprite)traceSpriteList.elementAt( i );

            if ( s == null ) {

                continue;
            }

            s.draw( g, 0, 0 );
        }
    }

} /** 描述 : 攻防 合体技 -- 追踪效果 */
