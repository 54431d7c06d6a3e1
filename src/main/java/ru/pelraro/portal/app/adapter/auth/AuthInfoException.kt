/*
 * Unchecked auth-info failure; both message and cause default to null.
 */
package ru.pelraro.portal.app.adapter.auth

class AuthInfoException(message: String? = null, cause: Throwable? = null) :
    RuntimeException(message, cause)
