/*
 * Implements the interactor analytics contract by forwarding each event unchanged to a
 * MailAppAnalytics instance, which defaults to the one MailAppDependencies returns for the given
 * context.
 */
package ru.pelraro.util.analytics.interactor_analytics

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies

class InteractorAnalyticsProviderImpl(
        private val context: Context,
        private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)
) : InteractorAnalyticsProvider {
    /**
     * The target method has a different name, onGetSocialAccountsRequestTimeOutFail, so a rename
     * on either side must keep this mapping.
     */
    override fun onSocialAccountsRequestTimeOutFail() {
        analytics.onGetSocialAccountsRequestTimeOutFail()
    }

    override fun onBindEmailRequestTimeOut() {
        analytics.onBindEmailRequestTimeOut()
    }

    override fun onFailVkBindInSettings() {
        analytics.onFailVkBindInSettings()
    }

    override fun onLimitFailVkBindInSettings() {
        analytics.onLimitFailVkBindInSettings()
    }

    /**
     * The personal flag is passed through untouched.
     */
    override fun onShowVkBindInSettings(personal: Boolean) {
        analytics.onShowVkBindInSettings(personal)
    }

    override fun onStartVkBindInSettings() {
        analytics.onStartVkBindInSettings()
    }

    override fun onSuccessVkBindInSettings() {
        analytics.onSuccessVkBindInSettings()
    }

    override fun onTimeOutFailVkBindInSettings() {
        analytics.onTimeOutFailVkBindInSettings()
    }

}
