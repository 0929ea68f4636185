/*
 * Keeps its items in a Vector and builds its Android views lazily in getView; until then, append,
 * setTitle and addCommand only record state. Once view is set, each of those changes is mirrored
 * onto the views on the UI thread through runOnUi, so a form that is already shown follows later
 * calls.
 */
package javax.microedition.lcdui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belteria.android.lcdui.Toolkit;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * A title, the items one under the other in a scrolling list, and a row of buttons, one per
 * command (layout.midpform). The buttons call the CommandListener.
 */
public class Form extends Screen {

	private Vector items = new Vector();

	private LinearLayout view;

	private TextView titleView;

	private LinearLayout itemsView;

	private LinearLayout commandsView;

	public Form(String title) {
		this.title = title;
	}

	public int append(final Item item) {
		items.addElement(item);
		// Before getView has run there is nothing to update, because getView adds every stored
		// item itself.
		if (view != null) {
			runOnUi(new Runnable() {
				public void run() {
					addItemView(item);
				}
			});
		}
		// The index of the new item: a third append returns 2.
		return items.size() - 1;
	}

	public int append(String str) {
		return append(new StringItem(null, str));
	}

	public Item get(int itemNum) {
		return (Item) items.elementAt(itemNum);
	}

	public int size() {
		return items.size();
	}

	public void setTitle(String s) {
		super.setTitle(s);
		if (view != null) {
			runOnUi(new Runnable() {
				public void run() {
					showTitle();
				}
			});
		}
	}

	void commandsChanged() {
		if (view != null) {
			runOnUi(new Runnable() {
				public void run() {
					showCommands();
				}
			});
		}
	}

	/**
	 * view is assigned last, so the guarded paths in append, setTitle and commandsChanged touch
	 * the child views only once all of them exist.
	 */
	public View getView() {
		if (view == null) {
			Toolkit tk = MIDlet.DEFAULT_TOOLKIT;
			LinearLayout v = (LinearLayout) tk.inflate(tk.getResourceId("layout.midpform"));
			titleView = (TextView) v.findViewById(tk.getResourceId("id.form_title"));
			itemsView = (LinearLayout) v.findViewById(tk.getResourceId("id.form_items"));
			commandsView = (LinearLayout) v.findViewById(tk.getResourceId("id.form_commands"));
			tk.setDefualTypeface(titleView);
			showTitle();
			for (int i = 0; i < items.size(); i++) {
				addItemView((Item) items.elementAt(i));
			}
			showCommands();
			view = v;
		}
		return view;
	}

	private void addItemView(Item item) {
		item.init(MIDlet.DEFAULT_TOOLKIT.getMIDlet(), itemsView);
		itemsView.addView(item.getView());
	}

	private void showTitle() {
		titleView.setText(title);
		// A null or empty title hides the title row instead of leaving a blank line.
		titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
	}

	private void showCommands() {
		// Clears the old buttons first, so repeated calls leave one button per command, in the
		// order the commands were added.
		commandsView.removeAllViews();
		Vector cmds = getCommands();
		for (int i = 0; i < cmds.size(); i++) {
			final Command c = (Command) cmds.elementAt(i);
			Button b = new Button(commandsView.getContext());
			b.setText(c.getLabel());
			b.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					fireCommand(c);
				}
			});
			commandsView.addView(b);
		}
	}
}
