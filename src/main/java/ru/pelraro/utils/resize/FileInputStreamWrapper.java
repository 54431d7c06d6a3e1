/*
 * Image source named by a file path, which is all it serializes. Each open makes a new
 * FileInputStream over the path.
 */
package ru.pelraro.utils.resize;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image in a file.
 */
public class FileInputStreamWrapper extends InputStreamWrapper {

    private static final long serialVersionUID = 1L;

    private final String path;

    public FileInputStreamWrapper(String path) {
        this.path = path;
    }

    @Override
    public InputStream openInputStream(Context context) throws IOException {
        return new FileInputStream(path);
    }

    @Override
    public long getSize(Context context) {
        // File.length gives 0 when the file does not exist, rather than failing.
        return new File(path).length();
    }
}
