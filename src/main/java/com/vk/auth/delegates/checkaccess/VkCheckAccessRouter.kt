/*
 * Opens the auth activity in access-validation mode. The intent targets the activity class that
 * AuthLibBridge supplies, and the given token is attached to it.
 */
package com.vk.auth.delegates.checkaccess

import android.content.Context
import android.content.Intent

import com.vk.auth.DefaultAuthActivity
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.verification.checkaccess.VkCheckAccessRequiredData

internal class VkCheckAccessRouter(
    private val context: Context
) : VkCheckAccessContract.Router {

    /**
     * The disableEnterPhone extra turns off phone entry. The token may be null and is wrapped in
     * VkCheckAccessRequiredData as it is.
     */
    override fun openCheckAccessScreen(satToken: String?) = context.startActivity(
        DefaultAuthActivity.addValidateAccess(
            Intent(
                context,
                AuthLibBridge.getAuthActivityClass()
            )
                .putExtra("disableEnterPhone", true),
            VkCheckAccessRequiredData(satToken)
        )
    )
}
