package com.vk.api.generated.exploreWidgets.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a tap on an explore widget does.
 */
@Parcelize
class ExploreWidgetsBaseActionDto : Parcelable
