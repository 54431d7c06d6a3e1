package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An extra icon in a widget header.
 */
@Parcelize
class SuperAppUniversalWidgetAdditionalHeaderIconDto : Parcelable
