package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent

/**
 * Makes the intent that asks where to save a file, and hands the picked place to the saver.
 */
interface FileBrowserIntentProcessor {
    fun handleResult(data: Intent, saver: FileSaver)
    fun createSaveIntent(context: Context, type: String, fullName: String): Intent
}
