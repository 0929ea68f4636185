/*
 * Checked exception that a MIDlet's start or destroy step may throw.
 */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
