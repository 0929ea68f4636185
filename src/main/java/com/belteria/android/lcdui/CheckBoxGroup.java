/*
 * Implements a multiple-choice element group on Android by keeping one CheckBox widget per element
 * in an ArrayAdapter that backs a ListView, so the adapter list is the element store and
 * numOfItems mirrors its count. The constructor builds a layout holding a title TextView followed
 * by the list, and getView hands that layout out. Mutators insert or remove CheckBox objects and
 * then call notifyDataSetChanged so the list redraws, while selection queries read isChecked
 * directly from the stored widgets. Image and font arguments are accepted but have no effect, and
 * the fit policy is only stored.
 */
package com.belteria.android.lcdui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.uc.gamesdk.R;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class CheckBoxGroup extends GroupItem {

	private MIDlet midlet;

	private ListView listView;

	private ArrayAdapter checkBoxAdpt;

	private int numOfItems = 0;

	private int highlightedItemIndex = -1;

	private TextView titleView;

	private int fitPolicy;

	private LinearLayout view;

	public CheckBoxGroup(String label) {
		super(label);
		listView = new ListView(MIDlet.DEFAULT_ACTIVITY);
		// The anonymous adapter's getView returns the stored item itself, so every element must be
		// a View; convertView is never reused, and the layout resource given here is not used by
		// that override.
		checkBoxAdpt = new ArrayAdapter(MIDlet.DEFAULT_ACTIVITY,
				R.layout.textviewcontent) {
			@Override
			public View getView(int position, View convertView,
					android.view.ViewGroup parent) {
				// each item is itself the CheckBox view
				return (View) getItem(position);
			};
		};

		listView.setAdapter(checkBoxAdpt);
		titleView = new TextView(MIDlet.DEFAULT_ACTIVITY);
		MIDlet.DEFAULT_TOOLKIT.setDefualTypeface(titleView);
		view = (LinearLayout) MIDlet.DEFAULT_TOOLKIT.inflate(
				MIDlet.DEFAULT_TOOLKIT.getResourceId("layout.linearlayout"));

		titleView.setText(label);
		view.addView(titleView);
		view.addView(listView);
	}

	/**
	 * Elements are appended in array order; imageElements may be null, otherwise it is indexed
	 * alongside stringElements and so needs at least as many entries.
	 */
	public CheckBoxGroup(String label, String[] stringElements,
			Image[] imageElements) {
		this(label);

		for (int i = 0; i < stringElements.length; i++) {
			if (imageElements == null) {
				append(stringElements[i], null);
			} else {
				append(stringElements[i], imageElements[i]);
			}
		}
	}

	@Override
	public int append(String stringPart, Image imagePart) {
		// Appending is an insert at the current end; once insert has raised numOfItems, the new
		// element sits at numOfItems - 1, so the third append returns 2.
		insert(numOfItems, stringPart, imagePart);
		return numOfItems - 1;
	}

	@Override
	public void delete(int elementNum) {
		// Removal goes by object identity, which is unique per element because each insert creates
		// its own CheckBox.
		checkBoxAdpt.remove(checkBoxAdpt.getItem(elementNum));
		numOfItems--;
		checkBoxAdpt.notifyDataSetChanged();
	}

	@Override
	public void deleteAll() {
		// highlightedItemIndex is reset to -1, the same no-highlight value it starts with.
		numOfItems = 0;
		highlightedItemIndex = -1;
		checkBoxAdpt.clear();
		checkBoxAdpt.notifyDataSetChanged();
	}

	@Override
	public void dispose() {

	}

	@Override
	public int getFitPolicy() {
		return fitPolicy;
	}

	@Override
	public Font getFont(int elementNum) {

		return null;
	}

	@Override
	public Image getImage(int elementNum) {

		return null;
	}

	@Override
	public int getSelectedFlags(boolean[] selectedArray_return) {

		// The null check comes first, then the check for an array shorter than the element count.
		if (selectedArray_return == null) {
			throw new NullPointerException();
		}

		if (selectedArray_return.length < numOfItems) {
			throw new IllegalArgumentException();
		}

		int selectCount = 0;

		// The loop covers the whole caller array, so slots past numOfItems are set to false; with
		// length 5 and 3 items, slots 3 and 4 become false and only checked boxes in 0..2 are
		// counted.
		for (int i = 0; i < selectedArray_return.length; i++) {
			selectedArray_return[i] = i < numOfItems ? ((CheckBox) checkBoxAdpt
					.getItem(i)).isChecked() : false;

			if (selectedArray_return[i]) {
				selectCount++;
			}
		}

		return selectCount;
	}

	@Override
	public int getSelectedIndex() {
		// Returns the lowest index whose box is checked, or -1 when none is checked or the group
		// is empty.
		int index = -1;
		for (int i = 0; i < numOfItems; i++) {
			if (((CheckBox) checkBoxAdpt.getItem(i)).isChecked()) {
				index = i;
				break;
			}
		}

		return index;
	}

	@Override
	public String getString(int elementNum) {

		return ((CheckBox) checkBoxAdpt.getItem(elementNum)).getText()
				.toString();
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void init(MIDlet midlet, ViewGroup parent) {
		this.midlet = midlet;
		midlet.getActivity();
		Toolkit toolkit = midlet.getToolkit();
		LinearLayout layout = (LinearLayout) toolkit.inflate(toolkit
				.getResourceId("layout.midpform"));
	}

	@Override
	public void insert(int elementNum, String stringPart, Image imagePart) {
		// elementNum equal to numOfItems is allowed and means insert at the end, which append
		// relies on.
		if (elementNum < 0 || elementNum > numOfItems) {
			throw new IndexOutOfBoundsException();
		}

		if (stringPart == null) {
			throw new NullPointerException();
		}

		// Only the text reaches the new CheckBox; imagePart is not used.
		CheckBox checkBox = new CheckBox(MIDlet.DEFAULT_ACTIVITY);
		checkBox.setText(stringPart);

		checkBoxAdpt.insert(checkBox, elementNum);

		// The counter rises only after the adapter insert succeeds, so it stays equal to the
		// adapter count.
		numOfItems++;

		checkBoxAdpt.notifyDataSetChanged();
	}

	@Override
	public boolean isSelected(int elementNum) {

		return ((CheckBox) checkBoxAdpt.getItem(elementNum)).isChecked();
	}

	@Override
	public void set(int elementNum, String stringPart, Image imagePart) {
		((CheckBox) checkBoxAdpt.getItem(elementNum)).setText(stringPart);
	}

	@Override
	public void setFitPolicy(int fitPolicy) {
		this.fitPolicy = fitPolicy;
	}

	@Override
	public void setFont(int elementNum, Font font) {

	}

	@Override
	public void setSelectedFlags(boolean[] selectedArray) {

		if (selectedArray == null) {
			throw new NullPointerException();
		}

		if (selectedArray.length < numOfItems) {
			throw new IllegalArgumentException();
		}

		// Only the first numOfItems flags are applied, and any extra entries are ignored.
		if (numOfItems != 0) {
			for (int i = 0; i < numOfItems; i++) {
				this.setSelectedIndex(i, selectedArray[i]);
			}

		}

	}

	@Override
	public void setSelectedIndex(int elementNum, boolean selected) {
		((CheckBox) checkBoxAdpt.getItem(elementNum)).setChecked(selected);
	}

	@Override
	public int size() {
		// This reads the adapter count rather than numOfItems; the two stay equal as long as every
		// change goes through insert, delete and deleteAll.
		return checkBoxAdpt.getCount();
	}

}
