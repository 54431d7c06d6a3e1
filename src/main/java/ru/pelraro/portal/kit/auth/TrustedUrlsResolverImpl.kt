package ru.pelraro.portal.kit.auth

import android.content.Context
import ru.pelraro.portal.app.adapter.web.TrustedUrlsResolver
import ru.pelraro.util.TrustedUrlsMatcher

/** A page is trusted when one of the configuration's trusted URL patterns matches it. */
class TrustedUrlsResolverImpl(private val context: Context) : TrustedUrlsResolver {

    override fun isTrusted(url: String): Boolean = TrustedUrlsMatcher(context).matchTrustedUrl(url) != null
}
