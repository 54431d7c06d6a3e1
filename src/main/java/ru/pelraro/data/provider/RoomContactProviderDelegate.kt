/*
 * Serves the provider's URIs from the Room database by building raw SQL over the `contact`,
 * `contact_phone` and `socials_table_name` tables. Each operation matches the URI with the shared
 * `uriMatcher`, picks a table, and builds a where clause keyed by account, by `_id`, or by a
 * subquery on account and email. It then ANDs in the caller's selection, wrapped in parentheses.
 * The caller's arguments go after the URI's arguments, so the URI placeholders must come first in
 * the SQL. Writes notify the content resolver on a URI, and `query` registers its cursor for those
 * notifications.
 */
package ru.pelraro.data.provider

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import org.sqlite.database.SQLException
import ru.pelraro.data.db.ContactsRoomDb
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_ACCOUNT_CONTACTS
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_CONTACT_PHONES
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_CONTACT_SOCIALS
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_MULTIPLE_CONTACTS
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_SINGLE_CONTACT
import ru.pelraro.domain.Contact

class RoomContactProviderDelegate(private val context: Context,
                                  private val roomDb: ContactsRoomDb) : ContactProviderDelegate{

    /**
     * Returns the `_id` of the first contact row with that account and email. If no row matches,
     * it throws IllegalArgumentException. The cursor is closed in `finally` on both paths.
     */
    private fun findContactId(account: String, email: String) : Long {
        val db = roomDb.openHelper.readableDatabase
        var cursor: Cursor? = null
        var contactId = 0L
        try {
            cursor = db.query("SELECT _id FROM contact WHERE account = ? AND email = ?", arrayOf(account, email))
            if (cursor != null && cursor.moveToFirst()) {
                contactId = cursor.getLong(0)
            } else {
                throw IllegalArgumentException("No contact for account $account and email $email")
            }
        } finally {
            cursor?.close()
        }
        return contactId
    }

    override fun update(uri: Uri,
                         values: ContentValues?,
                         selection: String?,
                         selectionArgs: Array<out String>?): Int {
        // Only the all-contacts and per-account URIs can be updated. A single-contact, phones or
        // socials URI throws below.
        if (values == null) {
            throw IllegalArgumentException("Content Values can't be null")
        }
        val sqlWhere = StringBuilder()
        val sqlWhereArgs: MutableList<String> = ArrayList()
        val uriType = ContactsProvider.uriMatcher.match(uri)
        when (uriType) {
            // The where clause stays empty here. With no selection, the update then applies to
            // every row of `contact`.
            URI_TYPE_MULTIPLE_CONTACTS -> {
            }
            URI_TYPE_ACCOUNT_CONTACTS -> {
                sqlWhere.append("account = ?")
                sqlWhereArgs.add(ContactsProvider.getAccount(uri))
            }
            else -> throw IllegalArgumentException("Unknown uri $uri")
        }
        // Example: an account URI for `bob` with selection `starred = 1` gives `account = ? AND
        // (starred = 1)` and args `[bob]` plus `selectionArgs`. The parentheses keep an OR inside
        // the selection from escaping the account filter.
        if (selection != null) {
            if (sqlWhere.isNotEmpty()) {
                sqlWhere.append(" AND ")
            }
            sqlWhere.append("(").append(selection).append(")")
        }
        if (selectionArgs != null) {
            sqlWhereArgs.addAll(listOf(*selectionArgs))
        }
        val db = roomDb.openHelper.writableDatabase
        // 5 is SQLiteDatabase.CONFLICT_REPLACE
        val affectedRows = db.update("contact", 5, values, sqlWhere.toString(), sqlWhereArgs.toTypedArray())
        // One notification goes to the request URI, whatever the number of rows changed.
        context.contentResolver.notifyChange(uri, null)
        return affectedRows

    }

    override fun query(uri: Uri,
                       projection: Array<out String>?,
                       selection: String?,
                       selectionArgs: Array<out String>?,
                       sortOrder: String?): Cursor {
        val sqlQuery = StringBuilder("SELECT * FROM ")
        val sqlWhere = StringBuilder()
        val sqlWhereArgs: MutableList<String> = ArrayList()
        val uriType = ContactsProvider.uriMatcher.match(uri)
        when (uriType) {
            URI_TYPE_MULTIPLE_CONTACTS -> {
                sqlQuery.append("contact")
            }
            URI_TYPE_ACCOUNT_CONTACTS -> {
                sqlQuery.append("contact")
                sqlWhere.append("account = ?")
                sqlWhereArgs.add(ContactsProvider.getAccount(uri))
            }
            URI_TYPE_SINGLE_CONTACT -> {
                sqlQuery.append("contact")
                sqlWhere.append("_id = ?")
                sqlWhereArgs.add(ContactsProvider.getLastSegment(uri))
            }
            // If no contact has that account and email, the subquery yields NULL. `contact = NULL`
            // is never true, so the query returns an empty cursor instead of throwing.
            URI_TYPE_CONTACT_PHONES -> {
                sqlQuery.append("contact_phone")
                sqlWhere.append("contact = (SELECT _id FROM ")
                        .append("contact")
                        .append(" WHERE account = ? AND email = ?)")
                sqlWhereArgs.addAll(
                        listOf(
                                ContactsProvider.getAccount(uri),
                                ContactsProvider.getEmail(uri)
                        )
                )
            }
            URI_TYPE_CONTACT_SOCIALS -> {
                sqlQuery.append("socials_table_name")
                sqlWhere.append("social_contact = (SELECT _id FROM ")
                        .append("contact")
                        .append(" WHERE account = ? AND email = ?)")
                sqlWhereArgs.addAll(
                        listOf(
                                ContactsProvider.getAccount(uri),
                                ContactsProvider.getEmail(uri)
                        )
                )
            }
            else -> throw IllegalArgumentException("Unknown uri $uri")
        }
        if (selection != null) {
            if (sqlWhere.isNotEmpty()) {
                sqlWhere.append(" AND ")
            }
            sqlWhere.append("(").append(selection).append(")")
        }
        if (selectionArgs != null) {
            sqlWhereArgs.addAll(listOf(*selectionArgs))
        }
        if (sqlWhere.isNotEmpty()) {
            sqlQuery.append(" WHERE (").append(sqlWhere).append(")")
        }
        // `sortOrder` is appended as given, with no placeholder binding.
        if (sortOrder != null) {
            sqlQuery.append(" ORDER BY $sortOrder")
        }
        val cursor = roomDb.query(
                sqlQuery.toString(),
                sqlWhereArgs.toTypedArray())
        // This lets observers of the cursor see the `notifyChange` calls that this class makes on
        // the same URI.
        cursor.setNotificationUri(context.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        if (values == null) {
            throw IllegalArgumentException("Content Values can't be null")
        }
        // Working on a copy keeps the foreign-key `put` below out of the caller's ContentValues.
        val contentValues = ContentValues(values)
        // `_id` is left for the database to assign, and that value becomes the id appended to the
        // returned URI.
        if (contentValues.containsKey("_id")) {
            throw IllegalArgumentException("Content Values for contact shouldn't contain _id key")
        }
        val db = roomDb.openHelper.writableDatabase
        var insertionId: Long = 0
        val uriType = ContactsProvider.uriMatcher.match(uri)
        var tableName = ""
        when (uriType) {
            URI_TYPE_MULTIPLE_CONTACTS -> {
                tableName = "contact"
            }
            // The parent id is looked up before anything is written. A missing contact throws
            // IllegalArgumentException, and no row is inserted.
            URI_TYPE_CONTACT_PHONES -> {
                contentValues.put("contact",
                        findContactId(
                                ContactsProvider.getAccount(uri),
                                ContactsProvider.getEmail(uri)
                        )
                )
                tableName = "contact_phone"
            }
            URI_TYPE_CONTACT_SOCIALS -> {
                contentValues.put("social_contact",
                        findContactId(
                                ContactsProvider.getAccount(uri),
                                ContactsProvider.getEmail(uri)
                        )
                )
                tableName = "socials_table_name"
            }
            else -> throw IllegalArgumentException("Cant insert to the uri $uri")
        }
        // An exception from the insert is printed and leaves `insertionId` at 0. A failed insert
        // that returns -1 also gives a value of 0 or less. Either way, the check below then throws
        // SQLException.
        try {
            insertionId = db.insert(tableName, 5, contentValues)
        }catch (e: Exception){
            e.printStackTrace()
        }
        if (insertionId <= 0) {
            throw SQLException("Error while inserting $uri with content values $contentValues")
        }
        val uriWithId = ContentUris.withAppendedId(if (tableName == "contact") Contact.CONTENT_URI else uri, insertionId)
        context.contentResolver.notifyChange(uriWithId, null)
        return uriWithId

    }

    override fun delete(uri: Uri?, selection: String?, selectionArgs: Array<out String>?): Int {
        if (uri == null) {
            throw IllegalArgumentException("URI is null")
        }
        val db = roomDb.openHelper.writableDatabase
        // `contact` is the default table. Only the phones and socials branches change it.
        var tableName = "contact"
        val sqlWhere = StringBuilder()
        val sqlWhereArgs: MutableList<String> = ArrayList()
        val uriType = ContactsProvider.uriMatcher.match(uri)
        when (uriType) {
            // With no selection, the empty where clause deletes every row of `contact`.
            URI_TYPE_MULTIPLE_CONTACTS -> {
            }
            URI_TYPE_ACCOUNT_CONTACTS -> {
                sqlWhere.append("account = ?")
                sqlWhereArgs.add(ContactsProvider.getAccount(uri))
            }
            URI_TYPE_SINGLE_CONTACT -> {
                sqlWhere.append("_id = ?")
                sqlWhereArgs.add(ContactsProvider.getLastSegment(uri))
            }
            // As in `query`, a subquery that finds no contact yields NULL, so nothing is deleted.
            URI_TYPE_CONTACT_PHONES -> {
                tableName = "contact_phone"
                sqlWhere.append("contact = (SELECT _id FROM ")
                        .append("contact")
                        .append(" WHERE account = ? AND email = ?)")
                sqlWhereArgs.addAll(
                        listOf(
                                ContactsProvider.getAccount(uri),
                                ContactsProvider.getEmail(uri)
                        )
                )
            }
            URI_TYPE_CONTACT_SOCIALS -> {
                tableName = "socials_table_name"
                sqlWhere.append("social_contact = (SELECT _id FROM ")
                        .append("contact")
                        .append(" WHERE account = ? AND email = ?)")
                sqlWhereArgs.addAll(
                        listOf(
                                ContactsProvider.getAccount(uri),
                                ContactsProvider.getEmail(uri)
                        )
                )
            }
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        if (selection != null) {
            if (sqlWhere.isNotEmpty()) {
                sqlWhere.append(" AND ")
            }
            sqlWhere.append("(").append(selection).append(")")
        }
        if (selectionArgs != null) {
            sqlWhereArgs.addAll(listOf(*selectionArgs))
        }
        val affectedRows = db.delete(
                tableName,
                sqlWhere.toString(),
                sqlWhereArgs.toTypedArray())
        // The notification goes to the request URI even when `affectedRows` is 0.
        context.contentResolver.notifyChange(uri, null)
        return affectedRows
    }
}
