package com.vk.auth.main

import android.content.Context
import android.net.Uri
import com.vk.superapp.bridges.superappLinksBridge

/** Opens the links of the legal notes (terms, privacy and the service's own documents). */
open class LegalInfoOpenerDelegate(private val context: Context) {

    private var termsLinkProvider: (() -> String?)? = null
    private var privacyLinkProvider: (() -> String?)? = null
    private var customLinksProvider: (() -> List<TermsLink>)? = null

    /**
     * The service's own documents: the links [LINK_TERMS] and [LINK_PRIVACY] open the addresses
     * the first two providers give, and a link named by a custom link's id opens that link.
     */
    fun setServiceLinkProviders(
        termsLinkProvider: () -> String?,
        privacyLinkProvider: () -> String?,
        customLinksProvider: (() -> List<TermsLink>)?
    ) {
        this.termsLinkProvider = termsLinkProvider
        this.privacyLinkProvider = privacyLinkProvider
        this.customLinksProvider = customLinksProvider
    }

    /** Opens [url] in the app when it handles it, else as a plain link. */
    open fun handleUrl(url: String) {
        val target = when (url) {
            LINK_TERMS -> termsLinkProvider?.invoke()
            LINK_PRIVACY -> privacyLinkProvider?.invoke()
            else -> customLinksProvider?.invoke()?.firstOrNull { it.uniqueId == url }?.url
        } ?: url
        if (!superappLinksBridge.openLink(context, target)) {
            superappLinksBridge.openUri(context, Uri.parse(target))
        }
    }

    companion object {
        /** The link of a terms text that stands for the service's terms of use. */
        const val LINK_TERMS = "terms"

        /** The link of a terms text that stands for the service's privacy policy. */
        const val LINK_PRIVACY = "privacy"
    }
}
