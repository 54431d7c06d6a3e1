package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which friends apps.getFriendsList lists (extended answer).
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsGetFriendsListExtendedTypeDto(val value: String) : Parcelable {
    ;
}
