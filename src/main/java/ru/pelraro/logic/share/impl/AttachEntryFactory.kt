package ru.pelraro.logic.share.impl

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import ru.pelraro.data.entities.AttachPersistInfo
import ru.pelraro.logic.content.ImageInfoProvider
import ru.pelraro.logic.content.MailAttachEntryCloud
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

    /**
     * The files picked in the cloud app (the result's uri, or each uri of its clip data when
     * several were picked): read through their provider like device files, sent as cloud
     * attachments.
     */
    @JvmStatic
    fun fromCloudIntent(context: Context, intent: Intent?): List<MailAttacheEntry> {
        val clipData = intent?.clipData
        val uris = if (clipData != null) {
            (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
        } else {
            listOfNotNull(intent?.data)
        }
        // The picked uri stays the entry's uri: the cloud entry reads the file through it.
        return uris.map { uri ->
            val info = ImageInfoProvider.getImageInfo(context.contentResolver, uri)
            val picked = MailAttacheEntryLocalFile(info?.size ?: 0L, info?.displayName ?: uri.lastPathSegment.orEmpty(), uri)
            MailAttachEntryCloud(AttachPersistInfo(picked))
        }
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
