/*
 * Adapts a GroupItem to the Choice contract, and every call forwards to the group field. Calls
 * that change elements, fonts or selection run through Displayable.runOnUi, which waits for them.
 * Reads and setFitPolicy call the group directly on the caller's thread. The group is built inside
 * the constructor's UI runnable, so the other methods rely on that runnable having finished before
 * the constructor returns.
 */
package javax.microedition.lcdui;

import android.view.View;
import android.view.ViewGroup;

import com.belteria.android.lcdui.CheckBoxGroup;
import com.belteria.android.lcdui.GroupItem;
import com.belteria.android.lcdui.RadioButtonGroup;

import javax.microedition.midlet.MIDlet;

/**
 * The item a Form holds for a choice. Its views are a GroupItem (check boxes for MULTIPLE,
 * radio buttons for EXCLUSIVE), which is made and changed on the UI thread, whatever thread
 * calls.
 */
public class ChoiceGroup extends Item implements Choice {

	/**
	 * Set once, inside the constructor's runnable on the UI thread; every later method forwards to
	 * it.
	 */
	private GroupItem group;

	public ChoiceGroup(final String label, final int choiceType) {
		super(label);
		Displayable.runOnUi(new Runnable() {
			public void run() {
				// Any choiceType other than MULTIPLE, EXCLUSIVE included, gives radio buttons; the
				// cast gives both branches of the conditional one type.
				group = choiceType == MULTIPLE ? (GroupItem) new CheckBoxGroup(label)
						: new RadioButtonGroup(label);
			}
		});
	}

	/**
	 * imageElements may be null, and then every element gets no image; otherwise it is indexed
	 * alongside stringElements, so it needs at least as many entries.
	 */
	public ChoiceGroup(String label, int choiceType, String[] stringElements, Image[] imageElements) {
		this(label, choiceType);
		for (int i = 0; i < stringElements.length; i++) {
			append(stringElements[i], imageElements == null ? null : imageElements[i]);
		}
	}

	public int append(final String stringPart, final Image imagePart) {
		// A one-element array lets the runnable hand the index back, since an anonymous class can
		// only capture final locals; index[0] is read only after runOnUi has waited for the
		// runnable.
		final int[] index = new int[1];
		Displayable.runOnUi(new Runnable() {
			public void run() {
				index[0] = group.append(stringPart, imagePart);
			}
		});
		return index[0];
	}

	public void delete(final int elementNum) {
		Displayable.runOnUi(new Runnable() {
			public void run() {
				group.delete(elementNum);
			}
		});
	}

	public void deleteAll() {
		Displayable.runOnUi(new Runnable() {
			public void run() {
				group.deleteAll();
			}
		});
	}

	/**
	 * Reads like this one go straight to the group on the calling thread, without runOnUi.
	 */
	public int getFitPolicy() {
		return group.getFitPolicy();
	}

	public Font getFont(int elementNum) {
		return group.getFont(elementNum);
	}

	public Image getImage(int elementNum) {
		return group.getImage(elementNum);
	}

	public int getSelectedFlags(boolean[] selectedArray_return) {
		return group.getSelectedFlags(selectedArray_return);
	}

	public int getSelectedIndex() {
		return group.getSelectedIndex();
	}

	public String getString(int elementNum) {
		return group.getString(elementNum);
	}

	public void insert(final int elementNum, final String stringPart, final Image imagePart) {
		Displayable.runOnUi(new Runnable() {
			public void run() {
				group.insert(elementNum, stringPart, imagePart);
			}
		});
	}

	public boolean isSelected(int elementNum) {
		return group.isSelected(elementNum);
	}

	public void set(final int elementNum, final String stringPart, final Image imagePart) {
		Displayable.runOnUi(new Runnable() {
			public void run() {
				group.set(elementNum, stringPart, imagePart);
			}
		});
	}

	public void setFitPolicy(int fitPolicy) {
		group.setFitPolicy(fitPolicy);
	}

	public void setFont(final int elementNum, final Font font) {
		Displayable.runOnUi(new Runnable() {
			public void run() {
				group.setFont(elementNum, font);
			}
		});
	}

	public void setSelectedFlags(final boolean[] selectedArray) {
		Displayable.runOnUi(new Runnable() {
			public void run() {
				group.setSelectedFlags(selectedArray);
			}
		});
	}

	public void setSelectedIndex(final int elementNum, final boolean selected) {
		Displayable.runOnUi(new Runnable() {
			public void run() {
				group.setSelectedIndex(elementNum, selected);
			}
		});
	}

	public int size() {
		return group.size();
	}

	public View getView() {
		return group.getView();
	}

	/**
	 * Form calls this on the UI thread before it adds getView to its item list.
	 */
	public void init(MIDlet midlet, ViewGroup parent) {
		group.init(midlet, parent);
	}

	public void dispose() {
		group.dispose();
	}
}
