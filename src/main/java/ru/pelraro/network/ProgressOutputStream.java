/*
 * Output stream wrapper that counts written bytes and reports each write to an optional listener
 * as chunk size, running total and expected total. Construction sends an initial update reporting
 * 0 of the total. Before every write, the stream checks the connection. If the connection is
 * cancelled, it disconnects and drops the data without throwing.
 */
package ru.pelraro.network;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {
	public interface ClosableConnection {
		boolean isCancelled();
		void disconnect();
	}
	private final ClosableConnection connection;
	private final ProgressUpdatable listener;
	private final long totalBytes;
	private long bytesWritten = 0;
	public ProgressOutputStream(ClosableConnection connection, ProgressUpdatable listener, OutputStream out, long totalSize) {
		super(out);
		totalBytes = totalSize;
		this.connection = connection;
		this.listener = listener;
		if (listener != null) listener.updateProgress(0, 0, totalSize);
	}
	@Override
	public void write(int oneByte) throws IOException {
		// a cancelled connection is closed instead of being written to
		if (connection.isCancelled()) {
			connection.disconnect();
		}else {
			out.write(oneByte);
			bytesWritten++;
			if (listener != null) listener.updateProgress(1, bytesWritten, totalBytes);
		}
	}
	
	/**
	 * FilterOutputStream's inherited array write sends bytes one at a time through write(int).
	 * Overriding it passes whole chunks through and reports them once.
	 */
	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		if (connection.isCancelled()) {
			connection.disconnect();
		}else {
			out.write(buffer, offset, length);
			// For example, writing 4096 bytes after 8192 reports a chunk of 4096, a running total
			// of 12288 and the total size.
			bytesWritten += length;
			if (listener != null) listener.updateProgress(length, bytesWritten, totalBytes);
		}
	}
}
