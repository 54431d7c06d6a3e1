package ru.pelraro.logic.navigation;

import androidx.annotation.Nullable;

/**
 * The clicker token of an account (sent with the links opened through the clicker): its stored
 * value while fresh, and its refresh.
 */
public interface ClickerTokenManager {

    void refreshToken(String accountName);

    @Nullable
    String getToken(String accountName);
}
