package com.vk.log

import android.util.Log

/**
 * Logging of the bundled SDK code: the arguments are joined into one message, a Throwable among
 * them is logged with its stack trace.
 */
object L {

    private const val TAG = "vk"

    @JvmStatic
    fun d(vararg args: Any?) {
        Log.d(TAG, message(args), throwable(args))
    }

    @JvmStatic
    fun e(vararg args: Any?) {
        Log.e(TAG, message(args), throwable(args))
    }

    private fun message(args: Array<out Any?>): String =
        args.filter { it !is Throwable }.joinToString(" ")

    private fun throwable(args: Array<out Any?>): Throwable? =
        args.firstOrNull { it is Throwable } as Throwable?
}
