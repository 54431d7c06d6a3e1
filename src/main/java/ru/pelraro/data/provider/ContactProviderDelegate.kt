/*
 * Declares the four ContentProvider operations a storage backend must serve, plus a singleton
 * factory that chooses the backend from an AddressBookConfig. The Room delegate is built only when
 * the config asks for Room and also reports the migration as done. In every other case the OrmLite
 * delegate is returned. So a config of ROOM with the migration not yet finished still reads and
 * writes through OrmLite.
 */
package ru.pelraro.data.provider

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import ru.pelraro.data.db.ContactsHelper
import ru.pelraro.data.db.ContactsRoomDb
import ru.pelraro.domain.AddressBookConfig
import ru.pelraro.domain.AddressBookConfig.ContactsOrm

interface ContactProviderDelegate {

   fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?,
             sortOrder: String?): Cursor

    fun insert(uri: Uri, values: ContentValues?): Uri?

    fun delete(uri: Uri?, selection: String?, selectionArgs: Array<out String>?): Int

    fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int

    /**
     * The constructor is private, so INSTANCE is the only Factory and callers reach `create`
     * through it.
     */
    class Factory private constructor(){

        companion object {
            val INSTANCE = Factory()
        }

        fun create(context: Context, config: AddressBookConfig) : ContactProviderDelegate {
            return if(config.contactsOrm == ContactsOrm.ROOM && config.isMigrateToRoomCompleted){
               RoomContactProviderDelegate(context, ContactsRoomDb.getDatabase(context))
            } else {
                OrmLiteContactProviderDelegate(context, ContactsHelper.getInstance(context))
            }
        }
    }
}
