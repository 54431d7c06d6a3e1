/*
 * Picks one FileBrowserIntentProcessor by API level when the object is constructed, then forwards
 * both calls to it, so callers need no version checks of their own.
 */
package ru.pelraro.ui.attachmentsgallery.browser

import android.content.Context
import android.content.Intent

import ru.pelraro.utils.SdkUtils

class FileBrowserIntentProcessorCompat : FileBrowserIntentProcessor {

    /**
     * Q and later use the system document picker; older versions use the app's own folder browser.
     */
    private val delegate: FileBrowserIntentProcessor = when {
        SdkUtils.isAtLeastQ() -> AndroidQFileBrowserIntentProcessor()
        else -> FileBrowserIntentProcessorImpl()
    }

    override fun handleResult(data: Intent, saver: FileSaver) {
        delegate.handleResult(data, saver)
    }

    override fun createSaveIntent(context: Context, type: String, fullName: String): Intent
            = delegate.createSaveIntent(context, type, fullName)
}
