package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable

/**
 * What the game leaderboard box shows: the game, its leaderboard in server order
 * (SuperappApi.App.sendGetGameLeaderboardByApp) and the result the game reported for the user.
 */
data class WebLeaderboardData(
    val app: WebApiApplication,
    val leaderboard: List<WebGameLeaderboard>,
    val userResult: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readParcelable(WebApiApplication::class.java.classLoader)!!,
        parcel.createTypedArrayList(WebGameLeaderboard.CREATOR)!!,
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(app, flags)
        parcel.writeTypedList(leaderboard)
        parcel.writeInt(userResult)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WebLeaderboardData> {
        override fun createFromParcel(parcel: Parcel) = WebLeaderboardData(parcel)

        override fun newArray(size: Int) = arrayOfNulls<WebLeaderboardData>(size)
    }
}
