package ru.pelraro.serverapi

/**
 * One stored session cookie of an account, as the WebView gets it.
 */
class MailCookie(
    val name: String,
    val value: String,
    val domain: String?,
    val isSecure: Boolean,
    val isHttpOnly: Boolean
) {
    /** The Set-Cookie form of this cookie. */
    fun toHeaderString(): String {
        val builder = StringBuilder().append(name).append('=').append(value)
        if (domain != null) {
            builder.append("; Domain=").append(domain)
        }
        if (isSecure) {
            builder.append("; Secure")
        }
        if (isHttpOnly) {
            builder.append("; HttpOnly")
        }
        return builder.toString()
    }
}
