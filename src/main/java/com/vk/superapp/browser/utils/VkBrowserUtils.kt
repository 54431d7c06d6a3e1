package com.vk.superapp.browser.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.superapp.bridges.SuperappLinksBridge

/** Opening links that leave a browser screen. */
object VkBrowserUtils {

    /**
     * Opens [url] of a scheme other than http(s) in the app that handles it; web links, and links
     * no app handles, go to [linksBridge].
     */
    fun openLinkInAppOrBridge(context: Context, linksBridge: SuperappLinksBridge, url: String) {
        val uri = Uri.parse(url)
        val isWeb = uri.scheme == "http" || uri.scheme == "https"
        if (!isWeb) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                return
            } catch (e: ActivityNotFoundException) {
                // Nothing handles the scheme: the bridge gets the link.
            }
        }
        if (!linksBridge.openLink(context, url)) linksBridge.openUri(context, uri)
    }
}
