package ru.pelraro.logic.helpers;

import androidx.annotation.Nullable;

/**
 * A change to one helper: a new state (or none, keeping the current one), and whether its show
 * and close counts go up by one. A local-only change is not sent to the server.
 */
public class HelperUpdateTransaction {

    private final int helperId;

    @Nullable
    private final Boolean state;

    private final boolean incrementShowCount;

    private final boolean incrementCloseCount;

    private final boolean localOnly;

    public HelperUpdateTransaction(int helperId, @Nullable Boolean state, boolean incrementShowCount,
                                   boolean incrementCloseCount, boolean localOnly) {
        this.helperId = helperId;
        this.state = state;
        this.incrementShowCount = incrementShowCount;
        this.incrementCloseCount = incrementCloseCount;
        this.localOnly = localOnly;
    }

    public int getHelperId() {
        return helperId;
    }

    public boolean hasState() {
        return state != null;
    }

    /** The new state; only meaningful when {@link #hasState()}. */
    public boolean getState() {
        return state != null && state;
    }

    public boolean shouldIncrementShowCount() {
        return incrementShowCount;
    }

    public boolean shouldIncrementCloseCount() {
        return incrementCloseCount;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }
}
