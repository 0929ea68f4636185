/*
 * Describes one war command decoded from a network Message: its entry requirements, the number of
 * rounds it lasts, and up to two effects on our army, one on a building and two on the enemy.
 * getInfo and getNameInfo turn these fields into colored display text. isCanUse checks the
 * requirements against the shared GameCanvas.countryWar state, so its answer changes as that state
 * changes. Instances are filled only by formBytes; the fields have no setters.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.GameCanvas;
import com.hz.net.Message;
import com.hz.string.PowerString;

public class WarCommand {
	public static final byte BUILD_BUFF_ID_NULL=0;//无
	public static final byte BUILD_BUFF_ID_PALACE=1;//皇宫
	public static final byte BUILD_BUFF_ID_UP_WALL=2;//上城墙
	public static final byte BUILD_BUFF_ID_DOWN_WALL=3;//下城墙
	public static final byte BUILD_BUFF_ID_UP_TOWER=4;//上箭塔
	public static final byte BUILD_BUFF_ID_MIDDLE_TOWER=5;//中箭塔
	public static final byte BUILD_BUFF_ID_DOWN_TOWER=6;//下箭塔
	public static final byte BUILD_BUFF_ID_ALL=100;//所有建筑
	
	
	public short did;
	private String name;
	private String info;
	private byte level;
	private byte reqCamp;
	private byte reqBook;
	private int reqArmy;
	/**
	 * A percentage of countryWar.strengthMax; it is turned into an army-strength amount only when
	 * needed, by getReqArmyRateValue or isCanUse.
	 */
	private byte reqArmyRate;
	private byte round;
	
	private short power1;
	private short powervalue1;
	private short power2;
	private short powervalue2;
	/** 对建筑效果 */
	private byte buildPower;
	private short buildPowerValue;
	/** 对敌军效果 */
	private short enemypower1;
	private short enemypowervalue1;
	private short enemypower2;
	private short enemypowervalue2;
	

	/**
	 * Returns "" unless both the id and the value are nonzero. The sign of the value picks the
	 * verb and the color: restore in green, reduce in red. The value is printed with its sign, so
	 * id 2 with -50 gives the upper-wall text ending "耐久度-50点" in red. An id not in the switch
	 * gets no building name.
	 */
	public static final String getBuildPowerDesc(int powerID,int powerValue){
		String str ="";
		if (powerID!=0&&powerValue!=0) {
			StringBuffer rzBuffer=new StringBuffer();
			if (powerValue>0) {
				rzBuffer.append("恢复");
			}else{
				rzBuffer.append("减少");
			}
			switch (powerID) {
			case BUILD_BUFF_ID_DOWN_TOWER:
				rzBuffer.append("下箭塔");
				break;			
			case BUILD_BUFF_ID_DOWN_WALL:
				rzBuffer.append("下城墙");
				break;
			case BUILD_BUFF_ID_MIDDLE_TOWER:
				rzBuffer.append("中箭塔");
				break;
			case BUILD_BUFF_ID_PALACE:
				rzBuffer.append("皇宫");
				break;
			case BUILD_BUFF_ID_UP_TOWER:
				rzBuffer.append("上箭塔");
				break;
			case BUILD_BUFF_ID_UP_WALL:
				rzBuffer.append("上城墙");
				break;
			case BUILD_BUFF_ID_ALL:
				rzBuffer.append("所有建筑");
				break;
			default:
				break;
			}
			rzBuffer.append("耐久度"+powerValue+"点");
			str = PowerString.makeColorString(rzBuffer.toString(), powerValue>0?0x68500:0xff0000);
		}
		
		return str;
	}
	/**
	 * Fields are read strictly in the sender's byte order, so reqArmyRate comes last even though
	 * it is declared beside reqArmy. Moving any read shifts every field after it. Each effect id
	 * is a single byte widened to short, while its value is a short.
	 */
	public static WarCommand formBytes(Message msg){
		WarCommand rz =new WarCommand();
		rz.did =msg.getShort();
		rz.name =msg.getString();
		rz.info =msg.getString();
		rz.level=msg.getByte();
		rz.reqCamp =msg.getByte();
		rz.reqBook =msg.getByte();
		rz.reqArmy =msg.getInt();
		rz.round=msg.getByte();
		rz.power1 =(short)(msg.getByte()&0xffff);
		rz.powervalue1 =msg.getShort();
		rz.power2 =(short)(msg.getByte()&0xffff);
		rz.powervalue2=msg.getShort();
		rz.buildPower=msg.getByte();
		rz.buildPowerValue =msg.getShort();
		rz.enemypower1=(short)(msg.getByte()&0xffff);
		rz.enemypowervalue1=msg.getShort();
		rz.enemypower2=(short)(msg.getByte()&0xffff);
		rz.enemypowervalue2=msg.getShort();
		
		rz.reqArmyRate=msg.getByte();
		
		return rz;
	}
	public String getNameInfo(){
		StringBuffer stringBuffer =new StringBuffer();
		stringBuffer.append(PowerString.makeColorString(name+"("+level+"级)", 0xffff00));
		return stringBuffer.toString();
	}
	/**
	 * Each section is added only when it has content, so a command with no requirements or effects
	 * shows just its title and description. When reqArmy and reqArmyRate are both set, only
	 * reqArmy is shown, even though isCanUse checks both.
	 */
	public String getInfo(){
		StringBuffer stringBuffer =new StringBuffer();
		//名字
		stringBuffer.append(PowerString.makeColorString(name+"("+level+"级)", 0xffff00)+"\n");
		//回合数
		if (round>0) {
			stringBuffer.append("有效回合数:"+round+"\n");
		}
		String string ="";
		if (reqCamp>0) {
			string =string+"军营"+reqCamp+"级"+"  ";
		}
		if (reqBook>0) {
			string =string+"指令书"+reqBook+"  ";
		}
		if (reqArmy>0) {
			string =string+"军力值"+reqArmy+"  ";
		}else if (reqArmyRate>0) {
			string =string+"军力值"+getReqArmyRateValue()+"(军力值上限"+reqArmyRate+"%)"+"  ";
		}
		if (!Tool.isNullText(string)) {
			stringBuffer.append("需求:"+string+"\n");
		}
		
		//对我军效果
		string ="";
		if (power1!=0&&powervalue1!=0) {
			string =string+PowerString.makeColorString(Define.getPowerDesc(power1, powervalue1), 0x68500)+"  ";
		}
		if (power2!=0&&powervalue2!=0) {
			string =string+PowerString.makeColorString(Define.getPowerDesc(power2, powervalue2), 0x68500)+"  ";
		}
		if (!Tool.isNullText(string)) {
			stringBuffer.append("对我军效果:"+string+"\n");
		}
		
		//对建筑效果
		if (buildPower!=0&&buildPowerValue!=0) {
			string=getBuildPowerDesc(buildPower, buildPowerValue);
			stringBuffer.append(string+"\n");
		}
		
		//对敌军效果
		string ="";
		if (enemypower1!=0&&enemypowervalue1!=0) {
			string =string+PowerString.makeColorString(Define.getPowerDesc(enemypower1, enemypowervalue1), 0xff0000)+"  ";
		}
		if (enemypower2!=0&&enemypowervalue2!=0) {
			string =string+PowerString.makeColorString(Define.getPowerDesc(enemypower2, enemypowervalue2), 0xff0000)+"  ";
		}
		if (!Tool.isNullText(string)) {
			stringBuffer.append("对敌军效果:"+string+"\n");
		}
		
		//备注
		if (!Tool.isNullText(info)) {
			stringBuffer.append("描述："+info+"\n");
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * Integer math truncates: strengthMax 1250 at 30% gives 375. Returns 0 when no country war is
	 * active.
	 */
	public int getReqArmyRateValue(){
		return GameCanvas.countryWar==null?0:GameCanvas.countryWar.strengthMax*reqArmyRate/100;
	}
	/**
	 * Checks, in order, camp level, instruction books, absolute army strength and then the
	 * percentage requirement. It stops at the first one not met and appends a single red shortfall
	 * line to the caller's buffer. If the buffer passed in is null, the messages go to a local
	 * buffer and are lost. A missing countryWar returns false with no message.
	 */
	public boolean isCanUse(StringBuffer reqBuffer){
		if (reqBuffer==null) {
			reqBuffer=new StringBuffer();
		}
		boolean rz;
		CountryWar cywar =GameCanvas.countryWar;
		if (cywar==null) rz=false;
		else
			if (cywar.armyLevel<reqCamp) {
				reqBuffer.append("军营等级还差"+PowerString.makeColorString((reqCamp-cywar.armyLevel)+"级",0xff0000)+"\n");
				rz=false;
			}else{
				if (cywar.bookNum<reqBook) {
					reqBuffer.append("指令书还差"+PowerString.makeColorString((reqBook-cywar.bookNum)+"本",0xff0000)+"\n");
					rz=false;
				}else{
					if (cywar.strength<reqArmy) {
						reqBuffer.append("军力值还差"+PowerString.makeColorString((reqArmy-cywar.strength)+"点",0xff0000)+"\n");
						rz=false;
					}else{
						// For example, strengthMax 1000 at 50% needs 500; with strength 420 this
						// appends a shortfall of 80.
						int reqArmyRateV =cywar.strengthMax*reqArmyRate/100;
						if (cywar.strength>=reqArmyRateV) {
							rz=true;
						}else{
							reqBuffer.append("军力值还差"+PowerString.makeColorString((reqArmyRateV-cywar.strength)+"点",0xff0000)+"\n");
							rz=false;
						}
					}
				}
			}
		return rz;
	}
}
