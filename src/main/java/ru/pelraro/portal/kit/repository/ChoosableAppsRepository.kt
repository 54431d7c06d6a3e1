package ru.pelraro.portal.kit.repository

import ru.pelraro.portal.kit.model.ChoosableApp

/**
 * The portal's apps with the user's choice of the bar's apps and their order.
 */
interface ChoosableAppsRepository : AppsRepository {

    /** The apps the user can choose from, in the user's order. */
    fun getChoosableApps(): List<ChoosableApp>

    /** Keeps the user's choice; written only when changes are pending. */
    fun saveApps(apps: List<ChoosableApp>)

    fun setChangesPending(pending: Boolean)
}
