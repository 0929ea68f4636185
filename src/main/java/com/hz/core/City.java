/*
 * Holds one city's state as read from a server message and runs city actions as blocking
 * request/response exchanges through MsgHandler. fromBytes fills a City field by field in a fixed
 * read order, and doViewCityInfo uses it to fetch a city by id. doGetMoney withdraws from the
 * three treasury amounts and credits the local player, while the name and signature edits take
 * input from a form, send it, and change local fields only after the request succeeds.
 */
package com.hz.core;

import com.hz.actor.Player;
import com.hz.main.GameForm;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIHandler;

public class City {
	public byte race = 0;
	public String cityScaleName = "";
	public byte cityBranch = 0;
	public byte cityStatus = 0;
	public String cityStatusName = "";
	public int prosperityDegree = 0;//繁荣度
	public int armyStrength = 0;
	public int money1 = 0;        
	public int money2 = 0;
	public int money3 = 0;
	public byte storageNum = 0;
	public int masterId = 0; 
	public String cityName = "";
	public String citySign = "";
	public int icon1 = 0;
	public int icon2 = 0;
	public int icon3 = 0;
	public byte masterLevel = 0;
	public String masterName = "";
	public String masterCountryName = "";
	public String masterUnionName = "";

	GameSprite sprite;
	public int getMasterId() {
		return masterId;
	}
	/**
	 * The sprite is built once from the three icon ids and cached, so later changes to icon1–icon3
	 * do not rebuild it.
	 */
	public GameSprite getMasterSprite() {
		if (sprite == null) {
			sprite = GameSprite.createSpriteByIcon(icon1, icon2, icon3, false);
		}
		return sprite;
	}
	/**
	 * Fields must be read in exactly this order to match the message. race, cityBranch, cityStatus
	 * and storageNum are not read and stay 0. If a read throws, fields already read are kept and
	 * the rest keep their defaults.
	 */
	public static City fromBytes(Message msg) {
		City city = new City();
		try {
			city.cityName = msg.getString();
			city.cityScaleName = msg.getString();
			city.cityStatusName = msg.getString();
			city.citySign = msg.getString();
			city.masterId = msg.getInt();
			city.masterName = msg.getString();
			city.masterLevel = msg.getByte();
			city.icon1 = msg.getInt();
			city.icon2 = msg.getInt();
			city.icon3 = msg.getInt();
            city.prosperityDegree = msg.getInt();
            city.armyStrength = msg.getInt();
            city.masterCountryName = msg.getString();
            city.masterUnionName= msg.getString();
			city.money1 = msg.getInt();
			city.money2 = msg.getInt();
			city.money3 = msg.getInt();
		} catch (Exception ex) {
			
		}
		return city;
	}
	/**
	 * Returns null when the request fails or no reply message is available.
	 */
	public static City doViewCityInfo(int modelID)
	{
		City city = null;
		Message msg = null;
		msg = MsgHandler.createBrowseCityInfoMsg(modelID);
		if (MsgHandler.waitForRequest(msg)){
			msg = MsgHandler.getReceiveMsg();
			if (msg != null)
				city = City.fromBytes(msg);							
		}
		return city;
	}
	public static boolean doEnterCity(int targetId) {
		return  MsgHandler.waitForRequest(MsgHandler.createJumpCityMessage(targetId, 0),90,180);
	}
	public boolean doGetMoney() {
		boolean ret = false;
		// The request is skipped only when all three amounts are zero.
		if (money1 == 0 && money2 == 0 && money3 == 0) {
			UIHandler.alertMessage("城市金库已经没有金钱可以提现！");//NORESX
		} else {		
			Message msg = MsgHandler.createGetCityMoneyMsg(masterId);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					int _money1 = msg.getInt();
					int _money2 = msg.getInt();
					int _money3 = msg.getInt();
					// Amounts come from the reply, not the local totals: with money1 at 500 and a
					// reply of 500, money1 becomes 0 and the player gains 500 in value slot 8.
					money1 -= _money1;
					money2 -= _money2;
					money3 -= _money3;
					Player player = GameWorld.myPlayer;
				
					if (player != null) {
						player.addValue(8, _money1);
						player.addValue(9, _money2);
						player.addValue(10, _money3);
					}
					ret = true;
				}
			}
		}
		return ret;
	}
	
	public boolean doCityNameModify() {
		boolean ret = false;
		// The form is prefilled with the current name, and cityName changes only after the server
		// accepts the new one.
		GameForm form = GameForm.createInputForm(11, "修改城市名称", "城市名",cityName,20,0);//NORESX
		Message msg = GameForm.waitForGameForm(form);
		if (msg != null) {
			String newName = msg.getString();
			msg = MsgHandler.createModifyCityNameMsg(masterId, newName);
			if (MsgHandler.waitForRequest(msg)){
				cityName = newName;
				ret = true;
			}
		}
		return ret;
	}
	
	public boolean doCitySignModify() {
		boolean ret = false;
		// Mirrors the name edit: citySign is replaced only when the modify request succeeds.
		GameForm form = GameForm.createInputForm(12, "修改城市签名", "签名内容",citySign,100,0);//NORESX
		Message msg = GameForm.waitForGameForm(form);
		if (msg != null) {
			String newSign = msg.getString();
			msg = MsgHandler.createModifyCitySignMsg(masterId, newSign);
			if (MsgHandler.waitForRequest(msg)){
				citySign = newSign;
				ret = true;
			}
		}
		return ret;
	}
	
}
