package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;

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
}
