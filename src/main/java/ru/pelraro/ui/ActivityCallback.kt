/*
 * A Serializable action travels inside an activity's launch Intent under EXTRA_CALLBACK and runs
 * against that activity through performFromIntent. That method does nothing when there is no
 * intent or when the extra is missing or is not an ActivityCallback.
 */
package ru.pelraro.ui

import androidx.fragment.app.FragmentActivity
import java.io.Serializable

interface ActivityCallback : Serializable {
    fun perform(activity: FragmentActivity)

    companion object {
        const val EXTRA_CALLBACK = "extra_callback"

        fun performFromIntent(activity: FragmentActivity) {
            val intent = activity.intent
            if (intent != null) {
                val callback = intent.getSerializableExtra(EXTRA_CALLBACK) as? ActivityCallback
                if (callback != null) {
                    // The extra is removed before the action runs, so a later call on the same
                    // intent finds nothing and does not repeat the action.
                    intent.removeExtra(EXTRA_CALLBACK)
                    callback.perform(activity)
                }
            }
        }
    }
}
