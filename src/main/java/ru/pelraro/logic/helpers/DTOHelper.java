/*
 * An immutable record holding the same state, time and counts as Helper plus the helper's id, all
 * set once in the constructor and only read back through getters.
 */
package ru.pelraro.logic.helpers;

/**
 * A helper as the server reports it, with its id.
 */
public class DTOHelper {

    private final int id;

    private final boolean state;

    private final long time;

    private final int showCount;

    private final int closeCount;

    public DTOHelper(int id, boolean state, long time, int showCount, int closeCount) {
        this.id = id;
        this.state = state;
        this.time = time;
        this.showCount = showCount;
        this.closeCount = closeCount;
    }

    public int getId() {
        return id;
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
