package ru.pelraro.march.internal.navigation

/**
 * One step to another screen, taken when navigate is called.
 */
interface Navigation {
    fun navigate()
}
