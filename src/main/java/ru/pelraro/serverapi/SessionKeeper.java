package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import ru.pelraro.network.NoAuthInfo;

/**
 * Keeps the session that a session setter puts on requests, and what to report when there is none.
 */
public interface SessionKeeper {

    @Nullable
    String getSession();

    NoAuthInfo getNoAuthInfo();

    /** Told each time the session has been put on a request. */
    void onSessionApplied(String session);
}
