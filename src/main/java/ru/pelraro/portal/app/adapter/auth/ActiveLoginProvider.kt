package ru.pelraro.portal.app.adapter.auth

/**
 * Provides email of authenticated user. null - user is not authenticated
 */
public interface ActiveLoginProvider {

    /**
     * Returns null when no user is authenticated.
     */
    public val activeLogin: String?
}
