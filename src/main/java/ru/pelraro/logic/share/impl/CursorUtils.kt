package ru.pelraro.logic.share.impl

import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns

/**
 * Reads the name and size of a shared file from the current row of its provider's cursor.
 */
object CursorUtils {

    /** The name the provider shows; without one, the last segment of the uri. */
    @JvmStatic
    fun getDisplayName(uri: Uri, cursor: Cursor): String {
        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val name = if (index >= 0 && !cursor.isNull(index)) cursor.getString(index) else null
        return name ?: uri.lastPathSegment.orEmpty()
    }

    /** The size in bytes; 0 when the provider does not know it. */
    @JvmStatic
    fun getSize(cursor: Cursor): Long {
        val index = cursor.getColumnIndex(OpenableColumns.SIZE)
        return if (index >= 0 && !cursor.isNull(index)) cursor.getLong(index) else 0L
    }
}
