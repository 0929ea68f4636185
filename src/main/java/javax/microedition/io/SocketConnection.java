// SKELETON
package javax.microedition.io;
public interface SocketConnection extends Connection {}
