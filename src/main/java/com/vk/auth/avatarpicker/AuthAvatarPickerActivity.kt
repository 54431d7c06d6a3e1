package com.vk.auth.avatarpicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle

/**
 * Picks the avatar of a new account: opens the image picker, and answers RESULT_OK with the
 * picked image's address as the result's data; leaving the picker without one cancels.
 */
class AuthAvatarPickerActivity : Activity() {

    private var pickedUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            AvatarPickerStarter(this, Intent(Intent.ACTION_GET_CONTENT).setType("image/*")).invoke()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK) return
        val uri = data?.data
        if (resultCode == RESULT_OK && uri != null) {
            pickedUri = uri
            AvatarPickerResultCallback(this).invoke(listOf(uri))
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /** The picked image is the answer. */
    fun onAvatarsSelected() {
        setResult(RESULT_OK, Intent().setData(pickedUri))
        finish()
    }

    private companion object {
        /** The request code AvatarPickerStarter starts the picker with. */
        const val REQUEST_PICK = 3
    }
}
