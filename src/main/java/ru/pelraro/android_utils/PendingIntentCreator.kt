/*
 * Wraps PendingIntent.getActivity, getBroadcast and getService so that a SecurityException is
 * caught and the call returns null. Each call runs under the object's lock and bumps a shared
 * counter. When a failure happens and a failure callback is set, the callback receives that count
 * and the exception is rethrown. Otherwise the failure is stored until setFailureCallback is
 * called.
 */
package ru.pelraro.android_utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object PendingIntentCreator {

    private var invocationCount = 0

    @Volatile
    private var failureCallback: ((Int) -> Unit)? = null

    private var pendingFailure: Pair<SecurityException, Int>? = null

    @Synchronized
    @JvmStatic
    fun getActivityPendingIntent(context: Context, requestCode: Int, intent: Intent?, flags: Int): PendingIntent? {
        // The counter is shared by all three methods, so the third creation overall reports 3 if
        // it fails.
        invocationCount++
        return try {
            PendingIntent.getActivity(context, requestCode, intent, flags)
        } catch (e: SecurityException) {
            recordFailure(e, invocationCount)
            null
        }
    }

    @Synchronized
    @JvmStatic
    fun getBroadcastPendingIntent(context: Context?, requestCode: Int, intent: Intent, flags: Int): PendingIntent? {
        invocationCount++
        return try {
            PendingIntent.getBroadcast(context, requestCode, intent, flags)
        } catch (e: SecurityException) {
            recordFailure(e, invocationCount)
            null
        }
    }

    @Synchronized
    @JvmStatic
    fun getServicePendingIntent(context: Context?, requestCode: Int, intent: Intent, flags: Int): PendingIntent? {
        invocationCount++
        return try {
            PendingIntent.getService(context, requestCode, intent, flags)
        } catch (e: SecurityException) {
            recordFailure(e, invocationCount)
            null
        }
    }

    private fun recordFailure(e: SecurityException, invocationCount: Int) {
        val failureCallback = this.failureCallback
        if (failureCallback != null) {
            failureCallback.invoke(invocationCount)
            // The exception still propagates after the callback, so the caller does not get null
            // here.
            throw e
        }
        // Only the latest unreported failure is kept.
        pendingFailure = Pair(e, invocationCount)
    }

    fun setFailureCallback(callback: (Int) -> Unit) {
        failureCallback = callback
        pendingFailure?.let {
            // It is cleared before the callback runs, so it is reported once and then rethrown
            // from this call.
            pendingFailure = null
            callback.invoke(it.second)
            throw it.first
        }
    }
}
