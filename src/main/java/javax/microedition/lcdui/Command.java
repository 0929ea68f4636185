package javax.microedition.lcdui;

/**
 * A command keeps its label: the buttons show it and PipActivity matches it for the Back key.
 */
public class Command {
	public static final int BACK = 2;
	public static final int CANCEL = 3;
	public static final int OK = 4;

	private String label;

	public Command(String label, int commandType, int priority) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
