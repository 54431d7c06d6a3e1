/*
 * Looks up the deeplink scheme string resource from the given context.
 */
package ru.pelraro.util

import android.content.Context
import com.my.mail.R

object MyTrackerUtils {
    @JvmStatic
    fun getDeeplinkScheme(context: Context): String {
        return context.getString(R.string.mytracker_deeplink_scheme)
    }
}
