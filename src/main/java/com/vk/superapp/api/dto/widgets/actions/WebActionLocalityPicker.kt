package com.vk.superapp.api.dto.widgets.actions

import kotlinx.parcelize.Parcelize

/**
 * Opens the picker of the user's locality (the city the widgets show data for).
 */
@Parcelize
class WebActionLocalityPicker(
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?
) : WebAction()
