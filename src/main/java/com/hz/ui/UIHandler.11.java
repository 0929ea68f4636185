package com.hz.ui;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.PlayerBag;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWindow;
import com.hz.image.ImageSet;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import java.util.Vector;

public class UIHandler {
    public static boolean isKey = false;
    protected int type = 0;

    public static void createPlayerEquipUI(Player player, int tabEvent) {
        if (player == null)
            return;

        if (player.bag == null) {
            errorMessage("背包不存在！");
            return;
        }

        //更新装备状态
        GameWorld.doItemGetSuit(player.getBagAllEquip());

        UIHandler uiHandler = UIHandler.createUIFromXML(26);

        //focus到默认的gicon
        UITool.focusWindowGWidgetByEvent(uiHandler, 2634, tabEvent);

        //设置界面对象
        UIObject testObj = UIObject.getUIObj(uiHandler);
        testObj.setPlayer(player);
        testObj.setItem(null);

        uiHandler.setDefaultListener();
        uiHandler.show();

        //刷新数据
        updatePlayerEquipUI(uiHandler, true);

        UIHandler.addUI(uiHandler);

        //引导结束时的跳出
        if (GameWorld.isOpenGuide())
            if (GameWorld.guideDoing == 1) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(3, null, false);
            } else if (GameWorld.guideDoing == 10) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(16, null, false);
            } else if (GameWorld.guideDoing == 28) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(36, null, false);
            }
    }

    public static void updatePlayerEquipUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler == null)
            return;

        // Any exception is dropped, so a failure leaves the window filled only as far as it got.
        try {
            UIObject obj = uiHandler.getUIObject();
            if (obj == null)
                return;

            Player player = obj.getPlayer();
            if (player == null)
                return;

            PlayerBag bag = player.bag;

            if (bag == null)
                return;

            GContainer frameContainer = uiHandler.getFrameContainer();
            if (frameContainer == null)
                return;

            //装备
            int tabEvent = 2635;

            GWindow tabWindow = uiHandler.getGWindowByEventType(2634);
            if (tabWindow != null && tabWindow.focusWidget != null) {
                tabEvent = tabWindow.focusWidget.getEventType();
            }

            switch (tabEvent) {
                case 2635:
                    //装备网格
                    UITool.updateBagEquipItemToGIcon(uiHandler, player);
                    break;
                default:
                    break;
            }

            UITool.updateDataToMyPlayerBag(uiHandler, player);

            // Only the first build resets focus to the first cell of 2643 and shows the window
            // again.
            if (isInit) {
                UITool.focusWindowGWidgetByIndex(uiHandler, 2643, 0);

                uiHandler.show();
            }

        } catch (Exception e) {

        }
    }

    public static void createPlayerEquipPopMenu(UIHandler uiHandler, Item item, int tabEvent, int opeEvent) {
        if (uiHandler == null || item == null)
            return;

        //用于指向选择的道具
        UIObject uiObj = uiHandler.getUIObject();

        if (uiObj == null)
            return;

        // The selected item is stored on the parent's object before the special check. A pet-equip
        // item therefore stays selected even though it opens pet info instead of this menu.
        uiObj.setItem(item);

        boolean isSpcOpe = isPlayerEquipPosSpecialOpe(uiHandler, item);
        if (isSpcOpe)
            return;

        UIHandler menuUI = createUIFromXML(27);
        menuUI.setParent(uiHandler);

        UIObject testObj = UIObject.getUIObj(menuUI);
        // Both counters start at 0 for every new pop menu.
        testObj.intValue1 = 0;
        testObj.intValue2 = 0;

        updatePlayerEquipPopMenu(menuUI, tabEvent, opeEvent);

        menuUI.setDefaultListener();

        updateDataToEquipPopUI(menuUI, false);

        UIHandler.addUI(menuUI);

        //引导结束时的跳出
        if (GameWorld.isOpenGuide())
            if (GameWorld.guideDoing == 2) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(4, null, false);
            } else if (GameWorld.guideDoing == 4) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(6, null, false);
            } else if (GameWorld.guideDoing == 11) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(17, null, false);
            } else if (GameWorld.guideDoing == 29) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(37, null, false);
            }
    }

    public static boolean isPlayerEquipPosSpecialOpe(UIHandler uiHandler, Item item) {
        boolean isEvent = false;
        // Only an item that is both pet type and pet equipment is special. It opens the player
        // pet's info window.
        if (item.isPetType() && item.isPetEquip()) {
            createPetInfoUI(GameWorld.getPlayerPet(), uiHandler);
            isEvent = true;
        }
        return isEvent;
    }

    public static final void updatePlayerEquipPopMenu(UIHandler uiHandler, int tabEvent, int opeEvent) {
        if (uiHandler == null)
            return;
        UIHandler parentUI = uiHandler.getParent();
        if (parentUI == null)
            return;

        UIObject uiObj = parentUI.getUIObject();
        if (uiObj == null)
            return;

        Player player = uiObj.getPlayer();
        if (player == null)
            return;


        Item item = uiObj.getItem();
        if (item == null)
            return;

        Vector eventList = new Vector();
        Vector menuList = new Vector();

        int itemClass = item.getItemClass();

        boolean isShop = player.isShopMode();

        boolean isEquip = item.isEquited();

        boolean isCanOperate = (item.isNotOperate() == false);

        //角色VIP增加卖出功能
        boolean isVIP = player.isVIP();

        String strDelMenu = "丢弃";
        int delEvnet = 25002;

        // VIP players get "sell" (25016) in place of "discard" (25002) in every branch that uses
        // strDelMenu. The pet branch keeps 25002 with its own text.
        if (isVIP) {
            strDelMenu = "卖出";
            delEvnet = 25016;
        }

        //背包网格
        if (tabEvent == 2635 && isCanOperate) {

            //VIP
            if (item.slotPos == 15) {
                boolean isOpen = isVIP;
                String strVIPMenu = "激活VIP";
                if (isOpen)
                    strVIPMenu = "VIP续期";

                Tool.addChoiceMenu(menuList, strVIPMenu, eventList, 25014);
                //VIP特权
                Tool.addChoiceMenu(menuList, "VIP特权", eventList, 25015);
            } else
                switch (itemClass) {
                    case 1:
                    case 2: {
                        boolean value = isEquip;
                        //装备 - 卸装
                        Tool.addChoiceMenu(menuList, value ? "解除装备" : "装备", eventList, value ? 25004 : 25003);

                        //装备镶嵌
                        boolean hasAttach = item.isCanAttach();
                        // Options that do not apply are passed as null text with event -1, so
                        // their slot shows as a hidden label.
                        Tool.addChoiceMenu(menuList, hasAttach ? "宝石镶嵌" : null, eventList, hasAttach ? 25022 : -1);

                        //装备绑定
                        boolean hasBind = !item.isBinded();
                        Tool.addChoiceMenu(menuList, hasBind ? "装备绑定" : null, eventList, hasBind ? 25034 : -1);

                        //装备比较
                        Item compareItem = PlayerBag.getCompareEquip(player.bag, item.type);
                        // Comparing is offered only for an unequipped item when the bag holds an
                        // item to compare it with.
                        boolean hasCompare = (compareItem != null && !isEquip);
                        Tool.addChoiceMenu(menuList, hasCompare ? "装备比较" : null, eventList, hasCompare ? 25005 : -1);
                        //装备鉴定
                        boolean hasIdentify = item.isIdentifyItem();
                        Tool.addChoiceMenu(menuList, hasIdentify ? "装备鉴定" : null, eventList, hasIdentify ? 25021 : -1);
                        //丢弃
                        boolean isDel = !isEquip;
                        Tool.addChoiceMenu(menuList, isDel ? strDelMenu : null, eventList, isDel ? delEvnet : -1);
                    }
                    break;
                    case 3: {
                        boolean value = isEquip;
                        //出战 - 休息
                        Tool.addChoiceMenu(menuList, value ? "休息" : "出战", eventList, value ? 25004 : 25003);

                        //逐出
                        boolean isDel = !isEquip;
                        Tool.addChoiceMenu(menuList, isDel ? "逐出师门" : null, eventList, isDel ? 25002 : -1);
                    }
                    break;
                    case 4: {
                        //使用
                        if (item.isCanUse(2) && !item.isOnlyPetCanUse())
                            Tool.addChoiceMenu(menuList, "使用", eventList, 25001);

                        //丢弃
                        Tool.addChoiceMenu(menuList, strDelMenu, eventList, delEvnet);
                    }
                    break;
                    default: {
                        //丢弃
                        Tool.addChoiceMenu(menuList, strDelMenu, eventList, delEvnet);
                    }
                    break;
                }
        }
        //摆摊
        else if (tabEvent == 2690 && !isShop) {
            //摆摊 - 已上架物品
            if (opeEvent == 4102)
            {
                //下架
                int ope = 25008;
                Tool.addChoiceMenu(menuList, "下架", eventList, ope);
                //调整单价
                ope = 25009;
                Tool.addChoiceMenu(menuList, "调整单价", eventList, ope);
            }
            //摆摊 - 背包物品
            else if (opeEvent == 2646 && !item.isNotOperate())
            {
                //上架
                int ope = 25007;
                Tool.addChoiceMenu(menuList, "上架", eventList, ope);
            }
        }
        //交易
        else if (tabEvent == 2692 && !item.isBinded()) {
            //元宝交易 - 挂售
            if (opeEvent == 2646)
            {
                //挂售
                int ope = 25017;
                Tool.addChoiceMenu(menuList, "挂售", eventList, ope);
            }
            //元宝交易 - 取消挂售
            else if (opeEvent == 8303)
            {
                //取消挂售
                int ope = 25018;
                Tool.addChoiceMenu(menuList, "取消挂售", eventList, ope);
            }
        }
        //仓库
        else if (tabEvent == 2691) {
            // Storage options are built only when opeEvent is 0. The slot position decides between
            // put-in and take-out.
            if (opeEvent == 0) {
                //放入仓库
                if (!player.bag.isStoragePos(item.slotPos))
                    Tool.addChoiceMenu(menuList, "放入仓库", eventList, 25012);
                else
                    Tool.addChoiceMenu(menuList, "取出", eventList, 25013);

                //丢弃
                Tool.addChoiceMenu(menuList, strDelMenu, eventList, delEvnet);
            }
        }
        GWindow popWindow = (GWindow) uiHandler.getGWindowByEventType(2702);


        // Labels are matched to menu entries by index, so menuList and eventList must stay
        // parallel: the event read at i belongs to the text at i. Labels past the end of the list,
        // or whose entry is null, are hidden rather than given an event.
        for (int i = 0; i < popWindow.getChildNum(); i++) {
            GLabel tmpItem = (GLabel) popWindow.getJavaChild(i);

            String strTmp = null;
            if (!Tool.isArrayIndexOutOfBounds(i, menuList)) {
                strTmp = (String) menuList.elementAt(i);
            }

            if (strTmp == null) {
                tmpItem.setShow(false);
            } else {
                tmpItem.setText(strTmp);

                int obj = ((Integer) eventList.elementAt(i)).intValue();
                tmpItem.setEventType(obj);
            }
        }
    }

    public static UIHandler createMissionUI(String topTitle, String talkInfo, String rewardInfo,
            Item[] rewardItem, Vector choiceMenuList, Vector choiceMenuStatus, byte subType, UIObject uiObj) {
        return createMissionUI(topTitle, talkInfo, rewardInfo, rewardItem, choiceMenuList, choiceMenuStatus, subType, uiObj, null);
    }

    public static UIHandler createMissionUI(String topTitle, String talkInfo, String rewardInfo,
            Item[] rewardItem, Vector choiceMenuList, Vector choiceMenuStatus, byte subType, UIObject uiObj, UIHandler parent) {

        // With no choices and no talk text there is nothing to show, so no window is created and
        // null is returned. Otherwise a single default choice, text 147 with status 7, is
        // appended. This mutates the caller's vectors.
        if (choiceMenuList == null || choiceMenuList.size() <= 0) {
            if (Tool.isNullText(talkInfo)) {
                return null;
            }

            choiceMenuList.addElement(new Object[]{GameText.getText(147)});
            choiceMenuStatus.addElement(new Object[]{new Integer(7)});
        }

        UIHandler uiHandler = createUIFromXML(32);
        uiHandler.setParent(parent);
        uiHandler.setSubType(subType);
        uiHandler.setObj(uiObj);

        // In key mode the talk and reward text are joined into one string with a newline before
        // the icon markup is expanded. Otherwise they go to separate areas and only the reward
        // text is expanded.
        if (isKey) {
            String strMsg = null;

            if (Tool.isNullText(talkInfo)) {
                strMsg = "你好！";
            } else {
                strMsg = talkInfo;
            }

            StringBuffer sb = new StringBuffer(strMsg);

            if (!Tool.isNullText(rewardInfo)) {
                sb.append("\n").append(rewardInfo);
            }

            String strMsg2 = PowerString.makeItemSmallIconString(sb.toString());
            updateDataToKeyMissionUI(uiHandler, topTitle, strMsg2, choiceMenuList, choiceMenuStatus, rewardItem);
        } else {
            if (Tool.isNullText(talkInfo)) {
                talkInfo = "你好！";
            }
            rewardInfo = PowerString.makeItemSmallIconString(rewardInfo);

            GTextArea textArea = (GTextArea) uiHandler.getGWidgetByEventType(3203);
            if (textArea != null) {
                textArea.setScrollBarImageSet(104);
            }
            updateDataToMissionUI(uiHandler, topTitle, talkInfo, rewardInfo, choiceMenuList, choiceMenuStatus, rewardItem);
        }

        GContainer container = uiHandler.getFrameContainer();
        // The width is truncated before it is doubled. A 176-pixel screen gives 176 / 3 = 58, then
        // 116, not 117.
        container.addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH / 3 * 2, 2, true));

        uiHandler.setDefaultListener();
        uiHandler.show();

        UIHandler.addUI(uiHandler);

        // Only subtype 10 waits 100 before the world info sprite is switched off.
        if (subType == 10) {
            GameCanvas.waitForTime(100);
            GameView.setWorldInfoSprite(1233, false);
        }

        //引导的跳出
        if (GameWorld.isOpenGuide())
            if (GameWorld.guideDoing == 15) {
                GameWorld.guideDoing = 0;
                GameWorld.setGuide(21, null, false);
            }

        return uiHandler;
    }

    private final static void updateDataToMissionUI(UIHandler uiHandler, String topTitle, String talkInfo, String rewardInfo,
            Vector choiceMenuList, Vector choiceMenuStatus, Item[] rewardItem) {
        try {
            GContainer mPanel = (GContainer) uiHandler.getGWidgetByEventType(3211);
            if (mPanel == null)
                return;

            GWindow choiceWindow = (GWindow) uiHandler.getGWidgetByEventType(3209);
            if (choiceWindow == null)
                return;

            GLabel itemLabel = (GLabel) uiHandler.getGWidgetByEventType(3210);
            if (itemLabel == null)
                return;

            GIcon uiItem;

            GLabel titleItem = (GLabel) uiHandler.getGWidgetByEventType(3201);
            if (titleItem != null) {
                titleItem.setText(topTitle);
            }

            GGameIcon npcLabel = (GGameIcon) uiHandler.getGWidgetByEventType(3212);
            if (npcLabel != null) {
                npcLabel.setShow(false);
            }

            uiItem = (GIcon) uiHandler.getGWidgetByEventType(3202);
            if (uiItem != null) {
                uiItem.setShow(false);
                int headIcon = 0;
                NPC tobj = null;
                UIObject uiObj = uiHandler.getUIObject();
                if (uiObj != null) {
                    tobj = uiObj.getNpc();
                    if (tobj != null) {
                        headIcon = tobj.headIcon;
                    }
                }
                // The head is set only when the icon has no resource yet. The NPC head image set
                // is tried first, and the NPC sprite clone is the fallback. With no NPC, head icon
                // 0 is used.
                if (uiItem.geticonRes() == null) {
                    ImageSet img = GameView.getNpcHeadSet(headIcon);
                    if (img != null) {
                        uiItem.setIconData(img, 0, 0, 40);
                        uiItem.setW(0);
                        uiItem.setShow(true);
                    } else {
                        if (tobj != null) {
                            GameSprite gm = tobj.getPlayerSprite();
                            npcLabel.setSprite(GameSprite.cloneSprite(gm));
                        }
                        npcLabel.setShow(true);
                    }
                }
            }

            //内容
            GTextArea contentItem = (GTextArea) uiHandler.getGWidgetByEventType(3203);
            if (contentItem != null) {
                contentItem.setText(talkInfo);
            }

            //奖励
            GTextArea rewardItem1 = (GTextArea) uiHandler.getGWidgetByEventType(3205);
            // An empty reward text removes the whole reward panel (3204) from the main panel
            // rather than leaving it blank.
            if (rewardItem1 != null) {
                if (Tool.isNullText(rewardInfo)) {
                    GContainer rPanel = (GContainer) uiHandler.getGWidgetByEventType(3204);
                    mPanel.remove(rPanel, false);
                } else {
                    rewardItem1.setText(rewardInfo);
                }
            }

            //物品选择
            if (rewardItem != null && rewardItem.length > 0) {
                GWindow rewardWindow = (GWindow) uiHandler.getGWidgetByEventType(3207);

                for (int i = 0; i < rewardWindow.getChildNum(); i++) {
                    GLabel rewardLabel = (GLabel) rewardWindow.getJavaChild(i);

                    if (rewardLabel == null) {
                        continue;
                    }

                    // Labels beyond the reward count lose focus and text. A null reward entry
                    // keeps its label as a placeholder, unchanged.
                    if (i >= (rewardItem.length)) {
                        rewardLabel.setEnableFocus(0);
                        rewardLabel.setText("");
                        continue;
                    }

                    // item有可能是空，比如有集合，固有面板占位
                    Item tmpItem = rewardItem[i];
                    if (tmpItem == null) {
                        continue;
                    }

                    String tmpStr = tmpItem.getRewardDesc();

                    String str = PowerString.makeItemSmallIconString(tmpStr);

                    rewardLabel.setPowerText(str);
                    rewardLabel.setObj(tmpItem);
                }
            } else {
                // With no reward items the item-choice panel (3206) is removed.
                GContainer gPanel = (GContainer) uiHandler.getGWidgetByEventType(3206);
                mPanel.remove(gPanel, false);
            }

            //选项
            for (int i = 0; i < choiceMenuList.size(); i++) {
                Object[] missionChoiceObj = (Object[]) choiceMenuList.elementAt(i);

                if (missionChoiceObj == null) {
                    continue;
                }

                GLabel itemClone = (GLabel) itemLabel.getClone();

                String choiceText = (String) missionChoiceObj[0];
                itemClone.setText(choiceText);

                // The optional second element is the choice status, shown as an icon value with
                // 1024.
                if (missionChoiceObj.length > 1) {
                    byte status = ((Integer) missionChoiceObj[1]).byteValue();
                    itemClone.setIconValue(status, 1024);
                }

                Object obj = null;
                // Status entries are looked up by the same index as the choice, so a non-empty
                // status list must be at least as long as the choice list.
                if (choiceMenuStatus != null && choiceMenuStatus.size() > 0) {
                    obj = choiceMenuStatus.elementAt(i);
                }
                itemClone.setObj(obj);

                choiceWindow.add(itemClone);
            }

            choiceWindow.setFirstFocus();
            // If every choice entry was null, nothing was added and the choice window is hidden.
            if (choiceWindow.getChildNum() == 0)
                choiceWindow.setShow(false);
        } catch (Exception e) {
        }
    }


}
