package ru.pelraro.facebook.ads.sdk

/**
 * This class gives access to the basic loading capabilities of native and NativeBanner ads.
 */
interface FbNativeAdBase {

    /**
     * Starts a request to fetch the Ad information from the network.
     */
    fun loadAd(loadAdConfig: NativeLoadAdConfig)

    /**
     * Creates a [NativeAdLoadConfigBuilder] to help you configure and build a
     * [NativeLoadAdConfig]. This [NativeLoadAdConfig] can be passed to
     * [.loadAd] when initiating a request for an ad.
     *
     * @return [NativeAdLoadConfigBuilder] for configuring the NativeLoadAdConfig.
     * @see NativeAdLoadConfigBuilder
     *
     * @see NativeLoadAdConfig
     */
    fun buildLoadAdConfig(): NativeAdLoadConfigBuilder

    /**
     * Gets the body text of the ad.
     *
     * @return Ad body stored as a string.
     */
    val adBodyText: String?

    /**
     * Gets the CTA (Call to Action) text stored as a string.
     *
     * @return Ad Call to Action stored as a string.
     */
    val adCallToAction: String?

    /**
     * Gets the link to AdChoices information stored as a string.
     *
     * @return Link url to AdChoices page as a string.
     */
    val adChoicesLinkUrl: String?

    /**
     * Gets the title of the ad.
     *
     * @return Ad title stored as a string.
     */
    val adHeadline: String?

    /**
     * Gets the Icon Image of the ad.
     *
     * @return The [FbNativeAdBase.Image] of the ad if the ad definition has defined the image URL, null otherwise.
     */
    val adIcon: Image?

    /**
     * Gets the social context of the ad.
     *
     * @return Description of the ad as a string.
     */
    val adSocialContext: String?

    /**
     * Returns the id of the ad.
     *
     * @return The id of the ad.
     */
    val id: String?

    /**
     * Checks if the ad has been loaded or not.
     *
     * @return 'true' if it has already been loaded, 'false' otherwise.
     */
    fun isAdLoaded(): Boolean

    /**
     * Redeclared so implementations must supply their own text instead of the default object
     * description.
     */
    override fun toString(): String

    /**
     * Detach the native ad from the view tree to which this ad's AdChoicesView has been previously attached.
     */
    fun unregisterView()

    /**
     * This class represent a NativeLoadAdConfig that you build from a
     * [NativeAdLoadConfigBuilder].
     *
     * @see NativeAdLoadConfigBuilder
     */
    interface NativeLoadAdConfig

    /**
     * Builds a [NativeLoadAdConfig], which can be passed to [.loadAd] when initiating a request for
     * an ad.
     */
    interface NativeAdLoadConfigBuilder {
        /**
         * Sets [FbAdListener] used to handle the ad loading callbacks
         *
         * @param adListener Callback for notification about state changes for an ad being loaded
         * using this NativeLoadAdConfig.
         */
        open fun setAdListener(adListener: FbAdListener): NativeAdLoadConfigBuilder

        /** Build a [NativeLoadAdConfig]  */
        open fun build(): NativeLoadAdConfig

        /**
         * Sets the bidding payload to be used for ad loading.
         * @param bid The payload from which ad will be loaded.
         */
        open fun withBid(bid: String): NativeAdLoadConfigBuilder
    }

    /**
     * Represents an image that holds a URL to an image resource that can be used with this ad.
     */
    interface Image {

        /**
         * Get the URL of the image.
         *
         * @return The string representation of the URL for the image.
         */
        val url: String
    }

}
