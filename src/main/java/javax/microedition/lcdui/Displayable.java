package javax.microedition.lcdui;

import android.view.View;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Something Display can show. Its Android view is made on the UI thread, at the first getView,
 * and kept.
 */
public abstract class Displayable {

	String title;

	private Vector commands = new Vector();

	private CommandListener listener;

	/** Set by Display while this is the current screen. */
	volatile boolean shown;

	public void addCommand(Command cmd) {
		if (!commands.contains(cmd)) {
			commands.addElement(cmd);
			commandsChanged();
		}
	}

	public void setCommandListener(CommandListener l) {
		listener = l;
	}

	public CommandListener getCommandListener() {
		return listener;
	}

	/**
	 * The commands in the order they were added.
	 */
	public Vector getCommands() {
		return commands;
	}

	public void setTitle(String s) {
		title = s;
	}

	public abstract View getView();

	/** Called after a command was added, so a shown view can follow. */
	void commandsChanged() {
	}

	void fireCommand(Command c) {
		if (listener != null) {
			listener.commandAction(c, this);
		}
	}

	/**
	 * Runs r on the UI thread of the hosting Activity and waits for it.
	 */
	static void runOnUi(Runnable r) {
		MIDlet.DEFAULT_TOOLKIT.invokeAndWait(r);
	}
}
