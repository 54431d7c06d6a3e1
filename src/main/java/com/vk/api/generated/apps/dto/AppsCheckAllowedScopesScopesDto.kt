package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Scopes apps.checkAllowedScopes asks about; GeneratedSuperappApi takes them by constant name.
 * No caller names a constant (the request only sends [value]): the wire values are not known here.
 */
@Parcelize
enum class AppsCheckAllowedScopesScopesDto(val value: String) : Parcelable {
    ;
}
