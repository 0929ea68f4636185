/*
 * Drives a world-map screen whose single static instance holds a scrollable map image, the list of
 * map locations sent by the server, and either the player's head sprite or a horse sprite that
 * travels toward a target location. doEnterWorldMap reads a server message, requesting one when
 * none is passed in. It builds the instance, places the current and target points, sets the camera
 * and switches stage, after which the static logic and paint methods forward each frame to
 * logicMap and paintMap. Pointer taps, drags, direction keys and soft keys pick a location, and
 * doJumpMap sends an enter request whose reply starts a timed move. While the move status bit is
 * set, selection is blocked; once the end time passes, the saved message is handed back to
 * MsgHandler.
 */
package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.core.ObjectData;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WorldMap implements UIListener
{
    /**
     * Diameter of the dot drawn for a location that has no name sprite; the half value centres the
     * dot on the location point.
     */
    protected static final int ARC_WIDTH = 8;
    
    protected static final int ARC_WIDTH_HALF = 4;
    
    /**
     * The active instance; while it is null the static logic and paint entry points do nothing.
     */
    private static WorldMap worldMap = null;
    
    /**
     * Browse mode, used when the map is entered without a pushed message.
     */
    private static final byte TYPE_WORLD_MAP = 1;
    
    /**
     * Travel mode, used when a pushed message carries a target location ID to move to.
     */
    private static final byte TYPE_MISSION_AUTO = 2;
    
    // 拖拽距离小于DRAG_MIN_DISTANCE，则处理为按下释放事件
    public static final int DRAG_MIN_DISTANCE = 30;
    
    // 选中地点的识别区域
    public static final int POINT_AREA = 30;
    
    /**
     * Last pointer position; it is updated on every drag step, so each step scrolls by the
     * movement since the previous one.
     */
    int pressX = 0, pressY = 0;
    
    /**
     * Sum of the absolute X and Y drag movement since the last press, compared with
     * DRAG_MIN_DISTANCE on release.
     */
    int dragDistance = 0;
    
    byte type = TYPE_WORLD_MAP;
    
    // 状态
    byte status = 0x00;
    
    // 正在移动
    private static final byte STATUS_START_MOVE = 0x01;
    
    /**
     * Copy of the player's head sprite shown in browse mode; doStartMove clears it.
     */
    GameSprite mySprite = null;
    
    /**
     * Sprite drawn at the moving position; its rotation is set by whether the target lies to the
     * right of the start.
     */
    GameSprite horseSprite = null;
    
    Image img = null;
    
    Image targetImg = null;
    
    // 显示用偏移
    int offsetX = 0;
    
    /**
     * Offsets are added to map coordinates to get screen coordinates, so they are zero or negative
     * when the map is larger than the screen.
     */
    int offsetY = 0;
    
    // 目标点偏移
    int targetOffsetX = 0;
    
    int targetOffsetY = 0;
    
    // 偏移量最大值
    int offsetXMax = 0;
    
    int offsetYMax = 0;
    
    // 地图大小
    protected int mapWidth = 0;
    
    protected int mapHeight = 0;
    
    protected int mapWidthHalf = 0;
    
    protected int mapHeightHalf = 0;
    
    /**
     * Current point in map pixel coordinates; it starts at the current location and is stepped
     * toward the target during a move.
     */
    short myPosX = 0;
    
    short myPosY = 0;
    
    /**
     * Stays 0 unless a location matches the requested target ID.
     */
    short myTargetX = 0;
    
    short myTargetY = 0;
    
    /**
     * Wall-clock milliseconds at which the move should end, set by init.
     */
    private long endTime = 0;

    /**
     * Kept across visits, so the server may skip resending the list by answering with the data
     * flag false.
     */
    public static Vector mapList = new Vector(); // ObjectData: ID,x,y,图标,str[地图名],byte[状态]

    /**
     * Milliseconds per movement step; init divides the distance by MOVE_SPEED, giving pixels per
     * step.
     */
    private static final int MOVE_FRAME = 65;
    
    private static final int MOVE_SPEED = 4;

    // 消息
    Message msg = null;

    // 按键选中的地点
    ObjectData keyPressMapObj = null;
    
    /**
     * Location states returned by getMapStatus: NO_FINISH blocks entering the location, FINISH
     * draws its label white.
     */
    protected static final byte STATE_FINISH = 0x01;

    protected static final byte STATE_NO_FINISH = 0x02;
    
    /**
     * Panel built from an XML layout, with this object as its listener; it draws over the map and
     * gets first claim on taps.
     */
    UIHandler worldMapUI = null;
    
    /**
     * True only when the list exists and holds at least one entry.
     */
    public static boolean isWorldMapList()
    {
        if (mapList != null && mapList.size() > 0)
        {
            return true;
        }
        return false;
    }

    public static void cleanWorldMapList()
    {
        mapList = null;
    }
    
    /**
     * Map size comes from the image. If the image fails to load, the sizes stay zero and no panel
     * is created.
     */
    protected WorldMap(byte type)
    {
        this.type = type;
        img = Utilities.readPNGFile("/common/wm.jpg");
        if (img != null)
        {
            mapWidth = img.getWidth();
            mapHeight = img.getHeight();

            mapWidthHalf = mapWidth / 2;
            mapHeightHalf = mapHeight / 2;

            // 创建地图面板
            worldMapUI = UIHandler.createUIFromXML(75);

            if (worldMapUI != null)
            {
                worldMapUI.setListener(this);
                worldMapUI.show();
                WorldMessage.initWorldShowLocation(worldMapUI, false);
            }
        }
    }
    
    /**
     * True when any of the given bits is set in status.
     */
    public boolean isStatus(int bit)
    {
        return (status & bit) != 0;
    }

    /**
     * Stores the updated bit pattern back into the status byte.
     */
    public void setStatus(boolean enable, int bit)
    {
        status = (byte) Tool.setBit(enable, bit, status);
    }

    /**
     * Travel mode snaps the view onto the player at once, while browse mode only sets the target
     * so the view eases there. Must run after myPosX/myPosY are set, and it overrides any camera
     * target set earlier.
     */
    private void initCamera()
    {
        if (type == TYPE_MISSION_AUTO)
        {
            updateCamera(myPosX, myPosY, true);
        }
        else
        {
            updateCamera(myPosX, myPosY, false);
        }

        offsetXMax = GameCanvas.SCREEN_WIDTH - mapWidth;
        offsetYMax = GameCanvas.SCREEN_HEIGHT - mapHeight;
    }
    
    /**
     * The move time comes from the larger axis distance: for dx 200 and dy 80, 200*65/4 gives 3250
     * ms, plus 500, so the end is 3750 ms from now. isPass forces the move outside travel mode. In
     * every mode it also builds name sprites for all locations.
     */
    public static void init(boolean isPass)
    {
        if (worldMap != null)
        {
            if (worldMap.type == TYPE_MISSION_AUTO || isPass)
            {
                int disX = Math.abs(worldMap.myTargetX - worldMap.myPosX);
                int disY = Math.abs(worldMap.myTargetY - worldMap.myPosY);

                int i = disX > disY ? disX : disY;

                worldMap.endTime = System.currentTimeMillis() + i * MOVE_FRAME / MOVE_SPEED + 500;

                worldMap.setStatus(true, STATUS_START_MOVE);
            }

            // 预先生成地图文字
            if (mapList != null && mapList.size() >= 0)
            {
                for (int i = 0; i < mapList.size(); i++)
                {
                    ObjectData obj = (ObjectData) mapList.elementAt(i);
                    if (obj != null)
                    {
                        obj.createMapNameSprite();
                    }
                }
            }
        }
    }
    
    /**
     * The message is read in this order: a target ID only when the message was pushed, the current
     * location ID, a data flag, then a count byte and, per location, ID, name, x, y, icon and
     * state. The reads must follow this order exactly.
     */
    public static void doEnterWorldMap(Message receiveMsg)
    {
        Message msg = null;
        
        if (receiveMsg == null)
        {
            if (!MsgHandler.waitForRequest(MsgHandler.createWorldMapMsg()))
            {
                return;
            }

            msg = com.hz.main.MsgHandler.getReceiveMsg();
        }
        else
        {
            msg = receiveMsg;
        }
        
        if (msg != null)
        {
            // 是否需要去目标点
            byte type = TYPE_WORLD_MAP;
            // -1 in browse mode, so no location can match it as a target.
            short targetID = -1;
            if (receiveMsg != null)
            {
                type = TYPE_MISSION_AUTO;
                targetID = msg.getShort();
            }
            short nowMapID = msg.getShort();

            // Replaces any earlier instance before the list is read, so the loops below write into
            // the new one.
            worldMap = new WorldMap(type);

            boolean isGetData = msg.getBoolean();
            if (isGetData)
            {
                mapList = new Vector();
                // The count is read as a single signed byte.
                byte size = msg.getByte();
                for (int i = 0; i < size; i++)
                {
                    int id = msg.getShort();
                    String name = msg.getString();
                    short px = msg.getShort();
                    short py = msg.getShort();
                    short icon = msg.getShort();
                    byte state = msg.getByte();
                    ObjectData objData = ObjectData.createWorldMapPosObject(id, px, py, icon, name, state);
                    mapList.addElement(objData);
                }
            }

            // Finds the target and current locations by ID; if IDs repeat, the last match wins.
            if (mapList != null)
            {
                for (int i = 0; i < mapList.size(); i++)
                {
                    ObjectData objData = (ObjectData) mapList.elementAt(i);
                    if (objData != null)
                    {
                        int id = objData.int0;
                        if (id == targetID)
                        {
                            worldMap.myTargetX = (short)objData.int1;
                            worldMap.myTargetY = (short)objData.int2;
                        }
                        if (id == nowMapID)
                        {
                            // 设置第一个按键选中点
                            worldMap.setKeyPressMapObj(objData);
                            
                            worldMap.myPosX = (short)objData.int1;
                            worldMap.myPosY = (short)objData.int2;
                        }
                    }
                }
            }
            
            // Runs after the positions are known, so the camera is centred on the current
            // location.
            worldMap.initCamera();
        
            if (type == TYPE_MISSION_AUTO)
            {
                // With no target found, the message is handed straight back and the stage is not
                // changed.
                if (worldMap.myTargetX <= 0 && worldMap.myTargetY <= 0 )
                {
                    MsgHandler.processDataBlockFlagMsg(msg);
                    return;
                }
                            
                // In travel mode the pushed message is kept and processed only after the move
                // finishes.
                worldMap.msg = msg;
        
                worldMap.targetImg = Utilities.readPNGFile("/common/target.png");
        
                worldMap.horseSprite = GameSprite.createSprite(1235);
                if (worldMap.horseSprite != null)
                {
                    worldMap.horseSprite.setRotate(worldMap.myTargetX > worldMap.myPosX);
                }
            }
            else
            {
                worldMap.mySprite = GameSprite.cloneSprite(Model.myHeadSprite);
            }
        
            GameWorld.changeStage(90);
        }
    }
    
    /**
     * Switches the screen from browsing to travelling: it sets the target, keeps the reply, loads
     * the target marker, creates the horse, drops the head sprite, and then init(true) sets the
     * end time and the moving bit.
     */
    void doStartMove(ObjectData mapData, Message msg)
    {
        if (mapData != null && msg != null)
        {
            myTargetX = (short) mapData.int1;
            myTargetY = (short) mapData.int2;
    
            this.msg = msg;
    
            worldMap.targetImg = Utilities.readPNGFile("/common/target.png");
    
            worldMap.horseSprite = GameSprite.createSprite(1235);
            if (worldMap.horseSprite != null)
            {
                worldMap.horseSprite.setRotate(worldMap.myTargetX > worldMap.myPosX);
            }
    
            mySprite = null;
    
            init(true);
        }
    }
    
    /**
     * Locations not yet reachable show an alert and send nothing. Otherwise the reply holds a
     * result byte: -111 changes stage, any other negative value is followed by an error string,
     * and zero or more is followed by a consume flag, then a slot and item ID when consumed.
     */
    void doJumpMap(ObjectData mapData)
    {
        if (mapData != null)
        {
            if (mapData.getMapStatus() == STATE_NO_FINISH)
            {
                UIHandler.alertMessage("\u4f60\u8fd8\u672a\u8fbe\u5230\u8fdb\u5165\u8be5\u5730\u56fe\u7684\u6761\u4ef6\uff01");
                return;
            }
            
            int childMapID = mapData.int0;
            Message msg = MsgHandler.createWorldMapEnterMsg(childMapID);
            if (MsgHandler.waitForRequest(msg))
            {
                msg = com.hz.main.MsgHandler.getReceiveMsg();
                if (msg != null)
                {
                    byte result = msg.getByte();
                    if (result < 0)
                    {
                        // 特殊错误码，切换场景
                        if (result == -111)
                        {
                            GameWorld.changeStage(60);
                        }
                        else
                        {
                            UIHandler.errorMessage(msg.getString());
                        }
                    }
                    else
                    {
                        // 道具逻辑
                        boolean isConsume = msg.getByte() == 1;
                        if (isConsume)
                        {
                            short slotPos = msg.getShort();
                            int itemID = msg.getInt();

                            Player myPlayer = GameWorld.myPlayer;
                            if (myPlayer == null || myPlayer.bag == null)
                            {
                                return;
                            }

                            // 与锁定的不符
                            Item item = myPlayer.bag.getItem(slotPos);
                            // If the item in the slot is not the one the server reports, a full
                            // world refresh is flagged; one item is still removed from that slot.
                            if (item == null || item.id != itemID)
                            {
                                MsgHandler.worldReflashType = MsgHandler.WORLD_REFLASH_ALL;
                            }
        
                            myPlayer.bag.removeBagItemByPos(slotPos, 1);
                        }

                        doStartMove(mapData, msg);
                    }
                }
            }
        }
    }
    
    /**
     * Starts a gesture by recording the press point and resetting the drag total; setting the flag
     * to Integer.MIN_VALUE marks the press as handled so later frames skip it.
     */
    void handlerMousePressed()
    {
        // 鼠标按下
        int pointerX = GameCanvas.getXFromPointer(GameCanvas.pointPressedFlag);
        int pointerY = GameCanvas.getYFromPointer(GameCanvas.pointPressedFlag);
        if (pointerX != -1 && pointerY != -1)
        {
            pressX = pointerX;
            pressY = pointerY;

            dragDistance = 0;

            // 清除已处理的触点
            GameCanvas.pointPressedFlag = Integer.MIN_VALUE;
        }
    }

    /**
     * Example: a drag from x 100 to 130, then to 125, adds 30 and then 5, so the total of 35
     * reaches DRAG_MIN_DISTANCE and the release is not treated as a tap.
     */
    void handlerMouseDragged()
    {
        // 鼠标拖拽
        int pointerX = GameCanvas.getXFromPointer(GameCanvas.pointDraggedFlag);
        int pointerY = GameCanvas.getYFromPointer(GameCanvas.pointDraggedFlag);
        if (pointerX != -1 && pointerY != -1)
        {
            int moveX = pointerX - pressX;
            int moveY = pointerY - pressY;

            dragDistance = dragDistance + Math.abs(moveX) + Math.abs(moveY);

            if (offsetXMax < 0)
            {
                offsetX = Tool.sumValue(offsetX, moveX, offsetXMax, 0);
                targetOffsetX = offsetX;
            }
            if (offsetYMax < 0)
            {
                offsetY = Tool.sumValue(offsetY, moveY, offsetYMax, 0);
                targetOffsetY = offsetY;
            }

            pressX = pointerX;
            pressY = pointerY;

            // 清除已处理的触点
            GameCanvas.pointDraggedFlag = Integer.MIN_VALUE;
        }
    }

    /**
     * Only a release with little drag counts as a tap. The panel gets it first, then the map, with
     * screen coordinates turned into map coordinates by subtracting the offset (tap x 120 at
     * offset -200 gives map x 320).
     */
    void handlerMouseReleased()
    {
        // 鼠标拖起
        int releaseX = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
        int releaseY = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
        if (releaseX != -1 && releaseY != -1)
        {
            if (dragDistance < DRAG_MIN_DISTANCE)
            {
                // 处理按钮事件
                if (!handlerPanelMouseReleased(releaseX, releaseY))
                {
                    // 处理点击地图
                    checkMapSelect(releaseX - offsetX, releaseY - offsetY, true);
                }
            }
        }
    }

    /**
     * Picks the location nearest to the point by X plus Y distance. A pointer tap must come within
     * POINT_AREA, while other callers accept the nearest location anywhere. On a tie the earlier
     * entry stays, because the test is strict. Points outside the map are ignored.
     */
    void checkMapSelect(int pointX, int pointY, boolean isPointer)
    {
        if (Tool.rectIn(0, 0, mapWidth, mapHeight, pointX, pointY))
        {
            ObjectData pressMapObj = null;
            
            int minDis = 9999;
            for (int i = 0; mapList != null && i < mapList.size(); i++)
            {
                ObjectData mapObj = (ObjectData)mapList.elementAt(i);
                if (mapObj != null)
                {
                    int px = mapObj.int1;
                    int py = mapObj.int2;

                    int dis = Math.abs(px - pointX) + Math.abs(py - pointY);
                    
                    if ((!isPointer || dis < POINT_AREA) && dis < minDis)
                    {
                        minDis = dis;
                        pressMapObj = mapObj;
                    }
                }
            }

            if (pressMapObj != null)
            {
                doJumpMap(pressMapObj);
            }
        }
    }
    
    /**
     * Returns true when the tap is used up. During a move every tap is swallowed; otherwise a
     * widget under the point takes it, where event type 99 changes stage and other types notify
     * the panel.
     */
    private final boolean handlerPanelMouseReleased(int releaseX, int releaseY)
    {
        if(worldMapUI == null)
        {
            return false;
        }
        
        // 寻路过程中，屏蔽点击
        if (isStatus(STATUS_START_MOVE))
        {
            return true;
        }
        
        GContainer frame = worldMapUI.getFrameContainer();
        if (frame == null)
        {
            return false;
        }
        
        GWidget orderGWidget = frame.searchPressGWidget(releaseX, releaseY);
        if (orderGWidget == null)
        {
            return false;
        }
        worldMapUI.setActionGWidget(orderGWidget);

        if(orderGWidget.getEventType() == 99)
        {
            GameWorld.changeStage(60);
        }
        else
        {
            worldMapUI.notifyLayerAction(0);
        }
        
        return true;
    }

    /**
     * Sets the camera target for a map point through Tool.getOffsetValue for each axis; when
     * isPointer is true the current offsets jump there, otherwise logicMap eases toward it.
     */
    void updateCamera(int px, int py, boolean isPointer)
    {
        targetOffsetX = Tool.getOffsetValue(px, mapWidth, GameCanvas.SCREEN_WIDTH,
                GameCanvas.SCREEN_HALF_WIDTH);
        targetOffsetY = Tool.getOffsetValue(py, mapHeight, GameCanvas.SCREEN_HEIGHT,
                GameCanvas.SCREEN_HALF_HEIGHT);

        // 是否立即移动
        if (isPointer)
        {
            offsetX = targetOffsetX;
            offsetY = targetOffsetY;
        }
    }
    
    /**
     * Does nothing outside key mode or for null, so a direction key with no location that way
     * keeps the current selection.
     */
    private final void setKeyPressMapObj(ObjectData mapObj)
    {
        if (UIHandler.isKey)
        {
            if(mapObj != null)
            {
                keyPressMapObj = mapObj;
                updateCamera(keyPressMapObj.int1, keyPressMapObj.int2, false);
            }
        }
    }
    
    // 处理方向键事件
    private final void keyMove(int key)
    {
        if (isStatus(STATUS_START_MOVE))
        {
            return;
        }

        if(mapList == null)
        {
            return;
        }
        
        // 处理方向键
        int pointX = GameCanvas.SCREEN_HALF_WIDTH;
        int pointY = GameCanvas.SCREEN_HALF_HEIGHT;
        if(keyPressMapObj != null)
        {
            pointX = keyPressMapObj.int1 + offsetX;
            pointY = keyPressMapObj.int2 + offsetY;
        }
        
        ObjectData findObject = null;
        
        int minDis = 9999;
        for (int i = 0; i < mapList.size(); i++)
        {
            ObjectData mapObj = (ObjectData)mapList.elementAt(i);
            if(mapObj != null && mapObj != keyPressMapObj)
            {
                int targetX = mapObj.int1 + offsetX;
                int targetY = mapObj.int2 + offsetY;
                
                // 选中的对象是否在这个方向上
                if(Utilities.checkKeyMove(key, pointX, pointY, targetX, targetY))
                {
                    // 在这个方向找最近的模块
                    int cost = Tool.getCost(targetX, targetY, pointX, pointY);
                    if(cost < minDis)
                    {
                        minDis = cost;
                        findObject = mapObj;
                    }
                }
            }
        }
        
        // 不为空，则移动按钮到这个位置
        setKeyPressMapObj(findObject);
    }
    
    /**
     * Keys 56, 50, 52 and 54 move the selection. -6 and 53 enter the selected location, and -7
     * leaves the map; both are ignored while moving, and entering with nothing selected does
     * nothing.
     */
    void handleKey(int key)
    {
        switch(key)
        {
            // 数字键 8、2、4、6
            case 56:
            case 50:
            case 52:
            case 54:
            {
                keyMove(key);
            }
            break;
            // 软键与数字键 5
            case -6:
            case 53:
            {
                if (!isStatus(STATUS_START_MOVE))
                {
                    doJumpMap(keyPressMapObj);
                }
            }
            break;
            case -7:
            {
                if (!isStatus(STATUS_START_MOVE))
                {
                    GameWorld.changeStage(60);
                }
            }
            break;
            default:
            break;
        }
    }
    
    /**
     * Per-frame update. Input is handled first, with press before drag and release so a drag in
     * the same frame measures from the fresh press point. Then come sync, scroll easing, the move
     * step and sprite animation.
     */
    void logicMap(int key)
    {
        // 按键
        handleKey(key);
        
        // 鼠标按下
        handlerMousePressed();

        // 鼠标拖拽
        handlerMouseDragged();

        // 鼠标拖起
        handlerMouseReleased();

        MsgHandler.doSoftSync();

        // 地图回弹
        if (targetOffsetX != offsetX || targetOffsetY != offsetY)
        {
            // Tool.entropy steps each offset toward its target, easing the view after camera
            // changes.
            offsetX = Tool.entropy(offsetX, targetOffsetX, false);
            offsetY = Tool.entropy(offsetY, targetOffsetY, false);
        }

        // 在移动之中
        if (isStatus(STATUS_START_MOVE))
        {
            // Remaining time divided by MOVE_FRAME gives the steps left, and each step covers
            // 1/count of the remaining distance: 650 ms left gives 10 steps, so a 200 px gap moves
            // 20 px. Under 65 ms the count is clamped to 1, which jumps onto the target.
            int time = (int) (endTime - System.currentTimeMillis());

            // 未移动完成
            if (time > 0)
            {
                int count = time / MOVE_FRAME;

                if (count <= 0)
                {
                    count = 1;
                }

                myPosX += (short) ((myTargetX - myPosX) / count);
                myPosY += (short) ((myTargetY - myPosY) / count);

                updateCamera(myPosX, myPosY, true);
            }
            // 移动完成
            else
            {
                // Once the end time has passed, the saved reply is handed to MsgHandler to
                // continue the transfer.
                MsgHandler.processDataBlockFlagMsg(msg);
            }
        }
        if(mySprite != null)
        {
            mySprite.action();
        }
        
        if(horseSprite != null)
        {
            horseSprite.action();
        }
        
    }
    
    /**
     * Draws back to front: map image, locations, target marker, horse, head sprite, then the panel
     * on top. Sprites sit 8 px below the location point.
     */
    void paintMap(Graphics g)
    {
        GameView.clearScreen(g);
        
        // 0x14 is TOP|LEFT in MIDP Graphics anchors, so the image's top-left corner sits at the
        // offset.
        Utilities.drawGameImage(g, img, offsetX, offsetY, 0x14);
        
        // 绘制所有地点
        drawMapObject(g);

        if(targetImg != null)
        {
            // 0x24 is BOTTOM|LEFT, so the marker image rests above the target point.
            g.drawImage(targetImg, myTargetX + offsetX, myTargetY + offsetY, 0x24);
        }
        if(horseSprite != null)
        {
            horseSprite.draw(g, myPosX + offsetX, myPosY + offsetY + 8);
        }
        
        if(mySprite != null)
        {
            mySprite.draw(g, myPosX + offsetX, myPosY + offsetY + 8);
        }
        
        if (worldMapUI != null)
        {
            worldMapUI.draw(g);
        }
    }

    /**
     * A location with a name sprite draws that sprite at its point. Otherwise it gets a blue dot
     * with a label underneath, red until its state is FINISH. In key mode the selected entry's
     * rectangle is recorded and the cursor is drawn after the loop so it lies over all labels.
     */
    void drawMapObject(Graphics g)
    {
        int keySelectX = 0;
        int keySelectY = 0;
        int keySelectW = 0;
        int keySelectH = 0;
        
        for (int i = 0; mapList != null && i < mapList.size(); i++)
        {
            ObjectData mapObj = (ObjectData) mapList.elementAt(i);
            if (mapObj != null)
            {
                int px = mapObj.int1 + offsetX;
                int py = mapObj.int2 + offsetY;
                
                GameSprite sprite = mapObj.getMapNameSprite();
                if(sprite != null)
                {
                    sprite.draw(g, px, py);
                    
                    if(UIHandler.isKey)
                    {
                        if(mapObj == keyPressMapObj)
                        {
                            keySelectW = sprite.getWidth();
                            keySelectH = sprite.getHeight();
                            keySelectX = px - (keySelectW/2);
                            keySelectY = py - (keySelectH/2);
                        }
                    }
                }
                else
                {
                    int leftX = px - ARC_WIDTH_HALF;
                    int TopY = py - ARC_WIDTH_HALF;
                    g.setColor(0x0000ff);
                    g.fillArc(leftX, TopY, ARC_WIDTH, ARC_WIDTH, 0, 360);

                    int mapStatus = mapObj.getMapStatus();
                    // 没有到达的地点显示红色
                    int color = mapStatus == STATE_FINISH ? 0xffffff : 0xff0000;
                    GameView.drawBorderString(g, 0, color, mapObj.str0, px, py + ARC_WIDTH,
                            Graphics.HCENTER | Graphics.TOP);
                    
                    if(UIHandler.isKey)
                    {
                        if(mapObj == keyPressMapObj)
                        {
                            // Padding of 10 px in width and 6 px in height around the label text.
                            keySelectW = Utilities.FONT.stringWidth(mapObj.str0) + 10;
                            keySelectH = Utilities.FONT_HEIGHT + 6;
                            keySelectX = px - (keySelectW/2);
                            keySelectY = py + ARC_WIDTH;
                        }
                    }
                }
            }
        }
        
        if(UIHandler.isKey)
        {
            if(keyPressMapObj != null)
            {
                GameView.drawKeySelectCursor(g, 0, 0, keySelectX, keySelectY, keySelectW, keySelectH, true, false);
            }
        }
    }
    
    /**
     * Drops the instance and releases the name sprites, but keeps mapList so a later visit can
     * reuse it; init rebuilds the sprites.
     */
    public static void clean()
    {
        worldMap = null;
        
        if (mapList != null && mapList.size() >= 0)
        {
            for (int i = 0; i < mapList.size(); i++)
            {
                ObjectData obj = (ObjectData) mapList.elementAt(i);
                if (obj != null)
                {
                    obj.cleanMapNameSprite();
                }
            }
        }
    }
    
    /**
     * Static per-frame entry point that forwards to the active instance.
     */
    public static void logic(int key)
    {
        if (worldMap != null)
        {
            worldMap.logicMap(key);
        }
    }
    
    /**
     * Static paint entry point; nothing is drawn while no instance exists.
     */
    public static void paint(Graphics g)
    {
        if (worldMap != null)
        {
            worldMap.paintMap(g);
        }
    }
    
    @Override
    public void processLayerAction(UIHandler uiHandler, int actionType)
    {
        if (uiHandler == null)
        {
            return;
        }
        
        uiHandler.getType();
    }
    
    /**
     * Closes the panel handler passed in.
     */
    @Override
    public void processLayerClose(UIHandler uiHandler)
    {
        uiHandler.close();
    }
}
