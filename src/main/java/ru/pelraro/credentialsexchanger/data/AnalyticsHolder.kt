package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.BaseAnalytics

/**
 * The analytics the app gave the exchanger; none until it gives one.
 */
object AnalyticsHolder {

    private var analytics: BaseAnalytics? = null

    @JvmStatic
    fun getAnalytics(): BaseAnalytics? = analytics

    @JvmStatic
    fun setAnalytics(analytics: BaseAnalytics) {
        this.analytics = analytics
    }
}
