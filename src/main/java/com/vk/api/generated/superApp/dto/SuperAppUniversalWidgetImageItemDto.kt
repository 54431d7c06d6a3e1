package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An image of a universal widget.
 */
@Parcelize
class SuperAppUniversalWidgetImageItemDto : Parcelable
