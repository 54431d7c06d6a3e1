package ru.pelraro.logic.share.impl

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import ru.pelraro.logic.content.ImageInfoProvider
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.MailAttacheEntryLocalFile

/**
 * Attachment entries of the write screen for files picked on the device: a content uri takes its
 * name and size from its provider, a plain path from the file itself.
 */
object AttachEntryFactory {

    @JvmStatic
    fun fromPaths(resolver: ContentResolver, paths: List<String>): List<MailAttacheEntry> {
        return paths.map { fromPath(resolver, it) }
    }

    /**
     * The entries of the paths not attached yet; a path already among [alreadyAdded] (entries are
     * equal by file path) is left out.
     */
    @JvmStatic
    fun createLocalEntries(
        resolver: ContentResolver,
        paths: List<String>,
        alreadyAdded: List<MailAttacheEntry>
    ): List<MailAttacheEntry> {
        return fromPaths(resolver, paths).filter { it !in alreadyAdded }
    }

    private fun fromPath(resolver: ContentResolver, path: String): MailAttacheEntry {
        val uri = Uri.parse(path)
        val info = ImageInfoProvider.getImageInfo(resolver, uri)
        if (info != null) {
            return MailAttacheEntryLocalFile(info.size, info.displayName, uri)
        }
        val file = File(path)
        return MailAttacheEntryLocalFile(file.length(), file.name, Uri.fromFile(file))
    }
}
