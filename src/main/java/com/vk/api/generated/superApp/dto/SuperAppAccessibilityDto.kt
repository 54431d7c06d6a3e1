package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What screen readers are told of a widget.
 */
@Parcelize
class SuperAppAccessibilityDto : Parcelable
