/*
 * Turns a payment meta's coordinates into a geo URI for map apps and a static map URL. Call
 * hasCoordinates first, because both builders insert latitude and longitude as they are, and a
 * null value would appear as the text "null".
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.net.Uri
import ru.pelraro.logic.content.MailPaymentsMeta

object MapUrlProvider {

    fun hasCoordinates(meta: MailPaymentsMeta): Boolean {
        return !meta.latitude.isNullOrBlank() && !meta.longitude.isNullOrBlank()
    }

    fun buildGeoUri(meta: MailPaymentsMeta): String {
        val latitude = meta.latitude
        val longitude = meta.longitude
        // Example: latitude 55.7 and longitude 37.6 give geo:55.7,37.6?q=55.7,37.6, with the point
        // repeated as the q search.
        return "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
    }

    /**
     * Coordinates, size and zoom are wrapped in double quotes inside their values, but scale is
     * not. Example: 600 by 300 gives map_size "600x300" before Uri.Builder encodes it.
     */
    fun buildMapUrl(baseUrl: String, zoom: Int, meta: MailPaymentsMeta, mapWidth: Int, mapHeight: Int, scale: Int = 1): String =
            Uri.parse(baseUrl).buildUpon()
                    .appendQueryParameter("latitude", "\"${meta.latitude}\"")
                    .appendQueryParameter("longitude", "\"${meta.longitude}\"")
                    .appendQueryParameter("map_size", "\"${mapWidth}x$mapHeight\"")
                    .appendQueryParameter("zoom", "\"$zoom\"")
                    .appendQueryParameter("scale", scale.toString())
                    .build()
                    .toString()
}
