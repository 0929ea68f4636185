/*
 * Models one dropped item. The constructor places the sprite and picks a random lifetime, launch
 * angle, speed and horizontal travel. The caller runs logic() each tick. While the pickup bit is
 * set, logic() homes the item toward a target; otherwise it advances its arc until the lifetime
 * ends. Either way it returns true once the caller may remove the item. The pickup tests use a
 * rectangle enlarged around the sprite. setPickUp() sets the homing state and target, and paint()
 * clamps the vertical position before drawing.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.DropHandler;
import com.hz.main.GameCanvas;
import com.hz.sprite.GameSprite;

import javax.microedition.lcdui.Graphics;

/**
 * 掉落物品模型
 */
public class DropModel {
    private static final int ANGLE_XISHU = 45;
    private static final int BOTTOM_DIS = 30;
    // 对象的生命周期（毫秒）
    private static final int LIFE_MAX_TIME = 12000;
    private static final int LIFE_MIN_TIME = 8000;
    private static final int SPEED = 1;// 初始速度

    private static final int MOVE_MIN = GameCanvas.SCREEN_WIDTH / 4;
    private static final int MOVE_MAX = GameCanvas.SCREEN_WIDTH / 2;

    private static final int RIGHT_DIS = GameCanvas.SCREEN_WIDTH - 60;
    /** 附加矩形 */
    public static byte ADD_RECT = 8;

    public static final int STATUS_IS_PICK = 2;
    private GameSprite dropSprite = null;// 掉落物品的精灵
    private int status;// 状态
    private int moveX;// 水平移动的位移
    private long endTime;

    private short startX;// 起点X
    private short startY;// 起点Y
    private byte v0;// 初速度
    private int angle;// 角度
    private int vx;// x方向速度
    private int vy;// y方向速度
    private int time;// 时间

    private short targetX;// 目的地
    private short targetY;// 目的地

    /**
     * 设置状态
     * 
     * @param sta
     */
    public void setStatus(int sta, boolean seted) {
        // status is a bit set, so several flags can coexist; setting or clearing one leaves the
        // others untouched.
        if (seted) {
            this.status |= sta;
        } else {
            this.status &= ~sta;
        }
    }

    /**
     * 指定状态是否正在被设置着
     * 
     * @param sta
     * @return 是否已设置
     */
    public boolean isStatus(int sta) {
        return (this.status & sta) != 0;
    };

    /** 是否超过生命时间了 */
    public boolean isOverTime() {
        // endTime is fixed once in the constructor, between LIFE_MIN_TIME and LIFE_MAX_TIME
        // milliseconds after creation.
        return System.currentTimeMillis() >= endTime;
    }

    /** 获得精灵nameID */
    public int getSpriteID() {
        return this.dropSprite.getnameID();
    }

    /** 产生一个掉落物品 */
    public DropModel(int startX, int startY, GameSprite sprite) {
        this.dropSprite = sprite;
        this.dropSprite.setSpritePosition(startX, startY);
        this.dropSprite.getCurAnimation().randomFrameIndex();
        endTime = System.currentTimeMillis() + Tool.rand(LIFE_MIN_TIME, LIFE_MAX_TIME);
        this.startX = (short) startX;
        this.startY = (short) startY;
         // Multiplying by 3 keeps the launch angle a multiple of 3.
         angle = Tool.rand(1, 27)*3;// 3的倍数的随机角度
        v0 = (byte) Tool.rand(SPEED * 10, SPEED * 20);
        vx = DropHandler.getCosAngleValue(angle) * v0;
        vy = DropHandler.getSinAngleValue(angle) * v0;
        int xishu = 0;
        // Angles steeper than 45 shorten the travel by 20 pixels; with a screen 240 wide the range
        // moves from 60..120 to 40..100.
        if (angle > ANGLE_XISHU) {
            xishu = 20;
        }
        // 计算x的位移
        moveX = Tool.rand(MOVE_MIN - xishu, MOVE_MAX - xishu);
    }

    /**
     * 是否拾取到了
     * 
     * @param pointX
     * @param pointY
     * @return 点是否在拾取范围内
     */
    public boolean isPickUp(int pointX, int pointY) {
        int x;
        int y;
        int w;
        int h;
        w = dropSprite.getWidth() + ADD_RECT * 2;
        h = dropSprite.getHeight() + ADD_RECT * 2;
        // The box is the sprite size plus ADD_RECT on each side, placed above spriteY. For a
        // sprite 20 wide, w is 36 and x is spriteX - 18 - 8.
        x = dropSprite.spriteX - w / 2 - ADD_RECT;
        y = dropSprite.spriteY - h - ADD_RECT;
        return Tool.rectIn(x, y, w, h, pointX, pointY);
    }

    /**
     * 是否拾取到了
     * 
     * @param leftX
     * @param leftY
     * @param rightX
     * @param rightY
     * @return 线段是否与拾取范围相交
     */
    public boolean isPickUp(int leftX, int leftY, int rightX, int rightY) {
        int x;
        int y;
        int w;
        int h;
        w = dropSprite.getWidth() + ADD_RECT * 2;
        h = dropSprite.getHeight() + ADD_RECT * 2;
        x = dropSprite.spriteX - w / 2 - ADD_RECT;
        y = dropSprite.spriteY - h - ADD_RECT;
        return Tool.rectLine(leftX, leftY, rightX, rightY, x, y, w, h);
    }

    /** 表示拾取到了这些物品 */
    public void setPickUp(int curX, int curY) {
        // The casts to short truncate coordinates outside the short range.
        this.targetX = (short) curX;
        this.targetY = (short) curY;
        setStatus(STATUS_IS_PICK, true);
    }

    /** 逻辑 true 表示可以讲它移出数组了 */
    public boolean logic() {
        this.dropSprite.action();
        if (this.isStatus(STATUS_IS_PICK)) {
            // Pickup finishes only when X lands exactly on targetX, after Tool.entropy has stepped
            // both coordinates toward the target each tick.
            if (this.dropSprite.spriteX == this.targetX) {// 拾取成功
                return true;
            } else {
            	this.dropSprite.spriteX = (short) Tool.entropy(this.dropSprite.spriteX, this.targetX, false);
            	this.dropSprite.spriteY = (short) Tool.entropy(this.dropSprite.spriteY, this.targetY, false);
            }
        } else {
        	// 检查时间
        	if (isOverTime()) {
        		return true;
        	} else {

        		// 指定角度的抛射运动
        		int endX = this.startX + this.moveX;
        		// The arc advances only until the sprite passes startX + moveX or RIGHT_DIS. After
        		// that it stays still until its lifetime expires.
        		if(this.dropSprite.spriteX <= endX && this.dropSprite.spriteX <= RIGHT_DIS){	

        			time++;
        			int x = this.startX + this.vx * time / 100000;
        			int pianyi = 0;
        			// The extra lift of 4 per tick applies only to positive vy.
        			if (this.vy >= 0) {
        				if (this.vy > 0) {
        					pianyi = time * 4;
        				}
        			}
        			// Screen Y grows downward, so subtracting the bracket raises the item. The
        			// linear vy and pianyi terms win early, and the growing time * time term then
        			// pulls it back down.
        			int y = this.startY - ((this.vy * time / 100000 - time * time) + pianyi);
        			this.dropSprite.setSpritePosition(x, y);
        		}
        	}
        }
        return false;
    }

    /** 绘制 */
    public void paint(Graphics g) {
        // 将纵坐标限制在屏幕上下边界之内
        int mAX = GameCanvas.SCREEN_HEIGHT - BOTTOM_DIS;
        // Clamping writes back into the sprite, so the limited Y also becomes the position that
        // logic() later moves from.
        if (dropSprite.spriteY > mAX) {
        	dropSprite.spriteY = (short) mAX;
        }
        int MIN = 30;
        if (dropSprite.spriteY < MIN) {
        	dropSprite.spriteY = (short) MIN;
        }

        this.dropSprite.draw(g, 0, 0);
    }

}
