package ru.pelraro.util;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import ru.pelraro.util.log.Event;
import ru.pelraro.util.log.LogHandler;

/**
 * Keeps the latest log lines in memory, up to a size in bytes: the oldest lines are dropped first.
 * The collector hands out a copy of what is kept, oldest line first.
 */
public class InMemoryLogHandler implements LogHandler, LogCollector {

    private final long sizeLimit;
    private final Deque<String> lines = new ArrayDeque<>();
    private long size;

    public InMemoryLogHandler(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    @Override
    public void commit() {
        // Nothing is buffered beyond the kept lines.
    }

    /**
     * A line counts its event's size plus one for its line break.
     */
    @Override
    public synchronized void log(Event event) {
        String line = event.toString();
        lines.addLast(line);
        size += event.getSizeInBytes() + 1;
        while (size > sizeLimit && lines.size() > 1) {
            size -= lineSize(lines.removeFirst());
        }
    }

    @Override
    public synchronized List<String> collectLogs() {
        return new ArrayList<>(lines);
    }

    private static long lineSize(String line) {
        return line.getBytes(java.nio.charset.StandardCharsets.UTF_8).length + 1;
    }
}
