/*
 * Plays the program's start as a player would: the splash while the SDK starts, init failure
 * without a server, and register, login, saved history with auto-login, alpha codes,
 * forgot-password and back. Each test runs against a fresh uc.server from SdkTestCase. Most tests
 * begin with openLogin and end by checking UCGameManager.isLoginSuccess or the session.
 */
package cn.uc.gamesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.SdkTestCase;
import cn.uc.gamesdk.protocol.SessionManager;

import com.belteria.common.UCGameManager;
import com.solmetro.mmo2.PipActivity;

import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The UC jobs of the program's start, as a player does them. */
public class LoginJobsTest extends SdkTestCase {

	private void logIn(String name, String password) {
		type(R.id.userLoginText, name);
		type(R.id.userPwdText, password);
		screen.tap(view(R.id.buttonLogin));
	}

	private String toastAfter(String before) {
		// Toasts are not reset here, so it waits for a latest toast whose text differs from the
		// given one. Passing "" accepts the first toast shown.
		screen.waitFor(() -> ShadowToast.shownToastCount() > 0 && !before.equals(ShadowToast.getTextOfLatestToast()), 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theSplashShowsWhileTheSdkStarts() {
		// shown from its creation until it resumes and starts the game, whose canvas then takes the splash's place
		PipActivity pip = Robolectric.buildActivity(PipActivity.class).create().start().visible().get();
		assertTrue(pip.findViewById(R.id.splash_text).isShown());
		assertTrue(pip.getDefaultView().isShown());
	}

	@Test
	public void aStartWithTheSavedStateOfAnEndedProcessIsANewStart() {
		Bundle saved = new Bundle();
		// The bundle is filled from a fully set-up activity before the simulated process loss
		// below.
		Robolectric.buildActivity(PipActivity.class).setup().saveInstanceState(saved);
		// the process ends in the background; the player comes back to a new one
		MIDlet.DEFAULT_ACTIVITY = null;
		PipActivity pip = Robolectric.buildActivity(PipActivity.class).setup(saved).get();
		assertTrue(pip.findViewById(R.id.splash_text).isShown());
		assertNotNull(pip.getMIDlet());
	}

	@Test
	public void theLoginScreenOpensOnceTheSdkIsReady() {
		openLogin();
		assertEquals(UCGameManager.UC_INIT_SUCCESS, UCGameManager.isInit);
		assertNotNull(screen.find("UC账号登录"));
		assertTrue(view(R.id.buttonLogin).isShown());
	}

	@Test
	public void anUnreachablePlatformLeavesTheInitFailed() throws Exception {
		// With the server stopped before launch, init ends as UC_INIT_FAIL and the program stays
		// on PipActivity with no login screen.
		uc.stop();
		screen.launch(PipActivity.class);
		assertTrue(screen.waitFor(() -> UCGameManager.isInit == UCGameManager.UC_INIT_FAIL, 10000));
		assertTrue(screen.activity() instanceof PipActivity);
		uc.server.start(0);
	}

	@Test
	public void registerANewAccountAndEnter() {
		openLogin();
		screen.tap(view(R.id.buttonRegister));
		screen.waitFor(() -> screen.activity() instanceof RegisterActivity, 5000);
		type(R.id.nickEditText, "小明");
		type(R.id.pwdEditText, "secret1");
		// The agreement is accepted through the terms dialog rather than the checkbox used in
		// FormRulesTest.
		screen.tap(screen.find("《UC账号服务协议》"));
		screen.tap(screen.find("同意"));
		screen.tap(view(R.id.buttonRegister));
		screen.waitFor(() -> screen.find("进入游戏") != null, 5000);
		// In a fresh test the first registered account gets id 100000001, which the intro text
		// shows with the nickname.
		assertTrue(((TextView) view(R.id.introtext)).getText().toString().startsWith("UC帐号:100000001\n昵称:小明"));
		screen.tap(screen.find("进入游戏"));
		assertTrue(loggedIn());
		assertEquals(100000001L, SessionManager.getInstance().getUcid());
		assertTrue(screen.activity() instanceof PipActivity);
	}

	@Test
	public void logInWithUcIdAndPassword() {
		long ucid = uc.server.register("小红", "secret2");
		openLogin();
		logIn(String.valueOf(ucid), "wrong22");
		assertEquals("UC号或密码错误", toastAfter(""));
		// An empty name is refused on the form. The previous toast text is passed so toastAfter
		// waits for this new one.
		logIn("", "secret2");
		assertEquals("请输入正确的uid/手机号", toastAfter("UC号或密码错误"));
		assertFalse(UCGameManager.isLoginSuccess);
		assertTrue(screen.activity() instanceof LoginActivity);
		logIn(String.valueOf(ucid), "secret2");
		assertTrue(loggedIn());
		assertEquals("小红", SessionManager.getInstance().getNickName());
	}

	@Test
	public void aSecondStartShowsTheHistoryAndLogsInByItself() {
		long ucid = uc.server.register("小刚", "secret3");
		openLogin();
		// Auto-login is ticked before this login, so after restart the saved account logs in with
		// no tap.
		screen.tap(view(R.id.checkBoxAutoLogin));
		logIn(String.valueOf(ucid), "secret3");
		assertTrue(loggedIn());

		// restart clears the in-memory statics but keeps stored data, so the account history
		// survives into the second start.
		restart();
		openLogin();
		assertEquals(String.valueOf(ucid), ((TextView) view(R.id.userLoginText)).getText().toString());
		// Tapping imageView1 must bring up the saved id and the auto-login label, while the login
		// proceeds by itself.
		screen.tap(view(R.id.imageView1));
		assertNotNull(screen.find(String.valueOf(ucid)));
		assertNotNull(screen.find("自动登录"));
		assertTrue(loggedIn());
	}

	@Test
	public void anAlphaCodeIsAskedForWhenTheServerWantsOne() {
		uc.server.addAlphaCodes(new String[] { "ABC123" });
		long ucid = uc.server.register("小芳", "secret4");
		openLogin();
		logIn(String.valueOf(ucid), "secret4");
		// Since codes were added to the server, this login asks for an alpha code, and the code
		// field appears instead.
		screen.waitFor(() -> view(R.id.alphacodetext) != null, 5000);
		type(R.id.alphacodetext, "XYZ999");
		screen.tap(screen.find("确定"));
		// A code not in the added list is refused and the login stays unset; the listed code then
		// succeeds.
		assertEquals("内测码错误或已被使用", toastAfter("小芳"));
		assertFalse(UCGameManager.isLoginSuccess);
		type(R.id.alphacodetext, "ABC123");
		screen.tap(screen.find("确定"));
		assertTrue(loggedIn());
	}

	@Test
	public void forgotPasswordOffersTheBrowser() {
		openLogin();
		screen.tap(screen.find("忘记密码?"));
		screen.tap(screen.find("下载Skylark浏览器"));
		// The intents sent outside the app are collected; exactly one VIEW intent for the browser
		// page must have gone out.
		List<Intent> opened = screen.takeOutsideIntents();
		assertEquals(1, opened.size());
		assertEquals(Intent.ACTION_VIEW, opened.get(0).getAction());
		assertEquals("http://www.skylark.example", opened.get(0).getDataString());
	}

	@Test
	public void backOnTheLoginScreenTellsTheGameItFailed() {
		openLogin();
		// BACK on the login screen returns to PipActivity with the login unset.
		screen.key("BACK");
		assertTrue(screen.activity() instanceof PipActivity);
		assertFalse(UCGameManager.isLoginSuccess);
		// told of the failure, the game may ask again
		UCGameManager.login();
		assertTrue(screen.waitFor(() -> screen.activity() instanceof LoginActivity, 5000));
	}
}
