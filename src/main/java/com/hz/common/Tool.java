// SKELETON
package com.hz.common;

import com.hz.actor.Player;
import com.hz.core.ShopItem;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class Tool {
	public static boolean isNullText(String a) {
		return false;
	}

	public static int parseInt(String a, int b) {
		return 0;
	}

	public static int parseInt16(String a, int b) {
		return 0;
	}

	public static String appendString(String[] a, int b, int c) {
		return null;
	}

	public static void safeCloseInputStream(InputStream a) {
	}

	public static String urlDecode(String a) {
		return null;
	}

	public static void sleep(long a) {
	}

	public static void safeCloseOutputStream(OutputStream a) {
	}

	public static boolean isArrayIndexOutOfBounds(int a, Vector b) {
		return false;
	}

	public static String getMoneyText(int a, int b) {
		return null;
	}

	public static int setBit(boolean a, int b, int c) {
		return 0;
	}

	public static boolean isBit(int a, int b) {
		return false;
	}

	public static int[] getIntArrayByVector(Vector a) {
		return null;
	}

	public static int rand(int a, int b) {
		return 0;
	}

	public static void addChoiceMenu(Vector menu, String text, Vector events, int event) {
	}

	public static String[] getStringArrayByVector(Vector a) {
		return null;
	}

	public static void error(String a) {
	}

	public static void debug(String a) {
	}

	public static boolean isArrayIndexOutOfBounds(int a, String[] b) {
		return false;
	}

	public static int sumValue(int a, int b, int c, int d) {
		return 0;
	}

	public static short byte2short(byte a) {
		return 0;
	}

	public static int[] rectGetIntersection(int a, int b, int c, int d, int e, int f, int g, int h) {
		return null;
	}

	public static boolean isArrayIndexOutOfBounds(int a, int[] b) {
		return false;
	}

	public static int setKeyXY(int a, int b) {
		return 0;
	}

	public static int getXKey(int a) {
		return 0;
	}

	public static int getYKey(int a) {
		return 0;
	}

	public static String delColorStr(String a) {
		return null;
	}

	public static boolean isColliding(int a, int b, int c, int d, int e, int f, int g, int h) {
		return false;
	}

	public static boolean isArrayIndexOutOfBounds(int a, byte[] b) {
		return false;
	}

	public static void delVectorObj(Vector a, ShopItem b, boolean c) {
	}

	public static int getCost(int a, int b, int c, int d) {
		return 0;
	}

	public static int entropy(int a, int b, boolean c) {
		return 0;
	}

	public static boolean rectIn(int a, int b, int c, int d, int e, int f) {
		return false;
	}

	public static int getOffsetValue(int a, int b, int c, int d) {
		return 0;
	}

	public static void platformRequest(String a) {
	}

	public static String getMoneyDesc(int a, int b, int c, boolean d) {
		return null;
	}

	public static String getIconMoneyDesc(int a, int b, int c, boolean d) {
		return null;
	}

	public static void addChoiceMenu(Vector a, String b, Vector c, int d, Vector e, int f) {
	}

	public static void clearPlayerArray(Player[] a) {
	}

	public static int getInt(byte[] a, int b) {
		return 0;
	}

	public static boolean rectLine(int a, int b, int c, int d, int e, int f, int g, int h) {
		return false;
	}

	public static boolean isArrayIndexOutOfBounds(int a, short[] b) {
		return false;
	}

	public static int parseInt(String a) {
		return 0;
	}

	public static boolean isNumberString(String a) {
		return false;
	}

	public static String getPointValue(int a, int b) {
		return null;
	}

	public static int getPercentValue(int a, int b) {
		return 0;
	}
}
