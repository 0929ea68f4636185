/*
 * Holds one quest definition decoded from a byte stream by fromBytes, and runs the client side of
 * accepting, submitting, abandoning, auto-pathing and offline activation. Each of those sends a
 * request and blocks in MsgHandler.waitForRequest for the reply. The 64-bit setting mask decides
 * which optional blocks fromBytes reads and how the mission behaves afterwards. Texts are
 * personalised once by init through convertDesc, using GameWorld.myPlayer. Per-player completion
 * is kept in a bit array indexed by mission id. The accept and submit handlers finish through
 * doAcceptEndCheck or doSubmitEndCheck, which start follow-up battles, map jumps or chained
 * missions.
 */
package com.hz.core;

import com.hz.actor.Model;
import com.hz.actor.NPC;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.main.GameCanvas;
import com.hz.main.GameView;
import com.hz.main.GameWorld;
import com.hz.main.MsgHandler;
import com.hz.main.MsgProcessLayer;
import com.hz.main.WorldMap;
import com.hz.main.WorldMessage;
import com.hz.main.WorldPanel;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

public class Mission {
	
	// 任务属性集合
	public static final short MISSION_SET_SUBMIT = 0x0001;
	/**
	 * Each flag is tested with a bitwise AND against setting, so every MISSION_* flag in this
	 * class occupies its own bit and no two share one.
	 */
	public static final short MISSION_SET_DAILY = 0x0002;
	public static final short MISSION_SET_WEEKLY = 0x0004;
	public static final short MISSION_SET_UNLIMITED = 0x0008;
	public static final short MISSION_SET_UNDELETABLE = 0x0010;
	
	// 任务属性配置表
	public static final short MISSION_IS_CITY_OR_COUNTRY = 0x0020;// 是国家任务还是城市任务
	public static final short MISSION_IS_ESCORT = 0x0040;// 单人护镖任务
	public static final short MISSION_IS_ESTEAM = 0x0080;// 玩家组队护镖任务
	public static final short MISSION_SHOW_GUIDE = 0x0100;// 在任务日志中是否显示引导提示
	/**
	 * 0x0200 shifted left by 8 is 0x20000, a different bit from MISSION_HAVE_SPECAIL_REWARD
	 * (0x0200).
	 */
	public static final int MISSION_IS_GUIDE_SHOP = 0x0200 << 8;  // 任务引导游戏中的面板-商店
	public static final int MISSION_IS_GUIDE_PET = 0x10000;   // 任务引导游戏中的面板-宠物
	public static final int MISSION_IS_GUIDE_BAG = 0x4000;    // 任务引导游戏中的面板-背包
	public static final int MISSION_IS_GUIDE_BATTLE = 0x8000;  // 任务引导游戏中的战斗
	public static final int MISSION_IS_GUIDE_ADJUST_HP = 0x40000;
	public static final int MISSION_IS_GUIDE_SKILL = 0x80000;
	public static final int MISSION_IS_GUIDE_ATTACH = 0x4000000;
	public static final int MISSION_IS_GUIDE_MISSION = 0x1000000;
	public static final int MISSION_IS_GUIDE_ACTIVITY = 0x2000000;
	public static final short MISSION_IS_COUNTRY_TASK = 0x0800; 		  //是国家指定任务
	
	// 完成任务后播放的引导图片
	public static final int MISSION_IS_GUIDE_IMAGE = 0x100000;
	public static final int MISSION_IS_GUIDE_IMAGE2 = 0x200000;
	public static final int MISSION_IS_GUIDE_IMAGE3 = 0x400000;
	public static final int MISSION_IS_GUIDE_IMAGE4 = 0x800000;
	public static final int MISSION_IS_GUIDE_IMAGE5 = 0x8000000;
	public static final int MISSION_IS_GUIDE_IMAGE6 = 0x10000000;
	public static final int MISSION_IS_GUIDE_IMAGE7 = 0x20000000;

	public static final short MISSION_HAVE_SPECAIL_REWARD = 0x0200;// 是否有特殊奖励
	public static final short MISSION_HAVE_SPECAIL_EXECTUE = 0x0400;// 有特殊执行项
	public static final short MISSION_IS_ONE_KEY = 0x1000;// 一键任务设置
	public static final short MISSION_HAVE_SPECAIL_REWARD2 = 0x2000;// 是否有特殊奖励

	public static final byte Task_CanAccept = 1;
	public static final byte Task_AlreadyAccept = 2;

	/**
	 * This bit sits above bit 31, so it needs a long literal. setOneKeySHow ORs it into setting
	 * and isOneKeyShow reads it.
	 */
	public static final long MISSION_IS_ONE_KEY_SHOW = 0x10000000000l;// 一键任务显示处理设置
	/**
	 * These are OR-able bits for the status argument of checkPlayerMissionStatus. NOT_ACCEPT is 2
	 * << 2 = 8, so the four values are 1, 2, 4 and 8. As the code uses them, SUBMIT matches a
	 * finished mission, ACCEPT a held but incomplete one, NOT_SUBMIT a held and complete one, and
	 * NOT_ACCEPT one neither held nor finished.
	 */
	public static final byte MISSION_STATUS_SUBMIT = 1;        //任务已完成提交
	public static final byte MISSION_STATUS_ACCEPT = 2;        //任务可以接
	public static final byte MISSION_STATUS_NOT_SUBMIT = 4;        //任务未完成不可交
	public static final byte MISSION_STATUS_NOT_ACCEPT = 2 << 2;   //任务未接不可接
	
	public static final byte BOX_NOMAL = 1;
	public static final byte BOX_SILVE = 2;
	public static final byte BOX_GOLDE = 3;
	/**
	 * These are decoded in fromBytes as an int and two shorts, and are listed by
	 * getMissionRewardInfo only when positive.
	 */
	public int exp; // 任务对玩家经验的奖励
	public int money2;
	public int money3;

	public String name; // 任务名称
	public String desc;// 任务介绍
	public String simpleDesc; // 任务简单描述
	/**
	 * Bit mask of the MISSION_* flags, read as a long. Its REWARD, REWARD2, EXECTUE and ESCORT
	 * bits decide which optional blocks follow it in the stream.
	 */
	public long setting; // 任务属性
	public String dialogNotStartNotReady; // 未领取任务时找NPC的对白
	public String dialogStartNotFinish; // 领取了任务未完成时找NPC的对白
	public String dialogStartFinish; // 任务完成后找NPC的对白
	public int boxID;
	public short npcIcon1;

	/**
	 * fromBytes calls this as its final step, so a decoded mission's texts already carry the
	 * current player's name and titles.
	 */
	public void init() {
		this.simpleDesc = convertDesc(simpleDesc);
		this.desc = convertDesc(desc);
		this.dialogNotStartNotReady = convertDesc(dialogNotStartNotReady);
		this.dialogStartNotFinish = convertDesc(dialogStartNotFinish);
		this.dialogStartFinish = convertDesc(dialogStartFinish);
	}

	/**
	 * 将描述中的{1}~{6}替换为玩家名、职业称呼及按性别区分的称呼
	 */
	public static String convertDesc(String desc) {
		// When Tool.isNullText reports the text empty, or no player is set, the input is returned
		// unchanged and any {n} placeholders stay in it.
		if (!Tool.isNullText(desc)) {
			Player player = GameWorld.myPlayer;
			if (player != null) {
				// A job value other than 1, 2 or 3 keeps the job-1 title.
				String job = "尊者";
				switch (player.getJob()) {
				case 1:
					job = "尊者";
					break;
				case 2:
					job = "大夫";
					break;
				case 3:
					job = "上人";
					break;
				}
				// Sex 0 picks the first word of each pair below and any other value picks the
				// second. With sex 0, '{3}来了' becomes '大侠来了'.
				desc = Utilities.manageString(desc, "{1}", player.getName(), true);
				desc = Utilities.manageString(desc, "{2}", job, true);
				desc = Utilities.manageString(desc, "{3}", player.getSex() == 0 ? "大侠" : "女侠", true);
				desc = Utilities.manageString(desc, "{4}", player.getSex() == 0 ? "兄台" : "姑娘", true);
				desc = Utilities.manageString(desc, "{5}", player.getSex() == 0 ? "公子" : "小姐", true);
				desc = Utilities.manageString(desc, "{6}", player.getSex() == 0 ? "小兄弟" : "小丫头", true);
			}
		}
		return desc;
	}

	/**
	 * Builds the escort text: the description, a blank line, then a red deposit header and the
	 * deposit amounts. Only positive entries of escortCost are listed, each labelled by
	 * Model.getMoneyText(8), (9) or (10). For escortCost {0, 500, 0}, only 500 with the label for
	 * 9 appears. The header is added only for single-escort missions that have at least three
	 * costs and at least one positive amount.
	 */
	public String getEscortDesc() {
		StringBuffer sb = new StringBuffer();
		sb.append(desc);
		sb.append("\n");
		sb.append("\n");// 再空一行
		String tempStr = "";
		if (isEscortSingle()) {
			if (escortCost != null && escortCost.length >= 3) {
				if (escortCost[0] > 0) {
					tempStr += escortCost[0] + Model.getMoneyText(8) + " ";
				}
				if (escortCost[1] > 0) {
					tempStr += escortCost[1] + Model.getMoneyText(9) + " ";
				}
				if (escortCost[2] > 0) {
					tempStr += escortCost[2] + Model.getMoneyText(10) + " ";
				}
				if (!Tool.isNullText(tempStr)) {
					sb.append(PowerString.makeColorString("任务押金：", 0xB5011E) + "\n");
					sb.append(tempStr + "\n");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the completion dialog followed by a red '完成：' line of submit-condition text. That
	 * line is dropped when getConditionDesc yields null or empty.
	 */
	public String getSubmitDetails() {
		StringBuffer sb = new StringBuffer();
		sb.append(dialogStartFinish + "\n");
		String tempStr = getConditionDesc(submitCondition);// 完成条件描述
		if (!Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString("完成：", 0xB5011E) + tempStr);
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * isInPlayer adds the short description in parentheses. isShowReward appends
	 * getMissionRewardInfo with money1 fixed at 0, so no 元宝 entry appears here, then the
	 * selectable items.
	 */
	public String getAcceptDetail(boolean isInPlayer, boolean isShowReward) {
		StringBuffer sb = new StringBuffer();
		// -------------------任务描述-------------------
		sb.append(desc);
		sb.append("\n");
		if (isInPlayer) {
			if (!Tool.isNullText(simpleDesc)) {
				sb.append("(").append(simpleDesc).append(")");
				sb.append("\n");
			}
		}
		sb.append("\n");// 再空一行
		
		// -------------------完成描述-------------------
		String tempStr = getConditionDesc(submitCondition);// 完成条件描述
		if (!Tool.isNullText(tempStr)) {
			sb.append("目标：").append(tempStr);
			sb.append("\n");
		}
		// -------------------奖励描述-------------------
		if (isShowReward) {
			sb.append(getMissionRewardInfo(0));
			String selectReward = Item.getRewardItemListDesc(selectItems);// 选择物品描述
			if (!Tool.isNullText(selectReward)) {
				sb.append("可选物品：").append("\n").append(selectReward);
			}
		}
		return sb.toString();
	}

	/**
	 * Each positive reward is added as its label, the amount and two spaces. For example, exp 100
	 * and money3 50 give '经验100  铜钱50  '. A newline is added only if some value reward appeared,
	 * then the fixed item list text follows. money1 comes from the caller, not from a field.
	 */
	public String getMissionRewardInfo(int money1){
		StringBuffer sb = new StringBuffer();
		String valueReward = "";
		if (exp > 0) {
			valueReward += "经验" + exp + "  ";
		}
		if(money1>0){
			valueReward += "元宝" + money1 + "  ";
		}
		if (money2 > 0) {
			// For single-escort missions the amount of this reward is hidden and shown as unknown.
			valueReward += "声望" + (isEscortSingle() ? "(未知)" : String.valueOf(money2)) + "  ";
		}
		if (money3 > 0) {
			valueReward += "铜钱" + money3 + "  ";
		}
		if (honor > 0) {
			valueReward += "贡献" + honor + "  ";
		}
		/******************** 国家奖 **********************************/
		if (cityProsperity > 0) {
			valueReward += "城市繁荣度" + cityProsperity + "  ";
		}
		if (cityArmy > 0) {
			valueReward += "城市军力值" + cityArmy + "  ";
		}
		if (countryArmy > 0) {
			valueReward += "国家军力值" + countryArmy + "  ";
		}
		if (countryLand > 0) {
			valueReward += "国家土地" + countryLand + "  ";
		}
		if (countryProsperity > 0) {
			valueReward += "国家繁荣度" + countryProsperity + "  ";
		}
		if (countryPeople > 0) {
			valueReward += "国家民众数" + countryPeople + "  ";
		}
		if (countryWood > 0) {
			valueReward += "国家木材" + countryWood + "  ";
		}
		if (countryStone > 0) {
			valueReward += "国家石材" + countryStone + "  ";
		}
		if (countryIron > 0) {
			valueReward += "国家铁矿" + countryIron + "  ";
		}
		// -------------------物品奖励描述-------------------
		if (!Tool.isNullText(valueReward)) {
			valueReward+="\n";
		}
		valueReward += Item.getRewardItemListDesc(rewardItems);// 必给物品描述
		
		if (!Tool.isNullText(valueReward)) {
			sb.append(valueReward);
		}
		return sb.toString();
	}
	
	/**
	 * For city or country missions, isVisibleAndSubmit compares npcId with npc.missionGroupID. On
	 * common maps it compares mapId and npcId with the current map and the NPC id.
	 */
	public short mapId; // 任务所在的地图ID
	public byte npcId; // 任务所在NPCID
	public short acceptMapID; // 接任务的地图ID
	public byte acceptNPCID; // 接任务的NPC ID
	
	/**
	 * The radar grid coordinates are present in the stream only when radarMapID is positive;
	 * otherwise they stay 0.
	 */
	public short radarMapID; // 雷达地图ID
	public byte radarGx, radarGy; // 雷达坐标
	
	public String npcName; // 任务所在NPC名
	public String mapName; // 地图名
	/**
	 * isCanAccept compares this with the player level, and getNameInfo shows it one higher: level
	 * 4 displays as 5级.
	 */
	public byte level; // 任务等级
	/**
	 * Assigned only by the constructor.
	 */
	private short id;
	public short getId() {
		return id;
	}
	
	/**
	 * Sends the accept request and returns false when any argument is null, the wait fails or no
	 * reply arrives. The first boolean of the reply chooses the path.
	 */
	public static final boolean doAcceptMissionMsg(Player player,
			NPC npc, Mission mission) {
		boolean ok = false;
		// ---------------------数据验证---------------
		if (player != null && npc != null && mission != null) {
			// ---------------------接受任务请求---------------
			Message sendMsg = MsgHandler.createTastAcceptMsg((short) npc.getId(),
					mission.getId());
			if (MsgHandler.waitForRequest(sendMsg)) {
				Message recieveMsg = MsgHandler.getReceiveMsg();
				if (recieveMsg != null) {
					boolean isSubmit = recieveMsg.getBoolean();
					// On false, the mission is added to the player, its brief is shown as a
					// prompt, NPC mission markers are refreshed and the accept follow-up runs.
					if (!isSubmit) {
						// -------------------处理接任务操作-------------------
						player.addMission(mission);
						if (!Tool.isNullText(mission.simpleDesc)){
							WorldMessage.addPromptMsg(Tool.delColorStr("简报:"+ mission.simpleDesc));
						}
						
						GameWorld.checkNPCRelaMissions(true);
						mission.doAcceptEndCheck(npc);
						ok = true;
					} else {
						// -------------------处理提交任务操作-------------------
						byte submitRs = recieveMsg.getByte();
						if (submitRs != 0) {
							UIHandler.errorMessage(recieveMsg.getString());
						} else {
							// -------------------处理奖励信息-------------------
							MsgHandler.processMissionReward(player,
									mission.id, recieveMsg);
							GameWorld.checkNPCRelaMissions(true);
							mission.doSubmitEndCheck(npc);
							ok = true;
						}
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Sends the deliver request with the chosen reward item id, or -1 when no item is chosen, plus
	 * the box index. Any non-null reply counts as success.
	 */
	public static boolean doSubmitMissionMsg(Player player,
			NPC npc, Mission mission, Item selectItem,int index) {
		boolean ok = false;
		if (player != null && npc != null && mission != null) {
			// ---------------------提交任务请求---------------
			Message sendMsg = MsgHandler.createTaskDeliverMsg((short) npc.getId(),
					mission.id,
					selectItem != null ? selectItem.id : -1, index);
			if (MsgHandler.waitForRequest(sendMsg)) {
				Message recieveMsg = MsgHandler.getReceiveMsg();
				if (recieveMsg != null) {
					// -------------------处理奖励信息-------------------
					MsgHandler.processMissionReward(player, mission.id,
							recieveMsg);
					player.submitMission(mission);
					// 更新UI任务列表显示
					WorldPanel.gameworldPanelUI.notifyLayerAction(78);
					GameWorld.checkNPCRelaMissions(true);
					
					mission.doSubmitEndCheck(npc);
					MsgProcessLayer.doRandomBoxOver(recieveMsg, null);
					ok = true;
				}
			}
		}
		return ok;
	}

	/**
	 * Requires a non-null player. Only a mission the player currently holds is abandoned. The
	 * reply body is not read; a successful wait alone deletes the mission locally and refreshes
	 * the list.
	 */
	public static final boolean doDeleteMissionMsg(Player player,
			Mission mission) {
		boolean ok = false;
		if (mission != null) {
			if (player.getMissionById(mission.id) != null) {
				// ---------------------删除任务请求---------------
				Message sendMsg = MsgHandler
						.createTaskAbandonMsg(mission.getId());
				if (MsgHandler.waitForRequest(sendMsg)) {
					// -------------------处理删除任务操作-------------------
					player.deleteMission(mission, true);
					GameWorld.checkNPCRelaMissions(true, true);
					// 更新UI任务列表显示
					WorldPanel.gameworldPanelUI.notifyLayerAction(78);
					ok = true;
				}
			}
		}
		return ok;
	}

	// 物品奖励选择
	public Item[] rewardItems = null; // 必给的物品列表
	public Item[] selectItems = null; // 可以挑选的物品列表

	// 接取任务条件
	public Condition[] acceptCondition = null;// 接任务条件对象 可以没有
	// 提交任务条件
	public Condition[] submitCondition = null;// 提交任务条件对象

	/**
	 * These fields are read only when MISSION_HAVE_SPECAIL_EXECTUE is set, and coordinates only
	 * when their map ID is positive. The end checks give a battle precedence over a jump.
	 */
	public short acceptJumpMapID; // 接任务后跳转的地图ID
	public byte acceptJumpMapGx, acceptJumpMapGy;// 接任务跳转的坐标
	public short acceptBattleID; // 接任务触发的战斗ID

	public byte submitJumpMapGx, submitJumpMapGy; // 提交任务跳转的坐标
	public short submitJumpMapID; // 提交任务后跳转的地图ID
	public short submitBattleID; // 提交任务触发的战斗ID
	public short submitNextMissionID; // 提交之后的后续任务

	/**
	 * Dispatches a mission UI event code. -1 succeeds with no action, 25301 accepts, 25302
	 * auto-paths, 25303 abandons after a confirm, 25304 submits, 25305 views the item, 25306
	 * reruns the accept follow-up, 25307 activates offline and 25308 opens the info view. Only -1,
	 * accept, abandon and direct submit reach the end, where success sends action 110 to the
	 * parent UI.
	 */
	public static boolean doMenuButton(UIHandler uiHandler, NPC npc,
			Item selectItem, int eventType) {
		boolean isSuccess = false;
		UIObject uiObj;
		Player player;
		Mission mission;
		// Without a UI object, player and mission stay null, and accept then returns false through
		// its own null check.
		uiObj = uiHandler.getUIObject();
		player=null;
		mission=null;
		if (uiObj != null) {
			player = uiObj.getPlayer();
			mission = uiObj.getMission();
		}
		if (eventType == -1) {
			isSuccess = true;
		} else if (eventType == 25301) {
			isSuccess = doAcceptMissionMsg(player, npc, mission);
		} else if (eventType == 25303) {
			int sureResult = UIHandler.waitForTwiceSureUI("温馨提示", "您确定要放弃任务<"
					+ PowerString.makeColorString(mission.name, 0xE000D3)
					+ ">吗？", 6);
			if (sureResult == 1) {
				isSuccess = doDeleteMissionMsg(player, mission);
			} else {
				return false;
			}
		} else if (eventType == 25304) {
			// A mission with any non-null selectable item will not submit until one is chosen.
			if (mission.isHasSelectItem() && selectItem == null) {
				UIHandler.alertMessage("请选择奖励物品！");
				return false;
			}
			
			// A positive boxID opens the random box UI instead of submitting here, and returns
			// true without notifying the parent.
			if(mission.isHasRandomBox()){
				UIHandler.createRandomBoxUI(player,npc,mission,selectItem,(byte)1,mission.id,(byte)0);
				return true;
			}else{
				isSuccess = doSubmitMissionMsg(player, npc, mission, selectItem,-1);
			}
		} else if (eventType == 25305) {
			if (selectItem != null) {
				selectItem.doViewItem(uiHandler, true);
			}
			return false;
		} else if (eventType == 25308) {
			NPC.doMissionInfoView(player, mission, npc, (byte)6, uiHandler.getParent());
			return true;
		} else if (eventType == 25307) {
			isSuccess = doOffLineActivate(mission);
			return isSuccess;
		} else if (eventType == 25306) {
			mission.doAcceptEndCheck(npc);
			return true;
		}else if (eventType == 25302) {
			isSuccess = doMissionAutoPathMsg(mission);
			return isSuccess;
		}
		if (isSuccess) {
			UIHandler parentUI = uiHandler.getParent();
			if (parentUI != null) {
				parentUI.notifyLayerAction(110);
			}
		}
		return isSuccess;
	}

	/**
	 * Shown as the 贡献 reward for normal missions. doOffLineList stores the fourth offline field
	 * here, and getOffsetLineDesc passes it to Utilities.getTimeStrByMin.
	 */
	public short honor;

	/**
	 * Requests the offline list. The reply is a signed count byte, then per entry an id, name,
	 * desc and a short kept in honor. A count of 0 or below shows the no-missions alert. Otherwise
	 * a name menu and the matching Mission objects, kept in the same order, open the mission UI
	 * with type 2. The NPC's name and talk text are used when an NPC is given.
	 */
	public static void doOffLineList(NPC npc) {
		Message sendMsg = MsgHandler.createTaskOffLineListMsg();
		if (MsgHandler.waitForRequest(sendMsg)) {
			Message receiveMsg = MsgHandler.getReceiveMsg();
			if (receiveMsg != null) {
				byte size = receiveMsg.getByte();
				if (size > 0) {
					Mission offMission;
					Vector objList = new Vector();
					Vector menuList = new Vector();
					for (int i = 0; i < size; i++) {
						offMission = new Mission(receiveMsg.getShort());
						offMission.name = receiveMsg.getString();
						offMission.desc = receiveMsg.getString();
						offMission.honor = (receiveMsg.getShort());
						objList.addElement(offMission);
					}
						
					for (int i = 0; i < objList.size(); i++) {
						offMission = (Mission) objList.elementAt(i);
						menuList.addElement(new Object[] { offMission.name });
					}
					String name = "";
					String talkInfo = "";
					String rewardInfo = "";
					if (npc != null) {
						name = npc.getName();
						talkInfo = npc.talkDetail;
					}
					UIObject uiObj = new UIObject(null);
					uiObj.setNpc(npc);
					UIHandler.createMissionUI(name, talkInfo, rewardInfo, null,
							menuList, objList, (byte) 2,
							uiObj);
				} else {
					UIHandler.alertMessage("没有可接的离线任务！");
				}
			}
		}
	}

	/**
	 * Sends only after the confirm dialog returns 1. After a successful wait it refreshes the
	 * player list when MsgHandler.httpConn is set, and returns true in both cases.
	 */
	public static boolean doOffLineActivate(Mission mission) {
		boolean ok = false;
		if (mission != null) {
			int askResult = UIHandler.waitForTwiceSureUI("离线任务",
					"接离线任务将会玩家离线，是否继续？", 3);
			if (askResult == 1) {
				Message sendMsg = MsgHandler.createTaskOffLineActivateMsg(mission.id);
				if (MsgHandler.waitForRequest(sendMsg)) {
					if (MsgHandler.httpConn != null) {
						UIAction.doPlayerListUIMsg();
					}
					ok = true;
				}
			}
		}
		return ok;
	}

	/**
	 * Testing with > 0 works because setting is a long and these flags are positive bits below bit
	 * 63.
	 */
	public boolean isEscortSingle() {
		return (setting & MISSION_IS_ESCORT) > 0;
	}

	public boolean isEscortMission() {
		return isEscortSingle() || isEscortTeam();
	}

	public boolean isDirectSubmit() {
		return (setting & MISSION_SET_SUBMIT) > 0;
	}

	public boolean isUnLimitSubmit() {
		return (setting & MISSION_SET_UNLIMITED) > 0;
	}

	public boolean isHasSelectItem() {
		if (this.selectItems != null && selectItems.length > 0) {
			for (int i = 0; i < selectItems.length; i++) {
				if (selectItems[i] != null) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean couldNotDel() {
		return (setting & Mission.MISSION_SET_UNDELETABLE) > 0;
	}

	/**
	 * Returns true only for a non-null player with at least two accept conditions whose first has
	 * a non-zero type and is satisfied. With zero or one condition it returns false.
	 */
	public boolean isShowNotAcceptMission(Player player) {
		boolean ok;
		if (player == null) {
			ok = false;
		} else if (acceptCondition != null && acceptCondition.length > 1) {
			Condition condition = acceptCondition[0];
			if (condition.getType() != 0) {
				ok = condition.isConditionOfSatisfy(player);
			} else {
				ok = false;
			}
		} else {
			ok = false;
		}
		return ok;
	}

	public byte getMissionStatus(Player player) {
		return getMissionStatus(player,null);
	}

	/**
	 * Requires a non-null player. It returns 0 for held and complete, 1 for held and incomplete, 2
	 * for not held but acceptable, and 3 otherwise. A non-empty ids holds the Integer player ids
	 * the mission is assigned to; a null or empty ids admits everyone. With ids {5, 9} and player
	 * id 7 the result is 3 even when isCanAccept passes.
	 */
	public byte getMissionStatus(Player player, Vector ids) {
		byte status;
		if (player.getMissionById(id) != null) {
			if (isComplete(player)) {
				status = 0;
			} else {
				status = 1;
			}
		} else {
			boolean isAssignSelf = false;
			if (ids != null && ids.size() > 0) {
				for (int i = 0; i < ids.size(); i++) {
					Integer integer = (Integer) ids.elementAt(i);
					if (integer != null && integer.intValue() == player.getId()) {
						isAssignSelf = true;
						break;
					}
				}
			} else {
				isAssignSelf = true;
			}
			if (isCanAccept(player) && isAssignSelf) {
				status = 2;
			} else {
				status = 3;
			}
		}
		return status;
	}
	
	public String getNameInfo() {
		return name + "(" + (level+1) + "级)" + getPlayerMissionName(GameWorld.myPlayer);
	}

	public String getCanAcceptInfo() {
		String info = PowerString.makeColorString(mapName, 0xB3EE00) + "的"
				+ PowerString.makeColorString(npcName, 0xB3EE00) + "有事找你";
		return info;
	}

	/**
	 * '[未完成]' appears only while UIHandler.isKey is set, and a complete mission's colored '[完成]'
	 * overrides it. Otherwise the tag is empty.
	 */
	public String getPlayerMissionName(Player player) {
		String ret = "";
		if (UIHandler.isKey) {
			ret = "[未完成]";
		}
		if (isComplete(player)) {
			ret = PowerString.makeColorString("[完成]", 0xB3EE00);
		}
		return ret;
	}

	public Mission(short id) {
		this.id = id;
	}

	/**
	 * Null input or any exception while decoding returns null, and both streams are closed in
	 * finally.
	 */
	public static Mission fromBytes(byte[] bytes) {
		Mission obj = null;
		if (bytes != null) {
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			DataInputStream dis = new DataInputStream(bais);
			try {
				obj = fromBytes(dis);
			} catch (Exception e) {
				return obj;
			} finally {
				Tool.safeCloseInputStream(bais);
				Tool.safeCloseInputStream(dis);
			}
		}
		return obj;
	}

	/**
	 * The read order is the wire format. Optional blocks follow only when the setting already read
	 * has the matching flag, and a positive ID comes before its coordinates. Any change in order
	 * shifts every later read.
	 */
	public static Mission fromBytes(DataInputStream dis) throws Exception {
		Mission obj = new Mission(dis.readShort());
		obj.name = dis.readUTF();
		obj.level = dis.readByte();
		obj.simpleDesc = dis.readUTF();
		obj.desc = dis.readUTF();
		obj.setting = dis.readLong();
		obj.mapId = dis.readShort();
		obj.npcId = dis.readByte();
		obj.acceptMapID = dis.readShort();
		obj.acceptNPCID=dis.readByte();
		obj.boxID=dis.readInt();
		
		obj.radarMapID = dis.readShort();
		if (obj.radarMapID > 0) {
			obj.radarGx = dis.readByte();
			obj.radarGy = dis.readByte();
		}
		obj.dialogNotStartNotReady = dis.readUTF();
		obj.dialogStartNotFinish = dis.readUTF();
		obj.dialogStartFinish = dis.readUTF();
		obj.exp = dis.readInt();
		obj.money2 = dis.readShort();
		obj.money3 = dis.readShort();
		// The special reward block is nine shorts: honor, the six country values, then cityArmy
		// and cityProsperity.
		if (obj.isHaveSpecailReward()) {
			obj.honor = dis.readShort();
			/******************** 国家奖 ************************************/
			obj.countryLand = dis.readShort();
			obj.countryProsperity = dis.readShort();
			obj.countryPeople = dis.readShort();
			obj.countryWood = dis.readShort();
			obj.countryStone = dis.readShort();
			obj.countryIron = dis.readShort();
			// **************** 城市奖励 *************************************/
			obj.cityArmy = dis.readShort();
			obj.cityProsperity = dis.readShort();
		}
		/******************** 国家奖 **********************************/
		if (obj.isHaveSpecailReward2()) {
			obj.countryArmy = dis.readShort();
		}
		/************************ *执行项 ******************************/
		if (obj.isHaveSpecailExecute()) {
			obj.acceptJumpMapID = dis.readShort();
			if (obj.acceptJumpMapID > 0) {
				obj.acceptJumpMapGx = dis.readByte();
				obj.acceptJumpMapGy = dis.readByte();
			}
			obj.submitJumpMapID = dis.readShort();
			if (obj.submitJumpMapID > 0) {
				obj.submitJumpMapGx = dis.readByte();
				obj.submitJumpMapGy = dis.readByte();
			}
			obj.acceptBattleID = dis.readShort();
			obj.submitBattleID = dis.readShort();
			obj.submitNextMissionID = dis.readShort();
			
		}
		// Single-escort missions carry three int deposits and then two bytes that are read and
		// discarded.
		if (obj.isEscortSingle()) {
			obj.escortCost = new int[3];// 护镖押金
			obj.escortCost[0] = dis.readInt();
			obj.escortCost[1] = dis.readInt();
			obj.escortCost[2] = dis.readInt();
			dis.readByte();
			dis.readByte();
		}
		// Four lists follow, each prefixed by a signed count byte. A count of 0 or below leaves
		// the array null, and the item and condition decoders advance this same stream.
		byte size = dis.readByte();
		if (size > 0) {
			obj.rewardItems = new Item[size];
			for (int i = 0; i < size; i++) {
				Item item = Item.fromMissionBytes(dis);
				obj.rewardItems[i] = item;
			}
		}
		size = dis.readByte();
		if (size > 0) {
			obj.selectItems = new Item[size];
			for (int i = 0; i < size; i++) {
				Item item = Item.fromMissionBytes(dis);
				obj.selectItems[i] = item;
			}
		}
		size = dis.readByte();
		if (size > 0) {
			obj.acceptCondition = new Condition[size];
			for (int i = 0; i < size; i++) {
				obj.acceptCondition[i] = Condition.fromBytes(dis);
			}
		}
		size = dis.readByte();
		if (size > 0) {
			obj.submitCondition = new Condition[size];
			for (int i = 0; i < size; i++) {
				obj.submitCondition[i] = Condition.fromBytes(dis);
			}
		}
		obj.headIcon = dis.readShort();
		obj.npcIcon1 = dis.readShort();
		// init runs last so that convertDesc sees all decoded texts.
		obj.init();
		return obj;
	}

	public short headIcon;
	public short cityProsperity; // 城市繁荣度
	public short cityArmy; // 城市军力
	public short countryLand; // 国家土地
	public short countryProsperity;
	public short countryPeople;
	public short countryWood;
	public short countryStone;
	public short countryIron;
	public short countryArmy; // 国家军力值

	/**
	 * Uses the first image flag set in order 1 to 7; with IMAGE3 and IMAGE5 both set, index 3 is
	 * chosen. It stores that index with GameCanvas.setPlayerIndex and changes the stage to 63. A
	 * true result makes doSubmitEndCheck skip its battle, jump and next-mission steps.
	 */
	private boolean isGuidePlayImage(){	
		boolean isPlay = false;
		int index = 0;
		if(isPlayImageSetting(MISSION_IS_GUIDE_IMAGE)){
			isPlay = true;
			index = 1;
		}else if(isPlayImageSetting(MISSION_IS_GUIDE_IMAGE2)){
			isPlay = true;
			index = 2;
		}else if(isPlayImageSetting(MISSION_IS_GUIDE_IMAGE3)){
			isPlay = true;
			index = 3;
		}else if(isPlayImageSetting(MISSION_IS_GUIDE_IMAGE4)){
			isPlay = true;
			index = 4;
		}else if(isPlayImageSetting(MISSION_IS_GUIDE_IMAGE5)){
			isPlay = true;
			index = 5;
		}else if(isPlayImageSetting(MISSION_IS_GUIDE_IMAGE6)){
			isPlay = true;
			index = 6;
		}else if(isPlayImageSetting(MISSION_IS_GUIDE_IMAGE7)){
			isPlay = true;
			index = 7;
		}
		if(isPlay){
			GameCanvas.setPlayerIndex(index);
			GameWorld.changeStage(63);
		}
		return isPlay;
	}
	/**
	 * Non-escort missions first show world sprite 1232 and wait 500 ms. After the panel refresh at
	 * most one follow-up runs: a battle with this NPC, else a map jump, else the guide hook and,
	 * for one-key missions, the info view with type 12. npc must be non-null when acceptBattleID
	 * is positive.
	 */
	public void doAcceptEndCheck(NPC npc) {
		if(!isEscortMission()){
			GameView.setWorldInfoSprite(1232, true);
			GameCanvas.waitForTime(500);
		}
		WorldPanel.gameworldPanelUI.notifyLayerAction(78);
		if (acceptBattleID > 0) { // 战斗优先处理
			GameWorld.doAskBattle(acceptBattleID, npc.getId());
		} else if (acceptJumpMapID > 0) {
			GameWorld.doJumpMap(acceptJumpMapID);
		} else {
			if(GameWorld.isOpenGuide()){
				GameWorld.guideAcceptMission(this);
			}
			if (isOneKeyMission()) {
				NPC.doMissionInfoView(GameWorld.myPlayer, this, npc, (byte)12);
			}
		}	
	}
	/**
	 * Clears the world map list and runs the guide hook first, then stops if a guide image starts.
	 * Otherwise the first applicable step runs: a battle, a jump, the chained next mission found
	 * on this NPC (all UI is closed before offering it), or the one-key finish check. A next ID
	 * not found on the NPC does nothing.
	 */
	public void doSubmitEndCheck(NPC npc){
		WorldMap.cleanWorldMapList();
		if(GameWorld.isOpenGuide()){
			GameWorld.guideSubmitMission(this);
		}
		if(!isGuidePlayImage()){
			if (submitBattleID > 0) { // 战斗优先处理
				GameWorld.doAskBattle(submitBattleID, npc.getId());
			} else if (submitJumpMapID > 0) {
				GameWorld.doJumpMap(submitJumpMapID);
			} else if (submitNextMissionID > 0) {
				Mission nextMission = npc.getMissonById(submitNextMissionID);
				if (nextMission != null) {
					UIHandler.closeAllUI();
					NPC.handleChoiceMissionAction(nextMission, npc);
				}
			} else {
				GameWorld.checkOneKeyMissionFinish(true);
			}
		}
	}

	// 是否是一键任务
	public boolean isOneKeyMission() {
		return (setting & MISSION_IS_ONE_KEY) != 0;
	}

	public boolean isOneKeyShow() {
		return (setting & MISSION_IS_ONE_KEY_SHOW) != 0;
	}

	/**
	 * Only sets the bit; no code here clears it.
	 */
	public void setOneKeySHow() {
		setting = (setting | MISSION_IS_ONE_KEY_SHOW);
	}

	public boolean isCityOrCountry() {
		return (setting & MISSION_IS_CITY_OR_COUNTRY) > 0;
	}

	public boolean isCountryAssignTask() {
		return (setting & MISSION_IS_COUNTRY_TASK) != 0;
	}
	
	/**
	 * Single-escort missions never report a guide flag; for others, type is ANDed with setting.
	 */
	public boolean isGuideSetting(int type) {
		boolean ok;
		if (isEscortSingle()) {
			ok = false;
		} else {
			ok = (setting & type) != 0;
		}
		return ok;
	}
	/******************************** 是否显示引导提示 *****************************/
	public boolean isShowGuide(){
		return (setting & MISSION_SHOW_GUIDE) != 0;
	}
	/******************************** 是否有特殊奖 *****************************/
	public boolean isHaveSpecailReward() {
		return (setting & MISSION_HAVE_SPECAIL_REWARD) != 0;
	}

	/******************************** 是否有特殊奖 *****************************/
	public boolean isHaveSpecailReward2() {
		return (setting & MISSION_HAVE_SPECAIL_REWARD2) != 0;
	}

	/******************************** 是否有执行项 *****************************/
	public boolean isHaveSpecailExecute() {
		return (setting & MISSION_HAVE_SPECAIL_EXECTUE) != 0;
	}

	public boolean isEscortTeam() {
		return (setting & MISSION_IS_ESTEAM) > 0;
	}

	public boolean isPlayImageSetting(int type) {
		boolean ok = ((setting & type) != 0);
		return ok;
	}

	/**
	 * A null list returns null; an empty list or all-empty descriptions give ''. A newline goes
	 * before each kept description with index above 0, so if entry 0 is null or empty the result
	 * begins with a newline.
	 */
	public String getConditionDesc(Condition[] conditionList) {
		if (conditionList != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < conditionList.length; i++) {
				Condition condition = conditionList[i];
				if (condition != null) {
					String desc = condition.getConditionDesc();
					if (!Tool.isNullText(desc)) {
						if (i > 0) {
							sb.append("\n");
						}
						sb.append(desc);
					}
				}
			}
			return sb.toString();
		}
		return null;
	}
	
	/**
	 * Fails for a null player or a mission level above the player's. Otherwise every accept
	 * condition must hold, stopping at the first failure; entries are called without a null check.
	 */
	public boolean isCanAccept(Player player) {
		boolean ok = true;
		if (player == null) {
			ok = false;
		} else if (level > player.getLevel()) {
			ok = false;
		} else if (acceptCondition != null) {
			for (int i = 0; i < acceptCondition.length; i++) {
				if (!acceptCondition[i].isConditionOfSatisfy(player)) {
					ok = false;
					break;
				}
			}
		}
		return ok;
	}

	// 是否满足全部提交条件
	public boolean isComplete(Player player) {
		boolean ok = true;
		if (submitCondition != null) {
			for (int i = 0; i < submitCondition.length; i++) {
				Condition con = submitCondition[i];
				if (!con.isConditionOfSatisfy(player)) {
					ok = false;
					break;
				}
			}
		}
		return ok;
	}

	/**
	 * Forwards the monster id and count to each non-null submit condition, passing sb along.
	 */
	public void updateKillMission(int monsterId, int count, StringBuffer sb) {
		if (submitCondition != null) {
			for (int i = 0; i < submitCondition.length; i++) {
				if (submitCondition[i] != null) {
					submitCondition[i].updateKilledMonsterNum(monsterId, count,
							sb);
				}
			}
		}
	}

	public void updateHaveItemDesc(int itemID, StringBuffer sb) {
		if (submitCondition != null) {
			for (int i = 0; i < submitCondition.length; i++) {
				if (submitCondition[i] != null) {
					submitCondition[i].updateHaveItemNum(itemID, sb);
				}
			}
		}
	}

	/**
	 * 清除所有杀怪任务数据
	 */
	public void cleanKillMission() {
		if (submitCondition != null && submitCondition.length > 0) {
			for (int i = 0; i < submitCondition.length; i++) {
				if (submitCondition[i] != null) {
					submitCondition[i].cleanKillMonster();
				}
			}
		}
	}

	/**
	 * 检测背包是否已满
	 */
	public boolean isBagFullByRewardItem(Player player, Item selectItem) {
		boolean ok;
		if (player != null) {
			PlayerBag itemBag = player.bag;
			if (itemBag != null) {
				ok = itemBag.isBagFull(rewardItems, selectItem);
			} else {
				ok = true;
			}
		} else {
			ok = true;
		}
		return ok;
	}

	/**
	 * Returns true when the player's relation to missionId matches any flag in status. A
	 * non-positive id or a null player always passes. With status 1|8, a finished mission passes
	 * through SUBMIT and one neither held nor finished passes through NOT_ACCEPT. A held mission
	 * fails unless flag 2 or 4 fits its completeness.
	 */
	public static boolean checkPlayerMissionStatus(Player player, int missionId,
			byte status) {
		boolean ok = false;
		if (missionId <= 0) {
			ok = true;
		} else if (player == null) {
			ok = true;
		} else if ((status & MISSION_STATUS_SUBMIT) != 0
				&& isMissionFinish(player, missionId)) {
			ok = true;
		} else {
			Mission mission = player.getMissionById((short) missionId);
			if (mission != null) {
				boolean isComplete = mission.isComplete(player);
				if (isComplete) {
					if ((status & MISSION_STATUS_NOT_SUBMIT) != 0) {
						ok = true;
					}
				} else {
					if ((status & MISSION_STATUS_ACCEPT) != 0) {
						ok = true;
					}
				}
			} else {
				if ((status & MISSION_STATUS_NOT_ACCEPT) != 0) {
					boolean isFinish = isMissionFinish(player, missionId);
					if (!isFinish) {
						ok = true;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Keeps one bit per mission id: id 13 is byte 1, bit 5 (13 / 8 = 1, 13 % 8 = 5). Negative ids,
	 * a null array or an id past the array report false.
	 */
	public static boolean isMissionFinish(Player player, int missionId) {
		boolean ok = false;
		if (player != null) {
			byte[] missionStatus = player.missionStatus;
			if (missionId >= 0 && missionStatus != null) {
				int index = missionId / 8;
				int offset = missionId % 8; // offset <= 7
				if (index >= 0 && index < missionStatus.length) {
					ok = (missionStatus[index] & (1 << offset)) != 0;
				}
			}
		}
		return ok;
	}

	public static void finishMission(Player player, short missionId) {
		setMissionStatus(player, missionId, true);
	}

	/**
	 * Uses the same byte and bit layout as isMissionFinish. An id outside the array is ignored,
	 * and false clears the bit.
	 */
	public static void setMissionStatus(Player player, short missionId,
			boolean isFinsh) {
		if (player != null) {
			byte[] missionStatus = player.missionStatus;
			if (missionId >= 0 && missionStatus != null) {
				int index = missionId / 8;
				int offset = missionId % 8; // offset <= 7
				if (index >= 0 && index < missionStatus.length) {
					if (isFinsh) {
						missionStatus[index] |= (1 << offset);
					} else {
						missionStatus[index] &= ~(1 << offset);
					}
				}
			}
		}
	}

	/**
	 * Requires a non-null player. Returns true if any held mission can be handed in at this NPC on
	 * the current map and is complete.
	 */
	public static boolean isHaveSubmitMission(Player player, NPC npc) {
		boolean ok = false;
		Mission[] missionArray = player.missionList;
		if (missionArray != null && missionArray.length >= 0) {
			int curMapID = GameWorld.getCurMapID();
			Mission m;
			for (int i = 0; i < missionArray.length; i++) {
				m = missionArray[i];
				if (m != null && m.isVisibleAndSubmit(npc, curMapID)) {
					boolean isComplete = m.isComplete(player);
					if (isComplete) {
						ok = true;
						break;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * 判断该任务是否在当前NPC处可以完成
	 */
	public boolean isVisibleAndSubmit(NPC npc, int playerMapID) {
		boolean ok;
		if (npc == null) {
			ok = false;
		} else {
			if (isCityOrCountry()) {
				if (this.npcId != npc.missionGroupID) {
					return false;
				}
			} else {
				if (Define.isAllocateCityMap(playerMapID)) {
					return false;
				}
				if (Define.isAllocateCountryMap(playerMapID)) {
					return false;
				}
				int orgMapId = playerMapID;
				if (Define.isCommonMap(orgMapId)) {
					if (this.mapId != orgMapId) {
						return false;
					}
				}
				if (Define.isCommonMap(orgMapId)) {
					if (this.npcId != npc.getId()) {
						return false;
					}
				}
			}
			ok = true;
		}
		return ok;
	}

	/**
	 * Asks the server to auto-move toward the mission target, sending type 2 when the mission is
	 * held and 1 otherwise. A negative result reads an error string. -111 instead closes all UI
	 * and prompts that the target is on this map. A non-negative result reads a flag choosing
	 * world map entry or data-block processing for the rest of the reply.
	 */
	public static boolean doMissionAutoPathMsg(Mission mission) {
		boolean ok = false;
		if (mission != null) {
			short missionID = mission.id;
			Player myPlayer = GameWorld.myPlayer;
			if (myPlayer != null) {
				// 已接任务为2，未接任务为1
				byte acceptType = 2;
				if (myPlayer.getMissionById(missionID) == null) {
					acceptType = 1;
				}
				Message msg = MsgHandler.createAutoMoveMsg(missionID, acceptType);
				if (MsgHandler.waitForRequest(msg)) {
					msg = MsgHandler.getReceiveMsg();
					if (msg != null) {
						byte result = msg.getByte();
						if (result < 0) {
							String errorMsg = msg.getString();
							if (result == -111) {
								UIHandler.closeAllUI();
								WorldMessage
										.addPromptMsg(PowerString
												.makeColorString(
														"您要找的目标在本地图！",
														0xFADA89));
							} else {
								UIHandler.errorMessage(errorMsg);
							}
						} else {
							boolean isNeedWorldMap = msg.getBoolean();
							if (isNeedWorldMap) {
								// 进入世界地图
								WorldMap.doEnterWorldMap(msg);
							} else {
								MsgHandler.processDataBlockFlagMsg(msg);
							}
							ok = true;
						}
					}
				}
			}
		}
		return ok;
	}
	
	/**
	 * 已领取未完成的任务: 找NPC时是NPC的对白(isTip为false), 任务列表的提示里是简单描述,
	 * 后面都跟着完成条件的进度.
	 */
	public String getDoingDesc(boolean isTip) {
		// Empty parts are skipped, so with no text and no conditions the result is empty.
		StringBuffer sb = new StringBuffer();
		String text = isTip ? simpleDesc : dialogStartNotFinish;
		if (!Tool.isNullText(text)) {
			sb.append(text).append("\n");
		}
		String tempStr = getConditionDesc(submitCondition);// 完成条件描述
		if (!Tool.isNullText(tempStr)) {
			sb.append(PowerString.makeColorString("目标：", 0xB5011E)).append(tempStr);
		}
		return sb.toString();
	}

	/**
	 * Gives the description, a blank line, then the task time formatted from honor.
	 */
	public String getOffsetLineDesc() {
		StringBuffer sb = new StringBuffer();
		sb.append(desc);
		sb.append("\n");
		sb.append("\n");// 再空一行
		String tempStr = "任务时间：" + PowerString.makeColorString(Utilities.getTimeStrByMin(honor, false), 0x000000);
		sb.append(tempStr);
		return sb.toString();
	}

	/**
	 * Allocated with three entries only by fromBytes for single-escort missions. It stays null
	 * otherwise, which getEscortDesc checks.
	 */
	public int[] escortCost = null; // 护镖押金，只有单人护镖任务才有

	public boolean isHasRandomBox(){
		return boxID>0;
	}
	/**
	 * Fills uiObj for the box UI. intValue1 receives the remaining draw count, and tempObjArray
	 * receives one Object[]{Integer boxType, Item or null} per box. The Item is decoded only when
	 * its visible flag is set. An exception stops filling and leaves later entries null. A null
	 * uiObj sends nothing.
	 */
	public static void initRandomBox(byte randomType,long randomID,UIObject uiObj){
		if(uiObj!=null){
			Message msg = MsgHandler.createMissionBoxMsg(randomType,randomID);
			if (MsgHandler.waitForRequest(msg)) {
				msg = MsgHandler.getReceiveMsg();
				if (msg != null) {
					try {
						byte count = msg.getByte();// 剩余摇奖次数
						byte size = msg.getByte();
						uiObj.intValue1 = count;
						uiObj.tempObjArray = new Object[size];
						int boxType;
						boolean isSee;
						Item item;
						for(int i=0;i<size;i++){
							boxType = msg.getByte();
							isSee = msg.getBoolean();
							item = null;
							if(isSee){
								item = new Item();
								item.quantity = msg.getByte();
								Item.fromBytesAtts2(item, msg);
							}
							uiObj.tempObjArray[i] = new Object[]{new Integer(boxType),item};
						}
					} catch (Exception e) {
					}
				}
			}
		}
	}
	/**
	 * Requires tempObjArray from initRandomBox. Only a box whose item slot is still null is
	 * requested; a revealed or out-of-range index sends nothing. Result -112 opens the buy UI with
	 * the jump ID, and other negative results show the error. On success the count and item are
	 * stored in place. When the check flag is set, num items are removed from bag slot slotPos.
	 */
	public static void doRandomBoxViewItem(int randomType,long randomID,int index,UIObject uiObj){
		if(uiObj!=null){
			Object[] objList = uiObj.tempObjArray;
			if(index>=0 && index<objList.length && objList[index]!=null
					&& objList[index] instanceof Object[]){
				Object[] objArray = (Object[])objList[index];
				if(objArray[1]==null){
					Message msg = MsgHandler.createMissionBoxViewItem(randomType,randomID,index);
					if (MsgHandler.waitForRequest(msg)) {
						Message receiveMsg = MsgHandler.getReceiveMsg();
						if (receiveMsg != null) {
							byte result = receiveMsg.getByte();
							if (result < 0) {
								if (result == -112) {
									short jumpID = receiveMsg.getShort();
									UIHandler.createJumpBuyItemUI(jumpID);
								} else {
									UIHandler.errorMessage(receiveMsg.getString());
								}
							} else {
								try {
									byte count = receiveMsg.getByte();
									uiObj.intValue1 = count;
									Item item = new Item();
									item.quantity = receiveMsg.getByte();
									Item.fromBytesAtts2(item, receiveMsg);
									objArray[1] = item;
									boolean isCheck = receiveMsg.getBoolean();
									if (isCheck) {
										short slotPos = receiveMsg.getShort();
										byte num = receiveMsg.getByte();
										Player myPlayer = GameWorld.myPlayer;
										if(myPlayer!=null && myPlayer.bag!=null){
											myPlayer.bag.removeBagItemByPos(slotPos,num);
										}
									}
								} catch (Exception e) {
								}
							}
						}
					}
				}
			}
		}
		
	}
}
