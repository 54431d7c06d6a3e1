/*
 * Builds the delegate with an activity-backed view and starts the external flow with no
 * preselected user.
 */
package com.vk.auth.external

import androidx.fragment.app.FragmentActivity

internal class VkExternalAuthManager(activity: FragmentActivity) {

    private val delegate = VkExternalAuthDelegate(VkExternalAuthViewDelegate(activity))

    fun startExternalAuthFlow() = delegate.startExternalAuthFlow(null)
}
