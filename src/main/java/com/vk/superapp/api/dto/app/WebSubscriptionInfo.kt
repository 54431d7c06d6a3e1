/*
 * Holds a subscription parsed from JSON much as an order is, adding trial, period, expiry and
 * description fields, and can be written to and rebuilt from a Serializer stream. serializeTo
 * writes the fourteen fields in one fixed order and CREATOR reads them back in that same order, so
 * both lists must change together.
 */
package com.vk.superapp.api.dto.app

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class WebSubscriptionInfo(
    val orderId: Int,
    val itemId: String,
    val status: Status,
    val icon: WebPhoto?,
    val title: String?,
    val balance: Int,
    val price: Int,
    val trialDuration: Int,
    val isAutoBuyEnabled: Boolean,
    val isAutoBuyChecked: Boolean,
    val confirmHash: String?,
    val period: Int,
    val expireTime: Long,
    val description: String?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Absent trial_duration, period or expire_time become 0 and an absent description an empty
     * string; as in the order parser, is_auto_buy_checked defaults to true and the three required
     * keys throw when missing.
     */
    constructor(jsonObject: JSONObject): this(
        orderId = jsonObject.getInt("order_id"),
        itemId = jsonObject.getString("item_id"),
        status = Status.fromString(jsonObject.getString("status")),
        icon = jsonObject.optJSONArray("images")?.let { WebPhoto(WebImage.CREATOR.parse(it)) },
        title = jsonObject.optString("name"),
        balance = jsonObject.optInt("balance"),
        price = jsonObject.optInt("price"),
        trialDuration = jsonObject.optInt("trial_duration"),
        isAutoBuyEnabled = jsonObject.optBoolean("is_auto_buy_enabled", false),
        isAutoBuyChecked = jsonObject.optBoolean("is_auto_buy_checked", true),
        confirmHash = jsonObject.optString("confirm_hash"),
        period = jsonObject.optInt("period"),
        expireTime = jsonObject.optLong("expire_time"),
        description = jsonObject.optString("description")
    )

    override fun serializeTo(s: Serializer) = with(s) {
        writeInt(orderId)
        writeString(itemId)
        writeSerializable(status)
        // icon may be null; the reader casts it back to WebPhoto? using WebPhoto's class loader.
        writeParcelable(icon)
        writeString(title)
        writeInt(balance)
        writeInt(price)
        writeInt(trialDuration)
        writeBoolean(isAutoBuyEnabled)
        writeBoolean(isAutoBuyChecked)
        writeString(confirmHash)
        writeInt(period)
        writeLong(expireTime)
        writeString(description)
    }

    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<WebSubscriptionInfo> {
            // Each read mirrors the write sequence in serializeTo, so a reordered or skipped field
            // shifts every later value. itemId and confirmHash are unwrapped with !!, so a null
            // stored in either throws NullPointerException.
            override fun createFromSerializer(s: Serializer) = WebSubscriptionInfo(
                orderId = s.readInt(),
                itemId = s.readString()!!,
                status = s.readSerializable() as Status,
                icon = s.readParcelable(WebPhoto::class.java.classLoader) as WebPhoto?,
                title = s.readString(),
                balance = s.readInt(),
                price = s.readInt(),
                trialDuration = s.readInt(),
                isAutoBuyEnabled = s.readBoolean(),
                isAutoBuyChecked = s.readBoolean(),
                confirmHash = s.readString()!!,
                period = s.readInt(),
                expireTime = s.readLong(),
                description = s.readString()
            )

            override fun newArray(size: Int): Array<WebSubscriptionInfo?> = arrayOfNulls(size)
        }
    }
}
