package com.solmetro.mmo2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device for the program under Robolectric: it starts the activities the program asks for, finishes
 * them with their results, keeps the main looper turning in step with real time while other threads run,
 * and gives the input of a person (tap, drag, key, text) to the topmost window. Used by Play and the tests.
 */
public class Screen {

	/** The device: a 480x800 phone. */
	public static final String QUALIFIERS = "w320dp-h533dp-hdpi";

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();
	private final List<String> events = new ArrayList<String>();
	private final List<Intent> outsideIntents = new ArrayList<Intent>();
	private int toastsSeen;
	private long lastTick = System.currentTimeMillis();

	public Activity launch(Class<? extends Activity> activity) {
		return launch(new Intent(RuntimeEnvironment.getApplication(), activity), -1);
	}

	private Activity launch(Intent intent, int requestCode) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		if (!stack.isEmpty()) {
			top().pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		stack.add(c);
		requestCodes.add(requestCode);
		c.setup();
		if (stack.size() > 1) {
			stack.get(stack.size() - 2).stop();
		}
		return c.get();
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	/** The activity in front, or null once the program has ended. */
	public Activity activity() {
		return stack.isEmpty() ? null : top().get();
	}

	/** Runs what is due on the main looper and follows the activities started or finished meanwhile. */
	public void step() {
		long now = System.currentTimeMillis();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, now - lastTick)));
		lastTick = now;
		ShadowActivity.IntentForResult started;
		while (!stack.isEmpty() && (started = shadowOf(activity()).getNextStartedActivityForResult()) != null) {
			Intent intent = started.intent;
			if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
				launch(intent, started.requestCode);
			} else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
				takePicture(intent, started.requestCode);
			} else {
				outsideIntents.add(intent);
				events.add("intent: " + intent.getAction() + " " + (intent.getDataString() != null ? intent.getDataString() : intent.getExtras()));
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().isFinishing()) {
				finish(i);
			}
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			Toast t = toasts.get(toastsSeen);
			List<String> texts = new ArrayList<String>();
			if (t.getView() != null) {
				texts(t.getView(), texts);
			}
			if (texts.isEmpty()) {
				texts.add(String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(t), "text")));
			}
			events.add("toast: " + String.join(" ", texts));
		}
	}

	/**
	 * The camera: it takes a plain picture (a sky over a field), writes it where the intent asks or hands it
	 * back in the result, and returns to the activity that asked.
	 */
	private void takePicture(Intent intent, int requestCode) {
		Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		new Canvas(picture).drawColor(0xFF80B0E0);
		Canvas field = new Canvas(picture);
		field.clipRect(0, 160, 320, 240);
		field.drawColor(0xFF4A8C3A);
		Intent result = new Intent();
		Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try {
			if (output != null) {
				FileOutputStream out = new FileOutputStream(output.getPath());
				picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} else {
				result.putExtra("data", picture);
			}
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		events.add("camera: took a picture");
		shadowOf(activity()).callOnActivityResult(requestCode, Activity.RESULT_OK, result);
	}

	private void finish(int index) {
		ActivityController<? extends Activity> c = stack.remove(index);
		int requestCode = requestCodes.remove(index);
		Activity done = c.get();
		c.pause();
		if (index == stack.size() && index > 0) {
			Activity below = top().get();
			if (requestCode >= 0) {
				shadowOf(below).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
			top().restart().resume();
		}
		c.stop();
		if (index > 0) {
			// the first activity is the program itself: when it finishes the program has ended
			c.destroy();
		}
		// as the window manager does, the windows of a finished activity (its dialogs) go with it
		WindowManagerGlobal.getInstance().closeAll(done.getActivityToken(), null, null);
	}

	/** Keeps the program running for ms of real time. */
	public void pump(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		step();
	}

	/** Runs the program until the condition holds, at most timeoutMs of real time. */
	public boolean waitFor(java.util.function.BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** The windows in front: the front activity's window and those opened over it (dialogs, pop-ups). */
	public List<View> windows() {
		List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		List<View> front = new ArrayList<View>();
		if (stack.isEmpty()) {
			return front;
		}
		View decor = activity().getWindow().getDecorView();
		for (int i = all.indexOf(decor); i >= 0 && i < all.size(); i++) {
			if (all.get(i).isShown()) {
				front.add(all.get(i));
			}
		}
		return front;
	}

	private View frontWindow() {
		List<View> w = windows();
		return w.isEmpty() ? null : w.get(w.size() - 1);
	}

	public void tap(int x, int y) {
		drag(x, y, x, y);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		View root = frontWindow();
		int[] at = new int[2];
		root.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		touch(root, t, MotionEvent.ACTION_DOWN, x1 - at[0], y1 - at[1]);
		for (int i = 1; i <= 5 && (x1 != x2 || y1 != y2); i++) {
			touch(root, t, MotionEvent.ACTION_MOVE, x1 - at[0] + (x2 - x1) * i / 5, y1 - at[1] + (y2 - y1) * i / 5);
		}
		touch(root, t, MotionEvent.ACTION_UP, x2 - at[0], y2 - at[1]);
		step();
	}

	private static void touch(View root, long downTime, int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Taps the middle of a view as a finger would. */
	public void tap(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		tap(at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2);
	}

	/**
	 * Presses a key: BACK, MENU, a game key code (-1..-4 arrows, -5 fire, -6/-7 soft keys, 35 #, 42 *, 48..57
	 * digits) or an Android key name or number (DPAD_UP, 66).
	 */
	public void key(String code) {
		int k = keyCode(code);
		View root = frontWindow();
		long t = SystemClock.uptimeMillis();
		root.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, k, 0));
		root.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, k, 0));
		step();
	}

	static int keyCode(String code) {
		try {
			int n = Integer.parseInt(code);
			switch (n) {
			case -1: return KeyEvent.KEYCODE_DPAD_UP;
			case -2: return KeyEvent.KEYCODE_DPAD_DOWN;
			case -3: return KeyEvent.KEYCODE_DPAD_LEFT;
			case -4: return KeyEvent.KEYCODE_DPAD_RIGHT;
			case -5: return KeyEvent.KEYCODE_DPAD_CENTER;
			case -6: return KeyEvent.KEYCODE_MENU;
			case -7: return KeyEvent.KEYCODE_BACK;
			case 35: return KeyEvent.KEYCODE_POUND;
			case 42: return KeyEvent.KEYCODE_STAR;
			default:
				return n >= 48 && n <= 57 ? KeyEvent.KEYCODE_0 + n - 48 : n;
			}
		} catch (NumberFormatException e) {
			int k = KeyEvent.keyCodeFromString("KEYCODE_" + code.toUpperCase());
			if (k == KeyEvent.KEYCODE_UNKNOWN) {
				throw new IllegalArgumentException("no key " + code);
			}
			return k;
		}
	}

	/** Puts the text into the focused text field of the window in front. */
	public boolean text(String s) {
		View root = frontWindow();
		View focus = root == null ? null : root.findFocus();
		if (!(focus instanceof TextView) || !((TextView) focus).isEnabled()) {
			return false;
		}
		((TextView) focus).setText(s);
		step();
		return true;
	}

	/** Writes the windows in front as a PNG. */
	/** The screen as it shows: every window drawn where it stands. */
	public Bitmap snapshot() {
		View base = windows().get(0);
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (View w : windows()) {
			int[] at = new int[2];
			w.getLocationOnScreen(at);
			canvas.save();
			canvas.translate(at[0], at[1]);
			w.draw(canvas);
			canvas.restore();
		}
		return bmp;
	}

	public void shot(File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		snapshot().compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Intents for other apps (a browser, say) started since the last call. */
	public List<Intent> takeOutsideIntents() {
		List<Intent> l = new ArrayList<Intent>(outsideIntents);
		outsideIntents.clear();
		return l;
	}

	/** The first visible view in front showing this text. */
	public View find(String text) {
		List<View> w = windows();
		for (int i = w.size() - 1; i >= 0; i--) {
			View v = find(w.get(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static View find(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** What the screen holds: the activity in front, the visible views of its windows, then what happened. */
	public String describe() {
		StringBuilder sb = new StringBuilder();
		if (stack.isEmpty()) {
			sb.append("(the program has ended)\n");
		} else {
			sb.append("activity ").append(activity().getClass().getName()).append('\n');
			List<View> w = windows();
			for (int i = 0; i < w.size(); i++) {
				if (i > 0) {
					sb.append(" window ").append(i).append('\n');
				}
				describe(w.get(i), sb);
			}
		}
		for (String e : events) {
			sb.append(' ').append(e).append('\n');
		}
		events.clear();
		return sb.toString();
	}

	private static void describe(View v, StringBuilder sb) {
		if (!v.isShown()) {
			return;
		}
		String line = null;
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().toString();
			if (text.length() > 0 || t.getHint() != null || t.isClickable()) {
				line = v.getClass().getSimpleName() + (v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "")
						+ " \"" + (t.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod ? text.replaceAll(".", "*") : text) + "\""
						+ (text.length() == 0 && t.getHint() != null ? " hint \"" + t.getHint() + "\"" : "") + (v.isFocused() ? " (focused)" : "");
			}
		} else if (v instanceof WebView) {
			line = "WebView " + ((WebView) v).getUrl();
		} else if (v.isClickable() && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)) {
			line = v.getClass().getSimpleName() + (v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "");
		}
		if (line != null) {
			int[] at = new int[2];
			v.getLocationOnScreen(at);
			sb.append("  ").append(line.replace("\n", " / ")).append(" at ").append(at[0] + v.getWidth() / 2).append(',').append(at[1] + v.getHeight() / 2).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				describe(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	private static void texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
