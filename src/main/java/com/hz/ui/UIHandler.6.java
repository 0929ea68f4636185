package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Achieve;
import com.hz.core.Country;
import com.hz.core.Item;
import com.hz.core.PayInfo;
import com.hz.core.PlayerBag;
import com.hz.gui.GContainer;
import com.hz.gui.GGameIcon;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.ServerInfo;
import com.hz.sprite.GameSprite;
import java.util.Vector;

/**
 * Static builders that load a window layout by id, attach its data through UIObject, show it and
 * register it, plus update methods that refill it. Each update swallows any exception, which ends
 * the refill with widgets partly updated.
 */
public class UIHandler {
   /**
    * Stays -1 until setSubType is called. The bag operate UI treats 1 as mail attach mode, and
    * storage treats 0, 1 and 2 as personal, country and welfare.
    */
   byte subType = -1;

   public static void updateDataToTouristUI(UIHandler uiHandler) {
      if(uiHandler != null) {
         try {
            UIObject uiObj = uiHandler.getUIObject();
            if(uiObj != null) {
               Vector objList = (Vector)uiObj.object;
               if(objList != null) {
                  GWindow listWindow = uiHandler.getGWindowByEventType(5901);
                  if(listWindow != null) {
                     if(listWindow.focusWidget == null) {
                        listWindow.setFirstFocus();
                     }

                     // The i-th child container shows the i-th entry of the list.
                     for(int i = 0; i < listWindow.getChildNum(); ++i) {
                        GContainer container = (GContainer)listWindow.getJavaChild(i);
                        if(container != null) {
                           ListPlayer listPlayer = (ListPlayer)objList.elementAt(i);
                           if(listPlayer != null) {
                              container.setObj(listPlayer);
                              // Style data and the world sprite are refreshed before the sprite is
                              // taken, so the icon gets the refreshed look.
                              listPlayer.setStyleDataToIcon();
                              listPlayer.refreshWorldSprite();
                              GGameIcon gameIcon = (GGameIcon)container.getJavaChildByEvent(5903);
                              if(gameIcon != null) {
                                 gameIcon.setSprite(GameSprite.cloneSprite(listPlayer.getPlayerSprite()));
                              }

                              GLabel label = (GLabel)container.getJavaChildByEvent(5904);
                              if(label != null) {
                                 label.setText(listPlayer.getName());
                              }
                           }
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   public static void createUCAndroidPayInfoUI(PayInfo payInfo) {
      if(payInfo != null) {
         Vector menuList = new Vector<Object>();
         Vector eventList = new Vector<Object>();
         Tool.addChoiceMenu(menuList, "充值", eventList, 21043);
         Tool.addChoiceMenu(menuList, GameText.getText(4), eventList, -1);
         createAreaMessageWin(payInfo.getPayListInfo(), Tool.getStringArrayByVector(menuList), eventList, UIAction.getUIActionInstance(), (byte)61, (UIHandler)null);
      }

   }

   public static void createPayInfoListUI() {
      // Tourists get no pay list at all.
      if(!GameWorld.checkTourist()) {
         PayInfo payInfo = PayInfo.getOnlyInstance();
         if(payInfo == null) {
            alertMessage("充值功能出错!");
         } else {
            boolean isUCAndroid = true;
            if(isUCAndroid) {
               createUCAndroidPayInfoUI(payInfo);
            } else {
               UIHandler xmlUI = createUIFromXML(81);
               UIObject.getUIObj(xmlUI).setPayInfo(payInfo);
               updateDataToPayInfoListUI(xmlUI, true);
               xmlUI.setDefaultListener();
               xmlUI.show();
               addUI(xmlUI);
            }
         }
      }
   }

   public static void updateDataToPayInfoListUI(UIHandler uiHandler, boolean isInit) {
      if(uiHandler != null) {
         try {
            // Money is refreshed on every call. The bill list is built only when isInit is true.
            UITool.updateDataToPlayerMoney(uiHandler);
            if(isInit) {
               PayInfo payInfo = uiHandler.getUIObject().getPayInfo();
               if(payInfo != null) {
                  GWindow listWindow = uiHandler.getGWindowByEventType(8101);
                  if(listWindow != null) {
                     listWindow.takeAway();
                     GContainer libContainer = (GContainer)uiHandler.getGWidgetByEventType(8102);
                     if(libContainer != null) {
                        Vector payList = payInfo.getBillList();
                        // One row is cloned from template 8102 for each non-null bill entry. With
                        // an empty or null list, nothing is added and focus is left unchanged.
                        if(payList != null && payList.size() > 0) {
                           for(int i = 0; i < payList.size(); ++i) {
                              PayInfo object = (PayInfo)payList.elementAt(i);
                              if(object != null) {
                                 GContainer container = (GContainer)libContainer.getClone();
                                 container.setObj(object);
                                 GLabel label = (GLabel)container.getJavaChildByEvent(8103);
                                 if(label != null) {
                                    label.setText(object.getTitle());
                                 }

                                 GWidget gwidget = container.getJavaChildByEvent(8104);
                                 if(gwidget != null) {
                                    String info = object.getInfo();
                                    // The info slot may be a label or a text area in the layout.
                                    // Any other widget type gets no text.
                                    if(gwidget instanceof GLabel) {
                                       ((GLabel)gwidget).setText(info);
                                    } else if(gwidget instanceof GTextArea) {
                                       ((GTextArea)gwidget).setText(info);
                                    }
                                 }

                                 listWindow.add(container);
                              }
                           }

                           if(listWindow.focusWidget == null) {
                              listWindow.setFirstFocus();
                           }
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
    * Returns null and builds nothing when there is no current player.
    */
   public static UIHandler createBagOperateUI(byte subType, UIHandler parentUI, Object paramObj) {
      Player myPlayer = GameWorld.myPlayer;
      UIHandler xmlUI;
      if(myPlayer == null) {
         xmlUI = null;
      } else {
         xmlUI = createUIFromXML(48);
         xmlUI.setSubType(subType);
         xmlUI.setParent(parentUI);
         UIObject uiObj = UIObject.getUIObj(xmlUI);
         uiObj.setPlayer(myPlayer);
         if(subType == 1) {
            // Status is cleared across the bag first, so only the items currently passed in end up
            // marked as mail-selected.
            PlayerBag.clearBagAllItemStatus(myPlayer, 1);
            if(paramObj != null) {
               Item[] attachItem = (Item[])paramObj;

               // A null array or null entries are skipped. Each item's slotPos indexes the
               // player's bag.
               for(int i = 0; attachItem != null && i < attachItem.length; ++i) {
                  Item item = attachItem[i];
                  if(item != null) {
                     myPlayer.bag.getItem(item.slotPos).setMailSelect(true);
                  }
               }
            }
         }

         xmlUI.setDefaultListener();
         xmlUI.show();
         updateDataToBagOperateUI(xmlUI, true);
         addUI(xmlUI);
      }

      return xmlUI;
   }

   public static void updateDataToBagOperateUI(UIHandler uiHandler, boolean isInit) {
      if(uiHandler != null) {
         try {
            UIObject uiObj = uiHandler.getUIObject();
            if(uiObj != null) {
               Player player = uiObj.getPlayer();
               if(player != null) {
                  GWindow bagWindow = uiHandler.getGWindowByEventType(2643);
                  if(bagWindow != null) {
                     if(bagWindow.focusWidget == null) {
                        bagWindow.setFirstFocus();
                     }

                     if(isInit) {
                        if(uiHandler.getSubType() == 1) {
                           // Subtype 1 fills the bag view with mode 2. All other subtypes use the
                           // plain fill.
                           UITool.updateDataToMyPlayerBag(uiHandler, player, 2);
                        } else {
                           UITool.updateDataToMyPlayerBag(uiHandler, player);
                        }
                     }

                     // Item description follows the focused bag slot. An empty slot clears the
                     // text area.
                     Item item = (Item)bagWindow.focusWidget.getObj();
                     GTextArea textArea = (GTextArea)uiHandler.getGWidgetByEventType(4802);
                     if(textArea != null) {
                        textArea.setText(item != null?item.getDesc(player, textArea.getW() - 14, true):"");
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   public static void createStorageUI(byte subType, Player player) {
      if(player != null && player.bag != null) {
         UIHandler xmlUI = createUIFromXML(69);
         xmlUI.setSubType(subType);
         UIObject uiObj = UIObject.getUIObj(xmlUI);
         uiObj.setPlayer(player);
         // The country always comes from GameWorld.myPlayer, not from the player passed in.
         Country country = new Country(GameWorld.myPlayer.getCountryId());
         uiObj.setCountry(country);
         GLabel titleLabel = (GLabel)xmlUI.getGWidgetByEventType(6903);
         if(titleLabel == null) {
            alertMessage("仓库标题不存在!");
         } else {
            // A failed personal storage request alerts the user. A failed country request returns
            // silently. In both cases the window is built but never shown or registered.
            if(subType == 0) {
               if(!GameWorld.doStorageListAction(player)) {
                  alertMessage("打开仓库失败!");
                  return;
               }

               titleLabel.setText("个人仓库");
            } else if(subType == 1) {
               if(!country.doCountryStorageList(false)) {
                  return;
               }

               titleLabel.setText("国家仓库");
            } else if(subType == 2) {
               if(!country.doCountryStorageList(true)) {
                  return;
               }

               titleLabel.setText("国家福利");
            }

            xmlUI.setDefaultListener();
            xmlUI.show();
            // Suit data for all bag equipment is requested before the storage view is filled.
            GameWorld.doItemGetSuit(player.getBagAllEquip());
            updateDataToStorageUI(xmlUI, true);
            addUI(xmlUI);
         }
      }

   }

   public static void updateDataToStorageUI(UIHandler uiHandler, boolean isInit) {
      if(uiHandler != null) {
         try {
            int subType = uiHandler.getSubType();
            UIObject uiObj = (UIObject)uiHandler.getObj();
            if(uiObj != null) {
               Player player = uiObj.getPlayer();
               if(player != null) {
                  Country country = uiObj.getCountry();
                  if(country != null) {
                     GWindow storageWindow = (GWindow)uiHandler.getGWidgetByEventType(6901);
                     if(storageWindow != null) {
                        for(int pos = 0; pos < storageWindow.getChildNum(); ++pos) {
                           GIcon icon = (GIcon)storageWindow.getJavaChild(pos);
                           boolean isValid = false;
                           Item item = null;
                           // Any subType other than 0, 1 or 2 leaves item null and isValid false,
                           // so every slot is drawn empty and masked.
                           if(subType == 0) {
                              // Personal storage shares the player's bag. Slot pos of the storage
                              // window maps to bag index pos + 102, so pos 0 is bag index 102 and
                              // pos 5 is bag index 107. Country storage (subType 1 or 2) uses pos
                              // directly.
                              int index = pos + 102;
                              isValid = player.bag.isValidStoragePos(index);
                              item = player.bag.getItem(index);
                           } else if(subType == 1 || subType == 2) {
                              isValid = country.isValidStoragePos(pos);
                              item = country.getStoreItem(pos);
                           }

                           UITool.updateItemToGIcon(item, icon);
                           // The mask is applied after the item is drawn, so a position the
                           // storage does not allow is covered even when it holds an item.
                           if(!isValid) {
                              icon.setMask(true);
                           }
                        }

                        if(isInit) {
                           storageWindow.setFirstFocus();
                        }

                        // The player's own bag view is redrawn on every refresh, not only on init.
                        UITool.updateDataToMyPlayerBag(uiHandler, uiObj.getPlayer());
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   public static void createServerListUI() {
      if(ServerInfo.gameAreaList != null && ServerInfo.gameAreaList.size() > 0) {
         UIHandler xmlUI = createUIFromXML(12);
         xmlUI.setDefaultListener();
         xmlUI.show();
         GLabel label = (GLabel)xmlUI.getGWidgetByEventType(1201);
         if(label != null) {
            label.setText(ServerInfo.getLastLoginName());
         }

         // show() has already run above, but the window is registered with addUI only when the
         // list could be built.
         if(updateDataToServerListUI(xmlUI, true)) {
            addUI(xmlUI);
         }
      } else {
         alertMessage("\u6e29\u99a8\u63d0\u793a", "\u6ca1\u6709\u670d\u52a1\u5668\u5217\u8868\u53ef\u4ee5\u8fdb\u5165!", (byte)5, true);
      }

   }

   public static boolean updateDataToServerListUI(UIHandler uiHandler, boolean isInit) {
      boolean result = false;

      try {
         Vector areaList = ServerInfo.gameAreaList;
         GWindow listWindow = uiHandler.getGWindowByEventType(1202);
         if(listWindow != null) {
            Vector lineList;
            // On first build the first area becomes the selected one. This relies on gameAreaList
            // being non-empty, which createServerListUI checks. With an empty list, elementAt
            // throws, the catch swallows it, and the method returns false.
            if(isInit && listWindow.getObj() == null) {
               listWindow.setObj(areaList.elementAt(0));
            }

            GContainer areaLib = (GContainer)uiHandler.getGWidgetByEventType(1203);
            if(areaLib != null) {
               GContainer lineLib = (GContainer)uiHandler.getGWidgetByEventType(1207);
               if(lineLib != null) {
                  // The scroll position is read before the list is cleared and rebuilt. On a
                  // refresh (isInit false) it is reapplied as a negative child offset, so a scroll
                  // position of 40 becomes setChildrenOffset(0, -40) and the user keeps their
                  // place.
                  int oldScrollPos = 0;
                  if(listWindow.getScrollBar() != null) {
                     oldScrollPos = listWindow.getScrollBar().getScrollPos();
                  }

                  listWindow.clear();

                  for(int i = 0; i < areaList.size(); ++i) {
                     ServerInfo areaServer = (ServerInfo)areaList.elementAt(i);
                     if(areaServer != null) {
                        GContainer areaGContainer = (GContainer)areaLib.getClone();
                        areaGContainer.setObj(areaServer);
                        GLabel label = (GLabel)areaGContainer.getJavaChildByEvent(1204);
                        if(label != null) {
                           label.setText((new StringBuilder(String.valueOf(areaServer.name))).append(areaServer.getTag()).toString());
                        }

                        GLabel label1 = (GLabel)areaGContainer.getJavaChildByEvent(1205);
                        if(label1 != null) {
                           label1.setText((new StringBuilder(String.valueOf(areaServer.actorCount))).toString());
                        }

                        GLabel label2 = (GLabel)areaGContainer.getJavaChildByEvent(1206);
                        if(label2 != null) {
                           label2.setText(areaServer.getStatus());
                        }

                        listWindow.add(areaGContainer);
                        // the selected area also lists its lines below it
                        if(areaServer.equal(listWindow.getObj())) {
                           // Only the area equal to the stored selection gets focus. Its line rows
                           // are added straight after it, so they appear beneath that area.
                           listWindow.setFocus(areaGContainer);
                           // A single-line area shows no line rows, even when selected.
                           if(!areaServer.isSingleLineArea()) {
                              lineList = areaServer.getLineList();
                              if(lineList != null && lineList.size() > 0) {
                                 for(int j = 0; j < lineList.size(); ++j) {
                                    ServerInfo lineServer = (ServerInfo)lineList.elementAt(j);
                                    if(lineServer != null) {
                                       GContainer lineGContainer = (GContainer)lineLib.getClone();
                                       lineGContainer.setObj(lineServer);
                                       GLabel label3 = (GLabel)lineGContainer.getJavaChildByEvent(1208);
                                       if(label3 != null) {
                                          label3.setText(lineServer.name);
                                       }

                                       GLabel label4 = (GLabel)lineGContainer.getJavaChildByEvent(1209);
                                       if(label4 != null) {
                                          label4.setText(lineServer.getStatus());
                                       }

                                       listWindow.add(lineGContainer);
                                    }
                                 }
                              }
                           }
                        }
                     }
                  }

                  // If no area matched the stored selection, focus falls back to the window's
                  // current focusIndex.
                  if(listWindow.focusWidget == null) {
                     listWindow.setFocus(listWindow.focusIndex);
                  }

                  uiHandler.show();
                  if(!isInit) {
                     listWindow.setChildrenOffset(0, -oldScrollPos);
                  }

                  // True is returned only after the whole list was rebuilt. createServerListUI
                  // registers the window only in that case.
                  result = true;
               }
            }
         }
      } catch (Exception e) {
      }

      return result;
   }

   public static void createAchieveManageUI() {
      Achieve achieve = Achieve.doAchieveManageMsg();
      if(achieve == null) {
         alertMessage("无法获取称号管理数据!");
      } else {
         UIHandler xmlUI = createUIFromXML(57);
         UIObject.getUIObj(xmlUI).setAchieve(achieve);
         xmlUI.setDefaultListener();
         xmlUI.show();
         updateDataToAchieveManageUI(xmlUI);
         addUI(xmlUI);
      }
   }

   public static void updateDataToAchieveManageUI(UIHandler uiHandler) {
      if(uiHandler != null) {
         try {
            UIObject uiObj = uiHandler.getUIObject();
            if(uiObj != null) {
               Achieve achieve = uiObj.getAchieve();
               if(achieve != null) {
                  GLabel label = (GLabel)uiHandler.getGWidgetByEventType(5701);
                  if(label != null) {
                     label.setText((new StringBuilder(String.valueOf(achieve.getNowPoint()))).toString());
                  }

                  GLabel label1 = (GLabel)uiHandler.getGWidgetByEventType(5702);
                  if(label1 != null) {
                     label1.setText(achieve.getNowRankStr());
                  }

                  GLabel label2 = (GLabel)uiHandler.getGWidgetByEventType(5703);
                  if(label2 != null) {
                     label2.setText((new StringBuilder(String.valueOf(achieve.getNowCount()))).toString());
                  }

                  GLabel label3 = (GLabel)uiHandler.getGWidgetByEventType(5704);
                  if(label3 != null) {
                     label3.setText(achieve.getNowTitle());
                  }

                  GTextArea textArea = (GTextArea)uiHandler.getGWidgetByEventType(5705);
                  if(textArea != null) {
                     String desc = achieve.getDesc();
                     // A null or empty description shows the fallback text instead of the bonus
                     // text.
                     textArea.setText(Tool.isNullText(desc)?"当前没有使用称号":"称号加成：\n" + desc + "你可以换一个称号试试。");
                  }

                  GWindow typeWindow = uiHandler.getGWindowByEventType(5706);
                  if(typeWindow != null) {
                     if(typeWindow.focusWidget == null) {
                        typeWindow.setFirstFocus();
                     }

                     for(int i = 0; i < typeWindow.getChildNum(); ++i) {
                        GContainer container = (GContainer)typeWindow.getJavaChild(i);
                        // Each type row carries its achieve type as an Integer, for listeners to
                        // read back.
                        container.setObj(Integer.valueOf(Achieve.getAchieveType(i)));
                        GLabel label4 = (GLabel)container.getJavaChildByEvent(5709);
                        if(label4 != null) {
                           label4.setText(Achieve.getAchieveTypeText(i));
                        }

                        GLabel label5 = (GLabel)container.getJavaChildByEvent(5710);
                        if(label5 != null) {
                           label5.setText(achieve.getTypeInfo(i));
                        }

                        // The two icons are exclusive. Icon 5712 shows the count of new
                        // achievements when there are any, and icon 5711 shows only when the count
                        // is 0.
                        int achieveNum = achieve.getNewAchieveNum(i);
                        GIcon icon = (GIcon)container.getJavaChildByEvent(5712);
                        if(icon != null) {
                           if(achieveNum == 0) {
                              icon.setShow(false);
                           } else {
                              icon.setShow(true);
                              icon.setNumber(achieveNum);
                           }
                        }

                        icon = (GIcon)container.getJavaChildByEvent(5711);
                        if(icon != null) {
                           icon.setShow(achieveNum == 0);
                        }
                     }
                  }
               }
            }
         } catch (Exception e) {
         }
      }

   }

   public static void createAchieveListUI(Achieve achieve, UIHandler parentUI) {
      if(achieve != null) {
         UIHandler xmlUI = createUIFromXML(58);
         xmlUI.setParent(parentUI);
         UIObject uiObj = UIObject.getUIObj(xmlUI).setAchieve(achieve);
         uiObj.intValue1 = 1;
         uiObj.intValue2 = 0;
         xmlUI.setDefaultListener();
         xmlUI.show();
         GWindow tabWindow = xmlUI.getGWindowByEventType(5801);
         if(tabWindow != null) {
            tabWindow.setFocus(achieve.getAchieveTabTypeEvent());
            GWindow listWindow = xmlUI.getGWindowByEventType(5806);
            if(listWindow != null) {
               // Page size for every tab is the number of row containers in the list window. With
               // 6 rows, each page holds 6 achievements.
               int pageNum = listWindow.getChildNum();

               // Each tab gets its own paged data, keyed by the tab type derived from the tab's
               // event type.
               for(int i = 0; i < tabWindow.getChildNum(); ++i) {
                  int tabType = Achieve.getTabTypeByTabEvent(tabWindow.getJavaChild(i).getEventType());
                  uiObj.initMultiplePage(tabType, pageNum, 0, (Object)null);
               }

               updateDataToAchieveListUI(xmlUI, (Vector)null, true);
               addUI(xmlUI);
            }
         }
      }

   }

   /**
    * With isInit true, objList is ignored. Otherwise objList holds the achievements of the current
    * page, in row order.
    */
   public static void updateDataToAchieveListUI(UIHandler uiHandler, Vector objList, boolean isInit) {
      if(uiHandler != null) {
         try {
            UIObject uiObj = uiHandler.getUIObject();
            if(uiObj != null) {
               GWindow tabWindow = uiHandler.getGWindowByEventType(5801);
               if(tabWindow != null) {
                  if(tabWindow.focusWidget == null) {
                     tabWindow.setFirstFocus();
                  }

                  // The active tab type comes from the focused tab, which is why focus is forced
                  // onto a tab first.
                  int tabType = Achieve.getTabTypeByTabEvent(tabWindow.focusWidget.getEventType());
                  GWindow listWindow = uiHandler.getGWindowByEventType(5806);
                  if(listWindow != null) {
                     if(listWindow.focusWidget == null) {
                        listWindow.setFirstFocus();
                     }

                     // On init this only records the current tab and asks for its page data. Rows
                     // are filled when this is called again with isInit false and a list.
                     if(isInit) {
                        uiObj.intValue1 = tabType;
                        uiObj.getMultipleData(tabType);
                     } else {
                        // Every row of the list window is rewritten. Rows past the end of objList
                        // get null and are blanked. With 4 rows and 2 achievements, rows 2 and 3
                        // are cleared and their icons hidden.
                        for(int i = 0; i < listWindow.getChildNum(); ++i) {
                           Achieve libAchieve = null;
                           if(!Tool.isArrayIndexOutOfBounds(i, objList)) {
                              libAchieve = (Achieve)objList.elementAt(i);
                           }

                           GContainer container = (GContainer)listWindow.getJavaChild(i);
                           container.setObj(libAchieve);
                           GLabel label = (GLabel)container.getJavaChildByEvent(5808);
                           if(label != null) {
                              label.setText(libAchieve != null?libAchieve.getName():"");
                           }

                           GLabel label1 = (GLabel)container.getJavaChildByEvent(5809);
                           if(label1 != null) {
                              label1.setPowerText(libAchieve != null?libAchieve.getSimpleDesc():"");
                           }

                           GLabel label2 = (GLabel)container.getJavaChildByEvent(5810);
                           if(label2 != null) {
                              label2.setShow(libAchieve != null && libAchieve.isDone());
                           }

                           GIcon icon = (GIcon)container.getJavaChildByEvent(5811);
                           if(icon != null) {
                              icon.setShow(libAchieve != null && libAchieve.isFinish());
                              if(libAchieve != null) {
                                 icon.setNumber(libAchieve.getPoint());
                              }
                           }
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
    * The player list is stored as the UI object and the window is filled before it is shown.
    */
   public static void createSeeTeamUI(Vector playerList) {
      UIHandler xmlUI = createUIFromXML(39);
      UIObject uiObj = UIObject.getUIObj(xmlUI);
      uiObj.object = playerList;
      xmlUI.setDefaultListener();
      updateSeeTeamUI(xmlUI);
      xmlUI.show();
      addUI(xmlUI);
   }

}
