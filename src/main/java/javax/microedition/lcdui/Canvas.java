package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.belteria.android.lcdui.Toolkit;

import javax.microedition.midlet.MIDlet;

/**
 * A full-screen canvas, one canvas pixel to one screen pixel. serviceRepaints runs paint on the
 * calling thread into an off-screen bitmap and returns when it is done; the view then shows a
 * copy of that bitmap. Keys and touches reach keyPressed, keyReleased and pointerPressed,
 * pointerDragged, pointerReleased on the UI thread, with MIDP key codes. Back is left to the
 * Activity.
 */
public abstract class Canvas extends Displayable {
	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;

	private int width;

	private int height;

	private volatile boolean dirty;
	/** Held while paint runs. */
	private final Object paintLock = new Object();

	private Bitmap back;

	private volatile Bitmap front;

	private android.graphics.Canvas frontCanvas;

	private Graphics graphics;

	private View view;

	protected Canvas() {
	}

	/**
	 * The Activity is full screen already.
	 */
	public void setFullScreenMode(boolean mode) {
	}

	public int getWidth() {
		measure();
		return width;
	}

	public int getHeight() {
		measure();
		return height;
	}

	/**
	 * The size is taken once, often in the constructor of the game before the canvas has a view:
	 * it is the size of the Activity's full-screen content (the splash view), waited for up to a
	 * second off the UI thread, else the size of the display.
	 */
	private synchronized void measure() {
		if (width > 0) {
			return;
		}
		Toolkit tk = MIDlet.DEFAULT_TOOLKIT;
		for (int i = 0; i < 50 && tk.getScreenWidth() <= 0 && Looper.myLooper() != Looper.getMainLooper(); i++) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		width = tk.getScreenWidth();
		height = tk.getScreenHeight();
		if (width <= 0 || height <= 0) {
			DisplayMetrics dm = MIDlet.DEFAULT_ACTIVITY.getResources().getDisplayMetrics();
			width = dm.widthPixels;
			height = dm.heightPixels;
		}
	}

	public final void repaint() {
		dirty = true;
	}

	/**
	 * Paints a pending repaint now, on this thread; nothing while the canvas is not shown.
	 */
	public final void serviceRepaints() {
		// as in MIDP, paint calls never overlap: a second thread waits for the first one's paint
		synchronized (paintLock) {
			if (!dirty || !shown) {
				return;
			}
			dirty = false;
			if (back == null) {
				back = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				graphics = new Graphics(new android.graphics.Canvas(back));
				Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				frontCanvas = new android.graphics.Canvas(b);
				front = b;
			}
			graphics.reset();
			paint(graphics);
			synchronized (front) {
				frontCanvas.drawBitmap(back, 0, 0, null);
			}
			View v = view;
			if (v != null) {
				v.postInvalidate();
			}
		}
	}

	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case -1:
		case 50:
			return UP;
		case -2:
		case 56:
			return DOWN;
		case -3:
		case 52:
			return LEFT;
		case -4:
		case 54:
			return RIGHT;
		case -5:
		case 53:
			return FIRE;
		}
		return 0;
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	public View getView() {
		if (view == null) {
			view = new CanvasView(MIDlet.DEFAULT_ACTIVITY);
		}
		return view;
	}

	/**
	 * MIDP code of an Android key: digits, '*' and '#' as characters, the D-pad as -1 up, -2
	 * down, -3 left, -4 right, -5 select, and Menu as the left soft key -6. 0 for the others.
	 */
	static int midpKey(int keyCode) {
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_STAR:
			return '*';
		case KeyEvent.KEYCODE_POUND:
			return '#';
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return -5;
		case KeyEvent.KEYCODE_MENU:
			return -6;
		}
		return 0;
	}

	private class CanvasView extends View {

		CanvasView(Context context) {
			super(context);
			setBackgroundColor(0xFF000000);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		protected void onDraw(android.graphics.Canvas c) {
			Bitmap b = front;
			if (b != null) {
				synchronized (b) {
					c.drawBitmap(b, 0, 0, null);
				}
			}
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int k = midpKey(keyCode);
			if (k == 0) {
				return super.onKeyDown(keyCode, event);
			}
			if (event.getRepeatCount() == 0) {
				keyPressed(k);
			}
			return true;
		}

		public boolean onKeyUp(int keyCode, KeyEvent event) {
			int k = midpKey(keyCode);
			if (k == 0) {
				return super.onKeyUp(keyCode, event);
			}
			keyReleased(k);
			return true;
		}

		public boolean onTouchEvent(MotionEvent event) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pointerReleased(x, y);
				break;
			}
			return true;
		}
	}
}
