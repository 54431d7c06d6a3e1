package com.vk.superapp.core.utils

import android.util.Log

/** The log of the web (mini app) side of the kit, under the tag "WebLogger". */
object WebLogger {

    private const val TAG = "WebLogger"

    @JvmStatic
    fun d(message: String?) {
        Log.d(TAG, message.orEmpty())
    }

    @JvmStatic
    fun i(message: String?) {
        Log.i(TAG, message.orEmpty())
    }

    @JvmStatic
    fun w(message: String?) {
        Log.w(TAG, message.orEmpty())
    }

    @JvmStatic
    fun e(message: String?) {
        Log.e(TAG, message.orEmpty())
    }

    @JvmStatic
    fun e(message: String?, throwable: Throwable?) {
        Log.e(TAG, message.orEmpty(), throwable)
    }

    @JvmStatic
    fun e(throwable: Throwable?) {
        Log.e(TAG, throwable?.message.orEmpty(), throwable)
    }
}
