package com.renravik.hanviet.reg.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the whole strokes file into memory and closes the stream.
 */
public class MemoryStrokesStreamProvider {
	private final byte[] bytes;

	public MemoryStrokesStreamProvider(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; )
				out.write(buf, 0, n);
		} finally {
			in.close();
		}
		bytes = out.toByteArray();
	}

	InputStream getStrokesStream() {
		return new ByteArrayInputStream(bytes);
	}
}
