package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a tap on a universal widget does.
 */
@Parcelize
class SuperAppUniversalWidgetActionDto : Parcelable
