package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Extra application fields apps.get returns (sent as [value]).
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsAppFieldsDto(val value: String) : Parcelable {
    ;
}
