package ru.pelraro.facebook.ads.sdk

/**
 * The layout a native ad is shown in, as the AdChoices view needs it; the connector unwraps it.
 */
interface FbNativeAdLayoutHolder
