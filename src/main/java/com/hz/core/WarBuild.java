/*
 * Holds one country-war building: position, name, level, durability, stationed army and player
 * counts, two own-side and two enemy effects as id/value pairs, and upgrade costs. formBytesToList
 * decodes one from a message and reads the cost fields only when isNext is set; such a decoded
 * object can be kept in nextWarBuild, and doUpdateLevel copies its stats over this one and then
 * clears it. The remaining methods format display text with PowerString colour markup and Define
 * effect descriptions. Durability at or below zero counts as destroyed.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.GameCanvas;
import com.hz.main.GameText;
import com.hz.net.Message;
import com.hz.string.PowerString;

/**
 * 国战建筑
 */
public class WarBuild {

	/**
	 * Final and set only in the constructor, so doUpdateLevel never changes it.
	 */
	public final short buildHPMax;// 最大耐久度

	public String buildName;	// 建筑名
	public byte buildPos;		// 位置
	public byte buildLevel;		// 等级
	public String buildInfo;	// 简介
	
	public short buildHP;		// 建筑耐久度
	public byte armyNum;		// 军队数
	public byte playerNum;		// 玩家数
	
	/**
	 * 对我方效果1,编号
	 */
	public short power1;
	/**
	 * 对我方效果1,参数
	 */
	public short powerValue1;
	/**
	 * 对我方效果2,编号
	 */
	public short power2;
	/**
	 * 对我方效果2,参数
	 */
	public short powerValue2;
	/**
	 * 对敌方效果1,编号
	 */
	public short enemyPower1;
	/**
	 * 对敌方效果1,参数
	 */
	public short enemyPowerValue1;
	/**
	 * 对敌方效果2,编号
	 */
	public short enemyPower2;
	/**
	 * 对敌方效果2,参数
	 */
	public short enemyPowerValue2;
	
	// 升级属性
	public int reqMoney1;
	public int reqMoney3;
	public int reqIron;			// 铁矿
	public int reqWood;			// 木材
	public int reqStone;		// 石材
	public byte reqBookNum;		// 指令书
	public int reqArmyValue;	// 军力值
	public int reqProsperity; 	// 繁荣度
	public byte reqCampLevel; 	// 军营等级
	public int reqLand;			// 土地
	public WarBuild nextWarBuild;
	

	public WarBuild(byte buildPos, short buildHPMax) {
		// Starts the building at full durability.
		this((byte) buildPos, buildHPMax, buildHPMax);
	}

	public WarBuild(byte buildPos, short buildHP, short buildHPMax) {
		this.buildPos = buildPos;
		// Uses the true variant of the name; formBytesToList overwrites it with the false variant.
		this.buildName = CountryWar.getBuildName(buildPos, true);
		this.buildHP = buildHP;
		this.buildHPMax = buildHPMax;
	}

	/**
	 * buildHPMax is read as one byte and widened, so it lies in -128..127. Each effect id is also
	 * one byte: sign extension survives the 0xFFFF mask, so a byte 0xFF becomes -1 as a short.
	 */
	public static WarBuild formBytesToList(Message msg, boolean isNext){
		if (msg==null) return null;
		byte buildPosId=msg.getByte();
		byte buildHPMax=msg.getByte();
		WarBuild warBuild=new WarBuild(buildPosId, buildHPMax);
		warBuild.buildName = CountryWar.getBuildName(buildPosId, false);
		warBuild.buildLevel=msg.getByte();
		warBuild.buildInfo=msg.getString();
		warBuild.power1=(short)(msg.getByte()&0xFFFF);
		warBuild.powerValue1=msg.getShort();
		warBuild.power2=(short)(msg.getByte()&0xFFFF);
		warBuild.powerValue2=msg.getShort();
		warBuild.enemyPower1=(short)(msg.getByte()&0xFFFF);
		warBuild.enemyPowerValue1=msg.getShort();
		warBuild.enemyPower2=(short)(msg.getByte()&0xFFFF);
		warBuild.enemyPowerValue2=msg.getShort();
		
		// 升级属性
		if (isNext) {
			warBuild.reqMoney1 = msg.getInt();	
			warBuild.reqMoney3 = msg.getInt();		
			warBuild.reqIron = msg.getInt();
			warBuild.reqWood = msg.getInt();
			warBuild.reqStone = msg.getInt();
			warBuild.reqBookNum = msg.getByte();
			warBuild.reqArmyValue = msg.getInt();
			warBuild.reqProsperity = msg.getInt();
			warBuild.reqCampLevel = msg.getByte();
			warBuild.reqLand = msg.getInt();
		}
		return warBuild;
	}

	/**
	 * 执行升级
	 */
	public void doUpdateLevel() {
		// Copies position, durability, level, description and all effect pairs; buildName,
		// buildHPMax, costs and army counts stay as they were. Clearing nextWarBuild makes
		// isCanUpdate false until a new one is assigned.
		if ( isCanUpdate() ) {
		 	this.buildPos = this.nextWarBuild.buildPos;// 位置
		 	this.buildHP = this.nextWarBuild.buildHP;// 建筑耐久度
		 	this.buildLevel = this.nextWarBuild.buildLevel;// 等级
			this.buildInfo = this.nextWarBuild.buildInfo;// 简介
			this.power1 = this.nextWarBuild.power1;// 对我方效果1
			this.powerValue1 = this.nextWarBuild.powerValue1;// 对我方效果1,参数
			this.power2 = this.nextWarBuild.power2;// 对我方效果2
			this.powerValue2 = this.nextWarBuild.powerValue2;// 对我方效果2,参数
			this.enemyPower1 = this.nextWarBuild.enemyPower1;// 对敌方效果1
			this.enemyPowerValue1 = this.nextWarBuild.enemyPowerValue1;// 对敌方效果1,参数
			this.enemyPower2 = this.nextWarBuild.enemyPower2;// 对敌方效果2
			this.enemyPowerValue2 = this.nextWarBuild.enemyPowerValue2;// 对敌方效果2,参数
			this.nextWarBuild = null;
		}
	}

	/**
	 * 建筑名(等级)
	 */
	public String getBuildName() {
		return buildName + "("+buildLevel+"级)";
	}
	
	public boolean isCanUpdate() {
		return this.nextWarBuild!=null;
	}
	
	public void exeDeductUpdateLevel(Country country){
	}

	/**
     * 获得建筑信息
     */
    public String getArmyBuildInfo(boolean isReq){
    	// An effect is shown only when both its id and value are nonzero, own-side in green
    	// 0x068500 and enemy in red 0xff0000; each heading line is added only when it has at least
    	// one effect text.
    	StringBuffer buff = new StringBuffer();
    	
    	// **********  建筑信息  ******************
    	buff.append(PowerString.makeColorString(getBuildName()+"  "+"耐久度:"+buildHP, 0xffff00)+"\n");
    	String str = "";
    	if ( power1!=0 && powerValue1!=0 )
    		str += PowerString.makeColorString(Define.getPowerDesc(power1, powerValue1), 0x068500)+"  ";
    	if ( power2!=0 && powerValue2!=0 )
    		str += PowerString.makeColorString(Define.getPowerDesc(power2, powerValue2), 0x068500)+"  ";
    	if ( !Tool.isNullText(str) )
    		buff.append("对我方效果:" + str +"\n");

    	str = "";
    	if ( enemyPower1!=0 && enemyPowerValue1!=0 )
    		str += PowerString.makeColorString(Define.getPowerDesc(enemyPower1, enemyPowerValue1), 0xff0000)+"  ";
    	if ( enemyPower2!=0 && enemyPowerValue2!=0 )
    		str += PowerString.makeColorString(Define.getPowerDesc(enemyPower2, enemyPowerValue2), 0xff0000)+"  ";
    	if ( !Tool.isNullText(str) )
    		buff.append("对敌方效果:" + str +"\n");
    	
    	if ( !Tool.isNullText(buildInfo) )
    		buff.append("描述:"+buildInfo+"\n");
    	
    	// **********  升级要求  ******************
    	if ( isReq ) {
	    	// Every cost line is listed, including zero amounts.
	    	buff.append("升级需求:\n");
	    	buff.append(GameText.STR_MONEY1_ICON_TEXT + reqMoney1
					+ "\n");
			buff.append(GameText.STR_MONEY3_ICON_TEXT + reqMoney3
					+ "\n");
			buff.append("铁矿:" + reqIron + "\n");
			buff.append("木材:" + reqWood + "\n");
			buff.append("石材:" + reqStone + "\n");
			buff.append("指令书:" + reqBookNum + "\n");
			buff.append("军力值:" + reqArmyValue + "\n");
			buff.append("繁荣度:" + reqProsperity + "\n");
			buff.append("军营等级:" + reqCampLevel + "\n");
			buff.append("土地:" + reqLand + "\n");
    	}
    	return buff.toString();
    }
	
	/**
	 * 是否已摧毁(生命值为0)
	 */
	public boolean isDestroy(){
		return buildHP<=0;
	}
	
	/**
	 * 获得建筑血量信息
	 */
	public String getHPInfo(){
		// Zero or negative durability shows the destroyed label instead of the number.
		return isDestroy() ? "已摧毁" : buildHP+"";
	}
	
	public String getArmyNumInfo(){
		// For 3 armies and 12 players this gives "3/12".
		return armyNum+"/"+playerNum;
	}
	
    public void clearArmyNum(){
    	armyNum=0;
    	playerNum=0;
    }
    
    public void setArmyNum(byte armyNum, byte playerNum){
    	this.armyNum=armyNum;
    	this.playerNum=playerNum;
    }
	
	public String getInfo(){
		StringBuffer sbf=new StringBuffer();
		sbf.append(buildName+"("+buildLevel+"级)"+"\n");
		sbf.append("耐久度："+(int)buildHP+"\n");
		sbf.append("军队："+(int)armyNum+"\n");
		sbf.append("士兵："+(int)playerNum+"\n");
		// When GameCanvas.countryWar is null, getPowerDesc returns an empty string and no effect
		// line is appended.
		sbf.append(getPowerDesc(GameCanvas.countryWar));
		return sbf.toString();
	}
	
	public String getPowerDesc(CountryWar cp){
		if ( cp==null ) return "";
		StringBuffer desc = new StringBuffer();
		if ( power1!=0 && powerValue1!=0 )
			desc.append(PowerString.makeColorString(Define.getPowerDesc(power1, powerValue1), powerValue1>0 ? 0x068500 : 0xFF0000)+"  ");
		if ( power2!=0 && powerValue2!=0 )
			desc.append(PowerString.makeColorString(Define.getPowerDesc(power2, powerValue2), powerValue2>0 ? 0x068500 : 0xFF0000)+"  ");
		
		String v = desc.toString();
		if ( Tool.isNullText(v) ) return "";
		
		// The enemy or own-side wording depends on cp.isEnemyBuildPos for this position, and the
		// empty result above means no sentence when neither effect qualifies.
		boolean isEnemyBuild = cp.isEnemyBuildPos(buildPos);
		return "在"+(isEnemyBuild?"敌方":"我方")+"的"+CountryWar.getBuildName(buildPos, false)+"下，你的"+v;
	}
	
	
}
