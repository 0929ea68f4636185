package javax.microedition.lcdui;

/**
 * A command keeps its label, type and priority. The label is what the buttons show and what
 * PipActivity matches against for the Back key.
 */
public class Command {
	public static final int BACK = 2;
	public static final int CANCEL = 3;
	public static final int OK = 4;
	public static final int STOP = 6;

	private String label;
	private int type;
	private int priority;

	public Command(String label, int commandType, int priority) {
		this.label = label;
		this.type = commandType;
		this.priority = priority;
	}

	public String getLabel() {
		return label;
	}
}
