package com.vk.auth.credentials

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.auth.VkAuthCredentials

/** The device's saved sign-in credentials: offering them on the sign-in screens, saving and deleting them. */
interface VkCredentialsManager {

    fun createLoader(fragment: Fragment): Loader

    fun createSaver(activity: Activity): Saver

    fun delete(credentials: VkAuthCredentials)

    /** Offers the saved credentials to choose from; the choice comes back in the activity result. */
    interface Loader {
        fun showCredentialsSelector(
            requestCode: Int,
            credentialsSelectListener: (VkAuthCredentials) -> Unit,
            failListener: (Throwable) -> Unit
        )

        fun extractCredentialsFromActivityResult(data: Intent): VkAuthCredentials?
    }

    /** Saves credentials after a sign-in (the user may be asked through [requestCode]). */
    interface Saver {
        fun saveCredentials(
            requestCode: Int,
            credentials: VkAuthCredentials,
            successListener: () -> Unit,
            failListener: (Throwable) -> Unit
        )
    }
}
