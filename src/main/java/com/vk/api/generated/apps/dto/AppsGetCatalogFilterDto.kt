package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Filter of apps.getCatalog.
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsGetCatalogFilterDto(val value: String) : Parcelable {
    ;
}
