package ru.pelraro.portal.kit.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Loads the pictures of the portal's views through the host app's image loading; registered in
 * the "PortalApp" locator.
 */
interface ImageLoader {

    fun load(@DrawableRes imageResId: Int, imageView: ImageView)
}
