package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.common.Utilities;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import java.util.Vector;

public class GameWorld{
		public static String quitUrl = "";
		public static String username = "";		//账号信息
		public static String password = "";		//密码信息
		public static String phoneNumber = "";	//绑定信息

		public static String tempUsername = "";		//账号信息
		public static String tempPassword = "";		//密码信息
		public static String tempPhoneNumber = "";	//绑定信息

		public static short shopID = -1;
		public static Player myPlayer = null;
		private static byte myMoveSpeed = 4;	//玩家移动速度
		
		public static void doRelationFlyAction(Model model){
			if(model == null)
				return;
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer == null || myPlayer.bag == null)
				return;
			if(myPlayer.partnerId == model.getId()){
				doPartnerFly();
				return;
			}
			// The partner teleports without this request, so no item is used up.
			boolean isok= MsgHandler.waitForRequest(MsgHandler.createRelationFly(model.getId()),
			      90,180);
			if(isok){
				Message msg = MsgHandler.getReceiveMsg();
				if(msg != null){
					// The server sends the bag slot of the used item first. A negative value means
					// failure, and only then an error string follows, so the reads must stay in
					// this order.
					short slotPos = msg.getShort();		//道具位置,小于0表示失败
					if(slotPos < 0){
						UIHandler.alertMessage(msg.getString());
						return;
					}
					//减去道具
					myPlayer.bag.removeBagItemByPos(slotPos,1);
					UIHandler.closeAllUI();
					//然后根据内容转移位置
					byte type = msg.getByte();
					if(type == 1){
						byte gx = msg.getByte();
						byte gy = msg.getByte();
						myPlayer.setPosition(gx,gy);
					}else if(type == 2){
						//定点移动的信息
						MsgHandler.processDataBlockFlagMsg(msg);
					}
					GameCanvas.setWorldShowMsg("温馨提示","传送成功");	 
				}
			}
		}
		
		/**
		 * 退出游戏功能
		 */
		public static void doQuitGame(){
			String askInfo = "您确定要退出游戏吗?";
			int sureIndex = UIHandler.waitForTwiceSureUI("离开游戏",askInfo,3);
			if(sureIndex == 1){
				GameCanvas.quitGameAndGoUrl(quitUrl);
			}
		}
		
		/**
		 * 是否为游客人物
		 */
		public static boolean isTouristActorName(Player player){
			return player != null && 
			       player.isStatusBit(2097152);
		}
		
		/**
		 * 是否游客的账号名称
		 */
		public static boolean isTouristPlayerName(String name){
			boolean result = false;
			try {
				if(Tool.isNullText(name)){
					result = false;
				}else{
					// The match ignores case: the name must start with "gd" followed by what
					// Tool.isNumberString accepts. "GD123" counts, "gdx1" does not. Any exception
					// leaves the result false.
					String s = name.toLowerCase();
					if(!s.startsWith("gd")){
						result = false;
					}else{
						String tempStr = s.substring("gd".length());
						result = Tool.isNumberString(tempStr);
					}
				}
			} catch (Exception e) {
			}
			return result;
			
		}
		/**
		 * 游客检测功能
		 * 1.是否游客
		 * 2.游客则转向游客绑定功能
		 * 3.否则断开
		 */
		public static boolean checkTourist(){
			// Returns true for a tourist whether or not the player chooses to register, so callers
			// should stop the guarded action on true.
			if(!doModifyTourist(false,false)){
				return false;
			}
			int askResult = UIHandler.waitForTwiceSureUI("游客注册",
					"游客账号不能操作该功能,需要先注册才能执行,是否注册?",
					3);
			if(askResult != 1){
				return true;
			}else{
				doModifyTourist(true,false);
			}
			return true;
		}
		
		
		/**
		 * 修改游客
		 */
		public static boolean doModifyTourist(boolean isCreateUI,boolean isLimitLevel){			
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer != null){
				final int LIMIT_LEVEL = 5;
				// The level limit applies only when a player exists. With isLimitLevel set, a
				// level-4 player gets false before any tourist check.
				if(isLimitLevel && myPlayer.getLevel() < LIMIT_LEVEL){
					return false;
				}
			}
			//游客人物
			if(isTouristActorName(myPlayer)){
				if(isCreateUI){
					UIHandler.closeAllUI();
					String info = "你好,"+myPlayer.getName()+",请修改角色信息,将获取丰厚的奖品!";
					Vector menuList = new Vector();
					Vector eventList = new Vector();
					Tool.addChoiceMenu(menuList,"修改角色信息",eventList,
							21040);
					Tool.addChoiceMenu(menuList,"返回",eventList,-1);
					UIHandler.createAreaMessageWin(
							info,Tool.getStringArrayByVector(menuList),
							eventList,UIAction.getUIActionInstance()
							,(byte)59,null);
				}
				return true;
			}
			
			String oldUserName = username;
			//游客账号
			if(isTouristPlayerName(oldUserName)){
				// If a type-60 window is already open, report tourist without opening a second
				// one.
				if(UIHandler.getUIByType(-1,
						   60) != null){
				  return true; 	
			    }
				if(isCreateUI){
					// Other windows are closed only while the stage is 60.
					if(GameCanvas.gStage == 60){
						UIHandler.closeAllUI();
					}
					String info = "你好,账号"+oldUserName+",请修改你的账户信息!";
					Vector menuList = new Vector();
					Vector eventList = new Vector();
					Tool.addChoiceMenu(menuList,"修改账号信息",eventList,
							21041);
					Tool.addChoiceMenu(menuList,"返回",eventList,-1);
					UIHandler.createAreaMessageWin(
							info,Tool.getStringArrayByVector(menuList),
							eventList,UIAction.getUIActionInstance()
							,(byte)60,null);					
				}
				return true;
			}
			return false;
		}
		/**
		 * 重新命名人物
		 */
		public static void doModifyActorName(){
			Player myPlayer = GameWorld.myPlayer;
			if(myPlayer == null){
				UIHandler.alertMessage("请先登录到游戏中!");
				return;
			}
			String oldName = myPlayer.getName();
			//游客人物
			if(isTouristActorName(myPlayer)){
				//修改角色名字
				GameForm gameForm = GameForm.createModifyActorName(oldName);
				Message formMsg = GameForm.waitForGameForm(gameForm);
				if(formMsg != null){
					String newName = formMsg.getString();
					if(Tool.isNullText(newName)){
						return;
					}
					Message msg = MsgHandler.createModifyActorName(newName);
					if(!MsgHandler.waitForRequest(msg)){
						return;
					}

					msg = MsgHandler.getReceiveMsg();
					if(msg != null){
						byte result = msg.getByte();
						if(result < 0){
							UIHandler.errorMessage(msg.getString()).
							setSubType((byte)101);
							return;
						}
						StringBuffer sb = new StringBuffer();
						if(result == 1){
							// Result 1 means level-up data follows. It appends its text to sb,
							// which goes into the success message.
							MsgHandler.processUpLevelMsg(msg,myPlayer,sb);
						}
						myPlayer.setName(newName);
						//清除游客状态
						myPlayer.clearStatusBit(2097152);
						String info = "修改角色信息成功!\n"+sb.toString();
						//如果符合修改游客账号,则马上赐予机会
						doModifyTourist(true,false);
						UIHandler.alertMessage(info);
					}
				}
			}
		}
		/**
		 * 重新命名帐号
		 */
		public static void doModifyPlayerName(){
			String oldUserName = username;
			String oldPasswork = password;
			//游客账号名称
			if(isTouristPlayerName(oldUserName)){
				//修改账号名字
				GameForm gameForm = GameForm.createModifyPlayerName(oldUserName,oldPasswork);
				Message formMsg = GameForm.waitForGameForm(gameForm);
				if(formMsg != null){
					String newUserName = formMsg.getString();
					String newPasswork = formMsg.getString();
					if(Tool.isNullText(newUserName)){
						return;
					}
					if(Tool.isNullText(newPasswork)){
						return;
					}
					Message msg = MsgHandler.createModifyPlayerName(oldUserName,oldPasswork,
							newUserName,newPasswork);
					if(!MsgHandler.waitForRequest(msg)){
						return;
					}

					msg = MsgHandler.getReceiveMsg();
					if(msg != null){
						byte result = msg.getByte();
						if(result < 0){
							UIHandler.errorMessage(msg.getString()).
							setSubType((byte)102);
							return;
						}
						// Stored and temp credentials change together, and only after a
						// non-negative result, then they are saved.
						username = newUserName;
						password = newPasswork;
						tempUsername = username;
						tempPassword = password;
						GameStore.saveSystem();
						String info = "修改账号信息成功!";
						UIHandler.alertMessage(info);
					}
				}
			}
		}

		/**
		 * 绑定手机
		 */
		public static boolean doBindTelephone(){
			//发送绑定手机号码请求
			Message msg = MsgHandler.createBindPhone((byte)4);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//得到信息,弹出弹框
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			String message = msg.getString();
			UIHandler.alertMessage(message);			
			return true;
		}
		/**
		 * 绑定邮箱
		 */
		public static boolean doBindMail(){
			String oldUsername = username;
			String oldPassword = password;
			String oldTelephone = phoneNumber;
			//弹出获取邮箱的对话框
			GameForm gameForm = GameForm.createBindEmail(oldTelephone);
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			// The value read from the email form is stored in phoneNumber and saved below.
			String newTelephone = formMsg.getString();
			//发送绑定邮箱的请求包
			Message msg = MsgHandler.createBindMail(
					oldUsername,oldPassword,newTelephone);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//通知提交了申请,,,找邮箱
			phoneNumber = newTelephone;
			tempPhoneNumber = phoneNumber;
			GameStore.saveSystem();
			UIHandler.alertMessage(Utilities.manageString(
					"您的申请已提交，请在30分钟内登录邮箱进行下一步操作。\n您绑定的邮箱是/cff00d2%U/p!\n请谨记!",
					phoneNumber));
			return true;
		}
		/**
		 * 账号管理
		 */
		public static void doPlayerManage(){
			Vector menuList = new Vector();
			Vector eventList = new Vector();
			Tool.addChoiceMenu(menuList,"返回",eventList,-1);	
			Tool.addChoiceMenu(menuList,"重置密码",eventList,
					21056);
			Tool.addChoiceMenu(menuList,"寻回账号",eventList,
					21057);
			Tool.addChoiceMenu(menuList,"修改密码",eventList,
					21059);
			Tool.addChoiceMenu(menuList,"解除绑定",eventList,
					21058);

			
			UIHandler.createChoiceMenu(Tool.getStringArrayByVector(menuList),eventList,-1,
					UIAction.getUIActionInstance(),(byte)75,null);

		}
		/**
		 * 重置密码
		 */
		public static boolean doResetPassword(){
			// Opens the login connection if needed, so this can run before entering the game.
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			//发送绑定手机号码请求
			Message msg = MsgHandler.createBindPhone((byte)1);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//得到信息,弹出弹框
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			String info = msg.getString();
			GameForm gameForm = GameForm.createResetPassword(info);
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			// These locals hide the static username; the saved account is left untouched.
			String username = formMsg.getString();
			String bindEmail = formMsg.getString();
			if(!MsgHandler.waitForRequest(MsgHandler.createResetPassword(username,bindEmail))){
				return false;
			}
			UIHandler.alertMessage("您的申请已提交，请登录邮箱查看信息。");
			return true;
		}
		
		/**
		 * 寻回账号
		 */
		public static boolean doFindAccount(){
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			//发送绑定手机号码请求
			Message msg = MsgHandler.createBindPhone((byte)2);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//得到信息,弹出弹框
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			String info = msg.getString();
			GameForm gameForm = GameForm.createFindAccount(info);
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			String bindEmail = formMsg.getString();
			if(!MsgHandler.waitForRequest(MsgHandler.createFindAccount(bindEmail))){
				return false;
			}
			UIHandler.alertMessage("您的申请已提交，请登录邮箱查看信息。");
			return true;
		}
		
		/**
		 * 修改密码 
		 */
		public static boolean doChangePassword(){
			GameForm gameForm = GameForm.createChangePassword();
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			// The form is read before the connection opens, so a cancelled form never connects.
			String username = formMsg.getString();
			String password = formMsg.getString();
			String newPassword = formMsg.getString();
			
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			// Reuses the rename request with an empty new name.
			Message msg = MsgHandler.createModifyPlayerName(username,password,
					"", newPassword);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			byte result = msg.getByte();
			if(result < 0){
				UIHandler.errorMessage(msg.getString());
				return false;
			}else{
				// Saved credentials change only when the edited account is the stored one.
				if(username != null && username.equals(GameWorld.username)){
					GameWorld.password = newPassword;
					tempPassword = newPassword;
					GameStore.saveSystem();
				}
				UIHandler.alertMessage("密码修改成功！");
				return true;
			}
		}
		
		
		/**
		 * 解除绑定
		 */
		public static boolean doCancelBind(){
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			//发送绑定手机号码请求
			Message msg = MsgHandler.createBindPhone((byte)3);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			//得到信息,弹出弹框
			msg = MsgHandler.getReceiveMsg();
			if(msg == null){
				return false;
			}
			String info = msg.getString();
			GameForm gameForm = GameForm.createCancelBind(info);
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			String username = formMsg.getString();
			String password = formMsg.getString();
			if(!MsgHandler.waitForRequest(MsgHandler.createCancelBind(username,password))){
				return false;
			}
			UIHandler.alertMessage("您的申请已提交，请在30分钟内登录邮箱进行下一步操作。");
			return true;
			
		}
		
		/**
		 * 锁定用户
		 */
		public static boolean doLockUser(boolean isLock){
			GameForm gameForm = GameForm.createLockUser();
			Message formMsg = GameForm.waitForGameForm(gameForm);
			if(formMsg == null){
				return false;
			}
			String username = formMsg.getString();
			String bindPhone = formMsg.getString();
			
			if(!MsgHandler.isOpenLoginConn()){
				if(!MsgHandler.openLoginServer()){
					UIHandler.alertMessage("连接失败，请稍候重试！");
					return false;	
				}
			}
			Message msg = MsgHandler.createLockPlayer(isLock,username,bindPhone);
			if(!MsgHandler.waitForRequest(msg)){
				return false;
			}
			UIHandler.alertMessage("您的申请已提交，请在30分钟内登录邮箱进行下一步操作。");
			
			return true;
		}
		
		/**
		 * 快速使用药水
		 */
		public static void doQuickAddHP(Player player){
			if(player == null)
				return;
			try {
				// Attribute 2 is compared against attribute 18, read here as current and maximum
				// life.
				int hp = player.get(2);
				int hpMax = player.get(18);
				if(hp >= hpMax) {
					WorldMessage.addSystemChat("生命值满,不需要使用恢复物品");
					return;
				}

				//获取当前需要使用的道具
				Vector itemList = PlayerBag.getQuickHPItemVector(myPlayer);
				if(itemList != null && itemList.size() > 0){
					boolean isQuit = false;
					StringBuffer sb = new StringBuffer();
					for(int i = 0 ; i < itemList.size() ; ++i){
						Item item = (Item)itemList.elementAt(i);
						if(item == null)
							continue;
						int num = 0;
						int maxNum = item.quantity;
						// Each unit is used one at a time. The loops stop when a use fails or life
						// reaches the maximum, and isQuit also ends the outer loop. With quantity
						// 5 and life full after the third use, the line reports 3.
						for(int j = 0 ; j < maxNum ; ++j){
							boolean isSuccess = doWorldUseItemAction(myPlayer,item,false);
							if(!isSuccess){
								isQuit = true;
								break;
							}
							int hp1 = player.get(2);
							++num;
							if(hp1 >= hpMax) {
								isQuit = true;
								break;
							}
						}
						sb.append("使用"+item.getNameInfo()+GameText.getText(64)+num+"\n");
						if(isQuit)
							break;
					}
					WorldMessage.addPointMsg(sb.toString());	
				}else{
					WorldMessage.addSystemChat("没有回血的物品");	
				}
			} catch (Exception e) {}
		}
		
		/**
		 * 快速装备宠物(要求一个宠物道具)
		 */
		public static boolean doQuickEquipPet(Player player){
			if(player == null)
				return false;
			PlayerBag bag = player.bag;
			if(bag == null)
				return false;
			// Only runs when slot 1 is empty. Positions 30 through bagEnd inclusive are scanned,
			// and the pet is equipped only if exactly one type-20 item exists. Two such items give
			// false.
			if(bag.getItem(1) == null){
				Item petItem = null;
				int count = 0;
				for(int pos = 30 ; pos <= bag.bagEnd;++pos){
					Item item = bag.getItem(pos);
					if(item != null && item.type == 20){
						petItem = item;
						++count;
					}
				}
				if(count == 1){
					doEquipAction(player,petItem);
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
		
		/**
		 * 获取移动速度
		 */
		public static byte getSpeed(Model m){
			// Only the local player uses the computed speed; everyone else moves at 4.
			if(m == myPlayer)
				return myMoveSpeed;
			//默认移动速度
			return 4;
		}
		
		
		public static void updateMyMoveSpeed(){
			if(myPlayer == null || myPlayer.bag == null)
				return;
			// Reset first so that removing the slot-14 item brings back the default. Power 82 is
			// capped at 16 and ignored if not positive: 20 gives 16, 0 keeps 4.
			myMoveSpeed = 4;		//设置默认移动速度	
			Item item =  myPlayer.bag.getItem(14);
			if(item != null){
				int powerValue = item.getPower1AndPower2(82);
				if(powerValue >= 16){
					powerValue = 16;
				}
				if(powerValue > 0){
					myMoveSpeed = (byte)powerValue;
				}
			}
		}
		
		/**
		 * 错误为跳转商店的操作,同时信息跳转
		 */
		public static void doErrorJumpShop(Message msg,int result){
			if(msg == null)
				return;
			// The message layout depends on the code. -110 has a string then a shop id, -112 has
			// only an item type id, and anything else has only a string.
			if(result == -110){
				String errorString = msg.getString();
				// This local hides the static shopID, which stays unchanged.
				short shopID = msg.getShort();
				int askResult = UIHandler.waitForTwiceSureUI("系统",
						errorString+"\n"+"是否进入商店购买?",
						3);
				if(askResult == 1){
					UIHandler.closeAllUI();
					GameWorld.doBrowseShop(shopID,null);
				}
				return ;
			}
			/**
			 * 缺少道具,转向道具购买
			 */
			if(result == -112){
				short typeID = msg.getShort();
				UIHandler.createJumpBuyItemUI(typeID);
				return;
			}
			String errorString = msg.getString();
			UIHandler.alertMessage(GameText.getText(14),errorString,true);

		}
		
		/**
		 * 是否为国家排名操作
		 */
		public static boolean isMyPlayerRank(byte type){
			if(myPlayer == null){
				return false;
			}
			byte rank = myPlayer.getCountryRank();
			switch (type) {
			case 1:{
				return rank == 1;
			}
			case 2:{
				// Type 2 accepts ranks 1 to 4. Any other type returns false.
				return rank == 1 || rank == 2|| rank == 3|| rank == 4;
			}
			}
			return false;
		}
		
		
		/**
		 * 查看buff效果
		 */
		public static void doViewMyPlayerBuffInfo(){
			if(myPlayer == null){
				return ;
			}
			if(!myPlayer.isPower()){
				UIHandler.alertMessage("身上没有BUFF效果！");
				return;
			}
			short powerID = myPlayer.power;
			short powerValue = myPlayer.powerValue;
			String info = Define.getPowerDesc(powerID,powerValue);
			if(!Tool.isNullText(info))
				UIHandler.alertMessage(PowerString.makeColorString(info,
					powerValue > 0 ?
					427264:
					16711680));				
		}
	}
