/*
 * Spawns, animates, picks up and draws battle drops. Each executeDropByBattle call adds one group
 * of drop models to the shared dropList, and every model starts at the source sprite's position
 * with its own clone of the money or item sprite. logic runs once per frame: it passes this
 * frame's press, drag and release to the models, sends any model that is hit to
 * doPickDropByBattle, then advances every model and removes those that report they are done. paint
 * draws the models that remain. All state is static and shared, and clean drops it so that the
 * next battle rebuilds it.
 */
package com.hz.main;

import com.hz.battle.BattleAniEngine;
import com.hz.core.DropModel;
import com.hz.sprite.GameSprite;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class DropHandler {
	/**
	 * Vector of groups, each a Vector of DropModel from one executeDropByBattle call; it is
	 * created lazily and set to null by clean.
	 */
	private static Vector dropList;

	private static GameSprite moneySprite;
	private static GameSprite itemSprite;
	/**
	 * Previous pointer position used for drag hit tests; -1 means no press is in progress, since a
	 * press sets it and a release resets it.
	 */
	private static int lastX = -1;
	private static int lastY = -1;
	/**
	 * Maps integer angle keys in steps of 3 from 0 to 90 to fixed integer values; it is filled on
	 * the first drop and read by getSinAngleValue and getCosAngleValue.
	 */
	private static Hashtable angleHash;
	/**
	 * Creates each template sprite only once; the drop models draw clones of these templates.
	 */
	public static void initDropHandlerSprite() {
		if (moneySprite == null) {
			moneySprite = GameSprite.createSprite(1228);
		}
		if (itemSprite == null) {
			itemSprite = GameSprite.createSprite(1229);
		}
	}

	public static void executeDropByBattle(GameSprite baseSprite,int moneyNum,int itemNum) {
		if (baseSprite == null ) {
			return;
		}
		// Nothing is queued unless at least one count is positive; a negative count acts like zero
		// because its loop does not run.
		if (moneyNum >0
				|| itemNum >0) {
			int startX = baseSprite.spriteX;
			int startY = baseSprite.spriteY;
			if (dropList == null) {
				dropList = new Vector();
			}
			// The angle table is built only here, so the angle lookups need a drop to have been
			// executed since the last clean.
			if(angleHash==null){
				initAngleHash();
			}
			initDropHandlerSprite();
			// For moneyNum 2 and itemNum 1 the group holds two money models followed by one item
			// model, all starting at the same point.
			Vector list = new Vector();
			int i =0;
			for (; i < moneyNum; i++) {
				list.addElement(new DropModel(startX, startY, GameSprite 
						.cloneSprite(moneySprite, false)));
			}
			for (i = 0; i < itemNum; i++) {
				list.addElement(new DropModel(startX, startY, GameSprite 
						.cloneSprite(itemSprite, false)));
			}
			dropList.addElement(list);
		}
	}

	public static void doPickDropByBattle(DropModel  dropModel) {
		if (dropModel ==  null) {
			return;
		}
		// Models for which isStatus(2) holds are left alone, so a repeated hit does not count the
		// same drop twice.
		if (dropModel.isStatus(2)) {
			return;
		}
		BattleAniEngine battleAni = GameCanvas.battleAni;
		if (battleAni != null) {
			int dropID = dropModel.getSpriteID();
			// Index 0 selects the money target in drawXY and 1 the item target; a sprite id
			// matching neither increments no counter but still flies to index 0.
			int index = 0;
			if (dropID == 1228) {// 金钱
				battleAni.dropMoneyNum++;
			} else if (dropID == 1229) {// 物品
				battleAni.dropItemNum++;
				index = 1;
			}
			int x = battleAni.drawXY[index][0];
			int y = battleAni.drawXY[index][1];
			dropModel.setPickUp(x, y);
		}
	}

	/**
	 * Input is handled before run, so a model hit this frame gets its pick-up target before it
	 * advances; the release clears the drag anchor only after the drag has been handled.
	 */
	public static void logic() {
		handlerMousePressed();
		handlerMouseDragged();
		handlerMouseReleased();
		run();
	}

	private static void run() {
		if (dropList == null|| dropList.isEmpty()) {
			return;
		}
		// Both loops go from the end, so removing an element only shifts elements already visited;
		// a group that empties is dropped on the next pass.
		for (int i = dropList.size() - 1; i >= 0 ; i--) {
			Vector list = (Vector) dropList.elementAt(i);
			if ((list==null)|| (list.isEmpty())) {
				dropList.removeElement(list);
				continue;
			}
    		for(int j = list.size() - 1; j >= 0; j--) {
    			DropModel dropModel = (DropModel) list.elementAt(j);
    			if (dropModel ==  null) {
    				list.removeElement(dropModel);
    				continue;
    			}
    			// The model advances itself and returns true once it should leave its group.
    			boolean isRemove = dropModel.logic();
    			if (isRemove) {
    				list.removeElement(dropModel);
    			}
    		}
		}
	}

	private static void handlerMousePressed() {
		int x = GameCanvas.getXFromPointer(GameCanvas.pointPressedFlag);
		int y = GameCanvas.getYFromPointer(GameCanvas.pointPressedFlag);
		// The code treats -1 in either coordinate as no event of this kind in this frame.
		if ((x == -1)||(y==-1)) {
			return;
		}
		lastX = x;
		lastY = y;
		if (dropList == null) {
			return;
		}
		for (int i = dropList.size() - 1; i >= 0 ; i--) {
			Vector list = (Vector) dropList.elementAt(i);
			if ((list==null)|| (list.isEmpty())) {
				continue;
			}
			for(int j =0;j<list.size();j++) {
				DropModel  dropModel = (DropModel) list.elementAt(j);
				if (dropModel ==  null) {
					continue;
				}
				if (dropModel.isPickUp(x, y)) {
					doPickDropByBattle(dropModel);
				}
			}
		}
	}

	private static void handlerMouseDragged() {
		int x = GameCanvas.getXFromPointer(GameCanvas.pointDraggedFlag);
		int y = GameCanvas.getYFromPointer(GameCanvas.pointDraggedFlag);
		if ((x == -1)||(y==-1)) {
			return;
		} else if ((lastX == -1) ||(lastY ==  -1)) {
			return;
		} else if (dropList == null || dropList.isEmpty()) {
			return;
		}
		for (int i = dropList.size() - 1; i >= 0 ; i--) {
			Vector list = (Vector) dropList.elementAt(i);
			if ((list==null)|| (list.isEmpty())) {
				continue;
			}
			for(int j =0;j<list.size();j++) {
				DropModel  dropModel = (DropModel) list.elementAt(j);
				if (dropModel ==  null) {
					continue;
				}
				// Each model is tested against the previous and the current pointer positions
				// together.
				if (dropModel.isPickUp(lastX, lastY, x, y)) {
					doPickDropByBattle(dropModel);
				}
			}
		}
		// Moving the anchor after the loop makes the next drag test start from this point.
		lastX =x;
		lastY = y;
	}

	private static void handlerMouseReleased() {
		int x = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
		int y = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
		if ((x == -1)||(y==-1)) {
			return;
		}
		// Clearing the anchor stops later drag events from being tested until the next press.
		lastX = -1;
		lastY = -1;
	}

	public static void paint(Graphics g) {
		if (dropList == null) {
			return;
		}
		for (int i = dropList.size() - 1; i >= 0 ; i--) {
			Vector list = (Vector) dropList.elementAt(i);
			if ((list==null)|| (list.isEmpty())) {
				continue;
			}
			for(int j =0;j<list.size();j++) {
				DropModel  dropModel = (DropModel) list.elementAt(j);
				if (dropModel ==  null) {
					continue;
				}
				dropModel.paint(g);
			}
		}
	}

	/**
	 * After this call, the next executeDropByBattle rebuilds the list, the sprites and the angle
	 * table.
	 */
	public static void clean() {
		dropList = null;
		moneySprite = null;
		itemSprite = null;
		angleHash = null; 
	}
	private static void initAngleHash(){
		angleHash = new Hashtable();
	    angleHash.put(0, 0);
	    angleHash.put(3, 5236);
	    angleHash.put(6, 10453);
	    angleHash.put(9, 15643);
	    angleHash.put(12, 20791);
	    angleHash.put(15, 25882);
	    angleHash.put(18, 30902);
	    angleHash.put(21, 35837);
	    angleHash.put(24, 40674);
	    angleHash.put(27, 45400);
	    angleHash.put(30, 50000);
	    angleHash.put(33, 54464);
	    angleHash.put(36, 58779);
	    angleHash.put(39, 62932);
	    angleHash.put(42, 66913);
	    angleHash.put(45, 70711);
	    angleHash.put(48, 74314);
	    angleHash.put(51, 77715);
	    angleHash.put(54, 80902);
	    angleHash.put(57, 83867);
	    angleHash.put(60, 86603);
	    angleHash.put(63, 89101);
	    angleHash.put(66, 91355);
	    angleHash.put(69, 93358);
	    angleHash.put(72, 95106);
	    angleHash.put(75, 96593);
	    angleHash.put(78, 97815);
	    angleHash.put(81, 98769);
	    angleHash.put(84, 99452);
	    angleHash.put(87, 99863);
	    angleHash.put(90, 100000);
	}
	public static int getSinAngleValue(int angle){
		// Angles above 90 are mirrored around 90, so 120 becomes 60 and returns 86603; the result
		// must be a key in the table, so the angle must be a multiple of 3 from 0 to 180, or get
		// returns null and intValue throws.
		int i = (angle>90)?(180-angle):angle;
		Integer tempValue = (Integer)angleHash.get(i);
		return tempValue.intValue();
	}
	public static int getCosAngleValue(int angle){
		// Looks up the distance from 90 and negates the value past 90: 30 uses key 60 and returns
		// 86603, while 150 also uses key 60 and returns -86603; the angle must be a multiple of 3
		// from 0 to 180.
		int tempAngle=0;
		if(angle>90){
			tempAngle =  angle-90;
		}else{
			tempAngle =  90-angle;
		}
		int tempValue= ((Integer)angleHash.get(tempAngle)).intValue();
		return angle<=90?tempValue:-tempValue;
	}
}
