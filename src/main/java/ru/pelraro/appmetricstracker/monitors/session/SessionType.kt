/*
 * Cold and hot session kinds with their stored string codes; fromCode throws for any other string.
 */
package ru.pelraro.appmetricstracker.monitors.session

enum class SessionType(val code: String) {
    COLD("cold"),
    HOT("hot");

    companion object {
        fun fromCode(code: String): SessionType {
            return values().first { it.code == code }
        }
    }
}
