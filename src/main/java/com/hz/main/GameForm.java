/*
 * Builds and drives the text-entry forms a MIDP game shows over its canvas, such as login,
 * registration, chat, mail, trading, country and account screens. Static create factories build a
 * Form of a given type, add its fields and commands, and make it current. commandAction only
 * records the pressed command; logic() later dispatches on the form type to a handler that reads
 * the fields through Utilities.getForm. Handlers write parsed values into one static Message
 * shared by all forms, then leave with okToGame, which keeps that message, or backToGame, which
 * discards it. A caller can block in waitForGameForm until the close bit is set and then collect
 * the message, while a UIHandler registered with setUI receives a numeric exit code.
 */
package com.hz.main;

import com.hz.GameMIDlet;
import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Mission;
import com.hz.core.Photo;
import com.hz.gui.GWindow;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Acts as its own CommandListener, and as a UIListener so that pickers opened from the chat form
 * can report back through processLayerAction.
 */
public class GameForm extends Form implements UIListener, CommandListener, ItemStateListener {

	/**
	 * Form types chosen by the factories and switched on in logic(); types with no case there,
	 * such as TYPE_NONE, TYPE_PHOTO_COMMENT and TYPE_PLAYER_CARD_SIGN, fall through to
	 * logicInputForm.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_LOGIN = 1;
	public static final int TYPE_REGISTER = 2;
	public static final int TYPE_PLAYER_NAME = 3;
	public static final int TYPE_CHAT = 4;
	public static final int TYPE_MAIL_REQMONEY = 6;
	public static final int TYPE_MAIL_MONEY = 7;
	public static final int TYPE_MAIL_CONTENT = 8;
	public static final int TYPE_MAIL_NAME = 9;
	public static final int TYPE_MAIL_GM_SEND = 10;
	public static final int TYPE_CITY_NAME = 11;
	public static final int TYPE_CITY_SIGN = 12;
	public static final int TYPE_PLAYER_SHOP_SELL = 13;
	public static final int TYPE_PLAYER_SHOP_BUY = 14;
	public static final int TYPE_PLAYER_SHOP_PRICE = 15;
	public static final int TYPE_PLAYER_SHOP_NAME = 16;
	public static final int TYPE_GOODS_NAME = 17;
	public static final int TYPE_GOODS_HAND_SELL = 18;
	public static final int TYPE_GOODS_AUTO_PROVIDE = 19;
	public static final int TYPE_GOODS_PURCHASE = 20;
	public static final int TYPE_COUNTRY_NAME = 21;
	public static final int TYPE_PET_CHANGE_NAME = 22;
	public static final int TYPE_COUNTRY_AFFICHE = 23;
	public static final int TYPE_COUNTRY_taxRate = 24;
	public static final int TYPE_COUNTRY_enterRate = 25;
	public static final int TYPE_GOODS_PROVIDE = 26;
	public static final int TYPE_PHOTO_COMMENT = 27;
	public static final int TYPE_PLAYER_CARD_SIGN = 28;
	public static final int TYPE_PHOTO_ALBUMS_SEARCH = 29;
	public static final int TYPE_COUNTRY_STORE_PUT = 30;
	public static final int TYPE_MAIL_ATTACH_ITEM = 31;
	public static final int TYPE_WAR_DECLARE = 32;
	public static final int TYPE_WIN_ACTION_WARN = 33;
	public static final int TYPE_CREATE_UNION = 34;
	public static final int TYPE_WIN_ACTION_DO = 35;
	public static final int TYPE_ADD_FRIEND = 36;
	public static final int TYPE_INTEGRAL_BUY = 37;
	public static final int TYPE_SPECIAL_CODE = 40;
	public static final int TYPE_BILL = 41;
	public static final int TYPE_MODIFY_ACTOR = 42;
	public static final int TYPE_MODIFY_PLAYER = 43;
	public static final int TYPE_BIND_EMAIL = 44;
	public static final int TYPE_RESET_PASSWORD = 45;
	public static final int TYPE_FIND_ACCOUNT = 46;
	public static final int TYPE_CANCEL_BIND = 47;
	public static final int TYPE_LOCK_USER = 48;
	public static final int TYPE_CHANGE_PASSWORD = 49;
	public static final int TYPE_PHOTO_PREVIEW = 50;
	public static final int TYPE_BATTLE_SAVE = 51;
	public static final int TYPE_ADJUST_HP = 52;
	public static final int TYPE_SELL_CHANGE_SLOGAN = 53;

	public static final int FORM_CHANNEL_WORLD = 0;
	public static final int FORM_CHANNEL_MAP = 1;
	public static final int FORM_CHANNEL_COUNTRY = 2;
	public static final int FORM_CHANNEL_TEAM = 3;
	
	/**
	 * Maximum lengths used as TextField sizes; MAX_CHAT_LEN also caps the draft restored into a
	 * new chat form and the text insertChatMsg may build.
	 */
	public static final int MAX_PLAYER_CARD_SIGN_COMMENT = 50;
	public static final int MAX_PHOTO_COMMENT = 50;
	public static final int MAX_SPECIAL_CODE_LEN = 30;
	public static final int MAX_COUNTRY_AFFICHE_LEN = 100;
	public static final int MAX_CHAT_LEN = 30;
	public static final int MAX_CITY_NAME_LEN = 20;
	public static final int MAX_CITY_SIGN_LEN = 100;
	public static final int MAX_COUNTRY_NAME_LEN = 12;
	public static final int MAX_PET_NAME_LEN = 12;
	public static final int MAX_MAIL_MONEY1_LENGTH = 6;
	public static final int MAX_MAIL_MONEY3_LENGTH = 8;
	public static final int MAX_MAIL_CONTENT_LEN = 100;
	public static final int MAX_OTHER_PRICE_MAX = 8;
	public static final int MAX_USERNAME_LENGTH = 20;
	public static final int MAX_NAME_LENGTH = 12;
	public static final int MAX_BIND_PHONE = 12;
	public static final int MAX_BIND_EMAIL = 100;
	
	/**
	 * Offset passed to Tool.setBit and Tool.isBit on status; once it is set, waitForGameForm stops
	 * looping for this form.
	 */
	private static final int STATUS_IS_CLOSE = 1;

	/**
	 * Form currently on screen, set by setCurrentForm and cleared by both backToGame and okToGame.
	 */
	public static GameForm currentForm = null;
	/**
	 * Single output message shared by every form. Each constructor replaces it with a fresh
	 * Message of its own type, handlers append to it, and backToGame sets it to null so a
	 * cancelled form yields nothing.
	 */
	private static Message inputMsg = null;
	/**
	 * Last command pressed, written by commandAction and taken and cleared by logic(), so each
	 * press is handled at most once.
	 */
	Command actionCmd;
	GameForm oldForm;
	/**
	 * Optional listener set by setUI; notifyFormQuit sends it the exit code when the form is left.
	 */
	UIHandler ui;
	/**
	 * Context object from setObj; the special-code handler checks it for a ServerInfo, and the
	 * photo handler casts it to Photo.
	 */
	Object obj;
	/**
	 * Flag bits for this form, read and written only through isStatus and setStatus.
	 */
	int status;
	/**
	 * Model the private chat form was opened for; it supplies the title and, on send, the base for
	 * looking up the chosen recipient.
	 */
	Model chatPrivateModel;

	/**
	 * Last chat channel used, kept across chat forms and starting at 2. Codes 1 to 4 match the
	 * four entries of getChatChannelList in order, and 5 is private chat.
	 */
	static int chatChannelType = 2;
	/**
	 * Unsent chat text saved when the chat form is left with Back and put back into the next chat
	 * form; it is cleared after a successful send.
	 */
	static String chatTempString = "";

	/**
	 * cmdOK and cmdBack are the pair setListener adds; the chat form uses cmdSend and the photo
	 * preview uses cmdUpload in place of cmdOK.
	 */
	Command cmdOK = new Command("确定", Command.OK, 1);
	Command cmdMenu = new Command("菜单", Command.OK, 1);
	Command cmdCancel = new Command("取消", Command.CANCEL, 1);
	Command cmdBack = new Command("返回", Command.BACK, 1);
	Command cmdSend = new Command("发送", Command.OK, 1);
	/**
	 * Insert commands shown only on the chat form; each opens another screen whose pick is later
	 * appended to chatField.
	 */
	Command cmdFace = new Command("插入表情", Command.BACK, 2);
	Command cmdAddItem = new Command("插入背包物品", Command.BACK, 2);
	Command cmdAddMission = new Command("插入任务", Command.BACK, 2);
	Command cmdAddCountry = new Command("插入国家", Command.BACK, 2);
	Command cmdAddBattle = new Command("插入战斗", Command.BACK, 2);
	Command cmdViewPro = new Command("查看服务协议", Command.BACK, 2);
	Command cmdUpload = new Command("上传", Command.OK, 1);
	/**
	 * Chat text field, kept so the insert commands and Back can read or extend it; it stays null
	 * on every other form type.
	 */
	TextField chatField;
	ChoiceGroup aChoiceGroup = null;
	public int type;

	/**
	 * Constructing any form replaces the shared inputMsg. Only the newest form's input can be
	 * fetched, so creating a second form before the first is read discards the first one's
	 * message.
	 */
	public GameForm(int _type, String title) {
		super(title);
		type = _type;
		inputMsg = new Message(_type);
	}

	/**
	 * Channel codes 2, 3 and 4 give indexes 1, 2 and 3; 1 and any other code give 0, so the
	 * private code 5 falls back to the first entry.
	 */
	private final static int getFormSelectIndexByChannel(int channeltype) {// chat channel -> channel choice index
		int result = 0;
		switch (channeltype) {
		case 2:
			result = 1;
			break;

		case 3:
			result = 2;
			break;

		case 4:
			result = 3;
			break;
		}
		return result;
	}

	/**
	 * Reverse of the channel list: the four names map to 1 to 4 in list order, and an unmatched
	 * name gives 2, the same code as the second entry.
	 */
	private final static short getChatChannel(String channelName) {
		return channelName.equals("世界") ? (short) 1
				: channelName.equals("区域") ? (short) 2
						: channelName.equals("国家") ? (short) 3
								: channelName.equals("队伍") ? (short) 4
										: (short) 2;
	}

	/**
	 * Builds a new array on each call; its order must stay in step with getChatChannel and
	 * getFormSelectIndexByChannel.
	 */
	public static final String[] getChatChannelList() {
		String[] chatChannelList = { "世界", "区域", "国家", "队伍" };
		return chatChannelList;
	}

	public int getType() {
		return type;
	}

	/**
	 * Keeps the form's flags in status through Tool's bit helpers; only STATUS_IS_CLOSE is used in
	 * this class.
	 */
	void setStatus(boolean onoff, int offset) {
		status = Tool.setBit(onoff, offset, status);
	}

	boolean isStatus(int offset) {
		return Tool.isBit(offset, status);
	}

	/**
	 * Registers the handler that notifyFormQuit informs on exit, and returns that handler's
	 * UIObject, or null when the handler is null.
	 */
	public UIObject setUI(UIHandler _ui) {
		ui = _ui;
		return (_ui != null ? _ui.getUIObject() : null);
	}

	public void setObj(Object _obj) {
		obj = _obj;
	}

	/**
	 * Hands back the shared message only when it belongs to the requested form type, calling reset
	 * on it first. It returns null after backToGame, or when a newer form of another type has
	 * replaced the message.
	 */
	public static Message getInputMsg(int _type) {
		if (inputMsg == null) {
			return null;
		} else if (inputMsg.getType() != _type) {
			return null;
		} else {
			inputMsg.reset();
			return inputMsg;
		}
	}

	private final static void setChatChannel(int type) {
		chatChannelType = type;
	}

	public GameForm(int _type) {
		this(_type, "");
	}

	/**
	 * Standard finish for a factory: adds OK and Back, routes commands to this form and shows it.
	 * The chat and photo factories add their own commands instead of calling it.
	 */
	public void setListener() {
		addCommand(cmdOK);
		addCommand(cmdBack);
		setCommandListener(this);
		setCurrentForm();
	}

	// Runs the game loop until the form is closed, then returns its input.
	public static Message waitForGameForm(GameForm gameForm) {
		// Pending key and pointer state on the canvas is cleared before looping; the result is
		// null at once for a null form.
		if (gameForm != null) {
			GameCanvas.cleanKey();
			GameCanvas.cleanPointerKey();
			// The loop has no timeout and returns only once STATUS_IS_CLOSE is set, which
			// backToGame and okToGame both do; between checks it runs one canvas logic step and
			// sleeps 50 ms.
			for (;;) {
				GameCanvas.instance.logic();
				if (gameForm.isStatus(STATUS_IS_CLOSE)) {
					// After okToGame the shared message still holds what the handler wrote; after
					// backToGame it is null, and so is the result.
					return getInputMsg(gameForm.getType());
				}
				Tool.sleep(50);
			}
		} else {
			return null;
		}
	}

	/**
	 * Single-field editor limited to 15 characters and prefilled with the current slogan text.
	 */
	public static GameForm createGoodsGuashouNameForm(String goodsName) {
		return createInputForm(TYPE_SELL_CHANGE_SLOGAN,
				"交易所",
				"请修改自己的商店名(15个字符以内)",
				goodsName, 15, TextField.ANY);
	}

	/**
	 * Sends the edited text as one string; with any other field count nothing happens and the form
	 * stays shown.
	 */
	private void guashouSloganChaged(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String newSlogan = result[0];
				inputMsg.putString(newSlogan);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}
	
	public static GameForm createAdjustHPForm(int hpPercent) {
		GameForm form = new GameForm(TYPE_ADJUST_HP, "调整血量");
		// A two-digit NUMERIC field, so the percentage entered is at most 99.
		form.append(new TextField("请输入百分比：", "" + hpPercent, 2, TextField.NUMERIC));
		form.setListener();
		return form;
	}

	private void logicAdjustHP(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				// A blank or unparsable entry is sent as 50.
				int percent = Tool.parseInt(result[0], 50);
				inputMsg.putInt(percent);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createBattleSaveForm() {
		GameForm form = new GameForm(TYPE_BATTLE_SAVE, "保存战斗");
		form.append(new TextField("请输入要保存战斗的名字：", "", 10, TextField.ANY));
		form.setListener();
		return form;
	}

	/**
	 * Any text, empty included, is sent unchanged; a field count other than one leaves through
	 * backToGame.
	 */
	private void logicBattleSave(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				inputMsg.putString(result[0]);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////积分兑换/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createIntegralBuyForm() {
		GameForm form = new GameForm(TYPE_INTEGRAL_BUY, "积分兑换");
		// The count field shows 1 and allows at most two digits.
		form.append(new TextField("请输入购买的物品数量：", "1", 2, TextField.NUMERIC));
		form.setListener();
		return form;
	}

	private void logicIntegralBuy(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				// An unparsable count is sent as 0.
				int nuber = Tool.parseInt(result[0], 0);
				inputMsg.putInt(nuber);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////添加好友/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createAddFriend() {
		GameForm form = new GameForm(TYPE_ADD_FRIEND, "添加好友");
		form.append(new TextField(null, "", 20, TextField.ANY));
		// Index 0 is ID and index 1 is name, with name preselected.
		ChoiceGroup choiceGroup = new ChoiceGroup("输入好友的名称或ID:", Choice.EXCLUSIVE);
		choiceGroup.append("ID", null);
		int index = choiceGroup.append("名字", null);
		choiceGroup.setSelectedIndex(index, true);
		form.append(choiceGroup);

		form.setListener();
		return form;
	}

	private void logicAddFriend(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) { // name ,radio
				// The radio index arrives as text in result[1]; adding 1 gives 1 for ID and 2 for
				// name, the same codes logicSearchAlbums sends. The type byte is written before
				// the entered text.
				int nameType = Tool.parseInt(result[1], 0);
				byte type = (byte) (nameType +1);
				inputMsg.putByte(type);
				inputMsg.putString(result[0]);
				
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////创建势力/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createUnionCreate() {
		GameForm form = new GameForm(TYPE_CREATE_UNION, "创建势力");
		form.append(new TextField("创建势力的名称:", "", 20, TextField.ANY));
		form.setListener();
		return form;
	}

	private void logicUnionCreate(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String name = result[0];
				inputMsg.putString(name);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////获胜行动-警告/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createWarWinWarn() {
		GameForm form = new GameForm(TYPE_WIN_ACTION_WARN, "国战惩罚-警告");
		form.append(new TextField("向对方发出警告:", "", 100, TextField.ANY));
		form.setListener();
		return form;
	}

	private void logicWarWinWarn(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String comment = result[0];
				inputMsg.putString(comment);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////国家宣战/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createWarDeclare() {
		// One 12-digit numeric field for each currency, followed by wrapped notice text that
		// appendString adds as display items.
		GameForm form = new GameForm(TYPE_WAR_DECLARE, "国战资金");
		form.append(new TextField("黄金", "0", 12, TextField.NUMERIC));
		form.append(new TextField("铜币", "0", 12, TextField.NUMERIC));
		appendString(
				form,
				"注意：请输入国战资金，对方必须支付与你对等的国战资金。（如对方拒绝支付，战败后另有惩罚）");
		appendString(form, "国战资金由系统暂时扣除，在国战结束后，由战胜国获得全部国战资金。");
		form.setListener();
		return form;
	}

	private void logicWarDeclare(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String money1 = result[0];
				String money3 = result[1];
				// Amounts are written in field order, and an unparsable amount is sent as 0.
				inputMsg.putInt(Tool.parseInt(money1, 0));
				inputMsg.putInt(Tool.parseInt(money3, 0));
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////重置密码/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createResetPassword(String bindEmail) {
		// The caller's bindEmail text is wrapped and appended after the fixed notice.
		GameForm form = new GameForm(TYPE_RESET_PASSWORD, "重置密码");
		form.append(new TextField("请输入账号", "", 20, TextField.ANY));
		form.append(new TextField("请输入绑定的邮箱地址", "", 100, TextField.ANY));
		appendString(form, "系统将核对账号和邮箱地址，正确输入后系统将通过邮件方式发送新密码到邮箱。");
		appendString(form, bindEmail);
		form.setListener();
		return form;
	}

	private void logicResetPassword(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			// Username then email are written, with no check for empty text.
			if (result != null && result.length == 2) {
				String username = result[0];
				String email = result[1];
				inputMsg.putString(username);
				inputMsg.putString(email);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////寻回账号/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createFindAccount(String bindEmail) {
		GameForm form = new GameForm(TYPE_FIND_ACCOUNT, "寻回账号");
		form.append(new TextField("请输入绑定的邮箱地址", "", 100, TextField.ANY));
		appendString(form, "系统通过邮箱方式将账号信息发送到您的绑定邮箱中。");
		appendString(form, bindEmail);
		form.setListener();
		return form;
	}

	private void logicFindAccount(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String email = result[0];
				inputMsg.putString(email);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////修改密码/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createChangePassword() {
		GameForm form = new GameForm(TYPE_CHANGE_PASSWORD, "修改密码");
		form.append(new TextField("请输入账号", "", 20, TextField.ANY));
		form.append(new TextField("请输入密码", "", 20, TextField.ANY));
		form.append(new TextField("请输入新密码", "", 20, TextField.ANY));
		form.setListener();
		return form;
	}

	private void logicChangePassword(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 3) {
				String oldUsername = result[0];
				String oldPassword = result[1];
				String newPasswrod = result[2];
				// Only the new password is checked. An empty one raises an alert, writes nothing
				// and keeps the form open.
				if (Tool.isNullText(newPasswrod)) {
					Utilities.alertForm("新密码不能为空！", this);
				} else {
					inputMsg.putString(oldUsername);
					inputMsg.putString(oldPassword);
					inputMsg.putString(newPasswrod);
					okToGame();
				}
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////取消绑定/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createCancelBind(String bindEmail) {
		GameForm form = new GameForm(TYPE_CANCEL_BIND, "取消绑定");
		form.append(new TextField("请输入账号", "", 20, TextField.ANY));
		form.append(new TextField("请输入密码", "", 20, TextField.ANY));
		appendString(form, "系统将核对账号和密码信息。验证成功后会发送解绑信息到您的邮箱，请根据邮件提示内容进行操作。");
		appendString(form, bindEmail);
		form.setListener();
		return form;
	}

	private void logicCancelBind(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String username = result[0];
				String password = result[1];
				inputMsg.putString(username);
				inputMsg.putString(password);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////冻结账户/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createLockUser() {
		GameForm form = new GameForm(TYPE_LOCK_USER, "冻结账号");
		form.append(new TextField("请输入账号", "", 20, TextField.ANY));
		// The phone field allows MAX_BIND_PHONE digits in NUMERIC mode.
		form.append(new TextField("请输入绑定手机号码", "", MAX_BIND_PHONE, TextField.NUMERIC));
		appendString(form, "系统将验证账号和绑定号码。验证成功后会发送信息到绑定手机上，请根据短信提示内容进行操作。");
		appendString(form, "请先确认账号已绑定手机。");
		form.setListener();
		return form;
	}

	private void logicLockUser(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String username = result[0];
				String phoneNumber = result[1];
				inputMsg.putString(username);
				inputMsg.putString(phoneNumber);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////绑定邮箱/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	public static GameForm createBindEmail(String bandEmail) {
		GameForm form = new GameForm(TYPE_BIND_EMAIL, "绑定邮箱");
		// The email field is prefilled with the caller's current address.
		form.append(new TextField("请输入邮箱地址", bandEmail, 100, TextField.ANY));
		form.setListener();
		return form;
	}

	private void logicBindEmail(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String email = result[0];
				inputMsg.putString(email);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////设置角色信息/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static GameForm createModifyActorName(String nameText) {
		// A name longer than MAX_NAME_LENGTH is cut to its first MAX_NAME_LENGTH - 1 characters,
		// so a 15-character name is shown with 11; shorter or null names pass through unchanged.
		if (!Tool.isNullText(nameText) && nameText.length() > MAX_NAME_LENGTH) {
			nameText = nameText.substring(0, MAX_NAME_LENGTH - 1);
		}
		GameForm form = new GameForm(TYPE_MODIFY_ACTOR, "修改角色信息");
		// The label is built from MAX_NAME_LENGTH, giving 2~12 and 6 with the current value.
		form.append(new TextField(
				"请输入角色名(2~" + MAX_NAME_LENGTH + "个字符,中文不超过"
						+ (MAX_NAME_LENGTH / 2) + "个)", nameText,
				MAX_NAME_LENGTH, TextField.ANY));
		form.setListener();
		return form;
	}

	private void logicModifyActorName(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String newActorName = result[0];
				inputMsg.putString(newActorName);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ////////////////设置账号信息/////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public static GameForm createModifyPlayerName(String username,
			String password) {
		GameForm form = new GameForm(TYPE_MODIFY_PLAYER, "修改账号信息");
		form.append(new TextField("输入新账号名:", username, MAX_USERNAME_LENGTH,
				TextField.ANY));
		form.append(new TextField("输入新密码:", password, MAX_USERNAME_LENGTH,
				TextField.ANY));
		form.setListener();
		return form;
	}

	private void logicModifyPlayerName(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String newUsername = result[0];
				String newPassword = result[1];
				// Names that GameWorld.isTouristPlayerName accepts are refused with an alert, and
				// the form stays open with nothing written.
				if (GameWorld.isTouristPlayerName(newUsername)) {
					Utilities.alertForm("游客账号输入不符合规则", this);
				} else {
					inputMsg.putString(newUsername);
					inputMsg.putString(newPassword);
					okToGame();
				}
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Two 32-character fields for card number and password; the tip text is appended only when
	 * Tool.isNullText rejects it as empty.
	 */
	public static GameForm createBillForm(String title, String tips) {
		GameForm form = new GameForm(TYPE_BILL, "充值-" + title);
		form.append(new TextField("输入卡号:", "", 32, TextField.ANY));
		form.append(new TextField("输入卡密:", "", 32,
				TextField.ANY));
		if (!Tool.isNullText(tips)) {
			appendString(form, tips);
		}
		form.setListener();
		return form;
	}

	private void logicBill(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				inputMsg.putString(result[0]);
				inputMsg.putString(result[1]);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createMailAttachItem(int count) {
		GameForm form = new GameForm(TYPE_MAIL_ATTACH_ITEM, "附件物品数量");
		// The field is prefilled with the caller's count.
		form.append(new TextField("输入物品数量:", "" + count, 2, TextField.NUMERIC));
		form.setListener();
		return form;
	}

	private void logicMailAttachItem(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				// An unparsable count is sent as 1.
				int count = Tool.parseInt(result[0], 1);
				inputMsg.putInt(count);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createCountryStorePut(int count) {
		GameForm form = new GameForm(TYPE_COUNTRY_STORE_PUT, "放入国家仓库");
		// The item count comes first, then the contribution value prefilled with 1 and up to five
		// digits.
		form.append(new TextField("输入物品数量:", "" + count, 2, TextField.NUMERIC));
		form.append(new TextField("输入兑换贡献值:", "1", 5, TextField.NUMERIC));
		form.setListener();
		return form;
	}

	private void logicCountryStorePut(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			// Both numbers are written in field order. If the form does not yield exactly two
			// values, OK does nothing and the form stays open.
			if (result != null && result.length == 2) {
				inputMsg.putInt(Tool.parseInt(result[0], 0));
				inputMsg.putInt(Tool.parseInt(result[1], 0));
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createSearchAlbums() {
		GameForm form = new GameForm(TYPE_PHOTO_ALBUMS_SEARCH, "搜索相册");
		form.append(new TextField("请输入相册主人:", "", 20, TextField.ANY));
		// Index 0 is name and index 1 is ID, with name preselected, which is the reverse of the
		// order in createAddFriend.
		ChoiceGroup choiceGroup = new ChoiceGroup(null, Choice.EXCLUSIVE);
		int nameIndex = choiceGroup.append("名字", null);
		choiceGroup.append("ID", null);
		choiceGroup.setSelectedIndex(nameIndex, true);
		form.append(choiceGroup);
		form.setListener();
		return form;
	}

	private void logicSearchAlbums(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String owerName = result[0];
				// An empty owner name or an empty selection returns early and leaves the form
				// shown.
				if (owerName == null || owerName.equals("")) {
					return;
				}
				String sType = result[1];
				if (sType == null || sType.equals("")) {
					return;
				}
				int searchType = Tool.parseInt(sType, 0);
				// Index 0 is sent as 2 and index 1 as 1; any other value passes through. The
				// search type is written before the owner name.
				switch (searchType) {
				case 0:
					searchType = 2;
					break;
				case 1:
					searchType = 1;
					break;
				}
				inputMsg.putInt(searchType);
				inputMsg.putString(owerName);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createPetChangeNameForm(String oldPetName) {
		// GameText.getText(77) supplies the word used in both the title and the prompt.
		return createInputForm(TYPE_PET_CHANGE_NAME,
				GameText.getText(77) + "改名",
				"请输入" + GameText.getText(77) + "的新名字",
				oldPetName, MAX_PET_NAME_LEN, TextField.ANY);
	}

	private void logicPetChangeName(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String petName = result[0];
				inputMsg.putString(petName);
				// Leaves with exit code 20 instead of the default 30.
				okToGame(20);
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createGoodsPurchaseForm() {
		GameForm form = new GameForm(TYPE_GOODS_PURCHASE, "收购表单");
		appendString(form, "请输入物品单价:");
		// The two price fields are labelled with Model.getMoneyText(8) and Model.getMoneyText(10);
		// the third field is a count of up to three digits, defaulting to 1.
		TextField textField1 = new TextField(Model.getMoneyText(8) + ":", "",
				MAX_OTHER_PRICE_MAX, TextField.NUMERIC);
		form.append(textField1);
		TextField textField2 = new TextField(Model.getMoneyText(10) + ":", "",
				MAX_OTHER_PRICE_MAX, TextField.NUMERIC);
		form.append(textField2);
		TextField textField3 = new TextField("请输入收购数量:", "1", 3,TextField.NUMERIC);
		form.append(textField3);
		form.setListener();
		return form;
	}

	private void logicGoodsPurchase(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 3) {
				int price1 = Tool.parseInt(result[0], 0);
				int price3 = Tool.parseInt(result[1], 0);
				// A failed count parse sends 1, and failed prices send 0. The order written is the
				// price for 8, the price for 10, then the count.
				int count = Tool.parseInt(result[2], 1);
				inputMsg.putInt(price1);
				inputMsg.putInt(price3);
				inputMsg.putInt(count);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * The caller chooses both the form type and the field length; logic() routes
	 * TYPE_GOODS_PROVIDE and TYPE_GOODS_AUTO_PROVIDE to logicGoodsProvide.
	 */
	public static GameForm createGoodsProvideForm(int num, int type,
			int length) {
		return createInputForm(type, "交易所",
				"请输入供应物品的数量", num + "", length, TextField.NUMERIC);
	}

	private void logicGoodsProvide(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				int count = Tool.parseInt(result[0], 1);
				inputMsg.putInt(count);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Both price fields take the total price, not the unit price; the count field is added only
	 * when more than one item is available.
	 */
	public static GameForm createGoodsHandSellForm(int count) {
		GameForm form = new GameForm(TYPE_GOODS_HAND_SELL, "挂售表单(输入总价)");
		TextField textField1 = new TextField(Model.getMoneyText(8)
				+ "(输入总价):", "",	MAX_OTHER_PRICE_MAX, TextField.NUMERIC);
		form.append(textField1);
		TextField textField3 = new TextField(Model.getMoneyText(10) + ""
				+ "(输入总价):", "", MAX_OTHER_PRICE_MAX, TextField.NUMERIC);
		form.append(textField3);
		if (count > 1) {
			TextField textField2 = new TextField("请输入物品数量(最多" + count
					+ "个):", count + "", 2, TextField.NUMERIC);
			form.append(textField2);
		}
		appendString(form, "注意：挂售价格为道具总价，非单价，请谨慎输入！");
		form.setListener();
		return form;
	}

	private void logicGoodsHandSell(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length >= 2) {
				int price1 = Tool.parseInt(result[0], 0);
				int price3 = Tool.parseInt(result[1], 0);
				int count = 1;
				// result has three entries only when the count field exists; otherwise the count
				// is sent as 1.
				if (result.length == 3) {
					count = Tool.parseInt(result[2], 1);
				}
				inputMsg.putInt(price1);
				inputMsg.putInt(price3);
				inputMsg.putInt(count);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createGoodsNameForm(String itemName) {
		return createInputForm(TYPE_GOODS_NAME,
				"交易所",
				"请输入搜索物品的关键字",
				itemName, 20, TextField.ANY);
	}

	private void logicGoodsName(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String itemName = result[0];
				inputMsg.putString(itemName);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createPlayerShopNameForm(String shopName) {
		return createInputForm(TYPE_PLAYER_SHOP_NAME, "摆摊", "请输入摆摊名称",
				shopName, 20, TextField.ANY);
	}

	private void logicPlayerShopName(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String shopName = result[0];
				inputMsg.putString(shopName);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Price field first, then a currency radio with the first label preselected, then a count
	 * field only when count is above 1.
	 */
	public static GameForm createPlayerShopSellForm(int price, int count) {
		GameForm form = new GameForm(TYPE_PLAYER_SHOP_SELL, "摆摊售出表单");
		TextField textField1 = new TextField("请输入物品单价:", price + "", 8,
				TextField.NUMERIC);
		form.append(textField1);
		ChoiceGroup choiceGroup = new ChoiceGroup(null, Choice.EXCLUSIVE);
		int goldIndex = choiceGroup.append(Model.getMoneyText(8), null);
		choiceGroup.setSelectedIndex(goldIndex, true);
		choiceGroup.append(Model.getMoneyText(10), null);
		form.append(choiceGroup);
		if (count > 1) {
			TextField textField2 = new TextField("请输入物品数量(最多" + count
					+ "个):", count + "", 2, TextField.NUMERIC);
			form.append(textField2);
		}
		form.setListener();
		return form;
	}

	private final void logicPlayerShopSellForm(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length >= 2) {
				String sType = result[1];
				if (sType == null || sType.equals("")) {
					return;
				}
				// Radio index 0 becomes 8 and index 1 becomes 10, the same codes passed to
				// Model.getMoneyText for the two labels.
				int type = Integer.parseInt(sType);
				switch (type) {
				case 0:
					type = 8;
					break;
				case 1:
					type = 10;
					break;
				}
				String value = result[0];
				int count = 1;
				// With a count field present, a zero, negative or unparsable count returns early
				// and leaves the form open; without one, 1 is sent.
				if (result.length == 3) {
					count = Tool.parseInt(result[2], 0);
					if (count <= 0) {
						return;
					}
				}
				// The price goes out as the raw string, while the currency code and count are
				// ints.
				inputMsg.putInt(type);
				inputMsg.putString(value);
				inputMsg.putInt(count);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createPlayerShopBuyForm(String name, int count) {
		GameForm form = new GameForm(TYPE_PLAYER_SHOP_BUY, "摊位物品买入表单");
		// The prompt embeds the item name and the maximum count, and the field is prefilled with
		// that maximum.
		TextField textField1 = new TextField("请输入购买物品[" + name
				+ "]的数量(最多" + count + "个):", count + "", 2, TextField.NUMERIC);
		form.append(textField1);
		form.setListener();
		return form;
	}

	private final void logicPlayerShopBuyForm(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String value = result[0];
				// An empty field returns early; any other unparsable text is sent as 1.
				if (value == null || value.equals("")) {
					return;
				}
				inputMsg.putInt(Tool.parseInt(value, 1));
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createPlayerShopPriceForm(int type, int price) {
		GameForm form = new GameForm(TYPE_PLAYER_SHOP_PRICE, "修改单价");
		TextField textField1 = new TextField("请输入物品单价:", price + "", 8,
				TextField.NUMERIC);
		form.append(textField1);
		ChoiceGroup choiceGroup = new ChoiceGroup(null, Choice.EXCLUSIVE);
		int goldIndex = choiceGroup.append(Model.getMoneyText(8), null);
		int rmbIndex = choiceGroup.append(Model.getMoneyText(10), null);
		// Any positive type preselects the second currency; zero or a negative type preselects the
		// first.
		choiceGroup.setSelectedIndex(type > 0 ? rmbIndex : goldIndex, true);
		form.append(choiceGroup);
		form.setListener();
		return form;
	}

	private final void logicPlayerShopPriceForm(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String sType = result[1];
				if (sType == null || sType.equals("")) {
					return;
				}
				int type = Integer.parseInt(sType);
				switch (type) {
				case 0:
					type = 8;
					break;
				case 1:
					type = 10;
					break;
				}
				String value = result[0];
				// A price that is blank after trimming returns early; otherwise the parsed value
				// is sent, with 1 for text that fails to parse.
				if (value == null || value.trim().equals("")) {
					return;
				}
				inputMsg.putInt(type);
				inputMsg.putInt(Tool.parseInt(value, 1));
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Codes 1 to 4 use the channel names, and 5 uses the private partner's name when one is known;
	 * anything else leaves the title suffix empty.
	 */
	private final void chatFormTitleUpdate(int channelType) {
		String name = "";
		switch (channelType) {
		case 1:
			name = "世界";
			break;
		case 2:
			name = "区域";
			break;
		case 3:
			name = "国家";
			break;
		case 4:
			name = "队伍";
			break;
		case 5:
			if (chatPrivateModel != null) {
				name = chatPrivateModel.getName();
			}
			break;
		default:
			break;
		}
		setTitle("发起聊天-" + name);
	}

	/**
	 * Returns null for a null model without touching any UI.
	 */
	public static GameForm createPrivateChatForm(Model model, boolean clearAllForm) {
		return (model == null ? null : createChatForm(5, model, clearAllForm));
	}

	/**
	 * Resolves the requested channel. Code 5 with pending entries in ChatMsg.tempTalkMsgList opens
	 * private chat with the first entry, -1 reuses chatChannelType, and 6, or 5 with nothing
	 * pending, become 2. For example, -1 while chatChannelType is 5 ends up as 2.
	 */
	public static GameForm createChatForm(int channelType, boolean clearAllForm) {
		GameForm form;
		if (channelType == 5
				&& ChatMsg.tempTalkMsgList.size() > 0) {
			form = createPrivateChatForm(
					(Model) ChatMsg.tempTalkMsgList.elementAt(0), clearAllForm);
		} else {
			if (channelType == -1) {
				channelType = chatChannelType;
			}
			form = createChatForm(
					channelType == 6
							|| channelType == 5 ? 2
							: channelType, null, clearAllForm);
		}
		return form;
	}

	private final static GameForm createChatForm(int channelType, Model model,
			boolean clearAllForm) {
		if (clearAllForm) {
			UIHandler.closeAllUI();
		}
		GameForm form = new GameForm(TYPE_CHAT);
		// The channel is stored statically before the null-model check below, so a failed private
		// open still leaves chatChannelType at 5.
		setChatChannel(channelType);
		form.chatPrivateModel = model;
		form.chatFormTitleUpdate(channelType);

		String inputChatMsg = chatTempString;
		// A draft of MAX_CHAT_LEN characters or more is discarded, because a TextField rejects
		// initial text longer than its maximum size.
		if (inputChatMsg != null && inputChatMsg.length() >= MAX_CHAT_LEN) {
			inputChatMsg = "";
		}
		form.chatField = new TextField("输入", inputChatMsg, MAX_CHAT_LEN,
				TextField.ANY);
		form.append(form.chatField);
		form.addCommand(form.cmdSend);

		int selectIndex;
		ChoiceGroup choiceGroup;
		if (channelType == 5) {
			if (model == null) {
				return null;
			}
			// Private mode lists the partners returned by ChatMsg.chatPrivateList and preselects
			// the index that ChatMsg.chatPrivateSelect gives.
			Vector privateList = ChatMsg.chatPrivateList(model);
			choiceGroup = new ChoiceGroup("请选择私聊对象:", Choice.EXCLUSIVE);
			for (int i = 0; i < privateList.size(); i++) {
				Model object = (Model) privateList.elementAt(i);
				choiceGroup.append(object.getName(), null);
			}
			selectIndex = ChatMsg.chatPrivateSelect(model, privateList);
		} else {
			String[] chanelList = getChatChannelList();
			int type = Choice.EXCLUSIVE;
			choiceGroup = new ChoiceGroup("请选择发送频道:", type, chanelList, null);
			// Public mode preselects the entry for the stored channel, and an index past the list
			// end is reset to the first entry.
			selectIndex = getFormSelectIndexByChannel(chatChannelType);
			if (selectIndex >= chanelList.length) {
				selectIndex = 0;
			}
		}
		choiceGroup.setSelectedIndex(selectIndex, true);
		form.append(choiceGroup);
		form.addCommand(form.cmdFace);
		form.addCommand(form.cmdAddItem);
		form.addCommand(form.cmdAddMission);
		// The country insert command is offered only when the local player exists and has a
		// country id above 0.
		if (GameWorld.myPlayer != null
				&& GameWorld.myPlayer.getCountryId() > 0) {
			form.addCommand(form.cmdAddCountry);
		}
		form.addCommand(form.cmdAddBattle);
		form.addCommand(form.cmdBack);
		// setListener is not used here, so the form gets cmdSend and cmdBack but no cmdOK.
		form.setCommandListener(form);
		form.setCurrentForm();
		return form;

	}

	public static GameForm createInputForm(int type, String Title,
			String[] tips, String[] text, int[] maxLength, int[] mode) {
		// Returns null without building anything when any array is null or the four lengths
		// differ; otherwise field i takes tips[i], text[i], maxLength[i] and mode[i].
		if (tips == null || text == null || maxLength == null || mode == null) {
			return null;
		}
		if (tips.length != text.length || tips.length != maxLength.length
				|| tips.length != mode.length) {
			return null;
		}
		GameForm form = new GameForm(type, Title);
		for (int i = 0; i < tips.length; i++) {
			TextField textField = new TextField(tips[i], text[i], maxLength[i],
					mode[i]);
			form.append(textField);
		}
		form.setListener();
		return form;
	}

	public static GameForm createInputForm(int type, String Title, String tips,
			String text, int maxLength, int mode) {
		// Wraps one field in one-element arrays; most single-field factories in this class, such
		// as createPlayerNameForm, build their form this way.
		return createInputForm(type, Title, new String[] { tips },
				new String[] { text }, new int[] { maxLength },
				new int[] { mode });
	}

	private void logicChatForm(Command c) {
		if (c == cmdSend) {
			String[] result = Utilities.getForm(this);
			// Item 0 is chatField and item 1 is the choice group, so two results are expected.
			// Whitespace-only text is ignored and the form stays open.
			if (result != null && result.length == 2) {
				String value = result[0];
				if (value == null || value.trim().equals("")) {
					return;
				}
				ChoiceGroup ibGroup = (ChoiceGroup) get(1);
				String cName = ibGroup.getString(ibGroup.getSelectedIndex());

				int toID = -1;
				Model model = null;

				// In private mode the selected name picks the recipient; if no partner matches,
				// toID stays -1 and model stays null. Otherwise the channel name is mapped back
				// and stored statically, so the next chat form opens on that channel.
				if (chatChannelType == 5
						&& chatPrivateModel != null) {
					model = ChatMsg.chatPrivateModel(chatPrivateModel, cName);
					if (model != null) {
						toID = model.getId();
					}
				} else {
					chatChannelType = getChatChannel(cName);
				}
				// Without a local player nothing is sent and the form stays open. Before sending,
				// each channel clears a different settings bit on the player, doubling from 8 for
				// channel 1 to 128 for channel 5.
				Player player = GameWorld.myPlayer;
				if (player != null) {
					switch (chatChannelType) {
					case 1:
						player.clearSettingBit(8);
						break;

					case 2:
						player.clearSettingBit(16);
						break;

					case 3:
						player.clearSettingBit(32);
						break;

					case 4:
						player.clearSettingBit(64);
						break;

					case 5:
						player.clearSettingBit(128);
						ChatMsg.addTempTalkModel(model);
						break;
					default:
						break;
					}
					// The chat goes onto MsgHandler's queue rather than into inputMsg, and the
					// draft is cleared only on this path.
					Message message = MsgHandler.createChatMsg(
							chatChannelType, value, toID);
					MsgHandler.addSyncMessage(message);
					chatTempString = "";
					okToGame();
				}
			}
		} else if (c == cmdAddCountry) {
			// Country text is inserted with isThread true and the form stays shown.
			insertChatMsg(PowerString.makeCountryString(), true);
		} else if (c == cmdAddItem) {
			// Each picker below is opened with this form as its listener, and the form is then
			// left with okToGame. The pick comes back through processLayerAction or a doInsert
			// method, which makes this form current again.
			UIHandler aUi = UIHandler.createBagOperateUI(
					(byte) 2, null, null);
			if (aUi != null) {
				aUi.setListener(this);
			}
			okToGame();
		} else if (c == cmdAddMission) {
			UIHandler aUi = UIHandler.createPlayerMissionListUI(
					(byte) 1, 3106);
			if (aUi != null) {
				aUi.setListener(this);
			}
			okToGame();
		} else if (c == cmdAddBattle) {
			UIHandler.createPlayerInfoUI(GameWorld.myPlayer,
					2105, this);
			okToGame();
		} else if (c == cmdFace) {
			UIHandler aUi = UIHandler.createFaceUI();
			if (aUi != null) {
				aUi.setListener(this);
			}
			okToGame();
		} else if (c == cmdBack) {
			// Back saves the current text as the draft before leaving.
			if (chatField != null) {
				chatTempString = chatField.getString();
			}
			backToGame();
		}
	}

	/**
	 * At least one result is needed and only the first is sent; empty text returns early and keeps
	 * the form shown.
	 */
	private void logicCityName(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length >= 1) {
				String cityName = result[0];
				if (cityName == null || cityName.equals("")) {
					return;
				}
				inputMsg.putString(cityName);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Follows the same rules as logicCityName for the sign text.
	 */
	private void logicCitySign(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length >= 1) {
				String cityName = result[0];
				if (cityName == null || cityName.equals("")) {
					return;
				}
				inputMsg.putString(cityName);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	private void logicCountryAffiche(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length >= 1) {
				String countryAffiche = result[0];
				if (countryAffiche == null || countryAffiche.equals("")) {
					return;
				}
				inputMsg.putString(countryAffiche);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Three-digit numeric field for the rate, followed by a long wrapped explanation added through
	 * appendString.
	 */
	public static GameForm createCountryTaxRate(int value) {
		GameForm form = new GameForm(TYPE_COUNTRY_taxRate, "修改税率");
		TextField textField = new TextField("国家税率(0-100)", value + "", 3,
				TextField.NUMERIC);
		form.append(textField);
		appendString(
				form,
				"国家消费价格：原价+原价*国家税率*折扣=总价\n例：一件商品的系统价为100元，设置税率100%，则其他民众购买需 200元；\n而武官在100%的基础上征收50%税率，则需150元\n皇帝免税，则100元可购买\n各阶级折扣：\n非本国民 100%\n武官 50%\n六品云骑尉 35%\n五品骁骑尉 30%\n四品骑都尉 25%\n三品轻车都尉 20%\n二品护军 15%\n一品柱国 免税");
		form.setListener();
		return form;
	}

	private void logicCountryTaxRate(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length >= 1) {
				String taxRate = result[0];
				if (taxRate == null || taxRate.equals("")) {
					return;
				}
				// The rate is sent as the entered string, not as a parsed number.
				inputMsg.putString(taxRate);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	private void logicSpecialCodeForm(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length >= 1) {
				String code = result[0];
				if (code == null || code.equals("")) {
					return;
				}
				// The form is left with code -1 before GameWorld.doSpecialCode runs, and nothing
				// is written to inputMsg.
				okToGame(-1);
				boolean isSucess = GameWorld.doSpecialCode(code);
				// On success, a ServerInfo context object no longer requires a code, and the
				// listener gets a second notice with code 35.
				if (isSucess) {
					if (obj != null && obj instanceof ServerInfo) {
						ServerInfo server = (ServerInfo) obj;
						server.isNeedSpecialCode = false;
					}
					notifyFormQuit(35);
				}
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Fallback handler: the first field must be non-empty and is sent as a string, while empty
	 * text keeps the form open.
	 */
	private void logicInputForm(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length >= 1) {
				String text = result[0];
				if (text == null || text.equals("")) {
					return;
				}
				inputMsg.putString(text);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Uses MAX_NAME_LENGTH for the field size; logicPlayerName validates and trims the result.
	 */
	public static GameForm createPlayerNameForm(String oldPlayerName) {
		return createInputForm(TYPE_PLAYER_NAME, "创建角色",
				"请输入角色名(2~12个字符,中文不超过6个)", oldPlayerName,
				MAX_NAME_LENGTH, TextField.ANY);
	}

	/**
	 * A null preset text becomes an empty field.
	 */
	public static GameForm createCountryNameForm(String title,
			String cutomCountryText) {

		return createInputForm(TYPE_COUNTRY_NAME, title,
				"请输入国家名",
				cutomCountryText == null ? "" : cutomCountryText,
				MAX_COUNTRY_NAME_LEN, TextField.ANY);
	}

	private void logicCountryName(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String oldText = result[0];
				String countryName = result[0];
				// Whitespace-only input is ignored, and text failing Utilities.checkName raises an
				// alert and stays on screen. Accepted text is sent untrimmed, and a field count
				// other than one leaves through backToGame.
				if (countryName == null || countryName.trim().equals("")) {
					return;
				}
				if (!Utilities.checkName(countryName)) {
					Utilities.alertForm("不能输入非法字符", this);
				} else {
					inputMsg.putString(countryName);
					okToGame();
				}
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * arg becomes the prompt label; the field starts empty and holds at most MAX_SPECIAL_CODE_LEN
	 * characters.
	 */
	public static GameForm createSpecialCodeForm(String arg) {
		return createInputForm(TYPE_SPECIAL_CODE,
				"输入", arg, "",
				MAX_SPECIAL_CODE_LEN, TextField.ANY);
	}

	private void logicPlayerName(Command c) {
		// Reads and trims the field before looking at the command, so a null command only reads
		// the form.
		String[] result = Utilities.getForm(this);
		if (result != null && result.length == 1) {
			String oldText = result[0];
			String name = result[0];
			if (name == null) {
				return;
			}
			name = name.trim();
			if (c == cmdOK) {
				// Empty text or text failing checkName raises an alert and keeps the form;
				// otherwise the trimmed name is sent.
				if (name.equals("") || !Utilities.checkName(name)) {
					Utilities.alertForm("不能输入非法字符", this);
				} else {
					inputMsg.putString(name);
					okToGame();
				}
			} else if (c == cmdBack) {
				// Back also writes the trimmed name, but backToGame then sets inputMsg to null, so
				// a waiting caller gets null.
				inputMsg.putString(name);
				backToGame();
			}
		}
	}

	public static GameForm createLoginForm(String tempusername,
			String temppassword) {
		GameForm form = new GameForm(TYPE_LOGIN, "登陆");
		TextField textField = new TextField("UC账号", tempusername, 20,
				TextField.ANY);
		form.append(textField);
		textField = new TextField("密码", temppassword, 20, TextField.ANY);
		form.append(textField);
		form.setListener();
		return form;
	}

	private void logicLogin(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				// Login stores the trimmed credentials in GameWorld.tempUsername and tempPassword
				// instead of inputMsg, and leaves with code 31.
				String username = result[0].trim();
				GameWorld.tempUsername = username;
				String password = result[1].trim();
				GameWorld.tempPassword = password;
				okToGame(31);
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Topic field, then a two-option radio with the first option preselected.
	 */
	public static GameForm createSendGMMail() {
		GameForm form = new GameForm(TYPE_MAIL_GM_SEND, "联系客服");
		TextField textField = new TextField("问题标签:", "", 100, TextField.ANY);
		form.append(textField);
		ChoiceGroup choiceGroup = new ChoiceGroup(null, Choice.EXCLUSIVE);
		int bugIndex = choiceGroup.append("BUG", null);
		choiceGroup.append("建议", null);
		choiceGroup.setSelectedIndex(bugIndex, true);
		form.append(choiceGroup);
		form.setListener();
		return form;
	}

	private void logicMailGM(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String sType = result[1];
				if (sType == null || sType.equals("")) {
					return;
				}
				// The radio index is sent unchanged as the type, before the topic text; an empty
				// topic returns early.
				int type = Tool.parseInt(sType, 0);
				String title = result[0];
				if (title == null || title.equals("")) {
					return;
				}
				inputMsg.putInt(type);
				inputMsg.putString(title);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createSendMailName(String sendMailPlayerName,
			int type) {
		GameForm form = new GameForm(TYPE_MAIL_NAME, "收件人");
		TextField textField = new TextField("请输入收件人:", sendMailPlayerName, 20,
				TextField.ANY);
		form.append(textField);
		ChoiceGroup choiceGroup = new ChoiceGroup(null, Choice.EXCLUSIVE);
		choiceGroup.append("名字", null);
		choiceGroup.append("ID", null);
		int sendType = 0;
		// type 3 preselects ID, and any other value preselects name.
		if (type == 3) {
			sendType = 1;
		}
		choiceGroup.setSelectedIndex(sendType, true);
		form.append(choiceGroup);
		form.setListener();
		return form;
	}

	private void logicMailName(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String title = result[0];
				int type = Tool.parseInt(result[1], 0);
				// Index 0 is sent as 2 and index 1 as 3, written after the recipient text.
				switch (type) {
				case 0:
					type = 2;
					break;
				case 1:
					type = 3;
					break;
				}
				inputMsg.putString(title);
				inputMsg.putInt(type);
				okToGame();
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	public static GameForm createSendMailContent(String mailContent) {
		return createInputForm(TYPE_MAIL_CONTENT, "邮件内容", "请输入内容:",
				mailContent, MAX_MAIL_CONTENT_LEN, TextField.ANY);
	}

	private void logicMailContent(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 1) {
				String title = result[0];
				inputMsg.putString(title);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Two numeric fields of 6 and 8 digits, prefilled with the current amounts.
	 */
	public static GameForm createSendMailMoney(int money1, int money3) {
		return createInputForm(TYPE_MAIL_MONEY, "赠送金钱", new String[] { "请输入"
				+ Model.getMoneyText(8) + ":",
				"请输入" + Model.getMoneyText(10) + ":" },
				new String[] { money1 + "", money3 + "" },
				new int[] { MAX_MAIL_MONEY1_LENGTH, MAX_MAIL_MONEY3_LENGTH },
				new int[] { TextField.NUMERIC, TextField.NUMERIC });
	}

	private void logicMailMoney(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				// Unparsable amounts become 0 and are written in field order.
				int price1 = Tool.parseInt(result[0], 0);
				int price3 = Tool.parseInt(result[1], 0);
				inputMsg.putInt(price1);
				inputMsg.putInt(price3);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Same layout as createSendMailMoney under a different type and title; logicMailReqMoney
	 * parses it the same way.
	 */
	public static GameForm createSendMailReqMoney(int money1, int money3) {
		return createInputForm(TYPE_MAIL_REQMONEY, "付费金钱",
				new String[] {
						"请输入" + Model.getMoneyText(8) + ":",
						"请输入" + Model.getMoneyText(10) + ":" },
				new String[] { money1 + "", money3 + "" }, new int[] {
						MAX_MAIL_MONEY1_LENGTH, MAX_MAIL_MONEY3_LENGTH },
				new int[] { TextField.NUMERIC, TextField.NUMERIC });
	}

	private void logicMailReqMoney(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				int price1 = Tool.parseInt(result[0], 0);
				int price3 = Tool.parseInt(result[1], 0);
				inputMsg.putInt(price1);
				inputMsg.putInt(price3);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * A null photo gives a marker title and no image. Otherwise the title shows the image size and
	 * the data length in tenths of a KB: 5300 bytes gives 5300/1024 = 5 and (5300 % 1024)/100 =
	 * 180/100 = 1, so 5.1K.
	 */
	public static GameForm createPhotoPreviewForm(Photo photo) {
		GameForm form = new GameForm(TYPE_PHOTO_PREVIEW);

		if (photo == null) {
			form.setTitle("拍照预览(null)");
		} else {
			Image image = photo.viewImage;
			int size = photo.getDataLength();
			String sizeStr = image.getWidth() + "x" + image.getHeight() + ","
					+ (size / 1024) + "." + ((size % 1024) / 100) + "K";
			form.setTitle("拍照预览(" + sizeStr + ")");
			ImageItem imageItem = new ImageItem("", image, ImageItem.LAYOUT_DEFAULT, "(空)");
			form.append(imageItem);
		}

		// Only cmdUpload and cmdBack are added; logicPhotoForm expects obj to have been set to the
		// Photo through setObj.
		form.addCommand(form.cmdUpload);
		form.addCommand(form.cmdBack);
		form.setCommandListener(form);
		form.setCurrentForm();
		return form;
	}

	/**
	 * A password field prefilled from GameWorld.tempPassword and a one-entry MULTIPLE choice
	 * group, checked by default; logic() routes TYPE_REGISTER to logicRegisterUC.
	 */
	public static GameForm createRegisterForm() {
		GameForm form = new GameForm(TYPE_REGISTER, "注册UC账号");
		TextField textField = new TextField("请输入密码(6位以上字母或数字)",
				GameWorld.tempPassword, 20, TextField.ANY);
		form.append(textField);
		ChoiceGroup choiceGroup = new ChoiceGroup("同意UC账号服务协议",
				Choice.MULTIPLE);
		choiceGroup.append("", null);
		choiceGroup.setSelectedIndex(0, true);
		form.append(choiceGroup);

		form.addCommand(form.cmdViewPro);
		form.setListener();
		return form;
	}

	private void logicRegister(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String username = result[0].trim();
				GameWorld.tempUsername = username;
				if (Tool.isNullText(username)) {
					Utilities.alertForm("用户名不能为空", this);
					return;
				}
				String password = result[1].trim();
				GameWorld.tempPassword = password;
				if (Tool.isNullText(password)) {
					Utilities.alertForm("密码不能为空", this);
					return;
				}
				okToGame(32);
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Field 0 is the password. tempUsername is cleared and the trimmed password is stored before
	 * the emptiness check, so it is kept even when rejected.
	 */
	private void logicRegisterUC(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length >= 2) {
				GameWorld.tempUsername = "";
				String password = result[0].trim();
				GameWorld.tempPassword = password;
				if (Tool.isNullText(password)) {
					Utilities.alertForm("输入内容不能为空", this);
					return;
				}

				// The checkbox result counts as unchecked only when its text is exactly false;
				// anything else counts as agreement.
				boolean selected = false;
				if (result.length > 1) {
					String s = result[1].trim();
					if ("false".equals(s)) {
						selected = false;
					} else {
						selected = true;
					}
				}

				if (!selected) {
					Utilities.alertForm("必须同意服务协议才能注册", this);
				} else {
					// Success leaves with code 32 and writes nothing to inputMsg.
					okToGame(32);
				}
			} else {
				backToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		} else if (c == cmdViewPro) {
			// Opens the agreement page through Tool.platformRequest and keeps the form shown.
			Tool.platformRequest("http://id.uc.cn/public/xieyi.html");
		}
	}

	/**
	 * Two 10-digit numeric fields labelled with the two currency names and their upper limits; the
	 * limits are only shown, not checked here.
	 */
	public static GameForm createCountryEnterRateModify(int min, int max) {
		return createInputForm(TYPE_COUNTRY_enterRate, "修改入境税",
				new String[] {
						Model.getMoneyText(8)
								+ "(最多100):",
						Model.getMoneyText(10)
								+ "(最多100000):" }, new String[] { min + "", max + "" },
				new int[] { 10, 10 }, new int[] { TextField.NUMERIC,
						TextField.NUMERIC });
	}

	private void logicCountryEnterRateModify(Command c) {
		if (c == cmdOK) {
			String[] result = Utilities.getForm(this);
			if (result != null && result.length == 2) {
				String min = result[0];
				String max = result[1];
				// Both values are sent as the entered strings.
				inputMsg.putString(min);
				inputMsg.putString(max);
				okToGame();
			}
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * The form is left before the upload starts. A non-Photo obj throws ClassCastException, and a
	 * null one fails at doUploadPhoto.
	 */
	private void logicPhotoForm(Command c) {
		if (c == cmdUpload) {
			okToGame();
			Photo photo = (Photo) obj;
			photo.doUploadPhoto();
		} else if (c == cmdBack) {
			backToGame();
		}
	}

	/**
	 * Takes the pending command and clears it before dispatching. With no pending command, each
	 * handler compares null with its commands and does nothing, except logicPlayerName, which
	 * still reads the form.
	 */
	public void logic() {
		Command c = actionCmd;
		actionCmd = null;
		switch (type) {
		case TYPE_LOGIN:
			logicLogin(c);
			break;

		case TYPE_REGISTER:
			logicRegisterUC(c);
			break;

		case TYPE_PLAYER_NAME:
			logicPlayerName(c);
			break;

		case TYPE_CHAT:
			logicChatForm(c);
			break;

		case TYPE_MAIL_REQMONEY:
			logicMailReqMoney(c);
			break;

		case TYPE_MAIL_MONEY:
			logicMailMoney(c);
			break;

		case TYPE_MAIL_CONTENT:
			logicMailContent(c);
			break;

		case TYPE_MAIL_NAME:
			logicMailName(c);
			break;

		case TYPE_MAIL_GM_SEND:
			logicMailGM(c);
			break;

		case TYPE_CITY_NAME:
			logicCityName(c);
			break;

		case TYPE_CITY_SIGN:
			logicCitySign(c);
			break;

		case TYPE_COUNTRY_AFFICHE:
			logicCountryAffiche(c);
			break;

		case TYPE_COUNTRY_taxRate:
			logicCountryTaxRate(c);
			break;

		case TYPE_SPECIAL_CODE:
			logicSpecialCodeForm(c);
			break;

		case TYPE_COUNTRY_NAME:
			logicCountryName(c);
			break;

		case TYPE_GOODS_HAND_SELL:
			logicGoodsHandSell(c);
			break;

		// Both provide types share one handler.
		case TYPE_GOODS_PROVIDE:
		case TYPE_GOODS_AUTO_PROVIDE:
			logicGoodsProvide(c);
			break;

		case TYPE_GOODS_NAME:
			logicGoodsName(c);
			break;

		case TYPE_GOODS_PURCHASE:
			logicGoodsPurchase(c);
			break;

		case TYPE_PLAYER_SHOP_NAME:
			logicPlayerShopName(c);
			break;

		case TYPE_PLAYER_SHOP_PRICE:
			logicPlayerShopPriceForm(c);
			break;

		case TYPE_PLAYER_SHOP_BUY:
			logicPlayerShopBuyForm(c);
			break;

		case TYPE_PLAYER_SHOP_SELL:
			logicPlayerShopSellForm(c);
			break;

		case TYPE_PET_CHANGE_NAME:
			logicPetChangeName(c);
			break;

		case TYPE_COUNTRY_enterRate:
			logicCountryEnterRateModify(c);
			break;

		case TYPE_PHOTO_ALBUMS_SEARCH:
			logicSearchAlbums(c);
			break;

		case TYPE_COUNTRY_STORE_PUT:
			logicCountryStorePut(c);
			break;

		case TYPE_MAIL_ATTACH_ITEM:
			logicMailAttachItem(c);
			break;

		case TYPE_INTEGRAL_BUY:
			logicIntegralBuy(c);
			break;

		case TYPE_WAR_DECLARE:
			logicWarDeclare(c);
			break;

		case TYPE_WIN_ACTION_WARN:
			logicWarWinWarn(c);
			break;

		case TYPE_CREATE_UNION:
			logicUnionCreate(c);
			break;

		case TYPE_ADD_FRIEND:
			logicAddFriend(c);
			break;

		case TYPE_MODIFY_ACTOR:
			logicModifyActorName(c);
			break;

		case TYPE_MODIFY_PLAYER:
			logicModifyPlayerName(c);
			break;

		case TYPE_BILL:
			logicBill(c);
			break;

		case TYPE_PHOTO_PREVIEW:
			logicPhotoForm(c);
			break;

		case TYPE_LOCK_USER:
			logicLockUser(c);
			break;

		case TYPE_CANCEL_BIND:
			logicCancelBind(c);
			break;

		case TYPE_FIND_ACCOUNT:
			logicFindAccount(c);
			break;

		case TYPE_RESET_PASSWORD:
			logicResetPassword(c);
			break;

		case TYPE_BIND_EMAIL:
			logicBindEmail(c);
			break;

		case TYPE_CHANGE_PASSWORD:
			logicChangePassword(c);
			break;

		case TYPE_ADJUST_HP:
			logicAdjustHP(c);
			break;

		case TYPE_BATTLE_SAVE:
			logicBattleSave(c);
			break;

		case TYPE_SELL_CHANGE_SLOGAN:
			guashouSloganChaged(c);
			break;
			
		// Any other type, including ones created through createInputForm with a custom type, uses
		// the generic single-string handler.
		default:
			logicInputForm(c);
			break;
		}
	}

	/**
	 * Returns the display to the canvas, marks the form closed and drops the shared message, so
	 * getInputMsg gives null; the listener gets code 29.
	 */
	protected void backToGame() {
		GameMIDlet.display.setCurrent(GameCanvas.instance);
		setStatus(true, STATUS_IS_CLOSE);
		currentForm = null;
		inputMsg = null;
		notifyFormQuit(29);
	}

	/**
	 * Same exit without clearing inputMsg, so the handler's values stay readable through
	 * getInputMsg; the given code goes to the listener.
	 */
	protected void okToGame(int setStati) {
		GameMIDlet.display.setCurrent(GameCanvas.instance);
		setStatus(true, STATUS_IS_CLOSE);
		currentForm = null;
		notifyFormQuit(setStati);
	}

	/**
	 * Default exit code is 30.
	 */
	protected void okToGame() {
		okToGame(30);
	}

	/**
	 * Sends the code only when a UIHandler was registered through setUI.
	 */
	private void notifyFormQuit(int setStati) {
		if (ui != null) {
			ui.notifyLayerAction(setStati);
		}
	}

	/**
	 * Stores the command for the next logic() call and does no other work.
	 */
	public void commandAction(Command c, Displayable d) {
		actionCmd = c;
	}

	public void itemStateChanged(Item item) {

	}

	/**
	 * Appends str only while the combined length stays under MAX_CHAT_LEN: with 20 characters
	 * present, a 9-character string is added for 29, but a 10-character one is dropped without
	 * notice. isThread chooses com.belteria.common.Tool.setTextField over a direct setString.
	 */
	private final void insertChatMsg(String str, boolean isThread) {
		if (!Tool.isNullText(str) && chatField != null) {
			String text = chatField.getString();
			if (text.length() < MAX_CHAT_LEN - str.length()) {

				if (isThread) {
					com.belteria.common.Tool.setTextField(chatField, text
							+ str);
				} else {
					chatField.setString(text + str);
				}
			}
		}
	}

	/**
	 * Records this form as currentForm and shows it; the doInsert methods call it to bring the
	 * chat form back after a picker.
	 */
	public void setCurrentForm() {
		currentForm = this;
		GameMIDlet.display.setCurrent(this);
	}

	public void doInsertBattle(int battleKey) {
		// A negative key is ignored and the form is not shown again.
		if (battleKey >= 0) {
			String aStr = PowerString.makeBattleString(battleKey);
			insertChatMsg(aStr, false);
			setCurrentForm();
		}
	}

	public void doInsertMission(Mission mission) {
		if (mission != null) {
			String aStr = PowerString.makeMissionString(mission.getId());
			insertChatMsg(aStr, false);
			setCurrentForm();
		}
	}

	public void doInsertItem(com.hz.core.Item item) {
		// A null item only shows an alert, and the form is not made current again.
		if (item == null) {
			UIHandler.alertMessage("您还没有选择物品操作!");
		} else {
			String id = PowerString.makeBagString(item.slotPos);
			insertChatMsg(id, false);
			setCurrentForm();
		}
	}

	public void doInsertFace(int faceIndex) {
		String faceString = PowerString.makeFaceString(faceIndex);
		insertChatMsg(faceString, false);
		setCurrentForm();
	}

	/**
	 * Process 1 closes the face picker and returns to the form. Process 0 reads the GWindow found
	 * for event type 6501 and inserts its focused index, doing nothing when no window is found;
	 * other values are ignored.
	 */
	private final void processFaceLayer(UIHandler cui, int process) {
		if (process == 1) {
			cui.close();
			setCurrentForm();
		} else if (process == 0) {
			GWindow gw = (GWindow) cui
					.getGWidgetByEventType(6501);
			if (gw != null) {
				cui.close();
				doInsertFace(gw.focusIndex);
			}
		}
	}

	// Splits the text into lines and appends them in pairs as label/text items.
	public static final void appendString(GameForm form, String aString) {
		// Lines wrap to SCREEN_WIDTH - 40 and are paired as label and text, so five lines give
		// three StringItems, the last with empty text. A null form or a null split result adds
		// nothing.
		if (form == null) {
			return;
		}
		String[] strArray = Utilities.splitString(aString, Utilities.FONT,
				GameCanvas.SCREEN_WIDTH - 40);
		if (strArray != null) {
			int count = 0;
			while (count < strArray.length) {
				String tempStr = "";
				String newStr = "";
				if (count < strArray.length) {
					tempStr = strArray[count++];
				}
				if (count < strArray.length) {
					newStr = strArray[count++];
				}
				form.append(new StringItem(tempStr, newStr));
			}
		}
	}

	/**
	 * Routes picker callbacks by UI type: 31 and 48 go to UIAction with this form, 65 goes to
	 * processFaceLayer, and other types are ignored.
	 */
	public void processLayerAction(UIHandler cui, int process) {
		switch (cui.getType()) {
		case 31:
			UIAction.processPlayerMissionListLayer(cui, process, this);
			break;

		case 48:
			UIAction.processBagOperateLayer(cui, process, this);
			break;

		case 65:
			processFaceLayer(cui, process);
			break;

		default:
			break;
		}
	}

	/**
	 * Only closes the picker; the form is not shown again here.
	 */
	public void processLayerClose(UIHandler cui) {
		cui.close();
	}
}
