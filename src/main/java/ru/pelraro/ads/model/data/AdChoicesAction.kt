/*
 * Holds one AdChoices menu entry: its name, optional links and whether choosing it closes the ad.
 */
package ru.pelraro.ads.model.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdChoicesAction(
        val name: String,
        val clickLink: String?,
        val url: String?,
        val shouldCloseAd: Boolean
)
