package com.vk.api.sdk

import android.content.Context
import com.vk.api.sdk.auth.VKAccessToken
import com.vk.dto.common.id.UserId

/** The SDK's entry for the app's own settings and the user's token. */
object VK {

    @Volatile
    private var config: VKApiConfig? = null

    @Volatile
    private var apiManager: VKApiManager? = null

    /** The app's client id as its resources give it (integer com_vk_sdk_AppId); missing, it throws Resources.NotFoundException. */
    @JvmStatic
    fun getAppId(context: Context): Int {
        val id = context.resources.getIdentifier("com_vk_sdk_AppId", "integer", context.packageName)
        return context.resources.getInteger(id)
    }

    /** Calls and the token storage use [config] from now on. */
    @JvmStatic
    fun setConfig(config: VKApiConfig) {
        this.config = config
        apiManager = VKApiManager(config)
    }

    /**
     * The SDK's calls are made with this token; with [saveAccessToken] it is also stored, so it
     * outlives the process. Before [setConfig] nothing is done.
     */
    @JvmStatic
    fun setCredentials(
        userId: UserId,
        accessToken: String,
        secret: String?,
        expiresInSec: Int,
        createdMs: Long,
        saveAccessToken: Boolean
    ) {
        apiManager?.setCredentials(accessToken, secret, expiresInSec, createdMs)
        if (saveAccessToken) {
            saveAccessToken(userId, accessToken, secret, expiresInSec, createdMs)
        }
    }

    /** Stores the token in the configured storage; before [setConfig] nothing is stored. */
    @JvmStatic
    fun saveAccessToken(userId: UserId, accessToken: String, secret: String?, expiresInSec: Int, createdMs: Long) {
        val storage = config?.keyValueStorage ?: return
        VKAccessToken(userId, accessToken, secret, expiresInSec, createdMs).save(storage)
    }

    /** Removes the stored token; before [setConfig] from the default storage of [context]. */
    @JvmStatic
    fun clearAccessToken(context: Context) {
        VKAccessToken.remove(config?.keyValueStorage ?: VKPreferencesKeyValueStorage(context))
    }
}
