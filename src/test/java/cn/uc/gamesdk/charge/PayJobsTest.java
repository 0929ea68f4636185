/*
 * Walks each pay way offered after a PayTestCase login and openPay, checking the form's local
 * rules, the result screen and the one order uc.server.pay records. The order is left in status N,
 * so the card, U point and aliamount result screens checked here are the pending ones. The
 * phone-bill way is offered only when the active network carries the cmwap extra. Cancelling, and
 * paying before any login, are checked for what the game and the screens do.
 */
package cn.uc.gamesdk.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.activity.LoginActivity;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.belteria.common.UCGameManager;
import com.solmetro.mmo2.PipActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.UcPayService;

/** Pay, opened by the game, as a player goes through each way: the stand-in records every charge as pending. */
public class PayJobsTest extends PayTestCase {

	private UcPayService.Order onlyOrder() {
		// Fails unless exactly one order was recorded, so each test also proves a single
		// submission.
		assertEquals(1, uc.server.pay.orders.size());
		return uc.server.pay.orders.get(0);
	}

	@Test
	public void aPrepaidCardIsCheckedThenItsChargeIsPending() {
		logIn();
		openPay();
		assertTrue(shows("支付宝"));
		// Without a cmwap network the phone-bill way is absent from the menu.
		assertNull(screen.find("手机话费"));
		pick("移动充值卡");
		type(R.id.detailCardNoEditText, "1234567");
		type(R.id.detailCardPwdEditText, "123456789012345678");
		// A 7-digit card number is caught on the form: the toast names 17 digits and no order
		// reaches the server.
		assertEquals("您输入的卡号应该为17位", tapForToast(view(R.id.buttonCharge)));
		assertTrue(uc.server.pay.orders.isEmpty());
		type(R.id.detailCardNoEditText, "12345678901234567");
		screen.tap(view(R.id.buttonCharge));
		assertTrue(shows("充值卡已提交,正在处理中"));
		// The pending result screen shows this title and a return button but no continue button,
		// unlike the success screen in ChargeRulesTest.
		assertEquals("充值中", text(R.id.textTitle));
		assertFalse(view(R.id.btnReturn) == null);
		assertNull(view(R.id.btnContinueCharge));
		UcPayService.Order order = onlyOrder();
		// customInfo carries the link id that openPay passed, and this card's charge is 50.
		assertEquals("link-7", order.customInfo);
		assertEquals(50.0, order.amount, 0);
		assertEquals("N", order.status);
		screen.tap(view(R.id.btnReturn));
		assertTrue(screen.activity() instanceof PipActivity);
	}

	@Test
	public void uPointsNeedABalance() {
		logIn();
		openPay();
		pick("U点");
		// The balance starts at 0. After the insufficient-balance notice, 500 points are put on
		// the server and the way is picked again so the form reads the new balance.
		assertTrue(shows("0"));
		type(R.id.upointamount, "100");
		screen.tap(view(R.id.buttonCharge));
		assertTrue(shows("U点余额不足"));
		screen.tap(screen.find("返回"));
		uc.server.pay.upoints.put(ucid, 500);
		screen.tap(screen.find("返回"));
		pick("U点");
		assertTrue(shows("500"));
		type(R.id.upointamount, "100");
		screen.tap(view(R.id.buttonCharge));
		assertTrue(shows("U点充值已提交,正在处理中"));
		// 100 points give an order amount of 10.
		assertEquals(10.0, onlyOrder().amount, 0);
		assertEquals("U点", onlyOrder().payWay);
	}

	@Test
	public void alipayTakesYuanWithOneDecimal() {
		logIn();
		openPay();
		pick("支付宝");
		assertTrue(shows("支付宝充值按元计,订单提交后到支付宝付款"));
		type(R.id.aliamount, "10.55");
		// Two decimals are refused, while one decimal is accepted and stored as 10.5.
		assertEquals("请输入正确的充值数量", tapForToast(view(R.id.buttonCharge)));
		type(R.id.aliamount, "10.5");
		screen.tap(view(R.id.buttonCharge));
		assertTrue(shows("订单已生成,等待支付宝付款"));
		assertEquals(10.5, onlyOrder().amount, 0);
	}

	@Test
	public void thePhoneBillIsOfferedOnCmwap() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network with extra info cmwap is made active before login, so it is
		// in place when the pay menu is built.
		NetworkInfo cmwap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cmwap).setExtraInfo("cmwap");
		shadowOf(cm).setActiveNetworkInfo(cmwap);
		logIn();
		openPay();
		pick("手机话费");
		// The phone-bill form is submitted with no input, and its order amount is 5.
		screen.tap(view(R.id.buttonCharge));
		assertTrue(shows("话费充值已提交,等待运营商确认"));
		assertEquals("手机话费", onlyOrder().payWay);
		assertEquals(5.0, onlyOrder().amount, 0);
	}

	@Test
	public void cancelTellsTheGame() {
		logIn();
		final List<String> told = new ArrayList<String>();
		// pay called directly with an empty PaymentInfo still opens the channel menu; the listener
		// collects each callback as code and order.
		UCGameSDK.defaultSDK().pay(screen.activity(), new PaymentInfo(), new UCCallbackListener<OrderInfo>() {
			public void callback(int code, OrderInfo order) {
				told.add(code + " " + order);
			}
		});
		assertTrue(shows("U点"));
		screen.tap(view(R.id.buttonCancel1));
		// Cancel reports code -500 with no order and returns to the game.
		assertEquals("[-500 null]", told.toString());
		assertTrue(screen.activity() instanceof PipActivity);
	}

	@Test
	public void withoutALoginTheLoginScreenComesFirst() {
		ucid = uc.server.register("小明", "secret1");
		openLogin();
		// Leaving the first login screen with BACK means pay is asked for without a login, so the
		// login screen comes first and the pay menu follows it.
		screen.key("BACK");
		UCGameManager.pay("link-7");
		assertTrue(screen.waitFor(() -> screen.activity() instanceof LoginActivity, 10000));
		type(R.id.userLoginText, String.valueOf(ucid));
		type(R.id.userPwdText, "secret1");
		screen.tap(view(R.id.buttonLogin));
		assertTrue(shows("移动充值卡"));
		assertTrue(screen.activity() instanceof PayActivity);
		// the bar, the list and one pay menu, not a second one from the resume after the login
		assertEquals(3, ((ViewGroup) screen.activity().findViewById(R.id.mainid)).getChildCount());
	}
}
