package com.vk.superapp.bridges

import android.content.Context

/** The ad mediation networks the app loads for bidding. */
interface AdvertisementMediation {

    /** The Facebook bidder token, once loaded. */
    var facebookBidderToken: String?

    /** Loads the mediation networks; [resultListener] gets the bidder token, or null. */
    fun load(context: Context, resultListener: (String?) -> Unit)
}
