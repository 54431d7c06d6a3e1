package ru.pelraro.logic.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a local file as UTF-8 text, at most a given number of bytes of it, reports the file's
 * length and hands the text to a parser. A missing file gives null and reports nothing.
 */
public class LocalFileReader<T> {

    public interface Parser<T> {
        T parse(String content);
    }

    public interface SizeListener {
        void onFileSize(Long length);
    }

    private final Parser<T> parser;
    private final SizeListener sizeListener;

    public LocalFileReader(Parser<T> parser, SizeListener sizeListener) {
        this.parser = parser;
        this.sizeListener = sizeListener;
    }

    public T read(String path, long maxBytes) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        long length = file.length();
        sizeListener.onFileSize(length);
        byte[] buffer = new byte[(int) Math.min(length, maxBytes)];
        int read = 0;
        try (InputStream in = new FileInputStream(file)) {
            int count;
            while (read < buffer.length && (count = in.read(buffer, read, buffer.length - read)) != -1) {
                read += count;
            }
        }
        return parser.parse(new String(buffer, 0, read, StandardCharsets.UTF_8));
    }
}
