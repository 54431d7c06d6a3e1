/*
 * Passes an event to onLog() only when its level value is at least the minimum given at
 * construction; for example, a minimum of 3 passes 3 and 5 but drops 2.
 */
package ru.pelraro.util.log;

abstract class LevelConstrainedLogHandler implements LogHandler {

    private final int mMinLogLevel;

    protected LevelConstrainedLogHandler(Level minLevel) {
        mMinLogLevel = minLevel.getValue();
    }

    @Override
    public abstract void commit();

    @Override
    public final void log(Event event) {
        if (mMinLogLevel <= event.getLevel().getValue()) {
            onLog(event);
        }
    }

    protected abstract void onLog(Event event);
}
