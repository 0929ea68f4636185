package com.hz.main;

import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.image.ImageSet;
import com.hz.map.GameMap;
import com.hz.sprite.GameSprite;
import com.belteria.common.Draw;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared drawing of the game: screen clearing, bordered strings, frames, translucent fills, image
 * numbers, the touch and key cursors, and the images and image sets every screen uses.
 */
public class GameView {
	/** Image sets loaded by initImage, read from /common/ID.fr like every other set. */
	public static final short SET_SIGN = 20;// 任务标记(小)，帧 = 任务状态
	public static final short SET_SIGN_BIG = 21;// NPC头顶的任务标记，帧 = NPC.getSign()
	public static final short SET_MONEY = 22;// 货币图标
	public static final short SET_HOT_KEY_NUM = 23;// 热键数字
	public static final short SET_UI_BACKGROUND = 24;// 全屏界面的背景花边
	public static final short SET_COUNTRY_MISSION_ICON = 25;// 国家建筑头顶的生产标记

	/** Heights of the world's top and bottom bars, taken off the map viewport. */
	public static int topImgHeight;
	public static int bottomImgHeight;
	public static int uiMaxWidth;
	public static int uiMaxHeight;
	/** Cleared while a full-screen UI hides the world. */
	public static boolean forcePaintWorld = true;
	public static boolean isLoading;

	public static Image blockImg;// 格挡
	public static Image missImg;// 闪避
	public static Image defaultNpcImg;// NPC没有精灵时的替身
	public static Image mainMenuBack;

	public static ImageSet uiBackgroundSet;
	public static ImageSet signSet;
	public static ImageSet moneySet;
	public static ImageSet hotKeyNumSet;
	/** Loaded when first drawn; the world and country screens drop them to have them read again. */
	public static ImageSet signSetBig;
	public static ImageSet countryMissionIconSet;

	private static Hashtable imageSetMap = new Hashtable();
	private static ImageSet npcHeadSet;
	private static int npcHeadID = -1;

	/** Translucent fills, one image per colour and size. */
	private static Hashtable alphaImageMap = new Hashtable();

	private static GameSprite pointerSprite;
	private static int pointerCount;
	private static final int POINTER_TIME = 12;

	private static int[] pointerNPCRect;
	private static int pointerNPCCount;
	private static final int POINTER_NPC_TIME = 6;

	private static GameSprite worldInfoSprite;
	private static boolean isWorldInfoOnMap;
	private static int worldInfoX, worldInfoY;
	private static int worldInfoCount;
	private static final int WORLD_INFO_TIME = 45;

	public static void initImage() {
		blockImg = Utilities.readPNGFile("/common/block.png");
		missImg = Utilities.readPNGFile("/common/miss.png");
		defaultNpcImg = Utilities.readPNGFile("/common/npc.png");
		signSet = ImageSet.createImageSet(Utilities.PATH_COMMON, SET_SIGN);
		moneySet = ImageSet.createImageSet(Utilities.PATH_COMMON, SET_MONEY);
		hotKeyNumSet = ImageSet.createImageSet(Utilities.PATH_COMMON, SET_HOT_KEY_NUM);
		uiBackgroundSet = ImageSet.createImageSet(Utilities.PATH_COMMON, SET_UI_BACKGROUND);
	}

	/**
	 * Sets are read once from /common/ID.fr and kept until clearImageSetMap; a negative id or a
	 * missing file gives null.
	 */
	public static ImageSet getImageSet(int id) {
		if (id < 0) {
			return null;
		}
		Integer key = new Integer(id);
		ImageSet set = (ImageSet) imageSetMap.get(key);
		if (set == null) {
			set = ImageSet.createImageSet(Utilities.PATH_COMMON, (short) id);
			if (set != null) {
				imageSetMap.put(key, set);
			}
		}
		return set;
	}

	/**
	 * NPC heads are large, so only the last one asked for is kept. 0 or less means no head.
	 */
	public static ImageSet getNpcHeadSet(int headIcon) {
		if (headIcon <= 0) {
			return null;
		}
		if (npcHeadSet == null || npcHeadID != headIcon) {
			npcHeadSet = ImageSet.createImageSet(Utilities.PATH_COMMON, (short) headIcon);
			npcHeadID = headIcon;
		}
		return npcHeadSet;
	}

	/**
	 * Forgets the cached sets; widgets that still hold one keep it. isGC asks the VM to collect
	 * at once.
	 */
	public static void clearImageSetMap(boolean isGC) {
		imageSetMap.clear();
		npcHeadSet = null;
		npcHeadID = -1;
		if (isGC) {
			System.gc();
		}
	}

	public static void clearAllImage() {
		clearImageSetMap(false);
		alphaImageMap.clear();
	}

	// ====================== 基本绘制 ======================

	public static void clearScreen(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
	}

	/**
	 * argb carries the opacity in its top byte: 0x80000000 is half-transparent black. The fill is an
	 * image of the colour, kept for each colour and size, drawn with that opacity.
	 */
	public static void fillAlphaRect(Graphics g, int argb, int x, int y, int w, int h) {
		int alpha = argb >>> 24;
		if (w <= 0 || h <= 0 || alpha == 0) {
			return;
		}
		int rgb = argb & 0xffffff;
		if (alpha == 0xff) {
			g.setColor(rgb);
			g.fillRect(x, y, w, h);
			return;
		}
		String key = Integer.toHexString(rgb) + "_" + w + "_" + h;
		Image img = (Image) alphaImageMap.get(key);
		if (img == null) {
			img = Utilities.createRGBImage(0xff000000 | rgb, w, h);
			if (img == null) {
				return;
			}
			alphaImageMap.put(key, img);
		}
		Draw.setAlpha(g, alpha);
		g.drawImage(img, x, y, Graphics.LEFT | Graphics.TOP);
		Draw.setAlpha(g, 0xff);
	}

	/**
	 * Round-cornered fill in the current colour, two pixels cut from each corner.
	 */
	public static void fillArcRect(Graphics g, int x, int y, int w, int h) {
		g.fillRect(x + 2, y, w - 4, h);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
		g.fillRect(x, y + 2, w, h - 4);
	}

	/**
	 * Like fillArcRect with one pixel cut from each corner.
	 */
	public static void fillArcRect2(Graphics g, int x, int y, int w, int h) {
		g.fillRect(x + 1, y, w - 2, h);
		g.fillRect(x, y + 1, w, h - 2);
	}

	/**
	 * colorTable runs from the outer line inwards, one pixel each, and its last colour fills the
	 * inside; a negative colour is left out. shadeColorTable, when given, fills the inside in
	 * equal bands from top to bottom instead. fragmentTable holds triples {image set id, frame,
	 * anchor}: the frame is drawn at the point of the box the anchor names. The corner frame is
	 * drawn in the top corners (mirrored on the right) and the bottom corner frame in the bottom
	 * ones, flipped when it is the same frame.
	 */
	public static void drawFrameBox(Graphics g, int x, int y, int w, int h, int[] colorTable, int[] shadeColorTable,
			int[] fragmentTable, ImageSet cornerRes, int cornFrameIndex, int bottomCornFrameIndex) {
		int inner = 0;
		if (colorTable != null && colorTable.length > 0) {
			inner = colorTable.length - 1;
			for (int i = 0; i < inner; i++) {
				if (colorTable[i] >= 0) {
					g.setColor(colorTable[i]);
					g.drawRect(x + i, y + i, w - 1 - i * 2, h - 1 - i * 2);
				}
			}
			if (shadeColorTable == null && colorTable[inner] >= 0) {
				g.setColor(colorTable[inner]);
				g.fillRect(x + inner, y + inner, w - inner * 2, h - inner * 2);
			}
		}
		if (shadeColorTable != null && shadeColorTable.length > 0) {
			int bandY = y + inner;
			int innerH = h - inner * 2;
			int bandH = innerH / shadeColorTable.length;
			for (int i = 0; i < shadeColorTable.length; i++) {
				int thisH = i == shadeColorTable.length - 1 ? y + inner + innerH - bandY : bandH;
				if (shadeColorTable[i] >= 0) {
					g.setColor(shadeColorTable[i]);
					g.fillRect(x + inner, bandY, w - inner * 2, thisH);
				}
				bandY += thisH;
			}
		}
		if (cornerRes != null) {
			if (cornFrameIndex >= 0) {
				cornerRes.drawFrame(g, cornFrameIndex, x, y, Utilities.MIRROR_NO, Graphics.TOP | Graphics.LEFT);
				cornerRes.drawFrame(g, cornFrameIndex, x + w, y, Utilities.MIRROR, Graphics.TOP | Graphics.RIGHT);
			}
			if (bottomCornFrameIndex >= 0) {
				boolean isFlip = bottomCornFrameIndex == cornFrameIndex;
				cornerRes.drawFrame(g, bottomCornFrameIndex, x, y + h, isFlip ? Utilities.MIRROR_180
						: Utilities.MIRROR_NO, Graphics.BOTTOM | Graphics.LEFT);
				cornerRes.drawFrame(g, bottomCornFrameIndex, x + w, y + h, isFlip ? Utilities.ROTATE_180
						: Utilities.MIRROR, Graphics.BOTTOM | Graphics.RIGHT);
			}
		}
		if (fragmentTable != null) {
			for (int i = 0; i + 2 < fragmentTable.length; i += 3) {
				ImageSet set = getImageSet(fragmentTable[i]);
				if (set == null) {
					continue;
				}
				int anchor = fragmentTable[i + 2];
				int fx = x;
				int fy = y;
				if ((anchor & Graphics.HCENTER) != 0) {
					fx += w >> 1;
				} else if ((anchor & Graphics.RIGHT) != 0) {
					fx += w;
				}
				if ((anchor & Graphics.VCENTER) != 0) {
					fy += h >> 1;
				} else if ((anchor & Graphics.BOTTOM) != 0) {
					fy += h;
				}
				set.drawFrame(g, fragmentTable[i + 1], fx, fy, 0, anchor);
			}
		}
	}

	/**
	 * One horizontal line per colour, starting at the bottom edge and going up; unless isUnder the
	 * same lines also run down from the top edge, and then only while focused.
	 */
	public static void drawBoxLines(Graphics g, int[] colors, int x, int y, int w, int h, boolean isUnder,
			boolean isFocus) {
		if (colors == null || (!isUnder && !isFocus)) {
			return;
		}
		for (int i = 0; i < colors.length; i++) {
			if (colors[i] < 0) {
				continue;
			}
			g.setColor(colors[i]);
			g.drawLine(x, y + h - 1 - i, x + w, y + h - 1 - i);
			if (!isUnder) {
				g.drawLine(x, y + i, x + w, y + i);
			}
		}
	}

	/**
	 * MIDP text takes no VCENTER, so it becomes TOP moved up by half the font height.
	 */
	private static int textAnchor(Graphics g, int anchor) {
		if ((anchor & Graphics.VCENTER) != 0) {
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
		}
		if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
			anchor |= Graphics.TOP;
		}
		if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0) {
			anchor |= Graphics.LEFT;
		}
		return anchor;
	}

	private static int textY(Graphics g, int y, int anchor) {
		if ((anchor & Graphics.VCENTER) != 0) {
			Font font = g.getFont();
			y -= (font != null ? font.getHeight() : Utilities.FONT_HEIGHT) >> 1;
		}
		return y;
	}

	/**
	 * The text in color over a one-pixel outline in borderColor.
	 */
	public static void drawBorderString(Graphics g, int borderColor, int color, String str, int x, int y,
			int anchor) {
		if (str == null) {
			return;
		}
		y = textY(g, y, anchor);
		anchor = textAnchor(g, anchor);
		g.setColor(borderColor);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(str, x, y, anchor);
	}

	/**
	 * Outlined in black.
	 */
	public static void drawBorderString(Graphics g, int color, String str, int x, int y, int anchor) {
		drawBorderString(g, 0, color, str, x, y, anchor);
	}

	/**
	 * The text over its shadow, one pixel down and right in borderColor.
	 */
	public static void drawSimpleBorderString(Graphics g, int borderColor, int color, String str, int x, int y,
			int anchor) {
		if (str == null) {
			return;
		}
		y = textY(g, y, anchor);
		anchor = textAnchor(g, anchor);
		g.setColor(borderColor);
		g.drawString(str, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(str, x, y, anchor);
	}

	/**
	 * Each character is a frame of set: its place in the set's character table, or its digit value
	 * when the set has none, counted from startIndex. space is put between the frames; the anchor
	 * places the whole row.
	 */
	public static void drawImageNumber(Graphics g, ImageSet set, int startIndex, String str, int x, int y,
			int space, int anchor) {
		if (set == null || str == null || str.length() == 0) {
			return;
		}
		set.initMatchText();
		int length = str.length();
		int[] frames = new int[length];
		int width = 0;
		for (int i = 0; i < length; i++) {
			char c = str.charAt(i);
			int index = set.getImgSetIndex(c);
			if (index < 0 && c >= '0' && c <= '9') {
				index = c - '0';
			}
			frames[i] = index < 0 ? -1 : startIndex + index;
			if (frames[i] >= 0) {
				width += set.getFrameWidth(frames[i]) + space;
			}
		}
		width -= space;
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= width >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= width;
		}
		int vAnchor = anchor & (Graphics.TOP | Graphics.VCENTER | Graphics.BOTTOM);
		if (vAnchor == 0) {
			vAnchor = Graphics.TOP;
		}
		for (int i = 0; i < length; i++) {
			if (frames[i] < 0) {
				continue;
			}
			set.drawFrame(g, frames[i], x, y, 0, vAnchor | Graphics.LEFT);
			x += set.getFrameWidth(frames[i]) + space;
		}
	}

	/**
	 * The key cursor on the box (x, y, w, h) moved by (offX, offY). It is drawn in two passes
	 * around what it marks: isTop draws the corner marks in front, isBottom the ring under it.
	 */
	public static void drawKeySelectCursor(Graphics g, int offX, int offY, int x, int y, int w, int h, boolean isTop,
			boolean isBottom) {
		x += offX;
		y += offY;
		if (isBottom) {
			g.setColor(0x806000);
			g.fillArc(x, y + h - h / 6 - 2, w, h / 3 + 4, 0, 360);
			g.setColor(0xffd800);
			g.fillArc(x + 2, y + h - h / 6, w - 4, h / 3, 0, 360);
		}
		if (isTop) {
			int d = GameCanvas.isMotion;// 随帧闪动
			int left = x - d;
			int top = y - d;
			int right = x + w - 1 + d;
			int bottom = y + h - 1 + d;
			int len = Math.max(4, Math.min(w, h) / 4);
			g.setColor(0xffd800);
			g.fillRect(left, top, len, 2);
			g.fillRect(left, top, 2, len);
			g.fillRect(right - len + 1, top, len, 2);
			g.fillRect(right - 1, top, 2, len);
			g.fillRect(left, bottom - 1, len, 2);
			g.fillRect(left, bottom - len + 1, 2, len);
			g.fillRect(right - len + 1, bottom - 1, len, 2);
			g.fillRect(right - 1, bottom - len + 1, 2, len);
		}
	}

	// ====================== 触屏反馈 ======================

	/**
	 * type is the animation of the pointer sprite: 0 on the map, 1 on a UI.
	 */
	public static void setPointer(int x, int y, int type) {
		GameSprite sprite = GameSprite.createSprite(GameSprite.SPRITE_POINTER_EFFECT);
		if (sprite != null) {
			sprite.setCurAnimation(type, 1);
			sprite.setMotionTurnOff(true);
			sprite.setMotionAlive(true);
			sprite.setSpritePosition(x, y);
		}
		pointerSprite = sprite;
		pointerCount = POINTER_TIME;
	}

	public static void drawPointer(Graphics g) {
		if (pointerSprite == null) {
			return;
		}
		pointerSprite.action();
		pointerSprite.draw(g, 0, 0);
		if (--pointerCount <= 0 || !pointerSprite.isMotionAlive()) {
			pointerSprite = null;
		}
	}

	public static void clearPointer() {
		pointerSprite = null;
		pointerNPCRect = null;
		pointerNPCCount = 0;
	}

	/**
	 * Flashes a frame round the touched NPC, in screen coordinates.
	 */
	public static void setPointerNPC(int x, int y, int w, int h) {
		pointerNPCRect = new int[] { x, y, w, h };
		pointerNPCCount = POINTER_NPC_TIME;
	}

	public static void drawPointerNPC(Graphics g) {
		if (pointerNPCRect == null || pointerNPCCount <= 0) {
			return;
		}
		pointerNPCCount--;
		int[] r = pointerNPCRect;
		g.setColor((pointerNPCCount & 1) == 0 ? 0xffffff : 0xffd800);
		g.drawRect(r[0], r[1], r[2] - 1, r[3] - 1);
		g.drawRect(r[0] + 1, r[1] + 1, r[2] - 3, r[3] - 3);
	}

	// ====================== 世界特效 ======================

	/**
	 * Plays the sprite once over the world: on the map under the player when isOnMap, else in the
	 * middle of the screen.
	 */
	public static void setWorldInfoSprite(int spriteID, boolean isOnMap) {
		int x = GameCanvas.SCREEN_HALF_WIDTH;
		int y = GameCanvas.SCREEN_HALF_HEIGHT;
		Player p = GameWorld.myPlayer;
		if (isOnMap && p != null) {
			x = p.getPx() + GameMap.offsetX;
			y = p.getPy() + GameMap.offsetY;
		} else {
			isOnMap = false;
		}
		setWorldInfoSprite(spriteID, x, y, 0, isOnMap);
	}

	/**
	 * Plays animation aniID of the sprite once at (x, y). With isOnMap, x and y are a map point plus
	 * GameMap.offsetX/offsetY and the sprite keeps to that point while the map scrolls; otherwise
	 * they are screen coordinates.
	 */
	public static void setWorldInfoSprite(int spriteID, int x, int y, int aniID, boolean isOnMap) {
		GameSprite sprite = GameSprite.createSprite(spriteID);
		if (sprite == null) {
			worldInfoSprite = null;
			return;
		}
		if (!sprite.setCurAnimation(aniID)) {
			sprite.setFirstAnimation();
		}
		sprite.setCurAnimationLoopTime(1);
		sprite.setMotionTurnOff(true);
		sprite.setMotionAlive(true);
		sprite.setSpritePosition(0, 0);
		isWorldInfoOnMap = isOnMap;
		if (isOnMap) {
			worldInfoX = x - GameMap.offsetX;
			worldInfoY = y - GameMap.offsetY;
		} else {
			worldInfoX = x;
			worldInfoY = y;
		}
		worldInfoCount = WORLD_INFO_TIME;
		worldInfoSprite = sprite;
	}

	public static void drawWorldInfoSprite(Graphics g) {
		GameSprite sprite = worldInfoSprite;
		if (sprite == null) {
			return;
		}
		sprite.action();
		int x = worldInfoX;
		int y = worldInfoY;
		if (isWorldInfoOnMap) {
			x += GameMap.offsetLeftX;
			y += GameMap.offsetTopY;
		}
		sprite.draw(g, x, y);
		if (--worldInfoCount <= 0 || !sprite.isMotionAlive()) {
			worldInfoSprite = null;
		}
	}

	/**
	 * The mission mark above an NPC whose name is drawn bottom-anchored at y.
	 */
	public static void drawNPCSign(Graphics g, NPC npc, int x, int y) {
		int sign = npc.getSign();
		if (sign <= 0) {
			return;
		}
		if (signSetBig == null) {
			signSetBig = ImageSet.createImageSet(Utilities.PATH_COMMON, SET_SIGN_BIG);
			if (signSetBig == null) {
				return;
			}
		}
		signSetBig.drawFrame(g, sign, x, y - Utilities.FONT_HEIGHT, 0, Graphics.HCENTER | Graphics.BOTTOM);
	}

	/**
	 * The finished-production mark of a country building, bottom-anchored at y.
	 */
	public static void drawNPCBuildSign(Graphics g, NPC npc, int x, int y) {
		int status = npc.buildHeadStatus;
		if (status <= 0) {
			return;
		}
		if (countryMissionIconSet == null) {
			countryMissionIconSet = ImageSet.createImageSet(Utilities.PATH_COMMON, SET_COUNTRY_MISSION_ICON);
			if (countryMissionIconSet == null) {
				return;
			}
		}
		countryMissionIconSet.drawFrame(g, status, x, y, 0, Graphics.HCENTER | Graphics.BOTTOM);
	}

	// ====================== 加载中 ======================

	public static void drawLoading(Graphics g) {
		drawLoading(g, "加载中");
	}

	/**
	 * The text in a dark box in the middle of the screen, with dots that count up as frames pass.
	 */
	public static void drawLoading(Graphics g, String text) {
		if (text == null) {
			text = "";
		}
		while (text.endsWith(".")) {
			text = text.substring(0, text.length() - 1);
		}
		g.setClip(0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		g.setFont(Utilities.FONT);
		int w = Utilities.FONT.stringWidth(text + "...") + 20;
		int h = Utilities.FONT_HEIGHT + 10;
		int x = GameCanvas.SCREEN_HALF_WIDTH - (w >> 1);
		int y = GameCanvas.SCREEN_HALF_HEIGHT - (h >> 1);
		fillAlphaRect(g, 0xc0000000, x, y, w, h);
		g.setColor(0x808080);
		g.drawRect(x, y, w - 1, h - 1);
		int dots = (GameCanvas.gCounter >> 2) % 4;
		String str = text + "...".substring(0, dots);
		drawBorderString(g, 0, 0xffffff, str, x + 10, y + 5, Graphics.TOP | Graphics.LEFT);
	}
}
