package com.vk.silentauth

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import java.security.MessageDigest

/**
 * Digests of the app's signing certificate.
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
}
