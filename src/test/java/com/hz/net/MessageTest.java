/*
 * Checks Message both ways: values put into a new message read back in the same order after
 * reset(), and a body written with DataOutputStream reads back through the getters and returns
 * unchanged from toBytes().
 */
package com.hz.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class MessageTest {

	@Test
	public void writtenValuesReadBackAfterReset() {
		Message msg = new Message(12022);
		msg.putByte((byte) -3);
		msg.putBoolean(true);
		msg.putShort((short) -2);
		// The top bit is set, so this checks that a negative int keeps its sign.
		msg.putInt(0x89ABCDEF);
		msg.putLong(-5L);
		msg.putString("王者 ok");
		// A null string reads back as the empty string.
		msg.putString(null);
		msg.reset();
		assertEquals(12022, msg.getType());
		assertEquals(-3, msg.getByte());
		assertTrue(msg.getBoolean());
		assertEquals(-2, msg.getShort());
		assertEquals(0x89ABCDEF, msg.getInt());
		assertEquals(-5L, msg.getLong());
		assertEquals("王者 ok", msg.getString());
		assertEquals("", msg.getString());
		// Reading beyond the last value throws a RuntimeException.
		try {
			msg.getByte();
			fail("read past the end");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void receivedBodyIsReadAsDataOutputWroteIt() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// writeUTF puts a two-byte length before modified UTF-8, the form getString reads here.
		dos.writeUTF("区一");
		dos.writeInt(7);
		dos.writeBoolean(false);
		// getBytes reads this int length and then that many bytes.
		dos.writeInt(3);
		dos.write(new byte[] { 1, 2, 3 });
		Message msg = new Message((short) 5007, baos.toByteArray());
		assertEquals("区一", msg.getString());
		assertEquals(7, msg.getInt());
		assertFalse(msg.getBoolean());
		assertArrayEquals(new byte[] { 1, 2, 3 }, msg.getBytes());
		assertArrayEquals(baos.toByteArray(), msg.toBytes());
	}
}
