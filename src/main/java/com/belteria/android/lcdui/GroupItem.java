package com.belteria.android.lcdui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Item;

/**
 * The Android views behind a ChoiceGroup: CheckBoxGroup for MULTIPLE, RadioButtonGroup for
 * EXCLUSIVE.
 */
public abstract class GroupItem extends Item implements Choice {
	protected GroupItem(String label) {
		super(label);
	}
}
