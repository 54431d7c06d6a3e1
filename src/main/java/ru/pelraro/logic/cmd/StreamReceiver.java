/*
 * Copies an InputStream into an OutputStream created by the subclass, in 16 KB chunks, reporting
 * the running byte count through onProgress. abort may be called from another thread: it sets the
 * aborted flag and closes the output under the same lock that guards each write. receive always
 * calls onReceiveEnd; if anything throws, it also calls onFailure and rethrows.
 */
package ru.pelraro.logic.cmd;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import ru.pelraro.util.log.Log;

public abstract class StreamReceiver<T extends OutputStream> {

	private static final Log log = Log.getLog(StreamReceiver.class);
	private volatile boolean succeeded;
	private volatile boolean aborted;
	private volatile boolean writeFailed;
	protected T output;

	public void abort() {
		log.d("Abort file receive");
		synchronized (this) {
			aborted = true;
			if (output != null) {
				try {
					output.close();
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
			onAbort();
		}
	}

	protected void onAbort() {
		onCleanup();
	}

	protected void onProgress(long progress) {
	}

	protected abstract void onReceiveEnd();

	public boolean isSucceeded() {
		synchronized (this) {
			return succeeded;
		}
	}

	public void receive(InputStream input) throws IOException {
		try {
			synchronized (this) {
				writeFailed = false;
				output = createStream();
			}
			copyStream(input);
		} catch (Throwable throwable) {
			onReceiveEnd();
			onFailure();
			throw throwable;
		}
		onReceiveEnd();
	}

	protected void onFailure() {
		onCleanup();
	}

	protected void onCleanup() {
	}

	private void copyStream(InputStream stream) throws IOException {
		byte[] buffer = new byte[16384];
		long progress = 0;
		int readNum;
		// The loop ends when read returns 0 or -1, or after the chunk in progress once abort is
		// set.
		do {
			readNum = stream.read(buffer, 0, buffer.length);
			if (readNum >= 0) {
				progress += readNum;
				writeChunk(readNum, progress, buffer);
			}
		} while (!aborted && readNum > 0);
	}

	/**
	 * Writing under the lock stops abort from closing the stream mid-write. A write IOException is
	 * swallowed, so copying goes on, and succeeded stays false afterwards.
	 */
	private void writeChunk(int bytesRead, long progress, byte[] buffer) {
		try {
			synchronized (this) {
				output.write(buffer, 0, bytesRead);
			}
			onProgress(progress);
			// succeeded stays false once any chunk write has failed.
			succeeded = !writeFailed;
		} catch (IOException e) {
			e.printStackTrace();
			writeFailed = true;
			succeeded = false;
		}
	}

	protected abstract T createStream() throws IOException;


}
