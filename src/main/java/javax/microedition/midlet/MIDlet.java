package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.belteria.android.lcdui.Toolkit;

import java.util.Properties;

import javax.microedition.lcdui.Display;

/**
 * A MIDlet run by an Activity. The Activity sets the three DEFAULT_ fields before it creates
 * the MIDlet, and drives it through doStartApp, doPauseApp and doDestroyApp.
 */
public abstract class MIDlet {
	public static Activity DEFAULT_ACTIVITY;

	public static Toolkit DEFAULT_TOOLKIT;

	/** The application properties, read from jad.properties. */
	public static Properties DEFAULT_APPLICATION_PROPERTIES;

	private Activity activity;

	private Toolkit toolkit;

	private Properties properties;

	private boolean destroyed;

	protected MIDlet() {
		activity = DEFAULT_ACTIVITY;
		toolkit = DEFAULT_TOOLKIT;
		properties = DEFAULT_APPLICATION_PROPERTIES;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public void doStartApp() throws MIDletStateChangeException {
		startApp();
	}

	public void doPauseApp() {
		if (!destroyed) {
			pauseApp();
		}
	}

	/**
	 * A MIDlet that has called notifyDestroyed is not destroyed again.
	 */
	public void doDestroyApp(boolean unconditional) throws MIDletStateChangeException {
		if (!destroyed) {
			destroyApp(unconditional);
			destroyed = true;
		}
	}

	/**
	 * The options menu of the Activity; it shows the commands of the current screen.
	 */
	public void setMenu(Menu menu) {
		Display.getDisplay(this).setMenu(menu);
	}

	public Activity getActivity() {
		return activity;
	}

	public Toolkit getToolkit() {
		return toolkit;
	}

	public String getAppProperty(String key) {
		return properties == null ? null : properties.getProperty(key);
	}

	/**
	 * The MIDlet has ended: the Activity finishes.
	 */
	public final void notifyDestroyed() {
		destroyed = true;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.finish();
			}
		});
	}

	/**
	 * Opens the URL in the application that handles it. The MIDlet need not exit first, so this
	 * returns false.
	 */
	public final boolean platformRequest(String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.startActivity(intent);
			}
		});
		return false;
	}
}
