/*
 * Accepts a host package only when an ACTION_VIEW intent for its base auth URI resolves to an
 * activity in that same package. If nothing resolves, or another package handles the intent, the
 * package is rejected.
 */
package com.vk.auth.external

import android.content.Context
import android.content.Intent
import com.vk.auth.oauth.vk.VkExternalAuthUriBuilder
import com.vk.silentauth.client.VkProviderFilter

internal class VkExternalAuthProviderFilter(
    context: Context
) : VkProviderFilter {

    private val packageManager = context.packageManager

    override fun checkProvider(hostPackage: String): Boolean {
        val uri = VkExternalAuthUriBuilder.buildAppBaseUri(hostPackage)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return packageManager.resolveActivity(intent, 0)
            ?.activityInfo
            ?.packageName == hostPackage
    }
}
