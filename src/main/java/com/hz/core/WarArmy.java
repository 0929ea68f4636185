/*
 * Holds one army in the country war: its member models, the building position it is stationed at
 * and a status byte of bit flags. fromBytes builds the member list from a network message, and
 * most other methods read that list to find the first member, count non-null members, check
 * whether the local player belongs, or build display strings. The separate leader and
 * armyPlayerNum fields are not filled by fromBytes; getLeaderID and getArmyInfo2 read them, while
 * getLeader and getArmyPlayerNum derive their answers from modelList. getMenuAndEvent fills paired
 * menu and event vectors whose indices must stay aligned.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import com.hz.net.Message;

import java.util.Vector;

/**
 * 军队
 */
public class WarArmy {

	public static final byte STATUS_IS_DEL = 1 << 0;		// 是否已被删除
    public static final byte STATUS_IS_REMOVE = 1 << 1;		// 是否需要执行销毁
    
	public byte armyStatus;
	public byte buildPos;
	public Vector modelList;
	
	public Model leader;
	public byte armyPlayerNum;
	
	public int getLeaderID() {
		return leader==null ? -1 : leader.getId();
	}
	
	public boolean isStatus(int index) {
		return Tool.isBit(index, armyStatus);
	}

	public void setStatus(int index, boolean bit) {
		armyStatus = (byte) Tool.setBit(bit, index, armyStatus);
	}
	
	/**
	 * Reads, in order, a member-count byte, the building-position byte, then per member an id int,
	 * name string, level byte, job byte, three icon ints, hp and hpMax ints; this order must match
	 * the sender. A zero or negative count gives an empty list, and leader, armyPlayerNum and
	 * armyStatus keep their defaults.
	 */
	public static WarArmy fromBytes(Message msg){
		WarArmy br=new WarArmy();
		br.modelList=new Vector();
		byte playerNum=msg.getByte();
		br.buildPos=msg.getByte();
		for(int i=0;i<playerNum;i++){
			Player p=new Player();
			p.setId(msg.getInt());
			p.setName(msg.getString());
			p.setLevel(msg.getByte());
			p.setJob(msg.getByte());
			p.setIcon1(msg.getInt());
			p.setIcon2(msg.getInt());
			p.setIcon3(msg.getInt());
			p.hp=msg.getInt();
			p.hpMax=msg.getInt();
			
			br.modelList.addElement(p);
		}
		return br;
	}
	
	/**
	 * 刷新玩家贴图
	 */
	public void refreshSprite() {
		// Only members with no sprite yet get one, so repeated calls keep existing sprites.
		if ( modelList==null || modelList.isEmpty() ) return;
		for (int i = 0; i < modelList.size(); i++) {
			Model model = (Model)modelList.elementAt(i);
			if (model!=null && model.getPlayerSprite()==null) {
				model.setPlayerSprite(model.createSprite(false));
			}
		}
	}
	
	public Model[] getModelArray() {
		Model[] list = new Model[modelList.size()];
		for (int i = 0; i < modelList.size(); i++) {
			Model size = (Model)modelList.elementAt(i);
			list[i] = size;
		}
		return list;
	}
	
	/**
	 * Null slots are skipped; the first member whose id matches the local player's id returns
	 * true.
	 */
	public boolean isMyArmy() {
		if ( modelList==null || modelList.isEmpty() ) return false;
		for (int i = 0; i < modelList.size(); i++) {
			Model model = (Model)modelList.elementAt(i);
			if ( model==null ) continue;
			if (model.getId()==GameWorld.getPlayerID()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获得队长ID(第一个非空成员的ID)
	 */
	public int getArmyID() {
		if ( modelList==null || modelList.isEmpty() ) return -1;
		for (int i = 0; i < modelList.size(); i++) {
			Model model = (Model)modelList.elementAt(i);
			if ( model==null ) continue;
			return model.getId();
		}
		return -1;
	}
	
	/**
	 * 获得军队主将
	 */
	public Model getLeader() {
		// Unlike getArmyID, this returns slot 0 as is, so a null first slot yields null even if
		// later members exist, and getLeaderName then shows the unknown label.
		if (modelList==null || modelList.isEmpty()) return null;
		return (Model)modelList.elementAt(0);
	}
	
	/**
	 * 获得主将名字
	 */
	public String getLeaderName() {
		Model model = getLeader();
		return model!=null ? model.getName() : "(未知)";
	}
	
	public int getArmyPlayerNum() {
		// Counts only non-null slots, so a list holding [p, null, q] gives 2.
		if ( modelList==null || modelList.isEmpty() ) return 0;
		int num = 0;
		for (int i = 0; i < modelList.size(); i++) {
			if (modelList.elementAt(i) != null) num++;
		}
		return num;
	}
	
	public Model getModel(int index) {
		return Tool.isArrayIndexOutOfBounds(index, modelList) ? null : (Model)modelList.elementAt(index);
	}
	
	/**
     * 获得军队信息1(信息版)
     */
    public String getArmyInfo1(){
    	String info = "【"+getArmyPlayerNum()+"人】"+getLeaderName();
    	// A negative position such as -1 leaves just the count and leader name, e.g. 【3人】name;
    	// otherwise the building name is prefixed.
    	if ( buildPos>=0 ) {
    		info = "【"+CountryWar.getBuildName(buildPos,true)+"】"+info;
    	}
    	return info;
    }
	
    /**
     * 获得军队信息2
     */
	public String getArmyInfo2() {
		// Reads the leader and armyPlayerNum fields rather than modelList, so it reflects whatever
		// the caller assigned to them.
		String str = "【"+CountryWar.getBuildName(buildPos,true)+"】";;
		return str+"  【"+armyPlayerNum+"人】"+(leader!=null?leader.getName():"未知");
	}

	public String getModelInfo(int index) {
		Model model = getModel(index);
		return model==null ? "null" : model.getName()+" "+
						model.getLevel()+"级"+
						Define.getJobString(model.getJob());
	}
	
	public int getModelId(int index) {
		Model model = getModel(index);
		return model==null ? -1 : model.getId();
	}
	
	/**
	 * 获得军队菜单与事件
	 */
	public static void getMenuAndEvent(WarArmy army, Vector menuList, Vector eventList, int tabEvent, boolean isRemove) {
		if ( army==null ) return;
		Player player = GameWorld.myPlayer;
		boolean isOperArmy = CountryWar.isOpeArmy(player);
		
		// Tab 13111 offers event 30062 and tab 13112 offers 30063, both followed by 30064 and
		// 30051, for players passing CountryWar.isOpeArmy; other players get a null placeholder
		// then 30051. Any other tab adds nothing.
		if ( tabEvent==13111 ) {
			if ( isOperArmy ) {
				Tool.addChoiceMenu(menuList, GameText.getText(154), eventList, 30062);
				Tool.addChoiceMenu(menuList, GameText.getText(156), eventList, 30064);
				Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
			} else {
				Tool.addChoiceMenu(menuList, null, eventList, -1);
				Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
			}
		} else if ( tabEvent==13112) {
			if ( isOperArmy ) {
				Tool.addChoiceMenu(menuList, GameText.getText(155), eventList, 30063);
				Tool.addChoiceMenu(menuList, GameText.getText(156), eventList, 30064);
				Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
			} else {
				Tool.addChoiceMenu(menuList, null, eventList, -1);
				Tool.addChoiceMenu(menuList, GameText.getText(79), eventList, 30051);
			}
		}
		
		// 移除空菜单项及其对应事件
		if ( menuList!=null && isRemove ) {
			// Walking backwards keeps unvisited indices stable while removing; deleting the same
			// index from eventList keeps both vectors aligned, which needs eventList at least as
			// long as menuList.
			for(int i=menuList.size()-1; i >=0; i--) {
				if ( menuList.elementAt(i)==null ) {
					menuList.removeElementAt(i);
					eventList.removeElementAt(i);
				}
			}
		}
	}
	
}
