package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An image block of a universal widget.
 */
@Parcelize
class SuperAppUniversalWidgetImageBlockDto : Parcelable
