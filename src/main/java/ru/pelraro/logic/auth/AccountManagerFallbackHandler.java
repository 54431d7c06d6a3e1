/*
 * Exposes AccountManagerFallback.findApplicationInfo as a Handler through one shared instance
 * whose constructor is private.
 */
package ru.pelraro.logic.auth;

import ru.pelraro.utils.safeutils.Handler;

public final class AccountManagerFallbackHandler implements Handler {
    public static final AccountManagerFallbackHandler INSTANCE = new AccountManagerFallbackHandler();

    private AccountManagerFallbackHandler() {
    }

    @Override
    public final Object call(Object throwable) {
        // The argument must be a Throwable, or the cast fails before the lookup runs.
        return AccountManagerFallback.findApplicationInfo((Throwable) throwable);
    }
}
