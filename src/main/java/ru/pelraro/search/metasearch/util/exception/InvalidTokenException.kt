package ru.pelraro.search.metasearch.util.exception

import java.io.IOException

/**
 * The search server refused the access token ("token_convert_failed"); the message is the
 * server's error object.
 */
internal class InvalidTokenException(message: String) : IOException(message)
