package ru.pelraro.ui

import android.app.Activity
import android.content.SharedPreferences
import com.google.android.play.core.review.ReviewManagerFactory
import ru.pelraro.config.Configuration

/**
 * Asks Google Play for its in-app review once: where the configuration enables it and it was not
 * asked before (a flag in the given preferences), the review flow is requested and, when it comes,
 * launched over the activity.
 */
object InAppReviewUtil {

    private const val PREF_REVIEW_REQUESTED = "in_app_review_requested"

    @JvmStatic
    fun requestReviewIfNeeded(activity: Activity, prefs: SharedPreferences, config: Configuration.InAppReviewConfig) {
        if (!config.isEnabled || prefs.getBoolean(PREF_REVIEW_REQUESTED, false)) {
            return
        }
        prefs.edit().putBoolean(PREF_REVIEW_REQUESTED, true).apply()
        val reviewManager = ReviewManagerFactory.create(activity)
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful && !activity.isFinishing) {
                reviewManager.launchReviewFlow(activity, request.result)
            }
        }
    }
}
