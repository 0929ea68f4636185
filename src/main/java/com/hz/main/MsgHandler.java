// SKELETON
package com.hz.main;

import com.hz.actor.Mercenary;
import com.hz.actor.MyPet;
import com.hz.actor.Player;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.core.ShopItem;
import com.hz.core.Skill;
import com.hz.net.HttpConnector;
import com.hz.net.HttpRequest;
import com.hz.net.Message;
import java.util.Vector;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Graphics;

public class MsgHandler {
	public static SocketConnection socketConn;

	public static String loadingText;

	public static long waitingStartTime;

	public static HttpRequest getHttpSendURL(String a, Message b) {
		return null;
	}

	public static int timeStamp;

	public static byte msgReceiveTag;

	public static final byte MSG_RECEIVE_HTTP = 1;

	public static long breakLineTime;

	public static boolean waitForRequest(Message a) {
		return false;
	}

	public static Message getReceiveMsg() {
		return null;
	}

	public static void processGetSuitInfoMsg(Message a) {
	}

	public static int worldReflashType;

	public static final int WORLD_REFLASH_ALL = 2;

	public static void processMissionReward(Player a, int b, Message c) {
	}

	public static HttpConnector httpConn;

	public static void processDataBlockFlagMsg(Message a) {
	}

	public static void processAddItemMsg(Message a) {
	}

	public static void setSendMsgObj(Object[] a) {
	}

	public static boolean waitForRequest(Message a, int b, int c) {
		return false;
	}

	public static final int COUNTRY_JOB_ADJUST_DEFAULT = 0;

	public static final int COUNTRY_JOB_ADJUST_RECALL = 1;

	public static void addSyncMessage(Message a) {
	}

	public static String PHOTO_IP;

	public static String getSyncMessageData(Message a, boolean b) {
		return null;
	}

	public static boolean isRequestWaiting;

	public static void doSocketHeart() {
	}

	public static void doSoftSync() {
	}

	public static void sendRequest(Message a) {
	}

	public static void processAddItemMsg(Message a, int b) {
	}

	public static Vector processDataPlayerSkillMsg(Message a, boolean b) {
		return null;
	}

	public static void closeConnect() {
	}

	public static void logicAutoLogin() {
	}

	public static void handleMessages() {
	}

	public static Message jumpMapMsg;

	public static final int WORLD_REFLASH_NONE = 0;

	public static final int WORLD_REFLASH_BASE = 1;

	public static void drawWaiting(Graphics a) {
	}

	public static void allClear() {
	}

	public static void processUpLevelMsg(Message a, Player b, StringBuffer c) {
	}

	public static void parsePetReward(Message a, MyPet b, StringBuffer c) {
	}

	public static int nextSyncTime;

	public static void closeSocketConnection() {
	}

	public static String showPlayerShopRecordMsg(Message a) {
		return null;
	}

	public static boolean isOpenLoginConn() {
		return false;
	}

	public static boolean openLoginServer() {
		return false;
	}

	public static void processDataFlagMsg(Message a) {
	}

	public static Message createCheckHttpMsg() {
		return null;
	}

	public static Message createPlayerEnterMsg(int a) {
		return null;
	}

	public static Message createSaveGuideSettingMessage(int a) {
		return null;
	}

	public static Message createChangeSettingMessgae(int a) {
		return null;
	}

	public static Message createPlayerLoginOutMsg(byte a) {
		return null;
	}

	public static Message createSpecialCodeMsg(String a) {
		return null;
	}

	public static Message createCheckEditionMsg(byte a) {
		return null;
	}

	public static Message createUserRegisterMsg(String a, String b, String c) {
		return null;
	}

	public static Message createUserLoginMsg(String a, String b) {
		return null;
	}

	public static Message createAreaLineListMsg() {
		return null;
	}

	public static Message createAutoCreatePlayer() {
		return null;
	}

	public static Message createAutoCreateActor(int a, int b, int c) {
		return null;
	}

	public static Message createModifyActorName(String a) {
		return null;
	}

	public static Message createModifyPlayerName(String a, String b, String c, String d) {
		return null;
	}

	public static Message createBindPhone(byte a) {
		return null;
	}

	public static Message createBindMail(String a, String b, String c) {
		return null;
	}

	public static Message createResetPassword(String a, String b) {
		return null;
	}

	public static Message createFindAccount(String a) {
		return null;
	}

	public static Message createCancelBind(String a, String b) {
		return null;
	}

	public static Message createLockPlayer(boolean a, String b, String c) {
		return null;
	}

	public static Message createRandomName(int a) {
		return null;
	}

	public static Message createMailSeeItem(long a, byte b) {
		return null;
	}

	public static Message createMailSendByName(Mail a, String b) {
		return null;
	}

	public static Message createMailSendByUID(Mail a, String b) {
		return null;
	}

	public static Message createMailListMsg(int a, byte b, short c) {
		return null;
	}

	public static Message createMailDetailMsg(long a) {
		return null;
	}

	public static Message createMailAttachMsg(Mail a, int b, int c) {
		return null;
	}

	public static Message createMailDeleteMsg(long a) {
		return null;
	}

	public static Message createMailBackMsg(long a) {
		return null;
	}

	public static Message createMailSendGMMsg(int a, String b) {
		return null;
	}

	public static Message createMailNewNotice() {
		return null;
	}

	public static Message createMailSendByID(Mail a, int b) {
		return null;
	}

	public static Message createTastAcceptMsg(short a, short b) {
		return null;
	}

	public static Message createTaskDeliverMsg(short a, short b, int c, int d) {
		return null;
	}

	public static Message createTaskAbandonMsg(short a) {
		return null;
	}

	public static Message createTaskOffLineListMsg() {
		return null;
	}

	public static Message createTaskOffLineActivateMsg(short a) {
		return null;
	}

	public static Message createAutoMoveMsg(short a, byte b) {
		return null;
	}

	public static Message createGetMissionDataMsg(short a) {
		return null;
	}

	public static Message createChatSeeMission(int a, short[] b) {
		return null;
	}

	public static Message createCountryMissionOpen(int a) {
		return null;
	}

	public static Message createCountryMissionAccept(int a, short b) {
		return null;
	}

	public static Message createCountryMissionSubmit(int a) {
		return null;
	}

	public static Message createCountryMissionCancel(int a) {
		return null;
	}

	public static Message createMissionBoxMsg(byte a, long b) {
		return null;
	}

	public static Message createMissionBoxViewItem(int a, long b, int c) {
		return null;
	}

	public static Message createJumpBuyItemMsg(int a) {
		return null;
	}

	public static Message createJumpBuyItemBuy(int a) {
		return null;
	}

	public static Message createRandomBoxSelectItem(int a, long b, int c) {
		return null;
	}

	public static Message createLearnSkill(short a, Skill b) {
		return null;
	}

	public static Message createPetLearnSkillForPlayer(MyPet a, Skill b) {
		return null;
	}

	public static Message createDropSkill(int a, byte b) {
		return null;
	}

	public static Message createSkillModifyStatus(int a, byte b, byte c) {
		return null;
	}

	public static Message createSkillTargetModify(int a, int b, byte c) {
		return null;
	}

	public static Message createGetSkillInfo(int a, int b, byte c) {
		return null;
	}

	public static Message createBrowseSkillShop(short a) {
		return null;
	}

	public static Message createGoodsSellFind(int a, int b, int c, int d, int e, String f, short g, int h) {
		return null;
	}

	public static Message createGoodsSellBuy(long a) {
		return null;
	}

	public static Message createGoodsSellList(byte a, int b) {
		return null;
	}

	public static Message createGoodsSellSubmit(Item a, byte b, int c, int d) {
		return null;
	}

	public static Message createGoodsSellRetrieve(long a) {
		return null;
	}

	public static Message createGoodsShopName(String a) {
		return null;
	}

	public static Message createGoodsCanSupplyID() {
		return null;
	}

	public static Message createGoodsPurchaseList(byte a, int b, byte c, byte d, short e, int f) {
		return null;
	}

	public static Message createGoodsProvideMsg(long a, int b) {
		return null;
	}

	public static Message createGoodsShopListMsgTypeList(byte a, byte b, short c, int d) {
		return null;
	}

	public static Message createGoodsShopInsidePreOrNext(int a, int b, byte c, byte d) {
		return null;
	}

	public static Message createGoodsPurchaseTypeList(int a, short b, int c) {
		return null;
	}

	public static Message createGoodsPurchaseSubmit(int a, short b, int c, int d) {
		return null;
	}

	public static Message createGoodsPurchaseMyList() {
		return null;
	}

	public static Message createGoodsPurchaseGet(long a) {
		return null;
	}

	public static Message createGoodsPurchaseCancel(long a) {
		return null;
	}

	public static Message createPlayerShopBuyMsg(int a, Item b) {
		return null;
	}

	public static Message createGoodsAutoProvide(Item a, int b, int[] c) {
		return null;
	}

	public static Message createPlayerShopStartMsg(String a, Vector b) {
		return null;
	}

	public static Message createPlayerShopEndMsg() {
		return null;
	}

	public static Message createPlayerShopRecordMsg() {
		return null;
	}

	public static Message createStallListMsg(int a, int b, int c) {
		return null;
	}

	public static Message createPlayerShopItemListMsg(int a) {
		return null;
	}

	public static Message createHeroRankEnter() {
		return null;
	}

	public static Message createHeroRankOpen(int a) {
		return null;
	}

	public static Message createHeroRankChallenge(byte a, int b) {
		return null;
	}

	public static Message createHeroRankRefresh() {
		return null;
	}

	public static Message createHeroRankAddTime() {
		return null;
	}

	public static Message createHeroRankList(int a, int b) {
		return null;
	}

	public static Message createHeroRankRecord() {
		return null;
	}

	public static Message createHeroRankNormal(int a) {
		return null;
	}

	public static Message createHeroRankRule() {
		return null;
	}

	public static Message createMercenaryListMsg(short a, byte b, short c) {
		return null;
	}

	public static Message createMercenaryInfoMsg(short a) {
		return null;
	}

	public static Message createMercenaryMyInfoMsg(int a, short b) {
		return null;
	}

	public static Message createMercenaryBuyMsg(short a, Mercenary b, boolean c) {
		return null;
	}

	public static Message createMercenaryMyListMsg() {
		return null;
	}

	public static Message createMercenarySetStatusMsg(short a, byte b) {
		return null;
	}

	public static Message createMercenaryDelMsg(short a) {
		return null;
	}

	public static Message createSoldierList(byte a, byte b, int c, int d) {
		return null;
	}

	public static Message createSoldierDealApply(int a, boolean b, byte c) {
		return null;
	}

	public static Message createDeleteSoldier(int a) {
		return null;
	}

	public static Message createSoldierApply() {
		return null;
	}

	public static Message createWarMapArmyBuyList(short a, int b, int c) {
		return null;
	}

	public static Message createWarMapArmyBuy(short a, short b) {
		return null;
	}

	public static Message createWarMapArmyMyList(int a, int b) {
		return null;
	}

	public static Message createWarMapArmyDrop(int a) {
		return null;
	}

	public static Message createWarMapArmyChoose(int a, byte b) {
		return null;
	}

	public static Message createBigMapEnterMsg(short a) {
		return null;
	}

	public static Message createSmallMapEnterMsg(int a) {
		return null;
	}

	public static Message createWarMapPointInfo(int a, int b) {
		return null;
	}

	public static Message createWarMapPointEnter(int a, int b) {
		return null;
	}

	public static Message createWarMapFight(int a, int b) {
		return null;
	}

	public static Message createWarTopPlayer(int a, int b) {
		return null;
	}

	public static Message createWarTopCountryPlayer(int a, int b) {
		return null;
	}

	public static Message createWarTopCountry(int a, int b) {
		return null;
	}

	public static Message createWarUnionApplyHelp(int a) {
		return null;
	}

	public static Message createWarUnionChange(int a) {
		return null;
	}

	public static Message createWarUnionDelMember(int a) {
		return null;
	}

	public static Message createWarUnionDealApply(int a, boolean b) {
		return null;
	}

	public static Message createWarUnionApply(int a) {
		return null;
	}

	public static Message createWarUnionQuit() {
		return null;
	}

	public static Message createWarUnionCreate(String a) {
		return null;
	}

	public static Message createWarUnionMy() {
		return null;
	}

	public static Message createWarUnionList(int a, int b) {
		return null;
	}

	public static Message createWarUnionWarList(int a, int b, int c) {
		return null;
	}

	public static Message createCampInfo() {
		return null;
	}

	public static Message createWarBuildList() {
		return null;
	}

	public static Message createWarBuildLevel(byte a) {
		return null;
	}

	public static Message createWarDeclareList(byte a, short b, int c) {
		return null;
	}

	public static Message createWarDeclare(int a, int b, int c, boolean d) {
		return null;
	}

	public static Message createWarAnswerInfo() {
		return null;
	}

	public static Message createWarDeclareAsk(int a) {
		return null;
	}

	public static Message createCountryWarUpdate() {
		return null;
	}

	public static Message createCountryWarEnter(boolean a) {
		return null;
	}

	public static Message createCountryWarArmyList(int a, int b, int c) {
		return null;
	}

	public static Message createCountryWarOperArmy(int a, int b) {
		return null;
	}

	public static Message createCountryWarCommandList() {
		return null;
	}

	public static Message createCountryWarUseCommand(short a) {
		return null;
	}

	public static Message createWarBattleList() {
		return null;
	}

	public static Message createWarTextInfo(int a) {
		return null;
	}

	public static Message createGetCountryNPCData(byte[] a) {
		return null;
	}

	public static Message createCountryCreateCondition() {
		return null;
	}

	public static Message createCountryActiveMsg(int a) {
		return null;
	}

	public static Message createCountryCreateMsg(String a) {
		return null;
	}

	public static Message createCountryAfficheModifyMsg(String a) {
		return null;
	}

	public static Message createCountryApply(int a) {
		return null;
	}

	public static Message createCountryTaxRate(int a, short b) {
		return null;
	}

	public static Message createCountryEnterRate(int a, int b, int c) {
		return null;
	}

	public static Message createCountryChangeName(String a) {
		return null;
	}

	public static Message createCountryRecruitMsg(int a, boolean b) {
		return null;
	}

	public static Message createBrowseCountryInfoMsg(int a, byte b) {
		return null;
	}

	public static Message createCountryChangeResource(int a, int b, int c) {
		return null;
	}

	public static Message createCountryBookMsg(byte a) {
		return null;
	}

	public static Message createCountryStorageList(boolean a) {
		return null;
	}

	public static Message createCountryStoragePut(short a, int b, int c, int d) {
		return null;
	}

	public static Message createCountryStorageGet(boolean a, long b) {
		return null;
	}

	public static Message createCountryStorageDel(long a) {
		return null;
	}

	public static Message createCountryGetEnterMoney(int a) {
		return null;
	}

	public static Message createJumpCountryMessage(int a, int b, int c, int d) {
		return null;
	}

	public static Message createCountryLeaveMsg() {
		return null;
	}

	public static Message createCountryMemberListMsg(int a, byte b, short c, int d, byte e) {
		return null;
	}

	public static Message createCountryMemberAppleListMsg(short a, int b) {
		return null;
	}

	public static Message createCountryApplyDealMsg(int a, boolean b) {
		return null;
	}

	public static Message createCountryDelMemMsg(int a) {
		return null;
	}

	public static Message createCountryListMsg(byte a, short b, int c) {
		return null;
	}

	public static Message createCountryAdjustJobMessage(int a, int b, int c) {
		return null;
	}

	public static Message createCountryBecomeKingMessage(int a) {
		return null;
	}

	public static Message createCountryPeopleDonate(int a, int b) {
		return null;
	}

	public static Message createCountryBookMsg(byte a, int b) {
		return null;
	}

	public static Message createCountryExchargeData() {
		return null;
	}

	public static Message createCountryCanBuildList() {
		return null;
	}

	public static Message createCountryBuildingUpgradeMsg(int a, int b) {
		return null;
	}

	public static Message createCountryBuildingRemoveMsg(int a) {
		return null;
	}

	public static Message createCountryBuildInfo(int a) {
		return null;
	}

	public static Message createRelationAddById(byte a, Integer b) {
		return null;
	}

	public static Message createRelationAddByName(byte a, String b) {
		return null;
	}

	public static Message createRelationAddByUid(byte a, String b) {
		return null;
	}

	public static Message createRelationDel(byte a, int b) {
		return null;
	}

	public static Message createRelationAddMaster(int a) {
		return null;
	}

	public static Message createRelationDelMaster(int a) {
		return null;
	}

	public static Message createRelationList(byte a, byte b, short c) {
		return null;
	}

	public static Message createPlayerSee(int a) {
		return null;
	}

	public static Message createFriendFind(int a, int b) {
		return null;
	}

	public static Message createInviteTeamMsg(byte a, int b) {
		return null;
	}

	public static Message createSetTeamMsg(byte a, int b) {
		return null;
	}

	public static Message createSelfLeaveTeamMsg() {
		return null;
	}

	public static Message createRelationFly(int a) {
		return null;
	}

	public static Message createRelationAddById(byte a, int b) {
		return null;
	}

	public static Message createPartnerFly() {
		return null;
	}

	public static Message createPartnerDel() {
		return null;
	}

	public static Message createNearTeamList(int a, int b, int c) {
		return null;
	}

	public static Message createViewTeamMsg(int a) {
		return null;
	}

	public static Message createMonsterBookList(int a, int b, int c) {
		return null;
	}

	public static Message createMonsterBookDetail(short a) {
		return null;
	}

	public static Message createEscortRefreshMsg(short a) {
		return null;
	}

	public static Message createEscortEventMsg(int a) {
		return null;
	}

	public static Message createEscortPostQuit() {
		return null;
	}

	public static Message createEscortMoveMsg(int a) {
		return null;
	}

	public static Message createAchieveGetInfo() {
		return null;
	}

	public static Message createAchieveList(int a, int b, int c) {
		return null;
	}

	public static Message createAchieveGainReward(int a, int b) {
		return null;
	}

	public static Message createAchieveTitleList() {
		return null;
	}

	public static Message createAchieveUseTitle(int a) {
		return null;
	}

	public static Message createPlayerCardGenerateMsg(short a, byte b, byte c, String d) {
		return null;
	}

	public static Message createPlayerCardViewMsg(int a) {
		return null;
	}

	public static Message createBrowseCityInfoMsg(int a) {
		return null;
	}

	public static Message createJumpCityMessage(int a, int b) {
		return null;
	}

	public static Message createGetCityMoneyMsg(int a) {
		return null;
	}

	public static Message createModifyCityNameMsg(int a, String b) {
		return null;
	}

	public static Message createModifyCitySignMsg(int a, String b) {
		return null;
	}

	public static Message createUCPayInfoList() {
		return null;
	}

	public static Message createUCPay_Android(int a) {
		return null;
	}

	public static Message createUCPay_Java(int a) {
		return null;
	}

	public static Message createPayInfoBill(int a, String b, String c) {
		return null;
	}

	public static Message createPayInfoZhiFuBao(int a) {
		return null;
	}

	public static Message createVIPList() {
		return null;
	}

	public static Message createVIPBuy(int a) {
		return null;
	}

	public static Message createVIPInfo() {
		return null;
	}

	public static Message createChatSeeBattle(int a, byte[] b) {
		return null;
	}

	public static Message createChatSeeItem(int a, short[] b) {
		return null;
	}

	public static Message createChatMsg(int a, String b, int c) {
		return null;
	}

	public static Message createPetSeeMsg(short a) {
		return null;
	}

	public static Message createPetInfoMsg(int a, Object[] b) {
		return null;
	}

	public static Message createPetChangeName(short a, String b) {
		return null;
	}

	public static Message createGetPetInfo3() {
		return null;
	}

	public static Message createPetGetAttribute(int a, Object[] b) {
		return null;
	}

	public static Message createBlessShow(int a) {
		return null;
	}

	public static Message createBlessRun(int a) {
		return null;
	}

	public static Message createBlessHistoryList(int a, int b) {
		return null;
	}

	public static Message createBlessReplaceBuff() {
		return null;
	}

	public static Message createLoginRewardList() {
		return null;
	}

	public static Message createLoginRewardGet(int a) {
		return null;
	}

	public static Message createActivityList() {
		return null;
	}

	public static Message createActivityHortationList() {
		return null;
	}

	public static Message createActivityFind(int a) {
		return null;
	}

	public static Message createGetActivityReward() {
		return null;
	}

	public static Message createBattleHelpMsg(short a, short b, byte c) {
		return null;
	}

	public static Message createBattleReportUpdate(String a, int b, int c) {
		return null;
	}

	public static Message createBattleUpdate(String a, int b, int c, int d, int e) {
		return null;
	}

	public static Message createBattleEscape(int a, int b, int c) {
		return null;
	}

	public static Message createFightSeeQuitMsg(int a) {
		return null;
	}

	public static Message createBattleAskMsg(int a, int b) {
		return null;
	}

	public static Message createBattleCancleWaitMsg() {
		return null;
	}

	public static Message createEnterRemoteBattle(int a) {
		return null;
	}

	public static Message createFightSeeInterMsg(int a) {
		return null;
	}

	public static Message createBattleSaveMsg(String a, long b) {
		return null;
	}

	public static Message createGetBattleSaveListMsg() {
		return null;
	}

	public static Message createBattleReport(long a, byte b, int c) {
		return null;
	}

	public static Message createArenaListMsg(short a, byte b) {
		return null;
	}

	public static Message createArenaFightMsg(String a, int b) {
		return null;
	}

	public static Message createArenaRankMsg(byte a, byte b, short c) {
		return null;
	}

	public static Message createItemInfoMsg(int a) {
		return null;
	}

	public static Message createItemShopBuy(short a, ShopItem b, int c) {
		return null;
	}

	public static Message createItemShopSell(short a, int b, short c, byte d) {
		return null;
	}

	public static Message createAttrAddMessage(Vector a) {
		return null;
	}

	public static Message createPlayerBagMessage(byte a, byte b, byte c, Item d, short e, byte f) {
		return null;
	}

	public static Message createPlayerBagMessage(byte a, byte b, Item c, short d) {
		return null;
	}

	public static Message createIdentifyAsk(byte a, short b, int c, boolean d) {
		return null;
	}

	public static Message createPlayerBagMessage(byte a, byte b, byte c, Item d, short e) {
		return null;
	}

	public static Message createStorageListMsg() {
		return null;
	}

	public static Message createStorageOperateMsg(int a, short b) {
		return null;
	}

	public static Message createItemShopListMsg(short a) {
		return null;
	}

	public static Message createGetSuitInfoMsg(byte[] a) {
		return null;
	}

	public static Message createBagRefreshMsg() {
		return null;
	}

	public static Message createCombinShop(short a) {
		return null;
	}

	public static Message createCombinItem(short a, int b, short c, int d) {
		return null;
	}

	public static Message createCombinConfirm(byte a) {
		return null;
	}

	public static Message createIntegralShop(short a) {
		return null;
	}

	public static Message createIntegralBuy(short a, int b, int c) {
		return null;
	}

	public static Message createActorAttributeGet(short a, short b, short c, byte d) {
		return null;
	}

	public static Message createAdjustPlayerHPMsg(int a) {
		return null;
	}

	public static Message createWorldDataReflashMsg() {
		return null;
	}

	public static Message createWorldMapMsg() {
		return null;
	}

	public static Message createWorldMapEnterMsg(int a) {
		return null;
	}

	public static Message createWorldDataMessage(int a, boolean b) {
		return null;
	}

	public static Message createJumpMapMessage(int a, int b) {
		return null;
	}

	public static Message createSetRebornMapMsg(int a) {
		return null;
	}

	public static Message createNearPlayerList(int a, int b, int c) {
		return null;
	}

	public static Message createPhotoUpLoad(byte a, int b) {
		return null;
	}

	public static Message createPhotoDel(int a) {
		return null;
	}

	public static Message createPhotoAlbumsMsg(int a) {
		return null;
	}

	public static Message createPhotoViewList(int a, boolean b) {
		return null;
	}

	public static Message createPhotoView(int a) {
		return null;
	}

	public static Message createGetAlbumsListMsg(int a, String b, int c, int d) {
		return null;
	}

	public static Message createPhotoCommentListMsg(int a, int b, int c) {
		return null;
	}

	public static Message createPhotoContentMsg(int a, String b) {
		return null;
	}

	public static Message createPhotoLoveMsg(int a, boolean b) {
		return null;
	}

	public static Message createPhotoUpDownMsg(int a, byte b) {
		return null;
	}

	// SKELETON
	public static boolean openGameServer(ServerInfo a) {
		return false;
	}

	// SKELETON
	public static Message createPlayerListMsg() {
		return null;
	}

	// SKELETON
	public static Message createCreateActorMsg(String a, int b, int c, int d) {
		return null;
	}

	// SKELETON
	public static Message createDeleteActorMsg(int a) {
		return null;
	}

	// SKELETON
	public static Message createRecoverActorMsg(int a) {
		return null;
	}
}
