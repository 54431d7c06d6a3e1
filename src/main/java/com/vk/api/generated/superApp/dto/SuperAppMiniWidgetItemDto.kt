package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One item of the mini widgets.
 */
@Parcelize
class SuperAppMiniWidgetItemDto : Parcelable
