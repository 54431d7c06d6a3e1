/*
 * Wraps the system clipboard so that callers get the primary clip, if there is one, as a
 * ClipboardData. Its text is the first non-blank item, and its timestamp comes from the clip
 * description. A missing clipboard service or an empty clipboard gives null rather than an
 * exception.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.annotation.RequiresApi

class ClipboardRepositoryImpl(context: Context) : ClipboardRepository {

    private val clipboardManager: ClipboardManager? =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

    override fun getPrimaryClipData(): ClipboardData? {
        return clipboardManager?.primaryClip?.let { ClipboardDataImpl(it) }
    }

    private class ClipboardDataImpl(private val clipData: ClipData) : ClipboardData {
        // First non-blank text item of the clip
        override val text: String?
            get() {
                for (i in 0 until clipData.itemCount) {
                    val text = clipData.getItemAt(i)?.text

                    if (text.isNullOrBlank()) {
                        continue
                    }

                    return text.toString()
                }

                return null
            }

        @get:RequiresApi
        override val timestamp: Long get() = clipData.description.timestamp
    }
}
