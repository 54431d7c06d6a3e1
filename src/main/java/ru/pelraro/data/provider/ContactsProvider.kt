/*
 * Exposes contacts, their phones and their socials through an Android ContentProvider, handing
 * each operation to a delegate. The delegate is built only after AddressBookConfig calls the
 * listener registered in `onCreate`. Until then, `insert` and `query` log an error and return
 * null, and `update` and `delete` return -1. The companion holds the authority, the URI type codes
 * and the UriMatcher that the Room delegate also uses. It also has helpers that take the account,
 * the email or the last path segment out of a URI.
 */
package ru.pelraro.data.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import ru.pelraro.data.migration.room.FromOrmLiteToRoomWorker
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.AddressBookConfig.ContactsOrm
import ru.pelraro.domain.Contact
import ru.pelraro.domain.Phone
import ru.pelraro.domain.Social
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Contact Provider
 */
@LogConfig(logLevel = Level.V, logTag = "ContactsProvider")
class ContactsProvider : ContentProvider() {



    /**
     * Null until the config listener runs. It is reassigned each time that listener is called.
     */
    private var delegate: ContactProviderDelegate? = null


    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
       if(delegate == null) {
           log.e("Contacts provider delegate not initialized")
       }
       // -1 signals that there was no delegate; a real delete returns a row count of 0 or more.
       return delegate?.delete(uri, selection, selectionArgs) ?: -1
    }

    /**
     * Needs no delegate: the MIME type comes only from `uriMatcher`. Root and unmatched URIs
     * throw.
     */
    override fun getType(uri: Uri): String? {
        return when (uriMatcher.match(uri)) {
            URI_TYPE_MULTIPLE_CONTACTS, URI_TYPE_ACCOUNT_CONTACTS, URI_TYPE_SEARCH -> Contact.CONTENT_TYPE
            URI_TYPE_SINGLE_CONTACT -> Contact.CONTENT_ITEM_TYPE
            URI_TYPE_CONTACT_PHONES -> Phone.CONTENT_TYPE
            URI_TYPE_CONTACT_SOCIALS -> Social.CONTENT_TYPE
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if(delegate == null) {
            log.e("Contacts provider delegate not initialized")
        }
        return delegate?.insert(uri, values)
    }

    override fun onCreate(): Boolean {
       // Returning false when there is no context reports a failed start. Returning true does not
       // mean the delegate is ready yet.
       val appContext = context?.applicationContext ?: return false
        AddressBookConfig.addInitListener {
            delegate = ContactProviderDelegate.Factory.INSTANCE.create(appContext, it)
            // At this point the factory has just returned the OrmLite delegate, because Room needs
            // the migration flag. The worker is enqueued without a unique name, so each listener
            // call that sees the flag unset enqueues another run.
            if (it.contactsOrm == ContactsOrm.ROOM && !it.isMigrateToRoomCompleted) {
                val workRequest = OneTimeWorkRequest.Builder(FromOrmLiteToRoomWorker::class.java).build()
                WorkManager.getInstance(appContext).enqueue(workRequest)
            }
        }
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        if(delegate == null) {
            log.e("Contacts provider delegate not initialized")
        }
        return delegate?.query(uri, projection, selection, selectionArgs, sortOrder)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        if(delegate == null) {
            log.e("Contacts provider delegate not initialized")
        }
        // As in `delete`, -1 means no delegate rather than a row count.
        return delegate?.update(uri, values, selection, selectionArgs) ?: -1
    }

    /**
     * A load of the address book: how many contacts (0 for all of them), whether the most written
     * to come first (else by name and address), and whether the phone's own contacts are merged in.
     */
    data class LoadParams(val limit: Int, val sortByPriority: Boolean, val includeSystem: Boolean)

    /**
     * A load that screens ask for by name.
     */
    class Preset(val loadParams: LoadParams)

    companion object {

        private val log = Log.getLog(ContactsProvider::class.java)

        /**
         * What the writing screen loads: every contact, by name, with the phone's contacts merged
         * in (as the address book screen loads them).
         */
        @JvmField
        val DEFAULTS = Preset(LoadParams(0, false, true))
        /**
         * The authority is read once, when the companion is first initialized. Every pattern in
         * `uriMatcher` is registered under that value.
         */
        val authority = AddressBookConfig.accountName

        /**
         * The codes below are the values `uriMatcher.match` returns. 0 is left for the root URI
         * given to the UriMatcher constructor, and it matches no case in the `when` branches.
         */
        const val URI_TYPE_MULTIPLE_CONTACTS = 1

        const val URI_TYPE_SINGLE_CONTACT = 2

        const val URI_TYPE_ACCOUNT_CONTACTS = 3

        const val URI_TYPE_SEARCH = 4

        const val URI_TYPE_CONTACT_PHONES = 5

        const val URI_TYPE_CONTACT_SOCIALS = 6

        val uriMatcher = UriMatcher(0).apply {
            addURI(authority, "/" + '/', URI_TYPE_MULTIPLE_CONTACTS)
            addURI(authority, "/" + '#', URI_TYPE_SINGLE_CONTACT)
            addURI(authority, "/" + "account/*", URI_TYPE_ACCOUNT_CONTACTS)
            addURI(authority, "/" + "search/*", URI_TYPE_SEARCH)
            addURI(authority, "/" + "contact_phones/*/*", URI_TYPE_CONTACT_PHONES)
            addURI(authority, '/'.toString(), URI_TYPE_MULTIPLE_CONTACTS)
            addURI(authority, '#'.toString(), URI_TYPE_SINGLE_CONTACT)
            addURI(authority, "account/*", URI_TYPE_ACCOUNT_CONTACTS)
            addURI(authority, "search/*", URI_TYPE_SEARCH)
            addURI(authority, "contact_phones/*/*", URI_TYPE_CONTACT_PHONES)
            addURI(authority, "contact_socials/*/*", URI_TYPE_CONTACT_SOCIALS)
        }

        /**
         * Returns account name for URI like content://AUTHORITY/account/ACCOUNT_NAME
         */
        fun getAccount(uri: Uri): String {
            val pathSegments = uri.pathSegments
            if (pathSegments.size < 2) {
                throw IllegalArgumentException("Invalid uri $uri")
            }
            return pathSegments[1]
        }

        /**
         * Returns email for URI like content://AUTHORITY/contact_phones/ACCOUNT_NAME/CONTACT_EMAIL
         */
        fun getEmail(uri: Uri): String {
            val pathSegments = uri.pathSegments
            // Three segments are needed because the email follows the type segment and the
            // account. With only `contact_phones/bob`, this throws.
            if (pathSegments.size < 3) {
                throw IllegalArgumentException("Invalid uri $uri")
            }
            return pathSegments[2]
        }

        /**
         * Returns last segment in URI.
         * URI like like content://AUTHORITY/5 will return "5" string
         */
        fun getLastSegment(uri: Uri): String {
            val pathSegments = uri.pathSegments
            if (pathSegments.size < 1) {
                throw IllegalArgumentException("Invalid uri $uri")
            }
            return pathSegments[pathSegments.size - 1]
        }
    }
}
