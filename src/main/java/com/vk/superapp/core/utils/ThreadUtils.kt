package com.vk.superapp.core.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs block now when called on the main thread, else posts it there. */
    @JvmStatic
    fun runUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else handler.post(block)
    }

    /** Posts block to the main thread even when called there, so it runs after the current work. */
    @JvmStatic
    fun postOnUiThread(block: () -> Unit) {
        handler.post(block)
    }
}
