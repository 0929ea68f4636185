package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteria.android.lcdui.Toolkit;

import javax.microedition.midlet.MIDlet;

/**
 * A label over a text, each on its own line.
 */
public class StringItem extends Item {

	private String text;

	private LinearLayout view;

	public StringItem(String label, String text) {
		super(label);
		this.text = text;
	}

	public View getView() {
		return view;
	}

	public void init(MIDlet midlet, ViewGroup parent) {
		if (view == null) {
			Toolkit tk = midlet.getToolkit();
			view = (LinearLayout) tk.inflate(tk.getResourceId("layout.linearlayout"));
			String[] lines = { label, text };
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] != null && lines[i].length() > 0) {
					TextView t = new TextView(midlet.getActivity());
					tk.setDefualTypeface(t);
					t.setText(lines[i]);
					view.addView(t);
				}
			}
		}
	}

	public void dispose() {
	}
}
