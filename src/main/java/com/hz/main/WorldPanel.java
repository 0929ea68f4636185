/*
 * Handles input on the world screen and turns it into camera moves, map scrolling, NPC actions and
 * player walking. handleLogic runs each frame: in key mode it tries handleKey first, and otherwise
 * it processes touch as press, then drag, then release. A release that no widget takes becomes a
 * tap on an NPC or on the ground. A ground tap asks GameWorld.searchPath for a route, and
 * changeDirMoveVectorToPixelMove turns it into packed per-frame pixel steps in myMoveVector.
 * logicMyMove consumes one step per call, or one step from a held direction key, which it checks
 * against 16-pixel tiles with the collision helpers below.
 */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.MessageFrame;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GScrollBar;
import com.hz.gui.GWidget;
import com.hz.map.GameMap;
import com.hz.ui.KeyUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

/**
 * All state is static and shared between the input, camera and movement methods, so only one world
 * panel exists at a time.
 */
public class WorldPanel {

	/**
	 * Queue of Integer pixel moves packed with Tool.setKeyXY; logicMyMove removes and applies the
	 * head each call, and a held direction key or a new tap replaces it.
	 */
	public static Vector myMoveVector = new Vector();
	
	/**
	 * NPC the camera is centred on in key mode; keyNPCSelect measures from it and skips it, and
	 * key 53 triggers its event.
	 */
	public static NPC cameraNPC;
	
	public static UIHandler gameworldPanelUI;
	/**
	 * Manhattan pixel distance dragged since the last press; reaching 100 makes a release count as
	 * a scroll rather than a tap when the map scrolls vertically.
	 */
	static int dragDistance;
	/**
	 * Container found under the last press; drags are forwarded to it, and it is reset to null on
	 * every press.
	 */
	static GContainer dragGContainer;
	//移动时更新xy用
	static int pressX, pressY;
	
	/**
	 * Used when a held direction key takes over from a tapped path.
	 */
	public static void clearMyMove() {
		if(myMoveVector != null) {
			myMoveVector.removeAllElements();
		}
	}
	
	/**
	 * Builds the panel from XML id 15, stores moduleDefaultValue in its UIObject.intValue1 and
	 * shows it; the label with event type 1507 gets the small font only if it exists.
	 */
	public static void createWorldPanelUI(int moduleDefaultValue) {
		gameworldPanelUI = UIHandler.createUIFromXML(15);
		UIObject uiObject = UIObject.getUIObj(gameworldPanelUI);
		uiObject.intValue1 = moduleDefaultValue;
		gameworldPanelUI.setDefaultListener();
		gameworldPanelUI.show();
		GLabel missionGLabel = (GLabel)gameworldPanelUI.getGWidgetByEventType(1507);
		if(missionGLabel != null) {
			missionGLabel.setAndroidSmallFont();
		}
		
		// The message frame is drawn on top starting a third of the way across plus 20 pixels,
		// e.g. x = 100 on a 240-pixel-wide screen.
		gameworldPanelUI.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH/3+20, 2, true));
		
		WorldMessage.initWorldShowLocation(gameworldPanelUI, true);
	}
	
	/**
	 * Only in key mode: clears the current selection and picks the NPC nearest the screen centre.
	 */
	public static void initCamera() {
		if(UIHandler.isKey) {
			cameraNPC = null;
			keyNPCSelect(-1, true);
		}
	}
	
	/**
	 * 按键选择可操作NPC.
	 * @param key
	 */
	private static final void keyMove(int key) {
		keyNPCSelect(key, false);
	}
	
	/**
	 * Picks the NPC whose touch-area centre is closest, by Tool.getCost, among those that
	 * Utilities.checkKeyMove accepts for the key, and moves the camera to it.
	 */
	private static final void keyNPCSelect(int key, boolean isCenter) {
		NPC[] npcList = GameWorld.getNPCList();
		
		if(npcList != null) {
			int pointX = GameCanvas.SCREEN_HALF_WIDTH;
			int pointY = GameCanvas.SCREEN_HALF_HEIGHT;
			
			// The search starts from the screen centre, or from the on-screen centre of the
			// current camera NPC when stepping from it with a key.
			if(!isCenter) { //非设置摄象机
				if(cameraNPC != null) {
					pointX = cameraNPC.touch_x + cameraNPC.touch_w/2 + GameMap.offsetLeftX;
					pointY = cameraNPC.touch_y + cameraNPC.touch_h/2 + GameMap.offsetTopY;
				}
			}
			
			// Costs of 9999 or more never win, so such far NPCs are never selected.
			int minDis = 9999;
			NPC findNPC = null;
			
			int length = npcList.length;
			for(int i = 0; i < length; ++i)	{
				NPC npc = npcList[i];
				
				if(npc == null)	continue;
				
				// When stepping, the current camera NPC is skipped so the selection moves on;
				// hidden, disabled and npcType 4 NPCs are never candidates.
				if(isCenter || npc != cameraNPC) {
					if(npc.isVisible() && npc.isEnable() && npc.npcType != 4) {
						int npcX = npc.touch_x + npc.touch_w/2 + GameMap.offsetLeftX;
						int npcY = npc.touch_y + npc.touch_h/2 + GameMap.offsetTopY;
						
						if(Utilities.checkKeyMove(key, pointX, pointY, npcX, npcY)) {
							int cost = Tool.getCost(npcX, npcY, pointX, pointY);
							
							if(cost < minDis) {
								minDis = cost;
								findNPC = npc;
							}
						}
					}
				}
			}
			
			// If nothing qualifies, findNPC is null and cameraToNPC leaves the camera and
			// selection unchanged.
			cameraToNPC(findNPC);
		}
	}
	
	/**
	 * Centres the map camera on the NPC's touch area in map coordinates, without the screen
	 * offsets that keyNPCSelect adds; a null NPC is ignored.
	 */
	public static void cameraToNPC(NPC npc) {
		if(npc != null) {
			cameraNPC = npc;
			GameWorld.gameMap.updateCamera(cameraNPC.touch_x + cameraNPC.touch_w/2, cameraNPC.touch_y + cameraNPC.touch_h/2, false);
		}
	}
	
	/**
	 * Press runs before drag so that drag deltas use the new press point, and release runs last;
	 * only the release result is returned.
	 */
	private static final boolean handleWorldPanelMouse() {
		boolean isSuccess;
		if(gameworldPanelUI == null) {
			isSuccess = false;
		} else {
			handleWorldUIMousePressed();
			handleWorldUIMouseDragged();
			isSuccess = handlerWorldUIMouseReleased();
		}
		return isSuccess;
	}
	
	/**
	 * A press clears status flag 4 and finds a draggable widget; a scrollbar hit drags its parent
	 * container with flag 4 set.
	 */
	private static final void handleWorldUIMousePressed() {
		int pointerX = GameCanvas.getXFromPointer(GameCanvas.pointPressedFlag);
		int pointerY = GameCanvas.getYFromPointer(GameCanvas.pointPressedFlag);
		
		if(pointerX != -1 && pointerY != -1) {
			dragGContainer = null;
			gameworldPanelUI.setStatusFlag(false, 4);
			GWidget gwidget = gameworldPanelUI.getFrameContainer().searchDragGWidget(pointerX, pointerY);
			if(gwidget != null) {
				if(gwidget instanceof GContainer) {
					dragGContainer = (GContainer)gwidget;
				} else if(gwidget instanceof GScrollBar) {
					dragGContainer = ((GScrollBar)gwidget).getParent();
					gameworldPanelUI.setStatusFlag(true, 4);
				}
			}
			
			// The press point becomes the origin for the first drag delta, and the drag total
			// restarts at zero.
			pressX = pointerX;
			pressY = pointerY;
			dragDistance = 0;
			// Marks the press as consumed so it is not handled again next frame.
			GameCanvas.pointPressedFlag = Integer.MIN_VALUE;
		}
	}
	
	/**
	 * Each drag event scrolls the map by the pointer delta and also scrolls the pressed container,
	 * if any.
	 */
	private static final void handleWorldUIMouseDragged() {
		int pointerX = GameCanvas.getXFromPointer(GameCanvas.pointDraggedFlag);
		int pointerY = GameCanvas.getYFromPointer(GameCanvas.pointDraggedFlag);
		
		if(pointerX != -1 && pointerY != -1) {
			int moveX = 0;
			// Containers only get vertical drags; moveX is always 0.
			int moveY = pointerY - pressY;
			int targetDragX = pointerX - pressX;
			
			//拖动
			int distance = Math.abs(moveY) + Math.abs(targetDragX);
			// Example: a move of 3 pixels in x and 4 in y adds 7 to the running total.
			dragDistance += distance;
			
			// Horizontal scrolling happens only when GameMap.offsetXMax is negative; the new
			// offset comes from Tool.sumValue with offsetXMax and 0 as bounds, and targetOffsetX
			// is kept equal to it.
			if(GameMap.offsetXMax < 0) {
				GameMap.offsetX = Tool.sumValue(GameMap.offsetX, targetDragX, GameMap.offsetXMax, 0);
				GameMap.targetOffsetX = GameMap.offsetX;
				GameMap.setPos(GameMap.offsetX, GameMap.offsetY);
				GameWorld.gameMap.updateRectange(GameMap.offsetX, GameMap.offsetY);
			}
			
			// Same handling for the vertical axis using offsetYMax.
			if(GameMap.offsetYMax < 0) {
				GameMap.offsetY = Tool.sumValue(GameMap.offsetY, moveY, GameMap.offsetYMax, 0);
				GameMap.targetOffsetY = GameMap.offsetY;
				GameMap.setPos(GameMap.offsetX, GameMap.offsetY);
				GameWorld.gameMap.updateRectange(GameMap.offsetX, GameMap.offsetY);
			}
			
			// The stored point moves on each event, so the next delta is measured from here and
			// not from the press.
			pressX = pointerX;
			pressY = pointerY;
			
			if(dragGContainer != null) {
				//将滚动条的拖动距离换算为容器的滚动距离
				GScrollBar gsb = dragGContainer.getScrollBar();
				
				if(gsb != null) {
					// Converts a thumb drag to content scroll: with getTotalDis 300 and height
					// 130, gsbHeight is 100, so moving 10 pixels scrolls 30; heights of 30 or less
					// leave moveY as is.
					int gsbHeight = gsb.getH() - 30;
					
					if(gsbHeight > 0) {
						moveY = gsb.getTotalDis()*moveY / gsbHeight;
					}
				}
				
				// A scrollbar drag scrolls the content in the opposite direction of a drag on the
				// content itself.
				if(gameworldPanelUI.isStatusFlag(4)) {
					moveY = -moveY;
				}
				
				dragGContainer.pointerDrag(moveX, moveY);
			}
			
			GameCanvas.pointDraggedFlag = Integer.MIN_VALUE;
		}
	}
	
	/**
	 * Returns true only when a widget under the release point takes it as an action; in every
	 * other case the caller may treat the release as a map tap.
	 */
	private static final boolean handlerWorldUIMouseReleased() {
		int pointx = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
		int pointy = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
		
		boolean released;
		if(pointx == -1 || pointy == -1) {
			released = false;
		} else {
			// A drag of 100 pixels or more on a vertically scrollable map is a scroll, so no
			// widget is activated.
			if(GameMap.offsetYMax < 0 && dragDistance >= 100) {
				released = false;
			} else {
				GContainer frame = gameworldPanelUI.getFrameContainer();
				if(frame == null) {
					released = false;
				} else {
					GWidget touchGWidget = frame.searchPressGWidget(pointx, pointy);
					if(touchGWidget == null) {
						released = false;
					} else {
						// Mode 1 marks a UI hit, while handleLogic uses mode 0 for ground taps.
						GameView.setPointer(pointx, pointy, 1);
						gameworldPanelUI.setActionGWidget(touchGWidget);
						UIHandler.setWindowFoucsGWidget(touchGWidget);
						gameworldPanelUI.notifyLayerAction(0);
						released = true;
					}
				}
			}
		}
		return released;
	}
	
	/**
	 * Does nothing while another UI is open; key presses consumed by handleKey skip all touch and
	 * movement handling for this frame.
	 */
	public static void handleLogic(int key, int presskey) {
		if(UIHandler.hasUI()) {
			return;
		}
		
		if(!UIHandler.isKey || (UIHandler.isKey && !handleKey(key))) {
			boolean isHandleWorldPanel = handleWorldPanelMouse();
			if(!isHandleWorldPanel) {
				// The release flag is not cleared by the panel handler, so the same release is
				// read here as a possible map tap.
				int pointx = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
				int pointy = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
				
				if(pointx != -1 && pointy != -1) {
					// Uses the same scroll-versus-tap threshold as the panel release handler.
					if(GameMap.offsetYMax >= 0 || dragDistance < 100) {
						// If world setting 4 is set, the tap only clears it and does nothing else.
						if(GameWorld.isWorldSetting(4)) {
							GameWorld.setWorldSetting(false, 4);
						} else {
							boolean isHandlerNPC = GameWorld.handleNPCMouse(pointx, pointy);
							if(!isHandlerNPC) {
								GameView.setPointer(pointx, pointy, 0);
								pointMoveTo(pointx, pointy);
							}
						}
					}
				}
			}
			// 按键模式下方向键选NPC, 触屏模式下方向键走路 (按一下也走一步)
			if(!UIHandler.isKey) {
				// A key held this frame takes priority over the key just pressed; a zero presskey
				// falls back to key.
				logicMyMove(presskey != 0 ? presskey : key);
			}
		}
	}
	
	/**
	 * 点地图: 主角沿寻到的路走到点的格子, 路先换成像素的移动放进 myMoveVector.
	 */
	private static final void pointMoveTo(int pointx, int pointy) {
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer == null || myPlayer.isAutoMove()) {
			return;
		}
		// Screen to tile: e.g. pointx 100 with offsetLeftX -60 gives (100 + 60) / 16 = tile 10.
		int endGx = (pointx - GameMap.offsetLeftX) / 16;
		int endGy = (pointy - GameMap.offsetTopY) / 16;
		Vector dirVector = GameWorld.searchPath(myPlayer.getGx(), myPlayer.getGy(), endGx, endGy, false);
		// Replaces any queued path; searchPath yields Byte directions that are converted to pixel
		// steps here.
		myMoveVector = changeDirMoveVectorToPixelMove(myPlayer, GameWorld.getSpeed(myPlayer), dirVector);
	}
	
	/**
	 * 主角行走: 按着方向键时一步一步走 (碰到不能走的格子时沿边滑开), 否则走 myMoveVector 里的下一步.
	 * 摄象机跟着主角, 走服务器给的路 (任务跟踪) 时也一样.
	 */
	private static final void logicMyMove(int presskey) {
		Player myPlayer = GameWorld.myPlayer;
		if(myPlayer == null) {
			return;
		}
		// During server-driven movement the player is not moved here; the camera only follows.
		if(myPlayer.isAutoMove()) {
			GameWorld.gameMap.updateCamera(myPlayer.getPx(), myPlayer.getPy(), false);
			return;
		}
		int moveDis;
		byte dir = getDirByKeyPressed(presskey);
		// A held direction cancels the queued path and moves one speed-sized step, shortened or
		// slid along walls by correctMoveDis.
		if(dir != Model.DIR_NONE) {
			clearMyMove();
			int speed = GameWorld.getSpeed(myPlayer);
			moveDis = correctMoveDis(myPlayer.getPx(), myPlayer.getPy(), getMoveXByDir(dir, speed), getMoveYByDir(dir, speed), speed);
		} else if(!myMoveVector.isEmpty()) {
			moveDis = ((Integer) myMoveVector.elementAt(0)).intValue();
			myMoveVector.removeElementAt(0);
		} else {
			return;
		}
		int moveX = Tool.getXKey(moveDis);
		int moveY = Tool.getYKey(moveDis);
		if(moveX != 0 || moveY != 0) {
			// With isFullCheck false, a diagonal step faces left or right, because horizontal
			// movement takes priority.
			myPlayer.setDir(getDirByMovePixels(moveX, moveY, false));
			myPlayer.setAnimationByDir(true);
			myPlayer.move(moveX, moveY);
			// 停下时 excuteControlList 换回站立的动画
			myPlayer.setTabStatus(true, Model.MOVE_END_CHECK);
			GameWorld.gameMap.updateCamera(myPlayer.getPx(), myPlayer.getPy(), false);
		}
	}
	
	/**
	 * 世界界面键盘操作.
	 * @param key
	 * @return
	 */
	public static boolean handleKey(int key) {
		// Returns false for unmapped keys so handleLogic falls through to touch handling; the
		// digit keys 2, 4, 6 and 8 move the camera selection instead of walking.
		boolean handled = true;
		
		switch(key) {
		case 48:
			UIAction.doMenuButton(21033);
			break;
		case 42:
			UIAction.doMenuButton(21013);
			break;
		case 35:
			UIHandler.createNearPlayerUI(3702);
			break;
		case 49:
			UIAction.doMenuButton(21005);
			break;
		case 51:
			UIAction.doMenuButton(21006);
			break;
		case 53:
			if(cameraNPC == null) {
				initCamera();
			} else {
				// The first press of 53 only selects an NPC; later presses act on the selected
				// one.
				GameWorld.handleNPCEvent(cameraNPC);
			}
			break;
		case 55:
			UIAction.doMenuButton(21002);
			break;
		case 57:
			UIAction.doMenuButton(21007);
			break;
		case -6:
			KeyUIAction.createWorldKeyLeftMenu();
			break;
		case -7:
			UIHandler.alertMessage("显示可使用物品及宝箱");
			break;
		case 50:
		case 52:
		case 54:
		case 56:
			keyMove(key);
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}
	
	/**
	 * 根据动画移动向量作精确的转化成像素移动.
	 * @param myMoveVector
	 * @return
	 */
	public static Vector changeDirMoveVectorToPixelMove(Model model, int speed, Vector myMoveVector) {
		// Returns an empty vector for a null path or a missing map; otherwise every tile step
		// becomes 16 pixels split into speed-sized Integer moves.
		Vector newVector = new Vector();
		
		if(myMoveVector != null) {
			GameMap map = GameWorld.gameMap;
			if(map != null) {
				int playerX = model.getPx();
				int playerY = model.getPy();
				int gx = model.getGx();
				int gy = model.getGy();
				int gridPlayerX = gx * 16;
				int gridPlayerY = gy * 16;
				
				// Simulation starts at the top-left pixel of the player's tile; minDis is how far
				// the real pixel position is from it.
				int minDis = Math.abs(playerX - gridPlayerX) + Math.abs(playerY - gridPlayerY);
				
				int findMinPlayerX = gridPlayerX;
				int findMinPlayerY = gridPlayerY;
				int size = myMoveVector.size();
				int index = 0;
				while(index < size) {
					byte dir = ((Byte)myMoveVector.elementAt(index++)).byteValue();
					
					// Direction 8 is treated as no step and skipped.
					if (dir == 8) {
						continue;
					}
					
					byte nextDir = 8;
					if (index < size) {
						nextDir = ((Byte) myMoveVector.elementAt(index)).byteValue();
					}
					
					/*
					 * 相邻两个不同方向且可通行时合并为斜向移动
					 */
					boolean isTogether = true;
					// Two different consecutive directions merge into one diagonal tile step only
					// if the tile next to the current one in nextDir is passable, so corners are
					// not cut through walls.
					if (nextDir == 8 || nextDir == (dir)) {
						isTogether = false;
					}
					
					int faceXY = getFaceXY(gx, gy, nextDir);
					if (!map.isCanPass(Tool.getXKey(faceXY), Tool.getYKey(faceXY))) {
						isTogether = false;
					}
					
					if(!isTogether) {
						// Example with speed 6: the 16 pixels become moves of 6, 6 and 4.
						for(int moveCount = 16; moveCount > 0; ) {
							int moveDis = (moveCount < speed)?moveCount:speed;
							int moveX = WorldPanel.getMoveXByDir(dir, moveDis);
							int moveY = WorldPanel.getMoveYByDir(dir, moveDis);
							
							newVector.addElement(new Integer(Tool.setKeyXY(moveX, moveY)));
							gridPlayerX += moveX;
							gridPlayerY += moveY;
							
							int nextMinDis;
							// While the simulated point gets no farther from the player's real
							// position, the steps so far are dropped; the path then starts from
							// the closest point instead of walking back to the tile corner. Ties
							// move the start later along the path.
							if(minDis > 0 && (nextMinDis = Math.abs(playerX - gridPlayerX) + Math.abs(playerY - gridPlayerY)) <= minDis) {
								minDis = nextMinDis;
								findMinPlayerX = gridPlayerX;
								findMinPlayerY = gridPlayerY;
								newVector.removeAllElements();
							}
							
							moveCount -= speed;
						}
						
						// Advances the simulated tile by one in dir.
						int sideFace = getFaceXY(gx, gy, dir);
						gx = Tool.getXKey(sideFace);
						gy = Tool.getYKey(sideFace);
					} else {
						for(int moveCount = 16; moveCount > 0; ) {
							int moveDis = (moveCount < speed)?moveCount:speed;
							int dirMoveX = getMoveXByDir(dir, moveDis);
							int dirMoveY = getMoveYByDir(dir, moveDis);
							int nextMoveX = getMoveXByDir(nextDir, moveDis);
							int nextMoveY = getMoveYByDir(nextDir, moveDis);
							
							int moveX = dirMoveX + nextMoveX;
							int moveY = dirMoveY + nextMoveY;
							newVector.addElement(new Integer(Tool.setKeyXY(moveX, moveY)));
							gridPlayerX += moveX;
							gridPlayerY += moveY;
							
							int nextMinDis;
							if(minDis > 0 && (nextMinDis = Math.abs(playerX - gridPlayerX) + Math.abs(playerY - gridPlayerY)) <= minDis) {
								minDis = nextMinDis;
								findMinPlayerX = gridPlayerX;
								findMinPlayerY = gridPlayerY;
								newVector.removeAllElements();
							}
							
							moveCount -= speed;
						}
						
						// A diagonal step advances the tile along both directions.
						int midFace = getFaceXY(gx, gy, dir);
						gx = Tool.getXKey(midFace);
						gy = Tool.getYKey(midFace);
						int endFace = getFaceXY(gx, gy, nextDir);
						gx = Tool.getXKey(endFace);
						gy = Tool.getYKey(endFace);
						
						// Skips nextDir, because the diagonal already used it.
						index += 1;
					}
				}
				
				//改变point离最近格子中心格点
				Vector leaveMove = new Vector();
				
				// Moves from the real position to the chosen start, x first and then y, in
				// speed-sized pieces; e.g. from 20 to 32 with speed 8 gives +8 and then +4. Even
				// an empty path yields these moves, aligning the player to its tile.
				if(findMinPlayerX != playerX) {
					if(findMinPlayerX > playerX) {
						for(int leavX = findMinPlayerX - playerX; leavX > 0; leavX -= speed) {
							int xMoveValue = Tool.setKeyXY((leavX<speed)?leavX:speed, 0);
							leaveMove.addElement(new Integer(xMoveValue));
						}
					} else {
						for(int leavX = playerX - findMinPlayerX; leavX > 0; leavX -= speed) {
							int xMoveValue = Tool.setKeyXY(-((leavX<speed)?leavX:speed), 0);
							leaveMove.addElement(new Integer(xMoveValue));
						}
					}
				}
				
				if(findMinPlayerY != playerY) {
					if(findMinPlayerY > playerY) {
						for(int leavY = findMinPlayerY - playerY; leavY > 0; leavY -= speed) {
							int yMoveValue = Tool.setKeyXY(0, (leavY<speed)?leavY:speed);
							leaveMove.addElement(new Integer(yMoveValue));
						}
					} else {
						for(int leavY = playerY - findMinPlayerY; leavY > 0; leavY -= speed) {
							int yMoveValue = Tool.setKeyXY(0, -((leavY<speed)?leavY:speed));
							leaveMove.addElement(new Integer(yMoveValue));
						}
					}
				}
				
				// Inserting in reverse at index 0 keeps the x-then-y order in front of the path
				// steps.
				for(int i = leaveMove.size() - 1; i >= 0; --i) {
					newVector.insertElementAt(leaveMove.elementAt(i), 0);
				}
			}
		}
		return newVector;
	}
	
	/**
	 * Clamps each axis to what the tiles allow; only when both axes are fully blocked does it try
	 * to slide around a corner with findMoveDis.
	 */
	public static int correctMoveDis(int px, int py, int moveX, int moveY, int speed) {
		int newMoveX = 0, newMoveY = 0;
		
		//有水平移动则水平处理
		if(moveX != 0) {
			newMoveX = getCanMoveDisX(px, py, moveX);
		}
		//有垂直移动则垂直处理
		if(moveY != 0) {
			newMoveY = getCanMoveDisY(px, py, moveY);
		}
		
		if(newMoveX == 0 && newMoveY == 0) {
			return findMoveDis(px, py, moveX, moveY, speed);
		}
		return Tool.setKeyXY(newMoveX, newMoveY);
	}
	
	/**
	 * Returns how far, in signed pixels, the player at px can move in x up to maxMoveDis: the full
	 * maxMoveDis if reachable, otherwise the distance to the first blocked column or the map edge.
	 * Zero means blocked.
	 */
	public static int getCanMoveDisX(int px, int py, int maxMoveDis) {
		GameMap map = GameWorld.gameMap;
		
		if(map == null) {
			return 0;
		} else {
			int dis = 0;
			int gx = px / 16;
			int leaveTileWidth = px % 16;
			
			int gy = py / 16;
			// When py is not tile-aligned the player overlaps rows gy and gy+1, and both rows must
			// be passable.
			int nextGy = (py+16-1)/16;
			
			// Moving left, the part of the current tile left of px is free. Example: px 20 allows
			// -4 before tile 0 is checked.
			if(maxMoveDis < 0) {
				if(leaveTileWidth != 0) {
					dis -= leaveTileWidth;
					if(dis <= maxMoveDis) {
						return maxMoveDis;
					}
				}
				
				for(gx--; gx >= 0; gx--) {
					if(!map.isCanPass(gx, gy)) {
						return dis;
					}
					
					if(nextGy != gy && !map.isCanPass(gx, nextGy)) {
						return dis;
					}
					
					dis -= 16;
					if(dis <= maxMoveDis) {
						return maxMoveDis;
					}
				}
			} else {
				// Moving right from px 20: the remaining 12 pixels of the tile are free; with
				// maxMoveDis 10 this returns 10, and with 30 it also checks tile 3, returning 12
				// if that tile is blocked.
				gx = (px+16-1)/16;
				//对坐标gx所在格子，求出实际可以移动的水平距离
				if(leaveTileWidth != 0) {
					dis += 16-leaveTileWidth;
					if(dis >= maxMoveDis) {
						return maxMoveDis;
					}
				}
				
				// Reaching the last column stops the scan and returns the distance so far.
				for(gx++; gx < map.mapColumns; gx++) {
					if(!map.isCanPass(gx, gy)) {
						return dis;
					}
					
					if(nextGy != gy && !map.isCanPass(gx, nextGy)) {
						return dis;
					}
					
					dis += 16;
					if(dis >= maxMoveDis) {
						return maxMoveDis;
					}
				}
			}
			return dis;
		}
	}
	
	/**
	 * Same as getCanMoveDisX for the y axis, checking columns gx and gx+1 when px is not aligned.
	 */
	public static int getCanMoveDisY(int px, int py, int maxMoveDis) {
		GameMap map = GameWorld.gameMap;
		if(map == null) {
			return 0;
		} else {
			int dis = 0;
			int gy = py / 16;
			int leaveTileHeight = py % 16;
			
			int gx = px / 16;
			int nextGx = (px+16-1)/16;
			
			if(maxMoveDis < 0) {
				if(leaveTileHeight != 0) {
					dis -= leaveTileHeight;
					if(dis <= maxMoveDis) {
						return maxMoveDis;
					}
				}
				
				for(gy--; gy >= 0; gy--) {
					if(!map.isCanPass(gx, gy)) {
						return dis;
					}
					if(nextGx != gx && !map.isCanPass(nextGx, gy)) {
						return dis;
					}
					dis -= 16;
					if(dis <= maxMoveDis) {
						return maxMoveDis;
					}
				}
			} else {
				gy = (py+16-1)/16;
				//下
				if(leaveTileHeight != 0) {
					dis += 16 - leaveTileHeight;
					if(dis >= maxMoveDis) {
						return maxMoveDis;
					}
				}
				for(gy += 1; gy < map.mapRows; gy++) {
					if(!map.isCanPass(gx, gy)) {
						return dis;
					}
					if(nextGx != gx && !map.isCanPass(nextGx, gy)) {
						return dis;
					}
					dis += 16;
					if(dis >= maxMoveDis) {
						return maxMoveDis;
					}
				}
			}
			
			return dis;
		}
	}
	
	/**
	 * Returns the unsigned distance in x to the nearest passable tile in row py/16, in dir 1
	 * (left) or 0 (right). It returns 0 if the overlapped tiles are already passable, and -1 for a
	 * row off the map, any other dir, or when no passable tile exists; with no map it returns 0.
	 */
	private static int getCanNotMoveDisX(int px, int py, byte dir) {
		GameMap map = GameWorld.gameMap;
		
		if(map == null) {
			return 0;
		} else {
			int dis = 0;
			
			int gx = px / 16;
			int leaveTileWidth = px % 16;
			int nextGx = (px+16-1)/16;
			
			int gy = py / 16;
			
			if(gy < 0 || gy >= map.mapRows) {
				return -1;
			}
			
			if(dir == 1) {
				if(leaveTileWidth != 0) {
					// For px 20 moving left, dis becomes 4, aligning to x 16, and tile 1 is
					// checked first; moving right, dis becomes 12.
					if(map.isCanPass(gx, gy) && map.isCanPass(nextGx, gy)) {
						dis = 0;
						return dis;
					}
					
					dis = leaveTileWidth;
				}
				
				gx = (px-dis)/16;
				
				for(; gx >= 0; gx--) {
					if(map.isCanPass(gx, gy)) {
						return dis;
					}
					
					dis += 16;
				}
				
				return -1;
			} else if(dir == 0) {
				if(leaveTileWidth != 0) {
					if(map.isCanPass(gx, gy) && map.isCanPass(nextGx, gy)) {
						dis = 0;
						return dis;
					}
					
					dis = 16-leaveTileWidth;
				}
				
				gx = (px+dis)/16;
				
				for(; gx < map.mapColumns; gx++) {
					if(map.isCanPass(gx, gy)) {
						return dis;
					}
					
					dis += 16;
				}
				
				return -1;
			}
			return -1;
		}
	}
	
	/**
	 * Vertical counterpart of getCanNotMoveDisX: dir 3 scans up, dir 2 scans down, and column
	 * px/16 must be on the map.
	 */
	private static int getCanNotMoveDisY(int px, int py, byte dir) {
		GameMap map = GameWorld.gameMap;
		
		if (map == null) {
			return 0;
		} else {
			int dis = 0;
			
			int gy = py / 16;
			int leaveTileHeight = py % 16;
			int nextGy = (py+16-1)/16;
			
			int gx = px / 16;
			
			if(gx < 0 || gx >= map.mapColumns) {
				return -1;
			}
			
			if(dir == 3) {
				if(leaveTileHeight != 0) {
					if(map.isCanPass(gx, gy) && map.isCanPass(gx, nextGy)) {
						dis = 0;
						return dis;
					}
					
					dis = leaveTileHeight;
				}
				
				gy = (py-dis)/16;
				
				for(; gy >= 0; gy--) {
					if(map.isCanPass(gx, gy)) {
						return dis;
					}
					
					dis += 16;
				}
				
				return -1;
			} else if(dir == 2) {
				if(leaveTileHeight != 0) {
					if(map.isCanPass(gx, gy) && map.isCanPass(gx, nextGy)) {
						dis = 0;
						return dis;
					}
					
					dis = 16-leaveTileHeight;
				}
				
				gy = (py+dis)/16;
				
				for(; gy < map.mapRows; gy++) {
					if(map.isCanPass(gx, gy)) {
						return dis;
					}
					
					dis += 16;
				}
				
				return -1;
			}
			return -1;
		}
	}
	
	/**
	 * Corner sliding: when a mainly horizontal move is blocked, it looks one tile ahead for the
	 * nearest passable row up or down, and returns one vertical step of at most defaultSpeed
	 * toward it; mainly vertical moves slide horizontally in the same way.
	 */
	private static int findMoveDis(int px, int py, int moveX, int moveY, int defaultSpeed) {
		GameMap map = GameWorld.gameMap;
		
		if(map == null) {
			return 0;
		} else {
			int spx = px;
			int spy = py;
			
			// Equal magnitudes, including diagonal key moves, take the vertical branch.
			if(Math.abs(moveX) > Math.abs(moveY)) {
				if(moveX == 0) {
					return 0;
				} else {
					// The probe is one full tile ahead in the move direction.
					int probeX = px + ((moveX<0)?(-16):16);
					
					int disUp = getCanNotMoveDisY(probeX, py, (byte)3);
					if(disUp != -1) {
						// A candidate counts only if the player can actually move that far
						// vertically from the current position; otherwise it is dropped as -1.
						int reachUp = -getCanMoveDisY(spx, spy, -disUp);
						
						if(reachUp == 0 || reachUp < disUp) {
							disUp = -1;
						}
					}
					
					int disDown = getCanNotMoveDisY(probeX, py, (byte)2);
					if(disDown != -1) {
						int reachDown = getCanMoveDisY(spx, spy, disDown);
						
						if(reachDown == 0 || reachDown < disDown) {
							disDown = -1;
						}
					}
					
					if(disUp == -1 && disDown == -1) {
						return 0;
					} else if((disUp != -1 && disUp < disDown) || disDown == -1) {
						return Tool.setKeyXY(0, -Math.min(defaultSpeed, disUp));
					} else {
						return Tool.setKeyXY(0, Math.min(defaultSpeed, disDown));
					}
				}
			} else {
				if(moveY == 0) {
					return 0;
				} else {
					// Uses the same scheme with the probe a tile above or below and a slide left
					// or right.
					int probeY = py + ((moveY<0)?(-16):16);
					
					int disLeft = getCanNotMoveDisX(px, probeY, (byte)1);
					if(disLeft != -1) {
						int reachLeft = -getCanMoveDisX(spx, spy, -disLeft);
						
						if(reachLeft == 0 || reachLeft < disLeft) {
							disLeft = -1;
						}
					}
					
					int disRight = getCanNotMoveDisX(px, probeY, (byte)0);
					if(disRight != -1) {
						int reachRight = getCanMoveDisX(spx, spy, disRight);
						if(reachRight == 0 || reachRight < disRight) {
							disRight = -1;
						}
					}
					
					if(disLeft == -1 && disRight == -1) {
						return 0;
					} else if((disLeft != -1 && disLeft < disRight) || disRight == -1) {
						return Tool.setKeyXY(-Math.min(defaultSpeed, disLeft), 0);
					} else {
						return Tool.setKeyXY(Math.min(defaultSpeed, disRight), 0);
					}
				}
			}
		}
	}
	
	/**
	 * 根据按键得到移动方向.
	 * @param presskey
	 * @return
	 */
	public static byte getDirByKeyPressed(int presskey) {
		// Keys 50, 52, 54 and 56 map to up (3), left (1), right (0) and down (2); any other key
		// gives 8.
		int dir;
		switch(presskey) {
		case 50:
			dir = 3;
			break;
		case 52:
			dir = 1;
			break;
		case 54:
			dir = 0;
			break;
		case 56:
			dir = 2;
			break;
		default:
			dir = 8;
			break;
		}
		return (byte)dir;
	}
	
	/**
	 * 根据移动坐标获取移动方向.
	 * @param moveX
	 * @param moveY
	 * @param isFullCheck	是否检查斜方向.
	 * @return
	 */
	public static byte getDirByMovePixels(int moveX, int moveY, boolean isFullCheck) {
		// Without the full check, any x movement gives 0 or 1; with it, moves with both x and y
		// give 4 to 7; no movement gives 8.
		byte dir;
		
		if(moveX > 0) {
			if(isFullCheck) {
				if(moveY > 0) {
					dir = 7;
					return dir;
				} else if(moveY < 0) {
					dir = 6;
					return dir;
				}
			}
			dir = 0;
		} else if(moveX < 0) {
			if(isFullCheck) {
				if(moveY > 0) {
					dir = 5;
					return dir;
				} else if(moveY < 0) {
					dir = 4;
					return dir;
				}
			}
			dir = 1;
		} else {
			if(moveY > 0) {
				dir = 2;
			} else if(moveY < 0) {
				dir = 3;
			} else {
				dir = 8;		
			}
		}
		
		return dir;
	}
	
	/**
	 * 人物问题朝向格点.
	 * @param gx
	 * @param gy
	 * @param dir
	 * @return
	 */
	public static int getFaceXY(int gx, int gy, int dir) {
		// Returns the neighbouring tile packed with Tool.setKeyXY; any direction outside 0 to 7
		// returns the same tile.
		int faceX = gx, faceY = gy;
		
		switch(dir) {
		case 0:
			faceX++;
			break;
		case 1:
			faceX--;
			break;
		case 2:
			faceY++;
			break;
		case 3:
			faceY--;
			break;
		case 4:
			faceX--;
			faceY--;
			break;
		case 5:
			faceX--;
			faceY++;
			break;
		case 6:
			faceX++;
			faceY--;
			break;
		case 7:
			faceX++;
			faceY++;
			break;
		}
		
		return Tool.setKeyXY(faceX, faceY);
	}
	
	/**
	 * 相反方向.
	 * @param dir
	 * @return
	 */
	public static byte getReverseDir(int dir) {
		// Only the four straight directions have a reverse; diagonals and 8 give 8.
		int reversed;
		
		switch(dir) {
		case 1:
			reversed = 0;
			break;
		case 0:
			reversed = 1;
			break;
		case 3:
			reversed = 2;
			break;
		case 2:
			reversed = 3;
			break;
		default:
			reversed = 8;
			break;
		}
		return (byte)reversed;
	}
	
	/**
	 * 方向和步长获取水平移动距离.
	 * @param dir
	 * @param speed
	 * @return
	 */
	public static int getMoveXByDir(byte dir, int speed) {
		// Case 1 falls through to case 0 after negating, so 1 gives -speed, 0 gives speed, and any
		// other direction, including diagonals, gives 0.
		switch (dir) {
		case 1:
			speed = -speed;
		case 0:
			break;
		default:
			speed = 0;
			break;
		}
		
		return speed;
	}
	
	/**
	 * Same fall-through for y: 3 gives -speed, 2 gives speed, and all others give 0.
	 */
	public static int getMoveYByDir(byte dir, int speed) {
		switch (dir) {
		case 3:
			speed = -speed;
		case 2:
			break;
		default:
			speed = 0;
			break;
		}
		
		return speed;
	}
}
