/*
 * Saving before Q opens the app's own file browser in folder-only mode and passes the chosen
 * folder path to the FileSaver; type and fullName are not used.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent

import ru.pelraro.ui.MailFileBrowserActivity

class FileBrowserIntentProcessorImpl : FileBrowserIntentProcessor {

    override fun handleResult(data: Intent, saver: FileSaver) {
        // If the result has no folder extra, the saver gets no callback.
        data.getStringExtra("EXT_FOLDER_FOR_SAVE")?.let(saver::onFolderSelected)
    }

    override fun createSaveIntent(context: Context, type: String, fullName: String): Intent {
        return Intent(context, MailFileBrowserActivity::class.java).apply {
            putExtra("extra_only_folder", true)
        }
    }
}
