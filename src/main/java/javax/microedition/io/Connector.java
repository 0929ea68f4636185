package javax.microedition.io;

import com.belteria.android.io.AndroidURLConnection;

import java.io.IOException;

/**
 * Opens http and https URLs over java.net; the connection is made at the first request that
 * needs it, so timeouts and headers can still be set.
 */
public class Connector {
	public static final int READ = 1;
	public static final int READ_WRITE = 3;

	public static Connection open(String url, int mode, boolean timeouts) throws IOException {
		return new AndroidURLConnection(url);
	}
}
