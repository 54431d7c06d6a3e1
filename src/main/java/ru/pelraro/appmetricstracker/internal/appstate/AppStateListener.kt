/*
 * Callbacks an AppStateManager fires on attach, detach, foreground and background changes.
 */
package ru.pelraro.appmetricstracker.internal.appstate

interface AppStateListener {
    fun onDetached()
    fun onRegistered()
    fun onForeground()
    fun onBackground()
}
