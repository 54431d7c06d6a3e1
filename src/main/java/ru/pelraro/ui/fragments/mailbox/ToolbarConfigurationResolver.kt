/*
 * Contract for any component that supplies its themed toolbar configuration.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

interface ToolbarConfigurationResolver {
    val toolbarConfiguration: ThemeToolbarConfiguration
}
