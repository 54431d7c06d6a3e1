/*
 * Parcelable quote for one currency or asset: name, symbol, value, absolute and percent change,
 * and an optional link. parse reads it from JSON. The trend and the formatted strings are derived
 * in the constructor, so an item restored from a Parcel recomputes them from the same fields.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.absoluteValue
import org.json.JSONObject

data class ExchangeItem(
    val name: String,
    val currencySymbol: String,
    val value: Double,
    val deltaAbsolute: Double,
    val deltaPercent: Double,
    val webViewUrl: String?
) : Parcelable {
    /**
     * The direction comes from the absolute delta only, and 0.0 gives ZERO.
     */
    val trend: Trend =
        when {
            deltaAbsolute > 0 -> Trend.POSITIVE
            deltaAbsolute < 0 -> Trend.NEGATIVE
            else -> Trend.ZERO
        }

    /**
     * The sign is dropped because trend carries it, so -1.5 formats as 1,5 with a comma as the
     * decimal separator.
     */
    val valueString: String = df.format(value.absoluteValue).replace(".", ",")

    val deltaAbsoluteString: String = df.format(deltaAbsolute.absoluteValue).replace(".", ",")

    val deltaPercentString: String = df.format(deltaPercent.absoluteValue).replace(".", ",")

    enum class Trend {
        POSITIVE,
        NEGATIVE,
        ZERO
    }

    /**
     * Fields are read in the same order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        name = parcel.readString()!!,
        currencySymbol = parcel.readString()!!,
        value = parcel.readDouble(),
        deltaAbsolute = parcel.readDouble(),
        deltaPercent = parcel.readDouble(),
        webViewUrl = parcel.readString()
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(currencySymbol)
        dest.writeDouble(value)
        dest.writeDouble(deltaAbsolute)
        dest.writeDouble(deltaPercent)
        dest.writeString(webViewUrl)
    }

    companion object {

        val df: DecimalFormat =
            DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).apply {
                // Pattern 0 with a high fraction limit prints every decimal without grouping or
                // trailing zeros, and the English symbols ensure a dot for the replace calls
                // above.
                maximumFractionDigits = 340
            }

        @JvmField
        val CREATOR : Parcelable.Creator<ExchangeItem> = object : Parcelable.Creator<ExchangeItem> {
            override fun createFromParcel(parcel: Parcel): ExchangeItem {
                return ExchangeItem(parcel)
            }

            override fun newArray(size: Int): Array<ExchangeItem?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(json: JSONObject): ExchangeItem =
            ExchangeItem(
                name = json.getString("name"),
                currencySymbol = Html.fromHtml(json.getString("currency_symbol")).toString(),
                value = json.getString("value").toDouble(),
                deltaAbsolute = json.getString("delta_absolute").toDouble(),
                deltaPercent = json.getString("delta_percent").toDouble(),
                webViewUrl = json.optString("webview_url")
            )
    }
}
