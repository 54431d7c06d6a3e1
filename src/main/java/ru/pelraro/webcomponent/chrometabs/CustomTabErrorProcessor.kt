package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.net.Uri

/**
 * Told when a link could not be opened in the given mode.
 */
interface CustomTabErrorProcessor {

    fun process(context: Context, uri: Uri, openMode: OpenMode, error: Throwable)
}
