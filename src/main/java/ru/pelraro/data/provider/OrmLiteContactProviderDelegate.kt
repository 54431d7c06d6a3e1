/*
 * Runs the contacts provider's query, insert, delete and update on the OrmLite contacts database
 * by turning each URI into a table and a WHERE clause. target checks the URI against the allowed
 * types and seeds the condition and its arguments. The and extension then appends the caller's
 * selection and args to the same builders, so the URI's placeholders always come before the
 * caller's. Phones and socials are reached through a subquery that finds their contact's id by
 * account and email. Each successful write notifies the content resolver.
 */
package ru.pelraro.data.provider

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_ACCOUNT_CONTACTS
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_CONTACT_PHONES
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_CONTACT_SOCIALS
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_MULTIPLE_CONTACTS
import ru.pelraro.data.provider.ContactsProvider.Companion.URI_TYPE_SINGLE_CONTACT
import ru.pelraro.domain.Contact
import ru.pelraro.domain.Phone
import ru.pelraro.domain.Social

/**
 * Serves the contacts provider from the OrmLite contacts database, with the same tables, URIs and
 * rules as RoomContactProviderDelegate: phones and social accounts are addressed by the account
 * and email of their contact.
 */
class OrmLiteContactProviderDelegate(
    private val context: Context,
    private val helper: ContactsHelper
) : ContactProviderDelegate {

    /** The table a URI points at, and the condition that picks its rows. */
    private class Target(val table: String, val where: StringBuilder, val args: MutableList<String>)

    /**
     * Throws for a URI whose type is not in allowed. The multiple-contacts type falls to else with
     * an empty condition, which means the whole contacts table.
     */
    private fun target(uri: Uri, allowed: Set<Int>): Target {
        val uriType = ContactsProvider.uriMatcher.match(uri)
        if (uriType !in allowed) {
            throw IllegalArgumentException("Unknown uri $uri")
        }
        val where = StringBuilder()
        val args = ArrayList<String>()
        /**
         * For a phones URI the condition becomes the phone's contact column = (SELECT _id FROM
         * contacts WHERE account = ? AND email = ?). Its args are [account, email], in the order
         * of the subquery's placeholders.
         */
        val table = when (uriType) {
            URI_TYPE_ACCOUNT_CONTACTS -> {
                where.append(Contact.COL_NAME_ACCOUNT).append(" = ?")
                args.add(ContactsProvider.getAccount(uri))
                Contact.TABLE_NAME
            }
            URI_TYPE_SINGLE_CONTACT -> {
                where.append("_id = ?")
                args.add(ContactsProvider.getLastSegment(uri))
                Contact.TABLE_NAME
            }
            URI_TYPE_CONTACT_PHONES -> {
                where.append(Phone.COL_NAME_CONTACT).append(" = (").append(CONTACT_ID_BY_ACCOUNT_AND_EMAIL).append(")")
                args.add(ContactsProvider.getAccount(uri))
                args.add(ContactsProvider.getEmail(uri))
                Phone.TABLE_NAME
            }
            URI_TYPE_CONTACT_SOCIALS -> {
                where.append(Social.COL_NAME_CONTACT).append(" = (").append(CONTACT_ID_BY_ACCOUNT_AND_EMAIL).append(")")
                args.add(ContactsProvider.getAccount(uri))
                args.add(ContactsProvider.getEmail(uri))
                Social.TABLE_NAME
            }
            else -> Contact.TABLE_NAME
        }
        return Target(table, where, args)
    }

    /**
     * Wraps the caller's selection in parentheses so an OR inside it stays under the AND with the
     * URI's condition. Example: a single-contact URI with selection "a = ? OR b = ?" gives "_id =
     * ? AND (a = ? OR b = ?)" with args [id, x, y].
     */
    private fun Target.and(selection: String?, selectionArgs: Array<out String>?): Target {
        if (selection != null) {
            if (where.isNotEmpty()) {
                where.append(" AND ")
            }
            where.append("(").append(selection).append(")")
        }
        if (selectionArgs != null) {
            args.addAll(selectionArgs)
        }
        return this
    }

    /**
     * Throws IllegalArgumentException when no contact has this account and email. If several
     * match, the first row's id is used.
     */
    private fun findContactId(db: SQLiteDatabase, account: String, email: String): Long {
        db.rawQuery(CONTACT_ID_BY_ACCOUNT_AND_EMAIL, arrayOf(account, email)).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getLong(0) else throw IllegalArgumentException("No contact for account $account and email $email")
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        val target = target(uri, QUERY_TYPES).and(selection, selectionArgs)
        // The whole condition is wrapped in parentheses once more after WHERE. With no URI
        // condition and no selection, every row of the table is returned.
        val sql = StringBuilder("SELECT * FROM ").append(target.table)
        if (target.where.isNotEmpty()) {
            sql.append(" WHERE (").append(target.where).append(")")
        }
        if (sortOrder != null) {
            // sortOrder goes into the SQL as given.
            sql.append(" ORDER BY ").append(sortOrder)
        }
        val cursor = helper.readableDatabase.rawQuery(sql.toString(), target.args.toTypedArray())
        // Ties the cursor to the request URI, so change notifications on that URI reach the
        // cursor's observers.
        cursor.setNotificationUri(context.contentResolver, uri)
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        requireNotNull(values) { "Content Values can't be null" }
        // Works on a copy, so the contact id put in below does not change the caller's values.
        val contentValues = ContentValues(values)
        // Ids come from the database: under CONFLICT_REPLACE a caller's _id could replace an
        // existing row.
        require(!contentValues.containsKey("_id")) { "Content Values for contact shouldn't contain _id key" }
        val db = helper.writableDatabase
        // Only the multiple-contacts, phones and socials URIs accept inserts. For phones and
        // socials, the owning contact's id is looked up and written into the row.
        val table = when (ContactsProvider.uriMatcher.match(uri)) {
            URI_TYPE_MULTIPLE_CONTACTS -> Contact.TABLE_NAME
            URI_TYPE_CONTACT_PHONES -> {
                contentValues.put(Phone.COL_NAME_CONTACT,
                    findContactId(db, ContactsProvider.getAccount(uri), ContactsProvider.getEmail(uri)))
                Phone.TABLE_NAME
            }
            URI_TYPE_CONTACT_SOCIALS -> {
                contentValues.put(Social.COL_NAME_CONTACT,
                    findContactId(db, ContactsProvider.getAccount(uri), ContactsProvider.getEmail(uri)))
                Social.TABLE_NAME
            }
            else -> throw IllegalArgumentException("Cant insert to the uri $uri")
        }
        // With CONFLICT_REPLACE, a row that breaks a unique constraint is deleted and the new row
        // inserted in its place. The call returns -1 on failure, and any id that is not positive
        // is treated as an error.
        val insertionId = db.insertWithOnConflict(table, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE)
        if (insertionId <= 0) {
            throw SQLException("Error while inserting $uri with content values $contentValues")
        }
        // Contacts are returned as Contact.CONTENT_URI plus the new id. Phones and socials are
        // returned as the request URI plus the id.
        val uriWithId = ContentUris.withAppendedId(if (table == Contact.TABLE_NAME) Contact.CONTENT_URI else uri, insertionId)
        context.contentResolver.notifyChange(uriWithId, null)
        return uriWithId
    }

    override fun delete(uri: Uri?, selection: String?, selectionArgs: Array<out String>?): Int {
        requireNotNull(uri) { "URI is null" }
        val target = target(uri, QUERY_TYPES).and(selection, selectionArgs)
        // With no URI condition and no selection the where string is empty, and Android's delete
        // then removes every row of the table. The change is notified even when no row was
        // deleted.
        val affectedRows = helper.writableDatabase.delete(target.table, target.where.toString(), target.args.toTypedArray())
        context.contentResolver.notifyChange(uri, null)
        return affectedRows
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        requireNotNull(values) { "Content Values can't be null" }
        // Only the multiple-contacts and account-contacts URIs can be updated; the others make
        // target throw.
        val target = target(uri, UPDATE_TYPES).and(selection, selectionArgs)
        // CONFLICT_REPLACE lets an update that hits a unique constraint remove the rows it
        // collides with.
        val affectedRows = helper.writableDatabase.updateWithOnConflict(target.table, values,
            target.where.toString(), target.args.toTypedArray(), SQLiteDatabase.CONFLICT_REPLACE)
        context.contentResolver.notifyChange(uri, null)
        return affectedRows
    }

    private companion object {
        /**
         * Shared by target's phone and social conditions and by findContactId; its two
         * placeholders take the account and then the email.
         */
        const val CONTACT_ID_BY_ACCOUNT_AND_EMAIL =
            "SELECT _id FROM " + Contact.TABLE_NAME + " WHERE " + Contact.COL_NAME_ACCOUNT + " = ? AND " + Contact.COL_NAME_EMAIL + " = ?"

        val QUERY_TYPES = setOf(URI_TYPE_MULTIPLE_CONTACTS, URI_TYPE_ACCOUNT_CONTACTS, URI_TYPE_SINGLE_CONTACT,
            URI_TYPE_CONTACT_PHONES, URI_TYPE_CONTACT_SOCIALS)

        val UPDATE_TYPES = setOf(URI_TYPE_MULTIPLE_CONTACTS, URI_TYPE_ACCOUNT_CONTACTS)
    }
}
