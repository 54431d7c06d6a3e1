package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How the action of apps.setActionShown was shown.
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsSetActionShownShowTypeDto(val value: String) : Parcelable {
    ;
}
