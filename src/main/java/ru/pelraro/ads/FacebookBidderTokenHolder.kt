/*
 * Invokes the callback immediately on the caller's thread, always with null.
 */
package ru.pelraro.ads

class FacebookBidderTokenHolder {
    fun loadBidderToken(bidderLoader: (String?) -> Unit) = bidderLoader.invoke(null)
}
