/*
 * Runs a two-level campaign map screen: a world map of cities and, once a city is chosen, a
 * smaller map of points inside it. Server replies fill Boss arrays with positions. logic() handles
 * keys, pointer press and drag, eases the scroll offset toward a target, and treats a short
 * release as a tap on a widget or a point. Whenever smallMapUI is non-null the small map wins over
 * the big one for input and painting. Static helpers send blocking requests through MsgHandler and
 * act on the instance kept in GameCanvas.attackCity; fromBytesByBigMap must load bigImg and the
 * city list before init shows them.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.Weather;
import com.hz.main.WorldMessage;
import com.hz.net.Message;
import com.hz.ui.KeyUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AttackCity {
	/**
	 * Row indexes into drawXY: row DRAW_LIB_WH holds the icon width and height used for parsing,
	 * hit boxes and the cursor; row DRAW_UI_WH holds the arguments passed to getAbsPx and
	 * getAbsPy.
	 */
	public static final byte DRAW_LIB_WH = 0;
	public static final byte DRAW_UI_WH = 1;
	public static final byte ATTACKCITY_POINT_SELECT_ITEM = 1;
	public static final byte ATTACKCITY_POINT_ENTER = 2;
	
	/**
	 * Last pointer position; each drag event measures its delta from here and then overwrites it.
	 */
	int pressX;
    int pressY;
    /**
     * Total pointer travel since the last press; a release counts as a tap only while this stays
     * below 30.
     */
    int dragDistance;
	/**
	 * Current draw offset of the map image; map coordinates become screen coordinates by adding
	 * it.
	 */
	int offsetX;
	int offsetY;

	/**
	 * Defaults that hold until initImageShow reads the size of a loaded image.
	 */
	protected int mapWidth = 320;
	protected int mapHeight = 560;
	/**
	 * Screen size minus map size; a negative value means the map is larger on that axis and may
	 * scroll. Example: screen 240 wide, map 320 wide gives -80, so dragging keeps offsetX between
	 * -80 and 0.
	 */
	int offsetXMax;
	int offsetYMax;
	/**
	 * Offset the camera is heading for; logic() moves offsetX and offsetY toward it a step per
	 * frame.
	 */
	int targetOffsetX;
	int targetOffsetY;
	
	// 大地图信息
	public UIHandler bigMapUI = null;
	public Boss[] bigBossList = null;
	public Image bigImg = null;
	private int belongID;
	private String belongName = "";
	// 小地图信息
	public UIHandler smallMapUI = null;
	public Boss[] smallBossList = null;
	public Image smallImg = null;
	public int [][] drawXY = new int[2][2];
	/**
	 * Point under the key cursor; oldKeySelectBoss keeps the big-map choice while the small map is
	 * open so leaving it can restore the cursor.
	 */
	Boss keySelectBoss;
	Boss oldKeySelectBoss;
	
	public AttackCity() {
		
	}
	
	public void init() {
		try {
			int index = (int)Tool.rand(1, 5);
			Weather.update( (byte)index );
			// Both map levels build the same XML layout; subtype 0 marks the big map and 1 the
			// small one.
			bigMapUI = UIHandler.createUIFromXML(53);
			
			bigMapUI.setSubType( (byte)0 );
			UIObject.getUIObj(bigMapUI).setAttackCity(this);
			bigMapUI.setDefaultListener();
			bigMapUI.show();
			WorldMessage.initWorldShowLocation(bigMapUI, false);
			UIHandler.updateAttackCityUI(bigMapUI, true);
			// Uses the bigImg set by fromBytesByBigMap; when it is null the default size stays and
			// offsetXMax and offsetYMax stay 0, so dragging never scrolls.
			initImageShow(bigImg);
			
			// In key mode the first city is preselected so a cursor is visible from the start.
			if( UIHandler.isKey ) {
				if( bigBossList != null && bigBossList.length > 0 ) {
					setKeyPressBoss(bigBossList[0]);
				}
			}
		} catch (Exception e) {
		}
	}
	
	private void initImageShow(Image img) {
		if( img != null ) {
        	mapWidth = img.getWidth();
    		mapHeight = img.getHeight();
    		
    		// Sets only the target for point (0, 0), so logic() eases there instead of jumping.
    		updateCamera( 0, 0, false );
    		offsetXMax = GameCanvas.SCREEN_WIDTH - mapWidth;
    		offsetYMax = GameCanvas.SCREEN_HEIGHT - mapHeight;
        }
	}
	
	// 根据服务器消息更新地图显示内容
	public boolean fromBytesByBigMap(Message msg) {
		boolean ret = false;
		try {
			bigImg = Utilities.readPNGFile("/common/wm.jpg");
			byte size = msg.getByte();
			bigBossList = new Boss[size];
			for(int i=0; i<size; i++) {
				bigBossList[i] = Boss.fromBytesByBigMap(msg, drawXY[DRAW_LIB_WH][0], drawXY[DRAW_LIB_WH][1]);
			}
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
	
	private void updateCamera( int x, int y, boolean isNowUpdate ) {
		// Target offsets that bring the given map point toward the screen centre, within the map
		// size; isNowUpdate copies them at once, otherwise logic() eases toward them.
		targetOffsetX = Tool.getOffsetValue( x, mapWidth, GameCanvas.SCREEN_WIDTH, GameCanvas.SCREEN_HALF_WIDTH );
		targetOffsetY = Tool.getOffsetValue( y, mapHeight, GameCanvas.SCREEN_HEIGHT, GameCanvas.SCREEN_HALF_HEIGHT );
		if( isNowUpdate ) {
			offsetX = targetOffsetX;
			offsetY = targetOffsetY;
		}
	}
	
	/*
     * 鼠标按下事件
     */
    private void handlerMousePressed() {
    	int mx = GameCanvas.getXFromPointer(GameCanvas.pointPressedFlag);
    	int my = GameCanvas.getYFromPointer(GameCanvas.pointPressedFlag);
        // A coordinate of -1 means no pointer event is pending.
        if (mx == -1 || my == -1) {
            return;
        }
        pressX = mx;
        pressY = my;
        dragDistance = 0;
        // Resetting the flag makes each press count once.
        GameCanvas.pointPressedFlag = Integer.MIN_VALUE;
    }
    
    /*
     * 鼠标拖动事件
     */
    private void handlerMouseDragged() {
    	int mx = GameCanvas.getXFromPointer(GameCanvas.pointDraggedFlag);
    	int my = GameCanvas.getYFromPointer(GameCanvas.pointDraggedFlag);
        if (mx == -1 || my == -1) {
            return;
        }
        int cx = mx - pressX;
    	int cy = my - pressY;
        // Both axes add up, so moving 12 right and 20 down gives 32, already past the tap limit of
        // 30.
        dragDistance += Math.abs(cx) + Math.abs(cy);
        // Scrolls only an axis where the map is larger than the screen, with offsetXMax and 0 as
        // bounds; the target follows so the easing in logic() does not pull the map back.
        if( offsetXMax < 0 ) {
    		offsetX = Tool.sumValue(offsetX, cx, offsetXMax, 0);
    		targetOffsetX = offsetX;
    	}
    	if( offsetYMax < 0 ) {
    		offsetY = Tool.sumValue(offsetY, cy, offsetYMax, 0);
    		targetOffsetY = offsetY;
    	}
        // Keeps deltas incremental, so each drag event moves the map only by the motion since the
        // last one.
        pressX = mx;
        pressY = my;
        GameCanvas.pointDraggedFlag = Integer.MIN_VALUE;
    }
    
    /*
     * 鼠标放开事件
     */
    private boolean handlerMouseReleased(UIHandler ui, Boss[] boss) {
    	boolean ret = false;
    	
    	if( ui != null ) {
    		int mx = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
        	int my = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
        	// 必须要有鼠标放开点才会处理！
            if (!(mx == -1 || my == -1) ) {
            	GameView.setPointer(mx, my, 1);
            	// 拖动距离小于30认为是点击，否则不处理
                if( dragDistance >= 30 ) {
                	return ret;
                }
                // 第一步先处理UI面板事件
                if( handlerPanelMouseReleased( mx, my, ui ) ) {
                	ret = true;
                	return ret;
                } else { // 第二步再处理地图据点选择事件
                	// Screen to map coordinates: subtract the current offset.
                	int lx = mx - offsetX;
                	int ly = my - offsetY;
                	checkPointSelect(lx, ly, ui, boss);
                	ret = true;
                }
            }
    	}
        return ret;
    }
    
    private boolean handlerPanelMouseReleased(int mx, int my, UIHandler ui) {
    	boolean isHandler = false;
    	if( ui != null ) {
    		GContainer fdContainer = ui.getFrameContainer();
    		if( fdContainer != null ) {
    			// Finds the widget under the point, focuses it and fires layer action 0 on the UI,
    			// as a button press would.
    			GWidget orderGWidget = fdContainer.searchPressGWidget(mx, my);
    			if (orderGWidget != null) {
    				ui.setActionGWidget(orderGWidget);
					UIHandler.setWindowFoucsGWidget( orderGWidget );
    				ui.notifyLayerAction( 0 );
    				isHandler = true;
    			}
    		}
    	}
    	return isHandler;
    }
    
    /*
     * 检测是否有点击处理
     */
    private final void checkPointSelect(int mx, int my, UIHandler ui, Boss[] boss) {
    	// Coordinates are in map space. Each point's hit box is icon width by height, centred on
    	// its absolute position; the first match in array order fires event 5302 and snaps the
    	// camera to the tap. Example: a 40 by 40 icon at (100, 200) is hit by a tap at (110, 190).
    	if (Tool.rectIn(0, 0, mapWidth, mapHeight, mx, my) ) {
            int fdXIndex = drawXY[DRAW_UI_WH][0];
    		int fdYIndex = drawXY[DRAW_UI_WH][1];
    		
    		int indexWidth = drawXY[DRAW_LIB_WH][0];
    		int indexHeight = drawXY[DRAW_LIB_WH][1];
    		
    		for(int i=0; i<boss.length; i++) {
    			Boss bs = boss[i];
    			if( bs != null ) {
    				int px = bs.getAbsPx( fdXIndex );
    				int py = bs.getAbsPy( fdYIndex );
    				if( Tool.rectIn(px-indexWidth/2, py-indexHeight/2, indexWidth, indexHeight,  mx, my) ) {
    					UIAction.doAttackCityEvent(ui, 5302, bs);
						updateCamera(mx, my, true);
    					return;
    				}
    			}
    		}
    	}
    }
    
    /**
     * Works only in key mode; a null boss is ignored, so a key move that finds nothing keeps the
     * current selection. The camera eases to the chosen point.
     */
    private final void setKeyPressBoss(Boss boss) {
    	if( UIHandler.isKey ) {
    		if( boss != null ) {
    			int fdXIndex = drawXY[DRAW_UI_WH][0];
        		int fdYIndex = drawXY[DRAW_UI_WH][1];
        		
    			keySelectBoss = boss;
    			int px = keySelectBoss.getAbsPx( fdXIndex );
				int py = keySelectBoss.getAbsPy( fdYIndex );
				updateCamera(px, py, false);
    		}
    	}
    }
    
    /**
     * Starts from the selected point on screen, or from the screen centre when nothing is
     * selected. Among the other points that lie in the key's direction, picks the one with the
     * lowest getCost. dis starts at 9999, so a candidate costing that much or more is never
     * chosen.
     */
    private final void keyMove(int key) {
    	Boss[] bosss = bigBossList;
    	if( smallMapUI != null ) {
    		bosss = smallBossList;
    	}
    	
    	if( bosss != null ) {
    		int fdXIndex = drawXY[DRAW_UI_WH][0];
    		int fdYIndex = drawXY[DRAW_UI_WH][1];
			int selectX = GameCanvas.SCREEN_HALF_WIDTH;
			int selectY = GameCanvas.SCREEN_HALF_HEIGHT;
			if( keySelectBoss != null ) {
		    	selectX = keySelectBoss.getAbsPx(fdXIndex) + offsetX;
				selectY = keySelectBoss.getAbsPy(fdYIndex) + offsetY;
		    }
			Boss newSelectBoss = null;
			int dis = 9999;
	    	for(int i=0; i<bosss.length; i++) {
	    		Boss boss = bosss[i];
	    		if( boss != null && boss != keySelectBoss ) {
	    			int px = boss.getAbsPx(fdXIndex) + offsetX;
	    			int py = boss.getAbsPy(fdYIndex) + offsetY;
	    			if( Utilities.checkKeyMove(key, selectX, selectY, px, py) ) {
	    				int curDis = Tool.getCost(px, py, selectX, selectY);
						if( curDis < dis ) {
							dis = curDis;
							newSelectBoss = boss;
						}
	    			}
	    		}
	    	}
	    	setKeyPressBoss(newSelectBoss);
    	}
    }
    
    // 键盘处理事件
    void handleKey(int key) {
        UIHandler ui = bigMapUI;
        if( smallMapUI != null ) {
        	ui = smallMapUI;
        }
        
        switch( key ) {
        case 50:
        case 52:
        case 54:
        case 56:
        	keyMove( key );
        	break;
        case 53:
        	UIAction.doAttackCityEvent(ui, 5302, keySelectBoss);
        	break;
        case -7:
		 	UIAction.doAttackCityEvent(ui, 5306, keySelectBoss);
        	break;
        case -6:
			KeyUIAction.gotoAttackCityMenu(ui);
        	break;
        }
    }

    /**
     * Keys run first, then press and drag; easing follows so a drag this frame takes effect before
     * release is read against the updated offset.
     */
    public void logic(int key) {
    	// 处理按键事件
    	handleKey(key);
    	// 处理触屏事件
    	handlerMousePressed();
    	handlerMouseDragged();
		if( targetOffsetX != offsetX || targetOffsetY != offsetY ) {
			// Runs only while a target differs, moving each axis toward its target.
			offsetX = Tool.entropy( offsetX, targetOffsetX, false );
			offsetY = Tool.entropy( offsetY, targetOffsetY, false );
		}
		
		if( smallMapUI != null ) {
			handlerMouseReleased(smallMapUI, smallBossList);
		} else {
			handlerMouseReleased(bigMapUI, bigBossList);
		}
		
    }
    
    public void paint(Graphics g) {
    	// The map image goes first, the UI over it, then the point icons; the small map also shows
    	// its owner's name at the top right.
    	if( smallMapUI != null ) {
    		Utilities.drawGameImage(g, smallImg, offsetX, offsetY, Graphics.LEFT|Graphics.TOP);
    		smallMapUI.draw(g);
    		paintBossIcon(g, smallBossList);
    		if( !Tool.isNullText(belongName) ) {
    			GameView.drawBorderString(g,  0xFFFF00, belongName,  GameCanvas.SCREEN_WIDTH, 0, Graphics.RIGHT | Graphics.TOP);
        	}
    	} else if( bigMapUI != null ) {
    		Utilities.drawGameImage(g, bigImg, offsetX, offsetY, Graphics.LEFT|Graphics.TOP);
    		bigMapUI.draw(g);
    		paintBossIcon(g, bigBossList);
    		
    		GameView.drawBorderString(g, 0xFFFF00, "征战地图", GameCanvas.SCREEN_WIDTH, 0, Graphics.RIGHT | Graphics.TOP);
    	}
    }
    
    /**
     * Draws the key cursor both before and after the icons and names, with the last two flags
     * swapped. Each icon is centred on its point plus the offset, and its name sits above, its
     * bottom at the top of the icon box.
     */
    public void paintBossIcon(Graphics g, Boss[] boss) {
    	if( boss != null && boss.length > 0 ) {
    		int fdXIndex = drawXY[DRAW_UI_WH][0];
    		int fdYIndex = drawXY[DRAW_UI_WH][1];
    		
    		int indexHeight = drawXY[DRAW_LIB_WH][1];
    		int indexWidth = drawXY[DRAW_LIB_WH][0];
    		
    		if( UIHandler.isKey ) {
				if( keySelectBoss != null ) {
					GameView.drawKeySelectCursor(g, offsetX, offsetY, keySelectBoss.getAbsPx(fdXIndex)-indexWidth/2, keySelectBoss.getAbsPy(fdYIndex)-indexHeight/2, indexWidth, indexHeight, false, true);
				}
			}
    		for(int i=0; i<boss.length; i++) {
    			Boss bs = boss[i];
    			if( bs != null ) {
    				int px = bs.getAbsPx( fdXIndex ) + offsetX;
    				int py = bs.getAbsPy( fdYIndex ) + offsetY;
    				// 绘制动态图片
    				if( bs.iconSet != null ) {
    					// status selects the animation frame, so point state shows in the icon.
    					bs.iconSet.drawFrame(g, bs.status, px, py, 0, Graphics.VCENTER | Graphics.HCENTER );
    				}
    				GameView.drawBorderString(g, 0, 0xFFFFFF, bs.name, px , py - indexHeight/2, Graphics.BOTTOM | Graphics.HCENTER );
    			}
    		}
    		
    		if( UIHandler.isKey ) {
				if( keySelectBoss != null ) {
					GameView.drawKeySelectCursor(g, offsetX, offsetY, keySelectBoss.getAbsPx(fdXIndex)-indexWidth/2, keySelectBoss.getAbsPy(fdYIndex)-indexHeight/2, indexWidth, indexHeight, true, false);
				}
			}
    	}
    }
    
    // 退出大地图事件
    public static void doQuitBigMap() {
    	// Leaving the big map drops the whole instance; with isSuccess false it goes to stage 60.
    	clearTeamBoss(false);
    }
    
    // 退出小地图事件
    public static void doQuitSmallMap() {
    	AttackCity ac = GameCanvas.attackCity;
    	if( ac != null ) {
    		// Entering the small map released bigImg, so it is reloaded here and the scroll limits
    		// are rebuilt from it.
    		ac.bigImg = Utilities.readPNGFile("/common/wm.jpg");
        	ac.initImageShow(ac.bigImg);
        	ac.smallMapUI = null;
        	ac.smallBossList = null;
        	ac.smallImg = null;
        	
        	// Restores the cursor to the city chosen before entry, or else to the first city.
        	if( UIHandler.isKey ) {
    			if( ac.oldKeySelectBoss != null ) {
    				ac.setKeyPressBoss(ac.oldKeySelectBoss);
    			} else if( ac.bigBossList != null && ac.bigBossList.length > 0 ) {
    				ac.setKeyPressBoss(ac.bigBossList[0]);
    			}
    		}
    	}
    }

    // 移除团队副本对象
    public static void clearTeamBoss(boolean isSuccess) {
		// The global is cleared first in every case. Only a success while on stage 62 stays on the
		// stage with a prompt; every other case switches to stage 60.
		GameCanvas.attackCity = null;
		if( isSuccess && ( GameCanvas.gStage == 62) ) {
			WorldMessage.addPromptMsg("团队副本已经结束！");
		} else {
			GameWorld.changeStage(60);
		}
    	
    }
    
    
    // 进入大地图事件
    public static void doEnterBigMap(short cityId) {
      	// Blocks for the reply. A failed request or an empty reply does nothing; a failed parse
      	// alerts and leaves GameCanvas.attackCity unchanged, and only a good parse installs the
      	// instance and moves to stage 74.
      	Message msg = MsgHandler.createBigMapEnterMsg(cityId);
    	if( MsgHandler.waitForRequest(msg) ) {
    		msg = MsgHandler.getReceiveMsg();
    		if( msg != null ) {
    			AttackCity ac = new AttackCity();
            	if( !ac.fromBytesByBigMap(msg) ) {
            		UIHandler.alertMessage("进入攻城初始化失败！");
            		return;
            	}
            	GameCanvas.attackCity = ac;
            	GameWorld.changeStage(74);
    		}
    	}
    }
    
    // 进入小地图事件
    public static void doEnterSmallMap(Boss boss, AttackCity ac) {
    	if( boss == null || ac == null ) {
    		return;
    	}
    	// Reply layout: a short map id, a byte count, then that many small-map Boss records.
    	Message msg = MsgHandler.createSmallMapEnterMsg(boss.id);
    	if( MsgHandler.waitForRequest(msg) ) {
    		msg = MsgHandler.getReceiveMsg();
    		if( msg != null ) {
    			short mapId = msg.getShort();
    			
    			ac.smallImg = Utilities.getMapImageByPack(mapId);
    			ac.initImageShow(ac.smallImg);
    			byte size = msg.getByte();
    			ac.smallBossList = new Boss[size];
    			for(int i=0; i<size; i++) {
    				ac.smallBossList[i] = Boss.fromBytesBySmallMap(msg, ac.drawXY[DRAW_LIB_WH][0], ac.drawXY[DRAW_LIB_WH][1]);
    			}
    			
    			// belongID and belongName record the city; belongID goes with every later point
    			// request.
    			ac.belongID = boss.id;
    			ac.belongName = boss.name;
    			ac.smallMapUI = UIHandler.createUIFromXML(53);
    			ac.smallMapUI.setSubType( (byte)1 );
    			UIObject.getUIObj(ac.smallMapUI).setAttackCity(ac);
    			ac.smallMapUI.setDefaultListener();
    			ac.smallMapUI.show();
    			UIHandler.updateAttackCityUI(ac.smallMapUI, true);
    			// Only one map image is kept; doQuitSmallMap reloads the world image.
    			ac.bigImg = null;
    			UIHandler.updateWorldPlayerInfoUI();
    			
    			if( UIHandler.isKey ) {
    				// The big-map choice is saved before the cursor moves to the first point.
    				ac.oldKeySelectBoss = ac.keySelectBoss;
    				if( ac.smallBossList != null && ac.smallBossList.length > 0 ) {
    					ac.setKeyPressBoss(ac.smallBossList[0]);
    				}
    			}
    		}
    	}
    }
    
    // 攻城据点点击事件
    public static void doSmallMapPoint_1(Boss boss, AttackCity ac, UIHandler parentUI) {
    	if( boss == null || ac == null ) {
    		return;
    	}
		
    	Message msg = MsgHandler.createWarMapPointInfo(boss.id, ac.belongID);
		if( MsgHandler.waitForRequest(msg) ) {
			msg = MsgHandler.getReceiveMsg();
			if( msg != null ) {
	    		byte type = msg.getByte();
	    		if( type == 1) {
	    			UIHandler.createRandomBoxUI( (byte)2, msg.getInt(), (byte)ATTACKCITY_POINT_SELECT_ITEM );
	    		} else {
					doSmallMapPoint_2(boss, ac, msg, (byte)-1);
				}
	    	}
		}
    }
    
    // 攻城据点信息生成
    public static void doSmallMapPoint_2(Boss boss, AttackCity ac, Message msg, byte selectItemType) {
    	if( boss == null || ac == null ) {
    		return;
    	}
    	
    	if( msg == null && selectItemType > 0 ) {
    		msg = MsgHandler.createWarMapPointEnter(boss.id, ac.belongID);
    		if( MsgHandler.waitForRequest(msg) ) {
    			msg = MsgHandler.getReceiveMsg();
    			if( msg == null ) {
    				return;
    			}
    		} else {
    			return;
    		}
    	}
    	
		Boss.fromByteSmallMapPoint(msg, boss);
		UIHandler.createAttackCityPointInfo(boss, ac);
    }
    
    // 进入战斗事件处理
    public static void doSmallMapPointFight(Boss boss, AttackCity ac) {
    	if( boss == null || ac == null ) {
    		return;
    	}
    	
    	// Reply holds three ints: money, power and integral, read in that order and applied only
    	// when a local player exists.
    	Message msg = MsgHandler.createWarMapFight(boss.id, ac.belongID);
		if( MsgHandler.waitForRequest(msg) ) {
			msg = MsgHandler.getReceiveMsg();
			if( msg != null ) {
				int money = msg.getInt();
	    		int power = msg.getInt();
	    		int integral = msg.getInt();
	    		
	    		Player myPlayer = GameWorld.myPlayer;
    			if( myPlayer != null ) {
    				Model.setPlayerMoney(money, power, integral, null);
    			}
			}
		}
    }
    
    // 更新攻城地图数据
    public static void doAttackCityRefresh(Message msg) {
		if( msg == null || GameCanvas.attackCity == null ) {
			return;
		}
		
		AttackCity ac = GameCanvas.attackCity;
		
		boolean isBigMap = msg.getBoolean();
		boolean isReward = msg.getBoolean();
		
		if( isReward ) {
			WorldMessage.addPromptMsg(msg.getString());
		}
		
		byte size = msg.getByte();
		if( !isBigMap ) {
			ac.smallBossList = new Boss[size];
			for(int i=0; i<size; i++) {
				ac.smallBossList[i] = Boss.fromBytesBySmallMap(msg, ac.drawXY[DRAW_LIB_WH][0], ac.drawXY[DRAW_LIB_WH][1]);
			}
			UIHandler.updateAttackCityUI(ac.smallMapUI, false);
		} else {
			ac.bigBossList = new Boss[size];
			for(int i=0; i<size; i++) {
				ac.bigBossList[i] = Boss.fromBytesByBigMap(msg, ac.drawXY[DRAW_LIB_WH][0], ac.drawXY[DRAW_LIB_WH][1]);
			}
			UIHandler.updateAttackCityUI(ac.bigMapUI, false);
		}
    }
    
    /**
     * Returns null when no campaign instance exists or no small map is loaded.
     */
    public static Image getAttackCityImg() {
    	return GameCanvas.attackCity != null ? GameCanvas.attackCity.smallImg : null;
    }
}
