/*
 * Runs a map-based mission screen: doEscortStart hands a server reply to fromBytes, which builds
 * the points, the player's stats and the deadline, and stores the result in the shared
 * GameCanvas.escort that the static handlers later read and clear. init then shows the UI and
 * places the camera; each frame, logic applies key and pointer input, eases the camera toward its
 * target, shows any queued reward text and, every POST_UPDATE_TIME ms while the connection is
 * idle, sends a refresh request. doEscortRefresh applies the reply: it moves the player to a new
 * point, or ends the mission through processEscostEndMsg. Moves, events and quitting each block on
 * a request and its reply.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.Weather;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 任务逻辑
 */
public class Escort {
	/** 图片集的id */
	public static final short IMAGE_SET_ID = 5;
	/** 默认图片库 */
	public static final int IMAGE_DEFAULT = 0;
	/** 战斗图片 */
	public static final int IMAGE_BATTLE = 1;
	/** 物品图片 */
	public static final int IMAGE_ITEM = 2;
	/** 怪物图片 */
	public static final int IMAGE_MONSTER = 3;
	/** buff图片库 */
	public static final int IMAGE_GOOD_BUF = 4,IMAGE_BAD_BUF = 5;
	/** 事件库 */
	public static final int IMAGE_EVENT = 6;
	/** 押镖 起点 */
	public static final int IMAGE_START = 7;
	/** 押镖 终点 */
	public static final int IMAGE_END = 8;
	/** 禁止通行 */
	public static final int IMAGE_NO_PASS = 9;
	/** 数组绘制位置,计时 */
	public static final byte DRAW_INDEX_TIME = 0,
	/** 数组绘制位置,图标宽高 */
	DRAW_INDEX_LIB_WH = 1,
	/** 数组绘制位置,UI宽高 */
	DRAW_INDEX_UI_WH = 2;
	/** 地图上的人物模型 */
	private Model escortModel;
	/** 所有点 */
	public EscortPoint[] pointList;

	/** 按键选中的点 */
	EscortPoint keyPressPoint;
	/** 当前点ID*/
	byte myPosID;
	/** 当前轮数 */
	private short round;
	/** 结束时间 */
	private long overTime;
	/** 刷新时间间隔 */
	public static final int POST_UPDATE_TIME = 5000;
	/** 下次刷新时间 */
	private long nextUpdateTime;
	/** 图片 */
	public ImageSet imgSet;
	/** 图片 */
	Image img;
	/** 押镖界面 */
	public UIHandler escortUI;
	/**
	 * Current map scroll; a point's screen position is its map position plus this offset.
	 */
	int offsetX,offsetY;
	/**
	 * Lowest allowed offset (screen size minus map size); it is negative only when the map is
	 * larger than the screen, e.g. screen 240 and map 320 give -80.
	 */
	int offsetXMax,offsetYMax;
	/**
	 * Offset the camera eases toward in logic; setting it equal to offsetX/offsetY stops the
	 * easing.
	 */
	int targetOffsetX,targetOffsetY;
	/**
	 * Last pointer position, so each drag step moves the map by the change since the previous
	 * event.
	 */
	int pressX,pressY;
	/**
	 * Sum of |dx|+|dy| over drags since the last press, used to tell a tap from a drag.
	 */
	int dragDistance;
	/** 计时位置|图标宽高|UI宽高 */
	public int[][] drawXY = new int[3][2];
	/** 地图宽度 */
	protected int mapWidth = 320;
	/** 地图高度 */
	protected int mapHeight = 560;
	/** 任务奖励提示 */
	private String rewardMsg;
	public Escort(){
		keyPressPoint = null;
	}
	/**
	 * 初始化界面与镜头
	 */
	public void init() {
		// Any exception is swallowed, so a failure leaves the screen partly set up rather than
		// ending the stage.
		try {
			Weather.update((byte) Tool.rand(1, 5));
			escortUI = UIHandler.createUIFromXML(55);
			if (escortUI != null) {
				UIObject.getUIObj(escortUI).setEscort(this);
				escortUI.setDefaultListener();
				escortUI.show();
				WorldMessage.initWorldShowLocation(escortUI, false);
				UIHandler.updateEscortUI(escortUI, true);
			}
			// Point positions are derived from drawXY sizes, so these values are only as good as
			// drawXY at this moment.
			int px = getMyPosXY(true);
			int py = getMyPosXY(false);
			if(escortModel != null)escortModel.setPos(px, py);
			// Without a background image the map keeps its default 320x560 size.
			if(img != null){
				mapWidth = img.getWidth();
				mapHeight = img.getHeight();
			}
			// Runs after mapWidth/mapHeight are set because the camera target depends on the map
			// size.
			updateCamera(px, py, false);
			offsetXMax = GameCanvas.SCREEN_WIDTH - mapWidth;
			offsetYMax = GameCanvas.SCREEN_HEIGHT - mapHeight;
			// In key mode the cursor starts on the player's current point.
			if(UIHandler.isKey)setKeyPressPoint(getEscortPointByID(myPosID));
		} catch (Exception e) {
		}
	}

	/**
	 * 从消息解析押镖数据
	 * @param msg
	 * @param leaderSprite
	 * @return
	 */
	public static Escort fromBytes(Message msg, GameSprite leaderSprite) {
		// Fields must be read in exactly the server's order: hp, hp max, current point, round,
		// remaining ms, background id, the point list, then the fight-power pairs. Any read error
		// returns null.
		try {
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer == null)return null;
			myPlayer.hp = msg.getInt();
			myPlayer.hpMax = msg.getInt();
			myPlayer.checkHP();
			byte myPosID = msg.getByte();
			short round = msg.getShort();
			// The server sends the time left, turned here into an absolute deadline.
			long overTime = System.currentTimeMillis() + msg.getInt();
			short backgroundID = msg.getShort();
			byte index, posSize = msg.getByte();
			EscortPoint[] pointList = new EscortPoint[posSize];
			for (index = 0; index < posSize; index++)pointList[index] = EscortPoint.fromEscortPoint(msg);

			// Fight powers are replaced, not merged, with the pairs sent for this mission.
			myPlayer.clearFightPower();
			byte powerSize = msg.getByte();
			for(index = 0; index < powerSize; index++ )
				myPlayer.addFightPower(msg.getShort(), msg.getShort());
			Escort escort = new Escort();
			escort.pointList = pointList;
			escort.myPosID = myPosID;
			escort.round = round;
			
			escort.escortModel = new ListPlayer();
			escort.escortModel.setDir((byte) 0);
			escort.escortModel.setPlayerSprite(leaderSprite);
			escort.escortModel.setAnimationByDir(false);
			escort.imgSet = ImageSet.createImageSet(Utilities.PATH_COMMON, IMAGE_SET_ID);
			escort.img = Utilities.getMapImageByPack(backgroundID);
			escort.overTime = overTime;
			// The first automatic refresh happens one interval after creation.
			escort.nextUpdateTime = System.currentTimeMillis() + POST_UPDATE_TIME;
			return escort;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 获取当前点坐标
	 * @param isX
	 * @return
	 */
	public int getMyPosXY(boolean isX) {
		// Returns -1 when the current point id matches no point.
		EscortPoint point = getEscortPointByID(myPosID);
		if(point == null)return -1;
		int width = drawXY[DRAW_INDEX_UI_WH][0];
		int height = drawXY[DRAW_INDEX_UI_WH][1];
		// Y is pushed down by half the icon height, e.g. a 20-pixel-high icon adds 10, so the
		// model stands below the point's centre.
		return isX ? point.getAbsPx(width) : point.getAbsPy(height) + drawXY[DRAW_INDEX_LIB_WH][1]/2;
	}

	/**
	 * 根据ID 查找Point
	 * @param id
	 * @return Point
	 */
	public EscortPoint getEscortPointByID(int id) {
		// Linear scan; the first point with a matching id wins, so duplicate ids hide later
		// entries.
		if (pointList != null) {
			for (int i = 0; i < pointList.length; i++) {
				EscortPoint point = pointList[i];
				if (point != null && point.id == id)return point;
			}
		}
		return null;
	}
	/**
	 * 副本计时结束
	 * @return
	 */
	public boolean isGameOverTime() {
		// True once the deadline computed from the server's remaining time has passed.
		return overTime <= System.currentTimeMillis();
	}

	/**
	 * 画面绘制
	 * @param g 
	 */
	public void paint(Graphics g) {
		// Drawing order sets layering: background, a screen-wide overlay, UI, route lines, icons,
		// the moving figure, then the timer on top.
		GameView.clearScreen(g);
		Utilities.drawGameImage(g, img, offsetX, offsetY, Graphics.LEFT | Graphics.TOP);
		GameView.fillAlphaRect(g,Integer.MIN_VALUE,0, 0, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HEIGHT);
		//UI界面
		if(escortUI != null)escortUI.draw(g);
		paintPointLine(g);//绘制线路由
		paintPointIcon(g);//绘制x,y地点icon
		//绘制移动的人物
		if (escortModel != null) {
			GameSprite ps = escortModel.getPlayerSprite();
			// The figure is kept in map coordinates and shifted by the current offset only when
			// drawn.
			if(ps != null)ps.draw(g, escortModel.getPx() + offsetX, escortModel.getPy() + offsetY);
		}
		
		int drawX = drawXY[DRAW_INDEX_TIME][0];
		int drawY = drawXY[DRAW_INDEX_TIME][1];
		//"计时"
		g.drawString("\u8ba1\u65f6:", drawX, drawY, Graphics.LEFT | Graphics.TOP);
		// The countdown is placed 5 pixels to the right of the label's measured width.
		Utilities.drawPlanTime(g, overTime, Utilities.FONT.stringWidth("\u8ba1\u65f6:") + drawX + 5, drawY, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * 绘制线路由
	 * 		当前点与相链接的所有点....
	 * @param g
	 */
	public void paintPointLine(Graphics g) {
		// Each link is drawn once per point that lists it, so a link listed by both ends is drawn
		// twice.
		if(pointList == null || pointList.length <= 0 )return;
		int width = drawXY[DRAW_INDEX_UI_WH][0];
		int height = drawXY[DRAW_INDEX_UI_WH][1];
		for (int i = 0; i < pointList.length; i++) {
			EscortPoint point = pointList[i];
			if(point == null)continue;
			byte[] connectID = point.connectID;
			if(connectID == null)continue;
			for (int j = 0; j < connectID.length; j++) {
				// Links to ids not in the list are skipped.
				EscortPoint connectPoint = getEscortPointByID(connectID[j]);
				if(connectPoint == null)continue;
				int px = point.getAbsPx(width) + offsetX;
				int py = point.getAbsPy(height) + offsetY;
				int cPx = connectPoint.getAbsPx(width) + offsetX;
				int cPy = connectPoint.getAbsPy(height) + offsetY;
				Utilities.drawBoldLine(px, py, cPx, cPy,0xFF0000,g);
			}
		}
	}

	/**
	 * 绘制icon
	 * @param g
	 */
	public void paintPointIcon(Graphics g) {
		if(pointList == null || pointList.length <= 0 )return;
		int width = drawXY[DRAW_INDEX_UI_WH][0];
		int height = drawXY[DRAW_INDEX_UI_WH][1];
		// Outside key mode the cursor size stays 0 and no cursor is drawn.
		int keyWidth = 0,keyHeight = 0;
		if(UIHandler.isKey){
			keyWidth = drawXY[DRAW_INDEX_LIB_WH][0];
			keyHeight = drawXY[DRAW_INDEX_LIB_WH][1];
			// The cursor fits the selected icon's own frame size when available, otherwise the
			// generic icon size from drawXY.
			if(keyPressPoint != null && imgSet != null){
				keyWidth = imgSet.getFrameWidth(keyPressPoint.getImageIcon());
				keyHeight = imgSet.getFrameHeight(keyPressPoint.getImageIcon());
			}
		}
		
		for (int i = 0; i < pointList.length; i++) {
			EscortPoint point = pointList[i];
			if(point == null)continue;
			int px = point.getAbsPx(width) + offsetX;
			int py = point.getAbsPy(height) + offsetY;
			// Icons are centred on the point, the same point the route lines end at.
			imgSet.drawFrame(g, point.getImageIcon(), px, py, 0, Graphics.HCENTER | Graphics.VCENTER);
			
		}
		// The cursor box is given in map coordinates with the offset passed separately, centred by
		// subtracting half its size.
		if(UIHandler.isKey && keyPressPoint != null)
			GameView.drawKeySelectCursor(g, offsetX, offsetY, 
					keyPressPoint.getAbsPx(width) - keyWidth/2, 
					keyPressPoint.getAbsPy(height) - keyHeight/2, 
					keyWidth, keyHeight, true, false);
	}

	/**
	 * 设置按键选中点
	 * 		arrow-key  && key-enter
	 * @param _keyPressPoint
	 */
	private final void setKeyPressPoint(EscortPoint _keyPressPoint){
		// Ignored outside key mode or for null, so a failed search in keyMove keeps the old
		// selection.
		if(!UIHandler.isKey)return;
		if(_keyPressPoint == null)return;
		int width = drawXY[DRAW_INDEX_UI_WH][0];
		int height = drawXY[DRAW_INDEX_UI_WH][1];
		keyPressPoint = _keyPressPoint;
		// The camera is not snapped; logic eases it toward the selected point.
		updateCamera(keyPressPoint.getAbsPx(width),keyPressPoint.getAbsPy(height), false);
	}

	/**
	 * 方向键选择该方向上最近的点
	 * @param key
	 */
	private final void keyMove(int key){
		if(pointList == null)return;
		int width = drawXY[DRAW_INDEX_UI_WH][0];
		int height = drawXY[DRAW_INDEX_UI_WH][1];
		// With nothing selected the search starts from the screen centre.
		int getKeyPressPointX = GameCanvas.SCREEN_HALF_WIDTH,getKeyPressPointY =  GameCanvas.SCREEN_HALF_HEIGHT;
		if(keyPressPoint != null){
			getKeyPressPointX = keyPressPoint.getAbsPx(width) + offsetX;
			getKeyPressPointY = keyPressPoint.getAbsPy(height) + offsetY;
		}
		// Candidates costing 9999 or more are never chosen.
		int targetPx,targetPy,minDis = 9999,targetId;
		EscortPoint point,getKeyPressPoint = null;
		for (int i = 0; i < pointList.length; i++) {
			point = pointList[i];
			if(point == null || point == keyPressPoint)continue;
			targetPx = point.getAbsPx(width) + offsetX;
			targetPy = point.getAbsPy(height) + offsetY;
			// Only points lying in the key's direction from the start position are considered;
			// among them the lowest Tool.getCost wins.
			if(Utilities.checkKeyMove(key,
					getKeyPressPointX,
					getKeyPressPointY,
					targetPx,
					targetPy)){
				targetId = Tool.getCost(targetPx, targetPy, getKeyPressPointX, getKeyPressPointY);
				if(minDis > targetId){
					minDis = targetId;
					getKeyPressPoint = point;
				}
			}
		}
		setKeyPressPoint(getKeyPressPoint);
	}
	/**
	 * 按键处理
	 * @param key
	 */
	void handleKey(int key) {
		// -7 asks to quit, the four codes 50/52/54/56 move the cursor and 53 requests a move to
		// the selected point; a move with no selection does nothing because doEscortMove returns
		// false for null.
		switch(key){
			case -7:
				doEscortEvent(5503,this,null);
				break;
			case 50:
			case 52:
			case 54:
			case 56:
				keyMove(key);
				break;
			case 53:
				doEscortEvent(5504,this,keyPressPoint);
				break;
		}
	}
	
	/**
	 * 逻辑
	 * @param key
	 */
	public void logic(int key) {
		// Press runs before drag so pressX/pressY are set before the first delta, and release runs
		// last so it sees the full dragDistance.
		handleKey(key);
		handlerMousePressed();
		handlerMouseDragged();
		handlerMouseReleased();
		// Tool.entropy steps each offset toward its target every frame until both match.
		if(targetOffsetX != offsetX || targetOffsetY != offsetY){
			offsetX = Tool.entropy(offsetX, targetOffsetX, false);
			offsetY = Tool.entropy(offsetY, targetOffsetY, false);
		}
		//有任务奖励时提示
		if(!Tool.isNullText(rewardMsg)){
			UIHandler.alertMessage("\u4efb\u52a1\u5956\u52b1", rewardMsg);
			rewardMsg = null;
		}
		if (escortModel != null)escortModel.logic();
		// Refresh is skipped while the connection is busy; clearRefreshTime sets nextUpdateTime to
		// 0 to force a refresh on the next idle frame.
		if ((MsgHandler.httpConn == null || !MsgHandler.httpConn.isBusy()) && System.currentTimeMillis() >= nextUpdateTime) {
			Message msg = MsgHandler.createEscortRefreshMsg(round);
			MsgHandler.sendRequest(msg);
			nextUpdateTime = System.currentTimeMillis() + POST_UPDATE_TIME;
		}
	}

	/*******************************************************************
	 *                          handlerPanel 
	 *******************************************************************/
	/**
	 * 点击
	 */
	void handlerMousePressed(){
		final int px = GameCanvas.getXFromPointer(GameCanvas.pointPressedFlag);
		final int py = GameCanvas.getYFromPointer(GameCanvas.pointPressedFlag);
		// -1 means there is no pending press.
		if(px == -1 || py == -1)return;
		pressX = px;
		pressY = py;
		dragDistance = 0;
		// Resetting the flag consumes the event so it is handled only once.
		GameCanvas.pointPressedFlag = Integer.MIN_VALUE;
	}
	
	/**
	 * 拖动 
	 */
	void handlerMouseDragged(){
		final int px = GameCanvas.getXFromPointer(GameCanvas.pointDraggedFlag);
		final int py = GameCanvas.getYFromPointer(GameCanvas.pointDraggedFlag);
		if (px == -1 || py == -1)return;
		
		// Example: press at (100,100) then drag to (110,95) gives tempX 10, tempY -5 and adds 15
		// to dragDistance.
		int tempX = px - pressX;
		int tempY = py - pressY;
		dragDistance += (Math.abs(tempX) + Math.abs(tempY));

		// The map scrolls along an axis only when it is larger than the screen there; offsetXMax
		// and 0 are passed with the delta to Tool.sumValue.
		if(offsetXMax < 0){
			offsetX = Tool.sumValue(offsetX, tempX, offsetXMax, 0);
			// The target follows the drag so easing in logic does not pull the map back.
			targetOffsetX = offsetX;
		}
		if(offsetYMax < 0){
			offsetY = Tool.sumValue(offsetY, tempY, offsetYMax, 0);
			targetOffsetY = offsetY;
		}
		pressX = px;
		pressY = py;
		GameCanvas.pointDraggedFlag = Integer.MIN_VALUE; 
	}
	
	/**
	 * 鼠标方式
	 */
	void handlerMouseReleased() {
		//取当前鼠标放在位置
		final int px = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
		final int py = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
		if (px == -1 || py == -1)return;
		final int MAX_DRAG_DIS = 30;
		// Movement below 30 pixels counts as a tap; the UI gets first chance, and only if it takes
		// nothing is the tap turned into map coordinates, e.g. offsetX -80 and screen x 50 give
		// map x 130.
		if(dragDistance < MAX_DRAG_DIS && !handlerPanelMouseReleased(px, py))
			checkPointSelect(px - offsetX, py - offsetY);
	}
	
	/**
	 * 检查点击位置是否选中某个点
	 * @param px
	 * @param py
	 */
	private final void checkPointSelect(int px,int py) {
		// Taps outside the map bounds are ignored.
		if(!Tool.rectIn(0, 0, mapWidth, mapHeight, px, py))return;
		int width = drawXY[DRAW_INDEX_UI_WH][0];
		int height = drawXY[DRAW_INDEX_UI_WH][1];
		int uiWidth = drawXY[DRAW_INDEX_LIB_WH][0];
		int uiHeight = drawXY[DRAW_INDEX_LIB_WH][1];
		for (int i = 0; i < pointList.length; i++) {
			EscortPoint point = pointList[i];
			if(point == null)continue;
			// The hit box is the generic icon size centred on the point; the first point hit wins
			// and the loop stops.
			if(Tool.rectIn(point.getAbsPx(width) - uiWidth/2,point.getAbsPy(height) - uiHeight/2,uiWidth, uiHeight, px, py)){
				// The move request blocks until the reply before the camera snaps to the tapped
				// spot.
				doEscortEvent(5504,this,point);
				updateCamera(px,py, true);
				break;
			}
		}
	}
	/**
	 * 更新镜头偏移
	 * @param px
	 * @param py
	 * @param isPointer
	 */
	void updateCamera(int px,int py, boolean isPointer){
		// Tool.getOffsetValue turns a map position into a scroll offset using the map and screen
		// sizes and the screen half size.
		targetOffsetX = Tool.getOffsetValue(px, mapWidth, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HALF_WIDTH);
		targetOffsetY = Tool.getOffsetValue(py, mapHeight, GameCanvas.SCREEN_HEIGHT, GameCanvas.SCREEN_HALF_HEIGHT);
		// Pointer input jumps straight to the target; key input leaves the easing in logic to move
		// the camera.
		if(isPointer){offsetX = targetOffsetX;offsetY = targetOffsetY;}
	}
	/**
	 * 点击界面
	 * @param px
	 * @param py
	 * @return [true/false]
	 */
	private final boolean handlerPanelMouseReleased(int px,int py) {
		if (escortUI == null)return false;
		GContainer frame = escortUI.getFrameContainer();
		if(frame == null)return false;
		// Returning true consumes the tap, so the map underneath is not checked.
		GWidget orderGWidget = frame.searchPressGWidget(px, py);
		if (orderGWidget == null)return false;
		// 设置选中的组件
		escortUI.setActionGWidget(orderGWidget);
		UIHandler.setWindowFoucsGWidget(orderGWidget);
		// 选中按钮类型_执行事件
		if (orderGWidget.getEventType() != 99)escortUI.notifyLayerAction(0);
		return true;
	}
	/*******************************************************************
	 *                          Escort Func
	 *******************************************************************/
	/**
	 * 押镖移动
	 * @param escort
	 * @param point
	 * @return  true
	 */
	public static boolean doEscortMove(Escort escort, EscortPoint point) {
		// Blocks on the move request; false means nothing was sent, no reply came, or the escort
		// or point was null.
		if(escort == null)return false;
		if(point == null)return false;
		Message msg = MsgHandler.createEscortMoveMsg(point.id);
		if(!MsgHandler.waitForRequest(msg))return false;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) return false;
		// The target point's status is set to 2 as soon as any reply arrives.
		point.status = 2;
		byte eventSize = msg.getByte();
		if(eventSize > 0){//存在事件，check战斗
			// Event layout: one content string, then for each event a short id and a button label.
			String eventContent = msg.getString();
			int[] eventID = new int[eventSize];
			String[] eventButton = new String[eventSize];
			for (int i = 0; i < eventSize; i++) {
				eventID[i] = msg.getShort();
				eventButton[i] = msg.getString();
			}
			// The event window is not created during a battle stage, though the event data has
			// still been read.
			if(!GameCanvas.isBattleStage()){
				Vector eventList = new Vector();
				for (int i = 0; i < eventID.length; i++)
					eventList.addElement(new Integer(eventID[i]));
				UIHandler ui = UIHandler.createAreaMessageWin(eventContent,eventButton,eventList,UIAction.getUIActionInstance(),(byte) 58,null);
				if(ui != null)ui.setStatusFlag(false, 16);
			}
		} else clearRefreshTime(escort);
		return true;
	}
	/**
	 * 发送押镖事件
	 * @param eventID
	 * @return
	 */
	public static boolean doEscortEventMsg(int eventID){
		Message msg = MsgHandler.createEscortEventMsg(eventID);
		if(!MsgHandler.waitForRequest(msg))return false;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null) return false;
		// A successful event forces an immediate refresh of the shared escort.
		clearRefreshTime(GameCanvas.escort);
		return true;
	}

	/**
	 * refresh Time
	 * @param escort
	 */
	public static void clearRefreshTime(Escort escort) {
		if(escort != null)escort.nextUpdateTime = 0;
	}
	/**
	 * refresh
	 * @param msg
	 */
	public static void doEscortRefresh(Message msg) {
		Escort escort = GameCanvas.escort;
		if (escort == null)return;
		// -1 shows the server's error and 2 ends silently; both request a full world refresh and
		// read nothing more.
		byte endBytes = msg.getByte();
		if(endBytes == -1){
			UIHandler.errorMessage(msg.getString());
			MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
			return;
		}
		if(endBytes == 2){
			MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
			return;
		}
		// Reward records come before the end or position data, so they must be read first; open
		// windows close only when at least one record exists.
		byte index,size = msg.getByte();
		if(size > 0)UIHandler.closeAllUI();
		for (index = 0; index < size; index++)
			processEscortEventReword(escort, msg);
		
		// 1 ends the mission; 0 carries new position, remaining time and round; any other value
		// stops after the rewards.
		if(endBytes == 1){
			processEscostEndMsg(msg,escort);
			return;
		}
		if(endBytes == 0){
			escort.myPosID = msg.getByte();
			escort.overTime = System.currentTimeMillis() + msg.getInt();
			escort.round = msg.getShort();
			if(escort.escortModel != null)
				escort.escortModel.setPos(escort.getMyPosXY(true), escort.getMyPosXY(false));
			EscortPoint point = escort.getEscortPointByID(escort.myPosID);
			// The point now occupied gets status 1.
			if(point != null)point.status = 1;
		}
	}
	/**
	 * 开始押镖
	 * @param msg
	 */
	public static final void doEscortStart(Message msg) {
		final Player me = GameWorld.myPlayer;
		if (me == null)return;
		// Three money values precede the escort data that fromBytes reads, so they must be
		// consumed first.
		me.setMoneyByType(8, msg.getInt());
		me.setMoneyByType(9, msg.getInt());
		me.setMoneyByType(10, msg.getInt());
		GameSprite leaderSprite = GameSprite.cloneSprite(me.getPlayerSprite());
		// fromBytes returns null on any read error, and that null is what gets stored in
		// GameCanvas.escort.
		Escort escort = Escort.fromBytes(msg, leaderSprite);
		GameCanvas.escort = escort;
		GameWorld.changeStage(76);
	}
	/**
	 * 处理任务结束
	 * @param msg
	 * @param escort
	 */
	public static void processEscostEndMsg(Message msg,Escort escort){
		if(msg == null)return;
		UIHandler.closeAllUI();
		boolean isSuccess = msg.getBoolean();
		String info = "\u4efb\u52a1\u6210\u529f!";
		// On success the reward is read from the message; on failure its text replaces the default
		// success message.
		if (isSuccess) MsgHandler.processMissionReward(GameWorld.myPlayer, -1, msg);
		else  info = msg.getString();
		// The remaining-attempts count is appended to either outcome.
		byte count = msg.getByte();
		info +=("\n"+"\u4f60\u8fd8\u6709"+count+"\u6b21\u4efb\u52a1\u673a\u4f1a\uff01"); 
		GameCanvas.escort = null;
		GameView.clearImageSetMap(true);
		// The data-block section is read last, after the result and count.
		MsgHandler.processDataBlockFlagMsg(msg);
		GameCanvas.setWorldShowMsg("\u4efb\u52a1\u7ed3\u675f", info);
	}
	/**
	 * 是否退出
	 * @return
	 */
	public static boolean doEscortQuit(){
		final int result = UIHandler.waitForTwiceSureUI("\u9000\u51fa\u4efb\u52a1", "\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u4efb\u52a1\u5417\uff1f",3);
		// Anything but 1 from the confirmation dialog cancels the quit with no request sent.
		if(result != 1)return false;
		Message msg = MsgHandler.createEscortPostQuit();
		if(!MsgHandler.waitForRequest(msg))return false;
		msg = MsgHandler.getReceiveMsg();
		if(msg == null)return false;
		// Same cleanup as a normal end: the shared escort and image sets are cleared before the
		// world message is set.
		GameCanvas.escort = null;
		GameView.clearImageSetMap(true);
		MsgHandler.processDataBlockFlagMsg(msg);
		GameCanvas.setWorldShowMsg("\u9000\u51fa\u4efb\u52a1","\u6210\u529f\u9000\u51fa\u4efb\u52a1\u3002");
		return true;
	}
	/**
	 * 押镖提示
	 * @param escort	
	 * @param msg
	 */
	private static void processEscortEventReword(Escort escort, Message msg){
		Player me = GameWorld.myPlayer;
		if(me == null)return;
		PlayerBag bag = me.bag;
		if(bag == null)return;
		byte roundResult = msg.getByte();
		// A negative result byte ends this record with nothing else read.
		if(roundResult < 0)return;
		StringBuffer sb = new StringBuffer();
		String msgStr = msg.getString();
		if(!Tool.isNullText(msgStr))sb.append(msgStr+"\n");
		
		// A negative slot means no item was consumed, and the item id and count are absent from
		// the message.
		short soltPos = msg.getShort();
		if(soltPos >= 0){
			msg.getInt();//物品ID,不使用
			byte removeNum = msg.getByte();
			bag.removeBagItemByPos(soltPos, removeNum);
		}
		
		short powerID = msg.getShort();
		// A value follows only when the power id is positive.
		if(powerID > 0){
			short powerValue = msg.getShort();
			//体力,精力 不加入战斗属性
			if(powerID != 22 && powerID != 23){
				sb.append(Define.getPowerDesc(powerID, powerValue) + "\n");
				me.addFightPower(powerID,powerValue);
			}
			else sb.append(Define.getPowerDesc(powerID, powerValue)+"\n");
		}
		me.hp = msg.getInt();
		me.hpMax = msg.getInt();
		me.checkHP();
		// Pet hp values are always read to keep the message aligned, even when there is no pet.
		int petHP = msg.getInt();
		int petMaxHP = msg.getInt();
		MyPet myPet = (MyPet)me.getPet();
		if(myPet != null){
			myPet.hp = petHP;
			myPet.hpMax = petMaxHP;
			myPet.checkHP();
		}
		me.setMoneyByType(8, msg.getInt());
		me.setMoneyByType(9, msg.getInt());
		me.setMoneyByType(10, msg.getInt());
		//道具状态改变
		boolean isHasItem = msg.getBoolean();
		if(isHasItem){
			// Item data is parsed by the shared handler, which leaves its summary text in the
			// message.
			MsgHandler.processAddItemMsg(msg, 3);
			sb.append(msg.getMsgInfo());
		}
		String info = sb.toString();
		// Each record overwrites rewardMsg, so with several records only the last non-empty text
		// is shown.
		if(!Tool.isNullText(info) && escort != null)escort.rewardMsg = info;
		
		//更新信息
		UIHandler.updateWorldPlayerInfoUI();
	}
	
	/**
	 * 任务事件
	 * @param eventType
	 * @param escort
	 * @param point
	 */
	public static void doEscortEvent(int eventType, Escort escort, EscortPoint point) {
		// 5503 quits, 5504 moves to the given point, 21001 and 21013 go to the general menu
		// handler, and other types are ignored.
		switch (eventType) {
		case 5503:
			doEscortQuit();
			break;
			// 移动坐标
		case 5504:
			doEscortMove(escort, point);
			break;
		case 21001:
		case 21013:
			UIAction.doMenuButton(eventType);
			break;
		}
	}

	
}
