package com.belteria.android.io;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Sends what is written to the Android log, one UTF-8 line at a time, under the given tag.
 */
public class LogOutputStream extends OutputStream {

	private String tag;

	private ByteArrayOutputStream line = new ByteArrayOutputStream();

	public LogOutputStream(String tag) {
		this.tag = tag;
	}

	public synchronized void write(int b) {
		if (b == '\n') {
			flush();
		} else {
			line.write(b);
		}
	}

	public synchronized void flush() {
		if (line.size() > 0) {
			try {
				Log.i(tag, line.toString("UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
			}
			line.reset();
		}
	}
}
