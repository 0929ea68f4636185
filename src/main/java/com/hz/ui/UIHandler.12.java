package com.hz.ui;
import com.hz.actor.NPC;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Item;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GScrollBar;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;
import com.hz.string.PixelFont;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Holds one UI frame loaded from a resource file. The static part keeps a stack of open UIs in
 * uiList, whose last element is the top one. Only the top UI gets logic and input.
 */
public class UIHandler {
   public static boolean isKey = false;

   protected int type = 0;

   public Vector gwidetLib = new Vector();

   private static Vector uiList;

   private static final Hashtable uiHash;

   private GContainer uiFrame;

   GContainer dragGContainer;

   int pressX;

   int pressY;

   int dragDistance;

   public static final int SIGN_MIN_DISTANCE;

   private UIHandler innerUIHandler;

   private UIHandler parent;

   private static GWidget repeatedGWidget;

   private static short mouseDragDistance;

   int signStartX;

   int signStartY;

   /**
    * Fills the mission dialog. Widgets are found by event type, and nothing runs unless panel 3211
    * exists. choiceMenuList must not be null. Its entries are Object[] with the text at [0] and an
    * optional Integer status at [1].
    */
   public static void updateDataToKeyMissionUI(UIHandler uiHandler, String title, String textInfo, Vector choiceMenuList,
            Vector choiceObjList, Item[] itemList) {
      try {
         GContainer framePanel = (GContainer)uiHandler.getGWidgetByEventType(3211);
         if(framePanel != null) {
            GWindow menuWindow = (GWindow)uiHandler.getGWidgetByEventType(3209);
            if(menuWindow != null) {
               menuWindow.clear();
            }

            GLabel menuLib = (GLabel)uiHandler.getGWidgetByEventType(3210);
            GLabel titleLabel = (GLabel)uiHandler.getGWidgetByEventType(3201);
            if(titleLabel != null) {
               titleLabel.setText(title);
            }

            GGameIcon npcIcon = (GGameIcon)uiHandler.getGWidgetByEventType(3212);
            if(npcIcon != null) {
               NPC npc = null;
               UIObject uiObj = (UIObject)uiHandler.getObj();
               if(uiObj != null) {
                  npc = uiObj.getNpc();
               }

               if(npc != null) {
                  GameSprite playerSprite = npc.getPlayerSprite();
                  npcIcon.setSprite(GameSprite.cloneSprite(playerSprite));
               }
            }

            GTextArea area = (GTextArea)uiHandler.getGWidgetByEventType(3203);
            if(area != null) {
               // with few menu entries and no items, the text area takes the unused menu height
               if((itemList == null || itemList.length <= 0) && choiceMenuList.size() <= 2 && menuLib != null && menuWindow != null) {
                  // Example: menu max height 100 and 2 entries of min height 20 leave 60, so a
                  // text area of max height 80 grows to 140.
                  int addHeight = menuWindow.getMaxH() - choiceMenuList.size() * menuLib.getMinH();
                  if(addHeight > 0) {
                     addHeight += area.getMaxH();
                     area.setMaxHeight(addHeight);
                     area.setH(area.getMaxH());
                  }
               }

               area.setText(textInfo);
               area.updatePageGWidgetY();
            }

            // With empty text the area is cut to height 0 and removed, so it adds 0 to the height
            // sum below.
            if(Tool.isNullText(textInfo)) {
               area.setMaxHeight(0);
               area.setH(0);
               framePanel.remove(area, false);
            }

            GWindow choiceItemWindow = (GWindow)uiHandler.getGWidgetByEventType(3207);
            if(itemList != null && itemList.length > 0) {
               // Items are matched by child index, not by count of 3208 labels. Slots past the
               // last item lose focus and are blanked.
               for(int i = 0; i < choiceItemWindow.getChildNum(); ++i) {
                  GLabel label = (GLabel)choiceItemWindow.getJavaChild(i);
                  if(label != null && label.getEventType() == 3208) {
                     if(i >= itemList.length) {
                        label.setEnableFocus(0);
                        label.setText("");
                     } else {
                        Item item = itemList[i];
                        if(item != null) {
                           label.setPowerText(item.getRewardDesc());
                           label.setObj(item);
                        }
                     }
                  }
               }

               choiceItemWindow.setFirstFocus();
            } else {
               // Without items the window is cut to height 0 and removed, so it adds 0 to the
               // height sum below.
               choiceItemWindow.setMaxHeight(0);
               choiceItemWindow.setH(0);
               framePanel.remove(choiceItemWindow, false);
            }

            // The sum of the title, text and item heights decides what the menu may use. Example:
            // screen 320 and a sum of 200 give the menu 320 - 200 - 30 = 90.
            int delheight = 0;
            if(titleLabel != null) {
               delheight += titleLabel.getMaxH();
            }

            if(area != null) {
               delheight += area.getH();
            }

            if(choiceItemWindow != null) {
               delheight += choiceItemWindow.getMaxH();
            }

            if(choiceMenuList.size() > 2 && menuLib != null && menuWindow != null) {
               delheight = GameCanvas.SCREEN_HEIGHT - delheight - 30;
               menuWindow.setMaxHeight(delheight);
            }

            for(int i = 0; i < choiceMenuList.size(); ++i) {
               Object[] menuObj = (Object[])choiceMenuList.elementAt(i);
               if(menuObj != null) {
                  // Each entry is a clone of the template label 3210.
                  GLabel choiceLabel = (GLabel)menuLib.getClone();
                  String choiceText = (String)menuObj[0];
                  choiceLabel.setText(choiceText);
                  if(menuObj.length > 1) {
                     byte missionStatus = ((Integer)menuObj[1]).byteValue();
                     choiceLabel.setIconValue(missionStatus, 1024);
                  }

                  Object o = null;
                  // When choiceObjList is non-empty, it is read at the same index as
                  // choiceMenuList. Otherwise each entry's object stays null.
                  if(choiceObjList != null && choiceObjList.size() > 0) {
                     o = choiceObjList.elementAt(i);
                  }

                  choiceLabel.setObj(o);
                  menuWindow.add(choiceLabel);
               }
            }

            menuWindow.setFirstFocus();
            // The first focused entry becomes the action widget, so a confirm acts on it.
            uiHandler.setActionGWidget(menuWindow.focusWidget);
            // With items shown, key input moves to the item window. The text area loses child 92
            // and scrolls by itself.
            if(itemList != null && itemList.length > 0) {
               if(area != null) {
                  area.setCatchKey(false);
                  area.remove(area.getJavaChildByEvent(92), true);
                  area.setAutoScroll(true);
               }

               if(menuWindow != null) {
                  menuWindow.setCatchKey(false);
               }

               if(choiceItemWindow != null) {
                  choiceItemWindow.setKeyValue(true);
               }
            }
         }
      } catch (Exception e) {
         ;
      }

   }

   /**
    * The type is the file index. A failed load leaves uiFrame null, and cycle() then closes the
    * handler.
    */
   public static UIHandler createUIFromXML(int fileIndex) {
      UIHandler uiHandler = new UIHandler(true);
      uiHandler.setType(fileIndex);
      GContainer container = loadUIFromXML(uiHandler, fileIndex);
      uiHandler.uiFrame = container;
      return uiHandler;
   }

   private static final DataInputStream getUIInputStream(int fileIndex) {
      // the cache of loaded UI files is emptied once it holds 10 entries
      if(uiHash.size() >= 10) {
         uiHash.clear();
      }

      // Data read through the resource stream replaces the getFileByte result whenever it is not
      // null.
      Integer key = new Integer(fileIndex);
      byte[] data = (byte[])uiHash.get(key);
      if(data == null) {
         data = Utilities.getFileByte("/ui/" + fileIndex + ".ui");
         byte[] data2 = null;
         InputStream in = Utilities.getResourceAsStream("/ui/" + fileIndex + ".ui");
         if(in != null) {
            data2 = Utilities.getFileByte(in);
         }

         if(data2 != null) {
            data = data2;
         }

         // Hashtable rejects null values, so if both reads give null this throws, and
         // loadUIFromXML turns that into a null frame.
         uiHash.put(key, data);
      }

      // Every call gets a fresh stream positioned at the start of the cached array.
      ByteArrayInputStream bais = new ByteArrayInputStream(data);
      return new DataInputStream(bais);
   }

   /**
    * The file holds the widget library first and then the UI tree, read in that order from one
    * stream. Any exception gives a null frame.
    */
   private static final GContainer loadUIFromXML(UIHandler uiHandler, int fileIndex) {
      GWidget gwidget;
      try {
         DataInputStream dis = getUIInputStream(fileIndex);
         uiHandler.gwidetLib = XmlParse.parseGWidgetLib(uiHandler, dis);
         gwidget = XmlParse.parseUI(uiHandler, dis);
         gwidget = (GContainer)gwidget;
      } catch (Exception e) {
         gwidget = null;
      }

      return (GContainer)gwidget;
   }

   /**
    * Lays out the frame and centres it. For type 32 in key mode, panel 3211 is centred instead.
    * Example: screen 240 and width 200 give x = 20. A side larger than the screen is placed at 0.
    */
   public void show() {
      if(this.uiFrame != null) {
         this.uiFrame.setAbs();
         this.uiFrame.layout();
         GWidget frameContainer = this.uiFrame;
         if(isKey && this.getType() == 32) {
            GWidget gw = this.getGWidgetByEventType(3211);
            if(gw != null) {
               frameContainer = gw;
            }
         }

         int uiWidth = frameContainer.getW();
         int uiHeight = frameContainer.getH();
         int uiX = 0;
         int uiY = 0;
         if(GameCanvas.SCREEN_WIDTH > uiWidth) {
            uiX = (GameCanvas.SCREEN_WIDTH - uiWidth) / 2;
         }

         if(GameCanvas.SCREEN_HEIGHT > uiHeight) {
            uiY = (GameCanvas.SCREEN_HEIGHT - uiHeight) / 2;
         }

         frameContainer.setPos(uiX, uiY);
      }

   }

   /**
    * The world is not force-painted while any open UI has frame system type 1.
    */
   private static void updateWorldPaint() {
      GameView.forcePaintWorld = true;

      for(int i = 0; i < uiList.size(); ++i) {
         UIHandler UI = (UIHandler)uiList.elementAt(i);
         if(UI != null && UI.getFrameSystemType() == 1) {
            GameView.forcePaintWorld = false;
            break;
         }
      }

   }

   public static void addUI(UIHandler _ui) {
      if(_ui != null) {
         uiList.addElement(_ui);
         updateWorldPaint();
      }

   }

   /**
    * Removing the last UI frees the shared images, UI data and font cache.
    */
   public static void deleteUI(UIHandler _ui) {
      if(_ui != null) {
         uiList.removeElement(_ui);
         if(uiList.isEmpty()) {
            clear();
         }

         updateWorldPaint();
      }

   }

   public static UIHandler getTopUI() {
      return uiList.isEmpty()?null:(UIHandler)uiList.lastElement();
   }

   public static UIHandler getUIByType(int type) {
      return getUIByType(type, -1);
   }

   /**
    * A subType of -1 matches any sub type. The first match from the bottom of the stack is
    * returned.
    */
   public static UIHandler getUIByType(int type, int subType) {
      if(!uiList.isEmpty()) {
         for(int i = 0; i < uiList.size(); ++i) {
            UIHandler uiHandler = (UIHandler)uiList.elementAt(i);
            if(uiHandler != null && uiHandler.getType() == type && (subType == -1 || subType == uiHandler.getSubType())) {
               return uiHandler;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public static void notifyUIAction(int uiType, int action) {
      UIHandler updateUI = getUIByType(uiType);
      if(updateUI != null) {
         updateUI.notifyLayerAction(action);
      }

   }

   public static boolean hasUI() {
      return getTopUI() != null;
   }

   public static void closeUIByType(int type) {
      closeUIByType(type, -1);
   }

   public static void closeUIByType(int type, int subType) {
      if(!uiList.isEmpty()) {
         // Iterating backwards keeps unvisited indices valid while deleteUI removes elements.
         for(int i = uiList.size() - 1; i >= 0; --i) {
            UIHandler uiHandler = (UIHandler)uiList.elementAt(i);
            if(uiHandler != null && uiHandler.getType() == type && (subType == -1 || subType == uiHandler.getSubType())) {
               deleteUI(uiHandler);
            }
         }
      }

   }

   public static void closeTopUI() {
      if(!uiList.isEmpty()) {
         UIHandler topUI = (UIHandler)uiList.lastElement();
         deleteUI(topUI);
      }

   }

   public static void closeAllUI() {
      while(!uiList.isEmpty()) {
         UIHandler topUI = (UIHandler)uiList.lastElement();
         // Data cleanup runs before removal. Each pass removes the last element, so the loop ends.
         cleanDataUI(topUI);
         deleteUI(topUI);
      }

   }

   public static void cleanDataUI(UIHandler _ui) {
      if(_ui != null) {
         // Type 4 is closed, types 21, 32, 46 and 90 receive action 14, and all other types are
         // left as they are.
         switch(_ui.getType()) {
         case 4:
            _ui.close();
            break;
         case 21:
         case 32:
         case 46:
         case 90:
            _ui.notifyLayerAction(14);
         }

      }
   }

   private static void clear() {
      GameView.clearAllImage();
      GameWorld.clearUIData();
      PixelFont.clear();
      GameView.forcePaintWorld = true;
   }

   /**
    * Used by the left swipe. The listed types stay open.
    */
   private static void closeHandUI() {
      UIHandler topUI = getTopUI();
      if(topUI != null) {
         int type = topUI.getType();
         switch(type) {
         case 11:
         case 12:
         case 13:
         case 18:
         case 99:
         case 100:
            break;
         default:
            topUI.close();
         }

      }
   }

   public void cycle() {
      if(this.uiFrame == null) {
         this.close();
      } else if(this.uiFrame.isShow()) {
         this.uiFrame.cycleContainer();
      }

   }

   public void draw(Graphics g) {
      if(this.uiFrame != null && this.uiFrame.isShow()) {
         this.uiFrame.paintContainer();
         // The inner UI is drawn over the frame only while status flag 64 is set.
         if(this.isStatusFlag(64) && this.innerUIHandler != null) {
            this.innerUIHandler.draw(g);
         }

      }
   }

   /**
    * Records where a swipe starts and clears world setting 4 for the new gesture.
    */
   public void setSignOperate(int x, int y) {
      this.signStartX = x;
      this.signStartY = y;
      GameWorld.setWorldSetting(false, 4);
   }

   /**
    * Ends the release state (flag 8) and drops the dragged container.
    */
   void logicReleaseDragContainer() {
      if(this.isStatusFlag(8)) {
         if(this.dragGContainer == null) {
            this.setStatusFlag(false, 8);
         } else {
            this.setStatusFlag(false, 8);
            this.dragGContainer = null;
         }
      }

   }

   /**
    * The widget under a held pointer is searched once per press, guarded by flag 32. Each later
    * repeat fires action 0 on it again.
    */
   private void handlerMouseRepeated() {
      if(GameCanvas.isPointerRepeatePress()) {
         int releaseX = GameCanvas.getXFromPointer(GameCanvas.pointRepeatedFlag);
         int releaseY = GameCanvas.getYFromPointer(GameCanvas.pointRepeatedFlag);
         if(releaseX != -1 && releaseY != -1) {
            if(!this.isStatusFlag(32)) {
               repeatedGWidget = this.uiFrame.searchRepeatedGWidget(releaseX, releaseY);
               this.setStatusFlag(true, 32);
            }

            if(repeatedGWidget != null) {
               this.setActionGWidget(repeatedGWidget);
               setWindowFoucsGWidget(repeatedGWidget);
               this.notifyLayerAction(0);
            }

         }
      }
   }

   private void handlerMousePressed() {
      if(this.uiFrame != null) {
         int pointerX = GameCanvas.getXFromPointer(GameCanvas.pointPressedFlag);
         int pointerY = GameCanvas.getYFromPointer(GameCanvas.pointPressedFlag);
         // -1 means no pointer event. Setting the flag to MIN_VALUE afterwards consumes the press
         // so it is handled once.
         if(pointerX != -1 && pointerY != -1) {
            this.dragGContainer = null;
            this.setStatusFlag(false, 4);
            GWidget gwidget = this.uiFrame.searchDragGWidget(pointerX, pointerY);
            if(gwidget != null) {
               if(gwidget instanceof GContainer) {
                  this.dragGContainer = (GContainer)gwidget;
               } else if(gwidget instanceof GScrollBar) {
                  // dragging a scroll bar moves its container in the opposite direction
                  this.dragGContainer = ((GScrollBar)gwidget).getParent();
                  this.setStatusFlag(true, 4);
               }
            }

            this.pressX = pointerX;
            this.pressY = pointerY;
            this.dragDistance = 0;
            this.setSignOperate(pointerX, pointerY);
            mouseDragDistance = 0;
            this.setStatusFlag(false, 32);
            repeatedGWidget = null;
            GameCanvas.pointPressedFlag = Integer.MIN_VALUE;
         }
      }
   }

   private void handlerMouseDragged() {
      if(this.uiFrame != null) {
         int pointerX = GameCanvas.getXFromPointer(GameCanvas.pointDraggedFlag);
         int pointerY = GameCanvas.getYFromPointer(GameCanvas.pointDraggedFlag);
         if(pointerX != -1 && pointerY != -1) {
            // Drags scroll vertically only, while the distance counts both axes.
            int moveX = 0;
            int moveY = pointerY - this.pressY;
            int distance = Math.abs(moveY) + Math.abs(pointerX - this.pressX);
            if(this.dragGContainer != null) {
               this.dragDistance += distance;
            }

            // Once the gesture has moved 30 pixels in total, the held-press repeat is cancelled.
            mouseDragDistance = (short)(mouseDragDistance + distance);
            if(mouseDragDistance >= 30) {
               GameCanvas.clearRepeatedPress();
            }

            // A left swipe of at least SIGN_MIN_DISTANCE closes the top UI once. Setting 4 then
            // stops later drag events of the same gesture from closing again.
            if(this.signStartX - pointerX >= SIGN_MIN_DISTANCE) {
               if(!GameWorld.isWorldSetting(4)) {
                  closeHandUI();
               }

               GameWorld.setWorldSetting(true, 4);
            }

            // The next drag event measures its delta from here.
            this.pressX = pointerX;
            this.pressY = pointerY;
            if(this.dragGContainer != null) {
               GScrollBar gsb = this.dragGContainer.getScrollBar();
               int gsbHeight;
               if(gsb != null) {
                  // Scales bar pixels to content distance. Example: bar height 130 gives a 100
                  // track, so total distance 400 and a move of 10 give 40, truncated by integer
                  // division.
                  gsbHeight = gsb.getH() - 30;
                  if(gsbHeight > 0) {
                     moveY = gsb.getTotalDis() * moveY / gsbHeight;
                  }
               }

               // Flag 4 marks a drag that started on a scroll bar.
               if(this.isStatusFlag(4)) {
                  moveY = -moveY;
               }

               this.dragGContainer.pointerDrag(moveX, moveY);
            }

            GameCanvas.pointDraggedFlag = Integer.MIN_VALUE;
         }
      }
   }

   /**
    * Called when the outer frame found no widget. Gives the tap to the inner UI and returns the
    * widget it hit, or null.
    */
   private GWidget handlerInnerUIMouseReleased(int releaseX, int releaseY) {
      GWidget gwidget;
      if(this.innerUIHandler == null) {
         gwidget = null;
      } else {
         GContainer frame = this.innerUIHandler.getFrameContainer();
         if(frame == null) {
            gwidget = null;
         } else {
            gwidget = frame.searchPressGWidget(releaseX, releaseY);
            if(gwidget == null) {
               gwidget = null;
            } else {
               this.innerUIHandler.setActionGWidget(gwidget);
               this.innerUIHandler.notifyLayerAction(0);
            }
         }
      }

      return gwidget;
   }

   private void handlerMouseReleased() {
      if(this.uiFrame != null) {
         int releaseX = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
         int releaseY = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
         if(releaseX != -1 && releaseY != -1) {
            // A release that ends a swipe only resets the swipe and is not treated as a tap.
            if(GameWorld.isWorldSetting(4)) {
               GameWorld.setWorldSetting(false, 4);
            } else {
               GameView.setPointer(releaseX, releaseY, 1);
               this.setStatusFlag(true, 8);
               GWidget gwidget = this.uiFrame.searchPressGWidget(releaseX, releaseY);
               this.setActionGWidget(gwidget);
               if(gwidget == null) {
                  // a tap outside the frame closes the UI
                  if(this.handlerInnerUIMouseReleased(releaseX, releaseY) == null && this.dragDistance < 30 && this.isStatusFlag(16) && !Tool.rectIn(this.uiFrame.getXX(), this.uiFrame.getYY(), this.uiFrame.getW(), this.uiFrame.getH(), releaseX, releaseY) && this.getFrameSystemType() != 1) {
                     // This only happens when the inner UI also missed, the gesture moved under
                     // 30, flag 16 is set and the frame system type is not 1.
                     this.handleKey(-7);
                  }
               } else if(gwidget instanceof GScrollBar) {
                  // Only near-still taps (10 or less) page the bar. A tap in its top region calls
                  // moveDown, any other calls moveUp.
                  if(this.dragDistance <= 10) {
                     GScrollBar gsb = (GScrollBar)gwidget;
                     GContainer parentContainer = gsb.getParent();
                     if(parentContainer != null) {
                        if(gsb.isRectInTop(releaseX, releaseY)) {
                           parentContainer.moveDown();
                        } else {
                           parentContainer.moveUp();
                        }
                     }
                  }
               } else if(this.dragDistance < 30) {
                  setWindowFoucsGWidget(gwidget);
                  boolean isSpecificHandle = this.handleSpecificPressed(gwidget);
                  if(!isSpecificHandle) {
                     if(gwidget.getEventType() == 99) {
                        this.handleKey(-7);
                     } else {
                        this.handleKey(53);
                     }
                  }
               }

            }
         }
      }
   }

   /**
    * Order matters: a press, drag and release arriving in one frame are handled in that sequence.
    */
   private void handlerMouse() {
      this.handlerMousePressed();
      this.handlerMouseDragged();
      this.handlerMouseReleased();
      this.handlerMouseRepeated();
   }

   /**
    * Walks up the parents, focusing the widget in each GWindow level. The walk stops at the first
    * widget that cannot take focus.
    */
   public static final void setWindowFoucsGWidget(GWidget gwidget) {
      if(gwidget != null && gwidget.isEnableFocus()) {
         GContainer parent = gwidget.getParent();
         if(parent != null) {
            if(parent instanceof GWindow) {
               ((GWindow)parent).setFocus(gwidget);
            }

            setWindowFoucsGWidget(parent);
         }
      }
   }

   private boolean handleSpecificPressed(GWidget gwidget) {
      this.getType();
      return false;
   }

   /**
    * Runs with keyListener false before the generic handling and true after it. With false, key -7
    * on the listed types gives action 1 instead of closing. With true in key mode, keys 52/54 give
    * actions 2/3 and key -6 gives action 6 for the listed types.
    */
   private boolean handleSpecificUIKey(int key, boolean keyListener) {
      if(!keyListener) {
         if(key == -7) {
            switch(this.type) {
            case 2:
            case 4:
            case 6:
            case 11:
            case 12:
            case 13:
            case 14:
            case 18:
            case 21:
            case 31:
            case 32:
            case 41:
            case 45:
            case 46:
            case 58:
            case 61:
            case 63:
            case 65:
            case 69:
            case 71:
            case 73:
            case 89:
            case 99:
            case 104:
            case 108:
            case 130:
               this.notifyLayerAction(1);
               return true;
            }
         }
      } else if(isKey) {
         switch(this.type) {
         case 1:
         case 2:
         case 13:
         case 21:
         case 31:
            if(key == 52) {
               this.notifyLayerAction(2);
               return true;
            }

            if(key == 54) {
               this.notifyLayerAction(3);
               return true;
            }
            break;
         }

         switch(this.type) {
         case 31:
         case 32:
            if(key == -6) {
               this.notifyLayerAction(6);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Key 0 means no key. Keys -7 closes, -6 and 53 confirm, hot keys go to the catch-key
    * container, and 50/52/54/56 move with masks 256/1024/2048/512.
    */
   public void handleKey(int key) {
      if(this.uiFrame != null) {
         if(key != 0) {
            boolean isSpecificHandle = this.handleSpecificUIKey(key, false);
            if(!isSpecificHandle) {
               GContainer focusContainer = null;
               switch(key) {
               case -7:
                  this.notifyLayerClose();
                  break;
               case -6:
               case 53:
                  this.notifyLayerAction(0);
                  break;
               case 35:
               case 42:
               case 48:
               case 49:
               case 51:
               case 55:
               case 57:
                  focusContainer = this.uiFrame.getCatchKeyContainer(true, 0);
                  if(focusContainer != null) {
                     focusContainer.hotKeyPress(key);
                     this.notifyLayerAction(0);
                  }
                  break;
               case 50:
                  focusContainer = this.uiFrame.getCatchKeyContainer(false, 256);
                  if(focusContainer != null) {
                     focusContainer.keyPressUp();
                  }
                  break;
               case 52:
                  focusContainer = this.uiFrame.getCatchKeyContainer(false, 1024);
                  if(focusContainer != null) {
                     focusContainer.keyPressLeft();
                  }
                  break;
               case 54:
                  focusContainer = this.uiFrame.getCatchKeyContainer(false, 2048);
                  if(focusContainer != null) {
                     focusContainer.keyPressRight();
                  }
                  break;
               case 56:
                  focusContainer = this.uiFrame.getCatchKeyContainer(false, 512);
                  if(focusContainer != null) {
                     focusContainer.keyPressDown();
                  }
               }

               // After navigation the window's focused widget becomes the action widget.
               if(focusContainer != null && focusContainer instanceof GWindow) {
                  this.setActionGWidget(((GWindow)focusContainer).focusWidget);
               }

               this.handleSpecificUIKey(key, true);
            }
         }
      }
   }

   /**
    * Only the top UI cycles and takes input. Keys are cleared every frame, but pointer state only
    * when a release is pending. A UI that closed is removed in the same frame.
    */
   public static void logic() {
      UIHandler ui = getTopUI();
      if(ui != null) {
         ui.cycle();
         if(!ui.isClosed() && ui.isCatchInput()) {
            ui.handlerMouse();
            ui.handleKey(GameCanvas.gkey);
            GameCanvas.cleanKey();
            if(GameCanvas.pointReleasedFlag != Integer.MIN_VALUE) {
               GameCanvas.cleanPointerKey();
            }
         }

         if(ui.isClosed()) {
            deleteUI(ui);
         }

      }
   }

}
