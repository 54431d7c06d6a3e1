package ru.pelraro.portal.app.adapter.ui

/**
 * Says whether the portal may hide its bars while an app's scrollable view scrolls.
 */
interface Rule {

    fun isHidingEnabled(): Boolean
}
