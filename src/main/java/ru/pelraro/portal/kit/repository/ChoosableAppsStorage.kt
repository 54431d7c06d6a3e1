package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.kit.model.ChoosableApp

/**
 * Keeps the user's choice of the bar's apps: their order and which are on.
 */
interface ChoosableAppsStorage {

    /** The saved choice, or null when the user has made none. */
    fun load(): List<ChoosableApp>?

    fun save(apps: List<ChoosableApp>)
}
