package ru.pelraro.facebook.ads.sdk

/**
 * SDK-independent view of an ad error; the message may be null, so callers should rely on the
 * code.
 */
interface FbAdError {
    /**
     * Gets the AdError code.
     *
     * @return The error code of this AdError.
     */
    fun getErrorCode(): Int

    /**
     * Gets the AdError message.
     *
     * @return The error message of this AdError.
     */
    fun getErrorMessage(): String?
}
