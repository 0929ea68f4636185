/*
 * Inflates a gzip byte array entirely in memory with the standard GZIPInputStream, copying 4 KB
 * reads into a growing buffer and returning the whole result.
 */
package com.hz.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * 解压gzip格式的数据
 */
public final class GZIP {

	private GZIP() {
	}

	/**
	 * 解压gzip数据(RFC 1952); 不是gzip格式或数据损坏时抛出IOException
	 */
	public static byte[] inflate(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			// Four times the input size is only the starting capacity; the buffer grows when the
			// data inflates further.
			ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
