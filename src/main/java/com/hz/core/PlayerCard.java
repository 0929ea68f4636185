/*
 * Holds a player's name card as read from server messages and drives the requests and menus that
 * view or edit it. fromBytes fills a card field by field in a fixed wire order. doGetPlayerCard
 * fetches the card for a given model. doPlayerCardGenerate sends the card's current title id,
 * background, style and signature, then refills the same object from the reply. The style and
 * background pickers open choice menus, the signature editor writes its input straight into the
 * signature field, and getDesc and the sprite methods turn stored text and icon ids into display
 * text and sprites.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.main.GameForm;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.sprite.GameSprite;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;

import java.util.Vector;

/**
 * 角色个人名片
 */
public class PlayerCard {

	/** 信息类型：等级 */
	public static byte INFO_TYPE_LEVEL = 1;
	/** 信息类型：武器 */
	public static byte INFO_TYPE_WEAPON = 2;
	/** 信息类型：性别职业 */
	public static byte INFO_TYPE_SEXVOCATION = 3;
	/** 信息类型：成就 */
	public static byte INFO_TYPE_ACHIEVEMENT = 4;
	/** 信息类型：称谓 */
	public static byte INFO_TYPE_TITLE = 5;
	/**信息类型：随机信息 */
	public static byte INFO_TYPE_RANDOM=6;
	/**信息类型： 固定信息 */
	public static byte INFO_TYPE_FIXED=7;
	
	public static byte WEAPON_TYPE_SINGLE = 1;
	public static byte WEAPON_TYPE_DOUBLE = 2;
	public static byte WEAPON_TYPE_NONE = 3;  

	/** 背景列表 */
	public final static String[] bgText = { "背景1", "背景2", "背景3" };
	
	/**风格列表*/
	public final static String[] styleText={"经典","叙事","凡客"};
	
	/**
	 * 根据索引获取背景
	 */
	public static String getBgText(int bgIndex){
		// Out-of-range indices, including the byte values a server might send, yield an empty
		// string instead of throwing.
		return bgIndex>=0 && bgIndex<bgText.length?bgText[bgIndex]:"";
	}
	
	/**
	 * 根据索引获取风格名称
	 */
	public static String getStyleText(int index){
		return index>=0 && index<styleText.length?styleText[index]:"";
	}

	/** 角色 ID **/
	public int actorid;
	/** 角色名 **/
	public String actorname = "";
	/** 头衔 **/
	public short titleID = -1;
	/** 称谓名 **/
	public String title = "";
	/** 性别 **/
	public byte sex;
	/**等级*/
	public short level;
	/**职业*/
	public byte job;
	/**国家 */
	public String countryName = "";
	/**服饰 -头*/
	public int actorIcon1 ;
	/**服饰 -脸*/
	public int actorIcon2 ;
	/**服饰 -身体*/
	public int actorIcon3 ;
	/**宠物 */
	public int petIcon1 ;
	/**名片背景*/
	public byte background;
	/**名片风格*/
	public byte style;
	/**名片签名**/
	public String signature = "";
	/**最后展现区域文字描述**/
	public String[] descList;
	
	
	/**
	 * 获取主角精灵对象
	 */
	public GameSprite getActorSprite() {
		return GameSprite.createSpriteByIcon(actorIcon1,actorIcon2,actorIcon3, false);
	}
	
	/**
	 * 获取宠物精灵对象，无宠物时返回 null
	 */
	public GameSprite getPetSprite() {
		// An icon id of 0 means no pet, so callers must handle a null sprite.
		if (petIcon1 == 0)
			return null;
		Model model = new Model((byte) 4);
		model.setIcon1(petIcon1);
		return model.createSprite(false);
	}
	
	/**
	 * 获取所有描述
	 */
	public String getDesc(){
		// Each line is followed by a newline, so two entries give "a\nb\n"; a card never filled
		// from a message returns "".
		if(descList!=null){
			StringBuffer result=new StringBuffer();
			for(int i=0;i<descList.length;i++){
				result.append(descList[i]);
				result.append("\n");
			}
			return result.toString();
		} else {
			return "";
		}
	}

	/**
	 * 创建个人名片对象：根据从服务器返回的字节数组
	 */
	public static PlayerCard fromBytes(Message msg) {
		PlayerCard result = new PlayerCard();
		fromBytes(result,msg);
		return result;
	}
	
	/**
	 * 填充个人名片对象：根据从服务器返回的字节数组，读取出错时保留已读内容
	 */
	public static void fromBytes(PlayerCard playerCard,Message msg) {
		// Reads must stay in this exact order and width to match the message layout. If a read
		// throws, the fields read before it keep their new values and the rest keep what they
		// held, so a partly filled card is possible.
		try {
			playerCard.actorid = msg.getInt();
			playerCard.actorname = msg.getString();
			playerCard.titleID = msg.getShort();
			playerCard.title = msg.getString();
			playerCard.sex = msg.getByte();
			playerCard.level=msg.getShort();
			playerCard.job=msg.getByte();
			playerCard.countryName=msg.getString();
			playerCard.actorIcon1=msg.getInt();
			playerCard.actorIcon2=msg.getInt();
			playerCard.actorIcon3=msg.getInt();
			playerCard.petIcon1=msg.getInt();
			playerCard.background=msg.getByte();
			playerCard.style=msg.getByte();
			
			//最后展现区域的文字描述
			playerCard.signature=msg.getString();
			// The count is a single byte, so at most 127 lines are read; a negative count throws,
			// leaving descList as it was.
			byte descSize=msg.getByte();
			playerCard.descList=new String[descSize];
			for(int i=0;i<playerCard.descList.length;i++){
				playerCard.descList[i]=msg.getString();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 修改个人名片
	 */
	public boolean doPlayerCardGenerate() {
		// The request carries only these four editable fields, so edits to other fields are not
		// sent.
		Message msg = MsgHandler.createPlayerCardGenerateMsg(titleID, background,style,signature);
		if (!MsgHandler.waitForRequest(msg))
			return false;
		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return false;

		// The reply overwrites this same object, so the caller's reference shows the values the
		// server confirmed.
		PlayerCard.fromBytes(this,msg);
		return true;
	}

	/** 获取玩家个人名片*/
	public static PlayerCard doGetPlayerCard(Model model) {
		if (model == null)
			return null;
		Message msg = MsgHandler.createPlayerCardViewMsg(model.getId());
		if (!MsgHandler.waitForRequest(msg))
			return null;

		msg = MsgHandler.getReceiveMsg();
		// A missing reply and a failed request both give null, so callers cannot tell them apart.
		return msg == null ? null : PlayerCard.fromBytes(msg);
	}
	
	/**更改风格*/
	public void doChangeSytle(UIHandler uihandler){
		// Each menu value is the option's index, which matches the indexing getStyleText expects.
		Vector valList = new Vector();
		for (int i = 0; i < styleText.length; i++)
			valList.addElement(new Integer(i));

		UIHandler.createChoiceMenu(styleText, valList, -1, UIAction
				.getUIActionInstance(), (byte) 24, uihandler);
	}

	/** 
	 * 更改称谓 
	 */
	public void doChangeTitle(UIHandler uihandler) {
		// The title list is fetched first, then the menu opens with it, so the request finishes
		// before any UI appears.
		Object[][] titleObj = Achieve.doAchieveTitleListMsg(uihandler);
		Achieve.doOpenTitleListUI(uihandler, titleObj);
	}

	/** 
	 * 更改背景
	 * */
	public void doChangeBG(UIHandler uihandler) {
		Vector valList = new Vector();
		for (int i = 0; i < bgText.length; i++)
			valList.addElement(new Integer(i));

		// Values are indices 0 to 2, in line with getBgText.
		UIHandler.createChoiceMenu(bgText, valList, -1, UIAction
				.getUIActionInstance(), (byte) 22, uihandler);
	}

	/**
	 * 进入修改签名框
	 * */
	public void doEnterSignModify(UIHandler uihandler) {
		GameForm form = GameForm.createInputForm(28, "输入", "名片签名", signature, 50, 0);
		Message msg = GameForm.waitForGameForm(form);
		// Null means the form produced no message, so the signature stays unchanged.
		if (msg != null) {
			// 执行消息操作
			signature = msg.getString();

			// The signature is only changed locally here; it reaches the server with the next
			// doPlayerCardGenerate call.
			if (uihandler != null) {
				uihandler.notifyLayerAction(50);
			}
		}
	}
}
