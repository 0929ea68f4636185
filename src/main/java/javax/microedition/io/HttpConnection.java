/*
 * HTTP request and response operations on a connection: set the method and headers, exchange
 * bodies through streams, and read the status, headers and content type.
 */
package javax.microedition.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpConnection extends Connection {
	void setRequestMethod(String method) throws IOException;

	void setRequestProperty(String key, String value) throws IOException;

	OutputStream openOutputStream() throws IOException;

	InputStream openInputStream() throws IOException;

	int getResponseCode() throws IOException;

	String getHeaderField(String name) throws IOException;

	String getType();
}
