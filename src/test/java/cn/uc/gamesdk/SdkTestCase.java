package cn.uc.gamesdk;

import android.app.Application;

import cn.uc.gamesdk.activity.LoginActivity;
import cn.uc.gamesdk.activity.PayActivity;
import cn.uc.gamesdk.charge.view.AlipayChargeView;
import cn.uc.gamesdk.address.ServerAddress;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.protocol.SessionManager;

import com.belteria.android.MidpTestRunner;
import com.belteria.common.UCGameManager;
import com.solmetro.mmo2.PipActivity;
import com.solmetro.mmo2.Screen;
import com.solmetro.mmo2.UcStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program (PipActivity) against the UC stand-in, each test a fresh start of it (its stored data kept
 * only within the test).
 */
@RunWith(MidpTestRunner.class)
@Config(qualifiers = Screen.QUALIFIERS)
public abstract class SdkTestCase {

	protected UcStandIn uc;
	protected Screen screen;

	@Before
	public void startStandIn() throws Exception {
		uc = new UcStandIn(0, null);
		uc.start(null);
		restart();
	}

	@After
	public void stopStandIn() {
		uc.stop();
	}

	/** A new start of the program: what lived in memory is gone, the app's stored data stays. */
	protected void restart() {
		Application app = RuntimeEnvironment.getApplication();
		SessionManager.setInstance(null);
		PrefUtil.prefs = null;
		ServerAddress.setUcId("", app);
		ServerAddress.setPayAddr("", app);
		PayActivity.mChargeCardWays = null;
		AlipayChargeView.footText = null;
		UCGameManager.isInit = UCGameManager.UC_INIT_NOT_START;
		UCGameManager.isLoginSuccess = false;
		ReflectionHelpers.setStaticField(UCGameManager.class, "doLogining", false);
		screen = new Screen();
	}

	/** The program starts; once the SDK is ready it opens the UC login screen. */
	protected LoginActivity openLogin() {
		screen.launch(PipActivity.class);
		screen.waitFor(() -> screen.activity() instanceof LoginActivity, 10000);
		return (LoginActivity) screen.activity();
	}

	/** Taps a field of the window in front and types into it. */
	protected void type(int id, String text) {
		screen.tap(view(id));
		screen.text(text);
	}

	protected android.view.View view(int id) {
		for (android.view.View w : screen.windows()) {
			if (w.findViewById(id) != null && w.findViewById(id).isShown()) {
				return w.findViewById(id);
			}
		}
		return null;
	}

	/** Runs the program until the game has been told of a UC login. */
	protected boolean loggedIn() {
		return screen.waitFor(() -> UCGameManager.isLoginSuccess, 10000);
	}
}
