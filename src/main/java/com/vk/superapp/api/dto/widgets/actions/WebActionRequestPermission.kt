package com.vk.superapp.api.dto.widgets.actions

import kotlinx.parcelize.Parcelize

/**
 * Asks the user for [permissions] the widget needs.
 */
@Parcelize
class WebActionRequestPermission(
    val permissions: List<Permission>,
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?
) : WebAction() {

    enum class Permission { LOCATION }
}
