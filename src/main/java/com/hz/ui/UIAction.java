// SKELETON
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.core.Boss;
import com.hz.main.GameForm;
import com.hz.main.ServerInfo;

public class UIAction implements UIListener {
	public static UIAction getUIActionInstance() {
		return null;
	}

	public void processLayerAction(UIHandler a, int b) {
	}

	public void processLayerClose(UIHandler a) {
	}

	public static void doMenuButton(int a) {
	}

	public static void doMenuButton(UIHandler a, int b) {
	}

	public static void doMenuButton(UIHandler a, int b, Object c) {
	}

	public static boolean doPlayerListMsg(UIHandler a, ServerInfo b, boolean c) {
		return false;
	}

	public static void doPlayerListEnterGame(ListPlayer a) {
	}

	public static void doPlayerListEvent(UIHandler a, int b) {
	}

	public static void doPlayerListDelete(UIHandler a, ListPlayer b) {
	}

	public static void doPlayerListUIMsg() {
	}

	public static void doPlayerMissionListEvent(UIHandler a, int b, Object c) {
	}

	public static void doAttackCityEvent(UIHandler a, int b, Boss c) {
	}

	public static void doEquipEvent(UIHandler a, int b) {
	}

	public static void doMerPetMenuButton(Player a, UIHandler b, int c) {
	}

	public static void doShopMapArmyEvent(UIHandler a, int b) {
	}

	public static void doGoodsEvent(UIHandler a, int b) {
	}

	public static void doNearPlayerEvent(UIHandler a, int b) {
	}

	public static void doArenaEvent(UIHandler a, int b) {
	}

	public static void doArenaSortEvent(UIHandler a, int b) {
	}

	public static void doWarTopEvent(UIHandler a, int b) {
	}

	public static void doWarUnionEvent(UIHandler a, int b) {
	}

	public static void processPlayerMissionListLayer(UIHandler a, int b, GameForm c) {
	}

	public static void processBagOperateLayer(UIHandler a, int b, GameForm c) {
	}
}
