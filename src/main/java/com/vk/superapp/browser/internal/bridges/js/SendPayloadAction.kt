/*
 * Forwards the payload for the target id to the presenter's view, tagged with the presenter's app
 * id, when invoked.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.delegates.VkUiView

internal class SendPayloadAction(
    private val presenter: VkUiView.Presenter,
    private val targetId: Long,
    private val payload: String
) : () -> Unit {

    override fun invoke() {
        presenter.view.sendPayload(presenter.appId, targetId, payload)
    }
}
