/*
 * Holds one reusable log record: level, tag, message, throwable and its message, the emitting
 * thread's name and a timestamp. A Schedulable is supplied at construction. schedule() stamps the
 * current time and calling thread, then passes control to that Schedulable. clean() clears the
 * content fields so the same instance can be refilled through the chained setters. toString()
 * renders the formatted line and caches it, and getSizeInBytes() measures that cached text.
 */
package ru.pelraro.util.log;

import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Date;

public class Event {

    /**
     * Messages are cut to this many chars: 100*64 = 6400.
     */
    private static final int MESSAGE_SIZE_LIMIT = 100*64;

    private static final int SIZEOF_CHAR = 16;

    /**
     * Never replaced; schedule() resets its time, so a reused event is stamped again on each use.
     */
    private final Date mDate = new Date();

    private String mEventTag;

    private Level mLevel;

    private String mMessage;

    /**
     * Cached output of toString(). Only clean() resets it, so setter calls made after the first
     * toString() don't change the rendered text.
     */
    private String mStringRepresentation;

    private String mThreadName;

    private Throwable mThrowable;

    private String mThrowableMessage;

    private final PooledScheduler.Schedulable mSchedulable;

    Event(PooledScheduler.Schedulable schedulable) {
        mSchedulable = schedulable;
        mThreadName = Thread.currentThread().getName();
    }

    private StringBuilder appendIfExist(String value, String pattern, StringBuilder stringBuilder) {
        if (value != null) {
            stringBuilder.append(value).append(pattern);
        }
        return stringBuilder;
    }

    private static String throwableToString(Throwable t) {
        StringWriter stringWriter = new StringWriter();
        t.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    /**
     * Leaves the date and thread name alone; schedule() overwrites both anyway.
     */
    Event clean() {
        mLevel = null;
        mEventTag = null;
        mStringRepresentation = null;
        mMessage = null;
        mThrowable = null;
        mThrowableMessage = null;
        return this;
    }

    public String getEmitterThreadName() {
        return mThreadName;
    }

    public Level getLevel() {
        return mLevel;
    }

    public String getMessage() {
        return mMessage;
    }
    
    /**
     * Builds and caches the full line via toString(), then counts its UTF-8 bytes, so a non-ASCII
     * char such as "é" counts as 2. Returns 0 if the charset lookup throws.
     */
    public long getSizeInBytes() {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            return toString().getBytes(utf8).length;
        } catch (UnsupportedCharsetException e) {
            return 0;
        }
    }

    public String getTag() {
        return mEventTag;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }

    public String getThrowableMessage() {
        return mThrowableMessage;
    }
    
    /**
     * Time and thread are stamped before the hand-off, so they describe the caller and not the
     * thread that later processes the event.
     */
    void schedule() {
        mDate.setTime(System.currentTimeMillis());
        mThreadName = Thread.currentThread().getName();
        mSchedulable.schedule();
    }

    Event setLevel(Level level) {
        mLevel = level;
        return this;
    }

    /**
     * Longer text is truncated, not rejected: a 6464-char message keeps its first 6400 chars. A
     * null message throws on length().
     */
    Event setMessage(String message) {
        if(message.length() <= MESSAGE_SIZE_LIMIT) {
        	mMessage = message;
        } else {
        	mMessage = message.substring(0, MESSAGE_SIZE_LIMIT);
        }
        return this;
    }

    Event setTag(String tag) {
        mEventTag = tag;
        return this;
    }

    Event setThrowable(Throwable throwable) {
        mThrowable = throwable;
        return this;
    }

    Event setThrowableMessage(String message) {
        mThrowableMessage = message;
        return this;
    }

    /**
     * Synchronized so concurrent callers build the text only once. Layout is "<date> <pid>-<tid>
     * <level>/<tag>: [tid:<thread>] <message> <throwable message> <stack trace> ", and each
     * optional part gets its separator only when present.
     */
    @Override
    public String toString() {
        synchronized (this) {
            if (mStringRepresentation == null) {
                StringBuilder generatedStringRepresentation = new StringBuilder();
                // The pid and tid come from the thread calling toString(), which may differ from
                // the emitter whose name goes in the tid bracket.
                generatedStringRepresentation.append(ISO8601DateParser.toString(mDate)).append(" ").append(Process.myPid())
                        .append("-").append(Process.myTid()).append(" ");
                appendIfExist(mLevel.toString(), "/", generatedStringRepresentation);
                appendIfExist(mEventTag, ": ", generatedStringRepresentation);
                generatedStringRepresentation.append("[tid:").append(mThreadName).append("] ");
                appendIfExist(mMessage, " ", generatedStringRepresentation);
                appendIfExist(mThrowableMessage, " ", generatedStringRepresentation);
                if (mThrowable != null) {
                    appendIfExist(throwableToString(mThrowable), " ", generatedStringRepresentation);
                }
                mStringRepresentation = generatedStringRepresentation.toString();
            }
            return mStringRepresentation;
        }
    }
}
