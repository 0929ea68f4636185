package com.hz.main;

import com.hz.common.Tool;
import com.hz.common.Utilities;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * 资源包: 随游戏发布的sprite和地图图片.
 * <p>
 * The pack is a set of class-path resources listed by the index "/pack.pn", read with
 * DataInputStream (big-endian):
 * <pre>
 *   short spriteCount;  spriteCount x short spriteId    each is "/ani/&lt;id&gt;.spr" (GameSprite.fromBytes)
 *   short imageCount;   imageCount x short imageId      each is "/map/&lt;id&gt;.png", or "/map/&lt;id&gt;.jpg"
 *                                                        for the background ids 1..1000
 * </pre>
 * Only listed ids are looked up; without the index the pack is empty.
 */
public class ResourceHandler {
	public static final String PACK_INDEX = "/pack.pn";

	/** 服务器发来的地图图片和调色板: 图片id, 或Utilities.setPlKey(图片id, 调色板id) + 10000 -> byte[] */
	public static Hashtable mapImage = new Hashtable();

	private static Hashtable spriteIDs = new Hashtable();

	private static Hashtable imageIDs = new Hashtable();

	/**
	 * 读取资源包的索引
	 */
	public static void loadAllIDList() {
		spriteIDs.clear();
		imageIDs.clear();
		InputStream is = Utilities.getResourceAsStream(PACK_INDEX);
		if (is == null) {
			return;
		}
		DataInputStream dis = new DataInputStream(is);
		try {
			readIDs(dis, spriteIDs);
			readIDs(dis, imageIDs);
		} catch (Exception e) {
			Tool.error("ResourceHandler.loadAllIDList() " + e);
		} finally {
			Tool.safeCloseInputStream(dis);
		}
	}

	private static void readIDs(DataInputStream dis, Hashtable ids) throws java.io.IOException {
		int count = dis.readShort();
		for (int i = 0; i < count; i++) {
			Integer id = new Integer(dis.readShort());
			ids.put(id, id);
		}
	}

	/**
	 * 包里sprite的数据, 没有时为null
	 */
	public static byte[] getAniSprDataInPack(int spriteID) {
		if (spriteIDs.get(new Integer(spriteID)) == null) {
			return null;
		}
		return Utilities.getFileByte(Utilities.PATH_ANI + spriteID + Utilities.NAME_SUFFIX_SPRITE);
	}

	/**
	 * 包里地图图片的数据, 没有时为null
	 */
	public static byte[] getMapPngDataInPack(int imageID) {
		if (imageIDs.get(new Integer(imageID)) == null) {
			return null;
		}
		String suffix = Utilities.isMapBackgroundJPG(imageID) ? Utilities.NAME_SUFFIX_JPG : Utilities.NAME_SUFFIX_PNG;
		return Utilities.getFileByte(Utilities.PATH_MAP + imageID + suffix);
	}

	/**
	 * 丢掉服务器发来的图片
	 */
	public static void allClear() {
		mapImage.clear();
	}
}
