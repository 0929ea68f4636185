/*
 * STAND-IN of the game's photo server: a plain stand-in, not the real one. A small HTTP server on loopback
 * (com.sun.net.httpserver) that com.hz.core.Photo calls at the address the login reply names and the port of
 * the jad.properties setting photoPort, on /photo?P=<ukey>&S=<sessionID>&D=<hex> (the game server's framing,
 * one message), an upload posting the picture's bytes. It knows the player by the game server's session and
 * keeps the photos in the game server's albums (AlbumPart): upload, the list of an album, a photo, the
 * comments. The reply is one message: ushort size (the 4-byte header included), short type, body.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class PhotoServer implements HttpHandler {

	private final GameServer game;
	private HttpServer server;

	/** The photo server of this game server's players. */
	public PhotoServer(GameServer game) {
		this.game = game;
	}

	/** Listens on 127.0.0.1:port (0 takes a free port). */
	public void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/photo", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange ex) throws IOException {
		ByteArrayOutputStream posted = new ByteArrayOutputStream();
		InputStream in = ex.getRequestBody();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			posted.write(buf, 0, n);
		}
		int type = 0;
		byte[] body;
		try {
			Map<String, String> params = new HashMap<String, String>();
			for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
				int i = kv.indexOf('=');
				params.put(kv.substring(0, i), kv.substring(i + 1));
			}
			DataInputStream msg = new DataInputStream(new ByteArrayInputStream(GameServer.unhex(params.get("D"))));
			msg.readShort(); // one message
			msg.readUnsignedShort();
			type = msg.readShort();
			synchronized (game) {
				GameServer.Account a = game.session(Long.parseLong(params.get("P")), Integer.parseInt(params.get("S")));
				GameServer.Role r = a == null ? null : GameServer.onlineRole(a);
				body = r == null ? refusal("请重新登录！")
						: game.part(AlbumPart.class).photoReply(type, msg, r, posted.toByteArray());
			}
		} catch (Exception e) {
			body = refusal("请求格式错误");
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(body.length + 4);
		out.writeShort(type);
		out.write(body);
		ex.getResponseHeaders().set("Content-Type", "audio/midi");
		ex.sendResponseHeaders(200, bytes.size());
		OutputStream os = ex.getResponseBody();
		bytes.writeTo(os);
		os.close();
	}

	private static byte[] refusal(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(-1);
		out.writeUTF(text);
		return bytes.toByteArray();
	}
}
