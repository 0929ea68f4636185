package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.CountryMission;
import com.hz.core.Define;
import com.hz.core.HeroRank;
import com.hz.gui.GContainer;
import com.hz.gui.GGameBar;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Widgets are kept in vmGWidgets under Integer event-type keys, and the hero-rank code looks them
 * up by those numbers.
 */
public class UIHandler {
    private Hashtable vmGWidgets;

    //_________________________________________________UI————————————————排行榜————————————————————————————start
    public static void updateHeroRankUI(UIHandler uiHandler, boolean isInit) {
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            GWindow tabWindow = uiHandler.getGWindowByEventType(9024);
            if (tabWindow == null) return;
            // The tab is read from the focused widget, so focus is set first when nothing has it.
            // If focus is still null, the call below throws and the whole refresh ends in the
            // catch without calling show.
            if (tabWindow.focusWidget == null) {
                tabWindow.setFirstFocus();
            }
            int tabEvent = tabWindow.focusWidget.getEventType();
            if (isInit) {
                GContainer frameContainer = uiHandler.getFrameContainer();
                if (frameContainer == null) return;
                GContainer framePanel = null;
                // All three frames come out of the frame container before the selected one goes
                // back in, so only the current tab's frame is shown.
                GContainer challengeFrame = (GContainer) uiHandler.getGWidgetByEventType(9023);
                frameContainer.remove(challengeFrame, false);
                GContainer rankFrame = (GContainer) uiHandler.getGWidgetByEventType(9215);
                frameContainer.remove(rankFrame, false);
                GContainer recordFrame = (GContainer) uiHandler.getGWidgetByEventType(9306);
                frameContainer.remove(recordFrame, false);
                switch (tabEvent) {
                    case 9019: {
                        //挑战
                        framePanel = challengeFrame;
                        frameContainer.add(challengeFrame);
                    }
                    break;

                    case 9020: {
                        //排名
                        framePanel = rankFrame;
                        // The ranking frame is built from layout 92 the first time only. Its
                        // widgets are copied into this handler's table so later lookups by event
                        // type reach them, and the frame is then fetched again by 9215.
                        if (rankFrame == null) {
                            UIHandler xmlUI = UIHandler.createUIFromXML(92);
                            Enumeration _en = xmlUI.vmGWidgets.keys();
                            while (_en.hasMoreElements()) {
                                Integer key = (Integer) _en.nextElement();
                                uiHandler.addEventGWidget((GWidget) xmlUI.vmGWidgets.get(key));
                            }
                            rankFrame = (GLinePanel) uiHandler.getGWidgetByEventType(9215);
                        }
                        frameContainer.add(rankFrame);

                        GWindow listWindow = uiHandler.getGWindowByEventType(9201);
                        if (listWindow != null) {
                            // The page size is taken from the list's child count only while it is
                            // not yet positive, so it is set once.
                            if (uiObj.getPageDisplayerNum() <= 0) {
                                uiObj.setPageDisplayNum(listWindow.getChildNum());
                            }
                        }
                    }
                    break;

                    case 9021: {
                        //历史记录
                        framePanel = recordFrame;
                        // The record frame is loaded the same way from layout 93 on first use and
                        // then fetched again by 9306.
                        if (recordFrame == null) {
                            UIHandler xmlUI = UIHandler.createUIFromXML(93);
                            Enumeration _en = xmlUI.vmGWidgets.keys();
                            while (_en.hasMoreElements()) {
                                Integer key = (Integer) _en.nextElement();
                                uiHandler.addEventGWidget((GWidget) xmlUI.vmGWidgets.get(key));
                            }
                            recordFrame = (GLinePanel) uiHandler.getGWidgetByEventType(9306);
                        }
                        frameContainer.add(recordFrame);
                    }
                    break;
                }
                // Every frame carries its own header widgets under the same event types 9001 to
                // 9005, so the visible frame's copies are registered again here. The update
                // methods find the header by event type and would otherwise write into a frame
                // that has been removed.
                if (framePanel != null) {
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9001));//头像
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9002));//等级
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9003));//姓名
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9004));//世界排名
                    uiHandler.addEventGWidget(framePanel.getJavaChildByEvent(9005));//胜率
                }
            }
            // The tab's update runs on every call, while the frame swap above runs only when
            // isInit is true.
            switch (tabEvent) {
                case 9019: {
                    //挑战
                    updateHeroRankChallenge(uiHandler, isInit);
                }
                break;

                case 9020: {
                    //排名
                    updateHeroRankRank(uiHandler, isInit);
                }
                break;

                case 9021: {
                    //历史记录
                    updateHeroRankRecord(uiHandler, isInit);
                }
                break;
            }
            uiHandler.show();
        } catch (Exception e) {
        }
    }

    public static void updateHeroRankChallenge(UIHandler uiHandler, boolean isInit) {
        // Fills the challenge tab: the own header, the score and progress, and the opponent slots
        // grouped by tier. Any exception ends the refresh with whatever was already set.
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            HeroRank heroRank = uiObj.getHeroRank();
            if (heroRank == null) return;
            Player myPlayer = GameWorld.myPlayer;
            if (myPlayer == null) return;
            GIcon icon = (GIcon) uiHandler.getGWidgetByEventType(9001);//头像
            if (icon != null) icon.setIconIndex(myPlayer.getSmallHeadIndex());
            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(9002);//等级
            if (label != null) label.setText(myPlayer.getLevel() + "级" + Define.getJobString(myPlayer.getJob()));
            GLabel label1 = (GLabel) uiHandler.getGWidgetByEventType(9003);//姓名
            if (label1 != null) label1.setText(myPlayer.getName());
            GLabel label2 = (GLabel) uiHandler.getGWidgetByEventType(9004);//世界排名
            if (label2 != null) label2.setText(HeroRank.getWorldRank(heroRank.worldRank));
            GLabel label3 = (GLabel) uiHandler.getGWidgetByEventType(9005);//胜率
            if (label3 != null) label3.setText(heroRank.winRate + "%");
            GIcon icon1 = (GIcon) uiHandler.getGWidgetByEventType(9006);//VS 前等级
            // Icon indexes are zero-based, so rank level 1 shows icon 0 for the current level and
            // icon 1 for the next.
            if (icon1 != null) icon1.setIconIndex(heroRank.rankLevel - 1);
            GIcon icon2 = (GIcon) uiHandler.getGWidgetByEventType(9007);//VS 下级等级
            if (icon2 != null) icon2.setIconIndex(heroRank.rankLevel);
            GLabel label4 = (GLabel) uiHandler.getGWidgetByEventType(9008);//当前得分
            if (label4 != null)
                label4.setText(heroRank.scoreNow + " / " + heroRank.scoreMax);
            GGameBar bar = (GGameBar) uiHandler.getGWidgetByEventType(9009);//挑战进度
            // The maximum goes first and the current score second.
            if (bar != null) bar.setValue(heroRank.scoreMax, heroRank.scoreNow);
            GLabel label5 = (GLabel) uiHandler.getGWidgetByEventType(9010);//刷新时间
            if (label5 != null)
                label5.setText(Utilities.getTimeStr(heroRank.refreshTime));
            GLabel label6 = (GLabel) uiHandler.getGWidgetByEventType(9012);//挑战次数
            if (label6 != null) label6.setText(heroRank.challengeTime + "");
            //显示列表
            GWindow listWindow = uiHandler.getGWindowByEventType(9014);
            if (listWindow != null) {
                // The win counters are reset on each refresh. intValue3 counts the first third,
                // intValue2 the second and intValue1 the last, matching money3List, money2List and
                // money1List.
                uiObj.intValue1 = 0;
                uiObj.intValue2 = 0;
                uiObj.intValue3 = 0;
                ListPlayer listPlayer;
                Vector playerList;
                int size = listWindow.getChildNum();
                for (int i = 0; i < size; i++) {
                    GContainer libContainer = (GContainer) listWindow.getJavaChild(i);
                    if (libContainer == null) continue;
                    listPlayer = null;
                    if (i < size / 3) {
                        playerList = heroRank.money3List;
                    } else if (i < size / 3 * 2) {
                        playerList = heroRank.money2List;
                    } else {
                        playerList = heroRank.money1List;
                    }
                    // Each third of the list reads its own tier list with i % 5, which lines up
                    // only when every third has five slots (15 in all). With 15 slots, i = 7 falls
                    // in the second third and reads money2List element 2.
                    int index = i % 5;
                    if (!Tool.isArrayIndexOutOfBounds(index, playerList)) {
                        listPlayer = (ListPlayer) playerList.elementAt(index);
                    }
                    // A slot with no player gets a null object and is hidden, so stale entries
                    // never stay visible.
                    libContainer.setObj(listPlayer);
                    if (listPlayer == null) {
                        libContainer.setShow(false);
                        continue;
                    }
                    libContainer.setShow(true);
                    GIcon icon3 = (GIcon) libContainer.getJavaChildByEvent(9016);//头像
                    if (icon3 != null) icon3.setIconIndex(listPlayer.getSmallHeadIndex());
                    GLabel label7 = (GLabel) libContainer.getJavaChildByEvent(9017);//等级
                    if (label7 != null) label7.setText("LV:" + (int) listPlayer.getLevel());
                    GLabel label8 = (GLabel) libContainer.getJavaChildByEvent(9029);//姓名
                    if (label8 != null) {
                        label8.setText(listPlayer.getName());
                        label8.setAndroidSmallFont();
                    }
                    boolean isWin = false;//胜利
                    // Status 0 marks a win.
                    if (listPlayer.getStatus() == 0) {
                        isWin = true;
                    }
                    GLabel label9 = (GLabel) libContainer.getJavaChildByEvent(9018);//胜利
                    if (label9 != null) label9.setShow(isWin);
                    if (isWin) {
                        if (i < size / 3) {
                            uiObj.intValue3++;//胜利数
                        } else if (i < size / 3 * 2) {
                            uiObj.intValue2++;//胜利数
                        } else {
                            uiObj.intValue1++;//胜利数
                        }
                    }
                }
                int num = 9026;
                GIcon gIcon = (GIcon) uiHandler.getGWidgetByEventType(num);
                // A tier icon switches only when all five opponents of that tier were beaten.
                // intValue1 = 5 gives index 0 and anything less gives 1; the other two tiers use
                // the pairs 3/2 and 4/5.
                if (gIcon != null) gIcon.setIconIndex(uiObj.intValue1 < 5 ? 1 : 0);//1
                GIcon gIcon1 = (GIcon) uiHandler.getGWidgetByEventType(9027);
                if (gIcon1 != null) gIcon1.setIconIndex(uiObj.intValue2 < 5 ? 2 : 3);//2
                GIcon gIcon2 = (GIcon) uiHandler.getGWidgetByEventType(9028);
                if (gIcon2 != null) gIcon2.setIconIndex(uiObj.intValue3 < 5 ? 5 : 4);//3
            }
        } catch (Exception e) {
        }
    }

    public static void updateHeroRankRank(UIHandler uiHandler, boolean isInit) {
        // Rebuilds the ranking list from cloned templates on every call. It leaves early if the
        // hero rank, the own player or any of the four templates is missing.
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            HeroRank heroRank = uiObj.getHeroRank();
            if (heroRank == null) return;
            Player myPlayer = GameWorld.myPlayer;
            if (myPlayer == null) return;
            GIcon icon = (GIcon) uiHandler.getGWidgetByEventType(9001);//头像
            if (icon != null) icon.setIconIndex(myPlayer.getSmallHeadIndex());
            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(9002);//等级
            if (label != null) label.setText(myPlayer.getLevel() + "级" + Define.getJobString(myPlayer.getJob()));
            GLabel label1 = (GLabel) uiHandler.getGWidgetByEventType(9003);//姓名
            if (label1 != null) label1.setText(myPlayer.getName());
            GLabel label2 = (GLabel) uiHandler.getGWidgetByEventType(9004);//世界排名
            if (label2 != null) label2.setText(HeroRank.getWorldRank(heroRank.worldRank));
            GLabel label3 = (GLabel) uiHandler.getGWidgetByEventType(9005);//胜率
            if (label3 != null) label3.setText(heroRank.winRate + "%");

            GWindow listWindow = uiHandler.getGWindowByEventType(9201);//显示列表
            if (listWindow != null) {
                // This runs before any template check, so an early return below leaves the list as
                // it is after this call.
                listWindow.takeAway();
                GContainer libContainer1 = (GContainer) uiHandler.getGWidgetByEventType(9202);//模板
                if (libContainer1 == null) return;
                GContainer libContainer2 = (GContainer) uiHandler.getGWidgetByEventType(9203);//模板
                if (libContainer2 == null) return;
                GContainer libContainer3 = (GContainer) uiHandler.getGWidgetByEventType(9204);//模板
                if (libContainer3 == null) return;
                GContainer libContainerNormal = (GContainer) uiHandler.getGWidgetByEventType(9213);//模板
                if (libContainerNormal == null) return;
                Vector playerList = heroRank.rankList;
                if (playerList == null) return;
                for (int i = 0; i < playerList.size(); i++) {
                    Player player = (Player) playerList.elementAt(i);
                    if (player == null) continue;
                    GContainer container;
                    // cityId is read as the rank position here. Ranks 1 to 3 get their own
                    // templates and every other value uses the normal one.
                    int rankID = player.cityId;
                    switch (rankID) {
                        case 1: {
                            container = (GContainer) libContainer1.getClone();
                        }
                        break;

                        case 2: {
                            container = (GContainer) libContainer2.getClone();
                        }
                        break;

                        case 3: {
                            container = (GContainer) libContainer3.getClone();
                        }
                        break;

                        default: {
                            container = (GContainer) libContainerNormal.getClone();
                        }
                    }
                    container.setObj(player);
                    GLabel label4 = (GLabel) container.getJavaChildByEvent(9206);//姓名
                    if (label4 != null) label4.setText(player.getName());
                    GLabel label5 = (GLabel) container.getJavaChildByEvent(9207);//等级职业
                    if (label5 != null)
                        label5.setText(player.getLevel() + "级" + Define.getJobString(player.getJob()));
                    GLabel label6 = (GLabel) container.getJavaChildByEvent(9208);//积分
                    if (label6 != null) label6.setText(player.integral + "");
                    GLabel label7 = (GLabel) container.getJavaChildByEvent(9209);//胜率
                    if (label7 != null) label7.setText(player.Pkwincount + "%");
                    GLabel label8 = (GLabel) container.getJavaChildByEvent(9214);//排名
                    if (label8 != null) label8.setText(rankID + ".");
                    GIcon icon1 = (GIcon) container.getJavaChildByEvent(9205);//排名图标
                    if (icon1 != null) {
                        // The label above already shows the unchanged rank. The icon index is rank
                        // + 5, so rank 1 uses icon 6.
                        rankID += 6;
                        rankID--;
                        icon1.setIconIndex(rankID);
                    }
                    GIcon icon2 = (GIcon) container.getJavaChildByEvent(9210);//头像
                    if (icon2 != null) icon2.setIconIndex(player.getSmallHeadIndex());
                    GIcon icon3 = (GIcon) container.getJavaChildByEvent(9211);//称号
                    if (icon3 != null) {
                        // A title that fails to parse falls back to 1, so it shows icon 0, the
                        // same as title 1.
                        int titleID = Tool.parseInt(player.getTitle(), 1) - 1;
                        icon3.setIconIndex(titleID);
                    }
                    GIcon icon4 = (GIcon) container.getJavaChildByEvent(9212);//性别
                    if (icon4 != null) {
                        // Sex 0 uses icon 2 and any other value uses icon 5.
                        icon4.setIconIndex(player.getSex() == 0 ? 2 : 5);
                    }
                    listWindow.add(container);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void updateHeroRankRecord(UIHandler uiHandler, boolean isInit) {
        // Rebuilds the history list. A won entry (status 0) uses template 9305 and any other
        // status uses 9302.
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            HeroRank heroRank = uiObj.getHeroRank();
            if (heroRank == null) return;
            Player myPlayer = GameWorld.myPlayer;
            if (myPlayer == null) return;
            GIcon icon = (GIcon) uiHandler.getGWidgetByEventType(9001);//头像
            if (icon != null) icon.setIconIndex(myPlayer.getSmallHeadIndex());
            GLabel label = (GLabel) uiHandler.getGWidgetByEventType(9002);//等级
            if (label != null) label.setText(myPlayer.getLevel() + "级" + Define.getJobString(myPlayer.getJob()));
            GLabel label1 = (GLabel) uiHandler.getGWidgetByEventType(9003);//姓名
            if (label1 != null) label1.setText(myPlayer.getName());
            GLabel label2 = (GLabel) uiHandler.getGWidgetByEventType(9004);//世界排名
            if (label2 != null) label2.setText(HeroRank.getWorldRank(heroRank.worldRank));
            GLabel label3 = (GLabel) uiHandler.getGWidgetByEventType(9005);//胜率
            if (label3 != null) label3.setText(heroRank.winRate + "%");
            GWindow listWindow = uiHandler.getGWindowByEventType(9301);
            if (listWindow != null) {
                listWindow.takeAway();
                GContainer libContainer1 = (GContainer) uiHandler.getGWidgetByEventType(9302);//模板
                if (libContainer1 == null) return;
                GContainer libContainer2 = (GContainer) uiHandler.getGWidgetByEventType(9305);//模板
                if (libContainer2 == null) return;
                Vector list = heroRank.recordList;
                for (int i = 0; i < list.size(); i++) {
                    ListPlayer player = (ListPlayer) list.elementAt(i);
                    if (player == null) continue;
                    GContainer container;
                    if (player.getStatus() == 0) {
                        container = (GContainer) libContainer2.getClone();
                    } else {
                        container = (GContainer) libContainer1.getClone();
                    }
                    container.setObj(player);
                    GLabel label4 = (GLabel) container.getJavaChildByEvent(9303);//姓名
                    if (label4 != null) label4.setText(player.getName());
                    listWindow.add(container);
                }
            }
        } catch (Exception e) {
        }
    }

    //_________________________________________________UI————————————————排行榜————————————————————————————end
    //_________________________________________________UI————————————————英雄排名————————————————————————————start
    public static void createHeroRankVSUI(HeroRank heroRank, ListPlayer listPlayer, byte subType) {
        // The subtype, hero rank and opponent go into the UIObject before the first update,
        // because the update reads them from there.
        UIHandler xmlUI = UIHandler.createUIFromXML(91);
        xmlUI.setSubType(subType);
        UIObject uiObj = UIObject.getUIObj(xmlUI);
        uiObj.setHeroRank(heroRank);
        uiObj.setListPlayer(listPlayer);
        updateHeroRankVS(xmlUI);
        xmlUI.setDefaultListener();
        xmlUI.show();
        // The handler is registered only after it has been filled and shown.
        UIHandler.addUI(xmlUI);
    }

    public static void updateHeroRankVS(UIHandler uiHandler) {
        // Fills the two VS slots: slot 0 is the own player and every later slot is the opponent
        // stored in the UIObject.
        if (uiHandler == null) return;
        try {
            UIObject uiObj = uiHandler.getUIObject();
            if (uiObj == null) return;
            HeroRank heroRank = uiObj.getHeroRank();
            if (heroRank == null) return;
            //BUILD列表
            GWindow listWindow = uiHandler.getGWindowByEventType(9101);
            if (listWindow == null) return;
            for (int i = 0; i < listWindow.getChildNum(); i++) {
                GContainer libContainer = (GContainer) listWindow.getJavaChild(i);
                if (libContainer == null) continue;
                // the first slot shows the own player, the second the opponent
                Player listPlayer;
                if (i == 0) {
                    listPlayer = GameWorld.myPlayer;
                } else {
                    listPlayer = uiObj.getListPlayer();
                }
                if (listPlayer == null) continue;
                // The opponent's world rank comes from its killCount field. The own player's score
                // and rank come from the hero rank data instead of the player object.
                int score = listPlayer.integral;
                String rank = HeroRank.getWorldRank(listPlayer.killCount);
                if (i == 0) {
                    score = heroRank.scoreNow;
                    rank = HeroRank.getWorldRank(heroRank.worldRank);
                }
                GGameIcon gameIcon = (GGameIcon) libContainer.getJavaChildByEvent(9103);//角色形象
                if (gameIcon != null) {
                    GameSprite gameSprite = GameSprite.cloneSprite(
                            listPlayer.getPlayerSprite());
                    if (gameSprite != null) {
                        // Only the own player's figure is rotated, and only when the clone is not
                        // null. A null sprite is still passed to setSprite.
                        if (i == 0) {
                            gameIcon.setRotate(true);
                        }
                    }
                    gameIcon.setSprite(gameSprite);
                }
                GLabel label4 = (GLabel) libContainer.getJavaChildByEvent(9104);//姓名
                if (label4 != null) label4.setText(listPlayer.getName());
                GLabel label5 = (GLabel) libContainer.getJavaChildByEvent(9105);//等级和职业
                if (label5 != null)
                    label5.setText(listPlayer.getLevel() + "级" + Define.getJobString(listPlayer.getJob()));
                GLabel label6 = (GLabel) libContainer.getJavaChildByEvent(9106);//积分
                if (label6 != null)
                    label6.setText(score + "");
                GLabel label7 = (GLabel) libContainer.getJavaChildByEvent(9107);//世界排名
                if (label7 != null)
                    label7.setText(rank);
            }
        } catch (Exception e) {
        }
    }
    //_________________________________________________UI————————————————英雄排名————————————————————————————end

    public static void createCountryMissionListUI(NPC npc) {
        // No window opens when the NPC offers no missions, whether the list is null or empty.
        Vector missionList = CountryMission.doCountryMissionOpen(npc);
        if (missionList == null) return;
        if (missionList.isEmpty()) return;
        UIHandler xmlUI = UIHandler.createUIFromXML(109);
        UIObject uiObj = UIObject.getUIObj(xmlUI);
        uiObj.setNpc(npc);
        // The mission list and NPC are stored before the first fill, which runs with isInit set to
        // true.
        uiObj.tempObjList = missionList;
        updateCountryMissionListUI(xmlUI, true);
        xmlUI.show();
        xmlUI.setDefaultListener();
        UIHandler.addUI(xmlUI);
    }
}
