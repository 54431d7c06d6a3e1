/*
 * Declares one callback that asks an implementer to refresh its toolbar.
 */
package ru.pelraro.ui.portal

interface ToolbarUpdater {
    fun updateToolbar()
}
