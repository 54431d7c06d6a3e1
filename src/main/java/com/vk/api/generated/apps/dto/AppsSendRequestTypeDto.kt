package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Kind of the request apps.sendRequest sends.
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsSendRequestTypeDto(val value: String) : Parcelable {
    ;
}
