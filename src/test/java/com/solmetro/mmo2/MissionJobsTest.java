package com.solmetro.mmo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hz.core.ActivityData;
import com.hz.core.Mission;
import com.hz.gui.GLabel;
import com.hz.gui.GWidget;
import com.hz.gui.GWindow;
import com.hz.main.GameWorld;
import com.hz.main.WorldPanel;
import com.hz.ui.UIHandler;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/** The jobs of missions, activities and rewards, achievements and the tutorial, as a player does them. */
public class MissionJobsTest extends GameTestCase {

	/** Taps a widget of the world panel. */
	private void tapPanel(int event, BooleanSupplier done) {
		GWidget w = WorldPanel.gameworldPanelUI.getGWidgetByEventType(event);
		tapWorld(w.getXX() + w.getW() / 2, w.getYY() + w.getH() / 2, done);
	}

	private static GWindow window(int event) {
		return UIHandler.getTopUI().getGWindowByEventType(event);
	}

	@Test
	public void theMissionListsShowTheMissionsHeldAndThoseToAccept() {
		toLoginScreen();
		enterWorld();
		// 任务跟踪 has none yet and offers the acceptable ones
		tapPanel(1505, () -> isTop(31));
		GWindow list = window(3101);
		assertEquals(1, list.getChildNum());
		assertEquals("拜见村长", ((Mission) list.getJavaChild(0).getObj()).name);
		tap(3106);
		assertEquals(0, window(3101).getChildNum());
		tap(99);
		tapPanel(21002, () -> isTop(31));
		tap(3107);
		assertEquals("拜见村长", ((Mission) window(3101).getJavaChild(0).getObj()).name);
	}

	@Test
	public void activitiesAndLoginDayRewards() {
		toLoginScreen();
		enterWorld();
		openMenu();
		tap(21009);
		assertTrue(screen.waitFor(() -> isTop(31) && window(3305) != null && window(3305).getChildNum() == 2, WAIT));
		ActivityData first = (ActivityData) window(3305).getJavaChild(0).getObj();
		assertEquals("村中帮手", first.title);
		assertEquals(0, first.currentNum);
		// nothing done yet: the day's reward is refused
		tap(3303);
		tap(3304);
		assertEquals("完成的活动不够，还不能领取奖励！", alert());
		closeAlert(31);
		tap(99);
		openMenu();
		tap(21012);
		GWindow menu = window(7002);
		for (int i = 0; i < menu.getChildNum(); i++) {
			if ("登陆奖励".equals(((GLabel) menu.getJavaChild(i)).getText())) {
				tap(menu.getJavaChild(i));
			}
		}
		assertTrue(screen.waitFor(() -> isTop(79), WAIT));
		// the one-day reward, taken with the first day
		tap(window(7902).getJavaChild(0));
		int money3 = GameWorld.myPlayer.money3;
		tap(7912);
		assertTrue(screen.waitFor(() -> isTop(4), WAIT));
		tap(402);
		assertTrue(alert().contains("扣除1天连续天数"));
		assertEquals(money3 + 50, GameWorld.myPlayer.money3);
		closeAlert(79);
		// the days are spent: the same reward again is refused
		tap(window(7902).getJavaChild(0));
		tap(7912);
		assertEquals("再登陆1天才能领取该奖励", alert());
	}
}
