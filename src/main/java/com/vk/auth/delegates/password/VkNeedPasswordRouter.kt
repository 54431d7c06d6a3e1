/*
 * Implements the password router by starting the ask-password activity, with tracking elements
 * taken from an optional provider.
 */
package com.vk.auth.delegates.password

import android.content.Context

import com.vk.auth.RegistrationTrackingElement
import com.vk.auth.ui.password.askpassword.VkAskPasswordActivity
import com.vk.auth.ui.password.askpassword.VkAskPasswordData

class VkNeedPasswordRouter(
    private val context: Context,
    private val trackingElementsProvider: (() -> List<RegistrationTrackingElement>)?
) : VkNeedPasswordContract.Router {

    /**
     * The provider is invoked on every open, so the list reflects its current state. Without a
     * provider, null is passed.
     */
    override fun openEnterPassword(data: VkAskPasswordData) =
        VkAskPasswordActivity.start(context, data, trackingElementsProvider?.invoke())
}
