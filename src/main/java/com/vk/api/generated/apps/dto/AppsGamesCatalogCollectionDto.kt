package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A collection of the games catalog.
 */
@Parcelize
class AppsGamesCatalogCollectionDto : Parcelable
