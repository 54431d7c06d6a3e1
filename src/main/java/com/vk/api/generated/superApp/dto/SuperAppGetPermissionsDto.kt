package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Device permissions superApp.get is told the app holds (sent as [value]).
 * No caller names a constant: the wire values are not known here.
 */
@Parcelize
enum class SuperAppGetPermissionsDto(val value: String) : Parcelable {
    ;
}
