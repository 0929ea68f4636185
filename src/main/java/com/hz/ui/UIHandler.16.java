package com.hz.ui;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.CountryWar;
import com.hz.core.Item;
import com.hz.core.Mission;
import com.hz.core.WarArmy;
import com.hz.core.WarBuild;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.string.PowerString;
import java.util.Vector;

public class UIHandler{

	byte subType = -1;
	
	//世界面板数据更新
	public static void updateWorldIconPoint(UIHandler the_ui) {
		// Any exception inside the block is swallowed, so a failure part-way leaves the remaining
		// indicator widgets unchanged.
		if (the_ui != null) {
			try {
				Player player = GameWorld.myPlayer;
				if (player != null) {
					boolean team = player.isInTeam();// 组队状态
					boolean mailNews = player.isTabStatus(8192);// 是否有新邮件
					boolean battleMail = player
							.isTabStatus(262144);// 是否有新的战斗邮件
					boolean vip = player.isVIP();// VIP状态
					GWidget temp;
					temp = the_ui.getGWidgetByEventType(21037);
					if (temp != null)
						temp.setShow(team); // 组队状态
					temp = the_ui.getGWidgetByEventType(21036);
					if (temp != null)
						temp.setShow(mailNews);// 是否有新邮件
					temp = the_ui
							.getGWidgetByEventType(21052);
					if (temp != null)
						temp.setShow(battleMail);

					temp = the_ui
							.getGWidgetByEventType(21038);
					if (temp != null)
						temp.setShow(vip);// vip
					// Widgets 21038 and 21039 take opposite values, so exactly one of the two is
					// shown whenever the player is present.
					temp = the_ui
							.getGWidgetByEventType(21039);
					if (temp != null)
						temp.setShow(!vip);// vip
				}
			} catch (Exception e) {
			}
		}
	}
	
	//任务面板
		public static void updateWorldMissionPanel() {
			UIHandler the_ui = WorldPanel.gameworldPanelUI;
			if (the_ui != null) {
				UIObject obj = the_ui.getUIObject();
				if (obj != null) {
					Player player = GameWorld.myPlayer;
					if (player != null) {
						Vector missionL = player.getMissionList();
						// The panel is open when intValue1 equals 1502. Widget 1502 shows only
						// while the panel is closed, and 1503, 1504 and 1508 show only while it is
						// open.
						boolean open = obj.intValue1 == 1502;
						boolean haveMission = (missionL != null && missionL.size() > 0);
						UITool.showGWidgetByEvent(the_ui, 1502, !open);
						UITool.showGWidgetByEvent(the_ui, 1503, open);
						// Widget 1505 (prompt text) and widget 1506 (mission list) exclude each
						// other while open, chosen by whether the list is non-empty.
						UITool.showGWidgetByEvent(the_ui, 1505, open && !haveMission);
						UITool.showGWidgetByEvent(the_ui, 1506, open && haveMission);
						UITool.showGWidgetByEvent(the_ui, 1508, open);
						UITool.showGWidgetByEvent(the_ui, 1504, open);
						if (open) {
							if(!haveMission){
								GTextArea ta = (GTextArea)the_ui.getGWidgetByEventType(1505);
								if(ta != null){
									ta.setText("点击接获/cff00d2新任务/p");
								}
							}else {
								GLabel ml = (GLabel) the_ui.getGWidgetByEventType(1507);
								if(ml != null){
									GWindow wind = (GWindow)the_ui.getGWindowByEventType(1506);
									if(wind != null){
										// This runs before the labels are added, so each call
										// rebuilds the list from the current missions.
										wind.takeAway();
										wind.setScrollBarImageSet(105);
										for (int i = 0; i < missionL.size(); i++) {
											Mission mission = (Mission)missionL.elementAt(i);
											if(mission != null){
												// Each row is a clone of template label 1507,
												// carrying the Mission as its object for later event
												// handling.
												GLabel lab = (GLabel)ml.getClone();
												// The level is shown one-based, so a mission with
												// level 0 shows "(1级)".
												String title = mission.name +"("+(mission.level+1)+"级)";
												boolean flag = mission.isComplete(GameWorld.myPlayer);
												if (flag) {
													title = PowerString.makeColorString(title, 65280);
												}
												lab.setPowerText(title);
												lab.setObj(mission);
												wind.add(lab);
											}
										}
										wind.show();
									}
								}
							}
						}
					}
				}
			}
		}
		// 鉴定预览
		public static void updateIdentifyMessageUI(UIHandler parentUI,Item originalItem, Player player,
				UIHandler item, Item identifyID, int state,String conten) {
			// With no existing window, one is created with subtype 54 under parentUI. Otherwise
			// the given window is refilled in place.
			if (item == null) {
				item = createAreaMessageWin(null, null, null,UIAction.getUIActionInstance(), (byte) 54, parentUI);
			}
			UIObject obj = UIObject.getUIObj(item);
			obj.setItem(identifyID);
			obj.setPlayer(player);
			obj.intValue1 = state;
			Vector mL = new Vector();
			mL.addElement(GameText.getText(4));
			mL.addElement(GameText.getText(152));
			// State 2 offers two options. Every other state adds text 153 as a third.
			if (state != 2) {
				mL.addElement(GameText.getText(153));
			}
			updateAreaMessageWindowInfo(item, conten, Tool.getStringArrayByVector(mL),originalItem, false);
		}
		/**
		 * 更新国战UI信息
		 * @param the_ui
		 * @param isInit 是否只初始化
		 * @return
		 */
		public static boolean updateCountryWarUI(UIHandler the_ui, boolean isInit){
			//初始化
			if(the_ui == null){return false;}
			try {
				UIObject obj = the_ui.getUIObject();
				if(obj == null){return false;}
				CountryWar countryWar = obj.getCountryWar();
				if(countryWar == null){return false;}
				GWindow win = the_ui.getGWindowByEventType(13001);
				if(isInit){
					if(win != null){
						if(win.focusWidget == null){win.setFirstFocus();}
						win.setXYMove(true);
					}
					for (int i = 0; (win != null && i < win.getChildNum()); i++) {
						GWidget temp = win.getJavaChild(i);
						if(temp != null){
							// Child event types 1 to 12 map to buildXY rows 0 to 11, for example
							// event 5 fills row 4. Children with other event types are ignored.
							int event = temp.getEventType() - 1;
							if(event >= 0 && event < 12){
								countryWar.buildXY[event][0] = temp.getAbsX();
								countryWar.buildXY[event][1] = temp.getAbsY();
								countryWar.buildXY[event][2] = temp.getW();
								countryWar.buildXY[event][3] = temp.getH();
							}
						}
					}
					//标题位置
					int index = 0, index0 = index++, index1= index++, index2= index++;
					GLabel temp = (GLabel)the_ui.getGWidgetByEventType(13005);
					if(temp != null){
						// Only the first title position gets a 2-pixel offset on both axes.
						countryWar.drawXY[index0][0] = temp.getAbsX() + 2;
						countryWar.drawXY[index0][1] = temp.getAbsY() + 2;
					}
					temp = (GLabel)the_ui.getGWidgetByEventType(13006);
					if(temp != null){
						countryWar.drawXY[index1][0] = temp.getAbsX();
						countryWar.drawXY[index1][1] = temp.getAbsY();
					}
					temp = (GLabel)the_ui.getGWidgetByEventType(13007);
					if(temp != null){
						countryWar.drawXY[index2][0] = temp.getAbsX();
						countryWar.drawXY[index2][1] = temp.getAbsY();
					}
				}
				if(win!= null && countryWar.buildList != null){
					//更新部分数据
					for (int i = 0; i < win.getChildNum(); i++) {
						// Every child of window 13001 must be a GIcon. Otherwise the cast throws
						// and the method returns false.
						GIcon temp = (GIcon)win.getJavaChild(i);
						if(temp != null){
							int index = temp.getEventType()-1;
							temp.setIconData(countryWar.imageSet, countryWar.getBuildIcon(index), 0, 3);
						}
					}
				}
				return true;
			}catch (Exception e) {
				return false;
			}
		}
	
		public static void createCountryWarArmyListUI(CountryWar countryWar, byte subType, int buildPos, int event){
			if(countryWar != null){
				//军队查看页面
				UIHandler temp = createUIFromXML(131);
				temp.setDefaultListener();
				temp.show();
				temp.setSubType(subType);
				UIObject obj = UIObject.getUIObj(temp);
				// Filter rule used across these screens: -1 means building info, -2 means all, and
				// 0 to 11 is a building position.
				obj.intValue1 = -1;//筛选条件
				obj.intValue2 = buildPos;//建筑位置
				obj.setCountryWar(countryWar);//国战类
				GWindow window = temp.getGWindowByEventType(13104);
				// The page size equals the number of row widgets in window 13104.
				if(window != null){obj.setPageDisplayNum(window.getChildNum());}
				GWindow tabWin = temp.getGWindowByEventType(13110);
				if(tabWin != null){
					
					GWidget wid = tabWin.getJavaChildByEvent(event);
					if(wid != null){
						tabWin.setFocus(wid);
					}else{
						tabWin.setFirstFocus();
					}
					updateCountryWarArmyListUI(temp, true);
					addUI(temp);
				}
			}
		}
		public static boolean updateCountryWarArmyListUI(UIHandler the_ui, boolean isInit){
			if(the_ui == null){return false;}
			try {
				int subType = the_ui.getSubType();
				UIObject obj = the_ui.getUIObject();
				if(obj == null){return false;}
				CountryWar countryWar = obj.getCountryWar();
				if(countryWar == null){return false;}
				GWindow tabWin = the_ui.getGWindowByEventType(13110);
				if(tabWin == null){return false;}
				if(tabWin.focusWidget == null){tabWin.setFirstFocus();}
				// If setFirstFocus leaves no focus widget, this throws, the exception is caught
				// and the method returns false.
				int tabEvent = tabWin.focusWidget.getEventType();
				if(isInit){
					//建筑信息
					GLabel buildInfoLabel = (GLabel)the_ui.getGWidgetByEventType(13102);
					//进攻或驻守
					GLabel tempLabel = (GLabel)the_ui.getGWidgetByEventType(13103);
					if(tabEvent == 13111){
						//开启进攻类型页面
						if(subType == 0){
							WarBuild build = countryWar.getBuildByPos(obj.intValue2);
							if(buildInfoLabel != null && build != null){
								buildInfoLabel.setText(build.buildName+" "+"耐久度:"+build.buildHP);
							}
							if(tempLabel != null){
								tempLabel.setShow(true);
								tempLabel.setText("加入军队");
								the_ui.changeEventGWidget(tempLabel, 30050);
							}
							// On the attack tab with subtype 0, the filter becomes the selected
							// building position.
							obj.intValue1 = obj.intValue2;
						}else if(subType == 1){//筛选
							if(buildInfoLabel != null){
								buildInfoLabel.setText("");
							}
							if(tempLabel != null){
								tempLabel.setShow(true);
								tempLabel.setText("筛选");
								the_ui.changeEventGWidget(tempLabel, 30058);
							}
							obj.intValue1 = -2;//置为全部
						}
					}else if(tabEvent == 13112){
						//开启预备类型页面
						if(buildInfoLabel != null){
							buildInfoLabel.setText("预备军加入出战军后才可战斗！");
						}
						if(tempLabel != null){
							tempLabel.setShow(false);
						}
						obj.intValue1 = -1;//置为建筑信息
					}
					// Page data is requested only on the init pass. The non-init pass only redraws
					// rows from data already held.
					obj.getPageData();
					return true;
				}else{
					//筛选按钮显示当前筛选条件
					if(subType == 1){
						GLabel tempLabel = (GLabel)the_ui.getGWidgetByEventType(30058);
						if(tempLabel != null){
							// A negative filter (all or building info) shows the generic "筛选"
							// caption instead of a building name.
							if(obj.intValue1 < 0){
								tempLabel.setText("筛选");
							}else{
								tempLabel.setText(CountryWar.getBuildName(obj.intValue1, true));
							}
						}
					}
					GWindow window = the_ui.getGWindowByEventType(13104);
					if(window != null){
						if(window.focusWidget == null){window.setFirstFocus();}
						for (int i = 0; i < window.getChildNum(); i++) {
							GContainer li = (GContainer)window.getJavaChild(i);
							if(li != null){
								WarArmy warArmy = countryWar.getArmyByList(i);
								// Armies with status 1 are shown as empty rows, with a null object
								// and the info label hidden.
								if(warArmy != null && warArmy.isStatus(1)){warArmy = null;}
								// The row keeps the army, or null, so the row's own handler can
								// tell which army it refers to.
								li.setObj(warArmy);
								GLabel temp = (GLabel)li.getJavaChildByEvent(13106);
								if(temp != null){
									temp.setShow(false);
									if(warArmy != null){
										String label = warArmy.getArmyInfo1(); 
										if(warArmy.isMyArmy()){
											label = PowerString.makeColorString(label, 0);
										}
										temp.setShow(true);
										temp.setPowerText(label);
									}
								}
								Vector menuL = new Vector();
								Vector eventL = new Vector();
								// The menu is built even for a null army. Each label hides when
								// its entry is null.
								WarArmy.getMenuAndEvent(warArmy,menuL, eventL, tabEvent, false);
								GLabel labelMenu = (GLabel)li.getJavaChildByEvent(13107);
								if(labelMenu != null){
									String menu0 = null;
									if(menuL != null && !menuL.isEmpty()){menu0 = (String)menuL.elementAt(0);}
									labelMenu.setText(menu0);
									labelMenu.setShow(menu0 != null);
								}
								labelMenu = (GLabel)li.getJavaChildByEvent(13108);
								if(labelMenu != null){
									String menu0 = null;
									if(menuL != null && !menuL.isEmpty()){menu0 = (String)menuL.elementAt(1);}
									labelMenu.setText(menu0);
									labelMenu.setShow(menu0 != null);
								}
							}
						}
						return true;
					}
				}
			}catch (Exception e) {
			}
			return false;
		}

		/**
		 * 显示战场建筑信息
		 * @param the_ui
		 * @param countryWar
		 * @param pos
		 */
		public static void createWarBuildInfo(UIHandler the_ui,CountryWar countryWar, int pos){
			if(countryWar != null){
				WarBuild build = countryWar.getBuildByPos(pos);
				if(build != null){
					Vector menuL = new Vector();
					Vector eventL = new Vector();
					//建筑标题验证
					boolean enemy = countryWar.isEnemyBuildPos(pos);
					// An enemy building offers attack, and an own building offers garrison. Both
					// use event 30050.
					Tool.addChoiceMenu(menuL, (enemy ? "进攻" : "驻守") + CountryWar.getBuildName(pos, false), eventL, 30050);
					//驻守军队管理验证
					boolean myDepot = CountryWar.isOpeArmy(GameWorld.myPlayer);
					// Players who pass isOpeArmy get a manage entry. Others get view only. Both
					// send event 30069.
					Tool.addChoiceMenu(menuL, (myDepot ? "管理军队" : "查看军队"), eventL, 30069);
					//返回操作
					Tool.addChoiceMenu(menuL, "返回", eventL, -1);
					createAreaMessageWin(build.getInfo(), Tool.getStringArrayByVector(menuL), eventL,UIAction.getUIActionInstance(), (byte) 19, the_ui);
				}
			}
		}
		
		/**
		 * 军队操作菜单
		 * @param the_ui
		 * @param warArmy
		 */
		public static void createWarArmyPopupMenu(UIHandler the_ui,WarArmy warArmy) {
			if(the_ui != null && warArmy != null){
				Vector menuL = new Vector();
				Vector eventL = new Vector();
				// Without a focused tab, the attack tab 13111 is assumed.
				int tabEvent = 13111;
				GWindow tabWin = the_ui.getGWindowByEventType(13110);
				if(tabWin != null && tabWin.focusWidget != null){
					tabEvent = tabWin.focusWidget.getEventType();
				}
				
				WarArmy.getMenuAndEvent(warArmy,menuL, eventL, tabEvent, true);
				Tool.addChoiceMenu(menuL, "返回", eventL, -1);
				createChoiceMenu(Tool.getStringArrayByVector(menuL), eventL,-1, UIAction.getUIActionInstance(),(byte) 27, the_ui);
			}
		}
		
		/**
		 * 选择战况相关菜单
		 * @param the_ui
		 */
		public static void createWarPowerMenu(UIHandler the_ui){
			Vector menuL = new Vector();
			Vector eventL = new Vector();
			Tool.addChoiceMenu(menuL, "视察战况", eventL, 30059);
			Tool.addChoiceMenu(menuL, "战场军队", eventL, 30053);
			Tool.addChoiceMenu(menuL, "军事谋略", eventL, 30061);
			Tool.addChoiceMenu(menuL, "战场排行", eventL, 30054);
			Tool.addChoiceMenu(menuL, "国家信息", eventL, 30070);
			Tool.addChoiceMenu(menuL, "返回", eventL, -1);
			createChoiceMenu(Tool.getStringArrayByVector(menuL), eventL,-1, UIAction.getUIActionInstance(),(byte) 26, the_ui);
		}
		
		/**
		 * 军队操作建筑选择菜单
		 * @param the_ui
		 */
		public static void createWarBuildSelectMenu(UIHandler the_ui){
			Vector menuL = new Vector();
			Vector eventL = new Vector();
			// The menu and event vectors are parallel: "全部" maps to -2, the 12 building names to
			// positions 0 to 11, and "返回" to null.
			menuL.addElement("全部");
			eventL.addElement(new Integer(-2));
			for (int i = 0; i < 12; i++) {
				menuL.addElement(CountryWar.getBuildName(i, true));
				eventL.addElement(new Integer(i));
			}
			menuL.addElement("返回");
			eventL.addElement(null);
			createChoiceMenu(Tool.getStringArrayByVector(menuL), eventL,-1, UIAction.getUIActionInstance(),(byte) 28, the_ui);
		}
		
		
		/**创建我的队伍信息页面*/
		public static void createMyTeamUI(CountryWar countryWar){
			if(!GameWorld.myPlayer.isInTeam()){
				alertMessage("你还没有开始组队呢，军队中只有你一人！");
			}else{
				
			
				UIHandler temp = createUIFromXML(133);
				UIObject.getUIObj(temp).setCountryWar(countryWar);
				temp.setDefaultListener();
				temp.show();
				updateMyTeamUI(temp);
				addUI(temp);
			}
		}
		public static void updateMyTeamUI(UIHandler the_ui){
			if(the_ui != null){
				try {
					GWindow win = the_ui.getGWindowByEventType(13301);
					if(win != null){
						if(win.focusWidget == null){win.setFirstFocus();}
						Vector modelV = null;
						Model model = null;
						for (int i = 0; i < win.getChildNum(); i++) {
							model = null;
							if(!Tool.isArrayIndexOutOfBounds(i, modelV)){
								model = (Model)modelV.elementAt(i);
							}
							GContainer con = (GContainer)win.getJavaChild(i);
							con.setObj(model);
							updateDataToModelInfo(con, model);
						}
					}
				} catch (Exception e) {
				}
			}
		}
		
		//创建国战营建界面
		public static void createCountryWarOpeBuild(CountryWar countryWar,WarArmy warArmy,UIHandler tempUI){
			if(countryWar == null || warArmy == null){return;}
			//创建国战营建界面
			UIHandler temp = createUIFromXML(132);
			temp.setParent(tempUI);
			UIObject obj = UIObject.getUIObj(temp);
			obj.setCountryWar(countryWar);
			obj.setWarArmy(warArmy);
			temp.setDefaultListener();
			temp.show();
			GWindow win = temp.getGWindowByEventType(13201);
			if(win != null){win.setFirstFocus();win.setXYMove(true);}
			addUI(temp);
		}
		/**
		 * 创建国战指令列表UI
		 * @param countryWar
		 */
		public static void createCountryWarCommandListUI(CountryWar countryWar){
			if(countryWar == null){return;}
			//获取指令列表
			if(!CountryWar.doCommandList(countryWar)){
				alertMessage("获取战场计谋列表出错");
				return;
			}
			//国战指令列表UI
			UIHandler temp = createUIFromXML(135);
			UIObject obj = UIObject.getUIObj(temp);
			obj.setCountryWar(countryWar);
			temp.setDefaultListener();
			temp.show();
			updateCountryWarCommandListUI(temp);
			addUI(temp);
		}
		public static void updateCountryWarCommandListUI(UIHandler the_ui){
			if(the_ui == null){return;}
			try {
				UIObject obj = the_ui.getUIObject();
				if(obj == null){return;}
				CountryWar countryWar = obj.getCountryWar();
				if(countryWar == null){return;}
				GWindow win = the_ui.getGWindowByEventType(13501);
				if(win != null){
					// Both command lists are appended after this, so the two sections are rebuilt
					// on every update.
					win.takeAway();
					GContainer container = (GContainer)the_ui.getGWidgetByEventType(13502);
					// Without the row template or the title template, the update stops and the
					// window is left unshown.
					if(container == null){return;}
					GLabel titleLabel = (GLabel)the_ui.getGWidgetByEventType(13506);
					if(titleLabel == null){return;}
					// command1List is added before command2List, which fixes their display order.
					udpateCommandContainer(countryWar.command1List, win, container, titleLabel, "指令1");
					udpateCommandContainer(countryWar.command2List, win, container, titleLabel, "指令2");
					if(win.focusWidget == null){win.setFirstFocus();}
					win.show();
				}
			} catch (Exception e) {
			}
			
		}
}
