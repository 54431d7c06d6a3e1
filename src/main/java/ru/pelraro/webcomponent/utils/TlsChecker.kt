package ru.pelraro.webcomponent.utils

/**
 * The host's extra check of the TLS connections that the portal's web views open, offered through
 * the portal locator.
 */
interface TlsChecker
