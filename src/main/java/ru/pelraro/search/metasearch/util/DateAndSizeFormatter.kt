package ru.pelraro.search.metasearch.util

import android.content.Context
import android.text.format.Formatter

/** Texts of the cloud files' metadata. */
internal class DateAndSizeFormatter(private val context: Context) {

    /** The size text the server gave, or [fileSize] (bytes) written short, e.g. "1.2 MB". */
    fun readableFileSize(fileSize: Long, size: String?): String =
        size?.takeIf { it.isNotBlank() } ?: Formatter.formatShortFileSize(context, fileSize)
}
