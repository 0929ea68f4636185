/*
 * Checks the local rules of the card, U point and aliamount forms, how a card charge's reply state
 * is handled, and the paging of the order history. reply feeds the form's pay callback a made-up
 * state instead of a server reply. A listener set on CallbackManager records each code and amount
 * the game is told.
 */
package cn.uc.gamesdk.charge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.activity.LoginActivity;
import cn.uc.gamesdk.charge.PayTestCase;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.protocol.CallbackManager;
import cn.uc.gamesdk.protocol.model.BaseResponse;

import com.hz.ui.UIAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import standin.UcPayService;

/** The rules the pay screens and the pay history apply. */
public class ChargeRulesTest extends PayTestCase {

	private String submit(int field1, String value1, int field2, String value2) {
		type(field1, value1);
		// A field2 of 0 means the form has only one field to fill.
		if (field2 != 0) {
			type(field2, value2);
		}
		return tapForToast(view(R.id.buttonCharge));
	}

	@Test
	public void cardNumbersAndPasswordsNeedTheirLengthsAndPatterns() {
		logIn();
		openPay();
		pick("联通充值卡");
		int no = R.id.detailCardNoEditText, pwd = R.id.detailCardPwdEditText;
		// This card wants a 15-digit number and a 19-digit password. An 18-digit password gets the
		// length toast, and a letter in either field gets that field's pattern toast.
		assertEquals("您输入的密码应该为19位", submit(no, "123456789012345", pwd, "123456789012345678"));
		assertEquals("输入卡号有误", submit(no, "12345678901234x", pwd, "1234567890123456789"));
		assertEquals("输入卡密有误", submit(no, "123456789012345", pwd, "123456789012345678x"));
		assertTrue(uc.server.pay.orders.isEmpty());
	}

	@Test
	public void uPointsAreWholeAlipayTakesOneDecimal() {
		logIn();
		openPay();
		pick("U点");
		// Empty and fractional U point amounts are both refused.
		assertEquals("请输入正确的U点数量", submit(R.id.upointamount, "", 0, null));
		assertEquals("请输入正确的U点数量", submit(R.id.upointamount, "1.5", 0, null));
		screen.tap(view(R.id.buttonBack1));
		pick("支付宝");
		// ".5", "10." and empty are refused, so digits are needed on both sides of a point.
		assertEquals("请输入正确的充值数量", submit(R.id.aliamount, ".5", 0, null));
		assertEquals("请输入正确的充值数量", submit(R.id.aliamount, "10.", 0, null));
		assertEquals("请输入正确的充值数量", submit(R.id.aliamount, "", 0, null));
		assertTrue(uc.server.pay.orders.isEmpty());
	}

	/** The card form's charge callback given a reply with this state, as the service runner gives it. */
	private BaseChargeView reply(String state) {
		// The card form is the grandparent of its number field. Its order is set to 50 so the
		// result screen has an amount to show.
		BaseChargeView form = (BaseChargeView) view(R.id.detailCardNoEditText).getParent().getParent();
		form.orderInfo = new OrderInfo();
		form.orderInfo.setOrderAmount(50);
		((Activity) form.context).showDialog(6);
		// The made-up state is parsed by checkStatus, and its success flag picks onSuccess or
		// onError. screen.step then lets the UI react.
		BaseResponse r = form.payCallback.checkStatus(0, "{\"state\":" + state + ",\"data\":{\"orderId\":\"A1\"}}");
		if (r.isSuccess()) {
			form.payCallback.onSuccess(0, r);
		} else {
			form.payCallback.onError(0, r);
		}
		screen.step();
		return form;
	}

	@Test
	public void theResultCodesOfACharge() {
		logIn();
		final List<String> told = new ArrayList<String>();
		openPay();
		CallbackManager.getInstance().setPayListener(new UCCallbackListener<OrderInfo>() {
			public void callback(int code, OrderInfo order) {
				told.add(code + " " + (order == null ? null : order.getOrderAmount()));
			}
		});
		pick("移动充值卡");
		// Code 1 is success: the success screen shows 50元 and a continue button, and the game is
		// told 0 with the amount.
		reply("{\"code\":1,\"msg\":\"\"}");
		assertTrue(shows("充值提交成功"));
		assertEquals("50元", text(R.id.textViewGameAmount));
		assertTrue(view(R.id.btnContinueCharge).isShown());
		assertEquals("[0 50.0]", told.toString());

		screen.tap(view(R.id.btnContinueCharge));
		pick("移动充值卡");
		// Code -1 is pending: its msg shows on the charging screen and the game is not told
		// anything yet.
		reply("{\"code\":-1,\"msg\":\"处理中,请稍候\"}");
		assertTrue(shows("处理中,请稍候"));
		assertEquals("充值中", text(R.id.textTitle));
		assertEquals(1, told.size());

		screen.tap(view(R.id.btnReturn));
		// Returning from the pending screen tells the game -500 with no order.
		assertEquals("-500 null", told.get(1));
		openPay();
		pick("移动充值卡");
		// Code 5 keeps the player on the form with msg as a toast. Code -3 then sends the player
		// to the login screen.
		reply("{\"code\":5,\"msg\":\"卡号或密码有误\"}");
		assertEquals("卡号或密码有误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(view(R.id.detailCardNoEditText).isShown());
		reply("{\"code\":-3,\"msg\":\"请重新登录\"}");
		assertTrue(screen.waitFor(() -> screen.activity() instanceof LoginActivity, 5000));
	}

	@Test
	public void theHistoryShows25OrdersAPage() {
		logIn();
		// Sixty orders for this ucid are added, P0 to P59.
		for (int i = 0; i < 60; i++) {
			UcPayService.Order o = new UcPayService.Order();
			o.ucid = ucid;
			o.orderId = "P" + i;
			o.amount = 10;
			o.payWay = "支付宝";
			uc.server.pay.orders.add(o);
		}
		UIAction.doMenuButton(21061);
		assertTrue(shows("充值记录"));
		screen.tap(screen.find("充值记录"));
		assertTrue(shows("处理中"));
		screen.tap(view(R.id.buttonQueryProcess));
		ListView list = (ListView) view(R.id.listviewrecord);
		// The first page holds 25 orders, and P59, the last one added, is among them.
		assertTrue(screen.waitFor(() -> shown(list) == 25, 10000));
		assertTrue(shows("P59"));
		View more = ReflectionHelpers.getField(list.getParent().getParent(), "moreFooter");
		more.performClick();
		screen.step();
		// Each tap on the footer loads up to 25 more: 25, then 50, then the remaining 10 for 60.
		// After that the footer is gone.
		assertEquals(50, shown(list));
		more.performClick();
		screen.step();
		assertEquals(60, shown(list));
		assertEquals(View.GONE, more.getVisibility());
	}

	private static int shown(ListView list) {
		// The adapter wrapped by the list's header and footer adapter counts only the loaded
		// orders.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
