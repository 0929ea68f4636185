package javax.microedition.lcdui;

/**
 * Receives the commands of a Displayable, on the UI thread.
 */
public interface CommandListener {
	void commandAction(Command c, Displayable d);
}
