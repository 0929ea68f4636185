package com.hz.ui;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.PlayerBag;
import com.hz.gui.GContainer;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import java.util.Vector;

public class UIHandler {
    /**
     * Selects the key-driven variants: hot keys in area messages, scroll widget 207 instead of
     * 204, and the extra label 208 in alerts.
     */
    public static boolean isKey = false;

    /**
     * Walks the tree depth first. Each container is registered before its children, and null
     * children are skipped.
     */
    private void initEventTypeByContainer(GContainer container) {
        if (container != null) {
            addEventGWidget(container);
            for (int i = 0; i < container.children.size(); i++) {
                GWidget gwidget = (GWidget) container.children.elementAt(i);
                if (gwidget == null) {
                    continue;
                }
                if (gwidget instanceof GContainer) {
                    initEventTypeByContainer((GContainer) gwidget);
                } else {
                    addEventGWidget(gwidget);
                }
            }
        }
    }

    public static UIHandler createTitleChoiceMenu(String[] menuList, Object obj, UIHandler parentUI, Model model, String des) {
        UIHandler box = null;
        // With a null model nothing is built and null is returned.
        if (model != null) {
            // Any exception while building returns null. The box built so far is then not passed
            // to addUI.
            try {
                box = UIHandler.createUIFromXML(5);
                box.setDefaultListener();
                box.setParent(parentUI);
                UIObject uiob = UIObject.getUIObj(box);
                uiob.setModel(model);
                GWidget gw = null;
                GLabel label = null;
                if (model != null) {
                    gw = box.getGWidgetByEventType(103);
                    if (gw != null) {
                        label = (GLabel) gw;
                        // For the local player the name is taken from GameWorld.myPlayer rather
                        // than from the model.
                        String name = (model.getId() == GameWorld.getPlayerID()) ? GameWorld.myPlayer.getName() : model.getName();
                        label.setPowerText(name);
                    }
                    gw = box.getGWidgetByEventType(104);
                    if (gw != null) {
                        label = (GLabel) gw;
                        label.setText(model.getClientUid(true));
                    } else if (label != null) {
                        // no ID label: append the ID to the name label
                        label.setText(model.getName() + model.getClientUid(true));
                    }
                }

                GTextArea textArea = null;
                gw = box.getGWidgetByEventType(105);
                if (gw != null) {
                    textArea = (GTextArea) gw;
                    // An empty description removes the text area from container 106 rather than
                    // leaving it blank.
                    if (Tool.isNullText(des)) {
                        GContainer container = null;
                        gw = box.getGWidgetByEventType(106);
                        if (gw != null) {
                            container = (GContainer) gw;
                            container.remove(textArea, false);
                        }
                    } else {
                        textArea.setText(des);
                    }
                }

                GWindow gwindow = null;
                gw = box.getGWidgetByEventType(102);
                gwindow = (GWindow) gw;

                gw = box.getGWidgetByEventType(101);
                label = (GLabel) gw;
                gwindow.addChoiceMenu(label, menuList, -1);
                gwindow.setObj(obj);
                box.show();
                addUI(box);
            } catch (Exception e) {
                box = null;
            }
        }
        return box;
    }

    public static UIHandler createHotChoiceMenu(String[] menuList, int[] eventList,
                                                int[] hotKeyList, int x, int y, byte subType, UIHandler parentUI) {
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(1);
            box.setSubType(subType);
            box.setParent(parentUI);
            box.setListener(KeyUIAction.getUIActionInstance());
            GWidget gw = box.getGWidgetByEventType(102);
            GWindow gwindow = (GWindow) gw;
            gw = box.getGWidgetByEventType(101);
            GLabel label = (GLabel) gw;
            // The width is what getMenuWidth reports for the entries, plus 30.
            int menuWidth = Utilities.getMenuWidth(menuList) + 30;
            gwindow.addChoiceMenu(label, menuList, eventList, hotKeyList, menuWidth);
            gwindow.setCatchHotKey(true);
            // keep the menu above the world panel's bottom bar
            int maxH = GameCanvas.SCREEN_HEIGHT;
            if (WorldPanel.gameworldPanelUI != null) {
                gw = WorldPanel.gameworldPanelUI.getGWidgetByEventType(1509);
                if (gw != null) {
                    maxH = maxH - gw.getH();
                }
            }
            int h = box.getFrameContainer().getH();
            // Only the bottom edge is clamped. With a screen height of 320 and a 40 high bar, maxH
            // is 280, so a 100 high menu asked for at y=200 moves up to y=180.
            if (y + h > maxH) {
                y = maxH - h;
            }
            box.getFrameContainer().setPos(x, y);
            box.getFrameContainer().show();
            addUI(box);
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    /**
     * Unlike the overload above, this one does not place the frame itself. The event Vector is
     * kept as obj, while an int array built from it drives the menu events.
     */
    public static UIHandler createHotChoiceMenu(String[] menuList, Vector eventList, int[] hotKeyList, byte subType, UIHandler parentUI) {
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(1);
            box.setSubType(subType);
            box.setParent(parentUI);
            box.setListener(KeyUIAction.getUIActionInstance());
            GWidget gw = box.getGWidgetByEventType(102);
            GWindow gwindow = (GWindow) gw;
            gw = box.getGWidgetByEventType(101);
            GLabel label = (GLabel) gw;
            int menuWidth = Utilities.getMenuWidth(menuList) + 30;
            gwindow.addChoiceMenu(label, menuList, Tool.getIntArrayByVector(eventList), hotKeyList, menuWidth);
            gwindow.setCatchHotKey(true);
            gwindow.setObj(eventList);
            box.show();
            addUI(box);
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    public static UIHandler createChoiceMenu(String[] menuList, Object obj, int width, UIListener listener,
                                             byte subType, UIHandler parentUI) {
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(1);
            box.setListener(listener);
            box.setSubType(subType);
            box.setParent(parentUI);
            GWidget gw = box.getGWidgetByEventType(102);
            GWindow gwindow = (GWindow) gw;
            gw = box.getGWidgetByEventType(101);
            GLabel label = (GLabel) gw;
            gwindow.addChoiceMenu(label, menuList, width);
            gwindow.setObj(obj);
            box.show();
            addUI(box);
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    public static UIHandler createAreaMessageWin(String des, String[] menuList, Object obj, UIListener listener,
                                                 byte subType, UIHandler parentUI) {
        return createAreaMessageWin(des, menuList, obj, null, listener, subType, parentUI);
    }

    public static UIHandler createAreaMessageWin(String des, String[] menuList, Object obj, int[] hotKeyList,
                                                 UIListener listener, byte subType, UIHandler parentUI) {
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(3);
            box.setSubType(subType);
            box.setParent(parentUI);
            box.setListener(listener);
            updateAreaMessageUI(box, des, menuList, obj, hotKeyList);
            addUI(box);
            //新手引导
            if (GameWorld.isOpenGuide() && GameWorld.guideDoing == 8) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(13, null, false);
            }
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    public static void updateAreaMessageUI(UIHandler box, String des, String[] menuList, Object obj, int[] hotkeyList) {
        try {
            GWindow gwindow = (GWindow) box.getGWidgetByEventType(302);
            GLabel label = (GLabel) box.getGWidgetByEventType(303);
            if (gwindow != null) {
                // Hot keys are turned on only when a hot key list is given and isKey is set. The
                // label's focus fragment table is cleared at the same time.
                if (hotkeyList != null && isKey) {
                    gwindow.setCatchHotKey(true);
                    label.setFocusFragmentTable(null);
                }
                // With a null menuList the window keeps its current entries, and only obj is
                // replaced.
                if (menuList != null) {
                    gwindow.addChoiceMenu(label, menuList, null, hotkeyList, -1);
                }
                gwindow.setObj(obj);
            }
            updateAreaMessageTextAreaInfo(box, des, true);
            box.show();
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the menu in place while keeping the user's position. The old focus index and scroll
     * offset are taken before clear() and put back after show().
     */
    public static void updateAreaMessageWindowInfo(UIHandler box, String des, String[] menuList, Object obj, boolean needChangeLayer) {
        GWindow gwindow = (GWindow) box.getGWidgetByEventType(302);
        GLabel label = (GLabel) box.getGWidgetByEventType(303);
        int oldFocusIndex = 0;
        int oldScollPos = 0;
        if (gwindow != null) {
            gwindow.setObj(obj);
            oldFocusIndex = gwindow.focusIndex;
            if (gwindow.getScrollBar() != null) {
                oldScollPos = gwindow.getScrollBar().getScrollPos();
            }
            gwindow.clear();
            // Minimum heights go back to 0 so the window and frame are not held at the size of the
            // previous, possibly longer, menu.
            gwindow.setMinHeight(0);
            gwindow.addChoiceMenu(label, menuList, -1);
        }
        updateAreaMessageTextAreaInfo(box, des, needChangeLayer);
        GContainer con = box.getFrameContainer();
        if (con != null) {
            con.setMinHeight(0);
        }
        box.show();
        // restore the previous focus and scroll position where possible
        if (gwindow != null) {
            // If the list shrank so that the old index no longer exists, focus falls back to the
            // first child and the scroll follows it. Otherwise the saved scroll is reapplied as a
            // negative offset: a scroll pos of 40 moves the children up by 40.
            if (oldFocusIndex >= gwindow.getChildNum()) {
                gwindow.setFirstFocus();
                gwindow.setScrollBar(gwindow.focusWidget);
            } else {
                gwindow.setFocus(oldFocusIndex);
                gwindow.setChildrenOffset(0, -oldScollPos);
            }
        }
    }

    public static void updateAreaMessageTextAreaInfo(UIHandler box, String des, boolean needChangeLayer) {
        if (box != null) {
            GTextArea textArea = (GTextArea) box.getGWidgetByEventType(301);
            if (textArea != null) {
                // An empty description leaves the previous text in place.
                if (!Tool.isNullText(des)) {
                    textArea.setText(des);
                }
            }
        }
    }

    /**
     * Does nothing for a null box. Otherwise des is set as given, even when null.
     */
    public static void updateAlertMessageTipInfo(UIHandler box, String des) {
        if (box != null) {
            GWidget gw = box.getGWidgetByEventType(203);
            GTextArea textArea = (GTextArea) gw;
            textArea.setText(des);
            box.show();
        }
    }

    public static void updateAttachMessageUI(UIHandler box, Player myPlayer, String des) {
        if (myPlayer != null) {
            try {
                Item attachItem = (Item) box.getObj();
                PlayerBag bag = myPlayer.bag;
                if (bag != null) {
                    Vector mountGemItemList = bag.getAttachGemItemList(attachItem);
                    // If the bag gives no list, or attachDone has reached attachCount, the list is
                    // emptied and the menu holds only that leading null row.
                    if (mountGemItemList == null || attachItem.attachDone >= attachItem.attachCount) {
                        mountGemItemList = new Vector();
                    }
                    // A null is put first so the top menu row stands for no gem. The same Vector
                    // is both the source of the names and the window's obj.
                    mountGemItemList.insertElementAt(null, 0);
                    String[] gemMenuList = GameWorld.getItemNameInfo(mountGemItemList, false);
                    String info = attachItem.getAttackInfo(attachItem);
                    if (des != null) {
                        info = info + "\n" + des;
                    }
                    updateAreaMessageWindowInfo(box, info, gemMenuList, mountGemItemList, false);
                }
            } catch (Exception e) {

            }
        }
    }

    public static final byte waitForTwiceSureUI(String infoTitle, String infoDes) {
        return waitForTwiceSureUI(infoTitle, infoDes, 3);
    }

    public static final byte waitForTwiceSureUI(String infoTitle, String infoDes, int anchor) {
        return waitForTwiceSureUI(infoTitle, infoDes, "\u786e\u5b9a", "\u8fd4\u56de", anchor);
    }

    /**
     * Blocks the caller until the dialog closes by running the game's logic and repaint itself. It
     * returns the dialog's intValue1 as a byte, or 3 when the dialog could not be built.
     */
    public static final byte waitForTwiceSureUI(String infoTitle, String infoDes, String leftBtnStr, String rightBtnStr, int anchor) {
        UIHandler askUI = createTwiceSureUI(infoTitle, infoDes, leftBtnStr, rightBtnStr, anchor);
        if (askUI != null) {
            askUI.setSubType((byte) 1);
            // Pending key and pointer input is cleared so that a press still queued from before
            // does not act on the new dialog at once.
            GameCanvas.cleanKey();
            GameCanvas.cleanPointerKey();
            // run the game loop until the dialog is closed
            while (true) {
                // Logic runs before the closed check so the input that closes the dialog is
                // handled. Repaint is skipped on that last pass, and the 50 ms sleep keeps the
                // loop to about 20 passes a second.
                GameCanvas.instance.logic();
                if (askUI.isClosed()) {
                    break;
                }
                GameCanvas.instance.doRepaint();
                Tool.sleep(50L);
            }
            return (byte) askUI.getUIObject().intValue1;
        }
        return 3;
    }

    public static final UIHandler createTwiceSureUI(String infoTitle, String infoDes, int anchor) {
        return createTwiceSureUI(infoTitle, infoDes, anchor, "\u786e\u5b9a", "\u8fd4\u56de", null);
    }

    public static final UIHandler createTwiceSureUI(String infoTitle, String infoDes, String leftBtnStr, String rightBtnStr, int anchor) {
        return createTwiceSureUI(infoTitle, infoDes, anchor, leftBtnStr, rightBtnStr, null);
    }

    public static final UIHandler createTwiceSureUI(String infoTitle, String infoDes, String leftBtnStr, String rightBtnStr, Object obj) {
        return createTwiceSureUI(infoTitle, infoDes, 3, leftBtnStr, rightBtnStr, obj);
    }

    public static final UIHandler createTwiceSureUI(String infoTitle, String infoDes, int anchor, String leftBtnStr, String rightBtnStr, Object obj) {
        UIHandler askUI = null;
        try {
            askUI = UIHandler.createUIFromXML(4);
            UIObject uiob = UIObject.getUIObj(askUI);
            // intValue1 starts at 0, so waitForTwiceSureUI reads 0 unless an action on the dialog
            // changes it before close.
            uiob.intValue1 = 0;
            uiob.object = obj;
            GWidget gw = null;
            GLabel label = null;
            gw = askUI.getGWidgetByEventType(404);
            if (gw != null) {
                label = (GLabel) gw;
                // An empty title leaves the label with the text it already has.
                if (!Tool.isNullText(infoTitle)) {
                    label.setText(infoTitle);
                }
            }
            GTextArea textArea = null;
            gw = askUI.getGWidgetByEventType(401);
            if (gw != null) {
                textArea = (GTextArea) gw;
                textArea.setText(infoDes);
                textArea.setAnchor(anchor);
            }

            label = null;
            gw = askUI.getGWidgetByEventType(402);
            if (gw != null) {
                label = (GLabel) gw;
                label.setText(leftBtnStr);
                // A button whose text is empty is hidden, so passing null for one side gives a
                // single-button dialog.
                label.setShow(!Tool.isNullText(leftBtnStr));
            }
            label = null;
            gw = askUI.getGWidgetByEventType(403);
            if (gw != null) {
                label = (GLabel) gw;
                label.setText(rightBtnStr);
                label.setShow(!Tool.isNullText(rightBtnStr));
            }
            askUI.setDefaultListener();
            askUI.show();
            addUI(askUI);
        } catch (Exception e) {
            askUI = null;
        }
        return askUI;
    }

    /**
     * There is no try block here, so a failure while building reaches the caller instead of
     * returning null.
     */
    public static UIHandler createMenuMessageUI(String des, Vector menuList, Vector eventTypeList, byte subType, int anchor) {
        UIHandler handler = UIHandler.createUIFromXML(6);
        handler.setSubType(subType);
        handler.setDefaultListener();
        updateDataToMenuMessageUI(handler, des, anchor, menuList, eventTypeList);
        handler.show();
        UIHandler.addUI(handler);
        return handler;
    }

    /**
     * Changes only the text of an open type 6 UI. The anchor and menu are left alone, and nothing
     * happens if none is open.
     */
    public static void updateDataToMenuMessageUI(String des) {
        UIHandler handler = UIHandler.getUIByType(6);
        if (handler != null) {
            GWidget gw = handler.getGWidgetByEventType(601);
            GTextArea textArea = null;
            if (gw != null) {
                textArea = (GTextArea) gw;
                if (des != null) {
                    textArea.setText(des);
                }
            }
        }
    }

    private static void updateDataToMenuMessageUI(UIHandler handler, String des, int anchor, Vector menuList, Vector eventTypeList) {
        GWidget gw = handler.getGWidgetByEventType(601);
        GTextArea textArea = null;
        if (gw != null) {
            textArea = (GTextArea) gw;
            // A null description leaves both the text and the anchor unchanged.
            if (des != null) {
                textArea.setText(des);
                textArea.setAnchor(anchor);
            }
        }

        GWindow gwindow = handler.getGWindowByEventType(602);
        if (gwindow != null && menuList != null && eventTypeList != null) {
            int size = 0;
            int numChild = menuList.size();
            int numWin = gwindow.getChildNum();
            // Only min(entries, labels) labels are filled. With 5 entries and 3 labels, entries 3
            // and 4 are dropped.
            size = numChild > numWin ? numWin : numChild;
            int i = 0;
            for (i = 0; i < size; i++) {
                GLabel label = (GLabel) gwindow.getJavaChild(i);
                String menuStr = (String) menuList.elementAt(i);
                // An empty entry hides its label but leaves it in the window with its previous
                // event type. eventTypeList must hold Integer objects at the same indexes as
                // menuList, or the cast throws.
                if (Tool.isNullText(menuStr)) {
                    label.setShow(false);
                } else {
                    label.setText(menuStr);
                    label.setEventType((Integer) eventTypeList.elementAt(i));
                }
            }
            // drop the buttons that have no menu entry
            for (i = size; i < numWin; i++) {
                gwindow.remove(gwindow.getJavaChild(i), false);
            }
        }
    }

    public static void toNetWorkError(int netError) {
        String des = GameText.getText(24);
        GameCanvas.gString = des;
        GameWorld.changeStage(127);
    }

    /**
     * needSave is false, so the box is shown but never passed to addUI.
     */
    public static UIHandler noShowMessage(String errorMessage) {
        return alertMessage("\u6e29\u99a8\u63d0\u793a", errorMessage, 3
                , (byte) 0, true, false);
    }

    public static UIHandler errorMessage(String errorMessage) {
        return alertMessage(GameText.getText(14), errorMessage, true);
    }

    public static UIHandler warnMessage(String message) {
        return alertMessage(GameText.getText(57), message, true);
    }

    public static UIHandler alertMessage(String message) {
        return alertMessage("\u6e29\u99a8\u63d0\u793a", message, true);
    }

    public static UIHandler alertMessage(String message, int anchor) {
        return alertMessage("\u6e29\u99a8\u63d0\u793a", message, anchor, (byte) 0, true, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des) {
        return alertMessage(tipInfo, des, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des, boolean needChangeLayer) {
        return alertMessage(tipInfo, des, 3, (byte) 0, needChangeLayer, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des, int anchor, boolean needChangeLayer) {
        return alertMessage(tipInfo, des, anchor, (byte) 0, needChangeLayer, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des, byte subType, boolean needChangeLayer) {
        return alertMessage(tipInfo, des, 3, subType, needChangeLayer, true);
    }

    public static UIHandler alertMessage(String tipInfo, String des, int anchor, byte subType,
                                         boolean needChangeLayer, boolean needSave) {
        // An empty description creates no UI and returns null, so callers must allow for null.
        if (Tool.isNullText(des)) {
            return null;
        }
        UIHandler box = null;
        try {
            box = UIHandler.createUIFromXML(2);
            box.setDefaultListener();
            box.setSubType(subType);
            // needChangeLayer is passed on as setShowLastLayer.
            box.setShowLastLayer(needChangeLayer);
            GContainer contaner = box.getFrameContainer();
            if (tipInfo != null && tipInfo.length() != 0) {
                GWidget gw = box.getGWidgetByEventType(201);
                GLabel label = (GLabel) gw;
                if (label != null) {
                    label.setText(tipInfo);
                }
            }
            GLinePanel panel = null;
            GWidget gw = box.getGWidgetByEventType(202);
            panel = (GLinePanel) gw;

            GTextArea textArea = null;
            gw = box.getGWidgetByEventType(203);
            textArea = (GTextArea) gw;
            textArea.setAnchor(anchor);
            textArea.setText(des);
            // The order matters: first the text area, then a scroll widget only when the text
            // needs one, then the panel goes into the frame. In key mode, label 208 is added last.
            panel.add(textArea);
            if (textArea.needScrollBar) {
                if (isKey) {
                    gw = box.getGWidgetByEventType(207);
                    panel.add(gw);
                } else {
                    gw = box.getGWidgetByEventType(204);
                    panel.add(gw);
                }
            }
            contaner.add(panel);
            if (isKey) {
                GLabel label = (GLabel) box.getGWidgetByEventType(208);
                contaner.add(label);
            }
            updateDataToTipInfoUI(box, 0, false);
            box.show();
            if (needSave) {
                UIHandler.addUI(box);
            }
        } catch (Exception e) {
            box = null;
        }
        return box;
    }

    public static void createShopSkillUI(int shopID) {
        Player myPlayer = GameWorld.myPlayer;
        if (myPlayer == null) {
            return;
        }
        // For skill type 1 the UI is built for the pet, and it stops with an alert when no pet is
        // equipped.
        byte skillType = Define.getTypeBySkillShopID(shopID);
        // pet skill shop: show the pet's skills instead of the player's
        if (skillType == 1) {
            if (myPlayer.getPet() == null) {
                UIHandler.alertMessage("\u8bf7\u88c5\u5907\u4e0a\u5f92\u5f1f\u518d\u8fdb\u5f92\u5f1f\u6b66\u529f\u5b66\u4e60\u5904!");
                return;
            }
            myPlayer = (Player) myPlayer.getPet();
        }
        Vector skillList = GameWorld.getShopSkillList(shopID);
        // Without skills for this shop nothing opens, and GameWorld.shopID is left unchanged.
        if (skillList == null || skillList.isEmpty()) {
            return;
        }
        // The id is narrowed to short, so values above 32767 wrap.
        GameWorld.shopID = (short) shopID;
        UIHandler box = null;
        box = UIHandler.createUIFromXML(36);
        box.setDefaultListener();
        UIObject uiob = new UIObject(box);
        uiob.intValue1 = 1;
        uiob.setPageObjList(GameWorld.tempList);
        uiob.setPlayer(myPlayer);
        PlayerInfoUIAction.updatePlayerSkillUI(box, true);
        UIHandler.addUI(box);
    }

    public static UIHandler createPlayerMissionListUI(byte subType, int selectMenuEvent) {
        UIHandler box = UIHandler.createUIFromXML(31);
        UIObject uiob = UIObject.getUIObj(box);
        // The shared UIObject is reset before use so that values left from an earlier list do not
        // carry over.
        uiob.intValue1 = 0;
        uiob.intValue2 = 0;
        uiob.intValue3 = 1;
        uiob.object = null;
        uiob.tempObjList = null;
        box.setDefaultListener();
        box.setSubType(subType);
        // Subtypes 0, 2 and 3 get a message frame drawn above the frame container.
        if (subType == 0 || subType == 3
                || subType == 2) {
            MessageFrame messageFrame = new MessageFrame(MessageFrame.WIDTH_MAX, 2, true);
            GContainer container = (GContainer) box.getFrameContainer();
            container.addTopDraw(messageFrame);
        }
        int menuEvent = 3106;
        // A positive selectMenuEvent replaces the default 3106 and moves focus to the matching
        // entry. Zero or less keeps 3106 with the focus untouched.
        if (selectMenuEvent > 0) {
            menuEvent = selectMenuEvent;
            GWindow gwindow = box.getGWindowByEventType(3105);
            if (gwindow != null) {
                gwindow.setFocus(gwindow.getJavaChildByEvent(selectMenuEvent));
            }
        }
        // The list is filled before show() so that it first appears with its content.
        UIAction.doPlayerMissionListEvent(box, menuEvent, null);
        box.show();
        UIHandler.addUI(box);
        if (GameWorld.isOpenGuide() && GameWorld.guideDoing == 27) {
            GameWorld.guideDoing = 0;
            GameWorld.setGuide(34, null, false);
        }
        return box;
    }


}
