/*
 * Wraps an HTTP entity so that readers get the inflated bytes.
 */
package cn.uc.gamesdk.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 解开 gzip 压缩的应答
 */
class GzipEntity extends HttpEntityWrapper {

	public GzipEntity(HttpEntity entity) {
		super(entity);
	}

	/**
	 * Each call wraps a fresh stream over the wrapped content.
	 */
	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	/**
	 * -1 marks the length as unknown, because the inflated size differs from the compressed
	 * length.
	 */
	public long getContentLength() {
		return -1;
	}
}
