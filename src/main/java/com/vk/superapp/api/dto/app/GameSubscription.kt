/*
 * Models one subscription record, which parse builds from a JSON object and which moves through
 * the app's Serializer stream via serializeTo and CREATOR. parse tolerates missing keys.
 * serializeTo and createFromSerializer must agree field by field on order and type, because the
 * stream carries no field names. The cancel reason text is reduced to a flag at parse time, and
 * only that flag is stored.
 */
package com.vk.superapp.api.dto.app

import com.vk.core.serialize.Serializer
import java.io.IOException
import org.json.JSONObject

class GameSubscription(
        val id: Int,
        val itemId: String,
        val status: String,
        val price: Int,
        val period: Int,
        val createTime: Long,
        val updateTime: Long,
        val periodStartTime: Long,
        val iconUrl: String,
        val title: String,
        val applicationName: String,
        val expireTime: Long,
        val trialExpireTime: Long,
        val appId: Int,
        val isCancelled: Boolean,
        val isGame: Boolean
) : Serializer.StreamParcelableAdapter() {

    /**
     * Writes sixteen values in declaration order. Adding, removing or reordering a field here
     * needs the same change in createFromSerializer, or each later value is read into the wrong
     * field.
     */
    @Throws(IOException::class)
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(itemId)
        s.writeString(status)
        s.writeInt(price)
        s.writeInt(period)
        s.writeLong(createTime)
        s.writeLong(updateTime)
        s.writeLong(periodStartTime)
        s.writeString(iconUrl)
        s.writeString(title)
        s.writeString(applicationName)
        s.writeLong(expireTime)
        s.writeLong(trialExpireTime)
        s.writeInt(appId)
        s.writeBoolean(isCancelled)
        s.writeBoolean(isGame)
    }

    companion object {
        /**
         * Uses opt getters, so a missing key yields 0 for numbers, an empty string for text and
         * false for is_game instead of throwing. iconUrl is read from the photo_url key.
         */
        fun parse(json: JSONObject): GameSubscription {
            // isCancelled is true whenever cancel_reason has non-blank text: a reason such as
            // "user" gives true, while an absent key gives "" and so false.
            return GameSubscription(
                    id = json.optInt("id"),
                    itemId = json.optString("item_id"),
                    status = json.optString("status"),
                    price = json.optInt("price"),
                    period = json.optInt("period"),
                    createTime = json.optLong("create_time"),
                    updateTime = json.optLong("update_time"),
                    periodStartTime = json.optLong("period_start_time"),
                    iconUrl = json.optString("photo_url"),
                    title = json.optString("title"),
                    applicationName = json.optString("application_name"),
                    expireTime = json.optLong("expire_time"),
                    trialExpireTime = json.optLong("trial_expire_time"),
                    appId = json.optInt("app_id"),
                    isCancelled = !json.optString("cancel_reason").isNullOrBlank(),
                    isGame = json.optBoolean("is_game", false)
            )
        }

        @JvmField
        val CREATOR: Serializer.Creator<GameSubscription> = object : Serializer.Creator<GameSubscription> {
            // Reads values back in the exact order serializeTo wrote them. Each !! throws a
            // NullPointerException if the stream yields a null string.
            override fun createFromSerializer(s: Serializer): GameSubscription? {
                val id = s.readInt()
                val itemId = s.readString()!!
                val status = s.readString()!!
                val price = s.readInt()
                val period = s.readInt()
                val createTime = s.readLong()
                val updateTime = s.readLong()
                val periodStartTime = s.readLong()
                val iconUrl = s.readString()!!
                val title = s.readString()!!
                val applicationName = s.readString()!!
                val expireTime = s.readLong()
                val trialExpireTime = s.readLong()
                val appId = s.readInt()
                // The stored flag is restored as is; the cancel reason text was never kept, so it
                // cannot be recomputed here.
                val isCancelled = s.readBoolean()
                val isGame = s.readBoolean()
                return GameSubscription(
                        id = id,
                        itemId = itemId,
                        status = status,
                        price = price,
                        period = period,
                        createTime = createTime,
                        updateTime = updateTime,
                        periodStartTime = periodStartTime,
                        iconUrl = iconUrl,
                        title = title,
                        applicationName = applicationName,
                        expireTime = expireTime,
                        trialExpireTime = trialExpireTime,
                        appId = appId,
                        isCancelled = isCancelled,
                        isGame = isGame
                )
            }

            override fun newArray(size: Int): Array<GameSubscription?> {
                return arrayOfNulls(size)
            }
        }
    }
}
