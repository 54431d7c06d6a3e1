package com.vk.superapp.core.utils

import android.util.Log

/** The log of the sign-in side of the kit, under the tag "VKCLogger"; silent until enabled. */
object VKCLogger {

    private const val TAG = "VKCLogger"

    @Volatile
    private var enabled = false

    @JvmStatic
    fun setVKCLogsEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun d(message: String) {
        if (enabled) Log.d(TAG, message)
    }

    @JvmStatic
    fun e(message: String) {
        if (enabled) Log.e(TAG, message)
    }

    @JvmStatic
    fun e(message: String, throwable: Throwable?) {
        if (enabled) Log.e(TAG, message, throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable?) {
        if (enabled) Log.e(TAG, throwable?.message.orEmpty(), throwable)
    }
}
