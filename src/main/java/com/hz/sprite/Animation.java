package com.hz.sprite;

import com.hz.common.Tool;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

/**
 * 动画: 按顺序播放sprite的关键帧.
 * <p>
 * Format, inside a sprite stream after the frames (see GameSprite.fromBytes), big-endian:
 * <pre>
 *   byte  animationID     (GameSprite.ANIMATION_*)
 *   short width           size of the sprite while it plays; names are drawn above its height
 *   short height
 *   ubyte count
 *   count x { ubyte frame; ubyte duration }   a frame of the sprite, shown for duration ticks
 * </pre>
 * A tick is one call of action(), one logic frame of the game; a duration of 0 counts as 1.
 */
public class Animation {
	public int animationID;

	/** 剩余的播放次数, -1为一直循环 */
	public int loopTime = -1;

	private GameSprite owner;

	private int width;

	private int height;

	private byte[] frameIndexes;

	private byte[] durations;

	/** 当前播放到第几个 */
	private int current;

	private int tick;

	/** 这一次绘制已经画过后面的切片 */
	private boolean isBackDrawn;

	public void fromBytes(DataInputStream dis, GameSprite owner) throws java.io.IOException {
		this.owner = owner;
		animationID = dis.readByte();
		width = dis.readShort();
		height = dis.readShort();
		int count = Tool.byte2short(dis.readByte());
		frameIndexes = new byte[count];
		durations = new byte[count];
		for (int i = 0; i < count; i++) {
			frameIndexes[i] = dis.readByte();
			durations[i] = dis.readByte();
		}
	}

	/**
	 * 克隆到另一个sprite, 共用帧序列
	 */
	public static Animation cloneAnimation(Animation animation, GameSprite owner) {
		if (animation == null) {
			return null;
		}
		Animation clone = new Animation();
		clone.owner = owner;
		clone.animationID = animation.animationID;
		clone.loopTime = animation.loopTime;
		clone.width = animation.width;
		clone.height = animation.height;
		clone.frameIndexes = animation.frameIndexes;
		clone.durations = animation.durations;
		return clone;
	}

	public int getAnimationID() {
		return animationID;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setLoopTime(int loopTime) {
		this.loopTime = loopTime;
	}

	public int getLoopTime() {
		return loopTime;
	}

	/**
	 * 从第一帧开始
	 */
	public void init() {
		current = 0;
		tick = 0;
	}

	/**
	 * 从随机的一帧开始
	 */
	public void randomFrameIndex() {
		if (frameIndexes != null && frameIndexes.length > 0) {
			current = Tool.rand(0, frameIndexes.length - 1);
			tick = 0;
		}
	}

	/**
	 * 前进一个tick. 播完一遍时播放次数减一; 次数用完后停在最后一帧,
	 * sprite设了MotionTurnOff时它的动作也随之结束.
	 */
	public void action() {
		if (frameIndexes == null || frameIndexes.length == 0) {
			return;
		}
		tick++;
		if (tick < (durations[current] & 0xFF)) {
			return;
		}
		tick = 0;
		if (current + 1 < frameIndexes.length) {
			current++;
			return;
		}
		if (loopTime > 0) {
			loopTime--;
		}
		if (loopTime == 0) {
			if (owner != null && owner.isMotionTurnOff()) {
				owner.setMotionAlive(false);
			}
		} else {
			current = 0;
		}
	}

	/**
	 * 画当前帧, (x, y)为sprite锚点的屏幕位置.
	 * isBack为true时只画在披风或内部sprite后面的切片, 并把披风(同步到本动画的同一帧)和内部sprite
	 * 放到这个锚点上, 随后sprite画它们; 接着isBack为false的那一次只画其余的切片.
	 * 之前没有isBack的一次时, isBack为false画出全部切片.
	 */
	public void draw(Graphics g, int x, int y, boolean rotate, boolean isBack) {
		if (owner == null || owner.frames == null || frameIndexes == null || frameIndexes.length == 0) {
			return;
		}
		int frameIndex = Tool.byte2short(frameIndexes[current]);
		if (frameIndex >= owner.frames.length || owner.frames[frameIndex] == null) {
			return;
		}
		Frame frame = owner.frames[frameIndex];
		if (isBack) {
			frame.draw(g, owner, x, y, rotate, 0, frame.backCount);
			isBackDrawn = true;
			GameSprite cloak = owner.cloakSprite;
			if (cloak != null) {
				cloak.setSpritePosition(x, y);
				if (cloak.setCurAnimation(animationID)) {
					Animation cloakAnimation = cloak.getCurAnimation();
					cloakAnimation.current = cloakAnimation.frameIndexes != null && current < cloakAnimation.frameIndexes.length ? current : 0;
					cloakAnimation.tick = tick;
				}
			}
			if (owner.innerSprite != null) {
				owner.innerSprite.setSpritePosition(x, y);
			}
		} else {
			frame.draw(g, owner, x, y, rotate, isBackDrawn ? frame.backCount : 0, frame.getCount());
			isBackDrawn = false;
		}
	}
}
