package com.vk.api.generated.exploreWidgets.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A text of an explore widget.
 */
@Parcelize
class ExploreWidgetsBaseTextDto : Parcelable
