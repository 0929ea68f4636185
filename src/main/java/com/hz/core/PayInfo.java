/*
 * Lists the payment methods the server offers and runs the flow for whichever one the player
 * picks. getOnlyInstance requests the list and returns a holder object whose billList contains one
 * entry per method, each decoded by fromBytes. The holder itself carries no method data.
 * doMenuAction on an entry picks a flow from its opeType: card form, Alipay link or UC Android
 * payment. Each flow sends a request with MsgHandler.waitForRequest, reads the reply with
 * getReceiveMsg, and returns false if either step fails.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.main.GameForm;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.uc.HttpClient;
import com.hz.ui.UIHandler;
import com.belteria.common.UCGameManager;

import java.util.Vector;

public class PayInfo {

	int id;//充值方式id
	String title;//标题
	String info;//基本信息
	/**
	 * Filled only on the holder returned by getOnlyInstance; entries decoded by fromBytes leave it
	 * null.
	 */
	Vector billList;//充值方式列表
	String aliInfo;//支付宝提示信息
	String aliURL;//支付宝网址
	int money;//充值额度
	String remark;//备注
//	==========================获取的充值方式列表==========================
	byte opeType = 1;//操作类型
	final public static byte CHARGE_TYPE_CARD = 1;//点卡
	final public static byte CHARGE_TYPE_ZHIFUBAO = 2;//支付宝
	final public static byte CHARGE_TYPE_BANK = 3;//银行
	final public static byte CHARGE_TYPE_TENCENT = 4;//腾讯
	final public static byte CHARGE_TYPE_91 = 5;//91平台
	final public static byte CHARGE_TYPE_UC_JAVA = 7;//UC Java
	final public static byte CHARGE_TYPE_UC_ANDRIOD = 8;//UC Android
	final public static byte CHARGE_DEFINE_TYPE_TENCENT_QB = 6;//腾讯Q币
	final public static byte CHARGE_DEFINE_TYPE_TENCENT_QB_SELF = 7;//腾讯Q币自己实现
	final public static byte CHARGE_DEFINE_TYPE_TENCENT_SZ = 9;//腾讯神州行
	final public static byte CHARGE_DEFINE_TYPE_TENCENT_QK = 8;//腾讯Q卡
	final public static byte CHARGE_DEFINE_TYPE_TENCENT_SMS = 10;//腾讯SMS
	String linkId = "";
	String payUrl = "";
	int count = 0;
	int UCOpeType = 0;

	private PayInfo(){
	}
	/**
	 * @设置：元素值
	 * @param msg
	 * @返回：只有一个对象
	 */
	public static PayInfo fromBytes(Message msg){
		// The fields must be read in exactly this order, because each entry follows the previous
		// one in the same message stream.
		PayInfo info = new PayInfo();
		info.opeType = msg.getByte();//操作类型
		info.id = msg.getInt();//充值方式id
		info.money = msg.getInt();//充值额度
		info.title = msg.getString();//标题
		info.info = msg.getString();//基本信息
		info.remark = msg.getString();//备注
		// aliInfo is present only for Alipay entries; reading it for other types would shift every
		// following entry. For example, an Alipay entry reads seven fields and a card entry reads
		// six.
		if(info.opeType == CHARGE_TYPE_ZHIFUBAO){
			info.aliInfo = msg.getString();
		}
		return info;
	}
	/**
	 * @方法：获得信息
	 * @返回：只有一个对象
	 */
	public static PayInfo getOnlyInstance(){
		Message msg = MsgHandler.createUCPayInfoList();
		if(!MsgHandler.waitForRequest(msg)){
			return null;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg == null){
			return null;
		}
		PayInfo info = new PayInfo();
		info.billList = new Vector();//充值方式
		// The count is a signed byte, so a value above 127 reads as negative and the loop adds
		// nothing.
		byte size = msg.getByte();//获得元素值总数
		for (int i = 0; i < size; i++) {//获得所有元素值所有对象
			info.billList.addElement(fromBytes(msg));//添加充值方式
		}
		return info;
	}
	/**
	 * @获得：充值方式数据列表
	 * @返回：转变字符串数据格式
	 */
	public String getPayListInfo(){
		StringBuffer sb = new StringBuffer();
		if(billList!=null){
			for (int i = 0; i < billList.size(); i++) {
				PayInfo pay = (PayInfo)billList.elementAt(i);
				if(pay!=null){
					sb.append(pay.title);
					sb.append("："); 
					// Each line becomes "title：info", with the info text colour-wrapped by
					// PowerString. Null entries are skipped.
					sb.append(PowerString.makeColorString(pay.info, 27878));
					sb.append("\n");
				}
			}
		}
		return sb.toString();
	}
	public boolean doMenuAction(){
		boolean ret = false;
		//充值方式
		switch(opeType){
		case CHARGE_TYPE_CARD://充值卡
			ret = doBillAction();
			break;
		case CHARGE_TYPE_ZHIFUBAO://支付宝
			ret = doZhiFuBaoAction();
			break;
		case CHARGE_TYPE_BANK:
			UIHandler.alertMessage("功能尚在开发中。");
			ret = true;
			break;
		case CHARGE_TYPE_UC_ANDRIOD:
			ret = doUCPay_Android();
			break;
		default:
			ret = true;
			break;
		}
		return ret;
	}
	public static boolean enterUCPay_Android(){
		// Unlike doUCPay_Android, this sends 0 rather than an entry id and keeps the link id in a
		// local variable.
		Message msg = MsgHandler.createUCPay_Android(0);
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg==null){
			return false;
		}
		String linkId = msg.getString();
		UCGameManager.pay(linkId);
		return true;
	}
	public boolean doUCPay_Android(){
		Message msg = null;
		msg = MsgHandler.createUCPay_Android(id);
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg==null){
			return false;
		}
		// The server's link id is kept on the entry before it is handed to the UC payment call.
		linkId = msg.getString();
		UCGameManager.pay(linkId);
		return true;
	}
	public boolean doUCPay_Java(){
		Message msg = null;
		msg = MsgHandler.createUCPay_Java(id);
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg==null){
			return false;
		}
		// The reply fields are read in this fixed order: link id, a short operation type, an int
		// count, then the pay URL.
		linkId = msg.getString();
		UCOpeType = msg.getShort();
		count = msg.getInt();
		payUrl = msg.getString();
		GameForm form = GameForm.createBillForm(title, remark);
		msg = GameForm.waitForGameForm(form);
		if(msg==null){
			return false;
		}
		String card = msg.getString();
		String card_ps = msg.getString();
		// The card number and password entered in the form go straight to the HTTP pay request.
		// True is returned once it is issued.
		HttpClient.doPay(payUrl, linkId, card, card_ps, count, UCOpeType);
		return true;
	}
	/**
	 * @方法：充值卡
	 * @返回：成功true，反之失败
	 */
	public boolean doBillAction(){
		//弹出点卡菜单,由用户输入充值卡号和密码的信息
		GameForm form = GameForm.createBillForm(title, remark);
		// A null result means the form gave nothing back, so no request is sent.
		Message msg = GameForm.waitForGameForm(form);
		if(msg==null){
			return false;
		}
		
		String card = msg.getString();
		String card_ps = msg.getString();
		msg = MsgHandler.createPayInfoBill(id, card, card_ps);
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg==null){
			return false;
		}
		String info = msg.getString();
		
		// The server's reply text is shown as-is, whatever outcome it reports.
		UIHandler.alertMessage(info);
		return true;
	}
	/**
	 * @方法：支付宝
	 * @返回：成功true，反之失败
	 */
	public boolean doZhiFuBaoAction(){
		// The prompt is shown before the request is sent, using the text decoded by fromBytes.
		UIHandler.alertMessage(aliInfo);//会得到服务器给的信息提示
		Message msg = MsgHandler.createPayInfoZhiFuBao(id);
		if(!MsgHandler.waitForRequest(msg)){
			return false;
		}
		msg = MsgHandler.getReceiveMsg();
		if(msg==null){
			return false;
		}
		String info = msg.getString();//获得网址信息
		// The server's reply is a web address, opened through the platform request.
		Tool.platformRequest(info);//请求网址
		return true;
	}
	public Vector getBillList() {
		return billList;
	}
	public String getTitle() {
		return title;
	}
	public String getInfo() {
		return info;
	}
}
