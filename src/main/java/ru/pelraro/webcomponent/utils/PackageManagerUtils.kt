/*
 * Wraps two PackageManager lookups so that any exception turns into an empty answer instead of
 * reaching the caller.
 */
package ru.pelraro.webcomponent.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

object PackageManagerUtils {
    @JvmStatic
    fun queryActivities(context: Context, intent: Intent, flags: Int): List<ResolveInfo> =
            try {
                context.packageManager.queryIntentActivities(intent, flags)
            } catch (e: Exception) {
                emptyList()
            }


    @JvmStatic
    fun resolveComponent(context: Context, intent: Intent): ComponentName? =
            try {
                intent.resolveActivity(context.packageManager)
            } catch (e: Exception) {
                null
            }
}
