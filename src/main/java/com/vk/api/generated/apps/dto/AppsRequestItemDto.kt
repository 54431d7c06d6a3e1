package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A request (invitation) sent from an app.
 */
@Parcelize
class AppsRequestItemDto : Parcelable
