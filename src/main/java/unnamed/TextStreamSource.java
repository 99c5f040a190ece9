/*
 * Collects text in a StringBuilder and serves it as an HTTP body part. The current text is
 * re-encoded as UTF-8 each time the stream or the length is requested, so both reflect every
 * append made so far.
 */
package unnamed;

import com.mob.tools.network.HTTPPart;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 基于字符串的数据源
 */
public class TextStreamSource extends HTTPPart {
	private StringBuilder builder;

	public TextStreamSource() {
		builder = new StringBuilder();
	}

	@Override
	public InputStream getInputStream() throws Throwable {
		byte[] data = builder.toString().getBytes("utf-8");
		return new ByteArrayInputStream(data);
	}

	public TextStreamSource append(String str) {
		builder.append(str);
		return this;
	}

	@Override
	public long length() throws Throwable {
		// Counts UTF-8 bytes rather than characters, so the value matches the stream; "é" gives 2.
		return builder.toString().getBytes("utf-8").length;
	}

	@Override
	public String toString() {
		return builder.toString();
	}

}
