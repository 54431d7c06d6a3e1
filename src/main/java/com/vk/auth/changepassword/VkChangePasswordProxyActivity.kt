package com.vk.auth.changepassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vk.auth.main.VkClientAuthLib
import com.vk.auth.vkui.VkAuthBrowserFragment
import com.vk.superapp.browser.ui.VkBrowserActivity

/**
 * Stands between VkClientAuthLib.changePassword and the account's web page where the password is
 * changed: it opens the page for a result, publishes how it ended on [changePasswordRxBus] (a
 * page that answers OK changed the password; anything else is a cancel) and closes.
 */
class VkChangePasswordProxyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val args = VkAuthBrowserFragment.createArgsForPassport(VkClientAuthLib.accessToken?.accessToken, null, false)
            val intent = VkBrowserActivity.createIntent(this, VkAuthBrowserFragment::class.java, args)
            startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE) return
        val result = if (resultCode == Activity.RESULT_OK) VkChangePasswordResult.Success else VkChangePasswordResult.Error.Cancelled
        changePasswordRxBus.publishEvent(result)
        finish()
    }

    private companion object {
        const val REQUEST_CODE = 1291
    }
}
