package ru.pelraro.portal.app.adapter.auth

/**
 * The access token issued to an app's client id for an account.
 */
public data class AccessTokenAuthInfo(val accessToken: String)
