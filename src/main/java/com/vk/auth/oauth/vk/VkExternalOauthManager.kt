package com.vk.auth.oauth.vk

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.dto.common.id.UserId
import com.vk.superapp.api.core.SuperappApiCore

/**
 * Runs the external sign-in through the VK app or the web: the request goes out as a view intent
 * of the built address, and the app's answer comes back as an activity result with the user's
 * silent token.
 */
object VkExternalOauthManager {

    /** The request code of the external sign-in's activity result. */
    const val REQUEST_CODE = 4729

    private const val EXTRA_USER_ID = "user_id"
    private const val EXTRA_UUID = "uuid"
    private const val EXTRA_TOKEN = "token"
    private const val EXTRA_EXPIRE_TIME = "expire_time"
    private const val EXTRA_FIRST_NAME = "first_name"
    private const val EXTRA_LAST_NAME = "last_name"
    private const val EXTRA_AVATAR = "avatar"
    private const val EXTRA_PHONE = "phone"

    /** Where the provider sends its answer: this app's own scheme, by the API app id. */
    fun getVkExternalRedirectUrl(context: Context): String =
        "vk${SuperappApiCore.apiAppId}://${context.packageName}/auth"

    /**
     * Opens [uri]: in the provider app ([isApp]), whose answer comes back as an activity result,
     * or in the browser, whose answer comes back through the redirect address. [uuid] ties the
     * answer to this request.
     */
    fun startAuth(activity: Activity, uri: Uri, isApp: Boolean, uuid: String) {
        val intent = Intent(Intent.ACTION_VIEW, uri).putExtra(EXTRA_UUID, uuid)
        try {
            if (isApp) {
                activity.startActivityForResult(intent, REQUEST_CODE)
            } else {
                activity.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            activity.finish()
        }
    }

    /** Reads the provider app's answer; [VkExternalOauthResult.Invalid] when the result is not its. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): VkExternalOauthResult {
        if (requestCode != REQUEST_CODE) return VkExternalOauthResult.Invalid
        if (resultCode != Activity.RESULT_OK || data == null) return VkExternalOauthResult.Fail
        val token = data.getStringExtra(EXTRA_TOKEN)
        val uuid = data.getStringExtra(EXTRA_UUID)
        val userId = data.getLongExtra(EXTRA_USER_ID, 0L)
        if (token.isNullOrEmpty() || uuid.isNullOrEmpty() || userId == 0L) return VkExternalOauthResult.Fail
        return VkExternalOauthResult.Success(
            userId = UserId(userId),
            uuid = uuid,
            token = token,
            expireTime = data.getLongExtra(EXTRA_EXPIRE_TIME, 0L),
            firstName = data.getStringExtra(EXTRA_FIRST_NAME).orEmpty(),
            lastName = data.getStringExtra(EXTRA_LAST_NAME).orEmpty(),
            avatar = data.getStringExtra(EXTRA_AVATAR),
            phone = data.getStringExtra(EXTRA_PHONE)
        )
    }
}
