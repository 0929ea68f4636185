package javax.microedition.lcdui;

/**
 * The high-level screens: Form and Alert.
 */
public abstract class Screen extends Displayable {
}
