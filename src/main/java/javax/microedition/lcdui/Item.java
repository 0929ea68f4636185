package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteria.android.lcdui.Toolkit;

import javax.microedition.midlet.MIDlet;

/**
 * Something a Form holds. A Form calls init on the UI thread, then adds getView to its item
 * list; the state of an item lives in plain fields, so the game thread can read it.
 */
public abstract class Item {

	String label;

	protected Item(String label) {
		this.label = label;
	}

	public abstract View getView();

	public abstract void init(MIDlet midlet, ViewGroup parent);

	public abstract void dispose();

	/**
	 * The vertical layout of an item (layout.linearlayout), with the label on top when there
	 * is one.
	 */
	LinearLayout labelled(MIDlet midlet) {
		Toolkit tk = midlet.getToolkit();
		LinearLayout v = (LinearLayout) tk.inflate(tk.getResourceId("layout.linearlayout"));
		addText(midlet, v, label);
		return v;
	}

	/**
	 * Adds a line of text in the default typeface, unless s is empty.
	 */
	static void addText(MIDlet midlet, LinearLayout v, String s) {
		if (s != null && s.length() > 0) {
			TextView t = new TextView(midlet.getActivity());
			midlet.getToolkit().setDefualTypeface(t);
			t.setText(s);
			v.addView(t);
		}
	}
}
