package com.vk.api.generated.exploreWidgets.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The footer of an explore widget.
 */
@Parcelize
class ExploreWidgetsBaseFooterDto : Parcelable
