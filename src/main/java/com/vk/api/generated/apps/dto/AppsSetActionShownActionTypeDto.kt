package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Action apps.setActionShown reports as shown.
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsSetActionShownActionTypeDto(val value: String) : Parcelable {
    ;
}
