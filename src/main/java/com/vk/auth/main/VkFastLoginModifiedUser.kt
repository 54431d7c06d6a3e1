package com.vk.auth.main

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A fast-login user as the host app changed its look, with the badge drawn under the avatar. */
@Parcelize
data class VkFastLoginModifiedUser(
    val modifyInfo: ModifyInfo?
) : Parcelable {

    @Parcelize
    data class ModifyInfo(
        val bottomIconBitmap: Bitmap?
    ) : Parcelable
}
