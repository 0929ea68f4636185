/*
 * Drives the user centre the way a player does, using helpers inherited from PayTestCase to log
 * in, tap, type and read toasts. Each test logs in, reaches the options page through open(), and
 * works one job: changing the password, reading the pay history, sending feedback, or toggling
 * auto login and visiting the about page. Results are checked both on screen and in the state
 * recorded under uc.server, or in AccountStore.
 */
package cn.uc.gamesdk.view.usermgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.activity.UserMgrActivity;
import cn.uc.gamesdk.charge.PayTestCase;
import cn.uc.gamesdk.handler.AccountStore;

import com.hz.ui.UIAction;
import com.solmetro.mmo2.PipActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The user centre, opened from the game's menu "个人中心", as a player uses it. */
public class UserCentreJobsTest extends PayTestCase {

	/** The game's menu "个人中心" opens the user centre; the player picks a row of its options page. */
	private void open(String row) {
		UIAction.doMenuButton(21061);
		assertTrue(shows("个人管理"));
		if (row != null) {
			screen.tap(screen.find(row));
			// The password row opens a page whose title differs from its label; every other row's
			// page is titled with the row's own text.
			assertTrue(shows(row.equals("修改密码") ? "修改UC号密码" : row));
		}
	}

	@Test
	public void changeThePasswordThenLogInWithTheNewOne() {
		logIn();
		open("修改密码");
		type(R.id.oldpwd, "wrong11");
		type(R.id.newpwd, "secret9");
		// The new password stays typed, so after this refusal only the old password needs
		// correcting.
		assertEquals("原密码错误", tapForToast(view(R.id.buttonUpdatePwd)));
		type(R.id.oldpwd, "secret1");
		screen.tap(view(R.id.buttonUpdatePwd));
		assertTrue(shows("修改成功"));
		screen.tap(screen.find("返回"));

		// Logging in again after a restart with "secret9" shows the change reached the stored
		// account, not just the page.
		restart();
		openLogin();
		logInAs(String.valueOf(ucid), "secret9");
	}

	@Test
	public void thePendingChargeShowsInPayHistory() {
		logIn();
		openPay();
		pick("支付宝");
		type(R.id.aliamount, "30");
		screen.tap(view(R.id.buttonCharge));
		assertTrue(shows("订单已生成,等待支付宝付款"));
		screen.tap(view(R.id.btnReturn));

		open("充值记录");
		assertTrue(shows("处理中"));
		// The successful-charges query finds nothing because the only order is still pending.
		assertEquals("没有查到对应的记录", tapForToast(view(R.id.buttonQuerySuccess)));
		screen.tap(view(R.id.buttonQueryProcess));
		// The one order the server holds is the charge just placed, so its id must appear on the
		// page.
		assertTrue(shows(uc.server.pay.orders.get(0).orderId));
		assertEquals("30元", text(R.id.payamount));
		assertEquals("处理中", text(R.id.orderstatus));
		assertEquals("支付宝", text(R.id.payway));
		// A pending order shows no charge-time row.
		assertFalse(view(R.id.orderid).getRootView().findViewById(R.id.chargetimelinearlayout).isShown());
	}

	@Test
	public void feedbackIsRefusedWhenEmpty() {
		logIn();
		open("意见反馈");
		assertEquals("反馈内容不能为空", tapForToast(view(R.id.buttonFeedback)));
		// Blank text gets its own message, distinct from the empty-field one.
		type(R.id.feedbackcontent, "   ");
		assertEquals("反馈内容不能只有空白", tapForToast(view(R.id.buttonFeedback)));
		// Neither refused attempt reached the server.
		assertTrue(uc.server.feedback.isEmpty());
		type(R.id.feedbackcontent, "副本太难了");
		// A number with dashes is refused even though its digits alone would pass.
		type(R.id.feedbacknumber, "138-0013-8000-1");
		assertEquals("请输入正确的手机号码", tapForToast(view(R.id.buttonFeedback)));
		type(R.id.feedbacknumber, "13800138000");
		screen.tap(view(R.id.buttonFeedback));
		assertTrue(shows("提交成功！感谢您对UC游戏的支持"));
		// Each feedback entry is an array whose second element holds the content.
		assertEquals("副本太难了", uc.server.feedback.get(0)[1]);
		screen.tap(screen.find("返回"));
		assertTrue(screen.activity() instanceof UserMgrActivity);
	}

	@Test
	public void theOptionsToggleAutoLoginAndShowAboutUs() {
		logIn();
		open(null);
		assertEquals("小明(" + ucid + ")", text(R.id.accountname));
		CheckBox auto = (CheckBox) view(R.id.checkBoxAutoLogin);
		// Auto login starts off for this account.
		assertFalse(auto.isChecked());
		screen.tap(auto);
		// The tap is stored per account, keyed by the UC id as text.
		assertTrue(new AccountStore(RuntimeEnvironment.getApplication(), 0).isAutoLogin(String.valueOf(ucid)));
		screen.tap(screen.find("关于我们"));
		assertEquals("关于我们", text(R.id.textTitle));
		// The back button is labelled with the page it returns to.
		assertEquals("个人管理", text(R.id.buttonBack1));
		screen.tap(view(R.id.buttonBack1));
		screen.tap(view(R.id.buttonExit));
		assertTrue(screen.activity() instanceof PipActivity);
	}
}
