package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Tabs toggle state sent with apps.getGamesCatalog.
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsGetGamesCatalogTabsToggleStateDto(val value: String) : Parcelable {
    ;
}
