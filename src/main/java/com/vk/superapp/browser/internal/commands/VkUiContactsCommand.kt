/*
 * Lets the page pick a phone contact. execute starts the system picker from the fragment under
 * REQUEST_CODE, and onActivityResult reads the chosen row and answers OPEN_CONTACTS with the
 * number and name or with an error.
 */
package com.vk.superapp.browser.internal.commands

import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.core.errors.VkAppsErrors
import org.json.JSONObject

/** Lets the user pick a contact's phone number for the mini app, from the screen of [fragment]. */
internal class VkUiContactsCommand(private val fragment: Fragment) : VkUiBaseCommand() {

    @Suppress("DEPRECATION")
    override fun execute(data: String?) {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        fragment.startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with another request code belong to other commands and are left alone.
        if (requestCode != REQUEST_CODE) return
        val uri = data?.data
        val context = fragment.context
        // A cancelled picker, a missing uri or a detached fragment is each answered as the user
        // refusing.
        if (resultCode != Activity.RESULT_OK || uri == null || context == null) {
            bridge?.sendEventFailed(JsApiMethodType.OPEN_CONTACTS, VkAppsErrors.Client.USER_DENIED)
            return
        }
        val projection = arrayOf(
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        // The projection order fixes the cursor columns: index 0 is the name and index 1 the
        // number. A null query, an empty cursor or a row without a number leaves result null, and
        // the page gets UNKNOWN_ERROR.
        val result = context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && cursor.getString(1) != null) {
                JSONObject().put("phone", cursor.getString(1)).put("first_name", cursor.getString(0))
            } else {
                null
            }
        }
        if (result != null) {
            bridge?.sendEventSuccess(JsApiMethodType.OPEN_CONTACTS, result)
        } else {
            bridge?.sendEventFailed(JsApiMethodType.OPEN_CONTACTS, VkAppsErrors.Client.UNKNOWN_ERROR)
        }
    }

    private companion object {
        const val REQUEST_CODE = 125
    }
}
