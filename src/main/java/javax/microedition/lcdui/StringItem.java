/*
 * Builds its view once, in the first init, as the labelled layout with the text added under it; a
 * null or empty text adds no line.
 */
package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
			view = labelled(midlet);
			addText(midlet, view, text);
		}
	}

	public void dispose() {
	}
}
