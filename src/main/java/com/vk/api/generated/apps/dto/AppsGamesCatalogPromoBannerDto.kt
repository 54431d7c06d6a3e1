package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The promo banner of the games catalog.
 */
@Parcelize
class AppsGamesCatalogPromoBannerDto : Parcelable
