package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Filters of apps.search; GeneratedSuperappApi takes them by constant name.
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsSearchFiltersDto(val value: String) : Parcelable {
    ;
}
