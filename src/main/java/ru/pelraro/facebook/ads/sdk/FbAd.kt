package ru.pelraro.facebook.ads.sdk

/**
 * An Audience Network ad as the ad callbacks name it.
 */
interface FbAd
