/*
 * Runs a MIDlet-style game inside an Android activity, which also acts as the Toolkit that the
 * javax.microedition classes call back into. onCreate sets up the handler, the event thread,
 * redirected System.out and System.err, the music volume and a splash view. onResume then loads
 * jad.properties, instantiates the class named by MIDlet-Class and starts it on a new thread.
 * Later lifecycle callbacks forward pause, start and destroy to that MIDlet, with screenChanged
 * and the saved HAS_START flag deciding whether a recreation skips setup. Static fields such as
 * DEFAULT_ACTIVITY, the display size and defaultView are shared with other classes, and
 * invokeAndWait lets other threads run work on the UI thread.
 */
package com.solmetro.mmo2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.east.uc.app.R;
import com.belteria.android.io.LogOutputStream;
import com.belteria.android.lcdui.Toolkit;
import com.belteria.common.NineOneGameManager;
import com.belteria.common.QQDefine;
import com.belteria.common.Tool;
import com.belteria.common.TxNetGameManager;
import com.belteria.common.UCGameManager;

import dalvik.system.VMRuntime;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class PipActivity extends Activity implements Toolkit {
	/**
	 * Set by the constructor to the most recently constructed instance; getTxManager and
	 * onActivityResult read it statically.
	 */
	public static PipActivity DEFAULT_ACTIVITY;
	public static File baseDir;
	/**
	 * These three are filled by initScreen from the default display and refreshed on every
	 * configuration change.
	 */
	public static int orientation;
	public static int displayWidth;
	public static int displayHeight;
	public static int maxVolume;
	public AudioManager audioMgr;

	private static final String SYSTEM_OUT = "System.out";
	private static final String SYSTEM_ERR = "System.err";
	private static final String MIDLET_PROPERTY = "MIDlet-Class";
	private static final String JAD_PROPERTIES = "jad.properties";
	private static final Font DEFAULT_FONT = Font.getDefaultFont();
	/**
	 * Thread that ran onCreate; invokeAndWait runs work directly when already on it.
	 */
	private Thread eventThread;
	private Handler handler;
	private MIDlet midlet;
	/**
	 * Options menu received before the MIDlet exists; createMIDlet hands it over and clears this
	 * field.
	 */
	private Menu menu;

	private static String SCREEN_CHANGED = "screenChanged";
	private static String HAS_START = "HasStart";
	/**
	 * Saved state kept for onResume and onRestart; null on a fresh start or when no MIDlet was
	 * made earlier in this process.
	 */
	private Bundle scicle;
	/**
	 * True after a configuration change; it makes onDestroy keep the MIDlet and onResume skip
	 * creating one.
	 */
	boolean screenChanged;
	/**
	 * Last Displayable passed to setCurrentDisplay; the back-key handler inspects it.
	 */
	public Displayable curDisplay;
	public static View defaultView;

	/**
	 * Set true in onResume once past the QQ login checks, and false in onStop.
	 */
	public static boolean isActive = false;
	private TxNetGameManager txManager = null;
	 

	public PipActivity() {
		DEFAULT_ACTIVITY = this;
	}
	 

	public static TxNetGameManager getTxManager() {
		 // Null when no activity was constructed; txManager itself stays null until checkQQLogin
		 // runs with QQDefine.isQQ set.
		 return (DEFAULT_ACTIVITY==null)?null:DEFAULT_ACTIVITY.txManager;
	 
	}

	public static TextView splash_text = null;
	 

	private MIDlet createMIDlet() {
		Log.d("createMIDlet()", "-----------------------------------");
		final String platformKey = "microedition.platform";
		initScreen();
		Properties props = new Properties();
		try {
			Class c = getClass();
			// jad.properties is read from the classpath root; a missing file or a load failure
			// aborts creation with a RuntimeException.
			InputStream io = c.getResourceAsStream("/" + JAD_PROPERTIES);
			props.load(io);
		} catch (Exception e) {
			throw new RuntimeException("error loading " + JAD_PROPERTIES, e);
		}
		// Every JAD entry is copied into the system properties, overwriting same-named keys, so
		// System.getProperty sees them.
		Properties p = System.getProperties();
		Enumeration<Object> it = props.keys();
		while (it.hasMoreElements()) {
			Object key = it.nextElement();
			Object value = props.get(key);
			p.put(key, value);
		}
		// microedition.platform is always overwritten as "Android.<model>-<release>", e.g.
		// "Android.X1-2.2", replacing any JAD value.
		p.put(platformKey, "Android." + Build.MODEL + "-" + Build.VERSION.RELEASE);
		System.out.println(platformKey + "=" + p.getProperty(platformKey));
		String n = props.getProperty(MIDLET_PROPERTY);
		ClassLoader cl = getClassLoader();
		// These statics are set before instantiation so that the MIDlet's constructor can already
		// reach the activity, toolkit and properties.
		MIDlet.DEFAULT_ACTIVITY = this;
		MIDlet.DEFAULT_TOOLKIT = this;
		MIDlet.DEFAULT_APPLICATION_PROPERTIES = props;
		MIDlet midlet;
		try {
			// If MIDlet-Class is absent, n is null and the lookup fails, giving the same "unable
			// to load class" exception.
			Class c = Class.forName(n, true, cl);
			midlet = (MIDlet) c.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("unable to load class " + n, e);
		}
		if (menu != null) {
			midlet.setMenu(menu);
			menu = null;
		}
		Log.v("createMIDlet()", "midletClassName=" + n);
		return midlet;
	}

	private void initScreen() {
		WindowManager w = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display d = w.getDefaultDisplay();
		displayWidth = d.getWidth(); // deprecated
		displayHeight = d.getHeight(); // deprecated
		orientation = d.getOrientation(); // deprecated
	}

	private void list(String path, AssetManager am) throws IOException {
		// Logs each asset under path, then recurses on path + name with no separator added between
		// them.
		String[] assets = am.list(path);
		Log.v(getClass().getName(), "found " + assets.length + " assets for " + path);
		for (int i = 0; i < assets.length; i++) {
			String name = assets[i];
			Log.v(getClass().getName(), "asset " + i + "=" + name);
			String childPath = path + name;
			list(childPath, am);
		}
	}

	public View getDefaultView() {
		return defaultView;
	}

	public Handler getHandler() {
		return handler;
	}

	public MIDlet getMIDlet() {
		return midlet;
	}

	/**
	 * Resolves a dotted name against the nested classes of R, e.g. "drawable.icon" walks into
	 * R$drawable and reads its static int field icon; a single segment such as "icon" is looked up
	 * on R itself.
	 */
	public int getResourceId(String name) {
		Log.d("PipActivity", "getResourceId(): " + name);
		
		String[] p = name.split("\\.");
		Class c = R.class;
		for (int i = 0; i < p.length; i++) {
			String v = p[i];
			if (i < p.length - 1) {
				Class x = null;
				Class[] subs = c.getDeclaredClasses();
				for (int j = 0; j < subs.length; j++) {
					Class s = subs[j];
					// Nested classes have binary names ending in "$" plus their simple name, so
					// "layout" matches R$layout; the first match wins.
					if (s.getName().endsWith("$" + v)) {
						x = s;
						break;
					}
				}
				if (x == null) {
					throw new RuntimeException("no class " + name + "(" + v + ") in " + c.getName());
				}
				c = x;
			} else {
				try {
					// Resource ids are static fields, hence getInt(null); a missing field becomes
					// a RuntimeException without the cause.
					return c.getField(v).getInt(null);
				} catch (Exception e) {
					throw new RuntimeException("no field " + v + " in " + c.getName());
				}
			}
		}
		// Reached only when the name splits into no parts, e.g. "." yields an empty array.
		throw new RuntimeException("no resource " + name);
	}

	public int getScreenHeight() {
		// Depends on defaultView having been laid out; before layout Android reports 0.
		return defaultView.getHeight();
	}

	public int getScreenWidth() {
		return defaultView.getWidth();
	}

	public View inflate(int resource) {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(resource, null, false);
		return view;
	}

	public void invokeAndWait(final Runnable runnable) {
		// On the event thread the runnable runs inline, since posting and then waiting there would
		// block the thread that must run it.
		if (Thread.currentThread() == eventThread) {
			runnable.run();

		} else {
			Runnable callback = new Runnable() {
				public void run() {
					synchronized (lock) {
						runnable.run();
						lock.notify();
					}
				}
			};
			// The caller takes lock before posting and the callback must take it before running,
			// so notify cannot come before wait starts; wait releases lock for the callback. An
			// interrupt ends the wait even if the runnable has not run yet.
			synchronized (lock) {
				handler.post(callback);
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.d("PipActivity", "============ onConfigurationChanged() ==================");
		// The orientation checks only log; the real effect is marking screenChanged and refreshing
		// the display fields.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			Log.d("PipActivity", "this is a landscape *************");
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			Log.d("PipActivity", "********this is a portrait");
		screenChanged = true;
		initScreen();
	}

	protected void onCreate(Bundle icicle) {
		Log.d("", "&&&&&&&&&&&&&&&&&&==== onCreate() =====&&&&&&&&&&&&&&&&&&&&&&");
		// A saved state outlives the process but not its MIDlet: with no MIDlet made in this
		// process, this is a new start.
		scicle = MIDlet.DEFAULT_ACTIVITY != null ? icicle : null;
		// A saved HAS_START of true means the MIDlet already ran, so only the base onCreate is
		// done and all setup below is skipped.
		if (scicle != null) {
			Log.d("onCreate()", "onCreate(), icicle=" + icicle.getBoolean(HAS_START));

			if (scicle.getBoolean(HAS_START)) {
				Log.d("onCreate()", " back form View Pause!!!!!!!!");
				super.onCreate(scicle);
				return;
			}

			// A saved rotation only refreshes the display fields and returns, without calling
			// super.onCreate or building the view.
			screenChanged = scicle.getBoolean(SCREEN_CHANGED);
			Log.d("onCreate()", "icicle: screenChanged=" + screenChanged);

			if (screenChanged) {
				Log.d("onCreate()", "screenChanged have change!!!!!!!!!!!!");
				initScreen();
				screenChanged = false;
				return;
			}
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The minimum heap is 8388608 bytes, i.e. 8 MiB, with a target utilization of 75%.
		VMRuntime.getRuntime().setMinimumHeapSize(8388608 * 1);
		VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		super.onCreate(scicle);

		handler = new Handler();
		eventThread = Thread.currentThread();
		baseDir = getBaseContext().getFilesDir();

		audioMgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = audioMgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Music volume starts at 60% of the maximum using integer math, e.g. a maximum of 15 gives
		// 15 * 60 / 100 = 9.
		audioMgr.setStreamVolume(AudioManager.STREAM_MUSIC, (maxVolume * 60 / 100), 0);

		{
			// Both standard streams are redirected into LogOutputStream instances tagged
			// System.err and System.out, so MIDlet println output goes to the log.
			LogOutputStream los = new LogOutputStream(SYSTEM_ERR);
			PrintStream err = new PrintStream(los);
			System.setErr(err);
		}
		{
			LogOutputStream los = new LogOutputStream(SYSTEM_OUT);
			PrintStream out = new PrintStream(los);
			System.setOut(out);
		}
		// Fullscreen and no-title are requested before setContentView, which Android requires for
		// requestWindowFeature.
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The splash layout stays as defaultView and content until setCurrentDisplay swaps in a
		// Displayable's view.
		defaultView = getLayoutInflater().inflate(cn.uc.gamesdk.R.layout.splash,null,false);
		setContentView(defaultView);
		splash_text = (TextView) findViewById(cn.uc.gamesdk.R.id.splash_text);
		NineOneGameManager.check91Login(this);
		UCGameManager.checkUCLogin(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu m) {
		// Before the MIDlet exists the menu is parked in the menu field for createMIDlet to pass
		// on.
		if (midlet != null) {
			midlet.setMenu(m);
		} else {
			menu = m;
		}
		return super.onCreateOptionsMenu(m);
	}

	// QQ登陆
	private void checkQQLogin() {
		if (QQDefine.isQQ) {
			// One TxNetGameManager is reused across calls; the 700 passed here matches the
			// requestCode branch in onActivityResult that reads the login result.
			if (txManager == null) {
				txManager = new TxNetGameManager(this);
			}
			txManager.Login("931", "147", 700);
		}
	}

	protected void onDestroy() {
		Log.d("", "&&&&&&&&&&&&&&&&&&==== onDestroy() =====&&&&&&&&&&&&&&&&&&&&&&");
		try {

			// On a configuration change the MIDlet is kept rather than destroyed.
			if (midlet != null && !screenChanged) {
				// 当前已创建midlet对象并且不是屏幕切换，则调用销毁
				midlet.doDestroyApp(true);
				midlet = null;
			}
		} catch (Exception e) {
			throw new RuntimeException("unable to destroy", e);
		}
		super.onDestroy();
		Log.d("onDestroy()", "onDestroy(), screenChanged=" + screenChanged);
		// The process is ended after every destroy, so static state does not carry into a later
		// activity in the same process.
		System.exit(0);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (midlet == null) {
				finish();
				bool = true;
			} else {
				// For a Form, the first command labelled "返回" or "取消" is fired through the form's
				// listener as if chosen; with no such command the key falls back to the default
				// handling.
				if (curDisplay instanceof Form) {
					Form form = (Form) curDisplay;
					Vector vec = form.getCommands();
					for (int i = 0; i < vec.size(); i++) {
						String label = ((Command) vec.elementAt(i)).getLabel();
						/**
						 * 监听“返回”，“取消”键
						 * */
						if (label.equals("返回") || label.equals("取消")) {
							form.getCommandListener().commandAction(
									(Command) vec.elementAt(i), form);
							return true;
						}
					}

					bool = super.onKeyDown(keyCode, event);

				} else {
					// A game UI reported by Tool.gameListener takes the back key itself; otherwise
					// a confirm-exit alert is shown.
					if (Tool.gameListener != null
							&& Tool.gameListener.isHasUI()) {
						Tool.gameListener.setAndroidBackListener();
						bool = true;
					} else {

						/**
						 * 提示确定退出游戏
						 * */
						Alert alert = new Alert("提示", "确定要退出游戏吗？", null, AlertType.INFO);
						alert.setCommandListener(new CommandListener() {
							public void commandAction(Command cmd, javax.microedition.lcdui.Displayable alert) {
								String label = cmd.getLabel();
								// Only the "确认" command finishes the activity; "取消" does nothing
								// here.
								if ("确认".equals(label)) {
									PipActivity.this.finish();
								}
							}
						});
						// Command types 6 and 2 are the MIDP STOP and BACK constants.
						alert.addCommand(new Command("确认", 6, 0));
						alert.addCommand(new Command("取消", 2, 0));
						javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(alert);
						bool = true;
					}
				}
			}
			break;
		default:
			bool = super.onKeyDown(keyCode, event);
			break;
		}
		return bool;
	}

	protected void onPause() {

		Log.d("", "&&&&&&&&&&&=== onPause(), screenChanged = " + screenChanged);
		try {
			// Pause failures are printed and then rethrown, crashing the activity.
			if (midlet != null) {
				midlet.doPauseApp();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("unable to freeze app", e);
		}
		super.onPause();
	}

	protected void onRestart() {
		super.onRestart();
		Log.d("onRestart()", "&&&&&&&&&======= onRestart(), screenChanged=" + screenChanged);
		// Clearing HAS_START makes the next onResume start the MIDlet directly rather than take
		// the saved-state branch.
		if (scicle != null)
			scicle.putBoolean(HAS_START, false);
		Log.d("onRestart()", "===== onRestart() set has_start = false!!!!!!!");
	}

	protected void onResume() {
		super.onResume();
		
		// QQ登陆
		if (QQDefine.isQQ) {
			// With QQ enabled, the first resume only sets isQQLogin and returns without starting
			// anything; later resumes finish the activity if the login is reported failed.
			if (!QQDefine.isQQLogin) {
				QQDefine.isQQLogin = true;
				return;
			} else {
				if (QQDefine.isLoginFail()) {
					Toast.makeText(this, "QQ号登陆异常，请重新登陆！", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			}
		}
		isActive = true;

		Log.d("onResume()", "---------------- onResume(), -------------------------------");

		// onSaveInstanceState always stores HAS_START as true, and only onRestart clears it. So
		// this branch is taken after recreation from saved state in a process that has made its
		// MIDlet, unless a restart came in between.
		if (scicle != null && scicle.getBoolean(HAS_START)) {
			Log.d("onResume()", "---------------- Back form View Pause!!!!!!!!!-----------------");
			// The base onCreate runs again with the saved state, then control falls through to
			// doStartApp below.
			super.onCreate(scicle);
		} else if (midlet == null && !screenChanged) {
			// Made here, so a resume before the thread has run finds it and starts no second one.
			final MIDlet m = createMIDlet();
			midlet = m;
			// The first start runs off the UI thread, and its exceptions are only printed, while a
			// later start on the UI thread rethrows them.
			Thread thread = new Thread() {
				public void run() {
					if (m != null) {
						try {
							// 调用midlet对象的起动函数
							m.doStartApp();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			thread.start();
			return;
		}
		try {
			midlet.doStartApp();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("couldn't start MIDlet");
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d("PipActivity", "&&&& ============== onSaveInstanceState(), screenChanged=" + screenChanged);

		// HAS_START is always saved as true; onRestart is the only place that clears it.
		outState.putBoolean(SCREEN_CHANGED, screenChanged);
		outState.putBoolean(HAS_START, true);
	}

	protected void onStart() {
		super.onStart();
		Log.d("onStart()", "&&&&&&&&&============ onStart(), screenChanged=" + screenChanged);

		// The QQRoomDownLoad flag triggers one QQ login and is then cleared, so a later onStart
		// does not log in again.
		if (QQDefine.QQRoomDownLoad) {
			checkQQLogin();
			QQDefine.QQRoomDownLoad = false;
		}
	}



	protected void onStop() {

		super.onStop();
		Log.d("onStop()", "&&&&&&&&&&=========== onStop(), screenChanged=" + screenChanged + ",set isActive=false");
		isActive = false;
	}

	/**
	 * 处理所有activity回调结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled: 600 is a camera photo, 700 the QQ login, and 701 to
		// 704 only log pay_state. Any exception, including a null data intent, is printed and
		// swallowed.
		Log.d("CallBack", "onActivityResult: requestCode = " + requestCode + " resultCode=" + resultCode);
		 
		try {
			if (resultCode == Activity.RESULT_OK) {

				byte[] image = null;
				if (requestCode == 600) {
					// A photo file named in Tool.cameraPhotoFileName is preferred; otherwise the
					// Bitmap under the "data" extra is encoded as JPEG at quality 100, and the
					// listener receives null if neither exists.
					if (Tool.cameraPhotoFileName != null) {
						Uri uri = Uri.fromFile(new File(Tool.cameraPhotoFileName));
						image =   Tool.compressImage(PipActivity.DEFAULT_ACTIVITY.getApplicationContext(), uri);
					}else {
						Bundle extras = data.getExtras();
						Bitmap b = (Bitmap) extras.get("data");
						if (b != null) {
							System.out.println("onActivityResult: " + b.getWidth() + "," + b.getHeight());
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							image = baos.toByteArray();
						}
					}
					if (Tool.cameraLister != null) {
						Tool.cameraLister.onPhotoBack(image);
					}
				}else if(requestCode == 700){
				    int state = data.getIntExtra("pay_state", -1);
				    QQDefine.qqUid = data.getStringExtra("game_uid");
				    QQDefine.qqSid = data.getStringExtra("game_sid");
				    // Any state other than 8, including the default -1 for a missing extra, marks
				    // the login failed for onResume to act on through QQDefine.isLoginFail.
				    if(state!=8){
				    	QQDefine.isQQLoginFail = true;
				    }
					
					
					Log.d("QQLog", "QQ_LOGIN_RESULT state="+state+" qqUid="+QQDefine.qqUid+" qqSid set="+(QQDefine.qqSid != null));
				}else if(requestCode == 701){
					int state = data.getIntExtra("pay_state", -1);
					Log.d("QQLog", "QQ_PAY_QB state="+state);
				}else if(requestCode == 702){
					int state = data.getIntExtra("pay_state", -1);
					Log.d("QQLog", "QQ_PAY_QBCARD state="+state);
				}else if(requestCode == 703){
					int state = data.getIntExtra("pay_state", -1);
					Log.d("QQLog", "QQ_PAY_SZF state="+state);
				}else if(requestCode == 704){
					int state = data.getIntExtra("pay_state", -1);
					Log.d("QQLog", "QQ_PAY_SMS state="+state);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendBackKeyDown() {
		// A synthetic BACK key-down is dispatched on the UI thread, so it goes through onKeyDown;
		// the caller blocks until it is handled.
		Runnable runnable = new Runnable() {
			public void run() {
				KeyEvent e = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
				dispatchKeyEvent(e);
			}
		};
		invokeAndWait(runnable);

	}

	public void setCurrentDisplay(Displayable current) {
		this.curDisplay = current;
		// The Displayable's view replaces the whole content view, including the splash.
		View view = current.getView();
		setContentView(view);
	}

	/**
	 * Monitor shared by invokeAndWait and its posted callback; it is created with the instance, so
	 * it exists before onCreate.
	 */
	private Object lock = new Object();

	public void setDefualTypeface(TextView textView) {
		// Applies the default MIDP font's typeface and a fixed text size of 15, which TextView
		// treats as scaled pixels.
		Typeface tf = DEFAULT_FONT.getTypefacePaint().getTypeface();
		textView.setTypeface(tf);
		textView.setTextSize(15);
	}
	
}
