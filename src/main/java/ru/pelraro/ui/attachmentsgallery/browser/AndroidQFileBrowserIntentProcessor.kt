/*
 * Saving on Android Q and later goes through the system document picker, and the URI of the
 * document the user picks is handed to the FileSaver.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.Q)
class AndroidQFileBrowserIntentProcessor : FileBrowserIntentProcessor {
    override fun handleResult(data: Intent, saver: FileSaver) {
        // If the result carries no URI, it is ignored and the saver is never called.
        data.data?.let(saver::onUriSelected)
    }

    override fun createSaveIntent(context: Context, type: String, fullName: String): Intent =
        Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            setType(type)
            putExtra(Intent.EXTRA_TITLE, fullName)
        }
}
