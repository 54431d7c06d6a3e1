/*
 * Models a widget block of up to three text parts (counter, title and subtitle) plus an optional
 * action, built either from JSON or from a Parcel. A Style is parsed from the root JSON and
 * supplies the order and the text styles that CounterBlock.parse gives to each part. writeToParcel
 * and the Parcel constructor must handle the fields in the same sequence, and the order is stored
 * under its enum name.
 */
package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import org.json.JSONObject

class CounterBlock(
    val order: Order,
    val counter: TextBlock?,
    val titleBlock: TextBlock? = null,
    val descBlock: TextBlock? = null,
    val action: WebAction?
) : BaseBlock {
    /**
     * Reads the fields in exactly the sequence writeToParcel writes them. The order comes back
     * through valueOf on the enum name, such as "CENTERED", not the lowercase JSON value.
     */
    constructor(parcel: Parcel) : this(
        Order.valueOf(parcel.readString()!!),
        parcel.readParcelable(TextBlock::class.java.classLoader),
        parcel.readParcelable(TextBlock::class.java.classLoader),
        parcel.readParcelable(TextBlock::class.java.classLoader),
        parcel.readParcelable(WebAction::class.java.classLoader)
    )

    enum class Order(private val value: String) {
        CLASSIC("classic"),
        CENTERED("centered"),
        INVERSE("inverse");

        companion object {
            /**
             * Compares against the JSON value rather than the enum name. Any unknown string, for
             * example "grid", falls back to CLASSIC.
             */
            fun parse(string: String) = values().firstOrNull { it.value == string } ?: CLASSIC
        }
    }

    data class Style(
        val order: Order,
        val counterStyle: TextBlock.Style,
        val titleStyle: TextBlock.Style,
        val descStyle: TextBlock.Style
    ) {
        companion object {
            /**
             * The "order" key is required, because getString throws when it is absent. The
             * "subtitle" object feeds descStyle.
             */
            fun parse(json: JSONObject): Style {
                return Style(
                    Order.parse(json.getString("order")),
                    TextBlock.Style.parse(json.optJSONObject("counter")),
                    TextBlock.Style.parse(json.optJSONObject("title")),
                    TextBlock.Style.parse(json.optJSONObject("subtitle"))
                )
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<CounterBlock> {
        override fun createFromParcel(parcel: Parcel): CounterBlock = CounterBlock(parcel)

        override fun newArray(size: Int): Array<CounterBlock?> = arrayOfNulls(size)

        fun parse(json: JSONObject, rootStyle: Style): CounterBlock? {
            // If a part's object is present but has no "value", getString throws instead of
            // skipping that part.
            val counter = json.optJSONObject("counter")?.getString("value")
                ?.run { TextBlock(this, rootStyle.counterStyle) }
            val title = json.optJSONObject("title")?.getString("value")
                ?.run { TextBlock(this, rootStyle.titleStyle) }
            val desc = json.optJSONObject("subtitle")?.getString("value")
                ?.run { TextBlock(this, rootStyle.descStyle) }
            // Returns null only when the counter, title and subtitle objects are all missing. The
            // order always comes from rootStyle, not from this item's JSON.
            return if (counter != null || title != null || desc != null) {
                CounterBlock(
                    rootStyle.order, counter, title, desc,
                    json.optJSONObject("action")?.run { WebAction.parse(this) }
                )
            } else {
                null
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(order.name)
        parcel.writeParcelable(counter, flags)
        parcel.writeParcelable(titleBlock, flags)
        parcel.writeParcelable(descBlock, flags)
        parcel.writeParcelable(action, flags)
    }
}
