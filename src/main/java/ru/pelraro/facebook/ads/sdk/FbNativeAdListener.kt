package ru.pelraro.facebook.ads.sdk

/**
 * The callbacks of a native ad's load and display.
 */
interface FbNativeAdListener : FbAdListener
