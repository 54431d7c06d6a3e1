package ru.pelraro.logic.helpers;

/**
 * The stored state of one helper (an in-app hint) for a login: whether it is on, when it last
 * changed, and how often it was shown and closed.
 */
public class Helper {

    private final boolean state;

    private final long time;

    private final int showCount;

    private final int closeCount;

    public Helper(boolean state, long time, int showCount, int closeCount) {
        this.state = state;
        this.time = time;
        this.showCount = showCount;
        this.closeCount = closeCount;
    }

    public boolean getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getCloseCount() {
        return closeCount;
    }
}
