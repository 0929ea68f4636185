/*
 * Drives the arena feature from the client side, where each static do* method sends one request
 * through MsgHandler, blocks on waitForRequest, then reads the reply into a shared HeroRank
 * instance. doHeroRankEnter loads the player's standing and then the three guard lists through
 * refreshHeroRankMsg. doHeroRankRefresh reads the same guard-list layout after the two money
 * values. A challenge stores the HeroRank and target as the pending send object before the
 * request, and processHeroRankChallenge casts them back from that array. Reply fields are read
 * strictly in sequence, so every read order here must match the server's layout.
 */
package com.hz.core;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Utilities;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;

import java.util.Vector;

/**
 * 
 * 擂台赛
 */
public class HeroRank {

	public static final byte RECORD_STATUS_LOSE = 1;
	public static final byte RECORD_STATUS_WIN = 0;
	
	public static final byte HERORANK_LEVEL_1 = 1;	
	public static final byte HERORANK_LEVEL_2 = 2;
	public static final byte HERORANK_LEVEL_3 = 3;
	public static final byte HERORANK_LEVEL_4 = 4;
	public static final byte HERORANK_LEVEL_5 = 5;
	public static final byte HERORANK_LEVEL_6 = 6;
	public static final byte HERORANK_LEVEL_7 = 7;
	public static final byte HERORANK_LEVEL_8 = 8;
	public static final byte HERORANK_LEVEL_9 = 9;
	public static final byte HERORANK_LEVEL_10 = 10;
	public static final byte HERORANK_LEVEL_11 = 11;
	
	public static final byte HERORANK_STATUS_WIN = 0;
	public static final byte HERORANK_STATUS_LOSE = 1;
	
	
	
	public Vector rankList;			// 名次表
	
	public Vector money1List;		// 声望守卫列表
	public Vector money2List;		// 铜钱守卫列表
	public Vector money3List;		// 元宝守卫列表
	
	public  static final byte TYPE_MONEY1_PLAYER=0;	//声望守卫
	public  static final byte TYPE_MONEY2_PLAYER=1;	//铜钱守卫
	public  static final byte TYPE_MONEY3_PLAYER=2;	//元宝守卫
	
	public Vector recordList;		// 挑战记录
	
	public int worldRank;			// 在全服排名 ,负数表示5000名以外
	public byte winRate;				// 连胜荣誉
	public int scoreNow;			// 目前声望
	public int scoreMax;			// 当前声望上限
	public byte rankLevel;			// 当前等级
	/**
	 * Absolute local time in milliseconds; doHeroRankEnter adds the server's remaining delay to
	 * the current clock.
	 */
	public long refreshTime;		// 下次刷新守卫的时间
	
	public short challengeTime;  	// 当前挑战次数
	public int costRefreshMoney;	// 刷新守卫需要消耗声望
	public int costAddTimeMoney;	// 增加10次挑战次数需要消耗声望
	

	public String info_BattleBack;	// 结果界面显示用
	
	/**
	 * A negative rank is shown as outside the top 5000, so -1 yields that text while 37 yields
	 * "37".
	 */
	public static String  getWorldRank(int rank){
		if(rank<0){
			return "5000名以外";
		}
	  return  rank+"";
	}
	// 擂台主界面
	public static boolean doHeroRankEnter(HeroRank hr){
		if(hr == null)
			return false;
		Message msg = MsgHandler.createHeroRankEnter();
		if(!MsgHandler.waitForRequest(msg))
			return false;
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null ){
			return false;
		}
		// Fields are consumed in the reply's order: rank, win streak, score, score cap, level,
		// refresh delay, challenge count, then both costs; the guard lists follow.
		hr.worldRank = msg.getInt();
		hr.winRate = msg.getByte();
		hr.scoreNow = msg.getInt();
		hr.scoreMax = msg.getInt();
		hr.rankLevel = msg.getByte();
		hr.refreshTime = msg.getLong()+System.currentTimeMillis();
		hr.challengeTime = msg.getShort();
		hr.costRefreshMoney = msg.getInt();
		hr.costAddTimeMoney = msg.getInt();
		refreshHeroRankMsg(hr, msg);
		
		return true;
	}
	
	/**
	 * Rebuilds all three guard vectors from the reply's current read position, each block being a
	 * one-byte count followed by that many id, name, level, status, job and sex records. Each
	 * entry's model records which list it belongs to, which processHeroRankChallenge later uses to
	 * find that list again.
	 */
	private static void refreshHeroRankMsg(HeroRank hr, Message msg)
	{
		if(hr == null || msg == null)
			return;
		ListPlayer lp;
		hr.money1List = new Vector();
		byte num1 = msg.getByte();
		for(int i=0; i<num1; i++){
			lp = new ListPlayer();
			lp.setId(msg.getInt());
			lp.setName(msg.getString());
			lp.setLevel(msg.getByte());
			lp.setStatus(msg.getByte());
			lp.setJob(msg.getByte());
			lp.setSex(msg.getByte());
			lp.model=TYPE_MONEY1_PLAYER;
			hr.money1List.addElement(lp);
		}
		hr.money2List = new Vector();
		byte num2 = msg.getByte();
		for(int i=0; i<num2; i++){
			lp = new ListPlayer();
			lp.setId(msg.getInt());
			lp.setName(msg.getString());
			lp.setLevel(msg.getByte());
			lp.setStatus(msg.getByte());
			lp.setJob(msg.getByte());
			lp.setSex(msg.getByte());
			lp.model=TYPE_MONEY2_PLAYER;
			hr.money2List.addElement(lp);
		}
		hr.money3List = new Vector();
		byte num3 = msg.getByte();
		for(int i=0; i<num3; i++){
			lp = new ListPlayer();
			lp.setId(msg.getInt());
			lp.setName(msg.getString());
			lp.setLevel(msg.getByte());
			lp.setStatus(msg.getByte());
			lp.setJob(msg.getByte());
			lp.setSex(msg.getByte());
			lp.model=TYPE_MONEY3_PLAYER;
			hr.money3List.addElement(lp);
		}
	}
	
	// 查看守卫信息
	public static void doHeroRankOpenPlayer(HeroRank hr, ListPlayer lp, byte oper){
		if(lp == null)
			return;
		
		// Details are fetched once per entry. The tab status bit is set once they have come, so
		// later calls skip the request and reuse the fields already on lp.
		if(!lp.isTabStatus(131072)){
			Message msg = MsgHandler.createHeroRankOpen(lp.getId());
			if(!MsgHandler.waitForRequest(msg))
				return;
			msg = MsgHandler.getReceiveMsg();
			if(msg==null)
				return;
			lp.setTabStatus(true, 131072);
			lp.setName(msg.getString());
			lp.setLevel(msg.getByte());
			lp.setJob(msg.getByte());
			lp.setIcon1(msg.getInt());
			lp.setIcon2(msg.getInt());
			lp.setIcon3(msg.getInt());
			lp.integral = msg.getInt();
			lp.killCount = msg.getInt();
			
			// The sprite is built only after job and icons are set, since it depends on them; if
			// the request or reply fails, the method returns without opening the VS screen.
			lp.setPlayerSprite(lp.createSprite(false));
		}		
		UIHandler.createHeroRankVSUI(hr, lp, oper);
	}
	
	// 挑战守卫
	public static boolean doHeroRankChallenge(HeroRank hr, ListPlayer lp){
		if(hr == null || lp == null)
			return false;
		
		// These two objects must be stored before the request, because processHeroRankChallenge
		// expects exactly this two-element array back.
		MsgHandler.setSendMsgObj(new Object[]{hr, lp});
		Message msg = MsgHandler.createHeroRankChallenge(lp.model,lp.getId());
		return MsgHandler.waitForRequest(msg);
	}
	
	/**
	 * Handles the challenge reply: a negative first byte means the server sent an error text,
	 * which is shown instead of updating anything. Otherwise the target's new status and the
	 * player's rank, score, cap, level and challenge count are read.
	 */
	public static void processHeroRankChallenge(Object[] data, Message msg){
		byte isErrorMsg=msg.getByte();
		if(isErrorMsg<0){
			UIHandler.errorMessage(msg.getString());
			return;
		}
		if(data==null||data.length!=2){
			return;
		}
		HeroRank hr=(HeroRank)data[0];
		ListPlayer lp=(ListPlayer)data[1];
		
		lp.setStatus(msg.getByte());
		
		hr.worldRank = msg.getInt();
		hr.scoreNow = msg.getInt();
		hr.scoreMax = msg.getInt();
		hr.rankLevel = msg.getByte();
		hr.challengeTime = msg.getShort();
		// For this message type the method stops after the standings update and skips the
		// all-guards check below.
		if(msg.getType()==20008)
			return;
		//get守卫列表
		Vector playerList=null;
		// Any model other than the first two falls through to the third list.
		if(lp.model==TYPE_MONEY1_PLAYER)
		{
			playerList=hr.money1List;
		}
		else if(lp.model==TYPE_MONEY2_PLAYER)
		{
			playerList=hr.money2List;
		}
		else 
		{
			playerList=hr.money3List;
		}
		if(playerList==null)
		{
			return;
		}
		
		// A single guard still marked HERORANK_STATUS_LOSE ends the method without a result text;
		// an empty list therefore also produces the message.
		for(int i=0;i<playerList.size();i++){
			ListPlayer p=(ListPlayer)playerList.elementAt(i);
			if(p!=null){
				if(p.getStatus()==HeroRank.HERORANK_STATUS_LOSE)
				{
					return;
				}
			}
		}
		String tmp = "你已成功击败所有守卫，宝箱奖励已经通过邮件发送给你，请查收！";
		hr.info_BattleBack = tmp;
		

	}

	
	// 刷新守卫,会获取新的守卫列表
	public static boolean doHeroRankRefresh(HeroRank hr, UIHandler ui){
		if(hr == null)
			return false;
		Player player=GameWorld.myPlayer;
		if(player==null)
		{
			return false;
		}
		int select =UIHandler.waitForTwiceSureUI("温馨提示", Utilities.manageString("刷新守卫需要%U声望，/cff0000尚未被击败/p的守卫将更换，是否确认刷新？", hr.costRefreshMoney+""), 3) ;
		if(select!=1){
			return false;
		}
		// sull is money2 minus the cost; when negative it becomes the shortfall, e.g. money2 30
		// and cost 50 give 20, which money1 must cover before a second confirmation is asked.
		int sull=player.money2-hr.costRefreshMoney;
		if(sull<0){
			sull= - sull;
		
		

		if(player.money1<sull){
			UIHandler.alertMessage("您的声望不足！");
			return false;
		}
		
		select=UIHandler.waitForTwiceSureUI("温馨提示", "您的声望不足，还差"+sull+"，将以元宝抵扣，是否确认刷新？", 3);
		if(select!=1){
			return false;
		}
		}
		
		Message msg = MsgHandler.createHeroRankRefresh();
		if(!MsgHandler.waitForRequest(msg))
			return false;
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null)
			return false;
		
		// The two updated money values come before the guard lists, so they must be read first for
		// refreshHeroRankMsg to start at the right field.
		int tmp1=msg.getInt();
		int tmp2=msg.getInt();
		if(player!=null)
		{
			player.setMoneyByType(8, tmp1);
			player.setMoneyByType(9, tmp2);
		}
		refreshHeroRankMsg(hr,msg);
		if(ui!=null)
		{
			ui.notifyLayerAction(76);

		}
		return true;
	}
	
	// 增次次数，增加10次
	public static boolean doHeroRankAddTime(HeroRank hr, UIHandler ui){
		if(hr == null)
			return false;
		int select =UIHandler.waitForTwiceSureUI("温馨提示", "增加10次挑战次数需要消耗"+hr.costAddTimeMoney+"声望，是否确认增加？", 3) ;
		if(select!=1){
			return false;
		}
		Message msg = MsgHandler.createHeroRankAddTime();
		if(!MsgHandler.waitForRequest(msg))
			return false;
		
		msg = MsgHandler.getReceiveMsg();
		if(msg == null)
			return false;
		// Unlike the refresh reply, this one starts with the new challenge count and then the two
		// money values.
		hr.challengeTime = msg.getShort();
		int tmp1=msg.getInt();
		int tmp2=msg.getInt();
		Player player=GameWorld.myPlayer;
		if(player!=null)
		{
			player.setMoneyByType(8, tmp1);
			player.setMoneyByType(9, tmp2);

		}
		if(ui!=null)
		{
			ui.notifyLayerAction(76);

		}
			
		return true;
	}
	

	
	// 打开更多守卫列表
	// maxNum:最大显示的个数， pageNum要显示的页码，从1开始，Object[0]为守卫列表，Object[1]为列表总个数
	public static Object[] doHeroRankList(HeroRank hr, int maxNum, int pageNum){
		 if(hr == null)			return null;
		 
		 Message msg;
		 // 非第一页多请求2个
		 if(pageNum > 1)
			 msg = MsgHandler.createHeroRankList(maxNum+2, pageNum);
		 else
			 msg = MsgHandler.createHeroRankList(maxNum, pageNum);
		 
		 if(!MsgHandler.waitForRequest(msg))
			return null;
		 
		 msg = MsgHandler.getReceiveMsg();
		 if(msg == null)
			 return null;
		 
		 int total = msg.getInt();
		 byte num = msg.getByte();
		 
		 Vector list = new Vector();
		 ListPlayer lp;
		 for(int i=0; i<num; i++){
			 lp = new ListPlayer();
			 lp.cityId = msg.getInt();
			 lp.setId(msg.getInt());
			 lp.setName(msg.getString());
			 lp.setJob(msg.getByte());
			 lp.setSex(msg.getByte());
			 lp.setLevel(msg.getByte());
			 lp.integral = msg.getInt();
			 lp.Pkwincount = msg.getByte();
			 lp.setTitle(""+msg.getByte());
				 
			 list.addElement(lp);
		 }
		 hr.rankList = list;
		 return new Object[]{list, new Integer(total)};
	}
	
	// 挑战记录
	public static void doHeroRankRecord(HeroRank hr){
		if(hr == null)
			return;
		Message msg = MsgHandler.createHeroRankRecord();
		if(!MsgHandler.waitForRequest(msg))
			return;
		msg = MsgHandler.getReceiveMsg();
		if(msg == null)
			return;
		
		// Each record holds only id, name and win/lose status; recordList keeps its old value if
		// the request fails.
		byte num = msg.getByte();
		Vector list = new Vector();
		ListPlayer lp;
		for(int i=0; i<num; i++){
			lp = new ListPlayer();
			lp.setId(msg.getInt());
			lp.setName(msg.getString());
			lp.setStatus(msg.getByte());
			list.addElement(lp);
		}
		hr.recordList = list;
	}
	
	// 友谊赛
	public static void doHeroRankNormalBattle(HeroRank hr, ListPlayer p){
		// Only p is checked, so hr may be null in the stored send object; no reply is read here.
		if(p == null)
			return;
		MsgHandler.setSendMsgObj(new Object[]{hr, p});
		Message msg = MsgHandler.createHeroRankNormal(p.getId());
		if(!MsgHandler.waitForRequest(msg))
			return;
	}
	
	
	// 获取擂台等级规则名称
	public static String doHeroRankRule(){
		Message msg = MsgHandler.createHeroRankRule();
		if(!MsgHandler.waitForRequest(msg))
			return null;
		msg = MsgHandler.getReceiveMsg();
		if(msg == null)
			return null;
		return msg.getString();
	}

}
