/*
 * Builds mini widget items from JSON and makes them Parcelable. The companion parse reads the
 * fields common to every item, then picks a concrete subclass from the "type" string. The nested
 * enum's own parse resolves the header icon alignment.
 */
package com.vk.superapp.ui.widgets.miniwidgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.toLowerCaseDefault
import com.vk.superapp.api.dto.app.WebImage
import com.vk.superapp.api.dto.widgets.actions.WebAction
import org.json.JSONObject

abstract class MiniWidgetItem(
    open val type: String,
    open val action: WebAction?,
    open val image: WebImage?,
    open val headerIconAlign: HeaderIconAlign,
    open val uid: String,
    open val customImage: Boolean
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    enum class HeaderIconAlign {
        TOP,
        BOTTOM,
        UNKNOWN;

        companion object {
            /**
             * Each constant's name, passed through toLowerCaseDefault, is compared with the raw
             * input, which is not normalised itself. When nothing matches, including the empty
             * string that optString returns for a missing key, the result is UNKNOWN.
             */
            fun parse(align: String): HeaderIconAlign {
                values().forEach {
                    if (it.name.toLowerCaseDefault() == align) {
                        return it
                    }
                }
                return UNKNOWN
            }
        }
    }

    companion object {
        const val STEPS_TYPE = "mw_steps"
        const val EXCHANGE_TYPE = "mw_exchange"

        fun parse(obj: JSONObject): MiniWidgetItem {
            val type = obj.optString("type")
            // getJSONObject throws JSONException when "action" is missing, whatever the type;
            // header_icon, uid and the crop flag are optional.
            val action = WebAction.parse(obj.getJSONObject("action"))
            val image = WebImage.CREATOR.parse(obj.optJSONArray("header_icon"))
            val headerIconAlign = HeaderIconAlign.parse(obj.optString("header_icon_align"))
            val uid = obj.optString("uid", "")
            val isCustomImage = obj.optBoolean("is_crop_header_icon",false)

            // Only EXCHANGE_TYPE gets its own subclass. Every other value, STEPS_TYPE and an empty
            // type included, becomes a DefaultMiniWidget.
            return when (type) {
                EXCHANGE_TYPE -> {
                    val exchangeName = obj.optString("currency_name")
                    // The delta percent and default value are required, since getString and
                    // getDouble throw when they are absent.
                    val exchangeChange = obj.getString("currency_delta_percent")
                    val exchangeSymbol = obj.optString("currency_default_symbol")
                    val exchangeValue = obj.getDouble("currency_default_value")

                    ExchangeMiniWidget(
                        type = type,
                        action = action,
                        image = image,
                        headerIconAlign = headerIconAlign,
                        uid = uid,
                        currencyName = exchangeName,
                        currencyDeltaPercent = exchangeChange,
                        currencyDefaultSymbol = exchangeSymbol,
                        currencyDefaultValue = exchangeValue,
                    )
                }
                else -> {
                    // A missing title or subtitle object gives "", but an object that is present
                    // without "value" throws.
                    val title = obj.optJSONObject("title")?.getString("value") ?: ""
                    val subtitle = obj.optJSONObject("subtitle")?.getString("value") ?: ""

                    DefaultMiniWidget(
                        type = type,
                        action = action,
                        image = image,
                        headerIconAlign = headerIconAlign,
                        uid = uid,
                        customImage = isCustomImage,
                        title = title,
                        subtitle = subtitle,
                    )
                }
            }
        }
    }
}
