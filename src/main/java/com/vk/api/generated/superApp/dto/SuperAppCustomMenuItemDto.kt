package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An item of the custom menu of the super app.
 */
@Parcelize
class SuperAppCustomMenuItemDto : Parcelable
