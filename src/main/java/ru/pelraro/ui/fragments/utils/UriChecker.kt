/*
 * Tells whether a URI string names an existing file or content item. File URIs are checked on
 * disk, and content URIs by asking the content resolver whether a query returns at least one row.
 */
package ru.pelraro.ui.fragments.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore

import java.io.File

import kotlin.jvm.JvmStatic

class UriChecker {
    companion object {
        private fun checkUriExists(context: Context, uri: Uri): Boolean {
            // A plain path such as /sdcard/a.jpg parses with no scheme, so it falls to the else
            // branch and yields false, as does any scheme other than file or content.
            return when (uri.scheme) {
                "file" -> {
                    val file = File(uri.path ?: return false)
                    return file.exists()
                }
                "content" -> {
                    // Document URIs are queried for the document id column and other content URIs
                    // for the media _ID column; either way, existence means the query returned a
                    // row.
                    if (DocumentsContract.isDocumentUri(context, uri)) {
                        existsByDocumentId(context.contentResolver, uri)
                    } else {
                        existsById(context.contentResolver, uri)
                    }
                }
                else -> false
            }
        }

        private fun existsById(contentResolver: ContentResolver, uri: Uri) = queryHasRow(contentResolver, uri, MediaStore.Images.Media._ID)

        private fun existsByDocumentId(contentResolver: ContentResolver, uri: Uri) = queryHasRow(contentResolver, uri, MediaStore.Files.FileColumns.DOCUMENT_ID)

        private fun queryHasRow(contentResolver: ContentResolver, uri: Uri, key: String): Boolean {
            val projection = arrayOf(key)
            val cursor = contentResolver.query(uri, projection, null, null, null)
            // A null cursor and an empty result both count as missing; any exception thrown by
            // query is not caught here and reaches the caller.
            val exist = cursor?.moveToFirst() ?: false
            cursor?.close()
            return exist
        }

        /**
         * Whether the string is a file or content URI that points at something; a plain path is not.
         */
        @JvmStatic
        fun isUri(context: Context, uriString: String): Boolean {
            val uri = Uri.parse(uriString)
            return checkUriExists(context, uri)
        }
    }


}
