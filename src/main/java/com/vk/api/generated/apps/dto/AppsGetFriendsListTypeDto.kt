package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which friends apps.getFriendsList lists.
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsGetFriendsListTypeDto(val value: String) : Parcelable {
    ;
}
