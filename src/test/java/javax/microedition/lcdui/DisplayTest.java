/*
 * Checks the MIDP lcdui layer on Android under Robolectric with native graphics: screens shown
 * through Display become the activity's content view, and their Android widgets feed back into the
 * MIDP items, commands and listeners. setUp builds a ToolkitActivity, whose onCreate registers it
 * as the MIDlet's activity and toolkit, then takes the Display of its MIDlet. Work the game would
 * do off the main thread goes through onGameThread, which keeps the main looper turning. Views are
 * located by walking the tree with find, and key and touch send input events to them.
 */
package javax.microedition.lcdui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belteria.android.MidpTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(MidpTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayTest {
	private ToolkitActivity activity;
	private Display display;
	/**
	 * Collects what the listeners receive, in order, so the asserts can index into it.
	 */
	private List<Object> log = new ArrayList<Object>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(ToolkitActivity.class).setup().get();
		display = Display.getDisplay(activity.midlet);
	}

	/**
	 * Depth-first and pre-order, so a group comes before its children and found follows layout
	 * order, which the tests rely on when they take element 0 or 1.
	 */
	private static <T extends View> List<T> find(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private static <T extends View> List<T> find(View v, Class<T> type) {
		return find(v, type, new ArrayList<T>());
	}

	/** Runs r as the game thread does, turning the main looper until it ends. */
	private static void onGameThread(Runnable r) throws InterruptedException {
		Thread t = new Thread(r);
		t.start();
		while (t.isAlive()) {
			// Without idling, any work the thread posts to the main looper, such as through
			// invokeAndWait, would never run and the thread would block.
			shadowOf(Looper.getMainLooper()).idle();
			// Waits at most 5 ms so the loop soon returns to idling the looper.
			t.join(5);
		}
	}

	@Test
	public void formBuiltOnTheGameThreadTakesInputAndCommands() throws Exception {
		final Form form = new Form("登录");
		final TextField name = new TextField("name", "ab", 10, TextField.ANY);
		final Command ok = new Command("确定", Command.OK, 1);
		final ChoiceGroup[] channel = new ChoiceGroup[2];
		onGameThread(new Runnable() {
			public void run() {
				form.append(name);
				channel[0] = new ChoiceGroup("channel", Choice.EXCLUSIVE, new String[] { "a", "b" }, null);
				form.append(channel[0]);
				channel[1] = new ChoiceGroup("agree", Choice.MULTIPLE);
				// One unlabelled entry, selected before the form is shown, so the form has exactly
				// one check box.
				channel[1].append("", null);
				channel[1].setSelectedIndex(0, true);
				form.append(channel[1]);
				form.addCommand(ok);
				form.addCommand(new Command("返回", Command.BACK, 1));
				form.setCommandListener(new CommandListener() {
					public void commandAction(Command c, Displayable d) {
						log.add(c);
						log.add(d);
					}
				});
				display.setCurrent(form);
				// Changed after setCurrent, so the EditText already shown must pick up the new
				// text.
				name.setString("abc");
			}
		});
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertSame(form.getView(), content.getChildAt(0));
		assertSame(display.getCurrent(), form);

		EditText edit = find(form.getView(), EditText.class).get(0);
		assertEquals("abc", edit.getText().toString());
		// Text typed into the widget must flow back into the TextField, the reverse of the check
		// above.
		edit.setText("abcd");
		assertEquals("abcd", name.getString());
		assertEquals(0, channel[0].getSelectedIndex());
		find(form.getView(), RadioButton.class).get(1).performClick();
		assertEquals(1, channel[0].getSelectedIndex());
		assertSame(channel[1], form.get(2));
		assertEquals(1, find(form.getView(), CheckBox.class).size());

		List<Button> buttons = find(form.getView(), Button.class);
		// RadioButton and CheckBox are Buttons too; removing every CompoundButton leaves only the
		// command buttons, ok first and back second, in the order they were added.
		buttons.removeAll(find(form.getView(), CompoundButton.class));
		assertEquals("返回", buttons.get(1).getText().toString());
		buttons.get(0).performClick();
		assertSame(ok, log.get(0));
		assertSame(form, log.get(1));
	}

	@Test
	public void alertClosesOnItsCommandThenShowsTheNextScreen() {
		Form next = new Form("next");
		Alert alert = new Alert("提示", "确定要退出游戏吗？", null, AlertType.INFO);
		alert.addCommand(new Command("确认", 6, 0));
		alert.addCommand(new Command("取消", 2, 0));
		alert.setCommandListener(new CommandListener() {
			public void commandAction(Command c, Displayable d) {
				log.add(c.getLabel());
			}
		});
		// The second argument is the screen made current once the alert is dismissed.
		display.setCurrent(alert, next);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("确定要退出游戏吗？", find(alert.getView(), TextView.class).get(0).getText().toString());
		// The negative button carries the type 2 (BACK) command, so its label is logged; idling
		// lets the dismissal and the switch to next run.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("取消", log.get(0));
		assertFalse(dialog.isShowing());
		assertSame(next, display.getCurrent());
	}

	static class GameCanvas extends Canvas {
		List<Object> log = new ArrayList<Object>();
		/**
		 * Read in the constructor, before the canvas is shown, so the width must already be known;
		 * it matches the splash view that ToolkitActivity reports as the screen.
		 */
		int width = getWidth();

		protected void paint(Graphics g) {
			log.add("paint");
			g.setColor(0x00FF00);
			g.fillRect(0, 0, width, getHeight());
		}

		protected void keyPressed(int k) {
			log.add(k);
			log.add(getGameAction(k));
		}

		protected void keyReleased(int k) {
			log.add("up " + k);
		}

		protected void pointerPressed(int x, int y) {
			log.add("press " + x + "," + y);
		}

		protected void pointerDragged(int x, int y) {
			log.add("drag " + x + "," + y);
		}

		protected void pointerReleased(int x, int y) {
			log.add("release " + x + "," + y);
		}
	}

	private static boolean key(View v, int action, int code) {
		return v.dispatchKeyEvent(new KeyEvent(action, code));
	}

	private static void touch(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void canvasPaintsWhenAskedAndGetsMidpKeysAndPointers() {
		GameCanvas c = new GameCanvas();
		assertTrue(c.width > 0);
		assertEquals(activity.splash.getWidth(), c.width);
		c.repaint();
		c.serviceRepaints();
		// A canvas that is not current must not paint, even when serviceRepaints is called.
		assertTrue("not painted while not shown", c.log.isEmpty());

		display.setCurrent(c);
		shadowOf(Looper.getMainLooper()).idle();
		c.repaint();
		c.serviceRepaints();
		assertEquals("paint", c.log.remove(0));
		View v = c.getView();
		Bitmap shown = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new android.graphics.Canvas(shown));
		// The bottom-right pixel being green shows paint filled the whole view, with the colour
		// made opaque: 0x00FF00 reads back as 0xFF00FF00.
		assertEquals(0xFF00FF00, shown.getPixel(v.getWidth() - 1, v.getHeight() - 1));

		assertTrue(v.hasFocus());
		key(v, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		key(v, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
		key(v, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5);
		key(v, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_STAR);
		assertFalse("Back is left to the Activity", key(v, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		touch(v, MotionEvent.ACTION_DOWN, 30, 40);
		touch(v, MotionEvent.ACTION_MOVE, 31, 42);
		touch(v, MotionEvent.ACTION_UP, 32, 44);
		// DPAD_UP gives key code -1 and game action UP (1), and its release logs "up -1";
		// KEYCODE_5 gives 53 ('5') and FIRE (8); STAR gives 42 ('*') and no action (0); Back logs
		// nothing.
		assertEquals("[-1, 1, up -1, 53, 8, 42, 0, press 30,40, drag 31,42, release 32,44]", c.log.toString());
	}
}
