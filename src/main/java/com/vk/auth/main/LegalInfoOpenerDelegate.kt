package com.vk.auth.main

import android.content.Context
import android.net.Uri
import com.vk.superapp.bridges.superappLinksBridge

/** Opens the links of the legal notes (terms, privacy and the service's own documents). */
open class LegalInfoOpenerDelegate(private val context: Context) {

    /** Opens [url] in the app when it handles it, else as a plain link. */
    open fun handleUrl(url: String) {
        if (!superappLinksBridge.openLink(context, url)) {
            superappLinksBridge.openUri(context, Uri.parse(url))
        }
    }
}
