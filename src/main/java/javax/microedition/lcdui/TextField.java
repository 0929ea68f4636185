/*
 * Keeps the text in a volatile field that both sides write. setString and setThreadString set it
 * and push it to the EditText, and the EditText's watcher copies each edit back. The EditText
 * exists only after init, so before that the setters change only the field, and init shows it.
 */
package javax.microedition.lcdui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

/**
 * An EditText under its label. The text is kept in a field that follows the EditText, so
 * getString works on any thread.
 */
public class TextField extends Item {
	public static final int ANY = 0;
	public static final int NUMERIC = 2;

	private volatile String text;

	/**
	 * Becomes a LengthFilter on the EditText, which caps how many characters it accepts.
	 */
	private int maxSize;

	private int constraints;

	private LinearLayout view;

	private volatile EditText edit;

	public TextField(String label, String text, int maxSize, int constraints) {
		super(label);
		this.text = text == null ? "" : text;
		this.maxSize = maxSize;
		this.constraints = constraints;
	}

	public String getString() {
		return text;
	}

	/**
	 * Sets the text and waits until the EditText shows it.
	 */
	public void setString(String s) {
		final String t = s == null ? "" : s;
		text = t;
		// Before init there is no EditText; init picks up the field instead.
		if (edit != null) {
			Displayable.runOnUi(new Runnable() {
				public void run() {
					edit.setText(t);
				}
			});
		}
	}

	/**
	 * Sets the text from any thread without waiting for the UI thread.
	 */
	public void setThreadString(String s) {
		final String t = s == null ? "" : s;
		text = t;
		if (edit != null) {
			// Posting returns at once, so getString sees the new text before the EditText shows
			// it.
			MIDlet.DEFAULT_TOOLKIT.getHandler().post(new Runnable() {
				public void run() {
					edit.setText(t);
				}
			});
		}
	}

	public View getView() {
		return view;
	}

	public void init(MIDlet midlet, ViewGroup parent) {
		if (view != null) {
			return;
		}
		view = labelled(midlet);
		EditText e = new EditText(midlet.getActivity());
		midlet.getToolkit().setDefualTypeface(e);
		e.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxSize) });
		// NUMERIC allows signed whole numbers; any other constraints value gives plain text.
		e.setInputType(constraints == NUMERIC ? InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_SIGNED : InputType.TYPE_CLASS_TEXT);
		e.setText(text);
		e.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				text = s.toString();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		view.addView(e);
		// edit is published only after the watcher is attached, so a setter that sees it can count
		// on user edits flowing back into text.
		edit = e;
		// Rechecks the field after publishing edit, so a setter that ran on another thread while
		// edit was still null, and so skipped the EditText, still gets shown.
		String current = text;
		if (!current.equals(e.getText().toString())) {
			e.setText(current);
		}
	}

	public void dispose() {
	}
}
