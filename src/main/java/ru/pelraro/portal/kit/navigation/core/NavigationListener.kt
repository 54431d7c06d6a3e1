package ru.pelraro.portal.kit.navigation.core

/**
 * Told each time navigation reaches a destination.
 */
interface NavigationListener<T> {

    fun onNavigated(destination: T)
}
