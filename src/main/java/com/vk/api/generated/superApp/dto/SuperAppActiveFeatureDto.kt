package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Features of the super app screen superApp.get is told are active (sent as [value]).
 * No caller names a constant: the wire values are not known here.
 */
@Parcelize
enum class SuperAppActiveFeatureDto(val value: String) : Parcelable {
    ;
}
