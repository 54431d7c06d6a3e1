package com.vk.auth.main

import android.text.TextUtils

/** The service's own terms links, when it gives them, as the html lines a terms text shows. */
class TermsTextDelegate {

    private var customLinkProvider: (() -> List<TermsLink>)? = null

    fun setCustomLinkProvider(provider: () -> List<TermsLink>) {
        customLinkProvider = provider
    }

    /** The service gives links of its own. */
    fun hasCustomLinks(): Boolean = !customLinkProvider?.invoke().isNullOrEmpty()

    /** One html link line per custom link, its title the link text. */
    fun createTermsHtmlLinks(): List<String> =
        customLinkProvider?.invoke().orEmpty().map { link ->
            "<a href=\"${TextUtils.htmlEncode(link.url)}\">${TextUtils.htmlEncode(link.title)}</a>"
        }
}
