package javax.microedition.lcdui;

import android.view.Menu;
import android.view.MenuItem;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Puts a Displayable on the screen of the Activity through its Toolkit, on the UI thread, from
 * whatever thread calls. The options menu, when the Activity has one, holds the commands of
 * the current Displayable.
 */
public class Display {

	private static Display display;

	private MIDlet midlet;

	private Displayable current;

	private Menu menu;

	private Display(MIDlet m) {
		midlet = m;
	}

	public static synchronized Display getDisplay(MIDlet m) {
		if (display == null || display.midlet != m) {
			display = new Display(m);
		}
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	/**
	 * An Alert goes over the current screen, which stays current.
	 */
	public void setCurrent(final Displayable next) {
		if (next == null) {
			return;
		}
		if (next instanceof Alert) {
			setCurrent((Alert) next, null);
			return;
		}
		if (current != null) {
			current.shown = false;
		}
		current = next;
		next.shown = true;
		midlet.getToolkit().invokeAndWait(new Runnable() {
			public void run() {
				midlet.getToolkit().setCurrentDisplay(next);
				next.getView().requestFocus();
				fillMenu();
			}
		});
	}

	/**
	 * Shows the alert; once it is dismissed, next (when not null) becomes current.
	 */
	public void setCurrent(final Alert alert, final Displayable next) {
		midlet.getToolkit().invokeAndWait(new Runnable() {
			public void run() {
				alert.show(Display.this, next);
			}
		});
	}

	/**
	 * The options menu of the Activity (see MIDlet.setMenu).
	 */
	public void setMenu(Menu m) {
		menu = m;
		midlet.getToolkit().invokeAndWait(new Runnable() {
			public void run() {
				fillMenu();
			}
		});
	}

	private void fillMenu() {
		final Displayable d = current;
		if (menu == null || d == null) {
			return;
		}
		menu.clear();
		Vector cmds = d.getCommands();
		for (int i = 0; i < cmds.size(); i++) {
			final Command c = (Command) cmds.elementAt(i);
			menu.add(c.getLabel()).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					d.fireCommand(c);
					return true;
				}
			});
		}
	}
}
