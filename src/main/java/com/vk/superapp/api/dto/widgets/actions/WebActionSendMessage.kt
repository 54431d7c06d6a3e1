package com.vk.superapp.api.dto.widgets.actions

import kotlinx.parcelize.Parcelize

/**
 * Sends [message] to the chat [peerId].
 */
@Parcelize
class WebActionSendMessage(
    val peerId: Long,
    val message: WebMessage,
    override val fallbackAction: WebAction?,
    override val accessibilityLabel: String?
) : WebAction()
