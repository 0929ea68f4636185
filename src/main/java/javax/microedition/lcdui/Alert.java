package javax.microedition.lcdui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteria.android.lcdui.Toolkit;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Shown as a dialog over the current screen, with one button per command (the first three),
 * or a single OK button when it has none. Any button closes it after the CommandListener has
 * run; then the screen given to Display.setCurrent(Alert, Displayable) comes up.
 */
public class Alert extends Screen {
	public static final int FOREVER = -2;

	private String text;

	private Image image;

	private int timeout = FOREVER;

	private View view;

	public Alert(String title, String alertText, Image alertImage, AlertType alertType) {
		this.title = title;
		text = alertText;
		image = alertImage;
	}

	public void setTimeout(int time) {
		timeout = time;
	}

	/**
	 * The content of the dialog: the image, then the text.
	 */
	public View getView() {
		if (view == null) {
			Toolkit tk = MIDlet.DEFAULT_TOOLKIT;
			LinearLayout v = (LinearLayout) tk.inflate(tk.getResourceId("layout.linearlayout"));
			if (image != null) {
				ImageView iv = new ImageView(v.getContext());
				iv.setImageBitmap(image.getBitmap());
				v.addView(iv);
			}
			TextView t = new TextView(v.getContext());
			tk.setDefualTypeface(t);
			t.setPadding(20, 20, 20, 20);
			t.setText(text);
			v.addView(t);
			view = v;
		}
		return view;
	}

	/**
	 * Runs on the UI thread.
	 */
	void show(final Display display, final Displayable next) {
		AlertDialog.Builder b = new AlertDialog.Builder(MIDlet.DEFAULT_ACTIVITY);
		if (title != null && title.length() > 0) {
			b.setTitle(title);
		}
		View v = getView();
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		b.setView(v);
		Vector cmds = getCommands();
		if (cmds.size() == 0) {
			b.setPositiveButton("确定", null);
		}
		for (int i = 0; i < cmds.size() && i < 3; i++) {
			final Command c = (Command) cmds.elementAt(i);
			DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					fireCommand(c);
				}
			};
			if (i == 0) {
				b.setPositiveButton(c.getLabel(), l);
			} else if (i == 1) {
				b.setNegativeButton(c.getLabel(), l);
			} else {
				b.setNeutralButton(c.getLabel(), l);
			}
		}
		final AlertDialog dialog = b.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (next != null) {
					display.setCurrent(next);
				}
			}
		});
		dialog.show();
		if (timeout > 0) {
			MIDlet.DEFAULT_TOOLKIT.getHandler().postDelayed(new Runnable() {
				public void run() {
					dialog.dismiss();
				}
			}, timeout);
		}
	}
}
