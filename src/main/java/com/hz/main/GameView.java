// SKELETON
package com.hz.main;

import com.hz.actor.NPC;
import com.hz.image.ImageSet;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameView {
	public static ImageSet getImageSet(int a) {
		return null;
	}

	public static void setWorldInfoSprite(int a, boolean b) {
	}

	public static ImageSet getNpcHeadSet(int a) {
		return null;
	}

	public static boolean forcePaintWorld;

	public static void clearAllImage() {
	}

	public static void setPointer(int a, int b, int c) {
	}

	public static void clearScreen(Graphics a) {
	}

	public static ImageSet uiBackgroundSet;

	public static void fillAlphaRect(Graphics a, int b, int c, int d, int e, int f) {
	}

	public static void drawBoxLines(Graphics a, int[] b, int c, int d, int e, int f, boolean g, boolean h) {
	}

	public static ImageSet signSet;

	public static ImageSet moneySet;

	public static ImageSet hotKeyNumSet;

	public static void drawSimpleBorderString(Graphics a, int b, int c, String d, int e, int f, int g) {
	}

	public static void drawBorderString(Graphics a, int b, int c, String d, int e, int f, int g) {
	}

	public static ImageSet countryMissionIconSet;

	public static void clearImageSetMap(boolean a) {
	}

	public static void drawBorderString(Graphics a, int b, String c, int d, int e, int f) {
	}

	public static void drawImageNumber(Graphics a, ImageSet b, int c, String d, int e, int f, int g, int h) {
	}

	public static int topImgHeight;

	public static int bottomImgHeight;

	public static Image blockImg;

	public static Image missImg;

	public static void drawKeySelectCursor(Graphics a, int b, int c, int d, int e, int f, int g, boolean h, boolean i) {
	}

	public static Image defaultNpcImg;

	public static void drawNPCBuildSign(Graphics a, NPC b, int c, int d) {
	}

	public static void drawNPCSign(Graphics a, NPC b, int c, int d) {
	}

	public static void fillArcRect(Graphics a, int b, int c, int d, int e) {
	}

	public static void fillArcRect2(Graphics a, int b, int c, int d, int e) {
	}

	public static int uiMaxWidth;

	public static int uiMaxHeight;

	public static void drawWorldInfoSprite(Graphics a) {
	}

	public static void clearPointer() {
	}

	public static void drawLoading(Graphics a) {
	}

	public static void initImage() {
	}

	public static void drawLoading(Graphics a, String b) {
	}

	public static Image mainMenuBack;

	public static void drawPointerNPC(Graphics a) {
	}

	public static boolean isLoading;

	public static void drawPointer(Graphics a) {
	}

	public static ImageSet signSetBig;

	public static void setPointerNPC(int a, int b, int c, int d) {
	}

	public static void setWorldInfoSprite(int a, int b, int c, int d, boolean e) {
	}

	public static void drawFrameBox(Graphics a, int x, int y, int w, int h, int[] colorTable, int[] shadeColorTable, int[] fragmentTable, ImageSet cornerRes, int cornFrameIndex, int bottomCornFrameIndex) {
	}
}
