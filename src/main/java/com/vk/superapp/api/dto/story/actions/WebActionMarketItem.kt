/*
 * Describes a market item sticker action in two forms: a JSON object read by parse and written by
 * toJson under the same keys, and a Serializer stream written by serializeTo and read back through
 * CREATOR. The stream carries no field tags, so the Serializer constructor must read title,
 * productId, ownerId and link in exactly the order serializeTo writes them.
 */
package com.vk.superapp.api.dto.story.actions

import com.vk.core.extensions.getLongOrNull
import com.vk.core.serialize.Serializer
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.toUserId
import com.vk.superapp.api.dto.story.WebStickerType
import org.json.JSONException
import org.json.JSONObject

data class WebActionMarketItem(
    val title: String,
    val productId: Long?,
    val ownerId: UserId?,
    val link: String?
) : StickerAction() {

    override val type: WebStickerType = WebStickerType.MARKET_ITEM

    /**
     * Reads the fields by position only, and a null title in the stream makes the !! throw.
     */
    constructor(parcel: Serializer) : this(
        parcel.readString()!!,
        parcel.readLongOpt(),
        parcel.readParcelable(UserId::class.java.classLoader),
        parcel.readString()
    )

    override fun serializeTo(parcel: Serializer) = with(parcel) {
        writeString(title)
        writeLongOpt(productId)
        writeParcelable(ownerId)
        writeString(link)
    }

    override fun toJson(): JSONObject = JSONObject().apply {
        put("title", title)
        // A null productId leaves product_id out of the object, because JSONObject.put with a null
        // value removes the key.
        put("product_id", productId)
        // Only the numeric value of ownerId goes into JSON, and parse wraps it back into a UserId
        // with toUserId.
        put("owner_id", ownerId?.value)
        put("link", link)
    }

    companion object {
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebActionMarketItem {
            return WebActionMarketItem(
                title = json.getString("title"),
                productId = json.getLongOrNull("product_id"),
                ownerId = json.getLongOrNull("owner_id")?.toUserId(),
                link = json.optString("link", null)
            )
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<WebActionMarketItem> {
            override fun createFromSerializer(parcel: Serializer): WebActionMarketItem = WebActionMarketItem(parcel)
            override fun newArray(size: Int): Array<WebActionMarketItem?> = arrayOfNulls(size)
        }
    }
}
