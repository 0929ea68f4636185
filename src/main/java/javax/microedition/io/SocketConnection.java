package javax.microedition.io;

/**
 * A socket connection. The game keeps one in MsgHandler and only tests it for null; nothing
 * opens one, so Connector hands out HTTP connections only.
 */
public interface SocketConnection extends Connection {
}
