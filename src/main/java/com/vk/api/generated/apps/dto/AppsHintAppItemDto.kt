package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An app offered in the recents or recommendations.
 */
@Parcelize
class AppsHintAppItemDto : Parcelable
