package com.hz.ui;
import com.hz.common.Tool;
import com.hz.core.ActivityData;
import com.hz.core.Bless;
import com.hz.core.Boss;
import com.hz.core.HeroRank;
import com.hz.core.Item;
import com.hz.core.LoginReward;
import com.hz.core.MessageFrame;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.sprite.GameSprite;
import com.hz.string.PowerString;
import java.util.Vector;

/**
 * ui处理对象,存放使用此Ui所要使用的数据
 */

public class UIHandler {
    private Object obj;

    /**
     * Fills the attack-city point panel from the Boss stored in the UIObject. Each widget is
     * looked up by event type and skipped if absent. Any exception is swallowed, so widgets set
     * before the failure keep their new values.
     */
    public static void updateAttackCityPointInfoUI(UIHandler uiHandler, boolean isInit) {
        try {
            if (uiHandler == null) {
                return;
            }
            UIObject tempUIObj = uiHandler.getUIObject();
            if (tempUIObj == null) {
                return;
            }
            Boss boss = (Boss) tempUIObj.object;
            if (boss == null) {
                return;
            }

            // 名称
            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(5401);
            if (label != null) {
                label.setText(boss.name);
            }

            // 描述
            GTextArea textArea = (GTextArea) uiHandler.getGWidgetByEventType(5402);
            if (textArea != null) {
                textArea.setText(boss.info);
            }

            // boss1名字
            label = (GLabel) uiHandler.getGWidgetByEventType(5404);
            if (label != null) {
                if (boss.bossOne == null) {
                    label.setShow(false);
                } else {
                    label.setText(boss.bossOne.getName());
                }
            }

            // boss1血量
            GGameBar gameBar = (GGameBar) uiHandler.getGWidgetByEventType(5405);
            if (label != null) {
                if (boss.bossOne == null) {
                    gameBar.setShow(false);
                } else {
                    gameBar.setValue(boss.bossOne.hpMax, boss.bossOne.hp);
                }
            }
            GLabel label1 = (GLabel) uiHandler.getGWidgetByEventType(5414);
            if (label1 != null && boss.bossOne == null) {
                label1.setShow(false);
            }
            // boss1血量百分比
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5415);
            if (label1 != null) {
                if (boss.bossOne == null) {
                    label1.setShow(false);
                } else {
                    // The percent is built from hp over hpMax, e.g. 300 of 1200 gives "25%" if
                    // getPercentValue rounds down.
                    label1.setText(Tool.getPercentValue(boss.bossOne.hp, boss.bossOne.hpMax) + "%");
                }
            }

            // boss2名字
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5406);
            if (label1 != null) {
                if (boss.bossTwo == null) {
                    label1.setShow(false);
                } else {
                    label1.setText(boss.bossTwo.getName());
                }
            }
            // boss2血量
            gameBar = (GGameBar) uiHandler.getGWidgetByEventType(5407);
            if (label1 != null) {
                if (boss.bossTwo == null) {
                    gameBar.setShow(false);
                } else {
                    gameBar.setValue(boss.bossTwo.hpMax, boss.bossTwo.hp);
                }
            }
            GLabel label4 = (GLabel) uiHandler.getGWidgetByEventType(5416);
            if (label4 != null && boss.bossTwo == null) {
                label4.setShow(false);
            }
            // boss2血量百分比
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5417);
            if (label1 != null) {
                if (boss.bossTwo == null) {
                    label1.setShow(false);
                } else {
                    label1.setText(Tool.getPercentValue(boss.bossTwo.hp, boss.bossTwo.hpMax) + "%");
                }
            }

            // boss3名字
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5408);
            if (label1 != null) {
                if (boss.bossThree == null) {
                    label1.setShow(false);
                } else {
                    label1.setText(boss.bossThree.getName());
                }
            }
            // boss3血量
            gameBar = (GGameBar) uiHandler.getGWidgetByEventType(5409);
            if (label1 != null) {
                if (boss.bossThree == null) {
                    gameBar.setShow(false);
                } else {
                    gameBar.setValue(boss.bossThree.hpMax, boss.bossThree.hp);
                }
            }

            GLabel label5 = (GLabel) uiHandler.getGWidgetByEventType(5418);
            if (label5 != null && boss.bossThree == null) {
                label5.setShow(false);
            }
            // boss3血量百分比
            label1 = (GLabel) uiHandler.getGWidgetByEventType(5419);
            if (label1 != null) {
                if (boss.bossThree == null) {
                    label1.setShow(false);
                } else {
                    label1.setText(Tool.getPercentValue(boss.bossThree.hp, boss.bossThree.hpMax) + "%");
                }
            }

            // 金钱
            label = (GLabel) uiHandler.getGWidgetByEventType(5410);
            if (label != null) {
                // A moneyValue of zero or below shows "无". Only types 8, 9 and 10 get an icon
                // prefix; any other type shows the bare number, e.g. type 9 with value 500 gives
                // STR_MONEY2_ICON_TEXT + "500".
                String moneyText = "无";
                if (boss.moneyValue > 0) {
                    String tempT = "";
                    switch (boss.moneyType) {
                        case 8:
                            tempT = GameText.STR_MONEY1_ICON_TEXT;
                            break;
                        case 9:
                            tempT = GameText.STR_MONEY2_ICON_TEXT;
                            break;
                        case 10:
                            tempT = GameText.STR_MONEY3_ICON_TEXT;
                            break;
                    }
                    moneyText = tempT + boss.moneyValue;
                }
                label.setPowerText(moneyText);
            }

            // 金钱奖励
            GLabel labelMoney = (GLabel) uiHandler.getGWidgetByEventType(5420);
            if (labelMoney != null) {
                // Amounts are appended in the order 1, 2, 3, and zero amounts are skipped. If all
                // three are zero, the label is set to an empty string.
                String moneyReward = "";
                String moneyInfo = "";
                if (boss.rewardMoney1 > 0) {
                    moneyInfo += GameText.STR_MONEY1_ICON_TEXT + boss.rewardMoney1;
                }
                if (boss.rewardMoney2 > 0) {
                    moneyInfo += GameText.STR_MONEY2_ICON_TEXT + boss.rewardMoney2;
                }
                if (boss.rewardMoney3 > 0) {
                    moneyInfo += GameText.STR_MONEY3_ICON_TEXT + boss.rewardMoney3;
                }
                if (!Tool.isNullText(moneyInfo)) {
                    moneyReward += "金钱奖励：" + moneyInfo + "\n";
                }
                labelMoney.setPowerText(moneyReward);
            }

            // 物品
            String itemInfo = "";
            textArea = (GTextArea) uiHandler.getGWidgetByEventType(5411);
            if (textArea != null) {
                String rewardItemInfo = "";
                if (boss.rewardItem != null && boss.rewardItem.length > 0) {
                    for (int i = 0; i < boss.rewardItem.length; i++) {
                        Item item = boss.rewardItem[i];
                        if (item != null) {
                            rewardItemInfo += item.getNameInfo() + "x" + item.quantity + "\n";
                        }
                    }
                }
                if (!Tool.isNullText(rewardItemInfo)) {
                    itemInfo += "物品奖励：" + rewardItemInfo + "\n";
                }
                textArea.setText(PowerString.makeItemSmallIconString(itemInfo));
            }

        } catch (Exception e) {
        }

    }

    /**
     * No window opens when doBlessShow returns null. The Bless is attached before updateBlessUI
     * runs, because the update reads it back from the UIObject.
     */
    public static void createBlessUI(UIHandler parentUI) {
        Bless bless = Bless.doBlessShow();
        if (bless == null) {
            return;
        }
        UIHandler uiHandler = createUIFromXML(76);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiObject.object = bless;
        uiHandler.setParent(parentUI);
        uiHandler.setDefaultListener();
        uiHandler.show();
        updateBlessUI(uiHandler);
        addUI(uiHandler);
    }

    /**
     * Returns quietly unless the attached object is a Bless, so it can be called on any handler.
     */
    public static void updateBlessUI(UIHandler uiHandler) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null || uiObject.object == null
                || !(uiObject.object instanceof Bless)) {
            return;
        }
        Bless bless = (Bless) uiObject.object;
        GLabel timeLabel = (GLabel) uiHandler.getGWidgetByEventType(7601);
        if (timeLabel != null) {
            timeLabel.setText("开奖时间:" + bless.getDateTime());
        }
        Item item = bless.getItem();
        GLabel itemInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7602);
        if (itemInfoLabel != null) {
            itemInfoLabel.setShow(item != null);
            itemInfoLabel.setPowerText(item == null ? "" : item.getNameInfo(false));
        }
        GIcon icon = (GIcon) uiHandler.getGWidgetByEventType(7616);
        if (icon != null) {
            icon.setIconIndex(item != null ? (int) item.bagIcon : -1, item != null ? (int) item.grade : -1);
        }
        GLabel moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7603);
        if (moneyInfoLabel != null) {
            moneyInfoLabel.setText("" + bless.getMoney2());
        }
        moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7604);
        if (moneyInfoLabel != null) {
            moneyInfoLabel.setText("" + bless.getMoney3());
        }
        moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7608);
        if (moneyInfoLabel != null) {
            // The Integer set as obj tags each button (2, 3 and 0) so the listener can tell which
            // one was pressed. These buttons are only shown when the Bless allows that choice.
            moneyInfoLabel.setObj(new Integer(2));
            moneyInfoLabel.setShow(!bless.isNoMoney2Bless());
        }
        moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7610);
        if (moneyInfoLabel != null) {
            moneyInfoLabel.setObj(new Integer(3));
            moneyInfoLabel.setShow(!bless.isNoMoney3Bless());
        }
        moneyInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7609);
        if (moneyInfoLabel != null) {
            moneyInfoLabel.setObj(new Integer(0));
            moneyInfoLabel.setShow(bless.haveFreeCount());
        }
        itemInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7615);
        if (itemInfoLabel != null) {
            itemInfoLabel.setShow(bless.isOverCount());
        }
        itemInfoLabel = (GLabel) uiHandler.getGWidgetByEventType(7611);
        if (itemInfoLabel != null) {
            // A player who has never blessed sees text in place of a number.
            itemInfoLabel.setText(bless.isBlessNever() ? "尚未进行过祈福" : "" + bless.getMaxPiety());
        }

        GWindow movieWindow = (GWindow) uiHandler.getGWindowByEventType(7606);
        if (movieWindow != null) {
            movieWindow.setShow(true);

            int movieNum = movieWindow.getChildNum();

            // Child i of the movie window shows getPietys(i), so the child count decides how many
            // piety values are read.
            for (int i = 0; i < movieNum; i++) {
                GLabel movieLabel = (GLabel) movieWindow.getJavaChild(i);
                if (movieLabel != null) {
                    movieLabel.setAnchor(3);
                    movieLabel.setTextImg("" + bless.getPietys(i), 151);
                }
            }

            // The sprite is created hidden. showBlessSprite later swaps it with the movie window.
            GGameIcon blessSpr = (GGameIcon) uiHandler.getGWidgetByEventType(7605);
            if (blessSpr != null) {
                blessSpr.setSprite(GameSprite.createSprite(1234));
                blessSpr.setShow(false);
            }
        }
    }

    /**
     * The movie window and the sprite always take opposite visibility. uiHandler must not be null
     * here.
     */
    public static void showBlessSprite(UIHandler uiHandler, boolean isShow) {
        GWindow movieWindow = (GWindow) uiHandler.getGWindowByEventType(7606);
        if (movieWindow != null) {
            movieWindow.setShow(!isShow);
        }

        GGameIcon blessSpr = (GGameIcon) uiHandler.getGWidgetByEventType(7605);
        if (blessSpr != null) {
            blessSpr.setShow(isShow);
        }
    }

    // 模态显示奖励界面，关闭后返回intValue1
    public static byte createBlessRewardUI(UIHandler parentUI, Bless info) {
        // This call blocks the caller until the window closes, running the game loop itself.
        UIHandler uiHandler = createUIFromXML(80);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiObject.object = info;
        // If the listener never changes intValue1, 3 is what gets returned.
        uiObject.intValue1 = 3;
        uiHandler.setParent(parentUI);
        uiHandler.setDefaultListener();
        uiHandler.setStatusFlag(false, 16);
        uiHandler.show();
        updateBlessReward(uiHandler);
        addUI(uiHandler);

        //处理ui
        GameCanvas.cleanKey();
        GameCanvas.cleanPointerKey();
        while (true) {
            // logic() runs before the close check, so a close made in this frame ends the loop
            // without another repaint.
            GameCanvas.instance.logic();
            if (uiHandler.isClosed()) {
                break;
            } else {
                GameCanvas.instance.doRepaint();

                // A 50 ms sleep caps the loop at about 20 frames per second.
                Tool.sleep(50L);
            }
        }
        // Only the low byte is kept; values above 127 wrap to negative.
        return (byte) uiObject.intValue1;
    }

    public static void updateBlessReward(UIHandler uiHandler) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null || uiObject.object == null
                || !(uiObject.object instanceof Bless)) {
            return;
        }
        Bless bless = (Bless) uiObject.object;

        GLabel piety = (GLabel) uiHandler.getGWidgetByEventType(8001);
        if (piety != null) {
            piety.setAnchor(3);
            // The reward screen always shows piety entry 2.
            piety.setTextImg("" + bless.getPietys(2), 151);
        }

        GTextArea rewardInfo = (GTextArea) uiHandler.getGWidgetByEventType(8002);
        if (rewardInfo != null) {
            rewardInfo.setText(bless.getRandomRewardInfo());
        }
    }

    public static void createBlessHistoryListUI(UIHandler parentUI) {
        UIHandler uiHandler = createUIFromXML(77);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiHandler.setParent(parentUI);
        uiHandler.setDefaultListener();
        uiHandler.show();
        GWindow scrollWindow = (GWindow) uiHandler.getGWindowByEventType(7701);
        if (scrollWindow != null) {
            // The page size equals the number of row children, so one page fills the window
            // exactly.
            uiObject.setPageDisplayNum(scrollWindow.getChildNum());
            // Passing true only requests the data through getPageData. Rows are filled later by a
            // call with the received list and false.
            updateBlessHistoryList(uiHandler, null, true);
            // The handler is only registered when the scroll window exists.
            addUI(uiHandler);
        }
    }

    /**
     * Rows are matched to list entries by position. An entry must be a String[3]: the first two
     * strings become the row texts and the third is kept as the row's obj.
     */
    public static void updateBlessHistoryList(UIHandler uiHandler, Vector modList, boolean isInitData) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null) {
            return;
        }
        if (isInitData) {
            uiObject.getPageData();
        } else {
            if (modList != null) {
                GWindow scrollWindow = (GWindow) uiHandler.getGWindowByEventType(7701);
                if (scrollWindow != null) {
                    int num = modList.size();
                    String[] tems;
                    GContainer checkItemContainer;
                    GLabel descText;
                    int i = 0;
                    for (; i < num; i++) {
                        tems = (String[]) modList.elementAt(i);
                        // An entry that is not a 3-element array leaves that row's old contents in
                        // place.
                        if (tems != null && tems.length == 3) {
                            checkItemContainer = (GContainer) scrollWindow.getJavaChild(i);
                            checkItemContainer.setObj(tems[2]);
                            descText = (GLabel) checkItemContainer.getJavaChildByEvent(7703);
                            if (descText != null) {
                                descText.setText(tems[0]);
                            }
                            descText = (GLabel) checkItemContainer.getJavaChildByEvent(7704);
                            if (descText != null) {
                                descText.setText(tems[1]);
                            }
                        }
                    }
                    // 清空多余的行
                    num = scrollWindow.getChildNum();
                    for (; i < num; i++) {
                        checkItemContainer = (GContainer) scrollWindow.getJavaChild(i);
                        descText = (GLabel) checkItemContainer.getJavaChildByEvent(7703);
                        if (descText != null) {
                            descText.setText("");
                        }
                        descText = (GLabel) checkItemContainer.getJavaChildByEvent(7704);
                        if (descText != null) {
                            descText.setText("");
                        }
                    }
                }
            }
        }
    }

    public static void createLoginRewardUI(LoginReward moreReward) {
        if (moreReward == null) {
            return;
        }
        UIHandler uiHandler = createUIFromXML(79);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiObject.object = moreReward;
        // intValue1 is the current page, starting at 1. intValue2 is the page count.
        uiObject.intValue1 = 1;
        uiHandler.setDefaultListener();
        uiHandler.setStatusFlag(false, 16);
        // The width divides before it multiplies, e.g. a screen width of 100 gives 66, not 66.67.
        uiHandler.getFrameContainer().addTopDraw(new MessageFrame(GameCanvas.SCREEN_WIDTH / 3 * 2, 2, true));
        GWindow scrollWindow = (GWindow) uiHandler.getGWindowByEventType(7902);
        if (scrollWindow != null) {
            // The page size must be set before getMoreRewardPageNum, because the page count
            // depends on it.
            moreReward.setPageSize(scrollWindow.getChildNum());
            uiObject.intValue2 = moreReward.getMoreRewardPageNum();
            updateLoginReward(uiHandler);
            // If the scroll window is missing, nothing is registered or shown.
            addUI(uiHandler);
        }
    }

    public static void updateLoginReward(UIHandler uiHandler) {
        if (uiHandler == null) {
            return;
        }
        UIObject uiObject = uiHandler.getUIObject();
        if (uiObject == null || uiObject.object == null
                || !(uiObject.object instanceof LoginReward)) {
            return;
        }

        LoginReward moreReward = (LoginReward) uiObject.object;
        Vector data = moreReward.getPageData(uiObject.intValue1);
        // An empty page only shows an alert and returns. The page label and rows keep what they
        // showed before.
        if (data == null || data.size() == 0) {
            alertMessage("没有更多奖励！");
            return;
        }

        GLabel dateNum = (GLabel) uiHandler.getGWidgetByEventType(7901);
        if (dateNum != null) {
            dateNum.setAnchor(3);
            dateNum.setTextImg("" + moreReward.getTotalDayNum(), 151);
        }

        GLabel currentReward = (GLabel) uiHandler.getGWidgetByEventType(7913);
        if (currentReward != null) {
            currentReward.setPowerText(moreReward.getCurrentReward());
        }

        GLabel pageLabel = (GLabel) uiHandler.getGWidgetByEventType(7909);
        if (pageLabel != null) {
            // Shows the page as "current/total", e.g. "2/5".
            pageLabel.setTextImg(uiObject.intValue1 + "/" + uiObject.intValue2, 150);
        }

        GWindow scrollWindow = (GWindow) uiHandler.getGWindowByEventType(7902);
        if (scrollWindow != null) {
            // Rows are rebuilt on every call from clones of the 7903 template, after takeAway.
            scrollWindow.takeAway();
            GContainer itemLibContainer = (GContainer) uiHandler.getGWidgetByEventType(7903);
            if (itemLibContainer != null) {
                int size = data.size();
                GContainer itemContainer = null;
                ActivityData libItem = null;
                GLabel label = null;
                GLabel itemName = null;
                GTextArea moneyXf = null;
                GIcon itemIcon = null;
                Item xfItem;
                Object tem;
                for (int i = 0; i < size; i++) {
                    tem = data.elementAt(i);
                    if (tem != null && tem instanceof ActivityData) {
                        libItem = (ActivityData) tem;
                    } else {
                        continue;
                    }
                    // Each row is a fresh clone that carries its ActivityData as obj for the
                    // listener.
                    itemContainer = (GContainer) itemLibContainer.getClone();
                    itemContainer.setObj(libItem);

                    label = (GLabel) itemContainer.getJavaChildByEvent(7905);
                    if (label != null) {
                        label.setAnchor(3);
                        label.setTextImg("" + libItem.getActiveNum(), 150);
                    }

                    xfItem = libItem.getFirstRewardItem();

                    moneyXf = (GTextArea) itemContainer.getJavaChildByEvent(7908);
                    if (moneyXf != null) {
                        // A row shows either the money text (no reward item) or the item icon and
                        // name, never both.
                        moneyXf.setShow(xfItem == null);
                        moneyXf.setText(libItem.getMoneyDesc(false));
                    }

                    itemIcon = (GIcon) itemContainer.getJavaChildByEvent(7906);
                    if (itemIcon != null) {
                        itemIcon.setShow(xfItem != null);
                        if (xfItem != null) {
                            itemIcon.setNumber(xfItem.quantity);
                            itemIcon.setIconIndex(xfItem.bagIcon, xfItem.grade);
                        }
                    }
                    itemName = (GLabel) itemContainer.getJavaChildByEvent(7907);
                    if (itemName != null) {
                        itemName.setShow((xfItem != null));
                        if (xfItem != null) {
                            // The item name is limited to 7 by getNameByLimit so it fits the row.
                            itemName.setPowerText(xfItem.getNameByLimit(7));
                        }
                    }

                    itemIcon = (GIcon) itemContainer.getJavaChildByEvent(7904);
                    if (itemIcon != null) {
                        // The row is masked while the total days are below its requirement, e.g. 5
                        // days against an entry needing 7.
                        itemIcon.setMask(moreReward.getTotalDayNum() < libItem.getActiveNum());
                    }
                    scrollWindow.add(itemContainer);
                }

                // 领取按钮取自最后一项
                label = (GLabel) itemContainer.getJavaChildByEvent(7912);
                if (label != null) {
                    label.setObj(new Integer(libItem.getActiveNum()));
                    label.setShow(!moreReward.isGet());
                }
                // show() runs after all rows are added, so the rebuilt page is displayed in one
                // step.
                uiHandler.show();
            }
        }

    }

    public static void createHeroRank() {
        HeroRank info = new HeroRank();
        // doHeroRankEnter fills info. On failure no window is created.
        boolean isSuccess = HeroRank.doHeroRankEnter(info);
        if (!isSuccess) {
            return;
        }
        UIHandler uiHandler = createUIFromXML(90);
        UIObject uiObject = UIObject.getUIObj(uiHandler);
        uiObject.setHeroRank(info);
        // All three counters start at zero before the first update reads them.
        uiObject.intValue1 = 0;
        uiObject.intValue2 = 0;
        uiObject.intValue3 = 0;
        uiHandler.setDefaultListener();
        UIHandler.updateHeroRankUI(uiHandler, true);
        UIHandler.addUI(uiHandler);
    }
}
