package com.vk.auth.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.vk.auth.common.R

/** The picture the auth screens' toolbar shows: the service logo. */
object VkConnectToolbarUtils {

    fun getToolbarPicture(context: Context): Drawable? =
        AppCompatResources.getDrawable(context, R.drawable.vk_icon_logo_vk_outline_28)
}
