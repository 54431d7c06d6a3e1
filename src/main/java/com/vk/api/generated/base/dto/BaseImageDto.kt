package com.vk.api.generated.base.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An image in one size.
 */
@Parcelize
class BaseImageDto : Parcelable
