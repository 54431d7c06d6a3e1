package ru.pelraro.util.log;

/**
 * Log levels, valued as android.util.Log priorities so that a handler can compare and forward them.
 * ALL is below every level: a handler made with it passes everything.
 */
public enum Level {
    ALL(0),
    V(android.util.Log.VERBOSE),
    D(android.util.Log.DEBUG),
    I(android.util.Log.INFO),
    W(android.util.Log.WARN),
    E(android.util.Log.ERROR);

    private final int mValue;

    Level(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
