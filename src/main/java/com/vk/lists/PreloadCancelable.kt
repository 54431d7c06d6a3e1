/*
 * Handle for cancelling a preload job, with a shared no-op EMPTY instance for when there is
 * nothing to cancel.
 */
package com.vk.lists

interface PreloadCancelable {

    companion object {

        @JvmField
        val EMPTY: PreloadCancelable = @Suppress("LocalVariableName") object : PreloadCancelable {
            override fun cancel() {
            }
        }
    }

    /**
     * Cancel current preload job
     */
    fun cancel()
}
