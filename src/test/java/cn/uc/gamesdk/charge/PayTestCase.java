package cn.uc.gamesdk.charge;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import cn.uc.gamesdk.R;
import cn.uc.gamesdk.SdkTestCase;

import com.belteria.common.UCGameManager;

import org.robolectric.shadows.ShadowToast;

/** The program with a player logged in to the UC stand-in, who pays and opens the user centre. */
public abstract class PayTestCase extends SdkTestCase {

	protected long ucid;

	protected void logIn() {
		ucid = uc.server.register("小明", "secret1");
		openLogin();
		logInAs(String.valueOf(ucid), "secret1");
	}

	protected void logInAs(String name, String password) {
		type(R.id.userLoginText, name);
		type(R.id.userPwdText, password);
		screen.tap(view(R.id.buttonLogin));
		assertTrue(loggedIn());
	}

	/** The game asks for pay with the link id its server gave; the channel menu opens. */
	protected void openPay() {
		UCGameManager.pay("link-7");
		assertTrue(screen.waitFor(() -> screen.find("U点") != null, 10000));
	}

	/** Picks a way on the channel menu and waits for its form. */
	protected void pick(String way) {
		screen.tap(screen.find(way));
		assertTrue(screen.waitFor(() -> view(R.id.buttonCharge) != null && view(R.id.buttonCharge).isShown(), 10000));
	}

	/** Taps the button and returns the toast it brings (null for none). */
	protected String tapForToast(View button) {
		ShadowToast.reset();
		screen.tap(button);
		screen.waitFor(() -> ShadowToast.shownToastCount() > 0, 1000);
		return ShadowToast.getTextOfLatestToast();
	}

	protected boolean shows(String text) {
		return screen.waitFor(() -> screen.find(text) != null, 10000);
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}
}
