package com.hz.ui;
import com.hz.actor.NPC;
import com.hz.core.CountryBuild;
import com.hz.core.CountryMission;
import com.hz.core.Define;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWindow;
import com.hz.sprite.GameSprite;
import java.util.Vector;

public class UIHandler {

    /**
     * With bCreate false only the focused entry's details are refreshed; true rebuilds the entries
     * first.
     */
    public static void updateCountryMissionListUI(UIHandler ui, boolean bCreate)
    {
        if (ui == null) return;
        // Any exception ends the update silently, so entries added before it stay in the window.
        try {

            UIObject uio = ui.getUIObject();
            if (uio == null) return;
            Vector cmList = uio.tempObjList;

            GWindow wMissionList = ui.getGWindowByEventType(10903);
            if (wMissionList == null) return;
            if (bCreate) {
                wMissionList.takeAway();

                // template container cloned for each list entry
                GContainer lib = (GContainer)ui.getGWidgetByEventType(10904);
                if (lib == null) return;

                for (int i=0; i<cmList.size(); i++) {
                    CountryMission cm = (CountryMission)cmList.elementAt(i);
                    // Null missions get no entry, so list positions can differ from vector
                    // indexes.
                    if (cm == null) continue;
                    GContainer cloneLib = (GContainer)lib.getClone();
                    // Binds the entry to its mission; the detail block below reads it back through
                    // focusWidget.getObj().
                    cloneLib.setObj(cm);
                    GLabel labMission = (GLabel)cloneLib.getJavaChildByEvent(10905);
                    if (labMission != null) labMission.setText(cm.name);
                    GLabel labTime = (GLabel)cloneLib.getJavaChildByEvent(10906);
                    if (labTime != null) labTime.setText(cm.getTime());
                    wMissionList.add(cloneLib);
                }
                wMissionList.show();
                // Focus is set only when none is left, so a focus still present after the rebuild
                // is kept.
                if (wMissionList.focusWidget == null) {
                    wMissionList.setFirstFocus();
                }
            }

            // show details of the focused mission
            if (wMissionList.focusWidget != null) {
                CountryMission cm = (CountryMission)wMissionList.focusWidget.getObj();
                if (cm != null) {
                    GLabel labName = (GLabel)ui.getGWidgetByEventType(10907);
                    if (labName != null) labName.setText(cm.name);
                    GTextArea labDesc = (GTextArea)ui.getGWidgetByEventType(10901);
                    if (labDesc != null) {
                        labDesc.setText(cm.getDesc());
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }

    public static void createCountryBuildListUI(NPC npc) {
        // Runs before getCanBuildList is read, as in this call order.
        CountryBuild.doGetCountryCanBuildList();

        UIHandler ui = UIHandler.createUIFromXML(110);
        UIObject uio = UIObject.getUIObj(ui);
        // The npc and list go on the UIObject before updateCountryBuildList reads tempObjList.
        uio.setNpc(npc);
        uio.tempObjList = CountryBuild.getCanBuildList();
        updateCountryBuildList(ui, true);
        ui.setDefaultListener();
        ui.show();
        UIHandler.addUI(ui);
    }

    public static void updateCountryBuildList(UIHandler ui, boolean bCreate)
    {
        if (ui == null) return;
        try {

            UIObject uio = ui.getUIObject();
            if (uio == null) return;

            GWindow wBuildList = ui.getGWindowByEventType(11006);
            if (wBuildList == null) return;
            if (bCreate) {
                wBuildList.takeAway();

                // template container cloned for each list entry
                GContainer lib = (GContainer)ui.getGWidgetByEventType(11007);
                if (lib == null) return;

                Vector cbList = uio.tempObjList;
                // A null list returns after takeAway, with no entries added and no details shown.
                if (cbList == null) return;

                for (int i=0; i<cbList.size(); i++) {
                    CountryBuild cb = (CountryBuild)cbList.elementAt(i);
                    if (cb == null) continue;
                    GContainer cloneLib = (GContainer)lib.getClone();
                    cloneLib.setObj(cb);
                    GLabel labName = (GLabel)cloneLib.getJavaChildByEvent(11008);
                    if (labName != null) labName.setText(Define.getBuildingText(cb.id));
                    wBuildList.add(cloneLib);
                }
                wBuildList.show();
                if (wBuildList.focusWidget == null) {
                    wBuildList.setFirstFocus();
                }
            }

            // show details of the focused building
            if (wBuildList.focusWidget != null) {
                // This cast needs every entry to hold a CountryBuild, as set when the entries are
                // built.
                CountryBuild cb = (CountryBuild)wBuildList.focusWidget.getObj();
                if (cb != null) {
                    GGameIcon gi = (GGameIcon)ui.getGWidgetByEventType(11001);
                    if (gi != null) {
                        // A new sprite is created on every detail refresh, even for the same
                        // building.
                        GameSprite sprite = GameSprite.createSprite(CountryBuild.getCountryBuildSpriteId(cb.id));
                        gi.setSprite(sprite);
                    }
                    GLabel labName = (GLabel)ui.getGWidgetByEventType(11002);
                    if (labName != null) labName.setText(Define.getBuildingText(cb.id));
                    GTextArea labDesc = (GTextArea)ui.getGWidgetByEventType(11004);
                    if (labDesc != null) {
                        labDesc.setText(cb.getReqText());
                    }
                }
            }
        }
        catch (Exception e) {
        }
    }
}
