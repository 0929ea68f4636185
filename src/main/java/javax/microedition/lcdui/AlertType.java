package javax.microedition.lcdui;

/**
 * Kind of an Alert. Only a marker here: no sound is played.
 */
public class AlertType {
	public static final AlertType INFO = new AlertType();

	protected AlertType() {
	}
}
