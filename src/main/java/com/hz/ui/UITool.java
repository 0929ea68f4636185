/*
 * Static helpers that push game data (bag items, equipment, money, descriptions) into the widgets
 * of a UIHandler, finding each widget by a numeric event type, and that read back the object
 * attached to a window's focused widget. Icon display goes through updateItemToGIcon, which the
 * list, bag and equipment refreshers call for each icon; the bag refresh ends by refreshing the
 * money labels. Description popups reuse the MessageFrame drawn at index 0 of the frame container
 * and place it relative to the focused widget. Player data comes from a passed Player or from
 * GameWorld.myPlayer.
 */
package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.MapArmy;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Country;
import com.hz.core.CountryBuild;
import com.hz.core.CountryMission;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.PlayerBag;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.sprite.GameSprite;

import java.util.Hashtable;
import java.util.Vector;

public class UITool {
	
	/**
	 * Selects the class getListWindowObj checks the focused widget's object against; a value with
	 * no case there, such as OBJECT_TYPE_ACTIVITY_DATA, leaves the object returned as is.
	 */
	public static final byte OBJECT_TYPE_ITEM = 0x01;
	public static final byte OBJECT_TYPE_SHOPITEM = 0x02;
	public static final byte OBJECT_TYPE_LISTPLAYER = 0x03;
	public static final byte OBJECT_TYPE_MODEL = 0x04;
	public static final byte OBJECT_TYPE_MISSION = 0x05;
	public static final byte OBJECT_TYPE_COUNTRY = 0x06;
	public static final byte OBJECT_TYPE_COUNTRYBUILD = 0x07;
	public static final byte OBJECT_TYPE_COUNTRYMISSION = 0x08;
	public static final byte OBJECT_TYPE_INT_ARRAY = 0x09;
	public static final byte OBJECT_TYPE_MAPARMY = 0x0A;
	public static final byte OBJECT_TYPE_ACTIVITY_DATA = 0x0B;
	
	/**
	 * Passed to updateItemToGIcon; GOODS and MAIL also mask bound items.
	 */
	public static final byte SUB_TYPE_BAG_DEFAULT = 0x00;
	public static final byte SUB_TYPE_BAG_GOODS = 0x01;
	public static final byte SUB_TYPE_BAG_MAIL = 0x02;
	
	/**
	 * Collects every GWindow under the frame container, depth-first in child order. Returns null
	 * when ui or the container is null or the container has no children, and an empty Vector when
	 * children exist but none is a window.
	 */
	public static Vector getWindowListByUI(UIHandler ui) {
		if (ui == null) {
			return null;
		}
		
		GContainer frameContainer = ui.getFrameContainer();
		if (frameContainer != null && frameContainer.getChildNum() > 0) {
			Vector windowList = new Vector();
			getWindowListByUI(frameContainer, windowList);
			return windowList;
		}
		
		return null;
	}
	
	/**
	 * Windows are added but not searched further, so a window nested inside another window is not
	 * listed; other containers are searched recursively.
	 */
	private static void getWindowListByUI(GContainer frameContainer, Vector windowList) {
		if (frameContainer == null || windowList == null) {
			return ;
		}

		for (int i = 0; i < frameContainer.getChildNum(); i++) {
			GWidget widget = frameContainer.getJavaChild(i);
			if (widget != null) {
				if (widget instanceof GWindow) {
					windowList.addElement(widget);
				} else if (widget instanceof GContainer) {
					getWindowListByUI((GContainer) widget, windowList);
				}
			}
		}
	}
	
	/**
	 * Child i of the window gets item i of the list; children past the list's end get null, which
	 * clears the icon. Every child must be a GIcon, since each is cast directly.
	 */
	public static void updateDataToItemListWindow(UIHandler ui, int event, Vector itemList) {
		if (ui == null) {
			return ;
		}
		
		GWindow itemWindow = ui.getGWindowByEventType(event);
		if (itemWindow != null) {
			for (int i = 0; i < itemWindow.getChildNum(); i++) {
				GIcon icon = (GIcon) itemWindow.getJavaChild(i);
				if (icon == null) {
					continue ;
				}
				
				Item item = null;
				if (!Tool.isArrayIndexOutOfBounds(i, itemList)) {
					item = (Item) itemList.elementAt(i);
				}
				
				updateItemToGIcon(item, icon);
			}
		}
	}
	
	public static void updateDataToMyPlayerBag(UIHandler ui, Player player) {
		updateDataToMyPlayerBag(ui, player, SUB_TYPE_BAG_DEFAULT);
	}
	
	/**
	 * The focus index of tab window 2642 picks one of four bag pages; any index outside 0..3
	 * aborts the refresh.
	 */
	public static void updateDataToMyPlayerBag(UIHandler ui, Player player, int subType) {
		if (ui == null || player == null || player.bag == null) {
			return ;
		}
		
		GWindow tabWindow = (GWindow) ui.getGWidgetByEventType(2642);
		if (tabWindow != null) {
			int focusIndex = tabWindow.focusIndex;
			if (focusIndex < 0 || focusIndex >= 4) {
				return ;
			}
			
			//刷新背包则将 GIcon 数据更新
			tabWindow.setFocus(tabWindow.focusIndex);
			
			GWindow curWindow = (GWindow) ui.getGWidgetByEventType(2643);
			if (curWindow != null) {
				// True for VIP players, whose VIP-only positions are left unmasked below.
				boolean isLockBagPos = player.isVIP();
				boolean isVipPass = player.isStatusBit(1048576);
				// each bag page holds 18 cells, pages start at bag position 30
				int startPos = focusIndex * 18 + 30;
				// Worked example: page 2 starts at 2*18+30 = 66, so child i shows bag position
				// 66+i.
				for (int i = 0; i < curWindow.getChildNum(); i++) {
					int bagPos = startPos + i;
					GIcon icon = (GIcon) curWindow.getJavaChild(i);
					updateItemToGIcon(player.bag.getItem(bagPos), icon, subType);
					// Runs after updateItemToGIcon so the grey mask overrides the item's own mask,
					// including on empty positions.
					if (!isLockBagPos && player.bag.isValidVipPos(bagPos)) {		//如果不是VIP 则用灰色遮住
						icon.setMask(true);
					}
				}
				//设置Vip 专用背包锁
				boolean isShow = false;
				// The two lock labels show only on pages 2 and 3, and only for players with
				// neither VIP nor status bit 1048576.
				if ((focusIndex == 2 || focusIndex == 3) && !isLockBagPos && !isVipPass) {
					isShow = true;
				}
				GLabel label = (GLabel) ui.getGWidgetByEventType(25014);
				if (label != null) {
					label.setShow(isShow);
				}
				label = (GLabel) ui.getGWidgetByEventType(25015);
				if (label != null) {
					label.setShow(isShow);
				}
				

				// Money labels read GameWorld.myPlayer, not the player passed in.
				updateDataToPlayerMoney(ui);
			}
		}
	}
	
	public static void updateDataToPlayerMoney(UIHandler ui) {
		updateDataToPlayerMoney(ui, false);
	}
	
	/**
	 * Labels 20001, 20002 and 20003 show player values 8, 9 and 10 formatted by Tool.getMoneyText;
	 * a missing label is skipped.
	 */
	public static void updateDataToPlayerMoney(UIHandler ui, boolean isRemark) {
		final Player player = GameWorld.myPlayer;
		if (ui == null || player == null) {
			return ;
		}
		
		GLabel label = (GLabel) ui.getGWidgetByEventType(20001);
		if (label != null) {
			String tmpText = Tool.getMoneyText(player.get(8), 1);
			label.setText(tmpText);
		}
		label = (GLabel) ui.getGWidgetByEventType(20002);
		if (label != null) {
			String tmpText = Tool.getMoneyText(player.get(9), 1);
			label.setText(tmpText);
		}
		label = (GLabel) ui.getGWidgetByEventType(20003);
		if (label != null) {
			String tmpText = Tool.getMoneyText(player.get(10), 1);
			label.setText(tmpText);
		}
	}
	
	/**
	 * Equipment slots 0..15 map to widgets 2600+slot. A first pass gives each item set with more
	 * than one equipped piece a colour index in order of its first slot; a second pass fills the
	 * icons and applies those indices. Example: slots 0 and 3 in set A and slot 5 in set B, each
	 * set reporting 2 pieces, give A index 0 and B index 1.
	 */
	public static final void updateBagEquipItemToGIcon(UIHandler ui, Player player) {
		if (player == null) {
			return ;
		}
		
		PlayerBag playerBag = player.bag;
		if (playerBag != null) {
			final int startPos = 0;
			final int endPos = 15;
			
			Hashtable setHash = new Hashtable();
			int index = 0;
			for (int i = startPos; i <= endPos; i++) {
				Item equipItem = playerBag.getItem(i);
				if (equipItem != null) {
					int setID = equipItem.getItemSetID();
					// The Hashtable check keeps a set from taking a second index when more of its
					// pieces are found.
					if (playerBag.getEquipItemSetNum(setID) > 1 && setHash.get(new Integer(setID)) == null) {
						setHash.put(new Integer(setID), new Integer(index));
						index++;
					}
				}
			}
			
			for (int i = startPos; i <= endPos; i++) {
				GIcon icon = (GIcon) ui.getGWidgetByEventType(2600 + i);
				if (icon == null) {
					continue ;
				}
				
				Item item = playerBag.getItem(i);
				updateItemToGIcon(item, icon);
				if (item != null) {
					// Reset to -1 first so an item whose set has no entry loses a colour left by
					// an earlier refresh.
					icon.setItemSetColorIndex(-1);
					Object tmpIndex = setHash.get(new Integer(item.getItemSetID()));
					if (tmpIndex != null) {
						icon.setItemSetColorIndex(((Integer) tmpIndex).intValue());
					}
				}
			} // end for i
		} // end if
		
		// Widget 2615 is also slot 15 of the loop above; its mask is set afterwards, so for
		// non-VIP players it overrides the item mask.
		GIcon icon = (GIcon) ui.getGWidgetByEventType(2615);
		if (icon != null) {
			icon.setMask(!player.isVIP());
		}
		
		GGameIcon gameIcon = (GGameIcon) ui.getGWidgetByEventType(2640);
		if (gameIcon != null) {
			gameIcon.setSprite(GameSprite.cloneSprite(player.getPlayerSprite()));
		}
		
		icon = (GIcon) ui.getGWidgetByEventType(2651);
		if (icon != null) {
			icon.setSetting(32768, true);
			icon.setIconData(GameView.getImageSet(player.getBigHeadID()), 0, 0, 3);
		}
	}
	
	public static final void updateItemToGIcon(Item item, GIcon icon) {
		updateItemToGIcon(item, icon, SUB_TYPE_BAG_DEFAULT);
	}
	
	/**
	 * With no item the icon gets index -1, grade -1, number 0, no mask and a null object, which
	 * clears it. The number is shown only for quantities above 1. Example: a bound item is
	 * unmasked in the default bag but masked in the GOODS or MAIL view.
	 */
	public static final void updateItemToGIcon(Item item, GIcon icon, int subType) {
		if (icon == null) {
			return ;
		}
		
		int bagIcon = -1;
		int garde = -1;
		int number = 0;
		boolean mask = false;
		
		if (item != null) {
			bagIcon = item.bagIcon;
			garde = item.grade;
			if (item.quantity > 1) {
				number = item.quantity;
			}
			
			if (item.isNotOperate() || item.isMailSelect() || item.isIntegral()) {
				mask = true;
			}
			if (subType == SUB_TYPE_BAG_GOODS || subType == SUB_TYPE_BAG_MAIL) {
				if (item.isBinded() || mask) {		//如果原先拥有该遮罩 则 使用该遮罩
					mask = true;
				} else {
					mask = false;
				}
			}
			
		}
		
		icon.setIconIndex(bagIcon, garde);
		icon.setNumber(number);
		// The item stored here is what getListWindowObj and doItemMesssageFrame later read back
		// from the focused widget.
		icon.setObj(item);
		icon.setMask(mask);
	}

	/**
	 * Focuses the child whose event matches widgetEvent inside the window found by windowEvent.
	 */
	public static void focusWindowGWidgetByEvent(UIHandler ui, int windowEvent, int widgetEvent) {
		if (ui != null) {
			GWindow tabWindow = ui.getGWindowByEventType(windowEvent);
			if (tabWindow != null) {
				GWidget widget = tabWindow.getJavaChildByEvent(widgetEvent);
				tabWindow.setFocus(widget);
			}
		}
	}
	/**
	 * Same as focusWindowGWidgetByEvent but picks the child by position.
	 */
	public static void focusWindowGWidgetByIndex(UIHandler ui, int windowEvent, int index) {
		if (ui != null) {
			GWindow tabWindow = ui.getGWindowByEventType(windowEvent);
			if (tabWindow != null) {
				tabWindow.setFocus(tabWindow.getJavaChild(index));
			}
		}
	}
	
	/**
	 * Refreshes the UIs of types 27, 26 and 50, passing whatever getUIByType returns for each.
	 */
	public static void doRefreshEquipPopUI() {
		UIHandler ui = UIHandler.getUIByType(27);
		UIHandler.updateDataToEquipPopUI(ui, false);
		ui = UIHandler.getUIByType(26);
		UIHandler.updatePlayerEquipUI(ui, false);
		ui = UIHandler.getUIByType(50);
		UIHandler.updateRandomBoxUI(ui);
	}
	
	/**
	 * ui must be non-null; it is dereferenced without a check. Returns the widget, or null when no
	 * widget has the event.
	 */
	public static GWidget showGWidgetByEvent(UIHandler ui, int event, boolean visible) {
		GWidget tmpWidget = ui.getGWidgetByEventType(event);
		if (tmpWidget != null) {
			tmpWidget.setShow(visible);
		}
		return tmpWidget;
	}
	
	/**
	 * The focus index comes from UIHandler.getSettingIndex on the local player's setting, so ui
	 * and GameWorld.myPlayer must be non-null.
	 */
	public static void setTeamFocusByEvent(UIHandler ui, int event) {
		GWidget tmpWidget = ui.getGWidgetByEventType(event);
		if (tmpWidget != null) {
			tmpWidget.setFocus(UIHandler.getSettingIndex(GameWorld.myPlayer.getSetting(), event));
		}
	}
	
	public static void showDescriptionByMessageFrame(UIHandler ui, int event, String desc) {
		if (ui == null || Tool.isNullText(desc)) {
			return ;
		}
		
		GWindow tmpWindow2 = ui.getGWindowByEventType(event);
		if (tmpWindow2 != null) {
			showDescriptionByMessageFrame(ui, tmpWindow2, desc);
		}
	}

	/**
	 * Expects the frame container's top-drawn widget at index 0 to be a MessageFrame; the cast
	 * fails otherwise. isDown is set when the focused widget's absolute Y lies in the upper half
	 * of the screen, and the display time comes from MessageFrame.getTimeByStr for the text.
	 */
	public static void showDescriptionByMessageFrame(UIHandler ui, GWindow window, String text) {
		if (ui == null || window == null || Tool.isNullText(text)) {
			return ;
		}
		
		MessageFrame mf = (MessageFrame) ui.getFrameContainer().getJavaTopDraw(0);
		if (mf != null) {
			GWidget tmpWidget = window.focusWidget;
			if (tmpWidget != null) {
				boolean isDown = false;
				if (tmpWidget.getAbsY() < GameCanvas.SCREEN_HALF_HEIGHT) {
					isDown = true;
				}
				mf.doUpdate(text, tmpWidget, isDown, 2);
				mf.setDrawCount(MessageFrame.getTimeByStr(text));
			}
		}
	}
	
	/**
	 * Returns the focused widget's object only when it is an instance of the class chosen by
	 * objType, otherwise null; null also when ui, the window or its focus is missing.
	 */
	public static Object getListWindowObj(UIHandler ui, int windowEvent, byte objType) {
		if (ui == null) {
			return null;
		}

		GWindow gw = ui.getGWindowByEventType(windowEvent);
		if (gw != null && gw.focusWidget != null) {
			Object obj = gw.focusWidget.getObj();
			if (obj == null) {
				return null;
			}
			switch (objType) {
				case OBJECT_TYPE_ITEM: {
					if (!(obj instanceof Item)) {
						obj = null;
					}
					break;
				}
				case OBJECT_TYPE_SHOPITEM: {
					if (!(obj instanceof ShopItem)) {
						obj = null;
					}
					break;
				}
				case OBJECT_TYPE_LISTPLAYER: {
					if (!(obj instanceof ListPlayer)) {
						obj = null;
					}
					break;
				}
				case OBJECT_TYPE_MODEL: {
					if (!(obj instanceof Model)) {
						obj = null;
					}
					break;
				}
				case OBJECT_TYPE_MISSION: {
					if (!(obj instanceof Mission)) {
						obj = null;
					}
					break;
				}
				case OBJECT_TYPE_COUNTRY: {
					if (!(obj instanceof Country)) {
						obj = null;
					}
					break;
				}
				case OBJECT_TYPE_COUNTRYBUILD: {
					if (!(obj instanceof CountryBuild)) {
						obj = null;
					}
					break;
				}
				case OBJECT_TYPE_COUNTRYMISSION: {
					if (!(obj instanceof CountryMission)) {
						obj = null;
					}
					break;
				}
				case OBJECT_TYPE_INT_ARRAY: {
					if (!(obj instanceof int[])) {
						obj = null;
					}
					break;
				}
				case OBJECT_TYPE_MAPARMY: {
					if (!(obj instanceof MapArmy)) {
						obj = null;
					}
					break;
				}
			}
			return obj;
		}
		return null;
	}
	
	/**
	 * Unlike showDescriptionByMessageFrame this checks the top-drawn widget really is a
	 * MessageFrame. The focused object is cast to Item unchecked, and doUpdate runs even with a
	 * null text when nothing is focused.
	 */
	public static void doItemMesssageFrame(UIHandler ui, int event) {
		if (ui == null) {
			return ;
		}
		
		Object obj = ui.getFrameContainer().getJavaTopDraw(0);
		if (obj != null && obj instanceof MessageFrame) {
			MessageFrame mf = (MessageFrame) obj;
			Item item = null;
			int focusIndex = -1;
			GWidget focusWidget = null;
			GWindow gw = ui.getGWindowByEventType(event);
			if (gw != null && gw.focusWidget != null) {
				item = (Item) gw.focusWidget.getObj();
				focusIndex = gw.focusIndex;
				focusWidget = gw.focusWidget;
			}
			
			boolean isDown = false;
			// Example: in a window of 18 children, focus index 8 is below 9, so isDown is true;
			// with no window isDown stays false.
			if (gw != null && focusIndex < gw.getChildNum() / 2) {
				isDown = true;
			}
			String mfText = null;
			if (item != null) {
				// The description is built for the local player, with MessageFrame attribute 8
				// passed along.
				mfText = item.getDesc(GameWorld.myPlayer, mf.getAttribute(8));
			}
			mf.doUpdate(mfText, focusWidget, isDown, 2);
			mf.setDrawCount(MessageFrame.getTimeByStr(mfText));
		}
	}
	
	/**
	 * Places the frame directly below father: x from getXX, y from getYY plus father's height.
	 */
	public static void setGWidgetPossion(UIHandler ui, GWidget father) {
		if (ui != null && father != null) {
			setGWidgetPossion(ui, father.getXX(), father.getYY() + father.getH());
		}
	}
	
	/**
	 * Sets system type 4 on the frame container before moving it to (x, y).
	 */
	public static void setGWidgetPossion(UIHandler ui, int x, int y) {
		if (ui != null) {
			GContainer container = ui.getFrameContainer();
			if (container != null) {
				container.setSystemType(4);
				container.setPos(x, y);
			}
		}
	}
	
	public static void setSystemType(UIHandler ui, int frameType) {
		if (ui != null) {
			GContainer container = ui.getFrameContainer();
			if (container != null) {
				container.setSystemType(frameType);
			}
		}
	}
}
