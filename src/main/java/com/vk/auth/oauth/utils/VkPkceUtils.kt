package com.vk.auth.oauth.utils

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

object VkPkceUtils {

    /**
     * S256 or Plain code challenge method.
     * Oauth server has to support this method.
     */
    val codeChallengeMethod = "S256"

    /**
     * Generates code challenge using the specified [codeVerifier].
     * @param codeVerifier code verifier.
     * @return generated code challenge
     */
    fun deriveCodeVerifierChallenge(codeVerifier: String): String {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            // The verifier from generateRandomCodeVerifier is URL-safe base64, so its characters
            // map one-to-one to bytes here.
            val hash = digest.digest(codeVerifier.toByteArray(Charset.forName("ISO_8859_1")))
            // A 32-byte SHA-256 digest encodes to 43 URL-safe characters, with no padding or line
            // breaks.
            return Base64.encodeToString(hash, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        } catch (exception: NoSuchAlgorithmException) {
            // Without SHA-256, the verifier itself is returned as the challenge.
            return codeVerifier
        } catch (exception: UnsupportedEncodingException) {
            throw IllegalStateException("ISO_8859_1 encoding not supported", exception)
        }
    }

    /**
     * Generates a secure random source code verifier using the provided [entropySource].
     * The source code verifier is built from 32 random bytes.
     * @param entropySource secure random.
     * @return generated source code verifier.
     */
    fun generateRandomCodeVerifier(entropySource: SecureRandom): String {
        // 32 random bytes encode to a 43-character verifier.
        val bytes = ByteArray(32)
        entropySource.nextBytes(bytes)
        return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
