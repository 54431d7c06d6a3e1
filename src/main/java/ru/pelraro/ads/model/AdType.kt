/*
 * Lists the three ad kinds: banners, interstitial and parallax.
 */
package ru.pelraro.ads.model

enum class AdType {
    BANNERS, INTERSTITIAL, PARALLAX
}
