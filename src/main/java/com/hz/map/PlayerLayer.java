/*
 * Draws the map's objects and characters one map row at a time, top to bottom, so that anything
 * lower on screen overlaps what lies above it. fromBytes must run first: it reads the object list
 * and buckets it by row into the four parallel per-row arrays that draw and drawRowObjecct then
 * read. For each row, draw paints that row's objects. Outside battle it then paints the player's
 * own model, other players, their mercenaries and pets, and NPCs whose grid row matches. NPCs and
 * other players are also limited to the visible column range.
 */
package com.hz.map;

import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerLayer extends MapLayer{
	/**
	 * The loop runs this many grid rows past the visible end row, so a tall object whose base is
	 * just below the screen still has its upper part drawn.
	 */
	private static final byte DRAW_GRID_Y_OFFSET = 5;
	/**
	 * Values of a negative transform byte mark an entry as an animated map sprite rather than a
	 * static image; -1 draws it rotated, -2 unrotated.
	 */
	public static final int MAP_SPRITE_ROTATE_YES = -1;
	public static final int MAP_SPRITE_ROTATE_NO = -2;
	/**
	 * Indexed [row][slot]; the four per-row arrays are filled together by fromBytes and always
	 * have equal lengths for the same row.
	 */
	public short centerXs[][] = null;
	public short bottomYs[][] = null;
	public short imagesIndex[][] = null;
	public byte transforms[][] = null;
	/**
	 * Sized by fromBytes to the sprite count, while fromBytes itself fills only mapSpriteIDList;
	 * drawRowObjecct skips null slots.
	 */
	public GameSprite mapSprites[] = null;
	public short mapSpriteIDList[] = null; 

	public PlayerLayer(GameMap map) {
		super(4, map);
	}

	public void draw(Graphics g, int x, int y, int drawWidth, int drawHeight, boolean isBattle) {
		int mapStartGX = map.mapStartGx;
		int mapStartGY = map.mapStartGy;
		int mapEndGX = map.mapEndGx;
		int mapEndGY = map.mapEndGy;
		// Models are drawn only up to the original map.mapEndGy, but objects are drawn through the
		// extended end row, which is clamped to the last map row.
		mapEndGY += DRAW_GRID_Y_OFFSET;
		if (mapEndGY >= map.mapRows) {
			mapEndGY = map.mapRows - 1;
		}
		int top = 0;
		if (!isBattle) {
			top = GameView.topImgHeight;
		}

		int gx = 0;
		for (int tempRow = mapStartGY; tempRow <= mapEndGY; tempRow++) {
			drawRowObjecct(g, tempRow, x, y, drawWidth, drawHeight, top, isBattle);
			
			if(!isBattle){
				// 画其他玩家
				if (tempRow < map.mapEndGy + 1) {
					// 画主角
					Model myPlayer = GameWorld.myPlayer;
					// The player's own model is matched on row only, with no column check, unlike
					// other players and NPCs.
					if (myPlayer != null && myPlayer.getGy() == tempRow) {
						drawPlayerModel(g, x, y, myPlayer, true);
					}
					Enumeration en = GameWorld.otherModels.elements();
					while (en.hasMoreElements()) {
						Model model = (Model) en.nextElement();
						if (model != null) {
							gx = model.getGx();
							if (gx >= mapStartGX && gx <= mapEndGX && model.getGy() == tempRow) {
								drawPlayerModel(g, x, y, model, false); 
							}
						}
					}

					// 画NPC
					NPC tempModel;
					NPC[] npcList = GameWorld.getNPCList();
					if (npcList != null) {
						for (int i = 0; i < npcList.length; i++) {
							tempModel = npcList[i];
							if (tempModel != null) {
								gx = tempModel.getGx();
								if (gx >= mapStartGX && gx <= mapEndGX && tempModel.getGy() == tempRow) {
									drawModel(g, x, y, tempModel, false);
								}
							}
						}
					}
				}				
			} 
		}
	}
	
	/**
	 * Mercenaries are drawn before the owner and pet, so the owner and pet paint over them. Of
	 * owner and pet, the one with the larger py (lower on screen) is drawn second and overlaps the
	 * other. Tab status 256 on the owner suppresses the pet.
	 */
	private static final void drawPlayerModel(Graphics g, int x, int y, Model m, boolean isMyPlayer) {
		Model[] merList = m.getMerList();
		if (merList != null && merList.length > 0) {
			Model mer;
			for (int i = 0; i < merList.length; i++) {
				mer = merList[i];
				if (mer != null) {
					drawModel(g, x, y, mer, isMyPlayer);
				}
			}
		}

		// 画宠物
		Model pet = m.getPet();
		if (pet != null && !m.isTabStatus(256)) {
			if (pet.getPy() > m.getPy()) {
				drawModel(g, x, y, m, isMyPlayer);
				drawModel(g, x, y, pet, isMyPlayer);
			} else {
				drawModel(g, x, y, pet, isMyPlayer);
				drawModel(g, x, y, m, isMyPlayer);
			}
		} else {
			drawModel(g, x, y, m, isMyPlayer);
		}
	}
	
	
	/**
	 * 画一个模型
	 * 
	 * @param g
	 * @param x
	 * @param y
	 * @param m
	 * @param isMy
	 */
	private static final void drawModel(Graphics g, int x, int y, Model m, boolean isMy) {
		// Model pixel positions are map-relative; adding the view offset gives screen coordinates
		// used as the horizontal-centre, bottom anchor.
		int sx = m.getPx() + x;
		int sy = m.getPy() + y;
		
		if(m instanceof NPC){
			NPC npc = (NPC)m;
			if (npc.isVisible()) {
				// The selection cursor is drawn before the sprite, so the NPC appears on top of
				// it.
				if (UIHandler.isKey) {
					if (npc == WorldPanel.cameraNPC) {
						GameView.drawKeySelectCursor(g, x, y, npc.touch_x, npc.touch_y, npc.touch_w, npc.touch_h, false, true);
					}
				}
				int spriteH = 0;
				GameSprite sprite = m.getPlayerSprite();
				// An NPC without a sprite falls back to the shared default image; its height still
				// sets where the name sits.
				if (sprite == null) {
					if (GameView.defaultNpcImg != null) {
						Utilities.drawGameImage(g, GameView.defaultNpcImg, sx, sy, Graphics.HCENTER | Graphics.BOTTOM);
						spriteH = GameView.defaultNpcImg.getHeight();                
					}
				} else {                                        
			    	sprite.draw(g, sx, sy);
			    	spriteH = sprite.getHeight();                    
				}
				int drawNameY = sy - spriteH;
				String name = m.getName();
				if (name != null && !name.equals("")) {					
					int color1 = 0;
					int color2 = 0x1cfffc;
					// Type 1 gets a dark and red name. Type 11 places the name a fixed 10 pixels
					// above the base instead of above the sprite. Every other type keeps black and
					// cyan.
					switch (npc.npcType) {
					case 1:
						color1 = 0x150f0f;
						color2 = 0xff1200;
						break;
					case 11:
						drawNameY = sy - 10;
						break;
					default:
						break;
					}
					GameView.drawBorderString(g, color1, color2, name, sx, drawNameY, Graphics.HCENTER | Graphics.BOTTOM);
				}
				if (npc.welcomeFrame != null){
					npc.welcomeFrame.doUpdate(sx, drawNameY, 2);
				}
				
				// For type 11, the line above the name shows the remaining time while
				// buildOverTime is still in the future. After that it shows a build sign if
				// buildHeadStatus is positive, and otherwise the ordinary NPC sign.
				if (npc.npcType == 11) {
					int tempY = drawNameY - Utilities.FONT_HEIGHT -1;
					if (npc.buildOverTime > System.currentTimeMillis()) {
						GameView.drawBorderString(g, 0xffffff, 0, Utilities.getTimeStr(npc.buildOverTime), sx, tempY, Graphics.HCENTER | Graphics.BOTTOM);
					} else {
						if (npc.buildHeadStatus > 0) {
							GameView.drawNPCBuildSign(g, npc, sx, tempY);
						} else {
							GameView.drawNPCSign(g, npc, sx, drawNameY);
						}
					}                                                
				} else {
					//画NPC状态									
					GameView.drawNPCSign(g, npc, sx, drawNameY);
				}
			}
		} else {
			// Non-NPC models are skipped entirely when their sprite is missing or hidden.
			GameSprite sprite = m.getPlayerSprite();
			if (sprite != null && sprite.isSpriteVisible()) {
				sprite.draw(g, sx, sy);

				// 画玩家名字
				if (!(m instanceof Mercenary)) {
					// Mercenaries never get a name; other players get it just above the top of
					// their sprite.
					int drawNameY = sy - sprite.getHeight();
					drawModelName(g, m, sx, drawNameY, isMy);
				}
			}
		}
	}

	/**
	 * Draws nothing for the player's own model, since isMy is true only for it.
	 */
	private static final void drawModelName(Graphics g, Model m, int sx, int drawNameY, boolean isMy) {
		if (!isMy) {
			String name = m.getName();
			if (name != null) {
				// A player in shop mode shows the shop name instead of the player name and title.
				if (m.isShopMode()) {
					GameView.drawBorderString(g, (int) 0xff630e, 0xffffff, m.shopName, sx, drawNameY, Graphics.HCENTER | Graphics.BOTTOM);
				} else {
					GameView.drawBorderString(g, (int) 0x504f4f, 0xffffff, m.getName(), sx, drawNameY, Graphics.HCENTER | Graphics.BOTTOM);
					// The title goes one font height above the name, so it stacks directly on top.
					if (!Tool.isNullText(m.getTitle())) {
						int i = drawNameY - Utilities.FONT_HEIGHT;
						GameView.drawBorderString(g, (int) 0x0, 0xff00f6, m.getTitle(), sx, i, Graphics.HCENTER | Graphics.BOTTOM);
					}
				}
			}
		}
	}
	
	/**
	 * The dis argument is the top edge of the visible area; static images are culled against the
	 * rectangle from (0, dis) to (drawWidth, dis + drawHeight).
	 */
	private final void drawRowObjecct(Graphics g, int tempRow, int offsetX, int offsetY, int drawWidth, int drawHeight, int dis, boolean isBattle){
		// Map tag 4 turns off all object drawing for every row.
		if (!map.isTag((byte) 4)){
			int left = 0;
			int top = dis;
			int bottom = top + drawHeight;
			int right = left + drawWidth;
			short rowImageIndexs[] = imagesIndex[tempRow];
			byte transformTypes[] = transforms[tempRow];
			Image image;
			int imageIndex;
			int imageWidth;
			int imageWidthC;
			int imageHeight;
			int sx;
			int sy;
			byte transform;
			for (int j = 0; j < rowImageIndexs.length; j++) {
				imageIndex = rowImageIndexs[j];
				transform = transformTypes[j];
				sx = (centerXs[tempRow][j]) + offsetX;
				sy = (bottomYs[tempRow][j]) + offsetY;
				// In battle, sprite entries are skipped, but static images are still drawn.
				if (transform < 0){
					if (!isBattle){
						GameSprite sprite = mapSprites[imageIndex];
						if (sprite != null){
							sprite.setRotate(transform == MAP_SPRITE_ROTATE_YES);

							sprite.action();
							sprite.draw(g, sx, sy);
						}
					}                                                
				} else {
					// A non-negative transform is passed straight to drawGameRegion as the image
					// transform.
					image = (map.mapImages[imageIndex]).getImage();
					if (image != null) {
						imageWidth = image.getWidth();
						imageWidthC = imageWidth >> 1;
						imageHeight = image.getHeight();
						// Culls with a centre-bottom anchor. For example, a 40-pixel-wide image at
						// sx = -10 has half-width 20, so its right edge 10 is greater than 0 and
						// it is drawn; at sx = -25 the right edge is -5 and it is skipped.
						if ((sx + imageWidthC) > left && (sx - imageWidthC) < right && sy > top
								&& (sy - imageHeight) < bottom) {
							Utilities.drawGameRegion(g, image, 0, 0, image.getWidth(), image.getHeight(), (int)transform, sx, sy, Graphics.HCENTER | Graphics.BOTTOM);
						}
					}
				}
			}
		}
	}

	/**
	 * Stream layout: a sprite count byte followed by that many short IDs; then a short object
	 * count followed by, per object, x short, y short, image index byte and transform byte.
	 * map.mapRows must already be set.
	 */
	public void fromBytes(DataInputStream dis) throws IOException {
		//读取特效
		byte spriteNum = dis.readByte();
		mapSprites = new GameSprite[spriteNum];
		mapSpriteIDList = new short[spriteNum]; 
		
		short icon;
		for(int i=0;i<spriteNum;i++){
			icon = dis.readShort();
			mapSpriteIDList[i] = icon;
		}
		
		//读取摆设
		int objNum = dis.readShort();

		// The objects are read in full first, because the per-row arrays can only be sized after
		// every y is known.
		short tempXs[] = new short[objNum];
		short tempYs[] = new short[objNum];
		short tempImagesIndex[] = new short[objNum];
		byte tempTransforms[] = new byte[objNum];
		for (int j = 0; j < objNum; j++) {
			tempXs[j] = dis.readShort();
			tempYs[j] = dis.readShort();
			tempImagesIndex[j] = Tool.byte2short((byte)dis.readByte());
			tempTransforms[j] = dis.readByte();			
		}

		int rows = map.mapRows;
		centerXs = new short[rows][];
		bottomYs = new short[rows][];
		imagesIndex = new short[rows][];
		transforms = new byte[rows][];
		int counter;
		for (int row = 0; row < rows; row++) {
			counter = 0;
			for (int objIndex = 0; objIndex < objNum; objIndex++) {
				// The row is the bottom y divided by 16. For example, y = 40 gives row 2. Objects
				// whose quotient is not between 0 and rows - 1 match no row and are dropped.
				int tempG = tempYs[objIndex] / 16;
				if (tempG == row) {
					counter++;
				}
			}
			centerXs[row] = new short[counter];
			bottomYs[row] = new short[counter];
			imagesIndex[row] = new short[counter];
			transforms[row] = new byte[counter];            
		}

		// The second pass fills each row's arrays in stream order, so objects in the same row are
		// drawn in the order they were read.
		for (int row = 0; row < rows; row++) {
			counter = 0;
			for (int objIndex = 0; objIndex < objNum; objIndex++) {
				int tempG = tempYs[objIndex] / 16;
				if (tempG == row) {
					centerXs[row][counter] = tempXs[objIndex];
					bottomYs[row][counter] = tempYs[objIndex];
					imagesIndex[row][counter] = tempImagesIndex[objIndex];
					transforms[row][counter] = (byte)tempTransforms[objIndex];
					counter++;
				}
			}            
		}
	}

	public void drawSmallMap(Graphics g) {
	}
}
