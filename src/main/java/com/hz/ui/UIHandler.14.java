package com.hz.ui;

import com.hz.actor.ListPlayer;
import com.hz.actor.Player;
import com.hz.common.Tool;
import com.hz.core.Country;
import com.hz.core.Define;
import com.hz.core.Item;
import com.hz.core.Mail;
import com.hz.gui.GContainer;
import com.hz.gui.GIcon;
import com.hz.gui.GLabel;
import com.hz.gui.GLinePanel;
import com.hz.gui.GTextArea;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameText;
import com.hz.main.GameWorld;
import java.util.Vector;

public class UIHandler {

	public static boolean isKey = false;
	byte subType = -1;

	/**
	 * Refreshes the mail send window from the UIObject's mail. Each missing widget is skipped, and
	 * any exception silently stops the rest of the refresh.
	 */
	public static void updateDataToMailSendUI(UIHandler ui)
	{
		if (ui != null)
		{
			try
			{
				UIObject uiObj = ui.getUIObject();
				if (uiObj != null)
				{
					Mail mail = uiObj.getMail();
					if (mail != null)
					{
						GLabel gLabel = (GLabel) ui.getGWidgetByEventType(4605);
						if (gLabel != null)
							gLabel.setText(mail.getToName(true));

						gLabel = (GLabel) ui.getGWidgetByEventType(4607);
						if (gLabel != null)
							gLabel.setText(mail.money1 + "");

						gLabel = (GLabel) ui.getGWidgetByEventType(4608);
						if (gLabel != null)
							gLabel.setText(mail.money3 + "");

						gLabel = (GLabel) ui.getGWidgetByEventType(4602);
						if (gLabel != null)
							gLabel.setText(mail.reqMoney1 + "");

						gLabel = (GLabel) ui.getGWidgetByEventType(4603);
						if (gLabel != null)
							gLabel.setText(mail.reqMoney3 + "");

						GTextArea gText = (GTextArea) ui.getGWidgetByEventType(4609);
						if (gText != null)
							gText.setText(mail.getContent(true));

						GWindow gwindow = ui.getGWindowByEventType(4601);
						if (gwindow != null)
						{
							// Focus is set only when none exists, so a refresh keeps the user's
							// current selection.
							if (gwindow.focusWidget == null)
								gwindow.setFirstFocus();

							GWidget gWidget;
							GContainer gContainer;
							int index = 0;
							Item item;

							for (int i = 0; i < gwindow.getChildNum(); i++)
							{
								gWidget = gwindow.getJavaChild(i);
								// Only children with event types 4611, 4616, 4617 or 4618 are
								// attachment slots; any other child is skipped without using up an
								// attachment.
								if (gWidget != null && gWidget instanceof GContainer && (gWidget.getEventType() == 4611 || gWidget.getEventType() == 4616 || gWidget.getEventType() == 4617 || gWidget.getEventType() == 4618))
								{
									item = null;
									// Attachments fill the slots in child order, and index
									// advances only when an attachment is placed. Slots past
									// attachItem.length, or every slot when attachItem is null,
									// get a null object and show the empty state.
									if (mail.attachItem != null && (index >= 0 && index < mail.attachItem.length))
									{
										item = mail.attachItem[index];
										index++;
									}
									gWidget.setObj(item);

									// When isKey is set, each attachment slot wraps its content in
									// its first child, so the icon and labels are looked up one
									// level down. Otherwise they are looked up in the slot itself.
									gContainer = (GContainer) ((isKey) ? ((GContainer) gWidget).getJavaChild(0) : gWidget);
									GIcon gIcon = (GIcon) gContainer.getJavaChildByEvent(4612);
									if (gIcon != null)
									{
										gIcon.setIconIndex((item != null) ? item.bagIcon : -1, (item != null) ? item.grade : -1);
										// A count is shown only for stacks above one. Quantity 5
										// shows 5, while quantity 1 or an empty slot passes 0.
										gIcon.setNumber((item != null && item.quantity > 1) ? item.quantity : 0);
									}
									GLabel gLabel2 = (GLabel) gContainer.getJavaChildByEvent(4613);
									if (gLabel2 != null)
										gLabel2.setText((item != null) ? item.name : "<\u6dfb\u52a0\u9053\u5177>");

									gLabel2 = (GLabel) gContainer.getJavaChildByEvent(4614);
									// The 4614 label is shown only for a filled slot.
									if (gLabel2 != null)
										gLabel2.setShow((item != null) ? true : false);
								}
							}
						}
					}
				}
			} catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * A null country opens nothing. The window is registered with addUI only after its first
	 * update.
	 */
	public static void createCountryDonateUI(UIHandler parent, Country country, byte subType) {
		if (country != null) {
			UIHandler ui = createUIFromXML(108);
			UIObject uiObj = UIObject.getUIObj(ui);
			uiObj.setCountry(country);
			ui.setSubType(subType);
			ui.setParent(parent);
			ui.setDefaultListener();
			ui.show();

			// subType 0 loads donation data and 1 loads exchange data; any other value loads
			// neither. The load runs after show() and before the first update.
			if (subType == 0)
				country.getLoadDonateData();
			else if (subType == 1)
				country.getLoadResourseData();
			updateCountryDonateUI(ui, true);
			addUI(ui);
		}
	}
	
	public static void updateCountryDonateUI(UIHandler ui, boolean isInit)
	{
		if (ui != null) {
			try {
				byte type = ui.getSubType();
				UIObject uiObj = ui.getUIObject();
				Country country = uiObj.getCountry();
				if (country != null) {
					GLabel gLabel;
					if (isInit)
					{
						GWindow gWindow = ui.getGWindowByEventType(10801);
						if(gWindow == null)
							return;
						// Exchange mode hides children 10802 and 10803 of the mode window.
						if (type == 1)
						{
							gWindow.getJavaChildByEvent(10802).setShow(false);
							gWindow.getJavaChildByEvent(10803).setShow(false);
						}
						if (gWindow.focusWidget == null)
							gWindow.setFirstFocus();
						gLabel = (GLabel) ui.getGWidgetByEventType(10807);
						// The focused child's event type is the mode passed to both lookups. It is
						// read only after focus has been ensured above.
						int mode = gWindow.focusWidget.getEventType();
						String[][] resultStr = null;
						int[][] resultIndex = null;
						if (type == 0) {
							resultStr = country.getCountryDonateText(mode);
							resultIndex = country.getCountryDonateObj(mode);
							if(gLabel != null)
								gLabel.setText("\u6350\u8d60");
						}
						else if (type == 1) {
							resultStr = country.getCountryResourseText(mode);
							resultIndex = country.getCountryResourseObj(mode);
							if(gLabel != null)
								gLabel.setText("\u5151\u6362");
						}

						if (resultStr == null) {
							return;
						}
						if (resultIndex == null) {
							return;
						}
						gWindow = ui.getGWindowByEventType(10808);
						if(gWindow == null)
							return;
						gWindow.takeAway();
						GContainer gContainer = (GContainer) ui.getGWidgetByEventType(10809);
						if(gContainer == null)
							return;

						// One cloned row is added per entry of resultStr, with resultIndex[i] as
						// its object and resultStr[i][0] and [i][1] as its two labels. So
						// resultIndex needs at least as many rows, and each text row needs two
						// entries, or the exception ends the update silently.
						for (int i = 0; i < resultStr.length; i++) {
							GContainer g = (GContainer) gContainer.getClone();
							g.setObj(resultIndex[i]);
							gLabel = (GLabel) g.getJavaChildByEvent(10810);
							if (gLabel != null)
								gLabel.setText(resultStr[i][0]);
							gLabel = (GLabel) g.getJavaChildByEvent(10811);
							if (gLabel != null)
								gLabel.setText(resultStr[i][1]);
							gWindow.add(g);
						}
						if (gWindow.focusWidget == null)
							gWindow.setFirstFocus();
						gWindow.show();
					}
					// The five resource labels are refreshed on every call, so a call with isInit
					// false updates only these.
					gLabel = (GLabel) ui.getGWidgetByEventType(10812);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money1, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10813);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money3, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10814);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.wood, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10815);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.stone, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10816);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.iron, 1));
				}
			} catch (Exception e) {
			}
		}
	}

	/* 国家信息 */
	public static void createCountryInfo(Country country, UIHandler parent, byte subType)
	{

		// A null country creates no window.
		if(country != null)
		{
			UIHandler ui = createUIFromXML(104);
			ui.setSubType(subType);
			ui.setParent(parent);
			UIObject uiObj = UIObject.getUIObj(ui);
			uiObj.setCountry(country);
			//判断是不是本国
			if(!country.isMyCountry(GameWorld.myPlayer))
			{
				//不是本国隐藏权限
				GWidget widget = ui.getGWidgetByEventType(10404);
				if(widget != null)
					widget.setShow(false);
			}
			updateCountryInfoUI(ui, true);
			ui.setDefaultListener();
			addUI(ui);
		}
	}

	/**
	 * Exceptions from any step, including the per-tab updates, are swallowed here, leaving the
	 * remaining widgets as they were.
	 */
	public static void updateCountryInfoUI(UIHandler ui, boolean isInit)
	{
		if (ui != null)
		{
			try
			{
				UIObject uiObj = ui.getUIObject();
				if (uiObj != null)
				{
					Country country = uiObj.getCountry();
					if (country != null)
					{
						GContainer gContainer = ui.getFrameContainer();
						//切换窗口先断开之前的数据
						GWidget gwd;
						// On init all three tab panels are detached before the selected one is
						// added, so only one panel sits in the frame.
						if (isInit)
						{
							gwd = ui.getGWidgetByEventType(10405);
							gContainer.remove(gwd, false);

							gwd = ui.getGWidgetByEventType(10601);
							gContainer.remove(gwd, false);

							gwd = ui.getGWidgetByEventType(10501);
							gContainer.remove(gwd, false);
						}
						
						//默认基本信息界面
						int tabEvent = 10402;
						// With no focused tab, the base info tab 10402 is used and given focus.
						GWindow tabWindow = ui.getGWindowByEventType(10401);
						if (tabWindow != null){
							if(tabWindow.focusWidget != null)
								tabEvent = tabWindow.focusWidget.getEventType();
							tabWindow.setFocus(tabWindow.getJavaChildByEvent(tabEvent));
						}
						if (isInit)
						{
							switch (tabEvent)
							{
							case 10402:
								gwd = ui.getGWidgetByEventType(10405);
								gContainer.add(gwd);
								break;
							case 10403:
								gwd = ui.getGWidgetByEventType(10501);
								//检查是否创建会员界面
								if(gwd == null){
									UIHandler memberUI = UIHandler.createUIFromXML(105);
									ui.addEventGWidget(memberUI);
									gwd = ui.getGWidgetByEventType(10501);
								}
								gContainer.add(gwd);
								GWindow memberWindow = (GWindow)ui.getGWidgetByEventType(10511);
								if(memberWindow != null){
									// The page size equals the number of row widgets in the member
									// window.
									uiObj.setPageDisplayNum(memberWindow.getChildNum());
									uiObj.setStatusBit(false, 4);
								}
								break;
							case 10404:
								gwd = ui.getGWidgetByEventType(10601);
								//检查是否创建权限界面
								if(gwd == null){
									UIHandler powerUI = UIHandler.createUIFromXML(106);
									ui.addEventGWidget(powerUI);
									gwd = ui.getGWidgetByEventType(10601);
								}
								gContainer.add(gwd);
								break;
							}
							ui.show();
						}
						
						// The selected tab's data is refreshed on every call, while panel swapping
						// and show() happen only when isInit is true.
						switch (tabEvent)
						{
						case 10402:
							updateCountryInfoBaseUI(ui, isInit);
							break;
						case 10403:
							updateCountryInfoMemberUI(ui, isInit);
							break;
						case 10404:
							updateCountryInfoPowerUI(ui, isInit);
							break;
						}
					}
				}
			} catch (Exception e)
			{
			}
		}
	}
	
	/* 国家信息界面基本数据 */
	private static void updateCountryInfoBaseUI(UIHandler ui, boolean isInit) throws Exception
	{
		// Exceptions propagate to updateCountryInfoUI, which swallows them.
		if (ui != null)
		{
			UIObject uiObj = ui.getUIObject();
			if (uiObj != null)
			{
				Country country = uiObj.getCountry();
				if (country != null)
				{
					GLabel gLabel;
					gLabel = (GLabel) ui.getGWidgetByEventType(10406);
					if (gLabel != null)
						gLabel.setText(country.name);
					gLabel = (GLabel) ui.getGWidgetByEventType(10407);
					if (gLabel != null)
						gLabel.setText(country.kingName);
					gLabel = (GLabel) ui.getGWidgetByEventType(10408);
					// scale is shown plus one, so scale 2 displays 3 followed by the suffix text.
					if (gLabel != null)
						gLabel.setText(country.scale + 1 + "\u7ea7");
					gLabel = (GLabel) ui.getGWidgetByEventType(10409);
					if (gLabel != null)
						gLabel.setText(country.armyStrength + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10410);
					if (gLabel != null)
						gLabel.setText(country.getUnionName());
					gLabel = (GLabel) ui.getGWidgetByEventType(10411);
					if (gLabel != null)
						gLabel.setText(country.populaceNum + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10412);
					if (gLabel != null)
						gLabel.setText(country.freeLand + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10413);
					if (gLabel != null)
						gLabel.setText(country.warCount + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10414);
					if (gLabel != null)
						gLabel.setText(country.warWinRate + "%");
					gLabel = (GLabel) ui.getGWidgetByEventType(10415);
					if (gLabel != null)
						gLabel.setText(country.allPeopleNum + "/" + country.maxPeopleNum);
					gLabel = (GLabel) ui.getGWidgetByEventType(10416);
					if (gLabel != null)
						gLabel.setText(country.applyPeopleNum + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10417);
					if (gLabel != null)
						gLabel.setText(country.taxRate + "%");
					gLabel = (GLabel) ui.getGWidgetByEventType(10418);
					if (gLabel != null)
						gLabel.setText(country.bookNum + "");
					gLabel = (GLabel) ui.getGWidgetByEventType(10419);
					if (gLabel != null)
						gLabel.setText(country.prosperity + " / " + country.prosperityMax);
					gLabel = (GLabel) ui.getGWidgetByEventType(10420);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.entryTaxMoney1, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10421);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.entryTaxMoney3, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10422);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money1, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10423);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money2, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10424);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.money3, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10425);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.wood, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10426);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.stone, 1));
					gLabel = (GLabel) ui.getGWidgetByEventType(10427);
					if (gLabel != null)
						gLabel.setText(Tool.getMoneyText(country.iron, 1));
					boolean isApply = false;
					boolean isDonate = false;
					Player mainPlayer = GameWorld.myPlayer;
					if(mainPlayer != null){
						//未加入国家时，显示申请按钮
						if(GameWorld.myPlayer.getCountryId() <= 0)
							isApply = true;
						//判断是不是本国玩家
						if(country.id == GameWorld.myPlayer.getCountryId())
							isDonate = true;
					}
					// The 10429 label shows only for a player whose country id is 0 or less. The
					// 10428 label shows only when that id equals this country's id. Both stay
					// hidden when myPlayer is null.
					gLabel = (GLabel) ui.getGWidgetByEventType(10429);
					if (gLabel != null)
						gLabel.setShow(isApply);
					gLabel = (GLabel) ui.getGWidgetByEventType(10428);
					if (gLabel != null)
						gLabel.setShow(isDonate);
				}
			}
		}
	}
	
	/* 国家信息界面成员排行 */
	private static void updateCountryInfoMemberUI(UIHandler ui, boolean isInit) throws Exception
	{
		if (ui != null)
		{
			UIObject uiObj = ui.getUIObject();
			if (uiObj != null)
			{
				Country country = uiObj.getCountry();
				if (country != null)
				{
					GLabel gLabel;
					//判断界面是获取的第一页数据还是获取的申请名单
					boolean isApplyList = false;
					// searchMemberStatus 3 selects the applicant list; any other value shows the
					// member ranking.
					if(country.searchMemberStatus == 3)
						isApplyList = true;
					//设置显示哪个界面
					GLinePanel glp = (GLinePanel)ui.getGWidgetByEventType(10510);
					if(glp!=null)
						glp.setShow(!isApplyList);
					glp = (GLinePanel)ui.getGWidgetByEventType(10506);
					if(glp!=null)
						glp.setShow(isApplyList);
					//交换lib
					if(isApplyList){
						glp = (GLinePanel)ui.getGWidgetByEventType(10520);
					}else{
						glp = (GLinePanel)ui.getGWidgetByEventType(10512);
					}
					GWindow windowMember = (GWindow) ui.getGWidgetByEventType(10511);
					if (windowMember != null)
					{
						// The chosen row layout is passed to updateJavaChild before any row is
						// filled.
						windowMember.updateJavaChild(glp);
						Vector memberList = country.memberList;
						if (memberList != null)
						{
							GContainer gContainer;
							ListPlayer member;
							// Rows are filled by position. Rows past the end of memberList, and
							// members with tab status 64, get a null object and blank text, so all
							// getChildNum rows are always rewritten.
							for (int i = 0; i < windowMember.getChildNum(); i++)
							{
								member = null;
								if (!Tool.isArrayIndexOutOfBounds(i, memberList))
								{
									
									member = (ListPlayer) memberList.elementAt(i);
									if(member.isTabStatus(64)){
										member = null;
									}
								}
								gContainer = (GContainer) windowMember.getJavaChild(i);
								if (gContainer != null)
								{
									gContainer.setObj(member);

									gLabel = (GLabel) gContainer.getJavaChildByEvent(10513);
									if (member != null && gLabel != null)
									{
										// The VIP label is set only for a present member; on an
										// empty row it keeps its previous text.
										gLabel.setPowerText(member.vipLevel > 0 ? GameText.STR_VIP_ICON_TEXT : GameText.STR_NOT_VIP_ICON_TEXT);
									}
									gLabel = (GLabel) gContainer.getJavaChildByEvent(10514);
									if (gLabel != null)
										gLabel.setText((member != null) ? member.getName() : "");
									gLabel = (GLabel) gContainer.getJavaChildByEvent(10516);
									if (gLabel != null)
										gLabel.setText((member != null) ? member.getLevel() + "\u7ea7" + Define.getJobString(member.getJob()) : "");
									//申请名单修改显示内容
									if(isApplyList){
										gLabel = (GLabel) gContainer.getJavaChildByEvent(10521);
										if(gLabel != null)
											gLabel.setShow(member != null ? true : false);
										gLabel = (GLabel) gContainer.getJavaChildByEvent(10522);
										if(gLabel != null)
											gLabel.setShow(member != null ? true : false);
									}else{
										gLabel = (GLabel) gContainer.getJavaChildByEvent(10515);
										if (gLabel != null)
											gLabel.setText((member != null) ? member.getCountryRankStr() : "");
										gLabel = (GLabel) gContainer.getJavaChildByEvent(10517);
										if (gLabel != null)
											gLabel.setText((member != null) ? member.countryHonor + "" : "");

										gLabel = (GLabel) gContainer.getJavaChildByEvent(10518);
										if (gLabel != null)
											gLabel.setText((member != null) ? "\u6307\u4ee4\u4e66\u6570:" + (int) member.countryBookNum : "");

										gLabel = (GLabel) gContainer.getJavaChildByEvent(10519);
										if (gLabel != null)
											gLabel.setText((member != null) ? member.getOnlineDesc() : "");
									}
								}
							}
							if (windowMember.focusWidget == null)
								windowMember.setFirstFocus();

							gLabel = (GLabel) ui.getGWidgetByEventType(10523);
							if (gLabel != null)
								gLabel.setText(uiObj.getTotalNum() + "\u4eba");
							//显示筛选
							gLabel = (GLabel) ui.getGWidgetByEventType(10509);
							if (gLabel != null)
							{
								String rankName = "\u7b5b\u9009";
								// A searchRankID of 0 or less keeps the default filter text; a
								// positive id indexes Define.rankText directly.
								if(country.searchRankID > 0 )
									rankName = Define.rankText[country.searchRankID];
								gLabel.setText(rankName);
							}
							gLabel = (GLabel) ui.getGWidgetByEventType(10505);
							// Label 10505 is shown only when viewing the player's own country.
							if (gLabel != null)
								gLabel.setShow(country.isMyCountry(GameWorld.myPlayer));
						}
					}
				}
			}
		}
	}
	
}
