/*
 * Runs the battle screen's command panel and the battle-over dialog. The constructor loads UI
 * layout 17 and registers this object as its listener. It copies two widget positions into the
 * animation engine's drawXY and picks which exit button to show. Pointer releases, soft keys and
 * widget events all end in doMenuAction, which calls the engine's escape, spectator-exit or chat
 * routines. paintModelInfo draws each combatant's HP bar, name and buff icons, with the before
 * flag choosing between the two layers. createBattleOverUI builds layout 18 and fills it from the
 * engine's result, reward text and reward items.
 */
package com.hz.battle;

import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameForm;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.WorldMessage;
import com.hz.ui.KeyUIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BattlePanel implements UIListener {
  BattleAniEngine battleAni;
  Battle battle;
  UIHandler orderPanelUI;
  /**
   * Captured from GameWorld.myPlayer at the end of the constructor; the chat actions read it
   * through getMyPlayer, while the exit-button tests read GameWorld.myPlayer directly.
   */
  Player orderPlayer;

  /**
   * 获取我的角色
   * 
   * @return Player
   */
  protected Player getMyPlayer() {
    return orderPlayer;
  }

  /**
   * 构造函数
   * 
   * @param _battleAni BattleAniEngine
   */
  public BattlePanel(BattleAniEngine _battleAni) {
    this.battleAni = _battleAni;
    battle = _battleAni.getBattle();
    // Layout 17 is the panel handled by processBattleLayer; if it fails to load, every method here
    // skips the UI work instead of failing.
    orderPanelUI = UIHandler.createUIFromXML(17);
    if (orderPanelUI != null) {
      orderPanelUI.setListener(this);
      orderPanelUI.show();
    }
    // The constructor is the only caller shown that passes true, so the anchor coordinates are
    // copied into drawXY once, after the UI exists.
    updateUIGWidget(true);
    WorldMessage.initWorldShowLocation(orderPanelUI,false);
    orderPlayer = GameWorld.myPlayer;
  }

  /**
   * 更新界面按钮
   * 
   * @param bool boolean
   */
  public void updateUIGWidget(boolean bool) {
    if (orderPanelUI != null) {
      GWidget gWidget = null;
      // With bool true, the absolute positions of widgets 1704 and 1705 go into drawXY rows 0 and
      // 1; a missing widget leaves that row unchanged.
      if (bool) {
        gWidget = orderPanelUI.getGWidgetByEventType(1704);
        if (gWidget != null) {
          battleAni.drawXY[0][0] = gWidget.getAbsX();
          battleAni.drawXY[0][1] = gWidget.getAbsY();
        }
        gWidget = orderPanelUI.getGWidgetByEventType(1705);
        if (gWidget != null) {
          battleAni.drawXY[1][0] = gWidget.getAbsX();
          battleAni.drawXY[1][1] = gWidget.getAbsY();
        }
      }
      // Engine tag 256 hides widgets 1706 and 1707; nothing here shows them again, so they stay
      // hidden on later calls.
      if (battleAni.isTag(256)) {
        gWidget = orderPanelUI.getGWidgetByEventType(1706);
        if (gWidget != null) {
          gWidget.setShow(false);
        }
        gWidget = orderPanelUI.getGWidgetByEventType(1707);
        if (gWidget != null) {
          gWidget.setShow(false);
        }
      }
      // All three exit buttons are hidden first, so at most one is visible afterwards. 1703 shows
      // when spectating; otherwise, once isPlayPassTwo is true, 1702 shows for a tag-64 battle of
      // a non-member player and 1701 for any other battle.
      GWidget missionOKGWidget = orderPanelUI.getGWidgetByEventType(1702);
      GWidget battleOBGWidget = orderPanelUI.getGWidgetByEventType(1703);
      GWidget battleEscapeGWidget = orderPanelUI.getGWidgetByEventType(1701);
      if (missionOKGWidget != null) {
        missionOKGWidget.setShow(false);
      }
      if (battleOBGWidget != null) {
        battleOBGWidget.setShow(false);
      }
      if (battleEscapeGWidget != null) {
        battleEscapeGWidget.setShow(false);
      }
      boolean isRoundOK = battle.isPlayPassTwo();
      // Same test as isMissionOK.
      boolean isMissionOK = battleAni.isTag(64) &&
          GameWorld.myPlayer != null && !GameWorld.myPlayer.isMember();
      if (battle.isViewBattle()) {
        if (battleOBGWidget != null) {
          battleOBGWidget.setShow(true);
        }
      }
      else if (isRoundOK) {
        if (isMissionOK) {
          if (missionOKGWidget != null) {
            missionOKGWidget.setShow(true);
          }
        }
        else {
          if (battleEscapeGWidget != null) {
            battleEscapeGWidget.setShow(true);
          }
        }
      }
    }
  }

  /**
   * 绘制UI
   * 
   * @param g Graphics
   */
  public void paintUI(Graphics g) {
    if (orderPanelUI != null) {
      orderPanelUI.draw(g);
    }
  }

  /**
   * 绘制模型的属性
   * @param g Graphics
   * @param before boolean
   */
  public void paintModelInfo(Graphics g, boolean before) {
    // Every slot of battle.playerList is visited; the engine supplies the anchor for each slot
    // index, and drawCurMsg skips empty slots.
    for (int i = 0; i < battle.playerList.length; i++) {
      int x = battleAni.getPosition(i, 0);
      int y = battleAni.getPosition(i, 1);
      drawCurMsg(g, i, x, y, before);
    }
  }

  /**
   * 画角色的血条、状态图标和名字
   * 
   * @param g Graphics
   * @param pos int
   * @param _x int
   * @param _y int
   * @param before boolean
   */
  private final void drawCurMsg(Graphics g, int pos, int _x, int _y,
                                boolean before) {
    Player curPlayer = battle.getPlayerByPos(pos);
    // Nothing is drawn for an empty slot, a player with battle status 1 set, an invisible sprite,
    // or hp at or below zero.
    if (curPlayer != null && !curPlayer.isBattleStatus(1) &&
        curPlayer.battleSprite.isSpriteVisible()) {
      // The bar starts 15 pixels left of the anchor, half of the 30-pixel width drawBattleBar
      // uses, so it is centred on _x.
      int barX = _x - 15;
      int hpbarY = _y - 3;
      if (curPlayer.hp > 0) {
        if (!before) {
          int value = curPlayer.hp;
          int maxValue = curPlayer.get(18);
          drawBattleBar(g, barX, hpbarY, 0xffd329, value, maxValue, pos);
        }
        if (before) {
          ImageSet buffSet = battleAni.buffSet;
          // A missing buff image set skips only the icon pass; the bar and name are drawn in the
          // other pass.
          if (buffSet == null) {
            return;
          }
          int lvy = buffSet.getFrameHeight(0);
          int aftx = barX;
          // Type-26 icons go on a row one frame-0 height plus one pixel above the bar; all other
          // icons sit on the bar row itself.
          int afty = hpbarY - lvy - 1;
          int aftlvsize = 0;
          int befx = barX;
          int befy = hpbarY;
          int beflvsize = 0;
          // Buff ids 1 to 31 are tested by their status bit. Ids with no image (index -1) are
          // skipped without using a slot. Each row stops at five icons, and x advances by each
          // icon's own frame width.
          for (int buffid = 1; buffid <= 31; buffid++) {
            if (curPlayer.isBattleStatus(Define.getBufferBitValue(buffid))) {
              int index = BattleAniEngine.getBufferImageIndex(buffid);
              if (index != -1) {
                int type = Define.getBufferType(buffid);
                if (type == 26) { //类型26的状态画在血条上方
                  if (aftlvsize < 5) {
                    buffSet.drawFrame(g, index, aftx, afty, 0,
                                      Graphics.HCENTER | Graphics.BOTTOM);
                    aftx += buffSet.getFrameWidth(index);
                    aftlvsize++;
                  }
                }
                else { //其它状态画在血条位置
                  if (beflvsize < 5) {
                    buffSet.drawFrame(g, index, befx, befy, 0,
                                      Graphics.HCENTER | Graphics.BOTTOM);
                    befx += buffSet.getFrameWidth(index);
                    beflvsize++;
                  }
                }
              }
            }
          }
        }
        if (!before) {
          String name = curPlayer.getName();
          {
            int fc = 0x007670;
            int bc = 0xd1ebd6;
            // The name is centred on _x, 5 pixels below the bar's top edge.
            GameView.drawBorderString(g, fc, bc, name, _x, hpbarY + 5,
                                      Graphics.TOP | Graphics.HCENTER);
          }
        }
      }
    }
  }

  /**
   * 绘制血条
   * 
   * @param g Graphics
   * @param x int
   * @param y int
   * @param drawColor int
   * @param value int
   * @param maxValue int
   * @param pos int
   */
  public static void drawBattleBar(Graphics g, int x, int y, int drawColor,
                                   int value,
                                   int maxValue, int pos) {
    // Returning here also prevents the division by maxValue further down.
    if (maxValue <= 0) {
      return;
    }
    // Three nested rectangles are drawn: a 30x7 border, a 28x5 centre inset by one pixel, and a
    // 26x3 track inset by two, which the fill uses.
    int bar_width = 30;
    int bar_height = 7;
    int bordercolor1 = 0xf2e0e5;
    g.setColor(bordercolor1);
    g.fillRect(x, y, bar_width, bar_height);
    x++;
    y++;
    bar_width -= 2;
    bar_height -= 2;
    int centercolor = 0x3e012e;
    g.setColor(centercolor);
    g.fillRect(x, y, bar_width, bar_height);
    x++;
    y++;
    bar_width -= 2;
    bar_height -= 2;
    // Example: value 50 with maxValue 200 gives 50*26/200 = 6 pixels; value 3 of 200 gives 0,
    // which the next test raises to 1 so any positive hp shows some fill.
    int endbar_width = value * 26 / maxValue;
    if (value > 0 && endbar_width == 0) {
      endbar_width = 1;
    }
    int backgroundcolor = 0x91424f;
    g.setColor(backgroundcolor);
    g.fillRect(x, y, bar_width, bar_height);
    g.setColor(drawColor);
    g.fillRect(x, y, endbar_width, bar_height);
  }

  private void handlerMousePressed() {

  }

  private void handlerMouseDragged() {

  }

  private void handlerMouseReleased() {
    // Coordinates of the latest pointer release; -1 in either coordinate means there is nothing to
    // handle.
    int x = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
    int y = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
    if (x != -1 && y != -1 && orderPanelUI != null) {
      GContainer frame = orderPanelUI.getFrameContainer();
      if (frame != null) {
        // The widget under the release point becomes the action widget and action 0 is fired, the
        // action type processBattleLayer responds to.
        GWidget orderGWidget = frame.searchPressGWidget(x, y);
        if (orderGWidget != null) {
          orderPanelUI.setActionGWidget(orderGWidget);
          orderPanelUI.notifyLayerAction(0);
        }
      }
    }
  }

  /**
   * 鼠标事件
   */
  public void handlerMouse() {
    handlerMousePressed();
    handlerMouseDragged();
    handlerMouseReleased();
  }

  /**
   * 事件逻辑
   * 
   * @param key int
   */
  public void logic(int key) {
    // Pointer input is processed before the key for the same frame.
    handlerMouse();
    handleKey(key);
  }

  private final void handleKey(int key) {
    switch (key) {
      // Key -7 mirrors the visible exit button, testing spectating, then isPlayPassTwo, then
      // isMissionOK in the same order as updateUIGWidget.
      case -7:
        if (isViewBattle()) {
          doMenuAction(orderPanelUI, 1703);
        }
        else if (isPlayPassTwo()) {
          if (isMissionOK()) {
            doMenuAction(orderPanelUI, 1702);
          }
          else {
            doMenuAction(orderPanelUI, 1701);
          }
        }
        break;
      case -6:
        // Key -6 hands this listener and the panel to the shared battle-menu handler.
        KeyUIAction.gotoBattleMenu(this, orderPanelUI);
        break;
    }
  }

  /**
   * 是否观战
   * 
   * @return boolean
   */
  public boolean isViewBattle() {
    return battle.isViewBattle();
  }

  /**
   * 是否可以离开战斗
   * 
   * @return boolean
   */
  public boolean isPlayPassTwo() {
    return battle.isPlayPassTwo();
  }

  /**
   * 是否任务战斗
   * 
   * @return boolean
   */
  public boolean isMissionOK() {
    return battleAni.isTag(64) &&
        GameWorld.myPlayer != null && !GameWorld.myPlayer.isMember();
  }

  /**
   * 处理战斗结束的界面
   * 
   * @param uiHandler UIHandler
   * @param actionType int
   */
  private void processBattleOverLayer(UIHandler uiHandler, int actionType) {
    // The condition reduces to actionType == 0; no other action type is handled.
    if (uiHandler != null && actionType != 1 &&
        actionType == 0) {
      GWidget actionGWidget = uiHandler.getActionGWidget();
      if (actionGWidget != null) {
        int eventType = actionGWidget.getEventType();
        switch (eventType) {
          // Window 1805's children hold the Items assigned in updateBattleOverUI, so the focused
          // child's object is the selected reward.
          case 1806: {
            GWindow itemWindow = uiHandler.getGWindowByEventType(1805);
            if (itemWindow != null && itemWindow.focusWidget != null) {
              Item item = (Item) itemWindow.focusWidget.getObj();
              if (item != null) {
                UIHandler.alertMessage(item.getDescByUI(uiHandler), 6);
              }
            }
          }
          break;
          case 1810:
            // Event 1810 leaves the battle through doExit(false); event 1809 sends the request to
            // save the battle.
            battleAni.doExit(false);
            break;
          case 1809:
            battleAni.sendSaveBattle();
            break;
        }
      }
    }
  }

  private void processBattleLayer(UIHandler uiHandler, int actionType) {
    if (actionType == 0) {
      GWidget orderGWidget = uiHandler.getActionGWidget();
      if (orderGWidget != null) {
        int event = orderGWidget.getEventType();
        this.doMenuAction(uiHandler, event);
      }
    }
  }

  /**
   * Always returns true, including for event types it does not handle. 1701 and 1702 both send an
   * escape and differ only in the second argument.
   */
  public final boolean doMenuAction(UIHandler uiHandler, int eventType) {
    switch (eventType) {
      case 1701:
        battleAni.sendBattleEscape(true, true);
        break;
      case 1702:
        battleAni.sendBattleEscape(true, false);
        break;
      case 1703:
        battleAni.doBattleSeeExit();
        break;
      case 21001:
        doBattleChat();
        break;
      case 21013:
        doBattleChatRoom();
        break;
    }
    return true;
  }

  public void doBattleChatRoom() { // 聊天记录
    Player me = getMyPlayer();
    if (me != null) {
      int channel = -1;
      // A player in a team opens channel 4; otherwise channel -1 is used.
      if (me.isInTeam()) {
        channel = 4;
      }
      UIHandler.createChatMsgUI(channel);
    }
  }

  public void doBattleChat() { // 聊天面板
    Player me = getMyPlayer();
    if (me != null) {
      if (me.isInTeam()) {
        GameForm.createChatForm(4, false);
      }
      else {
        GameForm.createChatForm(-1, false);
      }
    }
  }

  /**
   * 创建战斗结束的界面
   */
  public void createBattleOverUI() { //创建战斗结束的对话框
    // The dialog is filled before the listener is attached and it is shown and registered.
    UIHandler xmlUI = UIHandler.createUIFromXML(18);
    xmlUI.setStatusFlag(false, 16);
    updateBattleOverUI(xmlUI);
    xmlUI.setListener(this);
    xmlUI.show();
    UIHandler.addUI(xmlUI);
  }

  /**
   * 更新战斗结束的UI
   * 
   * @param uiHandler UIHandler
   */
  public void updateBattleOverUI(UIHandler uiHandler) {
    if (uiHandler != null) {
      // Any exception, such as a widget cast to the wrong type, silently stops the remaining
      // updates.
      try {
        GIcon titleIcon = (GIcon) uiHandler.getGWidgetByEventType(1813);
        if (titleIcon != null) {
          int ti;
          // The title image set is 712 on a win; with result 10 it is 722 for a tag-64 battle or
          // 720 otherwise; any other outcome uses 721.
          if (battleAni.isWin()) {
            ti = 712;
          }
          else if (battle.result == 10) {
            if (battleAni.isTag(64)) {
              ti = 722;
            }
            else {
              ti = 720;
            }
          }
          else {
            ti = 721;
          }
          titleIcon.setIconData(GameView.getImageSet(ti), 0, 0, 3);
        }
        GTextArea infoArea = ((GTextArea) uiHandler.getGWidgetByEventType(1804));
        if (infoArea != null) {
          infoArea.setText(battleAni.rewardInfo);
        }
        GWindow itemWindow = uiHandler.getGWindowByEventType(1805);
        if (itemWindow != null) {
          Vector itemList = battleAni.rewardItemList;
          // Slot i gets reward i, or null past the end of the list. A null slot shows icon -1 and
          // the label "无". A count appears only for quantities above 1.
          for (int i = 0; i < itemWindow.getChildNum(); i++) {
            GContainer itemLabel = ((GContainer) itemWindow.getJavaChild(i));
            if (itemLabel != null) {
              Item item = null;
              if (!Tool.isArrayIndexOutOfBounds(i, itemList)) {
                item = (Item) itemList.elementAt(i);
              }
              itemLabel.setObj(item);
              GIcon gIcon = ((GIcon) itemLabel.getJavaChildByEvent(1807));
              if (gIcon != null) {
                gIcon.setIconIndex( (item != null) ?  (int) item.bagIcon : -1, (item != null) ?  (int) item.grade : -1);
                gIcon.setNumber( (item != null && item.quantity > 1) ?  (int)  (item.quantity):  -1);
              }
              GLabel gLabel = ((GLabel) itemLabel.getJavaChildByEvent(1808));
              if (gLabel != null) {
                gLabel.setText( (item != null) ? item.name : "无");
              }
            }
          }
          // Focus is reset to the first slot so a 1806 description refers to a freshly assigned
          // item.
          itemWindow.setFirstFocus();
          //刷新保存提示
          GLabel saveLabel = (GLabel) uiHandler.getGWidgetByEventType(1809);
          if (saveLabel != null) {
            // The save hint is shown only for a positive saveBattleID, and it is refreshed only
            // when window 1805 exists.
            saveLabel.setShow(battle.saveBattleID > 0);
          }
        }
      }catch(Exception e){}
    }
  }

  /**
   * 处理UI弹出层
   * 
   * @param uiHandler UIHandler
   * @param actionType int
   */
  @Override
  public void processLayerAction(UIHandler uiHandler, int actionType) {
    if (uiHandler != null) {
      // Type 17 is the command panel and type 18 the battle-over dialog; other types are ignored.
      switch (uiHandler.getType()) {
        case 17:
          processBattleLayer(uiHandler, actionType);
          break;
        case 18:
          processBattleOverLayer(uiHandler, actionType);
          break;
      }
    }
  }

  /**
   * 关闭界面
   * 
   * @param uiHandler UIHandler
   */
  @Override
  public void processLayerClose(UIHandler uiHandler) {
    uiHandler.close();
  }
}
