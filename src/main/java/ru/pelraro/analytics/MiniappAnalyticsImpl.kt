package ru.pelraro.analytics

import ru.pelraro.miniapp.MiniappAnalytics

/**
 * The mini apps screens' events, sent as the app's analytics events.
 */
class MiniappAnalyticsImpl(private val analytics: MailAnalytics) : MiniappAnalytics {

    override fun miniappShown() = analytics.miniappShown()

    override fun miniAppsCatalogUserAuthorizeInVkConnect() = analytics.miniAppsCatalogUserAuthorizeInVkConnect()

    override fun miniAppsCatalogCancelledAuth() = analytics.miniAppsCatalogCancelledAuth()
}
