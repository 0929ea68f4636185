package com.hz.main;

import com.hz.actor.Monster;
import com.hz.actor.MyPet;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Item;
import com.hz.core.MessageFrame;
import com.hz.core.Mission;
import com.hz.core.ShopItem;
import com.hz.gui.GContainer;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.map.GameMap;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import java.util.Hashtable;
import java.util.Vector;

public class GameWorld {

	public static int guideDoing = 9;

	public static int guideType = 0;
	
	public static Vector loginNoticeList;
	
	public static MessageFrame guideFrame;
	
	public static int[] guideRect;

	/**
	 *游戏状态值
	 */
	public static int worldSetting;
	
	public static String username = "";

	public static Player myPlayer = null;

	public static GameMap gameMap = null;

	public static Vector globalControlList = new Vector();

	/**
	 * 时装列表
	 */
	private static Hashtable suitList = new Hashtable();

	/**所有怪物*/
	public static Hashtable monsterList = new Hashtable();

	//指引活动列表界面
	private static void setGuideActivityListUI(String msg)
	{
		int uiType = 31;
		int eventType = 3309;
		int childIndex = 0;
		UIHandler ui = UIHandler.getUIByType(uiType);
		if (ui == null) return;
		GWindow win = ui.getGWindowByEventType(3305);
		if (win == null || win.getChildNum() <= 0) return;
		// The target is searched for inside the first child of window 3305, which is cast to a
		// container.
		GContainer con = (GContainer)win.getJavaChild(childIndex);
		if (con == null) return;
		GWidget widget = con.getJavaChildByEvent(eventType);
		if (widget == null) return;
		int x = widget.getAbsX();
		int y = widget.getAbsY();
		int w = widget.getW();
		int h = widget.getH();
		guideFrame = new MessageFrame(1);
		// Throughout these guides, direction 3 is paired with the bottom-centre of the target and
		// direction 4 with the top-centre. The target's full bounds go to setGuideRect.
		guideFrame.doUpdateGuide(msg, x+(w/2), y+h, 3);
		setGuideRect(x, y, w, h);
	}

	//指引NPC
	private static void setGuideNPC(Object obj, String msg){
		if(obj == null || !(obj instanceof NPC)) return;
		NPC npc = (NPC)obj;
		// The returned values are used in the same x, y, w, h order as the other guides, and the
		// arrow anchors at the bottom centre.
		int[] touch = NPC.getNPCTouch(npc.touch_x, npc.touch_y, npc.touch_w, npc.touch_h, true);
		setGuideRect( touch[0], touch[1], touch[2], touch[3]);
		guideFrame = new MessageFrame(1);
		guideFrame.doUpdateGuide(msg, touch[0]+touch[2]/2, touch[1]+touch[3], 3);
	}

	//指引世界界面
	private static void setGuideWorldUI(int event, String msg, boolean up){
		UIHandler ui = WorldPanel.gameworldPanelUI;
		if(ui != null){
			GWidget widget = ui.getGWidgetByEventType(event);
			if(widget != null){
				int x = widget.getAbsX();
				int y = widget.getAbsY();
				int w = widget.getW();
				int h = widget.getH();

				guideFrame = new MessageFrame(1);
				if(up)
					guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
				else
					guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
				setGuideRect( x, y, w, h);
			}
		}
	}

	//任务追踪界面
	private static void setGuideWorldMissionFollowUI(Object obj, String msg){
		if(obj == null || !(obj instanceof Mission)) return;
		UIHandler ui = WorldPanel.gameworldPanelUI;
		if(ui != null){
			GWindow win = ui.getGWindowByEventType(1506);
			if(win != null){
				if(!win.isShow()){
					// A hidden tracking window is opened through the panel's layer action before
					// its children are searched.
					ui.getUIObject().intValue1 = 1502;
					ui.notifyLayerAction(78);
				}
				//遍历孩子 寻找当前任务在任务追踪里面的
				int num = win.getChildNum();
				if(num > 0){
					int x = win.getAbsX();
					int y = win.getAbsY();
					int w = win.getW();
					int h = win.getH();
					GWidget child= null;
					Mission mission = (Mission)obj;
					// If no child holds a mission with the same id, the arrow falls back to the
					// whole window's bounds.
					for(int i=0; i<num; i++){
						child = win.getJavaChild(i);
						if(child != null){
							obj = child.getObj();
							if(obj != null && obj instanceof Mission && ((Mission)obj).getId()==mission.getId()){
								x = child.getAbsX();
								y = child.getAbsY();
								w = child.getW();
								h = child.getH();
								break;
							}
						}
					}
					guideFrame = new MessageFrame(1);
					guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
					setGuideRect( x, y, w, h);
				}
			}
		}
	}

	/**
	 * 指引九宫界面
	 * @param eventID
	 * @param msg
	 */
	private static void setGuideNineUI(int eventID, String msg){
		UIHandler ui = UIHandler.getUIByType(16);
		if(ui != null){
			GWidget widget = ui.getGWidgetByEventType(eventID);
			if(widget != null){
				int x = widget.getAbsX();
				int y = widget.getAbsY();
				int w = widget.getW();
				int h = widget.getH();
				guideFrame = new MessageFrame(1);
				guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
				setGuideRect( x, y, w, h);
			}
		}
	}

	//指引装备界面
	private static void setGuideEquipUI(int itemID, int eventID, String msg){
		UIHandler ui = UIHandler.getUIByType(26);
		if(ui == null) return;
		GWidget widget = null;
		boolean isUP = true;
		// A positive itemID finds the matching item slot in window 2643 and points the arrow up.
		// Otherwise eventID selects the widget, and event 99 points the arrow down.
		if(itemID > 0){
			int eventType = 2643;
			GWindow win = ui.getGWindowByEventType(eventType);
			if(win == null){
				return;
			}
			Item item = null;
			for(int i=0; i<win.getChildNum(); i++){
				GWidget child = win.getJavaChild(i);
				if(child != null && child.getObj() != null && child.getObj() instanceof Item){
					item = (Item)child.getObj();
					if(item.id == itemID){
						widget = child;
						break;
					}
				}
			}
		}else{
			widget = ui.getGWidgetByEventType(eventID);
			if(eventID == 99){
				isUP = false;
			}
		}
		if(widget != null){
			int x = widget.getAbsX();
			int y = widget.getAbsY();
			int w = widget.getW();
			int h = widget.getH();
			guideFrame = new MessageFrame(1);
			if(isUP)
				guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
			else
				guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
			setGuideRect( x, y, w, h);
		}
	}

	/**
	 * 指引装备弹出界面
	 * @param eventID
	 * @param msg
	 */
	private static void setGuideEquipPopUI(int eventID, String msg){
		UIHandler ui = UIHandler.getUIByType(27);
		if(ui != null){
			int eventType = 2702;
			GWindow window = ui.getGWindowByEventType(eventType);
			if(window == null) return;
			GWidget widget = window.getJavaChildByEvent(eventID);
			if(widget == null) return;
			int x = widget.getAbsX();
			int y = widget.getAbsY();
			int w = widget.getW();
			int h = widget.getH();
			guideFrame = new MessageFrame(1);
			guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
			setGuideRect( x, y, w, h);
		}
	}

	//人物详细界面
	private static void setGuidePlayerInfoUI(String msg, int cType){
		UIHandler ui = UIHandler.getUIByType(21);
		if(ui == null) return;
		GWidget widget = null;
		GWindow win;

		// Only cType 12 and 30 are handled. Any other value leaves widget null and returns without
		// a guide.
		if(cType == 12){
			win = ui.getGWindowByEventType(2301);
			if(win == null) return;
			widget = win.getJavaChild(0);
		}else if(cType == 30){
			win = ui.getGWindowByEventType(2130);
			if(win == null){
				return;
			}
			GContainer con = (GContainer)win.getJavaChildByEvent(2131);
			if (con == null) return;
			widget = con.getJavaChildByEvent(2134);
		}
		if(widget == null) return;
		int x = widget.getAbsX();
		int y = widget.getAbsY();
		int w = widget.getW();
		int h = widget.getH();
		guideFrame = new MessageFrame(1);
		if(cType == 12)
			guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
		else if(cType == 30)
			guideFrame.doUpdateGuide(msg, x+w/2, y, 4);

		setGuideRect( x, y, w, h);
	}

	//指引场景,只指引到MAIN实用
	private static void setGuideAreaUI(int eventID, String msg){
		UIHandler ui = UIHandler.getUIByType(3);
		if(ui == null)	return;
		GWindow win = (GWindow)ui.getGWidgetByEventType(302);
		if(win == null || win.getObj() == null || !(win.getObj() instanceof Vector))return;
		GWidget widget = null;
		Vector eventIDs = (Vector)win.getObj();
		Integer e;
		// The window's object is a Vector of event IDs that runs parallel to its children, so
		// entry i names child i.
		for(int i=0; i<eventIDs.size(); i++){
			e = (Integer)eventIDs.elementAt(i);
			if(e != null && e.intValue() == eventID){
				widget = win.getJavaChild(i);
				break;
			}
		}

		if(widget == null) return;
		int x = widget.getAbsX();
		int y = widget.getAbsY();
		int w = widget.getW();
		int h = widget.getH();
		guideFrame = new MessageFrame(1);
		guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
		setGuideRect(x, y, w, h);
	}

	//指引所有组件在UI上匹配type 只能保证type 前2位 UI类型上唯一事件类型
	private static void setGuideGwidgetUI(int uiType,int eventID, String msg){
		UIHandler ui =  UIHandler.getUIByType(uiType);
		if(ui == null) return;
		GWidget widget = ui.getGWidgetByEventType(eventID);
		if(widget == null) return;
		int x = widget.getAbsX();
		int y = widget.getAbsY();
		int w = widget.getW();
		int h = widget.getH();
		guideFrame = new MessageFrame(1);
		guideFrame.doUpdateGuide(msg, x+w/2, y, 4);
		setGuideRect( x, y, w, h);
	}
	/**
	 * 指引任务面板
	 * 该指引都保持在任务面板上因此不需要从外添加组件
	 */
	private static void setGuideMissionMenu(String msg){
		UIHandler ui = UIHandler.getUIByType(32);
		if(ui != null){
			int eventType = 3209;
			GWindow window = (GWindow)ui.getGWidgetByEventType(eventType);
			if(window != null){
				GWidget widget = window.getJavaChild(0);
				if(widget != null){
					int x = widget.getAbsX();
					int y = widget.getAbsY();
					int w = widget.getW();
					int h = widget.getH();
					guideFrame = new MessageFrame(1);
					guideFrame.doUpdateGuide(msg, x+w/2, y+h, 3);
					setGuideRect( x, y, w, h);
				}
			}
		}
	}

	/**
	 * 指引商店物品
	 */
	private static void setGuideShopItem(int itemID, int eventID, String msg){
		UIHandler ui = UIHandler.getUIByType(35);
		if(ui == null) return;
		GWidget widget = null;
		int arraw = 3;
		if(itemID > 0){
			int eventType = 3507;
			GWindow win = (GWindow)ui.getGWidgetByEventType(eventType);
			if(win == null){
				return;
			}
			Item item = null;
			for(int i=0; i<win.getChildNum(); i++){
				GWidget child = win.getJavaChild(i);
				if(child != null && child.getObj() != null && child.getObj() instanceof Item){
					item = (Item)child.getObj();
					if(item.id == itemID){
						widget = child;
						break;
					}
				}
			}
		}else{
			widget = ui.getGWidgetByEventType(eventID);
			if(eventID == 99){
				arraw = 3;
			}
		}
		if(widget != null){
			int x = widget.getAbsX();
			int y = widget.getAbsY();
			int w = widget.getW();
			int h = widget.getH();
			guideFrame = new MessageFrame(1);
			// The anchor follows the direction. Direction 3 uses the bottom edge y+h, and any
			// other direction uses the top edge y.
			guideFrame.doUpdateGuide(msg, x+w/2, (arraw==3)?(y+h):(y), arraw);
			setGuideRect( x, y, w, h);
		}
	}
	
	public static void doGuide(){
		if(guideType == 0) return;
		int index = 0;
		boolean isPointScuess = false;
		// With no rectangle of at least four values, or no pointer release this frame (coordinates
		// of -1), isPointScuess stays false and no step advances.
		if(guideRect != null && guideRect.length >= 4){
			int x = GameCanvas.getXFromPointer(GameCanvas.pointReleasedFlag);
			int y = GameCanvas.getYFromPointer(GameCanvas.pointReleasedFlag);
			if(x!=-1 && y!=-1){
				// A release outside the highlighted rectangle is swallowed. The pointer state is
				// cleared so nothing underneath reacts, guideError runs, and the step does not
				// advance.
				if(!Tool.rectIn( guideRect[index], guideRect[index+1], guideRect[index+2], guideRect[index+3],
						x , y)){
					GameCanvas.cleanPointerKey();
					// The reminder is queued only when no prompt is pending, so repeated wrong
					// taps do not stack messages.
					if(WorldMessage.isPromptEmtry()){
						WorldMessage.addPromptMsg("请按指引进行操作！");
					}
					guideError();
					return;
				}
				isPointScuess = true;
			}
		}

		if(isPointScuess){
			// Each handled step calls cleanGuide first. It may then record a one-bit guide
			// setting, move guideDoing on, or chain straight into the next guide type. Unlisted
			// types do nothing here.
			switch(guideType){
				case 1:
					cleanGuide();
					setGuideSetting( true, 1 );
					break;
				case 2:
					cleanGuide();
					setGuideSetting( true, 2 );
					guideDoing = 1;
					break;
				case 3:
					cleanGuide();
					guideDoing = 2;
					break;
				case 4:
					cleanGuide();
					guideDoing = 3;
					break;
				case 5:
					cleanGuide();
					guideDoing = 4;
					break;
				case 6:
					cleanGuide();
					setGuide(7, null, false);
					break;
				case 7:
					cleanGuide();
					break;
				case 8:
					cleanGuide();
					setGuideSetting( true, 4 );
					break;
				case 10:
					cleanGuide();
					setGuideSetting( true, 64 );
					guideDoing = 6;
					break;
				case 11:
					cleanGuide();
					guideDoing = 7;
					break;
				case 12:
					cleanGuide();
					guideDoing = 8;
					break;
				case 13:
					cleanGuide();
					setGuide(14, null, false);
					break;
				case 14:
					cleanGuide();
					break;
				case 15:
					cleanGuide();
					setGuideSetting( true, 8 );
					guideDoing = 10;
					break;
				case 16:
					cleanGuide();
					guideDoing = 11;
					break;
				case 17:
					cleanGuide();
					guideDoing = 12;
					break;
				case 20:
					cleanGuide();
					setGuideSetting( true, 16 );
					guideDoing = 15;
					break;
				case 21:
					cleanGuide();
					guideDoing = 16;
					break;
				case 22:
					cleanGuide();
					setGuide(23, null, false);
					break;
				case 23:
					cleanGuide();
					guideDoing = 18;
					break;
				case 24:
					cleanGuide();
					break;
				case 25:
					cleanGuide();
					setGuideSetting( true, 32 );
					guideDoing = 20;
					break;
				case 26:
					cleanGuide();
					guideDoing = 21;
					break;
				case 27:
					cleanGuide();
					setGuide(28, null, false);
					break;
				case 28:
					cleanGuide();
					break;
				case 29:
					cleanGuide();
					setGuideSetting( true, 128 );
					guideDoing = 25;
					break;
				case 30:
					cleanGuide();
					break;
				case 31:
					cleanGuide();
					setGuideSetting( true, 512 );
					break;
				case 32:
					cleanGuide();
					setGuideSetting( true, 1024 );
					guideDoing = 26;
					break;
				case 33:
					cleanGuide();
					guideDoing = 27;
					break;
				case 34:
					cleanGuide();
					break;
				case 35:
					cleanGuide();
					setGuideSetting( true, 2048 );
					guideDoing = 28;
					break;
				case 36:
					cleanGuide();
					guideDoing = 29;
					break;
				case 37:
					cleanGuide();
					break;
				case 38:
					cleanGuide();
					setGuideSetting( true, 4096 );
					guideDoing = 31;
					break;
				case 39:
					cleanGuide();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 在指定地图上首次开启自动组队设置
	 *
	 */
	public static void doGuideAutoTeam()
	{
		Player player = GameWorld.myPlayer;
		if(player != null){
			// Bit 256 is set before the request is sent, so the auto-team setting is changed only
			// on the first entry to map 24.
			if(GameWorld.getCurMapID()==24 && !GameWorld.isGuideSetting(256)){
				GameWorld.setGuideSetting( true, 256);
				int settingIndex = UIHandler.setSettingIndex( player.getSetting(), 22033 );
				player.setSetting( settingIndex );
				Message msg = MsgHandler.createChangeSettingMessgae( settingIndex );
				MsgHandler.sendRequest( msg );
			}
		}
	}
	
	/**
	 * This is true when any bit of v is set, so a multi-bit mask means "any of", not "all of".
	 */
	public static boolean isWorldSetting(int v){
		return (worldSetting & v) != 0;
	}
	
	public static void setWorldSetting(boolean flag, int v){
		worldSetting = Tool.setBit(flag, v, worldSetting);
	}

	public static void initSkillPlaySetting(){
		// This runs only while store flag 0x02 is clear. The flag is set before measuring, so
		// later calls skip the check.
		if(GameStore.isFlagSetting(0x02) == false){
			GameStore.setFlagSetting(true, 0x02);
			// Frequencies at or below this value choose the reduced skill playback. Example:
			// 600000 sets bit 16384, and 600001 clears it.
			final int MIN_LOW_CPU = 600000;
			// An unparseable frequency falls back to MIN_LOW_CPU+1, so an unknown device is
			// treated as not low-end.
			int curCpu = Tool.parseInt(com.belteria.common.Tool.getCurCpuFreq(), MIN_LOW_CPU+1);
			boolean isSmallSkillPlay = (curCpu<=MIN_LOW_CPU);
			System.out.println("GameWorld.initSkillPlaySetting() curCpu="+curCpu+" isSmallSkillPlay="+isSmallSkillPlay);
			if(isSmallSkillPlay){
				GameWorld.setPlayerSetting(16384);
			}else{
				GameWorld.clearPlayerSetting(16384);
			}
		}
	}
	
	
	/**
	 * 获取当前手机型号
	 * @return df@[机型]
	 */
	public static String getHandset(){
		String tempStr = "df@";
		return tempStr+com.belteria.common.Tool.getPhoneModel();
	}
	
	/**
	 * 获取游戏用户ID
	 * 	游戏角色ID
	 * 	当角色不存在时为-1
	 */
	public static int getPlayerID(){
		// -1 means no player has been created.
		return myPlayer != null ? myPlayer.getId(): -1;
	}
	
	public static boolean isPlayerSetting(int count){
		return myPlayer!=null && myPlayer.isSettingBit(count);
	}
	
	public static void setPlayerSetting(int count){
		if(myPlayer != null){
			myPlayer.setSettingBit(count);
			// The player's full setting value is sent after every single-bit change. Without a
			// player, nothing changes and nothing is sent.
			MsgHandler.sendRequest( MsgHandler.createChangeSettingMessgae( myPlayer.getSetting() ) );
		}
	}

	public static void clearPlayerSetting(int count){
		if(myPlayer != null){
			myPlayer.clearSettingBit(count);
			MsgHandler.sendRequest( MsgHandler.createChangeSettingMessgae( myPlayer.getSetting() ) );
		}
	}

	public static String getPlayerName() {
		return myPlayer!=null?myPlayer.getName():"";
	}


	public static int getPlayerLevel(){
		return myPlayer != null? (int)myPlayer.getLevel() :-1;
	}
	
	/**
	 * 20级及以上玩家才显示分解菜单
	 */
	public static boolean isShowResolveMenu(){
		// With no player the level is -1, so the menu stays hidden. Level 20 and above shows it.
		int level = getPlayerLevel();
		return !(level<20);
	}

	
	public static MyPet getPlayerPet()
	{
		if(myPlayer == null) return null;
		MyPet pet = (MyPet)myPlayer.getPet();
		if(pet == null) return null;
		// The pet's item is filled from bag slot 1 the first time it is missing, and only when a
		// bag exists.
		if(pet.petItem == null && myPlayer.bag != null){
			pet.petItem = myPlayer.bag.getItem( 1 );
		}
		return pet;
	}
	
	public static void createMyPlayer(int id)
	{
		myPlayer = new Player();
		myPlayer.setId( id );
	}

	public static void createLoginNoticeListUI()
	{
		if(loginNoticeList != null && loginNoticeList.size() > 0)
		{
			// Only the first notice is shown. Its entry needs at least three strings, although
			// only the first two are displayed.
			String[] msg = (String[])loginNoticeList.elementAt( 0 );
			if(msg != null && msg.length >= 3)
				UIHandler.alertMessage( msg[0], msg[1] );
		}
	}


	public static void clearLoginNoticeList()
	{
		loginNoticeList = null;
	}

	public static boolean isHasUserName()
	{
		if(Tool.isNullText( username )) {}
		return true;
	}
	
	/************************************** 商店物品 BEGIN ***********************************************/
	public static boolean removeShopListItem(Vector itemList, int slotPos, int num)
	{
		if(itemList == null)  return false;
		ShopItem shopItem = null;
		for(int i=0; i<itemList.size(); i++){
			shopItem = (ShopItem)itemList.elementAt(i);
			// Only the first non-null entry with this slot decides the result. Null entries and
			// other slots are skipped.
			if(shopItem == null || shopItem.slotPos != slotPos) continue;
			//判断购买数量是否够
			if(shopItem.quantity < num ){
				return false;
			}
			shopItem.quantity -= num;
			if(shopItem.quantity <= 0){
				itemList.removeElement( shopItem );
			}
			return true;
		}
		return false;
	}
	/************************************** 商店物品 END ***********************************************/
	
	public static int getCurMapID(){
		// -1 means no map is loaded.
		int mapID = -1;
		if (gameMap != null) {
			mapID = gameMap.getMapID();
		}
		return mapID;
	}
	
	/************************************** 时装 BEGIN ***********************************************/
	public static short[] getSuit(int suitID){
		return (short[]) suitList.get(new Integer(suitID));
	}

	public static void addSuit(int suitID, short[] suitData){
		// Null data is never stored, so getSuit returns null for any id without data.
		if (suitData != null) {
			suitList.put(new Integer(suitID), suitData);
		}
	}
	/************************************** 时装 END ***********************************************/

	
	/************************************** 怪物 BEGIN ***********************************************/
	
	public static Monster getMonster(int id){
		Object obj = monsterList.get(new Integer(id));
		return (obj==null)?null:(Monster)obj;
	}

	public static void addMonster(Monster monster){
		if(monster == null) return;
		Integer key = new Integer(monster.getId());
		// A monster whose id is already stored replaces the earlier entry.
		monsterList.put(key, monster);
	}
	/************************************** 怪物 END ***********************************************/
	
	/************************************** Control BEGIN ***********************************************/

	/**
	 * 执行队列中第一个Control，执行完成后将其移除并返回其Stage。
	 * 
	 * 当为战场界面且设置了世界设置位2时返回0。
	 * 未完成时返回0。
	 * 
	 * @return
	 */
	public static int executeGlobalControlList(){
		// Only the head of the queue runs on each call, so controls execute strictly in the order
		// they were added.
		int returnStage = 0;
		if (GameWorld.globalControlList != null
				&& GameWorld.globalControlList.size() > 0) {
			Control c = (Control) GameWorld.globalControlList.elementAt(0);
			c.execute();
			// A control is removed only once it reports status 2. Until then it runs again on
			// every call, and 0 is returned.
			if (c.isStatus(2)) {
				globalControlList.removeElement(c);
				returnStage = c.controlStage;
				// In a battle stage with world setting bit 2 set, a finished control still returns
				// 0, the same value as an unfinished one.
				if (GameCanvas.isBattleStage()
						&& GameWorld.isWorldSetting(2)) {
					returnStage = 0;
				}
			}
		}
		return returnStage;
	}

	/**
	 * 添加全局Control。
	 * @param c
	 */
	public static void addGlobelControl(Control c){
		if(c != null){
			GameWorld.globalControlList.addElement(c);
		}
	}
	
	public static boolean isHaveGlobelControl(int type){
		if (GameWorld.globalControlList != null){
			for (int i = 0; i < globalControlList.size(); i += 1) {
				Control control = (Control) globalControlList.elementAt(i);
				// Null entries are skipped rather than ending the search.
				if (control != null && control.type == type) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}
	
	/************************************** Control END ***********************************************/

}
