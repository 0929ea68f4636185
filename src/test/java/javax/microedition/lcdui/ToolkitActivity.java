/*
 * Activity that serves as the Toolkit of the lcdui layer in tests. onCreate sets a blank
 * FrameLayout as content, registers itself as MIDlet.DEFAULT_ACTIVITY and DEFAULT_TOOLKIT and
 * creates an empty MIDlet, all before Display.getDisplay is used. Screen size is the splash
 * view's, and setCurrentDisplay swaps the content view for a Displayable's.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belteria.android.lcdui.Toolkit;

import java.util.concurrent.CountDownLatch;

import javax.microedition.midlet.MIDlet;

/** Test host of the layer, doing what PipActivity does for it. */
public class ToolkitActivity extends Activity implements Toolkit {
	Handler handler;
	MIDlet midlet;
	View splash;

	protected void onCreate(Bundle b) {
		super.onCreate(b);
		handler = new Handler(Looper.getMainLooper());
		splash = new FrameLayout(this);
		setContentView(splash);
		MIDlet.DEFAULT_ACTIVITY = this;
		MIDlet.DEFAULT_TOOLKIT = this;
		midlet = new MIDlet() {
			protected void startApp() {
			}

			protected void pauseApp() {
			}

			protected void destroyApp(boolean u) {
			}
		};
	}

	public Handler getHandler() {
		return handler;
	}

	public MIDlet getMIDlet() {
		return midlet;
	}

	public int getResourceId(String name) {
		int dot = name.indexOf('.');
		// name is type.entry, e.g. drawable.icon looks up entry icon of type drawable; a name
		// needs a dot.
		return getResources().getIdentifier(name.substring(dot + 1), name.substring(0, dot), getPackageName());
	}

	public int getScreenHeight() {
		return splash.getHeight();
	}

	public int getScreenWidth() {
		return splash.getWidth();
	}

	public View inflate(int resource) {
		return getLayoutInflater().inflate(resource, null, false);
	}

	public void invokeAndWait(final Runnable r) {
		// On the main thread it runs at once, since a post could only run after this method
		// returned, and waiting for it would never end.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		handler.post(new Runnable() {
			public void run() {
				r.run();
				done.countDown();
			}
		});
		try {
			// Returns only once the main looper runs the post; under Robolectric something must
			// idle it, as onGameThread does.
			done.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	public void setCurrentDisplay(Displayable d) {
		setContentView(d.getView());
	}

	public void setDefualTypeface(TextView t) {
		t.setTypeface(Font.getDefaultFont().getTypefacePaint().getTypeface());
	}
}
