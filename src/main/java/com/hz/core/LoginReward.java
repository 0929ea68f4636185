/*
 * Shows and claims rewards for consecutive logins. doLoginReward requests the reward list, and
 * parseLoginRewardFromBytes reads the day count, a claimed flag, the reward list and the current
 * reward, in that order. processLoginRewardMoreLayer handles this screen's UI events: it pages
 * through the rewards, shows a reward's description and claims a reward. The current page is the
 * 1-based intValue1 of the screen's UIObject, and getPageData cuts each page's rewards from
 * rewardList. After a claim the server is not queried again; the held day count is reduced locally
 * by the claimed reward's requirement.
 */
package com.hz.core;

import com.hz.common.Tool;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.MsgHandler;
import com.hz.net.Message;
import com.hz.ui.UIHandler;
import com.hz.ui.UIObject;
import com.hz.ui.UITool;

import java.util.Vector;

/**
 * 连续登陆奖励
 */

public class LoginReward {

	private boolean isGet = false;
	private int totalDayNum;
	private Vector rewardList;
	private ActivityData currentReward;
	private int pageSize = 6;

	public static final byte TYPE_YESTERDAY = 1;
	public static final byte TYPE_CURRENT = 2;
	public static final byte TYPE_TOMORROW = 3;
	public static final byte TYPE_FUTURE = 4;

	public static LoginReward parseLoginRewardFromBytes(Message msg) {
		if (msg == null)
			return null;

		LoginReward moreReward = new LoginReward();
		moreReward.totalDayNum = msg.getShort();
		moreReward.isGet = msg.getBoolean();
		moreReward.rewardList = ActivityData
				.parseActivityRewardListfromBytes(msg);
		moreReward.currentReward = ActivityData
				.parseActivityRewardfromBytes(msg);
		return moreReward;
	}

	public static LoginReward doLoginReward() {
		Message msg = MsgHandler.createLoginRewardList();

		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return null;

		return LoginReward.parseLoginRewardFromBytes(msg);

	}

	public static String doLoginRewardGet(int totalDayNum) {
		Message msg = MsgHandler.createLoginRewardGet(totalDayNum);

		if (!MsgHandler.waitForRequest(msg)) {
			return null;
		}

		msg = MsgHandler.getReceiveMsg();
		if (msg == null)
			return null;

		return ActivityData.parseActivityRewardGet(msg);
	}

	public static void processLoginRewardMoreLayer(UIHandler ui, int actionType) {
		if (ui == null || actionType != 0)
			return;
		UIObject uiObj = ui.getUIObject();
		if (uiObj == null || uiObj.object == null
				|| !(uiObj.object instanceof LoginReward))
			return;
		LoginReward moreReward = (LoginReward) uiObj.object;
		GWidget wid = ui.getActionGWidget();
		int eventType = wid.getEventType();
		GWindow wind = ui.getGWindowByEventType(7902);
		// Any open description frame is cleared before every event, so a page turn or claim also
		// dismisses it.
		MessageFrame.clearUIMsgFrame(ui);
		switch (eventType) {
		case 7903:
			// 显示所选奖励的说明
			if (wind == null || wind.focusWidget == null)
				return;
			Object obj = wind.focusWidget.getObj();
			if (obj == null || !(obj instanceof ActivityData))
				return;
			ActivityData reward = (ActivityData) obj;
			String desc = "连续登陆" + reward.getActiveNum() + "天可领取\n" + reward.getRewardText(2, false);
			UITool.showDescriptionByMessageFrame(ui, wind, desc);
			break;
		case 7910:
			if (uiObj.intValue1 <= 1) {
				UIHandler.alertMessage("已到首页！");
				return;
			}
			uiObj.intValue1--;
			UIHandler.updateLoginReward(ui);
			break;
		case 7911:
			if (uiObj.intValue1 >= moreReward.getMoreRewardPageNum()) {
				UIHandler.alertMessage("已到尾页！");
				return;
			}
			uiObj.intValue1++;
			UIHandler.updateLoginReward(ui);
			break;
		case 7912:
			if (wind == null || wind.focusWidget == null) {
				UIHandler.alertMessage("没有选取领取奖励");
				return;
			}

			Object object = wind.focusWidget.getObj();
			if (object == null || !(object instanceof ActivityData))
				return;
			ActivityData rewardChange = (ActivityData) object;
			int needNum = rewardChange.getActiveNum();
			// A reward needing more days than are accumulated is refused locally, e.g. 7 needed
			// with 4 held reports 3 more days.
			if (needNum > moreReward.getTotalDayNum()) {
				UIHandler.alertMessage("再登陆" + (needNum - moreReward.getTotalDayNum()) + "天才能领取该奖励");
				return;
			}
			String str = "领取该奖励会扣除" + needNum + "天连续登录天数。\n确定领取该奖励？";
			int select = UIHandler.waitForTwiceSureUI("温馨提示", str);
			if (select != 1)
				return;
			String info = doLoginRewardGet(needNum);

			// Empty result text from the server means nothing was granted, so the day count stays
			// unchanged.
			if (Tool.isNullText(info))
				return;
			moreReward.setGet(true);
			moreReward.setTotalDayNum(moreReward.getTotalDayNum() - needNum);
			str = "扣除" + needNum + "天连续天数\n获得：" + info;
			UIHandler.alertMessage("领取奖励", str);
			UIHandler.updateLoginReward(ui);
			break;
		default:
		}
		
	}

	/**
	 * pageSign is 1-based; with 14 rewards and pageSize 6, page 3 copies indexes 12 and 13, and a
	 * page past the end gives an empty vector.
	 */
	public Vector getPageData(int pageSign) {
		if (rewardList == null || rewardList.size() == 0) {
			return null;
		}
		Vector result = new Vector();
		int maxNum = pageSize * pageSign;
		if (maxNum > rewardList.size()) {
			maxNum = rewardList.size();
		}
		for (int i = (pageSign - 1) * pageSize; i < maxNum; i++) {
			result.addElement(rewardList.elementAt(i));
		}
		return result;
	}

	public int getMoreRewardPageNum() {
		int pageNum = 1;
		if (rewardList != null) {
			if (rewardList.size() > 0) {
				// Rounds up without floating point: 14 rewards give 13/6+1 = 3 pages, 12 give 2;
				// an empty or missing list still counts as one page.
				pageNum = (rewardList.size() - 1) / pageSize + 1;
			}
		}
		return pageNum;
	}

	public int getTotalDayNum() {
		return totalDayNum;
	}

	public void setTotalDayNum(int totalDayNum) {
		this.totalDayNum = totalDayNum;
	}

	public boolean isGet() {
		return isGet;
	}

	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}

	public Vector getRewardList() {
		return rewardList;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Combines the money part and the item part of currentReward's description; currentReward must
	 * have been parsed first.
	 */
	public String getCurrentReward() {
		String rewardStr;
		rewardStr = currentReward.getIconMoneyDesc(false)
				+ currentReward.getAllItemDesc(-1, true, false);
		return rewardStr;
	}

}
