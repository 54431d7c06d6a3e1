package com.vk.superapp.browser.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.fragment.app.Fragment

/** Lets the user pick a phone number from the contacts and hands it to [callback]. */
class VkUIContactsDelegate(private val callback: ContactsCallback) {

    /** Opens the contacts picker; its answer comes back to [fragment] under [REQUEST_CODE]. */
    @Suppress("DEPRECATION")
    fun openContacts(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        fragment.startActivityForResult(intent, REQUEST_CODE)
    }

    /** Reads the name and number of the picked contact at [uri]. */
    fun handleContactsData(activity: Activity, uri: Uri) {
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        activity.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val name = cursor.getString(0)
                val phone = cursor.getString(1)
                if (phone != null) {
                    callback.onContactReceived(name, phone)
                    return
                }
            }
        }
        sendContactReceivedError("No phone number")
    }

    fun sendContactReceivedError(reason: String) {
        callback.onContactError(reason)
    }

    companion object {
        const val REQUEST_CODE = 21
    }
}
