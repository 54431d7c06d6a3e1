package com.vk.silentauth

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Bundle
import android.util.Base64
import com.vk.auth.oauth.VkOAuthService
import com.vk.dto.common.id.UserId
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Digests of the app's signing certificate, and the users of silent tokens the server gives.
 */
object SilentAuthInfoUtils {

    /**
     * The SHA-256 digest of the app's first signing certificate as lowercase hex, or null when the
     * package gives no certificate.
     */
    @Suppress("DEPRECATION")
    fun calculateDigest(context: Context): String? {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val certificate = info.signatures?.firstOrNull() ?: return null
        return MessageDigest.getInstance("SHA-256")
            .digest(certificate.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /** The SHA-256 digest of [signature] in Base64 without line breaks. */
    fun calculateDigestBase64(signature: Signature): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(signature.toByteArray()), Base64.NO_WRAP)

    /**
     * The user of a silent token that the server gave in place of a sign-in, valid
     * [silentTokenTimeout] seconds from now; the outside service [serviceName] that led to it is
     * named in its extras ("oauth_service", read by VkOAuthService.read).
     */
    fun createSilentAuthInfo(
        silentTokenValue: String,
        silentTokenUuid: String,
        silentTokenTimeout: Int,
        serviceName: VkOAuthService?
    ): SilentAuthInfo = SilentAuthInfo(
        userId = UserId.DEFAULT,
        uuid = silentTokenUuid,
        token = silentTokenValue,
        expireTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(silentTokenTimeout.toLong()),
        firstName = "",
        photo = null,
        photo200 = null,
        photo400 = null,
        lastName = "",
        phone = null,
        hash = null,
        extras = serviceName?.let { Bundle(1).apply { putString(KEY_OAUTH_SERVICE, it.serviceName) } }
    )

    private const val KEY_OAUTH_SERVICE = "oauth_service"
}
