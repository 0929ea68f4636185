/*
 * Checks how reply envelopes of state and data are parsed. ResponseParser turns any body it cannot
 * read into a -2 network failure. LoginHandler and RegisterResponseParser accept only code 1 with
 * a session, which they place in SessionManager. The local alpha-code check is also covered.
 */
package cn.uc.gamesdk.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.uc.gamesdk.core.result.RegisterClientCode;
import cn.uc.gamesdk.protocol.SessionManager;
import cn.uc.gamesdk.protocol.response.ChargeCheckResult;
import cn.uc.gamesdk.protocol.response.ResponseParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseEnvelopeTest {

	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Builds {"state":{"code":…,"msg":"…"},"data":…} with msg inserted as given, so tests keep
	 * quotes out of it.
	 */
	private static String reply(int code, String msg, String data) {
		return "{\"state\":{\"code\":" + code + ",\"msg\":\"" + msg + "\"},\"data\":" + data + "}";
	}

	/**
	 * The session object is left unclosed so tests can append fields such as isAlpha before the
	 * closing brace.
	 */
	private static final String SESSION = "{\"sid\":\"s1\",\"timeout\":1800,\"gameName\":\"mmo2\",\"ucid\":100000007,\"nickName\":\"小明\"";

	@Before
	public void freshSession() {
		// Each test starts with no session, so one stored by an earlier test cannot carry over.
		SessionManager.setInstance(null);
	}

	@Test
	public void anEmptyOrBrokenReplyIsANetworkFailureWithData() {
		// Empty, non-JSON and state-less bodies all become code -2 with the network message, and
		// their data is still a JSONObject.
		for (String body : new String[] { "", "<html>502</html>", "{\"data\":{}}" }) {
			ResponseParser p = new ResponseParser(body);
			assertEquals(-2, p.getStatus().getCode());
			assertEquals("网络连接失败,请检查网络后重试", p.getStatus().getMessage());
			assertTrue(p.getData() instanceof JSONObject);
		}
		// A well-formed envelope keeps its code and its array data as sent.
		ResponseParser p = new ResponseParser(reply(1, "ok", "[1,2]"));
		assertEquals(1, p.getResultMessage().getCode());
		assertEquals("[1,2]", p.getData().toString());
	}

	@Test
	public void aLoginSucceedsOnlyWithCode1AndASession() {
		ChargeCheckResult ok = LoginHandler.parseAccountLoginResult(reply(1, "", SESSION + "}"), ctx);
		assertTrue(ok.isSuccess());
		assertEquals(1, ok.getCode());
		assertEquals("s1", SessionManager.getInstance().getSessionId());
		assertEquals(100000007L, SessionManager.getInstance().getUcid());

		// isAlpha 1 still counts as success, but the code becomes -132.
		ChargeCheckResult alpha = LoginHandler.parseAccountLoginResult(reply(1, "", SESSION + ",\"isAlpha\":1}"), ctx);
		assertTrue(alpha.isSuccess());
		assertEquals(-132, alpha.getCode());

		ChargeCheckResult refused = LoginHandler.parseAccountLoginResult(reply(2, "UC号或密码错误", "{}"), ctx);
		assertFalse(refused.isSuccess());
		assertEquals("UC号或密码错误", refused.getMessage());

		// The session is cleared so the earlier login cannot count. Without a sid, a code 1 reply
		// fails and leaves the session logged out.
		SessionManager.setInstance(null);
		assertFalse(LoginHandler.parseAccountLoginResult(reply(1, "", "{\"timeout\":1800}"), ctx).isSuccess());
		assertFalse(SessionManager.getInstance().getSession().isLoggedIn());
	}

	@Test
	public void aRegistrationLogsTheNewAccountIn() {
		// A registration with isAlpha also succeeds with -132 and logs the new account into the
		// session.
		RegisterClientCode ok = RegisterResponseParser.parse(reply(1, "", SESSION + ",\"isAlpha\":1}"), ctx, "小明");
		assertTrue(ok.isSuccess());
		assertEquals(100000007L, ok.getUserId());
		assertEquals(-132, ok.getStatusCode());
		assertEquals("s1", SessionManager.getInstance().getSessionId());

		RegisterClientCode refused = RegisterResponseParser.parse(reply(3, "昵称为2-20位,密码为6-20位", "{}"), ctx, "x");
		assertFalse(refused.isSuccess());
		assertEquals("昵称为2-20位,密码为6-20位", refused.getMessage());
	}

	@Test
	public void localCodesCarryTheirOwnMessage() {
		// Four characters fail locally with -131 and their own message, while six mixed-case
		// letters and digits pass.
		ChargeCheckResult bad = LoginHandler.checkAlphaCode("ab12", ctx);
		assertFalse(bad.isSuccess());
		assertEquals(-131, bad.getCode());
		assertEquals("内测码为6位字母或数字", bad.getMessage());
		assertTrue(LoginHandler.checkAlphaCode("aB3dE9", ctx).isSuccess());
	}
}
