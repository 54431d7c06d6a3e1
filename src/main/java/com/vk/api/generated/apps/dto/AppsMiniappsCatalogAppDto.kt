package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An app of a catalog section.
 */
@Parcelize
class AppsMiniappsCatalogAppDto : Parcelable
