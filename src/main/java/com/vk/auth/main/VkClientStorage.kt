/*
 * Keeps the client's saved profile and the migration flag in a private shared preferences file,
 * opened through the application context. The profile is stored as a presence flag plus one key
 * per field. saveProfileInfo writes or clears all of them in one edit, and profileInfo rebuilds
 * the profile only when the flag is set. The migration flag is separate, and neither profile saves
 * nor sign-out change it.
 */
package com.vk.auth.main

import android.content.Context
import androidx.core.content.edit
import com.vk.superapp.api.dto.account.ProfileShortInfo

/**
 * What the client keeps between launches: the signed-in user's short profile (shown before the
 * network answers) and whether the account migration screen was completed.
 */
open class VkClientStorage(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The saved profile, or null when none is saved. */
    open val profileInfo: ProfileShortInfo?
        get() {
            // The flag alone decides presence, so a profile saved with every field null still
            // reads back as a profile whose fields are all null.
            if (!prefs.getBoolean(KEY_HAS_PROFILE, false)) return null
            return ProfileShortInfo(
                firstName = prefs.getString(KEY_FIRST_NAME, null),
                lastName = prefs.getString(KEY_LAST_NAME, null),
                phone = prefs.getString(KEY_PHONE, null),
                photo50 = prefs.getString(KEY_PHOTO_50, null),
                photo100 = prefs.getString(KEY_PHOTO_100, null),
                photo200 = prefs.getString(KEY_PHOTO_200, null),
                email = prefs.getString(KEY_EMAIL, null)
            )
        }

    /** Saves [profileInfo]; null forgets the saved one (sign-out). */
    open fun saveProfileInfo(profileInfo: ProfileShortInfo?) {
        // Each branch runs inside one editor, so the flag and the fields change together; the
        // core-ktx edit applies asynchronously by default.
        prefs.edit {
            if (profileInfo == null) {
                remove(KEY_HAS_PROFILE)
                PROFILE_KEYS.forEach { remove(it) }
            } else {
                // putString with null removes that key, so a null field of the new profile clears
                // the old value instead of keeping it.
                putBoolean(KEY_HAS_PROFILE, true)
                putString(KEY_FIRST_NAME, profileInfo.firstName)
                putString(KEY_LAST_NAME, profileInfo.lastName)
                putString(KEY_PHONE, profileInfo.phone)
                putString(KEY_PHOTO_50, profileInfo.photo50)
                putString(KEY_PHOTO_100, profileInfo.photo100)
                putString(KEY_PHOTO_200, profileInfo.photo200)
                putString(KEY_EMAIL, profileInfo.email)
            }
        }
    }

    /**
     * Stays false until setMigrationWasCompleted(true) is called.
     */
    open fun wasMigrationCompleted(): Boolean = prefs.getBoolean(KEY_MIGRATION_COMPLETED, false)

    open fun setMigrationWasCompleted(completed: Boolean) {
        prefs.edit { putBoolean(KEY_MIGRATION_COMPLETED, completed) }
    }

    private companion object {
        const val PREFS_NAME = "vk_client_storage"
        const val KEY_HAS_PROFILE = "profile"
        const val KEY_FIRST_NAME = "profile_first_name"
        const val KEY_LAST_NAME = "profile_last_name"
        const val KEY_PHONE = "profile_phone"
        const val KEY_PHOTO_50 = "profile_photo_50"
        const val KEY_PHOTO_100 = "profile_photo_100"
        const val KEY_PHOTO_200 = "profile_photo_200"
        const val KEY_EMAIL = "profile_email"
        const val KEY_MIGRATION_COMPLETED = "migration_completed"
        /**
         * Holds every field key but not KEY_HAS_PROFILE, which sign-out removes on its own. A new
         * profile field needs its key here, in the getter and in saveProfileInfo.
         */
        val PROFILE_KEYS = listOf(KEY_FIRST_NAME, KEY_LAST_NAME, KEY_PHONE, KEY_PHOTO_50, KEY_PHOTO_100, KEY_PHOTO_200, KEY_EMAIL)
    }
}
