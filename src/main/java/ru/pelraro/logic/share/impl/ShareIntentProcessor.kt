package ru.pelraro.logic.share.impl

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import androidx.core.net.MailTo
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.share.IntentProcessor
import ru.pelraro.logic.share.NewMailParameters

/**
 * Reads a share (ACTION_SEND, ACTION_SEND_MULTIPLE), a mailto link (ACTION_SENDTO, ACTION_VIEW) or
 * a picker result: recipients, subject and text from the extras or the mailto uri, attachments
 * from EXTRA_STREAM, the clip data or the data uri. With [keepRecipients] false the recipients
 * the intent names are dropped (the letter to oneself goes to the own address).
 */
class ShareIntentProcessor(
    private val resolver: ContentResolver,
    private val keepRecipients: Boolean
) : IntentProcessor {

    override fun process(intent: Intent): NewMailParameters {
        val builder = NewMailParameters.Builder()
        try {
            val mailTo = intent.data?.takeIf { it.scheme == "mailto" }?.let { MailTo.parse(it.toString()) }
            if (keepRecipients) {
                builder.setRecipients(
                    intent.getStringArrayExtra(Intent.EXTRA_EMAIL) ?: split(mailTo?.to),
                    intent.getStringArrayExtra(Intent.EXTRA_CC) ?: split(mailTo?.cc),
                    intent.getStringArrayExtra(Intent.EXTRA_BCC)
                )
            }
            builder.setSubject(intent.getStringExtra(Intent.EXTRA_SUBJECT) ?: mailTo?.subject)
            builder.setReplyText(intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString() ?: mailTo?.body)
            val paths = streamUris(intent, mailTo == null).map { pathOf(it) }
            builder.setAttachments(ArrayList<MailAttacheEntry>(AttachEntryFactory.fromPaths(resolver, paths)))
        } catch (e: Exception) {
            builder.setParsingException(e)
        }
        return builder.build()
    }

    private fun split(addresses: String?): Array<String>? =
        addresses?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.toTypedArray()

    @Suppress("DEPRECATION")
    private fun streamUris(intent: Intent, dataIsFile: Boolean): List<Uri> {
        val uris = LinkedHashSet<Uri>()
        if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
            intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.let { uris.addAll(it) }
        } else {
            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { uris.add(it) }
        }
        intent.clipData?.let { clip ->
            for (i in 0 until clip.itemCount) {
                clip.getItemAt(i).uri?.let { uris.add(it) }
            }
        }
        if (dataIsFile) {
            intent.data?.let { uris.add(it) }
        }
        return uris.toList()
    }

    /** A content uri stays a uri (its provider gives name and size); a file uri becomes its path. */
    private fun pathOf(uri: Uri): String =
        if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path.orEmpty() else uri.toString()
}
