package com.vk.api.generated.apps.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An app as the apps methods give it.
 */
@Parcelize
class AppsAppDto : Parcelable
