package com.vk.api.sdk

import android.net.Uri

/**
 * An upload to a whole url (an upload server's): text parts and file parts (read from content
 * uris) in a multipart POST, with its timeout and how often to repeat it when the network fails.
 */
class VKHttpPostCall private constructor(b: Builder) {

    val url: String = b.url
    val textArgs: Map<String, String> = LinkedHashMap(b.textArgs)
    val fileArgs: Map<String, FileArg> = LinkedHashMap(b.fileArgs)
    val timeoutMs: Long = b.timeoutMs
    val retryCount: Int = b.retryCount

    class FileArg(val uri: Uri, val fileName: String)

    class Builder {
        var url: String = ""
            private set
        val textArgs = LinkedHashMap<String, String>()
        val fileArgs = LinkedHashMap<String, FileArg>()
        var timeoutMs: Long = 0
            private set
        var retryCount: Int = 0
            private set

        fun url(url: String) = apply { this.url = url }

        fun args(name: String, value: String) = apply { textArgs[name] = value }

        fun args(name: String, fileUri: Uri, fileName: String) = apply { fileArgs[name] = FileArg(fileUri, fileName) }

        /** 0 keeps the client's own timeouts. */
        fun timeout(timeoutMs: Long) = apply { this.timeoutMs = timeoutMs }

        fun retryCount(retryCount: Int) = apply { this.retryCount = retryCount }

        fun build() = VKHttpPostCall(this)
    }
}
