package ru.pelraro.util.push.token.storage;

import androidx.annotation.Nullable;

/**
 * Keeps the push token, and the previous one as expired.
 */
public interface TokenStorage {

    @Nullable
    String loadToken();

    void saveToken(String regToken);

    void clearToken();

    @Nullable
    String loadExpiredToken();

    /**
     * Keeps the current token as the expired one.
     */
    void saveExpiredToken();

    void clearExpiredToken();
}
