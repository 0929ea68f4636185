/*
 * Runs a loopback HTTP server for each test and checks that a MIDP HttpConnection opened through
 * Connector sends a POST body, reads the status, type and body of the reply, and hands a 302 back
 * to the caller with its Location header rather than following it. The handler echoes the request
 * method and body, typed audio/midi, except on /moved, where it answers 302 pointing at /game.
 * start builds the server and sets base before each test, and stop shuts it down after.
 */
package javax.microedition.io;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ConnectorTest {
	private HttpServer server;
	private String base;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system pick a free port so runs don't collide; the real port is read
		// back into base once the server has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws IOException {
				byte[] body = read(x.getRequestBody());
				if (x.getRequestURI().getPath().equals("/moved")) {
					// base is only read when a request arrives, by which time start has set it.
					x.getResponseHeaders().add("Location", base + "/game");
					x.sendResponseHeaders(302, -1);
				} else {
					x.getResponseHeaders().add("Content-Type", "audio/midi");
					// Echoing method and body proves both reached the server, e.g. a POST with
					// body P=1 gives "POST P=1".
					byte[] reply = (x.getRequestMethod() + " " + new String(body, "UTF-8")).getBytes("UTF-8");
					x.sendResponseHeaders(200, reply.length);
					x.getResponseBody().write(reply);
				}
				x.close();
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[256];
		// Loops until read returns -1 at end of stream; an empty body gives an empty array.
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	@Test
	public void postsReadsAndLeavesRedirectsToTheCaller() throws IOException {
		HttpConnection c = (HttpConnection) Connector.open(base + "/game", Connector.READ_WRITE, true);
		c.setRequestMethod("POST");
		OutputStream os = c.openOutputStream();
		os.write("P=1".getBytes("UTF-8"));
		// The output stream is neither flushed nor closed before getResponseCode, yet the echo
		// below expects its bytes to have been sent.
		assertEquals(200, c.getResponseCode());
		assertEquals("audio/midi", c.getType());
		assertEquals("POST P=1", new String(read(c.openInputStream()), "UTF-8"));
		c.close();

		c = (HttpConnection) Connector.open(base + "/moved", Connector.READ, true);
		c.setRequestMethod("GET");
		// 302 rather than 200 shows the connection did not follow the redirect on its own.
		assertEquals(302, c.getResponseCode());
		assertEquals(base + "/game", c.getHeaderField("Location"));
		c.close();
	}
}
