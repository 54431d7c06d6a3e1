/*
 * Forwards analytics events to Firebase Analytics, creating the FirebaseAnalytics instance on the
 * first event rather than at construction.
 */
package ru.pelraro.search.common.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsCallback(context: Context) : AnalyticsCallback {
    private val firebaseAnalyticsLazy = lazy { FirebaseAnalytics.getInstance(context) }

    private val firebaseAnalytics get() = firebaseAnalyticsLazy.value

    override fun onAnalyticsEvent(analyticsEvent: String, params: Map<String, String>) {
        // An empty map is sent as a null bundle, so the event is logged without parameters.
        val bundle = if (params.isNotEmpty()) {
            Bundle().apply {
                params.forEach { (key, value) ->
                    putString(key, value)
                }
            }
        } else null

        firebaseAnalytics.logEvent(analyticsEvent, bundle)
    }
}
