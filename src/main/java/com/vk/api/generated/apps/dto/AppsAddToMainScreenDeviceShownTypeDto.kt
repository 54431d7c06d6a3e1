package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Kind of the add-to-main-screen offer apps.addToMainScreenDeviceShown reports.
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsAddToMainScreenDeviceShownTypeDto(val value: String) : Parcelable {
    ;
}
