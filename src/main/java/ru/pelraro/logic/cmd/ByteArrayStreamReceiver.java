/*
 * Collects a received stream in memory and replays it as an InputStream.
 */
package ru.pelraro.logic.cmd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ByteArrayStreamReceiver extends StreamReceiver<ByteArrayOutputStream> {
	@Override
	protected void onReceiveEnd() {
	}

	@Override
	protected ByteArrayOutputStream createStream() {
		return new ByteArrayOutputStream(8192);
	}

	/**
	 * Each call returns a new stream over a copy of the bytes received so far.
	 */
	public InputStream openInputStream() {
		return new ByteArrayInputStream(output.toByteArray());
	}

}
