package com.vk.api.generated.exploreWidgets.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A button of an explore widget.
 */
@Parcelize
class ExploreWidgetsBaseButtonDto : Parcelable
