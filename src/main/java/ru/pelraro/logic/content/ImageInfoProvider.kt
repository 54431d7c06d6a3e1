/*
 * Reads the display name and size of a content URI through a ContentResolver and wraps them with
 * the URI in ImageInfo. It returns null for URIs that are not content URIs, for a null or empty
 * cursor, and when reading a column fails.
 */
package ru.pelraro.logic.content

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import androidx.annotation.RequiresApi
import ru.pelraro.logic.share.impl.CursorUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.UriUtils

@LogConfig(logLevel = Level.D, logTag = "ImageInfoProvider")
public object ImageInfoProvider {
    private val log = Log.getLog(ImageInfoProvider::class.java)
    private val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)

    public data class ImageInfo(
        val uri: Uri,
        val displayName: String,
        val size: Long
    )

    @RequiresApi
    @JvmStatic
    public fun getImageInfo(resolver: ContentResolver, uri: Uri): ImageInfo? {
        // The check runs before the query, so the resolver is never called for such URIs.
        if (!UriUtils.isContentUri(uri)) return null
        // A null cursor from query makes the whole result null through the safe call.
        return resolver.query(uri, projection, null, null)?.run {
            // Only the first row is read.
            if (moveToFirst()) {
                // Any exception from CursorUtils is logged and turned into null, and finally
                // closes the cursor on both outcomes.
                try {
                    ImageInfo(
                        uri,
                        displayName = CursorUtils.getDisplayName(uri, this),
                        size = CursorUtils.getSize(this)
                    )
                } catch (e: Exception) {
                    log.e("Failed when queried for file with URI: $uri", e)
                    null
                } finally {
                    close()
                }
            } else {
                // The empty-cursor branch lies outside the try, so it closes the cursor itself.
                close()
                null
            }
        }
    }
}
