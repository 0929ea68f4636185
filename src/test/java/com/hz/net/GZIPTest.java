/*
 * Checks that GZIP.inflate restores bytes written by GZIPOutputStream and throws IOException for
 * plain bytes that lack a gzip header.
 */
package com.hz.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class GZIPTest {

	@Test
	public void gzipDataInflatesAndRawDataIsRefused() throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		GZIPOutputStream gz = new GZIPOutputStream(baos);
		gz.write("map data".getBytes("UTF-8"));
		// close() finishes the deflate data and writes the trailer, so the bytes are complete
		// before inflating.
		gz.close();
		assertEquals("map data", new String(GZIP.inflate(baos.toByteArray()), "UTF-8"));
		try {
			GZIP.inflate("map data".getBytes("UTF-8"));
			fail("raw data is not gzip");
		} catch (java.io.IOException expected) {
		}
	}
}
