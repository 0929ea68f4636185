package com.hz.main;

import com.hz.actor.Model;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.PlayerBag;
import com.hz.core.Skill;
import com.hz.net.Message;
import com.hz.string.PowerString;
import com.hz.ui.PlayerInfoUIAction;
import com.hz.ui.UIAction;
import com.hz.ui.UIHandler;
import com.hz.ui.UIListener;
import com.hz.ui.UIObject;
import com.hz.ui.UITool;
import java.util.Vector;

/**
 * Static entry points for using, and socketing gems into, bag items in the world view; each one
 * checks its preconditions, sends a request, and applies the server reply to the local bag and
 * actors.
 */
public class GameWorld {


    public static int tempInt = 0;
    
    public static Player myPlayer = null;
    

    /**
     * 执行使用物品
     *
     * @param player 当前执行人
     * @param item 动作对象对应的物品
     * @param isSucessAlert 操作成功的提示是否使用默认的,如据测器
     * @param opeItem 操作该物品的物品
     * @param opePet 操作该物品的宠物,如果是null表示操作本人的背包
     */
    public static boolean doWorldUseItemAction(Player player, Item item, boolean isSucessAlert, Item opeItem, MyPet opePet) {

        // 自己没存
        if (player == null) {
            return false;
        }

        // 摆摊模式
        if (player.isShopMode()) {
            UIHandler.alertMessage("\u6446\u644a\u4e2d\u4e0d\u80fd\u64cd\u4f5c\u80cc\u5305\u7269\u54c1\uff01");
            return false;
        }

        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }

        if (item == null) {
            return false;
        }

        if (item.isNotOperate()) {
            UIHandler.alertMessage("\u8be5\u7269\u54c1\u65e0\u6cd5\u64cd\u4f5c\uff01");
            return false;
        }

        // The item is looked up again by slot, and that bag copy is used for the requirement
        // checks and usePower. The passed item drives the type checks and the request.
        short itemPos = item.slotPos;
        Item useItem = bag.getBagItemBySlotPos(itemPos);
        if (useItem == null) {
            return false;
        }


        StringBuffer sb = new StringBuffer();
        if (!Item.isValidEquipRequire(player, useItem, sb)) {
            UIHandler.alertMessage(sb.toString());
            return false;
        }

        StringBuffer alertWinMsg = new StringBuffer();

        //校验使用条件
        if (!useItem.isCanUse(2)) {
            UIHandler.alertMessage("\u4e0d\u80fd\u5728\u4e16\u754c\u4e2d\u4f7f\u7528\uff01");
            return false;
        }


        byte waitType = 0;
        if (item.isPetEgg()) {
            waitType = 1;
        } else if (item.isWorldBuffItem()) {//世界BUFF类物品
            waitType = 22;
        } else if (item.isSkillBook()) {       //技能书
            Player usePlayer = player;
            if (opePet != null) {//如果是宠物操作
                usePlayer = opePet;
            }
            // Skill books are validated for the acting player or pet first. A refusal aborts
            // before any request or bag change.
            if (!doWorldUseSkill(usePlayer, item)) {
                return false;
            }
            waitType = 19;
        } else if (item.isChestItem()) {
            waitType = 4;
        } else if (item.isCountryBook()) {
            waitType = 8;
        } else if (item.isOpenStoreItem()) {
            waitType = 10;
        } else if (item.isPetAgeItem()) {
            waitType = 14;
        } else if (item.isPetResetItem()) {
            waitType = 13;
        } else if (item.isPetExpItem()) {
            waitType = 12;
        } else if (item.isPetEnergyItem()) {
            // A pet already at full energy aborts here, before any request is sent.
            if (opePet.energy == opePet.maxEnergy) {
                UIHandler.alertMessage("\u5f92\u5f1f\u7cbe\u529b\u503c\u5df2\u6ee1\uff0c\u65e0\u9700\u4f7f\u7528\uff01");
                return false;
            } else {
                waitType = 18;
            }
        } else if (item.isPlayerExpItem()) {
            waitType = 11;
        } else if (item.isRepairItem()) {
            waitType = 15;
        } else if (item.isTitleItem()) {
            waitType = 16;
        } else if (item.isArmyItem()) {
            waitType = 21;
        } else if (GameCanvas.gStage == 73
                || GameCanvas.gStage == 71
                || GameCanvas.gStage == 77
                || GameCanvas.gStage == 75
                || item.isTimeItem()) {
            waitType = 20;
        }

        short usePos = -1;
        byte useType = 0;
        if (opeItem != null) {
            usePos = opeItem.slotPos;
            // useType -1 tells the server the target is the pet at opeItem's slot. With 0 and
            // usePos -1, the target is the player.
            useType = -1;//宠物类
        }

        if (item.isOnlyPetCanUse() && usePos == -1) {//特定只宠物能用的物品,但是物品操作对象是null,说明是主角操作,这时要寻找出战徒弟操作
            // Bag slot 1 is taken as the deployed pet's item. Both it and the current pet must
            // exist, or the use is refused.
            opeItem = player.bag.getItem(1);
            opePet = (MyPet) player.getPet();
            if (opeItem == null || opePet == null) {
                UIHandler.alertMessage("\u4f60\u8fd8\u6ca1\u6709\u9009\u62e9\u51fa\u6218\u7684\u5f92\u5f1f!");
                return false;
            }
            usePos = opeItem.slotPos;
        }

        // Resetting a pet above level 1 needs an explicit confirmation. Any answer other than 1
        // cancels before a request is sent.
        if (opePet != null && opePet.getLevel() > 1 && item.isPetResetItem()) {
            String text = "\u60a8\u7684\u5f92\u5f1f\u7b49\u7ea7\u4e3a" + opePet.getLevel() + "\u7ea7,\u8be5\u9053\u5177\u4f1a\u4f7f\u60a8\u7684/cff0000\u5ba0\u7269\u53d8\u4e3a1\u7ea7/p,\u60a8\u786e\u5b9a\u8981\u4f7f\u7528\u8be5\u9053\u5177\u5417?";
            if (UIHandler.waitForTwiceSureUI("\u9053\u5177\u63d0\u793a", text, 3) != 1) {
                return false;
            }
        }

        int tempInt = 0;
        String tempStr = "";
        
        Message sendMsg = MsgHandler.createPlayerBagMessage(waitType, (byte) 3, useType, item, usePos);
        // waitType 0 means no category matched. The request is queued without waiting for a reply
        // and one unit is removed locally at once. Any other type blocks on the server reply.
        if (waitType == 0) {
            MsgHandler.addSyncMessage(sendMsg);

            int result = bag.removeBagItemByPos(itemPos, 1);
            if (result != 1) {
                return false;
            }

        } else {


            if (!MsgHandler.waitForRequest(sendMsg)) {
                return false;
            }

            Message receiveMsg = MsgHandler.getReceiveMsg();
            if (receiveMsg == null) {
                return false;
            }

            
            int result = 1;
            // usePos is reused here to hold 21, the army-item wait type, and is not read again.
            // Army items skip the local removal, because case 21 removes one only when the server
            // reports success. result starts at 1 so they still pass the check below. Every other
            // type removes one unit before the reply is parsed.
            usePos = 21;//军团道具在服务器确认成功后再扣除
            if (waitType != usePos) {
                result = bag.removeBagItemByPos(itemPos, result);
            }

            if (result != 1) {
                return false;
            }

            UIHandler petMerUI = UIHandler.getUIByType(63);
            // The first byte picks the reply layout. Each case must read fields in exactly the
            // order the server writes them, or later reads are misaligned.
            byte succType = receiveMsg.getByte();
            switch (succType) {
                case 1:    //宠物蛋
                case 4:      //宝箱
                    byte deleteNum = receiveMsg.getByte();
                    if (deleteNum != 0) {//如果有删除操作,则先进行物品删除,否则后面的增加物品会造成背包问题
                        // Slot and icon are both read, even though the icon is unused, so the read
                        // position reaches the added-item data that processAddItemMsg parses next.
                        short soltPos = receiveMsg.getShort();
                        int itemIcon = receiveMsg.getInt();
                        bag.removeBagItemByPos(soltPos, deleteNum);
                    }

                    MsgHandler.processAddItemMsg(receiveMsg, 2);
                    alertWinMsg.append(receiveMsg.getMsgInfo());
                    if (succType == 1) {
                        doQuickEquipPet(player);//自动快速出战
                    }
                    break;

                case 16://称号
                    tempStr = receiveMsg.getString();
                    break;

                case 11://升级
                    MsgHandler.processUpLevelMsg(receiveMsg, player, alertWinMsg);
                    break;

                case 14:
                    if (opePet != null) {
                        // The reply value is added to the current clock, so ageTime holds an
                        // absolute time. For example, 60000 means one minute from now.
                        opePet.ageTime = receiveMsg.getLong() + System.currentTimeMillis();
                    }
                    if (petMerUI != null) {
                        PlayerInfoUIAction.updateDataToPetMerInfoUI(petMerUI, opePet, 6301, true);
                    }
                    break;
                case 19: {//配置技能书
                    //新的SP值、精力值及学会的技能
                    short newSP = receiveMsg.getShort();
                    short newJingLi = receiveMsg.getShort();
                    Skill skill = Skill.fromBytes(receiveMsg);
                    if (skill != null) {
                        // useType decides who learns the skill. The player gets only the new SP,
                        // while the pet also gets the new energy.
                        if (useType == 0) {
                            player.learnSkill(skill);
                            player.sp = newSP;
                            alertWinMsg.append("\u73a9\u5bb6\u6210\u529f\u5b66\u4e60\u6b66\u529f");
                        } else if (useType == -1 && opePet != null) {
                            opePet.learnSkill(skill);
                            opePet.sp = newSP;
                            opePet.energy = newJingLi;
                            alertWinMsg.append("\u5f92\u5f1f\u6210\u529f\u5b66\u4e60\u6b66\u529f");
                        }
                        //更新属性页面头像信息
                        UIHandler playerInfoUI = UIHandler.getUIByType(63);
                        if (playerInfoUI != null) {
                            PlayerInfoUIAction.initPlayerData(playerInfoUI, opePet);
                            playerInfoUI.notifyLayerAction(68);
                        }
                    }
                    break;
                }
                case 15: //修理装备
                    // Repair and HP updates act on the static myPlayer, not on the player
                    // argument.
                    tempInt = PlayerBag.repairEquip(myPlayer, (short) -1, false);
                    break;
                case 13://徒弟洗白蛋
                    Item.fromBytes(opeItem, receiveMsg);

                    // The growth values are captured before fromBytesDetail overwrites opePet, so
                    // the dialog can show old --> new for each stat.
                    int originalInti = opePet.inti;
                    int originalStrgrow = opePet.strgrow;
                    int originalCongrow = opePet.congrow;
                    int originalDexgrow = opePet.dexgrow;

                    MyPet.fromBytesDetail(receiveMsg, opePet);
                    PlayerInfoUIAction.initPlayerData(petMerUI, opePet);

                    if (petMerUI != null) {
                        PlayerInfoUIAction.updateDataToPetMerInfoUI(petMerUI, opePet, 6301, true);
                    }

                    UIHandler playerMenuUI = UIHandler.getUIByType(3);
                    if (playerMenuUI != null) {
                        playerMenuUI.close();
                    }
                    String msg = "\u5269\u4f59" + item.name + (int) (item.quantity) + "\u4e2a\n";
                    String info_inti = msg + "\u609f\u6027\uff1a" + MyPet.getPetStartString(originalInti) + " --> " + MyPet.getPetStartString(opePet.inti) + "\n";
                    // Growth values are shown as value*10-1. For example, strgrow 3 is passed as
                    // 29.
                    String info_str = info_inti + "\u653b\u51fb\u6210\u957f\u503c\uff1a" + MyPet.getPetStartString((originalStrgrow * 10) - 1) + " --> " + MyPet.getPetStartString((opePet.strgrow * 10) - 1) + "\n";
                    String info_con = info_str + "\u4f53\u8d28\u6210\u957f\u503c\uff1a" + MyPet.getPetStartString((originalCongrow * 10) - 1) + " --> " + MyPet.getPetStartString((opePet.congrow * 10) - 1) + "\n";
                    String info_dex = info_con + "\u654f\u6377\u6210\u957f\u503c\uff1a" + MyPet.getPetStartString((originalDexgrow * 10) - 1) + " --> " + MyPet.getPetStartString((opePet.dexgrow * 10) - 1);


                    Vector nameList = new Vector();
                    Vector eventList = new Vector();
                    Tool.addChoiceMenu(nameList, "\u8fd4\u56de", eventList, -1);
                    // The second entry carries the remaining quantity as its event value. The back
                    // entry uses -1.
                    Tool.addChoiceMenu(nameList, "\u7ee7\u7eed\u4f7f\u7528" + item.name, eventList, item.quantity);


                    UIHandler ui = UIHandler.createAreaMessageWin(info_dex, Tool.getStringArrayByVector(nameList), eventList, UIAction.getUIActionInstance(), (byte) 62, petMerUI);
                    UIObject obj = UIObject.getUIObj(ui);
                    obj.setItem(item);
                    obj.setMyPet(opePet);
                    break;
                case 18://添加徒弟精力
                    UIHandler.alertMessage("\u4f7f\u7528\u6210\u529f,\u5f92\u5f1f\u7cbe\u529b\u589e\u52a0");
                    opePet.energy = receiveMsg.getShort();
                    if (petMerUI != null) {
                        PlayerInfoUIAction.updateDataToPetMerInfoUI(petMerUI, opePet, 6301, true);
                    }
                    break;
                case 12://添加徒弟经验
                    //解析徒弟奖励
                    MsgHandler.parsePetReward(receiveMsg, opePet, alertWinMsg);
                    //更新背包物品
                    Item.fromBytes(opeItem, receiveMsg);
                    UIObject updateUIObj = petMerUI != null ? petMerUI.getUIObject() : null;
                    if (updateUIObj != null) {
                        updateUIObj.setFlagStatusBit(false, (short) 16);
                    }

                    if (petMerUI != null) {
                        PlayerInfoUIAction.updateDataToPetMerInfoUI(petMerUI, opePet, 6301, true);
                    }
                    break;
                case 22:
                    int hp = receiveMsg.getInt();
                    int hpMax = receiveMsg.getInt();
                    if (myPlayer != null) {
                        myPlayer.hp = hp;
                        myPlayer.hpMax = hpMax;
                    }
                    break;
                case 8://添加人物国家贡献
                    // Honor is raised by a fixed 100 locally. Nothing is read from the reply for
                    // this case.
                    player.countryHonor = player.countryHonor + 100;
                    break;
                case 10://国家仓库
                    player.numStroe = receiveMsg.getByte();
                    break;
                case 21:

                    boolean isSuccess = receiveMsg.getBoolean();
                    alertWinMsg.append(receiveMsg.getString());

                    if (isSuccess) {//只有在成功后,才扣除物品
                        bag.removeBagItemByPos(itemPos, 1);
                    }
                    break;
                default:
                    break;
            }
        }

        // Reached on every successful path, including waitType 0 and reply types with no case.
        useItem.usePower(player);
        if (isSucessAlert) {
            // alertWinMsg is filled only by the egg, chest, upgrade, skill and army cases. For
            // other types it stays empty.
            if ((item.isPetEgg()) || item.isSkillBook() || item.isArmyItem()) {
                UIHandler.alertMessage(alertWinMsg.toString());
            } else if (item.isChestItem()) {
                String info = alertWinMsg.toString();
                // A chest that yields nothing leaves the message empty, so fallback text is shown
                // instead.
                if (Tool.isNullText(info)) {
                    info = "\u771f\u5012\u9709\uff0c\u7bb1\u5b50\u91cc\u4ec0\u4e48\u90fd\u6ca1\u6709\uff01/f01";
                }
                UIHandler.alertMessage("\u5f00\u542f\u5b9d\u7bb1\u83b7\u5f97", info, 6, true);
            } else if (item.isRepairItem()) {
                UIHandler.alertMessage("\u4fee\u7406\u88c5\u5907", "\u8eab\u4e0a\u6240\u6709\u88c5\u5907\u4fee\u7406\u6210\u529f,\u8282\u7701" + tempInt + Model.getMoneyText(10));
            } else if (item.isCountryBook()) {
                UIHandler.alertMessage("\u4f7f\u7528\u6210\u529f", "\u60a8\u7684\u56fd\u5bb6\u6307\u4ee4\u4e66 +1\u3002\u4e2a\u4eba\u8d21\u732e\u5ea6 +100");
            } else if (item.isTitleItem()) {
                UIHandler.alertMessage("\u4f7f\u7528\u6210\u529f", "\u83b7\u53d6\u65b0\u79f0\u53f7" + PowerString.makeColorString(tempStr, 427264));
            } else {
                UIHandler.alertMessage("\u4f7f\u7528\u6210\u529f", useItem.getPowerDesc(), true);
            }
        }

        player.checkHP();
        UIHandler.updateWorldPlayerInfoUI();
        return true;
    }

    /**
     * Opens the gem-picker window for attachItem. If the bag holds no gem that fits, it alerts and
     * returns.
     */
    public static void doItemAttach_1_1(Player player, Item attachItem, UIHandler ui, String info) {
        // 自己没存
        if (player == null) {
            return;
        }

        // 摆摊模式
        if (player.isShopMode()) {
            UIHandler.alertMessage("\u6446\u644a\u4e2d\u4e0d\u80fd\u64cd\u4f5c\u80cc\u5305\u7269\u54c1\uff01");
            return;
        }

        PlayerBag bag = player.bag;
        if (bag == null) {
            return;
        }

        Vector allList = bag.getAttachGemItemList(attachItem);
        if (allList == null || allList.size() <= 0) {
            UIHandler.alertMessage("\u60a8\u80cc\u5305\u4e2d\u4e0d\u5b58\u5728\u53ef\u4ee5\u9576\u5d4c\u8be5\u7269\u54c1\u7684\u5b9d\u77f3\uff01");
            return;
        }

        UIHandler showUI = UIHandler.createAreaMessageWin(null, null, allList, UIAction.getUIActionInstance(), (byte) 53, ui);
        if (showUI != null) {
            // The equipment is kept on the window so the later selection knows which item to
            // socket into.
            showUI.setObj(attachItem);
        }
        UIHandler.updateAttachMessageUI(showUI, player, info);
        UITool.doRefreshEquipPopUI();
    }

    public static void doItemAttach_1_2(Player player, Item attachItem, UIHandler ui, String info) {
        // 自己没存
        if (player == null) {
            return;
        }

        // 摆摊模式
        if (player.isShopMode()) {
            UIHandler.alertMessage("\u6446\u644a\u4e2d\u4e0d\u80fd\u64cd\u4f5c\u80cc\u5305\u7269\u54c1\uff01");
            return;
        }

        String str = attachItem.getAttackInfo(attachItem);
        if (info != null) {
            str += "\n" + info;
        }
        boolean canAttach = true;
        // The continue option is offered only while attachDone is below attachCount. Passing null
        // hides that button.
        if (attachItem.attachDone >= attachItem.attachCount) {
            canAttach = false;
        }
        int choice = UIHandler.waitForTwiceSureUI("\u5b9d\u77f3\u9576\u5d4c", str, "\u5168\u90e8\u62c6\u9664", canAttach ? "\u7ee7\u7eed\u9576\u5d4c" : null, 6);
        // Choice 1 maps to doItemAttach_4 and 2 maps to doItemAttach_3. Any other result does
        // nothing.
        if (choice == 1) {
            doItemAttach_4(myPlayer, attachItem, ui);
        } else if (choice == 2) {
            doItemAttach_3(myPlayer, attachItem, ui);
        }

    }

    /**
     * 镶嵌宝石操作
     *
     * @param player
     * @param attachItem 被操作的装备
     * @param gemItem 使用的宝石
     * @param msgBuffer 镶嵌结果提示信息
     */
    public static boolean doItemAttach_2(Player player, Item attachItem, Item gemItem, StringBuffer msgBuffer) {
        // 自己没存
        if (player == null) {
            return false;
        }
        PlayerBag bag = player.bag;
        if (bag == null) {
            return false;
        }

        if (attachItem == null || gemItem == null) {
            return false;
        }

        if (!attachItem.isCanAttach()) {
            return false;
        }

        if (attachItem.isNotOperate()) {
            UIHandler.alertMessage("\u8be5\u7269\u54c1\u65e0\u6cd5\u64cd\u4f5c\uff01");
            return false;
        }
        
        short slotPos = gemItem.slotPos;

        UIHandler interfaceUI = null;
        UIListener pl = null;
        byte obeType = 0;

        // When UI type 21 is open, its listener is passed to fromBytesByAttr and obeType 2 is
        // sent. Otherwise obeType is 0 and the listener is null.
        interfaceUI = UIHandler.getUIByType(21);
        if (interfaceUI != null) {
            pl = interfaceUI.getListener();
            obeType = 2;
        }

        Message sendMsg = MsgHandler.createPlayerBagMessage((byte) 6, (byte) 6, (byte) -1, attachItem, slotPos, obeType);
        
        //等待服务器响应
        if (!MsgHandler.waitForRequest(sendMsg)) {
            return false;
        }

        //等待受网络消息
        Message receiveMsg = MsgHandler.getReceiveMsg();
        if (receiveMsg == null) {
            return false;
        }

        // Only reply type 6 updates the item and bag. Other types leave them unchanged, yet the
        // method still goes on to build the message and return true.
        byte revType = receiveMsg.getByte();
        short addPowerValue = 0;
        switch (revType) {
            case 6://镶嵌成功，更新物品基本信息
                addPowerValue = receiveMsg.getShort();
                attachItem.attachDone = receiveMsg.getByte();
                // The power code arrives as one byte and is widened through Tool.byte2short before
                // it is matched below.
                attachItem.attachPower = Tool.byte2short(receiveMsg.getByte());
                attachItem.attachValue = receiveMsg.getShort();

                byte deleteNum = receiveMsg.getByte();
                // Slot and icon are read to keep the read position aligned for fromBytesByAttr.
                if (deleteNum != 0) {//如果有删除操作,则先进行物品删除,否则后面的增加物品会造成背包问题
                    short soltPos = receiveMsg.getShort();
                    int itemIcon = receiveMsg.getInt();
                    bag.removeBagItemByPos(soltPos, deleteNum);
                }
                player.fromBytesByAttr(receiveMsg, pl);
                break;
            default:
                break;
        }

        // Color tiers by gem count: 1 to 3 use grade 2, 4 to 6 use grade 4, and 7 or more use
        // grade 3.
        int color = Define.getGradeColor(2);
        if (attachItem.attachDone > 6) {
            color = 3;
            color = Define.getGradeColor(color);
        } else if (attachItem.attachDone > 3) {
            color = Define.getGradeColor(4);
        }


        if (msgBuffer != null) {
            String typeMsg = null;
            // A power code not listed here leaves typeMsg null, which string concatenation renders
            // as "null".
            switch (attachItem.attachPower) {
                case 1:
                    typeMsg = "\u653b\u51fb";
                    break;
                case 5:
                    typeMsg = "\u654f\u6377";
                    break;
                case 3:
                    typeMsg = "\u4f53\u8d28";
                    break;
                case 25:
                    typeMsg = "\u547d\u4e2d";
                    break;
                case 26:
                    typeMsg = "\u56de\u907f";
                    break;
                case 27:
                    typeMsg = "\u81f4\u547d";
                    break;
                case 35:
                    typeMsg = "\u5438\u8840";
                    break;
                case 34:
                    typeMsg = "\u53cd\u51fb";
                    break;
                case 32:
                    typeMsg = "\u683c\u6321";
                    break;
                case 31:
                    typeMsg = "\u4f24\u5bb3\u51cf\u514d";
                    break;
                case 30:
                    typeMsg = "\u72b6\u6001\u62b5\u6297";
                    break;
                default:
                    break;
            }
            msgBuffer.append("\u606d\u559c\uff0c\u60a8\u6210\u529f\u9576\u5d4c\u4e86" + PowerString.makeColorString("\u7b2c" + attachItem.attachDone + "\u9897", color) + "\u5b9d\u77f3\uff01");
            msgBuffer.append("\n");
            msgBuffer.append("\u8fd9\u6b21\u7684\u9576\u5d4c\u4f7f" + typeMsg + "\u589e\u52a0" + PowerString.makeColorString(addPowerValue + "", 0xff0000) + "!");
        }



        // The icons are snapshotted before updateIcon, so the world sprite is rebuilt only when
        // one of them changed.
        int icon1 = player.getIcon1();
        int icon2 = player.getIcon2();
        int icon3 = player.getIcon3();
        player.updateIcon();
        if (player.getIcon1() != icon1 || player.getIcon2() != icon2 || player.getIcon3() != icon3) {
            player.refreshWorldSprite();
        }

        player.checkHP();
        UIHandler.updateWorldPlayerInfoUI();

        if (interfaceUI != null) {
            interfaceUI.notifyLayerAction(84);
        }
        return true;

    }
}
