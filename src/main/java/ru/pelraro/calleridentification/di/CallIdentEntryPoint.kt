/*
 * Lets code that Hilt cannot inject pull the caller identification service, its config and its
 * analytics from the application's Hilt component. Each static getter looks up the entry point
 * again through the application context, then calls the matching accessor.
 */
package ru.pelraro.calleridentification.di

import android.content.Context
import dagger.hilt.android.EntryPointAccessors
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.calleridentification.CallerIdentificationAnalytics
import ru.pelraro.calleridentification.CallerIdentificationConfig

interface CallIdentEntryPoint {
    fun callerIdentification(): CallerIdentification
    fun config(): CallerIdentificationConfig
    fun analytics(): CallerIdentificationAnalytics

    companion object {
        private fun getEntryPoint(context: Context): CallIdentEntryPoint {
            // Switching to the application context lets callers pass any Context, such as an
            // Activity or Service.
            val applicationContext = context.applicationContext
            return EntryPointAccessors.fromApplication(applicationContext, CallIdentEntryPoint::class.java)
        }

        fun getCallerIdentification(context: Context): CallerIdentification {
            return getEntryPoint(context).callerIdentification()
        }

        fun getConfig(context: Context): CallerIdentificationConfig {
            return getEntryPoint(context).config()
        }

        fun getAnalytics(context: Context): CallerIdentificationAnalytics {
            return getEntryPoint(context).analytics()
        }
    }
}
