package com.solmetro.mmo2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * A resident of the game-server stand-in (friend01 or friend02) playing beside the tested game: it logs in,
 * enters its role and sends messages in the game's framing, as a second client would.
 */
class Resident {

	private final String url;
	private long ukey;
	private int session;

	Resident(GameStandIn game, String account) throws IOException {
		url = "http://127.0.0.1:" + game.server.getPort() + "/game";
		DataInputStream in = send(5002, account, "pass01");
		ukey = in.readLong();
		session = in.readInt();
		in = send(10001);
		in.readByte();
		send(2, in.readInt());
	}

	/**
	 * Sends one message, its body the values in order (Integer, Short, Byte, Boolean, String), and returns
	 * the body of its reply; a refusal throws with its text.
	 */
	DataInputStream send(int type, Object... values) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		for (Object v : values) {
			if (v instanceof Integer) {
				out.writeInt((Integer) v);
			} else if (v instanceof Short) {
				out.writeShort((Short) v);
			} else if (v instanceof Byte) {
				out.writeByte((Byte) v);
			} else if (v instanceof Boolean) {
				out.writeBoolean((Boolean) v);
			} else {
				out.writeUTF((String) v);
			}
		}
		StringBuilder hex = new StringBuilder(String.format("0001%04x%04x", body.size() + 4, type));
		for (byte b : body.toByteArray()) {
			hex.append(String.format("%02x", b));
		}
		InputStream stream = new URL(url + "?P=" + ukey + "&S=" + session + "&D=" + hex).openStream();
		DataInputStream reply = new DataInputStream(stream);
		reply.readInt();
		for (int n = reply.readShort(); n > 0; n--) {
			byte[] msg = new byte[reply.readUnsignedShort() - 4];
			int msgType = reply.readShort();
			reply.readFully(msg);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(msg));
			if (msgType == 5) {
				in.readByte();
				throw new IOException(in.readUTF());
			}
			if (msgType == type) {
				return in;
			}
		}
		throw new IOException("no reply to " + type);
	}
}
