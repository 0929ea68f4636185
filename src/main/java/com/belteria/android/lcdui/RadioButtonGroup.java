/*
 * Implements the MIDP Choice calls on an Android RadioGroup. Entry i is child view i of the group,
 * so indices, size and selection all come from the group's children and not from a separate list.
 * A title TextView and the group sit in a LinearLayout inflated from the toolkit's resources, and
 * getView returns that layout. Image and font arguments are accepted but not stored, and getFont
 * and getImage return null. The fit policy is only stored and read back.
 */
package com.belteria.android.lcdui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Exclusive choice group: radio buttons under a title in one vertical layout. One entry is
 * selected as soon as there is one.
 */
public class RadioButtonGroup extends GroupItem {

	private RadioGroup group;

	private int fitPolicy;

	private LinearLayout view;

	public RadioButtonGroup(String label) {
		super(label);
		TextView titleView = new TextView(MIDlet.DEFAULT_ACTIVITY);
		MIDlet.DEFAULT_TOOLKIT.setDefualTypeface(titleView);
		titleView.setText(label);
		group = new RadioGroup(MIDlet.DEFAULT_ACTIVITY);
		view = (LinearLayout) MIDlet.DEFAULT_TOOLKIT.inflate(
				MIDlet.DEFAULT_TOOLKIT.getResourceId("layout.linearlayout"));
		view.addView(titleView);
		view.addView(group);
	}

	private RadioButton button(int elementNum) {
		// getChildAt returns null for an index out of range instead of throwing, so the range is
		// checked here and callers get IndexOutOfBoundsException, as Choice methods do.
		if (elementNum < 0 || elementNum >= size()) {
			throw new IndexOutOfBoundsException();
		}
		return (RadioButton) group.getChildAt(elementNum);
	}

	public int append(String stringPart, Image imagePart) {
		insert(size(), stringPart, imagePart);
		// The new entry goes at the old size, so this returns its index: with 2 entries, it is
		// inserted at 2 and 2 is returned.
		return size() - 1;
	}

	public void delete(int elementNum) {
		// Read before removal, because afterwards the same index names another button. This also
		// rejects a bad index through button() before anything is removed.
		boolean selected = isSelected(elementNum);
		group.removeViewAt(elementNum);
		// When the removed entry was the checked one, entry 0 is checked so a selection remains;
		// deleting checked entry 1 of 3 leaves 2 entries and checks the old entry 0.
		if (selected && size() > 0) {
			setSelectedIndex(0, true);
		}
	}

	public void deleteAll() {
		group.removeAllViews();
	}

	public void dispose() {
	}

	public int getFitPolicy() {
		return fitPolicy;
	}

	public Font getFont(int elementNum) {
		return null;
	}

	public Image getImage(int elementNum) {
		return null;
	}

	public int getSelectedFlags(boolean[] selectedArray_return) {
		// The array must hold at least size() flags; any slots past size() are set to false.
		if (selectedArray_return.length < size()) {
			throw new IllegalArgumentException();
		}
		int count = 0;
		for (int i = 0; i < selectedArray_return.length; i++) {
			// The size() test comes first, so isSelected is never called past the last entry.
			selectedArray_return[i] = i < size() && isSelected(i);
			if (selectedArray_return[i]) {
				count++;
			}
		}
		return count;
	}

	public int getSelectedIndex() {
		for (int i = 0; i < size(); i++) {
			if (isSelected(i)) {
				return i;
			}
		}
		return -1;
	}

	public String getString(int elementNum) {
		return button(elementNum).getText().toString();
	}

	public View getView() {
		return view;
	}

	public void init(MIDlet midlet, ViewGroup parent) {
	}

	public void insert(int elementNum, String stringPart, Image imagePart) {
		// elementNum equal to size() is allowed, which appends at the end.
		if (elementNum < 0 || elementNum > size()) {
			throw new IndexOutOfBoundsException();
		}
		RadioButton b = new RadioButton(MIDlet.DEFAULT_ACTIVITY);
		MIDlet.DEFAULT_TOOLKIT.setDefualTypeface(b);
		b.setText(stringPart);
		group.addView(b, elementNum);
		// The first entry added to an empty group is checked, so the group does not show entries
		// with none chosen.
		if (getSelectedIndex() < 0) {
			group.check(b.getId());
		}
	}

	public boolean isSelected(int elementNum) {
		return button(elementNum).isChecked();
	}

	public void set(int elementNum, String stringPart, Image imagePart) {
		button(elementNum).setText(stringPart);
	}

	public void setFitPolicy(int fitPolicy) {
		this.fitPolicy = fitPolicy;
	}

	public void setFont(int elementNum, Font font) {
	}

	/**
	 * Selects the first flagged entry, or the first entry when none is flagged.
	 */
	public void setSelectedFlags(boolean[] selectedArray) {
		// Only the first size() flags are read, and the first true one wins: {false, true, true}
		// checks entry 1.
		if (selectedArray.length < size()) {
			throw new IllegalArgumentException();
		}
		for (int i = 0; i < size(); i++) {
			if (selectedArray[i]) {
				setSelectedIndex(i, true);
				return;
			}
		}
		if (size() > 0) {
			setSelectedIndex(0, true);
		}
	}

	/**
	 * Clearing an entry of an exclusive group does nothing; another must be selected instead.
	 */
	public void setSelectedIndex(int elementNum, boolean selected) {
		// Checking one button in a RadioGroup unchecks the one checked before it.
		if (selected) {
			group.check(button(elementNum).getId());
		}
	}

	public int size() {
		return group.getChildCount();
	}
}
