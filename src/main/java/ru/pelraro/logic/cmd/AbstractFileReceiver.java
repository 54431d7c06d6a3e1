/*
 * Stores a received stream in a file that a subclass names through getFile. In its StreamReceiver
 * overrides, createStream opens a FileOutputStream on that file, onReceiveEnd closes and drops
 * that stream under the object's lock, and onCleanup deletes the file. hasData reports whether
 * anything was written.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "AbstractFileReceiver")
public abstract class AbstractFileReceiver extends StreamReceiver<FileOutputStream> {

    public boolean hasData() {
        // A missing file and an empty file both count as having no data.
        File file = getFile();
        return file.exists() && file.length() > 0;
    }

    private void deleteFile() {
        File file = getFile();
        if (!file.delete()) {
            Log.getLog(this).w("Cannot delete file " + file);
        }
    }

    @Override
    protected void onCleanup() {
        deleteFile();
    }

    @Override
    protected void onReceiveEnd() {
        synchronized (this) {
            // Nulling output after closing means a repeated call does nothing, and the lock keeps
            // two such calls from closing the same stream.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Log.getLog(this).d("error closing stream", e);
                }
                output = null;
            }
        }
    }

    @Override
    protected FileOutputStream createStream() throws IOException {
        return new FileOutputStream(getFile());
    }

    @NonNull
    public abstract File getFile();
}
