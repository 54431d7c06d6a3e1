package ru.pelraro.portal.kit.view

/**
 * The host of the service the portal shows now; cleared when the portal is refreshed, so no app
 * stays marked as the current one.
 */
interface CurrentServiceHost {

    fun clear()
}
