/*
 * Models one leaderboard row for a web game: a user id, an optional short profile, one numeric
 * result, a place, and a flag telling points from level. Rows are built by parse, which reads a
 * JSON object and looks the profile up in a map the caller supplies, or by the profile
 * constructor. They move between Android components through the Parcel constructor and
 * writeToParcel, whose field orders must match.
 */
package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.vk.dto.common.id.UserId
import com.vk.dto.common.id.toUserId
import com.vk.superapp.api.dto.user.WebUserShortInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * place is the only mutable field, and both parse and the profile constructor leave it at 0.
 */
data class WebGameLeaderboard(
    val userProfile: WebUserShortInfo?,
    val userId: UserId,
    val intValue: Int,
    var place: Int = 0,
    val isPoints: Boolean
) : Parcelable {

    constructor(userProfile: WebUserShortInfo, pointsOrLevel: Int, isPoints: Boolean) : this(userProfile, userProfile.id, pointsOrLevel, isPoints = isPoints)

    /**
     * Reads fields in exactly the order writeToParcel writes them: profile, id, value, place, then
     * the flag byte. The id is asserted non-null, so a parcel without one fails here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<WebUserShortInfo>(WebUserShortInfo::class.java.classLoader),
        parcel.readParcelable<UserId>(UserId::class.java.classLoader)!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(userProfile, flags)
        parcel.writeParcelable(userId, 0)
        parcel.writeInt(intValue)
        parcel.writeInt(place)
        parcel.writeByte(if (isPoints) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebGameLeaderboard> {
        override fun createFromParcel(parcel: Parcel): WebGameLeaderboard {
            return WebGameLeaderboard(parcel)
        }

        override fun newArray(size: Int): Array<WebGameLeaderboard?> {
            return arrayOfNulls(size)
        }

        private const val userIdKey = "user_id"
        private const val pointsKey = "points"
        private const val levelKey = "level"
        private const val scoreKey = "score"

        @Throws(JSONException::class)
        fun parse(json: JSONObject, profiles: Map<UserId, WebUserShortInfo>): WebGameLeaderboard {
            // getLong throws JSONException when user_id is missing or not numeric, so the whole
            // row fails to parse.
            val userId = json.getLong(userIdKey).toUserId()
            val points = json.optString(pointsKey)
            val level = json.optString(levelKey)
            val score = json.optString(scoreKey)

            var intValue = 0
            var isPoints = false
            // Points win over level, and level wins over score; absent keys come back from
            // optString as empty strings. For {"user_id":5,"level":"7","score":"100"} the result
            // is 7 with isPoints false; with none of the three keys it is 0 and false.
            when {
                !TextUtils.isEmpty(points) -> {
                    intValue = parseInt(points)
                    isPoints = true
                }

                !TextUtils.isEmpty(level) -> {
                    intValue = parseInt(level)
                }

                !TextUtils.isEmpty(score) -> {
                    intValue = parseInt(score)
                    isPoints = true
                }
            }

            // A user missing from profiles gets a null profile rather than an error.
            return WebGameLeaderboard(profiles[userId], userId, intValue, isPoints = isPoints)
        }

        /**
         * Any text that is not a plain integer, such as "12.5" or "abc", becomes 0.
         */
        fun parseInt(value: String): Int = try {
            value.toInt()
        } catch (e: Exception) {
            0
        }
    }
}
