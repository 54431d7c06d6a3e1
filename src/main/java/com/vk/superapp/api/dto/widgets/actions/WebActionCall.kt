package com.vk.superapp.api.dto.widgets.actions

import kotlinx.parcelize.Parcelize

/**
 * Starts a call to [peerId].
 */
@Parcelize
class WebActionCall(
    val peerId: Long,
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?
) : WebAction()
