package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The style of a column item of a table widget.
 */
@Parcelize
class SuperAppUniversalWidgetTypeTableColumnItemRootStyleDto : Parcelable
