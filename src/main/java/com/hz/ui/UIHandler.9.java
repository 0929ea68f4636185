package com.hz.ui;
import com.hz.actor.MapArmy;
import com.hz.actor.Mercenary;
import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Photo;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.ChatMsg;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * Static helpers that build a UI from an XML id, attach a listener, show it, fill it with data and
 * register it through addUI.
 */
public class UIHandler {

	public static boolean isKey = false;
	byte subType = -1;
	protected int type = 0;

	/**
	 * Returns true when getPageData succeeds for a full reload, or when the comment window was
	 * found and filled.
	 */
	public static boolean updateDataToPhotoCommentListUI(UIHandler ui, Vector objList, boolean allRes) {
		boolean isOk = false;
		if (ui == null)
			return false;
		// Any exception during the refresh is swallowed, and the method returns whatever isOk
		// holds at that point.
		try {
			UIObject obj = ui.getUIObject();
			if (obj == null)
				return false;
			if (allRes) {
				isOk = obj.getPageData();
			} else {
				GWindow appWindow = ui.getGWindowByEventType(6804);
				if (appWindow != null) {
					if (appWindow.focusWidget == null) {
						appWindow.setFirstFocus();
					}
					int msgNum = appWindow.getChildNum();
					Model curObj;
					for (int i = 0; i < msgNum; ++i) {
						curObj = null;
						// Slots past the end of the list get a null object and an empty label.
						if (!Tool.isArrayIndexOutOfBounds(i, objList))
							curObj = (Model) objList.elementAt(i);
						GContainer msgPanel = (GContainer) appWindow.getJavaChild(i);
						msgPanel.setObj(curObj);
						GLabel msgNoLabel = (GLabel) msgPanel.getJavaChildByEvent(6803);
						msgNoLabel.setText(curObj != null ? (obj.getIndex(i) + "楼、" + curObj.getName() + ":" + curObj.getInfo())
								: "");
					}
					updatePhotoAlbumsUI(ui);
					isOk = true;
				}
			}
		} catch (Exception ex) {
		}
		return isOk;
	}

	public static void createPhotoListUI(Model model) {
		createPhotoListUI(model, null);
	}

	public static void createPhotoListUI(Model model, Photo photo) {
		if (model != null) {
			UIObject obj = Photo.doViewPhotoAlbums(model);
			if (obj != null) {
				UIHandler notifyUI = createUIFromXML(66);
				notifyUI.setObj(obj);
				notifyUI.setDefaultListener();
				notifyUI.show();
				updateDataToPhotoListUI(notifyUI, photo, true);
				addUI(notifyUI);
			}
		}
	}

	public static void updateDataToPhotoListUI(UIHandler ui, boolean right) {
		updateDataToPhotoListUI(ui, null, right);
	}

	public static void updateDataToPhotoListUI(UIHandler ui, Photo focusPhoto, boolean right) {
		if (ui == null)
			return;
		try {
			UIObject obj = ui.getUIObject();
			if (obj == null)
				return;
			Vector photoList = (Vector) obj.object;
			GWindow appWindow = ui.getGWindowByEventType(6609);
			if (appWindow != null) {
				if (right) {
					Model model = obj.getModel();
					GLabel photoLabel = (GLabel) ui.getGWidgetByEventType(6603);
					if (photoLabel != null) {
						String name = model.getName() + "的相册";
						// The player's own album gets a fixed title instead of the owner's name.
						if (model.getId() == GameWorld.getPlayerID()) {
							name = "我的相册";
						}
						photoLabel.setText(name);
					}

					int photoNum = appWindow.getChildNum();
					Photo curPhoto;
					GWidget curWidget;
					for (int i = 0; i < photoNum; ++i) {
						curWidget = appWindow.getJavaChild(i);
						// Slots beyond the photo list are hidden here and removed in the backward
						// pass below.
						if (Tool.isArrayIndexOutOfBounds(i, photoList)) {
							curWidget.setShow(false);
							continue;
						}
						curPhoto = (Photo) photoList.elementAt(i);
						curWidget.setObj(curPhoto);
						// The focus photo is matched by id. If viewing it succeeds, the slot holds
						// the focusPhoto instance instead of the list entry.
						if (focusPhoto != null && curPhoto.id == focusPhoto.id) {
							curWidget.setFocus(true);
							if (Photo.doViewPhoto(focusPhoto))
								curWidget.setObj(focusPhoto);
							appWindow.focusWidget = curWidget;
							appWindow.focusIndex = i;
						}
					}

					photoNum = appWindow.getChildNum();
					// Walk backwards so that removing a hidden slot does not shift the index of
					// slots still to be checked.
					for (int i = photoNum - 1; i >= 0; i--) {
						curWidget = appWindow.getJavaChild(i);
						if (!curWidget.isShow()) {
							appWindow.remove(curWidget, false);
						}
					}
				}

				if (appWindow.focusWidget == null) {
					appWindow.setFirstFocus();
				}
				Image photoImg = null;
				if (appWindow.focusWidget != null) {
					// With no focus, a null image is passed on to zoomImage.
					photoImg = ((Photo) appWindow.focusWidget.getObj()).viewImage;
				}
				GGameIcon photoIcon = (GGameIcon) ui.getGWidgetByEventType(6601);
				if (photoIcon != null) {
					photoIcon.setImage(Utilities.zoomImage(photoImg, photoIcon.getW(), photoIcon.getH(), true));
				}

				updatePhotoAlbumsUI(ui);
			}
		} catch (Exception ex) {
		}
	}

	public static void updatePhotoAlbumsUI(UIHandler ui) {
		if (ui == null)
			return;
		UIObject uiObj = ui.getUIObject();
		if (uiObj == null)
			return;
		Photo photo = uiObj.getPhoto();
		if (photo == null)
			return;
		int topNum = photo.getCountTop();
		int downNum = photo.getCountDown();
		int loveNum = photo.getCountLove();
		int replyNum = photo.getCountComment();
		GIcon gIcon = (GIcon) ui.getGWidgetByEventType(6604);
		if (gIcon != null) {
			gIcon.setNumber(topNum);
		}
		gIcon = (GIcon) ui.getGWidgetByEventType(6605);
		if (gIcon != null) {
			gIcon.setNumber(downNum);
		}
		gIcon = (GIcon) ui.getGWidgetByEventType(6606);
		if (gIcon != null) {
			gIcon.setNumber(loveNum);
		}
		gIcon = (GIcon) ui.getGWidgetByEventType(6608);
		if (gIcon != null) {
			gIcon.setNumber(replyNum);
		}
	}

	public static void createChatMsgChannelUI() {
		UIHandler notifyUI = createUIFromXML(73);
		notifyUI.setDefaultListener();
		notifyUI.show();
		addUI(notifyUI);
		updateDataToChatMsgChannelUI(notifyUI, GameWorld.myPlayer);
	}

	public static void updateDataToChatMsgChannelUI(UIHandler ui, Player p) {
		if (ui == null || p == null)
			return;
		try {
			GWindow appWindow = ui.getGWindowByEventType(7301);
			if (appWindow == null)
				return;
			GLabel tmpLabel = null;
			GWindow tmpWidget = null;
			int count = appWindow.getChildNum();
			for (int i = 0; i < count; i++) {
				tmpWidget = (GWindow) appWindow.getJavaChild(i);
				if (tmpWidget == null || tmpWidget.getEventType() != 7302)
					continue;
				tmpLabel = (GLabel) tmpWidget.getJavaChildByEvent(7303);
				if (tmpLabel != null) {
					// Labels and setting bits are indexed by child position, counting skipped
					// children too. Both arrays must be at least as long as the window's child
					// count. Focus is cleared when the player's setting bit for that channel is
					// set.
					tmpLabel.setText(GameText.SELECT_CHANNEL[i]);
				}
				tmpLabel = (GLabel) tmpWidget.getJavaChildByEvent(7304);
				if (tmpLabel != null) {
					if (p.isSettingBit(GameText.SELECT_CHANNEL2[i])) {
						tmpLabel.setFocus(false);
					} else {
						tmpLabel.setFocus(true);
					}
				}
			}

		} catch (Exception ex) {
		}
	}

	public static void createChatMsgUI(int select) {
		GameWorld.setModelSetting(GameWorld.myPlayer, 32768, false);

		UIHandler newChatUI = createUIFromXML(72);
		UIObject obj = UIObject.getUIObj(newChatUI);
		obj.intValue1 = 0;
		newChatUI.setDefaultListener();
		newChatUI.show();
		GWindow tabWindow = newChatUI.getGWindowByEventType(7206);
		if (tabWindow != null) {
			//横向窗口移动动画
			tabWindow.setLRMove();
			// The chat data is filled and the UI registered only when the tab window exists.
			updateDataToChatMsgUI(newChatUI, select);
			addUI(newChatUI);
		}
	}

	public static void updateDataToChatMsgUI(UIHandler ui, int reLoadValue) {
		updateDataToChatMsgUI(ui, null, reLoadValue);
	}

	public static void updateDataToChatMsgUI(UIHandler ui, ChatMsg newMsg, int reLoadValue) {
		if (ui == null)
			return;
		try {
			UIObject obj = ui.getUIObject();
			if (obj == null)
				return;
			Vector chatMsgStr = new Vector();
			Vector chatMsgEvent = new Vector();
			ChatMsg.getChatStr(chatMsgStr, chatMsgEvent);
			// Labels and events are used as parallel lists, so both must be non-empty and the same
			// length.
			if (chatMsgStr.size() <= 0 || chatMsgEvent.size() <= 0 || chatMsgStr.size() != chatMsgEvent.size())
				return;

			//刷新横向窗口的标签
			GWindow tabWindow = ui.getGWindowByEventType(7206);
			if (tabWindow == null)
				return;
			//设置标签
			tabWindow.setLRContent(Tool.getStringArrayByVector(chatMsgStr), chatMsgEvent, reLoadValue, 272);
			tabWindow.setLRShowArrow(ui);

			//得到当前的频道
			if (tabWindow.focusWidget == null) {
				tabWindow.setFirstFocus();
			}
			int channel = -1;
			Object tmpObj = tabWindow.focusWidget.getObj();
			if (tmpObj != null && tmpObj instanceof Integer) {
				channel = ((Integer) tmpObj).intValue();
			}
			if (channel == -1)
				return;
			//保存当前频道
			tabWindow.setObj(new Integer(channel));

			GWindow appWindow = ui.getGWindowByEventType(7201);
			if (appWindow == null)
				return;
			GWidget leftMsg = ui.getGWidgetByEventType(7202);
			if (leftMsg == null)
				return;
			GWidget rightWarGameMsg = ui.getGWidgetByEventType(7203);
			if (rightWarGameMsg == null)
				return;

			//刷新整个界面
			if (newMsg == null) {
				appWindow.clear();
				Vector chatMsgList = ChatMsg.getChatMsgVector(channel);
				ChatMsg cMsg;
				GContainer msg;
				GTextArea msgTA;
				int msgTAH = 0;
				GGameIcon headIcon;
				GIcon vip;
				for (int i = 0; i < chatMsgList.size(); i++) {
					cMsg = (ChatMsg) chatMsgList.elementAt(i);
					// Channel 10 shows messages from every channel; any other channel shows only
					// its own messages.
					if (cMsg == null || (channel != 10 && cMsg.channel != channel))
						continue;
					// The parity of intValue1 alternates messages between the left and right
					// bubble templates; it is reset to 0 when the chat UI is created and bumped
					// once per added message.
					if (obj.intValue1 % 2 == 0) {
						msg = (GContainer) leftMsg.getClone();
					} else {
						msg = (GContainer) rightWarGameMsg.getClone();
					}
					msg.setObj(cMsg);
					msgTAH = 0;
					msgTA = (GTextArea) msg.getJavaChildByEvent(7204);
					if (msgTA != null) {
						msgTA.setText(cMsg.getChatMsgUIText());
						msgTAH = msgTA.countTotalLineHeight(0);
					}
					headIcon = (GGameIcon) msg.getJavaChildByEvent(7205);
					if (headIcon != null) {
						headIcon.setSprite(cMsg.getHeadSprite());
						headIcon.setRotate(obj.intValue1 % 2 != 0);
					}
					vip = (GIcon) msg.getJavaChildByEvent(7211);
					if (vip != null) {
						vip.setShow(cMsg.isVIP() && !cMsg.isGM());
					}
					vip = (GIcon) msg.getJavaChildByEvent(7212);
					if (vip != null) {
						vip.setShow(cMsg.isGM());
					}
					// Rows are at least 30 high even when the text area is shorter or missing.
					msg.setH(msgTAH < 30 ? 30 : msgTAH);
					appWindow.add(msg);
					obj.intValue1++;
				}
				appWindow.show();
				appWindow.setFirstFocus();//显示第一个聊天消息
				return;
			}

			// An incoming message is dropped unless the open tab is channel 10 or the message's
			// own channel.
			if (channel != 10 && channel != newMsg.channel)
				return;

			//新消息到达
			int oldACount = 0;
			if (appWindow.getScrollBar() != null) {
				oldACount = appWindow.getScrollBar().getScrollPos();
			}
			GContainer msg;
			GTextArea msgTA;
			int msgTAH = 0;
			GGameIcon headIcon;
			GIcon vip;
			if (obj.intValue1 % 2 == 0) {
				msg = (GContainer) leftMsg.getClone();
			} else {
				msg = (GContainer) rightWarGameMsg.getClone();
			}
			msg.setObj(newMsg);
			msgTA = (GTextArea) msg.getJavaChildByEvent(7204);
			if (msgTA != null) {
				msgTA.setText(newMsg.getChatMsgUIText());
				msgTAH = msgTA.countTotalLineHeight(0);
			}
			headIcon = (GGameIcon) msg.getJavaChildByEvent(7205);
			if (headIcon != null) {
				headIcon.setSprite(newMsg.getHeadSprite());
				headIcon.setRotate(obj.intValue1 % 2 != 0);
			}
			vip = (GIcon) msg.getJavaChildByEvent(7211);
			if (vip != null) {
				vip.setShow(newMsg.isVIP() && !newMsg.isGM());
			}
			vip = (GIcon) msg.getJavaChildByEvent(7212);
			if (vip != null) {
				vip.setShow(newMsg.isGM());
			}
			msg.setH(msgTAH < 30 ? 30 : msgTAH);
			appWindow.insert(msg, 0);
			obj.intValue1++;

			int msgNum = appWindow.getChildNum();
			//最多保留40条聊天信息
			if (msgNum > 40) {
				//删除最后一个消息
				GWidget last = appWindow.getJavaChild(msgNum - 1);
				appWindow.remove(last, false);
			}

			//将窗口滚动至最前
			appWindow.getScrollBar().setScrollPos(0);
			//显示窗口
			appWindow.show();

			if (msgNum > 1) {
				//因为有新消息到达,显示用户当前看到的消息
				int focusIndex = appWindow.focusIndex;
				// The insert at index 0 pushes every existing row down by one, so the focus moves
				// one row to stay on the same message. It is capped at 39, the last index when 40
				// rows are kept.
				if (focusIndex < 39) {
					++focusIndex;
				} else {
					focusIndex = 39;
				}
				appWindow.setFocus(focusIndex);
				// New messages are inserted at index 0 with the scroll position reset to 0.
				// Offsetting the children by the old scroll position keeps the view where the user
				// was reading.
				appWindow.setChildrenOffset(0, -oldACount);
			} else {
				appWindow.setFirstFocus();//显示第一个聊天消息
			}

		} catch (Exception ex) {
		}
	}

	public static void createMapArmyInfoUI(MapArmy mapArmy, int type, UIHandler parent) {
		if (mapArmy != null) {
			UIHandler newUI = createUIFromXML(89);
			newUI.setParent(parent);
			// The int type is narrowed to a byte for the sub type.
			newUI.setSubType((byte) type);

			UIObject uiObj = UIObject.getUIObj(newUI);
			uiObj.setMapArmy(mapArmy);
			newUI.getFrameContainer().setObj(mapArmy);
			newUI.setListener(new PlayerInfoUIAction(mapArmy));
			PlayerInfoUIAction.updateDataToPetMerInfoUI(newUI, mapArmy, 8902, true);//刷新角色属性
			PlayerInfoUIAction.updateMerOpeMenu(newUI, mapArmy);
			newUI.show();
			addUI(newUI);
		}
	}

	public static void createMercenaryInfoUI(Mercenary mercenary, byte type, UIHandler parent) {
		if (mercenary != null) {
			UIHandler newUI = createUIFromXML(61);

			UIObject uiObj = UIObject.getUIObj(newUI);
			uiObj.setMercenary(mercenary);
			newUI.getFrameContainer().setObj(mercenary);
			newUI.setListener(new PlayerInfoUIAction(mercenary));
			newUI.setSubType(type);
			newUI.setParent(parent);
			PlayerInfoUIAction.updateDataToPetMerInfoUI(newUI, mercenary, 6106, true);//刷新角色属性
			PlayerInfoUIAction.updateMerOpeMenu(newUI, mercenary);
			newUI.show();
			addUI(newUI);
		}
	}

	public static void createMercenaryListUI(byte type) {
		UIHandler ui = createUIFromXML(60);//创建界面
		UIObject obj = UIObject.getUIObj(ui);
		ui.setSubType(type);
		ui.setDefaultListener();
		GLabel titleLabel = (GLabel) ui.getGWidgetByEventType(6004);
		if (titleLabel == null)
			return;
		GWindow tabWindow = ui.getGWindowByEventType(6005);
		// Without a tab window, the list continues only when isKey is set.
		if (tabWindow == null && !isKey)
			return;
		if (type == 2) {
			titleLabel.setText("徒弟列表");
			titleLabel.setShow(isKey);
			obj.setPageClientData(true);
			obj.setPageRequestUpdate(true);

			Model.cleanDelType(GameWorld.myPlayer);
		} else if (type == 1) {
			titleLabel.setText("侍卫列表");
			titleLabel.setShow(isKey);
			obj.setPageClientData(true);
			obj.setPageRequestUpdate(true);

			Model.cleanDelType(GameWorld.myPlayer);
		} else if (type == 0) {
			titleLabel.setText("侍卫商店");
			if (tabWindow != null) {
				tabWindow.setShow(false);
			}
		}

		GWindow appWindow = ui.getGWindowByEventType(6001);
		if (appWindow == null)
			return;
		obj.setPageDisplayNum(appWindow.getChildNum());

		if (type == 1) {
			Vector mercenaryList = Mercenary.doMercenaryMyListMsg();
			obj.tempObjList = mercenaryList;
		} else if (type == 2) {
			Vector petList = MyPet.doGetBagPetItem(GameWorld.myPlayer);
			Vector mercenaryList = Mercenary.doMercenaryMyListMsg();
			obj.tempObjList = mercenaryList;
			if ((petList == null || petList.size() <= 0) && (mercenaryList == null || mercenaryList.size() <= 0)) {
				alertMessage("徒弟和侍卫列表", "你暂时没有侍卫和徒弟！");
				return;
			}
			// With exactly one pet and no mercenaries, the pet's info screen opens directly and
			// the list UI is never shown.
			if (petList != null && petList.size() == 1 && (mercenaryList == null || mercenaryList.size() <= 0)) {
				MyPet pet = null;
				pet = (MyPet) petList.elementAt(0);
				if (MyPet.doPetSeeMsg(pet)) {
					createPetInfoUI(pet, null);
				}
				return;
			}
		}

		// The list is shown and registered only if filling it succeeds.
		if (updateDataToMercenaryListUI(ui, true)) {
			ui.show();
			addUI(ui);
		}
	}

	public static boolean updateDataToMercenaryListUI(UIHandler ui, boolean right) {
		if (ui == null)
			return false;
		try {
			int type = ui.getSubType();
			UIObject obj = ui.getUIObject();
			if (obj == null)
				return false;

			GWindow appWindow = ui.getGWindowByEventType(6001);
			if (appWindow == null)
				return false;
			if (appWindow.focusWidget == null) {
				appWindow.setFirstFocus();
			}

			GWindow tabWindow = ui.getGWindowByEventType(6005);
			// When tabs exist, the focused tab overrides the stored sub type: 6006 selects 2 and
			// 6007 selects 1. Sub type 0 ignores the tabs.
			if (tabWindow != null && type != 0) {
				if (tabWindow.focusWidget == null) {
					tabWindow.setFirstFocus();
				}
				int tabEvent = tabWindow.focusWidget.getEventType();
				if (tabEvent == 6006) {
					type = 2;
				} else if (tabEvent == 6007) {
					type = 1;
				}
			}

			if (right) {
				GWidget widget = null;
				if (type == 2) {
					widget = ui.getGWidgetByEventType(6002);
				} else if (type == 1 || type == 0) {
					widget = ui.getGWidgetByEventType(6003);
				}
				if (widget == null)
					return false;
				appWindow.updateJavaChild(widget);//刷新

				Vector resultList = null;
				if (type == 1) {
					resultList = obj.tempObjList;
				} else if (type == 2) {
					resultList = MyPet.doGetBagPetItem(GameWorld.myPlayer);
				}
				obj.setPageObjList(resultList);
				// For types 1 and 2 the result of getPageData is ignored and the call succeeds.
				// For type 0 the page list is null, and a false result shows the empty-shop alert.
				if (!obj.getPageData() && type == 0) {
					alertMessage("侍卫商店暂时没有可以雇佣的侍卫!");
					return false;
				}
				return true;
			}

			// Sub types map to the update type passed to updateDataToModelInfo: 0 to 6, 1 to 4, 2
			// to 5.
			int updateType = 0;
			switch (type) {
				case 0:
					updateType = 6;
					break;
				case 1:
					updateType = 4;
					break;
				case 2:
					updateType = 5;
					break;
			}
			Player cur;
			GContainer player;
			Vector mercenaryList = obj.getCurObjList();
			for (int i = 0; i < appWindow.getChildNum(); i++) {
				cur = null;
				if (!Tool.isArrayIndexOutOfBounds(i, mercenaryList))
					cur = (Player) mercenaryList.elementAt(i);
				// Entries with tab status 64 are shown as empty slots.
				if (cur != null && cur.isTabStatus(64))
					cur = null;
				player = (GContainer) appWindow.getJavaChild(i);
				player.setObj(cur);
				//刷新侍卫界面数据
				updateDataToModelInfo(player, cur, updateType);
			}
		} catch (Exception ex) {
		}
		return true;
	}

}
