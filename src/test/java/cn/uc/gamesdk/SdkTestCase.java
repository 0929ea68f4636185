package cn.uc.gamesdk;

import android.app.Activity;
import android.app.Application;

import cn.uc.gamesdk.activity.LoginActivity;
import cn.uc.gamesdk.address.ServerAddress;
import cn.uc.gamesdk.log.PrefUtil;
import cn.uc.gamesdk.protocol.SessionManager;

import com.solmetro.mmo2.Screen;
import com.solmetro.mmo2.UcStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK against the UC stand-in, each test a fresh start of the program (its stored data kept only within
 * the test). The game side is played by a plain activity that inits the SDK and asks for the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screen.QUALIFIERS)
public abstract class SdkTestCase {

	protected UcStandIn uc;
	protected Screen screen;
	/** What the game was told by the login, "code message". */
	protected final List<String> loginResults = new ArrayList<String>();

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
		loginResults.clear();
		screen = new Screen();
	}

	/** The game starts, inits the SDK and, once that succeeds, asks for the login screen. */
	protected LoginActivity openLogin() {
		final Activity game = screen.launch(Activity.class);
		final UCGameSDK sdk = UCGameSDK.defaultSDK();
		sdk.setGameParamInfo(513, 69805, 1217, "2");
		sdk.initSDK(game, new UCCallbackListener<String>() {
			public void callback(int code, String msg) {
				if (code == 0) {
					sdk.login(game, new UCCallbackListener<String>() {
						public void callback(int code, String msg) {
							loginResults.add(code + " " + msg);
						}
					});
				}
			}
		});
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

	/** Runs the program until the login has told the game its result. */
	protected String loginResult() {
		screen.waitFor(() -> !loginResults.isEmpty(), 10000);
		return loginResults.toString();
	}
}
