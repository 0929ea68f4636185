/*
 * Loads a fragment image set from a resource named by map name, ID and fragment suffix, then
 * serves its image, per-frame sizes and frame drawing through the inherited fragment data. Frame
 * sizes come from the inherited width and height byte arrays. initMatchText must run before
 * getImgSetIndex, which maps a character to a frame index by its position in a table picked by the
 * set's ID.
 */
package com.hz.image;

import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.sprite.FragmentFile;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSet extends FragmentFile {
	public static final short CHAR_NUM0 = 0x30;
	public static final short CHAR_NUM9 = 0x39;
	public static final String TEXT_SET_FONT_224 = "战:12345#########斗";
	public static final String TEXT_SET_FONT_237 = "########不显示形象";
	public static final String TEXT_SET_FONT_247 = "回复收邮件拒提取附删除##";
	public static final String TEXT_SET_FONT_272 = "综合世界区域国家队伍私聊系统";
	public static final String TEXT_SET_FONT_274 = "好友屏###蔽临时";
	public static final String TEXT_SET_NUMBER_150 = "0123456789/%级";
	public static final String TEXT_SET_NUMBER_151 = "0123456789";
	String matchText;

	public ImageSet(short nameID) {
		super(nameID);
	}

	public static ImageSet createImageSet(String mapName, short nameID){
		return createImageSet(mapName, nameID, true);
	}
	
	public static ImageSet createImageSet(String mapName, short nameID, boolean split) {
		ImageSet imgSet = (ImageSet) null;
		DataInputStream dis = (DataInputStream) null;
		try{
			InputStream is = Utilities.getResourceAsStream(mapName + nameID + Utilities.NAME_SUFFIX_FRAGMENT);
			// A missing resource yields null without creating a set.
			if(is == null)
				return imgSet;
			dis = new DataInputStream(is);
			imgSet = new ImageSet(nameID);
			imgSet.loadImage(mapName, nameID);
			imgSet.fromBytes(dis, split);
		}catch(Exception ex){
			imgSet = (ImageSet)null;
		}finally{
			Tool.safeCloseInputStream(dis);
		}
		return imgSet;
	}
	
	public Image getImage(){
		return gameImage == null ? (Image)null : gameImage.getImage();
	}
	
	public int getFrameWidth(int frameIndex){
		if(widthCoords == null)
			return 0;
		// An out-of-range or negative index gives 0 instead of throwing.
		return frameIndex < 0 || frameIndex >= widthCoords.length ? 0 :
																	Tool.byte2short(widthCoords[frameIndex]);
	}
	
	public int getFrameHeight(int frameIndex){
		if(heightCoords == null)
			return 0;
		return frameIndex < 0 || frameIndex >= heightCoords.length ? 0 :
																	Tool.byte2short(heightCoords[frameIndex]);
	}
	
	public void drawFrame(Graphics g, int idx, int x, int y, int TransIdx, int anchor){
		super.draw(g, idx, x, y, false, Utilities.getTranslate((byte)TransIdx), anchor);
	}
	
	public void drawTopLeftFrame(Graphics g, int idx, int x, int y ){
		// Anchor 20 is Graphics.TOP | Graphics.LEFT (16 | 4).
		drawFrame(g, idx, x, y, 0, 20);
	}
	
	public void drawHVFrame(Graphics g, int idx, int x, int y){
		// Anchor 3 is Graphics.HCENTER | Graphics.VCENTER (1 | 2), so the frame is centred on x,
		// y.
		drawFrame(g, idx, x, y, 0, 3);
	}
	
	// Picks the character table whose order matches the frames of this image set
	public void initMatchText(){
		int nameID = getNameID();
		// Unlisted IDs leave matchText unchanged, so a set never matched keeps null and every
		// lookup returns -1.
		switch(nameID){
		case 151:
			matchText = TEXT_SET_NUMBER_151;
			break;
		case 150:
			matchText = TEXT_SET_NUMBER_150;
			break;
		case 224:
			matchText = TEXT_SET_FONT_224;
			break;
		case 237:
			matchText = TEXT_SET_FONT_237;
			break;
		case 247:
			matchText = TEXT_SET_FONT_247;
			break;
		case 272:
			matchText = TEXT_SET_FONT_272;
			break;
		case 274:
			matchText = TEXT_SET_FONT_274;
			break;
		}
	}
	
	/**
	 * Linear scan returning the first matching position, for example '5' in the 151 table gives 5;
	 * repeated characters such as '#' resolve to their first occurrence, and absent ones give -1.
	 */
	public int getImgSetIndex(char character_){
		int imgSetIndex = -1;
		if(matchText != null)
			for(int i = 0; i < matchText.length(); ++i)
				if (matchText.charAt(i) == character_){
					imgSetIndex = i;
					break;
				}
		return imgSetIndex;
	}
}
