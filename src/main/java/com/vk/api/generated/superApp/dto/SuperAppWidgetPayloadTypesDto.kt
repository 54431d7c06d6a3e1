package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The kind of a widget payload.
 */
@Parcelize
class SuperAppWidgetPayloadTypesDto : Parcelable
