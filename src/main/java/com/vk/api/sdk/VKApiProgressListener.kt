package com.vk.api.sdk

/** Hears how much of an upload's body has been sent. */
fun interface VKApiProgressListener {

    fun onProgress(bytesWritten: Long, contentLength: Long)

    companion object {
        /** Hears nothing. */
        @JvmField
        val EMPTY = VKApiProgressListener { _, _ -> }
    }
}
