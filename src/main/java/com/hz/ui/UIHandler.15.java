package com.hz.ui;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Country;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GImageNumer;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GPixelLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameWorld;
import java.util.Vector;

/**
 * Static helpers that fill in and refresh the country, mail, tip and world player
 * panels from their data objects.
 */
public class UIHandler {

    /**
     * Rebuilds the command list from country.getComandList(), one cloned row per command, then
     * fills the tax, book count, entry tax, recruit and king-change labels. Each widget is looked
     * up by event id and skipped when absent, so a layout may leave any of them out.
     */
    private static void updateCountryInfoPowerUI(UIHandler uiHandler, boolean isInit) throws Exception {
        if (uiHandler != null) {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj != null) {
                Country country = uiObj.getCountry();
                if (country != null) {
                    GWindow commandWindow = (GWindow) uiHandler.getGWidgetByEventType(10612);
                    GLinePanel commandPanel = (GLinePanel) uiHandler.getGWidgetByEventType(10613);
                    if (commandWindow != null && commandPanel != null) {
                        // The window is cleared first so repeated refreshes do not append the rows
                        // again, and scrolled back to the top because the old position may lie
                        // past the end of the new list.
                        commandWindow.clear();
                        if (commandWindow.getScrollBar() != null) {
                            commandWindow.getScrollBar().setScrollPos(0);
                        }

                        byte[] commonList = country.getComandList();
                        for (int i = 0; i < commonList.length; i++) {
                            // commandPanel is only a template; every row is a clone of it, and the
                            // template itself is never added.
                            GLinePanel addPanel = (GLinePanel) commandPanel.getClone();
                            GLabel label = (GLabel) addPanel.getJavaChildByEvent(10614);
                            if (label != null) {
                                label.setText(Define.getCountryBookText(commonList[i]));
                            }

                            // cooldown entry: [0] is the cooling flag, [1] the time in minutes
                            Object[] commandCool = null;
                            boolean isCool = false;
                            // commandCoolList is read by the same index as the command list; a
                            // command without a cooldown entry counts as not cooling and its time
                            // label is hidden.
                            if (country.commandCoolList != null && i >= 0 && i < country.commandCoolList.length) {
                                commandCool = country.commandCoolList[i];
                                if (commandCool[0] == null || !(commandCool[0] instanceof Boolean)) {
                                    // An entry whose flag is null or not a Boolean drops the whole
                                    // row: the loop moves on before the panel is added to the
                                    // window.
                                    continue;
                                }
                                isCool = ((Boolean) commandCool[0]).booleanValue();
                            }

                            label = (GLabel) addPanel.getJavaChildByEvent(10616);
                            if (label != null) {
                                label.setText(isCool ? "冷却中" : "执行");
                            }

                            label = (GLabel) addPanel.getJavaChildByEvent(10615);
                            if (label != null) {
                                label.setShow(commandCool != null);
                                if (commandCool != null) {
                                    // commandCool[1] must hold an Integer; any other type throws
                                    // out of this method, which declares throws Exception.
                                    String time = Utilities.getTimeStrByMin((Integer) commandCool[1], true);
                                    label.setText(isCool ? "剩余" + time : time + "冷却");
                                }
                            }
                            // The row keeps its cooling flag as its object, so whatever handles
                            // the row can read the state from the panel itself.
                            addPanel.setObj(new Boolean(isCool));
                            commandWindow.add(addPanel);
                        }
                        commandWindow.show();
                        if (commandWindow.focusWidget == null) {
                            commandWindow.setFirstFocus();
                        }
                    }

                    GLabel label = (GLabel) uiHandler.getGWidgetByEventType(10604);
                    if (label != null) {
                        label.setText(country.taxRate + "%");
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10611);
                    if (label != null) {
                        label.setTextImg("" + (int) country.bookNum, 150);
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10606);
                    if (label != null) {
                        label.setText("" + country.entryTaxMoney1);
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10607);
                    if (label != null) {
                        label.setText("" + country.entryTaxMoney3);
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10603);
                    if (label != null) {
                        // A label with a focus fragment table shows the recruit switch through its
                        // focus state; any other label gets text.
                        if (label.getFocusFragmentTable() != null) {
                            label.setFocus(country.isOpenRecruit);
                        } else {
                            label.setText(GameWorld.isSave ? "X" : "");
                        }
                    }

                    label = (GLabel) uiHandler.getGWidgetByEventType(10609);
                    if (label != null) {
                        // A value of zero or less means the change can be made now; 3 is shown as
                        // "3天冷却".
                        label.setText(country.coolKingChange <= 0 ? "可执行" : country.coolKingChange + "天冷却");
                    }
                }
            }
        }
    }

    public static void createMailReceUI(Mail mail) {
        if (mail != null) {
            UIHandler xmlUI = createUIFromXML(47);
            UIObject uiObj = new UIObject(xmlUI);
            uiObj.setMail(mail);

            xmlUI.setDefaultListener();

            xmlUI.show();
            updateDataToMailReceUI(xmlUI, mail);

            addUI(xmlUI);
        }
    }

    /**
     * Every failure is swallowed, so a null mail or a widget of the wrong type stops filling part
     * way and leaves the rest of the panel as it was.
     */
    public static void updateDataToMailReceUI(UIHandler uiHandler, Mail mail) {
        if (uiHandler != null) {
            try {
                GLabel labelGWidget = (GLabel) uiHandler.getGWidgetByEventType(4703);
                if (labelGWidget != null) {
                    labelGWidget.setText(mail.getToName());
                }

                labelGWidget = (GLabel) uiHandler.getGWidgetByEventType(4709);
                if (labelGWidget != null) {
                    // The type bits are tested in the order 1, 64, 128; a mail carrying several of
                    // them gets the title of the first match.
                    if (mail.isTypeBit(1)) {
                        labelGWidget.setText("取回邮件");
                    } else if (mail.isTypeBit(64)) {
                        labelGWidget.setText("退还邮件");
                    } else if (mail.isTypeBit(128)) {
                        labelGWidget.setText("回执邮件");
                    } else {
                        labelGWidget.setText("收邮件");
                    }
                }

                labelGWidget = (GLabel) uiHandler.getGWidgetByEventType(4710);
                if (labelGWidget != null) {
                    if (mail.isTypeBit(1)) {
                        labelGWidget.setText("收件人:");
                    } else {
                        labelGWidget.setText("发件人:");
                    }
                }



                GWindow listWindow = (GWindow) uiHandler.getGWindowByEventType(4701);
                if (listWindow != null) {
                    // Every slot's marker is hidden first, so slots that were filled by an earlier
                    // mail and are not refilled now stay hidden.
                    for (int i = 0; i < listWindow.getChildNum(); i++) {
                        GContainer gContainer = (GContainer) listWindow.getJavaChild(i);
                        if (gContainer != null) {
                            GWidget gWidget = (GWidget) gContainer.getJavaChildByEvent(4708);
                            if (gWidget != null) {
                                gWidget.setShow(false);
                            }
                        }
                    }

                    if (listWindow.focusWidget == null) {
                        listWindow.setFirstFocus();
                    }

                    GLinePanel itemPanel;
                    int index = 0;
                    // index advances only for non-null attachments, so items are packed into
                    // consecutive slots and null entries leave no gap.
                    for (int i = 0; (mail.attachItem != null && i < mail.attachItem.length); i++) {
                        Item item = mail.attachItem[i];
                        if (item != null) {
                            itemPanel = (GLinePanel) listWindow.getJavaChild(index);
                            index++;
                            if (itemPanel != null) {
                                itemPanel.setObj(item);

                                GIcon itemIcon = (GIcon) itemPanel.getJavaChildByEvent(4706);
                                if (itemIcon != null) {
                                    itemIcon.setIconIndex(item.bagIcon, item.grade);
                                    // A quantity of 1 shows no count on the icon.
                                    if (item.quantity > 1) {
                                        itemIcon.setNumber(item.quantity);
                                    }
                                }
                                GLabel itemName = (GLabel) itemPanel.getJavaChildByEvent(4707);
                                if (itemName != null) {
                                    itemName.setText(item.name);
                                }

                                GWidget gWidget = (GLabel) itemPanel.getJavaChildByEvent(4708);
                                if (gWidget != null) {
                                    gWidget.setShow((item != null));
                                }
                            }
                        }
                    }
                    // Money, content and menu are filled only inside the list window check;
                    // without window 4701 none of them is updated. The three amounts go in the
                    // order money1, money2, money3, and 4712 gets the mail's amounts while 4713
                    // gets the requested ones.
                    setMoneyChangeGWidget(new int[]{mail.money1, mail.money2, mail.money3}, (GContainer) uiHandler.getGWidgetByEventType(4712), true);
                    setMoneyChangeGWidget(new int[]{mail.reqMoney1, mail.reqMoney2, mail.reqMoney3}, (GContainer) uiHandler.getGWidgetByEventType(4713), true);


                    GTextArea contentArea = (GTextArea) uiHandler.getGWidgetByEventType(4704);
                    if (contentArea != null) {
                        contentArea.setText(mail.getContent());
                    }

                    GWindow menuWindow = (GWindow) uiHandler.getGWindowByEventType(4711);
                    if (menuWindow != null) {
                        Vector menuList = new Vector();
                        Vector eventList = new Vector();

                        int index1 = 0;
                        Mail.getMailOperateMenu(mail, menuList, eventList);
                        // menuList and eventList are filled in parallel. Children are walked from
                        // last to first, so the first menu entry lands on the last child; children
                        // left over once the entries run out are hidden.
                        for (int i = menuWindow.getChildNum() - 1; i >= 0; i--) {
                            GLabel menu = (GLabel) menuWindow.getJavaChild(i);
                            if (menu != null) {
                                if (Tool.isArrayIndexOutOfBounds(index1, menuList)) {
                                    menu.setShow(false);
                                } else {
                                    String menuStr = (String) menuList.elementAt(index1);
                                    Integer event = (Integer) eventList.elementAt(index1);
                                    menu.setTextImg(menuStr, 247);
                                    menu.setObj(event);
                                    index1++;
                                }
                            }
                        }
                    }


                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Uses the default text area 203 and page label 207.
     */
    public static void updateDataToTipInfoUI(UIHandler uiHandler, int movePage, boolean isEndClose) {
        updateDataToTipInfoUI(uiHandler, movePage, 203, 207, isEndClose);
    }

    /**
     * A positive movePage goes down a page, a negative one goes up, and zero only redraws the page
     * label. On the last page with isEndClose set, moving down notifies layer action 1 and returns
     * without touching the label. The label is one-based: curPage 0 of 3 shows "1/3". A null
     * handler or missing text area ends in the swallowed exception.
     */
    public static void updateDataToTipInfoUI(UIHandler uiHandler, int movePage, int areaEvent, int pageEvent, boolean isEndClose) {
        try {
            GTextArea gta = (GTextArea) uiHandler.getGWidgetByEventType(areaEvent);
            if (movePage > 0) {
                if (isEndClose && (gta.curPage + 1) == gta.totalPage) {
                    uiHandler.notifyLayerAction(1);
                    return;
                } else {
                    gta.moveDownPage();
                }
            } else if (movePage < 0) {
                gta.moveUpPage();
            }
            GPixelLabel gpLabel = (GPixelLabel) uiHandler.getGWidgetByEventType(pageEvent);
            if (gpLabel != null) {
                gpLabel.setText((gta.curPage + 1) + "/" + gta.totalPage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty or missing value gives 0; a value that is not a number throws NumberFormatException
     * to the caller.
     */
    public static int getIntByGWidgetEvent(UIHandler uiHandler, int event, boolean isSetObj) {
        int value = 0;
        String object = getStringByGWidgetEvent(uiHandler, event, isSetObj);
        if (object != null && object.length() > 0) {
            value = Integer.parseInt(object);
        }
        return value;
    }

    /**
     * Returns "" when the widget is missing or its object is neither a String nor an Integer. With
     * isSetObj the value is also written back as the widget's text, so the displayed text follows
     * the stored object.
     */
    public static String getStringByGWidgetEvent(UIHandler uiHandler, int event, boolean isSetObj) {
        GWidget widget = uiHandler.getGWidgetByEventType(event);
        String value = "";
        if (widget != null) {
            if (widget.getObj() != null) {
                Object object = widget.getObj();
                if (object instanceof String) {
                    value = (String) widget.getObj();
                } else if (object instanceof Integer) {
                    value = "" + ((Integer) widget.getObj()).intValue();
                }

            }
        }
        if (value != null && isSetObj) {
            if (widget instanceof GLabel) {
                ((GLabel) widget).setText(value);
            }
            if (widget instanceof GTextArea) {
                ((GTextArea) widget).setText(value);
            }
        }
        return value;
    }

    /**
     * All other UI is closed first so the status panel opens on its own.
     */
    public static void createCountryStatusUI(Country country, byte subType) {
        closeAllUI();
        UIHandler xmlUI = createUIFromXML(101);
        xmlUI.setSubType(subType);
        UIObject uiObj = UIObject.getUIObj(xmlUI);
        uiObj.setCountry(country);
        xmlUI.setDefaultListener();

        xmlUI.show();

        updateCountryStatusUI(xmlUI, true);

        addUI(xmlUI);
    }

    public static void updateCountryStatusUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler != null) {
            try {
                UIObject uiObj = uiHandler.getUIObject();
                if (uiObj != null) {
                    Country country = uiObj.getCountry();
                    if (country != null) {
                        // The tab that already has focus is kept across refreshes; with no focus
                        // the first tab, 10102, is used.
                        GWindow tabWindow = (GWindow) uiHandler.getGWindowByEventType(10101);
                        int tabEvent = 10102;
                        if (tabWindow != null) {
                            if (tabWindow.focusWidget != null) {
                                tabEvent = tabWindow.focusWidget.getEventType();
                            }
                            tabWindow.setFocus(tabWindow.getJavaChildByEvent(tabEvent));
                        }

                        if (isInit) {
                            GContainer frame = (GContainer) uiHandler.getFrameContainer();

                            // All three content panels are taken out of the frame before the one
                            // for the current tab is added, so only one is ever shown.
                            GWidget gw = uiHandler.getGWidgetByEventType(10104);
                            frame.remove(gw, false);
                            gw = uiHandler.getGWidgetByEventType(10201);
                            frame.remove(gw, false);
                            gw = uiHandler.getGWidgetByEventType(10301);
                            frame.remove(gw, false);

                            switch (tabEvent) {
                                case 10102:
                                    if (country.isTemp()) {
                                        gw = uiHandler.getGWidgetByEventType(10201);
                                        // The sub-panel is loaded from XML layout 102 the first
                                        // time it is needed and registered, so later lookups find
                                        // it without loading it again.
                                        if (gw == null) {
                                            UIHandler xmlUI = createUIFromXML(102);
                                            uiHandler.addEventGWidget(xmlUI);
                                            gw = uiHandler.getGWidgetByEventType(10201);
                                        }
                                    } else {
                                        gw = uiHandler.getGWidgetByEventType(10104);
                                    }
                                    frame.add(gw);
                                    break;

                                case 10103:
                                    gw = uiHandler.getGWidgetByEventType(10301);
                                    if (gw == null) {
                                        UIHandler xmlUI = createUIFromXML(103);
                                        uiHandler.addEventGWidget(xmlUI);
                                        gw = uiHandler.getGWidgetByEventType(10301);
                                    }

                                    GWindow listWindow = (GWindow) uiHandler.getGWindowByEventType(10303);
                                    if (listWindow != null) {
                                        // The page size is the number of rows the list window
                                        // holds.
                                        uiObj.setPageDisplayNum(listWindow.getChildNum());

                                        frame.add(gw);
                                    } else {
                                        // Without the list window the method returns before the
                                        // frame is shown and before the list is filled.
                                        return;
                                    }

                                    break;
                            }

                            frame.show();
                        }
                        switch (tabEvent) {
                            case 10102:
                                updateCountryStatusBaseUI(uiHandler, isInit);
                                break;

                            case 10103:
                                updateCountryStatusListUI(uiHandler, isInit);
                                break;
                        }
                    }
                }

            } catch (Exception e) {
            }
        }

    }

    public static void updateCountryStatusListUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler != null) {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj != null) {
                Country country = uiObj.getCountry();
                if (country != null) {
                    GWindow listWindow = (GWindow) uiHandler.getGWidgetByEventType(10303);
                    if (listWindow != null) {
                        if (listWindow.focusWidget == null) {
                            listWindow.setFirstFocus();
                        }
                        Vector countryList = country.countryList;
                        if (countryList != null) {
                            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(10302);
                            if (label != null) {
                                label.setText(Define.getBuildingText(country.searchBuildingID));
                            }

                            // The row count is fixed by the window; rows past the end of
                            // countryList get a null object and hidden, empty labels. With a null
                            // countryList the rows are left as they were.
                            for (int i = 0; i < listWindow.getChildNum(); i++) {
                                GContainer container = (GContainer) listWindow.getJavaChild(i);
                                if (container != null) {
                                    Country c = null;
                                    if (!Tool.isArrayIndexOutOfBounds(i, countryList)) {
                                        c = (Country) countryList.elementAt(i);
                                    }
                                    container.setObj(c);
                                    boolean isHaveCountry = (c != null);

                                    label = (GLabel) container.getJavaChildByEvent(10307);
                                    if (label != null) {
                                        label.setShow(isHaveCountry);
                                    }
                                    label = (GLabel) container.getJavaChildByEvent(10308);
                                    if (label != null) {
                                        label.setShow(isHaveCountry);
                                    }
                                    label = (GLabel) container.getJavaChildByEvent(10305);
                                    if (label != null) {
                                        label.setText(isHaveCountry ? c.name : "");
                                    }
                                    label = (GLabel) container.getJavaChildByEvent(10306);
                                    if (label != null) {
                                        // Level 2 for the searched building shows as "2级".
                                        label.setText(isHaveCountry ? (c.getStatusLevel(country.searchBuildingID) + "级") : "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private static void updateCountryStatusBaseUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler != null) {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj != null) {
                Country country = uiObj.getCountry();
                if (country != null) {
                    Player p = GameWorld.myPlayer;
                    if (p != null) {
                        // A country that is still temporary shows the creation form, with a prompt
                        // in place of a null name.
                        if (country.isTemp()) {
                            GTextArea area = (GTextArea) uiHandler.getGWidgetByEventType(10204);
                            if (area != null) {
                                area.setText(country.createCondition);
                            }

                            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(10202);
                            if (label != null) {
                                label.setText((country.name != null) ? country.name : "请输入国家名");
                            }
                        } else {
                            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(10116);
                            if (label != null) {
                                // Shown only while getStatus() returns 2.
                                label.setShow(country.getStatus() == 2);
                            }

                            label = (GLabel) uiHandler.getGWidgetByEventType(10105);
                            if (label != null) {
                                // scale is zero-based: scale 0 shows "(1级)".
                                label.setText(country.name + "(" + (country.scale + 1) + "级)");
                            }

                            label = (GLabel) uiHandler.getGWidgetByEventType(10106);
                            if (label != null) {
                                label.setText(p.getCountryRankStr());
                            }

                            label = (GLabel) uiHandler.getGWidgetByEventType(10108);
                            if (label != null) {
                                label.setText(p.countryHonor + "");
                            }


                            label = (GLabel) uiHandler.getGWidgetByEventType(10109);
                            if (label != null) {
                                label.setText((int) country.myBookNum + "");
                            }

                            label = (GLabel) uiHandler.getGWidgetByEventType(10107);
                            if (label != null) {
                                label.setText(country.taxRate + "%");
                            }

                            GTextArea area = (GTextArea) uiHandler.getGWidgetByEventType(10115);
                            if (area != null) {
                                area.setText(country.affiche);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null, without showing or registering the UI, when window 6501 is missing. Any other
     * failure during setup is swallowed and the UI is still shown and added.
     */
    public static UIHandler createFaceUI() {
        UIHandler xmlUI = createUIFromXML(65);

        try {
            GWindow window = (GWindow) xmlUI.getGWidgetByEventType(6501);
            if (window == null) {
                return null;
            }
            window.setXYMove(true);
            GIcon icon;
            for (int i = 0; i < window.getChildNum(); i++) {
                icon = (GIcon) window.getJavaChild(i);
                if (icon != null) {
                    // Each icon's index is its position in the window.
                    icon.setIconIndex(i);
                }
            }
            if (window.focusWidget == null) {
                window.setFirstFocus();
            }

        } catch (Exception e) {
        }

        xmlUI.show();

        addUI(xmlUI);
        return xmlUI;
    }

    /**
     * Does not redraw here; it raises world event flag 4 so the refresh happens later.
     */
    public static void updateWorldPlayerInfoUI() {
        GameCanvas.setWorldEventFlag(4, true);
    }

    /**
     * type 0 refreshes everything, including head sprite, numbers and second bars; any other type
     * updates only the hp bars. The pet panel is hidden when the player has no pet.
     */
    public static void updateWorldPlayerInfoUI(UIHandler uiHandler, byte type) {
        if (uiHandler != null) {
            Player player = (Player) GameWorld.myPlayer;
            if (player != null) {
                MyPet pet = (MyPet) player.getPet();
                try {
                    GGameBar bar = (GGameBar) uiHandler.getGWidgetByEventType(20006);
                    if (bar != null) {
                        bar.setValue(player.hpMax, player.hp);
                    }

                    if (type==0) {
                        GGameIcon gameIcon = (GGameIcon) uiHandler.getGWidgetByEventType(20005);
                        if (gameIcon != null) {
                            gameIcon.setSprite(Model.myHeadSprite);
                        }
                        GImageNumer imageNumber = (GImageNumer) uiHandler.getGWidgetByEventType(20004);
                        if (imageNumber != null) {
                            imageNumber.setNumerString(String.valueOf(player.get(106)));
                        }

                        bar = (GGameBar) uiHandler.getGWidgetByEventType(20007);
                        if (bar != null) {
                            // setValue takes the maximum first and the current value second, in
                            // the same order as hpMax and hp above.
                            bar.setValue(player.get(1), player.get(0));
                        }
                    }

                    GWidget petPanel = uiHandler.getGWidgetByEventType(20011);

                    if (petPanel != null) {
                        // The panel is shown first and hidden again when there is no pet, so it
                        // always ends up matching whether a pet exists.
                        petPanel.setShow(true);
                        if (pet == null) {
                            petPanel.setShow(false);
                        } else {
                            bar = (GGameBar) uiHandler.getGWidgetByEventType(20009);
                            if (bar != null) {
                                bar.setValue(pet.hpMax, pet.hp);
                            }

                            if (type==0) {
                                GImageNumer imageNumber = (GImageNumer) uiHandler.getGWidgetByEventType(20008);
                                if (imageNumber != null) {
                                    imageNumber.setNumerString(String.valueOf(pet.get(106)));
                                }

                                bar = (GGameBar) uiHandler.getGWidgetByEventType(20010);
                                if (bar != null) {
                                    bar.setValue(pet.get(1), pet.get(0));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Raises world event flag 2 instead of updating the icons directly.
     */
    public static void updateWorldIconPoint() {
        GameCanvas.setWorldEventFlag(2, true);
    }

}
