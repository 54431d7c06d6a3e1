/*
 * Declares the analytics events an interactor can report: timeouts for the social account and
 * e-mail binding requests, and each stage of binding in settings.
 */
package ru.pelraro.util.analytics.interactor_analytics

interface InteractorAnalyticsProvider {
    fun onSocialAccountsRequestTimeOutFail()
    fun onBindEmailRequestTimeOut()
    fun onFailVkBindInSettings()
    fun onLimitFailVkBindInSettings()
    fun onShowVkBindInSettings(personal: Boolean)
    fun onStartVkBindInSettings()
    fun onSuccessVkBindInSettings()
    fun onTimeOutFailVkBindInSettings()
}
