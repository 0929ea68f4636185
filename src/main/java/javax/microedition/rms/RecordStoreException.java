// SKELETON
package javax.microedition.rms;
public class RecordStoreException extends Exception {}
