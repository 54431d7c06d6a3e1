package ru.pelraro.portal.app.adapter.routing

/**
 * Where a routed link came from (as reported to analytics) and whether it came from outside the app.
 */
public class RoutedFrom(private val value: String, public val isExternal: Boolean) {

    public fun getValue(): String = value

    override fun toString(): String = "RoutedFrom($value, external=$isExternal)"
}
