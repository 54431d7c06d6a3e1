package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A button of a widget with its action.
 */
@Parcelize
class SuperAppWidgetActionButtonDto : Parcelable
