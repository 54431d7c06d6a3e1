package com.vk.api.generated.auth.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a code by call reset is to be awaited.
 */
@Parcelize
class AuthValidatePhoneCallresetInfoDto : Parcelable
